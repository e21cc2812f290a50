package com.zaltenor.config;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltenor.activity.FlipickApplication;
import com.zaltenor.activity.R;
import com.zaltenor.database.DatabaseInterface;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One row of tbl_assignment plus its sections, and the code that loads, submits and exports the
 * current test. Most instance methods read FlipickStaticData.oAssignment rather than this.
 */
@SuppressWarnings("serial")
public class Assignment implements Serializable{
	
	/**
	 * History row that SubmitAssessment updates. It is shared by every instance, so it must be set
	 * before submitting.
	 */
	public static String testHistoryID;
	/**
	 * Column names of tbl_assignment, also used as JSON keys in getAssignmentInfo.
	 */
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
	public static String KEY_TEST_SIZE = "test_size";
	public static String KEY_TESTHELP = "test_help";
	public static String KEY_IS_QUESTIONWISE_MARKING = "is_question_wise_marking";

	/**
	 * Both stay "true" until a setter overwrites them; reading from the database replaces
	 * DisplayResult but not DisplayAnswerSheet.
	 */
	private String  DisplayResult="true";
	private String  DisplayAnswerSheet = "true";
	
	private String  RightAnswerMarks;
	private String  WrongAnswerMarks;
	private String  RequiredTimeInMinutes;
	private String  SubmitForAnlytices;
	private  String SaveResultLocally;
	public List<Section> section_array = new ArrayList<Section>();

	
	/**
	 * Returns an empty list when no row matches, never null. The cursor and database are closed
	 * before returning.
	 */
	public static List<Assignment> getAssignmentFromDB(Context context, Course course, String test_master_id) {
		List<Assignment> assignment_array = new ArrayList<Assignment>();
		
		DatabaseInterface database_interface = new DatabaseInterface(context);
		SQLiteDatabase local_database = database_interface.getReadableDatabase();
		String selectQuery;
		String[] selectionArgs;
		// Both arguments filter by course and test. With a course only, every test of that course
		// is returned. With no course, test_master_id is ignored and the whole table is returned.
		if(course != null && test_master_id != null){
			selectQuery = "SELECT  * FROM " + TABLE_NAME+" WHERE "+Course.KEY_COURSE_ID+" =?"+
					                " AND "+KEY_TEST_MASTER_ID+" =?";
			selectionArgs = new String[]{String.valueOf(course.getCourse_id()), test_master_id};
		}else if(course != null){
			selectQuery = "SELECT  * FROM " + TABLE_NAME+" WHERE "+Course.KEY_COURSE_ID+" =?";
			selectionArgs = new String[]{String.valueOf(course.getCourse_id())};
		}else{
			selectQuery = "SELECT  * FROM " + TABLE_NAME;
			selectionArgs = null;
		}
		// Values are bound through selectionArgs rather than joined into the SQL text.
		Cursor oCursor = local_database.rawQuery(selectQuery, selectionArgs);
		Assignment assignment;
		if (oCursor.moveToFirst()) {
			do {
				assignment = new Assignment();
				// The test and course ids are read as integers and then turned into strings for
				// the String setters.
				assignment.setTestMasterId(String.valueOf(oCursor.getInt(oCursor.getColumnIndex(KEY_TEST_MASTER_ID))));
				assignment.setTestName(oCursor.getString(oCursor.getColumnIndex(KEY_TEST_NAME)));
				assignment.setProfessor(oCursor.getString(oCursor.getColumnIndex(KEY_PROFESSOR)));
				assignment.setStartDate(oCursor.getString(oCursor.getColumnIndex(KEY_START_DATE)));
				assignment.setStartTime(oCursor.getString(oCursor.getColumnIndex(KEY_START_TIME)));
				assignment.setEndDate(oCursor.getString(oCursor.getColumnIndex(KEY_END_DATE)));
				assignment.setEndTime(oCursor.getString(oCursor.getColumnIndex(KEY_END_TIME)));
				assignment.setDBDateTime(oCursor.getString(oCursor.getColumnIndex(KEY_DB_DATE_TIME)));
				assignment.setDuration(oCursor.getString(oCursor.getColumnIndex(KEY_DURATION)));
				assignment.setMCQFileName(oCursor.getString(oCursor.getColumnIndex(KEY_MCQ_FILE_NAME)));
				assignment.setMCQFilePath(oCursor.getString(oCursor.getColumnIndex(KEY_MCQ_FILE_PATH)));
				assignment.setTestOccurrence(oCursor.getString(oCursor.getColumnIndex(KEY_TEST_OCCURRENCE)));
				assignment.setStatus(oCursor.getString(oCursor.getColumnIndex(KEY_STATUS)));
				assignment.setSubmitStatus(oCursor.getString(oCursor.getColumnIndex(KEY_SUBMIT_STATUS)));
				assignment.setGenerationType(oCursor.getString(oCursor.getColumnIndex(KEY_GENERATION_TYPE)));
				assignment.setOffline(oCursor.getString(oCursor.getColumnIndex(KEY_OFFLINE)));
				assignment.setPriceType(oCursor.getString(oCursor.getColumnIndex(KEY_PRICE_TYPE)));
				assignment.setIsAssignmentPurchasedFromStore(oCursor.getString(oCursor.getColumnIndex(KEY_IS_ASSIGNMENT_PURCHASED_FROM_STORE)));
				assignment.setModifiedDateTime(oCursor.getString(oCursor.getColumnIndex(KEY_MODIFIED_DATE_TIME)));
				assignment.setCourseId(String.valueOf(oCursor.getInt(oCursor.getColumnIndex(Course.KEY_COURSE_ID))));
				assignment.setHas_assessment_downloaded(oCursor.getString(oCursor.getColumnIndex(KEY_HAS_ASSESSMENT_DOWNLOADED)));
				assignment.setSubmitForAnlytices(oCursor.getString(oCursor.getColumnIndex(KEY_SUBMIT_FOR_ANLYTICES)));
				assignment.setRequiredTimeInMinutes(oCursor.getString(oCursor.getColumnIndex(KEY_REQUIRED_TIME_IN_MINUTES)));
				assignment.setRightAnswerMarks(oCursor.getString(oCursor.getColumnIndex(KEY_RIGHT_ANSWER_MARKS)));
				assignment.setWrongAnswerMarks(oCursor.getString(oCursor.getColumnIndex(KEY_WRONG_ANSWER_MARKS)));
				assignment.setSaveResultLocally(oCursor.getString(oCursor.getColumnIndex(KEY_SAVE_RESULT_LOCALLY)));
				assignment.setDisplayResult(oCursor.getString(oCursor.getColumnIndex(KEY_DISPLAY_RESULT)));
				assignment.setIsMultiSection(oCursor.getString(oCursor.getColumnIndex(KEY_IS_MULTISELECTION)));
				assignment.setTestType(oCursor.getString(oCursor.getColumnIndex(KEY_TEST_TYPE)));
				assignment.setVisible(oCursor.getString(oCursor.getColumnIndex(KEY_VISIBLE)));
				assignment.setTestSize(oCursor.getString(oCursor.getColumnIndex(KEY_TEST_SIZE)));
				assignment.setTestHelp(oCursor.getString(oCursor.getColumnIndex(KEY_TESTHELP)));
				assignment.setIsQuestionWiseMarking(oCursor.getString(oCursor.getColumnIndex(KEY_IS_QUESTIONWISE_MARKING)));
				
				assignment_array.add(assignment);
			} while (oCursor.moveToNext());
		}
		oCursor.close();
		local_database.close();
		return assignment_array;
	}
	/**
	 * Keeps entries whose price type is "F" and visibility is "Y", ignoring case. A null list
	 * gives an empty result. Every element needs a non-null price type and visibility.
	 */
	public List<Assignment> getFreeAssignments(List<Assignment> oassginpassAssignmentArray){
 		List<Assignment> temp_assginment = new ArrayList<Assignment>();
 		if(oassginpassAssignmentArray!=null){
 			for (Assignment assignment : oassginpassAssignmentArray) {
 					if(assignment.getPriceType().equalsIgnoreCase("F")&& assignment.getVisible().equalsIgnoreCase("Y")){
 						if(assignment.getPriceType().equalsIgnoreCase("F")&& assignment.getVisible().equalsIgnoreCase("Y"))
 						temp_assginment.add(assignment);
 					}
 			}
 		}
 		return temp_assginment;
 	}

