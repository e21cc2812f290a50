package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.database.DatabaseInterface;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One row of tbl_assignment plus the parsing and database helpers for it. Serializable so
 * instances can be passed between components.
 */
public class Assignment implements Serializable{
	

	// Table Name
	public static String TABLE_NAME = "tbl_assignment";
	//Table Columns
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
	
	/**
	 * Column names must match the stored schema exactly, including this spelling.
	 */
	public static String KEY_SUBMIT_FOR_ANLYTICES = "submit_for_anlytices";
	public static String KEY_REQUIRED_TIME_IN_MINUTES = "required_time_in_minutes";
	public static String KEY_RIGHT_ANSWER_MARKS = "right_answer_marks";
	public static String KEY_WRONG_ANSWER_MARKS = "wrong_answer_marks";
	public static String KEY_SAVE_RESULT_LOCALLY = "save_result_locally";
	public static String KEY_DISPLAY_RESULT = "display_result";
	/**
	 * The constant name differs from its column "is_multi_section"; the column string is what the
	 * database uses.
	 */
	public static String KEY_IS_MULTISELECTION = "is_multi_section";
	public static String KEY_TEST_TYPE = "test_type";
	public static String KEY_VISIBLE = "visible";
	public static String KEY_DISPLAY_ANSWERSHEET = "display_answer_sheet";
	public static String KEY_ANSWER_TO_QUESTION = "answer_to_question";
	public static String KEY_DISPLAY_RESULT_AS_MARKS = "display_result_as_marks";
	public static String KEY_TEST_SIZE = "test_size";
	public static String KEY_TESTHELP = "test_help";
	public static String KEY_IS_QUESTIONWISE_MARKING = "is_question_wise_marking";
	
	private String AnswerToQuestion;
	private String DisplayResultAsMarks;
	private String Duration;
	private String EndDate;
	private String EndTime;
	private String GenerationType;
	private String RequiredTimeInMinutes;
	private String RightAnswerMarks;
	private String SaveResultLocally;
	private String StartDate;
	private String StartTime;
	private String Status;
	private String SubmitForAnlytices ;
	private String TestMasterId;
	private String TestName;
	private String TestSize;
	private String WrongAnswerMarks;
	/**
	 * These defaults stay in effect unless a setter overwrites them; parseAssignmentList never
	 * sets most of them.
	 */
	private String SubmitStatus = "NotSubmitted";
	private String TestOccurrence = "Single";
	private String Offline = "Y";
	private String has_assessment_downloaded="false";
	private String DisplayResult ="true";
	private String TestHelp ="N";
	private String IsQuestionWiseMarking = "N";
	private String DisplayAnswerSheet ="true";
	private String IsMultiSection ="false";
	/**
	 * Defaults to "" so the practice-test check in parseAssignmentList can call equalsIgnoreCase
	 * without a null check when no TestType was parsed.
	 */
	private String testType = "";
	
