/*
 * Signs a user in or starts registration from the login screen. onCreate wires the fields and
 * buttons. The login button and the password field's Done or Enter action run the same empty and
 * format checks, then start SigningInAsynTask. The sign-up button starts CollegeHierarchies, and
 * the Facebook and forgot-password buttons hand off to other screens. Both tasks report failure
 * through the shared FlipickStaticData.ThreadMessage, where an empty string means success, and
 * each onPostExecute reads and clears it on the UI thread.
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
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.widget.LoginButton;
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

import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Login extends Activity {

	// UI References
	Button btn_forgetPassword, btn_signup, btn_login;
	/**
	 * Facebook login widget whose own click handling is replaced in setupFacebookLogin, so it only
	 * opens FaceBookActivity.
	 */
	private LoginButton loginButton;

	/**
	 * Holds the latest sign-in task; a new instance is made for every attempt because an AsyncTask
	 * can be executed only once.
	 */
	SigningInAsynTask oSigningInAsynTask = null;

	JobInfo oJobInfo = null;
	/**
	 * Performs the HTTP calls for sign-in, welcome-screen details and notification data.
	 */
	FlipickHTTPService oMagentoServiceInterface = new FlipickHTTPService();
	/**
	 * Filled from the text fields on the UI thread just before a sign-in task starts, then read by
	 * that task's background thread when it builds the request.
	 */
	String User_Email = "";
	String User_Password = "";
	/**
	 * The user that sign-in fills and saves; it is the application's current user when one exists,
	 * otherwise a new User bound to this activity.
	 */
	User oUser;
	Context context;
	int orientation;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The SDK is initialised before AppEventsLogger is activated or created, because the
		// logger relies on the initialised SDK.
		FacebookSdk.sdkInitialize(getApplicationContext());
		context=this;
		AppEventsLogger.activateApp(this);
		final AppEventsLogger logger = AppEventsLogger.newLogger(this);


		FacebookSdk.setIsDebugEnabled(true);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);


		// Phones are locked to portrait, while tablets keep free rotation.
		boolean isTablet = getResources().getBoolean(R.bool.isTablet);
		if(!isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.login);

		// CollegeHierarchies repeats this check to decide whether to download hierarchies or reuse
		// oUser.
		if (((FlipickApplication) getApplicationContext()).getCurrentUser() == null) {
			oUser = new User(Login.this);
		} else {
			oUser = ((FlipickApplication) getApplicationContext()).getCurrentUser();
		}

		// implement setupfacebook login
		setupFacebookLogin();


		btn_signup = (Button) findViewById(R.id.txt_signup);
		btn_forgetPassword = (Button) findViewById(R.id.btn_forgetPassword);


		btn_forgetPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				gotoForgetpasswordclass();
			}
		});

		btn_signup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sign-up always passes an empty activation code, which CollegeHierarchies
				// forwards unchanged to getCollegeHierarchies.
				String activation_code = "";
				new CollegeHierarchies().execute(activation_code);

			}

		});

		btn_login = (Button) findViewById(R.id.btn_login);

		EditText editText = (EditText) findViewById(R.id.textPassword);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Runs on a hardware Enter key or on the soft keyboard's Done action; for IME
				// actions the event can be null, hence the null check before reading the key code.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						|| actionId == EditorInfo.IME_ACTION_DONE) {

					User_Email = ((EditText) findViewById(R.id.textUserName))
							.getText().toString();
					User_Password = ((EditText) findViewById(R.id.textPassword))
							.getText().toString();
					String trimedemail = User_Email.trim();

					// After the @, one label of letters, digits or hyphens may be followed by
					// dot-prefixed endings of two or more letters; this pattern's alternatives
					// also list ae.
					String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+((\\.(?:[A-Za-z]{2,}|com|co|org|ae))*((\\.(?:[A-Za-z]{2,}|us|in|ch|jp|uk|ae))*))+$";
					Pattern.compile(emailPattern);

					// Checks run in order: empty email, then the format of the trimmed email, then
					// empty password, and only the first failure is shown. The untrimmed email is
					// what gets sent.
					if (User_Email.matches("")) {
						FlipickError.DisplayErrorAsLongToast(
								getApplicationContext(),
								"Please enter your email address.");
					} else if (!trimedemail.matches(emailPattern)) {
						FlipickError
								.DisplayErrorAsLongToast(
										getApplicationContext(),
										"Please enter your valid email address.");
					} else if (User_Password.matches("")) {
						FlipickError
								.DisplayErrorAsLongToast(
										getApplicationContext(),
										"Please enter your password");
					} else {
						oSigningInAsynTask = new SigningInAsynTask();
						oSigningInAsynTask.execute("");
					}
				}
				// Returning false leaves the event unconsumed, so the editor's default handling
				// still runs after validation.
				return false;
			}
		});

		btn_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Logged before validation, so the count includes presses that fail the checks.
				logger.logEvent("loginButtonPressed");
				User_Email = ((EditText) findViewById(R.id.textUserName))
						.getText().toString();
				User_Password = ((EditText) findViewById(R.id.textPassword))
						.getText().toString();
				String trimedemail = User_Email.trim();
				// Same checks as the keyboard Done path.
				String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+((\\.(?:[A-Za-z]{2,}|com|co|org))*((\\.(?:[A-Za-z]{2,}|us|in|ch|jp|uk))*))+$";
				Pattern.compile(emailPattern);

				if (User_Email.matches("")) {
					FlipickError
							.DisplayErrorAsLongToast(getApplicationContext(),
									"Please enter your email address.");
				} else if (!trimedemail.matches(emailPattern)) {
					FlipickError
							.DisplayErrorAsLongToast(getApplicationContext(),
									"Please enter your valid email address.");
				} else if (User_Password.matches("")) {
					FlipickError.DisplayErrorAsLongToast(
							getApplicationContext(), "Please enter your password");
				} else {
					oSigningInAsynTask = new SigningInAsynTask();
					oSigningInAsynTask.execute("");
				}
			}
		});
	}
	/**
	 * Replaces the widget's login flow: a press opens FaceBookActivity with Activity=Login as an
	 * extra and closes this screen.
	 */
	private void setupFacebookLogin()
	{
		loginButton = (LoginButton)findViewById(R.id.login_button);
		loginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Login.this,FaceBookActivity.class);
				Bundle oBundle = new Bundle();			        
				oBundle.putString("Activity", "Login");
				intent.putExtras(oBundle);
				startActivity(intent);
				finish();
			}
		});



	}


	public void onBackPressed() 
	{

		super.onBackPressed();
		finish();
	}
	
	/**
	 * Hides the soft keyboard for whichever view currently has focus in the given activity.
	 */
	public static void hideSoftKeyboard(Activity activity) 
	{
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

	public void gotoForgetpasswordclass() {

		// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing Forgetpassword, and
		// finish() closes this screen so back does not return here.
		Intent intent = new Intent(getApplicationContext(), Forgetpassword.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		finish();
	}



	/**
	 * Opens the library as a fresh top screen and closes the login screen, in the same way as
	 * gotoForgetpasswordclass.
	 */
	public void RedirectToLibrary() {
		Intent intent = new Intent(getApplicationContext(), Library_Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Loads the college hierarchy lists that registration needs, then opens a registration screen.
	 * When the application already holds a user, nothing is downloaded, that user is passed on,
	 * and fromScreen becomes 0. Otherwise a fresh User is filled and fromScreen stays 1.
	 */
	public class CollegeHierarchies extends AsyncTask<String, String, String> {
		User user;
		String actication_code = "";
		int fromScreen=1;
		@Override
		protected void onPreExecute() {

			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar(Login.this);
			// Created on the UI thread before doInBackground fills it; replaced by oUser when a
			// current user already exists.
			user = new User(Login.this);
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {

			if (((FlipickApplication) getApplicationContext()).getCurrentUser() == null) {
				// When offline, the error text is stored in ThreadMessage, so onPostExecute shows
				// it instead of opening registration.
				if (!ConnectionDetector.IsInternetAvailable(getApplicationContext())) {

					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();

				} else {

					actication_code = params[0];

					try {

						// Download the college hierarchies from the server
						user.getCollegeHierarchies(params[0], Login.this);

					// parse the college hierarchies response
					XMLParser oXMLParser_RegisterUser = new XMLParser();
					Document oDoc_RegisterUser = oXMLParser_RegisterUser.getDomElement(user.college_hierarchies);

					// The response carries an Error element. A Status of Success lets the
					// hierarchies be parsed; otherwise its Message text becomes the error shown to
					// the user.
					Element EL_Error = (Element) oDoc_RegisterUser.getElementsByTagName("Error").item(0);

					if (EL_Error.getElementsByTagName("Status") != null && EL_Error.getElementsByTagName("Status").getLength() > 0) {
						String Status = EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue();
						if (Status.equals("Success")) {
							user.parseCollageHierarchies(oDoc_RegisterUser);
						} else {
							String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
							FlipickStaticData.ThreadMessage = ErrMsg;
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
			}
			else{
				user =oUser;
				fromScreen=0;
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			FlipickStaticData.progressMessage = "";

			// A non-empty ThreadMessage means failure. It is shown and then cleared, so the next
			// task starts without a stale error.
			if (FlipickStaticData.ThreadMessage.trim().length() > 0) {
				FlipickError.DisplayErrorAsToast(Login.this,FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";

			} else {

				((FlipickApplication) getApplicationContext()).setUser(user);

				Intent intent;
				// "Lorsanix" (case-insensitive) picks RegisterUser_Lorsanix; any other value picks
				// RegisterUser_MyPGMEE. Offline, the user stays on this screen.
				if(FlipickConfig.registerwith.equalsIgnoreCase("Lorsanix")){

					if (!ConnectionDetector.IsInternetAvailable(context)) {
						ConnectionDetector.DisplayStringInternetErrorMessage(context);
						return;
					}
					intent = new Intent(context, RegisterUser_Lorsanix.class);
				}
				else{

					if (!ConnectionDetector.IsInternetAvailable(context)) {
						ConnectionDetector.DisplayStringInternetErrorMessage(context);
						return;
					}
					intent = new Intent(context, RegisterUser_MyPGMEE.class);
				}
				// AC is always empty here. FROMSCREEN is 1 after a download and 0 when an existing
				// user was reused.
				intent.putExtra("AC", "");
				intent.putExtra("FROMSCREEN", fromScreen);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
			}
		}

	}

	/**
	 * Authenticates the entered credentials and, on success, rebuilds local data before leaving
	 * the screen. All of the work after the POST runs on the background thread, so the progress
	 * bar started in onPreExecute stays up through the deletes and downloads.
	 */
	private class SigningInAsynTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Signing...";
			FlipickProgressBar.StartProgressBar(Login.this);
		}

		@Override
		protected String doInBackground(String... params) {

			String ResponseXml = "";
			try {

				if (ConnectionDetector.IsInternetAvailable(getApplicationContext()) == false) {
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
				} else {

					// Create AuthenticateUser request
					String RequestXML = "<AuthenticateUser xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema'>";
					// Email and password are wrapped in CDATA so that XML special characters in
					// them are sent as plain text.
					RequestXML = RequestXML + "<Email><![CDATA[" + User_Email+ "]]></Email> ";
					// keep a "]]>" in the password from closing the CDATA section
					RequestXML = RequestXML + "<Password><![CDATA[" + User_Password.replace("]]>", "]]]]><![CDATA[>")+ "]]></Password> ";
					// The device's ANDROID_ID is sent alongside the credentials.
					RequestXML = RequestXML
							+ "<DeviceId><![CDATA["
							+ Settings.Secure.getString(
									getContentResolver(),
									Settings.Secure.ANDROID_ID)
							+ "]]></DeviceId></AuthenticateUser>";

					// Prepare URL and POST the request
					String httpPostUrl = FlipickConfig.ServiceUrl
							+ "/"
							+ getResources().getString(R.string.user)
							+ "/"
							+ getResources().getString(
									R.string.authenticate_user);
					ResponseXml = oMagentoServiceInterface.SignInService(
							RequestXML, httpPostUrl);

					/* Parse the authentication response */
					XMLParser oXMLParser_User = new XMLParser();
					Document oDoc_AddUser = oXMLParser_User.getDomElement(ResponseXml);

					// Same response contract as the hierarchy download: an Error element whose
					// Status is Success, or a Message that explains the failure.
					Element EL_Error = (Element) oDoc_AddUser.getElementsByTagName("Error").item(0);

					if (EL_Error.getElementsByTagName("Status") != null && EL_Error.getElementsByTagName("Status").getLength() > 0) {
						String Status = EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue();

						if (Status.equals("Success")) {

							// Save user data in preferences
							oUser.GetUserInfo();
							oUser.SaveUserDatainPrefrences(oDoc_AddUser);
							// Welcome-screen details are fetched only when IsWelcomeScreen is Y,
							// compared case-insensitively.
							if(oUser.IsWelcomeScreen!=null&&oUser.IsWelcomeScreen!=""&&oUser.IsWelcomeScreen.equalsIgnoreCase("Y")){
								Document oDocumentwelcome= oMagentoServiceInterface.getWelcomeScreenDetatilsFromServer(context,oUser);
								oUser.parseWelcomescreenDetails(context,oDocumentwelcome);
							}
							// Local tables are emptied before the course and assignment downloads
							// below, so these fill them afresh for the signed-in account.
							SyncApplicationWithServer objSync = new SyncApplicationWithServer("Downloading", null);
							objSync.deleteQuestionAttemptedTableFromDB(Login.this);
							objSync.deleteQuestionTableFromDB(Login.this);
							objSync.deleteCurriculumTableFromDB(Login.this);
							objSync.deleteLRSDB(context);

							objSync.deleteTestHistoryTableFromDB(Login.this);
							objSync.deleteAssignmentTableFromDB(Login.this);
							objSync.deleteCourseTableFromDB(Login.this);
							objSync.deletePassageFromDB(Login.this);
							objSync.deleteSectionFromDB(Login.this);
							objSync.getCourseDataFromServer(Login.this,oUser, null);
							
							// The notification count is fetched and saved only when the challenge
							// setting is Y.
							if(FlipickConfig.getIsChallenge(context).equalsIgnoreCase("Y")){
							Document oDocNotification=oMagentoServiceInterface.GetNotificationData(context, oUser.UserId);
							NotificationParsing oNotificationParsing=new NotificationParsing();
							oNotificationParsing.ParseNotificationListResponse(oDocNotification);
							int notification_count =oNotificationParsing.count ;
							FlipickConfig.SaveNotificationcount(context, notification_count);

							}
						
							// A non-empty SingleCourseID limits the assignment download to that
							// course; otherwise all assignments are fetched.
							if(FlipickStaticData.SingleCourseID!=null && !FlipickStaticData.SingleCourseID.equals("")){
								
								objSync.getSingleCourseAssignmentsFromServer(Login.this,oUser, null);
							}
							else{
								objSync.getAssignmentsFromServer(Login.this, oUser, null);
							}
							

							// Marks the sync as done; both catch blocks mark it not done.
							FlipickConfig.saveDataSyncStatus(Login.this, true);
							FlipickConfig.saveAppVirsion(Login.this);

						} else {

							String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
							// Throwing sends server-side errors through the same catch as other
							// failures, which stores the message and clears the sync flag.
							throw new Exception(ErrMsg);
						}

					} else {

						String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
						throw new Exception(ErrMsg);
					}

				}

			} catch (Exception e) {
				FlipickConfig.saveDataSyncStatus(Login.this, false);

				// A failure without a message falls back to a generic text, so the UI still sees a
				// non-empty ThreadMessage and shows an error.
				if (e.getMessage() == null)
					FlipickStaticData.ThreadMessage = "An error has occurred.";
				else
					FlipickStaticData.ThreadMessage = e.getMessage();

			} catch (Throwable e) {

				FlipickConfig.saveDataSyncStatus(Login.this, false);
				FlipickStaticData.ThreadMessage = e.getMessage() == null ? "An error has occurred." : e.getMessage();

			}

			return "";
		}

		// --------------------------------------------------
		// onPostExecute : Executes on UI thread
		// --------------------------------------------------
		@Override
		protected void onPostExecute(String result) {
			// An empty ThreadMessage means success. The screen finishes, the shared messages are
			// reset, and Blank_webview opens; any other value is shown as a long toast and
			// cleared.
			if (FlipickStaticData.ThreadMessage != null &&FlipickStaticData.ThreadMessage.equals("")) {
				finish();
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
				Intent oIntent = new Intent(getApplicationContext(),Blank_webview.class);
				startActivity(oIntent);
				overridePendingTransition(R.anim.enter_from_right,R.anim.exit_from_left);
			} else {
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(),FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}

		}
	}


}
