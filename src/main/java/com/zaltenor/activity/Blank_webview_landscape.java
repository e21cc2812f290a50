/*
 * Loads a bundled viewport page into a Crosswalk XWalkView and exposes
 * JavaScriptInterface_blank_webview_L to it as AndroidCall, built with this activity. setDimention
 * saves the landscape width and height to FlipickConfig and then calls Redirect_SplashScreen,
 * which opens Splashscreenactivity and finishes this activity. In single-course mode the redirect
 * first loads that course from the database, makes it the static current course, and stores its
 * assignment status on the application. The lifecycle overrides pass pause, resume and destroy on
 * to the XWalkView.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaltenor.config.Assignment;
import com.zaltenor.config.Course;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.SyncApplicationWithServer;

import java.util.List;

import org.xwalk.core.XWalkView;

public class Blank_webview_landscape extends Activity {

	public Blank_webview_landscape oBlankwebview_l = null ;

	JavaScriptInterface_blank_webview_L oJavaScriptInterfaceblankwebview_L ;
	private XWalkView  xWalkWebView_l;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		oBlankwebview_l = this;
		setContentView(R.layout.blank_webview_landscape);


		oJavaScriptInterfaceblankwebview_L = new JavaScriptInterface_blank_webview_L(oBlankwebview_l);

		// The optional "Activity" extra is copied into FromActivity; without it the field keeps
		// its initial "".
		final Bundle oBundle = getIntent().getExtras();
		if (oBundle != null)
		{
			if (oBundle.getString("Activity") != null)
			{
				FromActivity = oBundle.getString("Activity");
			}
		}

		xWalkWebView_l = (XWalkView) findViewById(R.id.xwalkview_l);
		// A color of 0 makes the view background fully transparent.
		xWalkWebView_l.setBackgroundColor(0);
		xWalkWebView_l.clearCache(true);
		// The interface is added before load so the page's scripts can reach AndroidCall once the
		// page is running.
		xWalkWebView_l.addJavascriptInterface(oJavaScriptInterfaceblankwebview_L,"AndroidCall");

		String blank_htmlpath = "file:///android_asset/Viewport_L.html";

		xWalkWebView_l.load(blank_htmlpath, null);
	}
	String FromActivity = "" ;


	public void  Redirect_SplashScreen()
	{
		// The course is read from the database and set as oStaticCourse before its assignments are
		// fetched and synced.
		if(FlipickStaticData.SingleCourseID != null && !FlipickStaticData.SingleCourseID.equals("") ){

			Assignment oAssignment = new Assignment();
			Course oCourse = new Course().getCourseFromDB(
					getApplicationContext(),
					FlipickStaticData.SingleCourseID);

			FlipickStaticData.oStaticCourse = oCourse;

			SyncApplicationWithServer oSyncApplicationWithServer = new SyncApplicationWithServer("", oCourse);

			List<Assignment> oAssignments = Assignment.getAssignmentFromDB(getApplicationContext(),oCourse,null);
			oSyncApplicationWithServer.setAssessment(oAssignments);	

			// If computing the assignment status throws, the message is shown as a toast and
			// navigation to the splash screen still goes ahead.
			try {
				((FlipickApplication) getApplicationContext()).setAssignments(oAssignment.getAssignmentStatus(oAssignments));
			} catch (Exception e) {
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(),	e.getMessage());
			}


			final Intent oIntent = new Intent(getApplicationContext(),Splashscreenactivity.class);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_right,R.anim.exit_from_left);
		}
		else
		{
			final Intent intent = new Intent(getApplicationContext(), Splashscreenactivity.class);
			startActivity(intent);
			finish();
		}
	}


	/**
	 * Both sizes are saved before the redirect, and the redirect finishes this activity, so the
	 * values are stored before the screen goes away.
	 */
	public void setDimention(float DeviceWidth, float DeviceHeight) {

		FlipickConfig.SaveDeviceWidth_L(getApplicationContext(), DeviceWidth);
		FlipickConfig.SaveDeviceheight_L(getApplicationContext(), DeviceHeight);

		Redirect_SplashScreen();
	}

	@Override
	public void onPause() {
		super.onPause();

		// The null check covers lifecycle calls that happen before onCreate has bound the view.
		if (xWalkWebView_l != null) {
			xWalkWebView_l.pauseTimers();
			xWalkWebView_l.onHide();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (xWalkWebView_l != null) {
			xWalkWebView_l.resumeTimers();
			xWalkWebView_l.onShow();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (xWalkWebView_l != null) {
			xWalkWebView_l.onDestroy();
		}
	}
}
