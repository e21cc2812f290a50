/*
 * Builds a custom practice test from the server's filter data and opens it for answering. onCreate
 * reads the intent extras, attaches an empty list adapter and starts GetPracticeTestDataAsync,
 * which fetches the filter lists into oParsing and fills the spinner with category names. Picking
 * a category runs ShowCategory, which rebuilds the subject and topic rows from oParsing and
 * replaces the adapter. The start button passes the adapter's question total to
 * GetTestDetailAsync, which posts an XML filter request, downloads the resulting test into the
 * database and opens MainMCQView. Both tasks report failure through the shared
 * FlipickStaticData.ThreadMessage, which their onPostExecute shows and then clears.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltenor.adapters.PracticeTestExpandListAdapte;
import com.zaltenor.config.Assignment;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.Parse_All_PracticeTest_Data;
import com.zaltenor.config.XMLParser;
import com.zaltenor.database.DatabaseInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A practice test built in one screen: pick a category, then subjects (each with a question
 * count) and their topics, and start. Subjects carry their completion and star rating. The test
 * is fetched like the step-by-step practice test and opens in MainMCQView.
 */
public class PracticeTest_Activity extends Activity implements View.OnClickListener {

	/**
	 * ItemName titles the screen, ItemId is sent as ExamId in both requests, and UserId is a path
	 * segment of both request URLs.
	 */
	String ItemName, ItemId, UserId;
	/**
	 * Filled by GetPracticeTestDataAsync and then read by ShowCategory and GetTestDetailAsync.
	 */
	Parse_All_PracticeTest_Data oParsing = new Parse_All_PracticeTest_Data();
	/**
	 * Set only by ShowCategory, so it stays null until a category is selected, which onClick
	 * checks before starting a test.
	 */
	Parse_All_PracticeTest_Data.FilterValues_Category category;
	/**
	 * Replaced on every category change, so the listeners read this field rather than keeping an
	 * instance.
	 */
	PracticeTestExpandListAdapte adapter;
	ExpandableListView exp_test_list;
	Spinner spinner_type_of_question;
	TextView txt_total_available_question;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practicetest_activity);
		ItemName = getIntent().getStringExtra("ItemName");
		ItemId = getIntent().getStringExtra("ItemId");
		UserId = ((FlipickApplication) getApplicationContext()).getCurrentUser().UserId;

		((TextView) findViewById(R.id.txt_screen_title)).setText(ItemName);
		txt_total_available_question = (TextView) findViewById(R.id.txt_total_available_question);
		spinner_type_of_question = (Spinner) findViewById(R.id.spinner_type_of_question);
		exp_test_list = (ExpandableListView) findViewById(R.id.exp_test_list);
		// An empty adapter gives the list something to draw before the data arrives.
		adapter = new PracticeTestExpandListAdapte(this, new ArrayList<ChallengeGroup>());
		exp_test_list.setAdapter(adapter);
		exp_test_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Only groups whose enable flag is "Y" (in any case) toggle their check. Returning
				// false leaves the click unhandled, so ExpandableListView still expands or
				// collapses the group itself.
				if (((ChallengeGroup) adapter.getGroup(groupPosition)).getIsGroupEnable().equalsIgnoreCase("Y")) {
					adapter.toggleChecked(groupPosition);
				}
				return false;
			}
		});
		spinner_type_of_question.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner's positions match indexes in cFilterValues_Category because its
				// names are added from that list in order.
				ShowCategory(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(R.id.btn_start).setOnClickListener(this);
		findViewById(R.id.layout_back_navigation).setOnClickListener(this);
		// Shows 0 until subjects are chosen.
		getTotalNoOfQuestion(0);

		// The load starts after all listeners are attached.
		new GetPracticeTestDataAsync().execute();
	}

	/** Shows the number of questions chosen over the selected subjects. */
	public void getTotalNoOfQuestion(int total) {
		// Concatenating with "" turns the int into text, because setText(int) would read it as a
		// resource id.
		txt_total_available_question.setText("" + total);
	}

	/** Lists the subjects of a category as groups, with their topics as children. */
	void ShowCategory(int position) {
		category = oParsing.cFilterValues_Category.get(position);
		// Read once, because the purchase state applies to every subject of the category.
		boolean purchased = FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("true");
		ArrayList<ChallengeGroup> groups = new ArrayList<ChallengeGroup>();
		for (Parse_All_PracticeTest_Data.FilterValues_SubjectWise subject : oParsing.cFilterValues_SubjectWise) {
			// Skips subjects that belong to other categories.
			if (!subject.CategoryID.equals(category.Category_Id)) {
				continue;
			}
			ArrayList<ChallengeChild> children = new ArrayList<ChallengeChild>();
			for (Parse_All_PracticeTest_Data.FilterValues_SubjectWise.FilterValues_SubjectWise_Level2 topic : subject.cLevel2List) {
				ChallengeChild child = new ChallengeChild();
				child.setChildId(topic.Level2_Id);
				child.setName(topic.Level2_Alias);
				child.setchildCount(topic.Level2_QuestionCount);
				child.setIsEnable(topic.Level2_IsEnable);
				child.setChildcompletionpercentage(topic.Level2_CompletionPercentage);
				child.setChildstarrating(topic.Level2_StarRating);
				// groups.size() is the index this subject's group will get when it is added below.
				// For example, children of the third kept subject get parent 2.
				child.setParent(groups.size());
				children.add(child);
			}
			ChallengeGroup group = new ChallengeGroup();
			group.setGroupId(subject.SubjectWise_Id);
			group.setchkName(subject.SubjectWise_Alias);
			group.settotalcount(subject.SubjectWise_QuestionCount);
			group.setIsGroupEnable(subject.SubjectWise_IsEnable);
			group.setGroupcompletionpercentage(subject.CompletionPercentage);
			group.setGroupstarrating(subject.StarRating);
			// A course that is not bought caps each subject at its allowance; -1 means no cap.
			group.setMaxAllowedQuestion(!purchased && subject.MaxQuestionsAllowed != null ? Integer.parseInt(subject.MaxQuestionsAllowed) : -1);
			// Each rebuilt list starts with no selection and no user count.
			group.setTotalSelectedCount("");
			group.setUsercount("");
			group.setItems(children);
			groups.add(group);
		}
		// A new adapter, as its per-group child map is built only when it is created.
		adapter = new PracticeTestExpandListAdapte(this, groups);
		exp_test_list.setAdapter(adapter);
		// The new adapter has nothing selected, so the displayed total goes back to 0.
		getTotalNoOfQuestion(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_start) {
			// This total becomes the TestSize of the test request.
			int total = adapter.getTotalQuestionItemPositions();
			// Rejects the start when no category has been picked or no questions are counted.
			if (category == null || total <= 0) {
				FlipickError.DisplayErrorAsLongToast(this, "Please select the subjects and the number of questions.");
			} else {
				new GetTestDetailAsync().execute(total);
			}
		} else {
			// Only the back layout reaches this branch, because it is the only other view
			// registered with this listener.
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// Back always returns to DashboardActivity and closes this screen.
		startActivity(new Intent(this, DashboardActivity.class));
		finish();
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}

	/** Reads Error/Status of a reply and throws its Message when it is not "Success". */
	static Document CheckReply(String ResponseXml) throws Exception {
		// Only the first Error element is read. A missing element or text node throws a
		// NullPointerException, which the callers' Throwable catch turns into ThreadMessage just
		// like the server's Message.
		Document oDocument = new XMLParser().getDomElement(ResponseXml);
		Element EL_Error = (Element) oDocument.getElementsByTagName("Error").item(0);
		if (!EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue().equals("Success")) {
			throw new Exception(EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue());
		}
		return oDocument;
	}

	/** Loads the categories, their subjects and the subjects' topics. */
	class GetPracticeTestDataAsync extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			FlipickStaticData.progressMessage = "Loading ...";
			FlipickProgressBar.StartProgressBar(PracticeTest_Activity.this);
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// Without a connection, the message is set and the task returns early, so
				// onPostExecute takes the error path.
				if (!ConnectionDetector.IsInternetAvailable(PracticeTest_Activity.this)) {
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					return "";
				}
				// The URL has the form
				// ServiceUrl/college/get_all_dashboard_data/UserId?CourseId=…&ExamId=ItemId.
				String url = FlipickConfig.ServiceUrl + "/" + getString(R.string.college) + "/" + getString(R.string.get_all_dashboard_data)
						+ "/" + UserId + "?CourseId=" + FlipickStaticData.oStaticCourse.getCourse_id() + "&ExamId=" + ItemId;
				// Parsing runs only after CheckReply accepts the reply, so a failed reply leaves
				// oParsing unchanged.
				oParsing.ParseFilterList(CheckReply(new FlipickHTTPService().GetAllDashboardData(url)));
			} catch (Throwable e) {
				// For an exception without a message this yields "null", which is still non-empty,
				// so the error path runs.
				FlipickStaticData.ThreadMessage = "" + e.getMessage();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			FlipickStaticData.progressMessage = "";
			// A non-empty ThreadMessage marks failure. It must be non-null here, and clearing it
			// lets the next task start clean.
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickError.DisplayErrorAsToast(PracticeTest_Activity.this, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
				return;
			}
			// Names are added in list order so that spinner position i is category index i.
			List<String> names = new ArrayList<String>();
			for (Parse_All_PracticeTest_Data.FilterValues_Category oCategory : oParsing.cFilterValues_Category) {
				names.add(oCategory.Category_Alias);
			}
			spinner_type_of_question.setAdapter(new ArrayAdapter<String>(PracticeTest_Activity.this,
					android.R.layout.simple_spinner_dropdown_item, names));
		}
	}

	/**
	 * Asks for a test of the chosen category with, per chosen subject, its question count and
	 * chosen topics; downloads it and opens it.
	 */
	class GetTestDetailAsync extends AsyncTask<Integer, Void, String> {
		@Override
		protected void onPreExecute() {
			FlipickStaticData.progressMessage = "Downloading ...";
			FlipickProgressBar.StartProgressBar(PracticeTest_Activity.this);
		}

		@Override
		protected String doInBackground(Integer... params) {
			try {
				if (!ConnectionDetector.IsInternetAvailable(PracticeTest_Activity.this)) {
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					return "";
				}
				// The last filter list carrying a category id gives CategoryListId, and the last
				// subject-wise list whose category matches the selected one gives SubjectListId.
				String CategoryListId = "", SubjectListId = "";
				for (Parse_All_PracticeTest_Data.FilterList oFilterList : oParsing.cFilterList) {
					if (oFilterList.FilterItemCategoryId != null) {
						CategoryListId = oFilterList.FilterItemCategoryId;
					}
					if (oFilterList.FilterItemSubjectwiseId != null && category.Category_Id.equals(oFilterList.FilterList_CategoryId)) {
						SubjectListId = oFilterList.FilterItemSubjectwiseId;
					}
				}
				// subjects and counts are read by the same index i to pair each subject id with
				// its question count, while topics are keyed by subject id.
				List<String> subjects = adapter.getCheckedItemPositions();
				List<String> counts = adapter.getUserCountItemPositions();
				HashMap<String, ArrayList> topics = adapter.getCheckedChildItemPositions();
				// The request holds two FilterItems: one for the category with a single Value, and
				// one for subjects with one Value per chosen subject.
				StringBuilder body = new StringBuilder("<FilterListRequest xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'><FilterList><FilterItems>");
				body.append("<FilterItem><Id>").append(CategoryListId).append("</Id><FilterValues><Value><Id>")
						.append(category.Category_Id).append("</Id></Value></FilterValues></FilterItem>");
				body.append("<FilterItem><Id>").append(SubjectListId).append("</Id><FilterValues>");
				for (int i = 0; i < subjects.size(); i++) {
					body.append("<Value><Id>").append(subjects.get(i)).append("</Id><QuestionCount>").append(counts.get(i))
							.append("</QuestionCount><Level2Values>");
					// A subject with no chosen topics still gets an empty Level2Values wrapper.
					if (topics.get(subjects.get(i)) != null) {
						for (Object topic : topics.get(subjects.get(i))) {
							// Topics are nested one level deeper. For example, subject 7 with
							// count 5 and topics a and b gives
							// <Value><Id>7</Id><QuestionCount>5</QuestionCount><Level2Values><Level2Values><Id>a</Id></Level2Values><Level2Values><Id>b</Id></Level2Values></Level2Values></Value>.
							body.append("<Level2Values><Id>").append(topic).append("</Id></Level2Values>");
						}
					}
					body.append("</Level2Values></Value>");
				}
				body.append("</FilterValues></FilterItem></FilterItems></FilterList></FilterListRequest>");

				String url = FlipickConfig.ServiceUrl + "/" + getString(R.string.college) + "/" + getString(R.string.get_test_details)
						+ "/" + UserId + "?CourseId=" + FlipickStaticData.oStaticCourse.getCourse_id() + "&ExamId=" + ItemId
						+ "&TestSize=" + params[0] + "&TestDuration=0";
				Document oDocument = CheckReply(new FlipickHTTPService().GetDashboardData(body.toString(), url));
				// Both the id and the zip location come from the first matching element of the
				// reply.
				String testMasterId = oDocument.getElementsByTagName("TestMasterId").item(0).getFirstChild().getNodeValue();
				String zip_file_path = oDocument.getElementsByTagName("ZipURL").item(0).getFirstChild().getNodeValue();

				// The finally block closes the database whether the download succeeds or throws.
				SQLiteDatabase db = new DatabaseInterface(PracticeTest_Activity.this).getWritableDatabase();
				try {
					new Assignment().DownloadAssignments(db, testMasterId, zip_file_path,
							FlipickStaticData.oStaticCourse.getCourse_id(), PracticeTest_Activity.this);
				} finally {
					db.close();
				}
				// On success the test id is returned. The failure paths return "" and set
				// ThreadMessage, which onPostExecute checks first.
				return testMasterId;
			} catch (Throwable e) {
				FlipickStaticData.ThreadMessage = "" + e.getMessage();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String testMasterId) {
			FlipickStaticData.progressMessage = "";
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickError.DisplayErrorAsToast(PracticeTest_Activity.this, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
				return;
			}
			Assignment oAssignment = new Assignment();
			oAssignment.setTestMasterId(testMasterId);
			// Loads the downloaded test from the database by its id before it becomes the shared
			// assignment.
			oAssignment.getSingleAssignmentFromDB(PracticeTest_Activity.this, testMasterId);
			FlipickStaticData.oAssignment = oAssignment;
			// This must follow the assignment above, because getTotalNumberOFQuestion reads
			// FlipickStaticData.oAssignment.
			getTotalNumberOFQuestion();
			// The viewer starts at the first section, passage and question.
			FlipickStaticData.CurrPassageIndex = 0;
			FlipickStaticData.CurrSectionIndex = 0;
			FlipickStaticData.CurrQuestionIndex = 0;

			Intent oIntent = new Intent(PracticeTest_Activity.this, MainMCQView.class);
			Bundle bundle = new Bundle();
			bundle.putString("ACTION", "DISPLAYMCQ");
			// PAGENO and BACK are passed through from this screen's own intent; PAGENO becomes -1
			// when it is absent.
			bundle.putInt("PAGENO", getIntent().getIntExtra("PAGENO", -1));
			bundle.putString("Activity", "MCQInfo");
			bundle.putString("JobId", FlipickStaticData.JobId);
			bundle.putString("PageLink", "MCQ_Question.xhtml");
			bundle.putString("BACK", getIntent().getStringExtra("BACK"));
			oIntent.putExtras(bundle);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			finish();
		}
	}

	/**
	 * Counts the questions of the current assignment and adds up its marks, as the other practice
	 * test screens do before opening MainMCQView.
	 */
	private void getTotalNumberOFQuestion() {
		// For example, a section with right-answer marks "2" and passages of 3 and 4 questions
		// gives a count of 7 and marks of 14.
		int count = 0;
		float total_marks = 0;
		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array.get(i).passage_array.size(); j++) {
				float f = FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size();
				count += (int) f;
				// Each passage's marks are its question count times its section's right-answer
				// marks, parsed as a float.
				total_marks += (Float.parseFloat(FlipickStaticData.oAssignment.section_array.get(i).getRightAnserMarks())) * f;
			}
		}
		FlipickStaticData.totalNo_of_Question = count;
		// The marks are truncated when stored, so 7.5 becomes 7.
		FlipickStaticData.total_marks = (int) total_marks;
	}
}
