package com.zaltenor.config;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.database.DatabaseInterface;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Course Model class contains all the details of e_book.
 * 
 */

public class Course implements Serializable {
	
	/**
	 * These names must match the tbl_course column names exactly, misspellings included, such as
	 * "purhcase_date" and "is_assesmentspresent". getColumnIndex returns -1 for an unknown name,
	 * and reading index -1 throws. So changing a value here breaks every read of a table created
	 * with the old name.
	 */
	public static String TABLE_NAME = "tbl_course";
	public static String KEY_COURSE_ID = "course_id";
	public static String KEY_COURSE_NAME = "course_name";
	public static String KEY_COURSE_THUMB_URL="course_thumb_url";
	public static String KEY_IS_COURSE_PURCHASED="is_course_purchased";
	public static String KEY_PURCHASE_ID="purchase_id";
	public static String KEY_PURHCASE_DATE="purhcase_date";
	public static String KEY_IS_COURSE_PURCHASED_FROM_STORE="is_course_purchased_from_store";
	public static String KEY_PRICE_FOR_LIMITED="price_for_limited";
	public static String KEY_PRICE_FOR_UNLIMITED="price_for_unlimited";
	public static String KEY_EPUB_URL="epub_url";
	public static String KEY_HAS_BOOK_DOWNLOADED="has_book_downloaded";
	public static String KEY_COURSE_LEVEL="course_level";
	public static String KEY_IN_APP_PURCHASE_NAME="in_app_purchase_name";
	public static String KEY_PARENT_VIEW_PAGE_URL="parent_view_page_url";
	public static String KEY_CURRENT_PAGE_NO="current_page_no";
	public static String KEY_CREATED_DATE="created_date";
	public static String KEY_MODIFIED_DATE="modified_date";
	public static String KEY_THUMBNAIL_CREATED_DATE="thumbnail_created_date";
	public static String KEY_THUMBNAIL_MODIFIED_DATE="thumbnail_modified_date";
	public static String KEY_E_PUB_CREATED_DATE="e_pub_created_date";
	public static String KEY_E_PUB_MODIFIED_DATE="e_pub_modified_date";
	public static String KEY_IS_UPDATE_PRESENT="is_update_present";
	/**
	 * The constant name and the column name differ here. Queries use the string value,
	 * "is_contentfromsdcard".
	 */
	public static String KEY_IS_CONTENT_FROM_SDCARD="is_contentfromsdcard";
	public static String KEY_ASSESMENTS_PRESENT="is_assesmentspresent";
	public static String KEY_BOOK_TYPE="book_type";
	public static String KEY_LRS_COMPLETION="lrs_completion";
	public static String KEY_COURSE_COMPLETION="course_completion";
	public static String KEY_PREVIOUS_TOPIC_COMPLETION="previous_topic_completion";
	public static String KEY_COURSE_BATCH_ID="course_batch_id";
	public static String KEY_HAS_PREPROCESS="has_preprocess";
	public static String KEY_HAS_DOWNLOADING="has_downloading";
	public static String KEY_COURSE_EXPIRATION_DATE="course_expiration_date";
	public static String KEY_COURSE_DISABLE="course_disable";
	public static String KEY_IS_DASHBOARD="is_dashboard";
	public static String KEY_IS_DASHBOARD_DOWNLOADED="is_dashboard_downloaded";
	public static String KEY_HAS_BOOK_MATHJAX="has_book_mathJax";
	public static String KEY_LANGUAGE_CODE="language_code";
	public static String KEY_CONTENT_ORIENTATION="content_orientation";
	public static String KEY_SWIPE_ENABLE="swipe_enable";
	public static String KEY_COURSE_TYPE="course_type";
	public static String KEY_ZIPURL="zipurl";
	public static String KEY_TOTAL_SLIDE_COUNT="total_slide_count";
	public static String KEY_IS_PARTIAL_PURCHASE="is_partial_purchase";



	
	
