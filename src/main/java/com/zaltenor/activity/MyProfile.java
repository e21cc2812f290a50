/*
 * Displays the stored user's full name and email, and returns to LandingPage_Activity from any of
 * three controls or the back key. SetUpUI loads the user with GetUserInfo before reading
 * FirstName, LastName and Email into the text views.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltenor.config.User;
import com.zaltenor.custom_view.FlipickTextView;

/**
 * Screen that displays your profile - username and email address.
 */
public class MyProfile extends Activity {
    private Context context;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.myprofile);
	// This screen follows the sensor in all four rotations instead of being fixed to portrait.
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	SetUpUI();
    }

    public void SetUpUI() {
	context = this;
	user = new User(context);
	user.GetUserInfo();

	ImageView btn_landingpage = (ImageView) findViewById(R.id.btn_landingpage);
	FlipickTextView txt_back_screen_title = (FlipickTextView) findViewById(R.id.txt_back_screen_title);
	LinearLayout layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);

	TextView textusername = (TextView) findViewById(R.id.text_username);
	// The text starts with a space, so a user with empty names shows only spaces.
	textusername.setText(" " + user.FirstName + " " + user.LastName);

	TextView textemail = (TextView) findViewById(R.id.text_email);
	textemail.setText(" " + user.Email);

	layout_back_navigation.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		BackToLandingPage();
	    }
	});
	txt_back_screen_title.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		BackToLandingPage();

	    }
	});

	btn_landingpage.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		BackToLandingPage();
	    }
	});

    }

    /**
     * Starts the landing page, then finishes this screen so that going back from the landing page
     * does not return here.
     */
    public void BackToLandingPage() {
	Intent oIntent = new Intent(this, LandingPage_Activity.class);
	startActivity(oIntent);

	overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	finish();
    }

    @Override
    public void onBackPressed() {
	// super.onBackPressed runs first, and BackToLandingPage is then still called to start the
	// landing page.
	super.onBackPressed();
	BackToLandingPage();
    }
    
}
