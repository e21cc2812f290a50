/*
 * Bridges a WebView quiz page and the hosting activity: the page pulls passage and question data
 * and pushes answers, timer starts, popups and errors back. Reads and writes go through the shared
 * FlipickStaticData state, where oAssignment and the CurrSectionIndex, CurrPassageIndex and
 * CurrQuestionIndex fields select the current question, so they must be set before the page calls
 * in. Calls that affect the activity are posted with runOnUiThread and cast the stored activity to
 * MainMCQView.
 */
package com.zaltenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each callback casts the stored activity to MainMCQView, so a different activity type makes those
 * casts throw ClassCastException, which the catch blocks absorb.
 */
public class LeftJSInterface extends Activity {
	Activity oMainMCQView;

	LeftJSInterface(Activity activity) {
		oMainMCQView = activity;
	}

	/**
	 * Walks section, passage and question lists by the shared indexes; an index beyond a list's
	 * size throws IndexOutOfBoundsException back to the page.
	 */
	@android.webkit.JavascriptInterface
	public String LoadPassage() {
		return (FlipickStaticData.oAssignment.section_array.get(
				FlipickStaticData.CurrSectionIndex).passage_array.get(
				FlipickStaticData.CurrPassageIndex).getPassageData());
	}

	/**
	 * Reads every field of the current question through the same index chain and packs them into
	 * one JSON string for the page. Only solution gets a null default; JSONObject.put with a null
	 * value removes the key, so other null fields are simply absent from the result.
	 */
	@android.webkit.JavascriptInterface
	public String DisplayQuestion() throws JSONException {
		String QuestionText = FlipickStaticData.oAssignment.section_array.get(
				FlipickStaticData.CurrSectionIndex).passage_array.get(
				FlipickStaticData.CurrPassageIndex).questions.get(
				FlipickStaticData.CurrQuestionIndex).getQuestionText();
		String OPTION_A = FlipickStaticData.oAssignment.section_array.get(
				FlipickStaticData.CurrSectionIndex).passage_array.get(
				FlipickStaticData.CurrPassageIndex).questions.get(
				FlipickStaticData.CurrQuestionIndex).getOptionA();
		String OPTION_B = FlipickStaticData.oAssignment.section_array.get(
				FlipickStaticData.CurrSectionIndex).passage_array.get(
				FlipickStaticData.CurrPassageIndex).questions.get(
				FlipickStaticData.CurrQuestionIndex).getOptionB();
		String OPTION_C = FlipickStaticData.oAssignment.section_array.get(
				FlipickStaticData.CurrSectionIndex).passage_array.get(
				FlipickStaticData.CurrPassageIndex).questions.get(
				FlipickStaticData.CurrQuestionIndex).getOptionC();
		String OPTION_D = FlipickStaticData.oAssignment.section_array.get(
				FlipickStaticData.CurrSectionIndex).passage_array.get(
				FlipickStaticData.CurrPassageIndex).questions.get(
				FlipickStaticData.CurrQuestionIndex).getOptionD();
		String OPTION_E = FlipickStaticData.oAssignment.section_array.get(
				FlipickStaticData.CurrSectionIndex).passage_array.get(
				FlipickStaticData.CurrPassageIndex).questions.get(
				FlipickStaticData.CurrQuestionIndex).getOptionE();
		String Question_ID = FlipickStaticData.oAssignment.section_array.get(
				FlipickStaticData.CurrSectionIndex).passage_array.get(
				FlipickStaticData.CurrPassageIndex).questions.get(
				FlipickStaticData.CurrQuestionIndex).getQuestionID();
		String FeaturedIN = FlipickStaticData.oAssignment.section_array.get(
				FlipickStaticData.CurrSectionIndex).passage_array.get(
				FlipickStaticData.CurrPassageIndex).questions.get(
				FlipickStaticData.CurrQuestionIndex).getFeaturedIn();
		String attempted_answer = FlipickStaticData.oAssignment.section_array
				.get(FlipickStaticData.CurrSectionIndex).passage_array.get(
						FlipickStaticData.CurrPassageIndex).questions.get(
						FlipickStaticData.CurrQuestionIndex)
				.getAttemptedAnswer();
		String correct_answer = FlipickStaticData.oAssignment.section_array
				.get(FlipickStaticData.CurrSectionIndex).passage_array.get(
						FlipickStaticData.CurrPassageIndex).questions.get(
						FlipickStaticData.CurrQuestionIndex).getCorrectAnswer();
		String solution = FlipickStaticData.oAssignment.section_array.get(
				FlipickStaticData.CurrSectionIndex).passage_array.get(
				FlipickStaticData.CurrPassageIndex).questions.get(
				FlipickStaticData.CurrQuestionIndex).getSolution();
		String reference = FlipickStaticData.oAssignment.section_array.get(
				FlipickStaticData.CurrSectionIndex).passage_array.get(
				FlipickStaticData.CurrPassageIndex).questions.get(
				FlipickStaticData.CurrQuestionIndex).getReference();
		// Guarantees KEY_SOLUTION is always present, even as an empty string.
		if (solution == null) {
			solution = "";
		}

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("KEY_QUESTION_ID", Question_ID);
		jsonObject.put("KEY_QUESTION_TEXT", QuestionText);
		jsonObject.put("KEY_A", OPTION_A);
		jsonObject.put("KEY_B", OPTION_B);
		jsonObject.put("KEY_C", OPTION_C);
		jsonObject.put("KEY_D", OPTION_D);
		jsonObject.put("KEY_E", OPTION_E);
		jsonObject.put("KEY_FEATURED_IN", FeaturedIN);
		jsonObject.put("KEY_ATTEMPTED_ANSWER", attempted_answer);
		jsonObject.put("KEY_CORRECT_ANSWER", correct_answer);
		jsonObject.put("KEY_SOLUTION", solution);
		jsonObject.put("KEY_REFERENCE", reference);
		jsonObject.put("KEY_TOTAL_QUESTION",
				FlipickStaticData.totalNo_of_Question);
		// Converts the zero-based counter to the one-based number shown to the user, e.g.
		// Current_Question_No 0 gives 1.
		jsonObject.put("KEY_QUESTION_NO",
				FlipickStaticData.Current_Question_No + 1);
		return jsonObject.toString();
	}

