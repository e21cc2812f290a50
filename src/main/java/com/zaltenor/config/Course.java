package com.zaltenor.config;

import java.io.Serializable;

/**
 * Holds the column-name constants, the SQL statements that create and alter the
 * course table, and the fields with their getters and setters for the course settings.
 */
public class Course implements Serializable {

    /**
     * Written out with the course during Java serialization, so serializing a Course works only if
     * Curriculum is serializable too. No column constant refers to it, so it is not stored in the
     * course table.
     */
    public Curriculum oCurriculum = new Curriculum();

    /**
     * These names are static fields that are not final, and the statements below copy their values
     * once, when the class loads. Assigning one later does not change SQL that is already built.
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
     * These statements use the qualified form Course.KEY_..., which compiles even when the key is
     * declared further down. A key moved below its statement would still be null when the
     * statement is built, and the SQL would contain the text null. Each statement suits only a
     * table that lacks its column. The create statement already has every column, so running one
     * against a table it made fails with a duplicate column error.
     */
    public  static final String ADD_KEY_IS_CONTENT_FROM_SDCARD = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_IS_CONTENT_FROM_SDCARD + " VARCHAR DEFAULT 'N'";
    public  static final String ADD_KEY_IS_ASSESMENT_PRESENT = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_ASSESMENTS_PRESENT + " VARCHAR DEFAULT 'Y'";
    /**
     * The column default is the word false, which matches the has_book_downloaded field
     * initialiser, not the Y/N style of the flags around it.
     */
    public  static final String ADD_HAS_BOOK_DOWNLOADED_IN_UPGRADE = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_HAS_BOOK_DOWNLOADED + " VARCHAR DEFAULT 'false'";
    public  static final String ADD_KEY_BOOK_TYPE = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_BOOK_TYPE + " VARCHAR DEFAULT 'EPUB'";

    /**
     * Upgraded rows get an empty string here, but a new Course holds null until it is set. Code
     * that reads the expiration date can meet either one for a course with no date.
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

    public  static final String ADD_KEY_IS_DASHBOARD = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_IS_DASHBOARD + " VARCHAR DEFAULT 'Y'";

    public  static final String ADD_KEY_HAS_PREPROCESS = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_HAS_PREPROCESS + " VARCHAR DEFAULT 'N'";

    public  static final String ADD_KEY_HAS_DOWNLOADING = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_HAS_DOWNLOADING + " VARCHAR DEFAULT 'N'";

    /**
     * The default is NA, a third value besides Y and N. The has_book_mathJax field starts with the
     * same value.
     */
    public  static final String ADD_KEY_HAS_MATHJAX = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_HAS_BOOK_MATHJAX + " VARCHAR DEFAULT 'NA'";

    /**
     * Upgraded rows and new Course objects both start with the language code en.
     */
    public  static final String ADD_KEY_LANGUAGE_CODE = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_LANGUAGE_CODE + " VARCHAR DEFAULT 'en'";

    /**
     * This column is declared TEXT, while the other added columns are VARCHAR. Its default, None,
     * matches the lrs_completion field initialiser.
     */
    public  static final String ADD_KEY_LRS_COMPLETION = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_LRS_COMPLETION + " TEXT DEFAULT 'None'";

    public  static final String ADD_KEY_PREVIOUS_TOPIC_COMPLETION = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_PREVIOUS_TOPIC_COMPLETION + " VARCHAR DEFAULT 'N'";

    public  static final String ADD_KEY_COURSE_TYPE = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_COURSE_TYPE + " VARCHAR DEFAULT 'Flipick'";

    public  static final String ADD_KEY_ZIPURL = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_ZIPURL + " VARCHAR DEFAULT ''";

    public  static final String ADD_KEY_COURSE_COMPLETION = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_COURSE_COMPLETION + " VARCHAR DEFAULT '0'";

    /**
     * This statement is split across two lines differently from the others, but the SQL it builds
     * has the same form.
     */
    public  static final String ADD_KEY_IS_DASHBOARD_DOWNLOADED = "ALTER TABLE " + Course.TABLE_NAME +
            " ADD COLUMN " + Course.KEY_IS_DASHBOARD_DOWNLOADED + " VARCHAR DEFAULT 'N'";

    /**
     * This statement sets no DEFAULT values. In a freshly created table a row starts with whatever
     * the insert supplies, such as the field initialisers below. In an upgraded table, rows that
     * were already there take the DEFAULT of each ADD statement. A new column needs a KEY_ name,
     * an entry here for new tables and an ADD statement for existing ones.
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
     * Declared after the create statement, which already lists this column. Like the other ADD
     * statements, it applies only to tables made before the column existed.
     */
    public  static final String ADD_KEY_COURSE_BATCH_ID = "ALTER TABLE " + Course.TABLE_NAME + " ADD COLUMN "
            + Course.KEY_COURSE_BATCH_ID + " VARCHAR DEFAULT ''";

    /**
     * Held as text, but the column is INTEGER PRIMARY KEY, so the value must be a whole number
     * written in digits to serve as the key.
     */
    private String course_id ;
    private String course_name ;
    private String course_thumb_url ;
    /**
     * The purchase and download flags use the words true and false, while most other flags use Y
     * and N. Compare each field with the spelling that field uses.
     */
    private String is_course_purchased = "false";
    private String purchase_id ;
    private String purhcase_date ;
    private String epub_url ;
    private String is_course_purchased_from_store = "false";
    private String has_book_downloaded = "false";
    private String course_level = "Competitve";
    private String in_app_purchase_name ;
    private String parent_view_page_URL;
    private String created_date;
    private String modified_date;
    private String thumbnail_created_date;
    private String thumbnail_modified_date;
    private String e_pub_created_date;
    private String e_pub_modified_date;
    private String is_update_present;
    /**
     * Backs the is_contentfromsdcard column even though the name differs. It starts as N, the same
     * as that column's upgrade default.
     */
    private String LocalContentFromSDCard = "N";
    private String is_assesmentspresent = "Y";
    private String book_type = "EPUB";
    private String has_book_mathJax = "NA";
    private String lrs_completion = "None";
    private String language_code = "en";
    private String course_expiration_date;
    private String content_orientation = "Both";
    private String course_type = "Flipick";
    private String swipe_enable = "Y";
    /**
     * course_completion and total_slide_count hold numbers as text. Both start at "0", the same as
     * the defaults in their ADD statements.
     */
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

    public String getPercentage() {
        return Percentage;
    }

    public void setPercentage(String percentage) {
        Percentage = percentage;
    }

    private String HasPreProcess = "N";
    /**
     * Percentage has no column constant, so its value exists only in the object and in its
     * serialized form. HasPreProcess above backs has_preprocess and starts as N, the same as that
     * column's upgrade default.
     */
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
     * Starts as three comma-separated zeros held in one string, not as separate numbers.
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


}
