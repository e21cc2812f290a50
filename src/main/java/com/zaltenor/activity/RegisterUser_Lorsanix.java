/*
 * Runs a registration form whose rows come from the server. onCreate binds the fields, copies the
 * "AC" extra onto the shared current user and starts GetRegistrationSettingsfromserver. When that
 * load succeeds, SetVisibilityOfViews maps each setting through the parallel NAMES, HOLDERS and
 * FIELDS arrays to reveal its row and collects the mandatory fields. A Register click validates
 * with all_mandetory_data_present, checks the connection and runs RegisterUserAsynkTask, which
 * fills the user from the form, registers it, clears the local tables and downloads fresh data.
 * Failure reaches the screen through the task's return string or the shared ThreadMessage.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.FacebookSdk;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.NotificationParsing;
import com.zaltenor.config.SyncApplicationWithServer;
import com.zaltenor.config.User;
import com.zaltenor.config.XMLParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Sign-up screen when FlipickConfig.registerwith is "Lorsanix", on the register_mypgmee layout. The
 * college's student registration settings decide which rows show and which are mandatory (a "*"
 * on the hint). Registration and the first download of the user's data run as in
 * RegisterUser_MyPGMEE, then Blank_webview opens. The "AC" extra is the activation code sent with
 * the registration; the Facebook button hands over to FaceBookActivity as on the other
 * registration screens.
 */
public class RegisterUser_Lorsanix extends Activity implements View.OnClickListener {

	/** Setting names this form knows, with their row holders and fields. */
	static final String[] NAMES = { "FirstName", "LastName", "Email", "Password", "ConfirmPassword", "Telephone", "Zip",
			"Address", "City", "State", "Country" };
	/**
	 * HOLDERS and FIELDS line up with NAMES by index, so all three must keep the same order. For
	 * example, "Zip" is index 6, which selects layout_pin_code_holder and txt_pin_code.
	 */
	static final int[] HOLDERS = { R.id.layout_first_name_holder, R.id.layout_last_name_holder,
			R.id.layout_email_address_holder, R.id.layout_password_holder, R.id.layout_confirm_password_holder,
			R.id.layout_mobile_no_holder, R.id.layout_pin_code_holder, R.id.layout_street_address_holder,
			R.id.layout_city_holder, R.id.layout_state_holder, R.id.layout_country_holder };
	static final int[] FIELDS = { R.id.txt_first_name, R.id.txt_last_name, R.id.txt_email_address, R.id.txt_password,
			R.id.txt_confirm_password, R.id.txt_mobile_no, R.id.txt_pin_code, R.id.txt_street_address, R.id.txt_city,
			R.id.txt_state, R.id.txt_country };

	/**
	 * These fields are kept for direct reads; the remaining fields are looked up by id when
	 * registering.
	 */
	EditText txt_first_name, txt_last_name, txt_email_address, txt_password, txt_confirm_password, txt_mobile_no;
	/** The mandatory fields with their names as the settings give them. */
	List<EditText> mandatory = new ArrayList<EditText>();
	/**
	 * Parallel to mandatory: the same index gives the name used in the error toast.
	 */
	List<String> mandatoryAlias = new ArrayList<String>();
	/**
	 * Empty until the settings load; then replaced by the parsed list.
	 */
	List<User> settings = new ArrayList<User>();
	CheckBox chk_terms_condition;
	Button btn_Register;
	View layout_back;
	Context context;
	User user;

	String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout holds the SDK's LoginButton.
		FacebookSdk.sdkInitialize(getApplicationContext());
		setContentView(R.layout.register_mypgmee);

		context = this;
		user = ((FlipickApplication) getApplicationContext()).getCurrentUser();
		// The code is stored on the shared current user before registration and is null if the
		// extra is absent.
		user.ActivationCode = getIntent().getStringExtra("AC");

		txt_first_name = (EditText) findViewById(R.id.txt_first_name);
		txt_last_name = (EditText) findViewById(R.id.txt_last_name);
		txt_email_address = (EditText) findViewById(R.id.txt_email_address);
		txt_password = (EditText) findViewById(R.id.txt_password);
		txt_confirm_password = (EditText) findViewById(R.id.txt_confirm_password);
		txt_mobile_no = (EditText) findViewById(R.id.txt_mobile_no);
		chk_terms_condition = (CheckBox) findViewById(R.id.chk_terms_condition);
		btn_Register = (Button) findViewById(R.id.btn_Register);
		layout_back = findViewById(R.id.layout_back);

