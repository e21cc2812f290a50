/*
 * The application object holds the signed-in user, the open course with its assignments, and the
 * library for the screens. It also builds the settings popup and the navigation drawer that
 * several screens share. Every popup and drawer method casts the passed Context to Activity, so
 * callers must pass their activity. openScreen starts the target screen and finishes the caller,
 * so these menus never stack screens.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.zaltenor.asynctask.DeRegisterDeviceAsynTask;
import com.zaltenor.config.Assignment;
import com.zaltenor.config.Course;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.User;

import java.util.List;

/**
 * The application object: holds the signed-in user, the open course, its assignments and the
 * library for the screens, and builds the settings popup and the navigation drawer they share.
 */
public class FlipickApplication extends Application {

	private User user;
	private Course course;
	private List<Assignment> assignments;
	private List<Course> library;

	public User getCurrentUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/** Opens a course: its tests, as stored, become the assignments the test screens list. */
	public void setCourse(Course course) {
		this.course = course;
		// The assignments are reloaded from the database each time a course is set, replacing any
		// list set before.
		this.assignments = Assignment.getAssignmentFromDB(this, course, null);
	}

	public List<Assignment> getAssignments() {
		return assignments;
	}

	public void setAssignments(List<Assignment> assignments) {
		this.assignments = assignments;
	}

	public void setLibrary(List<Course> library) {
		this.library = library;
	}

	/** Forgets the stored user (User's preferences) and the saved settings. */
	public void clearSharedPreferences() {
		getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE).edit().clear().commit();
		FlipickConfig.clearPreferences(this);
	}

	public void disconnectFromFacebook() {
		LoginManager.getInstance().logOut();
	}

	// ---------------- settings popup ----------------

	public void setupPopupWindowOnSettings(View anchor, Context context) {
		// The public variants differ only in the layout they pass. All of them share one set of
		// handlers.
		showSettingsPopup(anchor, context, R.layout.setting_popup);
	}

	public void setupPopupWindowOnSettingsMypgmee(View anchor, Context context, String from) {
		showSettingsPopup(anchor, context, R.layout.setting_popup_mypgmee);
	}

	public void setupPopupWindowOnSettingsAll(View anchor, Context context, String currentPage, String type,
			String topicName, String subTopicName, String courseId, String topicId, String pageLinkUrl) {
		showSettingsPopup(anchor, context, R.layout.setting_all_popup);
	}

	/**
	 * Shows the menu layout below the anchor. About and Contact open their screens, De-register
	 * signs this device out and wipes its data, Quit closes the app's screens.
	 */
	private void showSettingsPopup(View anchor, final Context context, int layout) {
		View popupView = LayoutInflater.from(context).inflate(layout, null);
		// The popup is focusable, and with a background set and outside touches on, a tap outside
		// dismisses it.
		final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The popup is closed before acting, since most actions finish or leave the
				// activity it belongs to.
				popupWindow.dismiss();
				if (view.getId() == R.id.txt_about) {
					openScreen(context, About_Us.class);
				} else if (view.getId() == R.id.txt_contact_us) {
					openScreen(context, ContactUs.class);
				} else if (view.getId() == R.id.txt_de_register) {
					FlipickStaticData.progressMessage = "Please wait...";
					// Context must be an Activity here. The progress bar stays up while the task
					// de-registers the device.
					FlipickProgressBar.StartProgressBar((Activity) context);
					new DeRegisterDeviceAsynTask(context).execute();
				} else if (view.getId() == R.id.txt_quit) {
					// The quit flag is saved first, then finishAffinity closes this task's
					// activities.
					FlipickConfig.setAppQuit(context, true);
					((Activity) context).finishAffinity();
				}
			}
		};
		// Every layout passed in must contain all four ids, or findViewById returns null and
		// wiring fails.
		popupView.findViewById(R.id.txt_about).setOnClickListener(listener);
		popupView.findViewById(R.id.txt_contact_us).setOnClickListener(listener);
		popupView.findViewById(R.id.txt_de_register).setOnClickListener(listener);
		popupView.findViewById(R.id.txt_quit).setOnClickListener(listener);

		popupWindow.showAsDropDown(anchor);
	}

	/**
	 * Starts the screen, finishes the caller and slides in from the right.
	 */
	private void openScreen(Context context, Class<?> screen) {
		Activity activity = (Activity) context;
		activity.startActivity(new Intent(activity, screen));
		activity.finish();
		activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
	}

	// ---------------- navigation drawer ----------------

	/** Fills the drawer of the calling screen with the stored user and wires its entries. */
	public void NavigationDrawerSetupUI(final Context context) {
		Activity activity = (Activity) context;
		// The header shows the user read from storage by User, not the user field of this object.
		User storedUser = new User(context);
		storedUser.GetUserInfo();

		((TextView) activity.findViewById(R.id.txt_user)).setText(storedUser.FirstName + " " + storedUser.LastName);
		((TextView) activity.findViewById(R.id.txt_user_email_id)).setText(storedUser.Email);

		activity.findViewById(R.id.layout_nd_user_holder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openScreen(context, MyProfile.class);
			}
		});
		activity.findViewById(R.id.layout_nd_course_list_holder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openScreen(context, Library_Activity.class);
			}
		});
	}

	/** Opens the drawer with its shade, or closes both; a tap on the shade closes them too. */
	public void ShowHideNavigation(final RelativeLayout layout_navigation_drawer, final View tp_background,
			final Context context, LinearLayout layout_discover_course) {
		// Each call flips the drawer and its shade together between shown and hidden.
		if (layout_navigation_drawer.getVisibility() == View.VISIBLE) {
			layout_navigation_drawer.setVisibility(View.GONE);
			tp_background.setVisibility(View.GONE);
		} else {
			layout_navigation_drawer.setVisibility(View.VISIBLE);
			tp_background.setVisibility(View.VISIBLE);
		}

		// The listeners are set again on every call, replacing the earlier ones.
		tp_background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				layout_navigation_drawer.setVisibility(View.GONE);
				tp_background.setVisibility(View.GONE);
			}
		});
		layout_discover_course.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openScreen(context, DiscoverCourse.class);
			}
		});
	}
}
