package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.database.DatabaseInterface;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Row model for tbl_assignment. Every value, including flags, marks and times, is held as a string
 * and written as it stands. The KEY_ constants name the columns and must match the table for both
 * the writes and the cursor reads below.
 */
public class Assignment implements Serializable {

	public static String TABLE_NAME = "tbl_assignment";

	public static String KEY_TEST_MASTER_ID = "test_master_id";
	public static String KEY_TEST_NAME = "test_name";
	public static String KEY_START_DATE = "start_date";
	public static String KEY_START_TIME = "start_time";
	public static String KEY_END_DATE = "end_date";
	public static String KEY_END_TIME = "end_time";
	public static String KEY_PROFESSOR = "professor";
	public static String KEY_STATUS = "status";
	public static String KEY_DURATION = "duration";
	public static String KEY_SUBMIT_STATUS = "submit_status";
	public static String KEY_MCQ_FILE_NAME = "mcq_file_name";
	public static String KEY_MCQ_FILE_PATH = "mcq_file_path";
	public static String KEY_TEST_OCCURRENCE = "test_occurrence";
	public static String KEY_DB_DATE_TIME = "db_date_time";
	public static String KEY_GENERATION_TYPE = "generation_type";
	public static String KEY_OFFLINE = "offline";
	public static String KEY_PRICE_TYPE = "price_type";
	public static String KEY_IS_ASSIGNMENT_PURCHASED_FROM_STORE = "is_assignment_purchased_from_store";
	public static String KEY_MODIFIED_DATE_TIME = "modified_date_time";

	public static String KEY_HAS_ASSESSMENT_DOWNLOADED = "has_assessment_downloaded";
	public static String KEY_SUBMIT_FOR_ANLYTICES = "submit_for_anlytices";
	public static String KEY_REQUIRED_TIME_IN_MINUTES = "required_time_in_minutes";
	public static String KEY_RIGHT_ANSWER_MARKS = "right_answer_marks";
	public static String KEY_WRONG_ANSWER_MARKS = "wrong_answer_marks";
	public static String KEY_SAVE_RESULT_LOCALLY = "save_result_locally";
	public static String KEY_DISPLAY_RESULT = "display_result";

	public static String KEY_IS_MULTISELECTION = "is_multi_section";
	public static String KEY_TEST_TYPE = "test_type";
	public static String KEY_VISIBLE = "visible";

	public static String KEY_DISPLAY_ANSWERSHEET = "display_answer_sheet";
	public static String KEY_TEST_SIZE = "test_size";
	public static String KEY_TESTHELP = "test_help";
	public static String KEY_IS_QUESTIONWISE_MARKING = "is_question_wise_marking";
	private String TestMasterId;
	private String TestName;
	private String StartDate;
	private String StartTime;
	private String EndDate;
	private String EndTime;
	private String Professor;
	private String Status;
	private String Duration;
	/**
	 * Fields with a non-null default here are always written by the update methods unless set to
	 * null first. Updating from a freshly built object therefore resets those columns, e.g.
	 * submit_status back to "NotSubmitted" and offline back to "Y".
	 */
	private String SubmitStatus = "NotSubmitted";
	private String MCQFileName;
	private String MCQFilePath;
	private String TestOccurrence = "Single";
	private String DBDateTime;
	private String GenerationType;
	private String Offline = "Y";
	private String PriceType = "F";
	private String IsAssignmentPurchasedFromStore = "false";
	private String ModifiedDateTime;
	private String CourseId;

	private String has_assessment_downloaded = "false";
	private String SubmitForAnlytices;
	private String RequiredTimeInMinutes;
	private String RightAnswerMarks;
	private String WrongAnswerMarks;
	private String SaveResultLocally;
	private String DisplayResult = "true";
	private String TestHelp = "N";
	private String IsQuestionWiseMarking = "N";
	private String DisplayAnswerSheet = "true";
	private String IsMultiSection = "false";
	private String TestSize;
	private String testType = "";
	private String visible = "Y";

	/**
	 * Sections of this assignment. Both load methods replace this list with a new one before
	 * querying, and it is serialized along with the object.
	 */
	public List<Section> section_array = new ArrayList<Section>();