		btn_Register.setOnClickListener(this);
		layout_back.setOnClickListener(this);
		// Sign-up goes back just like the back layout.
		findViewById(R.id.txt_signup).setOnClickListener(this);
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterUser_Lorsanix.this, FaceBookActivity.class);
				intent.putExtra("Activity", "Registration");
				startActivity(intent);
				// Opens FaceBookActivity with Activity set to "Registration" and closes this
				// screen.
				finish();
			}
		});
		// The Register button and the terms row are made visible only by SetVisibilityOfViews,
		// once this load succeeds.
		new GetRegistrationSettingsfromserver().execute();
	}

	/** Shows the rows the settings make active, marking the mandatory ones. */
	void SetVisibilityOfViews() {
		for (User setting : settings) {
			// indexOf gives -1 for a name outside NAMES, and such settings are skipped. For
			// example, "City" gives 8.
			int i = Arrays.asList(NAMES).indexOf(setting.Registration_Name);
			// Activity must be exactly "Y", whereas the mandatory flag below is compared without
			// regard to case.
			if (i < 0 || !setting.Registration_Active.equals("Y"))
				continue;
			findViewById(HOLDERS[i]).setVisibility(View.VISIBLE);
			EditText field = (EditText) findViewById(FIELDS[i]);
			boolean required = setting.Registration_Mandatory.equalsIgnoreCase("Y");
			// For example, a mandatory setting aliased "Email" shows the hint "Email*".
			field.setHint(setting.Registration_Alias + (required ? "*" : ""));
			if (required) {
				mandatory.add(field);
				mandatoryAlias.add(setting.Registration_Alias);
			}
		}
		// The logo is hidden once the form is shown.
		findViewById(R.id.logo).setVisibility(View.GONE);
		findViewById(R.id.terms_condition_holder).setVisibility(View.VISIBLE);
		btn_Register.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		// A Register click proceeds only when validation passes, and a missing connection is
		// reported instead of starting the task.
		if (btn_Register == view) {
			if (all_mandetory_data_present()) {
				if (!ConnectionDetector.IsInternetAvailable(getApplicationContext())) {
					ConnectionDetector.DisplayStringInternetErrorMessage(context);
				} else {
					new RegisterUserAsynkTask().execute();
				}
			}
		}
		// This is a separate check rather than an else, and it sends both the back layout and
		// sign-up to onBackPressed.
		if (layout_back == view || view.getId() == R.id.txt_signup) {
			onBackPressed();
		}
	}

	private boolean all_mandetory_data_present() {
		boolean all_mandetory_data_present = false;

		// Fields are checked in settings order, and only the first empty mandatory field is
		// reported.
		for (int i = 0; i < mandatory.size(); i++) {
			if (mandatory.get(i).getText().toString().trim().length() <= 0) {
				FlipickError.DisplayErrorAsLongToast(context, "Please enter your " + mandatoryAlias.get(i) + ".");
				return false;
			}
		}
		// These checks run whatever the settings say, so an email row that is not shown still has
		// to match the pattern.
		if (txt_email_address.getText().toString().trim().matches(emailPattern) == false) {
			FlipickError.DisplayErrorAsLongToast(context, "Please enter your valid email address.");
		} else if (txt_password.getText().toString().trim().length() < 6) {
			FlipickError.DisplayErrorAsLongToast(context, "Please enter your password atleast 6 characters long.");
		} else if (txt_password.getText().toString().equals(txt_confirm_password.getText().toString()) == false) {
			FlipickError.DisplayErrorAsLongToast(context, "Password does not match the Confirm Password.");
		} else if (!chk_terms_condition.isChecked()) {
			FlipickError.DisplayErrorAsLongToast(context, "Please check the terms and conditions.");
		} else {
			all_mandetory_data_present = true;
		}
		return all_mandetory_data_present;
	}

	@Override
	public void onBackPressed() {
		// Back always leads to Login.
		Intent oIntent = new Intent(getApplicationContext(), Login.class);
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		finish();
	}

	/** Loads the student registration settings of the app's college, then shows the form. */
	class GetRegistrationSettingsfromserver extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// The college id is appended directly to the settings path, with no "/" between
				// them.
				String url = FlipickConfig.ServiceUrl + "/" + getResources().getString(R.string.get_registration_settings)
						+ getResources().getString(R.string.college_id);
				Document doc = new XMLParser().getDomElement(new FlipickHTTPService().getDashboardList(url));
				Element error = (Element) doc.getElementsByTagName("Error").item(0);
				if (!error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue().equals("Success"))
					return error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
				settings = user.parseStudentRegistrationList(context, doc);
				return "";
			} catch (Throwable e) {
				// A null message is replaced with fixed text, so the result stays non-empty and
				// the error path runs.
				return e.getMessage() == null ? "An error has occurred." : e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String message) {
			FlipickStaticData.progressMessage = "";
			// An empty result means the settings loaded.
			if (message.length() > 0)
				FlipickError.DisplayErrorAsToast(context, message);
			else
				SetVisibilityOfViews();
		}
	}

	/**
	 * Registers the user, prepares the local folder and tables, and downloads the user's course
	 * and assessment data. On success Blank_webview opens.
	 */
	class RegisterUserAsynkTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Trimmed form values are copied onto the shared user object.
				user.Email = txt_email_address.getText().toString().trim();
				user.FirstName = txt_first_name.getText().toString().trim();
				user.LastName = txt_last_name.getText().toString().trim();
				user.Password = txt_password.getText().toString().trim();
				user.MobileNo = txt_mobile_no.getText().toString().trim();
				user.Pincode = ((EditText) findViewById(R.id.txt_pin_code)).getText().toString().trim();
				user.Street_Address = ((EditText) findViewById(R.id.txt_street_address)).getText().toString().trim();
				user.City = ((EditText) findViewById(R.id.txt_city)).getText().toString().trim();
				user.State = ((EditText) findViewById(R.id.txt_state)).getText().toString().trim();
				user.Country = ((EditText) findViewById(R.id.txt_country)).getText().toString().trim();
				// Every user registered through this screen gets student type "T".
				user.StudentType = "T";
				user.RegisterUserMypgmee("", context);
				// The user's root folder and saved info are set up only after the registration
				// call has returned without throwing.
				FlipickIO.CreateUserRootFolder();
				user.SetUserInfo();
				FlipickHTTPService oHttpService = new FlipickHTTPService();
				// Welcome details are fetched only when the user's IsWelcomeScreen flag is "Y".
				if (user.IsWelcomeScreen != null && user.IsWelcomeScreen.equalsIgnoreCase("Y")) {
					Document oDocumentwelcome = oHttpService.getWelcomeScreenDetatilsFromServer(context, user);
					user.parseWelcomescreenDetails(context, oDocumentwelcome);
				}

				SyncApplicationWithServer oSyncApplicationWithServer = new SyncApplicationWithServer("Downloading", null);
				// The local tables are emptied before the course and assignment downloads that
				// follow.
				oSyncApplicationWithServer.deleteQuestionAttemptedTableFromDB(context);
				oSyncApplicationWithServer.deleteQuestionTableFromDB(context);
				oSyncApplicationWithServer.deleteCurriculumTableFromDB(context);
				oSyncApplicationWithServer.deleteLRSDB(context);
				oSyncApplicationWithServer.deleteTestHistoryTableFromDB(context);
				oSyncApplicationWithServer.deleteAssignmentTableFromDB(context);
				oSyncApplicationWithServer.deleteCourseTableFromDB(context);
				oSyncApplicationWithServer.deletePassageFromDB(context);
				oSyncApplicationWithServer.deleteSectionFromDB(context);
				oSyncApplicationWithServer.getCourseDataFromServer(context, user, null);
				oSyncApplicationWithServer.getAssignmentsFromServer(context, user, null);

				// The notification count is fetched and saved only when the challenge setting is
				// "Y".
				if (FlipickConfig.getIsChallenge(context).equalsIgnoreCase("Y")) {
					Document oDocNotification = oHttpService.GetNotificationData(context, user.UserId);
					NotificationParsing oNotificationParsing = new NotificationParsing();
					oNotificationParsing.ParseNotificationListResponse(oDocNotification);
					FlipickConfig.SaveNotificationcount(context, oNotificationParsing.count);
				}
				// Splashscreenactivity compares this saved version with the running one to decide
				// whether to show the update screen.
				FlipickConfig.saveAppVirsion(context);
			} catch (Throwable e) {
				// Any throw skips the remaining steps, and a message-less exception gets fixed
				// text so the failure is still reported.
				if (e.getMessage() == null)
					FlipickStaticData.ThreadMessage = "Null pointer exception";
				else
					FlipickStaticData.ThreadMessage = e.getMessage();
			}
			// The result is unused; success or failure is carried by ThreadMessage.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			FlipickStaticData.progressMessage = "";
			// Success requires ThreadMessage to be non-null and empty; the registered user is then
			// stored on the application.
			if (FlipickStaticData.ThreadMessage != null && FlipickStaticData.ThreadMessage.equals("")) {
				((FlipickApplication) getApplicationContext()).setUser(user);
				Intent oIntent = new Intent(getApplicationContext(), Blank_webview.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			} else {
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(), FlipickStaticData.ThreadMessage);
				// Cleared after display so the next attempt starts without a stale error.
				FlipickStaticData.ThreadMessage = "";
			}
		}
	}
}
