package com.zaltenor.config;
import android.content.Context;
import com.zaltenor.activity.R;

import java.io.File;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Holds the Assignment data and helper methods.
 */
public class Assignment implements Serializable {

    public static String testHistoryID;
	
	/**
	 * Returns the information of question status in JSONObject.
	 * 
	 * @param context
	 *            Context of the current activity.
	 * @return JSONObject Containing question status information.
	 * @throws JSONException
	 *             when JSONObject fails.
	 */
	public JSONObject getAssignmentInfoStatus(Context context)
			throws JSONException {

		JSONObject status_json = new JSONObject();

		List<Question> questions = FlipickStaticData.oAssignment.section_array
				.get(FlipickStaticData.CurrSectionIndex).passage_array
				.get(FlipickStaticData.CurrPassageIndex).questions;

		int count_attempted = 0, count_skiped = 0, count_ans_later = 0;

		for (int count = 0; count <= FlipickStaticData.CurrQuestionIndex; count++) {

			if (questions
					.get(count)
					.getAction()
					.equalsIgnoreCase(
							context.getResources().getString(
									R.string.action_save_next))
					&& !questions.get(count).getAnswer()
							.equalsIgnoreCase("NA")) {
				count_attempted++;
			}
                        else if (questions
					.get(count)
					.getAction()
					.equalsIgnoreCase(
							context.getResources().getString(
									R.string.action_skip))) {
				count_skiped++;
			}

			if (questions
					.get(count)
					.getAction()
					.equalsIgnoreCase(
							context.getResources().getString(
									R.string.action_review))) {
				count_ans_later++;
			}
		}

		status_json.put("COUNT_ATTEMPTED", count_attempted);
		status_json.put("COUNT_SKIPED", count_skiped);
		status_json.put("COUNT_ANS_LATER", count_ans_later);
		status_json.put("COUNT_NOT_ATTEMPTED",
				questions.size() - (FlipickStaticData.CurrQuestionIndex + 1));

		return status_json;

	}

