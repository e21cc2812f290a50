/*
 * Holds one answered question of a test attempt and stores such rows in a local SQLite table
 * identified by test master id, history id and question id. Each database method creates its own
 * DatabaseInterface, opens the writable database, runs one insert, update, delete or query, and
 * closes it, so no connection is shared between calls. insertEnteryInDB writes the rows and
 * updateEnteryInDB changes them. Three query methods read them back per attempt and differ only in
 * how they report an empty action.
 */
package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltenor.database.DatabaseInterface;

import java.util.ArrayList;
import java.util.List;

public class QuestionAttempted {
	
	private String test_master_id;
	private String question_id;
	private String history_id;
	private String correct_ans;
	private String attemped_answer;
	
	
	
	public String getAttemped_answer() {
		return attemped_answer;
	}
	public void setAttemped_answer(String attemped_answer) {
		this.attemped_answer = attemped_answer;
	}

	//question attempted table 
	public static String TABLE_NAME = "tbl_question_attempted";
	public static String KEY_ATTEMPTED_ANSWER = "attempted_answer";
	public static String KEY_ACTION = "action";
	
	// Question attempted table create statement
	public static String CREATE_TABLE_QUESTIONS_ATTEMPTED = "CREATE TABLE "
			+ TABLE_NAME + "(" 
			+ Question.KEY_QUESTION_ID + " INTEGER,"
			+ KEY_ATTEMPTED_ANSWER + " TEXT,"
			+ KEY_ACTION + " TEXT,"
			+ Question.KEY_CORRECT_ANSWER + " TEXT,"
			+ TestHistory.KEY_HISTORY_ID + " INTEGER,"
			+ Assignment.KEY_TEST_MASTER_ID + " INTEGER,"
			+ " FOREIGN KEY (" + Assignment.KEY_TEST_MASTER_ID + ") REFERENCES "
			+ Assignment.TABLE_NAME + " (" + Assignment.KEY_TEST_MASTER_ID + ")," 
			+ " FOREIGN KEY (" + TestHistory.KEY_HISTORY_ID + ") REFERENCES "
			+ TestHistory.TABLE_NAME + " (" + TestHistory.KEY_HISTORY_ID + ")"
			 + ")";
	
	
	/**
	 * Removes every row through the null where clause but keeps the table itself.
	 */
	public void deleteTable(Context context) {
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		db.delete(TABLE_NAME, null, null);
		db.close();
	}
	
	
	/**
	 * Writes all six columns as given, so null fields become NULL. An action that was never set is
	 * stored as empty text because of the field's default. A new row is added even when one
	 * already exists for the same ids.
	 */
	public void insertEnteryInDB(Context context,QuestionAttempted attempted) {
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(Assignment.KEY_TEST_MASTER_ID , attempted.getTest_master_id());
		values.put(Question.KEY_QUESTION_ID, attempted.getQuestion_id());
		values.put(KEY_ATTEMPTED_ANSWER, attempted.getAttemped_answer());
		values.put(Question.KEY_CORRECT_ANSWER, attempted.getCorrect_ans());
		values.put(TestHistory.KEY_HISTORY_ID, attempted.getHistory_id());
		values.put(KEY_ACTION, attempted.getAction());
		
		db.insert(TABLE_NAME, null, values);
		
		db.close();
	}
	
	
	/**
	 * Only non-null fields are written, so a null leaves that stored column unchanged. The row is
	 * matched on test master, history and question ids, which means those three are rewritten with
	 * the values they already hold. Every duplicate row for that triple is changed, and a null id
	 * is bound as the text null, which matches no row.
	 */
	public void updateEnteryInDB(Context context,QuestionAttempted attempted) {
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		ContentValues values = new ContentValues();

		if (attempted.getTest_master_id() != null) {
			values.put(Assignment.KEY_TEST_MASTER_ID, attempted.getTest_master_id());
		}
		if (attempted.getQuestion_id() != null) {
			values.put(Question.KEY_QUESTION_ID, attempted.getQuestion_id());
		}
		if (attempted.getAttemped_answer() != null) {
			values.put(KEY_ATTEMPTED_ANSWER, attempted.getAttemped_answer());
		}
		if (attempted.getCorrect_ans() != null) {
			values.put(Question.KEY_CORRECT_ANSWER, attempted.getCorrect_ans());
		}
		if (attempted.getHistory_id() != null) {
			values.put(TestHistory.KEY_HISTORY_ID, attempted.getHistory_id());
		}
		if (attempted.getAction() != null) {
			values.put(KEY_ACTION, attempted.getAction());
		}

		// Updating row
		db.update(TABLE_NAME, values, Assignment.KEY_TEST_MASTER_ID + " = ? AND "
				+ TestHistory.KEY_HISTORY_ID + " = ? AND "
				+ Question.KEY_QUESTION_ID + " = ?",
				new String[] { String.valueOf(attempted.getTest_master_id()),
						String.valueOf(attempted.getHistory_id()),
						String.valueOf(attempted.getQuestion_id()) });

		db.close();
	
	}
	
