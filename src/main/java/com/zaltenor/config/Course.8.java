package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.database.DatabaseInterface;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Course row model for tbl_course: the KEY_ constants are its column names, and the methods parse
 * course data from JSON or XML and read or write rows of that table.
 */
public class Course implements Serializable
{
	public static String TABLE_NAME = "tbl_course";
	public static String KEY_COURSE_ID = "course_id";
	public static String KEY_COURSE_NAME = "course_name";
	public static String KEY_COURSE_THUMB_URL = "course_thumb_url";
	public static String KEY_IS_COURSE_PURCHASED = "is_course_purchased";
	public static String KEY_PURCHASE_ID = "purchase_id";
	public static String KEY_PURHCASE_DATE = "purhcase_date";
	public static String KEY_IS_COURSE_PURCHASED_FROM_STORE = "is_course_purchased_from_store";
	public static String KEY_PRICE_FOR_LIMITED = "price_for_limited";
	public static String KEY_PRICE_FOR_UNLIMITED = "price_for_unlimited";
	public static String KEY_EPUB_URL = "epub_url";
	public static String KEY_HAS_BOOK_DOWNLOADED = "has_book_downloaded";
	public static String KEY_COURSE_LEVEL = "course_level";
	public static String KEY_IN_APP_PURCHASE_NAME = "in_app_purchase_name";
	public static String KEY_PARENT_VIEW_PAGE_URL = "parent_view_page_url";
	public static String KEY_CURRENT_PAGE_NO = "current_page_no";
	public static String KEY_CREATED_DATE = "created_date";
	public static String KEY_MODIFIED_DATE = "modified_date";
	public static String KEY_THUMBNAIL_CREATED_DATE = "thumbnail_created_date";
	public static String KEY_THUMBNAIL_MODIFIED_DATE = "thumbnail_modified_date";
	public static String KEY_E_PUB_CREATED_DATE = "e_pub_created_date";
	public static String KEY_E_PUB_MODIFIED_DATE = "e_pub_modified_date";
	public static String KEY_IS_UPDATE_PRESENT = "is_update_present";
	public static String KEY_IS_CONTENT_FROM_SDCARD = "is_contentfromsdcard";
	public static String KEY_ASSESMENTS_PRESENT = "is_assesmentspresent";
	public static String KEY_BOOK_TYPE = "book_type";
	public static String KEY_LRS_COMPLETION = "lrs_completion";
	public static String KEY_COURSE_COMPLETION = "course_completion";
	public static String KEY_PREVIOUS_TOPIC_COMPLETION = "previous_topic_completion";
	public static String KEY_HAS_PREPROCESS = "has_preprocess";
	public static String KEY_HAS_DOWNLOADING = "has_downloading";
	public static String KEY_COURSE_EXPIRATION_DATE = "course_expiration_date";
	public static String KEY_COURSE_DISABLE = "course_disable";
	public static String KEY_IS_DASHBOARD = "is_dashboard";
	public static String KEY_IS_DASHBOARD_DOWNLOADED = "is_dashboard_downloaded";
	public static String KEY_HAS_BOOK_MATHJAX = "has_book_mathJax";
	public static String KEY_LANGUAGE_CODE = "language_code";
	public static String KEY_CONTENT_ORIENTATION = "content_orientation";
	public static String KEY_SWIPE_ENABLE = "swipe_enable";
	public static String KEY_COURSE_TYPE = "course_type";
	public static String KEY_ZIPURL = "zipurl";
	public static String KEY_TOTAL_SLIDE_COUNT = "total_slide_count";
	public static String KEY_IS_PARTIAL_PURCHASE = "is_partial_purchase";

	/**
	 * These defaults are what updateCoursesofAssestIntoDB stores for the fields below, since they
	 * are read there directly and parseCourseListFromAsset never sets them.
	 */
	private String course_completion = "0";
	private String total_slide_count = "0";
	private String is_partial_purchase = "N";
	private String is_dashboard_downloaded = "N";
	private String HasPreProcess="N";
	private String HasDownloading="N";
	private String previous_topic_completion = "N";

