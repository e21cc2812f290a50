/*
 * Shows a static About-us screen and routes its buttons back to the landing page. onCreate
 * inflates the layout, and SetUpUI looks up the views, loads the stored user and hands it to
 * FlipickApplication. It then sets the title and hides the navigation drawer. The menu button
 * opens the application's settings popup. The back-navigation bar, the back button and the system
 * back key each open LandingPage_Activity with a left-slide animation and finish this screen.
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

public class About_Us extends Activity implements View.OnClickListener {
	FlipickTextView txt_back_screen_title;
	private Context context;
	private RelativeLayout layout_navigation_drawer,layout_btn_back_landingpage,
			layout_btn_menu;
	private LinearLayout layout_discover_course;
	LinearLayout layout_back_navigation;
	private TextView txt_screen_title;
	View tp_background;
	private User user;
	String FromActivity = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		SetUpUI();
	}

	public void SetUpUI() {
		context = this;
		user = new User(context);
		layout_navigation_drawer = (RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		txt_back_screen_title = (FlipickTextView) findViewById(R.id.txt_back_screen_title);
		
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		layout_btn_back_landingpage= (RelativeLayout) findViewById(R.id.layout_btn_back_landingpage);
		layout_btn_back_landingpage.setOnClickListener(this);
		txt_screen_title = (TextView) findViewById(R.id.txt_screen_title);
		
		tp_background = findViewById(R.id.tp_background);
		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		
		
		user.GetUserInfo();
		((FlipickApplication) getApplicationContext()).setUser(user);
		txt_screen_title.setText("About us");
		
		// setting onclcik listener
		layout_btn_menu.setOnClickListener(this);
		layout_back_navigation.setOnClickListener(this);
		layout_navigation_drawer.setVisibility(View.GONE);
		
		
	}

	@Override
	public void onClick(View view) {
		// Views are matched by reference against the stored fields, so only the listeners
		// registered in SetUpUI reach a branch.
		if (view == layout_btn_menu) {
			((FlipickApplication) getApplicationContext())
					.setupPopupWindowOnSettings(view, context);
		}
		else if(view == layout_btn_menu){
			Intent oIntent = new Intent(getApplicationContext(),
					Library_Activity.class);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_left,
					R.anim.exit_from_right);
		}
		else if (view == layout_back_navigation)
		{
			Intent oIntent = new Intent(About_Us.this,
					LandingPage_Activity.class);

			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left,
					R.anim.exit_from_right);
			// Finishing after starting the landing page keeps this screen off the back stack.
			finish();
			
		}
		else if (view == layout_btn_back_landingpage)
		{
			Intent oIntent = new Intent(About_Us.this,
					LandingPage_Activity.class);

			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left,
					R.anim.exit_from_right);
			finish();
			
		}

	}

	@Override
	public void onBackPressed() {
		// The default back handling is replaced entirely; it navigates to the landing page instead
		// of simply closing.
		Intent oIntent = new Intent(About_Us.this,
				LandingPage_Activity.class);

		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_left,
				R.anim.exit_from_right);
		finish();
	}
}
