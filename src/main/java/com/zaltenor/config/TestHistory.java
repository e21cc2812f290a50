/*
 * Keeps one test attempt's result as a row object and reads and writes the tbl_test_history SQLite
 * table through DatabaseInterface. Each database method opens its own database and closes it
 * before returning. The save methods build a new row from the static FlipickStaticData.oAssignment
 * and map its test type to one of four labels. They insert the row, look its id back up by test
 * master id and status, and store that id in the static Assignment.testHistoryID before writing
 * one QuestionAttempted row per question. The two review saves also write a submitted row with
 * date and percentage, then reload the assignment and copy the saved answers back onto its
 * questions, while the list queries rebuild TestHistory objects column by column and drop
 * in-progress rows.
 */
package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltenor.activity.R;
import com.zaltenor.database.DatabaseInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance serves both as one row's values and as the receiver for the database methods. The
 * methods that write rows build fresh instances rather than using this object's fields.
 * getListOfTestHistoryByTestType is the exception: it reads this object's test_type.
 */
public class TestHistory {
	/**
	 * These row values are never checked before writing. insertEntryInDB stores a null here as
	 * NULL, while updateTestHistoryEntryInDB leaves that column unchanged.
	 */
	private String testName, courseID, value, testMasterID,displayResult,QuickCahllengeTimeTaken;
	/**
	 * Starts as 'N,0', the same default ADD_KEY_TIME_RESUMED gives the column. Because it is
	 * non-null from the start, a partial update writes it unless it has been set to null.
	 */
	private String time_resume = "N,0";
	/**
	 * Starts as 'Q Bank', matching ADD_KEY_TEST_TYPE. Like time_resume, it is written by every
	 * partial update unless it has been cleared.
	 */
	private String test_type = "Q Bank";
	private String testOccurrence;
	/**
	 * Set on each object returned by the list queries and never written to the table.
	 */
	private Context oContext;
	private String currantDate;
	private String totaltimetaken;
	private String cityrank;
	/**
	 * Each *totalrank field is read from and written to the matching *_students column. For
	 * example, citytotalrank goes to city_students and nationaltotalrank to national_students.
	 */
	private String citytotalrank;
	private String staterank;
	private String statetotalrank;
	private String nationalrank;
	private String nationaltotalrank;
	/**
	 * historyID is filled only by the list queries, from the autoincrement key. Inserts leave the
	 * key to SQLite, and updates take the id as a separate argument.
	 */
	private String status,totalPercentage,historyID;
	
	public String getQuickCahllengeTimeTaken() {
		return QuickCahllengeTimeTaken;
	}
	public void setQuickCahllengeTimeTaken(String quickCahllengeTimeTaken) {
		QuickCahllengeTimeTaken = quickCahllengeTimeTaken;
	}
	public String getTotaltimetaken() {
		return totaltimetaken;
	}
	public String getTime_resume() {
		return time_resume;
	}
	public void setTime_resume(String time_resume) {
		this.time_resume = time_resume;
	}
	public void setTotaltimetaken(String totaltimetaken) {
		this.totaltimetaken = totaltimetaken;
	}

	public String getCityrank() {
		return cityrank;
	}
	public void setCityrank(String cityrank) {
		this.cityrank = cityrank;
	}
	public String getCitytotalrank() {
		return citytotalrank;
	}
	public void setCitytotalrank(String citytotalrank) {
		this.citytotalrank = citytotalrank;
	}
	public String getStaterank() {
		return staterank;
	}
	public void setStaterank(String staterank) {
		this.staterank = staterank;
	}
	public String getStatetotalrank() {
		return statetotalrank;
	}
	public void setStatetotalrank(String statetotalrank) {
		this.statetotalrank = statetotalrank;
	}
	public String getNationalrank() {
		return nationalrank;
	}
	public void setNationalrank(String nationalrank) {
		this.nationalrank = nationalrank;
	}
	public String getNationaltotalrank() {
		return nationaltotalrank;
	}
	public void setNationaltotalrank(String nationaltotalrank) {
		this.nationaltotalrank = nationaltotalrank;
	}
	/**
	 * These names are public static but not final. CREATE_TABLE_DASH_BOARD and the ALTER strings
	 * are concatenated once, when the class is initialised. A later reassignment would change the
	 * queries built afterwards but not those statements.
	 */
	public static String TABLE_NAME 	= "tbl_test_history";
	public static String KEY_VALUE			 	= "test_result_value";
	public static String KEY_TESTNAME			 	= "test_name";
	public static String KEY_TESTMASTERID			 	= "test_master_id";
	public static String KEY_TESTOCCURRENCE			 	= "test_occurrence";
	public static String KEY_DISPLAYRESULT			 	= "display_result";
	public static String KEY_CURRANTDATE			 	= "currant_date";
	public static String KEY_STATUS			 	= "status";
	public static String KEY_HISTORY_ID			 	= "history_id";
	
	/**
	 * Ranks and student counts are kept as strings end to end; nothing here parses them as
	 * numbers.
	 */
	public static String KEY_CITYRANK			 	= "city_rank";
	public static String KEY_CITYSTUDENTS			 	= "city_students";
	public static String KEY_STATERANK			 	= "state_rank";
	public static String KEY_STATESTUDENTS			 	= "state_students";
	public static String KEY_NATIONALRANK			 	= "national_rank";
	public static String KEY_NATIONALSTUDENTS			 	= "national_students";
	public static String KEY_TOTAL_TIME_TAKEN			 	= "total_time_taken";
	public static String KEY_TOTAL_PERCENTAGE			 	= "total_percentage";
	public static String KEY_TIME_RESUMED			 	= "time_resume";
	public static String KEY_TEST_TYPE		= "test_type";
	public static String KEY_QUICK_CHALLENGE_TIME_TAKEN		= "quick_challenge_time_taken";
	/**
	 * history_id is an AUTOINCREMENT key, so SQLite never hands out an id again within this table,
	 * even after rows are deleted. The course id column is declared INTEGER. Every other column
	 * takes text affinity from its declared type, and the visibility and course columns take their
	 * names from Assignment and Course.
	 */
	public static String CREATE_TABLE_DASH_BOARD 	= "CREATE TABLE " 	+ TABLE_NAME
														+ "("
														+ KEY_HISTORY_ID 					+ " INTEGER primary key autoincrement,"
														+ Course.KEY_COURSE_ID            	+ " INTEGER,"
														+ KEY_VALUE          				+ " VHARCHAR,"
														+ KEY_TESTNAME          				+ " VHARCHAR,"
														+ KEY_TESTMASTERID     				+ " VHARCHAR,"
														+ KEY_TESTOCCURRENCE     				+ " VHARCHAR,"
														+ KEY_DISPLAYRESULT     					+ " VHARCHAR,"
														+ KEY_STATUS     					+ " VHARCHAR,"
														+ KEY_CURRANTDATE     					+ " VHARCHAR,"
														