	public String getSubmitForAnlytices() {
		return SubmitForAnlytices;
	}

	public void setSubmitForAnlytices(String submitForAnlytices) {
		SubmitForAnlytices = submitForAnlytices;
	}

	public String getRequiredTimeInMinutes() {
		return RequiredTimeInMinutes;
	}

	public void setRequiredTimeInMinutes(String requiredTimeInMinutes) {
		RequiredTimeInMinutes = requiredTimeInMinutes;
	}

	public String getRightAnswerMarks() {
		return RightAnswerMarks;
	}

	public void setRightAnswerMarks(String rightAnswerMarks) {
		RightAnswerMarks = rightAnswerMarks;
	}

	public String getWrongAnswerMarks() {
		return WrongAnswerMarks;
	}

	public void setWrongAnswerMarks(String wrongAnswerMarks) {
		WrongAnswerMarks = wrongAnswerMarks;
	}
	public String getSaveResultLocally() {
		return SaveResultLocally;
	}

	public void setSaveResultLocally(String saveResultLocally) {
		SaveResultLocally = saveResultLocally;
	}
	public List<Section> getSections() {
		return section_array;
	}

	public void setSections(List<Section> sections) {
		this.section_array = sections;
	}
	
	public void setDisplayResult(String displayResult) {
		DisplayResult = displayResult;
	}
	public String getDisplayResult() {
		return DisplayResult;
	}
	
