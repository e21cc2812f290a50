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

import org.w3c.dom.Document;

/**
 * Sign-up screen when FlipickConfig.registerwith is "Lorsanix": name, email, password and mobile
 * number on the register_mypgmee layout. Registration and the first download of the user's data
 * run as in RegisterUser_MyPGMEE, then Blank_webview opens. The "AC" extra is the activation code
 * sent with the registration.
 */
public class RegisterUser_Lorsanix extends Activity implements View.OnClickListener {

	EditText txt_first_name, txt_last_name, txt_email_address, txt_password, txt_confirm_password, txt_mobile_no;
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
		user = ((FlipickApplication) getApplicationContext()).getUser_2();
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

		int[] shown = { R.id.layout_first_name_holder, R.id.layout_last_name_holder, R.id.layout_email_address_holder,
				R.id.layout_password_holder, R.id.layout_confirm_password_holder, R.id.layout_mobile_no_holder,
				R.id.terms_condition_holder, R.id.btn_Register };
		for (int id : shown) {
			findViewById(id).setVisibility(View.VISIBLE);
		}

		btn_Register.setOnClickListener(this);
		layout_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (btn_Register == view) {
			if (all_mandetory_data_present()) {
				if (!ConnectionDetector.IsInternetAvailable(getApplicationContext())) {
					ConnectionDetector.DisplayStringInternetErrorMessage(context);
				} else {
					new RegisterUserAsynkTask().execute();
				}
			}
		}
		if (layout_back == view) {
			onBackPressed();
		}
	}

	private boolean all_mandetory_data_present() {
		boolean all_mandetory_data_present = false;

		if (txt_first_name.getText().toString().trim().length() <= 0) {
			FlipickError.DisplayErrorAsLongToast(context, "Please enter your first name.");
		} else if (txt_last_name.getText().toString().trim().length() <= 0) {
			FlipickError.DisplayErrorAsLongToast(context, "Please enter your last name.");
		} else if (txt_email_address.getText().toString().trim().matches(emailPattern) == false) {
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
		Intent oIntent = new Intent(getApplicationContext(), Login.class);
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		finish();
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
				user.Email = txt_email_address.getText().toString().trim();
				user.FirstName = txt_first_name.getText().toString().trim();
				user.LastName = txt_last_name.getText().toString().trim();
				user.Password = txt_password.getText().toString().trim();
				user.MobileNo = txt_mobile_no.getText().toString().trim();
				user.StudentType = "T";
				user.RegisterUserMypgmee("", context);
				FlipickIO.CreateUserRootFolder();
				user.SetUserInfo();
				FlipickHTTPService oHttpService = new FlipickHTTPService();
				if (user.IsWelcomeScreen != null && user.IsWelcomeScreen.equalsIgnoreCase("Y")) {
					Document oDocumentwelcome = oHttpService.getWelcomeScreenDetatilsFromServer(context, user);
					user.parseWelcomescreenDetails(context, oDocumentwelcome);
				}

				SyncApplicationWithServer oSyncApplicationWithServer = new SyncApplicationWithServer("Downloading", null);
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

				if (FlipickConfig.getIsChallenge(context).equalsIgnoreCase("Y")) {
					Document oDocNotification = oHttpService.GetNotificationData(context, user.UserId);
					NotificationParsing oNotificationParsing = new NotificationParsing();
					oNotificationParsing.ParseNotificationListResponse(oDocNotification);
					FlipickConfig.SaveNotificationcount(context, oNotificationParsing.count);
				}
				FlipickConfig.saveAppVirsion(context);
			} catch (Throwable e) {
				if (e.getMessage() == null)
					FlipickStaticData.ThreadMessage = "Null pointer exception";
				else
					FlipickStaticData.ThreadMessage = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			FlipickStaticData.progressMessage = "";
			if (FlipickStaticData.ThreadMessage != null && FlipickStaticData.ThreadMessage.equals("")) {
				((FlipickApplication) getApplicationContext()).setUser(user);
				Intent oIntent = new Intent(getApplicationContext(), Blank_webview.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			} else {
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(), FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}
		}
	}
}