														+ KEY_CITYRANK     					+ " VHARCHAR,"
														+ KEY_CITYSTUDENTS     					+ " VHARCHAR,"
														+ KEY_STATERANK     					+ " VHARCHAR,"
														+ KEY_STATESTUDENTS     					+ " VHARCHAR,"
														+ KEY_NATIONALRANK     					+ " VHARCHAR,"
														+ KEY_NATIONALSTUDENTS     					+ " VHARCHAR,"
														+ KEY_TOTAL_TIME_TAKEN     					+ " VHARCHAR,"
														+ Assignment.KEY_VISIBLE     					+ " VHARCHAR,"
														+ Assignment.KEY_TEST_TYPE     					+ " VHARCHAR,"
														+ KEY_TIME_RESUMED     				+ " VHARCHAR,"
														+ KEY_QUICK_CHALLENGE_TIME_TAKEN+ " VHARCHAR,"
														+ KEY_TOTAL_PERCENTAGE     					+ " VHARCHAR)";
	/**
	 * Each statement adds one later column to an existing table. The 'N,0' and 'Q Bank' defaults
	 * equal the field initial values, so older rows read back the same as objects created without
	 * setter calls. The quick challenge column defaults to '' in the table, while its field starts
	 * as null.
	 */
	public static final String ADD_KEY_TIME_RESUMED =  "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_TIME_RESUMED + " VARCHAR DEFAULT 'N,0'";
	public static final String ADD_KEY_QUICK_CHALLENGE_TIME_TAKEN =  "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_QUICK_CHALLENGE_TIME_TAKEN + " VARCHAR DEFAULT ''";
	public static final String ADD_KEY_TEST_TYPE =  "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_TEST_TYPE + " VARCHAR DEFAULT 'Q Bank'";
	
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getTestName() {
		return testName;
	}
	public void setTestName(String testName) {
		this.testName = testName;
	}
	public String getTestMasterID() {
		return testMasterID;
	}
	public void setTestMasterID(String testMasterID) {
		this.testMasterID = testMasterID;
	}
	public String getTestOccurrence() {
		return testOccurrence;
	}
	public void setTestOccurrence(String testOccurrence) {
		this.testOccurrence = testOccurrence;
	}
	public String getDisplayResult() {
		return displayResult;
	}
	public void setDisplayResult(String displayResult) {
		this.displayResult = displayResult;
	}
	