	/**
	 * Handles a JSON completion response. With a "course" array, each entry whose "id" splits into
	 * exactly two parts on "_" gets its completion stored. Without that key, every stored course
	 * whose LRS completion is not "None" is reset to "0 %". A missing "id" or "completion" field
	 * throws JSONException, which is rethrown to the caller.
	 */
	public void parseCourseCompletion(Context oContext, String ResposeXML) throws Throwable
    {
    	try
    	{

			JSONObject jsonRootObject = new JSONObject(ResposeXML);

			if(jsonRootObject.has("course")) {
				// Get the JSON array
				JSONArray jsonCourseArray = jsonRootObject.getJSONArray("course");

				for(int i = 0; i < jsonCourseArray.length(); i++)
		    	{
					// Get the JSON object representing the Course
					JSONObject jsonObject = jsonCourseArray.getJSONObject(i);


					// For example, "c_42" gives ["c", "42"] and course id "42". "c_4_2" gives
					// three parts, and "c_" gives one because split drops trailing empty strings.
					// Both are skipped below.
					String[] CourseID=jsonObject.getString("id").split("_");

					if(CourseID.length==2)
					{
						String id=CourseID[1];
						String completion=jsonObject.getString("completion");

						UpdateCourseCompletionPercentageintoDB( oContext,id,completion);
					}



		    	}
			}
			else
			{
				// No "course" key means no completion data was sent, so tracked courses are zeroed
				// instead of keeping stale values.
				List<Course> arl_courses = new Course().getfilteredCoursesFromDB(oContext, null);

				for (int i=0; i<arl_courses.size(); i++)
				{
					// Courses whose LRS completion is "None" keep whatever completion they already
					// have.
					if(!arl_courses.get(i).getLrs_completion().equals("None")) {
						UpdateCourseCompletionPercentageintoDB(oContext, arl_courses.get(i).getCourse_id(), "0 %");
					}
				}

			}

		}
    	catch (Throwable t)
    	{
    		throw t;
    	} 
	}
	
	/**
	 * Stores the percentage text as given, with no parsing. If no row has this course id, nothing
	 * changes. The method opens and closes its own database handle.
	 */
	public void UpdateCourseCompletionPercentageintoDB(Context oContext,String CourseID,String Percentage)
    {
    	//Component : Database
    	//Service Type: Update
    	DatabaseInterface oDatabaseInterface = new DatabaseInterface(oContext);
    	SQLiteDatabase oSQLiteDatabase = oDatabaseInterface.getWritableDatabase();
    	ContentValues oContentValues = new ContentValues();
    	
    	oContentValues.put(KEY_COURSE_COMPLETION, Percentage);
    	
    	oSQLiteDatabase.update(TABLE_NAME,
    							   oContentValues,
    							   KEY_COURSE_ID + " = ?",
    							   new String[] { String.valueOf(CourseID) });
    	
    	oSQLiteDatabase.close();
    }
	
