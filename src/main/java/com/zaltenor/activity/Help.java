/*
 * Shows the bundled help page in a WebView with JavaScript enabled, under a screen titled "Help".
 * On creation it loads the stored user info and hands the User to the application, which then
 * drives the navigation drawer and the settings popup from this screen's click handler. Back
 * navigation always opens the dashboard.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenor.config.User;

public class Help extends Activity  implements View.OnClickListener
{
	private WebView webview_help;
	private User user;
	
	private LinearLayout layout_discover_course;
	private LinearLayout layout_navigation_button;
	
	private RelativeLayout layout_btn_menu;
	private RelativeLayout layout_navigation_drawer;
	private TextView txt_screen_title;
	View tp_background;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help);
		
		SetUpUI();
	}
	
	public void SetUpUI()
	{
		context = this;
		
		this.user = new User(context);
		
		webview_help = (WebView)findViewById(R.id.webview_help);
		
		layout_navigation_drawer = (RelativeLayout)findViewById(R.id.layout_navigation_drawer);
		layout_discover_course = (LinearLayout)findViewById(R.id.layout_discover_course);
		layout_navigation_button = (LinearLayout)findViewById(R.id.layout_navigation);
		layout_btn_menu = (RelativeLayout)findViewById(R.id.layout_btn_menu);
		
		txt_screen_title = (TextView)findViewById(R.id.txt_screen_title);
		
		tp_background = findViewById(R.id.tp_background);
		
		// User info is loaded before the User is registered with the application, so the drawer
		// and popup built later get a filled-in user.
		this.user.GetUserInfo();
		((FlipickApplication)this.getApplicationContext()).setUser(this.user);
		
		txt_screen_title.setText("Help");
		
		layout_btn_menu.setOnClickListener(this);
		layout_navigation_button.setOnClickListener(this);
		
		// The drawer starts hidden; the navigation button shows or hides it through the
		// application.
		layout_navigation_drawer.setVisibility(View.GONE);
		
		webview_help.getSettings().setJavaScriptEnabled(true); 
		webview_help.loadUrl("file:///android_asset/help.html", null);
	}

	@Override
	public void onClick(View v) 
	{
		// Clicks are told apart by comparing the view reference with the two registered layouts;
		// any other view is ignored.
		if(v == layout_navigation_button)
		{
			((FlipickApplication)getApplicationContext()).NavigationDrawerSetupUI(context);
			((FlipickApplication)getApplicationContext()).ShowHideNavigation(layout_navigation_drawer, tp_background,context,layout_discover_course);
		}
		else if(v == layout_btn_menu)
		{
			((FlipickApplication)getApplicationContext()).setupPopupWindowOnSettings(v,context);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Back always leads to DashboardActivity with a reverse slide animation, whatever screen
		// opened Help.
		Intent oIntent = new Intent(getApplicationContext(), DashboardActivity.class);
		startActivity(oIntent);
		finish();
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}
}
