package com.zaltenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zaltenor.config.FlipickStaticData;

/**
 * Plays a page's external content (animation, slides, Articulate or other HTML) from the
 * VideoPath extra in a web view. Closing it returns to the page it came from, as
 * PlayMp4VideoContent does.
 */
public class WebviewPopupActivity extends Activity {
	String VideoPath = "";
	String Current_PageLink = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewpopupactivity);

		Bundle oBundle = getIntent().getExtras();
		VideoPath = oBundle.getString("VideoPath");
		Current_PageLink = oBundle.getString("CurrentPage");
		if ("L".equalsIgnoreCase(oBundle.getString("Orientation")))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		WebView webview_popup = (WebView) findViewById(R.id.webview_popup);
		webview_popup.getSettings().setJavaScriptEnabled(true);
		webview_popup.getSettings().setDomStorageEnabled(true);
		webview_popup.getSettings().setAllowFileAccess(true);
		webview_popup.setWebViewClient(new WebViewClient());
		webview_popup.loadUrl(VideoPath);

		ImageView imgview_back = (ImageView) findViewById(R.id.imgview_back);
		imgview_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * A tablet's curriculum stays open underneath, so the popup only finishes. A phone's page
	 * viewer finished itself, so it is reopened at the same page.
	 */
	@Override
	public void onBackPressed() {
		finish();
		if (!getResources().getBoolean(R.bool.isTablet)) {
			Intent oIntent = new Intent(getApplicationContext(), ViewPagerMobileActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("CurrentPage", Current_PageLink);
			bundle.putString("Activity", "WebviewPopupAcitvity");
			bundle.putBoolean("isContentCompleted", FlipickStaticData.oStaticCourse.getLrs_completion().equals("Auto"));
			oIntent.putExtras(bundle);
			startActivity(oIntent);
		}
	}
}
