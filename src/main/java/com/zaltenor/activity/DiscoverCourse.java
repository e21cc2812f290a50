/*
 * Shows a web page of courses or of the store inside a WebView, choosing the start URL from the
 * launching intent and the current user. onCreate builds the views, reads the Activity extra,
 * configures the WebView and loads one of four URLs. A WebViewClient then keeps every link inside
 * the view and reads the user id and token from login or register redirects. It also starts device
 * deregistration when the store reports a logout. A navigation drawer and a settings popup, both
 * driven through FlipickApplication, open from the header.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenor.asynctask.DeRegisterDeviceAsynTask;
import com.zaltenor.config.Course;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.User;

public class DiscoverCourse extends Activity implements OnClickListener{


	private TextView txt_screen_title;
	private Context context;
	private WebView fragment_browser;
	private LinearLayout layout_navigation_button,layout_discover_course;
	private RelativeLayout layout_btn_menu;
	private RelativeLayout layout_navigation_drawer;
	private ProgressBar progress_bar;
	View tp_background;
	boolean isCurriculumactivity =false;
	boolean is_store_before_login = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_course_web_view);

		// Only phones are locked to portrait; tablets keep the default orientation.
		if(!getResources().getBoolean(R.bool.isTablet)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setupUI();
		Bundle oBundle=getIntent().getExtras();
		if(oBundle != null)
		{
			// Extras whose Activity value is not CurriculumActivity put the screen in store mode;
			// with no extras, neither flag is set.
			if(oBundle.get("Activity").equals("CurriculumActivity"))
			{
				isCurriculumactivity =true;
			}
			else
			{
				is_store_before_login = true;
			}
		}

		fragment_browser.getSettings().setJavaScriptEnabled(true); 
		fragment_browser.getSettings().setLoadWithOverviewMode(true);
		fragment_browser.getSettings().setLightTouchEnabled(true);
		fragment_browser.getSettings().setSupportZoom(true);
		fragment_browser.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Clears the cache, including disk files, each time the screen opens, so each visit
		// fetches pages again.
		fragment_browser.clearCache(true);

		fragment_browser.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) 
			{		  
				super.onPageFinished(view, url);
				progress_bar.setVisibility(View.GONE);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){

				// Loads every URL in this WebView itself and returns true, so links never leave
				// the view.
				view.loadUrl(url);
				
				if(url.contains("cmpage=login")||url.contains("cmpage=register"))
				{
					if(url.contains("token="))
					{
						
						// Splits the query into name=value pairs: for
						// ...?cmpage=login&cmid=42&token=abc, the pair cmid=42 sets UserId to 42
						// and token=abc sets token to abc; a pair containing cmid is matched
						// before the token check.
						String paramstring = url.split("\\?")[1];
						String[] TokenString = paramstring.split("&");
						User user_new = new User(context);
						for(int i =0; i<TokenString.length;i++)
						{
							if(TokenString[i].contains("cmid"))
							{
								user_new.UserId = TokenString[i].replace("cmid=", "");
							}
							else if(TokenString[i].contains("token"))
							{
								user_new.token = TokenString[i].replace("token=", "");
							}
						}
						return true; 
					}
				}
				else if(url.contains("/customer/account/logoutSuccess/"))
				{
					// When the store reports a logout, a progress message is shown and device
					// deregistration starts in the background.
					FlipickStaticData.progressMessage="Please wait...";
					FlipickProgressBar.StartProgressBar((Activity)context);

					DeRegisterDeviceAsynTask oDeRegisterDevice=new DeRegisterDeviceAsynTask(context);
					//Start Async Task for DeActivating Device
					oDeRegisterDevice.execute();

				}
				else if(url.contains("checkout/onepage/success"))
				{
					// Nothing to do after a successful checkout
				}

				return true;
			}
		});
		fragment_browser.setWebChromeClient(new WebChromeClient());
		// URL choice: when launched from CurriculumActivity, the current course's parent view URL,
		// or the discover URL if the course has none; in store mode with no user, the store URL;
		// in store mode with a non-blank token, the store autologin URL carrying that token;
		// otherwise, including store mode with a blank token, the discover URL.
		if(isCurriculumactivity){
			Course oCourse = new Course();
			oCourse = oCourse.getCourseFromDB(context.getApplicationContext(), FlipickStaticData.oStaticCourse.getCourse_id());

			if(oCourse.getParent_view_page_URL()!= null){
				fragment_browser.loadUrl(oCourse.getParent_view_page_URL());
			}else
				fragment_browser.loadUrl(getResources().getString(R.string.discover_course_url));
		}
		else if(is_store_before_login && ((FlipickApplication) getApplicationContext()).getCurrentUser()==null){
			fragment_browser.loadUrl(getResources().getString(R.string.sotre_url));
		}
		else if(is_store_before_login && 
				((FlipickApplication) getApplicationContext()).getCurrentUser()!=null &&
				((FlipickApplication) getApplicationContext()).getCurrentUser().token!=null &&
				((FlipickApplication) getApplicationContext()).getCurrentUser().token.trim().length()>0)
		{
			fragment_browser.loadUrl(getResources().getString(R.string.sotre_url)+"/autologin?url=course&inapp=yes&token="+((FlipickApplication) getApplicationContext()).getCurrentUser().token);
		}
		else
			fragment_browser.loadUrl(getResources().getString(R.string.discover_course_url));

	}

	private void setupUI()
	{
		context=this;
		layout_navigation_drawer=(RelativeLayout)findViewById(R.id.layout_navigation_drawer);
		layout_discover_course=(LinearLayout)findViewById(R.id.layout_discover_course);
		tp_background = findViewById(R.id.tp_background);

		layout_btn_menu=(RelativeLayout)findViewById(R.id.layout_btn_menu);
		layout_navigation_button=(LinearLayout)findViewById(R.id.layout_navigation);
		txt_screen_title=(TextView)findViewById(R.id.txt_screen_title);
		fragment_browser=(WebView)findViewById(R.id.fragment_browser);
		progress_bar=(ProgressBar)findViewById(R.id.progress_bar);
		txt_screen_title.setText("Discover Courses");
		
		layout_navigation_button.setOnClickListener(this);
		layout_btn_menu.setOnClickListener(this);
		// The drawer starts hidden and is toggled from the navigation button.
		layout_navigation_drawer.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) 
	{
		// The drawer content is set up before each toggle, then ShowHideNavigation shows or hides
		// it along with the background view and the course layout.
		if(view==layout_navigation_button)
		{
			((FlipickApplication)getApplicationContext()).NavigationDrawerSetupUI(context);
			((FlipickApplication)getApplicationContext()).ShowHideNavigation(layout_navigation_drawer,tp_background, context,layout_discover_course);
		}
		else if (view==layout_btn_menu)
		{
			((FlipickApplication)getApplicationContext()).setupPopupWindowOnSettings(view, context);
		} 
	}
}
