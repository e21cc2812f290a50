/*
 * Shows the web store in a WebView, refreshes locally stored course assignments after a purchase
 * or a free-trial sign-in, and sends the user back to the landing or library screen. onCreate
 * loads user info, builds the UI and reads the launching screen from the "Activity" extra. It then
 * configures the WebView and opens the store URL, adding the current course id when opened from
 * the curriculum screen. The WebViewClient watches finished URLs and starts
 * RefreshCourseAssignmentDataAsyncTask at most once per instance, guarded by the shared
 * is_refreshed flag. The Back key and the back bar both go through backButtonHandling, which
 * routes on the FromActivity value set in setupUI.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenor.asynctask.RefreshCourseAssignmentDataAsyncTask;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.User;
import com.zaltenor.custom_view.FlipickTextView;

import java.util.Timer;
import java.util.TimerTask;

public class StoreActivity_mypgmee extends Activity implements View.OnClickListener {


	/**
	 * Self reference set at the start of onCreate and handed to the JavaScript bridge registered
	 * as AndroidFunction.
	 */
	public StoreActivity_mypgmee oStoreActivity = null;
	JavaScriptInterfaceStore oJavaScriptInterfaceStore;


	private WebView fragment_browser;
	private ProgressBar progress_bar;
	private Context context;

	View tp_background;

	private RelativeLayout layout_btn_menu;
	private RelativeLayout layout_navigation_drawer;
	private RelativeLayout layout_btn_back_landingpage;
	private LinearLayout layout_discover_course;
	private LinearLayout layout_back_navigation;

	private TextView txt_screen_title;
	FlipickTextView txt_back_screen_title;
	private ImageView img_btn_refresh;

	/**
	 * True when the "Activity" extra equals "CurriculumActivity"; it adds the course id to the
	 * start URL and marks the course purchased after checkout.
	 */
	boolean isCurriculumactivity =false;
	
	/**
	 * Shared by both refresh branches in onPageFinished: once either branch fires, neither fires
	 * again for this instance.
	 */
	public Boolean is_refreshed = false;
	
	/**
	 * Loaded in onCreate through GetUserInfo. The page-triggered refreshes pass this object, while
	 * PostDelayMessage and PostMessage pass the application's current user.
	 */
	private User oUser;
	
	/**
	 * Name of the launching screen, read in setupUI. It becomes null when there are extras but no
	 * "Activity" string, and stays "" when there are no extras.
	 */
	String FromActivity="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		oStoreActivity = this;

		setContentView(R.layout.storeactivity);
		
		oUser = new User(this);
		oUser.GetUserInfo();

		String CMID = ((FlipickApplication)getApplicationContext()).getCurrentUser().UserId;

		if (!getResources().getBoolean(R.bool.isTablet))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// setupUI assigns context and the views that the WebView setup and its callbacks use, so
		// it must run first.
		setupUI();
		
		Bundle oBundle = getIntent().getExtras();
		if(oBundle!=null)
		{
			if(oBundle.get("Activity").equals("CurriculumActivity"))
			{
				isCurriculumactivity=true;
			}
		}

		fragment_browser.getSettings().setJavaScriptEnabled(true);
		fragment_browser.getSettings().setSupportZoom(true);
		
		// Lets scripts in pages loaded from file URLs read content from any origin.
		fragment_browser.getSettings().setAllowUniversalAccessFromFileURLs(true);

		fragment_browser.getSettings().setLoadWithOverviewMode(true);
		
		fragment_browser.clearCache(true);
		
		oJavaScriptInterfaceStore = new JavaScriptInterfaceStore(oStoreActivity);
	
		fragment_browser.addJavascriptInterface(oJavaScriptInterfaceStore, "AndroidFunction");
		
		fragment_browser.setWebViewClient(new WebViewClient() {
		
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progress_bar.setVisibility(View.GONE);

				// Both branches require is_refreshed to be false. The checkout branch sets it,
				// then waits 20000 ms (20 s) on this callback's thread before starting the
				// refresh.
				if(url.contains("checkout/onepage/success")&&!is_refreshed)
				{
					is_refreshed =true;
					
					try {
						Thread.sleep(20000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					String Activity ="Store";
					// From the curriculum screen, the shared static course is first marked
					// purchased and downloaded with the string "true" and stored in the
					// application, so screens reading it see the new state. Both branches then run
					// the same refresh.
					if(isCurriculumactivity)
					{
						FlipickStaticData.oStaticCourse.setIs_course_purchased("true");
						FlipickStaticData.oStaticCourse.setHas_book_downloaded("true");
						((FlipickApplication) getApplicationContext()).setCourse(FlipickStaticData.oStaticCourse);
						new RefreshCourseAssignmentDataAsyncTask(context, oUser,null,Activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
					}
					else
						new RefreshCourseAssignmentDataAsyncTask(context, oUser,null,Activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
				}
				else if(url.contains("cmpage="+"login"+"&cmid="+CMID+"&freetrial="+"Y")&&!is_refreshed)
				{
					// For example, with CMID "42", a finished URL containing
					// "cmpage=login&cmid=42&freetrial=Y" lands here, unless a checkout success
					// already set the flag.
					is_refreshed =true;
					String Activity ="Store";
					new RefreshCourseAssignmentDataAsyncTask(context, oUser,null,Activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
				}
			}


			// Keeps every link inside this WebView and shows the spinner until onPageFinished
			// hides it; returning true marks the navigation as handled.
			public boolean shouldOverrideUrlLoading(WebView view, String url){                      
				view.loadUrl(url); 
				progress_bar.setVisibility(View.VISIBLE);
				return true;
			}

		});

		fragment_browser.setWebChromeClient(new WebChromeClient());
		
		String Local_Store_url = FlipickConfig.Store_url+CMID;

		if(isCurriculumactivity)
		{
			// For example, with CMID "42" and course id 7, the URL is Store_url followed by
			// "42&courseid=7".
			fragment_browser.loadUrl(Local_Store_url+"&courseid="+FlipickStaticData.oStaticCourse.getCourse_id());
		}
		else
		{
			fragment_browser.loadUrl(Local_Store_url);
		}
	}
	
	/**
	 * Public, and posted through runOnUiThread so callers on other threads can use it. Only
	 * "Preview" in any case starts a refresh; an empty string shows a toast and any other text is
	 * ignored.
	 */
	public void PostDelayMessage(final String stAction){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				if(!(stAction.equalsIgnoreCase("")))
				{
					if(stAction.equalsIgnoreCase("Preview"))
					{
						
						String Activity ="Store";
						new RefreshCourseAssignmentDataAsyncTask(context, ((FlipickApplication)getApplicationContext()).getCurrentUser(),null,Activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
					}
				}
				else
				{
					FlipickError.DisplayErrorAsLongToast(context, "No action found.");
				}
				
			}
		});
		
	}
	
	/**
	 * The Handler binds to the calling thread's looper, so each timer tick posts its runnable back
	 * to that thread instead of running on the Timer's own background thread. The first tick runs
	 * at once (delay 0).
	 */
	public void callAsynchronousTask() {
	    final Handler handler = new Handler();
	    Timer timer = new Timer();
	    TimerTask doAsynchronousTask = new TimerTask() {       
	        @Override
	        public void run() {
	            handler.post(new Runnable() {
	                public void run() {  
	                }
	            });
	        }
	    };
	    timer.schedule(doAsynchronousTask, 0, 50000); //execute in every 50000 ms
	}

	private void setupUI(){
		context = this;
		layout_navigation_drawer = (RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		tp_background = findViewById(R.id.tp_background);
		
		layout_btn_menu = (RelativeLayout)findViewById(R.id.layout_btn_menu);
		layout_btn_back_landingpage  = (RelativeLayout)findViewById(R.id.layout_btn_back_landingpage);
		// This button always opens the landing screen, whatever FromActivity holds.
		layout_btn_back_landingpage.setOnClickListener(this);

		txt_screen_title = (TextView)findViewById(R.id.txt_screen_title);
		layout_back_navigation = (LinearLayout)findViewById(R.id.layout_back_navigation);
		// Shows the back navigation bar, which onClick routes to backButtonHandling.
		layout_back_navigation.setVisibility(View.VISIBLE);

		fragment_browser = (WebView)findViewById(R.id.fragment_browser) ;
	
		progress_bar = (ProgressBar)findViewById(R.id.progress_bar) ;

		txt_back_screen_title  = (FlipickTextView) findViewById(R.id.txt_back_screen_title);
		txt_screen_title.setText("Store");
		Bundle oBundle = getIntent().getExtras();
		if(oBundle != null)
		{
			
			// getString returns null when the key is missing, and that case falls through to the
			// landing screen in backButtonHandling.
			FromActivity = oBundle.getString("Activity");
			
			if((null==oBundle.getString("Activity")||oBundle.getString("Activity")==""))
			{
				
			}
			else
			{
				
				FromActivity = oBundle.getString("Activity");
			}
		}
		
		img_btn_refresh = (ImageView)findViewById(R.id.img_btn_refresh);
		
		// The settings menu stays visible here and opens its popup from onClick; refresh is
		// hidden.
		layout_btn_menu.setVisibility(View.VISIBLE);
		img_btn_refresh.setVisibility(View.GONE);
		
		layout_back_navigation.setOnClickListener(this);
	
		layout_btn_menu.setOnClickListener(this);

		layout_navigation_drawer.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {

		if(view == layout_btn_menu)
		{
			((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettingsMypgmee(view, context,"");
		}else if(view==layout_btn_back_landingpage){

			// The landing screen is started before finish, so the store leaves the back stack.
			Intent oIntent = new Intent(this, LandingPage_Activity.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
			finish();

		}else if(view==layout_back_navigation){

			backButtonHandling();
		}

	}

	@Override 

	public void onBackPressed(){

		backButtonHandling();
	}


	/**
	 * Matching ignores case. "LandingPage" goes to the landing screen, "Library" or
	 * "CurriculumActivity" to the library, and anything else or null to the landing screen; for
	 * example, "library" opens Library_Activity. Each path finishes this activity after starting
	 * the next one.
	 */
	public void backButtonHandling()
	{

		if(FromActivity!=null)
		{
			if(FromActivity.equalsIgnoreCase("LandingPage"))
			{

				Intent oIntent = new Intent(getApplicationContext(),LandingPage_Activity.class);
				startActivity(oIntent);
				overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
				finish();
			}
			else if(FromActivity.equalsIgnoreCase("Library") || FromActivity.equalsIgnoreCase("CurriculumActivity"))
			{
				Intent oIntent = new Intent(getApplicationContext(),Library_Activity.class);
				startActivity(oIntent);
				overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
				finish();
			}
			else
			{
				Intent oIntent = new Intent(getApplicationContext(),LandingPage_Activity.class);
				startActivity(oIntent);
				overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
				finish();
			}
		}
		else
		{
		
			Intent oIntent = new Intent(getApplicationContext(),LandingPage_Activity.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
			finish();
		}
	}
	
	/**
	 * Starts a refresh with the application's current user on the calling thread, without checking
	 * any action text.
	 */
	public void PostMessage(String Msg){


		String Activity ="Store";
		new RefreshCourseAssignmentDataAsyncTask(context, ((FlipickApplication)getApplicationContext()).getCurrentUser(),null,Activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);

	}

}
