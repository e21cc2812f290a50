/*
 * Opens the app's SQLite database through SQLiteOpenHelper, building every table on first creation
 * and patching older schemas on upgrade. Android calls onCreate when no database file exists and
 * onUpgrade when the stored version is below DATABASE_VERSION. The upgrade path runs
 * updateDBforColumn, which probes each expected column with checkColumnExists and, when the probe
 * throws, adds that column with an ALTER TABLE. Most table names, column names and SQL text come
 * from constants on the config model classes.
 */
package com.zaltenor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltenor.config.Assignment;
import com.zaltenor.config.Course;
import com.zaltenor.config.Curriculum;
import com.zaltenor.config.Highlights;
import com.zaltenor.config.LRSDB;
import com.zaltenor.config.Notes;
import com.zaltenor.config.Passage;
import com.zaltenor.config.Question;
import com.zaltenor.config.QuestionAttempted;
import com.zaltenor.config.Section;
import com.zaltenor.config.TestHistory;

public class DatabaseInterface extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "pearson";
	/**
	 * Raising this number is what makes existing installs run onUpgrade on their next open; for
	 * example a device stored at 4 and opened with 5 gets onUpgrade(db, 4, 5).
	 */
	public static final int DATABASE_VERSION = 5;

	/**
	 * The null argument selects the default cursor factory; the database is created or upgraded on
	 * the first getReadableDatabase or getWritableDatabase call, not here.
	 */
	public DatabaseInterface(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Fresh installs take their whole schema from these statements and never run
	 * updateDBforColumn, so any column added there must also be part of the matching CREATE
	 * statement.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// CREATE Course TABLE
		String CREATE_TABLE_COURSE = Course.CREATE_TABLE_COURSE;
		db.execSQL(CREATE_TABLE_COURSE);
		// create Assignments table
		String CREATE_TABLE_ASSIGNMENTS = Assignment.CREATE_TABLE_ASSIGNMENTS;
		db.execSQL(CREATE_TABLE_ASSIGNMENTS);

		String CREATE_TABLE_CURRICULUM = Curriculum.CREATE_TABLE_CURRICULUM;
		db.execSQL(CREATE_TABLE_CURRICULUM);
		// The topic table's CREATE text is kept on Curriculum alongside the curriculum table's.
		String CREATE_TABLE_TOPIC = Curriculum.CREATE_TABLE_TOPIC;

		db.execSQL(CREATE_TABLE_TOPIC);

		String CREATE_TABLE_LRS = LRSDB.CREATE_TABLE_LRS;
		db.execSQL(CREATE_TABLE_LRS);

		String CREATE_TABLE_NOTES = Notes.CREATE_TABLE_NOTES;
		db.execSQL(CREATE_TABLE_NOTES);

		String CREATE_TABLE_HIGHLIGHTS = Highlights.CREATE_TABLE_HIGHLIGHTS;
		db.execSQL(CREATE_TABLE_HIGHLIGHTS);

		String CREATE_TABLE_DASH_BOARD = TestHistory.CREATE_TABLE_DASH_BOARD;
		db.execSQL(CREATE_TABLE_DASH_BOARD);

		// Each table gets its own execSQL call because execSQL runs a single statement at a time.
		db.execSQL(Section.CREATE_TABLE_SECTION);
		db.execSQL(Passage.CREATE_TABLE_PASSAGE);
		db.execSQL(Question.CREATE_TABLE_QUESTIONS);
		db.execSQL(QuestionAttempted.CREATE_TABLE_QUESTIONS_ATTEMPTED);

	}

	/**
	 * Runs only when oldVersion is lower, so an upgrade from any older version goes through the
	 * same column probe; a database that already has every column passes through it unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("db.getVersion() " + db.getVersion());
		if (oldVersion < newVersion) {
			updateDBforColumn(db);
			// Stores newVersion as the database's user_version so the next open with the same
			// DATABASE_VERSION does not call onUpgrade again.
			db.setVersion(newVersion);
		}
	}

	/**
	 * Probes a column by selecting it from the table. If the table or column is missing, SQLite
	 * rejects the statement and rawQuery throws SQLiteException, a subclass of
	 * android.database.SQLException, before any cursor exists; updateDBforColumn acts on that
	 * throw rather than on the returned flag. The names are concatenated into the SQL, so they
	 * must be plain identifiers.
	 */
	public static boolean checkColumnExists(String Columname, SQLiteDatabase db,
			String TableName) {
		Boolean isColumnExistorNot = false;
		String selectQuery = "SELECT " + Columname + " FROM " + TableName;
		Cursor cursor = null;

		cursor = db.rawQuery(selectQuery, null);

		cursor.getColumnIndex(Columname);

		// getColumnIndex returns -1 only when the name is absent from the result columns, so a
		// query that compiled yields true.
		isColumnExistorNot = (cursor.getColumnIndex(Columname) != -1);
		// Closing releases the cursor; its rows are never iterated.
		cursor.close();

		return isColumnExistorNot;
	}

	// Adds missing columns to an existing database; selecting a column that
	// does not exist throws, and the column is then added.
	public static void updateDBforColumn(SQLiteDatabase db) {
		// One transaction wraps the whole pass; when called from onUpgrade it nests inside the
		// transaction SQLiteOpenHelper already holds.
		db.beginTransaction();
		try {
			// Each probe has its own try so a missing column triggers only its own ALTER and the
			// pass moves on to the next check; the boolean result is discarded.
			try {
				Boolean.valueOf(checkColumnExists(Course.KEY_COURSE_ID, db,
						"tbl_topic"));
			} catch (SQLException e) {
				// If an ALTER itself throws, the exception leaves this inner catch and reaches the
				// outer handler, so every later check is skipped.
				db.execSQL(Curriculum.ADD_KEY_COURSE_ID);
			}
			try {
				Boolean.valueOf(checkColumnExists(
						Question.KEY_RIGHT_ANSWER_MARKS, db,
						Question.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Question.ADD_KEY_RIGHT_ANSWER_MARK);
			}
			try {
				Boolean.valueOf(checkColumnExists(
						Question.KEY_WRONG_ANSWER_MARKS, db,
						Question.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Question.ADD_KEY_WRONG_ANSWER_MARK);
			}
			try {
				Boolean.valueOf(checkColumnExists(
						Assignment.KEY_IS_QUESTIONWISE_MARKING, db,
						Assignment.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Assignment.ADD_KEY_QUESTION_WISE_MARKING);
			}
			try {
				Boolean.valueOf(checkColumnExists(Assignment.KEY_TESTHELP,
						db, Assignment.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Assignment.ADD_KEY_TESTHELP);
			}
			try {
				Boolean.valueOf(checkColumnExists(Course.KEY_HAS_PREPROCESS,
						db, Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_HAS_PREPROCESS);
			}
			try {
				Boolean.valueOf(checkColumnExists(
						Course.KEY_HAS_DOWNLOADING, db, Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_HAS_DOWNLOADING);
			}
			try {
				Boolean.valueOf(checkColumnExists(
						Course.KEY_IS_DASHBOARD_DOWNLOADED, db,
						Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_IS_DASHBOARD_DOWNLOADED);
			}
			try {
				// Checks from here on name tables and columns as literals rather than model
				// constants, so renaming them in the model classes does not change these probes.
				Boolean.valueOf(checkColumnExists("dowloadurl", db,
						"tbl_topic"));
			} catch (SQLException e) {
				db.execSQL("ALTER TABLE tbl_topic ADD COLUMN dowloadurl VARCHAR DEFAULT ''");
			}
			try {
				Boolean.valueOf(checkColumnExists("topic_unique_id", db,
						"tbl_topic"));
			} catch (SQLException e) {
				db.execSQL("ALTER TABLE tbl_topic ADD COLUMN topic_unique_id VARCHAR DEFAULT ''");
			}
			try {
				Boolean.valueOf(checkColumnExists("section_unique_id", db,
						"tbl_curriculum"));
			} catch (SQLException e) {
				db.execSQL("ALTER TABLE tbl_curriculum ADD COLUMN section_unique_id VARCHAR DEFAULT ''");
			}
			try {
				Boolean.valueOf(checkColumnExists(
						Course.KEY_IS_PARTIAL_PURCHASE, db, Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_IS_PARTIAL_PURCHASE);
			}
			try {
				Boolean.valueOf(checkColumnExists(Question.KEY_QUESTION_TYPE,
						db, Question.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Question.ADD_KEY_QUESTION_TYPE);
			}
			try {
				Boolean.valueOf(checkColumnExists("is_for_instructor", db,
						"tbl_topic"));
			} catch (SQLException e) {
				// Existing rows take the DEFAULT given in the ALTER, so every old topic reads 'N'
				// in this column until it is updated.
				db.execSQL("ALTER TABLE tbl_topic ADD COLUMN is_for_instructor VARCHAR DEFAULT 'N'");
			}
			try {
				Boolean.valueOf(checkColumnExists(
						TestHistory.KEY_QUICK_CHALLENGE_TIME_TAKEN, db,
						TestHistory.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(TestHistory.ADD_KEY_QUICK_CHALLENGE_TIME_TAKEN);
			}

			try {
				Boolean.valueOf(checkColumnExists(Question.KEY_REFRENCE, db,
						Question.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Question.ADD_KEY_REFERENCE);
			}

			try {
				Boolean.valueOf(checkColumnExists(
						Question.KEY_IS_MCQVIDEO_DOWNLOADED, db,
						Question.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Question.ADD_KEY_IS_MCQVIDEO_DOWNLOADED);
			}

			try {
				Boolean.valueOf(checkColumnExists(
						Question.KEY_DESCRIPTION_ZIPURL, db,
						Question.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Question.ADD_KEY_DESCRIPTION_ZIPURL);
			}
			try {
				Boolean.valueOf(checkColumnExists(
						Question.KEY_DESCRIPTION_URL, db, Question.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Question.ADD_KEY_DESCRIPTION_URL);
			}
			try {
				Boolean.valueOf(checkColumnExists(Course.KEY_COURSE_BATCH_ID,
						db, Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_COURSE_BATCH_ID);
			}

			try {
				Boolean.valueOf(checkColumnExists(
						Highlights.KEY_HIGHLIGHT_COLOR, db,
						Highlights.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Highlights.ADD_KEY_HIGHLIGHT_COLOR);
			}

			try {
				Boolean.valueOf(checkColumnExists(
						Course.KEY_TOTAL_SLIDE_COUNT, db, Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_TOTAL_SLIDE_COUNT);
			}

			try {
				Boolean.valueOf(checkColumnExists("is_lrs_post_pending", db,
						"tbl_topic"));
			} catch (SQLException e) {
				// Flag columns like this one default to 'N', so topics stored before the upgrade
				// start out as not pending.
				db.execSQL("ALTER TABLE tbl_topic ADD COLUMN is_lrs_post_pending VARCHAR DEFAULT 'N'");
			}
			try {
				Boolean.valueOf(checkColumnExists("subtopic_index_no", db,
						"tbl_topic"));
			} catch (SQLException e) {
				// INTEGER columns default to 0, so topics stored before the upgrade start at index
				// 0.
				db.execSQL("ALTER TABLE tbl_topic ADD COLUMN subtopic_index_no INTEGER DEFAULT 0");
			}

			try {
				Boolean.valueOf(checkColumnExists("current_page_no", db,
						"tbl_topic"));
			} catch (SQLException e) {
				db.execSQL("ALTER TABLE tbl_topic ADD COLUMN current_page_no INTEGER DEFAULT 0");
			}

			try {
				Boolean.valueOf(checkColumnExists("is_player_embedded", db,
						"tbl_topic"));
			} catch (SQLException e) {
				db.execSQL("ALTER TABLE tbl_topic ADD COLUMN is_player_embedded VARCHAR DEFAULT 'N'");
			}
			try {
				Boolean.valueOf(checkColumnExists("lrs_submitted", db,
						"tbl_topic"));
			} catch (SQLException e) {
				db.execSQL("ALTER TABLE tbl_topic ADD COLUMN lrs_submitted TEXT DEFAULT 'N'");
			}

			try {
				Boolean.valueOf(checkColumnExists("zipurl", db, "tbl_topic"));
			} catch (SQLException e) {
				db.execSQL("ALTER TABLE tbl_topic ADD COLUMN zipurl VARCHAR DEFAULT 'N'");
			}
			try {
				Boolean.valueOf(checkColumnExists("is_asset_downloaded", db,
						"tbl_topic"));
			} catch (SQLException e) {
				db.execSQL("ALTER TABLE tbl_topic ADD COLUMN is_asset_downloaded VARCHAR DEFAULT 'N'");
			}
			try {
				Boolean.valueOf(checkColumnExists("asset_folder_name", db,
						"tbl_topic"));
			} catch (SQLException e) {
				db.execSQL("ALTER TABLE tbl_topic ADD COLUMN asset_folder_name VARCHAR DEFAULT ''");
			}
			try {
				Boolean.valueOf(checkColumnExists("lastdownloadindex", db,
						"tbl_topic"));
			} catch (SQLException e) {
				db.execSQL("ALTER TABLE tbl_topic ADD COLUMN lastdownloadindex VARCHAR DEFAULT ''");
			}
			try {
				Boolean.valueOf(checkColumnExists(Course.KEY_IS_DASHBOARD,
						db, Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_IS_DASHBOARD);
			}
			try {
				Boolean.valueOf(checkColumnExists(Course.KEY_LANGUAGE_CODE,
						db, Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_LANGUAGE_CODE);
			}
			try {
				Boolean.valueOf(checkColumnExists(Course.KEY_COURSE_DISABLE,
						db, Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_COURSE_DISABLE);
			}
			try {
				Boolean.valueOf(checkColumnExists(
						Course.KEY_COURSE_EXPIRATION_DATE, db,
						Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_COURSE_EXPIRATION_DATE);
			}

			try {
				Boolean.valueOf(checkColumnExists(Course.KEY_IS_DASHBOARD,
						db, Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_IS_DASHBOARD);
			}

			try {
				Boolean.valueOf(checkColumnExists(Course.KEY_HAS_BOOK_MATHJAX,
						db, Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_HAS_MATHJAX);
			}

			try {
				Boolean.valueOf(checkColumnExists(
						Course.KEY_PREVIOUS_TOPIC_COMPLETION, db,
						Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_PREVIOUS_TOPIC_COMPLETION);
			}
			try {
				Boolean.valueOf(checkColumnExists(
						Course.KEY_CONTENT_ORIENTATION, db, Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_CONTENT_ORIENTATION);
			}
			try {
				Boolean.valueOf(checkColumnExists(Course.KEY_SWIPE_ENABLE, db,
						Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_SWIPE_ENABLE);
			}
			try {
				Boolean.valueOf(checkColumnExists(Course.KEY_LRS_COMPLETION,
						db, Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_LRS_COMPLETION);
			}
			try {
				Boolean.valueOf(checkColumnExists(Course.KEY_COURSE_TYPE, db,
						Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_COURSE_TYPE);
			}
			try {
				Boolean.valueOf(checkColumnExists(Course.KEY_ZIPURL, db,
						Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_ZIPURL);
			}
			try {
				Boolean.valueOf(checkColumnExists(Course.KEY_COURSE_COMPLETION,
						db, Course.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Course.ADD_KEY_COURSE_COMPLETION);
			}
			try {
				Boolean.valueOf(checkColumnExists(Assignment.KEY_TESTHELP,
						db, Assignment.TABLE_NAME));
			} catch (SQLException e) {
				db.execSQL(Assignment.ADD_KEY_TESTHELP);
			}
			// Reached only when every probe and ALTER completed, which marks the changes to be
			// kept when the transaction ends.
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Running endTransaction in finally closes the transaction even when an exception
			// other than SQLException escapes.
			db.endTransaction();
		}
	}
}
