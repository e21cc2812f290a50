/*
 * Models one row of tbl_course and holds the code that fills, stores and prepares courses. A sync
 * pass fetches the student course list as XML and saves its exam, other and LRS info into
 * preferences. It parses each StudentCourse element into a Course, merges in local state from
 * already-stored courses, and writes rows through insert or null-skipping update calls. Expiration
 * strings are compared by day with the device date to set the disable flag. The content methods
 * act on the static oStaticCourse: they copy or download its book, extract and process it through
 * JobInfo, and persist its download flags.
 */
package com.zaltenor.config;

import java.io.Serializable;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.activity.R;
import com.zaltenor.database.DatabaseInterface;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.io.File;
import java.util.Iterator;
import android.database.Cursor;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the column-name constants, the SQL statements that create and alter the
 * course table, and the fields with their getters and setters for the course settings.
 *
 * All student course details from xml are stored
 *
 * A course with its column-name constants, and the methods that save courses to the
 * local database and download their thumbnails.
 *
 * Course Model class contains all the details of e_book.
 * 
 *
 * Course row model for tbl_course: the KEY_ constants are its column names, and the methods parse
 * course data from JSON or XML and read or write rows of that table.
 *
 * Serializable so a course can be handed between components whole. The KEY_ constants are the
 * column names of TABLE_NAME, and both insert methods write rows through them.
 */
@SuppressWarnings("serial")
public class Course implements Serializable {

    /**
     * Each Course builds its own Curriculum when constructed. This includes the throwaway
     * instances created only to call the database methods, as in new
     * Course().getCoursesFromDB(...).
     */
    public Curriculum oCurriculum = new Curriculum();

    /**
     * TABLE_NAME and the KEY_ names are public static but not final. The ALTER and CREATE strings
     * below are concatenated from them once, when the class initializes. Reassigning one of these
     * names at run time would change later insert, update and query calls, but not those prebuilt
     * statements.
     */
    public  static  String TABLE_NAME = "tbl_course";
    public  static  String KEY_COURSE_ID = "course_id";
    public  static  String KEY_COURSE_NAME = "course_name";
    public  static  String KEY_COURSE_THUMB_URL = "course_thumb_url";
    public  static  String KEY_IS_COURSE_PURCHASED = "is_course_purchased";
    public  static  String KEY_PURCHASE_ID = "purchase_id";
    public  static  String KEY_PURHCASE_DATE = "purhcase_date";
    public  static  String KEY_IS_COURSE_PURCHASED_FROM_STORE = "is_course_purchased_from_store";
    public  static  String KEY_PRICE_FOR_LIMITED = "price_for_limited";
    public  static  String KEY_PRICE_FOR_UNLIMITED = "price_for_unlimited";
    public  static  String KEY_EPUB_URL = "epub_url";
    public  static  String KEY_HAS_BOOK_DOWNLOADED = "has_book_downloaded";
    public  static  String KEY_COURSE_LEVEL = "course_level";
    public  static  String KEY_IN_APP_PURCHASE_NAME = "in_app_purchase_name";
    public  static  String KEY_PARENT_VIEW_PAGE_URL = "parent_view_page_url";
    public  static  String KEY_CURRENT_PAGE_NO = "current_page_no";
    public  static  String KEY_CREATED_DATE = "created_date";
    public  static  String KEY_MODIFIED_DATE = "modified_date";
    public  static  String KEY_THUMBNAIL_CREATED_DATE = "thumbnail_created_date";
    public  static  String KEY_THUMBNAIL_MODIFIED_DATE = "thumbnail_modified_date";
    public  static  String KEY_E_PUB_CREATED_DATE = "e_pub_created_date";
    public  static  String KEY_E_PUB_MODIFIED_DATE = "e_pub_modified_date";
    public  static  String KEY_IS_UPDATE_PRESENT = "is_update_present";
    public  static  String KEY_IS_CONTENT_FROM_SDCARD = "is_contentfromsdcard";
    public  static  String KEY_ASSESMENTS_PRESENT = "is_assesmentspresent";
    public  static  String KEY_BOOK_TYPE = "book_type";
    public  static  String KEY_LRS_COMPLETION = "lrs_completion";
    public  static  String KEY_COURSE_COMPLETION = "course_completion";
    public  static  String KEY_PREVIOUS_TOPIC_COMPLETION = "previous_topic_completion";
    public  static  String KEY_COURSE_BATCH_ID = "course_batch_id";
    public  static  String KEY_HAS_PREPROCESS = "has_preprocess";
    public  static  String KEY_HAS_DOWNLOADING = "has_downloading";
    public  static  String KEY_COURSE_EXPIRATION_DATE = "course_expiration_date";
    public  static  String KEY_COURSE_DISABLE = "course_disable";
    public  static  String KEY_IS_DASHBOARD = "is_dashboard";
    public  static  String KEY_IS_DASHBOARD_DOWNLOADED = "is_dashboard_downloaded";
    public  static  String KEY_HAS_BOOK_MATHJAX = "has_book_mathJax";
    public  static  String KEY_LANGUAGE_CODE = "language_code";
    public  static  String KEY_CONTENT_ORIENTATION = "content_orientation";
    public  static  String KEY_SWIPE_ENABLE = "swipe_enable";
    public  static  String KEY_COURSE_TYPE = "course_type";
    public  static  String KEY_ZIPURL = "zipurl";
    public  static  String KEY_TOTAL_SLIDE_COUNT = "total_slide_count";
    public  static  String KEY_IS_PARTIAL_PURCHASE = "is_partial_purchase";


    /**
     * Each ADD_ statement adds one column with a default, and SQLite fills that default into rows
     * that already exist. None of them is executed in this class. Several defaults mirror the
     * field initializers further down, such as 'N' here and LocalContentFromSDCard = "N". Rows
     * upgraded in place therefore start from the same value as objects built fresh.
     */
    public  static final String ADD_KEY_IS_CONTENT_FROM_SDCARD = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_IS_CONTENT_FROM_SDCARD + " VARCHAR DEFAULT 'N'";
    public  static final String ADD_KEY_IS_ASSESMENT_PRESENT = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_ASSESMENTS_PRESENT + " VARCHAR DEFAULT 'Y'";
    /**
     * The default is the text 'false', matching the "true"/"false" strings the model keeps in
     * has_book_downloaded rather than a 0/1 integer.
     */
    public  static final String ADD_HAS_BOOK_DOWNLOADED_IN_UPGRADE = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_HAS_BOOK_DOWNLOADED + " VARCHAR DEFAULT 'false'";
    public  static final String ADD_KEY_BOOK_TYPE = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_BOOK_TYPE + " VARCHAR DEFAULT 'EPUB'";

    /**
     * An empty default means the course has no expiration. Both parseCourseList and
     * CheckExpirationSingleCourse skip the date comparison when this value is null or empty.
     */
    public  static final String ADD_KEY_COURSE_EXPIRATION_DATE = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_COURSE_EXPIRATION_DATE + " VARCHAR DEFAULT ''";

    public  static final String ADD_KEY_COURSE_DISABLE = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_COURSE_DISABLE + " VARCHAR DEFAULT 'N'";

    public  static final String ADD_KEY_TOTAL_SLIDE_COUNT = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_TOTAL_SLIDE_COUNT + " VARCHAR DEFAULT '0'";

    public  static final String ADD_KEY_IS_PARTIAL_PURCHASE = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_IS_PARTIAL_PURCHASE + " VARCHAR DEFAULT 'N'";

    public  static final String ADD_KEY_CONTENT_ORIENTATION = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_CONTENT_ORIENTATION + " VARCHAR DEFAULT 'Both'";

    public  static final String ADD_KEY_SWIPE_ENABLE = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_SWIPE_ENABLE + " VARCHAR DEFAULT 'Yes'";

    /**
     * The default 'Y' is the same value parseCourseList falls back to when a course has no
     * Dashboard text.
     */
    public  static final String ADD_KEY_IS_DASHBOARD = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_IS_DASHBOARD + " VARCHAR DEFAULT 'Y'";

    public  static final String ADD_KEY_HAS_PREPROCESS = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_HAS_PREPROCESS + " VARCHAR DEFAULT 'N'";

    public  static final String ADD_KEY_HAS_DOWNLOADING = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_HAS_DOWNLOADING + " VARCHAR DEFAULT 'N'";

    public  static final String ADD_KEY_HAS_MATHJAX = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_HAS_BOOK_MATHJAX + " VARCHAR DEFAULT 'NA'";

    public  static final String ADD_KEY_LANGUAGE_CODE = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_LANGUAGE_CODE + " VARCHAR DEFAULT 'en'";

    /**
     * Declared TEXT with the default 'None'. parseCourseCompletion treats 'None' as the marker for
     * courses whose completion must not be reset to "0 %".
     */
    public  static final String ADD_KEY_LRS_COMPLETION = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_LRS_COMPLETION + " TEXT DEFAULT 'None'";

    public  static final String ADD_KEY_PREVIOUS_TOPIC_COMPLETION = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_PREVIOUS_TOPIC_COMPLETION + " VARCHAR DEFAULT 'N'";

    public  static final String ADD_KEY_COURSE_TYPE = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_COURSE_TYPE + " VARCHAR DEFAULT 'Flipick'";

    public  static final String ADD_KEY_ZIPURL = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_ZIPURL + " VARCHAR DEFAULT ''";

    /**
     * Holds completion text such as "0" or "0 %". parseCourseList and
     * UpdateCourseCompletionPercentageintoDB write the percent form.
     */
    public  static final String ADD_KEY_COURSE_COMPLETION = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_COURSE_COMPLETION + " VARCHAR DEFAULT '0'";

    public  static final String ADD_KEY_IS_DASHBOARD_DOWNLOADED = "ALTER TABLE " + Course.TABLE_NAME +
            " ADD COLUMN " + Course.KEY_IS_DASHBOARD_DOWNLOADED + " VARCHAR DEFAULT 'N'";

    /**
     * course_id is INTEGER PRIMARY KEY, so it aliases the SQLite rowid. Readers fetch it with
     * getInt and convert it back to a string. An insert whose id already exists fails inside
     * SQLiteDatabase.insert, which returns -1 instead of throwing. VHARCHAR columns get TEXT
     * affinity because the type name contains CHAR. Columns created here have no defaults, so any
     * column left out of an insert is stored as NULL.
     */
    public static String CREATE_TABLE_COURSE = "CREATE TABLE " + Course.TABLE_NAME + "(" +
            KEY_COURSE_ID + " INTEGER PRIMARY KEY," +
            KEY_COURSE_NAME + " TEXT," +
            KEY_TOTAL_SLIDE_COUNT + " VHARCHAR," +
            KEY_HAS_PREPROCESS + " VHARCHAR," +
            KEY_HAS_DOWNLOADING + " VHARCHAR," +
            KEY_PREVIOUS_TOPIC_COMPLETION + " VHARCHAR," +
            KEY_COURSE_THUMB_URL + " VHARCHAR," +
            KEY_IS_COURSE_PURCHASED + " TEXT," +
            KEY_IS_PARTIAL_PURCHASE + " VHARCHAR," +
            KEY_PURCHASE_ID + " VHARCHAR," +
            KEY_PURHCASE_DATE + " VHARCHAR," +
            KEY_IS_DASHBOARD_DOWNLOADED + " VHARCHAR," +
            KEY_IS_COURSE_PURCHASED_FROM_STORE + " TEXT," +
            KEY_IN_APP_PURCHASE_NAME + " TEXT," +
            KEY_LRS_COMPLETION + " TEXT," +
            KEY_COURSE_TYPE + " VHARCHAR," +
            KEY_ZIPURL +" VHARCHAR,"+
            KEY_PRICE_FOR_LIMITED + " VHARCHAR," +
            KEY_PRICE_FOR_UNLIMITED + " VHARCHAR," +
            KEY_CURRENT_PAGE_NO + " VHARCHAR," +
            KEY_EPUB_URL + " VHARCHAR," +
            KEY_PARENT_VIEW_PAGE_URL + " VHARCHAR," +
            KEY_HAS_BOOK_DOWNLOADED + " VHARCHAR," +
            KEY_COURSE_LEVEL + " VHARCHAR," +
            KEY_CREATED_DATE + " VHARCHAR," +
            KEY_COURSE_COMPLETION + " VHARCHAR," +
            KEY_MODIFIED_DATE + " VHARCHAR,"+
            KEY_THUMBNAIL_CREATED_DATE + " VHARCHAR,"+
            KEY_THUMBNAIL_MODIFIED_DATE + " VHARCHAR,"+
            KEY_E_PUB_CREATED_DATE + " VHARCHAR,"+
            KEY_E_PUB_MODIFIED_DATE + " VHARCHAR,"+
            KEY_IS_CONTENT_FROM_SDCARD + " VHARCHAR,"+
            KEY_LANGUAGE_CODE + " VHARCHAR,"+
            KEY_ASSESMENTS_PRESENT + " VHARCHAR,"+
            KEY_BOOK_TYPE + " VHARCHAR,"+
            KEY_IS_DASHBOARD + " VHARCHAR,"+
            KEY_COURSE_EXPIRATION_DATE + " VHARCHAR," +
            KEY_COURSE_DISABLE + " VHARCHAR," +
            KEY_CONTENT_ORIENTATION + " VHARCHAR," +
            KEY_COURSE_BATCH_ID + " VHARCHAR," +
            KEY_SWIPE_ENABLE + " VHARCHAR," +
            KEY_HAS_BOOK_MATHJAX + " VHARCHAR," +
            KEY_IS_UPDATE_PRESENT + " VHARCHAR)";

    /**
     * The default is an empty batch id. parseCourseList fills a missing CourseBatchId with the
     * course's own id before any row is written.
     */
    public  static final String ADD_KEY_COURSE_BATCH_ID = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_COURSE_BATCH_ID + " VARCHAR DEFAULT ''";

