/*
 * Shows a test's result page in an XWalkView that loads a bundled HTML asset and exposes a
 * JavaScript bridge registered as "AndroidFunction". onCreate checks that the content folder
 * exists and otherwise restarts the app. It then sets the orientation and reads the "Status" and
 * "Activity" extras, and setupUI picks the back-navigation label and one of three load paths. For
 * challenge tests, GetQuickChallengeLeaderBoardList fetches and parses the leaderboard, derives
 * the user's rank and time, and loads the page afterwards; for unsent tests, ReSubmitingAsynTask
 * submits the assignment first; otherwise the page loads at once. Background tasks and the UI
 * share state through FlipickStaticData statics, mainly oAssignment, oStaticCourse, ThreadMessage
 * and progressMessage.
 */
package com.zaltenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltenor.config.Assignment;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.QuickChallengeListResponse;
import com.zaltenor.config.TestHistory;
import com.zaltenor.config.User;
import com.zaltenor.config.XMLParser;
import com.zaltenor.custom_view.FlipickTextView;
import com.zaltenor.database.DatabaseInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xwalk.core.XWalkView;

@SuppressLint("SetJavaScriptEnabled")
public class ResultDashboardActivity extends Activity implements View.OnClickListener {
	/**
	 * Set to this in setupUI and used by the background tasks and helpers; it stays null until
	 * setupUI runs, which is why the quit check in onCreate comes after setupUI.
	 */
	private Context context;
	/**
	 * This layout is used to show the layout of the different screens based on
	 * its values
	 * */
	private LinearLayout layout_back_navigation;

	/**
	 * Looked up and hidden in setupUI; it is not shown again anywhere here.
	 */
	private RelativeLayout layout_navigation_drawer;
	/**
	 * These controls are used in the top bar section
	 * */
	ImageView img_close;
	/**
	 * Tapping it opens a settings popup, whose variant depends on FlipickConfig.AppIs.
	 */
	private RelativeLayout layout_btn_menu;
	/**
	 * Hidden in setupUI; the back navigation layout is shown in its place.
	 */
	private RelativeLayout layout_btn_back_landingpage;
	/**
	 * Hidden in setupUI even though a click listener is registered for it.
	 */
	private ImageView img_btn_refresh;
	/**
	 * Shows the current assignment's test name.
	 */
	private FlipickTextView txt_test_name;
	/**
	 * These controls are used in the main section
	 * */
	XWalkView result_browser;
	/**
	 * Self-reference that is handed to each DisplayresultJavascriptInterface created here, so page
	 * callbacks reach this instance.
	 */
	public ResultDashboardActivity oResultDashboardActivity = null;

	/**
	 * These controls are used in the Top Navigation Bar
	 * */
	private FlipickTextView txt_screen_title;
	private LinearLayout layout_discover_course;
	private View tp_background;
	/**
	 * Loaded through GetUserInfo in setupUI; its UserId goes into the leaderboard request URLs and
	 * is matched against each leaderboard StudentId.
	 */
	User oUser;