	/**
	 * this is a method which parses the course list XML and returns a list of Course object
	 * @param oDocCourseList  - XML document
	 * @return List of Course object parsed from the XML
	 */
	public List<Course> parseCourseListFromAsset(Context oContext, Document oDocCourseList, List<Course> arl_old_courses) 
    {
		// Builds fresh Course objects from the XML and merges state from arl_old_courses by course
		// id, compared ignoring case. A null old list means every course is treated as new.
		Course oCourse;
 
		List<Course> arl_courses = new ArrayList<Course>();
 
		// getElementsByTagName matches descendants at any depth, and each child tag lookup below
		// uses only its first match.
		NodeList NDList = oDocCourseList.getElementsByTagName("StudentCourse");
 
		for (int nCount = 0; nCount < NDList.getLength(); nCount++) 
		{
			{
				Element oCourseElement = (Element) NDList.item(nCount);
				oCourse = new Course();
				// A tag that is missing or has no child node leaves the field unset; no error is
				// raised.
				if (oCourseElement.getElementsByTagName("CourseId").item(0) != null && oCourseElement.getElementsByTagName("CourseId").item(0).getFirstChild() != null) {
					oCourse.setCourse_id(oCourseElement.getElementsByTagName("CourseId").item(0).getFirstChild().getNodeValue());
				}
				if (oCourseElement.getElementsByTagName("CourseName").item(0) != null && oCourseElement.getElementsByTagName("CourseName").item(0).getFirstChild() != null) {
					oCourse.setCourse_name(oCourseElement.getElementsByTagName("CourseName").item(0).getFirstChild().getNodeValue());
				}
				if (oCourseElement.getElementsByTagName("CourseThumbnail").item(0) != null && oCourseElement.getElementsByTagName("CourseThumbnail").item(0).getFirstChild() != null) {
					oCourse.setCourse_thumb_url(oCourseElement.getElementsByTagName("CourseThumbnail").item(0).getFirstChild().getNodeValue());
				}
				if (oCourseElement.getElementsByTagName("IsCoursePurchased").item(0) != null && oCourseElement.getElementsByTagName("IsCoursePurchased").item(0).getFirstChild() != null) {
					oCourse.setIs_course_purchased(oCourseElement.getElementsByTagName("IsCoursePurchased").item(0).getFirstChild().getNodeValue());
				}
				if (oCourseElement.getElementsByTagName("PurchaseId").item(0) != null && oCourseElement.getElementsByTagName("PurchaseId").item(0).getFirstChild() != null) {
					oCourse.setPurchase_id(oCourseElement.getElementsByTagName("PurchaseId").item(0).getFirstChild().getNodeValue());
				}
				if (oCourseElement.getElementsByTagName("PurhcaseDate").item(0) != null && oCourseElement.getElementsByTagName("PurhcaseDate").item(0).getFirstChild() != null) {
					oCourse.setPurhcase_date(oCourseElement.getElementsByTagName("PurhcaseDate").item(0).getFirstChild().getNodeValue());
				}
				if (oCourseElement.getElementsByTagName("PriceForLimited").item(0) != null && oCourseElement.getElementsByTagName("PriceForLimited").item(0).getFirstChild() != null) {
					oCourse.setPrice_for_limited(oCourseElement.getElementsByTagName("PriceForLimited").item(0).getFirstChild().getNodeValue());
				}
				if (oCourseElement.getElementsByTagName("PriceForUnlimited").item(0) != null && oCourseElement.getElementsByTagName("PriceForUnlimited").item(0).getFirstChild() != null) {
					oCourse.setPrice_for_unlimited(oCourseElement.getElementsByTagName("PriceForUnlimited").item(0).getFirstChild().getNodeValue());
				}
				if (oCourseElement.getElementsByTagName("InAppPurchaseName").item(0) != null && oCourseElement.getElementsByTagName("InAppPurchaseName").item(0).getFirstChild() != null) {
					oCourse.setIn_app_purchase_name(oCourseElement.getElementsByTagName("InAppPurchaseName").item(0).getFirstChild().getNodeValue());
				}
				if (oCourseElement.getElementsByTagName("BookUrl").item(0) != null && oCourseElement.getElementsByTagName("BookUrl").item(0).getFirstChild() != null) {
					oCourse.setEpub_url(oCourseElement.getElementsByTagName("BookUrl").item(0).getFirstChild().getNodeValue());
				}
				if (oCourseElement.getElementsByTagName("ParentViewPageURL").item(0) != null && oCourseElement.getElementsByTagName("ParentViewPageURL").item(0).getFirstChild() != null) {
					oCourse.setParent_view_page_URL(oCourseElement.getElementsByTagName("ParentViewPageURL").item(0).getFirstChild().getNodeValue());
				}	
				if (oCourseElement.getElementsByTagName("CreatedDate").item(0) != null && oCourseElement.getElementsByTagName("CreatedDate").item(0).getFirstChild() != null) {
					oCourse.setCreated_date(oCourseElement.getElementsByTagName("CreatedDate").item(0).getFirstChild().getNodeValue());
				}	
				if (oCourseElement.getElementsByTagName("ModifiedDate").item(0) != null && oCourseElement.getElementsByTagName("ModifiedDate").item(0).getFirstChild() != null) {
					oCourse.setModified_date(oCourseElement.getElementsByTagName("ModifiedDate").item(0).getFirstChild().getNodeValue());
				}
				
				if (oCourseElement.getElementsByTagName("ThumbnailModifiedDate").item(0) != null && oCourseElement.getElementsByTagName("ThumbnailModifiedDate").item(0).getFirstChild() != null) {
					oCourse.setThumbnail_modified_date(oCourseElement.getElementsByTagName("ThumbnailModifiedDate").item(0).getFirstChild().getNodeValue());
				}		
				if (oCourseElement.getElementsByTagName("ThumbnailCreatedDate").item(0) != null && oCourseElement.getElementsByTagName("ThumbnailCreatedDate").item(0).getFirstChild() != null) {
					oCourse.setThumbnail_created_date(oCourseElement.getElementsByTagName("ThumbnailCreatedDate").item(0).getFirstChild().getNodeValue());
				}	
				
				
				if (oCourseElement.getElementsByTagName("ePubCreatedDate").item(0) != null && oCourseElement.getElementsByTagName("ePubCreatedDate").item(0).getFirstChild() != null) {
					oCourse.setE_pub_created_date(oCourseElement.getElementsByTagName("ePubCreatedDate").item(0).getFirstChild().getNodeValue());
				}	
				if (oCourseElement.getElementsByTagName("ePubModifiedDate").item(0) != null && oCourseElement.getElementsByTagName("ePubModifiedDate").item(0).getFirstChild() != null) {
					oCourse.setE_pub_modified_date(oCourseElement.getElementsByTagName("ePubModifiedDate").item(0).getFirstChild().getNodeValue());
				}	
				
				if (oCourseElement.getElementsByTagName("LocalContentFromSDCard").item(0) != null && oCourseElement.getElementsByTagName("LocalContentFromSDCard").item(0).getFirstChild() != null) {
					// Only this value is trimmed, so surrounding whitespace in the tag does not
					// reach the stored flag.
					oCourse.setLocalContentFromSDCard(oCourseElement.getElementsByTagName("LocalContentFromSDCard").item(0).getFirstChild().getNodeValue().trim());
				}	
				
				// An update is flagged when any old course with the same id has a different ePub
				// modified date, compared ignoring case.
				boolean b_is_update_present = false;
				
				if(arl_old_courses != null)
				{
					for(Course course_temp:arl_old_courses)
					{
						if(course_temp.getCourse_id().equalsIgnoreCase(oCourse.getCourse_id()))
						{
							// an update is present when the stored ePub modified date differs
							if(!course_temp.getE_pub_modified_date().equalsIgnoreCase(oCourse.getE_pub_modified_date()))
							{
								b_is_update_present = true;
							}
							
						}
					}
					
				}
				
				
				// Default reading position, used for new courses and for courses whose content
				// changed.
				oCourse.setCurrent_page_no("0,0,0");
				
				Course old_course = null;
				
				if(arl_old_courses != null)
				{
					for(Course course_temp:arl_old_courses)
					{
						if(oCourse.getCourse_id().equalsIgnoreCase(course_temp.getCourse_id()))
						{
							old_course = course_temp;
							break;
						}
					}
				}
				
				// Download state and book type carry over for any known course, whether or not an
				// update is present.
				if(old_course != null)
				{
					oCourse.setHas_book_downloaded(old_course.getHas_book_downloaded());
					oCourse.setBook_type(old_course.getBook_type());
				}
				
				
				// The flag is stored as the text "true" or "false", not as a boolean.
				if(b_is_update_present)
				{
					oCourse.setIs_update_present("true");
				}
				else
				{
					oCourse.setIs_update_present("false");
					
					// Reading position is kept only when content is unchanged. The created dates
					// take the old modified dates, so created and modified match until the next
					// change.
					if(old_course != null)
					{
						oCourse.setCurrent_page_no(old_course.getCurrent_page_no());
						oCourse.setCreated_date(old_course.getModified_date());
						oCourse.setE_pub_created_date(old_course.getE_pub_modified_date());
					}
					
				}
				
				
				arl_courses.add(oCourse);
 
			}
		}
		return arl_courses;
	}
	
