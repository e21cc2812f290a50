/*
 * Runs a registration screen whose fields are switched on and marked required by settings fetched
 * from the server, then registers the user and prepares local data before moving to the next
 * screen. onCreate picks a layout, keeps the Action and CourseID extras for the way back to Login,
 * wires the views in setupUI and starts GetRegistrationSettingsfromserver. That task loads the
 * settings and the college, year, about and student-name lists into the shared user object. Its
 * onPostExecute calls SetVisibilityOfViews, which reveals the active fields and sets the is_*
 * flags that all_mandetory_data_present checks before RegisterUserAsynkTask submits the form. The
 * background tasks report to the UI thread only through FlipickStaticData.ThreadMessage, where an
 * empty string means success, and the picker dialogs write their choices into the same user object
 * that registration reads.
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
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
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
import com.zaltenor.config.XMLParser;
import com.zaltenor.custom_view.FlipickTextView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The activity is its own click listener; onClick tells views apart by reference, so a view reacts
 * to clicks only if setupUI registered this activity on it.
 */
public class RegisterUser_MyPGMEE extends Activity implements View.OnClickListener {

	/**
	 * Free-text fields; all_mandetory_data_present validates them and RegisterUserAsynkTask copies
	 * their trimmed text into user.
	 */
	EditText txt_first_name,txt_last_name,txt_email_address,txt_password,txt_confirm_password
	,txt_mobile_no,txt_pin_code,txt_street_address,txt_city,txt_state,txt_country;

	Button btn_Register;
	ImageView logo;
	
	EditText txt_fax_no;
	Context context;
	
	String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
	
	/**
	 * tabletSize comes from the isTablet boolean resource; orientation holds the ActivityInfo
	 * constant that getScreenOrientation returned at creation time.
	 */
	Boolean tabletSize;
	int orientation;
	/**
	 * Field containers; SetVisibilityOfViews sets each to VISIBLE when its server setting is
	 * active, and nothing in this class hides them again.
	 */
	LinearLayout layout_back,layout_country_holder,
	layout_fax_no_holder,
	layout_last_name_holder,
	layout_first_name_holder,
	layout_email_address_holder,
	layout_password_holder,
	layout_confirm_password_holder,
	layout_mobile_no_holder,
	layout_street_address_holder,
	layout_city_holder,
	layout_state_holder,
	layout_pin_code_holder;
	
	FlipickTextView txt_know_about,txt_signup;

	LinearLayout terms_condition_holder;
	FlipickTextView txt_terms_condition;
	CheckBox chk_terms_condition;
	
	EditText txt_activation_code;
	LinearLayout layout_log_in_here_holder;
	
	LinearLayout layout_txt_course_level_holder;
	LinearLayout layout_college_edt_holder;

	/**
	 * layout_studentnames_holder and layout_know_edt_holder are toggled by
	 * showKnowaboutSpinnerDialog, which sets one to VISIBLE and the other to GONE on every pick.
	 */
	LinearLayout 
	layout_year_holder,
	layout_knowabout_holder,
	layout_studentnames_holder,
	layout_know_edt_holder;
	
	FlipickTextView txt_course_level,txt_university,txt_year, txt_college_name,txt_student_names; 

	LinearLayout layout_txt_university_holder,layout_txt_collegename_level_holder,
	layout_txt_discipline_holder,layout_txt_exam_holder,layout_txt_semester_holder;

	FlipickTextView txt_discipline;
	FlipickTextView txt_exam, txt_semester, txt_course;

	EditText edt_college_name, edt_know_about;
	
	/**
	 * The user object taken from the application in setupUI; the dialogs, both tasks and the
	 * setUser calls all work on this one instance.
	 */
	User user;
	/**
	 * Index of the earlier choice in whichever single-choice dialog was opened last; each
	 * show*SpinnerDialog resets it, and its cancel listener reads it to restore that choice.
	 */
	private int selected = -1;
	String Selected_College_Name = "";
	/**
	 * Action and BundleCourseID come from the launching intent and are passed back unchanged
	 * whenever this screen opens Login.
	 */
	String Action = "";
	String BundleCourseID = "";
	
	/**
	 * Replaced by the list parsed in GetRegistrationSettingsfromserver; SetVisibilityOfViews walks
	 * it, so if that request fails the list stays empty and no field is revealed.
	 */
	List<User> UserRegistrationSetting = new ArrayList<User>();
	/**
	 * Required-field flags; each starts false and only SetVisibilityOfViews sets it to true, so a
	 * field counts as optional unless an active server setting marks it mandatory.
	 */
	boolean is_Email = false;
	boolean is_FirstName = false;
	boolean is_LastName = false;
	boolean is_Password = false;
	boolean is_ConfirmPassword = false;
	boolean is_Address = false;
	boolean is_City = false;
	boolean is_State = false;
	boolean is_Country = false;
	boolean is_Zip = false;
	boolean is_Telephone = false;
	boolean is_Fax = false;
	boolean is_Year = false;
	boolean is_Info1 = false;
	boolean is_Info2 = false;
	boolean is_CollegeName = false;
	/**
	 * Mirrors the terms checkbox on each click; all_mandetory_data_present requires it whatever
	 * the server settings say.
	 */
	Boolean is_terms_condition_true=false;
	/**
	 * Facebook app-events logger created in onCreate after the SDK is initialised;
	 * setupFacebookLogin logs through it.
	 */
	private AppEventsLogger logger;
	private LoginButton loginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Facebook SDK is initialised before activateApp and newLogger, which rely on it;
		// debug logging of app events is also switched on here.
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		logger = AppEventsLogger.newLogger(this);
		FacebookSdk.setIsDebugEnabled(true);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		setContentView(R.layout.register_mypgmee);
		