	/**
	 * These variables are used to track the values of different conditions
	 * */
	ReSubmitingAsynTask oReSubmitingAsynTask = null;
	/**
	 * Compared case-insensitively with the not_submited and submit_later string resources to
	 * decide whether setupUI starts a resubmission.
	 */
	String Status = ""; // Variable used to take the Status send from the Main
						// MCQ Activity
						// Status: For Checking whether the Returned Activity
						// is from SubmitAssignment AsyncTask or
						// SubmitLaterAsyncTask or Resubmitted Activiy MCQ or
						// not submited test
	String Activity = "";
	String testMasterId = "";
	/**
	 * Label for the back navigation, chosen in setupUI from FromActivity or, when that is empty,
	 * from the course and test type.
	 */
	FlipickTextView txt_back_screen_title;
	private RelativeLayout txt_review_tab;
	/**
	 * Built by GetLeaderBoardTable; stays null until a non-empty leaderboard is processed.
	 */
	StringBuilder leaderboardtable;
	/**
	 * Filled by the leaderboard task; it is null before that task parses a response, and
	 * GetUserRank, GetEllapsedTimeofUser and GetLeaderBoardTable all iterate it.
	 */
	public ArrayList<QuickChallengeListResponse.QuickChallenge> leaderboardlists = null;
	/**
	 * Current user's elapsed time taken from the leaderboard; it is also written to the
	 * TestHistory table.
	 */
	String ElapsedTime = "";
	/**
	 * Comes from the "Activity" extra, or is inferred in setupUI for challenge tests; it drives
	 * both the back label and BackButtonFunctionality.
	 */
	String FromActivity = "";
	/**
	 * Current user's rank from the leaderboard, returned by SendUserRank; it stays "" until the
	 * user's entry is found.
	 */
	String UserRank = "";
	/**
	 * Shown only when FromActivity is "CurriculumActivity".
	 */
	RelativeLayout tab_holder;
	/**
	 * Its visibility is decided by the rules near the end of setupUI, where later rules override
	 * earlier ones.
	 */
	View layout_top_bar_holder;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before anything else so the bridge built in setupUI receives a non-null
		// activity.
		oResultDashboardActivity = this;
		super.onCreate(savedInstanceState);
		// **** Here we are checking the application resources deleted or not
		// ie.file exist or not;
		File oFile = new File(FlipickConfig.ContentRootPath);
		// When the content root folder is missing, no layout is set at all; ReloadApp restarts
		// from RunFlipickApp after a short delay.
		if (!oFile.exists()) {
			ReloadApp();
		} else {
			// The isTablet boolean resource locks phones to portrait and tablets to landscape.
			if (!this.getResources().getBoolean(R.bool.isTablet)) {
				this.setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // portrait
			} else {
				this.setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // Landscape
			}
			setContentView(R.layout.result_dashboard);

			// Status is read before setupUI because setupUI uses it to choose between resubmitting
			// and loading the page directly.
			Bundle oBundle = getIntent().getExtras();
			if (oBundle.getString("Status") != null
					|| oBundle.getString("Status") != " ") {
				Status = oBundle.getString("Status");
			}

			setupUI();

			// Runs after setupUI so that context is set; when the app is flagged as quitting, the
			// task is cleared back to RunFlipickApp and this screen finishes.
			if (FlipickConfig.isAppQuit(context) == true) {
				Intent intent = new Intent(context, RunFlipickApp.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * A background thread sleeps 500 ms, finishes this activity and starts RunFlipickApp with
	 * CLEAR_TOP and NEW_TASK; any Throwable, including an interrupted sleep, is printed and
	 * swallowed.
	 */
	private void ReloadApp() {
		final Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					// Thread will sleep for 0.5 second
					Thread.sleep(500);
					ResultDashboardActivity.this.finish();
					Intent homepage = new Intent(
							getApplicationContext(),
							RunFlipickApp.class);
					homepage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(homepage);

				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
		background.start();
	}

	/**
	 * This function is used to display the all the elements before creation of
	 * the UI
	 * */
	private void setupUI() {
		// context is set first because the User, the quit check, the helpers and both background
		// tasks use it.
		context = this;
		oUser = new User(context);
		oUser.GetUserInfo();
		// ---------------------------------------------------------------//
		layout_top_bar_holder = findViewById(R.id.layout_top_bar_holder);
		img_close = (ImageView) findViewById(R.id.img_close);
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		layout_btn_back_landingpage = (RelativeLayout) findViewById(R.id.layout_btn_back_landingpage);
		// The landing-page button is hidden and the back navigation layout is shown instead.
		layout_btn_back_landingpage.setVisibility(View.GONE);
		img_btn_refresh = (ImageView) findViewById(R.id.img_btn_refresh);
		txt_test_name = (FlipickTextView) findViewById(R.id.txt_test_name);
		txt_back_screen_title = (FlipickTextView) findViewById(R.id.txt_back_screen_title);
		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		layout_back_navigation.setVisibility(View.VISIBLE);
		txt_screen_title = (FlipickTextView) findViewById(R.id.txt_screen_title);
		tab_holder=(RelativeLayout) findViewById(R.id.tab_holder_resultdashboard);
		Bundle oBundle = getIntent().getExtras();
		// The "Activity" extra becomes FromActivity, which the label rules below then read.
		if (oBundle != null) {
			FromActivity = oBundle.getString("Activity");
			if (oBundle.getString("Activity") == null
					|| oBundle.getString("Activity") == "") {

			} else {
				FromActivity = oBundle.getString("Activity");
			}
		}
		txt_back_screen_title = (FlipickTextView) findViewById(R.id.txt_back_screen_title);
		// With no FromActivity, the label is derived instead. For example, with no course selected
		// and test type "Challenge", the label becomes "Create Challenge" and FromActivity becomes
		// "Create_New_Challenge_Activity", so back later returns to that screen.
		if (FromActivity == null || FromActivity == "") {
			txt_back_screen_title.setVisibility(View.VISIBLE);
			// When a course is selected, FromActivity stays empty, and back uses the fallback
			// routing in BackButtonFunctionality; with is_dashboard "N", only QuickChallenge tests
			// get a label.
			if (FlipickStaticData.oStaticCourse != null) {
				if (FlipickStaticData.oStaticCourse.getIs_dashboard()
						.equalsIgnoreCase("N")) {
					if (FlipickStaticData.oAssignment.getTestType()
							.equalsIgnoreCase("QuickChallenge")) {
						txt_back_screen_title.setText("Challenges");
					}
				} else {
					txt_back_screen_title.setText("Dashboard");
				}

			} else {
				if (FlipickStaticData.oAssignment.getTestType()
						.equalsIgnoreCase("QuickChallenge")) {
					txt_back_screen_title.setText("Challenges");
					FromActivity = "QuickChallenge";
				} else if (FlipickStaticData.oAssignment.getTestType()
						.equalsIgnoreCase("Challenge")) {
					txt_back_screen_title.setText("Create Challenge");
					FromActivity = "Create_New_Challenge_Activity";
				}
			}

		} else {
			// Known sources map to labels; "TestHistory" is labelled "Dashboard" because back also
			// goes to DashboardActivity for it.
			txt_back_screen_title.setVisibility(View.VISIBLE);
			if (FromActivity.equalsIgnoreCase("ViewMyChallenges")) {
				txt_back_screen_title.setText("My Challenges");
			} else if (FromActivity
					.equalsIgnoreCase("Create_New_Challenge_Activity")) {
				txt_back_screen_title.setText("Create Challenge");
			} else if (FromActivity.equalsIgnoreCase("QuickChallenge")) {
				txt_back_screen_title.setText("Challenges");
			} else if (FromActivity.equalsIgnoreCase("Dashboard")) {
				txt_back_screen_title.setText("Dashboard");
			} else if (FromActivity.equalsIgnoreCase("TestHistory")) {
				txt_back_screen_title.setText("Dashboard");
			}
		}
		txt_screen_title.setTypeface(null, Typeface.BOLD);
		// The bold title shows the course name when a course is selected, otherwise the test name.
		if (FlipickStaticData.oStaticCourse != null) {
			String Course_Name = FlipickStaticData.oStaticCourse
					.getCourse_name();
			txt_screen_title.setText(Course_Name);

		} else {
			txt_screen_title.setText(FlipickStaticData.oAssignment.getTestName());

		}

		txt_test_name.setText(FlipickStaticData.oAssignment.getTestName());
		layout_navigation_drawer = (RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		tp_background = findViewById(R.id.tp_background);
		img_btn_refresh.setVisibility(View.GONE);
		layout_navigation_drawer.setVisibility(View.GONE);
		txt_review_tab = (RelativeLayout) findViewById(R.id.txt_review_tab);
		// ---------------------------------------------------------------//
		result_browser = (XWalkView) findViewById(R.id.result_dashboard_webview);
		// The same extra is stored in Activity, which is passed to the bridge; unlike
		// FromActivity, the inference above never rewrites it.
		Bundle oBundle_test = getIntent().getExtras();
		if (oBundle_test != null) {
			Activity = oBundle_test.getString("Activity");
			if (oBundle_test.getString("Activity") == null
					|| oBundle_test.getString("Activity") == "") {

			} else {
				Activity = oBundle_test.getString("Activity");
			}
		}
		// The tab strip and close icon appear only for curriculum entry; the rules after the load
		// step may still change img_close.
		if (FromActivity != null) {
			if (FromActivity.equalsIgnoreCase("CurriculumActivity")) {
				tab_holder.setVisibility(View.VISIBLE);
				img_close.setVisibility(View.VISIBLE);
			} else {
				tab_holder.setVisibility(View.GONE);
				img_close.setVisibility(View.GONE);
			}	
		}
		

		// -----------------------
		DisplayresultJavascriptInterface oDisplayresultJavascriptInterface = new DisplayresultJavascriptInterface(
				oResultDashboardActivity, Activity);
		// The bridge is registered before any load; the branches below register it again, and the
		// leaderboard task registers a fresh instance before it reloads.
		result_browser.addJavascriptInterface(oDisplayresultJavascriptInterface,
				"AndroidFunction");
		{
			 Map<String, String> noCacheHeaders = new HashMap<String, String>(2);
		        noCacheHeaders.put("Pragma", "no-cache");
		        noCacheHeaders.put("Cache-Control", "no-cache");
			
			 // Challenge tests load the page only after the leaderboard task finishes, so rank and
			 // time are ready first; other tests either resubmit first or load now.
			 if (FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase(
						"QuickChallenge") || FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase(
								"Challenge")) {
					// -------------------------------
					GetQuickChallengeLeaderBoardList oGetQuickChallengeLeaderBoardList;
					oGetQuickChallengeLeaderBoardList = new GetQuickChallengeLeaderBoardList();
					oGetQuickChallengeLeaderBoardList.execute("");
			 }else {
			// ----------- Asked for the Resubmission process in the
			// ResultDashboard Activity
			if (Status != null) {
				// For example, a Status equal to the submit_later resource starts
				// ReSubmitingAsynTask, which loads the page in its onPostExecute.
				if (Status.equalsIgnoreCase(getResources().getString(
						R.string.not_submited))
						|| Status
								.equalsIgnoreCase(getResources().getString(
										R.string.submit_later))) {

					oReSubmitingAsynTask = new ReSubmitingAsynTask();
					oReSubmitingAsynTask.execute("");

				} else {

					
					// The phone and tablet branches load the same asset page.
					if (this.getResources().getBoolean(R.bool.isTablet) == false) {
						result_browser
								.addJavascriptInterface(
										oDisplayresultJavascriptInterface,
										"AndroidFunction");
						result_browser
								.load("file:///android_asset/htmlmobiles/resultDashbord.html"
										, "");
					} else {
						result_browser
								.addJavascriptInterface(
										oDisplayresultJavascriptInterface,
										"AndroidFunction");
						result_browser
								.load("file:///android_asset/htmlmobiles/resultDashbord.html"
										, "");
					}

				}
			} else {
				
				// With no Status at all, the page loads at once with no submission.
				if (this.getResources().getBoolean(R.bool.isTablet) == false) {
					result_browser.addJavascriptInterface(
							oDisplayresultJavascriptInterface, "AndroidFunction");
					result_browser
							.load("file:///android_asset/htmlmobiles/resultDashbord.html"
									, "");
				} else {
					result_browser.addJavascriptInterface(
							oDisplayresultJavascriptInterface, "AndroidFunction");
					result_browser
							.load("file:///android_asset/htmlmobiles/resultDashbord.html"
									, "");
				}

			}
			}
		}
		// These rules run in order and later ones win. For example, a course with is_dashboard "N"
		// and test type "PracticeTest" first hides the top bar and shows close, then shows the top
		// bar and hides close.
		if (FlipickStaticData.oStaticCourse != null
				&& FlipickStaticData.oStaticCourse.getIs_dashboard()
						.equalsIgnoreCase("N")) {
			layout_top_bar_holder.setVisibility(View.GONE);
			img_close.setVisibility(View.VISIBLE);
		}
		if (FlipickStaticData.oAssignment.getTestType().equals("PracticeTest")) {
			layout_top_bar_holder.setVisibility(View.VISIBLE);
			img_close.setVisibility(View.GONE);
		}
		if (FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase(
				"Challenge")
				|| FlipickStaticData.oAssignment.getTestType()
						.equalsIgnoreCase("QuickChallenge")) {
			layout_top_bar_holder.setVisibility(View.VISIBLE);
		}

		// --------------------------- implement event handler ----------------
		img_close.setOnClickListener(this);
		layout_back_navigation.setOnClickListener(this);
		layout_btn_menu.setOnClickListener(this);
		img_btn_refresh.setOnClickListener(this);
		txt_screen_title.setOnClickListener(this);
		txt_review_tab.setOnClickListener(this);
		// --------------------------- implement event handler ----------------
		((FlipickApplication) getApplicationContext())
				.NavigationDrawerSetupUI(context);

	}

	/**
	 * The hardware back key uses the same routing as the on-screen back navigation.
	 */
	@Override
	public void onBackPressed() {
		BackButtonFunctionality();
	}

	/**
	 * Shows the message as a long toast through the application context.
	 */
	public void DisplayErrorMessage(final String message) {
		FlipickError.DisplayErrorAsLongToast(getApplicationContext(), message);
	}

	/**
	 * Walks every section, passage and question of the current assignment and counts those whose
	 * action equals the action_save_next resource, ignoring case. For example, 7 questions of
	 * which 5 were saved gives 5. It needs context, so setupUI must have run first.
	 */
	public int GetAttemptedQuestion() {
		int count_attempted = 0;
		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array
					.get(i).passage_array.size(); j++) {
				for (int k = 0; k < FlipickStaticData.oAssignment.section_array
						.get(i).passage_array.get(j).questions.size(); k++) {
					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k)
							.getAction()
							.equalsIgnoreCase(
									context.getResources().getString(
											R.string.action_save_next))) {
						count_attempted += 1;
					}
				}
			}
		}
		return count_attempted;
	}

