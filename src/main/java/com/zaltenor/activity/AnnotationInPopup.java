/*
 * Shows the page named by the AnnotationPath intent extra in an XWalkView inside a landscape
 * popup. Setup allows universal access from file pages, clears the view's cache and history before
 * loading, and makes the close icon finish with a slide-out animation. Lifecycle callbacks pause
 * and resume the view's timers and release it on destroy or back.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class AnnotationInPopup extends Activity {

	XWalkView xwalkWebview;
	ImageView img_popupclose;
	LinearLayout layout_progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		setContentView(R.layout.annotationinpopup);

		Setup();
	}

	public void Setup() {
		// The launching intent must carry extras, or getExtras() returns null and this call
		// throws.
		String AnnotationPath = getIntent().getExtras().getString(
				"AnnotationPath");
		xwalkWebview = (XWalkView) findViewById(R.id.xwalkview_sec);
		img_popupclose = (ImageView) findViewById(R.id.btn_imgpopupclose);
		layout_progress = (LinearLayout) findViewById(R.id.layout_progress);

		// Set before load so a file-scheme page can reach resources from other origins.
		XWalkPreferences.setValue("allow-universal-access-from-file", true);
		xwalkWebview.clearCache(true);
		xwalkWebview.getNavigationHistory().clear();
		xwalkWebview.getNavigationHistory().clear();
		xwalkWebview.setDrawingCacheEnabled(true);
		xwalkWebview.load(AnnotationPath, null);

		img_popupclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnnotationInPopup.this.finish();
				overridePendingTransition(0, R.anim.slide_right_out);
			}
		});

	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (xwalkWebview != null)
			xwalkWebview.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (xwalkWebview != null) {
			xwalkWebview.resumeTimers();
			xwalkWebview.onShow();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (xwalkWebview != null) {
			xwalkWebview.pauseTimers();
			xwalkWebview.onHide();
		}
	}

	@Override
	public void onBackPressed() {
		// Back releases the web view and finishes without the close icon's slide animation.
		if (xwalkWebview != null)
			xwalkWebview.onDestroy();
		finish();
	}

	class XWalkResourceClientBase extends XWalkResourceClient {

		public XWalkResourceClientBase(XWalkView mXWalkView) {
			super(mXWalkView);
		}

		@Override
		public void onLoadStarted(XWalkView view, String url) {
			// The progress layout stays visible from the start of each load until its finish.
			layout_progress.setVisibility(View.VISIBLE);
			super.onLoadStarted(view, url);
		}

		@Override
		public void onLoadFinished(XWalkView view, String url) {
			layout_progress.setVisibility(View.GONE);
			super.onLoadFinished(view, url);
			// History is cleared after every load, so the view keeps no back entries.
			view.getNavigationHistory().clear();
		}

	}
}
