/*
 * Lists the current course's test history in two tabs, Q Bank and Mock Test, and prepares the
 * static state for reviewing, resuming or retaking a listed test. setupUI binds the views once,
 * and every onResume then runs UpdateUIAsynTask, which deletes entries flagged invisible and
 * reloads the list for whichever tab is selected. The tab clicks load their list directly on the
 * UI thread. GoToReviewPage and GoToResumePage follow one sequence: find the assignment, reload it
 * from the database, merge the saved answers into its questions, publish it with totals and a
 * content path, then start the next screen and finish. Other screens read the results through
 * static fields such as oAssignment, oStaticCourse and OEBPSPath.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltenor.adapters.TestHistoryAdapter;
import com.zaltenor.asynctask.GetQuestionsFromServer;
import com.zaltenor.asynctask.RefreshCourseAssignmentDataAsyncTask;
import com.zaltenor.config.Assignment;
import com.zaltenor.config.Course;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.QuestionAttempted;
import com.zaltenor.config.TestHistory;
import com.zaltenor.custom_view.FlipickTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TestHistoryActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Set to this in setupUI. It serves as the Context for database lookups and adapters, and is
	 * cast to Activity for the progress bar, so setupUI must run before any of those.
	 */
	Context context;

	private ListView listView;
	/**
	 * Written on the worker thread by UpdateUIAsynTask and read back in its onPostExecute; it is
	 * replaced on each load, not refilled.
	 */
	List<TestHistory> boards;
	/**
	 * Filled by the Mock Test tab click and reversed in place before it is bound.
	 */
	List<TestHistory> MockTest_boards;
	/**
	 * Filled by the Q Bank tab click and reversed in place before it is bound.
	 */
	List<TestHistory> QBank_boards;
	LinearLayout test_history_labels;
	private LinearLayout layout_back_navigation,
			layout_discover_course;
	private RelativeLayout layout_navigation_drawer;
	private RelativeLayout layout_btn_back_landingpage, layout_btn_menu;
	private ImageView img_btn_refresh;
	private FlipickTextView txt_screen_title;
	FlipickTextView txt_back_screen_title;
	private LinearLayout  layout_navigation_button;
	
	private RelativeLayout txt_assessment_tab;
	/**
	 * Caption for the back title; empty unless the launching intent carries a non-empty "Activity"
	 * extra.
	 */
	String FromActivity="";
	private View tp_background;
	
	/**
	 * Tab buttons; their clicks reload the list for their test type.
	 */
	private FlipickTextView txt_qbank_btn, txt_mocktest_btn;
	/**
	 * Tab underlines. Whether view_qbank is VISIBLE serves as the record of the selected tab, and
	 * UpdateUIAsynTask reads it.
	 */
	private View view_qbank, view_mocktest;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_history);

		// Phones are locked to portrait; on tablets the orientation is left free.
		if (!this.getResources().getBoolean(R.bool.isTablet)) {
			// Set Screen Orientation to "Portrait"
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setupUI();		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the list is reloaded
		// after returning from another screen. THREAD_POOL_EXECUTOR lets it run alongside other
		// tasks instead of queuing behind them on the default serial executor.
		new UpdateUIAsynTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
	}

	private void setupUI() {
		context = this;
		
		txt_assessment_tab = (RelativeLayout) findViewById(R.id.txt_assessment_tab);
		layout_navigation_drawer = (RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		tp_background = findViewById(R.id.tp_background);
		
		// Uses the same id as layout_back_navigation, so both fields refer to the same view.
		layout_navigation_button = (LinearLayout) findViewById(R.id.layout_back_navigation);
		layout_navigation_button.setVisibility(View.VISIBLE);

		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		layout_btn_back_landingpage = (RelativeLayout) findViewById(R.id.layout_btn_back_landingpage);
		layout_btn_back_landingpage.setOnClickListener(this);
		img_btn_refresh = (ImageView) findViewById(R.id.img_btn_refresh);
		test_history_labels = (LinearLayout) findViewById(R.id.test_history_labels);

		txt_screen_title = (FlipickTextView) findViewById(R.id.txt_screen_title);
		listView = (ListView) findViewById(R.id.list_view);

		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);

		// Force Hide
		img_btn_refresh.setVisibility(View.GONE);
		layout_navigation_drawer.setVisibility(View.GONE);

		// The column header row is shown only on tablets; the tab handlers apply the same rule.
		if (!this.getResources().getBoolean(R.bool.isTablet)) {
			test_history_labels.setVisibility(View.GONE);
		}else
			test_history_labels.setVisibility(View.VISIBLE);
		// When a single course id is set, the button that returns to the dashboard is hidden.
		if(FlipickStaticData.SingleCourseID != null && !FlipickStaticData.SingleCourseID.isEmpty()){			
			layout_navigation_button.setVisibility(View.GONE);
		}
		
		layout_navigation_button.setOnClickListener(this);
		layout_btn_menu.setOnClickListener(this);
		img_btn_refresh.setOnClickListener(this);
		txt_screen_title.setOnClickListener(this);
		txt_assessment_tab.setOnClickListener(this);
		
	 // With no extras at all, the title keeps its layout text and FromActivity stays empty.
	 Bundle oBundle = getIntent().getExtras();

			if (oBundle != null) {
			   // This may store null; the check before the back caption handles that case.
			   FromActivity=oBundle.getString("Activity");
				
				

				if (oBundle.getString("Activity") != null
						&& !oBundle.getString("Activity").isEmpty()) {
					FromActivity=oBundle.getString("Activity");
				}
				// A missing or empty "ScreenTitle" falls back to "My Test History".
				if (oBundle.getString("ScreenTitle") != null
						&& !oBundle.getString("ScreenTitle").isEmpty()){
					txt_screen_title
							.setText(oBundle.getString("ScreenTitle"));
				}	else {
					txt_screen_title
							.setText("My Test History");
				}
			}
	
		txt_back_screen_title = (FlipickTextView) findViewById(R.id.txt_back_screen_title);
		
		// The back caption shows FromActivity when it is non-empty and "My Courses" otherwise;
		// only the first branch forces the view visible.
		if (FromActivity != null && !FromActivity.isEmpty()) {
			txt_back_screen_title.setVisibility(View.VISIBLE);

			txt_back_screen_title.setText(FromActivity);
		} else {
			txt_back_screen_title.setText("My Courses");
		}
		
		
		txt_qbank_btn = (FlipickTextView) findViewById(R.id.txt_qbank_btn);
		txt_mocktest_btn = (FlipickTextView) findViewById(R.id.txt_mocktest_btn);
		
		view_qbank = findViewById(R.id.view_qbank);
		// The Q Bank underline starts visible, so the first onResume loads Q Bank entries.
		view_qbank.setVisibility(View.VISIBLE);
		view_mocktest = findViewById(R.id.view_mocktest);
	
		//OnClick Listener
		txt_qbank_btn.setOnClickListener(this);
		txt_mocktest_btn.setOnClickListener(this);
		
	}

	

	/**
	 * Always goes to DashboardActivity with a left-to-right slide rather than returning to the
	 * previous back-stack entry; it matches the navigation button's branch in onClick.
	 */
	@Override
	public void onBackPressed() {
		
		finish();
		Intent oIntent1 = new Intent(getApplicationContext(),
				DashboardActivity.class);
		
		startActivity(oIntent1);
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right); 
	}

	@Override
	public void onClick(View view) {
		// Dispatches by comparing the clicked view against the stored view references.
		if (view == layout_navigation_button) {
			finish();
			Intent oIntent1 = new Intent(getApplicationContext(),
					DashboardActivity.class);
			startActivity(oIntent1);
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		}	
		
		
		
		else if (view == layout_btn_back_landingpage) {
			Intent oIntent = new Intent(TestHistoryActivity.this,
					LandingPage_Activity.class);
			
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right); 
			finish();
			
		} else if (view == layout_btn_menu) {
			((FlipickApplication) getApplicationContext())
			.setupPopupWindowOnSettings(view, context);
		}else if(view==txt_screen_title){
			// Tapping the title shows the full course name as a long toast.
			FlipickError.DisplayErrorAsLongToast(getApplicationContext(),FlipickStaticData.oStaticCourse.getCourse_name());
		} else if (view == img_btn_refresh) {
			// Reloads the course's assignment data for the current user on the thread pool.
			new RefreshCourseAssignmentDataAsyncTask(context, ((FlipickApplication) getApplicationContext())
			.getCurrentUser(), FlipickStaticData.oStaticCourse,null).executeOnExecutor(
			AsyncTask.THREAD_POOL_EXECUTOR);

		}
		else if (view == txt_qbank_btn) {
			((FlipickTextView) findViewById(R.id.txt_no_data_found))
					.setVisibility(View.GONE);
			
			// Moving the underline also changes what a later UpdateUIAsynTask treats as the
			// selected tab.
			view_mocktest.setVisibility(View.INVISIBLE);
			view_qbank.setVisibility(View.VISIBLE);
			// Get the List of Boards
			QBank_boards = new TestHistory().getListOfTestHistoryByTestType(context, FlipickStaticData.oStaticCourse.getCourse_id(), "Q Bank");
			// The query just above runs synchronously on the UI thread. An empty result shows the
			// no-data text and hides both the header and the list; INVISIBLE keeps the list's
			// layout space.
			if (QBank_boards.size() <= 0) {
				((FlipickTextView) findViewById(R.id.txt_no_data_found))
						.setVisibility(View.VISIBLE);
				test_history_labels.setVisibility(View.GONE);
				listView.setVisibility(View.INVISIBLE);

			} else {
				if (this.getResources().getBoolean(R.bool.isTablet)) 
					test_history_labels.setVisibility(View.VISIBLE);
				else
					test_history_labels.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// Reversed in place before binding, so a query result of A, B, C is shown as C, B,
				// A.
				Collections.reverse(QBank_boards);
				// Initiate the Adapter
				TestHistoryAdapter adapter = new TestHistoryAdapter(context,
						QBank_boards);
				// Bind the Adapter to the ListView
				listView.setAdapter(adapter);
			}

			
		}
		
		else if (view == txt_mocktest_btn) {
			((FlipickTextView) findViewById(R.id.txt_no_data_found))
					.setVisibility(View.GONE);
			
			// Mirror of the Q Bank branch, but for the "Mock Test" type.
			view_qbank.setVisibility(View.INVISIBLE);
			view_mocktest.setVisibility(View.VISIBLE);
			// Get the List of Boards
			MockTest_boards = new TestHistory().getListOfTestHistoryByTestType(context, FlipickStaticData.oStaticCourse.getCourse_id(), "Mock Test");
			if (MockTest_boards.size() <= 0) {
				((FlipickTextView) findViewById(R.id.txt_no_data_found))
						.setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
				test_history_labels.setVisibility(View.GONE);
			} else {
				if (this.getResources().getBoolean(R.bool.isTablet)) 
					test_history_labels.setVisibility(View.VISIBLE);
				else
					test_history_labels.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// Same in-place reversal as the Q Bank list.
				Collections.reverse(MockTest_boards);
				// Initiate the Adapter
				TestHistoryAdapter adapter = new TestHistoryAdapter(context,
						MockTest_boards);
				// Bind the Adapter to the ListView
				listView.setAdapter(adapter);
			}

	}}

	// Get Total Number of Questions
	private void getTotalNumberOFQuestion() {
		// Publishes question count and total marks for oAssignment. Single-section ("0") counts
		// only the first passage of the first section, and its marks text may be fractional.
		// Multi-section keeps the running total as a float and truncates it once at the end. With
		// marks "1.5" and passages of 3 and 2 questions, the total is 4.5 + 3.0 = 7.5, stored as 7.
		int count = 0;
		float total_marks = 0;
		// Needs a non-null oAssignment. Each section's right-answer marks text must parse as a
		// float, or parseFloat throws NumberFormatException. The "0" branch also needs at least
		// one section with at least one passage.
		if (FlipickStaticData.oAssignment.getIsMultiSection().equalsIgnoreCase(
				"0")) {
			count = FlipickStaticData.oAssignment.section_array.get(0).passage_array
					.get(0).questions.size();
			total_marks = FlipickStaticData.oAssignment.section_array.get(0).passage_array
					.get(0).questions.size()
					* Float
							.parseFloat(FlipickStaticData.oAssignment.section_array
									.get(0).getRightAnserMarks());
			// Only section 0 gets a total in this branch; any other sections keep theirs.
			FlipickStaticData.oAssignment.section_array.get(0).setTotalMarks(
					total_marks);
		} else {
			// count accumulates over all sections, while total_no_of_question restarts at zero for
			// each section.
			for (int i = 0; i  < FlipickStaticData.oAssignment.section_array
					.size(); i++) {
				int total_no_of_question = 0;
				for (int j = 0; j < FlipickStaticData.oAssignment.section_array
						.get(i).passage_array.size(); j++) {

					for (int k = 0; k < FlipickStaticData.oAssignment.section_array
							.get(i).passage_array.get(j).questions.size(); k++) {
						count++;
						total_no_of_question++;
					}

					// Appending "" turns the size into text that parses back to the same value, so
					// each passage adds marks × its question count.
					total_marks = total_marks + (Float
							.parseFloat(FlipickStaticData.oAssignment.section_array
									.get(i).getRightAnserMarks()) * Float
							.parseFloat(FlipickStaticData.oAssignment.section_array
									.get(i).passage_array.get(j).questions
									.size() + ""));

				}

				// Each section's own total is recomputed as marks × that section's question count;
				// for example, marks 2 with 4 questions gives 8.
				FlipickStaticData.oAssignment.section_array.get(i)
						.setTotalMarks(
								Float.parseFloat(FlipickStaticData.oAssignment.section_array
										.get(i).getRightAnserMarks()) * total_no_of_question);

			}
		}
		// The cast truncates toward zero, so 7.9 becomes 7.
		FlipickStaticData.total_marks = (int) total_marks;
		FlipickStaticData.totalNo_of_Question = count;
	}

	

	/**
	 * Rebuilds a saved attempt as oAssignment and opens ResultDashboardActivity with the given
	 * status.
	 */
	public void GoToReviewPage(String jobId,String historyId, String status) throws Exception {

		// oAssignment stays null until the merged assignment is published further down.
		FlipickStaticData.oAssignment = null;
		FlipickStaticData.progressMessage = "Please wait...";
		FlipickProgressBar.StartProgressBar((Activity) context);
		List<Assignment> assignments = ((FlipickApplication) getApplicationContext()).getAssignments();
		Assignment  assignment = null ;
		// The loop has no break, so when several assignments match the id case-insensitively, the
		// last one is kept.
		for(Assignment assignment_temp : assignments){
			if(assignment_temp.getTestMasterId().equalsIgnoreCase(jobId)){
				assignment = assignment_temp;
			}
		}
		// The match was case-insensitive, so this can only change the letter case of the id to
		// that of jobId.
		assignment.setTestMasterId(jobId);
		// is_TestHistory is true only around the database load and is reset right after it.
		FlipickStaticData.is_TestHistory = true;
		assignment.getSingleAssignmentFromDB(context, assignment.getTestMasterId());
		FlipickStaticData.is_TestHistory = false;
		List<QuestionAttempted> attempteds = new ArrayList();
		attempteds = new QuestionAttempted().getAttemptedQuestiosForTest(context, historyId, jobId);
		// For each question, the first attempted record with the same question id, compared
		// case-insensitively, supplies its action and answer. Questions with no record keep the
		// values loaded from the database. The cost grows as questions × attempts.
		for(int count = 0 ; count <assignment.section_array.size();count++){
			for(int count_passage =0; count_passage<assignment.section_array.get(count).passage_array.size(); count_passage++){
				for(int count_question =0; count_question<assignment.section_array.get(count).passage_array.get(count_passage).questions.size() ; count_question++){

					for(int count_attempted =0 ;count_attempted<attempteds.size();count_attempted++){
						if (assignment.section_array.get(count).passage_array.get(count_passage).questions.get(count_question).getQuestionID().equalsIgnoreCase(attempteds.get(count_attempted).getQuestion_id())) {
							assignment.section_array.get(count).passage_array.get(count_passage).questions.get(count_question).setAction(attempteds.get(count_attempted).getAction());
							assignment.section_array.get(count).passage_array.get(count_passage).questions.get(count_question).setAttemptedAnswer(attempteds.get(count_attempted).getAttemped_answer());
							break;
						}
					}
				}
			}
		}




		FlipickStaticData.oAssignment = assignment;
		Assignment.testHistoryID = historyId;
		// Must come after oAssignment is set, because it reads totals from that field.
		getTotalNumberOFQuestion();

		// The condition reads the course that was current before the reassignment below. Either
		// branch gives ContentRootPath + "/Courses/<courseId>/Assessments/<testMasterId>/"; for
		// course 12 and test 7 that ends in "/Courses/12/Assessments/7/".
		if (FlipickConfig.isSdcard && FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
			FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath + "/Courses/" +  FlipickStaticData.oAssignment.getCourseId() +"/Assessments/" + FlipickStaticData.oAssignment.getTestMasterId()+ "/";
		} else {
			FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath + "/Courses/" +  FlipickStaticData.oAssignment.getCourseId()+ "/Assessments/" + FlipickStaticData.oAssignment.getTestMasterId()+"/";
		}
		// oStaticCourse is replaced by the assignment's own course, loaded from the database.
		Course course = new Course().getCourseFromDB(context, assignment.getCourseId());
		FlipickStaticData.oStaticCourse = course;
		
		Intent oIntent = new Intent(getApplicationContext(),
				ResultDashboardActivity.class);
		// CLEAR_TOP with NEW_TASK; the "Activity" extra tells the next screen to use "Dashboard"
		// as its back caption.
		oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
		bundle.putString("Status",status);
		bundle.putString("Activity","Dashboard");
		oIntent.putExtras(bundle);
		finish();
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left); 
		
	}

	/**
	 * Runs the same load-and-merge sequence as GoToReviewPage, then opens MainMCQView at the saved
	 * question index with the time already taken.
	 */
	public void GoToResumePage(String jobId, String QuestionIndex,String historyId, String status, String time_resumed)
			throws Exception {
		
		FlipickStaticData.oAssignment = null;
		FlipickStaticData.progressMessage = "Please wait...";
		 
        
        FlipickProgressBar.StartProgressBar((Activity) context);
		List<Assignment> assignments = ((FlipickApplication) getApplicationContext()).getAssignments();
		Assignment  assignment = null ;
		for(Assignment assignment_temp : assignments){
			if(assignment_temp.getTestMasterId().equalsIgnoreCase(jobId)){
				assignment = assignment_temp;
			}
		}
		// As in GoToReviewPage, this only changes the letter case of the id.
		assignment.setTestMasterId(jobId);
		FlipickStaticData.is_TestHistory = true;
		assignment.getSingleAssignmentFromDB(context, assignment.getTestMasterId());
		FlipickStaticData.is_TestHistory = false;
		List<QuestionAttempted> attempteds = new ArrayList();
		attempteds = new QuestionAttempted().getAttemptedQuestiosForTest(context, historyId, jobId);
		// Same first-match merge of saved answers into the questions as in GoToReviewPage.
		for(int count = 0 ; count <assignment.section_array.size();count++){
			for(int count_passage =0; count_passage<assignment.section_array.get(count).passage_array.size(); count_passage++){
				for(int count_question =0; count_question<assignment.section_array.get(count).passage_array.get(count_passage).questions.size() ; count_question++){

					for(int count_attempted =0 ;count_attempted<attempteds.size();count_attempted++){
						if (assignment.section_array.get(count).passage_array.get(count_passage).questions.get(count_question).getQuestionID().equalsIgnoreCase(attempteds.get(count_attempted).getQuestion_id())) {
							assignment.section_array.get(count).passage_array.get(count_passage).questions.get(count_question).setAction(attempteds.get(count_attempted).getAction());
							assignment.section_array.get(count).passage_array.get(count_passage).questions.get(count_question).setAttemptedAnswer(attempteds.get(count_attempted).getAttemped_answer());
							break;
						}
					}
				}
			}
		}




		FlipickStaticData.oAssignment = assignment;
		Assignment.testHistoryID = historyId;
		getTotalNumberOFQuestion();

		// Uses the previous oStaticCourse, before the reassignment just below.
		if (FlipickConfig.isSdcard && FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
			FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath + "/Courses/" +  FlipickStaticData.oAssignment.getCourseId() +"/Assessments/" + FlipickStaticData.oAssignment.getTestMasterId()+ "/";
		} else {
			FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath + "/Courses/" +  FlipickStaticData.oAssignment.getCourseId()+ "/Assessments/" + FlipickStaticData.oAssignment.getTestMasterId()+"/";
		}
		Course course = new Course().getCourseFromDB(context, assignment.getCourseId());
		FlipickStaticData.oStaticCourse = course;

		Intent oIntent = new Intent(getApplicationContext(), MainMCQView.class);
		oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("ACTION", "DISPLAYMCQ");
		
		// QuestionIndex must be an integer string, or parseInt throws NumberFormatException.
		FlipickStaticData.CurrQuestionIndex =Integer.parseInt(QuestionIndex);
		
		// PAGENO and BACK are forwarded from this activity's own intent; PAGENO defaults to -1
		// when absent.
		bundle.putInt("PAGENO", getIntent().getIntExtra("PAGENO", -1));
		bundle.putString("Activity","TestHistory");
		// Sends the static JobId rather than the jobId argument, so it carries whichever value was
		// last stored there.
		bundle.putString("JobId", FlipickStaticData.JobId);
		bundle.putString("PageLink", "MCQ_Question.xhtml");
		
		bundle.putString("BACK",getIntent().getStringExtra("BACK"));
		bundle.putString("TimeTaken", time_resumed);
		oIntent.putExtras(bundle);
		finish();
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left); 
		
	}

	// Re Test
	public void GoToReTestPage(String jobId) throws Exception {
			// Make sure the IDs are set properly
			FlipickStaticData.MCQTimeHolder = "FINISH";
			// JobId and TestMasterID both take jobId before the question fetch starts.
			FlipickStaticData.JobId = jobId;
			FlipickStaticData.TestMasterID = jobId;

			// Show Progress Bar
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
			List<Assignment> assignments = ((FlipickApplication) getApplicationContext()).getAssignments();
			Assignment  assignment = null ;
			for(Assignment assignment_temp : assignments){
				if(assignment_temp.getTestMasterId().equalsIgnoreCase(jobId)){
					assignment = assignment_temp;
				}
		 }
			// Uses the last case-insensitive match from the loop above. The question fetch runs on
			// the thread pool, and this method neither finishes the activity nor starts another
			// screen.
			new GetQuestionsFromServer(context, assignment , 2)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Reloads the history off the UI thread for the tab that is selected when the task starts.
	 */
	class UpdateUIAsynTask extends AsyncTask<String, String, String> {

		/**
		 * Snapshot of the selected tab, taken on the UI thread in onPreExecute.
		 */
		private boolean qbank_selected;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			qbank_selected = view_qbank.getVisibility() == View.VISIBLE;
		}

		@Override
		protected String doInBackground(String... params) {
			// Loads every entry for the course, with no type filter, so flagged entries of both
			// types get deleted.
			boards = new TestHistory().getListOfTestHistory(context, FlipickStaticData.oStaticCourse.getCourse_id(),null);
			// Delete entries marked for deletion
			for (TestHistory oTestHistory : boards) {
				// The flag is compared case-insensitively, so "n" also marks an entry for
				// deletion.
				if (oTestHistory.getVisible().equalsIgnoreCase("N")) {
					oTestHistory.deleteTestHitory(context, oTestHistory
							.getHistoryID());
				}
			}
			// The tab is read when the task starts. Any visibility other than VISIBLE loads Mock Test.
			if (qbank_selected){
				boards = new TestHistory().getListOfTestHistoryByTestType(context, FlipickStaticData.oStaticCourse.getCourse_id(), "Q Bank");
			}
			else{
				boards = new TestHistory().getListOfTestHistoryByTestType(context, FlipickStaticData.oStaticCourse.getCourse_id(), "Mock Test");
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// If the tab changed while the task ran, the result is dropped, so it cannot overwrite
			// the list the tab click has already shown.
			if (qbank_selected != (view_qbank.getVisibility() == View.VISIBLE)) {
				return;
			}
			((FlipickTextView) findViewById(R.id.txt_no_data_found))
					.setVisibility(View.GONE);
			// Like the tab handlers, the empty case hides listView.
			if (boards.size() <= 0) {
				((FlipickTextView) findViewById(R.id.txt_no_data_found))
						.setVisibility(View.VISIBLE);
				test_history_labels.setVisibility(View.GONE);
				listView.setVisibility(View.INVISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				// Same in-place reversal as the tab handlers.
				Collections.reverse(boards);
				// Initiate the Adapter
				TestHistoryAdapter adapter = new TestHistoryAdapter(context,
						boards);
				// Bind the Adapter to the ListView
				listView.setAdapter(adapter);
			}

		}
	}

}
