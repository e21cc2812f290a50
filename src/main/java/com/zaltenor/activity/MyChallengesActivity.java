/*
 * Shows the user's own challenges and the challenges they accepted in one grid with two tabs, and
 * lets them delete the challenges they selected. onCreate loads the user, wires the views in
 * SetupUI, then starts GetGetMyChallengesDataAsync. That task fetches and parses both lists on a
 * worker thread into the two list fields, and its onPostExecute binds the created list. Background
 * work passes errors to the UI thread through the static FlipickStaticData.ThreadMessage, which
 * each onPostExecute shows as a toast and then clears. Deleting goes through a selection check and
 * a confirmation dialog, then queues one RemoveChallenges task per selected item, followed by a
 * reload.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltenor.adapters.MyChallengesAdapter;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.MyChallengeListResponse;
import com.zaltenor.config.User;
import com.zaltenor.config.XMLParser;
import com.zaltenor.custom_view.FlipickTextView;

import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MyChallengesActivity extends Activity implements View.OnClickListener {

	// TextView
	FlipickTextView txt_back_screen_title;
	/**
	 * Tab labels; clicking one of them switches the grid between the created and the accepted
	 * lists through onClick.
	 */
	FlipickTextView txt_my_challenges;
	FlipickTextView txt_my_accepted_challenges;
	/**
	 * Shown in place of the grid when the active list is null or empty, with a note that matches
	 * the active tab.
	 */
	FlipickTextView txt_no_data_found;

	Context context;
	User oUser;
	/**
	 * Replaced by a new adapter each time a list is bound, so no adapter state carries over
	 * between tab switches.
	 */
	MyChallengesAdapter cMyChallengesAdapter;
	LinearLayout   btn_holder;

	// Buttons
	Button btn_create_new_challenge, btn_delete_challenge;

	/**
	 * Underline views for the two tabs; one is VISIBLE and the other INVISIBLE, which marks the
	 * active tab.
	 */
	View view_my_challenges, view_accepted_challenges;

	// GridView
	GridView my_challenges_grid_view;

	// ArrayLists
	public ArrayList<MyChallengeListResponse.MyChallenge> mychallengeslist = null;
	/**
	 * Challenges the user accepted, filled by the load task on its worker thread; stays null until
	 * a load succeeds, and BindMyAcceptedChallenges treats null like an empty list.
	 */
	public ArrayList<MyChallengeListResponse.MyChallenge> ParseMyAcceptedChallengesListResponse = null;

	// RelativeLayout
	private RelativeLayout layout_btn_menu;
	private RelativeLayout layout_btn_back_landingpage;
	private LinearLayout layout_back_navigation;
	// FlipickTextView
	private FlipickTextView txt_screen_title;
	RelativeLayout tabs_holder;

	/**
	 * Name of the calling screen, taken from the "Activity" extra; empty when the intent has no
	 * extras, and null if extras exist without that key, so every use checks for null first.
	 */
	String FromActivity = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mychallenges_activity);

		// Phones are locked to portrait, while tablets keep the default orientation handling.
		if (!getResources().getBoolean(R.bool.isTablet)) {

			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		context = this;
		oUser = new User(context);
		oUser.GetUserInfo();
		SetupUI();
		// Runs on the thread pool, whereas the reload after a delete uses execute(), which queues
		// it on the serial executor behind the removal tasks.
		new GetGetMyChallengesDataAsync().executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	public void SetupUI() {

		context = this;
		Bundle oBundle = getIntent().getExtras();
		if (oBundle != null) {

			FromActivity = oBundle.getString("Activity");
			if (oBundle.getString("Activity") != null
					&& oBundle.getString("Activity") != "") {
				FromActivity = oBundle.getString("Activity");
			}

		}
		txt_back_screen_title = (FlipickTextView) findViewById(R.id.txt_back_screen_title);
		if(FromActivity!=null && FromActivity!="")
		{
			txt_back_screen_title.setVisibility(View.VISIBLE);
			txt_back_screen_title.setText("Challenges");
		}
		else
		{
			txt_back_screen_title.setVisibility(View.VISIBLE);
			txt_back_screen_title.setText("Challenges");
		}
		// Getting the Widget Id
		 btn_holder = (LinearLayout)findViewById(R.id.btn_holder);
		
		// Opens the create screen and tags it with "My Challenges" as its caller; finish() keeps
		// this screen off the back stack.
		btn_create_new_challenge = (Button) findViewById(R.id.btn_create_new_challenge);
		btn_delete_challenge = (Button) findViewById(R.id.btn_delete_challenge);

		my_challenges_grid_view = (GridView) findViewById(R.id.my_challenges_grid_view);

		txt_screen_title = (FlipickTextView) findViewById(R.id.txt_screen_title);
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		layout_btn_back_landingpage = (RelativeLayout) findViewById(R.id.layout_btn_back_landingpage);
		layout_btn_back_landingpage.setOnClickListener(this);
		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		layout_back_navigation.setVisibility(View.VISIBLE);

		txt_screen_title.setTypeface(null, Typeface.BOLD);

		txt_screen_title.setText("My Challenges");
		tabs_holder = (RelativeLayout) findViewById(R.id.tabs_holder);
		txt_my_challenges = (FlipickTextView) findViewById(R.id.txt_my_challenges);
		txt_my_accepted_challenges = (FlipickTextView) findViewById(R.id.txt_my_accepted_challenges);
		view_my_challenges = findViewById(R.id.view_my_challenges);
		view_accepted_challenges = findViewById(R.id.view_accepted_challenges);

		txt_no_data_found = (FlipickTextView) findViewById(R.id.txt_no_data_found);

		layout_btn_menu.setOnClickListener(this);
		layout_back_navigation.setOnClickListener(this);
		txt_my_challenges.setOnClickListener(this);
		txt_my_accepted_challenges.setOnClickListener(this);

		btn_create_new_challenge
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent oIntent = new Intent(context,
								Create_New_Challenge_Activity.class);
						Bundle bundle = new Bundle();
						bundle.putString("Activity", "My Challenges");
						oIntent.putExtras(bundle);
						startActivity(oIntent);
						finish();
						overridePendingTransition(R.anim.enter_from_right,
								R.anim.exit_from_left);

					}
				});

		btn_delete_challenge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Scans for any item flagged ischallengeSelected; the scan stops at the first hit.
				Boolean is_challenge_selected = false;
				// the list stays null when loading failed
				for (int i = 0; mychallengeslist != null && i < mychallengeslist.size(); i++) {
					if (mychallengeslist.get(i).ischallengeSelected) {
						is_challenge_selected = true;
						break;
					}
				}
				if (is_challenge_selected) {
					// Connectivity is checked before the dialog opens, so the user is not asked to
					// confirm a delete that cannot reach the server.
					if (!ConnectionDetector.IsInternetAvailable(context)) {
						FlipickError.DisplayErrorAsToast(context,
								ConnectionDetector.GetInternetErrorMessage());
					} else {
						challengeDeleteConfirmationBox();
					}

				} else {
					FlipickError
							.DisplayErrorAsLongToast(context,
									"Please select the challenge to delete.");

				}

			}

		});

	}

	private void challengeDeleteConfirmationBox() {
		AlertDialog.Builder dalertDialog = new AlertDialog.Builder(context);
		// Setting Dialog Title
		dalertDialog.setTitle("Confirmation");
		// Setting Dialog Message
		dalertDialog.setMessage("Are you sure you want to delete the challenge?");
		// On pressing YES button
		dalertDialog.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cleared before the removal tasks set their own progress text in
						// onPreExecute.
						FlipickStaticData.progressMessage = "";
						Boolean is_challenge_selected = false;

						// The list needs no null guard here, because this dialog opens only after
						// the delete button found a selected item in a non-null list.
						for (int i = 0; i < mychallengeslist.size(); i++) {

							if (mychallengeslist.get(i).ischallengeSelected) {
								String challenge_id = mychallengeslist.get(i).challengeId;
								is_challenge_selected = true;
								// Each selected challenge gets its own task, carrying its id in
								// params[0]. For example, two selected items queue two removals
								// and then one reload.
								RemoveChallenges oRemoveChallenges = new RemoveChallenges();
								oRemoveChallenges
										.execute(new String[] { challenge_id });
							}
						}
						// On the serial executor, after the removals queued above.
						if (is_challenge_selected) {
							new GetGetMyChallengesDataAsync().execute();
						}
					}
				});
		// on pressing NO button
		dalertDialog.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		// Showing Alert Message
		dalertDialog.show();

	}

	/**
	 * Builds the request URL as ServiceUrl + "/" + the remove_user_challenges string + ChallengeID
	 * + the student_id_extension string + UserId, with nothing between those parts, so any
	 * separators must come from the string resources. It blocks on the network, so only
	 * RemoveChallenges.doInBackground calls it.
	 */
	public Document PostRemoveChallengeData(Context context, String ChallengeID)
			throws Throwable {

		String RequestXML = FlipickConfig.ServiceUrl
				+ "/"
				+

				context.getResources().getString(
						R.string.remove_user_challenges)
				+ ChallengeID
				+ context.getResources().getString(R.string.student_id_extension)
				+ oUser.UserId;
		FlipickHTTPService httpService = new FlipickHTTPService();
		String ResponseXml = httpService.getDashboardList(RequestXML);

		// Parsing the XML Response
		XMLParser parser = new XMLParser();
		Document oDocCourseList = parser.getDomElement(ResponseXml);
		// Expects the response to contain an Error element with a Status child; if either is
		// missing, an exception is raised, and the calling task reports it as its error text.
		Element EL_Error = (Element) oDocCourseList.getElementsByTagName(
				"Error").item(0);

		String ServiceStatus = EL_Error.getElementsByTagName("Status").item(0)
				.getFirstChild().getNodeValue();

		// Any status other than exactly "Success" becomes an Exception whose message is the
		// server's Error/Message text, and the task shows that text as a toast.
		if (!ServiceStatus.equals("Success")) {

			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0)
					.getFirstChild().getNodeValue();
			throw new Exception(ErrMsg);
		}

		// The caller ignores the returned document; reaching this line without throwing is what
		// signals success.
		return oDocCourseList;

	}

	public Document GetMyChallengesData(Context context) throws Throwable {

		// URL pattern is ServiceUrl/college/get_challenge_list/UserId, and the single response
		// carries both the created and the accepted lists.
		String RequestXML = FlipickConfig.ServiceUrl + "/"
				+ context.getResources().getString(R.string.college) + "/"
				+ context.getResources().getString(R.string.get_challenge_list)
				+ "/" + oUser.UserId;

		FlipickHTTPService httpService = new FlipickHTTPService();

		String ResponseXml = httpService.getDashboardList(RequestXML);

		// Parsing the XML Response
		XMLParser parser = new XMLParser();
		Document oDocCourseList = parser.getDomElement(ResponseXml); // getting
																		// DOM
																		// element

		Element EL_Error = (Element) oDocCourseList.getElementsByTagName(
				"Error").item(0);
		// Uses the same Error/Status check as PostRemoveChallengeData, so a failed load throws
		// before either list field is touched.
		String ServiceStatus = EL_Error.getElementsByTagName("Status").item(0)
				.getFirstChild().getNodeValue();
		if (!ServiceStatus.equals("Success")) {

			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0)
					.getFirstChild().getNodeValue();
			throw new Exception(ErrMsg);
		}

		return oDocCourseList;

	}

	@Override
	public void onBackPressed() {
		// The null check must come before equals; both outcomes open Challenges_Activity and
		// finish this screen with a left-to-right slide.
		if(FromActivity!=null && FromActivity.equals("My Courses"))
		{
			if(FromActivity.equals("My Courses"))
			{
				Intent oIntent = new Intent(getApplicationContext(),
						Challenges_Activity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);
			}
		}
		else
		{
		Intent oIntent = new Intent(getApplicationContext(),
				Challenges_Activity.class);
		startActivity(oIntent);
		finish();
		overridePendingTransition(R.anim.enter_from_left,
				R.anim.exit_from_right);
		}
		
	}

	@Override
	public void onClick(View view) {
		// Dispatches by comparing the clicked view with the stored fields; the create and delete
		// buttons have their own listeners and never arrive here.
		if (view == layout_btn_menu) {

			((FlipickApplication) getApplicationContext())
					.setupPopupWindowOnSettingsMypgmee(view, context, "");

		} else if (view == layout_btn_back_landingpage) {
			// Goes straight to the landing page instead of back to Challenges_Activity.
			Intent oIntent = new Intent(this, LandingPage_Activity.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left,
					R.anim.exit_from_right);
			finish();

		}

		else if (view == layout_back_navigation) {
			if(FromActivity!=null && FromActivity.equals("My Courses"))
			{
				if(FromActivity.equals("My Courses"))
				{
					Intent oIntent = new Intent(getApplicationContext(),
							Challenges_Activity.class);
					startActivity(oIntent);
					finish();
					overridePendingTransition(R.anim.enter_from_left,
							R.anim.exit_from_right);
				}
			}
			else
			{
			Intent oIntent = new Intent(getApplicationContext(),
					Challenges_Activity.class);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_left,
					R.anim.exit_from_right);
			}
		}

		else if (view == txt_my_challenges) {
			BindMyChallenges();
		} else if (view == txt_my_accepted_challenges) {
			BindMyAcceptedChallenges();
		}
	}

	/**
	 * Rebinds from the stored list without fetching again. onPostExecute already reversed that
	 * list in place, so this tab shows it in the same reversed order.
	 */
	public void BindMyChallenges() {

		if (mychallengeslist != null && mychallengeslist.size() > 0) {
			txt_no_data_found.setVisibility(View.GONE);
			view_my_challenges.setVisibility(View.VISIBLE);
			view_accepted_challenges.setVisibility(View.INVISIBLE);
			my_challenges_grid_view.setVisibility(View.VISIBLE);
			cMyChallengesAdapter = new MyChallengesAdapter(context);
			cMyChallengesAdapter.changeDataSet(mychallengeslist);
			my_challenges_grid_view.setAdapter(cMyChallengesAdapter);
		} else {
			view_my_challenges.setVisibility(View.VISIBLE);
			view_accepted_challenges.setVisibility(View.INVISIBLE);
			txt_no_data_found
					.setText("Note:You have not created any challenge yet.");
			txt_no_data_found.setVisibility(View.VISIBLE);
			my_challenges_grid_view.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets the underlines before the null or empty check, so the accepted tab looks active even
	 * when only the note is shown.
	 */
	public void BindMyAcceptedChallenges() {

		view_my_challenges.setVisibility(View.INVISIBLE);
		view_accepted_challenges.setVisibility(View.VISIBLE);
		if (ParseMyAcceptedChallengesListResponse != null
				&& ParseMyAcceptedChallengesListResponse.size() > 0) {
			txt_no_data_found.setVisibility(View.GONE);
			my_challenges_grid_view.setVisibility(View.VISIBLE);
			cMyChallengesAdapter = new MyChallengesAdapter(context);
			cMyChallengesAdapter
					.changeDataSet(ParseMyAcceptedChallengesListResponse);
			my_challenges_grid_view.setAdapter(cMyChallengesAdapter);

		} else {

			txt_no_data_found
					.setText("Note:You have not attempted any challenge yet.");
			txt_no_data_found.setVisibility(View.VISIBLE);
			my_challenges_grid_view.setVisibility(View.GONE);

		}

	}

	class GetGetMyChallengesDataAsync extends AsyncTask<Void, Integer, String> {

		/**
		 * Runs on the UI thread before the fetch and shows the shared progress bar, using the
		 * activity held in context.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Loading ...";
			FlipickProgressBar
					.StartProgressBar((Activity) MyChallengesActivity.this.context);
		}

		@Override
		protected String doInBackground(Void... arg0) {

			try {
				if (!ConnectionDetector.IsInternetAvailable(context)) {
					FlipickStaticData.ThreadMessage = ConnectionDetector
							.GetInternetErrorMessage();
					// Offline is reported through ThreadMessage rather than through the return
					// value; onPostExecute ignores result and checks only the message.
					return "";
				}
				try {
					MyChallengeListResponse oMyChallengelistResponse = new MyChallengeListResponse();
					// The list fields are assigned on the worker thread and read in onPostExecute;
					// AsyncTask makes those writes visible to the UI thread.
					Document oDocumentList = GetMyChallengesData(context);
					oMyChallengelistResponse
							.ParseMyChallengesListResponse(oDocumentList);
					mychallengeslist = oMyChallengelistResponse.cMyChallengeList;

					// Both parsers read the same document, so one request fills the created and
					// the accepted lists.
					oMyChallengelistResponse
							.ParseMyAcceptedChallengesListResponse(oDocumentList);

					ParseMyAcceptedChallengesListResponse = oMyChallengelistResponse.cMyAcceptedChallengeList;

				} catch (Throwable e) {
					// A null exception message is replaced with fixed text, so onPostExecute's
					// non-empty check still treats the load as failed.
					if (e.getMessage() == null) {
						FlipickStaticData.ThreadMessage = "Null pointer exception";
					} else {
						FlipickStaticData.ThreadMessage = e.getMessage();
					}
				}

			} catch (Exception e) {
				if (e.getMessage() == null) {
					FlipickStaticData.ThreadMessage = "Null pointer exception";
				} else {
					FlipickStaticData.ThreadMessage = e.getMessage();
				}

			}
			return null;
		}

		protected void onPostExecute(String result) {
			// A non-empty ThreadMessage means the load failed. In that case the list fields keep
			// their previous values, which are null on the first load.
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			} else {
				// Reverses the fetched list in place: for example, [A, B, C] from the server is
				// stored and shown as [C, B, A].
				if (mychallengeslist.size() > 0) {
					view_my_challenges.setVisibility(View.VISIBLE);
					Collections.reverse(mychallengeslist);
					cMyChallengesAdapter = new MyChallengesAdapter(
							MyChallengesActivity.this.context);
					cMyChallengesAdapter.changeDataSet(mychallengeslist);
					my_challenges_grid_view.setVisibility(View.VISIBLE);
					my_challenges_grid_view
							.setAdapter(cMyChallengesAdapter);

				} else {
					view_my_challenges.setVisibility(View.VISIBLE);
					view_accepted_challenges.setVisibility(View.INVISIBLE);
					txt_no_data_found
							.setText("Note:You have not created any challenge yet.");
					txt_no_data_found.setVisibility(View.VISIBLE);
					my_challenges_grid_view.setVisibility(View.GONE);

				}

				// Both shared messages are cleared on success as well, so the next task starts
				// with an empty ThreadMessage.
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
			}

		};
	}

	/**
	 * Deletes one challenge per run; the grid is not refreshed here, because the reload queued
	 * after all removals does that.
	 */
	class RemoveChallenges extends AsyncTask<String, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait ...";
			FlipickProgressBar
					.StartProgressBar((Activity) MyChallengesActivity.this.context);
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				if (!ConnectionDetector.IsInternetAvailable(context)) {
					FlipickStaticData.ThreadMessage = ConnectionDetector
							.GetInternetErrorMessage();
					return "";
				}
				try {
					String challenge_id = params[0];
					PostRemoveChallengeData(context, challenge_id);

				} catch (Throwable e) {
					if (e.getMessage() == null) {
						// This task falls back to "Error Occured." for a null message, unlike the
						// "Null pointer exception" text used by the load task.
						FlipickStaticData.ThreadMessage = "Error Occured.";
					} else {
						FlipickStaticData.ThreadMessage = e.getMessage();
					}
				}

			} catch (Exception e) {
				if (e.getMessage() == null) {
					FlipickStaticData.ThreadMessage = "Error Occured.";
				} else {
					FlipickStaticData.ThreadMessage = e.getMessage();
				}

			}
			return null;
		}

		/**
		 * Only reports errors. A failed removal shows a toast, but the queued reload still runs
		 * afterwards.
		 */
		protected void onPostExecute(String result) {
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			} else {

				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
			}

		};
	}

}
