package com.zaltenor.activity;

import org.xwalk.core.JavascriptInterface;

/**
 * Bridge that PlayMp4VideoContent registers as "AndroidFunction". The video page's close icon
 * calls CloseWebviewPopup(), which closes the player on the UI thread.
 */
public class JavaScriptInterfaceMp4Content {
	PlayMp4VideoContent oPlayMp4VideoContent;

	JavaScriptInterfaceMp4Content(PlayMp4VideoContent activity) {
		oPlayMp4VideoContent = activity;
	}

	@JavascriptInterface
	public void CloseWebviewPopup() {
		oPlayMp4VideoContent.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				oPlayMp4VideoContent.closeWebview();
			}
		});
	}
}
