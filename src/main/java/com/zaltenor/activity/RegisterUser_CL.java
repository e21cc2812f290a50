/*
 * Runs the registration screen: on start it fetches from the server which form fields to show and
 * which are mandatory, and loads the college, year, how-heard and student-name pick lists from
 * bundled assets into the shared user object. When that finishes, the form is revealed.
 * SetVisibilityOfViews sets the is_ flags that all_mandetory_data_present reads, and that
 * validation gates RegisterUserAsynkTask. That task copies the form into the application's user,
 * registers it, clears local tables and downloads course and assignment data before opening the
 * next screen. Both background tasks report failure through FlipickStaticData.ThreadMessage, which
 * their onPostExecute reads and clears; the four single-choice dialogs share the selected field.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.widget.LoginButton;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.NotificationParsing;
import com.zaltenor.config.StringUtils;
import com.zaltenor.config.SyncApplicationWithServer;
import com.zaltenor.config.User;
import com.zaltenor.config.User.SubStructureHandler;
import com.zaltenor.config.XMLParser;
import com.zaltenor.custom_view.FlipickTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Every view registered in setupUI reports clicks to the single onClick below, which tells them
 * apart by reference; only the Facebook button has its own listener.
 */
public class RegisterUser_CL extends Activity implements OnClickListener
{ 
	
	 /**
	  * Found and wired in setupFacebookLogin; its click listener sends the user to a separate
	  * Facebook screen.
	  */
	 private LoginButton loginButton;
	 /**
	  * Created in onCreate before setupFacebookLogin runs, so it is ready when the Facebook button
	  * is tapped.
	  */
	 private AppEventsLogger logger;
	
	String emailPattern="^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
	ImageView logo;
	EditText txt_first_name, txt_last_name, txt_email_address, txt_password, 
	txt_confirm_password, txt_mobile_no, txt_pin_code, txt_street_address,
	txt_city, txt_state, txt_country, edt_college_name ,txt_activation_code,edt_know_about,txt_fax_no;
			
	/**
	 * Text views used as tap targets; the college, how-heard, year and student-name ones open pick
	 * dialogs in onClick.
	 */
	FlipickTextView txt_discipline,txt_exam,txt_semester,txt_course,txt_course_level,txt_university,txt_college_name,txt_know_about,txt_year,txt_student_names,txt_terms_condition,txt_signup;
		
	Button btn_Register;
	LinearLayout layout_log_in_here_holder,layout_studentnames_holder;
	LinearLayout layout_txt_university_holder,layout_know_edt_holder, layout_txt_discipline_holder, layout_txt_exam_holder, layout_txt_semester_holder;
	LinearLayout layout_back, layout_first_name_holder,layout_year_holder, layout_last_name_holder, layout_email_address_holder, 
	layout_password_holder, layout_confirm_password_holder, layout_mobile_no_holder,layout_fax_no_holder, layout_txt_course_level_holder,
	layout_street_address_holder, layout_city_holder,layout_knowabout_holder,
	layout_state_holder, layout_pin_code_holder, layout_country_holder, layout_college_edt_holder,terms_condition_holder,
	layout_txt_collegename_level_holder;
	
	
	
	Context context;
	/**
	 * Read from the isTablet resource; it picks the layout and decides whether the screen is
	 * locked to portrait.
	 */
	Boolean tabletSize;
	/**
	 * Written by getScreenOrientation both as a side effect and as its return value.
	 */
	int orientation;
	 
	/**
	 * The application-wide user; the pick lists, selections and form values are stored on it and
	 * it is handed back with setUser.
	 */
	User user;
	/**
	 * Index of the previously chosen item, shared by the four single-choice dialogs. Each dialog
	 * overwrites it when opening, and its cancel handler reads it back; -1 means nothing was
	 * chosen.
	 */
	private int selected=-1;
	/**
	 * Filled from intent extras and kept as empty strings when absent. Action and CourseID are
	 * passed back to Login_CL, and CollegeId goes into the settings URL, the registration call and
	 * the Facebook flow.
	 */
	String Selected_College_Name="",Action="",BundleCourseID="",CollegeId="";
	/**
	 * Replaced wholesale by the settings task in the background, then read on the UI thread by
	 * SetVisibilityOfViews.
	 */
	List<User> UserRegistrationSetting = new ArrayList<User>();
		
   //Below boolean variables are set to true if particular field is mandatory to show on this page.
	boolean is_Email=false,is_FirstName=false,is_LastName=false,is_Password=false,is_ConfirmPassword=false,is_Address=false,is_City=false,
	is_State=false,is_Country=false,is_Zip=false,is_Telephone=false,is_Fax=false,is_Year=false,is_Info1=false,is_Info2=false,is_CollegeName=false;
	
	CheckBox  chk_terms_condition;
	/**
	 * Mirrors the checkbox only through its click handler, so it starts false until the box is
	 * tapped.
	 */
	Boolean is_terms_condition_true=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		 // The Facebook SDK is initialised before activateApp and newLogger use it.
		 FacebookSdk.sdkInitialize(getApplicationContext());
	       AppEventsLogger.activateApp(this);
	        logger = AppEventsLogger.newLogger(this);
	        
	        FacebookSdk.setIsDebugEnabled(true);
	        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
	        
		// This first layout is only a default; the branch below may replace it once the
		// orientation is known.
		setContentView(R.layout.register_mypgmee);
		
		// Tablets in landscape or reverse landscape keep register_mypgmee, while tablets in any
		// portrait orientation get the portrait layout. Phones always use register_mypgmee and are
		// locked to portrait further down.
		orientation = getScreenOrientation();
		tabletSize = getResources().getBoolean(R.bool.isTablet);
		if (tabletSize)
		{
			if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
					|| orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				setContentView(R.layout.register_mypgmee);
			else
				setContentView(R.layout.register_portrait_mypgmee);
		}
		else {
			setContentView(R.layout.register_mypgmee);
			
		}
		
