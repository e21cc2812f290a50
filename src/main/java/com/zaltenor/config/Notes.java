/*
 * Maps one reader note between its public fields and a tbl_notes row, which is looked up by course
 * id and paragraph id rather than by notes_id. insertNotesInDB adds a row from the fields,
 * updateNotesDataByParagraphId rewrites the text of matching rows, GetNotesDataByParagraphID
 * copies a matching row back into this object, and deleteNotesfromDB removes matches. Every method
 * opens its own database through DatabaseInterface and closes it before returning.
 */
package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltenor.database.DatabaseInterface;

/**
 * A note the reader pinned to a paragraph of a book page: one row of tbl_notes, found by course
 * id and paragraph (note image) id.
 */
public class Notes {

	public static String TABLE_NAME = "tbl_notes";
	public static String KEY_NOTES_ID = "notes_id";
	public static String KEY_COURSE_ID = "course_id";
	public static String KEY_TOPIC_NAME = "topic_name";
	public static String KEY_SUBTOPIC_NAME = "subtopic_name";
	public static String KEY_PAGE_NO = "page_no";
	public static String KEY_PARAGRAPH_ID = "paragraph_id";
	public static String KEY_NOTES_DATA = "notes_data";

	public static String CREATE_TABLE_NOTES = "CREATE TABLE " + TABLE_NAME + "("
			+ KEY_NOTES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ KEY_COURSE_ID + " VARCHAR,"
			+ KEY_TOPIC_NAME + " VARCHAR,"
			+ KEY_SUBTOPIC_NAME + " VARCHAR,"
			+ KEY_PAGE_NO + " VARCHAR,"
			+ KEY_PARAGRAPH_ID + " VARCHAR,"
			+ KEY_NOTES_DATA + " TEXT)";

	public String PageNo;
	public String NotesData;
	public String Paragraph_id;
	public String CourseID;
	public String TopicName;
	public String SubTopicName;

	public String getNotesData() {
		return NotesData;
	}

	public void insertNotesInDB(Context context) {
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_COURSE_ID, CourseID);
		values.put(KEY_TOPIC_NAME, TopicName);
		values.put(KEY_SUBTOPIC_NAME, SubTopicName);
		values.put(KEY_PAGE_NO, PageNo);
		values.put(KEY_PARAGRAPH_ID, Paragraph_id);
		values.put(KEY_NOTES_DATA, NotesData);
		// No check is made for an existing note of the same course and paragraph, so calling this
		// where updateNotesDataByParagraphId fits leaves two rows, of which
		// GetNotesDataByParagraphID reads only one.
		db.insert(TABLE_NAME, null, values);
		db.close();
	}

	public void updateNotesDataByParagraphId(Context context, String notesData, String courseId, String paragraphId) {
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_NOTES_DATA, notesData);
		// Only notes_data changes, on every row matching both ids; when none matches SQLite
		// updates zero rows and no note is created.
		db.update(TABLE_NAME, values, KEY_COURSE_ID + " = ? AND " + KEY_PARAGRAPH_ID + " = ?",
				new String[] { String.valueOf(courseId), String.valueOf(paragraphId) });
		db.close();
	}

	/**
	 * Loads the note of the paragraph into this object; the fields stay as they are when there is
	 * none.
	 */
	public void GetNotesDataByParagraphID(Context context, String courseId, String paragraphId) {
		SQLiteDatabase db = new DatabaseInterface(context).getReadableDatabase();
		// The ids are bound as text; String.valueOf turns a null id into "null", which matches
		// only rows storing that word.
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_COURSE_ID + " = ? AND "
				+ KEY_PARAGRAPH_ID + " = ?", new String[] { String.valueOf(courseId), String.valueOf(paragraphId) });
		// Only the first matching row is read; with no match every field keeps its earlier value,
		// so a reused object can still show a previous note.
		if (cursor.moveToFirst()) {
			CourseID = cursor.getString(cursor.getColumnIndex(KEY_COURSE_ID));
			TopicName = cursor.getString(cursor.getColumnIndex(KEY_TOPIC_NAME));
			SubTopicName = cursor.getString(cursor.getColumnIndex(KEY_SUBTOPIC_NAME));
			PageNo = cursor.getString(cursor.getColumnIndex(KEY_PAGE_NO));
			Paragraph_id = cursor.getString(cursor.getColumnIndex(KEY_PARAGRAPH_ID));
			NotesData = cursor.getString(cursor.getColumnIndex(KEY_NOTES_DATA));
		}
		cursor.close();
		db.close();
	}

	public void deleteNotesfromDB(Context context, String courseId, String paragraphId) {
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		db.delete(TABLE_NAME, KEY_COURSE_ID + " = ? AND " + KEY_PARAGRAPH_ID + " = ?",
				new String[] { String.valueOf(courseId), String.valueOf(paragraphId) });
		db.close();
	}
}