	/**
	 * Builds the leaderboard as an HTML table: the header, a hidden "no one has attempted" row,
	 * then one tbody per entry. Each non-empty list starts a new builder; an empty list leaves the
	 * field as it was, so the result is "" when no table was built before.
	 */
	public String GetLeaderBoardTable() {
		if (leaderboardlists.size() > 0) {
			leaderboardtable = new StringBuilder();
			leaderboardtable
					.append("<div data-ng-include=\"'Leaderbord'\" class=\"ng-scope\"><div class=\"table-position table-responsive ng-scope\"><table class=\"table\"><thead>");
			leaderboardtable
					.append("<tr class=\"active\"><th class=\"vert-align-top no-border\" style=\"width: 10%\"><strong>Rank</strong></th>");
			leaderboardtable
					.append("<th class=\"vert-align-top\" style=\"width: 50%\"><strong>Player</strong></th>");
			leaderboardtable
					.append("<th class=\"vert-align-top\" style=\"width: 10%\"><strong>Score</strong></th>");
			leaderboardtable
					.append("<th class=\"vert-align-top\" style=\"width: 30%\"><strong>Time Taken</strong></th></tr></thead>");
			leaderboardtable
					.append("<tbody><tr id=\"alert_msg_leaderboard\" data-ng-show=\"LeaderboardUserList==null\" class=\"ng-hide\"><td colspan=\"4\" class=\"alert alert-info\"><label>No one has attempted this challenge.</label>");
			leaderboardtable.append("</td></tr></tbody>");

			// Rows follow list order, and the rank shown comes from each entry, not from the loop
			// index.
			for (int i = 0; i < leaderboardlists.size(); i++) {
				// The current user's row is found by a case-insensitive StudentId match and gets
				// the extra "selected" class.
				if (oUser.UserId
						.equalsIgnoreCase(leaderboardlists.get(i).StudentId)) {
					leaderboardtable
							.append("<tbody data-ng-repeat=\"userdata in LeaderboardUserList\" class=\"ng-scope selected\"><tr data-ng-class=\"{selected: userdata.IsCurrentuser=='Y'}\">");
					leaderboardtable.append("<td class=\"ng-binding\">"
							+ htmlText(leaderboardlists.get(i).Studentrank) + "</td>");
					leaderboardtable.append("<td class=\"ng-binding\">"
							+ htmlText(leaderboardlists.get(i).Name) + "</td>");
					leaderboardtable.append("<td class=\"ng-binding\">"
							+ htmlText(leaderboardlists.get(i).TotalCorrect) + "</td>");
					leaderboardtable.append("<td class=\"ng-binding\">"
							+ htmlText(leaderboardlists.get(i).ElapsedTime) + "</td>");
					leaderboardtable.append("</tr></tbody>");
				} else {
					leaderboardtable
							.append("<tbody data-ng-repeat=\"userdata in LeaderboardUserList\" class=\"ng-scope\"><tr data-ng-class=\"{selected: userdata.IsCurrentuser=='Y'}\">");
					leaderboardtable.append("<td class=\"ng-binding\">"
							+ htmlText(leaderboardlists.get(i).Studentrank) + "</td>");
					leaderboardtable.append("<td class=\"ng-binding\">"
							+ htmlText(leaderboardlists.get(i).Name) + "</td>");
					leaderboardtable.append("<td class=\"ng-binding\">"
							+ htmlText(leaderboardlists.get(i).TotalCorrect) + "</td>");
					leaderboardtable.append("<td class=\"ng-binding\">"
							+ htmlText(leaderboardlists.get(i).ElapsedTime) + "</td>");
					leaderboardtable.append("</tr></tbody>");
				}
			}
			leaderboardtable.append("</div>");
		}
		return leaderboardtable == null ? "" : leaderboardtable.toString();
	}