    /**
     * Every attribute is a String, including flags and counts. Purchase and download flags hold
     * "true"/"false", while the disable, dashboard, preprocess, downloading and partial-purchase
     * flags hold "Y"/"N". Most callers compare them with equalsIgnoreCase, but HasPreProcess is
     * checked with a case-sensitive equals("N").
     */
    private String course_id ;
    private String course_name ;
    private String course_thumb_url ;
    private String is_course_purchased = "false";
    private String purchase_id ;
    private String purhcase_date ;
    private String epub_url ;
    private String is_course_purchased_from_store = "false";
    private String has_book_downloaded = "false";
    /**
     * getCoursesFromDB filters on this value with an exact SQL equality, so a level passed there
     * must match the stored text exactly.
     */
    private String course_level = "Competitve";
    private String in_app_purchase_name ;
    private String parent_view_page_URL;
    private String created_date;
    private String modified_date;
    private String thumbnail_created_date;
    private String thumbnail_modified_date;
    private String e_pub_created_date;
    private String e_pub_modified_date;
    /**
     * Starts as null. parseCourseList and parseCourseListFromAsset always set it to "true" or
     * "false". updateCoursesIntoDB calls equalsIgnoreCase on it directly, so any course passed
     * there must already have it set.
     */
    private String is_update_present;
    /**
     * Takes "Y", "N" or "B". AddsdcardCourses turns "B" into "Y" when the course folder exists
     * under the material root, and into "N" otherwise. Most content branches treat "Y" and "B"
     * alike as sd card content. Only "Y" triggers copying of the assessments zip.
     */
    private String LocalContentFromSDCard = "N";
    private String is_assesmentspresent = "Y";
    private String book_type = "EPUB";
    private String has_book_mathJax = "NA";
    private String lrs_completion = "None";
    private String language_code = "en";
    /**
     * When set, it is expected as "M/d/yyyy" followed by whitespace and a time. The date checks
     * split on whitespace and then on "/", taking month, day and year in that order.
     */
    private String course_expiration_date;
    private String content_orientation = "Both";
    private String course_type = "Flipick";
    private String swipe_enable = "Y";
    private String course_completion = "0";
    private String total_slide_count = "0";
    private String course_batch_id = "";
    private String is_partial_purchase = "N";
    private String  is_dashboard_downloaded = "N";


   public String getIs_dashboard_downloaded() {
        return is_dashboard_downloaded;
    }

    public void setIs_dashboard_downloaded(String is_dashboard_downloaded) {
        this.is_dashboard_downloaded = is_dashboard_downloaded;
    }

    /**
     * Percentage has no KEY_ column. It lives only in memory and is back to "0" on every Course
     * read from the table.
     */
    public String getPercentage() {
        return Percentage;
    }

    public void setPercentage(String percentage) {
        Percentage = percentage;
    }

    /**
     * Set to "Y" by downloadExternalHtml5Content after it processes a book. downloadEpubsdcard and
     * downloadExternalHtml5Content reprocess a downloaded book only while this is exactly "N".
     */
    private String HasPreProcess = "N";
    private String Percentage = "0";

    public String getHasPreProcess() {
        return HasPreProcess;
    }

    public void setHasPreProcess(String hasPreProcess) {
        HasPreProcess = hasPreProcess;
    }

    public String getHasDownloading() {
        return HasDownloading;
    }

    public void setHasDownloading(String hasDownloading) {
        HasDownloading = hasDownloading;
    }

    /**
     * Written per course by updateDownloadingStatus. rollbackDownloadingStatus resets every row
     * holding "Y" or "U" back to "N".
     */
    private String HasDownloading = "N";


    public String getIs_partial_purchase() {
        return is_partial_purchase;
    }

    public void setIs_partial_purchase(String is_partial_purchase) {
        this.is_partial_purchase = is_partial_purchase;
    }

    public String getCourse_batch_id() {
        return course_batch_id;
    }

    public void setCourse_batch_id(String course_batch_id) {
        this.course_batch_id = course_batch_id;
    }

    public String getTotal_slide_count() {
        return total_slide_count;
    }

    public void setTotal_slide_count(String total_slide_count) {
        this.total_slide_count = total_slide_count;
    }

    private String previous_topic_completion = "N";
    /**
     * Empty by default. downloadExternalHtml5ContentDashboard downloads from this URL after
     * replacing whitespace runs with %20.
     */
    private String zipurl = "";

    public String getPrevious_topic_completion() {
        return previous_topic_completion;
    }

    public void setPrevious_topic_completion(String previous_topic_completion) {
        this.previous_topic_completion = previous_topic_completion;
    }

    public String getCourse_completion() {
        return course_completion;
    }

    public void setCourse_completion(String course_completion) {
        this.course_completion = course_completion;
    }

    public String getSwipe_enable() {
        return swipe_enable;
    }

