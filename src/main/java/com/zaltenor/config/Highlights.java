/*
 * Maps one reader highlight between its public fields and a tbl_highlights row. A caller fills the
 * fields and calls insertHighlightsInDB, which writes them as one new row, and
 * deleteHighlightsfromDB removes rows by paragraph id and page number. Each method opens its own
 * database through DatabaseInterface and closes it before returning, so no connection is held
 * between calls.
 */
package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltenor.database.DatabaseInterface;

/**
 * A text highlight the reader made on a book page: one row of tbl_highlights. The highlight
 * markup itself is saved in the page file; the row records what was highlighted, where and in
 * which colour (e.g. "#3dd62f").
 */
public class Highlights {

	public static String TABLE_NAME = "tbl_highlights";
	public static String KEY_HIGHLIGHT_ID = "highlight_id";
	public static String KEY_TOPIC_ID = "topic_id";
	public static String KEY_COURSE_ID = "course_id";
	public static String KEY_TOPIC_NAME = "topic_name";
	public static String KEY_SUBTOPIC_NAME = "subtopic_name";
	public static String KEY_PAGE_NO = "page_no";
	public static String KEY_PAGE_URL = "page_url";
	public static String KEY_PARAGRAPH_ID = "paragraph_id";
	public static String KEY_HIGHLIGHTS_DATA = "highlights_data";
	public static String KEY_HIGHLIGHT_COLOR = "highlight_color";

	/**
	 * Every column but the key is text, so page numbers compare as strings: a row saved with page
	 * "5" is not matched by "05".
	 */
	public static String CREATE_TABLE_HIGHLIGHTS = "CREATE TABLE " + TABLE_NAME + "("
			+ KEY_HIGHLIGHT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ KEY_TOPIC_ID + " VARCHAR,"
			+ KEY_COURSE_ID + " VARCHAR,"
			+ KEY_TOPIC_NAME + " VARCHAR,"
			+ KEY_SUBTOPIC_NAME + " VARCHAR,"
			+ KEY_PAGE_NO + " VARCHAR,"
			+ KEY_PAGE_URL + " VARCHAR,"
			+ KEY_PARAGRAPH_ID + " VARCHAR,"
			+ KEY_HIGHLIGHTS_DATA + " TEXT,"
			+ KEY_HIGHLIGHT_COLOR + " VARCHAR)";

	/**
	 * CREATE_TABLE_HIGHLIGHTS already has this column, so this is for tables created without it;
	 * SQLite rejects it as a duplicate column on a table that has it.
	 */
	public static String ADD_KEY_HIGHLIGHT_COLOR = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
			+ KEY_HIGHLIGHT_COLOR + " VARCHAR";

	public String topicID;
	public String PageNo;
	public String HighlightsData;
	public String ParagraphID;
	public String CourseID;
	public String TopicName;
	public String SubTopicName;
	public String pageUrl;
	public String HighlightColor;

	public void insertHighlightsInDB(Context context) {
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_TOPIC_ID, topicID);
		values.put(KEY_COURSE_ID, CourseID);
		values.put(KEY_TOPIC_NAME, TopicName);
		values.put(KEY_SUBTOPIC_NAME, SubTopicName);
		values.put(KEY_PAGE_NO, PageNo);
		values.put(KEY_PAGE_URL, pageUrl);
		values.put(KEY_PARAGRAPH_ID, ParagraphID);
		values.put(KEY_HIGHLIGHTS_DATA, HighlightsData);
		values.put(KEY_HIGHLIGHT_COLOR, HighlightColor);
		db.insert(TABLE_NAME, null, values);
		db.close();
	}

	public void deleteHighlightsfromDB(Context context, String paragraphId, String pageNo) {
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		// The match ignores course and topic, so every row with this paragraph id and page number
		// goes, whatever course it was saved under.
		db.delete(TABLE_NAME, KEY_PARAGRAPH_ID + " = ? AND " + KEY_PAGE_NO + " = ?",
				new String[] { String.valueOf(paragraphId), String.valueOf(pageNo) });
		db.close();
	}
}