		Bundle oBundle = getIntent().getExtras();
		if (oBundle != null)
		{
			Action = oBundle.getString("Action");
			// A missing key leaves the field at its empty default, not null, so later bundle and
			// string calls get a value.
			if(oBundle.getString("CourseID") != null )
			{
				BundleCourseID=oBundle.getString("CourseID");
			}
			if(oBundle.getString("CollegeId") != null )
			{
				CollegeId=oBundle.getString("CollegeId");
			}
		}
			
		
		if (!getResources().getBoolean(R.bool.isTablet)) 
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		txt_terms_condition=(FlipickTextView)findViewById(R.id.txt_terms_condition);
		// Makes links inside the terms text respond to taps.
		txt_terms_condition.setMovementMethod(LinkMovementMethod.getInstance());
		
		
		// setupUI must run after setContentView, because it looks up views, and before the task
		// starts, because the task's onPreExecute casts the context field that setupUI sets.
		setupUI();
		setupFacebookLogin();
		// The string argument is not read by doInBackground.
		new GetRegistrationSettingsfromserver().execute("");
		 
	}

	
	
	private void setupUI()
	{
		// Kept as the activity itself so that the dialogs and the progress bar, which casts it to
		// Activity, can use it.
		context = this;
		user = ((FlipickApplication) getApplicationContext()).getCurrentUser();
		logo=(ImageView)findViewById(R.id.logo);

		txt_first_name = (EditText) findViewById(R.id.txt_first_name);
		txt_last_name = (EditText) findViewById(R.id.txt_last_name);
		txt_email_address = (EditText) findViewById(R.id.txt_email_address);
		txt_password = (EditText) findViewById(R.id.txt_password);
		txt_confirm_password = (EditText) findViewById(R.id.txt_confirm_password);
		txt_mobile_no = (EditText) findViewById(R.id.txt_mobile_no);
		txt_pin_code = (EditText) findViewById(R.id.txt_pin_code);
		txt_street_address = (EditText) findViewById(R.id.txt_street_address);
		txt_city = (EditText) findViewById(R.id.txt_city);
		txt_state = (EditText) findViewById(R.id.txt_state);
		txt_country = (EditText) findViewById(R.id.txt_country);
		edt_college_name=(EditText) findViewById(R.id.edt_college_name);	
		txt_activation_code=(EditText) findViewById(R.id.txt_activation_code);
		
		txt_discipline=(FlipickTextView) findViewById(R.id.txt_discipline);
		txt_exam=(FlipickTextView) findViewById(R.id.txt_exam);
		txt_semester=(FlipickTextView) findViewById(R.id.txt_semester);
		txt_course=(FlipickTextView) findViewById(R.id.txt_course);
		txt_course_level=(FlipickTextView) findViewById(R.id.txt_course_level);
		txt_university=(FlipickTextView) findViewById(R.id.txt_university);
		txt_college_name=(FlipickTextView) findViewById(R.id.txt_college_name);
		txt_know_about=(FlipickTextView) findViewById(R.id.txt_know_about);
		txt_year=(FlipickTextView) findViewById(R.id.txt_year);
		txt_student_names=(FlipickTextView) findViewById(R.id.txt_student_names);
		
		
		layout_txt_university_holder=(LinearLayout) findViewById(R.id.layout_txt_university_holder);
		layout_txt_discipline_holder=(LinearLayout) findViewById(R.id.layout_txt_discipline_holder);
		layout_txt_exam_holder=(LinearLayout) findViewById(R.id.layout_txt_exam_holder);
		layout_txt_semester_holder=(LinearLayout) findViewById(R.id.layout_txt_semester_holder);
		edt_know_about=(EditText) findViewById(R.id.edt_know_about);
		
		
		
		
		btn_Register = (Button) findViewById(R.id.btn_Register);
		
		layout_log_in_here_holder=(LinearLayout)findViewById(R.id.layout_log_in_here_holder);
		layout_back=(LinearLayout)findViewById(R.id.layout_back);
		layout_first_name_holder = (LinearLayout) findViewById(R.id.layout_first_name_holder);	
		layout_last_name_holder=(LinearLayout)findViewById(R.id.layout_last_name_holder);
		layout_email_address_holder=(LinearLayout)findViewById(R.id.layout_email_address_holder);
		layout_password_holder=(LinearLayout)findViewById(R.id.layout_password_holder);
		layout_confirm_password_holder=(LinearLayout)findViewById(R.id.layout_confirm_password_holder);
		layout_mobile_no_holder = (LinearLayout) findViewById(R.id.layout_mobile_no_holder);
		layout_street_address_holder = (LinearLayout) findViewById(R.id.layout_street_address_holder);
		layout_city_holder = (LinearLayout) findViewById(R.id.layout_city_holder);
		layout_state_holder = (LinearLayout) findViewById(R.id.layout_state_holder);
		layout_pin_code_holder = (LinearLayout) findViewById(R.id.layout_pin_code_holder);
		layout_country_holder = (LinearLayout) findViewById(R.id.layout_country_holder);
		layout_txt_collegename_level_holder = (LinearLayout) findViewById(R.id.layout_txt_collegename_level_holder);
		layout_college_edt_holder = (LinearLayout) findViewById(R.id.layout_college_edt_holder);
		layout_txt_course_level_holder = (LinearLayout) findViewById(R.id.layout_txt_course_level_holder);
		terms_condition_holder = (LinearLayout) findViewById(R.id.terms_condition_holder);
		layout_txt_course_level_holder = (LinearLayout) findViewById(R.id.layout_txt_course_level_holder);
		layout_college_edt_holder = (LinearLayout) findViewById(R.id.layout_college_edt_holder);
		layout_knowabout_holder=(LinearLayout)findViewById(R.id.layout_knowabout_holder);
		layout_year_holder=(LinearLayout)findViewById(R.id.layout_year_holder);
		layout_know_edt_holder=(LinearLayout)findViewById(R.id.layout_know_edt_holder);
		layout_studentnames_holder =(LinearLayout)findViewById(R.id.layout_studentnames_holder);
	
		chk_terms_condition=(CheckBox)findViewById(R.id.chk_terms_condition);
		
		layout_fax_no_holder=(LinearLayout)findViewById(R.id.layout_fax_no_holder);
		
		txt_fax_no=(EditText) findViewById(R.id.txt_fax_no);
		
				
	
		// Each of these views is matched in onClick by reference comparison.
		layout_back.setOnClickListener(this);
		btn_Register.setOnClickListener(this);
		txt_college_name.setOnClickListener(this);
		txt_know_about.setOnClickListener(this);
		txt_year.setOnClickListener(this);
		chk_terms_condition.setOnClickListener(this);
		txt_student_names.setOnClickListener(this);
		txt_signup=(FlipickTextView)findViewById(R.id.txt_signup);
		txt_signup.setOnClickListener(this);

	}
	
	//For getting the fields which displays in registration screen from server .
	//Registration_Alias(Display Name),Registration_Active(Y/N),Registration_Mandatory(is mandatory or not),Registration_Name(below are alias names) 
	//Email,FirstName,LastName,Password,ConfirmPassword,Address,City,State,Country,Zip,Telephone,Fax,Year,Info1,Info2,UserCollegeName 
	public void SetVisibilityOfViews()
	{
		// Each server entry is matched on Registration_Name, ignoring case; names that fit no
		// branch are skipped. The method only ever makes holders visible and sets flags to true. A
		// field that is absent or inactive keeps whatever visibility the layout gives it, and a
		// second call cannot clear earlier flags.
		for(int i=0;i<UserRegistrationSetting.size();i++)
		{
			String Name=UserRegistrationSetting.get(i).Registration_Name;
			//Set the email address hint
				if(Name.equalsIgnoreCase("Email"))
				{
					// Registration_Active must be exactly Y, so a lowercase y leaves the field
					// untouched, whereas Registration_Mandatory is compared ignoring case.
					if(UserRegistrationSetting.get(i).Registration_Active.equals("Y"))
					{
						layout_email_address_holder.setVisibility(View.VISIBLE);
						if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y"))
						{
							// A mandatory field's hint gets an asterisk appended, so an alias of
							// Email shows as Email*, and its flag makes the validator check it.
							txt_email_address.setHint(UserRegistrationSetting.get(i).Registration_Alias+"*");
							is_Email=true;
						}
						else
						{
							 txt_email_address.setHint(UserRegistrationSetting.get(i).Registration_Alias);
						}
					}
				}
				//Set First Name Hint
				else if(Name.equalsIgnoreCase("FirstName"))
				{
					if(UserRegistrationSetting.get(i).Registration_Active.equals("Y"))
					{
						layout_first_name_holder.setVisibility(View.VISIBLE);
						if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y"))
						{
							txt_first_name.setHint(UserRegistrationSetting.get(i).Registration_Alias+"*");
							is_FirstName=true;
						}
						else
						{
							 txt_first_name.setHint(UserRegistrationSetting.get(i).Registration_Alias);
						}
					}
				}
				//Set Last Name Hint
				else if(Name.equalsIgnoreCase("LastName"))
				{
					if(UserRegistrationSetting.get(i).Registration_Active.equals("Y"))
					{
						layout_last_name_holder.setVisibility(View.VISIBLE);
						if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y"))
						{
							txt_last_name.setHint(UserRegistrationSetting.get(i).Registration_Alias+"*");
							is_LastName=true;
						}
						else
						{
							 txt_last_name.setHint(UserRegistrationSetting.get(i).Registration_Alias);
						}
					}
				}
				//Set Password Hint
				else if(Name.equalsIgnoreCase("Password"))
				{
					if(UserRegistrationSetting.get(i).Registration_Active.equals("Y"))
					{
						layout_password_holder.setVisibility(View.VISIBLE);
						if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y"))
						{
							txt_password.setHint(UserRegistrationSetting.get(i).Registration_Alias+"*");
							is_Password=true;
						}
						else
						{
							 txt_password.setHint(UserRegistrationSetting.get(i).Registration_Alias);
						}
					}
				}
				//Set Confirm Password Hint
				else if(Name.equalsIgnoreCase("ConfirmPassword"))
				{
					if(UserRegistrationSetting.get(i).Registration_Active.equals("Y"))
					{
						layout_confirm_password_holder.setVisibility(View.VISIBLE);
						if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y"))
						{
							txt_confirm_password.setHint(UserRegistrationSetting.get(i).Registration_Alias+"*");
							is_ConfirmPassword=true;
						}
						else
						{
							txt_confirm_password.setHint(UserRegistrationSetting.get(i).Registration_Alias);
						}
					}
				}
				//Set Address Hint
				else if(Name.equalsIgnoreCase("Address"))
				{
					if(UserRegistrationSetting.get(i).Registration_Active.equals("Y"))
					{
						layout_street_address_holder.setVisibility(View.VISIBLE);
						if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y"))
						{
							txt_street_address.setHint(UserRegistrationSetting.get(i).Registration_Alias+"*");
							is_Address=true;
						}
						else
						{
							 txt_street_address.setHint(UserRegistrationSetting.get(i).Registration_Alias);
						}
					}
				}
				//Set City Hint
				else if(Name.equalsIgnoreCase("City"))
				{
					if(UserRegistrationSetting.get(i).Registration_Active.equals("Y"))
					{
						layout_city_holder.setVisibility(View.VISIBLE);
						if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y"))
						{
							txt_city.setHint(UserRegistrationSetting.get(i).Registration_Alias+"*");
							is_City=true;
						}
						else
						{
							 txt_city.setHint(UserRegistrationSetting.get(i).Registration_Alias);
						}
					}
				}
				//Set State Hint
				else if(Name.equalsIgnoreCase("State"))
				{
					if(UserRegistrationSetting.get(i).Registration_Active.equals("Y"))
					{
						layout_state_holder.setVisibility(View.VISIBLE);
						if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y"))
						{
							txt_state.setHint(UserRegistrationSetting.get(i).Registration_Alias+"*");
							is_State=true;
						}
						else
						{
							 txt_state.setHint(UserRegistrationSetting.get(i).Registration_Alias);
						}
					}
				}
				//Set Country Hint
				else if(Name.equalsIgnoreCase("Country"))
				{
					if(UserRegistrationSetting.get(i).Registration_Active.equals("Y"))
					{
						layout_country_holder.setVisibility(View.VISIBLE);
						if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y"))
						{
							txt_country.setHint(UserRegistrationSetting.get(i).Registration_Alias+"*");
							is_Country=true;
						}
						else
						{
							  txt_country.setHint(UserRegistrationSetting.get(i).Registration_Alias);
						}
					}
				}
				//Set Zip Hint
				else if(Name.equalsIgnoreCase("Zip"))
				{
					if(UserRegistrationSetting.get(i).Registration_Active.equals("Y"))
					{
						layout_pin_code_holder.setVisibility(View.VISIBLE);
						if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y"))
						{
							txt_pin_code.setHint(UserRegistrationSetting.get(i).Registration_Alias+"*");
							is_Zip=true;
						}
						else
						{
							 txt_pin_code.setHint(UserRegistrationSetting.get(i).Registration_Alias);
						}
					}
				}
				//Set Telephone Hint
				else if(Name.equalsIgnoreCase("Telephone"))
				{
					if(UserRegistrationSetting.get(i).Registration_Active.equals("Y"))
					{
						layout_mobile_no_holder.setVisibility(View.VISIBLE);
						if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y"))
						{
							txt_mobile_no.setHint(UserRegistrationSetting.get(i).Registration_Alias+"*");
							is_Telephone=true;
						}
						else
						{
							 txt_mobile_no.setHint(UserRegistrationSetting.get(i).Registration_Alias);
						}

					}
				}
				//Show Year
				else if(Name.equalsIgnoreCase("Year"))
				{
					if(UserRegistrationSetting.get(i).Registration_Active.equals("Y"))
					{
						// Year has no hint to set; only its holder and flag change.
						layout_year_holder.setVisibility(View.VISIBLE);
						if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y"))
						{
							is_Year=true;
						}
					}
				}
				//Show Info2
				else if(Name.equalsIgnoreCase("Info2"))
				{
					if(UserRegistrationSetting.get(i).Registration_Active.equals("Y"))
					{
						// Info2 and Info1 both reveal the same how-heard holder, so either one
						// being active shows it.
						layout_knowabout_holder.setVisibility(View.VISIBLE);
						if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y"))
						{
							is_Info2=true;
						}
					}
				}
				//Show Info1
				else if(Name.equalsIgnoreCase("Info1"))
				{
					if(UserRegistrationSetting.get(i).Registration_Active.equals("Y"))
					{
						layout_knowabout_holder.setVisibility(View.VISIBLE);
						if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y"))
						{
							is_Info1=true;
						}
					}
				}
				else if(Name.equalsIgnoreCase("UserCollegeName"))
				{
					if(UserRegistrationSetting.get(i).Registration_Active.equals("Y"))
					{
						layout_txt_collegename_level_holder.setVisibility(View.VISIBLE);
						//College name selector stays hidden
						layout_txt_collegename_level_holder.setVisibility(View.GONE);
						// The hint is set on both the pick-list view and the free-text college
						// field.
						if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y"))
						{
							is_CollegeName=true;
							txt_college_name.setHint(UserRegistrationSetting.get(i).Registration_Alias+"*");
							edt_college_name.setHint(UserRegistrationSetting.get(i).Registration_Alias+"*");
						}
						else
						{
							 txt_college_name.setHint(UserRegistrationSetting.get(i).Registration_Alias);
							 edt_college_name.setHint(UserRegistrationSetting.get(i).Registration_Alias);
						}
					}
				}
				else if(Name.equalsIgnoreCase("Fax"))
				{
					if(UserRegistrationSetting.get(i).Registration_Active.equals("Y"))
					{
					}
				 }
			}
		}
	
	
	
	
	
	
	
	private void CopyCollegelist(String filename,Context _context)
	{
		// Copies a bundled asset to ContentRootPath under the same name, overwriting any earlier
		// copy. The settings task calls it once for each of the four pick-list files.
		AssetManager assetManager = _context.getAssets();  
		InputStream in = null;
		OutputStream out = null;
		String newFileName = null;
		try {
			in = assetManager.open(filename);  
			newFileName = FlipickConfig.ContentRootPath + "/" + filename;
			out = new FileOutputStream(newFileName);
			FlipickIO.CopyFile(in, out);
			// Each stream is nulled right after closing, so the finally block only closes streams
			// left open when an exception cut the copy short.
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;
		} 
		catch(Exception e)
		{
			// The failure is reported and swallowed, so the caller continues and decides through
			// its own exists checks whether to parse the file.
			FlipickError.DisplayErrorAsLongToast(_context, e.getMessage());
		}
		finally
		{
			try { if (in != null) in.close(); } catch (Exception ignored) {}
			try { if (out != null) out.close(); } catch (Exception ignored) {}
		}
	}
	
	
	
	public Document getRegistrationSettingList(Context context,String CollegeId)throws Throwable
	{
		String ResponseXml="";
		// The request URL is the service root, a slash, the resource path, and CollegeId appended
		// with no separator; for example, a CollegeId of 12 ends the URL in 12.
		String RequestXML=FlipickConfig.ServiceUrl+"/"+context.getResources().getString(R.string.get_registration_settings)+CollegeId;
				FlipickHTTPService httpService = new FlipickHTTPService();
			ResponseXml = httpService.getDashboardList(RequestXML);
			XMLParser parser = new XMLParser();
			Document oDocChallengeList = parser.getDomElement(ResponseXml);
			
			Element oElement=null;
			String ErrMsg="";
			// Only the first Error element is read, and its Status text must equal Success
			// exactly. Anything else throws with the Message text, which the settings task's catch
			// turns into ThreadMessage.
			oElement = (Element)oDocChallengeList.getElementsByTagName("Error").item(0);
			if (!oElement.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue().equals("Success"))
			{
				ErrMsg= oElement.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
				throw new Exception(ErrMsg);			
			}
			
			return oDocChallengeList;
		
	}
	
	private int getScreenOrientation()
	{
		// Compares the rotation with the current pixel sizes to work out the device's natural
		// orientation before mapping the rotation.
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// if the device's natural orientation is portrait:
		if ((rotation == Surface.ROTATION_0
				|| rotation == Surface.ROTATION_180) && height > width
				|| (rotation == Surface.ROTATION_90
						|| rotation == Surface.ROTATION_270) && width > height) {
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			}
		} else {
			// if the device's natural orientation is landscape or if the device
			// is square:
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			}
		}
		return orientation;
}
	
	public void setupUI_Hide(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            // Returning false lets the touch continue to the view's own handling after the
            // keyboard is hidden.
            view.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(RegisterUser_CL.this);
                    return false;
                }
            });
        }
    }
	
	public static void hideSoftKeyboard(Activity activity) {
	    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    View focusedView = activity.getCurrentFocus();
	    // The keyboard is closed through the focused view's window token, so with nothing focused
	    // the call does nothing.
	    if (focusedView != null) {
	        inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
	    }
	}


	@Override
	public void onClick(View view) 
	{
		
		// These are independent if blocks, not else-ifs, but only one view is ever passed per
		// click.
		if (btn_Register == view)
		{
			// Validation comes first and shows its own toast, so a failed check never reaches the
			// network test.
			if(all_mandetory_data_present())
			{
				if(ConnectionDetector.IsInternetAvailable(getApplicationContext())==false)
					{
						ConnectionDetector.DisplayStringInternetErrorMessage(context);
					}
					else
					{
						
						// A new task is needed on each press because an AsyncTask instance can
						// only be executed once.
						new RegisterUserAsynkTask().execute();
						
					}
				}
			}
		
		if(chk_terms_condition == view)
		{
			if(((CheckBox)view).isChecked())
			{
				is_terms_condition_true=true;
			}
			else
			{
				is_terms_condition_true=false;
			}
		}
			
		if(layout_back == view)
		{
			
			finish();
			// Login_CL gets Action and CourseID but not CollegeId.
			Intent oIntent=new Intent(getApplicationContext(), Login_CL.class);
			 Bundle bundle=new Bundle();
			bundle.putString("Action", Action);
			 bundle.putString("CourseID", BundleCourseID);
			 oIntent.putExtras(bundle);
			startActivity(oIntent);
			overridePendingTransition (R.anim.enter_from_right, R.anim.exit_from_left);
		}
		if(txt_college_name==view)
		{
			// If the college list was never loaded, the tap does nothing; the keyboard is hidden
			// only for this dialog.
			if(user.selected_college_names_list!=null)
			{
				InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				showSpinnerDialog(txt_college_name, user.selected_college_names_list, getResources().getString(R.string.hint_collegename_level));	
			}
			
		}
		if(txt_know_about==view)
		{
			if(user.selected_Know_about_mypgmee!=null)
			{
				showKnowaboutSpinnerDialog(txt_know_about, user.selected_Know_about_mypgmee, getResources().getString(R.string.hint_how_about_mypgmee));	
			}
			
		}
		if(txt_year==view)
		{
			if(user.selected_years_list!=null)
			{
				showYearSpinnerDialog(txt_year, user.selected_years_list, getResources().getString(R.string.hint_year_level));
			}
		}
		
		if (txt_signup == view) 
		{
			Intent intent = new Intent(getApplicationContext(), Login_CL.class);
			 Bundle bundle=new Bundle();
			bundle.putString("Action", Action);
			 bundle.putString("CourseID", BundleCourseID);
			 
			 intent.putExtras(bundle);
			// NEW_TASK with CLEAR_TOP lets an existing Login_CL instance be brought forward
			// instead of stacking another on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition (R.anim.enter_from_right, R.anim.exit_from_left);
			finish();
		}
		if(txt_student_names==view)
		{
			// Opens the student-name picker from the list loaded by the settings task.
			showStudentNameSpinnerDialog(txt_student_names, user.selected_student_names_list, getResources().getString(R.string.hint_student_names));
		}
	}
	
	private void showCheckBoxDialog(final FlipickTextView view, final List<SubStructureHandler> handlers, final String title) 
	{
		// Builds labels and initial checks from handlers. If user.selected_courses already had
		// entries, each item shows its own is_selected flag; otherwise every item starts
		// unchecked.
		String [] items= new String [handlers.size()];
		boolean [] checkedItems= new boolean [handlers.size()];
		boolean is_cleaned=true;
		if (user.selected_courses != null && user.selected_courses.size() > 0)
		{
			is_cleaned=false;
		}

		// selected_courses is rebuilt to hold the same handler objects, so the toggles below
		// update both lists' entries.
		user.selected_courses = new ArrayList<SubStructureHandler>();
		for(int count=0; count<handlers.size(); count++)
		{
			items[count]= handlers.get(count).Name;
			
			if(is_cleaned)
			{
				checkedItems[count]= false;
			}
			else
			{
				checkedItems[count]=handlers.get(count).is_selected;
			}
			user.selected_courses.add(handlers.get(count));
		}
		
		AlertDialog.Builder builder=new AlertDialog.Builder(this.context);
		builder.setTitle(title);
		builder.setCancelable(true);

			builder.setMultiChoiceItems(items, checkedItems,new DialogInterface.OnMultiChoiceClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which,boolean isChecked) {

					user.selected_courses.get(which).is_selected=isChecked;
					handlers.get(which).is_selected=isChecked;
					String temp_string=view.getText().toString();
					if(!isChecked)
					{
						// Unchecking removes the name from the text and checking appends it after
						// a space. For example, Math Physics with Math unchecked becomes "
						// Physics", and trim leaves Physics.
						temp_string=temp_string.replace(user.selected_courses.get(which).Name, "");
					}
					else
					{
						temp_string += " "+user.selected_courses.get(which).Name;
					}


					view.setText(temp_string.trim());



				}

			});


			 // The OK button only closes the dialog, since each toggle has already been applied.
			 builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			 public void onClick(DialogInterface dialog, int which) {

			 dialog.dismiss();

			 }


			 });
		
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
		
	}
	
	private void showKnowaboutSpinnerDialog(final FlipickTextView view, final List<SubStructureHandler> handlers, final String title)
	{
		String [] items= new String [handlers.size()];
		 // Resets the shared index so that a list with no prior choice opens with nothing checked.
		 selected=-1;
		for(int count=0; count<handlers.size(); count++)
		{
			items[count]= handlers.get(count).know_about_mypgmee;
			
			// An earlier choice is preselected only if its flag is set and the view still shows
			// text. Every flag is then cleared, so at most one ends up set after a pick.
			if(handlers.get(count).is_selected && view.getText().toString().trim().length()>0)
			{
				selected=count;
			}
			
			handlers.get(count).is_selected=false;
		}
		
		AlertDialog.Builder builder=new AlertDialog.Builder(this.context);
		builder.setTitle(title);
		builder.setCancelable(true);
		
		// Passing -1 as the checked index shows no item checked.
		builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				view.setText(handlers.get(which).know_about_mypgmee);
				handlers.get(which).is_selected=true;
						
							// The title check ties the side effects below to the how-heard dialog
							// only.
							if(title.equalsIgnoreCase(getResources().getString(R.string.hint_how_about_mypgmee)))
							{
								user.Know_Sbout_Selectedby_Userinfo1= handlers.get(which).know_about_mypgmee;
								txt_know_about.setText(user.Know_Sbout_Selectedby_Userinfo1);
								// One fixed option shows the student-name picker and hides the
								// free-text field; any other option does the reverse.
								// RegisterUserAsynkTask repeats this test to choose where Info2 is
								// read from.
								if(user.Know_Sbout_Selectedby_Userinfo1.equalsIgnoreCase("Elsevier Student Ambassador"))
								{
									layout_studentnames_holder.setVisibility(View.VISIBLE);
									layout_know_edt_holder.setVisibility(View.GONE);
								}
								else
								{
									layout_know_edt_holder.setVisibility(View.VISIBLE);
									layout_studentnames_holder.setVisibility(View.GONE);
								}
							}
							
							
				// The dialog closes on the first tap, without an OK step. dismiss does not trigger
				// the cancel listener, so a fresh pick is not undone.
				dialog.dismiss();
			}
		});
		
	
		// Back or an outside touch cancels the dialog, which restores the flag cleared when the
		// dialog opened. For example, with three years, the second flagged and the view showing
		// text, selected is 1; after a cancel, item 1 is flagged again.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				if(selected!=-1 && selected<handlers.size())
				{
					handlers.get(selected).is_selected=true;
					
				}
				dialog.dismiss();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	
		
	}
	private void showStudentNameSpinnerDialog(final FlipickTextView view, final List<SubStructureHandler> handlers, final String title)
	{
		// Works the same way as the how-heard dialog, but lists StudentName and stores the pick in
		// StudentName_Selectedby_User.
		String [] items= new String [handlers.size()];
		 selected=-1;
		for(int count=0; count<handlers.size(); count++)
		{
			items[count]= handlers.get(count).StudentName;
			
			if(handlers.get(count).is_selected && view.getText().toString().trim().length()>0)
			{
				selected=count;
			}
			
			handlers.get(count).is_selected=false;
		}
		
		AlertDialog.Builder builder=new AlertDialog.Builder(this.context);
		builder.setTitle(title);
		builder.setCancelable(true);
		
		builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				view.setText(handlers.get(which).StudentName);
				handlers.get(which).is_selected=true;
						
							if(title.equalsIgnoreCase(getResources().getString(R.string.hint_student_names)))
							{
								user.StudentName_Selectedby_User= handlers.get(which).StudentName;
								txt_student_names.setText(user.StudentName_Selectedby_User);
							}
							
							
				dialog.dismiss();
			}
		});
		
	
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				// Restores the earlier pick only if the index still fits the list.
				if(selected!=-1 && selected<handlers.size())
				{
					handlers.get(selected).is_selected=true;
					
				}
				dialog.dismiss();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	
		
	}
	private void showYearSpinnerDialog(final FlipickTextView view, final List<SubStructureHandler> handlers, final String title)
	{
		// Works the same way as the how-heard dialog, but lists Year and stores the pick in
		// Year_Selectedby_User.
		String [] items= new String [handlers.size()];
		 selected=-1;
		for(int count=0; count<handlers.size(); count++)
		{
			items[count]= handlers.get(count).Year;
			
			if(handlers.get(count).is_selected && view.getText().toString().trim().length()>0)
			{
				selected=count;
			}
			
			handlers.get(count).is_selected=false;
		}
		
		AlertDialog.Builder builder=new AlertDialog.Builder(this.context);
		builder.setTitle(title);
		builder.setCancelable(true);
		
		builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				view.setText(handlers.get(which).Year);
				handlers.get(which).is_selected=true;
						
							if(title.equalsIgnoreCase(getResources().getString(R.string.hint_year_level)))
							{
								user.Year_Selectedby_User= handlers.get(which).Year;
								txt_year.setText(user.Year_Selectedby_User);
							}
							
							
				dialog.dismiss();
			}
		});
		
	
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				if(selected!=-1 && selected<handlers.size())
				{
					handlers.get(selected).is_selected=true;
					
				}
				dialog.dismiss();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	
		
	}

	private void showSpinnerDialog(final FlipickTextView view, final List<SubStructureHandler> handlers, final String title) 
	{
		// Works the same way as the how-heard dialog, but lists StudentCollegeName; a pick also
		// hides the free-text college field.
		String [] items= new String [handlers.size()];
		 selected=-1;
		for(int count=0; count<handlers.size(); count++)
		{
			items[count]= handlers.get(count).StudentCollegeName;
			
			if(handlers.get(count).is_selected && view.getText().toString().trim().length()>0)
			{
				selected=count;
			}
			
			handlers.get(count).is_selected=false;
		}
		
		AlertDialog.Builder builder=new AlertDialog.Builder(this.context);
		builder.setTitle(title);
		builder.setCancelable(true);
		
		builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				view.setText(handlers.get(which).StudentCollegeName);
				handlers.get(which).is_selected=true;
							
							if(title.equalsIgnoreCase(getResources().getString(R.string.hint_collegename_level)))
							{
								user.StudentCollegeName= handlers.get(which).StudentCollegeName;
								txt_college_name.setText(user.StudentCollegeName);
								// Once a college is chosen from the list, the free-text college
								// field is hidden.
								layout_college_edt_holder.setVisibility(View.GONE);
							}
							
							
				dialog.dismiss();
			}
		});
		
	
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				if(selected!=-1 && selected<handlers.size())
				{
					handlers.get(selected).is_selected=true;
					
				}
				dialog.dismiss();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}
	
	/**
	 * An else-if chain in which the first failing check shows one long toast and the method falls
	 * through to return false. Most checks apply only when SetVisibilityOfViews flagged the field
	 * mandatory; the terms check always applies.
	 */
	private boolean all_mandetory_data_present() 
	{
			// Validation for following fields not null , proper email , 
			//confirm and password matching.
			if(txt_first_name.getText().toString().trim().length() <= 0 && is_FirstName==true)
			{
				FlipickError.DisplayErrorAsLongToast(context, "Please enter your first name.");
			}
			else if(!StringUtils.isPureAscii(txt_first_name.getText().toString().trim()) && is_FirstName==true)
			{
				FlipickError.DisplayErrorAsLongToast(context,"The following characters are allowed in first name : a-z, A-Z, 0-9, and common punctuation.");
			}
			else if(txt_last_name.getText().toString().trim().length() <= 0 && is_LastName==true)
			{
				FlipickError.DisplayErrorAsLongToast(context, "Please enter your last name.");
			}
			else if(!StringUtils.isPureAscii(txt_last_name.getText().toString().trim()) && is_LastName==true)
			{
				FlipickError.DisplayErrorAsLongToast(context,"The following characters are allowed in last name: a-z, A-Z, 0-9, and common punctuation.");
			}
			else if(txt_email_address.getText().toString().trim().length() <= 0 && is_Email==true)
			{
				FlipickError.DisplayErrorAsLongToast(context, "Please enter your email address.");
			}
			else if(!txt_email_address.getText().toString().trim().matches(emailPattern) && is_Email==true)
			{
				FlipickError.DisplayErrorAsLongToast(context, "Please enter your valid email address.");
			}
			else if(!StringUtils.isPureAscii(txt_email_address.getText().toString().trim()) && is_Email==true)
			{
				FlipickError.DisplayErrorAsLongToast(context,"The following characters are allowed emailaddress: a-z, A-Z, 0-9, and common punctuation.");
			}
			else if(txt_password.getText().toString().trim().length() < 6 && is_Password==true)
			{
				if(txt_password.getText().toString().trim().length()==0)
				{
					FlipickError.DisplayErrorAsLongToast(context, "Please enter password.");
				}
				else
				{
					FlipickError.DisplayErrorAsLongToast(context, "Please enter your password atleast 6 characters long.");
				}
			}
			else if((txt_confirm_password.getText().toString().trim().length() < 6 || (!txt_password.getText().toString().equals(txt_confirm_password.getText().toString()))) && is_ConfirmPassword==true)
			{
				FlipickError.DisplayErrorAsLongToast(context, "Password does not match the Confirm Password.");
			}
			else if(!StringUtils.isPureAscii(txt_password.getText().toString().trim()) && is_Password==true)
			{
				FlipickError.DisplayErrorAsLongToast(context,"The following characters are allowed password : a-z, A-Z, 0-9, and common punctuation.");
			}
			else if(txt_mobile_no.getText().toString().trim().length() <= 0 && is_Telephone==true)
			{
				FlipickError.DisplayErrorAsLongToast(context, "Please enter your mobile no.");
			}
			else if(txt_mobile_no.getText().toString().trim().length() < 10 && is_Telephone==true)
			{
				FlipickError.DisplayErrorAsLongToast(context, "Mobile number should be atleast 10 digit long.");
			}
			else if(!StringUtils.isPureAscii(txt_mobile_no.getText().toString().trim()) && is_Telephone==true)
			{
				FlipickError.DisplayErrorAsLongToast(context,"The following characters are allowed mobileno : a-z, A-Z, 0-9, and common punctuation.");
			}
			
			else if(txt_pin_code.getText().toString().trim().length() <= 0 && is_Zip==true)
			{
				FlipickError.DisplayErrorAsLongToast(context, "Please enter your pincode.");
			}
			else if(txt_pin_code.getText().toString().trim().length() < 6 && is_Zip==true)
			{
				FlipickError.DisplayErrorAsLongToast(context, "Pincode should be 6 digit long.");
			}
			else if(!StringUtils.isPureAscii(txt_pin_code.getText().toString().trim()) && is_Zip==true)
			{
				FlipickError.DisplayErrorAsLongToast(context,"The following characters are allowed pincode : a-z, A-Z, 0-9, and common punctuation.");
			}
			
			else if(! is_terms_condition_true)
			{
				FlipickError.DisplayErrorAsLongToast(context, "Please check the terms and conditions.");
			}
			else
			{
				// Every applicable check passed.
				return true;
			}
		return false;
	}
	
	public void onBackPressed() 
	{
		// Overrides the default back handling without calling super, opening Login_CL with Action
		// and CourseID and then finishing this screen.
		Intent oIntent = new Intent(getApplicationContext(), Login_CL.class);
		Bundle bundle = new Bundle();
		bundle.putString("Action", Action);
		bundle.putString("CourseID", BundleCourseID);
		oIntent.putExtras(bundle);
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		finish();
	}
	
	
	
	
	/**
	 * Loads registration settings and pick lists off the UI thread; its onPostExecute then reveals
	 * the form.
	 */
	public class GetRegistrationSettingsfromserver extends AsyncTask<String, String, String>
	{
		String actication_code="";	
		@Override
		protected void onPreExecute() 
		{
		FlipickStaticData.progressMessage = "Please wait...";
		// The progress bar uses the message set just above, and the context cast relies on setupUI
		// having run first.
		FlipickProgressBar.StartProgressBar((Activity) context);
			super.onPreExecute();
		}
	
	@Override
	protected String doInBackground(String... p) 
	{
		try
		{
					// Both calls sit in one try, so a failed settings request also skips copying
					// and parsing the pick-list assets.
					Document oDocumentCourseList = getRegistrationSettingList(context,CollegeId);
					UserRegistrationSetting = user.parseRegistrationList(context, oDocumentCourseList);
					
					// Copies the four asset files to storage so that they can be parsed from disk
					// below.
					CopyCollegelist("college_list.xml", context);
					CopyCollegelist("year.xml", context);
					CopyCollegelist("about.xml", context);
					CopyCollegelist("studentnames.xml", context);
					
					// The year, how-heard and student-name lists are parsed only if the college
					// list copy exists; the college file is deleted after parsing, and the others
					// stay on disk.
					if(new File(FlipickConfig.ContentRootPath + "/" + "college_list.xml").exists())
					{
						Document oDocCollegeNameList = FlipickIO.GetDocumentFromFile(FlipickConfig.ContentRootPath + "/" + "college_list.xml");
						user.parseCollageNameHierarchies(oDocCollegeNameList);
						
						if(new File(FlipickConfig.ContentRootPath + "/" + "year.xml").exists())
						{
							Document oDocYearList = FlipickIO.GetDocumentFromFile(FlipickConfig.ContentRootPath + "/" + "year.xml");
							user.parseaddyears(oDocYearList);
						}
						
						if(new File(FlipickConfig.ContentRootPath + "/" + "about.xml").exists())
						{
							Document oDocaboutList = FlipickIO.GetDocumentFromFile(FlipickConfig.ContentRootPath + "/" + "about.xml");
							user.parseabout(oDocaboutList);
						}
						
						if(new File(FlipickConfig.ContentRootPath + "/" + "college_list.xml").exists())
						{
							new File(FlipickConfig.ContentRootPath + "/" + "college_list.xml").delete();
						}
						
						
						if(new File(FlipickConfig.ContentRootPath + "/" + "studentnames.xml").exists())
						{
							Document oDocStudentNames = FlipickIO.GetDocumentFromFile(FlipickConfig.ContentRootPath + "/" + "studentnames.xml");
							user.parseStudentNames(oDocStudentNames);
						}
					}
		}
		catch (Throwable e) 
		{
			e.printStackTrace();
			// A throwable with no message still leaves a non-empty ThreadMessage, so onPostExecute
			// treats it as a failure.
			if(e.getMessage() == null)
			{
				FlipickStaticData.ThreadMessage="Null pointer exception";
			}
			else
			{
				FlipickStaticData.ThreadMessage=e.getMessage();
			}
		}		
		// The return value is not used; success or failure travels through ThreadMessage.
		return "";
	}
	
	@Override
	protected void onPostExecute(String result) 
	{
		super.onPostExecute(result);
		// A non-empty ThreadMessage skips SetVisibilityOfViews and the reveal of the Register
		// button and terms holder. Both paths end with it cleared.
		if(FlipickStaticData.ThreadMessage.trim().length()>0)
		{
			FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
			FlipickStaticData.ThreadMessage="";
		}
		else
		{
			SetVisibilityOfViews();
			
			
			logo.setVisibility(View.GONE);
			btn_Register.setVisibility(View.VISIBLE);
			terms_condition_holder.setVisibility(View.VISIBLE);
			((FlipickApplication) getApplicationContext()).setUser(user);
		}
		FlipickStaticData.progressMessage ="";
		FlipickStaticData.ThreadMessage="";
	}
  }
	
	/**
	 * Registers the user and prepares local data in the background, then opens Blank_webview on
	 * success.
	 */
	class RegisterUserAsynkTask extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params) 
		{
			
			try 
			{				
				
				// Trimmed form values are copied onto the shared user object before the
				// registration call reads them.
				user.Email=txt_email_address.getText().toString().trim();
				user.FirstName=txt_first_name.getText().toString().trim();
				user.LastName=txt_last_name.getText().toString().trim();
				user.Pincode=txt_pin_code.getText().toString().trim();
				user.Password=txt_password.getText().toString().trim();
				user.MobileNo=txt_mobile_no.getText().toString().trim();
				user.Street_Address=txt_street_address.getText().toString().trim();
				user.City=txt_city.getText().toString().trim();
				user.State=txt_state.getText().toString().trim();
				user.Country=txt_country.getText().toString().trim();
				// Info2 comes from the student-name picker when the fixed how-heard option was
				// chosen, and from the free-text field otherwise.
				if(user.Know_Sbout_Selectedby_Userinfo1.equalsIgnoreCase("Elsevier Student Ambassador"))
				{
					user.Know_about_Deatilsinfo2=txt_student_names.getText().toString().trim();
				}
				else
				{
					user.Know_about_Deatilsinfo2=edt_know_about.getText().toString().trim();
				}
				//Escape & and " before the value is sent
				if(user.Know_about_Deatilsinfo2.contains("&") || user.Know_about_Deatilsinfo2.contains("\""))
				{
					// Replace & before " so the & inside a new &quot; is not escaped again. For
					// example, A & "B" becomes A &amp; &quot;B&quot;. The other order would turn
					// each quote into &amp;quot;.
					user.Know_about_Deatilsinfo2=user.Know_about_Deatilsinfo2.replace("&","&amp;");
					user.Know_about_Deatilsinfo2=user.Know_about_Deatilsinfo2.replace("\"","&quot;");
				}
				
				// Taken from the picker text view, so it matches what the college dialog showed.
				user.StudentCollegeName=txt_college_name.getText().toString().trim();
				user.StudentType="T";
				
				String courseIDs="";
				
				// An empty course list is sent along with the CollegeId from the intent.
				user.RegisterUserMypgmee(CollegeId,courseIDs,context);
				FlipickIO.CreateUserRootFolder();
				// The user folder is created after registration and before the user info is saved.
				user.SetUserInfo();
				
				FlipickHTTPService oHttpService = new FlipickHTTPService();
				// The welcome details are fetched only when the flag is Y, ignoring case.
				if(user.IsWelcomeScreen!=null && user.IsWelcomeScreen!="")
				{
							if(user.IsWelcomeScreen.equalsIgnoreCase("Y"))
							{
								Document oDocumentwelcome = oHttpService.getWelcomeScreenDetatilsFromServer(context,user);
								user.parseWelcomescreenDetails(context, oDocumentwelcome);
							}
				}
				
				// Local question, attempt, curriculum, log, history, assignment, course, passage
				// and section data are cleared before the downloads below refill course and
				// assignment data for this user.
				SyncApplicationWithServer syncApplicationWithServer=new SyncApplicationWithServer("Downloading", null);
  			  syncApplicationWithServer.deleteQuestionAttemptedTableFromDB(context);
  			  //delete questions 
  			  syncApplicationWithServer.deleteQuestionTableFromDB(context);
  			//delete curriculums
  			syncApplicationWithServer.deleteCurriculumTableFromDB(context);
  			//delete lrs logfile
  			syncApplicationWithServer.deleteLRSDB(context);
  			syncApplicationWithServer.deleteTestHistoryTableFromDB(context);
  			//delete assignments
  			syncApplicationWithServer.deleteAssignmentTableFromDB(context);
		    syncApplicationWithServer.deleteCourseTableFromDB(context);
			syncApplicationWithServer.deletePassageFromDB(context);
			syncApplicationWithServer.deleteSectionFromDB(context);
			
			syncApplicationWithServer.getCourseDataFromServer(context,user,null);
			syncApplicationWithServer.getAssignmentsFromServer(context,user,null);
			
			//Get the notification count from the server
		
		
		if (FlipickConfig.getIsChallenge(context).equalsIgnoreCase("Y"))
		{
		// Notifications are fetched only when the challenge setting is Y; their parsed count is
		// stored in config.
		Document oDocNotification = oHttpService.GetNotificationData(context,user.UserId);
		NotificationParsing oNotificationParsing = new NotificationParsing();
		oNotificationParsing.ParseNotificationListResponse(oDocNotification);
		int notification_count=oNotificationParsing.count;
		FlipickConfig.SaveNotificationcount(context, notification_count);
		}	
		// Runs last, so a failure earlier in the sequence skips saving the version.
		FlipickConfig.saveAppVirsion(context);
			} 
			catch (Exception e) 
			{

				// The Exception catch comes before the Throwable one; both store the message, or a
				// fixed text when there is none, so onPostExecute sees a failure.
				if(e.getMessage() == null)
				{
					FlipickStaticData.ThreadMessage="Null pointer exception";
				}
				else
				{
					FlipickStaticData.ThreadMessage=e.getMessage();
				}
			} catch (Throwable e) 
			{
				if(e.getMessage() == null)
				{
					FlipickStaticData.ThreadMessage="Null pointer exception";
				}
				else
				{
					FlipickStaticData.ThreadMessage=e.getMessage();
				}
			}
			
			// As in the settings task, the outcome is carried by ThreadMessage, not by this
			// result.
			return null;
		}
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
						
			// Success means ThreadMessage is non-null and empty; the user is stored on the
			// application before this screen is left.
			if (FlipickStaticData.ThreadMessage != null && FlipickStaticData.ThreadMessage.equals(""))
			{
				((FlipickApplication) getApplicationContext()).setUser(user);
				
				FlipickStaticData.ThreadMessage = "";
				
				FlipickStaticData.progressMessage = "";
					
					
				// Blank_webview is opened and this screen finished, so back does not return to the
				// form.
				Intent oIntent=new Intent(getApplicationContext(),Blank_webview.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition (R.anim.enter_from_right, R.anim.exit_from_left);
				
			}
			else
			{
				// On failure the message is shown and cleared, leaving the form open so the user
				// can try again.
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(), FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}
		}
	}

	private void setupFacebookLogin()
	{
		// Replaces the login button's click behaviour: it logs an FbLogin event, then opens
		// FaceBookActivity.
		loginButton=(LoginButton)findViewById(R.id.login_button);
		loginButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
					// logger is created in onCreate, which runs before this listener can fire.
					logger.logEvent("FbLogin");
					Intent intent=new Intent(RegisterUser_CL.this, FaceBookActivity.class);
					Bundle oBundle= new Bundle();
					oBundle.putString("Activity", "Registration");
					oBundle.putString("CollegeId", CollegeId);
					intent.putExtras(oBundle);
					startActivity(intent);
					// The extras tell the Facebook screen the request came from registration and
					// pass CollegeId; this screen then closes.
					finish();
			}
		});
		
	}
}
