/*
 * Serves a Crosswalk web page with result-screen data through @JavascriptInterface methods,
 * building JSON strings and HTML table markup from the shared FlipickStaticData assignment and a
 * stored test-history record, and passing page actions to the hosting ResultDashboardActivity. The
 * page must call GetSectionInfoTable before GetSectioninfo, because only the former assigns
 * sectionInfoObj and the latter dereferences it. Most methods cast the stored activity to
 * ResultDashboardActivity, so the constructor must be given that type or those calls throw
 * ClassCastException.
 */
package com.zaltenor.activity;

import android.app.Activity;

import com.zaltenor.config.Assignment;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.TestHistory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.JavascriptInterface;

public class DisplayresultJavascriptInterface extends Activity {
	/**
	 * Host activity passed in by the constructor; data lookups use it as the context and the
	 * delegating methods cast it to ResultDashboardActivity.
	 */
	Activity objResultDashboardActivity;
	String fromActivity="";
	/**
	 * Set by GetSectionInfoTable and read by GetSectioninfo; it stays null until the table has
	 * been built once.
	 */
	JSONObject sectionInfoObj;
	public static String KEY_CITY_RANK="city_rank",KEY_CITY_STUDENTS="city_students",KEY_NATIONAL_RANK="national_rank";
	public static String  KEY_NATIONAL_STUDENTS="national_students",KEY_STATE_RANK="state_rank",KEY_STATE_STUDENTS="state_students";
	public static String KEY_TOTAL_PERCENTILE="total_percentile";
	public static String KEY_DISPLAY_SECTION_INFO="display_section_info";
	public static String KEY_DISPLAY_RESULT_INFO_ARRAY="dispaly_summary_array";
	public static String KEY_TOTAL_QUESTION="total_question", KEY_TOTAL_MARKS="total_marks", KEY_TIME_TAKEN="time_taken";
	/**
	 * The caller's tag is stored only so DisplayResultSummary can return it to the page as
	 * KEY_FROM_ACTIVITY.
	 */
	DisplayresultJavascriptInterface(Activity activity, String _fromActivity)
	{
		objResultDashboardActivity = activity; 
		fromActivity= _fromActivity;
	}	

	@JavascriptInterface
	public String DisplayResultSummary() throws JSONException{
		TestHistory oTestHistory = new TestHistory();
		String Time= FlipickStaticData.oAssignment.getDuration();
		if(Time==null){Time="";}
		// A duration such as "45 min" becomes "45 " here and "45" after the trim when stored as
		// KEY_TOTAL_TIME; a null duration becomes an empty string.
		if(Time.contains("min")){
			Time=Time.replace("min","");
		}
		// Challenge and QuickChallenge records are looked up by test master id, all other types by
		// course id; both paths take element 0, so an empty result list throws
		// IndexOutOfBoundsException.
		if(FlipickStaticData.oAssignment.getTestType().equals("Challenge")|| FlipickStaticData.oAssignment.getTestType().equals("QuickChallenge"))
			oTestHistory = oTestHistory.getTestHistoryByTestMasterID(objResultDashboardActivity,Assignment.testHistoryID,FlipickStaticData.oAssignment.getTestMasterId()).get(0);
		else 
			oTestHistory = oTestHistory.getListOfTestHistory(objResultDashboardActivity,FlipickStaticData.oStaticCourse.getCourse_id(),Assignment.testHistoryID).get(0);
		// The page reads these entries by the literal key names
		JSONObject jsonObject = new JSONObject();
		// Null ranks and percentile are replaced by "0" and a null time taken by "00:00:00", so
		// the page always receives those keys.
		if(oTestHistory.getCityrank() !=null)
			jsonObject.put("KEY_CITY_RANK", oTestHistory.getCityrank());
		else
			jsonObject.put("KEY_CITY_RANK", "0");
		// Not null-guarded; with Android's org.json, putting a null value removes the key, so the
		// page may find KEY_CITY_STUDENTS absent.
		jsonObject.put("KEY_CITY_STUDENTS", oTestHistory.getCitytotalrank());
		if(oTestHistory.getNationalrank() !=null)
			jsonObject.put("KEY_NATIONAL_RANK", oTestHistory.getNationalrank());
		else
			jsonObject.put("KEY_NATIONAL_RANK", "0");
		jsonObject.put("KEY_NATIONAL_STUDENTS", oTestHistory.getNationaltotalrank());
		if(oTestHistory.getStaterank() !=null)
			jsonObject.put("KEY_STATE_RANK", oTestHistory.getStaterank());
		else
			jsonObject.put("KEY_STATE_RANK", "0");
		if(oTestHistory.getStatetotalrank() !=null)
			jsonObject.put("KEY_STATE_STUDENTS", oTestHistory.getStatetotalrank());
		else
			jsonObject.put("KEY_STATE_STUDENTS", "0");
		if(oTestHistory.getValue() !=null)
		jsonObject.put("KEY_TOTAL_PERCENTILE", oTestHistory.getValue());
		else
		jsonObject.put("KEY_TOTAL_PERCENTILE", "0");
		jsonObject.put("KEY_TOTAL_QUESTION",FlipickStaticData.totalNo_of_Question);
		jsonObject.put("KEY_TOTAL_MARKS",FlipickStaticData.total_marks);
		jsonObject.put("KEY_TEST_TYPE", FlipickStaticData.oAssignment.getTestType());
		jsonObject.put("KEY_TOTAL_TIME",Time.trim());
		if(oTestHistory.getTotaltimetaken() !=null)
		jsonObject.put("KEY_TIME_TAKEN", oTestHistory.getTotaltimetaken());
		else
		jsonObject.put("KEY_TIME_TAKEN", "00:00:00");
		jsonObject.put("KEY_FROM_ACTIVITY", fromActivity);
		jsonObject.put("KEY_TEST_NAME", FlipickStaticData.oAssignment.getTestName());
		jsonObject.put("KEY_QUICK_CHALLENGE_TIME_TAKEN", oTestHistory.getQuickCahllengeTimeTaken());
		return FlipickStaticData.oAssignment.DisplayAnsInfo(jsonObject,objResultDashboardActivity).toString();
	}
	
