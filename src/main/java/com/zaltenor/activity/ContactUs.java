/*
 * Shows the Contact Us screen and routes its navigation. SetUpUI loads the user, publishes it on
 * the FlipickApplication and binds the header controls. The header title is fixed to "Contact Us"
 * and the navigation drawer is hidden. onClick opens the settings popup from the menu button,
 * while both back controls open LandingPage_Activity with a slide transition. onBackPressed also
 * ends on LandingPage_Activity.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenor.config.User;
import com.zaltenor.custom_view.FlipickTextView;

public class ContactUs extends Activity implements View.OnClickListener{
	private Context context;
	LinearLayout layout_back_navigation;
	private RelativeLayout layout_btn_menu;
	private TextView txt_screen_title;
	private RelativeLayout layout_navigation_drawer;
	View tp_background;
	FlipickTextView txt_back_screen_title;
	private User user;
	private LinearLayout layout_discover_course;
	private RelativeLayout layout_btn_back_landingpage;
	String FromActivity = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);
		SetUpUI();
	}
	
	/**
	 * This method is used to set up the UI of the ContactUs screen
	 */
	public void SetUpUI() {
	
		// context must be assigned first, since User is built with it and the settings popup later
		// receives it.
		context = this;
		user = new User(context);
		layout_navigation_drawer = (RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		txt_screen_title = (TextView) findViewById(R.id.txt_screen_title);
		tp_background = findViewById(R.id.tp_background);
		txt_back_screen_title = (FlipickTextView) findViewById(R.id.txt_back_screen_title);
		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		layout_btn_back_landingpage =  (RelativeLayout) findViewById(R.id.layout_btn_back_landingpage);
		layout_btn_back_landingpage.setOnClickListener(this);
		// The user info is loaded before setUser, so the application object receives a filled-in
		// User.
		user.GetUserInfo();
		FlipickApplication oApplicationConfig = (FlipickApplication) getApplicationContext();
		oApplicationConfig.setUser(user);
		txt_screen_title.setText("Contact Us");
		layout_btn_menu.setOnClickListener(this);
		layout_back_navigation.setOnClickListener(this);
		// This screen hides the navigation drawer layout.
		layout_navigation_drawer.setVisibility(View.GONE);
	}

	
	/**
     * this Method handles the button click event
     * 
     * @param view
     *            View
     */

    @Override
	public void onClick(View view) {
	// The menu button opens the settings popup anchored on the clicked view.
	if (view == layout_btn_menu) {
    	/**
    	 * open the Settings
    	 **/
    	
    	FlipickApplication oApplicationConfig = (FlipickApplication) getApplicationContext();
		oApplicationConfig.setupPopupWindowOnSettings(view,context); 
}
	else if(view==layout_btn_menu){
    	   Intent oIntent = new Intent(getApplicationContext(),
					Library_Activity.class);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_left,
					R.anim.exit_from_right);
	       }	
    else  if(view == layout_back_navigation){
	    	   // Back navigation opens the landing page instead of returning to the previous
	    	   // screen.
	    	   Intent oIntent = new Intent(ContactUs.this, LandingPage_Activity.class);
	    	     startActivity(oIntent);
	    	     overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
	    	     finish();
	}
	     else if(view == layout_btn_back_landingpage){
	    	Intent oIntent = new Intent(ContactUs.this, LandingPage_Activity.class);
	   	     startActivity(oIntent);
	   	     overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
	   	     finish();
	}
}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// After the default back handling, the landing page is started explicitly, so back always
		// ends there with the slide transition.
		Intent oIntent = new Intent(ContactUs.this, LandingPage_Activity.class);
	    	     startActivity(oIntent);
	    	     overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
	    	     finish();
	}
	
}
