package com.zaltenor.activity;

import org.xwalk.core.JavascriptInterface;

/**
 * The "AndroidCall" bridge of Blank_webview_landscape: Viewport_L.html reports the page's size
 * through setDimention.
 */
public class JavaScriptInterface_blank_webview_L {

	Blank_webview_landscape oBlankwebview_l;

	JavaScriptInterface_blank_webview_L(Blank_webview_landscape activity)
	{
		oBlankwebview_l = activity;
	}

	@JavascriptInterface
	@android.webkit.JavascriptInterface
	public void setDimention(float DeviceWidth, float DeviceHeight) {
		oBlankwebview_l.setDimention(DeviceWidth, DeviceHeight);
	}
}
