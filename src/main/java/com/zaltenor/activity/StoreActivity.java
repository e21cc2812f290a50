/*
 * Shows the web store inside a WebView and keeps the user's locally stored course assignments in
 * step with what happens on the store pages. onCreate reads the signed-in user's id, builds the UI
 * through setupUI, and picks a start URL: the course's own page when opened from the curriculum
 * screen, the generic store URL otherwise. A WebViewClient watches each finished page URL. A
 * RefreshCourseAssignmentDataAsyncTask labelled "Store" starts when a checkout-success or
 * free-trial login page loads, or when PostDelayMessage or PostMessage is called. The library
 * button and the Back key replace this screen with the library or curriculum screen.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.zaltenor.config.Course;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;

public class StoreActivity extends Activity implements View.OnClickListener {



	/**
	 * Bridge object exposed to page scripts under the name AndroidFunction; it is built with this
	 * activity so it can call back into it.
	 */
	JavaScriptInterfaceStore oJavaScriptInterfaceStore;

	/**
	 * Self reference set at the start of onCreate and handed to the JavaScript bridge.
	 */
	public StoreActivity oStoreActivity = null;


	private WebView fragment_browser;
	private ProgressBar progress_bar;
	private Context context;

	private RelativeLayout layout_btn_menu;
	private RelativeLayout layout_navigation_drawer;
	private LinearLayout layout_discover_course;
	private LinearLayout layout_navigation_button;
	View tp_background;

	private TextView txt_screen_title;
	private ImageView img_btn_refresh,img_btn_activation,img_btn_library,img_btn_buy ;

	/**
	 * Set in onCreate when the launching intent's "Activity" extra equals "CurriculumActivity"; it
	 * chooses the start URL and where Back leads.
	 */
	boolean isCurriculumactivity =false;

	/**
	 * Limits the free-trial refresh to one run per activity instance; the checkout-success branch
	 * does not read it.
	 */
	public Boolean is_refreshed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		oStoreActivity = this;

		setContentView(R.layout.storeactivity);

		// The signed-in user's id, appended to the store URL and matched inside the free-trial URL
		// below.
		String CMID = ((FlipickApplication)getApplicationContext()).getCurrentUser().UserId;

		if (!getResources().getBoolean(R.bool.isTablet))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Must run before the WebView is configured, because it assigns fragment_browser and
		// context, which later lines and the page callbacks use.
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
		fragment_browser.getSettings().setDomStorageEnabled(true);
		// Passing true also removes disk cache files, so store pages are fetched again on each
		// visit.
		fragment_browser.clearCache(true);
	
		
		oJavaScriptInterfaceStore = new JavaScriptInterfaceStore(oStoreActivity);
		
		fragment_browser.addJavascriptInterface(oJavaScriptInterfaceStore, "AndroidFunction");
		
		fragment_browser.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progress_bar.setVisibility(View.GONE);

				// Runs on every finished load, so reloading the success page starts another
				// refresh. For example, with CMID "42", a URL containing
				// "cmpage=login&cmid=42&freetrial=Y" takes the second branch, but only the first
				// time.
				if(url.contains("checkout/onepage/success"))
				{
					String Activity ="Store";
					new RefreshCourseAssignmentDataAsyncTask(context, ((FlipickApplication)getApplicationContext()).getCurrentUser(),null,Activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
				}
				else if(url.contains("cmpage="+"login"+"&cmid="+CMID+"&freetrial="+"Y")&&!is_refreshed)
				{
					is_refreshed =true;
					String Activity ="Store";
					// execute uses AsyncTask's default serial executor, unlike the thread-pool
					// starts elsewhere in this class.
					new RefreshCourseAssignmentDataAsyncTask(context, ((FlipickApplication)getApplicationContext()).getCurrentUser(),null,Activity).execute(new String[0]);
				}
			}


			// Loads every link in this same WebView and shows the spinner. Returning true tells
			// WebView the app handled the navigation, and onPageFinished hides the spinner again.
			public boolean shouldOverrideUrlLoading(WebView view, String url){                      
				view.loadUrl(url); 
				progress_bar.setVisibility(View.VISIBLE);
				return true;
			}

		});

		fragment_browser.setWebChromeClient(new WebChromeClient());
		// The id is appended directly, so CMID "42" gives Store_url followed by "42".
		String Local_Store_url = FlipickConfig.Store_url+CMID;

		if(isCurriculumactivity)
		{
			Course oCourse = new Course();
			// Looks up, by id in the local database, the course chosen on the curriculum screen.
			// If that course has a parent view page, the page opens with "?inapp=yes&cmid=42"
			// added for CMID "42"; otherwise the generic store URL is used.
			oCourse = oCourse.getCourseFromDB(context.getApplicationContext(),FlipickStaticData.oStaticCourse.getCourse_id());
			if(oCourse.getParent_view_page_URL()!=null)
				fragment_browser.loadUrl(oCourse.getParent_view_page_URL()+"?inapp=yes&cmid="+CMID);
			else
				fragment_browser.loadUrl(Local_Store_url);
		}
		else
		{
			fragment_browser.loadUrl(Local_Store_url);
		}
	}

	private void setupUI(){
		context = this;
		layout_navigation_drawer = (RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		tp_background = findViewById(R.id.tp_background);
		layout_navigation_button = (LinearLayout)findViewById(R.id.layout_navigation);
		layout_btn_menu = (RelativeLayout)findViewById(R.id.layout_btn_menu);

		txt_screen_title = (TextView)findViewById(R.id.txt_screen_title);
		fragment_browser = (WebView)findViewById(R.id.fragment_browser) ;
	
		progress_bar = (ProgressBar)findViewById(R.id.progress_bar) ;

		txt_screen_title.setText("Store");

		img_btn_refresh = (ImageView)findViewById(R.id.img_btn_refresh);
		img_btn_activation = (ImageView)findViewById(R.id.img_btn_activation);
		img_btn_buy  = (ImageView)findViewById(R.id.img_btn_buy);
		img_btn_library  = (ImageView)findViewById(R.id.img_btn_library);
		
		img_btn_library.setVisibility(View.VISIBLE);
		img_btn_activation.setVisibility(View.GONE);
		
		// In the header only the library button stays visible and wired here; the menu, refresh,
		// buy and activation buttons are hidden.
		layout_btn_menu.setVisibility(View.GONE);
		img_btn_refresh.setVisibility(View.GONE);
		img_btn_buy.setVisibility(View.GONE);

		layout_navigation_button.setOnClickListener(this);
		layout_btn_menu.setOnClickListener(this);
		img_btn_library.setOnClickListener(this);

		layout_navigation_drawer.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {

		// Dispatches by comparing the clicked view with the fields assigned in setupUI.
		if(view==layout_navigation_button)
		{
			((FlipickApplication) getApplicationContext()).NavigationDrawerSetupUI(context);
			((FlipickApplication) getApplicationContext()).ShowHideNavigation(layout_navigation_drawer,tp_background,context,layout_discover_course);
		}
		else if(view == layout_btn_menu)
		{
			((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettings(view, context);
		}
		else if(view==img_btn_library)
		{

			// Finishing first keeps the store out of the back stack, so Back from the library does
			// not return here; the library intent is still started afterwards.
			finish();

			Intent oIntent = new Intent(getApplicationContext(),Library_Activity.class);

			startActivity(oIntent);


			overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
		}
	}

	@Override 

	public void onBackPressed(){
		
		// From the curriculum path Back reopens the curriculum screen; otherwise it opens the
		// library. In both cases this activity is closed.
		if(isCurriculumactivity)
		{
			super.onBackPressed();
			finish();
			Intent oIntent = new Intent(getApplicationContext(),CurriculumActivity.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
		}
		else
		{
			finish();
			Intent oIntent = new Intent(getApplicationContext(),Library_Activity.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
		}
	}
	
	/**
	 * Public so it can be called from outside the activity, and its work is posted with
	 * runOnUiThread so callers on other threads can use it. "Preview" or "Purchase" in any case
	 * starts a refresh, an empty string shows a toast, and any other text does nothing.
	 */
	public void PostDelayMessage(final String stAction){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {



				if(!(stAction.equalsIgnoreCase("")))
				{
					if(stAction.equalsIgnoreCase("Preview")||stAction.equalsIgnoreCase("Purchase"))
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
	 * Starts the same refresh as a Preview action, without switching to the UI thread first.
	 */
	public void PostMessage(String Msg){


		String Activity ="Store";
		new RefreshCourseAssignmentDataAsyncTask(context, ((FlipickApplication)getApplicationContext()).getCurrentUser(),null,Activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);

	}

}