		// getScreenOrientation also writes its result to the orientation field, so this assignment
		// stores the same value.
		orientation = getScreenOrientation();		
		tabletSize = getResources().getBoolean(R.bool.isTablet);
		// Tablets held in landscape and all phones get register_mypgmee, and tablets in portrait
		// get register_portrait_mypgmee; this second setContentView replaces the layout set above.
		if(tabletSize){
			if (orientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE 
					|| orientation==ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
				setContentView(R.layout.register_mypgmee);
			}else{
				setContentView(R.layout.register_portrait_mypgmee);
			}
		}else{
			setContentView(R.layout.register_mypgmee);
		}
		// Extras are optional; without a bundle, Action and BundleCourseID keep their empty-string
		// defaults, and a bundle without an Action key leaves Action null.
		Bundle oBundle = getIntent().getExtras();
		if (oBundle != null) {
			Action = oBundle.getString("Action"); 
			if(oBundle.getString("CourseID") != null){
			BundleCourseID = 	oBundle.getString("CourseID");
			}
		}
		// Phones are locked to portrait; tablets keep rotating, which is why their layout depends
		// on the orientation read above.
		if(!getResources().getBoolean(R.bool.isTablet)){
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// setupUI must run before the task starts, because it sets context and user, which
		// doInBackground reads, and binds the views that onPostExecute changes.
		setupUI();  // Set UI relation variables here
		setupFacebookLogin();
		
		// doInBackground does not read the string argument; results reach the UI only through
		// fields and FlipickStaticData.
		new GetRegistrationSettingsfromserver().execute("");
	}
	/**
	 * Binds every view field by id and registers this activity as the click listener for the back
	 * link, register button, pickers, terms checkbox and sign-up link. It also sets context and
	 * user, which most other methods read.
	 */
	private void setupUI() {
		
		context = this;
		// The application holds the current user; the tasks' setUser calls store this same
		// instance back once it has been filled in.
		user = ((FlipickApplication)getApplicationContext()).getCurrentUser();

		logo = (ImageView) findViewById(R.id.logo);

		txt_first_name=(EditText) findViewById(R.id.txt_first_name);
		txt_last_name=(EditText) findViewById(R.id.txt_last_name);
		txt_email_address=(EditText) findViewById(R.id.txt_email_address);
		txt_password=(EditText) findViewById(R.id.txt_password);
		txt_confirm_password=(EditText) findViewById(R.id.txt_confirm_password);
		txt_mobile_no=(EditText) findViewById(R.id.txt_mobile_no);
		txt_pin_code=(EditText) findViewById(R.id.txt_pin_code);
		txt_street_address=(EditText) findViewById(R.id.txt_street_address);
		txt_city=(EditText) findViewById(R.id.txt_city);
		txt_state=(EditText) findViewById(R.id.txt_state);
		txt_country=(EditText) findViewById(R.id.txt_country);
		edt_college_name = (EditText) findViewById(R.id.edt_college_name);
		txt_activation_code =  (EditText) findViewById(R.id.txt_activation_code);
		txt_discipline = (FlipickTextView) findViewById(R.id.txt_discipline);
		txt_exam = (FlipickTextView) findViewById(R.id.txt_exam);
		txt_semester = (FlipickTextView) findViewById(R.id.txt_semester);
		txt_course = (FlipickTextView) findViewById(R.id.txt_course);
		txt_course_level = (FlipickTextView) findViewById(R.id.txt_course_level);
		txt_university = (FlipickTextView) findViewById(R.id.txt_university);
		txt_college_name = (FlipickTextView) findViewById(R.id.txt_college_name);
		txt_know_about = (FlipickTextView) findViewById(R.id.txt_know_about);
		txt_year=(FlipickTextView) findViewById(R.id.txt_year);
		txt_student_names=(FlipickTextView) findViewById(R.id.txt_student_names);
		layout_txt_university_holder = (LinearLayout) findViewById(R.id.layout_txt_university_holder);
		layout_txt_discipline_holder = (LinearLayout) findViewById(R.id.layout_txt_discipline_holder);
		layout_txt_exam_holder = (LinearLayout) findViewById(R.id.layout_txt_exam_holder);
		layout_txt_semester_holder = (LinearLayout) findViewById(R.id.layout_txt_semester_holder);
		edt_know_about = (EditText) findViewById(R.id.edt_know_about);
		btn_Register=(Button) findViewById(R.id.btn_Register);
		layout_log_in_here_holder = (LinearLayout) findViewById(R.id.layout_log_in_here_holder);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_first_name_holder = (LinearLayout) findViewById(R.id.layout_first_name_holder);
		layout_last_name_holder = (LinearLayout) findViewById(R.id.layout_last_name_holder);
		layout_email_address_holder = (LinearLayout) findViewById(R.id.layout_email_address_holder);
		layout_password_holder = (LinearLayout) findViewById(R.id.layout_password_holder);
		layout_confirm_password_holder = (LinearLayout) findViewById(R.id.layout_confirm_password_holder);
		layout_mobile_no_holder = (LinearLayout) findViewById(R.id.layout_mobile_no_holder);
		layout_street_address_holder = (LinearLayout) findViewById(R.id.layout_street_address_holder);
		layout_city_holder = (LinearLayout) findViewById(R.id.layout_city_holder);
		layout_state_holder = (LinearLayout) findViewById(R.id.layout_state_holder);
		layout_pin_code_holder = (LinearLayout) findViewById(R.id.layout_pin_code_holder);
		layout_country_holder = (LinearLayout) findViewById(R.id.layout_country_holder);
		layout_txt_collegename_level_holder = (LinearLayout) findViewById(R.id.layout_txt_collegename_level_holder);
		layout_college_edt_holder = (LinearLayout) findViewById(R.id.layout_college_edt_holder);

		layout_txt_course_level_holder = (LinearLayout) findViewById(R.id.layout_txt_course_level_holder);
		terms_condition_holder=(LinearLayout) findViewById(R.id.terms_condition_holder);

		layout_txt_course_level_holder = (LinearLayout) findViewById(R.id.layout_txt_course_level_holder);
		layout_college_edt_holder = (LinearLayout) findViewById(R.id.layout_college_edt_holder);
		layout_knowabout_holder = (LinearLayout) findViewById(R.id.layout_knowabout_holder);
		layout_year_holder = (LinearLayout) findViewById(R.id.layout_year_holder);
		layout_know_edt_holder=(LinearLayout) findViewById(R.id.layout_know_edt_holder);
		layout_studentnames_holder=(LinearLayout) findViewById(R.id.layout_studentnames_holder);
		chk_terms_condition=(CheckBox) findViewById(R.id.chk_terms_condition);
		txt_terms_condition=(FlipickTextView) findViewById(R.id.txt_terms_condition);
		
		
		layout_fax_no_holder = (LinearLayout) findViewById(R.id.layout_fax_no_holder);
		txt_fax_no = (EditText) findViewById(R.id.txt_fax_no);

		layout_back.setOnClickListener(this);
		btn_Register.setOnClickListener(this);

		
		txt_college_name.setOnClickListener(this);
		txt_know_about.setOnClickListener(this);
		txt_year.setOnClickListener(this);
		chk_terms_condition.setOnClickListener(this);
		txt_student_names.setOnClickListener(this);
		txt_signup = (FlipickTextView) findViewById(R.id.txt_signup);
		txt_signup.setOnClickListener(this);
	}
	/**
	 * Applies each server setting to the form. A setting whose name matches a field
	 * case-insensitively, and whose Registration_Active is exactly "Y", makes that field's holder
	 * visible; if Registration_Mandatory is "Y" in any case, the alias plus "*" becomes the hint
	 * and the matching is_* flag is set, otherwise the bare alias is the hint. For example {Name
	 * "city", Active "Y", Mandatory "y", Alias "Town"} shows layout_city_holder, sets the hint
	 * "Town*" and sets is_City. Inactive settings and unmatched names change nothing.
	 */
	public void SetVisibilityOfViews(){

		for (int i=0;i<UserRegistrationSetting.size();i++){
			String Name=UserRegistrationSetting.get(i).Registration_Name;
			// If a name appears twice, the later active entry's hint wins, but a flag already set
			// to true stays true.
			if(Name.equalsIgnoreCase("Email")){
				if(UserRegistrationSetting.get(i).Registration_Active.equals("Y")){
					layout_email_address_holder.setVisibility(View.VISIBLE);
					if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y")){
						txt_email_address.setHint(UserRegistrationSetting.get(i).Registration_Alias + "*");
						is_Email = true;
					}else{
						txt_email_address.setHint(UserRegistrationSetting.get(i).Registration_Alias);
					}
				}

			}else if(Name.equalsIgnoreCase("FirstName")){

				if(UserRegistrationSetting.get(i).Registration_Active.equals("Y")){
					layout_first_name_holder.setVisibility(View.VISIBLE);
					if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y")){
						txt_first_name.setHint(UserRegistrationSetting.get(i).Registration_Alias + "*");
						is_FirstName = true;
					}else{
						txt_first_name.setHint(UserRegistrationSetting.get(i).Registration_Alias);
					}
				}

			}else 