	/**
	 * @return the displayAnswerSheet
	 */
	public String getDisplayAnswerSheet() {
		return DisplayAnswerSheet;
	}

	/**
	 * @param displayAnswerSheet the displayAnswerSheet to set
	 */
	public void setDisplayAnswerSheet(String displayAnswerSheet) {
		DisplayAnswerSheet = displayAnswerSheet;
	}

	/**
	 * Returns "" on success, otherwise a message for the first failure. The upload happens before
	 * any local write, so a failed upload leaves the local history and submit status unchanged.
	 */
	public String SubmitAssessment(Context context){
		TestHistory oTestHistory=new TestHistory();
		if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("MockTest")){
			// A MockTest whose course content comes from the SD card ("Y") is never uploaded, but
			// it is still marked submitted locally below.
			if (!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
			User user = ((FlipickApplication)context.getApplicationContext()).getUser_2();
			String s_SOAP_data = "";
			try {
				s_SOAP_data = getXMLFromAssingment(context);
			} catch (Exception exception) {
				return exception.getMessage();
			}
	        String s_URL = FlipickConfig.ServiceUrl;
	        s_URL +="/Test/PostTestData"+
	        "?id="+user.Email+"&IsPartial=N";
	        HttpPost post = new HttpPost(s_URL);	        
	        post.addHeader("Accept","application/xml");
	        post.addHeader("Content-Type", "text/xml; charset=utf-8");
	        try {
	        	StringEntity entity = new StringEntity(s_SOAP_data);
				post.setEntity(entity);
			} catch (UnsupportedEncodingException e) {
				return e.getMessage();
			}
	        DefaultHttpClient client = new DefaultHttpClient();
	        HttpResponse response;
			try {
				response = client.execute(post);
			} catch (IOException e) {
				return e.getMessage();
			}
			int responseCode = response.getStatusLine().getStatusCode();
	        String responseMessage = response.getStatusLine().getReasonPhrase();	        
	        // Status 500 counts as accepted, like 200, and the local update goes ahead.
	        if(responseCode != 200 && responseCode != 500){
	        	return "Got SOAP response code "+responseCode+" "+responseMessage;	        	
	        }
			}
		}else {
		User user = ((FlipickApplication)context.getApplicationContext()).getUser_2();
		String s_SOAP_data = "";
		try {
			s_SOAP_data = getXMLFromAssingment(context);
		} catch (Exception exception) {
			return exception.getMessage();
		}
        String s_URL = FlipickConfig.ServiceUrl;
        // This match is case-sensitive, unlike the other test-type checks. A type spelled in any
        // other case goes to PostStudentTestData.
        if(FlipickStaticData.oAssignment.getTestType().equals("Challenge")){
        	s_URL +="/Test/PostChallenegeTestData"+
	        "?id="+user.Email+"&IsPartial=N&CollegeId="+context.getResources().getString(R.string.college_id);

        }else{
        	if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("QuickChallenge")){
	        	s_URL +="/Test/PostTestData"+
	        	        "?id="+user.Email+"&IsPartial=N";
	        	
        	}else{
        	
	        	s_URL +="/Test/PostStudentTestData"+
	        	        "?id="+user.Email+"&IsPartial=N";
        	}
        }
        HttpPost post = new HttpPost(s_URL);	        
        post.addHeader("Accept","application/xml");
        post.addHeader("Content-Type", "text/xml; charset=utf-8");
        try {
        	StringEntity entity = new StringEntity(s_SOAP_data);
			post.setEntity(entity);
		} catch (UnsupportedEncodingException e) {
			return e.getMessage();
		}
        DefaultHttpClient client = new DefaultHttpClient();
        HttpResponse response;
		try {
			response = client.execute(post);
		} catch (IOException e) {
			return e.getMessage();
		}
		int responseCode = response.getStatusLine().getStatusCode();
        String responseMessage = response.getStatusLine().getReasonPhrase();	        
        if(responseCode != 200 && responseCode != 500){
        	return "Got SOAP response code "+responseCode+" "+responseMessage;	        	
        }
		}
		
		// For challenge types the time taken replaces the start date. This must happen before the
		// field is cleared below.
		if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("QuickChallenge")||FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("Challenge")){
			if(FlipickStaticData.oAssignment.QuickChallengeTimeTaken != null){
				FlipickStaticData.oAssignment.setStartDate(FlipickStaticData.oAssignment.QuickChallengeTimeTaken);
			}
	    }
		if(FlipickStaticData.oAssignment.QuickChallengeTimeTaken != null){
			oTestHistory.setQuickCahllengeTimeTaken(FlipickStaticData.oAssignment.QuickChallengeTimeTaken);
			// Cleared so a later submission does not reuse it.
			FlipickStaticData.oAssignment.QuickChallengeTimeTaken=null;
		}
		if(FlipickStaticData.oAssignment.getTotalTimeTaken()!=null){
			oTestHistory.setTotaltimetaken(FlipickStaticData.oAssignment.getTotalTimeTaken());
		}
		oTestHistory.setStatus(context.getResources().getString(R.string.submited));
	    Date d = Calendar.getInstance().getTime();
		// Produces "<day name>, dd-MM-yyyy". The part after the comma is kept, trimmed, and its
		// dashes turned into slashes, giving "dd/MM/yyyy". Without a comma the date stays a single
		// space.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd-MM-yyyy");
		String CurrentDate=sdf.format(d);
		
		String Date=" ";
		if (CurrentDate.split(",").length > 1) {
			Date = CurrentDate.split(",")[1];
			Date = Date.trim();
			Date = Date.replace("-", "/");

		}
		
		oTestHistory.setCurrantDate(Date);
		 String str_total_percentage="";
		 JSONObject section_object;
		try {
			section_object = getSectionInfo();
		 // The two parts are joined with no separator, so any decimal point must already be in one
		 // of them.
		 String str_total_percentage_before_point=section_object.getString("total_percentage_before_point");
		 String str_total_percentage_after_point=section_object.getString("total_percentage_after_point");
		  str_total_percentage=str_total_percentage_before_point+str_total_percentage_after_point;
		} catch (JSONException e1) {
			// Reached after the server has already taken the result, so the local history and
			// submit status are left as they were.
			return e1.getMessage();
		}
		
		oTestHistory.setTotalPercentage(str_total_percentage);
		oTestHistory.setVisible(FlipickStaticData.oAssignment.getVisible());
		oTestHistory.setTime_resume("N,"+"0");
		// Maps the test type to a history label. Any type not listed, including MockTest, is
		// stored as "Mock Test".
		if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("PracticeTest")||
				FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("TestYourSelf")||
				FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("ExamPattern")){
			oTestHistory.setTestType("Q Bank");
	     }else if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("Challenge")){
	    	 	oTestHistory.setTestType("Challenge");
	     }else if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("QuickChallenge")){
	    	 	oTestHistory.setTestType("QuickChallenge");
	     }else{
	    	 	oTestHistory.setTestType("Mock Test");
	     }
	    oTestHistory.updateTestHistoryEntryInDB(context,oTestHistory,testHistoryID);
		
		
		// The submit status is saved only after the history row has been updated.
		FlipickStaticData.oAssignment.setSubmitStatus("Submit");
		FlipickStaticData.oAssignment.updateAssignmentIntoDB(context, this);
		
		return "";
	}
	/**
	 * Edits oMCQDoc in place and returns the same object. Every Question whose ID descendant
	 * matches an attempted question gets that attempt's action and answer. The work grows as
	 * attempts times questions.
	 */
	public static Document getUpdatedXMLDocumentFromDBValues(Context context, Document oMCQDoc, String history_id, String test_master_id){
		Document temp_document = oMCQDoc;
		QuestionAttempted o_QuestionAttempted = new QuestionAttempted();
		List<QuestionAttempted>  questions_attempted = o_QuestionAttempted.getfilteredAttemptedQuestiosForTest(context, history_id, test_master_id);
		int attempted_count;
		int question_count;
		Node n_Action;
		Node n_Answer;
		for (attempted_count = 0; attempted_count < questions_attempted.size(); attempted_count++) {
			if(FlipickStaticData.oAssignment.getIsMultiSection().equalsIgnoreCase("1")){
				NodeList NL_question = temp_document.getElementsByTagName("Question");
				for (question_count = 0; question_count < NL_question.getLength(); question_count++) {
					Element el_question = (Element) NL_question.item(question_count);
					NodeList NL_ID = el_question.getElementsByTagName("ID");
					int QID_count = 0;
					for (QID_count = 0; QID_count < NL_ID.getLength(); QID_count++) {
						Element EL_ID = (Element) NL_ID.item(QID_count);
						if (EL_ID.getTextContent().equals(questions_attempted.get(attempted_count).getQuestion_id())){
							// A matched Question needs an Action element with a child node and an
							// Answer element. The action text is written into that child node.
							n_Action = el_question.getElementsByTagName("Action").item(0).getFirstChild();
							n_Action.setTextContent(questions_attempted.get(attempted_count).getAction());
							n_Answer = el_question.getElementsByTagName("Answer").item(0);
							// A null attempted answer is written as an empty answer.
							if (questions_attempted.get(attempted_count).getAttemped_answer() == null) {
								n_Answer.setTextContent("");
							} else {
								n_Answer.setTextContent(questions_attempted.get(attempted_count).getAttemped_answer());
							}
							// Leaves only the ID loop, so later Question elements with the same ID
							// are updated too.
							break;
						}
					}
				}
			}else{
				NodeList NL_question = temp_document.getElementsByTagName("Question");
				for (question_count = 0; question_count < NL_question.getLength(); question_count++) {
						Element el_question = (Element) NL_question.item(question_count);
						NodeList NL_ID = el_question.getElementsByTagName("ID");
						int QID_count = 0;
						for (QID_count = 0; QID_count < NL_ID.getLength(); QID_count++) {
							Element EL_ID = (Element) NL_ID.item(QID_count);
							if (EL_ID.getTextContent().equals(questions_attempted.get(attempted_count).getQuestion_id())){
								n_Action = el_question.getElementsByTagName("Action").item(0).getFirstChild();
								n_Action.setTextContent(questions_attempted.get(attempted_count).getAction());
								n_Answer = el_question.getElementsByTagName("Answer").item(0);
								if (questions_attempted.get(attempted_count).getAttemped_answer() == null) {
									n_Answer.setTextContent("");
								} else {
									n_Answer.setTextContent(questions_attempted.get(attempted_count).getAttemped_answer());
								}
								break;
							}
						}
					}
				}
			}
		return temp_document;
	}
	/**
	 * Reads from FlipickStaticData.oAssignment. All three indexes must be in range for that
	 * assignment, because the lookup runs before the bound check.
	 */
	public JSONObject getQuestion(int question_no, int section_no, int passage_no) throws JSONException{
		JSONObject question_json = new JSONObject();
		Question oQuestion = new Question();
		oQuestion = FlipickStaticData.oAssignment.getSections().get(section_no).passage_array.get(passage_no).questions.get(question_no);
		if (question_no > -1 && question_no < FlipickStaticData.oAssignment.getSections().get(section_no).passage_array.get(passage_no).questions.size()) {
			question_json.put(Question.KEY_QUESTION_ID, oQuestion.getQuestionID());
		}
		question_json.put(Question.KEY_QUESTION_TEXT, oQuestion.getQuestionText());
		question_json.put(Question.KEY_A, oQuestion.getOptionA());
		question_json.put(Question.KEY_B, oQuestion.getOptionB());
		// With org.json, putting null removes the key. An empty or missing option C or D is
		// therefore absent from the JSON rather than present as null.
		if (oQuestion.getOptionC() != null && oQuestion.getOptionC().length() != 0) {
			question_json.put(Question.KEY_C, oQuestion.getOptionC());
		} else {
			question_json.put(Question.KEY_C, null);
		}
		if (oQuestion.getOptionD() != null && oQuestion.getOptionD().length() != 0) {
			question_json.put(Question.KEY_D, oQuestion.getOptionD());
		} else {
			question_json.put(Question.KEY_D, null);
		}
		question_json.put(Question.KEY_ANSWER, oQuestion.getAnswer());
		question_json.put(Question.KEY_FEATURED_IN, oQuestion.getFeaturedIn());
		question_json.put(Question.KEY_SOLUTION, oQuestion.getSolution());
		
		return question_json;
	}
	public JSONObject getAssignmentInfo() throws JSONException{
		JSONObject info_json = new JSONObject();
		info_json.put(KEY_TEST_NAME, FlipickStaticData.oAssignment.getTestName());	
		info_json.put(KEY_PROFESSOR, FlipickStaticData.oAssignment.getProfessor());	
		info_json.put(KEY_RIGHT_ANSWER_MARKS, FlipickStaticData.oAssignment.getRightAnswerMarks());	
		info_json.put(KEY_WRONG_ANSWER_MARKS, FlipickStaticData.oAssignment.getWrongAnswerMarks());	
		info_json.put(KEY_REQUIRED_TIME_IN_MINUTES, FlipickStaticData.oAssignment.getRequiredTimeInMinutes());	
		// Total marks are the question count times the right-answer marks. For example, 25
		// questions at "4" gives "100". The marks must parse as an integer, so a value like "2.5"
		// throws NumberFormatException.
		info_json.put("MARKS", String.valueOf(FlipickStaticData.totalNo_of_Question*Integer.parseInt(FlipickStaticData.oAssignment.getRightAnswerMarks())));	
		return info_json;
		
	}

}
