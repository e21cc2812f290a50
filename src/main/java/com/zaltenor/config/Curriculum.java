package com.zaltenor.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of this object also writes oPageInfo and PageXHTMLList, so PageInfo must be
 * serializable.
 */
public class Curriculum implements Serializable {
    public static final String TABLE_NAME = "tbl_curriculum";
    public static final String TABLE_TOPIC_NAME = "tbl_topic";
    public static final String KEY_CURRICULUM_ID = "curriculum_id";
    public static final String KEY_SECTION_HEADER = "section_header";
    public static final String KEY_SECTION_TITLE = "section_title";
    public static final String KEY_SECTION_UNIQUE_ID = "section_unique_id";
    public static final String KEY_BOOK_TYPE = "book_type";
    public static final String KEY_SECTION_VISIBLE = "section_visible";
    public static final String KEY_TOPIC_ID = "topic_id";
    public static final String KEY_TOPIC_UNIQUE_ID = "topic_unique_id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_INDEX = "index_topic";
    public static final String KEY_PAGELINK = "page_link";
    public static final String KEY_SUBTOPIC_INDEX_NO = "subtopic_index_no";
    public static final String KEY_CURRENT_PAGE_NO = "current_page_no";
    public static final String KEY_PRICE_TYPE = "price_type";
    public static final String KEY_ISDOWNLOADABLE = "is_downloadable";
    public static final String KEY_IS_PLAYER_EMBEDDED = "is_player_embedded";
    public static final String KEY_STREAM_URL = "stream_url";
    public static final String KEY_ZIPURL = "zipurl";
    public static final String KEY_IS_VIDEO_DOWNLOADED = "is_video_downloaded";
    /**
     * This string is the stored column name used by both the CREATE and the ALTER statements.
     * Changing its spelling would stop matching the column in existing databases.
     */
    public static final String KEY_DOWNLOADURL = "dowloadurl";
    public static final String KEY_LASTDOWNLOADINDEX = "lastdownloadindex";
    public static final String KEY_ASSETFOLDERNAME = "asset_folder_name";
    public static final String KEY_ISASSETDOWNLOAD = "is_asset_downloaded";
    public static final String KEY_IS_FOR_INSTRUCTOR = "is_for_instructor";
    public static final String KEY_IS_LRS_POST_PENDING = "is_lrs_post_pending";
    public static final String KEY_LRS_SUBMITTED = "lrs_submitted";
    public static final String KEY_TOPIC_VISIBILITY = "topic_visible";
    public static final String KEY_SUBTOPIC_VISIBILITY = "subtopic_visible";

    public static final String KEY_IS_BOOKMARK = "is_bookmark";

    public String CourseId;

    public Section[] Sections;

    PageInfo oPageInfo;

    public List<PageInfo> PageXHTMLList = new ArrayList<>();

    /**
     * As a non-static inner class, a Section keeps a reference to its enclosing Curriculum, so
     * serializing a Section also serializes that Curriculum. Every element of Topics must itself
     * be serializable.
     */
    public class Section implements Serializable {
        public String SectionHeader;
        public String SectionTitle;
        public String section_visible = "Y";
        public String book_type = "EPUB";
        public String section_unique_id = "";

        public Topic[] Topics;
    }

    /**
     * Every column that an ALTER statement below adds is already in this CREATE statement, so a
     * freshly created table needs none of them. SQLite rejects ADD COLUMN for a column that
     * already exists, so each ALTER may run only against a table that lacks that column.
     */
    public static final String CREATE_TABLE_CURRICULUM = "CREATE TABLE " + TABLE_NAME + "(" +

            KEY_CURRICULUM_ID + " integer primary key autoincrement, "  +

            Course.KEY_COURSE_ID + " VARCHAR, " +
            KEY_SECTION_HEADER + " VARCHAR, " +
            KEY_SECTION_UNIQUE_ID + " VARCHAR, " +
            KEY_BOOK_TYPE + " VARCHAR, " +
            KEY_SECTION_VISIBLE + " VARCHAR, " +
            KEY_SECTION_TITLE + " VARCHAR" +

            ")";

    public static final String CREATE_TABLE_TOPIC = "CREATE TABLE " + TABLE_TOPIC_NAME + "(" +

            KEY_TOPIC_ID + " integer primary key autoincrement, " +