				if(Name.equalsIgnoreCase("LastName")){
					if(UserRegistrationSetting.get(i).Registration_Active.equals("Y")){
						layout_last_name_holder.setVisibility(View.VISIBLE);
						if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y")){
							txt_last_name.setHint(UserRegistrationSetting.get(i).Registration_Alias + "*");
							is_LastName=true;
						}else{
							txt_last_name.setHint(UserRegistrationSetting.get(i).Registration_Alias);
						}
					}

				}else 

					if(Name.equalsIgnoreCase("Password")){
						if(UserRegistrationSetting.get(i).Registration_Active.equals("Y")){
							layout_password_holder.setVisibility(View.VISIBLE);
							if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y")){
								txt_password.setHint(UserRegistrationSetting.get(i).Registration_Alias + "*");
								is_Password = true;
							}else{
								txt_password.setHint(UserRegistrationSetting.get(i).Registration_Alias);
							}
						}

					}else 

						if(Name.equalsIgnoreCase("ConfirmPassword")){
							if(UserRegistrationSetting.get(i).Registration_Active.equals("Y")){
								layout_confirm_password_holder.setVisibility(View.VISIBLE);
								if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y")){
									txt_confirm_password.setHint(UserRegistrationSetting.get(i).Registration_Alias + "*");
									is_ConfirmPassword = true;
								}else{
									txt_confirm_password.setHint(UserRegistrationSetting.get(i).Registration_Alias);
								}
							}

						}else 

							if(Name.equalsIgnoreCase("Address")){
								if(UserRegistrationSetting.get(i).Registration_Active.equals("Y")){
									layout_street_address_holder.setVisibility(View.VISIBLE);
									if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y")){
										txt_street_address.setHint(UserRegistrationSetting.get(i).Registration_Alias + "*");
										is_Address = true;
									}else{
										txt_street_address.setHint(UserRegistrationSetting.get(i).Registration_Alias);
									}
								}

							}else 

								if(Name.equalsIgnoreCase("City")){
									if(UserRegistrationSetting.get(i).Registration_Active.equals("Y")){
										layout_city_holder.setVisibility(View.VISIBLE);
										if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y")){
											txt_city.setHint(UserRegistrationSetting.get(i).Registration_Alias + "*");
											is_City = true;
										}else{
											txt_city.setHint(UserRegistrationSetting.get(i).Registration_Alias);
										}
									}

								}else 

									if(Name.equalsIgnoreCase("State")){
										if(UserRegistrationSetting.get(i).Registration_Active.equals("Y")){
											layout_state_holder.setVisibility(View.VISIBLE);
											if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y")){
												txt_state.setHint(UserRegistrationSetting.get(i).Registration_Alias + "*");
												is_State = true;
											}else{
												txt_state.setHint(UserRegistrationSetting.get(i).Registration_Alias);
											}
										}

									}else 

										if(Name.equalsIgnoreCase("Country")){
											if(UserRegistrationSetting.get(i).Registration_Active.equals("Y")){
												layout_country_holder.setVisibility(View.VISIBLE);
												if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y")){
													txt_country.setHint(UserRegistrationSetting.get(i).Registration_Alias + "*");
													is_Country = true;
												}else{
													txt_country.setHint(UserRegistrationSetting.get(i).Registration_Alias);
												}
											}

										}else 

											if(Name.equalsIgnoreCase("Zip")){
												if(UserRegistrationSetting.get(i).Registration_Active.equals("Y")){
													layout_pin_code_holder.setVisibility(View.VISIBLE);
													if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y")){
														txt_pin_code.setHint(UserRegistrationSetting.get(i).Registration_Alias + "*");
														is_Zip = true;
													}else{
														txt_pin_code.setHint(UserRegistrationSetting.get(i).Registration_Alias);
													}
												}

											}else 
												if(Name.equalsIgnoreCase("Telephone")){
													if(UserRegistrationSetting.get(i).Registration_Active.equals("Y")){
														layout_mobile_no_holder.setVisibility(View.VISIBLE);
														if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y")){
															txt_mobile_no.setHint(UserRegistrationSetting.get(i).Registration_Alias + "*");
															is_Telephone = true;
														}else{
															txt_mobile_no.setHint(UserRegistrationSetting.get(i).Registration_Alias);
														}
													}
												}
												else if(Name.equalsIgnoreCase("Year")){
													// Year, Info1 and Info2 only reveal their holders
													// and set flags; their pickers keep the hints from
													// the layout.
													if(UserRegistrationSetting.get(i).Registration_Active.equals("Y")){
														layout_year_holder.setVisibility(View.VISIBLE);
														if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y")){
															is_Year= true;
														}
														
													}
														}else if (Name.equalsIgnoreCase("Info2")){
															if(UserRegistrationSetting.get(i).Registration_Active.equals("Y")){
																layout_knowabout_holder.setVisibility(View.VISIBLE);
																if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y")){
																is_Info2 = true;	
																}
																
															}
														}
														else if (Name.equalsIgnoreCase("Info1")){
															// Info1 and Info2 reveal the same
															// layout_knowabout_holder, so it shows if either
															// setting is active.
															if(UserRegistrationSetting.get(i).Registration_Active.equals("Y")){
																layout_knowabout_holder.setVisibility(View.VISIBLE);
																if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y")){
																is_Info1 = true;	
																}
																
															}
														}
														else if (Name.equalsIgnoreCase("UserCollegeName")){
															// The college alias is set on both the picker text
															// and the free-text box, so both show the same hint.
															if(UserRegistrationSetting.get(i).Registration_Active.equals("Y")){
																layout_txt_collegename_level_holder.setVisibility(View.VISIBLE);
																if(UserRegistrationSetting.get(i).Registration_Mandatory.equalsIgnoreCase("Y")){
																is_CollegeName = true;	
																txt_college_name.setHint(UserRegistrationSetting.get(i).Registration_Alias +"*");
																edt_college_name.setHint(UserRegistrationSetting.get(i).Registration_Alias +"*");
																}else{
																	txt_college_name.setHint(UserRegistrationSetting.get(i).Registration_Alias);
																	edt_college_name.setHint(UserRegistrationSetting.get(i).Registration_Alias);
																}
															}
											}else if (Name.equalsIgnoreCase("Fax")) {
												 if (UserRegistrationSetting.get(i).Registration_Active.equals("Y")) {
													}
											 }
			}
			}
		


	/**
	 * Copies a bundled asset to FlipickConfig.ContentRootPath under the same file name, replacing
	 * any existing file. A failure is shown through FlipickError and swallowed, so callers learn
	 * of it only by checking whether the file exists. The finally block closes both streams again
	 * through closeQuietly, which accepts null and ignores errors from streams already closed.
	 */
	private void CopyCollegelist(String filename, Context _context) {
		AssetManager assetManager = _context.getAssets();
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = assetManager.open(filename);

			String newFileName = FlipickConfig.ContentRootPath + "/" + filename;
			out = new FileOutputStream(newFileName);

			FlipickIO.CopyFile(in, out);
			in.close();
			out.flush();
			out.close();
		}
		catch(Exception e)
		{
			FlipickError.DisplayErrorAsLongToast(_context, e.getMessage());
		}
		finally
		{
			closeQuietly(in);
			closeQuietly(out);
		}

	}

	/**
	 * Closes a stream if one was opened and ignores any exception from close, so cleanup cannot
	 * replace the outcome of the copy.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}
	/**
	 * Requests the registration settings for a college and returns the parsed XML document. The
	 * URL joins ServiceUrl, a slash, the get_registration_settings string and the college id, with
	 * no separator before the id. The response must contain an Error element whose Status text is
	 * "Success"; any other status throws an Exception carrying the Message text, which
	 * doInBackground turns into ThreadMessage.
	 */
	public Document getRegistrationSettingList(Context context,String CollegeId) throws Throwable{
		// get the registration settings for the college from server
		String RequestXML = FlipickConfig.ServiceUrl + "/" + context.getResources().getString(R.string.get_registration_settings) +CollegeId;

		FlipickHTTPService httpService = new FlipickHTTPService();
		String ResponseXml = httpService.getDashboardList(RequestXML); 

		// Create instance of XML Parser and get List from XML String
		XMLParser parser = new XMLParser();
		Document oDocChallengeList = parser.getDomElement(ResponseXml);

		// Only the first Error element is checked; the whole document is returned for
		// user.parseRegistrationList to read the settings from.
		Element EL_Error = (Element) oDocChallengeList.getElementsByTagName("Error").item(0);
		if (EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue().equals("Success") == false){
			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
			throw new Exception(ErrMsg);
		}

		return oDocChallengeList;
	}		
	
	/**
	 * Translates the display rotation into an ActivityInfo orientation constant, allowing for
	 * devices whose natural orientation is landscape by comparing the screen's width and height.
	 * On a portrait-first phone at ROTATION_90 showing 1920 by 1080 pixels, width exceeds height,
	 * so the first branch gives LANDSCAPE. On a landscape-first tablet at ROTATION_90 showing 800
	 * by 1280, neither test holds, and the second branch gives PORTRAIT. The result is also
	 * written to the orientation field.
	 */
	private int getScreenOrientation(){
	    int rotation = getWindowManager().getDefaultDisplay().getRotation();
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int width = dm.widthPixels;
	    int height = dm.heightPixels;
	    // if the device's natural orientation is portrait:
	    if ((rotation == Surface.ROTATION_0
	            || rotation == Surface.ROTATION_180) && height > width ||
	        (rotation == Surface.ROTATION_90
	            || rotation == Surface.ROTATION_270) && width > height) {
	        switch(rotation) {
	        case Surface.ROTATION_0:
	            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	            break;
	        case Surface.ROTATION_90:
	            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	            break;
	        case Surface.ROTATION_180:
	            orientation =
	                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
	            break;
	        case Surface.ROTATION_270:
	            orientation =
	                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	            break;
	        default:
	            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	            break;
	        }
	    }
	    // if the device's natural orientation is landscape or if the device
	    // is square:
	    else {
	        // Square screens fail both size tests and are treated like landscape-first devices.
	        switch(rotation) {
	        case Surface.ROTATION_0:
	            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	            break;
	        case Surface.ROTATION_90:
	            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	            break;
	        case Surface.ROTATION_180:
	            orientation =
	                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	            break;
	        case Surface.ROTATION_270:
	            orientation =
	                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
	            break;
	        default:
	            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	            break;
	        }
	    }
	    return orientation;
	}
	
	/**
	 * Makes a non-text view hide the keyboard when touched; the listener returns false, so the
	 * touch still reaches the view's own handling. EditText views are skipped, so tapping them
	 * keeps the keyboard up.
	 */
	public void setupUI_Hide(View view) {
		// Set up touch listener for non-text box views to hide
		// keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(RegisterUser_MyPGMEE.this);
					return false;
				}
			});
		}
	}

	/**
	 * Expects the activity to have a focused view, because the keyboard is hidden through that
	 * view's window token; the instance overload below checks for focus first.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
				.getWindowToken(), 0);
	}
	
	/**
	 * Each branch compares the clicked view by reference, and the registered views are distinct
	 * objects, so at most one of these independent if statements matches a click.
	 */
	@Override
	public void onClick(View view) {

		if (btn_Register == view) {

			// Validation shows its own message when it fails, so nothing else happens here; the
			// connectivity check runs only after the form passes.
			if (all_mandetory_data_present()) {
				// Check internet connection

				if (!ConnectionDetector.IsInternetAvailable(getApplicationContext())) {

					ConnectionDetector.DisplayStringInternetErrorMessage(context);

				} else {
			new RegisterUserAsynkTask().execute();
				}
			}
						

		}if(chk_terms_condition==view){
			// The flag follows the checkbox state after the click, so a second tap clears it
			// again.
			if(((CheckBox)view).isChecked()){
				is_terms_condition_true = true;
			}else{
				is_terms_condition_true = false;
			}
		}

		// Finishes this screen and opens Login, handing Action and CourseID back unchanged with a
		// right-to-left slide.
		if (layout_back==view){
			finish();
			Intent oIntent = new Intent(getApplicationContext(), Login.class);
			Bundle bundle = new Bundle();
			bundle.putString("Action", Action);
			bundle.putString("CourseID", BundleCourseID);
			oIntent.putExtras(bundle);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
		}
		
		// A picker opens only when its list on user is non-null; GetRegistrationSettingsfromserver
		// fills these lists, and a null list makes the click do nothing.
		if(txt_college_name==view){
			if(user.selected_college_names_list !=null){
				hideSoftKeyboard();
				showSpinnerDialog(txt_college_name, user.selected_college_names_list,getResources().getString(R.string.hint_collegename_level));
			}
		}
		if(txt_know_about==view){
			if(user.selected_Know_about_mypgmee !=null){
				showKnowaboutSpinnerDialog(txt_know_about, user.selected_Know_about_mypgmee,getResources().getString(R.string.hint_how_about_mypgmee));
			}
		}
		if(txt_year==view){
			if(user.selected_years_list !=null){
				showYearSpinnerDialog(txt_year, user.selected_years_list,getResources().getString(R.string.hint_year_level));
			}
		}
		// CLEAR_TOP makes an existing Login in the task come forward, with the activities above it
		// closed; this screen then finishes.
		if (txt_signup==view){
			
			Intent intent = new Intent(getApplicationContext(), Login.class);
			Bundle bundle = new Bundle();
			bundle.putString("Action", Action);
			bundle.putString("CourseID", BundleCourseID);
			intent.putExtras(bundle);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
	        finish();
			}
		// The chosen name is what RegisterUserAsynkTask sends as Know_about_Deatilsinfo2 when the
		// know-about pick is the ambassador option.
		if (txt_student_names == view) {
			showStudentNameSpinnerDialog(txt_student_names, user.selected_student_names_list, getResources().getString(R.string.hint_student_names));
	}
	}
	/**
	 * Multi-choice picker for courses. If user.selected_courses is null or empty, every box starts
	 * unchecked; otherwise each box starts from its handler's is_selected. user.selected_courses
	 * is then rebuilt from the same handler objects. Each tick appends a space and the name to the
	 * view text, and each untick removes that name; the result is trimmed. With "Maths Physics"
	 * shown, unticking Maths leaves " Physics", which is trimmed to "Physics".
	 */
	private void showCheckBoxDialog(final FlipickTextView view,final List<User.SubStructureHandler> handlers, final String title){

		boolean[] checkedItems = new boolean[handlers.size()];
		String[] items = new String[handlers.size()];

		boolean is_cleaned = true;
		if (user.selected_courses!=null && user.selected_courses.size()>0){
			is_cleaned=false;
		}

		user.selected_courses = new ArrayList<User.SubStructureHandler>();
		for (int count = 0; count < handlers.size(); count ++){
			items[count] = handlers.get(count).Name;
			if (is_cleaned){
				checkedItems[count]=false;
			}else{
				checkedItems[count]   = handlers.get(count).is_selected;
			}
			user.selected_courses.add(handlers.get(count));
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setCancelable(true);

		builder.setMultiChoiceItems(items, checkedItems,  new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {

				user.selected_courses.get(which).is_selected = isChecked;
				handlers.get(which).is_selected =  isChecked;

				String temp_string = view.getText().toString();
				if(!isChecked){
					temp_string = temp_string.replace(user.selected_courses.get(which).Name, "");
				}else{
					temp_string = temp_string + " "  + user.selected_courses.get(which).Name;
				}
				view.setText(temp_string.trim());
			}
		});

		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}
	/**
	 * Single-choice picker over the know_about_mypgmee values. It finds the handler marked
	 * selected, counting it only while the view already shows text, then clears every flag so that
	 * only the next pick ends up marked. The dialog opens with that index checked, or nothing
	 * checked for -1. For handlers [A, B, C] with B marked and "B" shown, selected becomes 1;
	 * cancelling marks B again, while picking C marks only C.
	 */
	private void showKnowaboutSpinnerDialog(final FlipickTextView view,final List<User.SubStructureHandler> handlers, final String title){

		String[] items = new String[handlers.size()];
		selected = -1;

		for (int count = 0; count < handlers.size(); count ++){
			items[count] = handlers.get(count).know_about_mypgmee;
			if (handlers.get(count).is_selected && view.getText().toString().trim().length()>0){
				selected = count;
			}
			handlers.get(count).is_selected = false;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setCancelable(true);

		builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The pick is stored in user.Know_Sbout_Selectedby_Userinfo1 only when the title
				// equals the hint_how_about_mypgmee string, which is the title onClick passes.
				// Picking the ambassador option shows the student-name holder and hides the
				// free-text box; any other pick does the reverse.
				view.setText(handlers.get(which).know_about_mypgmee);
				handlers.get(which).is_selected = true;
				if(title.equalsIgnoreCase(getResources().getString(R.string.hint_how_about_mypgmee))){
					user.Know_Sbout_Selectedby_Userinfo1=handlers.get(which).know_about_mypgmee;
					txt_know_about.setText(user.Know_Sbout_Selectedby_Userinfo1);
					if(user.Know_Sbout_Selectedby_Userinfo1.equalsIgnoreCase("Elsevier Student Ambassador")){
						layout_studentnames_holder.setVisibility(View.VISIBLE);
						layout_know_edt_holder.setVisibility(View.GONE);
					}else{
						layout_know_edt_holder.setVisibility(View.VISIBLE);
						layout_studentnames_holder.setVisibility(View.GONE);
					}
				}
				
				dialog.dismiss();
			}
		});

		// Cancelling by the back key or a touch outside restores the mark that the loop above
		// cleared; the bounds check keeps the saved index within the list.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (selected != -1 && selected < handlers.size())
					handlers.get(selected).is_selected = true;
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}
	/**
	 * Same pattern as showKnowaboutSpinnerDialog over StudentName values; a pick is copied to
	 * user.StudentName_Selectedby_User when the title matches hint_student_names.
	 */
	private void showStudentNameSpinnerDialog(final FlipickTextView view, final List<User.SubStructureHandler> handlers, final String title) {

		String[] items = new String[handlers.size()];
		selected = -1;

		for (int count = 0; count < handlers.size(); count++) {
			items[count] = handlers.get(count).StudentName;
			if (handlers.get(count).is_selected && view.getText().toString().trim().length() > 0) {
				selected = count;
			}
			handlers.get(count).is_selected = false;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setCancelable(true);

		builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				view.setText(handlers.get(which).StudentName);
				handlers.get(which).is_selected = true;
				if (title.equalsIgnoreCase(getResources().getString(R.string.hint_student_names))) {
					user.StudentName_Selectedby_User = handlers.get(which).StudentName;
					txt_student_names.setText(user.StudentName_Selectedby_User);
				}
				dialog.dismiss();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (selected != -1 && selected < handlers.size())
					handlers.get(selected).is_selected = true;
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}
	/**
	 * Null-checked variant used before the college picker opens; with no focused view the keyboard
	 * is left as it is.
	 */
	public void hideSoftKeyboard() {
		// Hide SoftKeyboard Programmatically
		if(getCurrentFocus()!=null) {
			InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}
	/**
	 * Same single-choice pattern over Year values; a pick is saved to user.Year_Selectedby_User
	 * when the title matches hint_year_level.
	 */
	private void showYearSpinnerDialog(final FlipickTextView view,final List<User.SubStructureHandler> handlers, final String title){
		
		String[] items = new String[handlers.size()];
		selected = -1;

		for (int count = 0; count < handlers.size(); count ++){
			items[count] = handlers.get(count).Year;
			if (handlers.get(count).is_selected && view.getText().toString().trim().length()>0){
				selected = count;
			}
			handlers.get(count).is_selected = false;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setCancelable(true);

		builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				view.setText(handlers.get(which).Year);
				handlers.get(which).is_selected = true;
				if(title.equalsIgnoreCase(getResources().getString(R.string.hint_year_level))){
					user.Year_Selectedby_User=handlers.get(which).Year;
					txt_year.setText(user.Year_Selectedby_User);
				}
				
				dialog.dismiss();
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (selected != -1 && selected < handlers.size())
					handlers.get(selected).is_selected = true;
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}
	/**
	 * Same pattern over StudentCollegeName values; a pick under the hint_collegename_level title
	 * is saved to user.StudentCollegeName and hides the free-text college box, so the picked name
	 * is what RegisterUserAsynkTask sends.
	 */
	private void showSpinnerDialog(final FlipickTextView view,final List<User.SubStructureHandler> handlers, final String title){
		
		String[] items = new String[handlers.size()];
		selected = -1;

		for (int count = 0; count < handlers.size(); count ++){
			items[count] = handlers.get(count).StudentCollegeName;
			if (handlers.get(count).is_selected && view.getText().toString().trim().length()>0){
				selected = count;
			}
			handlers.get(count).is_selected = false;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setCancelable(true);

		builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				view.setText(handlers.get(which).StudentCollegeName);
				handlers.get(which).is_selected = true;
				if(title.equalsIgnoreCase(getResources().getString(R.string.hint_collegename_level))){
					user.StudentCollegeName=handlers.get(which).StudentCollegeName;
					txt_college_name.setText(user.StudentCollegeName);
					layout_college_edt_holder.setVisibility(View.GONE);
				}
				
				dialog.dismiss();
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (selected != -1 && selected < handlers.size())
					handlers.get(selected).is_selected = true;
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}
	
	
	/**
	 * Checks the form in a fixed order and stops at the first failure, showing one long toast and
	 * returning false; true means every check passed. Each field check applies only when the
	 * server made that field mandatory, except the terms check, which always applies. Emptiness is
	 * tested before length and character set, so an empty mandatory field gets the "Please enter"
	 * message rather than a format message.
	 */
	private boolean all_mandetory_data_present() {
		boolean all_mandetory_data_present = false;

		if (txt_first_name.getText().toString().trim().length() <= 0&&is_FirstName) {
			FlipickError.DisplayErrorAsLongToast(context, "Please enter your first name.");
		}else if (StringUtils.isPureAscii(txt_first_name.getText().toString().trim())==false && is_FirstName) {
			FlipickError.DisplayErrorAsLongToast(context, "The following characters are allowed in first name : a-z, A-Z, 0-9, and common punctuation.");
		}else if (txt_last_name.getText().toString().trim().length() <= 0&&is_LastName) {
			FlipickError.DisplayErrorAsLongToast(context, "Please enter your last name.");
		}else if (StringUtils.isPureAscii(txt_last_name.getText().toString().trim())==false && is_LastName) {
			FlipickError.DisplayErrorAsLongToast(context, "The following characters are allowed in last name: a-z, A-Z, 0-9, and common punctuation.");
		}else if (txt_email_address.getText().toString().trim().length() <= 0 && is_Email) {
			FlipickError.DisplayErrorAsLongToast(context, "Please enter your email address.");
		}else if (txt_email_address.getText().toString().trim().matches(emailPattern)==false && is_Email) {
			FlipickError.DisplayErrorAsLongToast(context, "Please enter your valid email address.");
		}else if (StringUtils.isPureAscii(txt_email_address.getText().toString().trim())==false && is_Email){
			FlipickError.DisplayErrorAsLongToast(context, "The following characters are allowed emailaddress: a-z, A-Z, 0-9, and common punctuation.");
		}else if (txt_password.getText().toString().trim().length() < 6 && is_Password) {
			if(txt_password.getText().toString().trim().length()==0){
				FlipickError.DisplayErrorAsLongToast(context, "Please enter password.");}
			else{
				FlipickError.DisplayErrorAsLongToast(context, "Please enter your password atleast 6 characters long."); }		}
		else if ((txt_confirm_password.getText().toString().trim().length() < 6 || txt_password.getText().toString().equals(txt_confirm_password.getText().toString())==false) && is_ConfirmPassword) {
			// Reached when the confirmation is shorter than 6 after trimming or differs from the
			// untrimmed password: a confirmation of "secret1 " against "secret1" passes the length
			// test but fails the equality test.
			FlipickError.DisplayErrorAsLongToast(context, "Password does not match the Confirm Password.");
		} else if (StringUtils.isPureAscii(txt_password.getText().toString().trim())==false && is_Password) {
			FlipickError.DisplayErrorAsLongToast(context, "The following characters are allowed password : a-z, A-Z, 0-9, and common punctuation.");
		}else if (txt_mobile_no.getText().toString().trim().length() <= 0 && is_Telephone) {
			FlipickError.DisplayErrorAsLongToast(context, "Please enter your mobile no.");
		}else if (txt_mobile_no.getText().toString().trim().length() < 10 && is_Telephone) { 
			FlipickError.DisplayErrorAsLongToast(context, "Mobile number should be atleast 10 digit long.");

		} else if (StringUtils.isPureAscii(txt_mobile_no.getText().toString().trim())==false && is_Telephone) {
			FlipickError.DisplayErrorAsLongToast(context, "The following characters are allowed mobileno : a-z, A-Z, 0-9, and common punctuation.");
		}else if (txt_pin_code.getText().toString().trim().length() <= 0 && is_Zip) {
			FlipickError.DisplayErrorAsLongToast(context, "Please enter your pincode.");
		}else if (txt_pin_code.getText().toString().trim().length() <6 && is_Zip) {
			// Pin codes need at least 6 characters; longer values pass this test.
			FlipickError.DisplayErrorAsLongToast(context, "Pincode should be 6 digit long.");
		}else if (StringUtils.isPureAscii(txt_pin_code.getText().toString().trim())==false && is_Zip) {
			FlipickError.DisplayErrorAsLongToast(context, "The following characters are allowed pincode : a-z, A-Z, 0-9, and common punctuation.");
		}else if (!is_terms_condition_true){
			// Checked before the college, so an unticked terms box is reported even when the
			// college is also missing.
			FlipickError.DisplayErrorAsLongToast(context, "Please check the terms and conditions.");
		}
		else if (txt_college_name.getText().toString().trim().length() <= 0 && is_CollegeName) {
			FlipickError.DisplayErrorAsLongToast(context, "Please select college.");
		} else {
			all_mandetory_data_present = true;
		}
		return all_mandetory_data_present;
	}
	
	/**
	 * Leaves for Login with the same extras as the back link, using the opposite slide animation,
	 * then finishes.
	 */
	@Override
	public void onBackPressed() {
		Intent oIntent = new Intent(getApplicationContext(), Login.class);
		Bundle bundle = new Bundle();
		bundle.putString("Action", Action);
		bundle.putString("CourseID", BundleCourseID);
		oIntent.putExtras(bundle);
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
		finish();
	}
	/**
	 * Loads the form setup off the UI thread: onPreExecute shows the progress bar, doInBackground
	 * fetches and parses the settings and the bundled lists, and onPostExecute either shows the
	 * error or reveals the form.
	 */
	public class GetRegistrationSettingsfromserver extends
	AsyncTask<String, String, String>   {
		String actication_code="";

		@Override
		protected void onPreExecute() {
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity)context);

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The college id comes from the college_id string resource, so which settings are
				// fetched depends on the app's resources.
				Document oDocumentCourseList = getRegistrationSettingList(context,context.getResources().getString(R.string.college_id));
				UserRegistrationSetting = user.parseRegistrationList(context, oDocumentCourseList);
				// The four asset lists are copied to disk first because
				// FlipickIO.GetDocumentFromFile reads from a path.
				CopyCollegelist("college_list.xml", context);
				CopyCollegelist("year.xml", context);
				CopyCollegelist("about.xml", context);
				CopyCollegelist("studentnames.xml", context);

				// The year, about and student-name lists are parsed only when college_list.xml was
				// copied; college_list.xml is deleted after the about list is parsed, and the
				// other copies stay on disk.
				if (new File(FlipickConfig.ContentRootPath + "/" + "college_list.xml").exists()){
					Document oDocCollegeNameList = FlipickIO.GetDocumentFromFile(FlipickConfig.ContentRootPath + "/" + "college_list.xml");
					user.parseCollageNameHierarchies(oDocCollegeNameList);
					if (new File(FlipickConfig.ContentRootPath + "/" + "year.xml").exists()){
						Document oDocYearList = FlipickIO.GetDocumentFromFile(FlipickConfig.ContentRootPath + "/" + "year.xml");
						user.parseaddyears(oDocYearList);
					}
					if (new File(FlipickConfig.ContentRootPath + "/" + "about.xml").exists()){
						Document oDocaboutList = FlipickIO.GetDocumentFromFile(FlipickConfig.ContentRootPath + "/" + "about.xml");
						user.parseabout(oDocaboutList);
					}
					if (new File(FlipickConfig.ContentRootPath + "/" + "college_list.xml").exists()){
						File oFile = new File(FlipickConfig.ContentRootPath  + "/" + "college_list.xml");
						oFile.delete ();
					}
					if (new File(FlipickConfig.ContentRootPath + "/" + "studentnames.xml").exists()){
						Document oDocStudentNames = FlipickIO.GetDocumentFromFile(FlipickConfig.ContentRootPath + "/" + "studentnames.xml");
						user.parseStudentNames(oDocStudentNames);
					}
				}

			}
			catch (Throwable oExcep) {
				// Any failure, including a failed status in getRegistrationSettingList, skips the
				// remaining steps and leaves its message in ThreadMessage; a throwable with no
				// message is reported as "Null pointer exception".
				oExcep.printStackTrace();
				if (oExcep.getMessage() == null)
					FlipickStaticData.ThreadMessage = "Null pointer exception";
				else
					FlipickStaticData.ThreadMessage = oExcep.getMessage();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A non-empty ThreadMessage means doInBackground failed, so the error is toasted and
			// the form is not revealed. Otherwise the settings are applied, the logo gives way to
			// the register button and terms box, and the filled user is stored on the application.
			if (FlipickStaticData.ThreadMessage.trim().length() > 0){
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}else{
				SetVisibilityOfViews();
				logo.setVisibility(View.GONE);
				btn_Register.setVisibility(View.VISIBLE);
				terms_condition_holder.setVisibility(View.VISIBLE);
				((FlipickApplication)getApplicationContext()).setUser(user);
				}

			// Both shared strings are cleared on either path, so the next task starts from empty
			// values.
			FlipickStaticData.progressMessage = "";
			FlipickStaticData.ThreadMessage = "";
		}
	}
	/**
	 * Submits the registration and prepares the new account's local data in one background run,
	 * then opens Blank_webview on success.
	 */
	class RegisterUserAsynkTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity)context);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Form values are copied into the shared user trimmed, including the password,
				// which matches the trimmed length check in all_mandetory_data_present.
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
			
				// With the ambassador option picked, the Info2 detail is the chosen student name;
				// otherwise it is the free text typed in edt_know_about.
				if(user.Know_Sbout_Selectedby_Userinfo1.equalsIgnoreCase("Elsevier Student Ambassador") ) {
					user.Know_about_Deatilsinfo2 = txt_student_names.getText().toString().trim();
					
				}else{
					user.Know_about_Deatilsinfo2 = edt_know_about.getText().toString().trim();

				}
				if(user.Know_about_Deatilsinfo2.contains("&") || user.Know_about_Deatilsinfo2.contains("\"") )
				{
					// The ampersand must be escaped before the quote, or the "&" inside each new
					// "&quot;" would be escaped again. For example, `A & "B"` becomes `A &amp;
					// &quot;B&quot;`.
					user.Know_about_Deatilsinfo2=user.Know_about_Deatilsinfo2.replace("&", "&amp;");
					user.Know_about_Deatilsinfo2=user.Know_about_Deatilsinfo2.replace("\"", "&quot;");
				}
				
				user.StudentCollegeName=txt_college_name.getText().toString().trim();
				// StudentType is fixed at "T", and the course id list sent with the registration
				// is empty.
				user.StudentType="T";
				String CourseIDs = "";
				// RegisterUserMypgmee runs first; folder creation, SetUserInfo and every later
				// request follow it, and a failure here skips them all through the catch below.
				user.RegisterUserMypgmee(CourseIDs,context);
				FlipickIO.CreateUserRootFolder();
				user.SetUserInfo();
				FlipickHTTPService oHttpService = new FlipickHTTPService();
				// Welcome-screen details are fetched only when IsWelcomeScreen is "Y" in any case;
				// null or empty skips the request.
				if (user.IsWelcomeScreen != null && user.IsWelcomeScreen != "" && user.IsWelcomeScreen.equalsIgnoreCase("Y")) {
					Document oDocumentwelcome = oHttpService.getWelcomeScreenDetatilsFromServer(context,user);
					user.parseWelcomescreenDetails(context,oDocumentwelcome);
				}

				// The local tables are deleted before the course and assignment downloads, so
				// those downloads run against cleared tables.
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
				oSyncApplicationWithServer.getCourseDataFromServer(context,user,null);
				oSyncApplicationWithServer.getAssignmentsFromServer(context,user,null);

				// Notifications are fetched only when the challenge setting is "Y", using
				// user.UserId as it stands after registration, and only their count is saved.
				if(FlipickConfig.getIsChallenge(context).equalsIgnoreCase("Y")){
					Document oDocNotification = oHttpService.GetNotificationData(context, user.UserId);
					NotificationParsing oNotificationParsing = new NotificationParsing();
					oNotificationParsing.ParseNotificationListResponse(oDocNotification);
					int notification_count = oNotificationParsing.count;
					FlipickConfig.SaveNotificationcount(context, notification_count);
				}
				FlipickConfig.saveAppVirsion(context);
			
			}
			catch (Exception e) {
				// Exception and any other Throwable are handled alike: the message, or the
				// placeholder text when there is none, goes to ThreadMessage.
				if (e.getMessage() == null)
					FlipickStaticData.ThreadMessage = "Null pointer exception";
				else
					FlipickStaticData.ThreadMessage = e.getMessage();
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
			// Success is an empty ThreadMessage; the user is then stored on the application before
			// Blank_webview opens and this screen finishes.
			if (FlipickStaticData.ThreadMessage != null && FlipickStaticData.ThreadMessage.equals("")) {

				((FlipickApplication)getApplicationContext()).setUser(user);

				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";

				Intent oIntent = new Intent(getApplicationContext(), Blank_webview.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);

			}else{

				// On failure the form stays open with its input, so the user can correct it and
				// press register again.
				FlipickStaticData.progressMessage = "";

				FlipickError.DisplayErrorAsLongToast(getApplicationContext(), FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}

		}
	}

		/**
		 * Binds the Facebook login button so that a tap logs the "FbLogin" app event, opens
		 * FaceBookActivity with Activity set to "Registration", and closes this screen.
		 */
		private void setupFacebookLogin() {
			loginButton = (LoginButton)findViewById(R.id.login_button);
			
			loginButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					logger.logEvent("FbLogin");
					Intent i = new Intent(RegisterUser_MyPGMEE.this,FaceBookActivity.class);
					Bundle oBundle = new Bundle();
					oBundle.putString("Activity", "Registration");
					i.putExtras(oBundle);
					startActivity(i);
					finish();
				}
			});
		}
}
