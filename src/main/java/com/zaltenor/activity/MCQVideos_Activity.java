package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class MCQVideos_Activity extends Activity {

	XWalkView MCQ_VideosXwalkwebview;
	Context context;
	ImageView img_close;
	ClinicalLearing_JSInterface oCleanicalLearning_ActivityJsInterface;
	String URL = "";
	public MCQVideos_Activity oMCQVideos_Activity = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mcq_video);

		oMCQVideos_Activity = this;
		// set orientation to landscape, sensorLandscape
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		SettingUI();
	}

	private void SettingUI() {
		context = this;
		Bundle oBundle = getIntent().getExtras();
		if (oBundle != null) {
			URL = oBundle.getString("mcq_video_url");
		}
		this.MCQ_VideosXwalkwebview = (XWalkView) findViewById(R.id.mcq_xwalkview);
		img_close = (ImageView) findViewById(R.id.img_close_mcq_video);
		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MCQ_VideosXwalkwebview != null) {
					MCQ_VideosXwalkwebview.onDestroy();
				}
				finish();
			}
		});

		SetUrlToWebview();
	}

	public void SetUrlToWebview() {

		MCQ_VideosXwalkwebview.clearCache(true);
		oCleanicalLearning_ActivityJsInterface = new ClinicalLearing_JSInterface(
				oMCQVideos_Activity);
		MCQ_VideosXwalkwebview.addJavascriptInterface(
				oCleanicalLearning_ActivityJsInterface, "AndroidFunction");
		MCQ_VideosXwalkwebview.load(URL, "");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (MCQ_VideosXwalkwebview != null) {
			this.MCQ_VideosXwalkwebview.resumeTimers();
			// We use onShow and onHide to control video playing or stopping,
			// when App goes to background, onHide will be called while
			// onDestory will be called when app is killed.
			this.MCQ_VideosXwalkwebview.onShow();
		}
	}

	@Override
	public void onDestroy() {
		// You must do this to prevent leaked view, the webview can not be
		// garbage collected
		if (MCQ_VideosXwalkwebview != null) {
			this.MCQ_VideosXwalkwebview.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// We recommend that you pause and resume the web content in the
		// Activity's onHide() and
		// its onShow() callback method calls when the Activity goes to the
		// background.
		// Acturally you don't need to call pauseTimers()/resumeTimers() between
		// onHide() and onShow()
		// in your code. This just want to make sure in your application the web
		// content will pause when come to
		// background and resume when come to foreground within the same process.
		super.onPause();
		if (MCQ_VideosXwalkwebview != null) {
			this.MCQ_VideosXwalkwebview.pauseTimers();
			this.MCQ_VideosXwalkwebview.onHide();
		}
	}

	@Override
	public void onBackPressed() {
		if (MCQ_VideosXwalkwebview != null) {
			this.MCQ_VideosXwalkwebview.onDestroy();
		}
		finish();
	}

	class XWalkResourceClientBase extends XWalkResourceClient {
		public XWalkResourceClientBase(XWalkView mXWalkView) {
			super(mXWalkView);

		}

		@Override
		public void onLoadStarted(XWalkView view, String url) {
			super.onLoadStarted(view, url);
		}

		@Override
		public void onLoadFinished(XWalkView view, String url) {
			super.onLoadFinished(view, url);

		}

		@Override
		public boolean shouldOverrideUrlLoading(XWalkView view, String url) {

			return super.shouldOverrideUrlLoading(MCQ_VideosXwalkwebview, url);
		}
	}

}