	/**
	 * Returns one object per stored row of the given attempt, or an empty list if there are none.
	 * With no ORDER BY, rows come in whatever order SQLite yields. History and test master ids are
	 * copied from the arguments, not the cursor, and the action is returned exactly as stored.
	 */
	public List<QuestionAttempted> getAttemptedQuestiosForTest(Context context,String history_id,String test_master_id){
		
		List<QuestionAttempted> attempteds = new ArrayList<QuestionAttempted>();
		
		
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE "+ TestHistory.KEY_HISTORY_ID + " = ? AND "+ 
				Assignment.KEY_TEST_MASTER_ID +" = ?";
		// String.valueOf turns a null argument into the text null, which matches no stored id.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(history_id), String.valueOf(test_master_id) });
		if (cursor.moveToFirst()) {
			do {
				QuestionAttempted attempted = new QuestionAttempted();
			
				attempted.setAttemped_answer(cursor.getString(cursor.getColumnIndex(KEY_ATTEMPTED_ANSWER)));
				attempted.setAction(cursor.getString(cursor.getColumnIndex(KEY_ACTION)));
				attempted.setCorrect_ans(cursor.getString(cursor.getColumnIndex(Question.KEY_CORRECT_ANSWER)));
				attempted.setQuestion_id(cursor.getString(cursor.getColumnIndex(Question.KEY_QUESTION_ID)));
				attempted.setHistory_id(history_id);
				attempted.setTest_master_id(test_master_id);
			
				attempteds.add(attempted);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return attempteds;
	}
	
	/**
	 * Runs the same query and mapping as getAttemptedQuestiosForTest and returns stored actions
	 * unchanged.
	 */
	public List<QuestionAttempted> getReviewAttemptedQuestiosForChallenge(Context context,String history_id,String test_master_id){
		
		List<QuestionAttempted> attempteds = new ArrayList<QuestionAttempted>();
		
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE "+ TestHistory.KEY_HISTORY_ID + " = ? AND "+ 
				Assignment.KEY_TEST_MASTER_ID +" = ?";
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(history_id), String.valueOf(test_master_id) });
		if (cursor.moveToFirst()) {
			do {
				QuestionAttempted attempted = new QuestionAttempted();
				
				attempted.setAttemped_answer(cursor.getString(cursor.getColumnIndex(KEY_ATTEMPTED_ANSWER)));
				attempted.setAction(cursor.getString(cursor.getColumnIndex(KEY_ACTION)));
				attempted.setCorrect_ans(cursor.getString(cursor.getColumnIndex(Question.KEY_CORRECT_ANSWER)));
				attempted.setQuestion_id(cursor.getString(cursor.getColumnIndex(Question.KEY_QUESTION_ID)));
				attempted.setHistory_id(history_id);
				attempted.setTest_master_id(test_master_id);
				
				attempteds.add(attempted);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return attempteds;
	}
	
	/**
	 * Differs from getAttemptedQuestiosForTest only in the action handling below. A row inserted
	 * without setAction holds the default empty text and so comes back as SKIP, while a stored
	 * action such as any non-empty text is returned unchanged.
	 */
	public List<QuestionAttempted> getfilteredAttemptedQuestiosForTest(Context context,String history_id,String test_master_id){
		
		List<QuestionAttempted> attempteds = new ArrayList<QuestionAttempted>();
		
		
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE "+ TestHistory.KEY_HISTORY_ID + " = ? AND "+ 
				Assignment.KEY_TEST_MASTER_ID +" = ?";
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(history_id), String.valueOf(test_master_id) });
		if (cursor.moveToFirst()) {
			do {
				QuestionAttempted attempted = new QuestionAttempted();
				
				attempted.setAttemped_answer(cursor.getString(cursor.getColumnIndex(KEY_ATTEMPTED_ANSWER)));
				
				// An empty action is reported as a skipped question
				if(!cursor.getString(cursor.getColumnIndex(KEY_ACTION)).equalsIgnoreCase(""))
				{
					attempted.setAction(cursor.getString(cursor.getColumnIndex(KEY_ACTION)));
				}
				else
				{
					attempted.setAction("SKIP");
				}
				
				attempted.setCorrect_ans(cursor.getString(cursor.getColumnIndex(Question.KEY_CORRECT_ANSWER)));
				attempted.setQuestion_id(cursor.getString(cursor.getColumnIndex(Question.KEY_QUESTION_ID)));
				attempted.setHistory_id(history_id);
				attempted.setTest_master_id(test_master_id);
				
				attempteds.add(attempted);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return attempteds;
	}
	
	
	/**
	 * Deletes every row of one attempt, matching only the object's test master and history ids.
	 * All its questions are removed at once, and its question id is ignored.
	 */
	public void deleteAttemterForTest(Context context,QuestionAttempted attempted) {
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();

			db.delete(TABLE_NAME, Assignment.KEY_TEST_MASTER_ID + " = ? AND "
					+ TestHistory.KEY_HISTORY_ID + " = ?",
					new String[] { String.valueOf(attempted.getTest_master_id()), String.valueOf(attempted.getHistory_id())});
			
		db.close();

	
	
	}
	
	
	
	public String getTest_master_id() {
		return test_master_id;
	}
	public void setTest_master_id(String test_master_id) {
		this.test_master_id = test_master_id;
	}
	public String getCorrect_ans() {
		return correct_ans;
	}
	public void setCorrect_ans(String correct_ans) {
		this.correct_ans = correct_ans;
	}

	/**
	 * Defaults to empty text rather than null. An unset action is therefore inserted as empty
	 * text, and updateEnteryInDB always writes the column unless the action is set to null.
	 */
	private String action = "";
	public String getQuestion_id() {
		return question_id;
	}
	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
	public String getHistory_id() {
		return history_id;
	}
	public void setHistory_id(String history_id) {
		this.history_id = history_id;
	}
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
	
	
	
	
}
