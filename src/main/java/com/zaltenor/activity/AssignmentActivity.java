/*
 * Lists the current course's free assignments and offers tabs to the curriculum and test-history
 * screens. setupUI binds the views, sets the context that the background task reads, hides the
 * refresh button and the drawer, and hides the navigation button in single-course mode. Each
 * onResume starts updateArrayList, which builds a new adapter off the main thread from the
 * application's assignments filtered by Assignment.getFreeAssignments. Its onPostExecute then
 * switches between the empty-state text and the list and attaches the adapter. onClick routes taps
 * by comparing the tapped view with the stored fields, and back navigation depends on whether
 * SingleCourseID is set.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenor.adapters.AssignmentListAdapter;
import com.zaltenor.asynctask.RefreshCourseAssignmentDataAsyncTask;
import com.zaltenor.config.Assignment;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.custom_view.FlipickTextView;

public class AssignmentActivity extends Activity implements View.OnClickListener {

	Context context;

	private TextView txt_screen_title;
	private ImageView img_btn_refresh;
	private LinearLayout layout_navigation_button;
	private RelativeLayout layout_navigation_drawer;
	private LinearLayout layout_discover_course;
	private RelativeLayout layout_btn_menu;
	private View tp_background;
	private RelativeLayout txt_curriculum_tab, txt_assessment_history_tab;

	private FlipickTextView txt_no_data_found;

	ListView listView;

	AssignmentListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assessment_list_view);
		// Only phones are locked to portrait; on tablets the orientation is left to the manifest
		// and the system.
		if (!getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setupUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The task runs on every return to the foreground, so the list reflects the latest
		// assignment state. It depends on setupUI in onCreate having already set context, listView
		// and txt_no_data_found.
		new updateArrayList().execute();
	}

	class updateArrayList extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... f_url) {
			// A new adapter replaces the field on each run on the worker thread, but it is
			// attached to the ListView only in onPostExecute, on the UI thread.
			adapter = new AssignmentListAdapter(context);
			adapter.setDataToAdapter(new Assignment()
					.getFreeAssignments(((FlipickApplication) context
							.getApplicationContext()).getAssignments()));
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			// A count of zero or less shows the "no data" text and hides the list; the adapter is
			// attached to the list in both cases.
			if (adapter.getCount() <= 0) {
				txt_no_data_found.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.VISIBLE);
				txt_no_data_found.setVisibility(View.GONE);
			}
			listView.setAdapter(adapter);

		}
	}

	private void setupUI() {

		context = this;
		txt_curriculum_tab = (RelativeLayout) findViewById(R.id.txt_curriculum_tab);
		txt_assessment_history_tab = (RelativeLayout) findViewById(R.id.txt_assessment_history_tab);
		layout_navigation_drawer = (RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		tp_background = findViewById(R.id.tp_background);
		layout_navigation_button = (LinearLayout) findViewById(R.id.layout_navigation);
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		img_btn_refresh = (ImageView) findViewById(R.id.img_btn_refresh);
		txt_screen_title = (TextView) findViewById(R.id.txt_screen_title);
		txt_no_data_found = (FlipickTextView) findViewById(R.id.txt_no_data_found);
		listView = (ListView) findViewById(R.id.list_view);
		img_btn_refresh.setVisibility(View.GONE);
		layout_navigation_drawer.setVisibility(View.GONE);

		// A non-null, non-empty SingleCourseID means the app is limited to one course, so the
		// button that opens the navigation drawer is hidden.
		if (FlipickStaticData.SingleCourseID != null
				&& !FlipickStaticData.SingleCourseID.equals("")) {
			layout_navigation_button.setVisibility(View.GONE);
		}
		layout_navigation_button.setOnClickListener(this);
		layout_btn_menu.setOnClickListener(this);
		img_btn_refresh.setOnClickListener(this);
		txt_screen_title.setOnClickListener(this);
		txt_assessment_history_tab.setOnClickListener(this);
		txt_curriculum_tab.setOnClickListener(this);
		// The title shows the course held in FlipickStaticData.oStaticCourse, so that course must
		// be set before this activity is created.
		txt_screen_title
				.setText(FlipickStaticData.oStaticCourse.getCourse_name());
		((FlipickApplication) getApplicationContext())
				.NavigationDrawerSetupUI(context);

	}

	@Override
	public void onBackPressed() {
		// In single-course mode back goes to CurriculumActivity; otherwise it runs the default
		// back handling, finishes, and opens Library_Activity.
		if (FlipickStaticData.SingleCourseID != null
				&& !FlipickStaticData.SingleCourseID.equals("")) {
			Intent oIntent = new Intent(getApplicationContext(),
					CurriculumActivity.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
			finish();
		} else {
			super.onBackPressed();
			finish();
			Intent oIntent = new Intent(getApplicationContext(),
					Library_Activity.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		}
	}

	@Override
	public void onClick(View view) {

		// Taps are identified by reference equality with the views bound in setupUI, so a view
		// that isn't one of these fields is ignored.
		if (view == layout_navigation_button) {
			((FlipickApplication) getApplicationContext())
					.ShowHideNavigation(layout_navigation_drawer,
							tp_background, context, layout_discover_course);
		} else if (view == layout_btn_menu) {
			((FlipickApplication) getApplicationContext())
					.setupPopupWindowOnSettings(view, context);
		} else if (view == txt_screen_title) {
			// Tapping the title shows the whole course name as a long toast.
			FlipickError
					.DisplayErrorAsLongToast(getApplicationContext(),
							FlipickStaticData.oStaticCourse.getCourse_name());
		} else if (view == img_btn_refresh) {
			 // The refresh is started with the current user and the current static course, and
			 // null as its last argument.
			 new
			 RefreshCourseAssignmentDataAsyncTask(context,((FlipickApplication)
			 getApplicationContext()).getCurrentUser(),
					 FlipickStaticData.oStaticCourse,null).execute();
		} else if (view == txt_assessment_history_tab) {
			// Each tab finishes this screen before starting the next, so tabs replace each other
			// instead of stacking. History slides in from the right and curriculum from the left.
			finish();
			Intent oIntent = new Intent(getApplicationContext(),
					TestHistoryActivity.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_right,R.anim.exit_from_left);
		} else if (view == txt_curriculum_tab) {
			finish();
			Intent oIntent = new Intent(getApplicationContext(),
					CurriculumActivity.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
		}

	}

}