	/**
	 * Get the particular course details from database
	 * 
	 * @param context
	 * @param courseID
	 * 
	 * @return Course object
	 */
	public Course getCourseFromDB(Context context,String courseID){
		
		// The result is a new object. The Course this method is called on is left unchanged, so
		// callers must use the return value.
		Course course = new Course();
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getReadableDatabase();
		
		String selectQuery = "SELECT  * FROM " + Course.TABLE_NAME +" WHERE "+KEY_COURSE_ID+" =?";
		// courseID goes in as a bound argument, not into the SQL text. String.valueOf turns a null
		// id into the text "null".
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(courseID)});

		// Each row is written onto the same Course, so if several rows share the id, the last one
		// read wins. If no row matches, the loop never runs and a blank Course is returned, never
		// null.
		if (cursor.moveToFirst()) {
			do {
				// The id is read as an integer and turned back into text, so a stored 42 becomes
				// "42". Every other column is read as a string exactly as stored.
				course.setCourse_id(new StringBuilder().append(cursor.getInt(cursor.getColumnIndex(Course.KEY_COURSE_ID))).toString());
				course.setCourse_name(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_NAME)));
				course.setCourse_thumb_url(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_THUMB_URL)));
				
				course.setIs_course_purchased(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_COURSE_PURCHASED)));
				course.setPurchase_id(cursor.getString(cursor.getColumnIndex(Course.KEY_PURCHASE_ID)));
				course.setPurhcase_date(cursor.getString(cursor.getColumnIndex(Course.KEY_PURHCASE_DATE)));
				course.setIs_course_purchased_from_store(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_COURSE_PURCHASED_FROM_STORE)));
				course.setPrice_for_limited(cursor.getString(cursor.getColumnIndex(Course.KEY_PRICE_FOR_LIMITED)));
				course.setPrice_for_unlimited(cursor.getString(cursor.getColumnIndex(Course.KEY_PRICE_FOR_UNLIMITED)));
				course.setEpub_url(cursor.getString(cursor.getColumnIndex(Course.KEY_EPUB_URL)));
				course.setHas_book_downloaded(cursor.getString(cursor.getColumnIndex(Course.KEY_HAS_BOOK_DOWNLOADED)));
				course.setCourse_level(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_LEVEL)));
				course.setIn_app_purchase_name(cursor.getString(cursor.getColumnIndex(Course.KEY_IN_APP_PURCHASE_NAME)));
				// Only this single-course read fills the parent view page URL and, a few lines
				// down, the assessments flag. Courses from the list methods below keep their
				// defaults for those two fields.
				course.setParent_view_page_URL(cursor.getString(cursor.getColumnIndex(Course.KEY_PARENT_VIEW_PAGE_URL)));
				course.setCurrent_page_no(cursor.getString(cursor.getColumnIndex(Course.KEY_CURRENT_PAGE_NO)));
				course.setCreated_date(cursor.getString(cursor.getColumnIndex(Course.KEY_CREATED_DATE)));
				course.setModified_date(cursor.getString(cursor.getColumnIndex(Course.KEY_MODIFIED_DATE)));
				course.setThumbnail_created_date(cursor.getString(cursor.getColumnIndex(Course.KEY_THUMBNAIL_CREATED_DATE)));
				course.setThumbnail_modified_date(cursor.getString(cursor.getColumnIndex(Course.KEY_THUMBNAIL_MODIFIED_DATE)));
				course.setE_pub_created_date(cursor.getString(cursor.getColumnIndex(Course.KEY_E_PUB_CREATED_DATE)));
				course.setE_pub_modified_date(cursor.getString(cursor.getColumnIndex(Course.KEY_E_PUB_MODIFIED_DATE)));
				course.setIs_update_present(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_UPDATE_PRESENT)));
				course.setLocalContentFromSDCard(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_CONTENT_FROM_SDCARD)));
				course.setIs_assesmentspresent(cursor.getString(cursor.getColumnIndex(Course.KEY_ASSESMENTS_PRESENT)));
				course.setBook_type(cursor.getString(cursor.getColumnIndex(Course.KEY_BOOK_TYPE)));
				course.setCourse_expiration_date(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_EXPIRATION_DATE)));
				course.setCourse_disable(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_DISABLE)));
				course.setIs_dashboard(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_DASHBOARD)));
				course.setHas_book_mathJax(cursor.getString(cursor.getColumnIndex(Course.KEY_HAS_BOOK_MATHJAX)));
				course.setLanguage_code(cursor.getString(cursor.getColumnIndex(Course.KEY_LANGUAGE_CODE)));
				course.setLrs_completion(cursor.getString(cursor.getColumnIndex(Course.KEY_LRS_COMPLETION)));
				course.setContent_orientation(cursor.getString(cursor.getColumnIndex(Course.KEY_CONTENT_ORIENTATION)));
				course.setSwipe_enable(cursor.getString(cursor.getColumnIndex(Course.KEY_SWIPE_ENABLE)));
				course.setCourse_type(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_TYPE)));
				course.setZipurl(cursor.getString(cursor.getColumnIndex(Course.KEY_ZIPURL)));
				course.setCourse_completion(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_COMPLETION)));
				course.setPrevious_topic_completion(cursor.getString(cursor.getColumnIndex(Course.KEY_PREVIOUS_TOPIC_COMPLETION)));
				course.setTotal_slide_count(cursor.getString(cursor.getColumnIndex(Course.KEY_TOTAL_SLIDE_COUNT)));
				course.setCourse_batch_id(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_BATCH_ID)));
				course.setIs_partial_purchase(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_PARTIAL_PURCHASE)));
				course.setIs_dashboard_downloaded(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_DASHBOARD_DOWNLOADED)));
				course.setHasDownloading(cursor.getString(cursor.getColumnIndex(Course.KEY_HAS_DOWNLOADING)));
				course.setHasPreProcess(cursor.getString(cursor.getColumnIndex(Course.KEY_HAS_PREPROCESS)));

			} while (cursor.moveToNext());
		}
		
		// The cursor is closed before the database that owns it. Every value has already been
		// copied into Course as a String or a built id, so the result stays usable after both
		// closes.
		cursor.close();
		db.close();
		return course;
	}
	
	
	/**
	 * Get the Courses from DB
	 * 
	 * @param context
	 * @param course_level
	 * 
	 * @return courses
	 */
	
	public List<Course> getCoursesFromDB(Context context,String course_level){
		
		List<Course> courses= new ArrayList<Course>();
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getReadableDatabase();
		String selectQuery = null;
		String[] selectionArgs = null;
		// With no level, every course comes back sorted by name. With a level, only the matching
		// rows come back, and no ORDER BY is given, so their order is whatever SQLite returns.
		if(course_level==null)
		 selectQuery = "SELECT * FROM " + Course.TABLE_NAME + " ORDER BY "+Course.KEY_COURSE_NAME+" ASC";
		else {
		 selectQuery = "SELECT * FROM " + Course.TABLE_NAME + " WHERE "+Course.KEY_COURSE_LEVEL+" =?";
		 // The level is bound as an argument. When course_level is null, selectionArgs stays null,
		 // which rawQuery accepts because that query has no placeholders.
		 selectionArgs = new String[]{course_level};
		}

		Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

		// An empty table or an unmatched level gives an empty list, never null.
		if (cursor.moveToFirst()) {
			do {
				// A fresh Course is made for each row so that list entries do not share state.
				// Reusing one object would fill the list with copies of the last row.
				Course course = new Course();
				// The same column-to-setter mapping is repeated in all three readers. A new column
				// has to be added to each of them, or some callers will see the field's default
				// value.
				course.setCourse_id(new StringBuilder().append(cursor.getInt(cursor.getColumnIndex(Course.KEY_COURSE_ID))).toString());
				course.setCourse_name(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_NAME)));
				course.setCourse_thumb_url(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_THUMB_URL)));
				course.setIs_course_purchased(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_COURSE_PURCHASED)));
				course.setPurchase_id(cursor.getString(cursor.getColumnIndex(Course.KEY_PURCHASE_ID)));
				course.setPurhcase_date(cursor.getString(cursor.getColumnIndex(Course.KEY_PURHCASE_DATE)));
				course.setIs_course_purchased_from_store(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_COURSE_PURCHASED_FROM_STORE)));
				course.setPrice_for_limited(cursor.getString(cursor.getColumnIndex(Course.KEY_PRICE_FOR_LIMITED)));
				course.setPrice_for_unlimited(cursor.getString(cursor.getColumnIndex(Course.KEY_PRICE_FOR_UNLIMITED)));
				course.setEpub_url(cursor.getString(cursor.getColumnIndex(Course.KEY_EPUB_URL)));
				course.setHas_book_downloaded(cursor.getString(cursor.getColumnIndex(Course.KEY_HAS_BOOK_DOWNLOADED)));
				course.setCourse_level(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_LEVEL)));
				course.setIn_app_purchase_name(cursor.getString(cursor.getColumnIndex(Course.KEY_IN_APP_PURCHASE_NAME)));
				course.setCurrent_page_no(cursor.getString(cursor.getColumnIndex(Course.KEY_CURRENT_PAGE_NO)));
				course.setCreated_date(cursor.getString(cursor.getColumnIndex(Course.KEY_CREATED_DATE)));
				course.setModified_date(cursor.getString(cursor.getColumnIndex(Course.KEY_MODIFIED_DATE)));
				course.setThumbnail_created_date(cursor.getString(cursor.getColumnIndex(Course.KEY_THUMBNAIL_CREATED_DATE)));
				course.setThumbnail_modified_date(cursor.getString(cursor.getColumnIndex(Course.KEY_THUMBNAIL_MODIFIED_DATE)));
				course.setE_pub_created_date(cursor.getString(cursor.getColumnIndex(Course.KEY_E_PUB_CREATED_DATE)));
				course.setE_pub_modified_date(cursor.getString(cursor.getColumnIndex(Course.KEY_E_PUB_MODIFIED_DATE)));
				course.setIs_update_present(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_UPDATE_PRESENT)));
				course.setLocalContentFromSDCard(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_CONTENT_FROM_SDCARD)));
				course.setBook_type(cursor.getString(cursor.getColumnIndex(Course.KEY_BOOK_TYPE)));
				course.setCourse_expiration_date(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_EXPIRATION_DATE)));
				course.setCourse_disable(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_DISABLE)));
				course.setIs_dashboard(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_DASHBOARD)));
				course.setHas_book_mathJax(cursor.getString(cursor.getColumnIndex(Course.KEY_HAS_BOOK_MATHJAX)));
				course.setLanguage_code(cursor.getString(cursor.getColumnIndex(Course.KEY_LANGUAGE_CODE)));
				course.setLrs_completion(cursor.getString(cursor.getColumnIndex(Course.KEY_LRS_COMPLETION)));
				course.setContent_orientation(cursor.getString(cursor.getColumnIndex(Course.KEY_CONTENT_ORIENTATION)));
				course.setSwipe_enable(cursor.getString(cursor.getColumnIndex(Course.KEY_SWIPE_ENABLE)));
				course.setCourse_type(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_TYPE)));
				course.setZipurl(cursor.getString(cursor.getColumnIndex(Course.KEY_ZIPURL)));
				course.setCourse_completion(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_COMPLETION)));
				course.setPrevious_topic_completion(cursor.getString(cursor.getColumnIndex(Course.KEY_PREVIOUS_TOPIC_COMPLETION)));
				course.setTotal_slide_count(cursor.getString(cursor.getColumnIndex(Course.KEY_TOTAL_SLIDE_COUNT)));
				course.setCourse_batch_id(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_BATCH_ID)));
				course.setIs_partial_purchase(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_PARTIAL_PURCHASE)));
				course.setIs_dashboard_downloaded(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_DASHBOARD_DOWNLOADED)));
				course.setHasDownloading(cursor.getString(cursor.getColumnIndex(Course.KEY_HAS_DOWNLOADING)));
				course.setHasPreProcess(cursor.getString(cursor.getColumnIndex(Course.KEY_HAS_PREPROCESS)));
				
				courses.add(course);
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		// Each call opens its own DatabaseInterface and closes the database when done. No
		// connection is kept between calls.
		db.close();
		return courses;
	}
	
	/**
	 * Get the filter courses from DB
	 * 
	 * @param context
	 * @param course_level
	 * 
	 * @return courses
	 */
	
	public List<Course> getfilteredCoursesFromDB(Context context,String course_level){
		
		// The list is filled from the cursor and then replaced by the result of the expiration
		// check below. The empty filteredCourses made here is never what gets returned.
		List<Course> courses= new ArrayList<Course>();
		List<Course> filteredCourses= new ArrayList<Course>();
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getReadableDatabase();
		
		// Only rows whose disable flag is exactly 'N' are read. Under SQL comparison rules, rows
		// with a NULL or any other value in course_disable are left out.
		String selectQuery = "SELECT * FROM " + Course.TABLE_NAME + " WHERE "+KEY_COURSE_DISABLE+" ='N'";
		// No selection arguments are needed, because the only value in the WHERE clause is the
		// literal 'N'.
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				Course course = new Course();
				course.setCourse_id(new StringBuilder().append(cursor.getInt(cursor.getColumnIndex(Course.KEY_COURSE_ID))).toString());
				course.setCourse_name(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_NAME)));
				course.setCourse_thumb_url(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_THUMB_URL)));
				course.setIs_course_purchased(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_COURSE_PURCHASED)));
				course.setPurchase_id(cursor.getString(cursor.getColumnIndex(Course.KEY_PURCHASE_ID)));
				course.setPurhcase_date(cursor.getString(cursor.getColumnIndex(Course.KEY_PURHCASE_DATE)));
				course.setIs_course_purchased_from_store(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_COURSE_PURCHASED_FROM_STORE)));
				course.setPrice_for_limited(cursor.getString(cursor.getColumnIndex(Course.KEY_PRICE_FOR_LIMITED)));
				course.setPrice_for_unlimited(cursor.getString(cursor.getColumnIndex(Course.KEY_PRICE_FOR_UNLIMITED)));
				course.setEpub_url(cursor.getString(cursor.getColumnIndex(Course.KEY_EPUB_URL)));
				course.setHas_book_downloaded(cursor.getString(cursor.getColumnIndex(Course.KEY_HAS_BOOK_DOWNLOADED)));
				course.setCourse_level(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_LEVEL)));
				course.setIn_app_purchase_name(cursor.getString(cursor.getColumnIndex(Course.KEY_IN_APP_PURCHASE_NAME)));
				course.setCurrent_page_no(cursor.getString(cursor.getColumnIndex(Course.KEY_CURRENT_PAGE_NO)));
				course.setCreated_date(cursor.getString(cursor.getColumnIndex(Course.KEY_CREATED_DATE)));
				course.setModified_date(cursor.getString(cursor.getColumnIndex(Course.KEY_MODIFIED_DATE)));
				course.setThumbnail_created_date(cursor.getString(cursor.getColumnIndex(Course.KEY_THUMBNAIL_CREATED_DATE)));
				course.setThumbnail_modified_date(cursor.getString(cursor.getColumnIndex(Course.KEY_THUMBNAIL_MODIFIED_DATE)));
				course.setE_pub_created_date(cursor.getString(cursor.getColumnIndex(Course.KEY_E_PUB_CREATED_DATE)));
				course.setE_pub_modified_date(cursor.getString(cursor.getColumnIndex(Course.KEY_E_PUB_MODIFIED_DATE)));
				course.setIs_update_present(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_UPDATE_PRESENT)));
				course.setLocalContentFromSDCard(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_CONTENT_FROM_SDCARD)));
				course.setBook_type(cursor.getString(cursor.getColumnIndex(Course.KEY_BOOK_TYPE)));
				course.setCourse_expiration_date(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_EXPIRATION_DATE)));
				course.setCourse_disable(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_DISABLE)));
				course.setIs_dashboard(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_DASHBOARD)));
				course.setHas_book_mathJax(cursor.getString(cursor.getColumnIndex(Course.KEY_HAS_BOOK_MATHJAX)));
				course.setLanguage_code(cursor.getString(cursor.getColumnIndex(Course.KEY_LANGUAGE_CODE)));
				course.setLrs_completion(cursor.getString(cursor.getColumnIndex(Course.KEY_LRS_COMPLETION)));
				course.setContent_orientation(cursor.getString(cursor.getColumnIndex(Course.KEY_CONTENT_ORIENTATION)));
				course.setSwipe_enable(cursor.getString(cursor.getColumnIndex(Course.KEY_SWIPE_ENABLE)));
				course.setCourse_type(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_TYPE)));
				course.setZipurl(cursor.getString(cursor.getColumnIndex(Course.KEY_ZIPURL)));
				course.setCourse_completion(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_COMPLETION)));
				course.setPrevious_topic_completion(cursor.getString(cursor.getColumnIndex(Course.KEY_PREVIOUS_TOPIC_COMPLETION)));
				course.setTotal_slide_count(cursor.getString(cursor.getColumnIndex(Course.KEY_TOTAL_SLIDE_COUNT)));
				course.setCourse_batch_id(cursor.getString(cursor.getColumnIndex(Course.KEY_COURSE_BATCH_ID)));
				course.setIs_partial_purchase(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_PARTIAL_PURCHASE)));
				course.setIs_dashboard_downloaded(cursor.getString(cursor.getColumnIndex(Course.KEY_IS_DASHBOARD_DOWNLOADED)));
				course.setHasDownloading(cursor.getString(cursor.getColumnIndex(Course.KEY_HAS_DOWNLOADING)));
				course.setHasPreProcess(cursor.getString(cursor.getColumnIndex(Course.KEY_HAS_PREPROCESS)));
				
				courses.add(course);
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		db.close();
		
		// The list handed on holds only enabled courses, read in whatever order SQLite returns
		// them. Whatever CheckExpirationSingleCourse returns is what this method returns. The
		// database is already closed at this point, so that call works only on the Course objects
		// in memory.
		filteredCourses=CheckExpirationSingleCourse(context, courses);
		
		return filteredCourses;
	}

}
