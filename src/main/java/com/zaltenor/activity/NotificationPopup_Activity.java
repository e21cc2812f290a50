/*
 * Loads the user's notifications in the background, lists them, and records how many arrived.
 * onCreate fixes phones to portrait, runs setupUI to read the stored user and wire three controls,
 * and then starts GetNotificationData. The task fetches an XML Document through
 * FlipickHTTPService, parses it with NotificationParsing, and publishes the list in the shared
 * FlipickStaticData.cNotificationList. It passes any failure as text in ThreadMessage.
 * onPostExecute reads that shared state to either show the error as a toast or fill the list and
 * save the count through FlipickConfig.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenor.adapters.NotificationAdapter;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.NotificationParsing;
import com.zaltenor.config.User;

import org.w3c.dom.Document;

/**
 * Activity for displaying your notifications.
 */
public class NotificationPopup_Activity extends Activity implements
	OnClickListener {

    Context context;
    ListView notification_listview;
    NotificationAdapter cNotificationAdapter;
    private RelativeLayout layout_btn_menu, layout_btn_back_landingpage;
    private LinearLayout layout_back_navigation;
    User oUser;
    private TextView txt_screen_title;
    public String AcceptedId;
    public String DeclinedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.notificationpopup_activity);
	// The empty statement after the if leaves tablets free to rotate, and only non-tablets are
	// fixed to portrait.
	if (getResources().getBoolean(R.bool.isTablet))
	    ;
	else
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	setupUI();
	// Started after setupUI so that oUser and notification_listview are ready when the task runs
	// and finishes.
	new GetNotificationData().execute();

    }

    private void setupUI() {

	context = this;
	oUser = new User(context);
	oUser.GetUserInfo();

	notification_listview = (ListView) findViewById(R.id.notification_listview);
	layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
	layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
	layout_back_navigation.setVisibility(View.VISIBLE);
	txt_screen_title = (TextView) findViewById(R.id.txt_screen_title);
	txt_screen_title.setText("Notifications");
	layout_btn_back_landingpage = (RelativeLayout) findViewById(R.id.layout_btn_back_landingpage);
	layout_btn_back_landingpage.setOnClickListener(this);
	layout_back_navigation.setOnClickListener(this);
	layout_btn_menu.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
	// super.onBackPressed runs before the landing page is started. Back and both navigation
	// controls all end at LandingPage_Activity.
	super.onBackPressed();
	Intent oIntent = new Intent(this, LandingPage_Activity.class);
	startActivity(oIntent);
	overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	finish();

    }

    @Override
    public void onClick(View v) {
	// Views are matched by identity, and the menu control opens the application's settings popup
	// for the clicked view.
	if (v == layout_btn_menu) {
	    ((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettings(
		v, context);
	} else if (v == layout_back_navigation) {
	    Intent oIntent = new Intent(this, LandingPage_Activity.class);
	    startActivity(oIntent);
	    overridePendingTransition(R.anim.enter_from_left,
		R.anim.exit_from_right);
	    finish();
	} else if (v == layout_btn_back_landingpage) {
	    Intent oIntent = new Intent(this, LandingPage_Activity.class);
	    startActivity(oIntent);
	    overridePendingTransition(R.anim.enter_from_left,
		R.anim.exit_from_right);
	    finish();
	}

    }

    class GetNotificationData extends AsyncTask<Void, Integer, String> {

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	    FlipickStaticData.progressMessage = "Loading ...";
	    FlipickProgressBar.StartProgressBar((Activity) context);
	}

	@Override
	protected String doInBackground(Void... arg0) {
	    try {

		// With no connection the error text is stored and the task returns early. onPostExecute
		// ignores the return value.
		if (!ConnectionDetector.IsInternetAvailable(context)) {
		    FlipickStaticData.ThreadMessage = ConnectionDetector
			.GetInternetErrorMessage();
		    return "";
		}
		// The inner catch of Throwable covers fetching and parsing, so the outer catch only sees
		// an exception from the connectivity check.
		try {
		    NotificationParsing oNotificationParsing = new NotificationParsing();
		    FlipickHTTPService oFlipickHTTPService = new FlipickHTTPService();
		    Document oDocumentNotification = oFlipickHTTPService
			.GetNotificationData(context, oUser.UserId);
		    oNotificationParsing
			.ParseNotificationListResponse(oDocumentNotification);
		    // The parsed list is published in a static field, and onPostExecute reads it from
		    // there instead of from the task result.
		    FlipickStaticData.cNotificationList = oNotificationParsing.cNotificationList;
		} catch (Throwable e) {
		    if (e.getMessage() == null)
			FlipickStaticData.ThreadMessage = "Null pointer exception";
		    else
			FlipickStaticData.ThreadMessage = e.getMessage();
		}
	    } catch (Exception e) {
		if (e.getMessage() == null)
		    FlipickStaticData.ThreadMessage = "Null pointer exception";
		else
		    FlipickStaticData.ThreadMessage = e.getMessage();
	    }
	    return null;
	}

	@Override
	protected void onPostExecute(String result) {
	    // Both branches set progressMessage to "STOP" and clear ThreadMessage, so the shared state
	    // is reset the same way whether or not the load failed.
	    if (FlipickStaticData.ThreadMessage.length() > 0) {
		FlipickStaticData.progressMessage = "STOP";
		FlipickError.DisplayErrorAsToast(context,
		    FlipickStaticData.ThreadMessage);
		FlipickStaticData.ThreadMessage = "";
	    } else {
		FlipickStaticData.progressMessage = "STOP";
		FlipickStaticData.ThreadMessage = "";
		// With an empty list no adapter is set and the saved count is 0. Otherwise the count saved
		// is the list size, so 3 notifications save 3.
		if (FlipickStaticData.cNotificationList.size() > 0) {
		    cNotificationAdapter = new NotificationAdapter(context);
		    cNotificationAdapter
			.changeDataSet(FlipickStaticData.cNotificationList);
		    notification_listview.setAdapter(cNotificationAdapter);
		    FlipickConfig.SaveNotificationcount(context,
			FlipickStaticData.cNotificationList.size());
		} else {
		    FlipickConfig.SaveNotificationcount(context, 0);
		}
	    }

	}

    }
}
