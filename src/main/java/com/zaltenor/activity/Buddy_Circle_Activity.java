/*
 * Loads the members or invitees of one circle from the server in the background, then builds the
 * screen around that data. The Activity, CollegeCircleId and IsOwner values are read from the
 * launch intent, after which CircleInviteesAsync is started. The task picks a filter from those
 * values and fetches an XML Document. It parses the invitee list and may replace the circle id,
 * name and image with values from the response. onPostExecute checks the static
 * FlipickStaticData.ThreadMessage: if it is set, a toast is shown; if not, setupUI binds the
 * views. Click handlers switch between the tabs or relaunch this screen in invite mode.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenor.adapters.CircleInviteeAdapter;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.Invitees;
import com.zaltenor.config.MyCircle;
import com.zaltenor.config.User;
import com.zaltenor.custom_view.FlipickTextView;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class Buddy_Circle_Activity extends Activity implements
		View.OnClickListener {

	private Button btn_EditCircle;
	private Button btn_InviteFriends;
	private RelativeLayout layout_btn_menu;
	private GridView buddies_grid_view;
	private LinearLayout layout_back_navigation;
	private ImageView img_buddycircle;
	private FlipickTextView txt_buddy_circle_name;
	private LinearLayout circle_holder;
	private LinearLayout suggestions_holder;
	private FlipickTextView txt_sugeestions;
	private FlipickTextView txt_on_mypgmee;
	private FlipickTextView txt_via_email;
	private FlipickTextView txt_facebook;
	private View view_onmypgmee;
	private View view_viaemail;
	private View view_facebook;
	private RelativeLayout tabs_holder;
	private RelativeLayout facebook_holder;
	private RelativeLayout email_holder;
	private EditText edt_email_friends;
	private EditText edt_search_friends;
	private FlipickTextView txt_invite;
	private RelativeLayout search_holder;
	/**
	 * Mode string from the intent extras. "BuddyCircleActivity" (in any case) selects invite mode;
	 * the default "" gets the "Circle" filter and the "Buddies Circle" title.
	 */
	private String Activity = "";
	/**
	 * Comes from the intent first and is overwritten when the response carries a non-empty
	 * CollegeCircleId, so later intents forward the server's value.
	 */
	private String CollegeCircleId = "";
	private Context context;
	/**
	 * Set only by the background task, so it stays "" when the response has no CircleName text.
	 */
	private String CircleName = "";
	/**
	 * Compared case-insensitively with "Y" to mark the user as owner of the circle.
	 */
	private String IsOwner = "";
	private TextView txt_screen_title;
	/**
	 * Downloaded on the background thread. It stays null when the response has no image, and
	 * setupUI then leaves the image view as laid out.
	 */
	public Bitmap CircleImage;
	User oUser;
	/**
	 * Stays null until the task parses a response; setupUI then shows a count of 0.
	 */
	public ArrayList<Invitees> cCircleInviteesList = null;
	CircleInviteeAdapter cCircleInviteeAdapter;
	private FlipickTextView txt_connectfacebook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buddy_circle);
		// Only non-tablet devices are locked to portrait; tablets keep any orientation.
		if (!getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		getBundleValue();

	}

	/**
	 * context and the user info must be set before the task starts, because the task passes
	 * context to its helpers and sends oUser.UserId. Extras that are missing keep their ""
	 * defaults.
	 */
	public void getBundleValue() {
		context = this;
		oUser = new User(context);
		oUser.GetUserInfo();

		Bundle oBundle = getIntent().getExtras();

		if (oBundle != null) {
			if (oBundle.getString("Activity") != null) {
				Activity = oBundle.getString("Activity");
			}
			if (oBundle.getString("CollegeCircleId") != null) {
				CollegeCircleId = oBundle.getString("CollegeCircleId");
			}
			if (oBundle.getString("IsOwner") != null) {
				IsOwner = oBundle.getString("IsOwner");
			}

		}

		// The views are bound only when the task succeeds, and the click listeners are registered
		// there as well, so no click can reach onClick before its fields are bound.
		new CircleInviteesAsync().execute();

	}

	/**
	 * Must run after CircleInviteesAsync has filled CircleName, cCircleInviteesList and
	 * CircleImage, since it reads all three.
	 */
	public void setupUI() {

		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		layout_back_navigation.setVisibility(View.VISIBLE);
		txt_screen_title = (TextView) findViewById(R.id.txt_screen_title);
		if (Activity.equalsIgnoreCase("BuddyCircleActivity")) {
			txt_screen_title.setText("Invite Your College Friends");
		} else {
			txt_screen_title.setText("Buddies Circle");
		}
		btn_EditCircle = (Button) findViewById(R.id.btn_EditCircle);
		btn_InviteFriends = (Button) findViewById(R.id.btn_InviteFriends);
		buddies_grid_view = (GridView) findViewById(R.id.buddies_grid_view);
		img_buddycircle = (ImageView) findViewById(R.id.img_buddycircle);
		txt_buddy_circle_name = (FlipickTextView) findViewById(R.id.txt_buddy_circle_name);
		circle_holder = (LinearLayout) findViewById(R.id.circle_holder);
		suggestions_holder = (LinearLayout) findViewById(R.id.suggestions_holder);
		txt_sugeestions = (FlipickTextView) findViewById(R.id.txt_sugeestions);
		txt_on_mypgmee = (FlipickTextView) findViewById(R.id.txt_on_mypgmee);
		txt_via_email = (FlipickTextView) findViewById(R.id.txt_via_email);
		txt_facebook = (FlipickTextView) findViewById(R.id.txt_facebook);
		view_onmypgmee = findViewById(R.id.view_onmypgmee);
		view_viaemail = findViewById(R.id.view_viaemail);
		view_facebook = findViewById(R.id.view_facebook);
		tabs_holder = (RelativeLayout) findViewById(R.id.tab_holder);
		search_holder = (RelativeLayout) findViewById(R.id.search_holder);
		edt_search_friends = (EditText) findViewById(R.id.edt_search_friends);
		txt_on_mypgmee.setOnClickListener(this);
		txt_via_email.setOnClickListener(this);
		txt_facebook.setOnClickListener(this);
		facebook_holder = (RelativeLayout) findViewById(R.id.facebook_holder);
		txt_facebook = (FlipickTextView) findViewById(R.id.txt_facebook);
		txt_connectfacebook = (FlipickTextView) findViewById(R.id.txt_connectfacebook);
		email_holder = (RelativeLayout) findViewById(R.id.email_holder);
		edt_email_friends = (EditText) findViewById(R.id.edt_email_friends);
		txt_invite = (FlipickTextView) findViewById(R.id.txt_invite);
		txt_connectfacebook.setOnClickListener(this);
		txt_invite.setOnClickListener(this);
		suggestions_holder.setVisibility(View.VISIBLE);
		btn_EditCircle.setOnClickListener(this);
		btn_InviteFriends.setOnClickListener(this);
		layout_btn_menu.setOnClickListener(this);
		layout_back_navigation.setOnClickListener(this);

		// The circle holder is shown only to an owner outside invite mode. For example, IsOwner
		// "y" with Activity "MyCircleActivity" shows it, while the same owner with
		// "BuddyCircleActivity" does not.
		if (IsOwner.equalsIgnoreCase("Y")
				&& !Activity.equalsIgnoreCase("BuddyCircleActivity")) {
			circle_holder.setVisibility(View.VISIBLE);
		}

		txt_buddy_circle_name.setText(CircleName);
		// The adapter is given the mode and circle id. The parsed list is handed over separately
		// and may be null if parsing returned none.
		cCircleInviteeAdapter = new CircleInviteeAdapter(context, Activity, CollegeCircleId, "");
		cCircleInviteeAdapter.changeDataSet(cCircleInviteesList);
		buddies_grid_view.setAdapter(cCircleInviteeAdapter);
		if (CircleImage != null) {
			img_buddycircle.setImageBitmap(getRoundedShape(CircleImage));
		}

		// Invite mode reveals the tabs, the search bar and the underline of the on_mypgmee tab.
		// Other modes print the list size instead; 12 invitees gives "Suggestions 12".
		if (Activity.equalsIgnoreCase("BuddyCircleActivity")) {
			tabs_holder.setVisibility(View.VISIBLE);
			search_holder.setVisibility(View.VISIBLE);
			view_onmypgmee.setVisibility(View.VISIBLE);
			txt_sugeestions.setText("From Your College");
		} else {
			txt_sugeestions.setText("Suggestions "
					+ (cCircleInviteesList == null ? 0 : cCircleInviteesList.size()));
		}

	}

	/**
	 * Scales the whole source into a fixed 50x50 ARGB_8888 bitmap clipped to a circle of radius 25
	 * centred at (24.5, 24.5). The aspect ratio is not kept, so a 200x100 image is squeezed to
	 * 50x50.
	 */
	public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
		int targetWidth = 50;
		int targetHeight = 50;
		Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(targetBitmap);
		Path path = new Path();
		path.addCircle(((float) targetWidth - 1) / 2,
				((float) targetHeight - 1) / 2,
				(Math.min(((float) targetWidth), ((float) targetHeight)) / 2),
				Path.Direction.CCW);

		// The clip is applied before drawing, so only pixels inside the circle receive the image.
		canvas.clipPath(path);
		Bitmap sourceBitmap = scaleBitmapImage;
		// A source rectangle covering the full image and a destination covering the full target
		// make drawBitmap scale the image rather than crop it.
		canvas.drawBitmap(
				sourceBitmap,
				new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap
						.getHeight()), new Rect(0, 0, targetWidth,
						targetHeight), null);
		return targetBitmap;
	}

	/**
	 * Reports failure through the static FlipickStaticData.ThreadMessage rather than through its
	 * String result.
	 */
	class CircleInviteesAsync extends AsyncTask<Void, Integer, String> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			FlipickStaticData.progressMessage = "Loading ...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				MyCircle oMyCircle = new MyCircle();
				String Filtervalue;
				// When offline, the task stores the connection error message and returns early, so
				// onPostExecute shows a toast and setupUI never runs.
				if (!ConnectionDetector.IsInternetAvailable(context)) {
					FlipickStaticData.ThreadMessage = ConnectionDetector
							.GetInternetErrorMessage();
					return "";
				}

				// New circles and circles owned by the user list college members
				if (Activity.equalsIgnoreCase("NewCircleActivity")
						|| (Activity.equalsIgnoreCase("MyCircleActivity") && IsOwner
								.equalsIgnoreCase("Y"))) {
					Filtervalue = "College";
				} else if (Activity.equalsIgnoreCase("BuddyCircleActivity")) {
					Filtervalue = "all";
				} else {
					Filtervalue = "Circle";
				}

				// The filter is "all" in invite mode and "Circle" in every other case, such as a
				// non-owner coming from MyCircleActivity. The request sends this filter with the
				// current circle id and user id.
				Document oDocumentCircleInvitees = oMyCircle.CircleInvitees(
						Filtervalue, CollegeCircleId,
						oUser.UserId, context);
				cCircleInviteesList = new Invitees().ParseSuggestedInviteesList(
						oDocumentCircleInvitees, oUser.UserId);

				// Each tag is checked for an element and a text child before it is read, so an
				// absent or empty tag keeps the earlier value. Only the first occurrence of each
				// tag is used.
				if (oDocumentCircleInvitees
						.getElementsByTagName("CollegeCircleId").item(0) != null) {
					if (oDocumentCircleInvitees
							.getElementsByTagName("CollegeCircleId").item(0)
							.getFirstChild() != null) {
						CollegeCircleId = oDocumentCircleInvitees
								.getElementsByTagName("CollegeCircleId")
								.item(0).getFirstChild().getNodeValue();
					}
				}

				if (oDocumentCircleInvitees
						.getElementsByTagName("CircleName").item(0) != null) {
					if (oDocumentCircleInvitees
							.getElementsByTagName("CircleName").item(0)
							.getFirstChild() != null) {
						CircleName = oDocumentCircleInvitees
								.getElementsByTagName("CircleName").item(0)
								.getFirstChild().getNodeValue();
					}
				}

				if (oDocumentCircleInvitees
						.getElementsByTagName("CircleImage").item(0) != null) {
					if (oDocumentCircleInvitees
							.getElementsByTagName("CircleImage").item(0)
							.getFirstChild() != null) {
						// The image is fetched inside the try, so a failed download sets
						// ThreadMessage and the screen is not built.
						CircleImage = oMyCircle
								.downloadImage(oDocumentCircleInvitees
										.getElementsByTagName("CircleImage")
										.item(0).getFirstChild().getNodeValue());
					}
				}

			} catch (Throwable e) {
				// A Throwable with no message falls back to its class name, so onPostExecute
				// still takes the error branch.
				FlipickStaticData.ThreadMessage = (e.getMessage() != null && e.getMessage().length() > 0)
						? e.getMessage() : e.toString();
				e.printStackTrace();
			}
			// The return value is ignored; onPostExecute decides only from ThreadMessage.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Both branches clear the two static messages, so a stale error is not shown again by
			// the next task that reads them.
			if (FlipickStaticData.ThreadMessage != null
					&& FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickError.DisplayErrorAsToast(context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";

			} else {
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
				setupUI();
			}

		}
	}

	/**
	 * Switches to the facebook tab: the grid, email, search and suggestion areas are hidden, and
	 * only the facebook underline stays visible.
	 */
	public void bindFacebook() {
		buddies_grid_view.setVisibility(View.GONE);
		email_holder.setVisibility(View.GONE);
		search_holder.setVisibility(View.GONE);
		suggestions_holder.setVisibility(View.GONE);
		facebook_holder.setVisibility(View.VISIBLE);
		view_onmypgmee.setVisibility(View.INVISIBLE);
		view_facebook.setVisibility(View.VISIBLE);
		view_viaemail.setVisibility(View.INVISIBLE);

	}

	/**
	 * Switches to the email tab the same way, leaving the email holder and its underline visible.
	 */
	public void bindEmail() {
		buddies_grid_view.setVisibility(View.GONE);
		search_holder.setVisibility(View.GONE);
		suggestions_holder.setVisibility(View.GONE);
		email_holder.setVisibility(View.VISIBLE);
		facebook_holder.setVisibility(View.GONE);
		view_onmypgmee.setVisibility(View.INVISIBLE);
		view_facebook.setVisibility(View.INVISIBLE);
		view_viaemail.setVisibility(View.VISIBLE);
	}

	/**
	 * Back always goes to MyCircleActivity and finishes this screen, instead of returning to
	 * whatever screen came before.
	 */
	@Override
	public void onBackPressed() {
		Intent oIntent = new Intent(context, MyCircleActivity.class);
		startActivity(oIntent);
		finish();
		overridePendingTransition(R.anim.enter_from_left,
				R.anim.exit_from_right);
	}

	@Override
	public void onClick(View view) {

		// Views are matched by reference against the fields that setupUI bound.
		if (view == layout_btn_menu) {
			/** Open the Settings */
			FlipickApplication oApplicationConfig = (FlipickApplication) getApplicationContext();
			oApplicationConfig.setupPopupWindowOnSettings(view, context);
		} else if (view == layout_back_navigation) {
			Intent oIntent = new Intent(context, MyCircleActivity.class);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_left,
					R.anim.exit_from_right);
		} else if (view == btn_EditCircle) {

		} else if (view == btn_InviteFriends) {
			// Relaunches this screen in invite mode with the same circle id and owner flag, and
			// finishes the current instance so only one stays on the stack.
			Intent oIntent = new Intent(context, Buddy_Circle_Activity.class);
			Bundle oBundle = new Bundle();
			oBundle.putString("CollegeCircleId", CollegeCircleId);
			oBundle.putString("IsOwner", IsOwner);
			oBundle.putString("Activity", "BuddyCircleActivity");
			oIntent.putExtras(oBundle);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_right,
					R.anim.exit_from_left);

		} else if (view == txt_on_mypgmee) {
			// Same relaunch as the invite button, but without the custom slide transition.
			Intent oIntent = new Intent(context, Buddy_Circle_Activity.class);
			Bundle oBundle = new Bundle();
			oBundle.putString("CollegeCircleId", CollegeCircleId);
			oBundle.putString("IsOwner", IsOwner);
			oBundle.putString("Activity", "BuddyCircleActivity");
			oIntent.putExtras(oBundle);
			startActivity(oIntent);
			finish();

		} else if (view == txt_via_email) {
			bindEmail();
		} else if (view == txt_facebook) {
			bindFacebook();
		}
	}

}
