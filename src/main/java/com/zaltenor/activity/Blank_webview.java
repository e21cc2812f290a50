/*
 * Loads a local page into an XWalkView and waits for its script to call back with a width and a
 * height. The callback stores both in FlipickConfig and replaces this screen with the landscape
 * measuring screen. The view's timers and visibility follow the activity's pause, resume and
 * destroy.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaltenor.config.FlipickConfig;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

/**
 * Portrait twin of Blank_webview_landscape: loads Viewport.html, whose script reports the page's
 * size through the "AndroidCall" bridge. The size is saved as the portrait device size, then
 * Blank_webview_landscape measures the landscape size.
 */
public class Blank_webview extends Activity {

	private XWalkView xWalkWebView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blank_webview);

		xWalkWebView = (XWalkView) findViewById(R.id.xwalkview);
		// Colour 0 is fully transparent, so the measuring page leaves no visible background.
		xWalkWebView.setBackgroundColor(0);
		// Passing true also drops cached disk files, so the page and its script load afresh each
		// time.
		xWalkWebView.clearCache(true);
		// The page's script must call the bridge by exactly this name, or setDimention never runs
		// and the screen stays open.
		xWalkWebView.addJavascriptInterface(new JavaScriptInterface_blank_webview(), "AndroidCall");

		xWalkWebView.load("file:///android_asset/Viewport.html", null);
	}

	public void setDimention(float DeviceWidth, float DeviceHeight) {

		FlipickConfig.SaveDeviceWidth(getApplicationContext(), DeviceWidth);
		FlipickConfig.SaveDeviceheight(getApplicationContext(), DeviceHeight);

		Intent intent = new Intent(getApplicationContext(), Blank_webview_landscape.class);
		startActivity(intent);
		// Finishing here keeps Back from returning to this blank measuring screen.
		finish();
	}

	/**
	 * Only methods carrying a JavascriptInterface annotation are reachable from script. Both
	 * annotations are present so the method is exposed through either one.
	 */
	public class JavaScriptInterface_blank_webview {

		@JavascriptInterface
		@android.webkit.JavascriptInterface
		public void setDimention(float DeviceWidth, float DeviceHeight) {
			Blank_webview.this.setDimention(DeviceWidth, DeviceHeight);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The view is null only if onCreate did not get past findViewById, so the lifecycle calls
		// guard against it.
		if (xWalkWebView != null) {
			xWalkWebView.pauseTimers();
			xWalkWebView.onHide();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (xWalkWebView != null) {
			xWalkWebView.resumeTimers();
			xWalkWebView.onShow();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (xWalkWebView != null) {
			xWalkWebView.onDestroy();
		}
	}
}