	/**
	 * String.valueOf turns null into "null", and htmlEncode makes characters such as < and &
	 * display as text, for example "A&B" becomes "A&amp;B".
	 */
	private static String htmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * Returns the cached rank, which is "" until the leaderboard task finds the user.
	 */
	public String SendUserRank() {
		return UserRank;
	}

	/**
	 * Dispatches on which view was tapped by comparing references.
	 */
	@Override
	public void onClick(View view) {
		// --------------------------- image button back close button -------
		if (view == img_close) {
			if (this.getResources().getBoolean(R.bool.isTablet) == false) {
				Intent oIntent = new Intent(getApplicationContext(),
						CurriculumMobileActivity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);
			} else {
				finish();
			}
		} else if (view == layout_btn_menu) {

			// The "MyPGMEE" app variant uses a different settings popup.
			if (FlipickConfig.AppIs
					.equalsIgnoreCase("MyPGMEE")) {
				((FlipickApplication) getApplicationContext())
						.setupPopupWindowOnSettingsMypgmee(view, context, "");
			} else {
				((FlipickApplication) getApplicationContext())
						.setupPopupWindowOnSettings(view, context);
			}
		}

		// --------------------------- this is title name --------------
		else if (view == txt_screen_title) {

		}else if (view == txt_review_tab) {
		
			// The review tab only shows a toast.
			FlipickError.DisplayErrorAsLongToast(context, "functionality under development");
		}
		// --------------------------- image button back button Previous Screen
		else if (view == layout_back_navigation) {
			BackButtonFunctionality();

		}
	}