	/**
	 * Writes the assignment passed in, not this object, to the row whose test_master_id matches.
	 * Only non-null fields go into the update, so a null field leaves its column unchanged rather
	 * than clearing it.
	 */
	public void updateAssignmentIntoDB(Context appContext,
			Assignment assignment) {

		// This method opens and closes its own handle. updateSDCardAssignmentIntoDB is the variant
		// for a database the caller already holds open.
		DatabaseInterface db_interface = new DatabaseInterface(appContext);
		SQLiteDatabase db = db_interface.getWritableDatabase();

		ContentValues values = new ContentValues();

		// The id is also put into values, so the key column is rewritten with the same value it is
		// matched on.
		if (assignment.getTestMasterId() != null) {
			values.put(KEY_TEST_MASTER_ID, assignment.getTestMasterId());
		}

		if (assignment.getTestName() != null) {
			values.put(KEY_TEST_NAME, assignment.getTestName());
		}
		if (assignment.getProfessor() != null) {
			values.put(KEY_PROFESSOR, assignment.getProfessor());
		}
		if (assignment.getStartDate() != null) {
			values.put(KEY_START_DATE, assignment.getStartDate());
		}
		if (assignment.getStartTime() != null) {
			values.put(KEY_START_TIME, assignment.getStartTime());
		}
		if (assignment.getEndDate() != null) {
			values.put(KEY_END_DATE, assignment.getEndDate());
		}
		if (assignment.getEndTime() != null) {
			values.put(KEY_END_TIME, assignment.getEndTime());
		}

		if (assignment.getDBDateTime() != null) {
			values.put(KEY_DB_DATE_TIME, assignment.getDBDateTime());
		}

		if (assignment.getDuration() != null) {
			values.put(KEY_DURATION, assignment.getDuration());
		}

		if (assignment.getMCQFileName() != null) {
			values.put(KEY_MCQ_FILE_NAME, assignment.getMCQFileName());
		}

		if (assignment.getMCQFilePath() != null) {
			values.put(KEY_MCQ_FILE_PATH, assignment.getMCQFilePath());
		}

		if (assignment.getTestOccurrence() != null) {
			values.put(KEY_TEST_OCCURRENCE, assignment.getTestOccurrence());
		}

		if (assignment.getStatus() != null) {
			values.put(KEY_STATUS, assignment.getStatus());
		}

		if (assignment.getSubmitStatus() != null) {
			values.put(KEY_SUBMIT_STATUS, assignment.getSubmitStatus());
		}

		if (assignment.getGenerationType() != null) {
			values.put(KEY_GENERATION_TYPE, assignment.getGenerationType());
		}

		if (assignment.getOffline() != null) {
			values.put(KEY_OFFLINE, assignment.getOffline());
		}

		if (assignment.getPriceType() != null) {
			values.put(KEY_PRICE_TYPE, assignment.getPriceType());
		}

		if (assignment.getIsAssignmentPurchasedFromStore() != null) {
			values.put(KEY_IS_ASSIGNMENT_PURCHASED_FROM_STORE,
					assignment.getIsAssignmentPurchasedFromStore());
		}

		if (assignment.getModifiedDateTime() != null) {
			values.put(KEY_MODIFIED_DATE_TIME,
					assignment.getModifiedDateTime());
		}

		// The course id column is named by Course, not by this class, but it is stored in this
		// table.
		if (assignment.getCourseId() != null) {
			values.put(Course.KEY_COURSE_ID, assignment.getCourseId());
		}

		if (assignment.getHas_assessment_downloaded() != null) {
			values.put(KEY_HAS_ASSESSMENT_DOWNLOADED,
					assignment.getHas_assessment_downloaded());
		}
		if (assignment.getSubmitForAnlytices() != null) {
			values.put(KEY_SUBMIT_FOR_ANLYTICES,
					assignment.getSubmitForAnlytices());
		}

		if (assignment.getRequiredTimeInMinutes() != null) {
			values.put(KEY_REQUIRED_TIME_IN_MINUTES,
					assignment.getRequiredTimeInMinutes());
		}

		if (assignment.getRightAnswerMarks() != null) {
			values.put(KEY_RIGHT_ANSWER_MARKS,
					assignment.getRightAnswerMarks());
		}
		if (assignment.getWrongAnswerMarks() != null) {
			values.put(KEY_WRONG_ANSWER_MARKS,
					assignment.getWrongAnswerMarks());
		}
		if (assignment.getSaveResultLocally() != null) {
			values.put(KEY_SAVE_RESULT_LOCALLY,
					assignment.getSaveResultLocally());
		}

		if (assignment.getDisplayResult() != null) {
			values.put(KEY_DISPLAY_RESULT, assignment.getDisplayResult());
		}

		if (assignment.getDisplayAnswerSheet() != null) {
			values.put(KEY_DISPLAY_ANSWERSHEET,
					assignment.getDisplayAnswerSheet());
		}

		if (assignment.getIsMultiSection() != null) {
			values.put(KEY_IS_MULTISELECTION, assignment.getIsMultiSection());
		}
		if (assignment.getTestType() != null) {
			values.put(KEY_TEST_TYPE, assignment.getTestType());
		}
		if (assignment.getVisible() != null) {
			values.put(KEY_VISIBLE, assignment.getVisible());
		}
		if (assignment.getTestSize() != null) {
			values.put(KEY_TEST_SIZE, assignment.getTestSize());
		}
		if (assignment.getTestHelp() != null) {
			values.put(KEY_TESTHELP, assignment.getTestHelp());
		}

		if (assignment.getIsQuestionWiseMarking() != null) {
			values.put(KEY_IS_QUESTIONWISE_MARKING,
					assignment.getIsQuestionWiseMarking());
		}

		// Update the row
		db.update(TABLE_NAME, values, KEY_TEST_MASTER_ID + " = ?",
				new String[] { String.valueOf(assignment.getTestMasterId()) });

		// Close database connection
		db.close();
	}

