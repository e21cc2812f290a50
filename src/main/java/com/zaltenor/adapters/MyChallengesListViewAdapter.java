/*
 * Supplies a ListView with a fixed menu of three rows and handles what each row does when clicked.
 * "Create New Challenge" and "My Challenges" open another activity. "Quick Challenge" reads stored
 * ids from FlipickConfig. If the test is not yet attempted, GetQuickTestDetails downloads the
 * package if needed, loads the assignment into FlipickStaticData and opens MainMCQView. Otherwise
 * GetQucikChallengeQuestionsForReview loads the submitted attempt and opens
 * ResultDashboardActivity. The click handler and the background tasks share adapter fields
 * (testMasterId, oUser, assignment, questions) and static FlipickStaticData fields, and a task
 * reports success to its onPostExecute by leaving FlipickStaticData.ThreadMessage empty.
 */
package com.zaltenor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltenor.activity.Create_New_Challenge_Activity;
import com.zaltenor.activity.FlipickProgressBar;
import com.zaltenor.activity.MainMCQView;
import com.zaltenor.activity.MyChallengesActivity;
import com.zaltenor.activity.R;
import com.zaltenor.activity.ResultDashboardActivity;
import com.zaltenor.config.Assignment;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.Question;
import com.zaltenor.config.QuestionAttempted;
import com.zaltenor.config.QuickChallengeListResponse;
import com.zaltenor.config.TestHistory;
import com.zaltenor.config.User;
import com.zaltenor.config.XMLParser;
import com.zaltenor.custom_view.FlipickTextView;
import com.zaltenor.database.DatabaseInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MyChallengesListViewAdapter extends BaseAdapter {
	/**
	 * Used both as a Context and, in the click handler and every task, cast to Activity, so the
	 * adapter must be built with an Activity.
	 */
	Context context;
	/**
	 * These labels are also the keys the click handler compares with equals, so changing a label's
	 * text without changing the matching branch leaves that row with no action.
	 */
	public static String[] NameList = { "Create New Challenge","Quick Challenge","My Challenges"};
	/**
	 * Index-aligned with NameList: Images[i] is drawn next to NameList[i].
	 */
	public static int[] Images = { R.drawable.create_new_challenge,
			R.drawable.quick_challenge, R.drawable.mychallenges };
	/**
	 * Shared and rewritten in several places: the click handler, each task's doInBackground (from
	 * params[0]) and the review task after parsing, so its value depends on which of these ran
	 * last.
	 */
	String testMasterId = "";
	/**
	 * Holds the raw JSON body returned by getQuestionForReviewTest; GetRevieQuestionDoc parses it,
	 * so it must be set first.
	 */
	String QuickChallengeAssesmentXml = "";
	String QuickChallengeCourseID = "";
	/**
	 * Filled in the quick-challenge click branch; the request builders read oUser.UserId and need
	 * that branch to have run first.
	 */
	User oUser;
	String UserPaperSetId = "";
	String ElapsedTime = "";
	/**
	 * Stays null until GetQuickChallengeLeaderBoardList fills it, and GetEllapsedTimeofUser
	 * iterates it, so that method needs the leaderboard task to have finished.
	 */
	public ArrayList<QuickChallengeListResponse.QuickChallenge> leaderboardlists = null;
	/**
	 * Reused across review runs; the review task reloads it from the database each time.
	 */
	Assignment assignment = new Assignment();
	public List<Question> questions = new ArrayList<Question>();
	private LayoutInflater inflater = null;
	String[] result;
	int[] imageId;
	/**
	 * Keeps its value between review runs; GetQuickTestDetails declares its own local with the
	 * same name instead.
	 */
	String zip_file_path = "";

	public MyChallengesListViewAdapter(Context qa) {
		context = qa;
		inflater = (LayoutInflater) qa
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both arrays alias the static ones rather than copying them.
		result = NameList;
		imageId = Images;
	}

	@Override
	public int getCount() {
		// Always 3, the length of NameList.
		return result.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not a row object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the two views of one row; a new instance is made on every getView call.
	 */
	public class Holder {
		FlipickTextView tv;
		ImageView img;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on each call and convertView is not reused, so each call returns a
		// fresh view with its own listener.
		final Holder holder = new Holder();
		View rowView = inflater.inflate(R.layout.mychallenges_list_adapter,
				null);

		holder.tv = (FlipickTextView) rowView
				.findViewById(R.id.txt_challenges_title);
		holder.img = (ImageView) rowView.findViewById(R.id.img_thumb);

		holder.tv.setText(result[position]);
		holder.img.setImageResource(imageId[position]);

		// The listener captures position (declared final) and picks its branch by the label at
		// that index.
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (result[position].equals("Create New Challenge")) {
					
					// Checked before starting the activity, so with no connection only the error
					// message is shown.
					if (!ConnectionDetector.IsInternetAvailable(context)) {
						ConnectionDetector.DisplayStringInternetErrorMessage(context);
					} else {

						Intent oIntent = new Intent(context,
								Create_New_Challenge_Activity.class);
						Bundle bundle = new Bundle();
						bundle.putString("Activity", "My Courses");
						oIntent.putExtras(bundle);
						// The current activity is finished right after starting the next one, so
						// going back does not return to this list; the slide transition is applied
						// after finish.
						context.startActivity(oIntent);
						((Activity) context).finish();
						((Activity) context).overridePendingTransition(
								R.anim.enter_from_right,
								R.anim.exit_from_left);
					}
					
				}else if (result[position].equals("My Challenges")) {
					if (!ConnectionDetector.IsInternetAvailable(context)) {
						ConnectionDetector.DisplayStringInternetErrorMessage(context);
					} else {
						Intent oIntent = new Intent(context,
								MyChallengesActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("Activity", "My Courses");
						oIntent.putExtras(bundle);
						context.startActivity(oIntent);
						((Activity) context).finish();
						((Activity) context).overridePendingTransition(
								R.anim.enter_from_right,
								R.anim.exit_from_left);
					}
					
				}else if (result[position].equals("Quick Challenge")) {

					if(!ConnectionDetector.IsInternetAvailable(context))
					{
						
						ConnectionDetector.DisplayStringInternetErrorMessage(context);	
					}else
					{

					// Each value comes from stored config; UserPaperSetId, QuickChallengeCourseID
					// and oUser are read later by the review request, so they must be loaded here
					// before any task starts.
					testMasterId = FlipickConfig.getTestMasterId(context);
					String IsQuickTestAttempted = FlipickConfig
							.getIsTestAttempted(context);
					QuickChallengeCourseID = FlipickConfig
							.getQuickChallengeCourseId(context);
					oUser = new User(context);
					oUser.GetUserInfo();
					UserPaperSetId = FlipickConfig
							.getChallengePapersetId(context);

					// Not yet attempted: start the test; otherwise open it for review
					if (IsQuickTestAttempted.equals("N")) {
						// With an empty test master id, nothing happens and no message is shown.
						if (!testMasterId.equals("")) {
							if(!ConnectionDetector.IsInternetAvailable(context))
							{
								
								ConnectionDetector.DisplayStringInternetErrorMessage(context);	
							}else
							{
							GetQuickTestDetails oGetScheduleTest = new GetQuickTestDetails();
							// executeOnExecutor with THREAD_POOL_EXECUTOR runs the task in
							// parallel instead of queuing it behind other AsyncTasks on the
							// default serial executor.
							oGetScheduleTest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,testMasterId);
							}
						}

					} else {
						// Any value of IsQuickTestAttempted other than "N" leads here, and unlike
						// the start branch this one does not check for an empty testMasterId.
						GetQucikChallengeQuestionsForReview oGetQucikChallengeQuestionsForReview = new GetQucikChallengeQuestionsForReview();
						oGetQucikChallengeQuestionsForReview.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,testMasterId);

					}

				}
				}

			}
		});

		return rowView;
	}

	

	/**
	 * Loads a submitted quick challenge for review. If the package was never downloaded, it
	 * fetches the zip path, downloads it, updates the database, fetches the review JSON, parses
	 * the questions and saves a review draft. Otherwise it sets the content paths and rebuilds the
	 * attempt in GetReviewAssignment. On success it opens the result dashboard.
	 */
	class GetQucikChallengeQuestionsForReview extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Loading please wait ...";
			FlipickProgressBar.StartProgressBar((Activity) context);

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Returning "" here does not stop onPostExecute from running; it reads the failure
				// from ThreadMessage, not from the returned value.
				if(!ConnectionDetector.IsInternetAvailable(context))
				{
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					return "";
				}
				
				try {
					testMasterId = params[0];

					assignment.getSingleAssignmentFromDB(context, testMasterId);
					// The downloaded flag is stored as text and compared with "false" ignoring
					// case; any other text takes the offline branch.
					if (assignment.getHas_assessment_downloaded().equalsIgnoreCase("false")) {
					
						Document oNDocument = getGetRandQuestions(context, testMasterId);
						NodeList NDList1 = oNDocument
								.getElementsByTagName("string");
						// The zip path is the text of the first <string> element; if that element
						// has no children, zip_file_path keeps whatever it held before.
						if (NDList1.item(0).getChildNodes().getLength() > 0) {
							zip_file_path = NDList1.item(0).getFirstChild()
									.getNodeValue().toString();
						}

						DatabaseInterface databaseInterface = new DatabaseInterface(
								context);
						SQLiteDatabase db = databaseInterface
								.getWritableDatabase();
						// The finally block closes the database even when the download or parsing
						// throws; the exception still reaches the catch below.
						try {

						assignment.DownloadChallengeDataTests(db,
								testMasterId, zip_file_path, context);
						assignment.UpdateTestEntryintoDB(db, context, testMasterId);

						// Reloaded by FlipickStaticData.JobId, not by testMasterId, and published
						// as the shared assignment that getTotalNumberOFQuestion reads at the end.
						assignment.getSingleReviewAssignmentFromDB(context,
								FlipickStaticData.JobId);
						FlipickStaticData.oAssignment = assignment;
						
	
						// The request needs QuickChallengeCourseID, oUser.UserId and
						// UserPaperSetId, all set in the click handler.
						QuickChallengeAssesmentXml = getQuestionForReviewTest(
								context, testMasterId);

						Document oDocumentReviewQuestion = GetRevieQuestionDoc();

						Question oQuestion = new Question();
						questions = oQuestion.parseQuestionList(context,
								oDocumentReviewQuestion);

						// From here the shared testMasterId is the assignment's own id rather than
						// the one passed in.
						testMasterId = assignment.getTestMasterId();

						} finally {
						db.close();
						}

						TestHistory oTestHistory = new TestHistory();
						oTestHistory.saveQuickChallengeTestForReviewDraft(
								context, ElapsedTime, questions);

					
						// Reloads into the same object that FlipickStaticData.oAssignment points
						// to, so the totals below see the refreshed data.
						assignment.getSingleReviewAssignmentFromDB(context,
								FlipickStaticData.JobId);
						
						getTotalNumberOFQuestion();

					} else {
						// Content lives under ContentRootPath/Challenges/<id>/; for id "42" the
						// folder is ContentRootPath + "/Challenges/42/" and the answer file is
						// that folder plus the MCQ file name.
						FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath + "/"
								+ "Challenges" + "/" + testMasterId + "/";
						FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath + "/"
								+ "Challenges" + "/" + testMasterId + "/"
								+ assignment.getMCQFileName();
						
						GetReviewAssignment();
					}

				} catch (Throwable e) {
					// Any Throwable, not only exceptions, is turned into a message; a null message
					// becomes "Error Ocurred" so onPostExecute still sees a non-empty string.
					if (e.getMessage() == null)
						FlipickStaticData.ThreadMessage = "Error Ocurred";
					else
						FlipickStaticData.ThreadMessage = e.getMessage();

				}
			} catch (Exception e) {
				if (e.getMessage() == null)
					FlipickStaticData.ThreadMessage = "Error Ocurred";
				else
					FlipickStaticData.ThreadMessage = e.getMessage();
			}
			// The return value is not used; success or failure is carried only by ThreadMessage.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// A non-empty ThreadMessage means failure; it is cleared after the toast so the next
			// task starts with an empty message.
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";

			} else {
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";

				Intent oIntent = new Intent(context,
						ResultDashboardActivity.class);
				// CLEAR_TOP together with NEW_TASK starts the dashboard as the top of its task,
				// and this activity is then finished.
				oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putString("Status", "Submited");
				bundle.putString("Activity", "QuickChallenge");
				oIntent.putExtras(bundle);
				context.startActivity(oIntent);
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(
						R.anim.enter_from_right, R.anim.exit_from_left);

			}
		}

	}

	/**
	 * Fetches the leaderboard for the current testMasterId into leaderboardlists and, on success,
	 * starts the review task for the same id.
	 */
	class GetQuickChallengeLeaderBoardList extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Loading please wait ...";
			FlipickProgressBar.StartProgressBar((Activity) context);

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				if(!ConnectionDetector.IsInternetAvailable(context))
				{
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					return "";
				}
				
				try {
					
					QuickChallengeListResponse oQuickChallengeListResponse = new QuickChallengeListResponse();
					
					// Throws when the response status is not "Success"; the catch turns that into
					// ThreadMessage.
					Document oDocumentList = GetLeaderboardList(context);
					oQuickChallengeListResponse
							.ParseLeaderboardListResponse(oDocumentList);

					leaderboardlists = oQuickChallengeListResponse.list_leaderboard;
					
				} catch (Throwable e) {
					if (e.getMessage() == null)
						FlipickStaticData.ThreadMessage = "Error Ocurred";
					else
						FlipickStaticData.ThreadMessage = e.getMessage();

				}
			} catch (Exception e) {
				if (e.getMessage() == null)
					FlipickStaticData.ThreadMessage = "Error Ocurred";
				else
					FlipickStaticData.ThreadMessage = e.getMessage();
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
				GetQucikChallengeQuestionsForReview oGetQucikChallengeQuestionsForReview = new GetQucikChallengeQuestionsForReview();
				// Uses plain execute, so this review task goes on the default serial executor
				// rather than the thread pool used by the click handler.
				oGetQucikChallengeQuestionsForReview.execute(testMasterId);
			}
		}

	}

	/**
	 * Rebuilds a submitted attempt from local storage. It loads the assignment, finds the latest
	 * submitted history row, updates its time, copies each attempted answer onto the matching
	 * question and publishes the result to FlipickStaticData.
	 */
	public void GetReviewAssignment() {
		
		Assignment oAssignment = new Assignment();
		oAssignment.setTestMasterId(testMasterId);

		// The static flag is true only for this one load and is reset right after, so only this
		// call to getSingleAssignmentFromDB sees it set.
		FlipickStaticData.is_TestHistory = true;
		
		oAssignment.getSingleAssignmentFromDB(context, testMasterId);

		FlipickStaticData.is_TestHistory = false;
		
		// Can be "" when no submitted history row exists; it is still passed on and stored in
		// Assignment.testHistoryID.
		String TestHisstoryID = getReviewHistoryIDByTestMasterID(context,
				testMasterId);
		
		TestHistory oTestHistory = new TestHistory();
		oTestHistory.updateQuichChallengeTime(context,TestHisstoryID, testMasterId,oAssignment.getStartDate());
		
		List<QuestionAttempted> attempteds = new ArrayList<QuestionAttempted>();
		QuestionAttempted oQuestionAttempted = new QuestionAttempted();
		attempteds = oQuestionAttempted.getReviewAttemptedQuestiosForChallenge(
				context, TestHisstoryID, testMasterId);

		// For every question in every section and passage, the attempted list is scanned for an id
		// match ignoring case; the break takes the first match, so with entries "q7" then "Q7"
		// question "Q7" gets the first entry's action and answer.
		for (int count = 0; count < oAssignment.section_array.size(); count++) {
			for (int count_passage = 0; count_passage < oAssignment.section_array
					.get(count).passage_array.size(); count_passage++) {

				for (int count_question = 0; count_question < oAssignment.section_array
						.get(count).passage_array.get(count_passage).questions
						.size(); count_question++) {

					for (int count_attempted = 0; count_attempted < attempteds
							.size(); count_attempted++) {

						if (oAssignment.section_array.get(count).passage_array
								.get(count_passage).questions
								.get(count_question)
								.getQuestionID()
								.equalsIgnoreCase(
										attempteds.get(count_attempted)
												.getQuestion_id())) {
							
							oAssignment.section_array
									.get(count).passage_array
									.get(count_passage).questions
									.get(count_question).setAction(
											attempteds
													.get(count_attempted)
													.getAction());
							
							oAssignment.section_array
									.get(count).passage_array
									.get(count_passage).questions
									.get(count_question).setAttemptedAnswer(
											attempteds
													.get(count_attempted)
													.getAttemped_answer());

							break;

						}
					}
				}

			}
		}

		FlipickStaticData.oAssignment = oAssignment;

		// Duration is set only for a non-empty value and has no space: "20" gives "20min".
		if (oAssignment.getRequiredTimeInMinutes() != null
				&& !oAssignment.getRequiredTimeInMinutes().equals("")) {
			FlipickStaticData.oAssignment
					.setDuration(oAssignment.getRequiredTimeInMinutes() + "min");
		}

		// Stored statically so other screens can read which history row is being reviewed.
		Assignment.testHistoryID = TestHisstoryID;
		

		getTotalNumberOFQuestion();
		
	}

	/**
	 * Returns the history id of the last row the cursor yields for this test with the localized
	 * "submited" status, or "" when there is none; the query has no ORDER BY, so "last" is
	 * whatever order SQLite returns.
	 */
	public String getReviewHistoryIDByTestMasterID(Context context,
			String TestMasterID) {

		String history_id = "";
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TestHistory.TABLE_NAME
				+ " WHERE " + Assignment.KEY_TEST_MASTER_ID + " = ?"
				+ " AND " + TestHistory.KEY_STATUS + " = ?";

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(TestMasterID),
				context.getResources().getString(R.string.submited) });
		if (cursor.moveToLast()) {
			history_id = cursor.getString(cursor
					.getColumnIndex(TestHistory.KEY_HISTORY_ID));
		}
		cursor.close();
		db.close();

		return history_id;
	}
	
	/**
	 * Builds the leaderboard URL from three string resources, testMasterId and oUser.UserId, then
	 * parses the XML reply. It returns the document only when Error/Status is "Success", and
	 * otherwise throws with the Error/Message text.
	 */
	public Document GetLeaderboardList(Context context) throws Throwable {

		Document oDocCourseList = null;
		
		FlipickHTTPService httpService = null;
		String ResponseXml = "";
		
			String RequestXML = FlipickConfig.ServiceUrl + "/"
					+ context.getResources().getString(R.string.get_quickchallenge_leaderboard_list_1)
					+ context.getResources().getString(R.string.get_quickchallenge_leaderboard_list_2)
					+ testMasterId
					+ context.getResources().getString(R.string.get_quickchallenge_leaderboard_list_3)
					+ oUser.UserId;

			httpService = new FlipickHTTPService();
			ResponseXml = httpService.getDashboardList(RequestXML);

			XMLParser parser = new XMLParser();
			oDocCourseList = parser.getDomElement(ResponseXml);
			Element EL_Error = (Element) oDocCourseList.getElementsByTagName(
					"Error").item(0);
			// The empty success branch just falls through to the return.
			if (EL_Error.getElementsByTagName("Status").item(0).getFirstChild()
					.getNodeValue().equals("Success")) {
			} else {
				String ErrMsg = EL_Error.getElementsByTagName("Message")
						.item(0).getFirstChild().getNodeValue();

				throw new Exception(ErrMsg);
			}

		return oDocCourseList;
	}

	/**
	 * Linear search of leaderboardlists for the current user, ignoring case; when no entry
	 * matches, the previous ElapsedTime is returned unchanged.
	 */
	public String GetEllapsedTimeofUser(Context context) throws Throwable {
		
		for (int i = 0; i < leaderboardlists.size(); i++) {
			String userID = leaderboardlists.get(i).StudentId;
			if(oUser.UserId.equalsIgnoreCase(userID))
			{
				ElapsedTime = leaderboardlists.get(i).ElapsedTime;
				break;
			}
		}
		
		
				
		return ElapsedTime;
	}

	/**
	 * Builds the review URL from three string resources with the course id, user id and paper set
	 * id between them, and returns the raw response body that GetRevieQuestionDoc later parses as
	 * JSON.
	 */
	public String getQuestionForReviewTest(Context context, String TestMasterID)
			throws Throwable {

		String RequestXML = FlipickConfig.ServiceUrl
				+ "/"
				+ context
						.getResources()
						.getString(
								R.string.get_review_question_quick_challenge_1)
				+ QuickChallengeCourseID
				+ context
						.getResources()
						.getString(
								R.string.get_review_question_quick_challenge_2)
				+ oUser.UserId
				+ context
						.getResources()
						.getString(
								R.string.get_review_question_quick_challenge_3)
				+ UserPaperSetId;

		FlipickHTTPService httpService = new FlipickHTTPService();
		return httpService.GetReviewQuestionFromServer(RequestXML);
	}

	/**
	 * Expects JSON whose Error.Status is "0" and whose AssessmentXml holds the question XML. It
	 * saves that document to ContentRootPath/Review_test.xml, replacing any earlier file, and
	 * returns it; any other status throws with Error.Message.
	 */
	public Document GetRevieQuestionDoc() throws Throwable {

		try {
			Document Mcq_doc = null;
			JSONObject jsonRootObject = null;
			jsonRootObject = new JSONObject(QuickChallengeAssesmentXml);
			JSONObject jsonObjectError = jsonRootObject
					.getJSONObject("Error");
			if (jsonObjectError.get("Status")
					.toString().equals("0")) {
				String StringXMl = jsonRootObject.getString(
						"AssessmentXml").toString();

				String AssignmentXml = StringXMl;
				Mcq_doc = FlipickIO
						.GetXMLDocumentFromString(AssignmentXml);
				FlipickIO.SaveXMLFileFromDocument(
						FlipickConfig.ContentRootPath
								+ "/Review_test.xml",
						Mcq_doc);
			} else {
				String ErrMsg = jsonObjectError
						.get("Message").toString();
				throw new Exception(ErrMsg);
			}
			return Mcq_doc;
		} catch (Throwable e) {
			// The catch rethrows the same Throwable, so callers see the original error.
			throw e;
		}

	}
	/**
	 * True when any TestHistory row exists for the id, whatever its status; the cursor and
	 * database are closed on both paths.
	 */
	@SuppressWarnings("deprecation")
	public static boolean CheckIsDataAlreadyInDBorNot(String TestMasterID,
			Context context) {
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();

		boolean check;
		String Query = "Select * from " + TestHistory.TABLE_NAME + " where "
				+ Assignment.KEY_TEST_MASTER_ID + " = ?";
		Cursor cursor = db.rawQuery(Query, new String[] { String.valueOf(TestMasterID) });
		if (cursor.getCount() <= 0) {
			cursor.close();
			check = false;
		} else {
			cursor.close();
			check = true;
		}
		db.close();

		return check;
	}

	/**
	 * Prepares a quick challenge for a first attempt. In the background it downloads the package
	 * when the database says it is missing, or else just sets the content paths. On success,
	 * onPostExecute loads the assignment into FlipickStaticData and opens the question screen.
	 */
	class GetQuickTestDetails extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Downloading ...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				
				if(!ConnectionDetector.IsInternetAvailable(context))
				{
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					return "";
				}
				
				try {
					testMasterId = params[0];
					
					// This local starts as "" on every run, so when the <string> element is empty
					// the download is called with an empty path.
					String zip_file_path = "";
					Assignment otempAssignment = new Assignment();
					otempAssignment
							.getSingleAssignmentFromDB(context, testMasterId);

					DatabaseInterface databaseInterface = new DatabaseInterface(
							context);
					SQLiteDatabase db = databaseInterface.getWritableDatabase();
					// The finally block closes the database on both the download and the offline
					// branch, even when an exception is thrown.
					try {
					if (otempAssignment.getHas_assessment_downloaded()
							.equalsIgnoreCase("false")) {
						NodeList NDList1;
						
						Document oNDocument = getGetRandQuestions(context, testMasterId);
						NDList1 = oNDocument
								.getElementsByTagName("string");
						if (NDList1.item(0).getChildNodes().getLength() > 0) {
							zip_file_path = NDList1.item(0).getFirstChild()
									.getNodeValue().toString();
						}
						otempAssignment.DownloadChallengeDataTests(db,
								testMasterId, zip_file_path, context);
						otempAssignment.UpdateTestEntryintoDB(db, context, testMasterId);
					} else {
						
						
						FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath + "/"
								+ "Challenges" + "/" + testMasterId + "/";
						FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath + "/"
								+ "Challenges" + "/" + testMasterId + "/"
								+ otempAssignment.getMCQFileName();
					}
					} finally {
						db.close();
					}

				} catch (Throwable e) {
					FlipickStaticData.ThreadMessage = e.getMessage() == null ? "Error Ocurred" : e.getMessage();

				}
			} catch (Exception e) {
				FlipickStaticData.ThreadMessage = e.getMessage() == null ? "Error Ocurred" : e.getMessage();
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
				
				Assignment oAssignment = new Assignment();
				oAssignment.getTestMasterId();
				oAssignment.setTestMasterId(testMasterId);

				
				// Reloaded on the UI thread after the background step, so it reflects the entry
				// written by UpdateTestEntryintoDB.
				oAssignment.getSingleAssignmentFromDB(context, testMasterId);

				FlipickStaticData.oAssignment = oAssignment;

				// This path adds a space to the suffix: "15" gives "15 min".
				FlipickStaticData.oAssignment.setDuration(oAssignment.getRequiredTimeInMinutes()
						+ " min");
				
				
				getTotalNumberOFQuestion();
				
				// Resetting the three indexes makes the question screen open on the first question
				// of the first passage in the first section.
				FlipickStaticData.CurrPassageIndex = 0;
				FlipickStaticData.CurrSectionIndex = 0;
				FlipickStaticData.CurrQuestionIndex = 0;
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
				
				Intent oIntent = new Intent(context, MainMCQView.class);
				Bundle bundle = new Bundle();
				bundle.putString("ACTION", "DISPLAYMCQ");
				bundle.putString("Activity", "QuickChallenge");
				bundle.putString("JobId", FlipickStaticData.JobId);
				// The extras tell MainMCQView which action, source, job and page to open, with
				// JobId read from the shared static data.
				bundle.putString("PageLink", "MCQ_Question.xhtml");
				oIntent.putExtras(bundle);
				context.startActivity(oIntent);
				((Activity) context).overridePendingTransition(
						R.anim.enter_from_right, R.anim.exit_from_left);
				((Activity) context).finish();

			}
		}

	}
	
	/**
	 * Counts every question in FlipickStaticData.oAssignment and sums marks passage by passage as
	 * that section's right-answer mark times the passage's question count. It stores both results
	 * in FlipickStaticData and returns the count.
	 */
	private int getTotalNumberOFQuestion() {
		int count = 0;
		float total_marks = 0;
		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array.get(i).passage_array
					.size(); j++) {

				for (int k = 0; k < FlipickStaticData.oAssignment.section_array
						.get(i).passage_array.get(j).questions.size(); k++) {
					count++;
				}

				float f = FlipickStaticData.oAssignment.section_array.get(i).passage_array
						.get(j).questions.size();

				// The running sum is kept as a float. With mark "1.5" and two passages of 3
				// questions each: 0+4.5 gives 4.5, then 4.5+4.5 gives 9. A mark
				// string that is not numeric makes parseFloat throw.
				total_marks += (Float
						.parseFloat(FlipickStaticData.oAssignment.section_array
								.get(i).getRightAnserMarks()) * f);

			}

		}

		// The cast truncates: marks "0.5" on passages of 3 and 2 questions sum to 2.5, which is
		// stored as 2, while the count is 5.
		FlipickStaticData.total_marks = (int) total_marks;
		FlipickStaticData.totalNo_of_Question = count;

		return count;
	}
	/**
	 * Requests ServiceUrl/<questions>/<randomquestion>/<id>?isEncrypted=false and returns the
	 * parsed XML without checking any status; both callers read the zip path from its first
	 * <string> element.
	 */
	public Document getGetRandQuestions(final Context context,String TestmasterId)
			throws Throwable {

		Document oDocCourseList = null;
		FlipickHTTPService httpService = null;
		String ResponseXml = "";
		String RequestXML = FlipickConfig.ServiceUrl + "/"
				+ context.getResources().getString(R.string.questions) + "/"
				+ context.getResources().getString(R.string.randomquestion)
				+ "/" + TestmasterId + "?isEncrypted=false";

		httpService = new FlipickHTTPService();
		ResponseXml = httpService.getDashboardList(RequestXML);

		XMLParser parser = new XMLParser();
		oDocCourseList = parser.getDomElement(ResponseXml);
		return oDocCourseList;
	}

}
