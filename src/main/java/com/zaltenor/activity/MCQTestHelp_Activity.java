/*
 * Shows MCQ test help as HTML and forwards the user to the test. getBundleValue copies the
 * launching intent's extras into fields, and onCreate renders TestHelpContent in a WebView. The
 * start button passes ACTION, PAGENO, Activity, JobId, PageLink and BACK on to MainMCQView. One
 * back control opens LandingPage_Activity, while the other and the system back key open
 * DashboardActivity; each route finishes this screen.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenor.custom_view.FlipickTextView;

public class MCQTestHelp_Activity extends Activity {
	
	/**
	 * Defaults of empty strings and 0 are passed on to MainMCQView when the matching extras are
	 * absent.
	 */
	String testHelpContent = "";	
	String ACTION = "";
	String Activity = "";
	String JobId = "";
	String PageLink = "";
	String BACK = "";
	int PAGENO = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mcq_testhelp);
		
		getBundleValue();		
		
		FlipickTextView btnBackScreenTitle = (FlipickTextView) findViewById(R.id.txt_back_screen_title);
		btnBackScreenTitle.setText("Dashboard");
		
		TextView screenTitle = (TextView) findViewById(R.id.txt_screen_title);
		screenTitle.setText("MCQ Test Help");						
			
		WebView browser=(WebView) findViewById(R.id.webview);
		// Renders the help HTML at a default font size of 18.
		browser.getSettings().setDefaultFontSize(18);
		browser.loadData(testHelpContent, "text/html", "UTF-8");
		
		clickEvents();
	}
	private void clickEvents() {
		
		Button btnStartTest = (Button) findViewById(R.id.btn_starttest);
		btnStartTest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Re-packs the values received by this screen so that MainMCQView gets the same
				// context.
				Intent oIntent = new Intent(MCQTestHelp_Activity.this,MainMCQView.class);
				Bundle oBundle = new Bundle();				
				oBundle.putString("ACTION", ACTION);
				oBundle.putInt("PAGENO", PAGENO);
				oBundle.putString("Activity", Activity);
				oBundle.putString("JobId", JobId);
				oBundle.putString("PageLink", PageLink);
				oBundle.putString("BACK", BACK);
				oIntent.putExtras(oBundle);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}
		});
		
		// This control returns to LandingPage_Activity, while the back-navigation strip below goes
		// to DashboardActivity.
		RelativeLayout btnBackToPreviousScreen = (RelativeLayout) findViewById(R.id.layout_btn_back_landingpage);
		btnBackToPreviousScreen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				Intent oIntent = new Intent(MCQTestHelp_Activity.this,LandingPage_Activity.class);
				startActivity(oIntent);
				overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
				finish();
			}
		});
		
		LinearLayout btnBackToLandingPage = (LinearLayout) findViewById(R.id.layout_back_navigation);
		btnBackToLandingPage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				Intent oIntent = new Intent(MCQTestHelp_Activity.this,DashboardActivity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity, and DashboardActivity is then started, so
		// back lands on the dashboard.
		super.onBackPressed();
		Intent oIntent = new Intent(getApplicationContext(), DashboardActivity.class);
		startActivity(oIntent);
		finish();
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}
	
	/**
	 * String extras that are absent leave the field defaults in place, except TestHelpContent,
	 * which is assigned first without a check. PAGENO reads 0 when absent because getInt defaults
	 * to 0.
	 */
	private void getBundleValue()
	{		
		Bundle oBundle = this.getIntent().getExtras();
		if( oBundle != null )
		{
			testHelpContent  = oBundle.getString("TestHelpContent");			
			
			if(oBundle.getString("TestHelpContent") != null && oBundle.getString("TestHelpContent") != "") testHelpContent 	= oBundle.getString("TestHelpContent");
			if(oBundle.getString("ACTION") != null && oBundle.getString("ACTION") != "") ACTION 	= oBundle.getString("ACTION");
			PAGENO 	= oBundle.getInt("PAGENO");
			if(oBundle.getString("Activity") != null && oBundle.getString("Activity") != "") Activity 	= oBundle.getString("Activity");
			if(oBundle.getString("JobId") != null && oBundle.getString("JobId") != "") JobId 	= oBundle.getString("JobId");
			if(oBundle.getString("PageLink") != null && oBundle.getString("PageLink") != "") PageLink 	= oBundle.getString("PageLink");
			if(oBundle.getString("BACK") != null && oBundle.getString("BACK") != "") BACK 	= oBundle.getString("BACK");
		}		
	}
}