	@JavascriptInterface
	public String GetSectioninfo() throws Exception
	{
		JSONObject jsonObject = new JSONObject();
		// Marks are rounded to a whole number, for example "87.6" parses to 87.6 and formats to
		// "88"; a non-numeric value throws NumberFormatException.
		jsonObject.put("total_marks_per_section", String.format("%.0f",Float.parseFloat(sectionInfoObj.getString("total_marks_per_section"))));
		jsonObject.put("total_percentage_before_point", sectionInfoObj.getString("total_percentage_before_point"));
		jsonObject.put("total_percentage_after_point", sectionInfoObj.getString("total_percentage_after_point"));
		return jsonObject.toString();
	} 
	
	@JavascriptInterface
    public String DisplayAnswerSheet() throws Exception
   {
	  return FlipickStaticData.oAssignment.getDisplayAnswerSheet();
   }
	
	@JavascriptInterface
	public String GetLeaderBoardTable() throws Exception
	{
		return ((ResultDashboardActivity) objResultDashboardActivity).GetLeaderBoardTable();
	}
	
	@JavascriptInterface
	public String GetUserRank() throws Exception
	{
		return ((ResultDashboardActivity) objResultDashboardActivity).SendUserRank();
		
	}
	
	@JavascriptInterface
	public String GetSectionInfoTable() throws Exception
	{
		StringBuilder table = new StringBuilder();
		// Only the flag value "Y" selects question-wise section data; null, empty or any other
		// value falls back to getSectionInfo.
		if(FlipickStaticData.oAssignment.getIsQuestionWiseMarking() !=null && !FlipickStaticData.oAssignment.getIsQuestionWiseMarking().equals(""))
		{
			if(FlipickStaticData.oAssignment.getIsQuestionWiseMarking().equals("Y"))
				sectionInfoObj = FlipickStaticData.oAssignment.getQuestionWiseSectionInfo();
			else
				sectionInfoObj=FlipickStaticData.oAssignment.getSectionInfo();
		}
		else 
			sectionInfoObj=FlipickStaticData.oAssignment.getSectionInfo();
		// Only multi-section tests get a per-section table
		if(!FlipickStaticData.oAssignment.getIsMultiSection().equalsIgnoreCase("0"))
		{
			table.append("<table  class=\"sectionTable\" width='100%'>\t<tr>"
						+"\t\t<th scope='col'>Sections</th>"
						+"\t\t<th scope='col'>No. of Questions</th>"
						+"\t\t<th scope='col'>Attempted</th>"
						+"\t\t<th scope='col'>Un attempted</th>"
						+"\t\t<th scope='col'>Correct Answers </th>"
						+"\t\t<th scope='col'>Marks</th>"
						+"\t\t<th scope='col'> % Marks</th>"
						+"\t</tr>");
			String sec_percent;
			// The row count is kept so the total row's id, tr{n}, follows the section rows tr0 to
			// tr{n-1}; for three sections the total row is tr3.
			int array_length = sectionInfoObj.getJSONArray("section_info").length();
			for(int i=0;i<sectionInfoObj.getJSONArray("section_info").length();i++)
			{
				JSONObject arrayObj = sectionInfoObj.getJSONArray("section_info").getJSONObject(i);
				if(FlipickStaticData.oAssignment.getIsQuestionWiseMarking() !=null && !FlipickStaticData.oAssignment.getIsQuestionWiseMarking().equals(""))
				{
					// Question-wise percentages are shown exactly as stored, while others are
					// reformatted to two decimals, so "66.666" becomes "66.67".
					if(FlipickStaticData.oAssignment.getIsQuestionWiseMarking().equals("Y"))
					  sec_percent = arrayObj.getString("section_percent");
					else
					 sec_percent = String.format("%.2f",Float.parseFloat(arrayObj.getString("section_percent")));
				}
				else 
					sec_percent = String.format("%.2f",Float.parseFloat(arrayObj.getString("section_percent")));
				
			table.append("<tr class='numcol'"
						+"id=\"tr"+i+"\">"
						+"\t\t<td>"+arrayObj.getString("section_name")+"</td>"
						+"\t\t<td>"+arrayObj.getString("question_section")+"</td>"
						+"\t\t<td>"+arrayObj.getString("question_attempted")+"</td>"
						+"\t\t<td>"+arrayObj.getString("question_unattempted")+"</td>"
						+"\t\t<td>"+arrayObj.getString("correct_answer")+"</td>"
						+"\t\t<td>"+arrayObj.getString("marks_per_section")+"</td>"
						+"\t\t<td>"+sec_percent+"</td>"
						+"\t</tr>");
			}
			// The total row's percentage cell uses only the part before the decimal point, unlike
			// the two-decimal section rows.
			table.append("<tr class='numcol'"
					+"id=\"tr"+array_length+"\">"
					+"\t<td>Total</td>"
					+"\t\t<td>"+sectionInfoObj.getString("total_question_count")+"</td>"
					+"\t\t<td>"+sectionInfoObj.getString("total_quest_attempted")+"</td>"
					+"\t\t<td>"+sectionInfoObj.getString("total_ques_unattempted")+"</td>"
					+"\t\t<td>"+sectionInfoObj.getString("total_correct_ans")+"</td>"
					+"\t\t<td>"+sectionInfoObj.getString("total_marks_all_section")+"</td>"
					+"\t\t<td>"+sectionInfoObj.getString("total_percentage_before_point")+"</td>"
					+"\t</tr>");
			// Single-section tests skip all of this and return an empty string, leaving
			// sectionInfoObj assigned but producing no table.
			table.append("</table>");
			return table.toString();
		}
		else
			return "";

	}
	
	@JavascriptInterface
	public void SetAction() 
	{
		// BackToMainMCQ is wrapped in a Runnable given to runOnUiThread instead of being called
		// directly from the page's call.
		runOnUiThread(new Runnable() {

			@Override
			@JavascriptInterface
			public void run() {
				try {
					((ResultDashboardActivity)objResultDashboardActivity).BackToMainMCQ();
				} catch (Exception e) {
				
					// Any exception from going back is reported as a long toast built from the
					// host's application context and the exception message, which may be null.
					FlipickError.DisplayErrorAsLongToast(((ResultDashboardActivity) objResultDashboardActivity).getApplicationContext(),e.getMessage());
				}
			}
		});
	}
	
	/**
	 * Returns the host's attempted-question count unchanged; it is not read from the assignment or
	 * the history record.
	 */
	@JavascriptInterface
	public int getAttemptedQuestion()
	{
		return ((ResultDashboardActivity) objResultDashboardActivity).GetAttemptedQuestion();
	}
	
	@JavascriptInterface
	public void DisplayErrorMessage(String Message) throws Exception
	{
		((ResultDashboardActivity) objResultDashboardActivity).DisplayErrorMessage(Message);
	}
}
