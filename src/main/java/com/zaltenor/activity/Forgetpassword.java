/*
 * Lets a user request a password reset by email, or move on to registration, and returns to the
 * matching login screen on back or after success. The submit button checks the email format and
 * starts ForgetpasswordAsync. The sign-up button starts CollegeHierarchies, which loads college
 * data into a User before the registration screen opens. Both tasks pass their outcome from the
 * background thread to onPostExecute through the static FlipickStaticData.ThreadMessage, and set
 * progressMessage before showing progress. Each path clears ThreadMessage once read, because
 * CollegeHierarchies treats any leftover non-blank text as a failure.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.User;
import com.zaltenor.config.XMLParser;

import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Forgetpassword extends Activity {
	EditText txt_userName, txt_mobileno;
	/**
	 * Filled from the email field when submit is tapped, and read later by ForgetpasswordAsync on
	 * its background thread.
	 */
	String username="",mobile_no="";
	ForgetpasswordAsync osForgetpasswordAsync = null;
	/**
	 * Read from the launching intent; the value "DurationBased" hides the registration buttons.
	 */
	String college_based = "";
	
	Button btn_submit,btn_signup;
	LinearLayout layout_back;
	LinearLayout register_button_holder;
	/**
	 * College id from the launching intent, forwarded only to RegisterUser_CL when signing up.
	 */
	String SelectedCollegeId = "";
	
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forgetpasswordscreen);
		context  = this;
		// Attaches the keyboard-hiding listener only to the scroll view itself, so touches on that
		// container dismiss the keyboard.
		setupUI_Hide(findViewById(R.id.ScrollView01));

		if(!getResources().getBoolean(R.bool.isTablet))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		txt_userName = (EditText)findViewById(R.id.textUserName);
		
		Bundle oBundle = getIntent().getExtras();
		if(oBundle != null)
		{
			this.college_based = oBundle.getString("college_based");
			if(oBundle.getString("college_based") !=  null && oBundle.getString("college_based") !=  "")
			{
				this.college_based = oBundle.getString("college_based");
			}
			
			this.SelectedCollegeId = oBundle.getString("CollegeId");
			if(oBundle.getString("CollegeId") !=  null && oBundle.getString("CollegeId") !=  "")
			{
				SelectedCollegeId = oBundle.getString("CollegeId");
			}
		}
		
		
		btn_submit=(Button) findViewById(R.id.btn_submit);
		btn_signup=(Button)findViewById(R.id.txt_signup);	
		layout_back=(LinearLayout)findViewById(R.id.layout_back);
		register_button_holder = (LinearLayout)findViewById(R.id.register_button_holder);
		
		// With no college_based extra, the holder keeps the visibility set in the layout.
		if(college_based != null && !college_based.equals(""))
		{
			if(college_based.equalsIgnoreCase("DurationBased"))
			{
				register_button_holder.setVisibility(View.GONE);
			}
			else
			{
				register_button_holder.setVisibility(View.VISIBLE);
			}
		}
		
		layout_back.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				Intent oIntent;
				if(FlipickConfig.loginwith.equals("CL"))
				{
					oIntent = new Intent(getApplicationContext(), Login_CL.class);
				}
				else
				{
					oIntent = new Intent(getApplicationContext(), Login.class);
				}
				startActivity(oIntent);
				overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}
		});
		
		btn_signup.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// Passes an empty string, which CollegeHierarchies uses as the activation code and
				// sends on as the "AC" extra.
				new CollegeHierarchies().execute("");
			}
		});
		
		btn_submit.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				username = ((EditText)findViewById(R.id.textUserName)).getText().toString();
				String email = username.trim();
				String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+((\\.(?:[A-Za-z]{2,}|com|co|org))*((\\.(?:[A-Za-z]{2,}|us|in|ch|jp|uk))*))+$";
				Pattern pattern = Pattern.compile(emailPattern);
				pattern.matcher(email);

				// This empty check uses the untrimmed text, so a field of only spaces passes here
				// and then fails the regex, since the trimmed "" has no local part, giving the
				// "valid email" message.
				if (username.matches("")) {

					FlipickError.DisplayErrorAsLongToast(getApplicationContext(),
							"Please enter your email address.");
				} else if (!email.matches(emailPattern)) {

					FlipickError.DisplayErrorAsLongToast(getApplicationContext(),
							"Please enter your valid email address.");
				} 
				else {
					osForgetpasswordAsync = new ForgetpasswordAsync();
					osForgetpasswordAsync.execute("");
				}
			}
		});
		
	}

	// Hides the soft keyboard when a non-text view is touched
	public void setupUI_Hide(View view) {
		// An EditText is skipped so that tapping a text field does not close the keyboard it
		// needs.
		if(!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(Forgetpassword.this);
					// Returning false leaves the touch unconsumed, so normal handling of the view
					// still happens.
					return false;
				}

			});	
		}
	}
	
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = 
				(InputMethodManager) activity.getSystemService(
						Activity.INPUT_METHOD_SERVICE);
		View currentFocus = activity.getCurrentFocus();
		// With nothing focused there is no window token to hide the keyboard from, so the call is
		// skipped.
		if(currentFocus != null)
		{
			inputMethodManager.hideSoftInputFromWindow(
					currentFocus.getWindowToken(), 0);
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// Clears the shared messages so a stale value is not picked up by the next screen or task.
		FlipickStaticData.progressMessage = "";
		FlipickStaticData.ThreadMessage = "";
		Intent oIntent;
		if(FlipickConfig.loginwith.equals("CL"))
		{
			oIntent = new Intent(getApplicationContext(), Login_CL.class);
		}
		else
		{
			oIntent = new Intent(getApplicationContext(), Login.class);
		}
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
	}
	
	/**
	 * Sends the reset request and records "Success" or an error text in ThreadMessage, which
	 * onPostExecute turns into navigation or a toast.
	 */
	private class ForgetpasswordAsync extends AsyncTask<String, Void, String> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please Wait...";
			StartProgressBar();
		}

		@Override
		protected String doInBackground(String... arg0) 
		{
			try 
			{
				if(!ConnectionDetector.IsInternetAvailable(getApplicationContext()))
				{
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
				}
				else
				{
					FlipickHTTPService oFlipickHTTPService = new FlipickHTTPService();
					// Uses the trimmed field text that was captured when the button was tapped.
					String RequestXML = FlipickConfig.ServiceUrl + "/User/ForgotPassword?EmailId="
					        + username.trim();
							
					// The response is parsed as XML, and the first Error element's Status decides
					// the outcome.
					String ResponseXML = oFlipickHTTPService.ForgetPassword(RequestXML);
					ResponseXML=ResponseXML.toString();
					
					XMLParser parser = new XMLParser();
					Element EL_Error;
					Document oDoc = parser.getDomElement(ResponseXML); // getting DOM element	
					EL_Error = (Element) oDoc.getElementsByTagName("Error").item(0);
					
					if(EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue().equals("Success"))
					{
						FlipickStaticData.ThreadMessage = "Success";
					}
					else
					{						
						String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
						// Throwing routes the server's Message text into the catch below, so every
						// failure reaches ThreadMessage the same way.
						throw new Exception(ErrMsg);
					}				
					
				}
			} 
			catch (Exception e) 
			{
				// A missing element or node leads to an exception with no message, which is stored
				// as the text "Null pointer exception" so the toast still shows something.
				if(e.getMessage() == null)
				{
					FlipickStaticData.ThreadMessage = "Null pointer exception";
				}
				else
				{
					FlipickStaticData.ThreadMessage = e.getMessage();
				}
				
			} 
			catch (Throwable e) 
			{
				FlipickStaticData.ThreadMessage = e.getMessage() == null ? "Null pointer exception" : e.getMessage();
			}
	        // The return value is not used; onPostExecute reads ThreadMessage.
	        return "";

		}

		@Override
		protected void onPostExecute(String result) 
		{
			// Only the exact text "Success" counts as success; anything else, including the
			// internet error message, is shown as a toast and the screen stays open.
			if(FlipickStaticData.ThreadMessage.equals("Success"))
			{
			    finish();
			    FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(),
						"Your password will be sent to your registered email id.");
				FlipickStaticData.ThreadMessage = "";
				Intent oIntent;
					if(FlipickConfig.loginwith.equalsIgnoreCase("CL"))
					{
						oIntent = new Intent(getApplicationContext(), Login_CL.class);
					}
					else
					{
						oIntent = new Intent(getApplicationContext(), Login.class);
					}
					startActivity(oIntent);
					overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}
			else
			{
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(), FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}
		}
	  
	}
	
	public void StartProgressBar()
	{
		Intent intent = new Intent(Forgetpassword.this, FlipickProgressBar.class);
		startActivity(intent);
	}
	
	/**
	 * Fetches college hierarchies into a User so the registration screen can use them; an empty
	 * ThreadMessage at the end means success.
	 */
	public class CollegeHierarchies extends AsyncTask<String, String, String>
	{
		User user;
		String actication_code = "";
		
		@Override
		protected void onPreExecute() 
		{
			FlipickStaticData.progressMessage = "Please wait...";
			// Uses the static progress helper with the activity kept in context, unlike
			// ForgetpasswordAsync, which starts the progress activity itself.
			FlipickProgressBar.StartProgressBar((Activity)context);
			user = new User(context);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) 
		{
			
			
			if (!ConnectionDetector.IsInternetAvailable(getApplicationContext())) 
			{
				FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
			}
			else
			{
				// Keeps the incoming argument so onPostExecute can forward it as the "AC" extra.
				actication_code = params[0];
				try
				{
					user.getCollegeHierarchies(params[0],context);
				
				XMLParser xml_parser = new XMLParser();
				Document oDoc_RegisterUser = xml_parser.getDomElement(user.college_hierarchies);
				
				Element EL_Error;
				EL_Error = (Element) oDoc_RegisterUser.getElementsByTagName("Error").item(0);
				
				// With no Status element, the Message text is used as the error.
				if(EL_Error.getElementsByTagName("Status") == null || EL_Error.getElementsByTagName("Status").getLength() <= 0)
				{
					String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
					FlipickStaticData.ThreadMessage = ErrMsg;
				}
				else
				{
					// Get Error Status
					if(EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue().equals("Success"))
					{
						// Parse the college hierarchy
						user.parseCollageHierarchies(oDoc_RegisterUser);
					}
					else
					{
						String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
						FlipickStaticData.ThreadMessage = ErrMsg;
					}
				}
				}
				catch (Throwable e)
				{
					e.printStackTrace();
					// Any throwable becomes a generic message, which still counts as failure in
					// onPostExecute.
					FlipickStaticData.ThreadMessage = "An error has occurred.";
				}
				
			}
			
			return "";
		}

		
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			FlipickStaticData.progressMessage = "";
			// Blank or whitespace-only text counts as success, so a cleared ThreadMessage is
			// required before this task runs.
			if(FlipickStaticData.ThreadMessage.trim().length() > 0)
			{
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}
			else
			{
				((FlipickApplication)getApplicationContext()).setUser(user);
				
				Intent intent;
				
				
				// The "CL" login mode takes precedence; otherwise registerwith chooses the
				// Lorsanix screen, and any other value falls through to RegisterUser_MyPGMEE.
				if(FlipickConfig.loginwith.equalsIgnoreCase("CL"))
				{
					intent = new Intent(context,
							RegisterUser_CL.class);
					intent.putExtra("AC", "");
					intent.putExtra("CollegeId", SelectedCollegeId);
				}
				else if(FlipickConfig.registerwith.equalsIgnoreCase("Lorsanix"))
				{
					intent = new Intent(context,
				                            RegisterUser_Lorsanix.class);
				}
				else
				{
					intent = new Intent(context,
				                            RegisterUser_MyPGMEE.class);
				}
				
				
				// Set for every branch, so in the "CL" case it replaces the empty "AC" value
				// written above.
				intent.putExtra("AC", actication_code);
				intent.putExtra("FROMSCREEN", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
				finish();
			}
		}
		
	}
	
}
