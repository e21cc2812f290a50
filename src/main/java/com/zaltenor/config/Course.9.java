package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.database.DatabaseInterface;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Serializable so a course can be handed between components whole. The KEY_ constants are the
 * column names of TABLE_NAME, and both insert methods write rows through them.
 */
public class Course implements Serializable {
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
	public static String KEY_THUMBNAIL_CREATED_DATE= "thumbnail_created_date";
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
	public static String KEY_COURSE_BATCH_ID = "course_batch_id";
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
	public static String KEY_TOTAL_SLIDE_COUNT="total_slide_count";
	public static String KEY_IS_PARTIAL_PURCHASE="is_partial_purchase";

	/**
	 * The Y/N flags and counters are kept as strings. These defaults are written into the row for
	 * every course whose fields were never set: "N" for flags, "0" for counts, and "" for the
	 * batch id.
	 */
	private String is_dashboard_downloaded = "N";

	private String HasPreProcess = "N";
	private String HasDownloading = "N";
	private String course_id;
	private String course_completion = "0";
	private String total_slide_count = "0";
	private String course_batch_id = "";
	private String is_partial_purchase = "N";
	private String previous_topic_completion ="N";

	/**
	 * Writes one row for the given course. It works on the passed course, not on this instance.
	 * The course folder and thumbnail are prepared before the row is inserted.
	 */
	public void InsertCourseIntoDB(Context context, User user, Course course)
			throws Throwable {
		DatabaseInterface database = new DatabaseInterface(context);
		SQLiteDatabase db = database.getWritableDatabase();

		// The course folder must exist before the thumbnail is downloaded into it. A null id still
		// builds a path, because string concatenation turns null into the text "null".
		if (!new File(FlipickConfig.ContentRootPath + "/Courses/"
				+ course.getCourse_id()).exists()) {
			new File(FlipickConfig.ContentRootPath + "/Courses/"
					+ course.getCourse_id()).mkdirs();
		}

		// Fetch the course thumbnail into the course folder
		try {
			// Courses without a thumbnail URL skip the download, but their row is still inserted.
			if (course.getCourse_thumb_url() != null
					&& !course.getCourse_thumb_url().isEmpty()) {
				// The thumbnail is saved as <ContentRootPath>/Courses/<id>/<id>.png. For example,
				// course id "42" is saved to .../Courses/42/42.png.
				FlipickIO.DownloadWithProgressively(course
						.getCourse_thumb_url(), FlipickConfig.ContentRootPath
						+ "/Courses/" + course.course_id + "/"
						+ course.getCourse_id() + ".png", course
						.getCourse_name());
			}
		} catch (Exception e) {
			// A failed thumbnail download is only logged. The row below is inserted whether or not
			// the image arrived.
			e.printStackTrace();
		}
		ContentValues values = new ContentValues();
		values.put(KEY_COURSE_ID, course.getCourse_id());
		values.put(KEY_COURSE_NAME, course.getCourse_name());
		values.put(KEY_COURSE_THUMB_URL, course.getCourse_thumb_url());
		values.put(KEY_IS_COURSE_PURCHASED, course.getIs_course_purchased());
		values.put(KEY_PURCHASE_ID, course.getPurchase_id());
		values.put(KEY_PURHCASE_DATE, course.getPurhcase_date());
		values.put(KEY_IS_COURSE_PURCHASED_FROM_STORE, course
				.getPurhcase_date());
		values.put(KEY_PRICE_FOR_LIMITED, course.getPrice_for_limited());
		values.put(KEY_PRICE_FOR_UNLIMITED, course.getPrice_for_unlimited());
		values.put(KEY_EPUB_URL, course.getEpub_url());
		values.put(KEY_HAS_BOOK_DOWNLOADED, course.getHas_book_downloaded());
		values.put(KEY_COURSE_LEVEL, course.getCourse_level());
		values.put(KEY_IN_APP_PURCHASE_NAME, course.getIn_app_purchase_name());
		values.put(KEY_PARENT_VIEW_PAGE_URL, course.getParent_view_page_URL());
		values.put(KEY_CURRENT_PAGE_NO, course.getCurrent_page_no());
		values.put(KEY_CREATED_DATE, course.getCreated_date());
		values.put(KEY_MODIFIED_DATE, course.getModified_date());
		values.put(KEY_THUMBNAIL_CREATED_DATE, course.getThumbnail_created_date());
		values.put(KEY_THUMBNAIL_MODIFIED_DATE, course.getThumbnail_modified_date());
		values.put(KEY_E_PUB_CREATED_DATE, course.getE_pub_created_date());
		values.put(KEY_E_PUB_MODIFIED_DATE, course.getE_pub_modified_date());
		values.put(KEY_IS_UPDATE_PRESENT, course.getIs_update_present());
		values.put(KEY_IS_CONTENT_FROM_SDCARD, course.getLocalContentFromSDCard());
		values.put(KEY_ASSESMENTS_PRESENT, course.getIs_assesmentspresent());
		values.put(KEY_BOOK_TYPE, course.getBook_type());
		values.put(KEY_COURSE_EXPIRATION_DATE, course.getCourse_expiration_date());
		values.put(KEY_COURSE_DISABLE, course.getCourse_disable());
		values.put(KEY_IS_DASHBOARD,course.getIs_dashboard());
		values.put(KEY_HAS_BOOK_MATHJAX,course.getHas_book_mathJax());
		values.put(KEY_LANGUAGE_CODE,course.getLanguage_code());
		values.put(KEY_LRS_COMPLETION, course.getLrs_completion());
		values.put(KEY_CONTENT_ORIENTATION, course.getContent_orientation());
		values.put(KEY_SWIPE_ENABLE, course.getSwipe_enable());
		values.put(KEY_COURSE_TYPE, course.getCourse_type());
		values.put(KEY_ZIPURL,course.getZipurl());
		// These fields have no getters, so they are read directly. That works only because this
		// code sits inside Course itself.
		values.put(KEY_COURSE_COMPLETION, course.course_completion);
		values.put(KEY_PREVIOUS_TOPIC_COMPLETION, course.previous_topic_completion);
		values.put(KEY_TOTAL_SLIDE_COUNT,course.total_slide_count);
		values.put(KEY_IS_PARTIAL_PURCHASE,course.is_partial_purchase);
		values.put(KEY_IS_DASHBOARD_DOWNLOADED, course.is_dashboard_downloaded);
		values.put(KEY_HAS_DOWNLOADING, course.HasDownloading);
		values.put(KEY_HAS_PREPROCESS, course.HasPreProcess);

		// Insertion of Single Course Completed
		db.insert(TABLE_NAME, null, values);
		// The connection opened at the top of the method is closed after its single insert.
		db.close();
	}

