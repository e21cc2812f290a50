/*
 * Carries one test question between three forms: XML from the server, the public fields of this
 * object, and a tbl_question row tied to a passage. parseQuestionList builds objects from a DOM
 * document through getTagValue, and insertQuestionInDB writes one object's stored columns with a
 * passage id into a database the caller supplies and keeps open; deleteQuestionsfromDB clears a
 * passage's rows through that same handle. getQuestionsFromServer only builds the request URL and
 * hands it to FlipickHTTPService. The schema strings serve table creation and the column additions
 * for older tables.
 */
package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltenor.activity.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One question of a test: a row of tbl_question, which belongs to a tbl_passage row through
 * passage_id. Passage holds its questions in a list and is Serializable, so this class is too.
 */
public class Question implements Serializable {

	public static String TABLE_NAME = "tbl_question";
	public static String KEY_QUESTION_ID = "question_id";
	public static String KEY_QUESTION_TEXT = "question_text";
	public static String KEY_ANSWER = "answer";
	public static String KEY_CORRECT_ANSWER = "correct_answer";
	public static String KEY_ACTION = "action";
	public static String KEY_A = "option_a";
	public static String KEY_B = "option_b";
	public static String KEY_C = "option_c";
	public static String KEY_D = "option_d";
	public static String KEY_E = "option_e";
	public static String KEY_FEATURED_IN = "featured_in";
	public static String KEY_SOLUTION = "solution";
	public static String KEY_REFRENCE = "reference";
	public static String KEY_DESCRIPTION_URL = "description_url";
	public static String KEY_DESCRIPTION_ZIPURL = "description_zipurl";
	public static String KEY_QUESTION_TYPE = "question_type";
	public static String KEY_IS_MCQVIDEO_DOWNLOADED = "is_mcqvideo_downloaded";
	public static String KEY_RIGHT_ANSWER_MARKS = "right_answer_marks";
	public static String KEY_WRONG_ANSWER_MARKS = "wrong_answer_marks";

	// Holds every column that the ADD_ statements below add to older databases.
	public static String CREATE_TABLE_QUESTIONS = "CREATE TABLE " + TABLE_NAME + "("
			+ KEY_QUESTION_ID + " VARCHAR,"
			+ KEY_QUESTION_TEXT + " VARCHAR,"
			+ KEY_ANSWER + " VARCHAR,"
			+ KEY_CORRECT_ANSWER + " VARCHAR,"
			+ KEY_ACTION + " VARCHAR,"
			+ KEY_A + " VARCHAR,"
			+ KEY_B + " VARCHAR,"
			+ KEY_C + " VARCHAR,"
			+ KEY_D + " VARCHAR,"
			+ KEY_E + " VARCHAR,"
			+ KEY_FEATURED_IN + " VARCHAR,"
			+ KEY_SOLUTION + " VARCHAR,"
			+ KEY_REFRENCE + " VARCHAR,"
			+ KEY_DESCRIPTION_URL + " VARCHAR,"
			+ KEY_DESCRIPTION_ZIPURL + " VARCHAR,"
			+ KEY_QUESTION_TYPE + " VARCHAR,"
			+ KEY_IS_MCQVIDEO_DOWNLOADED + " VARCHAR DEFAULT 'N',"
			+ KEY_RIGHT_ANSWER_MARKS + " VARCHAR,"
			+ KEY_WRONG_ANSWER_MARKS + " VARCHAR,"
			+ Passage.KEY_PASSAGE_ID + " INTEGER, FOREIGN KEY (" + Passage.KEY_PASSAGE_ID + ") REFERENCES "
			+ Passage.TABLE_NAME + " (" + Passage.KEY_PASSAGE_ID + "))";

	/**
	 * Each ADD_ statement adds one column that CREATE_TABLE_QUESTIONS already has, so SQLite
	 * rejects it as a duplicate on a table made from that statement.
	 */
	public static String ADD_KEY_RIGHT_ANSWER_MARK = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_RIGHT_ANSWER_MARKS + " VARCHAR";
	public static String ADD_KEY_WRONG_ANSWER_MARK = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_WRONG_ANSWER_MARKS + " VARCHAR";
	public static String ADD_KEY_QUESTION_TYPE = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_QUESTION_TYPE + " VARCHAR";
	public static String ADD_KEY_REFERENCE = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_REFRENCE + " VARCHAR";
	/**
	 * DEFAULT 'N' fills the new column of rows already present with the same value a newly built
	 * Question holds.
	 */
	public static String ADD_KEY_IS_MCQVIDEO_DOWNLOADED = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_IS_MCQVIDEO_DOWNLOADED + " VARCHAR DEFAULT 'N'";
	public static String ADD_KEY_DESCRIPTION_ZIPURL = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_DESCRIPTION_ZIPURL + " VARCHAR";
	public static String ADD_KEY_DESCRIPTION_URL = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_DESCRIPTION_URL + " VARCHAR";

