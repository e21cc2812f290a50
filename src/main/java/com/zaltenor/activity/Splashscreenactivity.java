package com.zaltenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lorsanix.updateapp.UpdateVersion11;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.User;

/**
 * The returning user's splash. After 2 seconds it opens LandingPage_Activity, or the update when
 * the app version saved at the last sync differs from the running one (UpdateVersion, or the
 * Lorsanix app's own com.lorsanix.updateapp.UpdateVersion11 where registerwith is "Lorsanix"), or
 * the welcome video when the last login said IsWelcome Y and its welcome details named a video.
 */
public class Splashscreenactivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreenactivity);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				RedirectToLandingPage();
			}
		}, 2000);
	}

	public void RedirectToLandingPage() {
		Intent oIntent;
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		User oUser = new User(this);
		oUser.GetUserInfo();
		if (!FlipickConfig.getAppVirsion(this).equals(versionName)) {
			oIntent = new Intent(this, FlipickConfig.registerwith.equalsIgnoreCase("Lorsanix") ? UpdateVersion11.class : UpdateVersion.class);
		} else if (oUser.IsWelcomeScreen.equalsIgnoreCase("Y") && FlipickConfig.getWelcomeScreenVideoUrl(this).length() > 0) {
			oIntent = new Intent(this, VideoWelcomeScreenActivity.class);
		} else {
			oIntent = new Intent(this, LandingPage_Activity.class);
		}

		startActivity(oIntent);
		finish();
		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
	}
}
