/*
 * onCreate reads the open course from FlipickStaticData and starts GetDashboardListAsync, which
 * fills oDashboardListResponse. BindDashboard turns its items into list groups in the same order.
 * Because of that, the click handlers can look up cDashboardList by group position. GetTarget maps
 * an item's Type to a screen, and a null target sends epub items through OpenCourseAsync. Both
 * tasks report errors only through FlipickStaticData.ThreadMessage.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenor.adapters.ExpandListAdapter;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.Course;
import com.zaltenor.config.DashboardListResponse;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.XMLParser;

import java.io.File;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The dashboard of a course whose is_dashboard is "Y" (FlipickStaticData.oStaticCourse). Its items
 * come from the server's dashboard list, which is saved in the course folder so that the dashboard
 * also opens offline. An item opens, by its Type, the course content (epub), the course's tests
 * (scheduledtest), the test history (myhistory), the performance analytics (overallperformance) or
 * a practice test (any other type); a download item expands to its files.
 */
public class DashboardActivity extends Activity implements View.OnClickListener,
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
	/**
	 * Always this activity. The progress bar calls cast it back to Activity.
	 */
	private Context context;
	private RelativeLayout layout_btn_menu, layout_btn_back_landingpage;
	private LinearLayout layout_back_navigation;
	private ExpandableListView exp_list;
	/**
	 * Filled on the background thread, then read by BindDashboard and the click handlers on the UI
	 * thread.
	 */
	DashboardListResponse oDashboardListResponse = new DashboardListResponse();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboardactivity);
		context = this;
		// FlipickStaticData.oStaticCourse must be set before this screen starts.
		String CourseID = FlipickStaticData.oStaticCourse.getCourse_id();

		((TextView) findViewById(R.id.txt_screen_title)).setText("Dashboard");
		((TextView) findViewById(R.id.txt_course_name)).setText(FlipickStaticData.oStaticCourse.getCourse_name());
		((ImageView) findViewById(R.id.img_course)).setImageBitmap(
				BitmapFactory.decodeFile(FlipickConfig.ContentRootPath + "/Courses/" + CourseID + "/" + CourseID + ".png"));

		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		layout_btn_back_landingpage = (RelativeLayout) findViewById(R.id.layout_btn_back_landingpage);
		layout_back_navigation.setOnClickListener(this);
		layout_btn_menu.setOnClickListener(this);
		layout_btn_back_landingpage.setOnClickListener(this);

		exp_list = (ExpandableListView) findViewById(R.id.exp_list);
		exp_list.setOnGroupClickListener(this);
		exp_list.setOnChildClickListener(this);

		new GetDashboardListAsync().execute();
	}

	/**
	 * Fetches the dashboard list when online and saves it; offline it reads the saved copy.
	 */
	class GetDashboardListAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			// Cleared first so that a message left over from earlier is not taken as this load's
			// failure.
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "Please wait ...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String CourseID = FlipickStaticData.oStaticCourse.getCourse_id();
				String DashboardPath = FlipickConfig.ContentRootPath + "/Courses/" + CourseID + "/Dashboard.xml";
				Document oDocDashboard;
				// When online, the list is always fetched again. The saved copy is used only when
				// offline.
				if (ConnectionDetector.IsInternetAvailable(context)) {
					String httpGetURL = FlipickConfig.ServiceUrl + "/" + getString(R.string.college) + "/"
							+ getString(R.string.get_dashboard_list) + "/"
							+ ((FlipickApplication) getApplicationContext()).getCurrentUser().UserId + "?CourseId=" + CourseID;
					oDocDashboard = new XMLParser().getDomElement(new FlipickHTTPService().getDashboardList(httpGetURL));
					Element EL_Error = (Element) oDocDashboard.getElementsByTagName("Error").item(0);
					if (!EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue().equals("Success"))
						throw new Exception(EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue());
					// Creates the course folder on the first save.
					new File(DashboardPath).getParentFile().mkdirs();
					FlipickIO.SaveXMLFileFromDocument(DashboardPath, oDocDashboard);
					// Records the download both on the in-memory course and in the database.
					FlipickStaticData.oStaticCourse.setIs_dashboard_downloaded("Y");
					FlipickStaticData.oStaticCourse.UpdateIsDashboardDownloadedinDB(context, CourseID);
				} else if (new File(DashboardPath).exists()) {
					oDocDashboard = FlipickIO.GetDocumentFromFile(DashboardPath);
				} else {
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					// Offline with no saved copy, nothing is parsed and onPostExecute shows the
					// internet message.
					return null;
				}
				oDashboardListResponse.ParseDashboardListResponse(oDocDashboard);
			} catch (Throwable e) {
				// Exceptions without a message still give a non-empty text, so onPostExecute
				// treats them as failures.
				FlipickStaticData.ThreadMessage = e.getMessage() == null ? "An error has occurred." : e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			FlipickStaticData.progressMessage = "";
			// The list is bound only when no error was recorded.
			if (FlipickStaticData.ThreadMessage.equals("")) {
				BindDashboard();
			} else {
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}
		}
	}

	public void BindDashboard() {
		// One group per dashboard item, in list order. This order is what keeps group positions in
		// step with cDashboardList in the click handlers.
		ArrayList<Parent> cParentList = new ArrayList<Parent>();
		for (DashboardListResponse.DashboardList oItem : oDashboardListResponse.cDashboardList) {
			Parent oParent = new Parent();
			oParent.setDashboardItem_Name(oItem.Dashboard_Alias);
			oParent.setParent_Info(oItem.Dashboard_Info);
			oParent.setDashboardItem_Image(GetImage(oItem.Dashboard_Type));
			oParent.setVisiblity_I(View.VISIBLE);
			ArrayList<Child> cChildList = new ArrayList<Child>();
			// An item's children are the download entries that share its group id.
			for (DashboardListResponse.DownloadItemList oDownloadItem : GetDownloadItems(oItem.Dashboard_GroupId)) {
				Child oChild = new Child();
				oChild.setItem_Name(oDownloadItem.Alias);
				oChild.setItem_Image(R.drawable.download_dashboard);
				oChild.setVisiblity_I(View.GONE);
				cChildList.add(oChild);
			}
			oParent.setItems(cChildList);
			cParentList.add(oParent);
		}
		exp_list.setAdapter(new ExpandListAdapter(context, cParentList));
	}

	/**
	 * onChildClick filters the same way, so a child position indexes this result directly.
	 */
	private ArrayList<DashboardListResponse.DownloadItemList> GetDownloadItems(String GroupId) {
		ArrayList<DashboardListResponse.DownloadItemList> cItems = new ArrayList<DashboardListResponse.DownloadItemList>();
		for (DashboardListResponse.DownloadItemList oDownloadItem : oDashboardListResponse.cDownloadItemLists_All) {
			if (oDownloadItem.donloaditem_groupId.equals(GroupId))
				cItems.add(oDownloadItem);
		}
		return cItems;
	}

	/**
	 * Type is matched ignoring case, so "EPUB" also gets the curriculum icon. Any unmatched type
	 * gets the practice-test icon.
	 */
	private int GetImage(String Type) {
		if (Type.equalsIgnoreCase("epub"))
			return R.drawable.curriculum;
		if (Type.equalsIgnoreCase("scheduledtest"))
			return R.drawable.scheduledtest;
		if (Type.equalsIgnoreCase("myhistory"))
			return R.drawable.mytesthistory;
		if (Type.equalsIgnoreCase("overallperformance"))
			return R.drawable.overallperformance;
		if (Type.equalsIgnoreCase("download"))
			return R.drawable.download_dashboard;
		if (Type.equalsIgnoreCase("help"))
			return R.drawable.help_icon;
		return R.drawable.practicetest;
	}

	/**
	 * The screen an item opens; null for epub (the course content, opened by OpenCourseAsync) and
	 * for download (it expands to its files).
	 */
	private Class<?> GetTarget(String Type) {
		// The same mapping as GetImage. Any unmatched type opens the practice-test category
		// screen.
		if (Type.equalsIgnoreCase("epub") || Type.equalsIgnoreCase("download"))
			return null;
		if (Type.equalsIgnoreCase("scheduledtest"))
			return AssignmentActivity.class;
		if (Type.equalsIgnoreCase("myhistory"))
			return TestHistoryActivity.class;
		if (Type.equalsIgnoreCase("overallperformance"))
			return Overaallperformace.class;
		if (Type.equalsIgnoreCase("help"))
			return Help.class;
		return PracticeTest_Category.class;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		DashboardListResponse.DashboardList oItem = oDashboardListResponse.cDashboardList.get(groupPosition);
		Class<?> Target = GetTarget(oItem.Dashboard_Type);
		// Returning false lets the list expand or collapse the download group to show its files.
		if (oItem.Dashboard_Type.equalsIgnoreCase("download"))
			return false;
		if (Target == null) {
			new OpenCourseAsync().execute();
			// Returning true consumes the click, so the epub group never expands.
			return true;
		}
		Intent oIntent = new Intent(context, Target);
		if (Target == TestHistoryActivity.class) {
			oIntent.putExtra("Activity", "Dashboard");
			oIntent.putExtra("ScreenTitle", oItem.Dashboard_Alias);
		} else if (Target == Overaallperformace.class) {
			// The analytics tabs shown are those of the tests this dashboard offers.
			String IsSchedule = "No", IsQbank = "No";
			// Scans every item. For example, a dashboard with a scheduledtest item and an item of
			// any unmatched type sends IsSchedule "Yes" and IsQbank "Yes".
			for (DashboardListResponse.DashboardList oOther : oDashboardListResponse.cDashboardList) {
				if (GetTarget(oOther.Dashboard_Type) == AssignmentActivity.class)
					IsSchedule = "Yes";
				if (GetTarget(oOther.Dashboard_Type) == PracticeTest_Category.class)
					IsQbank = "Yes";
			}
			oIntent.putExtra("ItemName", oItem.Dashboard_Alias);
			oIntent.putExtra("IsSchedule", IsSchedule);
			oIntent.putExtra("IsQbank", IsQbank);
			oIntent.putExtra("Activity", "Dashboard");
		} else if (Target == PracticeTest_Category.class) {
			// An item whose filters are all offered at once (GetAllDashboardData) opens the one-screen practice test.
			if ("All".equalsIgnoreCase(oItem.Dashboard_Selection))
				oIntent.setClass(context, PracticeTest_Activity.class);
			oIntent.putExtra("ItemName", oItem.Dashboard_Alias);
			oIntent.putExtra("ItemId", oItem.Dashboard_Id);
		}
		startActivity(oIntent);
		// The dashboard finishes when it opens another screen; Back from there does not come
		// through it.
		finish();
		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		String GroupId = oDashboardListResponse.cDashboardList.get(groupPosition).Dashboard_GroupId;
		// Each download entry's URL is handed to whatever app handles ACTION_VIEW for it.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GetDownloadItems(GroupId).get(childPosition).URL)));
		return true;
	}

	/**
	 * Downloads and prepares the course content when it is not downloaded yet or has an update,
	 * then opens it as the Library does.
	 */
	class OpenCourseAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "Please wait ...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				Course oCourse = FlipickStaticData.oStaticCourse;
				// Downloads when has_book_downloaded is not "true" or is_update_present is "true",
				// case ignored. Otherwise the stored content opens at once.
				if (!oCourse.getHas_book_downloaded().equalsIgnoreCase("true") || oCourse.getIs_update_present().equalsIgnoreCase("true")) {
					// Type "Flipick" or empty means epub content. Any other type is fetched as
					// external HTML5 content.
					if (oCourse.getCourse_type().equals("Flipick") || oCourse.getCourse_type().equals("")) {
						oCourse.downloadEpubsdcardDashboard(context);
						// The curriculum is configured only if the download left no error message.
						if (FlipickStaticData.ThreadMessage.equals(""))
							oCourse.oCurriculum.ConfigureCurriculumDashboard(context,
									((FlipickApplication) getApplicationContext()).getCurrentUser().StudentType);
					} else {
						oCourse.downloadExternalHtml5ContentDashboard(context);
					}
				}
			} catch (Throwable e) {
				FlipickStaticData.ThreadMessage = e.getMessage() == null ? "An error has occurred." : e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			FlipickStaticData.progressMessage = "";
			if (!FlipickStaticData.ThreadMessage.equals("")) {
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
				return;
			}
			String Type = FlipickStaticData.oStaticCourse.getCourse_type();
			Class<?> Target;
			// The tablet flag picks the curriculum screen; "CL" and the other types have their own
			// screens.
			if (Type.equals("Flipick") || Type.equals(""))
				Target = getResources().getBoolean(R.bool.isTablet) ? CurriculumActivity.class : CurriculumMobileActivity.class;
			else if (Type.equals("CL"))
				Target = CleanicalLearning.class;
			else
				Target = Articulate_Activity.class;
			startActivity(new Intent(context, Target));
			finish();
			overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == layout_btn_menu) {
			// The MyPGMEE app build gets its own menu layout.
			if (FlipickConfig.AppIs.equalsIgnoreCase("MyPGMEE"))
				((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettingsMypgmee(view, context, "");
			else
				((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettings(view, context);
		} else if (view == layout_btn_back_landingpage) {
			startActivity(new Intent(context, LandingPage_Activity.class));
			finish();
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		} else if (view == layout_back_navigation) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// Back always opens the library, whichever screen opened this dashboard.
		startActivity(new Intent(context, Library_Activity.class));
		finish();
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}
}