	/**
	 * Builds one Assignment per StudentCourseTest element. An element whose tag is missing or
	 * empty leaves that field at its default or earlier value. The SD card filter can drop
	 * entries, so the result may be shorter than the XML list.
	 */
	public List<Assignment>  parseAssignmentList(Context context,Document oDocAssignmentList,Course course,List<Assignment> old_asseginments ) throws Exception
	{
		
		// The DBDateTime element is required: if it or its text is missing this throws. Every
		// assignment in the batch gets the same value.
		String DBDateTime = oDocAssignmentList.getElementsByTagName("DBDateTime").item(0).getFirstChild().getNodeValue();
		List<Assignment> assignments = new ArrayList<Assignment>();
			
		NodeList NDList = oDocAssignmentList.getElementsByTagName("StudentCourseTest");
		for(int count = 0 ;count<NDList.getLength();count++)
		{
			Element assignment_element = (Element)NDList.item(count);
			Assignment assignment ;
			assignment = new Assignment();
			assignment.setDBDateTime(DBDateTime);
			assignment.setCourseId(course.getCourse_id());
			if(assignment_element.getElementsByTagName("TestMasterId").item(0)!=null && assignment_element.getElementsByTagName("TestMasterId").item(0).getFirstChild()!=null)
				assignment.setTestMasterId(assignment_element.getElementsByTagName("TestMasterId").item(0).getFirstChild().getNodeValue());
			
			// Reuse an already known assignment with the same test master id
			if(old_asseginments!=null)
			{
				Iterator<Assignment> it = old_asseginments.iterator();
				while (it.hasNext()) {
					Assignment temp_asseginment = it.next();
					// On a match the new object is dropped and the earlier instance is updated in
					// place, so the DBDateTime and course id set above are lost and fields absent
					// from this XML keep their earlier values. The caller's list sees every change
					// made below.
					if(assignment.getTestMasterId().equalsIgnoreCase(temp_asseginment.getTestMasterId()))
					{
						assignment = temp_asseginment;
						break;
					}
				}
			}
			
			
			if(assignment_element.getElementsByTagName("TestName").item(0)!=null && assignment_element.getElementsByTagName("TestName").item(0).getFirstChild()!=null) 
				assignment.setTestName(assignment_element.getElementsByTagName("TestName").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("StartDate").item(0)!=null && assignment_element.getElementsByTagName("StartDate").item(0).getFirstChild()!=null)
				assignment.setStartDate(assignment_element.getElementsByTagName("StartDate").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("StartTime").item(0)!=null && assignment_element.getElementsByTagName("StartTime").item(0).getFirstChild()!=null)
				assignment.setStartTime(assignment_element.getElementsByTagName("StartTime").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("EndDate").item(0)!=null && assignment_element.getElementsByTagName("EndDate").item(0).getFirstChild()!=null)
				assignment.setEndDate(assignment_element.getElementsByTagName("EndDate").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("EndTime").item(0)!=null && assignment_element.getElementsByTagName("EndTime").item(0).getFirstChild()!=null)
				assignment.setEndTime(assignment_element.getElementsByTagName("EndTime").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("Professor").item(0)!=null && assignment_element.getElementsByTagName("Professor").item(0).getFirstChild()!=null)
				assignment.setProfessor(assignment_element.getElementsByTagName("Professor").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("Duration").item(0)!=null && assignment_element.getElementsByTagName("Duration").item(0).getFirstChild()!=null)
				assignment.setDuration(new StringBuilder(String.format("%s min", assignment_element.getElementsByTagName("Duration").item(0).getFirstChild().getNodeValue() )).toString());
			if(assignment_element.getElementsByTagName("Status").item(0)!=null && assignment_element.getElementsByTagName("Status").item(0).getFirstChild()!=null)
				assignment.setStatus(assignment_element.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("TestOccurrence").item(0)!=null && assignment_element.getElementsByTagName("TestOccurrence").item(0).getFirstChild()!=null)
				assignment.setTestOccurrence(assignment_element.getElementsByTagName("TestOccurrence").item(0).getFirstChild().getNodeValue());
			
			if(assignment_element.getElementsByTagName("GenerationType").item(0)!=null && assignment_element.getElementsByTagName("GenerationType").item(0).getFirstChild()!=null)
				assignment.setGenerationType(assignment_element.getElementsByTagName("GenerationType").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("Offline").item(0)!=null && assignment_element.getElementsByTagName("Offline").item(0).getFirstChild()!=null)
				assignment.setOffline(assignment_element.getElementsByTagName("Offline").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("ModifiedDateTime").item(0)!=null && assignment_element.getElementsByTagName("ModifiedDateTime").item(0).getFirstChild()!=null)
				assignment.setModifiedDateTime(assignment_element.getElementsByTagName("ModifiedDateTime").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("TestType").item(0)!=null && assignment_element.getElementsByTagName("TestType").item(0).getFirstChild()!=null)
			{	assignment.setTestType(assignment_element.getElementsByTagName("TestType").item(0).getFirstChild().getNodeValue());
			
				// Practice tests are stored hidden.
				if(assignment.getTestType().equalsIgnoreCase("PracticeTest"))
				{
					assignment.setVisible("N");
				}
			}
			if(assignment_element.getElementsByTagName("PriceType").item(0)  !=null && assignment_element.getElementsByTagName("PriceType").item(0).getFirstChild()!=null)
			{
				
				// A purchased course, or one bought from the store, forces price type "F" whatever
				// the XML says. This only happens when a PriceType element is present; otherwise
				// the price type is left untouched.
				if(((course.getIs_course_purchased() !=null && course.getIs_course_purchased().equalsIgnoreCase("true")) || (course.getIs_course_purchased_from_store() !=null && course.getIs_course_purchased_from_store().equalsIgnoreCase("true"))) )
				{
					assignment.setPriceType("F");
				}else
				{
					assignment.setPriceType(assignment_element.getElementsByTagName("PriceType").item(0).getFirstChild().getNodeValue());
				}
				
			}
			// With SD card content, keep only assignments whose folder exists under Assessments
			if ( FlipickConfig.isSdcard)
			{
				// getLocalContentFromSDCard() must be non-null here or this throws.
				if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") )
				{
					assignment.getTestMasterId();
					// Example: root "/mnt/sd" and course id 12 give
					// "/mnt/sd/Courses/12/Assessments/".
					String assements_folder_path = new StringBuilder(String.format("%s/Courses/" , FlipickConfig.CourseMaterialRootPath )).append(assignment.getCourseId()).append("/Assessments/").toString();
					File file = new File(assements_folder_path);
					// When the Assessments folder is missing, the filter is skipped and every
					// assignment is kept.
					if( file.isDirectory())
					{
						 File[] list = file.listFiles();

						    for( int i=0; i< list.length; i++){
						        String Folder_name = list[i].getName();
						        // Folder names are compared case-insensitively with the test
						        // master id; an assignment with no matching folder is dropped from
						        // the result.
						        if(Folder_name.equalsIgnoreCase(assignment.getTestMasterId()))
						        {
						        	assignments.add(assignment);
						        }
						      
						    }
					}else
					{
						assignments.add(assignment);
					}
				}else
				{
					assignments.add(assignment);
				}
			}else
			{
				assignments.add(assignment);
			}
			
			
		}
		
		
		
		// A missing TestType leaves testType at its "" default, so that assignment counts as not a
		// practice test.
		int practicetestcount=0;
		for(int k=0;k<assignments.size();k++)
		{
			if(assignments.get(k).testType.equalsIgnoreCase("PracticeTest"))
			{
				practicetestcount++;
			}
		}
		
		
		// All assignments are practice tests
		if(practicetestcount ==assignments.size())
		{
			course.UpdateEntryintoDB(context,course.getCourse_id());
		}
		
		
		
		return assignments; 
	}
	