	/**
	 * Same column mapping as updateAssignmentIntoDB, but it reads the fields directly, works on a
	 * database the caller supplies and keeps open, and substitutes the MCQ file name and path as
	 * below.
	 */
	public void updateSDCardAssignmentIntoDB(SQLiteDatabase db,
			Context appContext, Assignment assignment,String MCQPath) {

		ContentValues values = new ContentValues();

		if (assignment.TestMasterId != null) {
			values.put(KEY_TEST_MASTER_ID, assignment.TestMasterId);
		}

		if (assignment.TestName != null) {
			values.put(KEY_TEST_NAME, assignment.TestName);
		}
		if (assignment.Professor != null) {
			values.put(KEY_PROFESSOR, assignment.Professor);
		}
		if (assignment.StartDate != null) {
			values.put(KEY_START_DATE, assignment.StartDate);
		}
		if (assignment.StartTime != null) {
			values.put(KEY_START_TIME, assignment.StartTime);
		}
		if (assignment.EndDate != null) {
			values.put(KEY_END_DATE, assignment.EndDate);
		}
		if (assignment.EndTime != null) {
			values.put(KEY_END_TIME, assignment.EndTime);
		}

		if (assignment.DBDateTime != null) {
			values.put(KEY_DB_DATE_TIME, assignment.DBDateTime);
		}

		if (assignment.Duration != null) {
			values.put(KEY_DURATION, assignment.Duration);
		}

		// The stored file name comes from FlipickStaticData.RandomGenerateXMLName, not from the
		// assignment. The assignment's own name only decides whether the column is written at all.
		if (assignment.MCQFileName != null) {
			String s = FlipickStaticData.RandomGenerateXMLName;
			values.put(KEY_MCQ_FILE_NAME, s);
		}

		// Likewise the path column gets MCQPath. A null MCQPath is put as SQL NULL and clears the
		// column, unlike the other fields, which are skipped when null.
		if (assignment.MCQFilePath != null) {
			values.put(KEY_MCQ_FILE_PATH, MCQPath);
		}

		if (assignment.TestOccurrence != null) {
			values.put(KEY_TEST_OCCURRENCE, assignment.TestOccurrence);
		}

		if (assignment.Status != null) {
			values.put(KEY_STATUS, assignment.Status);
		}

		if (assignment.SubmitStatus != null) {
			values.put(KEY_SUBMIT_STATUS, assignment.SubmitStatus);
		}

		if (assignment.GenerationType != null) {
			values.put(KEY_GENERATION_TYPE, assignment.GenerationType);
		}

		if (assignment.Offline != null) {
			values.put(KEY_OFFLINE, assignment.Offline);
		}

		if (assignment.PriceType != null) {
			values.put(KEY_PRICE_TYPE, assignment.PriceType);
		}

		if (assignment.IsAssignmentPurchasedFromStore != null) {
			values.put(KEY_IS_ASSIGNMENT_PURCHASED_FROM_STORE,
					assignment.IsAssignmentPurchasedFromStore);
		}

		if (assignment.ModifiedDateTime != null) {
			values.put(KEY_MODIFIED_DATE_TIME, assignment.ModifiedDateTime);
		}

		if (assignment.CourseId != null) {
			values.put(Course.KEY_COURSE_ID, assignment.CourseId);
		}

		if (assignment.has_assessment_downloaded != null) {
			values.put(KEY_HAS_ASSESSMENT_DOWNLOADED,
					assignment.has_assessment_downloaded);
		}
		if (assignment.SubmitForAnlytices != null) {
			values.put(KEY_SUBMIT_FOR_ANLYTICES, assignment.SubmitForAnlytices);
		}

		if (assignment.RequiredTimeInMinutes != null) {
			values.put(KEY_REQUIRED_TIME_IN_MINUTES,
					assignment.RequiredTimeInMinutes);
		}

		if (assignment.RightAnswerMarks != null) {
			values.put(KEY_RIGHT_ANSWER_MARKS, assignment.RightAnswerMarks);
		}
		if (assignment.WrongAnswerMarks != null) {
			values.put(KEY_WRONG_ANSWER_MARKS, assignment.WrongAnswerMarks);
		}
		if (assignment.SaveResultLocally != null) {
			values.put(KEY_SAVE_RESULT_LOCALLY, assignment.SaveResultLocally);
		}

		if (assignment.DisplayResult != null) {
			values.put(KEY_DISPLAY_RESULT, assignment.DisplayResult);
		}

		if (assignment.DisplayAnswerSheet != null) {
			values.put(KEY_DISPLAY_ANSWERSHEET, assignment.DisplayAnswerSheet);
		}

		if (assignment.IsMultiSection != null) {
			values.put(KEY_IS_MULTISELECTION, assignment.IsMultiSection);
		}
		if (assignment.testType != null) {
			values.put(KEY_TEST_TYPE, assignment.testType);
		}
		if (assignment.visible != null) {
			values.put(KEY_VISIBLE, assignment.visible);
		}

		if (assignment.TestSize != null) {
			values.put(KEY_TEST_SIZE, assignment.TestSize);
		}

		if (assignment.TestHelp != null) {
			values.put(KEY_TESTHELP, assignment.TestHelp);
		}

		if (assignment.IsQuestionWiseMarking != null) {
			values.put(KEY_IS_QUESTIONWISE_MARKING,
					assignment.IsQuestionWiseMarking);
		}
		// Update the row; the caller owns and closes the database
		db.update(TABLE_NAME, values, KEY_TEST_MASTER_ID + " = ?",
				new String[] { String.valueOf(assignment.TestMasterId) });
	}

