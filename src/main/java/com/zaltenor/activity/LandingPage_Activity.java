/*
 * Builds the home screen's tile grid from four parallel lists filled in onCreate, then routes a
 * tap by its grid position to the activity stored for that tile. Before any tiles are added,
 * onCreate loads the signed-in user and stores it on the FlipickApplication object. The menu
 * button opens the settings popup. Tiles are added in a fixed order and two of them are optional,
 * so positions shift: with the store switched off, position 1 is My Profile rather than Store.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.User;

import java.util.ArrayList;

/**
 * The home screen after login: a grid of coloured tiles, each opening one area of the app. The
 * Store and Access Codes tiles follow the DisplayStore and DisplayAcitvationCode switches (the
 * store is StoreActivity_mypgmee in the MyPGMEE app, StoreActivity in the others, as the settings
 * popups are), and the Notifications tile shows the saved notification count.
 */
public class LandingPage_Activity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Context context;
	private RelativeLayout layout_btn_menu;
	/**
	 * NameList, Images, Colors and Targets are parallel, so index i of each describes the same
	 * tile. Only AddTile appends to them, and it appends to all four, so their sizes stay equal.
	 */
	ArrayList<String> NameList = new ArrayList<String>();
	ArrayList<Integer> Images = new ArrayList<Integer>();
	ArrayList<Integer> Colors = new ArrayList<Integer>();
	ArrayList<Class<?>> Targets = new ArrayList<Class<?>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landingpage_activity);
		context = this;

		// The user is read once, when the screen is created, and handed to FlipickApplication for
		// later use.
		User user = new User(context);
		user.GetUserInfo();
		((FlipickApplication) getApplicationContext()).setUser(user);

		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		layout_btn_menu.setOnClickListener(this);

		// The count is read once, so the tile label stays the same while this screen is open. A
		// count of 3 gives "Notifications (3)"; 0 or less gives the plain label.
		int count = FlipickConfig.GetNotificationcount(context);
		AddTile("My Library", R.drawable.my_library, R.color.mylibrary_landing_page, Library_Activity.class);
		// The switch is compared ignoring case, so both "Y" and "y" show the Store tile.
		if (FlipickStaticData.DisplayStore.equalsIgnoreCase("Y"))
			AddTile("Store", R.drawable.store, R.color.store_landing_page,
					FlipickConfig.AppIs.equalsIgnoreCase("MyPGMEE") ? StoreActivity_mypgmee.class : StoreActivity.class);
		AddTile("My Profile", R.drawable.my_profile, R.color.my_profile_landning_page, MyProfile.class);
		AddTile("Challenges", R.drawable.challenges, R.color.challenges_landing_page, Challenges_Activity.class);
		AddTile(count > 0 ? "Notifications (" + count + ")" : "Notifications", R.drawable.notifications,
				R.color.notifications_landing_page, NotificationPopup_Activity.class);
		AddTile("Circles", R.drawable.circles, R.color.circles_landing_page, MyCircleActivity.class);
		if (FlipickStaticData.DisplayAcitvationCode.equalsIgnoreCase("Y"))
			AddTile("Access Codes", R.drawable.access_codes, R.color.access_codes_landing_page, ActivationCode.class);

		GridView dashboard_grid_view = (GridView) findViewById(R.id.dashboard_grid_view);
		dashboard_grid_view.setAdapter(new LandingPageAdapter());
		dashboard_grid_view.setOnItemClickListener(this);
	}

	private void AddTile(String name, int image, int color, Class<?> target) {
		NameList.add(name);
		Images.add(image);
		Colors.add(color);
		Targets.add(target);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position indexes Targets directly. This lines up with the grid because the
		// adapter's getCount is NameList.size() and the four lists are filled together.
		Intent oIntent = new Intent(context, Targets.get(position));
		// StoreActivity_mypgmee reads this extra without a null check and returns here for it.
		if (Targets.get(position) == StoreActivity_mypgmee.class)
			oIntent.putExtra("Activity", "LandingPage");
		startActivity(oIntent);
		// Finishing removes the home screen from the back stack, so the opened area replaces it
		// instead of stacking on top of it.
		finish();
		// The slide animation must be set right after startActivity and finish to apply to this
		// transition.
		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
	}

	@Override
	public void onClick(View view) {
		if (view == layout_btn_menu) {
			if (FlipickConfig.AppIs.equalsIgnoreCase("MyPGMEE"))
				((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettingsMypgmee(view, context, "");
			else
				((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettings(view, context);
		}
	}

	class LandingPageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The grid shows as many tiles as AddTile added in onCreate.
			return NameList.size();
		}

		@Override
		public Object getItem(int position) {
			return NameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view keeps its inflated layout, but the colour, icon and name are all set
			// again below, so a reused tile never shows another tile's content.
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(R.layout.landing_page_adapter, null);
			convertView.findViewById(R.id.row_holder).setBackgroundResource(Colors.get(position));
			((ImageView) convertView.findViewById(R.id.img_thumb)).setImageResource(Images.get(position));
			((TextView) convertView.findViewById(R.id.txt_challenges_title)).setText(NameList.get(position));
			return convertView;
		}
	}
}
