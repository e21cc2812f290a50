/*
 * Runs a college-first sign-in screen. Startup downloads the college list in the background and
 * fills a spinner with the names. Choosing a college sets which of the login form, sign-up button,
 * forgot-password button and "not registered" row are shown, and IP-based colleges are first
 * checked with the server. Submitting the form runs a background sign-in that saves the user,
 * clears and re-downloads local course and assignment data, then opens the next screen. Background
 * tasks report failure only through the shared static FlipickStaticData.ThreadMessage: empty means
 * success, and each onPostExecute resets it to "".
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltenor.config.CollegeListResponse;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.JobInfo;
import com.zaltenor.config.NotificationParsing;
import com.zaltenor.config.SyncApplicationWithServer;
import com.zaltenor.config.User;
import com.zaltenor.config.XMLParser;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Login_CL extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener,
		TextView.OnEditorActionListener {

	/**
	 * Adapter over cCollegeNameList, built only once the college list has loaded.
	 */
	ArrayAdapter adapter;
	Spinner spinner_college_list;
	/**
	 * Parsed colleges in server order. The background load replaces this list, and spinner
	 * position i is looked up here as index i.
	 */
	public ArrayList<CollegeListResponse.CollegeList> cCollegeLists;
	Button btn_signup, btn_forgetPassword, btn_login;
	Context context;
	int orientation;
	LinearLayout linearLayout_Login, ll_text_not_register;
	User oUser;
	SigningInAsynTask oSigningInAsynTask = null;
	JobInfo oJobInfo = null;
	/**
	 * Shared HTTP client for the sign-in request, the welcome-screen fetch and the notification
	 * fetch.
	 */
	FlipickHTTPService oMagentoServiceInterface = new FlipickHTTPService();
	/**
	 * User_Email and User_Password are copied from the text fields on submit so the background
	 * sign-in task can read them off the UI thread.
	 */
	String User_Email = "";
	String User_Password = "";
	/**
	 * Backing list of the spinner adapter, kept in the same order as cCollegeLists so positions
	 * line up.
	 */
	public ArrayList<String> cCollegeNameList = new ArrayList<String>();
	/**
	 * Set on each real college selection and read by forgot-password, sign-in and registration.
	 * Both stay "" until a college is chosen.
	 */
	String SelectedCollegeId = "";
	String SelectedCollegebased = "";
	EditText textUserName, textPassword;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;
		// Phones are locked to portrait; devices whose isTablet resource is true keep free
		// rotation.
		if (!getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// The layout must be set before any findViewById call below.
		setContentView(R.layout.login_cl);
		// Reuses the application-wide user when one exists, so state already loaded survives;
		// otherwise a fresh User is built for this activity.
		if (((FlipickApplication) getApplicationContext()).getCurrentUser() == null)
			oUser = new User(this);
		else
			oUser = ((FlipickApplication) getApplicationContext()).getCurrentUser();

		cCollegeLists = new ArrayList<CollegeListResponse.CollegeList>();
		btn_signup = (Button) findViewById(R.id.txt_signup);
		linearLayout_Login = (LinearLayout) findViewById(R.id.linearLayout_Login);
		ll_text_not_register = (LinearLayout) findViewById(R.id.ll_text_not_register);
		// The login form stays hidden until a college is chosen; onItemSelected and
		// IPValidateAsyncTask reveal it.
		linearLayout_Login.setVisibility(View.GONE);
		spinner_college_list = ((Spinner) findViewById(R.id.spinner_college_list));

		spinner_college_list.setOnItemSelectedListener(this);

		btn_forgetPassword = (Button) findViewById(R.id.btn_forgetPassword);
		btn_forgetPassword.setOnClickListener(this);
		btn_signup.setOnClickListener(this);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		textUserName = (EditText) findViewById(R.id.textUserName);
		textPassword = (EditText) findViewById(R.id.textPassword);
		textPassword.setOnEditorActionListener(this);

		// Started after all views are bound, because its onPostExecute sets the adapter on
		// spinner_college_list.
		new CollegeAsyncTask().execute();

	}

	/**
	 * Runs on the background thread. It builds a GET URL from ServiceUrl and string resources,
	 * with the group id value appended directly after the group_id_string parameter text. The
	 * parsed reply must contain an Error element whose Status text is "Success"; any other status
	 * throws an Exception carrying the reply's Message text, which the caller turns into a toast.
	 */
	private org.w3c.dom.Document getCollegeListFromServer(Context context) throws Throwable {
		String RequestXML;
		org.w3c.dom.Document docCollegeList;

		RequestXML = FlipickConfig.ServiceUrl + "/" + context.getResources().getString(R.string.college) + "/"
				+ context.getResources().getString(R.string.get_college_list) + "?"
				+ context.getResources().getString(R.string.group_id_string)
				+ context.getResources().getString(R.string.group_id);

		FlipickHTTPService httpService = new FlipickHTTPService();
		String ResponseXml = httpService.getCollegeList(RequestXML);

		XMLParser parser = new XMLParser();
		docCollegeList = parser.getDomElement(ResponseXml);

		Element EL_Error = (Element) docCollegeList.getElementsByTagName("Error").item(0);
		if (!EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue()
				.equals("Success")) {
			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
			throw new Exception(ErrMsg);
		}

		return docCollegeList;

	}

	/**
	 * Appends each college name in list order, which keeps spinner position i matched to
	 * cCollegeLists.get(i). It does not clear cCollegeNameList first.
	 */
	private void fillSpinnerCollegeData() {

		for (int i = 0; i < cCollegeLists.size(); i++) {

			cCollegeNameList.add(cCollegeLists.get(i).CollegeName);

		}

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();

	}

	class CollegeAsyncTask extends AsyncTask<Void, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Sets the text the shared progress bar shows before it starts.
			FlipickStaticData.progressMessage = "Loading ...";
			FlipickProgressBar.StartProgressBar((Activity) context);

		}

		@Override
		protected String doInBackground(Void... params) {
			try {

				CollegeListResponse oCollegeListResponse = new CollegeListResponse();
				org.w3c.dom.Document oDocumentCollegeList;

				// With no connection, only the message is recorded and no request is made;
				// onPostExecute then shows it as a toast.
				if (!ConnectionDetector.IsInternetAvailable(context)) {
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					return "";
				}

				oDocumentCollegeList = getCollegeListFromServer(context);
				oCollegeListResponse.ParseCollegeListResponse(oDocumentCollegeList);
				cCollegeLists = oCollegeListResponse.cCollegeList;
				fillSpinnerCollegeData();

			} catch (Throwable e) {
				// Any failure, including a non-success status from getCollegeListFromServer, lands
				// here. A null message is replaced with generic text so the post step always sees
				// a non-empty string.
				FlipickStaticData.ThreadMessage = e.getMessage() != null ? e.getMessage() : "An error has occurred.";
				e.printStackTrace();

			}
			// The return value is ignored; onPostExecute decides success only from ThreadMessage.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Non-empty means the load failed, so the spinner gets no adapter and no college can
			// be picked.
			if (FlipickStaticData.ThreadMessage.equals("") == false) {

				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";

			} else {

				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";

				// The adapter wraps cCollegeNameList, which was filled on the background thread
				// before this runs on the UI thread.
				adapter = new ArrayAdapter<String>(Login_CL.this.context, android.R.layout.simple_spinner_dropdown_item,
						cCollegeNameList);
				spinner_college_list.setAdapter(adapter);

			}

		}
	}

	// hide keyboard
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

	public void gotoForgetpasswordclass() {
		Intent intent = new Intent(getApplicationContext(), Forgetpassword.class);
		// CLEAR_TOP with NEW_TASK, followed by finish(), leaves the forgot-password screen in
		// place of this one instead of stacked on it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle oBundle = new Bundle();
		// The next screen gets the chosen college's subscription type and id. Both are "" if no
		// college was selected.
		oBundle.putString("college_based", SelectedCollegebased);
		oBundle.putString("CollegeId", SelectedCollegeId);
		intent.putExtras(oBundle);
		startActivity(intent);
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		finish();
	}

	/**
	 * Opens the library screen with the same clear-top flags and closes this one.
	 */
	public void RedirectToLibrary() {
		Intent intent = new Intent(getApplicationContext(), Library_Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Same request and status check as getCollegeListFromServer, but aimed at the college IP check
	 * with the id passed as the CollegeId query value. A non-success status throws. Otherwise the
	 * result is "Y" only when the Message text contains "valid", and in that case the returned
	 * IPAddress is saved through FlipickConfig; every other message gives "N".
	 */
	public String GetIsCollegeIdValidWithIP(String CollegeId) throws Throwable {
		String RequestXML;
		org.w3c.dom.Document docCollegeList;
		String IsValid = "N";

		RequestXML = FlipickConfig.ServiceUrl + "/" + context.getResources().getString(R.string.college) + "/"
				+ context.getResources().getString(R.string.get_is_collegeid_valid_with_ip) + "?CollegeId="
				+ CollegeId;

		FlipickHTTPService httpService = new FlipickHTTPService();
		String ResponseXml = httpService.getCollegeList(RequestXML);

		XMLParser parser = new XMLParser();
		docCollegeList = parser.getDomElement(ResponseXml);

		Element EL_Error = (Element) docCollegeList.getElementsByTagName("Error").item(0);
		if (!EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue()
				.equals("Success")) {
			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
			throw new Exception(ErrMsg);
		}

		if (EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue().contains("valid")) {
			IsValid = "Y";
			Element EL = (Element) docCollegeList.getElementsByTagName("CollegeIPAddressResponse").item(0);
			String IPAddress = EL.getElementsByTagName("IPAddress").item(0).getFirstChild().getNodeValue();
			FlipickConfig.saveIPAddrss(context, IPAddress);
		}
		return IsValid;

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		// The "Select College" entry hides every control in the else branch below. Any real
		// college clears both text fields so credentials typed for one college are not sent for
		// another.
		if (cCollegeLists.get(position).CollegeName.equals("Select College") == false) {

			textPassword.setText("");
			textUserName.setText("");
			SelectedCollegeId = cCollegeLists.get(position).CollegeId;
			SelectedCollegebased = cCollegeLists.get(position).SubscriptionType;

			// Subscription types ending in "IPBased" wait for the server check, which then sets
			// visibility. Types ending in "DurationBased" show the login form without sign-up or
			// the "not registered" row. All other types show every control.
			if (cCollegeLists.get(position).SubscriptionType.endsWith("IPBased")) {
				try {

					// The task copies the id at construction, so a later selection does not change
					// the college being checked.
					new IPValidateAsyncTask(SelectedCollegeId).execute();

				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else {
				// Hides the form first; both branches below then set it visible again with their
				// own button set.
				linearLayout_Login.setVisibility(View.GONE);
				if (cCollegeLists.get(position).SubscriptionType.endsWith("DurationBased")) {
					linearLayout_Login.setVisibility(View.VISIBLE);
					ll_text_not_register.setVisibility(View.GONE);
					btn_signup.setVisibility(View.GONE);
					btn_forgetPassword.setVisibility(View.VISIBLE);
				} else {
					linearLayout_Login.setVisibility(View.VISIBLE);
					ll_text_not_register.setVisibility(View.VISIBLE);
					btn_signup.setVisibility(View.VISIBLE);
					btn_forgetPassword.setVisibility(View.VISIBLE);
				}

			}

		} else {

			linearLayout_Login.setVisibility(View.GONE);
			ll_text_not_register.setVisibility(View.GONE);
			btn_signup.setVisibility(View.GONE);
			btn_forgetPassword.setVisibility(View.GONE);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
		// The three checks are separate ifs, but each view matches at most one button, so a tap
		// does one action.
		if (v == btn_forgetPassword) {

			gotoForgetpasswordclass();
		}
		if (v == btn_signup) {
			// The "" argument becomes the activation code used for the college-hierarchy request.
			new CollegeHierarchies().execute("");
		}

		if (v == btn_login) {

			User_Email = textUserName.getText().toString();
			User_Password = textPassword.getText().toString();

			String email = User_Email.trim();
			String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+((\\.(?:[A-Za-z]{2,}|com|co|org))*((\\.(?:[A-Za-z]{2,}|us|in|ch|jp|uk))*))+$";
			// check if the email value entered is empty or not
			if (User_Email.matches("")) {
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(), "Please enter your email address.");

			} else if (!email.matches(emailPattern)) {

				FlipickError.DisplayErrorAsLongToast(getApplicationContext(), "Please enter your valid email address.");

			}

			else if (User_Password.matches("")) {
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(), "Please enter your password");

			} else {

				// A new task each time, since an AsyncTask instance can be executed only once.
				oSigningInAsynTask = new SigningInAsynTask();
				oSigningInAsynTask.execute("");

			}

		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Handles either a hardware Enter key event or the keyboard's Done action from the
		// password field. Some editors pass a null event, which is why the actionId is checked
		// separately.
		if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {

			// Reads the fields again by id; these are the same views held in textUserName and
			// textPassword.
			User_Email = ((EditText) findViewById(R.id.textUserName)).getText().toString();
			User_Password = ((EditText) findViewById(R.id.textPassword)).getText().toString();

			String email = User_Email.trim();
			// Same checks as onClick.
			String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+((\\.(?:[A-Za-z]{2,}|com|co|org|ae))*((\\.(?:[A-Za-z]{2,}|us|in|ch|jp|uk|ae))*))+$";

			// check if the email value entered is empty or not
			if (User_Email.matches("")) {
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(), "Please enter your email address.");

			} else if (!email.matches(emailPattern)) {

				FlipickError.DisplayErrorAsLongToast(getApplicationContext(), "Please enter your valid email address.");

			}

			else if (User_Password.matches("")) {
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(), "Please enter your password");

			} else {

				oSigningInAsynTask = new SigningInAsynTask();
				oSigningInAsynTask.execute("");

			}
		}
		// Returning false leaves the event unconsumed, so the editor's default handling still
		// runs.
		return false;
	}

	private class SigningInAsynTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Signing...";
			FlipickProgressBar.StartProgressBar(Login_CL.this);
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				// With no connection, only the message is recorded. No exception is thrown, so the
				// saved sync status is left unchanged.
				if (!ConnectionDetector.IsInternetAvailable(getApplicationContext())) {
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
				}

				else {
					String RequestXML, httpPostUrl, Status;
					org.w3c.dom.Document oDoc_AddUser;

					RequestXML = "<AuthenticateUser xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema'>";
					RequestXML += "<Email><![CDATA[" + User_Email + "]]></Email> ";
					// split any "]]>" so the password cannot close the CDATA section
					RequestXML += "<Password><![CDATA[" + User_Password.replace("]]>", "]]]]><![CDATA[>")
							+ "]]></Password> ";
					// The device is identified by the platform's ANDROID_ID secure setting.
					RequestXML += "<DeviceId><![CDATA["
							+ Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "]]></DeviceId>";
					RequestXML += "<CollegeId><![CDATA[" + SelectedCollegeId + "]]></CollegeId></AuthenticateUser>";

					httpPostUrl = FlipickConfig.ServiceUrl + "/"
							+ getResources().getString(R.string.user) + "/"
							+ getResources().getString(R.string.authenticate_user);
					// Posts the XML body to the user/authenticate_user endpoint built from
					// ServiceUrl and string resources.
					String ResponseXml = oMagentoServiceInterface.SignInService(RequestXML, httpPostUrl);

					XMLParser parser = new XMLParser();
					oDoc_AddUser = parser.getDomElement(ResponseXml);

					Element EL_Error = (Element) oDoc_AddUser.getElementsByTagName("Error").item(0);
					// A reply with no Status element is treated as a failure and throws with its
					// Message text, just like a non-success Status.
					if (!(EL_Error.getElementsByTagName("Status") == null || EL_Error.getElementsByTagName("Status")
							.getLength() <= 0)) {
						Status = EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue();
						if (!Status.equals("Success")) {
							String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild()
									.getNodeValue();
							throw new Exception(ErrMsg);
						}
					} else {
						String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
						throw new Exception(ErrMsg);
					}

					// The user is stored only after the status check passes, and the preferences
					// are filled from the whole response document.
					oUser.GetUserInfo();
					oUser.SaveUserDatainPrefrences(oDoc_AddUser);

					// The welcome-screen details are fetched and parsed only when the saved user's
					// IsWelcomeScreen flag is "Y" in any letter case.
					if (oUser.IsWelcomeScreen != null && oUser.IsWelcomeScreen != ""
							&& oUser.IsWelcomeScreen.equalsIgnoreCase("Y")) {

						org.w3c.dom.Document oDocumentwelcome;
						oDocumentwelcome = oMagentoServiceInterface.getWelcomeScreenDetatilsFromServer(context, oUser);
						oUser.parseWelcomescreenDetails(context, oDocumentwelcome);

					}

					SyncApplicationWithServer syncApplicationWithServer = new SyncApplicationWithServer("Downloading",
							null);
					// All eight local tables are emptied before the download below, so the new
					// course and assignment data do not mix with rows saved earlier.
					syncApplicationWithServer.deleteQuestionAttemptedTableFromDB(Login_CL.this);
					syncApplicationWithServer.deleteQuestionTableFromDB(Login_CL.this);
					syncApplicationWithServer.deleteCurriculumTableFromDB(Login_CL.this);
					syncApplicationWithServer.deleteTestHistoryTableFromDB(Login_CL.this);
					syncApplicationWithServer.deleteAssignmentTableFromDB(Login_CL.this);
					syncApplicationWithServer.deleteCourseTableFromDB(Login_CL.this);
					syncApplicationWithServer.deletePassageFromDB(Login_CL.this);
					syncApplicationWithServer.deleteSectionFromDB(Login_CL.this);

					syncApplicationWithServer.getCourseDataFromServer(Login_CL.this, oUser, null);

					// The notification count is fetched and saved only when the stored challenge
					// flag is "Y".
					if (FlipickConfig.getIsChallenge(context).equalsIgnoreCase("Y")) {
						Document oDocNotification = oMagentoServiceInterface.GetNotificationData(context,
								oUser.UserId);
						NotificationParsing oNotificationParsing = new NotificationParsing();
						oNotificationParsing.ParseNotificationListResponse(oDocNotification);
						int notification_count = oNotificationParsing.count;
						FlipickConfig.SaveNotificationcount(context, notification_count);

					}

					// A non-empty SingleCourseID limits the download to that course's assignments;
					// otherwise all assignments are fetched.
					if (FlipickStaticData.SingleCourseID != null && !FlipickStaticData.SingleCourseID.equals("")) {
						syncApplicationWithServer.getSingleCourseAssignmentsFromServer(Login_CL.this, oUser, null);
					} else {
						syncApplicationWithServer.getAssignmentsFromServer(Login_CL.this, oUser, null);
					}
					// The sync is marked successful only after every step above finished without
					// throwing; both catch blocks below record false instead.
					FlipickConfig.saveDataSyncStatus(Login_CL.this, true);
					FlipickConfig.saveAppVirsion(Login_CL.this);

				}

			} catch (Exception e) {
				FlipickConfig.saveDataSyncStatus(Login_CL.this, false);
				// An exception without a message gets generic text here.
				if (e.getMessage() == null) {
					FlipickStaticData.ThreadMessage = "An error has occurred.";
				}

				else {
					FlipickStaticData.ThreadMessage = e.getMessage();
				}
			} catch (Throwable e) {
				FlipickConfig.saveDataSyncStatus(Login_CL.this, false);
				FlipickStaticData.ThreadMessage = e.getMessage() != null ? e.getMessage() : "An error has occurred.";
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			// A null or non-empty message counts as failure and keeps this screen open with a
			// toast.
			if (FlipickStaticData.ThreadMessage == null || (FlipickStaticData.ThreadMessage.equals("") == false)) {
				FlipickStaticData.progressMessage = "";

				FlipickError.DisplayErrorAsLongToast(getApplicationContext(), FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			} else {
				// On success this screen closes and the next screen opens with a right-to-left
				// slide.
				Login_CL.this.finish();
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";

				Intent oIntent = new Intent(getApplicationContext(), Blank_webview.class);
				startActivity(oIntent);
				Login_CL.this.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);

			}

		}

	}

	public class CollegeHierarchies extends AsyncTask<String, String, String> {

		/**
		 * actication_code holds the task's first argument. fromScreen stays 1 when a new user is
		 * built here and becomes 0 when the existing application user is reused.
		 */
		String actication_code = "";
		int fromScreen = 1;

		User user;

		@Override
		protected void onPreExecute() {
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar(Login_CL.this);

			// Created on the UI thread before the background step runs; it is replaced by oUser
			// when a current user already exists.
			user = new User(Login_CL.this);

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// The hierarchy download runs only when no user is stored in the application;
			// otherwise the existing user is passed on without a network call.
			if (((FlipickApplication) getApplicationContext()).getCurrentUser() == null) {
				if (!ConnectionDetector.IsInternetAvailable(getApplicationContext())) {
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();

				} else {

					actication_code = params[0];

					try {

						user.getCollegeHierarchies(params[0], Login_CL.this);

					Document oDoc_RegisterUser;
					XMLParser parser = new XMLParser();
					// Parses the raw reply that getCollegeHierarchies left in
					// user.college_hierarchies.
					oDoc_RegisterUser = parser.getDomElement(user.college_hierarchies);

					Element EL_Error = (Element) oDoc_RegisterUser.getElementsByTagName("Error").item(0);

					// Unlike sign-in, failures here are written straight to ThreadMessage instead
					// of thrown. A missing Status is treated as an error, and only a "Success"
					// status parses the hierarchy into the user.
					if (!(EL_Error.getElementsByTagName("Status") == null || EL_Error.getElementsByTagName("Status")
							.getLength() <= 0)) {
						if (!EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue()
								.equals("Success")) {
							String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild()
									.getNodeValue();
							FlipickStaticData.ThreadMessage = ErrMsg;
						} else {
							user.parseCollageHierarchies(oDoc_RegisterUser);
						}
					} else {
						String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
						FlipickStaticData.ThreadMessage = ErrMsg;
					}
					} catch (Throwable e) {
						e.printStackTrace();
						FlipickStaticData.ThreadMessage = "An error has occurred.";
					}
				}
			} else {

				user = oUser;
				fromScreen = 0;
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			FlipickStaticData.progressMessage = "";

			// Trims the message before checking it, so a message made only of whitespace counts as
			// success.
			if (FlipickStaticData.ThreadMessage.trim().length() > 0) {
				FlipickError.DisplayErrorAsToast(Login_CL.this, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";

			} else {

				((FlipickApplication) getApplicationContext()).setUser(user);

				Intent intent = new Intent(getApplicationContext(), RegisterUser_CL.class);
				// Registration is opened with an empty activation code, the selected college id,
				// and fromScreen (1 for a new user, 0 for the existing one).
				intent.putExtra("AC", "");
				intent.putExtra("CollegeId",SelectedCollegeId);
				intent.putExtra("FROMSCREEN", fromScreen);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				Login_CL.this.startActivity(intent);
				Login_CL.this.finish();

				Login_CL.this.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);

			}

		}

	}

	class IPValidateAsyncTask extends AsyncTask<Void, Integer, String> {

		/**
		 * Holds "Y" or "N" from GetIsCollegeIdValidWithIP. It stays "" when there is no connection
		 * or the check throws.
		 */
		String isValid = "";
		String CollegeId = "";

		public IPValidateAsyncTask(String CollegeID) {
			CollegeId = CollegeID;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Loading ...";
			FlipickProgressBar.StartProgressBar((Activity) context);

		}

		@Override
		protected String doInBackground(Void... params) {
			try {

				if (!ConnectionDetector.IsInternetAvailable(context)) {
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					return "";
				}

				isValid = GetIsCollegeIdValidWithIP(CollegeId);

			} catch (Throwable e) {
				FlipickStaticData.ThreadMessage = e.getMessage() != null ? e.getMessage() : "An error has occurred.";
				e.printStackTrace();

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// On failure every login control is hidden, so the user cannot sign in to a college
			// whose check did not finish.
			if (FlipickStaticData.ThreadMessage.equals("") == false) {

				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";

				linearLayout_Login.setVisibility(View.GONE);
				ll_text_not_register.setVisibility(View.GONE);
				btn_signup.setVisibility(View.GONE);
				btn_forgetPassword.setVisibility(View.GONE);

			} else {
				// A finished check always shows the login form. Sign-up, forgot-password and the
				// "not registered" row are shown only for "Y"; for "N" they keep the visibility
				// they already had.
				linearLayout_Login.setVisibility(View.VISIBLE);
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";

				if (isValid.equalsIgnoreCase("Y")) {
					ll_text_not_register.setVisibility(View.VISIBLE);
					btn_signup.setVisibility(View.VISIBLE);
					btn_forgetPassword.setVisibility(View.VISIBLE);
				}

			}

		}
	}
}