	/**
	 * Loads the row for test_master_id into this object, then its sections. If no row matches, the
	 * fields keep their current values and only section_array is emptied.
	 */
	public void getSingleAssignmentFromDB(Context appContext,
			String test_master_id) {

		DatabaseInterface db_interface = new DatabaseInterface(appContext);
		SQLiteDatabase db = db_interface.getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE "
				+ KEY_TEST_MASTER_ID + " = ?";

		// Reset before the query so sections from an earlier load are not kept, even when no row
		// is found.
		section_array = new ArrayList<Section>();

		// The id is bound as an argument rather than concatenated into the SQL, so quotes in it
		// need no escaping.
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(test_master_id) });

		// looping through all rows; the last row read wins
		if (cursor.moveToFirst()) {
			// getColumnIndex returns -1 for a column the table lacks, and reading index -1 throws.
			// Every KEY_ column read here must therefore exist in the table.
			do {

				// Read as an integer and turned back into text, so a stored "007" comes back as
				// "7". The string held here can differ from the one that was written.
				this.setTestMasterId(new StringBuilder().append(
						cursor.getInt(cursor
								.getColumnIndex(KEY_TEST_MASTER_ID))).toString());

				this.setTestName(cursor.getString(cursor
						.getColumnIndex(KEY_TEST_NAME)));
				this.setProfessor(cursor.getString(cursor
						.getColumnIndex(KEY_PROFESSOR)));
				this.setStartDate(cursor.getString(cursor
						.getColumnIndex(KEY_START_DATE)));
				this.setStartTime(cursor.getString(cursor
						.getColumnIndex(KEY_START_TIME)));
				this.setEndDate(cursor.getString(cursor
						.getColumnIndex(KEY_END_DATE)));
				this.setEndTime(cursor.getString(cursor
						.getColumnIndex(KEY_END_TIME)));

				this.setDBDateTime(cursor.getString(cursor
						.getColumnIndex(KEY_DB_DATE_TIME)));
				this.setDuration(cursor.getString(cursor
						.getColumnIndex(KEY_DURATION)));
				this.setMCQFileName(cursor.getString(cursor
						.getColumnIndex(KEY_MCQ_FILE_NAME)));
				this.setMCQFilePath(cursor.getString(cursor
						.getColumnIndex(KEY_MCQ_FILE_PATH)));
				this.setTestOccurrence(cursor.getString(cursor
						.getColumnIndex(KEY_TEST_OCCURRENCE)));
				this.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
				this.setSubmitStatus(cursor.getString(cursor
						.getColumnIndex(KEY_SUBMIT_STATUS)));
				this.setGenerationType(cursor.getString(cursor
						.getColumnIndex(KEY_GENERATION_TYPE)));
				this.setOffline(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE)));
				this.setPriceType(cursor.getString(cursor
						.getColumnIndex(KEY_PRICE_TYPE)));
				this.setIsAssignmentPurchasedFromStore(cursor.getString(cursor
						.getColumnIndex(KEY_IS_ASSIGNMENT_PURCHASED_FROM_STORE)));
				this.setModifiedDateTime(cursor.getString(cursor
						.getColumnIndex(KEY_MODIFIED_DATE_TIME)));
				// Same integer round trip for the course id, e.g. a stored "05" is set as "5".
				this.setCourseId(new StringBuilder().append(
						cursor.getInt(cursor.getColumnIndex(Course.KEY_COURSE_ID)))
						.toString());

				this.setHas_assessment_downloaded(cursor.getString(cursor
						.getColumnIndex(KEY_HAS_ASSESSMENT_DOWNLOADED)));
				this.setSubmitForAnlytices(cursor.getString(cursor
						.getColumnIndex(KEY_SUBMIT_FOR_ANLYTICES)));
				this.setRequiredTimeInMinutes(cursor.getString(cursor
						.getColumnIndex(KEY_REQUIRED_TIME_IN_MINUTES)));
				this.setRightAnswerMarks(cursor.getString(cursor
						.getColumnIndex(KEY_RIGHT_ANSWER_MARKS)));
				this.setWrongAnswerMarks(cursor.getString(cursor
						.getColumnIndex(KEY_WRONG_ANSWER_MARKS)));

				this.setSaveResultLocally(cursor.getString(cursor
						.getColumnIndex(KEY_SAVE_RESULT_LOCALLY)));

				this.setDisplayResult(cursor.getString(cursor
						.getColumnIndex(KEY_DISPLAY_RESULT)));

				this.setDisplayAnswerSheet(cursor.getString(cursor
						.getColumnIndex(KEY_DISPLAY_ANSWERSHEET)));

				this.setIsMultiSection(cursor.getString(cursor
						.getColumnIndex(KEY_IS_MULTISELECTION)));

				this.setTestType(cursor.getString(cursor
						.getColumnIndex(KEY_TEST_TYPE)));

				this.setVisible(cursor.getString(cursor
						.getColumnIndex(KEY_VISIBLE)));

				this.setTestSize(cursor.getString(cursor
						.getColumnIndex(KEY_TEST_SIZE)));

				this.setTestHelp(cursor.getString(cursor
						.getColumnIndex(KEY_TESTHELP)));

				this.setIsQuestionWiseMarking(cursor.getString(cursor
						.getColumnIndex(KEY_IS_QUESTIONWISE_MARKING)));

			} while (cursor.moveToNext());

		}
		cursor.close();
		// Sections are read on the same open handle, so this call must stay after cursor.close()
		// and before db.close().
		this.getSectionFromDB(appContext, db);
		db.close();
	}

	/**
	 * Same as getSingleAssignmentFromDB, except that sections are loaded through
	 * getReviewSectionFromDB and the test help column is not read.
	 */
	public void getSingleReviewAssignmentFromDB(Context appContext,
			String test_master_id) {

		DatabaseInterface db_interface = new DatabaseInterface(appContext);
		SQLiteDatabase db = db_interface.getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE "
				+ KEY_TEST_MASTER_ID + " = ?";

		// Reset before the query for the same reason as in getSingleAssignmentFromDB.
		section_array = new ArrayList<Section>();

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(test_master_id) });

		// looping through all rows; the last row read wins
		if (cursor.moveToFirst()) {
			do {

				this.setTestMasterId(new StringBuilder().append(
						cursor.getInt(cursor
								.getColumnIndex(KEY_TEST_MASTER_ID))).toString());

				this.setTestName(cursor.getString(cursor
						.getColumnIndex(KEY_TEST_NAME)));
				this.setProfessor(cursor.getString(cursor
						.getColumnIndex(KEY_PROFESSOR)));
				this.setStartDate(cursor.getString(cursor
						.getColumnIndex(KEY_START_DATE)));
				this.setStartTime(cursor.getString(cursor
						.getColumnIndex(KEY_START_TIME)));
				this.setEndDate(cursor.getString(cursor
						.getColumnIndex(KEY_END_DATE)));
				this.setEndTime(cursor.getString(cursor
						.getColumnIndex(KEY_END_TIME)));

				this.setDBDateTime(cursor.getString(cursor
						.getColumnIndex(KEY_DB_DATE_TIME)));
				this.setDuration(cursor.getString(cursor
						.getColumnIndex(KEY_DURATION)));
				this.setMCQFileName(cursor.getString(cursor
						.getColumnIndex(KEY_MCQ_FILE_NAME)));
				this.setMCQFilePath(cursor.getString(cursor
						.getColumnIndex(KEY_MCQ_FILE_PATH)));
				this.setTestOccurrence(cursor.getString(cursor
						.getColumnIndex(KEY_TEST_OCCURRENCE)));
				this.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
				this.setSubmitStatus(cursor.getString(cursor
						.getColumnIndex(KEY_SUBMIT_STATUS)));
				this.setGenerationType(cursor.getString(cursor
						.getColumnIndex(KEY_GENERATION_TYPE)));
				this.setOffline(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE)));
				this.setPriceType(cursor.getString(cursor
						.getColumnIndex(KEY_PRICE_TYPE)));
				this.setIsAssignmentPurchasedFromStore(cursor.getString(cursor
						.getColumnIndex(KEY_IS_ASSIGNMENT_PURCHASED_FROM_STORE)));
				this.setModifiedDateTime(cursor.getString(cursor
						.getColumnIndex(KEY_MODIFIED_DATE_TIME)));
				this.setCourseId(new StringBuilder().append(
						cursor.getInt(cursor.getColumnIndex(Course.KEY_COURSE_ID)))
						.toString());

				this.setHas_assessment_downloaded(cursor.getString(cursor
						.getColumnIndex(KEY_HAS_ASSESSMENT_DOWNLOADED)));
				this.setSubmitForAnlytices(cursor.getString(cursor
						.getColumnIndex(KEY_SUBMIT_FOR_ANLYTICES)));
				this.setRequiredTimeInMinutes(cursor.getString(cursor
						.getColumnIndex(KEY_REQUIRED_TIME_IN_MINUTES)));
				this.setRightAnswerMarks(cursor.getString(cursor
						.getColumnIndex(KEY_RIGHT_ANSWER_MARKS)));
				this.setWrongAnswerMarks(cursor.getString(cursor
						.getColumnIndex(KEY_WRONG_ANSWER_MARKS)));

				this.setSaveResultLocally(cursor.getString(cursor
						.getColumnIndex(KEY_SAVE_RESULT_LOCALLY)));

				this.setDisplayResult(cursor.getString(cursor
						.getColumnIndex(KEY_DISPLAY_RESULT)));

				this.setDisplayAnswerSheet(cursor.getString(cursor
						.getColumnIndex(KEY_DISPLAY_ANSWERSHEET)));

				this.setIsMultiSection(cursor.getString(cursor
						.getColumnIndex(KEY_IS_MULTISELECTION)));

				this.setTestType(cursor.getString(cursor
						.getColumnIndex(KEY_TEST_TYPE)));

				this.setVisible(cursor.getString(cursor
						.getColumnIndex(KEY_VISIBLE)));

				this.setTestSize(cursor.getString(cursor
						.getColumnIndex(KEY_TEST_SIZE)));

				// TestHelp is not read in this method, so it keeps whatever value this object
				// already had: "N" on a new object.
				this.setIsQuestionWiseMarking(cursor.getString(cursor
						.getColumnIndex(KEY_IS_QUESTIONWISE_MARKING)));

			} while (cursor.moveToNext());

		}
		cursor.close();
		// Needs the handle still open, so it must run before db.close().
		this.getReviewSectionFromDB(appContext, db);
		db.close();
	}

}