	/**
	 * The fields mirror the tbl_question columns and the XML tags; the passage link is not a field
	 * but is passed to insertQuestionInDB.
	 */
	public String questionID;
	public String questionText;
	public String answer;
	public String action;
	public String correctAnswer;
	public String optionA;
	public String optionB;
	public String optionC;
	public String optionD;
	public String optionE;
	public String featuredIn;
	public String solution;
	/**
	 * Description through SectionName have no column in tbl_question: parseQuestionList fills
	 * them, but insertQuestionInDB doesn't write them, so they exist only in memory.
	 */
	public String Description;
	public String SubjectName;
	public String BookName;
	public String UnitName;
	public String ChapterId;
	public String ChapterName;
	public String SectionId;
	public String SectionName;
	public String QuestionType;
	public String reference;
	public String description_url;
	public String description_zipurl;
	/**
	 * Starts at "N" and parseQuestionList never sets it, so a parsed question is stored as not
	 * downloaded unless the field is changed first.
	 */
	public String is_mcqvideo_downloaded = "N";
	public String right_answer_marks;
	public String wrong_answer_marks;
	/**
	 * Has no column, so an attempted answer is not written by insertQuestionInDB.
	 */
	public String AttemptedAnswer;

	public String getQuestionID() {
		return questionID;
	}

	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	public String getQuestionText() {
		return questionText;
	}

	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public String getOptionA() {
		return optionA;
	}

	public void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	public String getOptionB() {
		return optionB;
	}

	public void setOptionB(String optionB) {
		this.optionB = optionB;
	}

	public String getOptionC() {
		return optionC;
	}

	public void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	public String getOptionD() {
		return optionD;
	}

	public void setOptionD(String optionD) {
		this.optionD = optionD;
	}

	public String getOptionE() {
		return optionE;
	}

	public void setOptionE(String optionE) {
		this.optionE = optionE;
	}

	public String getFeaturedIn() {
		return featuredIn;
	}

	public void setFeaturedIn(String featuredIn) {
		this.featuredIn = featuredIn;
	}

	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * These setters have no matching getters; readers use the public fields.
	 */
	public void setDescription_url(String description_url) {
		this.description_url = description_url;
	}

	public void setDescription_zipurl(String description_zipurl) {
		this.description_zipurl = description_zipurl;
	}

	public void setQuestionType(String questionType) {
		this.QuestionType = questionType;
	}

	public void setIs_mcqvideo_downloaded(String is_mcqvideo_downloaded) {
		this.is_mcqvideo_downloaded = is_mcqvideo_downloaded;
	}

	public void setRight_answer_marks(String right_answer_marks) {
		this.right_answer_marks = right_answer_marks;
	}

	public void setWrong_answer_marks(String wrong_answer_marks) {
		this.wrong_answer_marks = wrong_answer_marks;
	}

	public String getAttemptedAnswer() {
		return AttemptedAnswer;
	}

	public void setAttemptedAnswer(String attemptedAnswer) {
		this.AttemptedAnswer = attemptedAnswer;
	}

	/**
	 * Stores the question under the passage. The caller owns the database and keeps it open.
	 */
	public void insertQuestionInDB(Question question, Context context, String passageId, SQLiteDatabase db) {
		// question_id has no key or unique constraint, so inserting the same question twice gives
		// two rows; deleteQuestionsfromDB clears them by passage.
		ContentValues values = new ContentValues();
		values.put(KEY_QUESTION_ID, question.questionID);
		values.put(KEY_QUESTION_TEXT, question.questionText);
		values.put(KEY_ANSWER, question.answer);
		values.put(KEY_CORRECT_ANSWER, question.correctAnswer);
		values.put(KEY_ACTION, question.action);
		values.put(KEY_A, question.optionA);
		values.put(KEY_B, question.optionB);
		values.put(KEY_C, question.optionC);
		values.put(KEY_D, question.optionD);
		values.put(KEY_E, question.optionE);
		values.put(KEY_FEATURED_IN, question.featuredIn);
		values.put(KEY_SOLUTION, question.solution);
		values.put(KEY_REFRENCE, question.reference);
		values.put(KEY_DESCRIPTION_URL, question.description_url);
		values.put(KEY_DESCRIPTION_ZIPURL, question.description_zipurl);
		values.put(KEY_QUESTION_TYPE, question.QuestionType);
		values.put(KEY_IS_MCQVIDEO_DOWNLOADED, question.is_mcqvideo_downloaded);
		values.put(KEY_RIGHT_ANSWER_MARKS, question.right_answer_marks);
		values.put(KEY_WRONG_ANSWER_MARKS, question.wrong_answer_marks);
		// passage_id has INTEGER affinity, so a numeric string such as "42" is stored as the
		// integer 42, and the bound "42" in deleteQuestionsfromDB still matches it.
		values.put(Passage.KEY_PASSAGE_ID, passageId);
		// The database isn't closed here, so several questions can share one handle; the caller
		// closes it.
		db.insert(TABLE_NAME, null, values);
	}