	/**
	 * The timer starts only when the assignment's test type is not "PracticeTest"
	 * (case-insensitive); any failure, such as a null test type, is swallowed silently.
	 */
	@SuppressLint("JavascriptInterface")
	@android.webkit.JavascriptInterface
	public void StartTime() {
		runOnUiThread(new Runnable() {
			@SuppressLint("JavascriptInterface")
			@android.webkit.JavascriptInterface
			public void run() {
				try {
					if (!FlipickStaticData.oAssignment.getTestType()
							.equalsIgnoreCase("PracticeTest")) {
						((MainMCQView) oMainMCQView).StartTime();
					}
				} catch (Exception ex) {
				}
			}
		});
	}

	/**
	 * Returns the shared time string unchanged, however it was last written.
	 */
	@android.webkit.JavascriptInterface
	public String GetTime() {
		return FlipickStaticData.MCQTimeHolder;
	}

	/**
	 * Wraps the given text in the shared solutionHolder markup under a "Reference" heading; the
	 * text is inserted unchanged, so any markup inside it is rendered as HTML.
	 */
	@android.webkit.JavascriptInterface
	public String LoadReference(String reference) throws Exception {
		String s = "";
		s = "<div class=\"solutionHolder\"><div>Reference</div><div>"
				+ reference + "</div></div>";
		return "" + s;
	}

	/**
	 * Same wrapper as LoadReference, labelled "Solution".
	 */
	@android.webkit.JavascriptInterface
	public String LoadSolution(String solution) throws Exception {
		String s = "";
		s = "<div class=\"solutionHolder\"><div>Solution</div><div>" + solution
				+ "</div></div>";
		return "" + s;
	}

