/*
 * Shows one image, given as a URL, in a zoomable WebView and closes with a slide-out.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * Shows the image at the ImagePath extra full screen, with zoom, until the close icon or Back is
 * pressed.
 */
public class BrowserFragmentImagePopUp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browserfragmentimagepopup);

		String ImagePath = getIntent().getExtras().getString("ImagePath");
		WebView fragment_browser_imagepopup = (WebView) findViewById(R.id.fragment_browser_imagepopup);
		fragment_browser_imagepopup.getSettings().setBuiltInZoomControls(true);
		fragment_browser_imagepopup.getSettings().setAllowFileAccess(true);
		fragment_browser_imagepopup.loadUrl(ImagePath);

		ImageView btn_imgpopuclosebrowserfrag = (ImageView) findViewById(R.id.btn_imgpopuclosebrowserfrag);
		btn_imgpopuclosebrowserfrag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		// No enter animation; this screen slides out to the right.
		overridePendingTransition(0, R.anim.slide_right_out);
	}
}