	/**
	 * A non-empty FromActivity is routed by name, and a name not listed here does nothing. An
	 * empty one falls back to the curriculum flag, then to the course's is_dashboard value, then
	 * to the library. For example, "TestHistory" opens DashboardActivity.
	 */
	public void BackButtonFunctionality() {
		boolean From = !TextUtils.isEmpty(FromActivity);

		if (From == true) {
			if (FromActivity.equalsIgnoreCase("ViewMyChallenges")) {

				Intent oIntent = new Intent(getApplicationContext(),
						MyChallengesActivity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);
			} else if (FromActivity.equalsIgnoreCase("QuickChallenge")) {

				Intent oIntent = new Intent(getApplicationContext(),
						Challenges_Activity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);
			} else if (FromActivity.equalsIgnoreCase("Dashboard")) {

				Intent oIntent = new Intent(getApplicationContext(),
						DashboardActivity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);
			} else if (FromActivity
					.equalsIgnoreCase("Create_New_Challenge_Activity")) {

				Intent oIntent = new Intent(getApplicationContext(),
						Create_New_Challenge_Activity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);
			} else if (FromActivity.equalsIgnoreCase("TestHistory")) {

				Intent oIntent = new Intent(getApplicationContext(),
						DashboardActivity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);
			}else if (FromActivity.equalsIgnoreCase("CurriculumActivity")) {
				// The flag is cleared before finishing so that later screens do not take it as
				// set.
				FlipickStaticData.is_from_curriculum_activity = false;
				finish();
			}
		} else {
			// The flag is cleared on both device types before leaving; tablets finish this screen,
			// while phones open CurriculumMobileActivity.
			if (FlipickStaticData.is_from_curriculum_activity ==  true) {
				// Checking the type of device is phone or tab
				if (this.getResources().getBoolean(R.bool.isTablet) == true) {
					FlipickStaticData.is_from_curriculum_activity = false;
					finish();
				} else {
					FlipickStaticData.is_from_curriculum_activity = false;
					// if it comes from mobile device it will go back to curiculam mobile activity
					Intent oIntent = new Intent(getApplicationContext(),
							CurriculumMobileActivity.class);
					startActivity(oIntent);
					finish();
					overridePendingTransition(R.anim.enter_from_left,
							R.anim.exit_from_right);
				}
				
			} else {
				// Only a course whose is_dashboard is exactly "Y" returns to the dashboard; with
				// no course or any other value, back opens the library.
				if (FlipickStaticData.oStaticCourse != null) {
					if (FlipickStaticData.oStaticCourse.getIs_dashboard()
							.equals("Y")) {
						Intent oIntent = new Intent(getApplicationContext(),
								DashboardActivity.class);
						startActivity(oIntent);
						finish();
						overridePendingTransition(R.anim.enter_from_left,
								R.anim.exit_from_right);
					} else {
						Intent oIntent = new Intent(getApplicationContext(),
								Library_Activity.class);
						startActivity(oIntent);
						finish();
						overridePendingTransition(R.anim.enter_from_left,
								R.anim.exit_from_right);
					}
				} else {
					Intent oIntent = new Intent(getApplicationContext(),
							Library_Activity.class);
					startActivity(oIntent);
					finish();
					overridePendingTransition(R.anim.enter_from_left,
							R.anim.exit_from_right);
				}
			}
		}

	}

