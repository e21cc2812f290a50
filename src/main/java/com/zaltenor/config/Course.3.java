package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.database.DatabaseInterface;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** All student course details from xml are stored */
public class Course implements Serializable {
	// static variables are used to refer course table columns.
	public static String TABLE_NAME = "tbl_course";// table name
	public static String KEY_COURSE_ID = "course_id";
	public static String KEY_IS_CONTENT_FROM_SDCARD="is_contentfromsdcard";
	public static String KEY_ASSESMENTS_PRESENT="is_assesmentspresent";
	public static String KEY_HAS_DOWNLOADING = "has_downloading";
	
	public static String KEY_COURSE_DISABLE = "course_disable";
	
	public static String KEY_IS_DASHBOARD_DOWNLOADED = "is_dashboard_downloaded";
	
	/**
	 * Builds a Course for each StudentCourse element and merges in state from old_courses with the
	 * same id. old_courses may be null, which treats every course as new. With no StudentCourse
	 * elements, an empty list is returned.
	 */
	public List<Course> parseCourseList(Context ocontext,Document oDocCourseList, List<Course> old_courses) {
		List<Course> courses = new ArrayList<Course>();
		NodeList NDList = oDocCourseList.getElementsByTagName("StudentCourse");
		for (int count = 0; count < NDList.getLength(); count++) {
			Element course_element = (Element) NDList.item(count);
			Course course = new Course();
			// Each field takes the text of the first descendant element with that tag name, which
			// may be a nested element. A missing or empty element leaves the field unset.
			if (course_element.getElementsByTagName("CourseId").item(0) != null
					&& course_element.getElementsByTagName("CourseId").item(0).getFirstChild() != null) {
				course.setCourse_id(course_element.getElementsByTagName(
						"CourseId").item(0).getFirstChild().getNodeValue());
			}
			if (course_element.getElementsByTagName("CourseName").item(0) != null
					&& course_element.getElementsByTagName("CourseName").item(0).getFirstChild() != null) {
				course.setCourse_name(course_element.getElementsByTagName(
						"CourseName").item(0).getFirstChild().getNodeValue());
			}
			if (course_element.getElementsByTagName("CourseThumbnail").item(0) != null
					&& course_element.getElementsByTagName("CourseThumbnail").item(0).getFirstChild() != null) {
				course.setCourse_thumb_url(course_element
						.getElementsByTagName("CourseThumbnail").item(0)
						.getFirstChild().getNodeValue());
			}
			if (course_element.getElementsByTagName("IsCoursePurchased").item(0) != null
					&& course_element.getElementsByTagName("IsCoursePurchased").item(0).getFirstChild() != null) {
				course.setIs_course_purchased(course_element
						.getElementsByTagName("IsCoursePurchased").item(0)
						.getFirstChild().getNodeValue());
			}
			if (course_element.getElementsByTagName("PurchaseId").item(0) != null
					&& course_element.getElementsByTagName("PurchaseId").item(0).getFirstChild() != null) {
				course.setPurchase_id(course_element.getElementsByTagName(
						"PurchaseId").item(0).getFirstChild().getNodeValue());
			}
			if (course_element.getElementsByTagName("PurhcaseDate").item(0) != null
					&& course_element.getElementsByTagName("PurhcaseDate").item(0).getFirstChild() != null) {
				course.setPurhcase_date(course_element.getElementsByTagName(
						"PurhcaseDate").item(0).getFirstChild().getNodeValue());
			}

			if (course_element.getElementsByTagName("PriceForLimited").item(0) != null
					&& course_element.getElementsByTagName("PriceForLimited").item(0).getFirstChild() != null) {
				course.setPrice_for_limited(course_element.getElementsByTagName(
						"PriceForLimited").item(0).getFirstChild().getNodeValue());
			}
			if (course_element.getElementsByTagName("PriceForUnlimited").item(0) != null
					&& course_element.getElementsByTagName("PriceForUnlimited").item(0).getFirstChild() != null) {
				course.setPrice_for_unlimited(course_element
						.getElementsByTagName("PriceForUnlimited").item(0)
						.getFirstChild().getNodeValue());
			}


			// In app purchase name is taken from the course description.
			if (course_element.getElementsByTagName("CourseDescription").item(
					0) != null
					&& course_element
					.getElementsByTagName("CourseDescription").item(0)
					.getFirstChild() != null) {
				course.setIn_app_purchase_name(course_element
						.getElementsByTagName("CourseDescription").item(0)
						.getFirstChild().getNodeValue());
			}

			if (course_element.getElementsByTagName("BookUrl").item(0) != null
					&& course_element.getElementsByTagName("BookUrl").item(0).getFirstChild() != null) {
				course.setEpub_url(course_element.getElementsByTagName(
						"BookUrl").item(0).getFirstChild().getNodeValue());
			}

			if (course_element.getElementsByTagName("ParentViewPageURL").item(0) != null
					&& course_element.getElementsByTagName("ParentViewPageURL").item(0).getFirstChild() != null) {
				course.setParent_view_page_URL(course_element.getElementsByTagName(
						"ParentViewPageURL").item(0).getFirstChild().getNodeValue());
			}
			
			if (course_element.getElementsByTagName("CreatedDate").item(0) != null
					&& course_element.getElementsByTagName("CreatedDate").item(0).getFirstChild() != null) {
				course.setCreated_date(course_element
						.getElementsByTagName("CreatedDate").item(0)
						.getFirstChild().getNodeValue());
			}

			if (course_element.getElementsByTagName("ModifiedDate").item(0) != null
					&& course_element.getElementsByTagName("ModifiedDate").item(0).getFirstChild() != null) {
				course.setModified_date(course_element
						.getElementsByTagName("ModifiedDate").item(0)
						.getFirstChild().getNodeValue());
			}

			if (course_element.getElementsByTagName("ThumbnailModifiedDate")
					.item(0) != null
					&& course_element
					.getElementsByTagName("ThumbnailModifiedDate").item(0)
					.getFirstChild() != null) {
				course.setThumbnail_modified_date(course_element
						.getElementsByTagName("ThumbnailModifiedDate").item(0)
						.getFirstChild().getNodeValue());
			}

			if (course_element.getElementsByTagName("ThumbnailCreatedDate")
					.item(0) != null
					&& course_element.getElementsByTagName(
							"ThumbnailCreatedDate").item(0).getFirstChild() != null) {
				course.setThumbnail_created_date(course_element
						.getElementsByTagName("ThumbnailCreatedDate").item(0)
						.getFirstChild().getNodeValue());
			}

			if (course_element.getElementsByTagName("ePubCreatedDate")
					.item(0) != null
					&& course_element.getElementsByTagName("ePubCreatedDate")
					.item(0).getFirstChild() != null) {
				course.setE_pub_created_date(course_element
						.getElementsByTagName("ePubCreatedDate").item(0)
						.getFirstChild().getNodeValue());
			}
			
			if (course_element.getElementsByTagName("ePubModifiedDate")
					.item(0) != null
					&& course_element.getElementsByTagName("ePubModifiedDate")
					.item(0).getFirstChild() != null) {
				course.setE_pub_modified_date(course_element
						.getElementsByTagName("ePubModifiedDate").item(0)
						.getFirstChild().getNodeValue());
			}
			if (course_element.getElementsByTagName("LocalContentFromSDCard")
					.item(0) != null
					&& course_element.getElementsByTagName("LocalContentFromSDCard")
					.item(0).getFirstChild() != null) {
				// This value, orientation, swipe and dashboard are trimmed. The other fields keep
				// surrounding whitespace as sent.
				course.setLocalContentFromSDCard(course_element
						.getElementsByTagName("LocalContentFromSDCard").item(0)
						.getFirstChild().getNodeValue().trim());
			}
			if (course_element.getElementsByTagName("ExpirationDate").item(0) != null
					&& course_element.getElementsByTagName("ExpirationDate").item(0).getFirstChild() != null) {
				course.setCourse_expiration_date(course_element.getElementsByTagName("ExpirationDate")
								.item(0).getFirstChild().getNodeValue());
			} else {
				// No expiration date given: left empty so the course stays accessible.
					   course.setCourse_expiration_date("");
			}
	
			  if (course_element.getElementsByTagName("ContentOrientation")
					.item(0) != null
					&& course_element.getElementsByTagName("ContentOrientation").item(0)
					.getFirstChild() != null) {
				course.setContent_orientation
						(course_element.getElementsByTagName("ContentOrientation").item(0)
								.getFirstChild().getNodeValue().trim());
			}  
	
			if (course_element.getElementsByTagName("SwipeEnabled")
					.item(0) != null
					&& course_element.getElementsByTagName("SwipeEnabled").item(0)
					.getFirstChild() != null) {
				course.setSwipe_enable
						(course_element.getElementsByTagName("SwipeEnabled").item(0)
								.getFirstChild().getNodeValue().trim());
			} 
	
			if (course_element.getElementsByTagName("CourseType")
					.item(0) != null
					&& course_element.getElementsByTagName("CourseType").item(0)
					.getFirstChild() != null) {
				course.setCourse_type
						(course_element.getElementsByTagName("CourseType").item(0)
								.getFirstChild().getNodeValue());
			}
	
			if (course_element.getElementsByTagName("ZipURL")
					.item(0) != null
					&& course_element.getElementsByTagName("ZipURL").item(0)
					.getFirstChild() != null) {
				course.setZipurl
						(course_element.getElementsByTagName("ZipURL").item(0)
								.getFirstChild().getNodeValue());
			}
	
			if (course_element.getElementsByTagName("PreviousTopicCompletion")
					.item(0) != null
					&& course_element.getElementsByTagName("PreviousTopicCompletion").item(0)
					.getFirstChild() != null) {
				course.setPrevious_topic_completion
						(course_element.getElementsByTagName("PreviousTopicCompletion").item(0)
								.getFirstChild().getNodeValue());
			}	
			
			if (course_element.getElementsByTagName("CourseBatchId")
					.item(0) != null
					&& course_element.getElementsByTagName("CourseBatchId").item(0)
					.getFirstChild() != null) {
				course.setCourse_batch_id
						(course_element.getElementsByTagName("CourseBatchId").item(0)
								.getFirstChild().getNodeValue());
			} else {
				// A course with no CourseBatchId falls back to its CourseId as the batch id. This
				// branch requires CourseId to be present and non-empty, or it throws a
				// NullPointerException.
				course.setCourse_batch_id
				(course_element.getElementsByTagName("CourseId").item(0)
						.getFirstChild().getNodeValue());
			}
			
			if (course_element.getElementsByTagName("LRSCompletion")
					.item(0) != null
					&& course_element.getElementsByTagName("LRSCompletion").item(0)
					.getFirstChild() != null) {
				String LRSCompletion = course_element.getElementsByTagName("LRSCompletion").item(0)
						.getFirstChild().getNodeValue();
				
				
				course.setLrs_completion
						(course_element.getElementsByTagName("LRSCompletion").item(0)
								.getFirstChild().getNodeValue());
			}
			
			if (course_element.getElementsByTagName("TotalSlides")
					.item(0) != null
					&& course_element.getElementsByTagName("TotalSlides")
					.item(0).getFirstChild() != null) {
				course.setTotal_slide_count((course_element
						.getElementsByTagName("TotalSlides").item(0)
						.getFirstChild().getNodeValue()));
			}
			
			
			if (course_element.getElementsByTagName("IsPartialPurchase")
					.item(0) != null
					&& course_element.getElementsByTagName("IsPartialPurchase")
					.item(0).getFirstChild() != null) {
				course.setIs_partial_purchase((course_element
						.getElementsByTagName("IsPartialPurchase").item(0)
						.getFirstChild().getNodeValue()));
			} else {
				// A missing or empty IsPartialPurchase element means "N".
				course.setIs_partial_purchase("N");
			}
			
			// Completion starts at "0 %" only when an LRS URL is configured. Otherwise it stays
			// unset unless a stored course supplies it.
			if (!(FlipickConfig.getLRSURL(ocontext) == null || FlipickConfig
					.getLRSURL(ocontext).equals(""))) {
				String lrs_completion = "0 %";
				course.setCourse_completion(lrs_completion);

			}
			
			if (course_element.getElementsByTagName("Language")
					.item(0) != null
					&& course_element.getElementsByTagName("Language")
					.item(0).getFirstChild() != null) {
				String Language=course_element
						.getElementsByTagName("Language").item(0)
						.getFirstChild().getNodeValue();
				
				// Any language other than "English" (in any case) maps to "ar". A missing Language
				// element maps to "en".
				if(Language.equalsIgnoreCase("English")){
					//Eng
					course.setLanguage_code("en");
				}else{
					//arabic
					course.setLanguage_code("ar");
				}
				
			} else {
				course.setLanguage_code("en");
			}
		
			
			//Dashboard defaults to "Y" when the course has no 'Dashboard' value
			
			if(course_element.getElementsByTagName("Dashboard").getLength()>0){
				
				 if (course_element.getElementsByTagName("Dashboard")
					.item(0) != null
					&& course_element.getElementsByTagName("Dashboard").item(0)
					.getFirstChild() != null) {
						course.setIs_dashboard
							(course_element.getElementsByTagName("Dashboard").item(0)
									.getFirstChild().getNodeValue().trim());
				} else {
					course.setIs_dashboard("Y");
				}
			 
			}else{
				
				course.setIs_dashboard("Y");
				
			}
			 
			DateFormat df = new SimpleDateFormat("M/d/yyyy, hh:mm:ss a");
			String CurrentDateTime=df.format(Calendar.getInstance().getTime());
			
			// The pattern puts a comma between date and time, so index 0 is the date in M/d/yyyy
			// form. The time part is read but not used in the comparison.
			String CurrentDate=CurrentDateTime.split(",")[0].trim();
			String CurrentTime=CurrentDateTime.split(",")[1].trim();
			
			
			if(course.getCourse_expiration_date()!=null && !course.getCourse_expiration_date().equalsIgnoreCase("")){
			
			String ExpirationDateTime=course.getCourse_expiration_date();
				
				// The expiration value must be a date, then whitespace, then at least one more
				// token. A date with no time part makes index 1 throw
				// ArrayIndexOutOfBoundsException. The date part must have three slash-separated
				// fields.
				String ExpirationDate=ExpirationDateTime.split("\\s+")[0].trim();
				String ExpirationTime=ExpirationDateTime.split("\\s+")[1].trim();
				
				
				String course_month=ExpirationDate.split("/")[0].trim();
				String course_date=ExpirationDate.split("/")[1].trim();
				String course_year=ExpirationDate.split("/")[2].trim();
				
				String Current_month=CurrentDate.split("/")[0].trim();
				String Current_date=CurrentDate.split("/")[1].trim();
				String Current_year=CurrentDate.split("/")[2].trim();
			  
				
				// Single-digit month and day are zero-padded so both strings follow MM/dd/yyyy.
				// For example, month 3 and day 7 become "03/07".
				if(course_month.length()==1){
					
					course_month="0"+course_month;
				}
				
				
				
				if(course_date.length()==1){
					
					course_date="0"+course_date;
				}
				
				
				
				if(Current_month.length()==1){
					
					Current_month="0"+Current_month;
				}
				
				
				
				if(Current_date.length()==1){
					
					Current_date="0"+Current_date;
				}
				
				
				ExpirationDate=course_month+"/"+course_date+"/"+course_year;
				CurrentDate=Current_month+"/"+Current_date+"/"+Current_year;
				
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");        	        
		        Date Current_datechk = null;
				try {
					// If either parse fails, only the stack trace is printed and the Date stays
					// null. The equals and before calls below then throw a NullPointerException.
					Current_datechk = sdf.parse(CurrentDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
		        
		        Date Expiration_datechk = null;
				try {
					Expiration_datechk = sdf.parse(ExpirationDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
		        
				// The comparison is by calendar day only, because the times were dropped. A course
				// expiring today stays enabled, and only a past day disables it. Without an
				// expiration date, course_disable is not set here.
				if(Expiration_datechk.equals(Current_datechk)){
						
					course.setCourse_disable("N");
					
				
				}
				
				
				
				
		        if (Expiration_datechk.before(Current_datechk))
		        {
		        
		        	course.setCourse_disable("Y");
		        	
		        	
		        }
		        
		        
		        if (Expiration_datechk.after(Current_datechk))
		        {
		           
		        	course.setCourse_disable("N");
		        	
		        }
			
			}
			
			
			
			// The course counts as modified when an old course has the same id (case-insensitive)
			// but a different ePub modified date. Old courses must have non-null ids and ePub
			// modified dates.
			boolean is_modify = false;
			if (old_courses == null) {
				is_modify = false;
			} else {
				for (Course old_course : old_courses) {
					// Only the last matching old course decides is_modify, although every matching
					// one can set it to true.
					if (old_course.getCourse_id().equalsIgnoreCase(course.getCourse_id())) {
						if (!old_course.getE_pub_modified_date().equalsIgnoreCase(
								course.getE_pub_modified_date()))
							is_modify = true;
					}
				}
			}
			// The reading position resets to "0,0,0" and is carried over from the old course only
			// when no update is flagged.
			course.setCurrent_page_no("0,0,0");
			Course temp_course = null;
			// The first old course with a matching id supplies the carried-over state.
			if (old_courses != null) {
				for (Course refcourse : old_courses) {
					if (course.getCourse_id().equalsIgnoreCase(
							refcourse.getCourse_id())) {
						temp_course = refcourse;
						break;
					}
				}
			}
			// Download state, book type, preprocess flag and completion are copied from the
			// matching old course whether or not an update is flagged. This replaces the "0 %"
			// completion set earlier.
			if (temp_course != null) {
				course.setHas_book_downloaded(temp_course
						.getHas_book_downloaded());
				course.setBook_type(temp_course.getBook_type());
				course.setHasPreProcess(temp_course.getHasPreProcess());
				course.setCourse_completion(temp_course.getCourse_completion());
			}
			if (is_modify) {
				course.setIs_update_present("true");
			} else {
				course.setIs_update_present("false");
				// For an unchanged course, the created dates take the old course's modified dates,
				// so the next comparison runs against the stored values.
				if (temp_course != null) {
					course.setCurrent_page_no(temp_course.getCurrent_page_no());
					course.setCreated_date(temp_course.getModified_date());
					course.setE_pub_created_date(temp_course.getE_pub_modified_date());
				}
			}
			
			// A course is returned only if it has a CourseType that FlipickConfig accepts. All
			// other courses are dropped after being fully parsed.
			if(course.getCourse_type()!=null){
				
				if(FlipickConfig.isCourseTypeValid(course.getCourse_type())){
					
					courses.add(course);
					
				}
				
			}
			
			
		}
		return courses;
	}



	// Delete all the courses.
	public void deleteTable(Context ocontext) {
		// Each database method opens its own writable database and closes it before returning.
		DatabaseInterface dbInterface = new DatabaseInterface(ocontext);
		SQLiteDatabase database = dbInterface.getWritableDatabase();
		// A null where clause deletes every row in the course table.
		database.delete(TABLE_NAME, null, null);
		database.close();
	}
	
	/**
	 * Sets the assessments-present column to "N" for the given course id.
	 */
	public void UpdateEntryintoDB(Context ocontext, String CourseID) {
		DatabaseInterface dbInterface = new DatabaseInterface(ocontext);
		SQLiteDatabase database = dbInterface.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ASSESMENTS_PRESENT,"N");
		// The id is passed as a bound argument, so it is matched as a value and never spliced into
		// the SQL.
		String where = KEY_COURSE_ID + " = ?";
		String[] whereArgs = { String.valueOf(CourseID) };
		database.update(TABLE_NAME, values, where, whereArgs);
		database.close();
	}
	
	
	/**
	 * Marks the course's dashboard as downloaded with "Y".
	 */
	public void UpdateIsDashboardDownloadedinDB(Context ocontext, String CourseID) {
		DatabaseInterface dbInterface = new DatabaseInterface(ocontext);
		SQLiteDatabase database = dbInterface.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_IS_DASHBOARD_DOWNLOADED, "Y");
		String where = KEY_COURSE_ID + " = ?";
		String[] whereArgs = { String.valueOf(CourseID) };
		database.update(TABLE_NAME, values, where, whereArgs);
		database.close();
	}

	
	
	/**
	 * Stores the given SD card flag as-is for the given course id.
	 */
	public void UpdateEntrySdcardEntry(Context ocontext, String CourseID,String LocalContentFromSdcard) {
		DatabaseInterface dbInterface = new DatabaseInterface(ocontext);
		SQLiteDatabase database = dbInterface.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_IS_CONTENT_FROM_SDCARD, LocalContentFromSdcard);
		String where = KEY_COURSE_ID + " = ?";
		String[] whereArgs = { String.valueOf(CourseID) };
		database.update(TABLE_NAME, values, where, whereArgs);
		database.close();
	}

	//To update the Downloading status of E-pub download
	public void updateDownloadingStatus(Context context,
			String downloadingStatus, String CourseId) {
		DatabaseInterface dbInterface = new DatabaseInterface(context);
		SQLiteDatabase database = dbInterface.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_HAS_DOWNLOADING, downloadingStatus);
		String where = KEY_COURSE_ID + " = ?";
		String[] whereArgs = { String.valueOf(CourseId) };
		database.update(TABLE_NAME, values, where, whereArgs);
		database.close();
	}
	

	/**
	 * Stores the given disable flag as-is, so callers must pass the same "Y"/"N" convention the
	 * parser uses.
	 */
	public void UpdateCourseDisableEntryintoDB(Context ocontext, String CourseID,String Value) {
		DatabaseInterface dbInterface = new DatabaseInterface(ocontext);
		SQLiteDatabase database = dbInterface.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_COURSE_DISABLE, Value);
		String where = KEY_COURSE_ID + " = ?";
		String[] whereArgs = { String.valueOf(CourseID) };
		database.update(TABLE_NAME, values, where, whereArgs);
		database.close();
	}	
	
	
}
