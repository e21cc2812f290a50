/*
 * Shows the signed-in user's circles in a grid, loading them from the network on a background
 * task. onCreate locks the screen to portrait and calls setupUI, which reads the stored user,
 * wires the menu, back and new-circle controls, and starts getMyCircleListAsync. That task checks
 * connectivity, fetches an XML Document for the user's id, parses it into cCircleList, and reports
 * any failure through the shared FlipickStaticData.ThreadMessage. onPostExecute reads that message
 * to choose between showing a toast and filling the grid adapter.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenor.adapters.MyCircleGridAdapter;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.MyCircle;
import com.zaltenor.config.User;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class MyCircleActivity extends Activity implements OnClickListener{
	
	private GridView my_circle_grid_view;
	private RelativeLayout layout_btn_menu;
	private LinearLayout layout_back_navigation;
	private ImageView img_newcircle;
	MyCircleGridAdapter cMyCircleAdapter;

	private TextView txt_screen_title;
	private Context context;
	User oUser;

	int orientation;

	/**
	 * width and height are filled only by getScreenOrientation, which also stores its result in
	 * orientation.
	 */
	Boolean tabletSize;
	int width=0,height=0;

	/**
	 * Written by the background task's doInBackground and read by onPostExecute on the UI thread;
	 * stays null until a fetch and parse both succeed.
	 */
	public ArrayList<MyCircle> cCircleList=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_circle);
		// Both branches request portrait, so phones and tablets alike are locked to portrait on
		// this screen.
		if(getResources().getBoolean(R.bool.isTablet))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// context must be set before setupUI, because User and the async task both use it.
		context=this;
		setupUI();
	}
	public void setupUI()
	{
		// GetUserInfo fills oUser's fields, including the UserId the background fetch sends.
		oUser=new User(context);
		oUser.GetUserInfo();

		my_circle_grid_view=(GridView) findViewById(R.id.my_circle_grid_view);

		layout_btn_menu=(RelativeLayout)findViewById(R.id.layout_btn_menu);
		layout_back_navigation=(LinearLayout)findViewById(R.id.layout_back_navigation);
		layout_back_navigation.setVisibility(View.VISIBLE);
		txt_screen_title=(TextView)findViewById(R.id.txt_screen_title);
		txt_screen_title.setText("My Circle");	
		img_newcircle=(ImageView)findViewById(R.id.img_newcircle);
		img_newcircle.setOnClickListener(this);
		layout_btn_menu.setOnClickListener(this);
		layout_back_navigation.setOnClickListener(this);



		// Started last, after every view is found, because onPostExecute writes into
		// my_circle_grid_view.
		new getMyCircleListAsync().execute();


	}

	/**
	 * Derives an ActivityInfo orientation from the display rotation and pixel size. It first
	 * decides whether the device's natural orientation is portrait: rotation 0 or 180 with height
	 * greater than width, or rotation 90 or 270 with width greater than height. For example, a
	 * 1080x1920 screen at ROTATION_0 counts as natural portrait and gives
	 * SCREEN_ORIENTATION_PORTRAIT, while a 1920x1200 screen at ROTATION_0 falls to the else branch
	 * and gives LANDSCAPE.
	 */
	public int getScreenOrientation()
	{
		int rotation = getWindowManager().getDefaultDisplay().getRotation();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		// if the device's natural orientation is portrait:  
		if ((rotation == Surface.ROTATION_0
				|| rotation == Surface.ROTATION_180) && height > width || 
				(rotation == Surface.ROTATION_90
				|| rotation == Surface.ROTATION_270) && width > height) {
			switch(rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;           
				break;
			case Surface.ROTATION_180:
				orientation =  
						ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;          
				break;
			case Surface.ROTATION_270:
				orientation =  
						ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;               
				break;
			}
		}
		// if the device's natural orientation is landscape or if the device
		// is square:
		else {
			// The mapping here is shifted by a quarter turn, so ROTATION_90 on a naturally
			// landscape device means it is held upright and maps to PORTRAIT. A square screen also
			// ends up here, because neither strict comparison holds.
			switch(rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;            
				break;
			case Surface.ROTATION_180:
				orientation =  
						ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;          
				break;
			case Surface.ROTATION_270:
				orientation =  
						ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;               
				break;
			}
		}

		return orientation;
	}

	@Override
	public void onBackPressed() {
		// Back always opens Library_Activity instead of returning to the previous stack entry, and
		// finish removes this screen so it is not shown again.
		Intent oIntent = new Intent(context,Library_Activity.class);
		startActivity(oIntent);
		finish();
		// The left-entering animation marks backward navigation, the mirror of the new-circle
		// transition below.
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);

	}
	@Override
	public void onClick(View v) {

		// Views are matched by identity against the fields set in setupUI, so a click from any
		// other view does nothing.
		if(v==layout_btn_menu)
		{
			((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettingsMypgmee(v,context,"Library");

		}
		else if(v==layout_back_navigation)
		{
			Intent oIntent = new Intent(context,Library_Activity.class);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);

		}
		else if(v==img_newcircle)
		{
			Intent	oIntent = new Intent(context,CreateCircleActivity.class);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
		}

	}






	class getMyCircleListAsync  extends AsyncTask<Void, Integer, String>
	{



		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The loading text is placed in the shared FlipickStaticData before the progress bar
			// starts.
			FlipickStaticData.progressMessage="Loading...";
			FlipickProgressBar.StartProgressBar((Activity)context);

		}

		@Override
		protected String doInBackground(Void... arg0) 
		{

			try{ 
				MyCircle oMyCircle = new MyCircle();

				// With no connection the task stops early and leaves the error text in
				// ThreadMessage. The returned string is not used, because onPostExecute decides
				// from ThreadMessage alone.
				if(!ConnectionDetector.IsInternetAvailable(context))
				{
					FlipickStaticData.ThreadMessage=ConnectionDetector.GetInternetErrorMessage();
					return "";

				}

				// Fetch and parse both run on the background thread, and cCircleList is assigned
				// only if both succeed.
				Document oDocumentMyCircleList = oMyCircle.getMyCircleList(context,oUser.UserId);

				cCircleList = oMyCircle.ParseGetCircle(oDocumentMyCircleList);


			} 
			catch (Exception e) 
			{
				// Failures are turned into a message instead of being rethrown, with fixed text
				// when the exception carries none, so onPostExecute always has something to show.
				if (e.getMessage() == null)
					FlipickStaticData.ThreadMessage = "Null pointer exception";
				else
					FlipickStaticData.ThreadMessage = e.getMessage();

			}
			catch (Throwable e) 
			{
				if (e.getMessage() == null)
					FlipickStaticData.ThreadMessage = "Null pointer exception";
				else
					FlipickStaticData.ThreadMessage = e.getMessage();

			}


			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// A non-empty ThreadMessage means doInBackground failed. It is cleared after the toast
			// because it is shared static state that the next task would otherwise read.
			if (FlipickStaticData.ThreadMessage.length() > 0)
			{		
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage="";
			}
			else
			{

				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage="";

				// Each successful load builds a new adapter and gives it the parsed list before
				// attaching it to the grid.
				cMyCircleAdapter= new MyCircleGridAdapter(context);
				cMyCircleAdapter.changeDataSet(cCircleList);
				my_circle_grid_view.setAdapter(cMyCircleAdapter);

			}


		}



	}

}