	// ------------------ Get QuickChallenge LeaderboardList --------------//
	public Document GetQuickChallengeLeaderboardList(Context context)
			throws Throwable {
		// The request URL joins ServiceUrl, "/", three resource fragments, the test master id and
		// the user id. The response is parsed as XML, and when the first Error element's Status
		// text is not "Success", its Message text is thrown. This makes a network request, so it
		// is called from doInBackground.
		String RequestXML = FlipickConfig.ServiceUrl
				+ "/"
				+ context
						.getResources()
						.getString(
								R.string.get_quickchallenge_leaderboard_list_1)
				+ context
						.getResources()
						.getString(
								R.string.get_quickchallenge_leaderboard_list_2)
				+ FlipickStaticData.oAssignment.getTestMasterId()
				+ context
						.getResources()
						.getString(
								R.string.get_quickchallenge_leaderboard_list_3)
				+ oUser.UserId;
		FlipickHTTPService httpService = new FlipickHTTPService();
		String ResponseXml = httpService.getDashboardList(RequestXML);
		XMLParser parser = new XMLParser();
		Document oDocCourseList = parser.getDomElement(ResponseXml);
		Element EL_Error = (Element) oDocCourseList.getElementsByTagName(
				"Error").item(0);
		if (!EL_Error.getElementsByTagName("Status").item(0).getFirstChild()
				.getNodeValue().equals("Success")) {
			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0)
					.getFirstChild().getNodeValue();
			throw new Exception(ErrMsg);
		}
		return oDocCourseList;
	}
	
	// ------------------ Get Challenge LeaderboardList --------------//
		public Document GetChallengeLeaderboardList(Context context)
				throws Throwable {
			// Same flow as the quick-challenge request, but with a single challenge fragment
			// before the test master id; it reuses the third quick-challenge fragment before the
			// user id.
			String RequestXML = FlipickConfig.ServiceUrl
					+ "/"
					
					+ context
							.getResources()
							.getString(
									R.string.get_challenge_leaderboard_list)
					+ FlipickStaticData.oAssignment.getTestMasterId()
					+ context
							.getResources()
							.getString(
									R.string.get_quickchallenge_leaderboard_list_3)
					+ oUser.UserId;
			FlipickHTTPService httpService = new FlipickHTTPService();
			String ResponseXml = httpService.getDashboardList(RequestXML);
			XMLParser parser = new XMLParser();
			Document oDocCourseList = parser.getDomElement(ResponseXml);
			Element EL_Error = (Element) oDocCourseList.getElementsByTagName(
					"Error").item(0);
			if (!EL_Error.getElementsByTagName("Status").item(0).getFirstChild()
					.getNodeValue().equals("Success")) {
				String ErrMsg = EL_Error.getElementsByTagName("Message").item(0)
						.getFirstChild().getNodeValue();
				throw new Exception(ErrMsg);
			}
			return oDocCourseList;
		}
	/**
	 * Loads the challenge leaderboard and then shows the result page
	 * */

	class GetQuickChallengeLeaderBoardList extends
			AsyncTask<String, Void, String> {
		/**
		 * Sets the shared progress message and starts the progress bar on context cast to an
		 * Activity.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait ...";
			FlipickProgressBar.StartProgressBar((android.app.Activity) context);
		}

		@Override
		protected String doInBackground(String... params) {
			// When offline, only ThreadMessage is set. Otherwise any Throwable, including a
			// non-Success response, becomes ThreadMessage, with "Error Ocurred" when it has no
			// message.
			try {
				if (ConnectionDetector.IsInternetAvailable(context) != true) {
					FlipickStaticData.ThreadMessage = ConnectionDetector
							.GetInternetErrorMessage();
					return "";
				} else {

					try {

						// Initialize the Quick Challenge Object
						QuickChallengeListResponse oQuickChallengeListResponse = new QuickChallengeListResponse();
						// Only "QuickChallenge" and "Challenge" start this task, so the else
						// branch serves "Challenge" tests.
						if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase(
								"QuickChallenge"))
						{
						// Get DOcument from the Quick Challenge list
						Document oDocumentList = GetQuickChallengeLeaderboardList(context);
						// Parse Quick Challenge list from the DOcument Response
						oQuickChallengeListResponse
								.ParseLeaderboardListResponse(oDocumentList);
						}else
						{
							// Get DOcument from the Challenge list
							Document oDocumentList = GetChallengeLeaderboardList(context);
							// Parse Challenge list from the DOcument Response
							oQuickChallengeListResponse
									.ParseChallengeLeaderboardListResponse(oDocumentList);
						}
						// The list must be assigned before the rank, time, database update and
						// table steps, since each of them iterates it.
						leaderboardlists = oQuickChallengeListResponse.list_leaderboard;
						UserRank = GetUserRank();
						ElapsedTime = GetEllapsedTimeofUser(context);
						// The database write happens on the background thread, before the page
						// loads.
						UpdateTestHistoryElapsedTime(ElapsedTime);
						GetLeaderBoardTable();

					} catch (Throwable e) {

						if (e.getMessage() == null) {
							FlipickStaticData.ThreadMessage = "Error Ocurred";
						} else {

							FlipickStaticData.ThreadMessage = e.getMessage();
						}
					}

				}
			} catch (Exception e) {

				if (e.getMessage() == null) {
					FlipickStaticData.ThreadMessage = "Error Ocurred";
				} else {

					FlipickStaticData.ThreadMessage = e.getMessage();
				}
			}

			// The return value is not read by onPostExecute.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			// Checking whether Static message is present in FlipickStaticData.ThreadMessage
					if (FlipickStaticData.ThreadMessage.length() > 0) {
						FlipickStaticData.progressMessage = "";
						FlipickError.DisplayErrorAsToast(context,
								FlipickStaticData.ThreadMessage);
						FlipickStaticData.ThreadMessage = "";
						FlipickStaticData.ThreadMessage = "";
						// clearCache(true) also removes disk-cached files before the asset page is
						// reloaded.
						result_browser.clearCache(true);
						DisplayresultJavascriptInterface oDisplayresultJavascriptInterface = new DisplayresultJavascriptInterface(
								oResultDashboardActivity, Activity);
						result_browser.addJavascriptInterface(
								oDisplayresultJavascriptInterface,
								"AndroidFunction");
						if (getResources().getBoolean(R.bool.isTablet) == false) {
							result_browser
									.load("file:///android_asset/htmlmobiles/resultDashbord.html"
											, "");
						} else {
							result_browser
									.load("file:///android_asset/htmlmobiles/resultDashbord.html"
											, "");
						}
					} else {
						FlipickStaticData.progressMessage = "";
						FlipickStaticData.ThreadMessage = "";

						result_browser.clearCache(true);
						DisplayresultJavascriptInterface oDisplayresultJavascriptInterface = new DisplayresultJavascriptInterface(
								oResultDashboardActivity, Activity);
						result_browser.addJavascriptInterface(
								oDisplayresultJavascriptInterface,
								"AndroidFunction");
						if (getResources().getBoolean(R.bool.isTablet) == false) {
							result_browser
									.load("file:///android_asset/htmlmobiles/resultDashbord.html"
											, "");
						} else {
							result_browser
									.load("file:///android_asset/htmlmobiles/resultDashbord.html"
											, "");
						}
					}

				}
	}

	/**
	 * Submits the current assignment in the background. The string returned by SubmitAssessment is
	 * treated as an error message, where "" means success. onPostExecute either records the test
	 * as submit-later or reports success, and then loads the result page.
	 */
	private class ReSubmitingAsynTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please Wait...";
			Activity a = (Activity) context;
			FlipickProgressBar.StartProgressBar(a);
		}

		@Override
		protected String doInBackground(String... urls) {

			// ---------- Checking whether internet is available or not
			try {
				if (ConnectionDetector
						.IsInternetAvailable(getApplicationContext()) != true) {
					FlipickStaticData.ThreadMessage = ConnectionDetector
							.GetInternetErrorMessage();
				} else {
					FlipickStaticData.ThreadMessage = FlipickStaticData.oAssignment
							.SubmitAssessment(context);
					
				}

			} catch (Exception e) {
				if (e.getMessage() == null) {

					FlipickStaticData.ThreadMessage = "Null pointer exception";
				} else {
					FlipickStaticData.ThreadMessage = e.getMessage();
				}
			} catch (Throwable e) {
				// Catches errors that are not Exceptions, such as Errors thrown during submission.
				FlipickStaticData.ThreadMessage = e.getMessage() == null ? "Null pointer exception" : e.getMessage();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			FlipickStaticData.progressMessage = "";
			// On failure, the test history row Assignment.testHistoryID is updated with the
			// submit_later status. PracticeTest, TestYourSelf and ExamPattern map to "Q Bank" and
			// every other type to "Mock Test"; for example, "ExamPattern" is stored as "Q Bank".
			if (FlipickStaticData.ThreadMessage.equals("") != true) {
				TestHistory board = new TestHistory();
				board.setStatus(context.getResources().getString(
						R.string.submit_later));
				board.setVisible(FlipickStaticData.oAssignment.getVisible());
				if (FlipickStaticData.oAssignment.getTestType()
						.equalsIgnoreCase("PracticeTest")
						|| FlipickStaticData.oAssignment.getTestType()
								.equalsIgnoreCase("TestYourSelf")
						|| FlipickStaticData.oAssignment.getTestType()
								.equalsIgnoreCase("ExamPattern")) {
					board.setTestType("Q Bank");
				} else {
					board.setTestType("Mock Test");
				}
				board.updateTestHistoryEntryInDB(context, board,
						Assignment.testHistoryID);

				FlipickError.DisplayErrorAsLongToast(getApplicationContext(),
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
				if (getResources().getBoolean(R.bool.isTablet) == false) {
					result_browser
							.load("file:///android_asset/htmlmobiles/resultDashbord.html"
									, "");
				} else {
					result_browser
							.load("file:///android_asset/htmlmobiles/resultDashbord.html"
									, "");
				}
			} else {

				// The success toast appears only when a course is selected and its
				// local-content-from-SD-card flag is not "Y".
				if (FlipickStaticData.oStaticCourse != null) { 
					if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard()
							.equalsIgnoreCase("Y")) {

						// Don't prompt message
					}else{
						FlipickError
						.DisplayErrorAsLongToast(context,
								"Your Assesment submitted succesfully");	
					}
				}
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
				if (getResources().getBoolean(R.bool.isTablet) == false) {
					result_browser
							.load("file:///android_asset/htmlmobiles/resultDashbord.html"
									, "");
				} else {
					result_browser
							.load("file:///android_asset/htmlmobiles/resultDashbord.html"
									, "");
				}
			}
		}
	}

	/**
	 * Resets the section, passage and question indices and the question number to 0 so the MCQ
	 * view starts from the beginning. It then opens MainMCQView with "Activity" set to
	 * "Resultdashboard" and forwards PAGENO, which is -1 when this intent has none.
	 */
	public void BackToMainMCQ() {
		FlipickStaticData.CurrPassageIndex = 0;
		FlipickStaticData.CurrQuestionIndex = 0;
		FlipickStaticData.CurrSectionIndex = 0;
		FlipickStaticData.Current_Question_No = 0;
		finish();
		Intent intent = new Intent(getApplicationContext(), MainMCQView.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("Activity", "Resultdashboard");
		bundle.putInt("PAGENO", getIntent().getIntExtra("PAGENO", -1));
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.enter_from_right,
				R.anim.exit_from_left);
	}

	/**
	 * Writes the time-taken value into every TestHistory row whose test master id equals the
	 * current assignment's; when no row matches, nothing changes. The database is closed after the
	 * update.
	 */
	public void UpdateTestHistoryElapsedTime(final String Time) {
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(TestHistory.KEY_QUICK_CHALLENGE_TIME_TAKEN, Time);

		db.update(TestHistory.TABLE_NAME, values, TestHistory.KEY_TESTMASTERID
				+ " = ?",
				new String[] { String
						.valueOf(FlipickStaticData.oAssignment.getTestMasterId()) });
		db.close();
	}

	// ---------------------------- *** ---------------------------//

	public String GetEllapsedTimeofUser(Context context) throws Throwable {
		String userID = "";

		for (int i = 0; i < leaderboardlists.size(); i++) {
			userID = leaderboardlists.get(i).StudentId;
			if (oUser.UserId.equalsIgnoreCase(userID)) {
				ElapsedTime = leaderboardlists.get(i).ElapsedTime;
				break;
			}
		}
		return ElapsedTime;
	}

	/**
	 * Same linear search for the rank. For example, with StudentIds "7" and "12" and a user id of
	 * "12", it stores and returns the second entry's Studentrank.
	 */
	public String GetUserRank() throws Throwable {
		String userID = "";
		for (int i = 0; i < leaderboardlists.size(); i++) {
			userID = leaderboardlists.get(i).StudentId;
			if (oUser.UserId.equalsIgnoreCase(userID)) {
				UserRank = leaderboardlists.get(i).Studentrank;
				break;
			}
		}
		return UserRank;
	}

}
