/*
 * Shows the user's course library in a grid and keeps it current while courses download. On
 * creation it may roll back stored download flags, wires the header buttons, then loads
 * CourseList. The list comes straight from the local database, or, when the LRS switch is on and
 * the one-time completion sync has not yet run, from the database after a background LRS request;
 * BindGridViewMyCourses then renders it. A separate task checks course expiration unless the date
 * stored for the last check equals today. Starting a download records the course id and a
 * DownloadingInfo entry and starts a repeating timer that copies progress into CourseList on the
 * UI thread until the shared id collection is empty.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenor.adapters.LibraryActivityListViewAdapter;
import com.zaltenor.adapters.MyChallengesListViewAdapter;
import com.zaltenor.adapters.MyCircleAdapter;
import com.zaltenor.asynctask.RefreshCourseAssignmentDataAsyncTask;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.Course;
import com.zaltenor.config.DownloadingInfo;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.User;
import com.zaltenor.custom_view.FlipickTextView;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Library_Activity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	GridView gridView;
	FlipickTextView txt_my_courses, txt_my_challenges;
	String Activity = "";
	public  LibraryActivityListViewAdapter courseListAdapter ;
	public MyChallengesListViewAdapter MyChallengesListAdapter;
	public MyCircleAdapter myCircleAdapter;
	private RelativeLayout layout_btn_menu, layout_btn_back_landingpage;
	private LinearLayout layout_navigation_button, pay_holder;
	/**
	 * Repeating timer that drives TimerTaskActivity; null means no polling is active, which
	 * DownloadAndLaunchPager checks before starting another one.
	 */
	Timer timer = null;
	TimerTaskActivity oTimerTask = null;
	Dialog dialog;
	/**
	 * Progress entries, one appended per started download; public and static, so they are shared
	 * across instances, and the timer clears them once no download ids remain.
	 */
	public static List<DownloadingInfo> DownloadingInfoList = new ArrayList<DownloadingInfo>();
	DownloadingInfo oDownloadingInfo = null;
	/**
	 * Points at the most recently created instance, set in onCreate.
	 */
	public static Activity oLibraryActivity = null;
	/**
	 * Courses shown in the grid; replaced on each database load and changed in place by the timer
	 * as progress arrives.
	 */
	ArrayList<Course> CourseList = new ArrayList<Course>();
	private User user;
	View tp_background, view_mycourses, view_challenges;
	private Context context;
	private ImageView img_btn_refresh, img_btn_buy;
	/**
	 * orientation caches an ActivityInfo orientation constant from getScreenOrientation, and
	 * tabletSize comes from a boolean resource; together they pick the grid column layout.
	 */
	int orientation; Boolean tabletSize;
	RelativeLayout tabs_holder;
	TextView txt_error;
	LinearLayout challenge_holder;
	/**
	 * Static, so the first visible grid row survives recreation of the activity; onBackPressed
	 * resets it to 0.
	 */
	static int gridview_index;
	
	int width=0,height=0;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_activity_mypgmee);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		oLibraryActivity = this;
		context = this;
		// When isFromRunAt is "Y", stored downloading flags are rolled back and the downloading id
		// collection is emptied, so no course from before counts as downloading; resetting the
		// flag to "N" makes this happen once.
		if(FlipickStaticData.isFromRunAt.equalsIgnoreCase("Y")){	
			Course oCourse = new Course();
			oCourse.rollbackDownloadingStatus(context);
			FlipickStaticData.isFromRunAt="N";
			FlipickStaticData.DownloadingCourseIds.clear();
		}		
		// setupUI must run first: it finds the views and loads CourseList, both of which the
		// expiration task's BindGridViewMyCourses call needs.
		setupUI();
		checkCourseExpiration();
	}
	
	/**
	 * Runs the expiration task when no check date is stored or the stored date differs from today.
	 * Both strings are parsed to Date objects before comparing, so a saved "3/4/yyyy" and today's
	 * "3/5/yyyy" differ and the task runs; equal days skip it.
	 */
	public void checkCourseExpiration(){ 
		if(FlipickConfig.getPrefrencesDate(context).equals("")){
			new CheckCourseExpirationAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
		}else if(FlipickConfig.getPrefrencesDate(context)!=""){	
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			Date Current_datechk;
			Date Lastsavedate_datechk;
			try {
				Current_datechk = sdf.parse(getCurrentDate());
				Lastsavedate_datechk = sdf.parse(FlipickConfig.getPrefrencesDate(context));
				if(!Lastsavedate_datechk.equals(Current_datechk)){      				
				new CheckCourseExpirationAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
				}				
			} catch (ParseException e) {
				e.printStackTrace();
			}
	        
		}
		
	}
	@Override
	protected void onResume() {	
		// gridView stays null until the first successful bind; otherwise this restores the row
		// saved in onPause.
		if(gridView!=null){
			gridView.setSelection(gridview_index);
		}
		super.onResume();
	};
	
	@Override
	protected void onPause() {
		if(gridView!=null){
			gridview_index=gridView.getFirstVisiblePosition();
		}
		super.onPause();
	}
	/**
	 * Saves the scroll row, recomputes the orientation field, then rebinds so the column layout
	 * follows the new orientation; both branches rebind the same way, and any other orientation
	 * value leaves the grid as it is.
	 */
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(gridView!=null){
			gridview_index=gridView.getFirstVisiblePosition();
		}
		orientation = getScreenOrientation();
		if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ){		
			BindGridViewMyCourses();
		}else if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ){
			BindGridViewMyCourses();
		}
	};
	FlipickTextView txt_pay;
	/**
	 * Today's date as M/d/yyyy, unpadded, in the default time zone; the same string is saved after
	 * a successful expiration check and compared on the next launch.
	 */
	public String getCurrentDate(){
		  String CurrentDateTime="";
		  DateFormat df=new SimpleDateFormat("M/d/yyyy");
		  String date=df.format(Calendar.getInstance().getTime());
		  CurrentDateTime=date;
		return CurrentDateTime;
	}
	private void setupUI() {	
		user = new User(context);
		tp_background = findViewById(R.id.tp_background);
		layout_navigation_button = (LinearLayout)findViewById(R.id.layout_navigation);
		layout_btn_menu = (RelativeLayout)findViewById(R.id.layout_btn_menu_library);
		img_btn_refresh=(ImageView)findViewById(R.id.img_btn_refresh);
		img_btn_buy=(ImageView)findViewById(R.id.img_btn_buy);
		tabletSize = getResources().getBoolean(R.bool.isTablet); 
		txt_my_courses = (FlipickTextView) findViewById(R.id.txt_my_courses);
		txt_my_challenges = (FlipickTextView) findViewById(R.id.txt_my_challenges);
		view_mycourses = findViewById(R.id.view_mycourses);
		view_challenges = findViewById(R.id.view_challenges);		
		challenge_holder = (LinearLayout) findViewById(R.id.challenge_holder); 
		tabs_holder = (RelativeLayout)findViewById(R.id.tabs_holder);
		orientation = getScreenOrientation();
		layout_btn_back_landingpage=(RelativeLayout)findViewById(R.id.layout_btn_back_landingpage);
		txt_error=(TextView)findViewById(R.id.txt_error);								
		// User info must be loaded before LRSCourseCompletionCall, since the LRS request embeds
		// user.Email, and before the user is handed to the application object.
		user.GetUserInfo();
		LRSCourseCompletionCall();
		((FlipickApplication)getApplicationContext()).setUser(user);
		// A signed-in user gets the refresh button; in both cases the tab strip stays hidden.
		if( user.UserId != "" ){			
			img_btn_refresh.setVisibility(View.VISIBLE);
			tabs_holder.setVisibility(View.GONE);
			view_mycourses.setVisibility(View.VISIBLE);
		} else {			
			img_btn_refresh.setVisibility(View.GONE);
			tabs_holder.setVisibility(View.GONE);
		}
		if(FlipickStaticData.DisplayAcitvationCode.equalsIgnoreCase("Y")){
		}
		// The store button shows only when DisplayStore is "Y", case-insensitive.
		if(FlipickStaticData.DisplayStore.equalsIgnoreCase("Y")){
			img_btn_buy.setVisibility(View.VISIBLE);
		}else{
			img_btn_buy.setVisibility(View.GONE);
		}
		layout_btn_menu.setOnClickListener(this);
		img_btn_refresh.setOnClickListener(this);
		img_btn_buy.setOnClickListener(this);
		txt_my_courses.setOnClickListener(this);
		txt_my_challenges.setOnClickListener(this);
		layout_btn_back_landingpage.setOnClickListener(this);
	}
	
	/**
	 * Runs the expiration check off the UI thread, saves today's date only when the check does not
	 * throw, and rebinds the course grid on the UI thread either way.
	 */
	class CheckCourseExpirationAsyncTask extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			try{
				 FlipickIO.CheckExpirationCourses(context);
				 FlipickConfig.setPrefrencesDate(context, getCurrentDate());
			}catch(Exception e){
				// Exceptions without a message get a fixed text so onPostExecute still sees a
				// non-empty ThreadMessage and shows a toast.
				if(e.getMessage()==null){
					FlipickStaticData.ThreadMessage = "An error occured while checking expiration.";
				}else{
					FlipickStaticData.ThreadMessage = e.getMessage();
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			if(FlipickStaticData.ThreadMessage != null && FlipickStaticData.ThreadMessage.length() > 0){
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				BindGridViewMyCourses();
				
			}else{
				BindGridViewMyCourses();
				
			}
			// progressMessage is cleared when no LRS URL is stored or the LRS switch is "N";
			// otherwise it is left for the LRS sync to manage.
			if(FlipickConfig.getLRSURL(getApplicationContext()).equals("")){
			FlipickStaticData.progressMessage = "";
		}else{
			if(FlipickConfig.SWITCH_ON_LRS.equals("N")){
				FlipickStaticData.progressMessage = "";
			}
		}
			// Cleared so a later task does not toast this message again.
			FlipickStaticData.ThreadMessage = "";
		}	
	}
	
	
	/**
	 * Fetches course completion data from the LRS endpoint and hands the response to Course for
	 * parsing, then reloads CourseList from the database and binds it.
	 */
	public class GetLRSCoursesCompletion extends AsyncTask<String, String, String> {		
		Context context;
		public GetLRSCoursesCompletion(Context oContext) {
			this.context = oContext;
		}		
		@Override
		protected void onPreExecute() {    
			FlipickStaticData.progressMessage = "Please wait. Synchronizing Courses from Server";
			// The context passed in must be an Activity, because the progress bar is started on
			// it.
			FlipickProgressBar.StartProgressBar((Activity)context);
			super.onPreExecute();
		}	
		
		@Override
		protected String doInBackground(String... params) {
			// Without a connection no request is sent and the internet error message becomes the
			// task's result message.
			if( !ConnectionDetector.IsInternetAvailable(getApplicationContext())){	
				FlipickStaticData.ThreadMessage=ConnectionDetector.GetInternetErrorMessage();
			} else {
				String RequestXML = "";
				String ResponseXml = "";
				try{
					String LRSURL = FlipickConfig.getLRSURL(getApplicationContext());
					String ID = FlipickConfig.getLRSID(getApplicationContext());
					// The request is the stored LRS URL followed by getDetails, with the user's
					// email URL-encoded as UTF-8 so characters such as '@' become %40, and the
					// stored LRS id appended as the lrs parameter.
					RequestXML = LRSURL+"getDetails?mbox="+ URLEncoder.encode(user.Email, "UTF-8") +"&verb=attempted&type=course&isShort=1&lrs="+ID;
					
					FlipickHTTPService oFlipickHTTPService = new FlipickHTTPService();
					ResponseXml = oFlipickHTTPService.GetCourseDetail(RequestXML);	
					Course oCourse = new Course();				
					oCourse.parseCourseCompletion(context, ResponseXml);
				}catch(Throwable e){
					FlipickStaticData.ThreadMessage=e.getMessage()!=null?e.getMessage():e.toString();
					e.printStackTrace();
				}
			}
			return "";
		}		
		
		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			// The list is reloaded whether or not the sync succeeded, so locally stored courses
			// still show after a failure.
			CourseList = (ArrayList<Course>) new Course().getfilteredCoursesFromDB(context, null);
			// Marked as called even after a failure, so LRSCourseCompletionCall will not start
			// this sync again while the flag stays set.
			FlipickConfig.saveIsLRSCourseCompletionCalled(context, true);
			// The two branches differ only in the toast and clearing the message; both start the
			// timer for pending downloads and bind, or show the stored error text when no courses
			// exist.
			if(FlipickStaticData.ThreadMessage.trim().length()>0){
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage="";
				if(CourseList!=null){
					if(CourseList.size()>0){							
						if(FlipickStaticData.DownloadingCourseIds.size()>0){
							timerStart(); 
						} 
						BindGridViewMyCourses();
						FlipickStaticData.progressMessage="";	
					}else{
						if(FlipickConfig.getErrorCodeMessage(context)!=null && FlipickConfig.getErrorCodeMessage(context)!=""){
							txt_error.setVisibility(View.VISIBLE);
							txt_error.setText(FlipickConfig.getErrorCodeMessage(context));
						}		
					}						
				}
			}else{							
				if(CourseList!=null){
					if(CourseList.size()>0){							
						if(FlipickStaticData.DownloadingCourseIds.size()>0){
							timerStart(); 
						} 
						BindGridViewMyCourses();
						FlipickStaticData.progressMessage="";	
					}else{
						if(FlipickConfig.getErrorCodeMessage(context)!=null && FlipickConfig.getErrorCodeMessage(context)!=""){
							txt_error.setVisibility(View.VISIBLE);
							txt_error.setText(FlipickConfig.getErrorCodeMessage(context));
						}		
					}						
				}
			}
		}	
	}
	
	/**
	 * With the LRS switch "Y", the sync task runs only when online, a URL is stored and the sync
	 * has not been marked done; otherwise, or with the switch off, courses load straight from the
	 * database. The timer starts only when downloads are pending, so their progress keeps
	 * updating.
	 */
	public void LRSCourseCompletionCall(){
		if(FlipickConfig.SWITCH_ON_LRS.equals("Y")){
			String LRSURL = FlipickConfig.getLRSURL(getApplicationContext());
			boolean is_course_completion_called = FlipickConfig.getIsLRSCourseCompletionCalled(getApplicationContext());
			if(ConnectionDetector.IsInternetAvailable(getApplicationContext()) && !LRSURL.equals("") && !is_course_completion_called){					
				new GetLRSCoursesCompletion(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
			}else{
				CourseList = (ArrayList<Course>) new Course().getfilteredCoursesFromDB(context, null);
				if(CourseList != null)
					if(CourseList.size()>0){							
						if(FlipickStaticData.DownloadingCourseIds.size()>0){
							timerStart(); 
						} 
						BindGridViewMyCourses();
						
					}else{
						if(FlipickConfig.getErrorCodeMessage(context)!=null && FlipickConfig.getErrorCodeMessage(context)!=""){
							txt_error.setVisibility(View.VISIBLE);
							txt_error.setText(FlipickConfig.getErrorCodeMessage(context));
						}		
					}	
			}
		}else{
			CourseList = (ArrayList<Course>) new Course().getfilteredCoursesFromDB(context, null);
			if(FlipickStaticData.DownloadingCourseIds.size()>0){
				timerStart(); 
			} 
			BindGridViewMyCourses();
		}
	}
	
	/**
	 * Each call builds a new adapter over CourseList and restores the saved scroll row. An empty
	 * list leaves the grid untouched and shows the stored error code message, if there is a
	 * non-empty one.
	 */
	public void BindGridViewMyCourses() {
		if(CourseList.size()>0){
			view_mycourses.setVisibility(View.VISIBLE);
			view_challenges.setVisibility(View.INVISIBLE);
			
			gridView = (GridView) findViewById(R.id.grid_view);
			 courseListAdapter = new  LibraryActivityListViewAdapter(context);
			 courseListAdapter.changeDataSet(CourseList);
		
			gridView.setAdapter(courseListAdapter);
			gridView.setSelection(gridview_index);

			// Phones get 3 columns here and 2 in portrait. Tablets only get a 250 px column width in
			// either orientation.
			if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
				if(tabletSize){
					gridView.setColumnWidth(250);   
				}else{
					gridView.setNumColumns(3);				
					 	
				}
			}else{			
				if(tabletSize){
					gridView.setColumnWidth(250);   
				}else{
					gridView.setNumColumns(2);			
					 
				}
			}
			
			
		}else{
			if(FlipickConfig.getErrorCodeMessage(context)!=null && FlipickConfig.getErrorCodeMessage(context)!=""){
				txt_error.setVisibility(View.VISIBLE);
				txt_error.setText(FlipickConfig.getErrorCodeMessage(context));
			}		
		}
		
	}
	
	/**
	 * Reuses the same grid view as the course list and only swaps its adapter; the gridView field
	 * is not touched here.
	 */
	public void BindGridViewMyChallenges(){
		view_mycourses.setVisibility(View.INVISIBLE);
		view_challenges.setVisibility(View.VISIBLE);
		GridView gridView = (GridView) findViewById(R.id.grid_view);
		MyChallengesListAdapter = new MyChallengesListViewAdapter(context);
		gridView.setAdapter(MyChallengesListAdapter);
		}
	
		
		/**
		 * Hides both tab underlines and gives landscape tablets a 280 px column width; other
		 * layouts keep the grid's current settings.
		 */
		public void BindGridViewMyCircles(){
			view_mycourses.setVisibility(View.INVISIBLE);
			view_challenges.setVisibility(View.INVISIBLE);
			GridView gridView = (GridView) findViewById(R.id.grid_view);
			myCircleAdapter = new MyCircleAdapter(context);
			gridView.setAdapter(myCircleAdapter);			
			if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE||orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){	
				if(tabletSize){
					gridView.setColumnWidth(280);				
				}
			}
		}
	
	
	public int getScreenOrientation()
	{
	    // Besides returning the value, this updates the orientation, width and height fields.
	    // Example: a phone reporting ROTATION_90 with 1920 x 1080 pixels passes the first test
	    // because width exceeds height at a quarter turn, and maps to
	    // SCREEN_ORIENTATION_LANDSCAPE.
	    int rotation= getWindowManager().getDefaultDisplay().getRotation();
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    width = dm.widthPixels;
	    height = dm.heightPixels;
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
	        }
	    }
	    // if the device's natural orientation is landscape or if the device
	    // is square:
	    else {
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
	        }
	    }
	    
	    return orientation;
	}
	
	
	@Override
	public void onClick(View view) {
		if ( view == txt_my_courses ) {
			BindGridViewMyCourses();
		}else if ( view == txt_my_challenges ) {
			BindGridViewMyChallenges();
		}else if(view == layout_btn_back_landingpage){
			// The timer is stopped before leaving so it no longer posts updates for this activity.
			if(timer != null){
				timer.cancel();
				timer = null;
			}
			Intent oIntent = new Intent(this, LandingPage_Activity.class);		
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
			finish();
		} else if( view == layout_btn_menu ) {
			( (FlipickApplication) getApplicationContext()).setupPopupWindowOnSettingsMypgmee(view, context, "");
		} else if ( view == img_btn_refresh ) {
			
			// Refresh is refused while any course id is in the downloading collection.
			if(FlipickStaticData.DownloadingCourseIds.size()>0){					  
				FlipickError.DisplayErrorAsToast(context, "Your library cannot be refreshed while courses are getting downloaded, so please try again later.");
			}else{
				new RefreshCourseAssignmentDataAsyncTask(context, user, null, null).execute();
				
			} 
		}else if ( view == img_btn_buy ) {
			// The store screen gets "Activity" set to "Library" in its extras, and this activity
			// finishes.
			Intent oIntent = new Intent(context, StoreActivity_mypgmee.class);
			Bundle bundle = new Bundle();
			bundle.putString("Activity", "Library");		
			oIntent.putExtras(bundle);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
		}


	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		
	}
	
	/**
	 * Unlike the back-to-landing button, this resets the saved scroll row, so the next library
	 * visit opens at the top.
	 */
	@Override
	public void onBackPressed() {	
	if(timer != null){
		timer.cancel();
		timer = null;
	}
	gridview_index=0;
		Intent oIntent = new Intent(this, LandingPage_Activity.class);
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	finish();	
	}
	
	@Override
	protected void onDestroy() {
		// A java.util.Timer thread keeps firing until cancelled, so it is stopped here.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/**
	 * Picks the next screen from the course type of the shared static course and the device class.
	 * Tablets and phones differ only for the first type or an empty type: tablets open
	 * CurriculumActivity with "Activity" set to "Library", phones open CurriculumMobileActivity.
	 * Any type not listed starts nothing and this activity stays open.
	 */
	public void switchActivity(){
		if( getResources().getBoolean(R.bool.isTablet) ){
			if(FlipickStaticData.oStaticCourse.getCourse_type().equals("Flipick") || FlipickStaticData.oStaticCourse.getCourse_type().equals("")){
				Intent oIntent = new Intent(context, CurriculumActivity.class);		
				Bundle bundle = new Bundle();
				bundle.putString("Activity", "Library");		
				oIntent.putExtras(bundle);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);				
			}else if(FlipickStaticData.oStaticCourse.getCourse_type().equals("CL")){
				Intent oIntent = new Intent(context, CleanicalLearning.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}else if(FlipickStaticData.oStaticCourse.getCourse_type().equals("Articulate") || FlipickStaticData.oStaticCourse.getCourse_type().equals("ARGame")){
				Intent oIntent = new Intent(context, Articulate_Activity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}
		}else{
			if(FlipickStaticData.oStaticCourse.getCourse_type().equals("Flipick") || FlipickStaticData.oStaticCourse.getCourse_type().equals("")){
				Intent oIntent = new Intent(context, CurriculumMobileActivity.class);			
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}else if(FlipickStaticData.oStaticCourse.getCourse_type().equals("CL")){
				Intent oIntent = new Intent(context, CleanicalLearning.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}else if(FlipickStaticData.oStaticCourse.getCourse_type().equals("Articulate") || FlipickStaticData.oStaticCourse.getCourse_type().equals("ARGame")){
				Intent oIntent = new Intent(context, Articulate_Activity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}
		}	
	}
	
	
	/**
	 * Builds a progress entry marked downloading "Y" from the course's current flags and
	 * percentage. A second call for the same course appends a second entry; the timer applies
	 * entries in list order, so the later entry's values are written last.
	 */
	public void populateDownloadingStatus(Course course){
		oDownloadingInfo = new DownloadingInfo();
		oDownloadingInfo.CourseId = course.getCourse_id();
		oDownloadingInfo.HasBookDownloaded = course.getHas_book_downloaded();
		oDownloadingInfo.HasBookDownloading = "Y";
		oDownloadingInfo.HasBookUpdated = course.getIs_update_present();
		oDownloadingInfo.CurrentPercentage = course.getPercentage();
		DownloadingInfoList.add(oDownloadingInfo);
	}
	
	private void timerStart() {
		timer = new Timer();
		oTimerTask = new TimerTaskActivity();
		// First tick after 500 ms, then every 1500 ms.
		timer.schedule(oTimerTask, 500L, 1500L);
	}
	
	
	/**
	 * Starts a download only when the book is not downloaded or an update is flagged; the flags
	 * are the strings "true" and "false" compared exactly. Example: downloaded "true" with update
	 * "true" sets Action to "update" and proceeds; downloaded "true" with update "false" does
	 * nothing. Any Throwable is shown as a long toast.
	 */
	public void DownloadAndLaunchPager(final Course course) throws Exception {		
		try
		{
			FlipickStaticData.ThreadMessage = "";			
			String Action ="";
			if(course.getIs_update_present().equals("true")){
				Action = "update";
			}
			if(course.getHas_book_downloaded().equals("false")||Action.equalsIgnoreCase("Update")){	
				// The id, progress entry and stored status are recorded before the service starts,
				// so the timer's first tick already finds the entry.
				FlipickStaticData.DownloadingCourseIds.add(course.getCourse_id());
				populateDownloadingStatus(course);
				course.updateDownloadingStatus(context, "Y", course.getCourse_id());	
				if(timer == null){
					timerStart();	}
				StartService(course, Action);	
			}
		}
		catch(Throwable e)
		{
			FlipickError.DisplayErrorAsLongToast(getApplicationContext(), e.getMessage());
		}
		
	}
	
	/**
	 * Hands the download to NotifyService. The URL follows the type of the shared static course,
	 * not the course argument: the first type or an empty type sends the epub URL, any other type
	 * sends the zip URL. Action is empty for a first download.
	 */
	private void StartService(final Course course, final String Action) {
		Intent intent = new Intent(this, NotifyService.class);
		intent.putExtra("JobTitle", course.getCourse_name());	
		if(FlipickStaticData.oStaticCourse.getCourse_type().equals("Flipick") || FlipickStaticData.oStaticCourse.getCourse_type().equals("")){
			intent.putExtra("EpubURL", course.getEpub_url());
		}else{
			intent.putExtra("EpubURL", course.getZipurl());	
		}	    
	    intent.putExtra("JobId", course.getCourse_id());
	    intent.putExtra("Action", Action);		   
		context.startService(intent);
	}
					
	// Periodically copies download progress into the course list and stops once no downloads remain
	class TimerTaskActivity extends TimerTask {
		@Override
		public void run() {			
			// The timer thread only posts work; the matching and adapter refresh run on the UI
			// thread because they touch views.
			runOnUiThread(new Runnable() {
				public void run() {				
				
					Log.e("TimeStatus", timer+"");
					// Each progress entry is matched to courses by course id; entries with no
					// matching course change nothing.
					for(int i=0;i<DownloadingInfoList.size();i++){
						DownloadingInfo oDownloadingInfo = DownloadingInfoList.get(i);
						for(Course oCourse:CourseList){
							if(oCourse.getCourse_id().equals(oDownloadingInfo.CourseId)){							
								// Progress is copied only while the entry reports "Y" or "U"; "N"
								// only updates the downloading flag.
								if(oDownloadingInfo.HasBookDownloading.equalsIgnoreCase("Y") || oDownloadingInfo.HasBookDownloading.equalsIgnoreCase("U") ){
									if(!oCourse.getHasDownloading().equalsIgnoreCase("Y")||!oCourse.getHasDownloading().equalsIgnoreCase("U")) {	
									oCourse.setHasDownloading(DownloadingInfoList.get(i).HasBookDownloading);											
								}
									oCourse.setPercentage(DownloadingInfoList.get(i).CurrentPercentage);
								}								
								if(oDownloadingInfo.HasBookDownloading.equalsIgnoreCase("N")){
									oCourse.setHasDownloading(DownloadingInfoList.get(i).HasBookDownloading);
								}
								// The downloaded flag only moves from "false" to "true", never
								// back.
								if(DownloadingInfoList.get(i).HasBookDownloaded.equals("true")&&oCourse.getHas_book_downloaded().equals("false")){
									oCourse.setHas_book_downloaded(DownloadingInfoList.get(i).HasBookDownloaded);
								}
								// Clears the pending-update flag once the progress entry no longer
								// reports "true" for HasBookUpdated; the new book is then unpacked again.
								if(!DownloadingInfoList.get(i).HasBookUpdated.equals("true")&&oCourse.getIs_update_present().equals("true")){
									oCourse.setIs_update_present(DownloadingInfoList.get(i).HasBookUpdated);
									oCourse.setHasPreProcess("N");
								}
							}						
						}
					}				
					// Requires courseListAdapter to exist before the first tick, which is only the
					// case after BindGridViewMyCourses has bound a non-empty list.
					courseListAdapter.changeDataSet(CourseList);
					// Polling stops once the shared id collection is empty. The null check keeps a
					// tick that was already posted after cancellation from clearing anything
					// again.
					if(FlipickStaticData.DownloadingCourseIds.size() == 0){
						if(timer != null){
							FlipickStaticData.DownloadingCourseIds.clear();
							DownloadingInfoList.clear();
							timer.cancel();
							timer = null;}
					}
				}
			});
		}
	}
	
	
}