	/**
	 * Closes the database handle it is given, so the caller must not use db after this call. The
	 * update matches on test master id only, so it marks every row with that id as downloaded,
	 * across all courses.
	 */
	public void UpdateTestEntryintoDB(SQLiteDatabase db,Context context,String testmasterid)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_HAS_ASSESSMENT_DOWNLOADED,"true");
		db.update(TABLE_NAME, values, new StringBuilder(String.format(" %s = ?",KEY_TEST_MASTER_ID)).toString(),new String[] { String.valueOf(testmasterid) });
		db.close(); // Closing database connection
	}
	
	/**
	 * Writes the given time into the start_date column for every row with this test master id.
	 */
	public void UpdateQuickChallengeTime(Context context,String testmasterid,String Time)
	{
		DatabaseInterface dbHelper = new DatabaseInterface(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_START_DATE,Time);
		db.update(TABLE_NAME, values, new StringBuilder(String.format(" %s = ?",KEY_TEST_MASTER_ID)).toString(),new String[] { String.valueOf(testmasterid) });
		db.close(); // Closing database connection
	}
	public void deleteAssignment(Context context,Course course)
	{
		DatabaseInterface dbHelper = new DatabaseInterface(context);
		SQLiteDatabase db  = dbHelper.getWritableDatabase();
		// Removes every assignment row of the course.
		db.delete(TABLE_NAME, new StringBuilder(String.format(" %s = ?", Course.KEY_COURSE_ID)).toString(),new String[] { String.valueOf(course.getCourse_id()) });
		db.close();
	}
	
	public void deleteAssignmentByTestMasterID(Context context,Course course,String TestMasterID)
	{
		DatabaseInterface dbHelper = new DatabaseInterface(context);
		 SQLiteDatabase db  = dbHelper.getWritableDatabase();
		 // Deletes only the row matching both the test master id and the course id.
		 db.delete(TABLE_NAME, new StringBuilder(String.format(" %s = ? AND ", KEY_TEST_MASTER_ID)).append(String.format(" %s = ?",Course.KEY_COURSE_ID) ).toString(),new String[] { String.valueOf(TestMasterID), String.valueOf(course.getCourse_id()) });
		 db.close();
	}
	
	
	public void deleteTable(Context context) throws Exception
	{
		DatabaseInterface dbHelper = new DatabaseInterface(context);
		 SQLiteDatabase db = dbHelper.getWritableDatabase();
		 // A null where clause deletes all rows in the table.
		 db.delete(TABLE_NAME, null , null);
		 db.close();
	}
	// Inserting Into DataBASE
		public void insertAssignmentsIntoDB(Assignment assignment, SQLiteDatabase db,String CourseId,String MCQPath)
		{
			ContentValues values = new ContentValues();
			values.put(KEY_TEST_MASTER_ID, assignment.TestMasterId); 
			values.put(KEY_TEST_NAME, assignment.TestName); 
			values.put(KEY_TEST_TYPE, assignment.testType); 
			values.put(KEY_IS_MULTISELECTION, assignment.IsMultiSection); 
			values.put(KEY_START_DATE, assignment.StartDate); 
			values.put(KEY_START_TIME, assignment.StartTime); 
			values.put(KEY_END_DATE, assignment.EndDate); 
			values.put(KEY_END_TIME, assignment.EndTime); 
			values.put(KEY_DURATION,assignment.Duration); 
			values.put(KEY_TEST_OCCURRENCE, assignment.TestOccurrence); 
			values.put(KEY_STATUS, assignment.Status);
			values.put(KEY_OFFLINE, assignment.Offline);
			values.put(KEY_TEST_SIZE, assignment.TestSize);
			values.put(KEY_GENERATION_TYPE, assignment.GenerationType);
			values.put(KEY_DISPLAY_RESULT, assignment.DisplayResult);
			values.put(KEY_DISPLAY_ANSWERSHEET, assignment.DisplayAnswerSheet);
			
			values.put(KEY_SUBMIT_FOR_ANLYTICES, assignment.SubmitForAnlytices);
			values.put(KEY_DISPLAY_RESULT_AS_MARKS, assignment.DisplayResultAsMarks);
			values.put(KEY_RIGHT_ANSWER_MARKS, assignment.RightAnswerMarks);
			values.put(KEY_WRONG_ANSWER_MARKS, assignment.WrongAnswerMarks);
			values.put(KEY_SAVE_RESULT_LOCALLY, assignment.SaveResultLocally);
			values.put(KEY_REQUIRED_TIME_IN_MINUTES, assignment.RequiredTimeInMinutes);
			values.put(KEY_ANSWER_TO_QUESTION, assignment.AnswerToQuestion);
			
			values.put(Course.KEY_COURSE_ID, CourseId); 
			
			values.put(KEY_MCQ_FILE_NAME, FlipickStaticData.RandomGenerateXMLName);
			values.put(KEY_MCQ_FILE_PATH, MCQPath);
			values.put(KEY_HAS_ASSESSMENT_DOWNLOADED,has_assessment_downloaded);
			 values.put(KEY_SUBMIT_STATUS,assignment.SubmitStatus);
			 values.put(KEY_TEST_OCCURRENCE,assignment.TestOccurrence);
		     values.put(KEY_DB_DATE_TIME, assignment.getDBDateTime());
		     values.put(KEY_TESTHELP, assignment.TestHelp);
		     values.put(KEY_IS_QUESTIONWISE_MARKING, assignment.IsQuestionWiseMarking);
		     values.put(KEY_VISIBLE, assignment.getVisible());
			// Inserting Row
			db.insert(TABLE_NAME, null, values);
		}
		
		/**
		 * Opens and closes its own connection. Each row is a separate insert without a
		 * transaction, so a failure partway leaves the earlier rows written. An empty list only
		 * opens and closes the database.
		 */
		public void insertAssignmentsIntoDB(Context context,List<Assignment> assignments)
		{
			DatabaseInterface dbHelper = new DatabaseInterface(context);
			 SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			for(Assignment assignment : assignments )
			{
				
				ContentValues values = new ContentValues();
				values.put(KEY_TEST_MASTER_ID, assignment.getTestMasterId()); 
				values.put(KEY_TEST_NAME, assignment.getTestName()); 
				values.put(KEY_PROFESSOR, assignment.getProfessor()); 
				values.put(KEY_START_DATE, assignment.getStartDate()); 
				values.put(KEY_START_TIME, assignment.getStartTime()); 
				values.put(KEY_END_DATE, assignment.getEndDate()); 
				values.put(KEY_END_TIME, assignment.getEndTime()); 
				values.put(KEY_DB_DATE_TIME, assignment.getDBDateTime());
				values.put(KEY_DURATION,assignment.getDuration()); 
				values.put(KEY_TEST_SIZE, assignment.getTestSize());
				values.put(KEY_MCQ_FILE_NAME, assignment.getMCQFileName());
				values.put(KEY_MCQ_FILE_PATH, assignment.getMCQFilePath());
				values.put(KEY_TEST_OCCURRENCE, assignment.getTestOccurrence()); 
				values.put(KEY_STATUS, assignment.getStatus());
				values.put(KEY_SUBMIT_STATUS,assignment.getSubmitStatus());
				values.put(KEY_GENERATION_TYPE, assignment.getGenerationType());
				values.put(KEY_OFFLINE, assignment.getOffline());
				values.put(KEY_PRICE_TYPE, assignment.getPriceType());
				values.put(KEY_IS_ASSIGNMENT_PURCHASED_FROM_STORE,assignment.getIsAssignmentPurchasedFromStore());
				values.put(KEY_MODIFIED_DATE_TIME,assignment.getModifiedDateTime());
				values.put(Course.KEY_COURSE_ID, assignment.getCourseId()); 
				values.put(KEY_HAS_ASSESSMENT_DOWNLOADED, assignment.getHas_assessment_downloaded());
				values.put(KEY_SUBMIT_FOR_ANLYTICES, assignment.getSubmitForAnlytices());
				values.put(KEY_REQUIRED_TIME_IN_MINUTES, assignment.getRequiredTimeInMinutes());
				values.put(KEY_RIGHT_ANSWER_MARKS, assignment.getRightAnswerMarks());
				values.put(KEY_WRONG_ANSWER_MARKS, assignment.getWrongAnswerMarks());
				values.put(KEY_SAVE_RESULT_LOCALLY, assignment.getSaveResultLocally());
				values.put(KEY_DISPLAY_RESULT, assignment.getDisplayResult());
				values.put(KEY_DISPLAY_ANSWERSHEET, assignment.getDisplayAnswerSheet());
				values.put(KEY_TEST_TYPE, assignment.getTestType());
				values.put(KEY_VISIBLE, assignment.getVisible());
				values.put(KEY_TESTHELP, assignment.getTestHelp());
				values.put(KEY_IS_QUESTIONWISE_MARKING, assignment.getIsQuestionWiseMarking());
				
				
				
				db.insert(TABLE_NAME, null, values);
			}
			
			db.close(); // Closing database connection
			
		}
	
}
