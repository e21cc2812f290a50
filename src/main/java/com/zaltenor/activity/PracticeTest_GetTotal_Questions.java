/*
 * Lets the user choose how many questions a generated test has and, unless the item is "Practice
 * Test", how many minutes it lasts, using filter selections passed in the launching intent.
 * onCreate reads the extras, turns each selected filter id into a FilterItem XML fragment, then
 * starts GetDashboardListByStepAsync, which either asks the server for the available question
 * count or, for "Exam Pattern", adds up the per-pattern counts from the intent. Start Test checks
 * the inputs and runs GetTestDetailAsync, which posts the same fragments, downloads the resulting
 * test into the local database, publishes it through FlipickStaticData and opens MainMCQView. Both
 * tasks report errors through the static ThreadMessage string, which their onPostExecute shows and
 * then clears.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltenor.adapters.customListAdapter;
import com.zaltenor.config.Assignment;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.PracticeTest_Parsing;
import com.zaltenor.config.XMLParser;
import com.zaltenor.custom_view.FlipickTextView;
import com.zaltenor.database.DatabaseInterface;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Handles its own clicks: onClick compares the clicked view by reference with the three views
 * registered in onCreate, so those fields must be the same objects passed to setOnClickListener.
 */
public class PracticeTest_GetTotal_Questions extends Activity implements
		View.OnClickListener {
	private LinearLayout layout_back_navigation;
	private RelativeLayout layout_btn_menu;
	RelativeLayout layout_subject_selected;
	Context context;
	private Button btn_StartTest;
	// information about XML nodes
	public ArrayList<PracticeTest_Parsing.FilterList> cFilterList = null;
	public ArrayList<PracticeTest_Parsing.FilterValues> cFilterValues = null;
	/**
	 * Ids chosen in the first filter list; onCreate loops over this list without a null check, so
	 * the launching intent must supply "sFilterValues_Id".
	 */
	public ArrayList<String> sFilterValues_Id = null;
	/**
	 * May stay null when the extra is absent; a null list simply produces no subject FilterItem
	 * fragments.
	 */
	public ArrayList<String> sSubject_Selection_FilterValues_Id = null;
	/**
	 * Stays null unless the intent carries a non-empty name list; null hides the selected-subject
	 * panel and skips the list adapter.
	 */
	public ArrayList<String> sSubject_Selection_FilterValues_Name = null;
	public ArrayList<String> sDifficult_FilterValues_Id = null;
	public ArrayList<String> sTotalQuestion_FilterValues_Id = new ArrayList<String>();
	/**
	 * Parallel lists for the "Exam Pattern" flow: names fill the list view and counts are parsed
	 * as integers and summed. They start as empty lists so the size checks work when the extras
	 * are missing.
	 */
	public ArrayList<String> sExamPattern_names =new ArrayList<String>();
	public ArrayList<String> sExamPattern_QuestionCount =new ArrayList<String>();
	
	public ArrayList<String> sFilterValues_Name = new ArrayList<String>();
	/**
	 * List ids written into the <Id> of each FilterItem built from the matching value list.
	 */
	String FilterListId;
	String Subject_Selection_FilterListId;
	String Difficulty_Level_FilterListId;
	/**
	 * XML fragments built once in onCreate and reused by both request builders; they start empty
	 * because appending to a null String in Java would put the text "null" into the request.
	 */
	String FilterValues_Id = "";
	String Subject_Selection_FilterValues_Id = "";
	String Difficulty_Level_FilterValues_Id = "";
	
	/**
	 * Filled from the GetTestDetail response in the background task, then passed to
	 * DownloadAssignments and used to reload the assignment in onPostExecute.
	 */
	String testMasterId = null;
	String zip_file_path = null;
	Assignment assignment = new Assignment();
	
	String start_date = "", End_date = "", start_time = "", end_time = "", professor_name= "";
	String FromActivity = "";
	

	ListView TotalQuestion_list;
	customListAdapter cListadapter;
	/**
	 * No_Of_Questions holds the available count as text; Start Test parses it back as an int to
	 * check the requested test size against it.
	 */
	FlipickTextView Selected_Subject, No_Of_Questions, Test_Duration,
			Available_name;
	/**
	 * edtTestDuration is looked up only when ItemName is not "Practice Test", and every later read
	 * sits behind the same check.
	 */
	EditText edtTestSize, edtTestDuration;
	View view_testDuration;
	String ItemId, ItemName;
	private FlipickTextView txt_screen_title;
	CheckBox chk_FollowUp_Test;
	LinearLayout ll_test_duration;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practicetest_gettotal_questions);

		if (!getResources().getBoolean(R.bool.isTablet)) {
			// Force portrait orientation on phones
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		context = PracticeTest_GetTotal_Questions.this;
		txt_screen_title = (FlipickTextView) findViewById(R.id.txt_screen_title);
		TotalQuestion_list = (ListView) findViewById(R.id.TotalQuestion_list);
		Selected_Subject = (FlipickTextView) findViewById(R.id.Selected_Subject);
		// Each extra is read only when present, so a missing key leaves the field at its declared
		// default.
		Bundle oBundle = getIntent().getExtras();
		if (oBundle != null) {
			if (oBundle.get("Difficulty_Level_FilterListId") != null) {
				Difficulty_Level_FilterListId = oBundle
						.get("Difficulty_Level_FilterListId").toString();
			}
			if (oBundle.get("Subject_Selection_FilterListId") != null) {
				Subject_Selection_FilterListId = oBundle
						.get("Subject_Selection_FilterListId").toString();
			}
			if (oBundle.get("FilterListId") != null) {
				FilterListId = oBundle.get("FilterListId").toString();
			}

			if (oBundle.getStringArrayList("sFilterValues_Id") != null) {
				sFilterValues_Id = oBundle
						.getStringArrayList("sFilterValues_Id");
			}
			if (oBundle.getStringArrayList("ExamPattern_Names") != null) {
				sExamPattern_names = oBundle
						.getStringArrayList("ExamPattern_Names");
			}
			if (oBundle.getStringArrayList("ExamPattern_Questioncount") != null) {
				sExamPattern_QuestionCount = oBundle
						.getStringArrayList("ExamPattern_Questioncount");
			}

			if (oBundle.getStringArrayList(
					"sSubject_Selection_FilterValues_Id") != null) {
				sSubject_Selection_FilterValues_Id = oBundle
						.getStringArrayList("sSubject_Selection_FilterValues_Id");
			}
			// An empty name list is treated like a missing one, which later hides the subject
			// panel and leaves the title at its layout text.
			if (oBundle.getStringArrayList(
					"sSubject_Selection_FilterValues_Name") != null
					&& !oBundle
							.getStringArrayList(
									"sSubject_Selection_FilterValues_Name")
							.isEmpty()) {

				sSubject_Selection_FilterValues_Name = oBundle
						.getStringArrayList("sSubject_Selection_FilterValues_Name");
				// Shows the number of chosen subjects, for example three names give "Selected
				// Subject (3)".
				Selected_Subject.setText("Selected Subject ("
						+ sSubject_Selection_FilterValues_Name.size() + ")");
			}
			if (oBundle.getStringArrayList("sDifficult_FilterValues_Id") != null) {
				sDifficult_FilterValues_Id = oBundle
						.getStringArrayList("sDifficult_FilterValues_Id");
			}

			if (oBundle.get("ItemId") != null) {
				ItemId = oBundle.get("ItemId").toString();
			}
			if (oBundle.get("ItemName") != null) {
				ItemName = oBundle.get("ItemName").toString();
			}
			if (oBundle.get("Activity") != null) {
				FromActivity = oBundle.get("Activity").toString();
			}
		}
		// String.valueOf turns a null ItemName into the text "null" here, but the equalsIgnoreCase
		// calls below need ItemName to be non-null.
		txt_screen_title.setText(new StringBuilder(String.valueOf(ItemName)).toString());
		int count;
		// Appends one fragment per id. Example: FilterListId "7" and ids ["1","2"] give two
		// "\t<FilterItem><Id>7</Id><FilterValues><Value><Id>1</Id></Value></FilterValues></FilterItem>"
		// entries, the second with Id 2.
		for (count = 0; count < sFilterValues_Id.size(); count++) {
			FilterValues_Id = FilterValues_Id + "\t<FilterItem>" + "<Id>"
					+ FilterListId + "</Id>"
					+ "<FilterValues><Value><Id>"
					+ sFilterValues_Id.get(count)
					+ "</Id></Value></FilterValues></FilterItem>";
		}
// For "Exam Pattern" the subject and difficulty fragments are not built, so both stay empty and
// requests carry only the first list's items.
if(!ItemName.equalsIgnoreCase("Exam Pattern")){
	if (sSubject_Selection_FilterValues_Id != null) {
		for (count = 0; count < sSubject_Selection_FilterValues_Id.size(); count++) {
			Subject_Selection_FilterValues_Id = Subject_Selection_FilterValues_Id
					+ "\t<FilterItem>"
					+ "<Id>"
					+ Subject_Selection_FilterListId
					+ "</Id>"
					+ "<FilterValues><Value><Id>"
					+ sSubject_Selection_FilterValues_Id.get(count)
					+ "</Id></Value></FilterValues></FilterItem>";
		}
	}

	if (sDifficult_FilterValues_Id != null) {
		for (count = 0; count < sDifficult_FilterValues_Id.size(); count++) {

			Difficulty_Level_FilterValues_Id = Difficulty_Level_FilterValues_Id
					+ "\t<FilterItem>"
					+ "<Id>"
					+ Difficulty_Level_FilterListId
					+ "</Id>"
					+ "<FilterValues><Value><Id>"
					+ sDifficult_FilterValues_Id.get(count)
					+ "</Id></Value></FilterValues></FilterItem>";
		}
	}
}

		layout_subject_selected = (RelativeLayout) findViewById(R.id.layout_subject_selected);
		// Keyed on the same null test used when reading the names, so the panel shows only when
		// there were subject names to list.
		if (sSubject_Selection_FilterValues_Name == null) {
			layout_subject_selected.setVisibility(View.GONE);
		}
		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		layout_back_navigation.setVisibility(View.VISIBLE);
		layout_back_navigation.setOnClickListener(this);

		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		layout_btn_menu.setOnClickListener(this);

		btn_StartTest = (Button) findViewById(R.id.btn_StartTest);
		btn_StartTest.setOnClickListener(this);

		Available_name = (FlipickTextView) findViewById(R.id.Available_name);
		No_Of_Questions = (FlipickTextView) findViewById(R.id.No_Of_Questions);
		edtTestSize = (EditText) findViewById(R.id.edtTestSize);
		chk_FollowUp_Test = (CheckBox) findViewById(R.id.chk_FollowUp_Test);
		// The duration row is revealed only for non-practice items; practice tests always send a
		// duration of 0.
		if (!ItemName.equalsIgnoreCase("Practice Test")) {
			ll_test_duration = (LinearLayout) findViewById(R.id.ll_test_duration);
			ll_test_duration.setVisibility(View.VISIBLE);
			Test_Duration = (FlipickTextView) findViewById(R.id.Test_Duration);
			edtTestDuration = (EditText) findViewById(R.id.edtTestDuration);
			view_testDuration = findViewById(R.id.view_testDuration);
			view_testDuration.setVisibility(View.VISIBLE);
		}

		// Started last because its UI runnables write to No_Of_Questions, edtTestSize and the list
		// view, which must already be bound.
		new GetDashboardListByStepAsync().execute();
	}

	/**
	 * Loads what the screen shows: the number of available questions and the list of selected
	 * subjects or exam patterns.
	 */
	class GetDashboardListByStepAsync extends AsyncTask<Void, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The message is set before the bar starts, so the bar can show it.
			FlipickStaticData.progressMessage = "Loading ...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			try {
				// check for Internet availability first
				if (!ConnectionDetector.IsInternetAvailable(context)) {
					FlipickStaticData.ThreadMessage = ConnectionDetector
							.GetInternetErrorMessage();
					return "";
				}
				try {
if(!ItemName.equalsIgnoreCase("Exam Pattern")){

					// The network call runs on the background thread; only view updates are posted
					// to the UI thread.
					Document oDocumentCourseList = GetTotalQuestion(context);
					final Document oDocCourseList = oDocumentCourseList;

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The text of the first <string> element becomes the available count;
							// a null document, a missing element or an empty element leaves the
							// field's text unchanged.
							NodeList NDList = oDocCourseList == null ? null : oDocCourseList
									.getElementsByTagName("string");
							if (NDList != null && NDList.item(0) != null
									&& NDList.item(0).getChildNodes().getLength() > 0) {
								No_Of_Questions.setText(new StringBuilder(NDList
										.item(0).getFirstChild().getNodeValue()
										.toString()));

							}

							if (sSubject_Selection_FilterValues_Name != null
									&& sSubject_Selection_FilterValues_Name
											.size() > 0) {

								// A new adapter is created on each load and given the subject
								// names as its data.
								cListadapter = new customListAdapter(context);
								cListadapter
										.changeDataSet(sSubject_Selection_FilterValues_Name);
								TotalQuestion_list.setAdapter(cListadapter);
							}

						}
					});

}else{
	runOnUiThread(new Runnable() {
		@Override
		public void run() {
			// Adds up the per-pattern counts, for example ["10","15"] give 25; the test size is
			// set to that total and the field is disabled so the user cannot change it.
			if(sExamPattern_QuestionCount.size() >0 ){
				int avaiable_qstn =0;
			for(int i=0;i<sExamPattern_QuestionCount.size();i++){
				avaiable_qstn +=Integer.parseInt(sExamPattern_QuestionCount.get(i).toString());
			}
			No_Of_Questions.setText(new StringBuilder(String.valueOf(
					avaiable_qstn)));
			edtTestSize.setText(new StringBuilder(String.valueOf(
					avaiable_qstn)));
			edtTestSize.setEnabled(false);
			
			} 

			// The guard tests the exam pattern names that the list shows.
			if (sExamPattern_names != null
					&& sExamPattern_names
							.size() > 0) {

				cListadapter = new customListAdapter(context);
				cListadapter.changeDataSet(sExamPattern_names);
				TotalQuestion_list.setAdapter(cListadapter);
			}

				}
				});

}
				} catch (Throwable e) {
					// Catches Throwable, so errors as well as exceptions end up in ThreadMessage;
					// the message is used when present, otherwise the throwable's toString.
					FlipickStaticData.ThreadMessage = e.getMessage() != null ? e.getMessage() : e.toString();
					e.printStackTrace();
				}
			} catch (final Exception e) {
				FlipickStaticData.ThreadMessage = e.getMessage() != null ? e.getMessage() : e.toString();
				e.printStackTrace();
			}

			// Success also returns null; onPostExecute ignores the result and decides only from
			// ThreadMessage.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// ThreadMessage is shared static state, so it is cleared on both branches to keep a
			// stale error from showing after the next task.
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			} else {
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";

			}
			
		}
	}

	/**
	 * Wraps the three fragments in one FilterListRequest body and posts it to
	 * ServiceUrl/<college>/<get_total_questions>/<UserId>?CourseId=<course>&ExamId=<ItemId>,
	 * returning the parsed DOM. It runs from the background task, since it makes a network call.
	 */
	public Document GetTotalQuestion(Context context) throws Throwable {
		String RequestXml = "<FilterListRequest xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'>"
				+ "<FilterList>"
				+ "<FilterItems>"
				+ FilterValues_Id + Subject_Selection_FilterValues_Id
				+ Difficulty_Level_FilterValues_Id +

				"</FilterItems>" + "</FilterList>"
				+ "</FilterListRequest>";

		String sStepListUrl = FlipickConfig.ServiceUrl
				+ "/"
				+ context.getResources().getString(
						R.string.college)
				+ "/"
				+ context.getResources()
						.getString(
								R.string.get_total_questions)
				+ "/"
				+ ((FlipickApplication) getApplicationContext()).getCurrentUser()
						.UserId + "?CourseId="
				+ FlipickStaticData.oStaticCourse.getCourse_id()
				+ "&ExamId="
				+ ItemId;

		FlipickHTTPService oMagentoServiceInterface = new FlipickHTTPService();
		String ResponseXml = oMagentoServiceInterface.GetDashboardData(
				RequestXml, sStepListUrl);
		ResponseXml = ResponseXml.toString();
		XMLParser parser = new XMLParser();
		return parser.getDomElement(ResponseXml);
	}

	/**
	 * Rebuilds the previous screen's extras. Non-exam items go back to
	 * PracticeTest_Difficulty_Level with every filter id and name list, so the selections can be
	 * restored; "Exam Pattern" goes back to PracticeTest_Category with only ItemName and ItemId.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		
		if(!ItemName.equalsIgnoreCase("Exam Pattern")){
		Intent oIntent = new Intent(getApplicationContext(),
				PracticeTest_Difficulty_Level.class);
		Bundle bundle = new Bundle();
		bundle.putString("FilterListId", FilterListId);
		bundle.putString("Subject_Selection_FilterListId",
				Subject_Selection_FilterListId);
		bundle.putString("Difficulty_Level_FilterListId",
				Difficulty_Level_FilterListId);
		bundle.putStringArrayList("sFilterValues_Id", sFilterValues_Id);
		bundle.putStringArrayList("sSubject_Selection_FilterValues_Id",
				sSubject_Selection_FilterValues_Id);
		bundle.putStringArrayList("sSubject_Selection_FilterValues_Name",
				sSubject_Selection_FilterValues_Name);
		bundle.putStringArrayList("sDifficult_FilterValues_Id",
				sDifficult_FilterValues_Id);

		bundle.putString("ItemName", ItemName);
		bundle.putString("ItemId", ItemId);
		oIntent.putExtras(bundle);
		startActivity(oIntent);
		finish();
		overridePendingTransition(R.anim.enter_from_left,
				R.anim.exit_from_right);
		}else{
			Intent oIntent = new Intent(getApplicationContext(),
					PracticeTest_Category.class);

			Bundle bundle = new Bundle();
			
			bundle.putString("ItemName", ItemName);
			bundle.putString("ItemId", ItemId);
			
			oIntent.putExtras(bundle);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_left,
					R.anim.exit_from_right);
			
		}
	}

	@Override
	public void onClick(View view) {
		// Does the same navigation as onBackPressed, so any change to the extras passed back
		// should be made in both places.
		if (view == layout_back_navigation) {
			if(!ItemName.equalsIgnoreCase("Exam Pattern")){
			Intent oIntent = new Intent(getApplicationContext(),
					PracticeTest_Difficulty_Level.class);
			Bundle bundle = new Bundle();
			bundle.putString("FilterListId", FilterListId);
			bundle.putString("Subject_Selection_FilterListId",
					Subject_Selection_FilterListId);
			bundle.putString("Difficulty_Level_FilterListId",
					Difficulty_Level_FilterListId);
			bundle.putStringArrayList("sFilterValues_Id", sFilterValues_Id);
			bundle.putStringArrayList("sSubject_Selection_FilterValues_Id",
					sSubject_Selection_FilterValues_Id);
			bundle.putStringArrayList("sSubject_Selection_FilterValues_Name",
					sSubject_Selection_FilterValues_Name);
			bundle.putStringArrayList("sDifficult_FilterValues_Id",
					sDifficult_FilterValues_Id);
		
			bundle.putString("ItemName", ItemName);
			bundle.putString("ItemId", ItemId);
			oIntent.putExtras(bundle);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_left,
					R.anim.exit_from_right);
			}else{
				Intent oIntent = new Intent(getApplicationContext(),
						PracticeTest_Category.class);

				Bundle bundle = new Bundle();
				
				bundle.putString("ItemName", ItemName);
				bundle.putString("ItemId", ItemId);
				
				oIntent.putExtras(bundle);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);
				
			}
		}

		else if (view == layout_btn_menu) {
			((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettings(
					view, context);

		} else if (view == btn_StartTest) {
			// Checks run in this order and each failure shows a toast and returns: empty size,
			// missing duration (non-practice), trial limit, size out of range, then zero duration.
			int testSize;
			int testDuration = 0;
			if (edtTestSize.getText().toString().length() > 0) {
				testSize = Integer.parseInt(edtTestSize.getText()
						.toString());
				int totalQuestions = Integer.parseInt(No_Of_Questions
						.getText().toString());
				if (!ItemName.equalsIgnoreCase("Practice Test")) {
					if (edtTestDuration.getText().toString().length() > 0) {
						testDuration = Integer.parseInt(edtTestDuration.getText().toString());
						
					} else {
						
						FlipickError
								.DisplayErrorAsLongToast(
										getApplicationContext(),
										"Please enter test duration.");
						return;
					}
				}
				// Only users whose StudentType is "T" and who start a "Practice Test" are limited
				// to MaxQuestionsAllowed questions.
				if (ItemName.equalsIgnoreCase("Practice Test") && ((FlipickApplication) getApplicationContext())
						.getCurrentUser().StudentType
						.equalsIgnoreCase("T")) {
					if (testSize > FlipickStaticData.MaxQuestionsAllowed) {
						FlipickError
						.DisplayErrorAsLongToast(
								getApplicationContext(),
								"Only "
										+ FlipickStaticData.MaxQuestionsAllowed
										+ " questions are available for trial user.");
						return;
					}
				} 

				// Requires 1 ≤ size ≤ available. Example: with 40 available, 45 and 0 are rejected
				// and 40 is accepted.
				if (testSize > 0 && testSize <= totalQuestions && testSize != 0) {
				
					if (!ItemName.equalsIgnoreCase("Practice Test")) {
						// Durations should be greater than zero.
						if (testDuration > 0) {
							GetTestDetailAsync oGetTestDetailAsync = new GetTestDetailAsync();
							// The task takes String parameters, so the numbers are passed as
							// strings and parsed back in doInBackground.
							oGetTestDetailAsync.execute(String.valueOf(testSize), String.valueOf(testDuration));
						} else {
							FlipickError
									.DisplayErrorAsLongToast(
											getApplicationContext(),
											"Test duration should be greater than zero.");
							return;
						}
					} else {
						// Practice tests pass testDuration still at its initial 0.
						GetTestDetailAsync oGetTestDetailAsync = new GetTestDetailAsync();
						oGetTestDetailAsync.execute(String.valueOf(testSize), String.valueOf(testDuration));
					}
					

				} else {
					FlipickError.DisplayErrorAsLongToast(getApplicationContext(),
							"Test Size should be less than or equals to available questions and greater than zero.");
					return;
				}

			} else {
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(),
						"Please enter test size.");
				return;
			}
		}
	}

	
	/**
	 * Fetches a test for the chosen size and duration, downloads its content into the local
	 * database, then opens the question screen.
	 */
	class GetTestDetailAsync extends AsyncTask<String, Void, String> {
		int testSize = 0, testDuration = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Downloading ...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// check for Internet availability first
				if (!ConnectionDetector.IsInternetAvailable(context)) {
					FlipickStaticData.ThreadMessage = ConnectionDetector
							.GetInternetErrorMessage();
					return "";
				}

				try {
					testSize = Integer.parseInt(params[0]);
					testDuration = Integer.parseInt(params[1]);
					Document oDocumentCourseList = GetTestDetail(context, testSize, testDuration);
					final Document oDocCourseList = oDocumentCourseList;
					
					// Reads the first TestMasterId and ZipURL elements; an empty element leaves
					// the field at its previous value.
					NodeList NDList = oDocCourseList.getElementsByTagName("TestMasterId");
					if (NDList.item(0).getChildNodes().getLength() > 0) {
						testMasterId = NDList.item(0).getFirstChild().getNodeValue().toString();
					}
					NDList = oDocCourseList.getElementsByTagName("ZipURL");
					if (NDList.item(0).getChildNodes().getLength() > 0) {
						zip_file_path = NDList.item(0).getFirstChild().getNodeValue().toString();
					}
					
					// download the test assignments
					DatabaseInterface databaseInterface = new DatabaseInterface(context);
					SQLiteDatabase db = databaseInterface.getWritableDatabase();
					try {
						assignment.DownloadAssignments(db, 
								testMasterId, 
								zip_file_path, 
								FlipickStaticData.oStaticCourse.getCourse_id(), 
								context);
					} finally {
						db.close();
					}
				} catch (Throwable e) {
					FlipickStaticData.ThreadMessage = e.getMessage() != null ? e.getMessage() : e.toString();
				}
			} catch (Exception e) {
				FlipickStaticData.ThreadMessage = e.getMessage() != null ? e.getMessage() : e.toString();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			} else {
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
				// Reloads the downloaded test from the database by its id and publishes it as the
				// static current assignment that later screens read.
				Assignment oAssignment = new Assignment();
				oAssignment.getTestMasterId();
				oAssignment.setTestMasterId(testMasterId);
				oAssignment.getSingleAssignmentFromDB(context, testMasterId);
				
				FlipickStaticData.oAssignment = oAssignment;
				if (!ItemName.equalsIgnoreCase("Practice Test")) {
					// The typed minutes get a unit suffix, for example "30" becomes "30 min".
					FlipickStaticData.oAssignment.setDuration(new StringBuilder(edtTestDuration.getText().toString()+" min").toString());
				}
				// Must follow the assignment to FlipickStaticData.oAssignment, because the count
				// is read from that static field.
				getTotalNumberOFQuestion();
				// The section, passage and question indices reset so the test opens at its first
				// question.
				FlipickStaticData.CurrPassageIndex = 0;
				FlipickStaticData.CurrSectionIndex = 0;
				FlipickStaticData.CurrQuestionIndex = 0;


				//Open MCQ page
				Intent oIntent = new Intent(context, MainMCQView.class);
				Bundle bundle = new Bundle();
				bundle.putString("ACTION", "DISPLAYMCQ");
				// PAGENO and BACK are forwarded from this screen's own intent; PAGENO falls back
				// to -1 and BACK is null when absent.
				bundle.putInt("PAGENO", getIntent().getIntExtra("PAGENO", -1));
				bundle.putString("Activity", "MCQInfo");
				bundle.putString("JobId", FlipickStaticData.JobId);
				bundle.putString("PageLink", "MCQ_Question.xhtml");
				bundle.putString("BACK", getIntent().getStringExtra("BACK"));

				oIntent.putExtras(bundle);
				((Activity) context).startActivity(oIntent);
				((Activity) context).overridePendingTransition(
						R.anim.enter_from_right, R.anim.exit_from_left);
				((Activity) context).finish();
			}

		}
	}
	
	/**
	 * Uses the same request body as GetTotalQuestion but adds TestSize and TestDuration to the
	 * get_test_details URL, with the duration always 0 for practice tests. The reply's Error
	 * element is checked, and any Status other than "Success" is thrown as an Exception carrying
	 * the server's Message, which the caller's catch puts in ThreadMessage.
	 */
	public Document GetTestDetail(Context context, int testSize, int testDuration) throws Throwable {
		String RequestXml = "<FilterListRequest xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'>"
				+ "<FilterList>"
				+ "<FilterItems>"
				+ FilterValues_Id + Subject_Selection_FilterValues_Id
				+ Difficulty_Level_FilterValues_Id +

				"</FilterItems>" + "</FilterList>"
				+ "</FilterListRequest>";
		String sStepListUrl = "";
		if (!ItemName.equalsIgnoreCase("Practice Test")) {
			sStepListUrl = FlipickConfig.ServiceUrl
					+ "/"
					+ context.getResources().getString(
							R.string.college)
					+ "/"
					+ context.getResources()
							.getString(
									R.string.get_test_details)
					+ "/"
					+ ((FlipickApplication) getApplicationContext()).getCurrentUser()
							.UserId + "?CourseId="
					+ FlipickStaticData.oStaticCourse.getCourse_id()
					+ "&ExamId="
					+ ItemId + "&TestSize=" + testSize + "&TestDuration="
					+ testDuration;
		} else {
			sStepListUrl = FlipickConfig.ServiceUrl
					+ "/"
					+ context.getResources().getString(
							R.string.college)
					+ "/"
					+ context.getResources()
							.getString(
									R.string.get_test_details)
					+ "/"
					+ ((FlipickApplication) getApplicationContext()).getCurrentUser()
							.UserId + "?CourseId="
					+ FlipickStaticData.oStaticCourse.getCourse_id()
					+ "&ExamId="
					+ ItemId + "&TestSize=" + testSize + "&TestDuration=0";
		}

		FlipickHTTPService oMagentoServiceInterface = new FlipickHTTPService();
		String ResponseXml = oMagentoServiceInterface.GetDashboardData(
				RequestXml, sStepListUrl);
		ResponseXml = ResponseXml.toString();

		XMLParser parser = new XMLParser();
		Document oDocCategoryList = parser.getDomElement(ResponseXml); // getting
																		// DOM
																		// element
		// This is for error
		Element EL_Error = (Element) oDocCategoryList
				.getElementsByTagName("Error").item(0);
		// The comparison is exact and case-sensitive, so "success" would count as a failure.
		if (!(EL_Error.getElementsByTagName("Status").item(0).getFirstChild()
				.getNodeValue().equals("Success"))) {
			String ErrMsg = "";
			ErrMsg = EL_Error.getElementsByTagName("Message").item(0)
					.getFirstChild().getNodeValue();
			// on error, throw an exception with the server message
			throw new Exception(ErrMsg);
		}

		return oDocCategoryList;
	}
	
	/**
	 * Walks sections, then passages, then questions, counting every question and adding each
	 * passage's question count times its section's right-answer marks. Both totals go into
	 * FlipickStaticData.
	 */
	private int getTotalNumberOFQuestion(){
		int count = 0;
		float total_marks=0;
		
		for(int i = 0; i< FlipickStaticData.oAssignment.section_array.size(); i++){
			for(int j = 0; j<FlipickStaticData.oAssignment.section_array.get(i).passage_array.size(); j++){
				for(int k = 0; k<FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size(); k++){
					count++ ;
				}
				float f = FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size();
				// The sum is kept as a float, so each passage's fractional marks are kept. Example:
				// marks "0.5" on a 3-question passage adds 1.5.
				total_marks +=(Float.parseFloat(FlipickStaticData.oAssignment.section_array.get(i)
						.getRightAnserMarks()))*f;
			}
		}
		// The cast truncates toward zero, for example a marks total of 7.5 is stored as 7.
		FlipickStaticData.total_marks =  (int) total_marks;
		FlipickStaticData.totalNo_of_Question = count;
		return count;
	}

}