    public void setSwipe_enable(String swipe_enable) {
        this.swipe_enable = swipe_enable;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public String getZipurl() {
        return zipurl;
    }

    public void setZipurl(String zipurl) {
        this.zipurl = zipurl;
    }

    public String getLrs_completion() {
        return lrs_completion;
    }

    public void setLrs_completion(String lrs_completion) {
        this.lrs_completion = lrs_completion;
    }

    private String course_disable = "N";
    private String is_dashboard = "Y";
    /**
     * Holds three comma-separated numbers. parseCourseList resets it to "0,0,0" for every parsed
     * course and restores the stored value only when the course has no content update.
     */
    private String current_page_no ="0,0,0";


    public String getContent_orientation() {
        return content_orientation;
    }

    public void setContent_orientation(String content_orientation) {
        this.content_orientation = content_orientation;
    }

    public String getLanguage_code() {
        return language_code;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }

    public String getHas_book_mathJax() {
        return has_book_mathJax;
    }

    public void setHas_book_mathJax(String has_book_mathJax) {
        this.has_book_mathJax = has_book_mathJax;
    }

    public String getIs_dashboard() {
        return is_dashboard;
    }

    public void setIs_dashboard(String is_dashboard) {
        this.is_dashboard = is_dashboard;
    }

    public String getCourse_disable() {
        return course_disable;
    }

    public void setCourse_disable(String course_disable) {
        this.course_disable = course_disable;
    }

    public String getCourse_expiration_date() {
        return course_expiration_date;
    }

    public void setCourse_expiration_date(String course_expiration_date) {
        this.course_expiration_date = course_expiration_date;
    }

    public String getBook_type() {
        return book_type;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }

    public String getIs_assesmentspresent() {
        return is_assesmentspresent;
    }

    public void setIs_assesmentspresent(String is_assesmentspresent) {
        this.is_assesmentspresent = is_assesmentspresent;
    }

    public String getLocalContentFromSDCard() {
        return LocalContentFromSDCard;
    }

    public void setLocalContentFromSDCard(String localContentFromSDCard) {
        LocalContentFromSDCard = localContentFromSDCard;
    }

    public String getParent_view_page_URL() {
        return parent_view_page_URL;
    }

    public void setParent_view_page_URL(String parent_view_page_URL) {
        this.parent_view_page_URL = parent_view_page_URL;
    }

    public String getCourse_level() {
        return course_level;
    }

    public void setCourse_level(String course_level) {
        this.course_level = course_level;
    }

    public String getHas_book_downloaded() {
        return has_book_downloaded;
    }

    public void setHas_book_downloaded(String has_book_downloaded) {
        this.has_book_downloaded = has_book_downloaded;
    }

    public String getPrice_for_unlimited() {
        return price_for_unlimited;
    }

    public void setPrice_for_unlimited(String price_for_unlimited) {
        this.price_for_unlimited = price_for_unlimited;
    }

    public String getPrice_for_limited() {
        return price_for_limited;
    }

    public void setPrice_for_limited(String price_for_limited) {
        this.price_for_limited = price_for_limited;
    }

    String price_for_limited;

    private String price_for_unlimited;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_thumb_url() {
        return course_thumb_url;
    }

    public void setCourse_thumb_url(String course_thumb_url) {
        this.course_thumb_url = course_thumb_url;
    }

    public String getIs_course_purchased() {
        return is_course_purchased;
    }

    public void setIs_course_purchased(String is_course_purchased) {
        this.is_course_purchased = is_course_purchased;
    }

    public String getPurchase_id() {
        return purchase_id;
    }

    public void setPurchase_id(String purchase_id) {
        this.purchase_id = purchase_id;
    }

    public String getPurhcase_date() {
        return purhcase_date;
    }

    public void setPurhcase_date(String purhcase_date) {
        this.purhcase_date = purhcase_date;
    }

    public String getIs_course_purchased_from_store() {
        return is_course_purchased_from_store;
    }

    public void setIs_course_purchased_from_store(String is_course_purchased_from_store) {
        this.is_course_purchased_from_store = is_course_purchased_from_store;
    }

    public String getEpub_url() {
        return epub_url;
    }

    public void setEpub_url(String epub_url) {
        this.epub_url = epub_url;
    }


	
	/**
	 * Fetches the student course list for user.UserId and returns the parsed DOM. It throws unless
	 * the response Status is "Success" or an Error status carries error code 101. Any Throwable
	 * from the HTTP call or the parser reaches the caller unchanged.
	 */
	public Document getCourseListFromServer(Context context,User user) throws Throwable {

		Document oDocCourseList = null;
		String ResponseXml = "";
		try {

			// Joins the service URL and four string resources, with the user id appended last.
			// Only two "/" separators are added here, so any "?" or "=" must come from the
			// resource values.
			String RequestXML = (FlipickConfig.ServiceUrl) + "/" + context.getResources().getString(R.string.student_course)
					+ "/"
					+ context.getResources().getString(R.string.get_student_course_list)
					+ context.getResources().getString(R.string.id)
					+ context.getResources().getString(R.string.equals) + user.UserId ;
			
			FlipickHTTPService httpService = new FlipickHTTPService();					
			ResponseXml = httpService.GetCourseList(RequestXML);

			XMLParser parser = new XMLParser();
			// The parsed document is used without a null check. The outcome depends on the text of
			// the first Status element inside the first Error element.
			oDocCourseList = parser.getDomElement(ResponseXml);

			// The response must contain an Error element holding a Status element with text. If
			// either is absent, the item(0) result is null and the next dereference throws.
			Element EL_Error = (Element) oDocCourseList.getElementsByTagName("Error").item(0);
			NodeList NDList_Status = EL_Error.getElementsByTagName("Status");
			Element Error_element = (Element) NDList_Status.item(0);

			NodeList NDListFinalStatus = Error_element.getChildNodes();
			String Status = NDListFinalStatus.item(0).getNodeValue();

			// With Status "Error", the ErrorCode text and the Message text are read. With any
			// other non-Success status, ErrorCode stays empty and no message is read.
			if (!Status.equals("Success")) {
				String ErrorCode = "";
				if (Status.equalsIgnoreCase("Error")) {
					NodeList NDListErrorCode = oDocCourseList.getElementsByTagName("ErrorCode");

					if (NDListErrorCode.getLength() > 0) {
						if (NDListErrorCode.item(0).getChildNodes().getLength() > 0) {
							ErrorCode = NDListErrorCode.item(0).getFirstChild().getNodeValue();
						}
					}

				    // The message is kept both in the static ErrorCodeMessage field and in
				    // preferences. It requires a Message element with text whenever Status is
				    // "Error".
				    FlipickStaticData.ErrorCodeMessage = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
				    
				    //save the error code message
				    FlipickConfig.setErrorCodeMessage(context,EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue());
				}

				// Decides the outcome from the code. An empty code throws with the static message,
				// which also happens when Status was neither Success nor Error, so the exception
				// then carries whatever message was stored earlier. Code "101" falls through and
				// the document is returned. Any other code, for example "102", throws with the
				// message just read.
				if (ErrorCode == null || ErrorCode == "") {
					throw new Exception(FlipickStaticData.ErrorCodeMessage);
				} else if (ErrorCode.equals("101")) {
					// error code 101 is not treated as a failure
				} else {
					throw new Exception(FlipickStaticData.ErrorCodeMessage);
				}
			}

		} catch (Throwable e) {
			// Rethrows the same Throwable object, so callers see the original type and stack
			// trace.
			throw e;
		}

		// Reached only for Status "Success" or for an Error status whose ErrorCode is exactly
		// "101".
		return oDocCourseList;
	}
	
	/**
	 * Refreshes stored purchased courses from the server. It saves the document's exam, other and
	 * LRS info to preferences, parses the course list while merging with old_courses, then updates
	 * only rows that already exist locally and are marked purchased. Courses not yet in the table
	 * are not inserted here.
	 */
	public void getNEETCourseDataFromServer(Context context,
			User user,List<Course> old_courses) throws Throwable {
		
		try {
			
			// The shared progress message is set before the blocking fetch, so anything showing
			// progress sees it for the whole call.
			FlipickStaticData.progressMessage = "Fetching Courses, Please wait...";
			
			Document oDocumentCourseList = getCourseListFromServer(context,user);
			
			// Preferences are written before the course loop runs. They are saved even when no
			// course row ends up being updated.
			UpdateExamDataToPreferences(context,
					oDocumentCourseList);

			// A null level returns every stored row, ordered by name. This list decides which
			// server courses get updated. The caller's old_courses is used only inside
			// parseCourseList for merging local state.
			List<Course> all_OldDataBasecourses = new Course().getCoursesFromDB(context,null);

			List<Course> all_NewcoursesFromServer = new ArrayList<Course>();
			all_NewcoursesFromServer = parseCourseList(context,oDocumentCourseList,old_courses);

			// Nested scan, parsed courses × stored courses. Ids are compared case-insensitively,
			// and a course is updated only when its parsed IsCoursePurchased equals "true" in any
			// case.
			for (int count = 0; count < all_NewcoursesFromServer.size(); count++) {
				String CourseID = all_NewcoursesFromServer.get(count).getCourse_id();
				String isCoursePurchased=all_NewcoursesFromServer.get(count).getIs_course_purchased();

				for (int temp = 0; temp < all_OldDataBasecourses.size(); temp++) {
					if(CourseID.equalsIgnoreCase(all_OldDataBasecourses.get(temp).getCourse_id())){
						if(isCoursePurchased.equalsIgnoreCase("true")){
							updateCourseInDB(context,all_NewcoursesFromServer.get(count));
						}
						// The inner loop stops at the first stored match. course_id is the primary
						// key, so at most one row can match.
						break;
					}
				}
			}
			//reset the test master id
			FlipickStaticData.TestMasterID = "";
			//reset the jobid
			FlipickStaticData.JobId = "";
			
		} catch (Exception e) {
			throw e;
		}
		
	}
	
	
	/**
	 * Sets the downloading flag to "N" in every row whose flag is "Y" or "U". Rows holding other
	 * values are left unchanged.
	 */
	public void rollbackDownloadingStatus(Context context){
		//initialize the  database
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		//open the database in writable mode
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
					
		ContentValues values = new ContentValues();

		// Only the downloading column is written. Every other column of the matched rows keeps its
		// value.
		values.put(Course.KEY_HAS_DOWNLOADING, "N");

			// updating row
		db.update(Course.TABLE_NAME, values, 
					Course.KEY_HAS_DOWNLOADING
				+ " = ?"+" OR " +Course.KEY_HAS_DOWNLOADING + " = ? ",
				new String[] { "Y",
						"U" });
		// Each database method here opens its own connection from a new DatabaseInterface and
		// closes it before returning.
		db.close();
		
	}	
	
	
	/**
	 * Returns true only when the first course in the list whose id matches CourseID, ignoring
	 * case, has a purchase flag of "true" in any case. An empty list or no match returns false.
	 */
	public Boolean checkCoursePurchased(List<Course> list_courses, String CourseID) {
		Boolean isCoursePurchase = false;

		for (int i = 0; i < list_courses.size(); i++) {
			String listCourseID = list_courses.get(i).getCourse_id();
			if (listCourseID.equalsIgnoreCase(CourseID)) {
				if (list_courses.get(i).getIs_course_purchased().equalsIgnoreCase("true")) {
					isCoursePurchase = true;
				} 
				// The first id match ends the search. A later duplicate entry with a different
				// flag is never examined.
				break;
			}
		}

		return isCoursePurchase;

	}
	
	/**
	 * Saves every ExamInfo and OtherInfo element of the course-list document into preferences, one
	 * save call per element in document order. It then hands the same document to
	 * UpdateLRFInfoToPreferences. A missing or empty child tag is passed as "".
	 */
	public void UpdateExamDataToPreferences(Context context,
			Document oDocCourseList) {

		// getElementsByTagName matches descendants at any depth, so ExamInfo elements anywhere in
		// the document are included.
		NodeList NDList = oDocCourseList.getElementsByTagName("ExamInfo");

		for (int count = 0; count < NDList.getLength(); count++) {
			
			String ExamName = "";
			String ExamId = "";
			String SemesterId = "";
			String BundlePrice = "";
			Element course_element = (Element) NDList.item(count);
			
			// item(0) is null when the tag is absent, and getFirstChild() is null for an empty tag
			// such as <ExamName/>. Either case leaves the value at "", and only the first matching
			// child is read.
			if(course_element.getElementsByTagName("ExamName").item(0)!=null && course_element.getElementsByTagName("ExamName").item(0).getFirstChild()!=null)
				ExamName = course_element.getElementsByTagName("ExamName").item(0).getFirstChild().getNodeValue();
			
			if(course_element.getElementsByTagName("ExamId").item(0)!=null && course_element.getElementsByTagName("ExamId").item(0).getFirstChild()!=null)
				ExamId = course_element.getElementsByTagName("ExamId").item(0).getFirstChild().getNodeValue();
			
			if(course_element.getElementsByTagName("SemesterId").item(0)!=null && course_element.getElementsByTagName("SemesterId").item(0).getFirstChild()!=null)
				SemesterId = course_element.getElementsByTagName("SemesterId").item(0).getFirstChild().getNodeValue();
			
			if(course_element.getElementsByTagName("BundlePrice").item(0)!=null && course_element.getElementsByTagName("BundlePrice").item(0).getFirstChild()!=null)
				BundlePrice = course_element.getElementsByTagName("BundlePrice").item(0).getFirstChild().getNodeValue();
			
			    // Called once per ExamInfo element. With several elements, each triggers its own
			    // save with that element's four values.
			    FlipickConfig.saveExamDataToPreferences(context,ExamName,ExamId,SemesterId,BundlePrice);
		}
		
		//parse course additional info
		NodeList ND_info_list = oDocCourseList.getElementsByTagName("OtherInfo");
		
		// Reads the same way as the exam loop: nine values per OtherInfo element, each "" when
		// absent, then one save call per element.
		for (int info_count = 0; info_count < ND_info_list.getLength(); info_count++) {
			
			String Orientation = "";  
			String Name = "";  
			String Description = "";
			String IsCircle = "";
			String IsChallenge = "";
			String TestMasterId = "";
			String IsTestAttempted = "";
			String ChallengePapersetId=""; 
			String QuickChallengeCourseId = "";
			Element element_info = (Element) ND_info_list.item(info_count);
			
			
			if(element_info.getElementsByTagName("Orientation").item(0)!=null && element_info.getElementsByTagName("Orientation").item(0).getFirstChild()!=null)
				Orientation = element_info.getElementsByTagName("Orientation").item(0).getFirstChild().getNodeValue();
			
			if(element_info.getElementsByTagName("Name").item(0)!=null && element_info.getElementsByTagName("Name").item(0).getFirstChild()!=null)
				Name = element_info.getElementsByTagName("Name").item(0).getFirstChild().getNodeValue();
			
			if(element_info.getElementsByTagName("Description").item(0)!=null && element_info.getElementsByTagName("Description").item(0).getFirstChild()!=null)
				Description = element_info.getElementsByTagName("Description").item(0).getFirstChild().getNodeValue();
			
			if(element_info.getElementsByTagName("IsCircle").item(0)!=null && element_info.getElementsByTagName("IsCircle").item(0).getFirstChild()!=null)
				IsCircle = element_info.getElementsByTagName("IsCircle").item(0).getFirstChild().getNodeValue();
			
			if(element_info.getElementsByTagName("IsChallenge").item(0)!=null && element_info.getElementsByTagName("IsChallenge").item(0).getFirstChild()!=null)
				IsChallenge = element_info.getElementsByTagName("IsChallenge").item(0).getFirstChild().getNodeValue();
			
			if(element_info.getElementsByTagName("TestMasterId").item(0)!=null && element_info.getElementsByTagName("TestMasterId").item(0).getFirstChild()!=null)
				TestMasterId = element_info.getElementsByTagName("TestMasterId").item(0).getFirstChild().getNodeValue();
			
			if(element_info.getElementsByTagName("IsTestAttempted").item(0)!=null && element_info.getElementsByTagName("IsTestAttempted").item(0).getFirstChild()!=null)
				IsTestAttempted = element_info.getElementsByTagName("IsTestAttempted").item(0).getFirstChild().getNodeValue();
			
			if(element_info.getElementsByTagName("ChallengePapersetId").item(0)!=null && element_info.getElementsByTagName("ChallengePapersetId").item(0).getFirstChild()!=null)
				ChallengePapersetId = element_info.getElementsByTagName("ChallengePapersetId").item(0).getFirstChild().getNodeValue();
						
			if(element_info.getElementsByTagName("QuickChallengeCourseId").item(0)!=null && element_info.getElementsByTagName("QuickChallengeCourseId").item(0).getFirstChild()!=null)
				QuickChallengeCourseId = element_info.getElementsByTagName("QuickChallengeCourseId").item(0).getFirstChild().getNodeValue();
			
			// The nine values are passed positionally, so their order here must match the
			// parameter order of saveOtherInfoToPreferences.
			FlipickConfig.saveOtherInfoToPreferences(context,Orientation,Name,Description,IsCircle,IsChallenge,TestMasterId,IsTestAttempted,ChallengePapersetId,QuickChallengeCourseId);
		}
		
		//call to parse and update the lrf info into preferences
				UpdateLRFInfoToPreferences(context, oDocCourseList);

	}
	
	
	
	/**
	 * Saves the URL, Id, UserName and Password children of each LRSInfo element into preferences,
	 * one call per element. Absent or empty children are passed as "".
	 */
	public void UpdateLRFInfoToPreferences(Context context,
			Document oDocCourseList) {

		NodeList NDList = oDocCourseList.getElementsByTagName("LRSInfo");

		for (int count = 0; count < NDList.getLength(); count++) {
			
			String LRS_URL = "";
			String LRS_ID = "";
			String LRS_Username = "";
			String LRS_Password = "";
			Element lrsinfo_element = (Element) NDList.item(count);
			
			if(lrsinfo_element.getElementsByTagName("URL").item(0)!=null && lrsinfo_element.getElementsByTagName("URL").item(0).getFirstChild()!=null)
				LRS_URL = lrsinfo_element.getElementsByTagName("URL").item(0).getFirstChild().getNodeValue();
			
			if(lrsinfo_element.getElementsByTagName("Id").item(0)!=null && lrsinfo_element.getElementsByTagName("Id").item(0).getFirstChild()!=null)
				LRS_ID = lrsinfo_element.getElementsByTagName("Id").item(0).getFirstChild().getNodeValue();
			
			if(lrsinfo_element.getElementsByTagName("UserName").item(0)!=null && lrsinfo_element.getElementsByTagName("UserName").item(0).getFirstChild()!=null)
				LRS_Username = lrsinfo_element.getElementsByTagName("UserName").item(0).getFirstChild().getNodeValue();
			
			if(lrsinfo_element.getElementsByTagName("Password").item(0)!=null && lrsinfo_element.getElementsByTagName("Password").item(0).getFirstChild()!=null)
			LRS_Password = lrsinfo_element.getElementsByTagName("Password").item(0).getFirstChild().getNodeValue();
			
			    // The arguments are passed positionally in URL, id, user name, password order.
			    FlipickConfig.saveLRSInfoToPreferences(context,LRS_URL,LRS_ID,LRS_Username,LRS_Password);
		}

	}
	
	/**
	 * Builds one Course per StudentCourse element, starting from field defaults and overwriting
	 * each field whose tag has text. It derives the language code, dashboard flag and
	 * expiration-based disable flag, then merges download and reading state from the matching
	 * entry in old_courses. A course is added to the result only when its type passes
	 * isCourseTypeValid, so the result can be shorter than the element count.
	 */
	public List<Course> parseCourseList(Context ocontext,Document oDocCourseList, List<Course> old_courses) {
		List<Course> courses = new ArrayList<Course>();
		// Collects all StudentCourse descendants in document order. The output list keeps that
		// order for the courses that are kept.
		NodeList NDList = oDocCourseList.getElementsByTagName("StudentCourse");
		for (int count = 0; count < NDList.getLength(); count++) {
			Element course_element = (Element) NDList.item(count);
			// Every field starts at its initializer, so a tag that is missing or empty leaves the
			// default in place, for example book_type stays "EPUB".
			Course course = new Course();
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
			// Stored as the raw text. getNEETCourseDataFromServer later compares it
			// case-insensitively with "true".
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

			// BookUrl becomes epub_url, the address downloadEpubsdcardDashboard fetches when the
			// book is not on the sd card.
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

			// The ePub modified date is the value compared against the stored course to decide
			// whether a content update is present.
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
			// Trimmed so that surrounding whitespace in the XML cannot break later
			// equalsIgnoreCase("Y") and ("B") checks.
			if (course_element.getElementsByTagName("LocalContentFromSDCard")
					.item(0) != null
					&& course_element.getElementsByTagName("LocalContentFromSDCard")
					.item(0).getFirstChild() != null) {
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
	
			  // Orientation and SwipeEnabled are trimmed like the sd card flag. CourseType, ZipURL
			  // and the other text values are stored as read.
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
			
			// Uses the CourseBatchId text when present. Otherwise the batch id falls back to the
			// CourseId text.
			if (course_element.getElementsByTagName("CourseBatchId")
					.item(0) != null
					&& course_element.getElementsByTagName("CourseBatchId").item(0)
					.getFirstChild() != null) {
				course.setCourse_batch_id
						(course_element.getElementsByTagName("CourseBatchId").item(0)
								.getFirstChild().getNodeValue());
			} else {
				// This fallback dereferences the CourseId element and its first child without a
				// guard. A StudentCourse with no batch id must therefore carry a non-empty
				// CourseId, or the parse throws.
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
				
				
				// Stores the LRSCompletion text as given. Without the tag, the field keeps "None",
				// the marker parseCourseCompletion uses to skip a course.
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
			
			
			// Set explicitly to "N" when absent, matching the field default.
			if (course_element.getElementsByTagName("IsPartialPurchase")
					.item(0) != null
					&& course_element.getElementsByTagName("IsPartialPurchase")
					.item(0).getFirstChild() != null) {
				course.setIs_partial_purchase((course_element
						.getElementsByTagName("IsPartialPurchase").item(0)
						.getFirstChild().getNodeValue()));
			} else {
				course.setIs_partial_purchase("N");
			}
			
			// When preferences hold a non-empty LRS URL, completion starts at "0 %". A matching
			// stored course overwrites this below with its saved completion.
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
				
				// Any value equal to "English" in any case gives "en"; any other text, for example
				// "French", gives "ar". A missing Language tag also gives "en".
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
				
				 // A Dashboard tag with text stores the trimmed text. An empty tag gives "Y", and
				 // the outer else gives "Y" when the tag is absent.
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
			 
			// Formats the device time in the default locale and zone as "M/d/yyyy, hh:mm:ss a".
			// The date part has no leading zeros at this point.
			DateFormat df = new SimpleDateFormat("M/d/yyyy, hh:mm:ss a");
			String CurrentDateTime=df.format(Calendar.getInstance().getTime());
			
			// Splitting on "," keeps the date before the comma. The time part is taken but not
			// compared.
			String CurrentDate=CurrentDateTime.split(",")[0].trim();
			String CurrentTime=CurrentDateTime.split(",")[1].trim();
			
			
			// A null or empty expiration leaves course_disable at its default "N". A non-empty
			// value must contain whitespace between date and time, or index [1] below throws.
			if(course.getCourse_expiration_date()!=null && !course.getCourse_expiration_date().equalsIgnoreCase("")){
			
			String ExpirationDateTime=course.getCourse_expiration_date();
				
				String ExpirationDate=ExpirationDateTime.split("\\s+")[0].trim();
				String ExpirationTime=ExpirationDateTime.split("\\s+")[1].trim();
				
				
				// The date is read as month/day/year, so a value in day-first order would be
				// parsed with day and month swapped.
				String course_month=ExpirationDate.split("/")[0].trim();
				String course_date=ExpirationDate.split("/")[1].trim();
				String course_year=ExpirationDate.split("/")[2].trim();
				
				String Current_month=CurrentDate.split("/")[0].trim();
				String Current_date=CurrentDate.split("/")[1].trim();
				String Current_year=CurrentDate.split("/")[2].trim();
			  
				
				// Single-digit month and day parts get a leading zero, so a month of 3 becomes
				// "03". Both strings then match the MM/dd/yyyy pattern parsed below.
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
				
				// Both dates parse to midnight in the default time zone, so only the calendar day
				// is compared. If either string fails to parse, the trace is printed, the Date
				// stays null and the comparisons below throw.
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");        	        
		        Date Current_datechk = null;
				try {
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
		        
				// Exactly one of the three checks holds. On the expiration day itself and on later
				// days the course stays enabled with "N". Only once that day has passed does it
				// get "Y".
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
			
			
			
			// Marks an update when any old course with the same id, ignoring case, has a different
			// ePub modified date. The loop does not stop at the first match, so among duplicate
			// ids any mismatch sets the flag.
			boolean is_modify = false;
			if (old_courses == null) {
				is_modify = false;
			} else {
				for (Course old_course : old_courses) {
					if (old_course.getCourse_id().equalsIgnoreCase(course.getCourse_id())) {
						if (!old_course.getE_pub_modified_date().equalsIgnoreCase(
								course.getE_pub_modified_date()))
							is_modify = true;
					}
				}
			}
			// The reading position resets here. It is restored below only when no update is
			// present.
			course.setCurrent_page_no("0,0,0");
			// Finds the first stored course with this id. Its values carry local-only state into
			// the parsed course.
			Course temp_course = null;
			if (old_courses != null) {
				for (Course refcourse : old_courses) {
					if (course.getCourse_id().equalsIgnoreCase(
							refcourse.getCourse_id())) {
						temp_course = refcourse;
						break;
					}
				}
			}
			// Download flag, book type, preprocess flag and completion come from the stored
			// course. This replaces the server defaults and the "0 %" set from the LRS URL above.
			if (temp_course != null) {
				course.setHas_book_downloaded(temp_course
						.getHas_book_downloaded());
				course.setBook_type(temp_course.getBook_type());
				course.setHasPreProcess(temp_course.getHasPreProcess());
				course.setCourse_completion(temp_course.getCourse_completion());
			}
			// With new content, the page resets to "0,0,0" and the server's created dates stand.
			// Without new content, the stored position is kept, and created_date and
			// e_pub_created_date take the stored course's modified dates.
			if (is_modify) {
				course.setIs_update_present("true");
			} else {
				course.setIs_update_present("false");
				if (temp_course != null) {
					course.setCurrent_page_no(temp_course.getCurrent_page_no());
					course.setCreated_date(temp_course.getModified_date());
					course.setE_pub_created_date(temp_course.getE_pub_modified_date());
				}
			}
			
			// A course is kept only when isCourseTypeValid accepts its type. The type starts from
			// a non-null default, so it is non-null here unless set otherwise.
			if(course.getCourse_type()!=null){
				
				if(FlipickConfig.isCourseTypeValid(course.getCourse_type())){
					
					courses.add(course);
					
				}
				
			}
			
			
		}
		// Dropped courses leave no trace. Callers see only the accepted courses, in document
		// order.
		return courses;
	}



	// Delete all the courses.
	public void deleteTable(Context ocontext) {
		// A null where clause removes every row from the course table. The table and its schema
		// stay in place.
		DatabaseInterface dbInterface = new DatabaseInterface(ocontext);
		SQLiteDatabase database = dbInterface.getWritableDatabase();
		database.delete(TABLE_NAME, null, null);
		database.close();
	}
	
	/**
	 * Sets the assessments flag to "N" for one course. updateCourseInDB never writes this column,
	 * so the value survives later course updates.
	 */
	public void UpdateEntryintoDB(Context ocontext, String CourseID) {
		DatabaseInterface dbInterface = new DatabaseInterface(ocontext);
		SQLiteDatabase database = dbInterface.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ASSESMENTS_PRESENT,"N");
		String where = KEY_COURSE_ID + " = ?";
		// SQLite applies the INTEGER column's numeric affinity to the bound text, so "42" matches
		// id 42. A null CourseID becomes the text "null" through String.valueOf and matches no
		// row.
		String[] whereArgs = { String.valueOf(CourseID) };
		database.update(TABLE_NAME, values, where, whereArgs);
		database.close();
	}
	
	
	/**
	 * Marks the dashboard of one course as downloaded with "Y". If no row has that id, nothing is
	 * written and no row is created.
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
	 * Writes the given sd card flag text to one row unchanged. Callers should pass a value such as
	 * "Y", "N" or "B", the values the content code understands.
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
		// Stores downloadingStatus for one course. rollbackDownloadingStatus later clears "Y" and
		// "U" values in bulk.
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
	 * Writes Value to the disable column of one row. CheckExpirationSingleCourse calls this once
	 * per dated course with "Y" or "N".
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
	
	/**
	 * Inserts each course as a new row after making sure its folder under the content root exists
	 * and its thumbnail png is present. Courses whose id is already stored are not inserted, since
	 * SQLiteDatabase.insert fails on the primary key. The thumbnail download still runs for them
	 * before the insert.
	 */
	public void updateCoursesIntoDB(Context ctx , User user,List<Course> InCourseList) throws Throwable{

    	DatabaseInterface dbinterface = new DatabaseInterface(ctx);
	    SQLiteDatabase db_cont = dbinterface.getWritableDatabase();    	    	
	    Iterator<Course> InCourse = InCourseList.iterator();	
	    
	    try {
	    // One ContentValues object is reused across iterations. Every column key is put again for
	    // each course, so no value carries over from the previous course.
	    ContentValues cont_values = new ContentValues(); 
	    
	    while (InCourse.hasNext()) 
	    {
    		// Stays true only if the course folder already existed. A newly created folder is
    		// taken to mean the thumbnail has not been fetched yet.
    		Boolean is_Course_Thumbnail_Downloaded = true;
    		
    		Course _inCourse = InCourse.next();
    		File f = new File(FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.getCourse_id());    		
	    	if(!f.exists()){ 
	    		is_Course_Thumbnail_Downloaded = false;
	    		new File(FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.getCourse_id()).mkdirs();
	    	}		    		    		
    		
    		if(_inCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") && FlipickConfig.isSdcard)
    		{    			
	    		File book_file = new File(FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.getCourse_id());
	    		if(!book_file.exists())
	    		{
	    			is_Course_Thumbnail_Downloaded = false;	 
	    			new File(FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.getCourse_id()).mkdirs();	    			
	    		}
    		}	

    		
    		// For sd card courses, the thumbnail is downloaded only when the folder was new or an
    		// update is present. There is no second attempt afterwards.
    		if(FlipickConfig.isSdcard && _inCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
	    	{    		
    		
    		if(!is_Course_Thumbnail_Downloaded || _inCourse.is_update_present.equalsIgnoreCase("true"))
    		{
    			
    			FlipickIO.DownloadWithProgressively(_inCourse.getCourse_thumb_url()
    					,FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.course_id+"/"+_inCourse.getCourse_id()+".png", _inCourse.getCourse_name() );
    		}	
	    	}
    		else
    		{
    			
	    		
	    		// For other courses, the same first download runs, then a second attempt follows
	    		// when <root>/Courses/<id>/<id>.png still does not exist.
	    		if(!is_Course_Thumbnail_Downloaded || _inCourse.is_update_present.equalsIgnoreCase("true"))
	    		{
	    			
	    			FlipickIO.DownloadWithProgressively(_inCourse.getCourse_thumb_url(),
	    			FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.course_id+"/"+_inCourse.getCourse_id()+".png",_inCourse.getCourse_name());
	    		}
	
		    	 	// download again if the thumbnail is still missing
		    	 	File thumb_file = new File(FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.course_id+"/"+_inCourse.getCourse_id()+".png");
		    	 	if(!thumb_file.exists())
		    	 	{
		    	 		FlipickIO.DownloadWithProgressively(_inCourse.getCourse_thumb_url(),
		    			 FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.course_id+"/"+_inCourse.getCourse_id()+".png",_inCourse.getCourse_name());
		    	 	}    				    			    		
    		}	
    		
    		 
    		// Every column is written, including nulls. A field the course never set is stored as
    		// NULL, unlike updateCourseInDB, which skips nulls.
    		cont_values.put(KEY_COURSE_ID, _inCourse.getCourse_id());
    		cont_values.put(KEY_COURSE_NAME, _inCourse.getCourse_name());
    		cont_values.put(KEY_COURSE_THUMB_URL, _inCourse.getCourse_thumb_url());
    		
    		cont_values.put(KEY_IS_COURSE_PURCHASED, _inCourse.getIs_course_purchased());
    		cont_values.put(KEY_PURCHASE_ID, _inCourse.getPurchase_id());
    		cont_values.put(KEY_PURHCASE_DATE, _inCourse.getPurhcase_date());
    		cont_values.put(KEY_IS_COURSE_PURCHASED_FROM_STORE, _inCourse.getIs_course_purchased_from_store());
    		
    		cont_values.put(KEY_PRICE_FOR_LIMITED, _inCourse.getPrice_for_limited());
    		cont_values.put(KEY_PRICE_FOR_UNLIMITED, _inCourse.getPrice_for_unlimited());
    		cont_values.put(KEY_EPUB_URL,_inCourse.getEpub_url());
    		cont_values.put(KEY_HAS_BOOK_DOWNLOADED, _inCourse.getHas_book_downloaded());
    		cont_values.put(KEY_COURSE_LEVEL, _inCourse.getCourse_level());
    		cont_values.put(KEY_IN_APP_PURCHASE_NAME,_inCourse.getIn_app_purchase_name());
    		
    		cont_values.put(KEY_PARENT_VIEW_PAGE_URL,_inCourse.getParent_view_page_URL());
    		cont_values.put(KEY_CURRENT_PAGE_NO, _inCourse.getCurrent_page_no());
    		cont_values.put(KEY_CREATED_DATE, _inCourse.getCreated_date());
    		cont_values.put(KEY_MODIFIED_DATE, _inCourse.getModified_date());
    		
    		cont_values.put(KEY_THUMBNAIL_CREATED_DATE, _inCourse.getThumbnail_created_date());
    		cont_values.put(KEY_THUMBNAIL_MODIFIED_DATE, _inCourse.getThumbnail_modified_date());
    		
    		cont_values.put(KEY_E_PUB_CREATED_DATE, _inCourse.getE_pub_created_date());
    		cont_values.put(KEY_E_PUB_MODIFIED_DATE, _inCourse.getE_pub_modified_date());
    		cont_values.put(KEY_IS_UPDATE_PRESENT,_inCourse.getIs_update_present());
    		
    		cont_values.put(KEY_IS_CONTENT_FROM_SDCARD,_inCourse.getLocalContentFromSDCard());
    		cont_values.put(KEY_ASSESMENTS_PRESENT, _inCourse.getIs_assesmentspresent());
        	
    		cont_values.put(KEY_BOOK_TYPE, _inCourse.getBook_type());
    		
    		cont_values.put(KEY_COURSE_EXPIRATION_DATE, _inCourse.getCourse_expiration_date());
    		cont_values.put(KEY_COURSE_DISABLE, _inCourse.getCourse_disable());
          	cont_values.put(KEY_IS_DASHBOARD, _inCourse.getIs_dashboard());
        	cont_values.put(KEY_HAS_BOOK_MATHJAX, _inCourse.getHas_book_mathJax());
        	cont_values.put(KEY_LANGUAGE_CODE, _inCourse.getLanguage_code());
        	
        	cont_values.put(KEY_LRS_COMPLETION, _inCourse.getLrs_completion());
        	
        	cont_values.put(KEY_CONTENT_ORIENTATION, _inCourse.getContent_orientation());
        	cont_values.put(KEY_SWIPE_ENABLE, _inCourse.getSwipe_enable());
        	cont_values.put(KEY_COURSE_TYPE, _inCourse.getCourse_type());
        	cont_values.put(KEY_ZIPURL, _inCourse.getZipurl());
        	cont_values.put(KEY_COURSE_COMPLETION, _inCourse.course_completion);
        	cont_values.put(KEY_PREVIOUS_TOPIC_COMPLETION, _inCourse.previous_topic_completion);
        	cont_values.put(KEY_TOTAL_SLIDE_COUNT, _inCourse.total_slide_count);
        	cont_values.put(KEY_IS_PARTIAL_PURCHASE, _inCourse.is_partial_purchase);
        	cont_values.put(KEY_IS_DASHBOARD_DOWNLOADED, _inCourse.is_dashboard_downloaded);
        	cont_values.put(KEY_HAS_DOWNLOADING, _inCourse.HasDownloading);
        	cont_values.put(KEY_HAS_PREPROCESS, _inCourse.HasPreProcess);
        	
    		cont_values.put(KEY_COURSE_BATCH_ID, _inCourse.course_batch_id);
        	
    		// A failed insert, such as a duplicate id, returns -1 and the loop moves on. A
    		// download that throws ends the loop, and rows inserted before it remain.
    		db_cont.insert(TABLE_NAME, null, cont_values); 
    		
    	}
	    } finally {
    	// The finally block closes the database whether the loop finishes or a download or insert
    	// throws.
    	db_cont.close();
	    }
		
	}	
		

	
	/**
	 * Refreshes one stored row from OfCourse after re-downloading its thumbnail. Only non-null
	 * fields are written, so a null field keeps the value already in the row. The row is matched
	 * by course id, and a course with no row is not inserted.
	 */
	public void updateCourseInDB(Context ctx , Course OfCourse){


    	DatabaseInterface dbinterface = new DatabaseInterface(ctx);
    	SQLiteDatabase db_cont = dbinterface.getWritableDatabase();
	    
	    ContentValues cont_values = new ContentValues();    	
	    
    	Course _inCourse = OfCourse;
    	
    	File f = new File(FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.getCourse_id());
    	// The course folder is created before the download so the png path under it exists.
    	if(!f.exists()){ 
    		new File(FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.getCourse_id()).mkdirs();
    	}	    	
    	
    	try
        {
            // The download runs whenever a thumbnail URL is set, even when the png already exists.
            if (_inCourse.getCourse_thumb_url() != null && !_inCourse.getCourse_thumb_url().isEmpty()){
                
            	FlipickIO.DownloadWithProgressively(_inCourse.getCourse_thumb_url(),
            			FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.course_id+"/"+_inCourse.getCourse_id()+".png",_inCourse.getCourse_name());
                
            }
        }
        catch (Exception e)
        {
        	// A failed thumbnail download is only printed. The database update below still runs.
        	e.printStackTrace();
        }    		    	    
    	
 		
		// Each put is guarded, so a partially filled Course only overwrites the columns it
		// actually carries. The assessments flag is never written here.
		if(_inCourse.getCourse_id() != null) 
		cont_values.put(KEY_COURSE_ID, _inCourse.getCourse_id());		
		if(_inCourse.getCourse_name() != null)
		cont_values.put(KEY_COURSE_NAME, _inCourse.getCourse_name());
		
		if(_inCourse.getCourse_thumb_url() != null)
			cont_values.put(KEY_COURSE_THUMB_URL, _inCourse.getCourse_thumb_url());
		if(_inCourse.getIs_course_purchased() != null)
		cont_values.put(KEY_IS_COURSE_PURCHASED, _inCourse.getIs_course_purchased());
		if(_inCourse.getPurchase_id() != null)
		cont_values.put(KEY_PURCHASE_ID, _inCourse.getPurchase_id());
		if(_inCourse.getPurhcase_date() != null)
    	cont_values.put(KEY_PURHCASE_DATE, _inCourse.getPurhcase_date());
		if(_inCourse.getIs_course_purchased_from_store() != null)
    	cont_values.put(KEY_IS_COURSE_PURCHASED_FROM_STORE, _inCourse.getIs_course_purchased_from_store());		 
		 
		if(_inCourse.getPrice_for_limited() != null)
		cont_values.put(KEY_PRICE_FOR_LIMITED, _inCourse.getPrice_for_limited());
		if(_inCourse.getPrice_for_unlimited() != null)
		cont_values.put(KEY_PRICE_FOR_UNLIMITED, _inCourse.getPrice_for_unlimited());
		if(_inCourse.getEpub_url() != null)
		cont_values.put(KEY_EPUB_URL,_inCourse.getEpub_url());
		if(_inCourse.getHas_book_downloaded() != null)
		cont_values.put(KEY_HAS_BOOK_DOWNLOADED, _inCourse.getHas_book_downloaded());
		if(_inCourse.getCourse_level() != null)
		cont_values.put(KEY_COURSE_LEVEL, _inCourse.getCourse_level());
		if(_inCourse.getIn_app_purchase_name() != null)
		cont_values.put(KEY_IN_APP_PURCHASE_NAME,_inCourse.getIn_app_purchase_name());		
 
		if(_inCourse.getParent_view_page_URL() != null)
		cont_values.put(KEY_PARENT_VIEW_PAGE_URL,_inCourse.getParent_view_page_URL());
		if(_inCourse.getCurrent_page_no() != null)
		cont_values.put(KEY_CURRENT_PAGE_NO, _inCourse.getCurrent_page_no());
		if(_inCourse.getCreated_date() != null)
		cont_values.put(KEY_CREATED_DATE, _inCourse.getCreated_date());
		if(_inCourse.getModified_date() != null)
		cont_values.put(KEY_MODIFIED_DATE, _inCourse.getModified_date());		
		
		if(_inCourse.getThumbnail_created_date() != null)
		cont_values.put(KEY_THUMBNAIL_CREATED_DATE, _inCourse.getThumbnail_created_date());
		if(_inCourse.getThumbnail_modified_date() != null)
		cont_values.put(KEY_THUMBNAIL_MODIFIED_DATE, _inCourse.getThumbnail_modified_date());		
		
		if(_inCourse.getE_pub_created_date() != null)
		cont_values.put(KEY_E_PUB_CREATED_DATE, _inCourse.getE_pub_created_date());
		if(_inCourse.getE_pub_modified_date() != null)
		cont_values.put(KEY_E_PUB_MODIFIED_DATE, _inCourse.getE_pub_modified_date());
		if(_inCourse.getIs_update_present() != null)
		cont_values.put(KEY_IS_UPDATE_PRESENT,_inCourse.getIs_update_present());
		
		if(_inCourse.getLocalContentFromSDCard() != null)
		cont_values.put(KEY_IS_CONTENT_FROM_SDCARD,_inCourse.getLocalContentFromSDCard());
		if(_inCourse.getBook_type() != null)
		cont_values.put(KEY_BOOK_TYPE, _inCourse.getBook_type());		
		
		if(_inCourse.getCourse_expiration_date() != null)
		cont_values.put(KEY_COURSE_EXPIRATION_DATE,_inCourse.getCourse_expiration_date());
		if(_inCourse.getCourse_disable() != null)
		cont_values.put(KEY_COURSE_DISABLE, _inCourse.getCourse_disable());		
		if(_inCourse.getIs_dashboard() != null)
		cont_values.put(KEY_IS_DASHBOARD, _inCourse.getIs_dashboard());		
		if(_inCourse.getHas_book_mathJax() != null)
		cont_values.put(KEY_HAS_BOOK_MATHJAX, _inCourse.getHas_book_mathJax());		
		if(_inCourse.getLanguage_code() != null)
		cont_values.put(KEY_LANGUAGE_CODE, _inCourse.getLanguage_code());		
				
		if(_inCourse.getLrs_completion() != null)
		cont_values.put(KEY_LRS_COMPLETION, _inCourse.getLrs_completion());
		
		if(_inCourse.getContent_orientation() != null)
		cont_values.put(KEY_CONTENT_ORIENTATION, _inCourse.getContent_orientation());
		
		if(_inCourse.getSwipe_enable() != null)
		cont_values.put(KEY_SWIPE_ENABLE, _inCourse.getSwipe_enable());
		
		if(_inCourse.getCourse_type() != null)
		cont_values.put(KEY_COURSE_TYPE, _inCourse.getCourse_type());
		
		if(_inCourse.getZipurl() != null)
		cont_values.put(KEY_ZIPURL, _inCourse.getZipurl());
		
		if(_inCourse.getCourse_completion() != null)
		cont_values.put(KEY_COURSE_COMPLETION, _inCourse.course_completion);
		
		if(_inCourse.getPrevious_topic_completion() != null)
		cont_values.put(KEY_PREVIOUS_TOPIC_COMPLETION, _inCourse.previous_topic_completion);
		
		if(_inCourse.getTotal_slide_count() != null)
		cont_values.put(KEY_TOTAL_SLIDE_COUNT, _inCourse.total_slide_count);
		
		if(_inCourse.getCourse_batch_id() != null)
		cont_values.put(KEY_COURSE_BATCH_ID, _inCourse.course_batch_id);
		
		if(_inCourse.getIs_partial_purchase() != null)
		cont_values.put(KEY_IS_PARTIAL_PURCHASE, _inCourse.is_partial_purchase);
		if(_inCourse.getIs_dashboard_downloaded() != null)
		cont_values.put(KEY_IS_DASHBOARD_DOWNLOADED, _inCourse.is_dashboard_downloaded);
		if(_inCourse.getHasDownloading() != null)
			cont_values.put(KEY_HAS_DOWNLOADING, _inCourse.HasDownloading);
		if(_inCourse.getHasPreProcess() != null)
			cont_values.put(KEY_HAS_PREPROCESS, _inCourse.HasPreProcess);
		
		// If OfCourse has a null id, String.valueOf turns it into the text "null", which matches
		// no row.
		db_cont.update(TABLE_NAME, cont_values, KEY_COURSE_ID+" = ?", new String[]{String.valueOf(_inCourse.getCourse_id())});
    	db_cont.close();
	}	



	
	
	/**
	 * Get the particular course details from database
	 * 
	 * @param context
	 * @param courseID
	 * 
	 * @return Course object
	 */
	public Course getCourseFromDB(Context context,String courseID){
		
		// Returned even when no row matches. Its fields then keep their defaults and course_id
		// stays null, so callers cannot tell "not found" from the default state without checking
		// the id.
		Course course = new Course();
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getReadableDatabase();
		
		String selectQuery = "SELECT  * FROM " + Course.TABLE_NAME +" WHERE "+KEY_COURSE_ID+" =?";
		// A null courseID binds as the text "null" and matches nothing.
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(courseID)});

		if (cursor.moveToFirst()) {
			do {
				// The INTEGER id is read with getInt and turned back into a decimal string such as
				// "42".
				course.setCourse_id(new StringBuilder().append(cursor.getInt(cursor.getColumnIndex(Course.KEY_COURSE_ID))).toString());
				// NULL columns are copied as null and replace the field defaults, for example a
				// row without an expiration value gives a null expiration date.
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
		
		// Cursor and database are closed after the single pass over the cursor.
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
		
		// Reads every row, or the rows of one course level, into new Course objects. Unlike
		// getCourseFromDB, it does not read the parent view page URL or the assessments flag, so
		// those keep their model defaults in the returned objects.
		List<Course> courses= new ArrayList<Course>();
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getReadableDatabase();
		String selectQuery = null;
		String[] selectionArgs = null;
		// A null level returns all rows sorted by course name ascending. A given level filters
		// with an exact match and adds no ORDER BY, so the row order is then up to SQLite.
		if(course_level==null)
		 selectQuery = "SELECT * FROM " + Course.TABLE_NAME + " ORDER BY "+Course.KEY_COURSE_NAME+" ASC";
		else {
		 selectQuery = "SELECT * FROM " + Course.TABLE_NAME + " WHERE "+Course.KEY_COURSE_LEVEL+" =?";
		 selectionArgs = new String[]{course_level};
		}

		// The level is bound as a parameter. selectionArgs stays null for the unfiltered query,
		// which has no placeholders.
		Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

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
		
		// Returns the courses that are enabled and not yet expired, and refreshes their stored
		// disable flags along the way. Like getCoursesFromDB, it does not read the parent view
		// page URL or the assessments flag.
		List<Course> courses= new ArrayList<Course>();
		List<Course> filteredCourses= new ArrayList<Course>();
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getReadableDatabase();
		
		// Only rows whose disable flag is exactly 'N' are read. Rows with 'Y' or NULL are excluded
		// before the date check.
		String selectQuery = "SELECT * FROM " + Course.TABLE_NAME + " WHERE "+KEY_COURSE_DISABLE+" ='N'";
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
		
		// CheckExpirationSingleCourse writes "Y" to rows whose day has passed and leaves them out
		// of the result. A course read here as enabled can therefore be dropped and disabled by
		// this call.
		filteredCourses=CheckExpirationSingleCourse(context, courses);
		
		return filteredCourses;
	}
	
	public String getIn_app_purchase_name() 
	{
		return in_app_purchase_name;
	}

	public void setIn_app_purchase_name(String in_app_purchase_name) 
	{
		this.in_app_purchase_name = in_app_purchase_name;
	}
	
	/**
	 * Returns only the courses whose expiration day is today or later, and writes each course's
	 * disable flag to the database. Courses with a null or empty expiration date get no database
	 * update and are returned, as they never expire. Only the date part is compared, so the time
	 * of day never matters.
	 */
	public List<Course> CheckExpirationSingleCourse(Context context,List<Course> courses)
	{
		// The returned list holds the courses that are still usable, despite the variable name. A
		// course is added only in the equal-day, future-day or no-date cases.
		List<Course>is_courseExpired=new ArrayList<Course>();
		 // The device date is formatted once per call. Every course is compared against the same
		 // day.
		 DateFormat df = new SimpleDateFormat("M/d/yyyy, hh:mm:ss a");
		 String date = df.format(Calendar.getInstance().getTime());
		 String CurrentDateTime=date;
		 String CurrentDate=CurrentDateTime.split(",")[0].trim();
		 String CurrentTime=CurrentDateTime.split(",")[1].trim();
		 
		    for(int i=0;i<courses.size();i++)
		    {							    	
		    	// Same precondition as in parseCourseList: a dated value must split into a date
		    	// and a time on whitespace, with the date in month/day/year order.
		    	if(courses.get(i).getCourse_expiration_date() != null && !courses.get(i).getCourse_expiration_date().equalsIgnoreCase(""))
		    	{
		    		String ExpirationDateTime=courses.get(i).getCourse_expiration_date();
		    		String ExpirationDate=ExpirationDateTime.split("\\s+")[0].trim();
		    		String ExpirationTime=ExpirationDateTime.split("\\s+")[1].trim();
		    		
		    		String course_month=ExpirationDate.split("/")[0].trim();
		    		String course_date=ExpirationDate.split("/")[1].trim();
		    		String course_year=ExpirationDate.split("/")[2].trim();
		    		
		    		String Current_month=CurrentDate.split("/")[0].trim();
		    		String Current_date=CurrentDate.split("/")[1].trim();
		    		String Current_year=CurrentDate.split("/")[2].trim();
		    		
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
		    		// CurrentDate is replaced by its zero-padded form. The next iteration splits
		    		// that padded form again, which yields the same parts, so the reassignment is
		    		// harmless across courses.
		    		CurrentDate=Current_month+"/"+Current_date+"/"+Current_year;
		    		
		    		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
					Date Current_datechk = null;
					
					try {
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
		    			    		
		    		// Each outcome both writes the flag to the database and decides membership in
		    		// the result. A course expiring today stays, is enabled, and is written as
		    		// "N".
		    		if(Expiration_datechk.equals(Current_datechk)){
		    			courses.get(i).UpdateCourseDisableEntryintoDB(context,courses.get(i).getCourse_id(),"N");
			    		is_courseExpired.add(courses.get(i));
		    		}
		    		
					// A passed expiration day writes "Y" and the course is not added to the
					// result.
					if (Expiration_datechk.before(Current_datechk)) {
			    		courses.get(i).UpdateCourseDisableEntryintoDB(context,courses.get(i).getCourse_id(),"Y");
			    	}
					
					if (Expiration_datechk.after(Current_datechk)) {
						courses.get(i).UpdateCourseDisableEntryintoDB(context,courses.get(i).getCourse_id(),"N");
						is_courseExpired.add(courses.get(i));
			    	}
		    	}		    				    	
		    	else
		    		is_courseExpired.add(courses.get(i));
		    }
		return is_courseExpired;
	}
	/**
	 * Resolves the "B" sd card flag in place for each course and returns the same list object. "B"
	 * becomes "Y" when <material root>/Courses/<id> exists and "N" when it does not. "Y" and "N"
	 * stay as they are, and any other value is left untouched.
	 */
	public List<Course> AddsdcardCourses(List<Course> all_courses,Context mContext)
	{
		for(int i=0;i<all_courses.size();i++)
    	{
    		String osdCardCourse = FlipickConfig.CourseMaterialRootPath+"/Courses/"+all_courses.get(i).getCourse_id();
    		File osdCardFolder = new File(osdCardCourse);
    		// For "Y" courses the folder check has no effect. Their flag stays "Y" whether or not
    		// the folder exists.
    		if(all_courses.get(i).getLocalContentFromSDCard().equalsIgnoreCase("Y"))
    		{
    			if(osdCardFolder.exists())
    			{
    				//Do Nothing					
    			}
    		}
    		
    		String osdCardCoursePath = FlipickConfig.CourseMaterialRootPath+"/Courses/"+all_courses.get(i).getCourse_id();
    		File osdCardFolderPath = new File(osdCardCoursePath);
    		// After a "B" is turned into "Y" here, the check below sees "Y" and leaves it. Only an
    		// unresolved "B" can reach the "N" assignment.
    		if(all_courses.get(i).getLocalContentFromSDCard().equalsIgnoreCase("B"))
    		{
    			if(osdCardFolderPath.exists())
    			{
    				all_courses.get(i).setLocalContentFromSDCard("Y");				
    			}
    		}
    		if(all_courses.get(i).getLocalContentFromSDCard().equalsIgnoreCase("B") && !osdCardFolderPath.exists())
    		{
    			all_courses.get(i).setLocalContentFromSDCard("N");
    		}
    		else if(all_courses.get(i).getLocalContentFromSDCard().equalsIgnoreCase("N"))
    		{
    			all_courses.get(i).setLocalContentFromSDCard("N");
    		}
    	}
		// The courses are changed in memory only. Nothing is written to the database here.
		return all_courses;
	}
	
	 public String getCurrent_page_no() {
		return current_page_no;
	}

	public void setCurrent_page_no(String current_page_no) {
		this.current_page_no = current_page_no;
	}
	 

	public String getCreated_date() 
		{
			return created_date;
		}
		public void setCreated_date(String created_date) 
		{
			this.created_date = created_date;
		}
		public String getModified_date()
		{
			return modified_date;
		}
		public void setModified_date(String modified_date)
		{
			this.modified_date = modified_date;
		}
		public String getThumbnail_created_date()
		{
			return thumbnail_created_date;
		}
		public void setThumbnail_created_date(String thumbnail_created_date) 
		{
			this.thumbnail_created_date = thumbnail_created_date;
		}
		public String getThumbnail_modified_date()
		{
			return thumbnail_modified_date;
		}
		public void setThumbnail_modified_date(String thumbnail_modified_date)
		{
			this.thumbnail_modified_date = thumbnail_modified_date;
		}
		public String getE_pub_created_date() 
		{
			return e_pub_created_date;
		}
		public void setE_pub_created_date(String e_pub_created_date)
		{
			this.e_pub_created_date = e_pub_created_date;
		}
		public String getE_pub_modified_date() 
		{
			return e_pub_modified_date;
		}
		public void setE_pub_modified_date(String e_pub_modified_date) 
		{
			this.e_pub_modified_date = e_pub_modified_date;
		}
	
	 public String getIs_update_present() {
		return is_update_present;
	    }
		public void setIs_update_present(String is_update_present) {
			this.is_update_present = is_update_present;
		}
	    /**
	     * Prepares the EPUB of the static oStaticCourse for reading. sd card courses are copied
	     * from the material root into internal storage, and others are downloaded from epub_url
	     * and extracted. The book is then processed through JobInfo and an EPUB3 book type with
	     * orientation is recorded on the course in memory. On success no row is written. On
	     * failure the download flag is persisted as "false" and a new Exception is thrown.
	     */
	    public String downloadEpubsdcardDashboard(Context context)throws Throwable 
		{
			try 
			{
				Course update_course;
				// Runs when the book was never downloaded and no update is pending, or when an
				// update is pending. A downloaded book with no update skips all work and returns
				// "".
				if ((FlipickStaticData.oStaticCourse.getHas_book_downloaded().equalsIgnoreCase("false")&& FlipickStaticData.oStaticCourse.getIs_update_present().equalsIgnoreCase("false"))|| FlipickStaticData.oStaticCourse.getIs_update_present().equalsIgnoreCase("true"))
					{
					// sd card courses ("Y" or "B") proceed without a network. Other courses need a
					// connection, otherwise only ThreadMessage is set.
					if( FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B") || ConnectionDetector.IsInternetAvailable(context)) 
						{
						JobInfo info = new JobInfo(context);
						// The shared static ids are set to this course before any processing. Both
						// CourseID and TestMasterID take the course id.
						FlipickStaticData.CourseID = FlipickStaticData.oStaticCourse.getCourse_id();
						FlipickStaticData.TestMasterID =  FlipickStaticData.oStaticCourse.getCourse_id();
						FlipickStaticData.IsFromSdcard =  FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();
			
						// TempPath is the working folder JobInfo creates for this course.
						// Extraction and every later processing step use it.
						String TempPath = info.CreateEpubFolder( FlipickStaticData.oStaticCourse.getCourse_id());
			
					if( FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B") )
						{
					// Copy the book from the sdcard
					// Create Folder
					if(!(new File(FlipickConfig.ContentRootPath+"/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id()).exists()))
					{
						new File(FlipickConfig.ContentRootPath+"/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id()).mkdir();									
					}
					// Copy file into Internal location
					String sd_card_source_EpubPath = FlipickConfig.CourseMaterialRootPath+"/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id()+"/";
					String internal_TargetEpubPath = FlipickConfig.ContentRootPath+"/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id() + "/EPUB/";
							if (!(new File(internal_TargetEpubPath).exists())) {
					    		new File(internal_TargetEpubPath).mkdir();
					    	}
							// The .epub is copied from the sd card under the name <id>.zip in the
							// internal EPUB folder, and extraction then reads <TempPath>/<id>.zip.
							// The copy target and TempPath must therefore name the same folder for
							// this branch to find the file.
							FlipickIO.CopyFile(sd_card_source_EpubPath +  FlipickStaticData.oStaticCourse.getCourse_id() +".epub",internal_TargetEpubPath +  FlipickStaticData.oStaticCourse.getCourse_id() + ".zip");
							FlipickIO.extractFolderForCourse(context,TempPath + "/" +  FlipickStaticData.oStaticCourse.getCourse_id() + ".zip",TempPath);					
			                       
							    // Assessments are copied only for "Y" courses whose assessments
							    // flag is "Y"; a "B" course skips this. The internal copy of
							    // Assessments.zip is deleted after extraction, and the sd card
							    // original is left as it is.
							    if(FlipickStaticData.oStaticCourse.getIs_assesmentspresent().equalsIgnoreCase("Y") && FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
							    {				
							    	String sd_card_source_assementsPath = FlipickConfig.CourseMaterialRootPath+"/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id()+"/";
						    		String Internal_TargetAssesmentPath = FlipickConfig.ContentRootPath+"/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id() + "/"+"Assessments"+"/";
						    		if(!(new File(Internal_TargetAssesmentPath).exists())){
						    			new File(Internal_TargetAssesmentPath).mkdir();
						    		}			    		
						    		if(new File(sd_card_source_assementsPath +"Assessments.zip").exists() )
						    		{
						    			FlipickIO.CopyFile(sd_card_source_assementsPath +"Assessments.zip",Internal_TargetAssesmentPath +"Assessments.zip");
						    			FlipickIO.extractFolder(Internal_TargetAssesmentPath+"Assessments.zip",Internal_TargetAssesmentPath);
						    			if(new File(Internal_TargetAssesmentPath + "Assessments.zip").exists()){
						    				new File(Internal_TargetAssesmentPath + "Assessments.zip").delete();
						    			}
						    		}	 
							    } 
					
					
					/*****************This is for common folder******************************/
					
					File common_Folder=new File(FlipickConfig.CourseMaterialRootPath+"/Courses/CommonFolder");
					File Common_target_location=new File(FlipickConfig.ContentRootPath+"/Courses/CommonFolder");
					
					// The common folder is handled only when it exists on the sd card. Its dates
					// are recorded on every run, but it is copied only when the internal
					// CommonFolder does not yet exist.
					if(common_Folder.exists())
					{
						FlipickStaticData.progressMessage="Copying Common Folder...";
						
						
						File[] list_sdcardCommonfolder = common_Folder.listFiles();
						for(int count=0;count<list_sdcardCommonfolder.length;count++){
							String FilesdcardCommonname = list_sdcardCommonfolder[count].getName();
							String FilesdcardCommonnamePath = list_sdcardCommonfolder[count].getAbsolutePath();
							
							// For each sd card entry whose name contains "common_", its
							// last-modified day as MM/dd/yyyy is saved in preferences under that
							// file name.
							if(FilesdcardCommonname.contains("common_")){
								File lastModofiedDate = new File(FilesdcardCommonnamePath);
								SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
								Date lastModDate=new Date(lastModofiedDate.lastModified());
								String modifiedDate=sdf.format(lastModDate);
								FlipickConfig.setModifiedDateCommonFolder(context,FilesdcardCommonname, modifiedDate);
							}
						}
						
						// After the first copy, later runs do not copy newer sd card common files,
						// even though their dates are still recorded above.
						if(!(Common_target_location.exists())){
							FlipickIO.copyCommonfolderDirectory(common_Folder, Common_target_location);
							
							File[] list = new File(FlipickConfig.ContentRootPath+"/Courses/CommonFolder").listFiles();
							
							for(int i=0;i<list.length;i++)
							{
								String FileName = list[i].getName();
								String FilePath = list[i].getAbsolutePath();				
								File zip_file_Path=new File(FilePath);
								
								// Each copied "common_" entry is extracted into CommonFolder and
								// then deleted, so only extracted content remains internally.
								if(FileName.contains("common_")){
									String Extraction_path = FlipickConfig.ContentRootPath+"/Courses/CommonFolder";
									FlipickIO.extractFolder(FilePath, Extraction_path);
									zip_file_Path.delete();	
								}			
							}		
						}		
					}
				}		
				else		
				{		
					/***** Download Book from Server*****/		
					File EPUBTempDirectory = new File(TempPath);
					// Server download path: TempPath is created with its parents if needed, and
					// the book is saved as <id>.zip inside it and extracted in place.
					if(!(EPUBTempDirectory.exists())){
						EPUBTempDirectory.mkdirs();
					}		
					String epubURL= FlipickStaticData.oStaticCourse.getEpub_url();			
					// Each whitespace run becomes %20, so "my book.epub" becomes "my%20book.epub"
					// and "a  b" becomes "a%20b". A null epub_url throws here.
					epubURL=epubURL.replaceAll("\\s+", "%20");		
					FlipickIO.DownloadAndSaveFileForCourse(
							context, 
							epubURL,
							TempPath + "/"+ FlipickStaticData.oStaticCourse.getCourse_id() + ".zip",
							"");				
				
					// Extract EPUB					
					FlipickIO.extractFolderForCourse(context,TempPath + "/"+ FlipickStaticData.oStaticCourse.getCourse_id() + ".zip",TempPath);		
				}
				
				// The encryption marker is looked up as encrypt.txt in the internal EPUB/OPS
				// folder for sd card content, or in TempPath/OPS otherwise. encryption.txt in
				// TempPath/OPS is checked in both cases.
				File file = new File("");
				if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")) )						
					file = new File(FlipickConfig.ContentRootPath+"/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id() +"/EPUB/OPS/encrypt.txt");
			    	else						
					file = new File(TempPath + "/OPS/encrypt.txt");					
				
					if(file.exists() ||new File(TempPath + "/OPS/encryption.txt").exists())
						info.IsEpubEncrypted = true;				
					// IsEpubEncrypted is set before CreateJobInfoXML is called. The job document
					// returned here is passed to UpdateJobInfoXmlWithOrientation later.
					Document oXMLJobInfoDoc = info.CreateJobInfoXML(TempPath,FlipickStaticData.oStaticCourse);
					// Casting context to Activity requires this method to be called with an
					// Activity context, or the cast throws.
					Display display = ((Activity) context).getWindowManager().getDefaultDisplay();					
					DisplayMetrics metrics=new DisplayMetrics();
					display.getMetrics(metrics);					
					@SuppressWarnings("unused")
					int densityDpi =((Activity) context).getResources().getDisplayMetrics().densityDpi;				
				// EPUB3 books get the page script, scaling of XHTML pages, SVG decryption and the
				// orientation from the static Orientation field. Other books get the page script
				// copied and then RemoveJSScriptFile applied.
				if(info.BookType.equals("EPUB3"))
				{						
						if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")) )
						{	
							String Path=FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/EPUB";
							FlipickIO.CopyScriptFiles("PageScript.js",context, Path+ "/OPS/script/");
							info.ApplyScalingToXHTMLPages(context, Path);
							info.DecryptSvg(context, TempPath);		
							String Orientation=FlipickStaticData.Orientation;		
							FlipickConfig.DeviceOrientation(context, Orientation);							
						}							
						else{							
							FlipickIO.CopyScriptFiles("PageScript.js",context, TempPath + "/OPS/script/");							
							info.ApplyScalingToXHTMLPages(context, TempPath);							
							info.DecryptSvg(context, TempPath);	
							String Orientation=FlipickStaticData.Orientation;							
							FlipickConfig.DeviceOrientation(context, Orientation);						
						}				
					}							
					else 
					{	
						
						if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")) )						
						{	
							String Path=FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/EPUB";
							FlipickIO.CopyScriptFiles("PageScript.js",context, Path+ "/OPS/script/");
							info.RemoveJSScriptFile(context, Path);							
						}							
						else{							
							FlipickIO.CopyScriptFiles("PageScript.js",context, TempPath + "/OPS/script/");							
							info.RemoveJSScriptFile(context, TempPath);							
						}					
					}							
					// FindAndReplaceHTMLText runs only for sd card content when the global sd card
					// flag is set.
					if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")) )						
						{info.FindAndReplaceHTMLText(FlipickStaticData.oStaticCourse);			
					
					}					
					// The orientation update runs after all page processing, then DeleteZipFile is
					// called for TempPath and this course.
					info.UpdateJobInfoXmlWithOrientation(oXMLJobInfoDoc, TempPath,FlipickStaticData.oStaticCourse);		
					
					// Delete zip file
					info.DeleteZipFile(TempPath,FlipickStaticData.oStaticCourse);					
					
					if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")) )						
						{String TempyDummyPath=FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/EPUB";						}					
					 								
					// update_course is the static course object itself, so the book type change is
					// visible to every holder of oStaticCourse but is not written to the database
					// here.
					update_course = FlipickStaticData.oStaticCourse;					
					if (info.BookType.equalsIgnoreCase("EPUB3")) 					
					{
						String Orientation;
						// Landscape is chosen only when JobWidth is strictly greater than
						// JobHeight. A width of 1024 and height of 768 gives
						// "EPUB3,L,<DisplayCurriculum>", and equal sizes give "P".
						if(info.JobWidth>info.JobHeight)
						{
							Orientation="L";
							update_course.setBook_type("EPUB3," + Orientation + "," + info.DisplayCurriculum);
						}
						else
						{
							Orientation="P";
							update_course.setBook_type("EPUB3," + Orientation + "," + info.DisplayCurriculum);
						}
					} 					
					}					
					else
					{
						// Without a connection the method returns "" without throwing. Callers
						// must read ThreadMessage to detect this case.
						FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					}
				}					
				
			}
			catch (Throwable e)
			{				
				// The failure path marks the book as not downloaded, persists that through
				// updateCourseInDB, and clears the data sync status.
				Course update_course = FlipickStaticData.oStaticCourse;				
				update_course.setHas_book_downloaded("false");				
				FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);				
				FlipickConfig.saveDataSyncStatus(context, false);	
				FlipickStaticData.ThreadMessage=e.getMessage();				
				// The new Exception keeps only the message. The original type and stack trace are
				// not attached, and a null message becomes "An Error occured.".
				if (e.getMessage() == null)					
					throw new Exception("An Error occured.");				
				else					
					throw new Exception(e.getMessage());			
			}				
				
			// Returns "" in every non-throwing case, so the return value carries no information.
			return "";		
				
		}		
	
	/**
	 * Processes the EPUB of the static course from local content only. A downloaded book is
	 * reprocessed while its preprocess flag is exactly "N". An sd card "Y" course is copied from
	 * the material root and processed. Any other state returns "" without work.
	 */
	public String downloadEpubsdcard(Context context)throws Throwable 
	{
		try 			
		{
			JobInfo oJobInfo;
			String TempPath;
			String ZipFilePath = "";
			// A downloaded book with HasPreProcess "N" is extracted from DownloadsEpubs/<id>.zip
			// when that file exists. ProcessingBooks runs either way.
			if ((FlipickStaticData.oStaticCourse.getHas_book_downloaded().equalsIgnoreCase("true")) && (FlipickStaticData.oStaticCourse.getHasPreProcess().equals("N")))
			{
				oJobInfo = new JobInfo(context);
				FlipickStaticData.CourseID= FlipickStaticData.oStaticCourse.getCourse_id();
				FlipickStaticData.TestMasterID= FlipickStaticData.oStaticCourse.getCourse_id();
				FlipickStaticData.IsFromSdcard=FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();// location is from sdcard or from downloaded content of mobile					
				TempPath = oJobInfo.CreateEpubFolder(FlipickStaticData.oStaticCourse.getCourse_id());			 
				// The zip is looked for under <content root>/DownloadsEpubs, not in TempPath.
				// ProcessingBooks later deletes zips from that same folder.
				ZipFilePath = FlipickConfig.ContentRootPath + "/" +  "DownloadsEpubs" + "/" + FlipickStaticData.oStaticCourse.getCourse_id() + ".zip" ;
				File oFile = new File(ZipFilePath);
				if (oFile.exists())					
				{
					FlipickIO.extractFolderForCourse(context,ZipFilePath, TempPath);				    
				}
				ProcessingBooks(context,TempPath,oJobInfo);		
			}

			else
			{
				oJobInfo = new JobInfo(context);
				// Only "Y" reaches the sd card copy. A "B" course that is not yet downloaded
				// returns "" with nothing done.
				if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
				{
					/************************************SDCARD EPUB Extraction and Copy File  Start*******************************/
					/***********Main opf file**********/
					TempPath = oJobInfo.CreateEpubFolder(FlipickStaticData.oStaticCourse.getCourse_id());							
					if (!(new File(FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()).exists())) // make course folder if doesn't exist
					{
						new File(FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()).mkdir();
					}
                      String sd_card_source_EpubPath=FlipickConfig.CourseMaterialRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/";// sd card epub path												
					String internal_TargetEpubPath = FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/EPUB/";// internal memory epub path
					if(!new File(internal_TargetEpubPath).exists())
					{
						new File(internal_TargetEpubPath).mkdir();
					}

					// As in the dashboard method, the .epub is copied as <id>.zip into the
					// internal EPUB folder and extracted from <TempPath>/<id>.zip.
					FlipickIO.CopyFile(sd_card_source_EpubPath+FlipickStaticData.oStaticCourse.getCourse_id()+".epub",internal_TargetEpubPath+FlipickStaticData.oStaticCourse.getCourse_id()+".zip");
					FlipickIO.extractFolderForCourse(context, TempPath+"/"+FlipickStaticData.oStaticCourse.getCourse_id()+".zip",TempPath);											
					/***********Assessment zip copying starts**********/					
					
					if(FlipickStaticData.oStaticCourse.getIs_assesmentspresent().equalsIgnoreCase("Y") && FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))// this will get executed if assesments are present and location of course is from sdcard..						           	   
					{
						String sd_card_source_assementsPath=FlipickConfig.CourseMaterialRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/";// sd card assesemnts path
						String Internal_TargetAssesmentPath = FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/Assessments/";// internal memory assesments path
						if(!new File(Internal_TargetAssesmentPath).exists())
						{
							new File(Internal_TargetAssesmentPath).mkdir();
						}
						if(new File(sd_card_source_assementsPath+"Assessments.zip").exists())
						{
							FlipickIO.CopyFile(sd_card_source_assementsPath+"Assessments.zip",Internal_TargetAssesmentPath+"Assessments.zip");
							FlipickIO.extractFolder(Internal_TargetAssesmentPath+"Assessments.zip", Internal_TargetAssesmentPath);													
							if(new File(Internal_TargetAssesmentPath+"Assessments.zip").exists())
							{
								new File(Internal_TargetAssesmentPath+"Assessments.zip").delete();														
							}
						}
					}
					/*******************************Common folder copying starts here************************************************/							
					File common_Folder=new File(FlipickConfig.CourseMaterialRootPath+"/Courses/CommonFolder");// path of common folder in sd card
					File Common_target_location = new File(FlipickConfig.ContentRootPath+ "/Courses/CommonFolder");// path where common folder is to be copied

					if(common_Folder.exists()) // if common folder exist in sdcard
					{						
						FlipickStaticData.progressMessage="Copying Common Folder...";
						/*********List files and file name of all files of common folder here**********************/
						File[] list_sdcardCommonfolder=common_Folder.listFiles();// list files of common folder
						for(int count = 0; count<list_sdcardCommonfolder.length;count++)// to get the the modified date of files of sdcard Common Folder
						{
							String FilesdcardCommonname = list_sdcardCommonfolder[count].getName();// file name
							String FilesdcardCommonnamePath=list_sdcardCommonfolder[count].getAbsolutePath();// file path
							if(FilesdcardCommonname.contains("common_"))
							{
								/************Getting the file modified date for the file*********/
								File lastModofiedDate=new File(FilesdcardCommonnamePath);
								SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
							    Date lastModDate=new Date(lastModofiedDate.lastModified());										
							    String modifiedDate=sdf.format(lastModDate);
							    FlipickConfig.setModifiedDateCommonFolder(context,FilesdcardCommonname,modifiedDate);
							}
						}
						// The internal CommonFolder is copied and extracted only once. Afterwards
						// only the modified dates keep being saved.
						if(!Common_target_location.exists())// if CommonFolder doesn't exist in the Internal memory then copy the folder from sdcard
						{
							FlipickIO.copyCommonfolderDirectory(common_Folder, Common_target_location);										

							File[] list=new File(FlipickConfig.ContentRootPath+ "/Courses/CommonFolder").listFiles();// list files in the folder
							for(int i=0;i<list.length;i++)
							{
								String FileName = list[i].getName();// file name
								String FilePath=list[i].getAbsolutePath();// file path
								File zip_file_Path=new File(FilePath);
								if(FileName.contains("common_"))
								{
									String Extraction_path=FlipickConfig.ContentRootPath+"/Courses/CommonFolder";
									FlipickIO.extractFolder(FilePath,Extraction_path);
									zip_file_Path.delete();// will delete the zip file from internal memory after extraction..
								}	
							}
						}
					}
					/*********************Common folder copy ends here ****************************************************/
										
					ProcessingBooks(context,TempPath,oJobInfo);		
					/*************************************SDCARD EPUB Extraction and Copy File  Ends*************************************/
				}
			}
			// Returns "" on every successful path. The book type change from ProcessingBooks stays
			// in memory only.
			return "";
		} catch (Throwable e) 
		{
			Course update_course = FlipickStaticData.oStaticCourse;
			// For sd card courses ("Y" or "B") the download flag is left untouched. Only other
			// courses are reset to "false" in the database.
			if(!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") && !FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B"))
			{
				update_course.setHas_book_downloaded("false");
				FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);
			}
			FlipickConfig.saveDataSyncStatus(context, false);
			FlipickStaticData.ThreadMessage = e.getMessage();
			if (e.getMessage() == null) {
				throw new Exception("An Error occured.");
			}
			throw new Exception(e.getMessage()); 
		}
	}
	
	/**
	 * Shared processing for downloadEpubsdcard. It sets the encryption flag, builds the job info
	 * XML, applies the EPUB3 or non-EPUB3 page steps, updates orientation, deletes the course zip
	 * from DownloadsEpubs and sets the book type on the static course. It needs an Activity
	 * context and a TempPath that already holds the extracted book.
	 */
	private void ProcessingBooks(Context context,String TempPath,JobInfo oJobInfo) throws Throwable {
		try {
			File oDecryptionFile = null;
			if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") ||FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")))
			{
				// sd card content is checked in the internal EPUB/OPS folder, other content in
				// TempPath/OPS, and encryption.txt is always checked in TempPath/OPS.
				oDecryptionFile = new File(FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/EPUB/OPS/encrypt.txt");
			}
			else{
				oDecryptionFile = new File(TempPath + "/OPS/encrypt.txt");
			}
			
			if(		oDecryptionFile.exists()  ||  new File(TempPath + "/OPS/encryption.txt").exists())
			{	
				oJobInfo.IsEpubEncrypted=true;
			}	

			// IsEpubEncrypted is set before the job info XML is created. The returned document is
			// reused for the orientation update below.
			Document oXMLJobInfoDoc = oJobInfo.CreateJobInfoXML(TempPath,FlipickStaticData.oStaticCourse );
			// Throws ClassCastException if context is not an Activity.
			Activity oActivity = (Activity) context;
			Display display = oActivity.getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics(); 
			display.getMetrics(metrics);            
			int density = oActivity.getResources().getDisplayMetrics().densityDpi;
			if (oJobInfo.BookType.equals("EPUB3"))
			{
				if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") ||FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")))
				{					
					String Path=FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/EPUB";
					FlipickIO.CopyScriptFiles("PageScript.js", context, Path + "/OPS/script/");
					oJobInfo.ApplyScalingToXHTMLPages(context,Path);
					oJobInfo.DecryptSvg(context,TempPath);
					String Orientation=FlipickStaticData.Orientation;
					FlipickConfig.DeviceOrientation(context,Orientation);
				}
				else{
					FlipickIO.CopyScriptFiles("PageScript.js", context, TempPath + "/OPS/script/");
					oJobInfo.ApplyScalingToXHTMLPages(context,TempPath);
					oJobInfo.DecryptSvg(context,TempPath);
					String Orientation=FlipickStaticData.Orientation;
					FlipickConfig.DeviceOrientation(context,Orientation);
				}

			}
			else
			{
				if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")))
				{					
					String Path=FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/EPUB";
					FlipickIO.CopyScriptFiles("PageScript.js", context, Path + "/OPS/script/");			
					oJobInfo.RemoveJSScriptFile(context,Path);							
				}
				else{
					FlipickIO.CopyScriptFiles("PageScript.js", context, TempPath + "/OPS/script/");			
					oJobInfo.RemoveJSScriptFile(context,TempPath);
				}
			}
			
			if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")))
			{
				 oJobInfo.FindAndReplaceHTMLText(FlipickStaticData.oStaticCourse);
			}
			  		
			oJobInfo.UpdateJobInfoXmlWithOrientation(oXMLJobInfoDoc,TempPath,FlipickStaticData.oStaticCourse );

				// The zip is removed from the DownloadsEpubs folder, the place downloadEpubsdcard
				// extracted it from, rather than from TempPath.
				String ZipPath = FlipickConfig.ContentRootPath + "/" +  "DownloadsEpubs" ;
				oJobInfo.DeleteZipFile(ZipPath,FlipickStaticData.oStaticCourse);
			if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")))
			{
				String TargetPath = FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/EPUB";
			}
			Course update_course = FlipickStaticData.oStaticCourse;

				if(oJobInfo.BookType.equalsIgnoreCase("EPUB3"))
				{
					// landscape when the job is wider than tall, portrait otherwise
					if(oJobInfo.JobWidth>oJobInfo.JobHeight) 
						update_course.setBook_type("EPUB3,L,"+oJobInfo.DisplayCurriculum);
					else 
						update_course.setBook_type("EPUB3,P,"+oJobInfo.DisplayCurriculum);
				}
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Prepares external HTML5 content of the static course. For sd card courses it only marks the
	 * course as downloaded. Otherwise it downloads the zip from zipurl, extracts it, marks the
	 * course and deletes the zip. The marking sets the download flag "true", clears the update
	 * flag and copies the modified dates into the created dates, then persists the course.
	 */
	public String downloadExternalHtml5ContentDashboard(Context context)throws Throwable 
	{
		try
		{
			JobInfo oJobInfo;
			String TempPath;			 
			// sd card courses ("Y" or "B") proceed offline. Others need a connection, and without
			// one the method only sets ThreadMessage and returns "".
			if((FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B") || (ConnectionDetector.IsInternetAvailable(context)))
			{
				oJobInfo = new JobInfo(context);
				FlipickStaticData.CourseID= FlipickStaticData.oStaticCourse.getCourse_id();
				FlipickStaticData.TestMasterID= FlipickStaticData.oStaticCourse.getCourse_id();
				FlipickStaticData.IsFromSdcard=FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();// location is from sdcard or from downloaded content of mobile					
				TempPath = oJobInfo.CreateExternalFolder(FlipickStaticData.oStaticCourse.getCourse_id());   			
				if((FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B"))// content comes from the sdcard
				{
					String targetCoursePath = FlipickConfig.CourseMaterialRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/";// sd card course path								
					Course update_course = FlipickStaticData.oStaticCourse;					
					
					// Nothing is copied for sd card content. The course is only marked as
					// downloaded with its update cleared, and the current modified dates become
					// the created dates, so the next parse sees no pending update.
					FlipickStaticData.oStaticCourse.setHas_book_downloaded("true");
					FlipickStaticData.oStaticCourse.setIs_update_present("false");
					FlipickStaticData.oStaticCourse.setE_pub_created_date(FlipickStaticData.oStaticCourse.getE_pub_modified_date());
					FlipickStaticData.oStaticCourse.setCreated_date(FlipickStaticData.oStaticCourse.getModified_date());
					FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);                   
				}				
				else// will download in internal memory 
				{		
					 
					File EPUBTempDirectory = new File(TempPath);
					if(!EPUBTempDirectory.exists())
					{
						EPUBTempDirectory.mkdirs();
					}	
					String epubURL="";
					// A null zipurl leaves the URL empty, and the download is still attempted with
					// "". Whitespace runs become %20.
					if(FlipickStaticData.oStaticCourse.getZipurl()!=null)
						epubURL = FlipickStaticData.oStaticCourse.getZipurl().replaceAll("\\s+", "%20"); //To Handle Spaces in URL
					FlipickIO.DownloadAndSaveFileForCourse(context,epubURL,TempPath + "/" + FlipickStaticData.oStaticCourse.getCourse_id() + ".zip", "");	      		  
					FlipickIO.extractFolderForCourse(context,TempPath + "/" + FlipickStaticData.oStaticCourse.getCourse_id() + ".zip", TempPath);
					
					Course update_course = FlipickStaticData.oStaticCourse;
					FlipickStaticData.oStaticCourse.setHas_book_downloaded("true");
					FlipickStaticData.oStaticCourse.setIs_update_present("false");
					FlipickStaticData.oStaticCourse.setE_pub_created_date(FlipickStaticData.oStaticCourse.getE_pub_modified_date());
					FlipickStaticData.oStaticCourse.setCreated_date(FlipickStaticData.oStaticCourse.getModified_date());
					// The course is persisted before the zip is deleted. A failure during deletion
					// would still leave the row marked as downloaded.
					FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);									
					if (new File(EPUBTempDirectory+ "/" + FlipickStaticData.oStaticCourse.getCourse_id() + ".zip").exists())
					{
						new File(EPUBTempDirectory + "/" + FlipickStaticData.oStaticCourse.getCourse_id() + ".zip").delete();
					}				
				}				
			}
			else
			{
				FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
			}
			return "";
		} catch (Throwable e) 
		{
			// Any failure, including one after the row was marked, writes the download flag back
			// to "false" and rethrows with the message only.
			Course update_course = FlipickStaticData.oStaticCourse;
			update_course.setHas_book_downloaded("false");
			FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);

			FlipickConfig.saveDataSyncStatus(context, false);
			FlipickStaticData.ThreadMessage = e.getMessage();
			if (e.getMessage() == null) {
				throw new Exception("An Error occured.");
			}
			throw new Exception(e.getMessage()); 
		}
	}

	/**
	 * Finalizes HTML5 content without a network. A downloaded course with preprocess "N" is
	 * extracted from DownloadsEpubs if its zip exists and then marked preprocessed. A
	 * not-yet-downloaded sd card "Y" course is only marked as downloaded and preprocessed. Other
	 * states return "".
	 */
	public String downloadExternalHtml5Content(Context context)throws Throwable 
	{
		try 			
		{
			JobInfo oJobInfo;
			String TempPath;
			String ZipFilePath = "";
			// After this branch sets HasPreProcess to "Y", a second call for the same course no
			// longer enters it.
			if ((FlipickStaticData.oStaticCourse.getHas_book_downloaded().equalsIgnoreCase("true")) && (FlipickStaticData.oStaticCourse.getHasPreProcess().equals("N")))
			{
				oJobInfo = new JobInfo(context);
				FlipickStaticData.CourseID= FlipickStaticData.oStaticCourse.getCourse_id();
				FlipickStaticData.TestMasterID= FlipickStaticData.oStaticCourse.getCourse_id();
				FlipickStaticData.IsFromSdcard=FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();// location is from sdcard or from downloaded content of mobile					
				TempPath = oJobInfo.CreateExternalFolder(FlipickStaticData.oStaticCourse.getCourse_id());			 
				ZipFilePath = FlipickConfig.ContentRootPath + "/" +  "DownloadsEpubs" + "/" + FlipickStaticData.oStaticCourse.getCourse_id() + ".zip" ;
				File oFile = new File(ZipFilePath);
				if (oFile.exists())					
				{
					FlipickIO.extractFolderForCourse(context,ZipFilePath, TempPath);				    
				}				
				Course update_course = FlipickStaticData.oStaticCourse;
				// The preprocess flag becomes "Y", the update flag is cleared, and the created
				// dates take the modified dates. The row is persisted, and then the DownloadsEpubs
				// zip is deleted.
				FlipickStaticData.oStaticCourse.setHasPreProcess("Y");
				FlipickStaticData.oStaticCourse.setIs_update_present("false");
				FlipickStaticData.oStaticCourse.setE_pub_created_date(FlipickStaticData.oStaticCourse.getE_pub_modified_date());
				FlipickStaticData.oStaticCourse.setCreated_date(FlipickStaticData.oStaticCourse.getModified_date());
				FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);				
				if(new File(ZipFilePath).exists())
				{
					new File(ZipFilePath).delete();// deleting zip file after extraction	
				}
			}
			else if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") && !FlipickStaticData.oStaticCourse.getHas_book_downloaded().equalsIgnoreCase("true"))
			{				
				// The sd card path is built but not read here. This branch changes only flags and
				// dates on the course and persists them.
				String sd_card_source_EpubPath=FlipickConfig.CourseMaterialRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/";// sd card epub path												
				Course update_course = FlipickStaticData.oStaticCourse;				
				FlipickStaticData.oStaticCourse.setHasPreProcess("Y");
				FlipickStaticData.oStaticCourse.setHas_book_downloaded("true");
				FlipickStaticData.oStaticCourse.setIs_update_present("false");
				FlipickStaticData.oStaticCourse.setE_pub_created_date(FlipickStaticData.oStaticCourse.getE_pub_modified_date());
				FlipickStaticData.oStaticCourse.setCreated_date(FlipickStaticData.oStaticCourse.getModified_date());
				FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);
			}
			return "";
		} catch (Throwable e) 
		{
			Course update_course = FlipickStaticData.oStaticCourse;
			// Only sd card "Y" courses get the download flag reset on failure. For others the
			// stored flag stays as it was before the call.
			if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
			{
				update_course.setHas_book_downloaded("false");
				FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);			
			}						
			FlipickConfig.saveDataSyncStatus(context, false);
			FlipickStaticData.ThreadMessage = e.getMessage();
			if (e.getMessage() == null) {
				throw new Exception("An Error occured.");
			}
			throw new Exception(e.getMessage()); 
		}
	}

	/**
	 * The response string is parsed as JSON. With a "course" array, each entry whose "id" splits
	 * on "_" into exactly two parts writes its "completion" text to the course named by the second
	 * part. Without that key, every enabled, unexpired course whose LRS completion is not "None"
	 * is reset to "0 %".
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


					// An id of "abc_42" updates course "42". Ids with no underscore or with two or
					// more, such as "abc_42_x", are skipped without error.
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
				// getfilteredCoursesFromDB also rewrites the disable flags of dated courses as a
				// side effect. Courses already disabled are not reset.
				List<Course> arl_courses = new Course().getfilteredCoursesFromDB(oContext, null);

				for (int i=0; i<arl_courses.size(); i++)
				{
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
	 * Writes the completion text for one course id as given, for example "0 %". If no row has that
	 * id, the update changes nothing.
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
		// Simpler parse of StudentCourse elements than parseCourseList. It reads purchase name
		// from InAppPurchaseName and skips expiration, language, dashboard, type, batch and LRS
		// tags, so those keep model defaults. There is no course type filter, so every element
		// yields a course. Only the download flag, book type and reading state are merged from
		// arl_old_courses.
		Course oCourse;
 
		List<Course> arl_courses = new ArrayList<Course>();
 
		NodeList NDList = oDocCourseList.getElementsByTagName("StudentCourse");
 
		for (int nCount = 0; nCount < NDList.getLength(); nCount++) 
		{
			{
				Element oCourseElement = (Element) NDList.item(nCount);
				oCourse = new Course();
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
				// Unlike parseCourseList, which takes this value from CourseDescription, the asset
				// list supplies it in its own InAppPurchaseName tag.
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
					oCourse.setLocalContentFromSDCard(oCourseElement.getElementsByTagName("LocalContentFromSDCard").item(0).getFirstChild().getNodeValue().trim());
				}	
				
				// Same rule as parseCourseList: any stored course with the same id and a different
				// ePub modified date marks an update.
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
				
				// Only the download flag and book type carry over. Preprocess flag and completion
				// stay at their defaults here, unlike in parseCourseList.
				if(old_course != null)
				{
					oCourse.setHas_book_downloaded(old_course.getHas_book_downloaded());
					oCourse.setBook_type(old_course.getBook_type());
				}
				
				
				if(b_is_update_present)
				{
					oCourse.setIs_update_present("true");
				}
				else
				{
					oCourse.setIs_update_present("false");
					
					if(old_course != null)
					{
						oCourse.setCurrent_page_no(old_course.getCurrent_page_no());
						oCourse.setCreated_date(old_course.getModified_date());
						oCourse.setE_pub_created_date(old_course.getE_pub_modified_date());
					}
					
				}
				
				
				// Every parsed element is added, so the result has one course per StudentCourse
				// element in document order.
				arl_courses.add(oCourse);
 
			}
		}
		return arl_courses;
	}
	
	/**
	 * Inserts each course as a new row with a fresh ContentValues per course. No thumbnail is
	 * fetched and no folder is created here. A course whose id is already stored is skipped
	 * silently, because insert returns -1 on the primary key conflict.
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
				
				// The course batch id is not among the columns written here, so rows inserted by
				// this method have no batch id value from the course.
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
	 * Reloads course and assignment data during an upgrade. It reads the stored courses first and
	 * hands them to getBackwardCourseDataFromServer. It then reads the local assignments with null
	 * filters and passes them to getAssignmentsFromServer.
	 */
	public void UpdatingAppBackwardCompatilbilty(Context oContext,User oUser) throws Throwable
	{
		SyncApplicationWithServer oSyncApplicationWithServer = new SyncApplicationWithServer("Synchronizing", null);
		
		// keep the current courses, then fetch the course data again; the fetch clears the course
		// table only once the server has answered, so the list must be read before it.
		List<Course> arl_all_courses = new Course().getCoursesFromDB(oContext, null);
		
		oSyncApplicationWithServer.getBackwardCourseDataFromServer(oContext, oUser,arl_all_courses);
		
		// The assignment sync runs only after the course sync returns. A Throwable from the course
		// step stops the method before assignments are read.
		Assignment oAssignment = new Assignment();
		 List<Assignment> arl_local_assignments = oAssignment.getAssignmentFromDB(oContext,  null, null);
			
			oSyncApplicationWithServer.getAssignmentsFromServer(oContext, oUser, arl_local_assignments);
	}

	/**
	 * Creates the course folder, tries to download the thumbnail, then inserts one row with every
	 * column. A failed thumbnail download is printed and ignored. A duplicate id makes the insert
	 * return -1 without an exception, after the thumbnail work is already done.
	 */
	public void InsertCourseIntoDB(Context context, User user, Course course)
			throws Throwable {
		DatabaseInterface database = new DatabaseInterface(context);
		SQLiteDatabase db = database.getWritableDatabase();

		if (!new File(FlipickConfig.ContentRootPath + "/Courses/"
				+ course.getCourse_id()).exists()) {
			new File(FlipickConfig.ContentRootPath + "/Courses/"
					+ course.getCourse_id()).mkdirs();
		}

		// Fetch the course thumbnail into the course folder
		try {
			// The download runs only when the thumbnail URL is non-null and non-empty. The png
			// goes to <content root>/Courses/<id>/<id>.png.
			if (course.getCourse_thumb_url() != null
					&& !course.getCourse_thumb_url().isEmpty()) {
				FlipickIO.DownloadWithProgressively(course
						.getCourse_thumb_url(), FlipickConfig.ContentRootPath
						+ "/Courses/" + course.course_id + "/"
						+ course.getCourse_id() + ".png", course
						.getCourse_name());
			}
		} catch (Exception e) {
			// Download errors are printed and swallowed, so the row is inserted even without a
			// thumbnail.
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
		values.put(KEY_COURSE_COMPLETION, course.course_completion);
		values.put(KEY_PREVIOUS_TOPIC_COMPLETION, course.previous_topic_completion);
		values.put(KEY_TOTAL_SLIDE_COUNT,course.total_slide_count);
		values.put(KEY_IS_PARTIAL_PURCHASE,course.is_partial_purchase);
		values.put(KEY_IS_DASHBOARD_DOWNLOADED, course.is_dashboard_downloaded);
		values.put(KEY_HAS_DOWNLOADING, course.HasDownloading);
		values.put(KEY_HAS_PREPROCESS, course.HasPreProcess);

		// Insertion of Single Course Completed
		db.insert(TABLE_NAME, null, values);
		// The database is closed only on the normal path. An exception thrown by a put or the
		// insert skips this close.
		db.close();
	}

	/**
	 * Inserts each course after making sure its folder exists and downloading its thumbnail.
	 * Download errors are not caught: the first failing download ends the loop, courses after it
	 * are not inserted, and the finally block still closes the database.
	 */
	public void updateBackwardCompatibilityCoursesIntoDB(Context context,
			User user, List<Course> courses) throws Throwable {

		DatabaseInterface database = new DatabaseInterface(context);
		SQLiteDatabase db = database.getWritableDatabase();

		try {
		for (Course course : courses) {

			if (!new File(FlipickConfig.ContentRootPath + "/Courses/"
					+ course.getCourse_id()).exists()) {
				new File(FlipickConfig.ContentRootPath + "/Courses/"
						+ course.getCourse_id()).mkdirs();
			}

			// The download runs for every course with a thumbnail URL, including courses whose row
			// will then be rejected as a duplicate id.
			if (course.getCourse_thumb_url() != null
					&& !course.getCourse_thumb_url().isEmpty()) {

				FlipickIO.DownloadWithProgressively(course
						.getCourse_thumb_url(), FlipickConfig.ContentRootPath
						+ "/Courses/" + course.course_id + "/"
						+ course.getCourse_id() + ".png", course
						.getCourse_name());
			}
			// A fresh ContentValues per course holds every column, with nulls included. An id
			// already present makes insert return -1 and the loop continues.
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
			// Unlike updateCoursesofAssestIntoDB and InsertCourseIntoDB, this insert writes the
			// course batch id.
			values.put(KEY_COURSE_BATCH_ID,course.course_batch_id);
			values.put(KEY_IS_DASHBOARD_DOWNLOADED, course.is_dashboard_downloaded);

			// Insertion of Single Course Completed
			db.insert(TABLE_NAME, null, values);

		}
		} finally {
		// The close happens once the loop ends, whether it finishes or throws.
		db.close();
		}
	}
}