	/**
	 * Inserts one row per course, in list order, through a single connection. Unlike the
	 * single-course method, this one also writes the batch id column. An empty list opens and
	 * closes the database without writing anything.
	 */
	public void updateBackwardCompatibilityCoursesIntoDB(Context context,
			User user, List<Course> courses) throws Throwable {

		DatabaseInterface database = new DatabaseInterface(context);
		SQLiteDatabase db = database.getWritableDatabase();

		// There is no enclosing transaction, so each insert stands on its own. If the loop stops
		// partway, the rows already inserted stay in the table.
		for (Course course : courses) {

			if (!new File(FlipickConfig.ContentRootPath + "/Courses/"
					+ course.getCourse_id()).exists()) {
				new File(FlipickConfig.ContentRootPath + "/Courses/"
						+ course.getCourse_id()).mkdirs();
			}

			// This download has no try/catch here. Any exception from it leaves the method, and
			// the courses after this one are neither downloaded nor inserted.
			if (course.getCourse_thumb_url() != null
					&& !course.getCourse_thumb_url().isEmpty()) {

				FlipickIO.DownloadWithProgressively(course
						.getCourse_thumb_url(), FlipickConfig.ContentRootPath
						+ "/Courses/" + course.course_id + "/"
						+ course.getCourse_id() + ".png", course
						.getCourse_name());
			}
			// A fresh ContentValues is built for each course, so no values carry over from the
			// previous row.
			ContentValues values = new ContentValues();
			values.put(KEY_COURSE_ID, course.getCourse_id());
			values.put(KEY_COURSE_NAME, course.getCourse_name());
			values.put(KEY_COURSE_THUMB_URL, course.getCourse_thumb_url());
			values.put(KEY_IS_COURSE_PURCHASED, course
					.getIs_course_purchased());
			values.put(KEY_PURCHASE_ID, course.getPurchase_id());
			values.put(KEY_PURHCASE_DATE, course.getPurhcase_date());
			values.put(KEY_IS_COURSE_PURCHASED_FROM_STORE, course
					.getPurhcase_date());
			values.put(KEY_PRICE_FOR_LIMITED, course.getPrice_for_limited());
			values
					.put(KEY_PRICE_FOR_UNLIMITED, course
							.getPrice_for_unlimited());
			values.put(KEY_EPUB_URL, course.getEpub_url());
			values.put(KEY_HAS_BOOK_DOWNLOADED, course
					.getHas_book_downloaded());
			values.put(KEY_COURSE_LEVEL, course.getCourse_level());
			values.put(KEY_IN_APP_PURCHASE_NAME, course
					.getIn_app_purchase_name());
			values.put(KEY_PARENT_VIEW_PAGE_URL, course
					.getParent_view_page_URL());
			values.put(KEY_CURRENT_PAGE_NO, course.getCurrent_page_no());
			values.put(KEY_CREATED_DATE, course.getCreated_date());
			values.put(KEY_MODIFIED_DATE, course.getModified_date());
			values.put(KEY_THUMBNAIL_CREATED_DATE, course
					.getThumbnail_created_date());
			values.put(KEY_THUMBNAIL_MODIFIED_DATE, course
					.getThumbnail_modified_date());
			values.put(KEY_E_PUB_CREATED_DATE, course.getE_pub_created_date());
			values
					.put(KEY_E_PUB_MODIFIED_DATE, course
							.getE_pub_modified_date());
			values.put(KEY_IS_UPDATE_PRESENT, course.getIs_update_present());
			values.put(KEY_IS_CONTENT_FROM_SDCARD,
					course.getLocalContentFromSDCard());
			values.put(KEY_ASSESMENTS_PRESENT, course
					.getIs_assesmentspresent());
			values.put(KEY_BOOK_TYPE, course.getBook_type());
			values.put(KEY_COURSE_EXPIRATION_DATE, course
					.getCourse_expiration_date());
			values.put(KEY_COURSE_DISABLE, course.getCourse_disable());

			values.put(KEY_IS_DASHBOARD, course.getIs_dashboard());
			values.put(KEY_HAS_BOOK_MATHJAX, course.getHas_book_mathJax());
			values.put(KEY_LANGUAGE_CODE, course.getLanguage_code());
			values.put(KEY_LRS_COMPLETION, course.getLrs_completion());
			values.put(KEY_CONTENT_ORIENTATION, course.getContent_orientation());
			values.put(KEY_SWIPE_ENABLE, course.getSwipe_enable());
			values.put(KEY_COURSE_TYPE, course.getCourse_type());
			values.put(KEY_ZIPURL,course.getZipurl());
			values.put(KEY_COURSE_COMPLETION, course.course_completion);
			values.put(KEY_PREVIOUS_TOPIC_COMPLETION, course.previous_topic_completion);
			values.put(KEY_TOTAL_SLIDE_COUNT, course.total_slide_count);
			values.put(KEY_IS_PARTIAL_PURCHASE, course.is_partial_purchase);
			values.put(KEY_HAS_DOWNLOADING,course.HasDownloading);
			values.put(KEY_HAS_PREPROCESS,course.HasPreProcess);
			values.put(KEY_COURSE_BATCH_ID,course.course_batch_id);
			values.put(KEY_IS_DASHBOARD_DOWNLOADED, course.is_dashboard_downloaded);

			// Insertion of Single Course Completed
			db.insert(TABLE_NAME, null, values);

		}
		// The close happens only after the loop finishes without an exception.
		db.close();
	}
}
