/*
 * Shows the categories of one practice-test item and starts either a category drill-down or an
 * exam-pattern test. onCreate reads ItemName and ItemId from the launching intent, then
 * GetDashboardListByStepAsync fetches the filter list from the server, fills the list view and
 * installs a row-click handler. The handler records the tapped row in the sFilterValues_Id and
 * sExamPattern_* lists, and onClick reads those lists when Next is pressed. In "Exam Pattern"
 * mode, GetTestDetailAsync downloads the test into the local database, publishes it through
 * FlipickStaticData and opens MainMCQView. Otherwise the selection is handed to
 * PracticeTest_Subject_Selection.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PracticeTest_Category extends Activity implements View.OnClickListener {

	private LinearLayout layout_back_navigation;
	private RelativeLayout layout_btn_menu;
	private FlipickTextView txt_screen_title;
	private Button btn_Next;
	Context context;
	ListView lstCategory;
	FlipickTextView filter_name;

	/**
	 * Filled on the worker thread from the parsed dashboard response and read afterwards on the UI
	 * thread; the click handler and onClick use index 0 of cFilterList, so that list must not be
	 * empty.
	 */
	public ArrayList<PracticeTest_Parsing.FilterList> cFilterList = null;
	public ArrayList<PracticeTest_Parsing.FilterValues> cFilterValues = null;
	/**
	 * The row-click handler rebuilds these three lists on every tap; onClick reads them when Next
	 * is pressed, so they reflect only the most recent tap.
	 */
	public ArrayList<String> sFilterValues_Id = new ArrayList<String>();
	public ArrayList<String> sFilterValues_Names = new ArrayList<String>();
	public ArrayList<String> sExamPattern_Names = new ArrayList<String>();
	public ArrayList<String> sExamPattern_QuestionCount = new ArrayList<String>();
	CategoryArrayAdapter categoryArrayAdapter;
	/**
	 * Maps each list position to its checked flag; the adapter constructor seeds every position
	 * with false, which toggleChecked relies on when it unboxes get(position).
	 */
	private HashMap<Integer, Boolean> myChecked = new HashMap<Integer, Boolean>();
	String FilterListId;
	String ItemId;
	String ItemName;

	String testMasterId = null;
	String zip_file_path = null;
	Assignment assignment = new Assignment();
	/**
	 * Built by onClick from sFilterValues_Id and embedded by GetTestDetail into its request body,
	 * so it must be set before GetTestDetailAsync runs.
	 */
	String FilterValues_Id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practicetest_category);
		if (!getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		context = this;

		txt_screen_title = (FlipickTextView) findViewById(R.id.txt_screen_title);
		lstCategory = (ListView) findViewById(R.id.category_list);
		// The launching intent must carry ItemName and ItemId: later code calls methods on
		// ItemName without a null check.
		Bundle oBundle = getIntent().getExtras();
		if (oBundle != null) {
			ItemName = oBundle.get("ItemName").toString();
			txt_screen_title.setText(ItemName);
			ItemId = oBundle.get("ItemId").toString();

		}
		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		layout_back_navigation.setVisibility(View.VISIBLE);
		layout_back_navigation.setOnClickListener(this);
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		layout_btn_menu.setOnClickListener(this);
		btn_Next = (Button) findViewById(R.id.btn_Next);
		// This comparison is case-sensitive, unlike the equalsIgnoreCase checks elsewhere, so only
		// the exact text "Exam Pattern" relabels the button.
		if (ItemName.equals("Exam Pattern"))
			btn_Next.setText("Start Test");
		btn_Next.setOnClickListener(this);
		filter_name = (FlipickTextView) findViewById(R.id.filter_name);

		new GetDashboardListByStepAsync().execute();
	}

	/**
	 * Runs on the worker thread. It posts a UserDevice XML body holding the current user id and
	 * the device's ANDROID_ID to the dashboard-by-step URL, which carries the user id, course id,
	 * StepNo=1 and the current ItemId. The response is parsed into a DOM, and the method returns
	 * it only if Error/Status reads "Success"; otherwise it throws an Exception whose message is
	 * the text of Error/Message.
	 */
	public Document GetDashboardListByStep(Context context) throws Throwable {
		Document oDocDashboardByStep = null;

		String RequestXml = "<UserDevice xmlns:xsd='http://www.w3.org/2001/XMLSchema'"
				+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'>"
				+ "<UserId>"
				+ ((FlipickApplication) context.getApplicationContext())
						.getCurrentUser().UserId
				+ "</UserId>"
				+ "<DeviceId>"
				+ Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID)
				+ "</DeviceId>"
				+ "</UserDevice>";

		String httpPostURL = FlipickConfig.ServiceUrl
				+ "/"
				+ context.getResources().getString(R.string.college)
				+ "/"
				+ context.getResources().getString(
						R.string.get_dashboard_list_by_step)
				+ "/"
				+ ((FlipickApplication) getApplicationContext()).getCurrentUser().UserId
				+ "?CourseId="
				+ FlipickStaticData.oStaticCourse.getCourse_id()
				+ "&StepNo=1&ExamId=" + ItemId;

		FlipickHTTPService oMagentoServiceInterface = new FlipickHTTPService();
		String ResponseXml = oMagentoServiceInterface.GetDashboardData(
				RequestXml, httpPostURL);
		ResponseXml = ResponseXml.toString();

		XMLParser parser = new XMLParser();
		oDocDashboardByStep = parser.getDomElement(ResponseXml);

		// The response is expected to contain an Error element with Status and Message text
		// children; if one is absent, the null dereference throws, and the caller records that as
		// its thread message.
		Element EL_Error = (Element) oDocDashboardByStep.getElementsByTagName(
				"Error").item(0);
		if (!EL_Error.getElementsByTagName("Status").item(0).getFirstChild()
				.getNodeValue().equals("Success")) {
			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0)
					.getFirstChild().getNodeValue();
			throw new Exception(ErrMsg);
		}

		return oDocDashboardByStep;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		Intent oIntent = new Intent(getApplicationContext(),
				DashboardActivity.class);
		startActivity(oIntent);
		finish();
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}

	/**
	 * Uses the same request and error-check pattern as GetDashboardListByStep, but the body
	 * carries the FilterItem elements prepared in FilterValues_Id, and the URL adds TestSize and
	 * TestDuration. For example, testSize 50 and duration 0 produce "&TestSize=50&TestDuration=0".
	 */
	public Document GetTestDetail(Context context, int testSize,
			int testDuration) throws Throwable {
		Document oDocumentTestDetail = null;
		String RequestXml = "<FilterListRequest xmlns:xsd='http://www.w3.org/2001/XMLSchema'"
				+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'>"
				+ "<FilterList>"
				+ "<FilterItems>"
				+ FilterValues_Id
				+ "</FilterItems>" + "</FilterList></FilterListRequest>";

		String httpPostURL = FlipickConfig.ServiceUrl
				+ "/"
				+ context.getResources().getString(R.string.college)
				+ "/"
				+ context.getResources().getString(R.string.get_test_details)
				+ "/"
				+ ((FlipickApplication) getApplicationContext()).getCurrentUser().UserId
				+ "?CourseId="
				+ FlipickStaticData.oStaticCourse.getCourse_id()
				+ "&ExamId="
				+ ItemId
				+ "&TestSize="
				+ testSize
				+ "&TestDuration=" + testDuration;

		FlipickHTTPService oMagentoServiceInterface = new FlipickHTTPService();
		String ResponseXml = oMagentoServiceInterface.GetDashboardData(
				RequestXml, httpPostURL);
		ResponseXml = ResponseXml.toString();

		XMLParser parser = new XMLParser();
		oDocumentTestDetail = parser.getDomElement(ResponseXml);

		Element EL_Error = (Element) oDocumentTestDetail.getElementsByTagName(
				"Error").item(0);
		if (!EL_Error.getElementsByTagName("Status").item(0).getFirstChild()
				.getNodeValue().equals("Success")) {
			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0)
					.getFirstChild().getNodeValue();
			throw new Exception(ErrMsg);
		}

		return oDocumentTestDetail;
	}

	/**
	 * Walks every section, passage and question of the assignment held in FlipickStaticData,
	 * storing the question count and the total marks back into FlipickStaticData. Each passage
	 * contributes its section's right-answer mark times its number of questions. It must run only
	 * after FlipickStaticData.oAssignment has been loaded.
	 */
	private int getTotalNumberOFQuestion() {
		int count = 0;
		float total_marks = 0;
		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array
					.get(i).passage_array.size(); j++) {
				for (int k = 0; k < FlipickStaticData.oAssignment.section_array
						.get(i).passage_array.get(j).questions.size(); k++) {
					count++;
				}
				float f = FlipickStaticData.oAssignment.section_array.get(i).passage_array
						.get(j).questions.size();

				// The running total is kept as a float and cast to int only once at the end, so
				// fractional marks add up across passages: 1.5 marks with 3 questions in each of
				// two passages gives 4.5 + 4.5, then (int) 9.0 = 9.
				total_marks = Float
						.parseFloat(FlipickStaticData.oAssignment.section_array
								.get(i).getRightAnserMarks()) * f
						+ total_marks;

			}
		}

		FlipickStaticData.total_marks = (int) total_marks;

		FlipickStaticData.totalNo_of_Question = count;
		return count;
	}

	/**
	 * The result string is ignored; onPostExecute decides between success and failure solely from
	 * FlipickStaticData.ThreadMessage, which any failure path sets.
	 */
	class GetDashboardListByStepAsync extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Loading ...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(Void... e) {

			try {
				if (!ConnectionDetector.IsInternetAvailable(context)) {
					FlipickStaticData.ThreadMessage = ConnectionDetector
							.GetInternetErrorMessage();
					// Returning early skips the fetch entirely; the connection error message set
					// above is what onPostExecute shows.
					return "";
				}

				PracticeTest_Parsing oDashboardListByStep = new PracticeTest_Parsing();

				try {

					Document oDocumentCourseList = GetDashboardListByStep(context);

					oDashboardListByStep
							.ParseDashboardListByStep(oDocumentCourseList);

					cFilterList = oDashboardListByStep.cFilterList;
					cFilterValues = oDashboardListByStep.cFilterValues;
					// Views may only be touched on the UI thread, so the adapter, title and click
					// listener are installed from here rather than from doInBackground.
					runOnUiThread(new Runnable() {
						public void run() {

							// In normal mode the heading is the alias of the first filter list,
							// upper-cased; in exam-pattern mode it is a fixed label.
							if (!ItemName.equalsIgnoreCase("Exam Pattern")) {
								filter_name
										.setText(""
												+ cFilterList.get(0).FilterList_Alias
														.toString()
														.toUpperCase());
							} else {
								filter_name.setText("EXAM PATTERN");
							}

							categoryArrayAdapter = new CategoryArrayAdapter(
									getApplicationContext(),
									R.layout.practicetest_custom_layout,
									android.R.id.text1, cFilterValues);
							lstCategory.setAdapter(categoryArrayAdapter);
							// A freshly loaded list starts with no selection, so any ids left from
							// an earlier load are discarded before the user taps.
							sExamPattern_QuestionCount.clear();
							sExamPattern_Names.clear();
							sFilterValues_Id.clear();
							lstCategory
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, final int position,
												long id) {

											// The tap sequence makes the list behave like single
											// choice. The tapped row becomes selectedIndex and is
											// toggled to checked; since uncheckall left every flag
											// false, getCheckedItemPositions then returns just
											// that position. Finally every flag is reset, ready
											// for the next tap. For example, tapping row 2 and
											// then row 4 leaves the lists holding only row 4's
											// values, and tapping row 2 twice keeps row 2
											// selected.
											categoryArrayAdapter
													.setSelectedIndex(position);
											categoryArrayAdapter
													.notifyDataSetChanged();

											categoryArrayAdapter
													.toggleChecked(position);
											// get checked positions
											List<Integer> checkedItemPosition = categoryArrayAdapter
													.getCheckedItemPositions();
											sExamPattern_QuestionCount.clear();
											sExamPattern_Names.clear();
											sFilterValues_Id.clear();

											FilterListId = cFilterList.get(0).FilterList_Id
													.toString();
											for (int i = 0; i < checkedItemPosition
													.size(); i++) {

												if (ItemName
														.equalsIgnoreCase("Exam Pattern")) {
													// Exam-pattern mode also records the row's question
													// count, which onClick passes on as the test size,
													// and a display name such as "Alias(50)".
													sExamPattern_QuestionCount
															.add(cFilterValues
																	.get(checkedItemPosition
																			.get(i)).QuestionCount
																	.toString());
													sExamPattern_Names
															.add(cFilterValues
																	.get(checkedItemPosition
																			.get(i)).FilterValues_Alias
																	.toString()
																	+ "("
																	+ cFilterValues
																			.get(checkedItemPosition
																					.get(i)).QuestionCount
																			.toString()
																	+ ")");
												}

												sFilterValues_Id
														.add(cFilterValues
																.get(checkedItemPosition
																		.get(i)).FilterValues_Id
																.toString());
											}
											categoryArrayAdapter.uncheckall();

										}
									});

						}

					});

				}

				catch (Throwable e2) {
					// Failures from the request, the Error-status check or parsing land here, and
					// the message is handed to onPostExecute through the shared static field.
					FlipickStaticData.ThreadMessage = e2.getMessage() != null ? e2
							.getMessage() : e2.toString();
					e2.printStackTrace();
				}

			}

			catch (Exception e1) {
				FlipickStaticData.ThreadMessage = e1.getMessage() != null ? e1.getMessage() : e1.toString();
				e1.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// ThreadMessage is assumed to be a non-null string; both branches reset it to "" so
			// that the next task starts without a stale error.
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

	@Override
	public void onClick(View v) {

		// The back control mirrors onBackPressed: it opens DashboardActivity and finishes this
		// screen with a left-to-right transition.
		if (v == layout_back_navigation) {
			Intent oIntent = new Intent(getApplicationContext(),
					DashboardActivity.class);

			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		} else if (v == layout_btn_menu) {
			((FlipickApplication) getApplicationContext())
					.setupPopupWindowOnSettings(v, context);
		} else if (v == btn_Next) {
			// Exam-pattern mode starts the download directly, while other items need a category
			// selected before moving on to subject selection.
			if (ItemName.equalsIgnoreCase("Exam Pattern")) {
				if (sFilterValues_Id.size() > 0) {
					FilterValues_Id = "";
					// Each selected id becomes one tab-prefixed FilterItem element; with id "7"
					// the result is "\t<FilterItem><Id>7</Id></FilterItem>".
					for (int count = 0; count < sFilterValues_Id.size(); count++) {
						FilterValues_Id = FilterValues_Id
								+ "\t<FilterItem><Id>"
								+ sFilterValues_Id.get(count)
								+ "</Id></FilterItem>";
					}
					GetTestDetailAsync oGetTestDetailAsync = new GetTestDetailAsync();

					// The first recorded question count becomes the test size and "0" the test
					// duration; GetTestDetailAsync parses both back to int.
					oGetTestDetailAsync.execute(sExamPattern_QuestionCount.get(
							0).toString(), "0");
				} else {
					FlipickError.DisplayErrorAsLongToast(getApplicationContext(),
							"Please select exam pattern.");
				}
			} else if (sFilterValues_Id.size() > 0) {
				Intent oIntent = new Intent(getApplicationContext(),
						PracticeTest_Subject_Selection.class);

				Bundle bundle = new Bundle();
				// FilterListId and the selected ids travel to PracticeTest_Subject_Selection
				// together with the item identity and this activity's name.
				bundle.putString("FilterListId", FilterListId);

				bundle.putStringArrayList("sFilterValues_Id", sFilterValues_Id);
				bundle.putString("ItemId", ItemId);
				bundle.putString("ItemName", ItemName);
				bundle.putString("Activity", "PracticeTest_Category");

				oIntent.putExtras(bundle);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			} else {
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(),
						"Please select category.");
			}
		}

	}

	/**
	 * Renders each filter value as a radio-style row and keeps the checked flags in the outer
	 * myChecked map, so the click handler and the adapter share one selection state.
	 */
	private class CategoryArrayAdapter extends
			ArrayAdapter<PracticeTest_Parsing.FilterValues> {
		/**
		 * -1 means no row is drawn as selected until the first tap.
		 */
		int selectedIndex = -1;

		public CategoryArrayAdapter(Context context, int resource,
				int textViewResourceId,
				List<PracticeTest_Parsing.FilterValues> objects) {
			super(context, resource, textViewResourceId, objects);

			for (int i = 0; i < objects.size(); ++i) {
				myChecked.put(i, false);
			}
		}

		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		/**
		 * Flips the flag for one position and redraws the list; position must be a key seeded by
		 * the constructor.
		 */
		public void toggleChecked(int position) {
			if (myChecked.get(position)) {
				myChecked.put(position, false);
			} else {
				myChecked.put(position, true);
			}

			notifyDataSetChanged();
		}

		/**
		 * Resets flags for keys 0 to size-1, which are exactly the positions the constructor
		 * inserted.
		 */
		public void uncheckall() {
			for (int k = 0; k < myChecked.size(); k++) {
				myChecked.put(k, false);
			}

		}

		// gets the positions of the checked items
		public List<Integer> getCheckedItemPositions() {
			List<Integer> checkedItemPositions = new ArrayList<Integer>();

			// Only selectedIndex is tested, so the result holds at most one position, and it is
			// empty when that row's flag is false.
			for (int i = 0; i < myChecked.size(); i++) {
				if (selectedIndex == i) {
					if (myChecked.get(i)) {
						checkedItemPositions.add(i);
					}
				}
			}

			return checkedItemPositions;
		}

		// gets the checked item text
		public List<String> getCheckedItems() {
			List<String> checkedItems = new ArrayList<String>();

			// Like getCheckedItemPositions, this yields at most one alias, that of selectedIndex
			// when its flag is set.
			for (int i = 0; i < myChecked.size(); i++) {
				if (selectedIndex == i) {
					if (myChecked.get(i)) {
						checkedItems.add(cFilterValues.get(i).FilterValues_Alias);
					}
				}
			}

			return checkedItems;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;

			// A recycled row view is reused as is; every field it shows is overwritten below, so
			// no stale state carries over.
			if (row == null) {
				row = getLayoutInflater().inflate(
						R.layout.practicetest_custom_layout, parent, false);
			}

			CheckedTextView chkbox = (CheckedTextView) row
					.findViewById(R.id.chkbox);
			// The checkbox is hidden and only the radio view is shown, matching the
			// one-row-at-a-time selection.
			chkbox.setVisibility(View.GONE);
			CheckedTextView radioTextView = (CheckedTextView) row
					.findViewById(R.id.radiobtn);

			// Exam-pattern rows append the question count, for example "Alias(50)", the same form
			// the click handler stores in sExamPattern_Names.
			if (!ItemName.equalsIgnoreCase("Exam Pattern"))
				radioTextView.setText(cFilterValues.get(position).FilterValues_Alias);
			else
				radioTextView.setText(cFilterValues.get(position).FilterValues_Alias
						+ "("
						+ cFilterValues.get(position).QuestionCount
						+ ")");

			if (selectedIndex == position) {
				radioTextView.setChecked(true);
			} else {
				radioTextView.setChecked(false);
			}

			return row;
		}

	}

	/**
	 * Runs with two string params, the test size and the duration. It fetches the test details,
	 * downloads the assignment into the local database, and on success loads it and opens the MCQ
	 * screen.
	 */
	class GetTestDetailAsync extends AsyncTask<String, Void, String> {

		int testSize = 0;
		int testDuration = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Downloading ...";
			FlipickProgressBar.StartProgressBar((Activity) context);

		}

		@Override
		protected String doInBackground(String... params) {

			try {
				if (!ConnectionDetector.IsInternetAvailable(context)) {
					FlipickStaticData.ThreadMessage = ConnectionDetector
							.GetInternetErrorMessage();
					return "";
				} else {

					try {
						// A non-numeric parameter throws NumberFormatException, which the catch
						// below turns into the thread message.
						testSize = Integer.parseInt(params[0]);
						testDuration = Integer.parseInt(params[1]);

						Document oDocumentCourseList = GetTestDetail(context,
								testSize, testDuration);

						NodeList NDList = oDocumentCourseList
								.getElementsByTagName("TestMasterId");
						// The id is read only when the element has a child text node; an empty
						// element leaves testMasterId at its previous value. A missing element
						// makes item(0) null, and the resulting exception is caught below.
						if (NDList.item(0).getChildNodes().getLength() > 0)
							testMasterId = NDList.item(0).getFirstChild()
									.getNodeValue().toString();

						NodeList NDList1 = oDocumentCourseList
								.getElementsByTagName("ZipURL");
						if (NDList1.item(0).getChildNodes().getLength() > 0)
							zip_file_path = NDList1.item(0).getFirstChild()
									.getNodeValue().toString();

						// The writable database is closed in the finally block even when the
						// download throws, and that exception still reaches the outer catch.
						DatabaseInterface databaseInterface = new DatabaseInterface(
								context);
						SQLiteDatabase db = databaseInterface
								.getWritableDatabase();
						try {
							assignment.DownloadAssignments(db, testMasterId,
									zip_file_path, FlipickStaticData.oStaticCourse
											.getCourse_id(), context);
						} finally {
							db.close();
						}

					}

					catch (Throwable e1) {
						FlipickStaticData.ThreadMessage = e1.getMessage() != null ? e1
								.getMessage() : e1.toString();

					}

				}// end of internet check else block
			}

			catch (Exception e) {
				FlipickStaticData.ThreadMessage = e.getMessage() != null ? e.getMessage() : e.toString();
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// On success the downloaded assignment is reloaded from the database by testMasterId,
			// so the id parsed in doInBackground must have been set.
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			} else {
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";

				Assignment oAssignment = new Assignment();
				oAssignment.getTestMasterId();
				oAssignment.setTestMasterId(testMasterId);

				oAssignment.getSingleAssignmentFromDB(context, testMasterId);

				// Later screens read the test through this static field, so it is replaced before
				// the totals are computed and MainMCQView starts.
				FlipickStaticData.oAssignment = oAssignment;

				// Only ExamPattern tests have their duration rewritten from the required minutes,
				// in the form "N min".
				if (FlipickStaticData.oAssignment.getTestType()
						.equalsIgnoreCase("ExamPattern")) {
					FlipickStaticData.oAssignment
							.setDuration(""
									+ oAssignment.getRequiredTimeInMinutes()
									+ " min");
				}

				getTotalNumberOFQuestion();

				// The MCQ screen starts at the first question of the first passage of the first
				// section.
				FlipickStaticData.CurrPassageIndex = 0;
				FlipickStaticData.CurrSectionIndex = 0;
				FlipickStaticData.CurrQuestionIndex = 0;

				Intent oIntent = new Intent(context, MainMCQView.class);
				// CLEAR_TOP together with NEW_TASK starts MainMCQView with the activities above it
				// in the task cleared; this activity is also finished below.
				oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putString("ACTION", "DISPLAYMCQ");

				// PAGENO and BACK are passed through from this activity's own intent; PAGENO
				// becomes -1 when it was not supplied.
				bundle.putInt("PAGENO", getIntent().getIntExtra("PAGENO", -1));
				bundle.putString("Activity", "MCQInfo");
				bundle.putString("JobId", FlipickStaticData.JobId);
				bundle.putString("PageLink", "MCQ_Question.xhtml");
				bundle.putString("BACK", getIntent()
						.getStringExtra("BACK"));

				oIntent.putExtras(bundle);
				((Activity) context).startActivity(oIntent);
				((Activity) context).overridePendingTransition(
						R.anim.enter_from_right, R.anim.exit_from_left);
				((Activity) context).finish();
			}

		}

	}
}