	/**
	 * Inserts one row per course through a single handle, closed after the loop. Rows are only
	 * added, never updated here. A row that insert rejects returns -1 without throwing, and the
	 * loop goes on to the next course.
	 */
	public void updateCoursesofAssestIntoDB(Context oContext,User oUser, List<Course> arl_server_courses) throws Throwable
	{
		try
		{
			/*********************  Insert Course Start ************************/ 
			
			DatabaseInterface oDatabaseInterface = new DatabaseInterface(oContext);
			SQLiteDatabase oSQLiteDatabase = oDatabaseInterface.getWritableDatabase();
			
			for(Course oCourse:arl_server_courses)
			{
				//Component : Database
				ContentValues oContentValues = new ContentValues();
				
				oContentValues.put(KEY_COURSE_ID, oCourse.getCourse_id());
				oContentValues.put(KEY_COURSE_NAME, oCourse.getCourse_name());
				oContentValues.put(KEY_COURSE_THUMB_URL, oCourse.getCourse_thumb_url());
				oContentValues.put(KEY_IS_COURSE_PURCHASED, oCourse.getIs_course_purchased());
				oContentValues.put(KEY_PURCHASE_ID, oCourse.getPurchase_id());
				oContentValues.put(KEY_PURHCASE_DATE, oCourse.getPurhcase_date());
				oContentValues.put(KEY_IS_COURSE_PURCHASED_FROM_STORE, oCourse.getPurhcase_date());
				oContentValues.put(KEY_PRICE_FOR_LIMITED, oCourse.getPrice_for_limited());
				oContentValues.put(KEY_PRICE_FOR_UNLIMITED, oCourse.getPrice_for_unlimited());
				oContentValues.put(KEY_EPUB_URL, oCourse.getEpub_url());
				oContentValues.put(KEY_HAS_BOOK_DOWNLOADED, oCourse.getHas_book_downloaded());
				oContentValues.put(KEY_COURSE_LEVEL, oCourse.getCourse_level());
				oContentValues.put(KEY_IN_APP_PURCHASE_NAME, oCourse.getIn_app_purchase_name());
				oContentValues.put(KEY_PARENT_VIEW_PAGE_URL, oCourse.getParent_view_page_URL());		
				oContentValues.put(KEY_CURRENT_PAGE_NO, oCourse.getCurrent_page_no());		
				oContentValues.put(KEY_CREATED_DATE, oCourse.getCreated_date());		
				oContentValues.put(KEY_MODIFIED_DATE, oCourse.getModified_date());
				oContentValues.put(KEY_THUMBNAIL_CREATED_DATE, oCourse.getThumbnail_created_date());		
				oContentValues.put(KEY_THUMBNAIL_MODIFIED_DATE, oCourse.getThumbnail_modified_date());
				oContentValues.put(KEY_E_PUB_CREATED_DATE, oCourse.getE_pub_created_date());		
				oContentValues.put(KEY_E_PUB_MODIFIED_DATE, oCourse.getE_pub_modified_date());
				
				oContentValues.put(KEY_IS_UPDATE_PRESENT, oCourse.getIs_update_present());
				
				oContentValues.put(KEY_IS_CONTENT_FROM_SDCARD, oCourse.getLocalContentFromSDCard());
				
				oContentValues.put(KEY_ASSESMENTS_PRESENT,oCourse.getIs_assesmentspresent());
				
				oContentValues.put(KEY_BOOK_TYPE,oCourse.getBook_type());
				
				oContentValues.put(KEY_COURSE_EXPIRATION_DATE, oCourse.getCourse_expiration_date());
				oContentValues.put(KEY_COURSE_DISABLE, oCourse.getCourse_disable());
				oContentValues.put(KEY_IS_DASHBOARD, oCourse.getIs_dashboard());
				
				oContentValues.put(KEY_HAS_BOOK_MATHJAX, oCourse.getHas_book_mathJax());
				oContentValues.put(KEY_LANGUAGE_CODE, oCourse.getLanguage_code());
				oContentValues.put(KEY_LRS_COMPLETION, oCourse.getLrs_completion());
				
				oContentValues.put(KEY_CONTENT_ORIENTATION, oCourse.getContent_orientation());
				oContentValues.put(KEY_SWIPE_ENABLE, oCourse.getSwipe_enable());
				
				
				oContentValues.put(KEY_COURSE_TYPE, oCourse.getCourse_type());
				
				
				oContentValues.put(KEY_ZIPURL, oCourse.getZipurl());
				
				
				// These fields have no setters used here, so each row gets the defaults declared
				// on the class unless they were changed elsewhere in this class.
				oContentValues.put(KEY_COURSE_COMPLETION, oCourse.course_completion);
				oContentValues.put(KEY_PREVIOUS_TOPIC_COMPLETION, oCourse.previous_topic_completion);
				
				oContentValues.put(KEY_TOTAL_SLIDE_COUNT, oCourse.total_slide_count);
				oContentValues.put(KEY_IS_PARTIAL_PURCHASE, oCourse.is_partial_purchase);

				oContentValues.put(KEY_IS_DASHBOARD_DOWNLOADED, oCourse.is_dashboard_downloaded);


				oContentValues.put(KEY_HAS_DOWNLOADING, oCourse.HasDownloading);
				oContentValues.put(KEY_HAS_PREPROCESS, oCourse.HasPreProcess);

				oSQLiteDatabase.insert(TABLE_NAME, null, oContentValues);
			}
			
			/*********************  Insert Course End ************************/
			
			oSQLiteDatabase.close();
			
			
			
		}
		catch (Throwable t)
		{
			throw t;
		}
	}
	
	/**
	 * Rebuilds the course table from the server, then refreshes assignments, passing the local
	 * course and assignment lists so local state can be merged.
	 */
	public void UpdatingAppBackwardCompatilbilty(Context oContext,User oUser) throws Throwable
	{
		SyncApplicationWithServer oSyncApplicationWithServer = new SyncApplicationWithServer("Synchronizing", null);
		
		// keep the current courses, clear the course table and fetch the course data again
		List<Course> arl_all_courses = new Course().getCoursesFromDB(oContext, null);
		
		// The course list must be read before this delete; reading it afterwards would return no
		// courses to merge.
		oSyncApplicationWithServer.deleteCourseTableFromDB(oContext);
		oSyncApplicationWithServer.getBackwardCourseDataFromServer(oContext, oUser,arl_all_courses);
		
		Assignment oAssignment = new Assignment();
		 List<Assignment> arl_local_assignments = oAssignment.getAssignmentFromDB(oContext,  null, null);
			
			oSyncApplicationWithServer.getAssignmentsFromServer(oContext, oUser, arl_local_assignments);
	}



}