	public JSONObject getSectionInfo() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray oJSON_Section_array = new JSONArray();
		float total_marks_per_section = 0, section_total_question_section_marks = 0;
		int total_question_count = 0, total_quest_attempted = 0, total_correct_ans = 0, total_count_ans_later = 0;
		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {

			JSONObject oJsonSectionobj = new JSONObject();
			oJsonSectionobj.put("section_name",
					FlipickStaticData.oAssignment.section_array.get(i)
							.getSectionName());

			int count = 0, quest_attempted = 0, correct_ans = 0, ques_unattempted = 0, count_ans_later = 0;
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array
					.get(i).passage_array.size(); j++) {

				for (int k = 0; k < FlipickStaticData.oAssignment.section_array
						.get(i).passage_array.get(j).questions.size(); k++) {

                    if (FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).AttemptedAnswer != null && FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).AttemptedAnswer
                                    .trim().length() > 0) {
                        quest_attempted++;
                            total_quest_attempted++;
					}

					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).getAction()
							.equalsIgnoreCase("ANSWER LATER")) {
						count_ans_later++;
						total_count_ans_later++;
					}

					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).AttemptedAnswer != null &&
                            FlipickStaticData.oAssignment.section_array.get(i).passage_array
                                    .get(j).questions.get(k).AttemptedAnswer
                                    .equalsIgnoreCase(FlipickStaticData.oAssignment.section_array.get(
                                                    i).passage_array.get(j).questions.get(k)
                                                    .getCorrectAnswer())) {
                        
						correct_ans++;
						total_correct_ans++;

					}
					count++;
					total_question_count++;
				}

			}
			ques_unattempted = count - quest_attempted;
			String right_ans_marks = FlipickStaticData.oAssignment.section_array
					.get(i).getRightAnserMarks();
			String wrong_ans_marks = FlipickStaticData.oAssignment.section_array
					.get(i).getWrongAnswerMarks();

			int wrong_question = quest_attempted - correct_ans;
			
			float total_right_ans = 0, total_wrong_ans = 0, total_question_section_marks = 0, section_percent = 0, ActualMarks = 0;
			
			total_question_section_marks = count
					* Float.parseFloat(right_ans_marks);
			total_right_ans = correct_ans * Float.parseFloat(right_ans_marks);
			total_wrong_ans = wrong_question
					* Float.parseFloat(wrong_ans_marks);
			ActualMarks = (total_right_ans - total_wrong_ans);

			/*
			 * section percent of marks
			 */
			
			section_percent = (float) ((float) (ActualMarks / total_question_section_marks) * 100);
			total_marks_per_section += ActualMarks;

			/*
			 * total percent of marks
			 */
			section_total_question_section_marks += total_question_section_marks;
			if(section_percent < 0)
				section_percent = 0;

			oJsonSectionobj.put("question_section", count);
			oJsonSectionobj.put("question_attempted", quest_attempted);
			oJsonSectionobj.put("correct_answer", correct_ans);
			oJsonSectionobj.put("question_unattempted", ques_unattempted);
			oJsonSectionobj.put("marks_per_section",
					String.format("%.2f", ActualMarks));
			oJsonSectionobj.put("section_percent", section_percent);

			oJSON_Section_array.put(oJsonSectionobj);
		}
		jsonObject.put("section_info", oJSON_Section_array);
		jsonObject.put("total_marks_per_section",
				new StringBuilder(String.valueOf(total_marks_per_section))
						.toString());
		int total_ques_unattempted = total_question_count
				- total_quest_attempted;
		jsonObject.put("total_question_count", new StringBuilder(
				String.valueOf(total_question_count)).toString());
		jsonObject.put("total_quest_attempted", new StringBuilder(
				String.valueOf(total_quest_attempted)).toString());
		jsonObject.put("total_ques_unattempted", new StringBuilder(
				String.valueOf(total_ques_unattempted)).toString());
		jsonObject.put("total_correct_ans",
				new StringBuilder(String.valueOf(total_correct_ans)).toString());

		jsonObject.put("total_marks_all_section", new StringBuilder(
				String.valueOf(total_marks_per_section)).toString());
		float total_percentage = (float) ((float) (total_marks_per_section / section_total_question_section_marks) * 100);
		if (total_percentage == (float) Math.round(total_percentage)) {
			jsonObject.put("total_percentage_before_point",
					Math.round(total_percentage));
			jsonObject.put("total_percentage_after_point", "");
		} else {
			String percentage = new StringBuilder(String
					.valueOf(String.format("%.2f", total_percentage))).toString();
			String[] bits = new String(percentage).split("\\."); // Split delimiter
																// is a regular
																// expression!!
			if (bits[0].contains("-") || total_percentage == 0) {
				jsonObject.put("total_percentage_before_point", "0");
				jsonObject.put("total_percentage_after_point", "");
			} else {
				jsonObject.put("total_percentage_before_point", new StringBuilder(
						String.valueOf(bits[0]))
						.toString());
				if (bits.length > 1) {
					jsonObject.put("total_percentage_after_point",
							"." + bits[1]);
				} else {
					jsonObject.put("total_percentage_after_point", "");
				}
			}
		}

		return jsonObject;
	}

	
	
	public JSONObject getQuestionWiseSectionInfo() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray oJSON_Section_array = new JSONArray();
		float total_marks_per_section = 0, section_total_question_section_marks = 0;
		
		int total_question_count = 0, total_quest_attempted = 0, total_correct_ans = 0, total_count_ans_later = 0;
		
		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {

			JSONObject oJsonSectionobj = new JSONObject();
			oJsonSectionobj.put("section_name",
					FlipickStaticData.oAssignment.section_array.get(i)
							.getSectionName());

			int count = 0, quest_attempted = 0, correct_ans = 0, ques_unattempted = 0, count_ans_later = 0;
			float right_answer_marks = 0, wrong_answer_marks = 0, total_marks_section_wise = 0;
			
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array
					.get(i).passage_array.size(); j++) {

				for (int k = 0; k < FlipickStaticData.oAssignment.section_array
						.get(i).passage_array.get(j).questions.size(); k++) {

					String question_wise_right_answer_marks = FlipickStaticData.oAssignment.section_array.get(
									i).passage_array.get(j).questions.get(k).right_answer_marks;

					String question_wise_wrong_answer_marks = FlipickStaticData.oAssignment.section_array.get(
									i).passage_array.get(j).questions.get(k).wrong_answer_marks;
					
					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).AttemptedAnswer != null && FlipickStaticData.oAssignment.section_array.get(i).passage_array
                            .get(j).questions.get(k).AttemptedAnswer.trim().length() > 0) {
						quest_attempted++;
						total_quest_attempted++;
					}

					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).getAction()
							.equalsIgnoreCase("ANSWER LATER")) {
						count_ans_later++;
						
						total_count_ans_later++;
					}

					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).AttemptedAnswer != null && FlipickStaticData.oAssignment.section_array
                            .get(i).passage_array.get(j).questions.get(k).AttemptedAnswer
							.equalsIgnoreCase(FlipickStaticData.oAssignment.section_array.get(
									i).passage_array.get(j).questions.get(k)
									.getCorrectAnswer())) {

						right_answer_marks += Float.parseFloat(question_wise_right_answer_marks);

						correct_ans++;
						total_correct_ans++;
						
					}else if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).AttemptedAnswer != null && !FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).getAction().equalsIgnoreCase("ANSWER LATER")) {
						
						wrong_answer_marks += Float.parseFloat(question_wise_wrong_answer_marks);

					}
					count++;
					total_marks_section_wise += Float.parseFloat(question_wise_right_answer_marks);
					
					total_question_count++;
				}

			}
			ques_unattempted = count - (quest_attempted);
			int wrong_question = quest_attempted - correct_ans;
			float total_question_section_marks = 0, section_percent = 0, ActualMarks = 0;
			int section_roundof_percent=0;
			total_question_section_marks=total_marks_section_wise;
			
			ActualMarks = (right_answer_marks - wrong_answer_marks);

			/*
			 * section percent of marks
			 */
			
			section_percent = ((ActualMarks / total_question_section_marks) * 100);
			
			section_roundof_percent = Math.round(section_percent);
			total_marks_per_section += ActualMarks;

			/*
			 * total percent of marks
			 */
			section_total_question_section_marks += total_question_section_marks;
			

			oJsonSectionobj.put("question_section", count);
			oJsonSectionobj.put("question_attempted", quest_attempted);
			oJsonSectionobj.put("correct_answer", correct_ans);
			oJsonSectionobj.put("question_unattempted", ques_unattempted);
			oJsonSectionobj.put("marks_per_section",ActualMarks);
			oJsonSectionobj.put("section_percent", section_roundof_percent);

			oJSON_Section_array.put(oJsonSectionobj);
		}
		jsonObject.put("section_info", oJSON_Section_array);
		jsonObject.put("total_marks_per_section",
				new StringBuilder(String.valueOf(total_marks_per_section))
						.toString());
		int total_ques_unattempted = total_question_count
				- total_quest_attempted;
		jsonObject.put("total_question_count", new StringBuilder(
				String.valueOf(total_question_count)).toString());
		jsonObject.put("total_quest_attempted", new StringBuilder(
				String.valueOf(total_quest_attempted)).toString());
		jsonObject.put("total_ques_unattempted", new StringBuilder(
				String.valueOf(total_ques_unattempted)).toString());
		jsonObject.put("total_correct_ans",
				new StringBuilder(String.valueOf(total_correct_ans)).toString());

		jsonObject.put("total_marks_all_section", new StringBuilder(
				String.valueOf(total_marks_per_section)).toString());
		float total_percentage = (float) ((float) (total_marks_per_section / section_total_question_section_marks) * 100);
		if (total_percentage == (float) Math.round(total_percentage)) {
			jsonObject.put("total_percentage_before_point",
					Math.round(total_percentage));
			jsonObject.put("total_percentage_after_point", "");
		} else {
			String percentage = new StringBuilder(String
					.valueOf(String.format("%.2f", total_percentage))).toString();
			String[] bits = new String(percentage).split("\\."); // Split delimiter
																// is a regular
																// expression!!
			if (bits[0].contains("-") || total_percentage == 0) {
				jsonObject.put("total_percentage_before_point", "0");
				jsonObject.put("total_percentage_after_point", "");
			} else {
				jsonObject.put("total_percentage_before_point", new StringBuilder(
						String.valueOf((bits[0]))
								.toString()).toString());
				if (bits.length > 1) {
					jsonObject.put("total_percentage_after_point",
							"." + bits[1]);
				} else {
					jsonObject.put("total_percentage_after_point", "");
				}
			}
		}

		return jsonObject;
	}

	
	
	
	public JSONObject DisplayAnsInfo(JSONObject jsonObject, Context context)
			throws JSONException {

		int quest = 0, count_right_ans = 0, count_wrong_ans = 0, count_skiped = 0,
				count_attempted = 0;

		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {

			for (int j = 0; j < FlipickStaticData.oAssignment.section_array
					.get(i).passage_array.size(); j++) {

				for (int k = 0; k < FlipickStaticData.oAssignment.section_array
						.get(i).passage_array.get(j).questions.size(); k++) {

					quest++;

					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).getAction()
							.equalsIgnoreCase(
									context.getResources().getString(
											R.string.action_save_next))
							&& FlipickStaticData.oAssignment.section_array.get(
									i).passage_array.get(j).questions.get(k)
									.getAttemptedAnswer().equalsIgnoreCase(
											FlipickStaticData.oAssignment.section_array
													.get(i).passage_array
													.get(j).questions.get(k)
													.getCorrectAnswer())) {
						count_right_ans++;
					} else if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).getAction()
							.equalsIgnoreCase(
									context.getResources().getString(
											R.string.action_save_next))
							&& !FlipickStaticData.oAssignment.section_array.get(
									i).passage_array.get(j).questions.get(k)
									.getAttemptedAnswer().equalsIgnoreCase(
											FlipickStaticData.oAssignment.section_array
													.get(i).passage_array
													.get(j).questions.get(k)
													.getCorrectAnswer())) {
						count_wrong_ans++;
					}
					
					else if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).getAction()
							.equalsIgnoreCase(
									context.getResources().getString(
											R.string.action_save_next))) {
					
						count_attempted++;
					}
					
					
					
					else {
//this else section is of skiped
						count_skiped++;
					}

				}
			}
		}

		float result;
		float total_attempted = count_right_ans + count_wrong_ans ;
		result = (float) ((float) (count_right_ans / total_attempted) * 100);
		
    	float float_correct_ans=Float.parseFloat(String.valueOf(count_right_ans));
		float tq = Float.parseFloat(String.valueOf(quest));
    	float float_wrong_ans=Float.parseFloat(String.valueOf(count_wrong_ans));
		
		int QuestionSkipped=quest-Math.round(total_attempted);
		float correct_ans_per=(float) ((float) (float_correct_ans / tq) * 100);
		float wrong_ans_per=(float) ((float) (float_wrong_ans / tq) * 100);
		jsonObject.put("correct_answer", count_right_ans);
		jsonObject.put("wrong_answer", count_wrong_ans);
		jsonObject.put("attempted_question", (count_right_ans + count_wrong_ans));
		
		jsonObject.put("correct_ans_percantage", correct_ans_per);
		jsonObject.put("wrong_ans_percantage",wrong_ans_per );
		jsonObject.put("not_answered_question",QuestionSkipped);
		double section_percent=0;
		if(count_right_ans > 0 && total_attempted > 0)
		 section_percent = (float) ((float) (count_right_ans / total_attempted) * 100);
		else
			section_percent=0;
		jsonObject.put("right_wrong_percentage_bar", section_percent);
		return jsonObject;

	}
	public JSONArray getPercentageInfo() throws JSONException {

		
		JSONArray oJSON_Section_array = new JSONArray();
	

		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {

			JSONObject oJsonSectionobj = new JSONObject();
			oJsonSectionobj.put("section_name",
					FlipickStaticData.oAssignment.section_array.get(i)
							.getSectionName());

			int count = 0, quest_attempted = 0, correct_ans = 0, ques_unattempted = 0, count_ans_later = 0;
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array
					.get(i).passage_array.size(); j++) {

				for (int k = 0; k < FlipickStaticData.oAssignment.section_array
						.get(i).passage_array.get(j).questions.size(); k++) {

					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).AttemptedAnswer != null) {
						quest_attempted++;
					}

					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).getAction()
							.equalsIgnoreCase("ANSWER LATER")) {
						count_ans_later++;
					}

					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).AttemptedAnswer == FlipickStaticData.oAssignment.section_array
							.get(i).passage_array.get(j).questions.get(k)
							.getCorrectAnswer()) {

						correct_ans++;
					}
					count++;
				}

			}
			ques_unattempted = count - (quest_attempted + count_ans_later);
			String right_ans_marks = FlipickStaticData.oAssignment.section_array
					.get(i).getRightAnserMarks();
			String wrong_ans_marks = FlipickStaticData.oAssignment.section_array
					.get(i).getWrongAnswerMarks();

			int wrong_question = quest_attempted - correct_ans;
			float marks_per_section = (float) (correct_ans * Float
					.parseFloat(right_ans_marks))
					- (float) (wrong_question * Float
							.parseFloat(wrong_ans_marks));

			oJsonSectionobj.put("question_section", count);
			oJsonSectionobj.put("question_attempted", quest_attempted);
			oJsonSectionobj.put("correct_answer", correct_ans);
			oJsonSectionobj.put("question_unattempted", ques_unattempted);
			oJsonSectionobj.put("marks_per_section", marks_per_section);
			oJSON_Section_array.put(oJsonSectionobj);
		}
		return oJSON_Section_array;
	}
	
	
	
	
	public JSONObject getQuestionAttemptedInfoStatus(Context context) throws JSONException {
		
        JSONObject status_json = new JSONObject();

        List<Question> questions = FlipickStaticData.oAssignment.section_array
                        .get(FlipickStaticData.CurrSectionIndex).passage_array
                        .get(FlipickStaticData.CurrPassageIndex).questions;

        int count_attempted = 0, count_skiped = 0, count_ans_later = 0;

        for (int count = 0; count <= FlipickStaticData.CurrQuestionIndex; count++) {

                if (questions.get(count).getAction()
                                .equalsIgnoreCase(context.getResources().getString(R.string.action_save_next))
                                && !questions.get(count).getAnswer().equalsIgnoreCase("NA")) {
                        count_attempted++;
                } else if (questions
                                .get(count)
                                .getAction()
                                .equalsIgnoreCase(
                                                context.getResources().getString(
                                                                R.string.action_skip))) {
                        count_skiped++;
                }

                if (questions
                                .get(count)
                                .getAction()
                                .equalsIgnoreCase(
                                                context.getResources().getString(
                                                                R.string.action_review))) {
                        count_ans_later++;
                }
        }

        status_json.put("COUNT_ATTEMPTED", count_attempted);
        status_json.put("COUNT_SKIPED", count_skiped);
        status_json.put("COUNT_ANS_LATER", count_ans_later);
        status_json.put("COUNT_NOT_ATTEMPTED",
                        questions.size() - (FlipickStaticData.CurrQuestionIndex + 1));

        return status_json;

}
	
	public String getXMLFromAssingment(Context context) throws Exception {
		Document oMCQDoc = null;
		if(FlipickStaticData.MCQAnswerXMLFilePath =="" || FlipickStaticData.MCQAnswerXMLFilePath == null){
			
			String MCQXml ="", MCQXml_path = "";

			MCQXml_path = FlipickStaticData.OEBPSPath;
			File file = new File(MCQXml_path);

			if (file.isDirectory()) {
				File[] list = file.listFiles();

				for (int count = 0; count < list.length; count++) {
					String file_name = list[count].getName();
					if (file_name.toLowerCase().startsWith("mcq")
							&& file_name.indexOf(".xml") != -1) {
						MCQXml = file_name;
						FlipickStaticData.MCQAnswerXMLFilePath =  FlipickStaticData.OEBPSPath + "/"+ MCQXml;
					}
				}
			}
		}

		
		oMCQDoc = FlipickIO.GetDocumentFromFile(FlipickStaticData.MCQAnswerXMLFilePath);

		Document otempMCQ_Structure = MCQ_Structure(oMCQDoc);
		
		oMCQDoc = getUpdatedXMLDocumentFromDBValues(context, otempMCQ_Structure,
				testHistoryID, getTestMasterId());
		
		

		TransformerFactory transfac = TransformerFactory.newInstance();
		Transformer trans;
		try {
			trans = transfac.newTransformer();
		} catch (TransformerConfigurationException e) {
			return e.getMessage();
		}
		trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		trans.setOutputProperty(OutputKeys.INDENT, "yes");

		StringWriter sw = new StringWriter();
		StreamResult result = new StreamResult(sw);

		DOMSource source = new DOMSource(oMCQDoc);
		try {
			trans.transform(source, result);
		} catch (TransformerException e) {
			return e.getMessage();
		}
		return sw.toString();

	}
}
