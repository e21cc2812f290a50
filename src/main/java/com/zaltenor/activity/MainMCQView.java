/*
 * Drives one test attempt against the assignment held in FlipickStaticData. onCreate picks review,
 * resume or new mode from the Activity extra, then sets up both web views and the counters; the
 * JavaScript bridges call back into StartTime, SaveAttemptedAnswer and loadQuestionFromIndex.
 * Moving between questions never loads a different page: SetQuestionNo rewrites the static
 * section, passage and question indexes and the same page is reloaded, reading them again.
 * Position and GetQuestionNo convert between those three indexes and one zero-based number over
 * the whole test. An attempt ends through FinishLater, which stores it for resuming, or
 * SubmitTest, which posts it and opens ResultDashboardActivity.
 */
package com.zaltenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaltenor.config.Assignment;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.Question;
import com.zaltenor.config.QuestionAttempted;
import com.zaltenor.config.Section;
import com.zaltenor.config.TestHistory;

/**
 * The MCQ test screen. The question page (LeftJSInterface) and the answer sheet (RightJSInterface)
 * are app assets shown in two web views, both reading FlipickStaticData.oAssignment at the
 * static section, passage and question indexes. Answers are saved to tbl_question_attempted
 * as they are given. Opened with Activity="Resultdashboard" it shows the finished test for review.
 */
public class MainMCQView extends Activity implements View.OnClickListener {

	/**
	 * The question page named by PageLink and the answer sheet are both appended to this asset
	 * prefix.
	 */
	static final String PAGE_PATH = "file:///android_asset/mcq/";
	/**
	 * Request code for SectionListActivity, matched again in onActivityResult.
	 */
	static final int SECTION_REQUEST = 1;

	/**
	 * The "Activity" extra handed to ResultDashboardActivity after submitting. It is kept so the
	 * result screen can be reopened the same way when the review is left.
	 */
	static String ResultFrom;

	WebView left_webview, right_webview;
	TextView txt_mcq_test_timer, txt_mcq_attempted, txt_mcq_Skipped, txt_mcq_answer_later;
	View layout_timer, layout_section_change_holder, layout_right_webview_holder,
			layout_skip_submit_ans_later_holder, txt_mcq_check_answer_btn;