            KEY_TYPE + " VARCHAR, " +
            KEY_TOPIC_UNIQUE_ID + " VARCHAR, " +
            Course.KEY_COURSE_ID + " VARCHAR, " +
            KEY_TITLE + " VARCHAR, " +
            KEY_DETAIL + " VARCHAR, " +
            KEY_INDEX + " VARCHAR, " +
            KEY_PAGELINK + " VARCHAR, " +
            KEY_SUBTOPIC_INDEX_NO + " INTEGER, " +
            KEY_CURRENT_PAGE_NO + " INTEGER, " +
            Assignment.KEY_TEST_MASTER_ID + " VARCHAR, " +
            KEY_PRICE_TYPE + " VARCHAR, " +
            KEY_ISDOWNLOADABLE + " VARCHAR, " +
            KEY_IS_VIDEO_DOWNLOADED + " VARCHAR, " +
            KEY_IS_BOOKMARK + " VARCHAR, " +
            KEY_STREAM_URL + " VARCHAR, " +
            KEY_ZIPURL + " VARCHAR, " +
            KEY_ISASSETDOWNLOAD + " VARCHAR, " +
            KEY_IS_PLAYER_EMBEDDED + " TEXT, " +
            KEY_ASSETFOLDERNAME + " VARCHAR, " +
            KEY_LASTDOWNLOADINDEX + " VARCHAR, " +
            KEY_IS_FOR_INSTRUCTOR + " VARCHAR, " +
            KEY_IS_LRS_POST_PENDING + " VARCHAR, " +
            KEY_LRS_SUBMITTED + " TEXT, " +
            KEY_TOPIC_VISIBILITY + " VARCHAR, " +
            KEY_DOWNLOADURL + " VARCHAR, " +
            KEY_SUBTOPIC_VISIBILITY + " VARCHAR, " +
            KEY_CURRICULUM_ID + " integer, " +

            "FOREIGN KEY (" + KEY_CURRICULUM_ID + ") REFERENCES " +
            TABLE_NAME + " (" + KEY_CURRICULUM_ID + ")" +
            ")";

    /**
     * This targets tbl_topic. The curriculum table's course id column is only created in
     * CREATE_TABLE_CURRICULUM.
     */
    public static final String ADD_KEY_COURSE_ID = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + Course.KEY_COURSE_ID + " VARCHAR DEFAULT ''";

    public static final String ADD_KEY_SECTION_UNIQUE_ID = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_SECTION_UNIQUE_ID + " VARCHAR DEFAULT ''";
    public static final String ADD_KEY_TOPIC_UNIQUE_ID = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_TOPIC_UNIQUE_ID + " VARCHAR DEFAULT ''";
    public static final String ADD_KEY_TOPIC_ID = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_TOPIC_ID;

    /**
     * This matches the "EPUB" default of Section.book_type, so older rows and new objects agree.
     */
    public static final String ADD_KEY_BOOK_TYPE = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_BOOK_TYPE + " VARCHAR DEFAULT 'EPUB'";
    /**
     * Rows already in the table when this column is added read as 'N', while a newly built Section
     * starts as "Y". Both paths need handling wherever visibility is read.
     */
    public static final String ADD_KEY_SECTION_VISIBLE = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_SECTION_VISIBLE + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_TOPIC_VISIBLE = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_TOPIC_VISIBILITY + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_SUBTOPIC_VISIBLE = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_SUBTOPIC_VISIBILITY + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_SUBTOPIC_INDEX_NO = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_SUBTOPIC_INDEX_NO + " INTEGER DEFAULT 0";
    public static final String ADD_KEY_CURRENT_PAGE_NO = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_CURRENT_PAGE_NO + " INTEGER DEFAULT 0";
    public static final String ADD_KEY_ISDOWNLOADABLE = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_ISDOWNLOADABLE + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_IS_VIDEO_DOWNLOADED = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_IS_VIDEO_DOWNLOADED + " VARCHAR DEFAULT 'N'";
    /**
     * Unlike the single-letter flags, this default is a two-part, comma-separated value. Readers
     * must split it rather than compare it with 'N'.
     */
    public static final String ADD_KEY_IS_BOOKMARK = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_IS_BOOKMARK + " VARCHAR DEFAULT 'N,0'";
    public static final String ADD_KEY_STREAM_URL = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_STREAM_URL + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_ZIPURL = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_ZIPURL + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_ISASSETDOWNLOAD = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_ISASSETDOWNLOAD + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_IS_PLAYER_EMBEDDED = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_IS_PLAYER_EMBEDDED + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_ASSETFOLDERNAME = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_ASSETFOLDERNAME + " VARCHAR DEFAULT ''";
    public static final String ADD_KEY_LASTDOWNLOADINDEX = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_LASTDOWNLOADINDEX + " VARCHAR DEFAULT ''";
    public static final String ADD_KEY_IS_FOR_INSTRUCTOR = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_IS_FOR_INSTRUCTOR + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_IS_LRS_POST_PENDING = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_IS_LRS_POST_PENDING + " VARCHAR DEFAULT 'N'";
    /**
     * In SQLite, VARCHAR and TEXT both get text affinity, so these columns store values the same
     * way as the VARCHAR flags.
     */
    public static final String ADD_KEY_LRS_SUBMITTED = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_LRS_SUBMITTED + " TEXT DEFAULT 'N'";
    public static final String ADD_KEY_DOWNLOADURL = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_DOWNLOADURL + " VARCHAR DEFAULT ''";

}
