/*
 * Shows a locally stored course's HTML package in a WebView. onCreate sets the orientation from
 * the isTablet resource, inflates the layout, stores itself in oArticulate_Activity and then calls
 * SettingUI. SettingUI builds the JavaScript bridge from that stored reference and calls
 * SetUrlToWebview, which picks the entry page from the course's External folder and, when the
 * course tracks completion through an LRS and the LRS switch is on, appends LRS query parameters
 * to it. myWebClient keeps file: links inside the view and sends other links to outside apps. Back
 * navigation returns to the library screen.
 */
package com.zaltenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickStaticData;

import java.io.File;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class Articulate_Activity extends Activity {

	// Assigned in onCreate just before SettingUI runs, because SettingUI passes it to the JS
	// interface constructor; calling SettingUI earlier would hand the bridge null.
	public Articulate_Activity oArticulate_Activity = null;

	ArticulateJSInterface oArticulate_ActivityJsInterface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHideNavegationBar();

		// Phones start in portrait and are switched to sensor landscape only once the page has
		// loaded (see onPageFinished); tablets use sensor landscape from the start.
		if (!getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		setContentView(R.layout.articulate_activity);
		oArticulate_Activity = this;
		SettingUI();
	}

	private void setupHideNavegationBar() {

		// The version is read from FlipickStaticData.currentapiVersion rather than Build directly,
		// and the decor flags are applied only on KitKat or newer.
		if (FlipickStaticData.currentapiVersion >= Build.VERSION_CODES.KITKAT) {
			// Immersive sticky full screen with hidden navigation bar
			getWindow().getDecorView().setSystemUiVisibility(0x00001706);
			final View decorView = getWindow().getDecorView();

			decorView.setSystemUiVisibility(0x00001706);
		}
	}

	Context context;

	WebView articulate_webview;

	public void SettingUI() {
		context = this;
		oArticulate_ActivityJsInterface = new ArticulateJSInterface(
				oArticulate_Activity);
		articulate_webview = (WebView) findViewById(R.id.articulate_webview);
		SetUrlToWebview();
	}

	@Override
	public void onBackPressed() {
		if (articulate_webview != null) {
			articulate_webview.loadUrl("");
		}
		// Back always starts Library_Activity fresh instead of returning to the previous stack
		// entry, and finish() keeps this screen from staying underneath it.
		Intent oIntent = new Intent(getApplicationContext(),
				Library_Activity.class);
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		finish();
	}

	@SuppressLint("NewApi")
	public void SetUrlToWebview() {
		articulate_webview.getSettings().setJavaScriptEnabled(true);
		articulate_webview.getSettings().setAllowUniversalAccessFromFileURLs(true);
		articulate_webview.getSettings().setUseWideViewPort(true);
		articulate_webview.getSettings().setLoadWithOverviewMode(true);
		String url = "";
		// For a course id of 42 this gives ContentRootPath + "/Courses/42/External/".
		String ExternalContentPath = FlipickConfig.ContentRootPath
				+ "/"
				+ "Courses/"
				+ FlipickStaticData.oStaticCourse.getCourse_id()
				+ "/External/";
		File file = new File(ExternalContentPath);
		File[] list = file.listFiles();
		// listFiles returns null when the folder is missing or unreadable; replacing it with an
		// empty array makes the loop run zero times and leaves url as "".
		if (list == null) {
			list = new File[0];
		}
		// Only the Articulate and ArGame course types (case-insensitive) look for an entry page;
		// for other types url stays "". The first name containing ".html" anywhere, in any letter
		// case, wins, in the order listFiles returns, which File does not define.
		if (FlipickStaticData.oStaticCourse.getCourse_type().equalsIgnoreCase("Articulate")
				|| FlipickStaticData.oStaticCourse.getCourse_type().equalsIgnoreCase(
						"ArGame")) {
			for (int i = 0; i < list.length; i++) {
				String FileName = list[i].getName();
				String FilePath = list[i].getAbsolutePath();
				if (FileName.toLowerCase().indexOf(".html") != -1) {
					url = "file://" + FilePath;
					break;
				}
			}
		}

		// The bridge is registered before any loadUrl call so that page scripts can reach it as
		// AndroidFunction from the first load.
		articulate_webview.addJavascriptInterface(oArticulate_ActivityJsInterface,
				"AndroidFunction");
		articulate_webview.clearCache(true);
		articulate_webview.setWebViewClient(new myWebClient());
		
		// Only the exact, case-sensitive value "None" skips LRS. Any other value enters the LRS
		// branch, which still loads the plain url unless SWITCH_ON_LRS is "Y".
		if (FlipickStaticData.oStaticCourse.getLrs_completion().equals(
				"None")) {
			// Call Normal URL
			articulate_webview.loadUrl(url);
		} else {
			// Call URL with LRS Configuration
			if (FlipickConfig.SWITCH_ON_LRS.equals("Y")) {
				String JsonQuerty = "";
				// If reading the user or building the query throws, the error is printed,
				// JsonQuerty stays "" and the URL is still built, with an empty actor.
				try {
					String UserName = ((FlipickApplication) context
							.getApplicationContext()).getCurrentUser().FirstName;

					String UserEmail = ((FlipickApplication) context
							.getApplicationContext()).getCurrentUser().Email;
					FlipickStaticData.oStaticLRSDB
							.GetPrefrencesValues(context);
					JsonQuerty = FlipickStaticData.oStaticLRSDB
							.JsonQueryBuilder(UserName, UserEmail);
				} catch (Throwable e) {
					e.printStackTrace();
				}

				// The values are joined as they are, without URL encoding, into
				// url?endpoint&auth=Basic<username><password>&actor=<json>&registration=<id>.
				url = url + "?" + FlipickConfig.LRSEndPoint + "&auth=Basic"
						+ FlipickStaticData.oStaticLRSDB.LRS_USERNAME
						+ FlipickStaticData.oStaticLRSDB.LRS_PASSWORD
						+ "&actor=" + JsonQuerty + "&registration="
						+ FlipickConfig.LRSRegistrationID;

				articulate_webview.loadUrl(url);
			} else {
				articulate_webview.loadUrl(url);
			}
		}
	}

	public void RestartActivity() {
		// With NEW_TASK and CLEAR_TOP, an existing instance in the task has the activities above
		// it cleared before it receives the intent.
		Intent oIntent = new Intent(context, Articulate_Activity.class);
		oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(oIntent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public class myWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// After a page finishes loading, a phone leaves portrait for sensor landscape; tablets
			// are already landscape, so nothing changes for them.
			if (!getResources().getBoolean(R.bool.isTablet)) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// file: URLs reload inside this view, and every other scheme goes to ACTION_VIEW. Both
			// paths return true, so the WebView never loads a non-file URL itself; if no app
			// handles the link, the exception is printed and the tap does nothing.
			if ("file".equalsIgnoreCase(Uri.parse(url).getScheme())) {
				view.loadUrl(url);
				return true;
			}
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (android.content.ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		}
	}
}