	public void insertQuestionInDB(Context context, String passageId, SQLiteDatabase db) {
		// Stores this object by delegating to the overload with itself as the question.
		insertQuestionInDB(this, context, passageId, db);
	}

	public void deleteQuestionsfromDB(Context context, String passageId, SQLiteDatabase db) {
		// Removes every question row of the passage in one statement; a passage with none deletes
		// nothing.
		db.delete(TABLE_NAME, Passage.KEY_PASSAGE_ID + " = ?", new String[] { String.valueOf(passageId) });
	}

	/**
	 * Reads every Question element of the document, with the same tags as Passage.ParseQuestion,
	 * into a list; nothing is stored. A missing or empty tag leaves the field null.
	 */
	public List<Question> parseQuestionList(Context context, Document document) {
		List<Question> list = new ArrayList<Question>();
		// getElementsByTagName searches every depth and returns matches in document order, so
		// nested Question elements are read too, and a document without any gives an empty list.
		NodeList question_list = document.getElementsByTagName("Question");
		for (int i = 0; i < question_list.getLength(); i++) {
			Element e = (Element) question_list.item(i);
			// getTagValue takes the first matching tag anywhere beneath e in document order, so an
			// ID inside an element that comes before e's own ID would be read instead.
			Question q = new Question();
			q.questionID = getTagValue(e, "ID");
			q.questionText = getTagValue(e, "QuestionText");
			q.answer = getTagValue(e, "Answer");
			q.action = getTagValue(e, "Action");
			q.correctAnswer = getTagValue(e, "CorrectAnswer");
			q.optionA = getTagValue(e, "A");
			q.optionB = getTagValue(e, "B");
			q.optionC = getTagValue(e, "C");
			q.optionD = getTagValue(e, "D");
			q.optionE = getTagValue(e, "E");
			q.featuredIn = getTagValue(e, "FeaturedIn");
			q.solution = getTagValue(e, "Solution");
			q.Description = getTagValue(e, "Description");
			q.SubjectName = getTagValue(e, "SubjectName");
			q.BookName = getTagValue(e, "BookName");
			q.UnitName = getTagValue(e, "UnitName");
			q.ChapterId = getTagValue(e, "ChapterId");
			q.ChapterName = getTagValue(e, "ChapterName");
			q.SectionId = getTagValue(e, "SectionId");
			q.SectionName = getTagValue(e, "SectionName");
			q.QuestionType = getTagValue(e, "QuestionType");
			q.reference = getTagValue(e, "Reference");
			q.description_url = getTagValue(e, "DescriptionURL");
			q.description_zipurl = getTagValue(e, "DescriptionZipURL");
			q.right_answer_marks = getTagValue(e, "RightAnswerMarks");
			q.wrong_answer_marks = getTagValue(e, "WrongAnswerMarks");
			list.add(q);
		}
		return list;
	}

	private static String getTagValue(Element element, String tag) {
		// Example: for <A>x<b>y</b>z</A> the first child is the text node "x", so "x" is returned;
		// for <A><b>y</b></A> the first child is an element, whose node value is null.
		Node node = element.getElementsByTagName(tag).item(0);
		// An absent tag and an empty one such as <A/> both give null rather than an empty string.
		if (node == null || node.getFirstChild() == null)
			return null;
		return node.getFirstChild().getNodeValue();
	}

	/**
	 * Asks the server for a random paper of the test. The reply is XML whose first element's text
	 * is the URL of the paper's zip, or the text "No questions found for the test.".
	 */
	public static String getQuestionsFromServer(Context context, String testMasterId) throws Throwable {
		// The id is appended as given, with no URL encoding; with ServiceUrl S and the two
		// resource strings Q and R, test 17 gives S/Q/R/17?isEncrypted=true.
		String url = FlipickConfig.ServiceUrl + "/" + context.getResources().getString(R.string.questions) + "/"
				+ context.getResources().getString(R.string.randomquestion) + "/" + testMasterId + "?isEncrypted=true";
		// Any error from GetQuestionList propagates, since the method declares Throwable and
		// catches nothing.
		return new FlipickHTTPService().GetQuestionList(url);
	}
}