	/**
	 * Stores the answer on the current question before calling SaveAttemptedAnswer, so the save
	 * sees the new value. Exceptions become a long toast; other Throwables are only printed.
	 */
	@SuppressLint("JavascriptInterface")
	@android.webkit.JavascriptInterface
	public void SetAttemptedQuestion(final String Answer) throws Exception {
		runOnUiThread(new Runnable() {
			@SuppressLint("JavascriptInterface")
			@android.webkit.JavascriptInterface
			public void run() {
				try {
					FlipickStaticData.oAssignment.section_array
							.get(FlipickStaticData.CurrSectionIndex).passage_array
							.get(FlipickStaticData.CurrPassageIndex).questions
							.get(FlipickStaticData.CurrQuestionIndex).AttemptedAnswer = Answer;
					((MainMCQView) oMainMCQView).SaveAttemptedAnswer();
				} catch (Exception ex) {
					DisplayErrorAsUIThread(ex.getMessage());
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}
		});
	}

	/**
	 * Forwards the image path to the activity's popup on the UI thread, reporting failures as a
	 * toast.
	 */
	@SuppressLint("JavascriptInterface")
	@android.webkit.JavascriptInterface
	public void DisplayImageInPopup(final String ImagePath) {
		runOnUiThread(new Runnable() {
			@SuppressLint("JavascriptInterface")
			@android.webkit.JavascriptInterface
			public void run() {
				try {
					((MainMCQView) oMainMCQView)
							.DisplayImageInPopup(ImagePath);
				} catch (Exception ex) {
					DisplayErrorAsUIThread(ex.getMessage());
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Same pattern as DisplayImageInPopup, for annotation popups.
	 */
	@SuppressLint("JavascriptInterface")
	@android.webkit.JavascriptInterface
	public void DisplayAnnotationInPopup(final String AnnotationPath) {
		runOnUiThread(new Runnable() {
			@SuppressLint("JavascriptInterface")
			@android.webkit.JavascriptInterface
			public void run() {
				try {
					((MainMCQView) oMainMCQView)
							.DisplayAnnotationInPopup(AnnotationPath);
				} catch (Exception ex) {
					DisplayErrorAsUIThread(ex.getMessage());
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public String getImagePath() {
		String oRetVal = "";
		if (FlipickStaticData.oStaticCourse != null) {
			if (FlipickConfig.isSdcard && FlipickStaticData.oStaticCourse
					.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
				oRetVal = "file://" + FlipickStaticData.OEBPSPath
						+ "GraphicImages/";
			} else {
				oRetVal = "file://" + FlipickStaticData.OEBPSPath + "images/";
			}
		} else {
			oRetVal = "file://" + FlipickStaticData.OEBPSPath + "images/";
		}
		return oRetVal;
	}

	/**
	 * Being private, this method is not callable from the page; the catch blocks use it to show
	 * the message as a long toast on the UI thread. The message may be null when the exception
	 * carries none.
	 */
	@SuppressLint("JavascriptInterface")
	@android.webkit.JavascriptInterface
	private void DisplayErrorAsUIThread(final String Message) {
		runOnUiThread(new Runnable() {
			@SuppressLint("JavascriptInterface")
			@android.webkit.JavascriptInterface
			public void run() {
				FlipickError.DisplayErrorAsLongToast(((MainMCQView) oMainMCQView), Message);
			}
		});
	}

	/**
	 * Unlike the other callbacks, this calls the activity directly on the bridge's calling thread
	 * rather than posting to the UI thread.
	 */
	@SuppressLint("JavascriptInterface")
	@android.webkit.JavascriptInterface
	public void DisplayErrorMessage(String Message) throws Exception {
		((MainMCQView) oMainMCQView).DisplayErrorMessage(Message);
	}

}