	/**
	 * PAGENO is not used here except to pass it unchanged to ResultDashboardActivity; it is -1
	 * when the extra is absent.
	 */
	String FromActivity, PageLink;
	int PAGENO;
	boolean is_in_review;
	/**
	 * Stays null until a timed test starts. A non-null value also marks the countdown as started,
	 * so StartTime builds it only once.
	 */
	CountDownTimer oCountDownTimer;
	/** Time already spent before this screen opened (a resumed test), and when it opened. */
	long elapsedBefore = 0, openedAt;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmcqview);

		// getExtras is used without a null check, so every caller must pass at least one extra.
		Bundle oBundle = getIntent().getExtras();
		FromActivity = oBundle.getString("Activity");
		// Without a PageLink extra the standard question page is used; every later navigation
		// reloads this same page.
		PageLink = oBundle.getString("PageLink", "MCQ_Question.xhtml");
		PAGENO = oBundle.getInt("PAGENO", -1);
		// Comparing from the constant side means a missing Activity extra does not throw and falls
		// through to the new-attempt branch below.
		is_in_review = "Resultdashboard".equals(FromActivity);
		openedAt = SystemClock.elapsedRealtime();

		((TextView) findViewById(R.id.txt_mcq_test_name)).setText(FlipickStaticData.oAssignment.getTestName());
		txt_mcq_test_timer = (TextView) findViewById(R.id.txt_mcq_test_timer);
		txt_mcq_attempted = (TextView) findViewById(R.id.txt_mcq_attempted);
		txt_mcq_Skipped = (TextView) findViewById(R.id.txt_mcq_Skipped);
		txt_mcq_answer_later = (TextView) findViewById(R.id.txt_mcq_answer_later);
		layout_timer = findViewById(R.id.layout_timer);
		layout_section_change_holder = findViewById(R.id.layout_section_change_holder);
		layout_right_webview_holder = findViewById(R.id.layout_right_webview_holder);
		layout_skip_submit_ans_later_holder = findViewById(R.id.layout_skip_submit_ans_later_holder);
		txt_mcq_check_answer_btn = findViewById(R.id.txt_mcq_check_answer_btn);

		findViewById(R.id.img_close).setOnClickListener(this);
		findViewById(R.id.txt_preivous_btn).setOnClickListener(this);
		findViewById(R.id.txt_next_btn).setOnClickListener(this);
		findViewById(R.id.txt_review_question).setOnClickListener(this);
		findViewById(R.id.txt_mcq_skip_btn).setOnClickListener(this);
		findViewById(R.id.txt_answer_later_btn).setOnClickListener(this);
		findViewById(R.id.txt_mcq_finish_later).setOnClickListener(this);
		findViewById(R.id.txt_submit_btn).setOnClickListener(this);
		txt_mcq_check_answer_btn.setOnClickListener(this);
		layout_section_change_holder.setOnClickListener(this);

		// The section picker is offered only when the test has at least two sections.
		layout_section_change_holder.setVisibility(FlipickStaticData.oAssignment.section_array.size() > 1 ? View.VISIBLE : View.GONE);
		txt_mcq_check_answer_btn.setVisibility("PracticeTest".equalsIgnoreCase(FlipickStaticData.oAssignment.getTestType()) ? View.VISIBLE : View.GONE);
		// Clearing the holder undoes a "FINISH" left by an earlier attempt. Otherwise the new
		// countdown would cancel itself on its first tick.
		FlipickStaticData.MCQTimeHolder = "";

		if (is_in_review) {
			layout_skip_submit_ans_later_holder.setVisibility(View.GONE);
		} else if ("TestHistory".equals(FromActivity)) {
			// A resumed test: TestHistoryActivity restored the answers and the history id, and
			// CurrQuestionIndex holds the number of the question the test was left at.
			SetQuestionNo(FlipickStaticData.CurrQuestionIndex);
			// The "" prefix turns a missing extra into "null", which splits into one part and
			// leaves elapsedBefore at 0. "01:02:03" gives (3600 + 120 + 3) * 1000 = 3723000 ms.
			String[] time = ("" + oBundle.getString("TimeTaken")).split(":");
			if (time.length == 3) {
				elapsedBefore = (Long.parseLong(time[0]) * 3600 + Long.parseLong(time[1]) * 60 + Long.parseLong(time[2])) * 1000;
			}
		} else {
			// A new attempt starts blank and gets its own in-progress history row.
			for (Section section : FlipickStaticData.oAssignment.section_array) {
				// Both the answer and the action are cleared, so answers from an earlier attempt
				// still held in the static assignment stay out of the counts and the answer sheet.
				for (int j = 0; j < section.passage_array.size(); j++) {
					for (Question question : section.passage_array.get(j).questions) {
						question.AttemptedAnswer = "";
						question.setAction("");
					}
				}
			}
			new TestHistory().saveTestAsDraft(this);
		}
		if (!is_in_review) {
			// Review mode keeps the ResultFrom of the attempt it reviews. "MCQInfo" or no extra
			// map to "Dashboard"; any other value is passed on as it is.
			ResultFrom = "MCQInfo".equals(FromActivity) || FromActivity == null ? "Dashboard" : FromActivity;
		}
		// For a resumed test this repeats what SetQuestionNo already set. Otherwise the number is
		// derived from whatever indexes the caller left.
		FlipickStaticData.Current_Question_No = GetQuestionNo();

		left_webview = (WebView) findViewById(R.id.left_webview);
		right_webview = (WebView) findViewById(R.id.right_webview);
		// JavaScript is needed by the pages' bridges, and file access is needed because both pages
		// load from assets.
		for (WebView webView : new WebView[] { left_webview, right_webview }) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		}
		left_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished also runs after every ShowQuestion reload, so in review each
				// question shows its answer as soon as it appears.
				if (is_in_review) {
					view.loadUrl("javascript:ShowAnswer()");
				}
			}
		});
		left_webview.addJavascriptInterface(new LeftJSInterface(this), "AndroidFunction");
		// Both bridges use the name AndroidFunction, each in its own web view, so the same
		// JavaScript call reaches a different bridge on each page.
		right_webview.addJavascriptInterface(new RightJSInterface(this, is_in_review), "AndroidFunction");
		left_webview.loadUrl(PAGE_PATH + PageLink);
		right_webview.loadUrl(PAGE_PATH + "MCQ_AnswerSheet.xhtml");
		UpdateCounts();
	}

	/**
	 * Called by the question page once it is shown. Starts the countdown of a timed test once;
	 * reaching zero submits the test.
	 */
	public void StartTime() {
		// The page may call this again on each reload; a running timer or review mode makes those
		// calls do nothing.
		if (oCountDownTimer != null || is_in_review) {
			return;
		}
		// A duration of "30 min" becomes "30" and gives 1800000 ms. Anything not all digits,
		// including a null read as "null", gives 0, and the test runs untimed.
		String duration = ("" + FlipickStaticData.oAssignment.getDuration()).replace("min", "").trim();
		long total = duration.matches("\\d+") ? Long.parseLong(duration) * 60000 : 0;
		if (total == 0) {
			return;
		}
		FlipickStaticData.MCQTimeRequiredMiliSecond = total;
		layout_timer.setVisibility(View.VISIBLE);
		// The countdown covers only the time left, so a resumed test with 10 of 30 minutes used
		// counts down 20 minutes. A negative remainder is raised to 0.
		oCountDownTimer = new CountDownTimer(Math.max(total - Elapsed(), 0), 1000) {
			@Override
			public void onTick(long left) {
				// StopTime sets "FINISH". Checking it on each tick also halts a timer whose cancel
				// came too late to stop a queued tick.
				if ("FINISH".equals(FlipickStaticData.MCQTimeHolder)) {
					cancel();
					return;
				}
				FlipickStaticData.MCQTimeHolder = FormatTime(left);
				txt_mcq_test_timer.setText(FlipickStaticData.MCQTimeHolder);
			}

			@Override
			public void onFinish() {
				FlipickError.DisplayErrorAsLongToast(MainMCQView.this, "Time is over. Your test is being submitted.");
				// SubmitTest calls StopTime first, so the timer ends before the post starts.
				SubmitTest();
			}
		}.start();
	}

	/**
	 * Saves the answer the question page has just set on the current question.
	 */
	public void SaveAttemptedAnswer() {
		// Review mode shows a finished test, so nothing is written.
		if (is_in_review) {
			return;
		}
		CurrentQuestion().setAction(getString(R.string.action_save_next));
		SaveCurrentQuestion();
	}

	/**
	 * Called by the answer sheet after it set Current_Question_No.
	 */
	public void loadQuestionFromIndex() {
		// Bridge calls arrive off the UI thread, so the view work is posted to it.
		runOnUiThread(new Runnable() {
			public void run() {
				ShowQuestion(FlipickStaticData.Current_Question_No);
				// Hiding the answer sheet returns the user to the question after a pick.
				layout_right_webview_holder.setVisibility(View.GONE);
			}
		});
	}

	public void DisplayImageInPopup(String ImagePath) {
		Intent oIntent = new Intent(getApplicationContext(), BrowserFragmentImagePopUp.class);
		oIntent.putExtra("ImagePath", ImagePath);
		startActivity(oIntent);
		overridePendingTransition(R.anim.slide_right_in, 0);
	}

	public void DisplayAnnotationInPopup(String AnnotationPath) {
		Intent oIntent = new Intent(getApplicationContext(), AnnotationInPopup.class);
		oIntent.putExtra("AnnotationPath", AnnotationPath);
		startActivity(oIntent);
	}

	/**
	 * Plays the solution video of the question with the given one-based number in the answer
	 * sheet.
	 */
	public void DisplayReviewSolutionVideo(final String index) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Non-digits are stripped, so a label such as "Q12" becomes 12 and the zero-based
				// number 11.
				int[] at = Position(Integer.parseInt(index.replaceAll("\\D", "")) - 1);
				String url = FlipickStaticData.oAssignment.section_array.get(at[0]).passage_array.get(at[1]).questions.get(at[2]).description_url;
				Intent oIntent = new Intent(getApplicationContext(), MCQVideos_Activity.class);
				oIntent.putExtra("mcq_video_url", url);
				startActivity(oIntent);
			}
		});
	}

	public void DisplayErrorMessage(final String Message) {
		runOnUiThread(new Runnable() {
			public void run() {
				FlipickError.DisplayErrorAsLongToast(MainMCQView.this, Message);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.txt_next_btn) {
			// ShowQuestion ignores out-of-range numbers, so Next on the last question and Previous
			// on the first do nothing.
			ShowQuestion(FlipickStaticData.Current_Question_No + 1);
		} else if (id == R.id.txt_preivous_btn) {
			ShowQuestion(FlipickStaticData.Current_Question_No - 1);
		} else if (id == R.id.txt_mcq_skip_btn) {
			// Skipping clears any answer before saving, so a skipped question is stored without
			// one.
			CurrentQuestion().AttemptedAnswer = "";
			CurrentQuestion().setAction(getString(R.string.action_skip));
			SaveCurrentQuestion();
			ShowQuestion(FlipickStaticData.Current_Question_No + 1);
		} else if (id == R.id.txt_answer_later_btn) {
			// Answer later keeps any answer already given and changes only the action.
			CurrentQuestion().setAction(getString(R.string.answer_later));
			SaveCurrentQuestion();
			ShowQuestion(FlipickStaticData.Current_Question_No + 1);
		} else if (id == R.id.txt_mcq_check_answer_btn) {
			left_webview.loadUrl("javascript:ShowAnswer()");
		} else if (id == R.id.txt_review_question) {
			layout_right_webview_holder.setVisibility(layout_right_webview_holder.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (id == R.id.layout_section_change_holder) {
			startActivityForResult(new Intent(this, SectionListActivity.class), SECTION_REQUEST);
		} else if (id == R.id.txt_mcq_finish_later) {
			FinishLater();
		} else if (id == R.id.txt_submit_btn) {
			new AlertDialog.Builder(this).setTitle("Confirmation")
					.setMessage("Are you sure you want to submit the test?")
					.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SubmitTest();
						}
					}).setNegativeButton("NO", null).show();
		} else if (id == R.id.img_close) {
			// The close icon acts like Back: review returns to the results, and otherwise the
			// attempt is kept for later.
			onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SectionListActivity has moved the indexes to the first question of the chosen section.
		if (requestCode == SECTION_REQUEST && resultCode == RESULT_OK) {
			ShowQuestion(GetQuestionNo());
		}
	}

	@Override
	public void onBackPressed() {
		if (is_in_review) {
			Intent oIntent = new Intent(this, ResultDashboardActivity.class);
			oIntent.putExtra("Status", getString(R.string.submited));
			oIntent.putExtra("Activity", ResultFrom);
			oIntent.putExtra("PAGENO", PAGENO);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		} else {
			FinishLater();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops onFinish from submitting after the screen is gone.
		if (oCountDownTimer != null) {
			oCountDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Keeps the unfinished test in the history, with the time spent and the question reached, so
	 * TestHistoryActivity can resume it, and leaves to the screen the test came from.
	 */
	void FinishLater() {
		StopTime();
		TestHistory oTestHistory = new TestHistory();
		oTestHistory.setStatus(getString(R.string.not_submited));
		oTestHistory.setTotaltimetaken(FormatTime(Elapsed()));
		// The resume field joins the time and the zero-based question number, for example
		// "00:05:10,7". TestHistoryActivity uses it to resume.
		oTestHistory.setTime_resume(FormatTime(Elapsed()) + "," + FlipickStaticData.Current_Question_No);
		oTestHistory.setVisible(FlipickStaticData.oAssignment.getVisible());
		oTestHistory.setTestType(HistoryTestType());
		oTestHistory.updateTestHistoryEntryInDB(this, oTestHistory, Assignment.testHistoryID);

		Class<?> target = DashboardActivity.class;
		if ("ViewMyChallenges".equals(FromActivity)) {
			target = MyChallengesActivity.class;
		} else if ("QuickChallenge".equals(FromActivity)) {
			target = Challenges_Activity.class;
		} else if ("CurriculumActivity".equals(FromActivity)) {
			// From CurriculumActivity no new screen is started; only finish runs.
			target = null;
		}
		if (target != null) {
			startActivity(new Intent(this, target));
		}
		finish();
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}

	void SubmitTest() {
		StopTime();
		// The time is recorded before the post, so both the result and any submit-later row carry
		// it.
		FlipickStaticData.oAssignment.setTotalTimeTaken(FormatTime(Elapsed()));
		new SubmitAssignmentAsyncTask().execute();
	}

	/**
	 * Posts the answers. A failed post leaves the history row as "submit later", which the result
	 * screen and the test history retry.
	 */
	class SubmitAssignmentAsyncTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			// The progress screen stays up until onPostExecute empties the message.
			FlipickStaticData.progressMessage = "Submitting ...";
			FlipickProgressBar.StartProgressBar(MainMCQView.this);
		}

		@Override
		protected String doInBackground(Void... params) {
			// Failures come back as text rather than exceptions; an empty string means the post
			// succeeded.
			if (!ConnectionDetector.IsInternetAvailable(MainMCQView.this)) {
				return ConnectionDetector.GetInternetErrorMessage();
			}
			try {
				return FlipickStaticData.oAssignment.SubmitAssessment(MainMCQView.this);
			} catch (Exception e) {
				// getMessage may be null; the "" prefix makes that "null", which is still
				// non-empty and so still counts as a failure.
				return "" + e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String message) {
			// Emptying the message closes FlipickProgressBar on its next refresh.
			FlipickStaticData.progressMessage = "";
			String status = getString(R.string.submited);
			if (message.length() > 0) {
				status = getString(R.string.submit_later);
				TestHistory oTestHistory = new TestHistory();
				oTestHistory.setStatus(status);
				oTestHistory.setTotaltimetaken(FlipickStaticData.oAssignment.getTotalTimeTaken());
				oTestHistory.setVisible(FlipickStaticData.oAssignment.getVisible());
				oTestHistory.setTestType(HistoryTestType());
				oTestHistory.updateTestHistoryEntryInDB(MainMCQView.this, oTestHistory, Assignment.testHistoryID);
				FlipickError.DisplayErrorAsLongToast(MainMCQView.this, message);
			}
			Intent oIntent = new Intent(MainMCQView.this, ResultDashboardActivity.class);
			oIntent.putExtra("Status", status);
			// ResultFrom travels on to the result screen, which uses it to decide where to return.
			oIntent.putExtra("Activity", ResultFrom);
			oIntent.putExtra("PAGENO", PAGENO);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
		}
	}

	/** The test_type label that TestHistory and Assignment.SubmitAssessment store. */
	String HistoryTestType() {
		String type = FlipickStaticData.oAssignment.getTestType();
		// The three practice types share the "Q Bank" label, and any unmatched type falls back to
		// "Mock Test".
		if (type.equalsIgnoreCase("PracticeTest") || type.equalsIgnoreCase("TestYourSelf") || type.equalsIgnoreCase("ExamPattern")) {
			return "Q Bank";
		} else if (type.equalsIgnoreCase("Challenge")) {
			return "Challenge";
		} else if (type.equalsIgnoreCase("QuickChallenge")) {
			return "QuickChallenge";
		}
		return "Mock Test";
	}

	void StopTime() {
		// The holder is set before cancel, so a tick already queued also sees "FINISH" and stops.
		FlipickStaticData.MCQTimeHolder = "FINISH";
		if (oCountDownTimer != null) {
			oCountDownTimer.cancel();
		}
	}

	long Elapsed() {
		// elapsedRealtime is unaffected by changes to the wall clock. The time carried from a
		// resumed attempt is added to it.
		return elapsedBefore + SystemClock.elapsedRealtime() - openedAt;
	}

	static String FormatTime(long millis) {
		// Integer division drops the milliseconds, so 3723999 ms gives "01:02:03". Hours are not
		// wrapped, so 100 hours prints "100:00:00".
		long seconds = millis / 1000;
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	Question CurrentQuestion() {
		return FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array
				.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex);
	}

	void SaveCurrentQuestion() {
		QuestionAttempted oQuestionAttempted = new QuestionAttempted();
		oQuestionAttempted.setTest_master_id(FlipickStaticData.oAssignment.getTestMasterId());
		oQuestionAttempted.setHistory_id(Assignment.testHistoryID);
		oQuestionAttempted.setQuestion_id(CurrentQuestion().getQuestionID());
		oQuestionAttempted.setAttemped_answer(CurrentQuestion().AttemptedAnswer);
		oQuestionAttempted.setAction(CurrentQuestion().getAction());
		oQuestionAttempted.updateEnteryInDB(this, oQuestionAttempted);
		UpdateCounts();
		// Reloading the answer sheet lets it show this question's new state.
		right_webview.reload();
	}

	/** Shows the question with the given zero-based number over the whole test, if there is one. */
	void ShowQuestion(int number) {
		// totalNo_of_Question must equal the number of questions in the assignment; otherwise
		// Position throws for numbers this check lets through.
		if (number < 0 || number >= FlipickStaticData.totalNo_of_Question) {
			return;
		}
		SetQuestionNo(number);
		left_webview.loadUrl(PAGE_PATH + PageLink);
	}

	/** Points the section, passage and question indexes at a zero-based number over the whole test. */
	void SetQuestionNo(int number) {
		int[] at = Position(number);
		FlipickStaticData.CurrSectionIndex = at[0];
		FlipickStaticData.CurrPassageIndex = at[1];
		FlipickStaticData.CurrQuestionIndex = at[2];
		FlipickStaticData.Current_Question_No = number;
	}

	/** Section, passage and question index of a zero-based number over the whole test. */
	int[] Position(int number) {
		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {
			Section section = FlipickStaticData.oAssignment.section_array.get(i);
			for (int j = 0; j < section.passage_array.size(); j++) {
				int size = section.passage_array.get(j).questions.size();
				// With passages of 3 and 4 questions, number 5 passes the first passage (5 - 3 =
				// 2) and returns passage 1, question 2.
				if (number < size) {
					return new int[] { i, j, number };
				}
				number -= size;
			}
		}
		// A number past the last question throws instead of returning a position.
		throw new IndexOutOfBoundsException();
	}

	/** The zero-based number over the whole test of the question the indexes point at. */
	int GetQuestionNo() {
		int count = 0;
		// Inverse of Position: all questions of earlier sections, then earlier passages of the
		// current section, then the question index. In the example above this gives 3 + 2 = 5.
		for (int i = 0; i < FlipickStaticData.CurrSectionIndex; i++) {
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array.get(i).passage_array.size(); j++) {
				count += FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size();
			}
		}
		for (int j = 0; j < FlipickStaticData.CurrPassageIndex; j++) {
			count += FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(j).questions.size();
		}
		return count + FlipickStaticData.CurrQuestionIndex;
	}

	void UpdateCounts() {
		int attempted = 0, skipped = 0, later = 0;
		for (Section section : FlipickStaticData.oAssignment.section_array) {
			for (int j = 0; j < section.passage_array.size(); j++) {
				for (Question question : section.passage_array.get(j).questions) {
					// Labels are compared ignoring case. A question whose action matches none of
					// the three, such as the empty action of a new attempt, is counted in none of
					// them.
					if (getString(R.string.action_save_next).equalsIgnoreCase(question.getAction())) {
						attempted++;
					} else if (getString(R.string.action_skip).equalsIgnoreCase(question.getAction())) {
						skipped++;
					} else if (getString(R.string.answer_later).equalsIgnoreCase(question.getAction())) {
						later++;
					}
				}
			}
		}
		txt_mcq_attempted.setText("Attempted: " + attempted);
		txt_mcq_Skipped.setText("Skipped: " + skipped);
		txt_mcq_answer_later.setText("Answer later: " + later);
	}
}