	public Context getoContext() {
		return oContext;
	}
	public void setoContext(Context oContext) {
		this.oContext = oContext;
	}
	public String getCurrantDate() {
		return currantDate;
	}
	public void setCurrantDate(String currantDate) {
		this.currantDate = currantDate;
	}
	public String getCourseID() {
		return courseID;
	}
	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}
	public String getTestType() {
		return test_type;
	}
	public void setTestType(String testType) {
		this.test_type = testType;
	}
	
	/**
	 * Removes every row but keeps the table. With AUTOINCREMENT the stored sequence is not reset,
	 * so ids for later rows continue past the deleted ones.
	 */
	public void deleteTable(Context context) {
		DatabaseInterface oDatabaseInterface = new DatabaseInterface(context);
		SQLiteDatabase oSqLiteDatabase = oDatabaseInterface.getWritableDatabase();
		oSqLiteDatabase.delete(TABLE_NAME, null, null);
		oSqLiteDatabase.close();
	}
	
	/**
	 * Deletes the one row with that key. A null history_id becomes the text 'null' through
	 * String.valueOf, so no row matches and nothing is deleted.
	 */
	public void deleteTestHitory(Context context,String history_id) {
		DatabaseInterface oDatabaseInterface = new DatabaseInterface(context);
		SQLiteDatabase oSqLiteDatabase = oDatabaseInterface.getWritableDatabase();
		
		oSqLiteDatabase.delete(TABLE_NAME, KEY_HISTORY_ID + " = ?", new String[] { String.valueOf(history_id) });
		oSqLiteDatabase.close();
		
		
	}
	
	/**
	 * Same effect as deleteTable: every row is removed and the table stays.
	 */
	public void RemoveallTestHitory(Context context) {
		DatabaseInterface oDatabaseInterface = new DatabaseInterface(context);
		SQLiteDatabase oSqLiteDatabase = oDatabaseInterface.getWritableDatabase();
		
		oSqLiteDatabase.delete(TABLE_NAME, null, null);
		oSqLiteDatabase.close();
		
		
	}
	
	

	/**
	 * Writes every listed field of items, nulls included, as a new row; history_id is left for
	 * SQLite to assign. The row id returned by insert is not kept. The save methods therefore find
	 * the new row again through getHistoryID or getReviewHistoryID.
	 */
	public void insertEntryInDB(Context context, TestHistory items) {
		DatabaseInterface oDatabaseInterface = new DatabaseInterface(context);
		SQLiteDatabase oSqLiteDatabase = oDatabaseInterface.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(Course.KEY_COURSE_ID, items.getCourseID());
		values.put(KEY_CURRANTDATE, items.getCurrantDate());
		values.put(KEY_DISPLAYRESULT, items.getDisplayResult());
		values.put(KEY_TESTMASTERID, items.getTestMasterID());
		values.put(KEY_TESTNAME, items.getTestName());
		values.put(KEY_TESTOCCURRENCE, items.getTestOccurrence());
		values.put(KEY_VALUE, items.getValue());
		

		values.put(KEY_CITYRANK, items.getCityrank());
		values.put(KEY_CITYSTUDENTS, items.getCitytotalrank());
		values.put(KEY_STATERANK, items.getStaterank());
		values.put(KEY_STATESTUDENTS, items.getStatetotalrank());
		values.put(KEY_NATIONALRANK, items.getNationalrank());
		values.put(KEY_NATIONALSTUDENTS, items.getNationaltotalrank());
		values.put(KEY_TOTAL_TIME_TAKEN, items.getTotaltimetaken());
		values.put(KEY_STATUS, items.getStatus());
		values.put(Assignment.KEY_VISIBLE, items.getVisible());
		
		values.put(KEY_TOTAL_PERCENTAGE, items.getTotalPercentage());
		values.put(Assignment.KEY_VISIBLE, items.getVisible());
		values.put(KEY_TIME_RESUMED, items.getTime_resume());
		values.put(KEY_QUICK_CHALLENGE_TIME_TAKEN, items.getQuickCahllengeTimeTaken());
		values.put(KEY_TEST_TYPE, items.getTestType());
		
		
		
		oSqLiteDatabase.insert(TABLE_NAME, null, values);

		oSqLiteDatabase.close();
		 
	}
	
	/**
	 * Does a partial update: only non-null fields of items are written, so a caller sets just the
	 * fields to change. For example, a fresh TestHistory with only setStatus called writes status
	 * and also time_resume 'N,0', test_type 'Q Bank' and visible 'Y', since those start non-null.
	 * To change only status, the caller must set those three to null first.
	 */
	public void updateTestHistoryEntryInDB(Context context, TestHistory items,String history_id) {
		DatabaseInterface oDatabaseInterface = new DatabaseInterface(context);
		SQLiteDatabase oSqLiteDatabase = oDatabaseInterface.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		if(items.getCourseID() != null){
			values.put(Course.KEY_COURSE_ID, items.getCourseID());
		}
		if(items.getCurrantDate() != null){
			values.put(KEY_CURRANTDATE, items.getCurrantDate());
		}
		if(items.getDisplayResult() != null){
			values.put(KEY_DISPLAYRESULT, items.getDisplayResult());
		}
		if(items.getTestMasterID() != null){
			values.put(KEY_TESTMASTERID, items.getTestMasterID());
		}
		if(items.getTestName() != null){
			values.put(KEY_TESTNAME, items.getTestName());
		}
		if(items.getTestOccurrence() != null){
			values.put(KEY_TESTOCCURRENCE, items.getTestOccurrence());
		}
		if(items.getValue() != null){
			values.put(KEY_VALUE, items.getValue());
		}
		
		if(items.getTotaltimetaken() != null){
			values.put(KEY_TOTAL_TIME_TAKEN, items.getTotaltimetaken());
		}
		if(items.getStatus() != null){
			values.put(KEY_STATUS, items.getStatus());
		}
		if(items.getCityrank() != null){
			values.put(KEY_CITYRANK, items.getCityrank());
		}
		if(items.getCitytotalrank() != null){
			values.put(KEY_CITYSTUDENTS, items.getCitytotalrank());
		}
		if(items.getStaterank() != null){
			values.put(KEY_STATERANK, items.getStaterank());
		}
		if(items.getStatetotalrank() != null){
			values.put(KEY_STATESTUDENTS, items.getStatetotalrank());
		}
		if(items.getNationalrank() != null){
			values.put(KEY_NATIONALRANK, items.getNationalrank());
		}
		if(items.getNationaltotalrank() != null){
			values.put(KEY_NATIONALSTUDENTS, items.getNationaltotalrank());
		}
		
		if(items.getTotalPercentage() != null){
			values.put(KEY_TOTAL_PERCENTAGE, items.getTotalPercentage());
		}
		
		if(items.getVisible() != null){
			values.put(Assignment.KEY_VISIBLE, items.getVisible());
		}
		
		
		if(items.getTime_resume() != null){
			values.put(KEY_TIME_RESUMED, items.getTime_resume());
		}
		
		if(items.getTestType() != null){
			values.put(KEY_TEST_TYPE, items.getTestType());
		}
		
		if(items.getQuickCahllengeTimeTaken() != null){
			values.put(KEY_QUICK_CHALLENGE_TIME_TAKEN, items.getQuickCahllengeTimeTaken());
		}
		
		// The id is bound as a selection argument. A null history_id becomes 'null' and updates no
		// row.
		oSqLiteDatabase.update(TABLE_NAME, values, KEY_HISTORY_ID +" =?", new String[]{String.valueOf(history_id)});
		oSqLiteDatabase.close();
    }
	
	/**
	 * Writes Time into the quick challenge column of every row whose test master id equals
	 * TestmasterID. Every stored attempt of that test gets the same value, not only the latest
	 * one.
	 */
	public void updateQuichChallengeTime(Context context, String TestHistoryId,String TestmasterID,String Time){
		DatabaseInterface oDatabaseInterface = new DatabaseInterface(context);
		SQLiteDatabase oSqLiteDatabase = oDatabaseInterface.getReadableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(KEY_QUICK_CHALLENGE_TIME_TAKEN, Time);
		
		oSqLiteDatabase.update(TABLE_NAME, values, KEY_TESTMASTERID +" = ?", new String[]{String.valueOf(TestmasterID)});
		oSqLiteDatabase.close();
	}
	

	/**
	 * Returns a course's finished histories. With Historyid null it returns every row for
	 * CourseID; otherwise it returns only the row with that id within the course. Rows whose
	 * status equals the in_progress string resource, ignoring case, are skipped, so drafts never
	 * appear. The list is empty when nothing matches.
	 */
	public List<TestHistory> getListOfTestHistory(Context context, String CourseID, String Historyid) {
		List<TestHistory> oArrayListQueries = new ArrayList<TestHistory>();
		DatabaseInterface oDatabaseInterface = new DatabaseInterface(context);
		SQLiteDatabase oSqLiteDatabase = oDatabaseInterface.getReadableDatabase();
		String selectQuery = "";
		String[] selectionArgs;
		if (Historyid == null) {
			// String.valueOf turns a null CourseID into the text 'null', which matches no course.
			selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + Course.KEY_COURSE_ID + " = ?";
			selectionArgs = new String[] { String.valueOf(CourseID) };
		} else {
			selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + Course.KEY_COURSE_ID + " = ? AND " + KEY_HISTORY_ID + " = ?";
			selectionArgs = new String[] { String.valueOf(CourseID), Historyid };

		}
		Cursor oCursor = oSqLiteDatabase.rawQuery(selectQuery, selectionArgs);
		if (oCursor.moveToFirst()) {
			do {
				TestHistory post = new TestHistory();
				// Columns are looked up by name. getColumnIndex gives -1 for a missing column and
				// getString then throws, so each column read here must exist in the table,
				// including those the ALTER statements add.
				post.setCourseID(oCursor.getString(oCursor.getColumnIndex(Course.KEY_COURSE_ID)));
				post.setCurrantDate(oCursor.getString(oCursor.getColumnIndex(KEY_CURRANTDATE)));
				post.setDisplayResult(oCursor.getString(oCursor.getColumnIndex(KEY_DISPLAYRESULT)));
				post.setTestMasterID(oCursor.getString(oCursor.getColumnIndex(KEY_TESTMASTERID)));
				post.setTestName(oCursor.getString(oCursor.getColumnIndex(KEY_TESTNAME)));
				post.setTestOccurrence(oCursor.getString(oCursor.getColumnIndex(KEY_TESTOCCURRENCE)));
				post.setValue(oCursor.getString(oCursor.getColumnIndex(KEY_VALUE)));
				
				post.setCityrank(oCursor.getString(oCursor.getColumnIndex(KEY_CITYRANK)));
				post.setCitytotalrank(oCursor.getString(oCursor.getColumnIndex(KEY_CITYSTUDENTS)));
				post.setStaterank(oCursor.getString(oCursor.getColumnIndex(KEY_STATERANK)));
				post.setStatetotalrank(oCursor.getString(oCursor.getColumnIndex(KEY_STATESTUDENTS)));
				post.setNationalrank(oCursor.getString(oCursor.getColumnIndex(KEY_NATIONALRANK)));
				post.setNationaltotalrank(oCursor.getString(oCursor.getColumnIndex(KEY_NATIONALSTUDENTS)));
				post.setTotaltimetaken(oCursor.getString(oCursor.getColumnIndex(KEY_TOTAL_TIME_TAKEN)));
				post.setStatus(oCursor.getString(oCursor.getColumnIndex(KEY_STATUS)));
				post.setHistoryID(oCursor.getString(oCursor.getColumnIndex(KEY_HISTORY_ID)));
				
				post.setTotalPercentage(oCursor.getString(oCursor.getColumnIndex(KEY_TOTAL_PERCENTAGE)));
				
				post.setVisible(oCursor.getString(oCursor.getColumnIndex(Assignment.KEY_VISIBLE)));
				
				post.setTime_resume(oCursor.getString(oCursor.getColumnIndex(KEY_TIME_RESUMED)));
				
				post.setTestType(oCursor.getString(oCursor.getColumnIndex(KEY_TEST_TYPE)));
				
				post.setQuickCahllengeTimeTaken(oCursor.getString(oCursor.getColumnIndex(KEY_QUICK_CHALLENGE_TIME_TAKEN)));
				
				post.setoContext(context);
				// Every row must have a non-null status, because equalsIgnoreCase is called on it.
				// The save methods in this class always set one before inserting.
				if (!post.getStatus().equalsIgnoreCase(context.getResources().getString(R.string.in_progress))) {
					oArrayListQueries.add(post);
				}
			} while (oCursor.moveToNext());
		}
		oCursor.close();
		oSqLiteDatabase.close();
		return oArrayListQueries;
	}
	/**
	 * Returns all finished histories for one test master id, across courses. It matches the column
	 * named by Assignment.KEY_TEST_MASTER_ID and drops in-progress rows the same way
	 * getListOfTestHistory does.
	 */
	public List<TestHistory> getTestHistoryByTestMasterID(Context context,String historyID, String TestMasterID) {
		List<TestHistory> oArrayListQueries = new ArrayList<TestHistory>();
		DatabaseInterface oDatabaseInterface = new DatabaseInterface(context);
		SQLiteDatabase oSqLiteDatabase = oDatabaseInterface.getReadableDatabase();
		String selectQuery = "";
		selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + Assignment.KEY_TEST_MASTER_ID + " = ?";
		Cursor oCursor = oSqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(TestMasterID) });
		if (oCursor.moveToFirst()) {
			do {
				TestHistory post = new TestHistory();
				post.setCourseID(oCursor.getString(oCursor.getColumnIndex(Course.KEY_COURSE_ID)));
				post.setCurrantDate(oCursor.getString(oCursor.getColumnIndex(KEY_CURRANTDATE)));
				post.setDisplayResult(oCursor.getString(oCursor.getColumnIndex(KEY_DISPLAYRESULT)));
				post.setTestMasterID(oCursor.getString(oCursor.getColumnIndex(KEY_TESTMASTERID)));
				post.setTestName(oCursor.getString(oCursor.getColumnIndex(KEY_TESTNAME)));
				post.setTestOccurrence(oCursor.getString(oCursor.getColumnIndex(KEY_TESTOCCURRENCE)));
				post.setValue(oCursor.getString(oCursor.getColumnIndex(KEY_VALUE)));
				
				post.setCityrank(oCursor.getString(oCursor.getColumnIndex(KEY_CITYRANK)));
				post.setCitytotalrank(oCursor.getString(oCursor.getColumnIndex(KEY_CITYSTUDENTS)));
				post.setStaterank(oCursor.getString(oCursor.getColumnIndex(KEY_STATERANK)));
				post.setStatetotalrank(oCursor.getString(oCursor.getColumnIndex(KEY_STATESTUDENTS)));
				post.setNationalrank(oCursor.getString(oCursor.getColumnIndex(KEY_NATIONALRANK)));
				post.setNationaltotalrank(oCursor.getString(oCursor.getColumnIndex(KEY_NATIONALSTUDENTS)));
				post.setTotaltimetaken(oCursor.getString(oCursor.getColumnIndex(KEY_TOTAL_TIME_TAKEN)));
				post.setStatus(oCursor.getString(oCursor.getColumnIndex(KEY_STATUS)));
				post.setHistoryID(oCursor.getString(oCursor.getColumnIndex(KEY_HISTORY_ID)));
				
				post.setTotalPercentage(oCursor.getString(oCursor.getColumnIndex(KEY_TOTAL_PERCENTAGE)));
				
				post.setVisible(oCursor.getString(oCursor.getColumnIndex(Assignment.KEY_VISIBLE)));
				
				post.setTime_resume(oCursor.getString(oCursor.getColumnIndex(KEY_TIME_RESUMED)));
				
				post.setTestType(oCursor.getString(oCursor.getColumnIndex(KEY_TEST_TYPE)));
				
				post.setQuickCahllengeTimeTaken(oCursor.getString(oCursor.getColumnIndex(KEY_QUICK_CHALLENGE_TIME_TAKEN)));
				
				post.setoContext(context);
				// Same in-progress filter as getListOfTestHistory, and the same rule that status
				// must be non-null.
				if (!post.getStatus().equalsIgnoreCase(context.getResources().getString(R.string.in_progress))) {
					oArrayListQueries.add(post);
				}
			} while (oCursor.moveToNext());
		}
		oCursor.close();
		oSqLiteDatabase.close();
		return oArrayListQueries;
	}
	/**
	 * Returns a course's finished histories stored under one test type label. The labels are those
	 * the save methods write: 'Q Bank', 'Challenge', 'QuickChallenge' or 'Mock Test'.
	 */
	public List<TestHistory> getListOfTestHistoryByTestType(Context context, String CourseID, String TestType) {
		List<TestHistory> oArrayListQueries = new ArrayList<TestHistory>();
		DatabaseInterface oDatabaseInterface = new DatabaseInterface(context);
		SQLiteDatabase oSqLiteDatabase = oDatabaseInterface.getReadableDatabase();
		String selectQuery = "";
		String[] selectionArgs = null;
		// The check reads this instance's own test_type field, which starts as 'Q Bank'. The
		// TestType argument only fills the second placeholder.
		if (test_type != null) {
			selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + Course.KEY_COURSE_ID + " = ? AND " + KEY_TEST_TYPE + " = ?";
			selectionArgs = new String[] { String.valueOf(CourseID), String.valueOf(TestType) };
		} 
		Cursor oCursor = oSqLiteDatabase.rawQuery(selectQuery, selectionArgs);
		if (oCursor.moveToFirst()) {
			do {
				TestHistory post = new TestHistory();
				post.setCourseID(oCursor.getString(oCursor.getColumnIndex(Course.KEY_COURSE_ID)));
				post.setCurrantDate(oCursor.getString(oCursor.getColumnIndex(KEY_CURRANTDATE)));
				post.setDisplayResult(oCursor.getString(oCursor.getColumnIndex(KEY_DISPLAYRESULT)));
				post.setTestMasterID(oCursor.getString(oCursor.getColumnIndex(KEY_TESTMASTERID)));
				post.setTestName(oCursor.getString(oCursor.getColumnIndex(KEY_TESTNAME)));
				post.setTestOccurrence(oCursor.getString(oCursor.getColumnIndex(KEY_TESTOCCURRENCE)));
				post.setValue(oCursor.getString(oCursor.getColumnIndex(KEY_VALUE)));
				
				post.setCityrank(oCursor.getString(oCursor.getColumnIndex(KEY_CITYRANK)));
				post.setCitytotalrank(oCursor.getString(oCursor.getColumnIndex(KEY_CITYSTUDENTS)));
				post.setStaterank(oCursor.getString(oCursor.getColumnIndex(KEY_STATERANK)));
				post.setStatetotalrank(oCursor.getString(oCursor.getColumnIndex(KEY_STATESTUDENTS)));
				post.setNationalrank(oCursor.getString(oCursor.getColumnIndex(KEY_NATIONALRANK)));
				post.setNationaltotalrank(oCursor.getString(oCursor.getColumnIndex(KEY_NATIONALSTUDENTS)));
				post.setTotaltimetaken(oCursor.getString(oCursor.getColumnIndex(KEY_TOTAL_TIME_TAKEN)));
				post.setStatus(oCursor.getString(oCursor.getColumnIndex(KEY_STATUS)));
				post.setHistoryID(oCursor.getString(oCursor.getColumnIndex(KEY_HISTORY_ID)));
				
				post.setTotalPercentage(oCursor.getString(oCursor.getColumnIndex(KEY_TOTAL_PERCENTAGE)));
				
				post.setVisible(oCursor.getString(oCursor.getColumnIndex(Assignment.KEY_VISIBLE)));
				
				post.setTime_resume(oCursor.getString(oCursor.getColumnIndex(KEY_TIME_RESUMED)));
				
				post.setTestType(oCursor.getString(oCursor.getColumnIndex(KEY_TEST_TYPE)));
				
				post.setQuickCahllengeTimeTaken(oCursor.getString(oCursor.getColumnIndex(KEY_QUICK_CHALLENGE_TIME_TAKEN)));
				
				post.setoContext(context);
				// Drafts are dropped here as well, so a test type with only in-progress rows gives
				// an empty list.
				if (!post.getStatus().equalsIgnoreCase(context.getResources().getString(R.string.in_progress))) {
					oArrayListQueries.add(post);
				}
			} while (oCursor.moveToNext());
		}
		oCursor.close();
		oSqLiteDatabase.close();
		return oArrayListQueries;
	}
	/**
	 * Returns the id of an in-progress row for the test master id of
	 * FlipickStaticData.oAssignment, or '' if there is none. With no ORDER BY, moveToLast takes
	 * the last row in the order SQLite returns them. saveTestAsDraft and saveTestReviewFromServer
	 * call this right after their insert to learn the new row's id.
	 */
	public String getHistoryID(Context context){
		String history_id = "";
		DatabaseInterface oDatabaseInterface = new DatabaseInterface(context);
		SQLiteDatabase oSqLiteDatabase = oDatabaseInterface.getReadableDatabase();
		String selectQuery = "";
		
		selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + Assignment.KEY_TEST_MASTER_ID + " = ? AND "+KEY_STATUS+" = ?";

		Cursor oCursor = oSqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(FlipickStaticData.oAssignment.getTestMasterId()), context.getResources().getString(R.string.in_progress) });
		if (oCursor.moveToLast()) {
			history_id = oCursor.getString(oCursor.getColumnIndex(KEY_HISTORY_ID));
		}
		oCursor.close();
		oSqLiteDatabase.close();
		return history_id;
	}
	/**
	 * Same lookup as getHistoryID but for rows whose status is the submited string. The two review
	 * saves call it right after inserting their submitted row.
	 */
	public String getReviewHistoryID(Context context){
		String history_id = "";
		DatabaseInterface oDatabaseInterface = new DatabaseInterface(context);
		SQLiteDatabase oSqLiteDatabase = oDatabaseInterface.getReadableDatabase();
		String selectQuery = "";
		
		selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + Assignment.KEY_TEST_MASTER_ID + " = ? AND "+KEY_STATUS+" = ?";

		Cursor oCursor = oSqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(FlipickStaticData.oAssignment.getTestMasterId()), context.getResources().getString(R.string.submited) });
		if (oCursor.moveToLast()) {
			history_id = oCursor.getString(oCursor.getColumnIndex(KEY_HISTORY_ID));
		}
		oCursor.close();
		oSqLiteDatabase.close();
		return history_id;
	}
	
	/**
	 * Starts a new attempt. It inserts an in-progress row for the current assignment and stores
	 * that row's id in Assignment.testHistoryID. It then writes one QuestionAttempted row per
	 * question, holding only the correct answer, question id, history id and test master id. The
	 * insert must come first, because getHistoryID finds the row by status and test master id.
	 */
	public void saveTestAsDraft(Context context) {
		TestHistory oTestHistory = new TestHistory();
		oTestHistory.setCourseID(FlipickStaticData.oAssignment.getCourseId());
		oTestHistory.setVisible(FlipickStaticData.oAssignment.getVisible());
		oTestHistory.setTestMasterID(FlipickStaticData.oAssignment.getTestMasterId());
		oTestHistory.setTestName(FlipickStaticData.oAssignment.getTestName());
		oTestHistory.setTestOccurrence(FlipickStaticData.oAssignment.getTestOccurrence());
		oTestHistory.setDisplayResult(FlipickStaticData.oAssignment.getDisplayResult());
		// An attempt starts with '' here rather than NULL; the quick challenge review save later
		// writes the elapsed time into a new row.
		oTestHistory.setQuickCahllengeTimeTaken("");
		
		// Maps the assignment type to a stored label. PracticeTest, TestYourSelf and ExamPattern,
		// in any case, become 'Q Bank'. 'Challenge' and 'QuickChallenge' are kept only on an
		// exact-case match, and anything else becomes 'Mock Test'. For example, 'challenge' fails
		// the case-sensitive equals and is stored as 'Mock Test'. A null test type throws
		// NullPointerException.
		if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("PracticeTest") || FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("TestYourSelf") || FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("ExamPattern") ){
			oTestHistory.setTestType("Q Bank");
		}else{
			if(FlipickStaticData.oAssignment.getTestType().equals("Challenge")){	
				oTestHistory.setTestType("Challenge");				
			}else if(FlipickStaticData.oAssignment.getTestType().equals("QuickChallenge")){	
				oTestHistory.setTestType("QuickChallenge");				
			}else{
				oTestHistory.setTestType("Mock Test");
			}			
		}
		oTestHistory.setStatus(context.getResources().getString(R.string.in_progress));
		insertEntryInDB(context, oTestHistory);
		// Kept in a static so later steps and the QuestionAttempted rows share the id. It is ''
		// when the lookup finds no in-progress row.
		Assignment.testHistoryID = getHistoryID(context);
		// Walks sections, then passages, then questions, writing one row per question. An
		// assignment with no sections writes none.
		for(int count = 0; count<FlipickStaticData.oAssignment.getSections().size();count++){
			for(int passage_count = 0; passage_count<FlipickStaticData.oAssignment.getSections().get(count).passage_array.size();passage_count++){
				for(int question_count = 0; question_count<FlipickStaticData.oAssignment.getSections().get(count).passage_array.get(passage_count).questions.size();question_count++){
					
				    QuestionAttempted oQuestionAttempted = new QuestionAttempted ();
					oQuestionAttempted.setCorrect_ans(FlipickStaticData.oAssignment.getSections().get(count).passage_array.get(passage_count).questions.get(question_count).getCorrectAnswer());
					oQuestionAttempted.setHistory_id(Assignment.testHistoryID);
					oQuestionAttempted.setQuestion_id(FlipickStaticData.oAssignment.getSections().get(count).passage_array.get(passage_count).questions.get(question_count).getQuestionID());
					oQuestionAttempted.setTest_master_id(FlipickStaticData.oAssignment.getTestMasterId());
					oQuestionAttempted.insertEnteryInDB(context, oQuestionAttempted);
					
				}
			}
			
			
		}
			
	}
	
	/**
	 * Records a submitted attempt with the answers in listQuestions. It inserts a submitted row
	 * with date, percentage and time taken, then writes matching QuestionAttempted rows under that
	 * row's id. Finally it replaces FlipickStaticData.oAssignment with a copy loaded from the
	 * database and restores each question's action and attempted answer from the saved rows.
	 */
	public void saveTestForReviewDraft( Context context,List<Question> listQuestions) throws JSONException {
		TestHistory oTestHistory = new TestHistory();
		oTestHistory.setCourseID(FlipickStaticData.oAssignment.getCourseId());
		oTestHistory.setVisible(FlipickStaticData.oAssignment.getVisible());
		oTestHistory.setTestMasterID(FlipickStaticData.oAssignment.getTestMasterId());
		oTestHistory.setTestName(FlipickStaticData.oAssignment.getTestName());
		oTestHistory.setTestOccurrence(FlipickStaticData.oAssignment.getTestOccurrence());
		oTestHistory.setDisplayResult(FlipickStaticData.oAssignment.getDisplayResult());
		
		// Same type-to-label mapping as saveTestAsDraft, including its case rules.
		if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("PracticeTest") || FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("TestYourSelf") || FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("ExamPattern") ){
			oTestHistory.setTestType("Q Bank");
		}else{
			if(FlipickStaticData.oAssignment.getTestType().equals("Challenge")){	
				oTestHistory.setTestType("Challenge");				
			}else if(FlipickStaticData.oAssignment.getTestType().equals("QuickChallenge")){	
				oTestHistory.setTestType("QuickChallenge");				
			}else{
				oTestHistory.setTestType("Mock Test");
			}			
		}
		oTestHistory.setStatus(context.getResources().getString(R.string.submited));
		// Time taken is copied only when the assignment has one; otherwise the column is stored as
		// NULL.
		if(FlipickStaticData.oAssignment.getTotalTimeTaken() != null)
			oTestHistory.setTotaltimetaken(FlipickStaticData.oAssignment.getTotalTimeTaken());
		
		oTestHistory.setStatus(context.getResources().getString(R.string.submited));
		// Formats today as weekday, comma, dd-MM-yyyy in the default locale. It keeps the part
		// after the comma, trimmed, and turns dashes into slashes, giving dd/MM/yyyy. If the
		// formatted text had no comma, the stored date stays a single space.
		Date d = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd-MM-yyyy");
		String CurrentDate = sdf.format(d);
		String Date = " ";
		if( CurrentDate.split(",").length > 1 ){
			Date = CurrentDate.split(",")[1].trim();
			Date = Date.replace("-", "/");
		}
		oTestHistory.setCurrantDate(Date);
		// The two JSON strings are joined as text with nothing inserted between them. They are
		// read before the insert, so a missing key throws JSONException before any row is written.
		JSONObject jsonObject = FlipickStaticData.oAssignment.getSectionInfo();
		String percentage = jsonObject.getString("total_percentage_before_point");
		percentage += jsonObject.getString("total_percentage_after_point");
		
		oTestHistory.setTotalPercentage(percentage);
		oTestHistory.setVisible(FlipickStaticData.oAssignment.getVisible());
		
		// A submitted row always gets 'N,0' here, the same value as the field and column defaults.
		oTestHistory.setTime_resume("N,0");
		
		insertEntryInDB(context, oTestHistory);
		// Looks for a submitted row, matching the status set above. Using getHistoryID instead
		// would search in-progress rows and miss the new one.
		Assignment.testHistoryID = getReviewHistoryID(context);
		int count,passage_count,question_count,count_question,count_passage,count_attempted,list_count=0;
		// TestHistoryID keeps the new id so the static can be restored after the reload.
		// list_count is the running question position across all sections and passages, used to
		// index listQuestions.
		String DbQuestionID,listQuestionId,TestHistoryID=Assignment.testHistoryID;
		
		// A question row is written only when the entry at the same running position in
		// listQuestions, counted across all sections and passages, has the same id, compared
		// ignoring case. listQuestions must hold at least as many entries as the assignment has
		// questions, or get throws IndexOutOfBoundsException.
		for(count = 0; count<FlipickStaticData.oAssignment.getSections().size();count++){
			for(passage_count = 0; passage_count<FlipickStaticData.oAssignment.getSections().get(count).passage_array.size();passage_count++){
				for(question_count = 0; question_count<FlipickStaticData.oAssignment.getSections().get(count).passage_array.get(passage_count).questions.size();question_count++,list_count++){					
					 DbQuestionID = FlipickStaticData.oAssignment.getSections().get(count).passage_array.get(passage_count).questions.get(question_count).getQuestionID();
					 listQuestionId = listQuestions.get(list_count).questionID;
				if(listQuestionId.equalsIgnoreCase(DbQuestionID)){
				    QuestionAttempted oQuestionAttempted = new QuestionAttempted ();
					oQuestionAttempted.setCorrect_ans(listQuestions.get(list_count).correctAnswer);
					oQuestionAttempted.setAttemped_answer(listQuestions.get(list_count).answer);
					oQuestionAttempted.setHistory_id(Assignment.testHistoryID);
					oQuestionAttempted.setAction(listQuestions.get(list_count).action);
					oQuestionAttempted.setQuestion_id(listQuestionId);
					
					oQuestionAttempted.setTest_master_id(FlipickStaticData.oAssignment.getTestMasterId());
					oQuestionAttempted.insertEnteryInDB(context, oQuestionAttempted);
					
					}
				}
			}
			
			
		}
		// Reload the assignment and copy the saved answers back onto its questions
		FlipickStaticData.oAssignment = new Assignment();
		// The reload and the saved-answer lookup are both keyed by FlipickStaticData.JobId; the
		// lookup is also keyed by the id captured before the reload.
		FlipickStaticData.oAssignment.getSingleAssignmentFromDB(context, FlipickStaticData.JobId);
		List<QuestionAttempted> questionAttempteds = new ArrayList<QuestionAttempted>();
		QuestionAttempted oQuestionAttempted1 = new QuestionAttempted();
		questionAttempteds = oQuestionAttempted1.getAttemptedQuestiosForTest(context, TestHistoryID, FlipickStaticData.JobId);
		
		for (count = 0; count < FlipickStaticData.oAssignment.section_array.size(); count++) {
			for (count_passage = 0; count_passage < FlipickStaticData.oAssignment.section_array.get(count).passage_array.size(); count_passage++) {
				for (count_question = 0; count_question < FlipickStaticData.oAssignment.section_array.get(count).passage_array.get(count_passage).questions.size(); count_question++) {
					// For each question this scans the saved rows linearly, so the cost is
					// questions times saved rows. break keeps the first row whose id matches
					// ignoring case. A question with no saved row keeps the action and answer it
					// was loaded with.
					for (count_attempted = 0; count_attempted < questionAttempteds.size(); count_attempted++) {
						if (FlipickStaticData.oAssignment.section_array.get(count).passage_array.get(count_passage).questions.get(count_question).getQuestionID().equalsIgnoreCase(questionAttempteds.get(count_attempted).getQuestion_id())) {
							FlipickStaticData.oAssignment.section_array.get(count).passage_array.get(count_passage).questions.get(count_question).setAction(questionAttempteds.get(count_attempted).getAction());
							FlipickStaticData.oAssignment.section_array.get(count).passage_array.get(count_passage).questions.get(count_question).setAttemptedAnswer(questionAttempteds.get(count_attempted).getAttemped_answer());
							break;
						}

					}

				
				}
			}
		}
		// Writes the captured id back into the static, replacing anything the calls above left
		// there with the id of the row this method inserted.
		Assignment.testHistoryID = TestHistoryID;
		
	}
	
	/**
	 * Follows the same steps as saveTestForReviewDraft, with the same JSONException on a missing
	 * percentage key. The one addition is that ElapsedTime is stored as the new row's quick
	 * challenge time.
	 */
	public void saveQuickChallengeTestForReviewDraft( Context context,String ElapsedTime, List<Question> listQuestions) throws JSONException {
		TestHistory oTestHistory = new TestHistory();
		oTestHistory.setCourseID(FlipickStaticData.oAssignment.getCourseId());
		oTestHistory.setVisible(FlipickStaticData.oAssignment.getVisible());
		oTestHistory.setTestMasterID(FlipickStaticData.oAssignment.getTestMasterId());
		oTestHistory.setTestName(FlipickStaticData.oAssignment.getTestName());
		oTestHistory.setTestOccurrence(FlipickStaticData.oAssignment.getTestOccurrence());
		oTestHistory.setDisplayResult(FlipickStaticData.oAssignment.getDisplayResult());
		// ElapsedTime is stored as given; a null value goes in as NULL.
		oTestHistory.setQuickCahllengeTimeTaken(ElapsedTime);
		
		// Same type-to-label mapping and case rules as saveTestAsDraft.
		if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("PracticeTest") || FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("TestYourSelf") || FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("ExamPattern") ){
			oTestHistory.setTestType("Q Bank");
		}else{
			if(FlipickStaticData.oAssignment.getTestType().equals("Challenge")){	
				oTestHistory.setTestType("Challenge");				
			}else if(FlipickStaticData.oAssignment.getTestType().equals("QuickChallenge")){	
				oTestHistory.setTestType("QuickChallenge");				
			}else{
				oTestHistory.setTestType("Mock Test");
			}			
		}
		oTestHistory.setStatus(context.getResources().getString(R.string.submited));
		if(FlipickStaticData.oAssignment.getTotalTimeTaken() != null)
			oTestHistory.setTotaltimetaken(FlipickStaticData.oAssignment.getTotalTimeTaken());
		
		oTestHistory.setStatus(context.getResources().getString(R.string.submited));
		Date d = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd-MM-yyyy");
		String CurrentDate = sdf.format(d);
		String Date = " ";
		if( CurrentDate.split(",").length > 1 ){
			Date = CurrentDate.split(",")[1].trim();
			Date = Date.replace("-", "/");
		}
		// Same date conversion as saveTestForReviewDraft: the part after the comma, with dashes
		// turned into slashes, or a single space if there is no comma.
		oTestHistory.setCurrantDate(Date);
		JSONObject jsonObject = FlipickStaticData.oAssignment.getSectionInfo();
		String percentage = jsonObject.getString("total_percentage_before_point");
		percentage += jsonObject.getString("total_percentage_after_point");
		
		oTestHistory.setTotalPercentage(percentage);
		oTestHistory.setVisible(FlipickStaticData.oAssignment.getVisible());
		
		oTestHistory.setTime_resume("N,0");
		
		insertEntryInDB(context, oTestHistory);
		// The submitted-status lookup matches the status set above. Its result feeds both the
		// QuestionAttempted rows and the restore at the end.
		Assignment.testHistoryID = getReviewHistoryID(context);
		int count,passage_count,question_count,count_question,count_passage,count_attempted,list_count=0;
		String DbQuestionID,listQuestionId,TestHistoryID=Assignment.testHistoryID;
		
		for(count = 0; count<FlipickStaticData.oAssignment.getSections().size();count++){
			for(passage_count = 0; passage_count<FlipickStaticData.oAssignment.getSections().get(count).passage_array.size();passage_count++){
				// Pairs listQuestions with the assignment's questions by running position, exactly
				// as saveTestForReviewDraft does. The same size requirement applies, and a row is
				// written only when the ids match ignoring case.
				for(question_count = 0; question_count<FlipickStaticData.oAssignment.getSections().get(count).passage_array.get(passage_count).questions.size();question_count++,list_count++){					
					 DbQuestionID = FlipickStaticData.oAssignment.getSections().get(count).passage_array.get(passage_count).questions.get(question_count).getQuestionID();
					 listQuestionId = listQuestions.get(list_count).questionID;
				if(listQuestionId.equalsIgnoreCase(DbQuestionID)){
				    QuestionAttempted oQuestionAttempted = new QuestionAttempted ();
					oQuestionAttempted.setCorrect_ans(listQuestions.get(list_count).correctAnswer);
					oQuestionAttempted.setAttemped_answer(listQuestions.get(list_count).answer);
					oQuestionAttempted.setHistory_id(Assignment.testHistoryID);
					oQuestionAttempted.setAction(listQuestions.get(list_count).action);
					oQuestionAttempted.setQuestion_id(listQuestionId);
					
					oQuestionAttempted.setTest_master_id(FlipickStaticData.oAssignment.getTestMasterId());
					oQuestionAttempted.insertEnteryInDB(context, oQuestionAttempted);
					
					}
				}
			}
			
			
		}
		// Reload the assignment and copy the saved answers back onto its questions
		FlipickStaticData.oAssignment = new Assignment();
		FlipickStaticData.oAssignment.getSingleAssignmentFromDB(context, FlipickStaticData.JobId);
		List<QuestionAttempted> questionAttempteds = new ArrayList<QuestionAttempted>();
		QuestionAttempted oQuestionAttempted1 = new QuestionAttempted();
		questionAttempteds = oQuestionAttempted1.getAttemptedQuestiosForTest(context, TestHistoryID, FlipickStaticData.JobId);
		
		for (count = 0; count < FlipickStaticData.oAssignment.section_array.size(); count++) {
			for (count_passage = 0; count_passage < FlipickStaticData.oAssignment.section_array.get(count).passage_array.size(); count_passage++) {
				for (count_question = 0; count_question < FlipickStaticData.oAssignment.section_array.get(count).passage_array.get(count_passage).questions.size(); count_question++) {
					// The first saved row with a matching id wins; unmatched questions keep their
					// loaded values.
					for (count_attempted = 0; count_attempted < questionAttempteds.size(); count_attempted++) {
						if (FlipickStaticData.oAssignment.section_array.get(count).passage_array.get(count_passage).questions.get(count_question).getQuestionID().equalsIgnoreCase(questionAttempteds.get(count_attempted).getQuestion_id())) {
							FlipickStaticData.oAssignment.section_array.get(count).passage_array.get(count_passage).questions.get(count_question).setAction(questionAttempteds.get(count_attempted).getAction());
							FlipickStaticData.oAssignment.section_array.get(count).passage_array.get(count_passage).questions.get(count_question).setAttemptedAnswer(questionAttempteds.get(count_attempted).getAttemped_answer());
							break;
						}

					}

				
				}
			}
		}
		// Restores the id captured right after the insert, as in saveTestForReviewDraft.
		Assignment.testHistoryID = TestHistoryID;
		
	}
	
	/**
	 * Writes an in-progress row and one bare QuestionAttempted row per question, like
	 * saveTestAsDraft. Unlike it, the quick challenge time is left null, so that column is stored
	 * as NULL.
	 */
	public void saveTestReviewFromServer(Context context){
		TestHistory oTestHistory = new TestHistory();
		oTestHistory.setCourseID(FlipickStaticData.oAssignment.getCourseId());
		oTestHistory.setVisible(FlipickStaticData.oAssignment.getVisible());
		oTestHistory.setTestMasterID(FlipickStaticData.oAssignment.getTestMasterId());
		oTestHistory.setTestName(FlipickStaticData.oAssignment.getTestName());
		oTestHistory.setTestOccurrence(FlipickStaticData.oAssignment.getTestOccurrence());
		oTestHistory.setDisplayResult(FlipickStaticData.oAssignment.getDisplayResult());
		
		// Same type-to-label mapping and case rules as saveTestAsDraft.
		if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("PracticeTest") || FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("TestYourSelf") || FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("ExamPattern") ){
			oTestHistory.setTestType("Q Bank");
		}else{
			if(FlipickStaticData.oAssignment.getTestType().equals("Challenge")){	
				oTestHistory.setTestType("Challenge");				
			}else if(FlipickStaticData.oAssignment.getTestType().equals("QuickChallenge")){	
				oTestHistory.setTestType("QuickChallenge");				
			}else{
				oTestHistory.setTestType("Mock Test");
			}		
		}
		oTestHistory.setStatus(context.getResources().getString(R.string.in_progress));
		
		insertEntryInDB(context, oTestHistory);
		// Works only because the insert above has already been written. getHistoryID opens the
		// database again and finds the row by in-progress status and test master id.
		Assignment.testHistoryID = getHistoryID(context);
		for(int count = 0; count<FlipickStaticData.oAssignment.getSections().size();count++){
			for(int passage_count = 0; passage_count<FlipickStaticData.oAssignment.getSections().get(count).passage_array.size();passage_count++){
				for(int question_count = 0; question_count<FlipickStaticData.oAssignment.getSections().get(count).passage_array.get(passage_count).questions.size();question_count++){
					
				    QuestionAttempted oQuestionAttempted = new QuestionAttempted ();
					oQuestionAttempted.setCorrect_ans(FlipickStaticData.oAssignment.getSections().get(count).passage_array.get(passage_count).questions.get(question_count).getCorrectAnswer());
					oQuestionAttempted.setHistory_id(Assignment.testHistoryID);
					oQuestionAttempted.setQuestion_id(FlipickStaticData.oAssignment.getSections().get(count).passage_array.get(passage_count).questions.get(question_count).getQuestionID());
					oQuestionAttempted.setTest_master_id(FlipickStaticData.oAssignment.getTestMasterId());
					oQuestionAttempted.insertEnteryInDB(context, oQuestionAttempted);
					
				}
			}
			
			
		}
		
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getHistoryID() {
		return historyID;
	}
	public void setHistoryID(String historyID) {
		this.historyID = historyID;
	}
	public String getTotalPercentage() {
		return totalPercentage;
	}
	public void setTotalPercentage(String totalPercentage) {
		this.totalPercentage = totalPercentage;
	}
	
	/**
	 * Starts as 'Y'. Every save method overwrites it with the assignment's visibility, and like
	 * the other non-null defaults it is written by partial updates.
	 */
	private String visible = "Y";
	public String getVisible() {
		return visible;
	}
	public void setVisible(String visible) {
		this.visible = visible;
	}

}
