/*
 * Shows a course's overall performance as a local HTML analytics page in a WebView, which pulls
 * its data from the activity through a JavaScript bridge. On create, the Intent extras decide
 * which of the quiz-bank and scheduled-test tabs appear. If the device is online, a background
 * task fetches the performance payload from the service into a shared field. When the task
 * succeeds, it registers the bridge under "AndroidFunction" and loads the matching asset page. Tab
 * taps re-run the fetch for the tab tapped, and errors travel between threads through
 * FlipickStaticData.ThreadMessage.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.custom_view.FlipickTextView;

public class Overaallperformace extends Activity implements View.OnClickListener {

	/**
	 * Holds the activity itself so the inner AsyncTask classes can hand it to the JavaScript
	 * bridge, because inside those tasks `this` is the task, not the activity.
	 */
	public Overaallperformace oOveraallperformace = null;

	RelativeLayout							layout_tab;
	RelativeLayout							layout_single;
	private RelativeLayout					layout_btn_back_landingpage;
	private FlipickTextView					txt_screen_title;
	FlipickTextView							txt_back_screen_title;
	private ProgressBar						progress_bar;
	WebView									overallperformance_browser;
	String									ItemName;
	FlipickTextView							txt_qbank;
	FlipickTextView							txt_scheduletest;
	FlipickTextView							txt_tab;
	LinearLayout							schedule_test_holder;
	LinearLayout							qbank_holder;
	View									tp_background;
	View									view_qbank;
	View									view_scheduledtest;
	String									IsQbank;
	String									IsSchedule;
	OverallPerformance_JsInterface			oOverallPerformance_JsInterface;
	Context									context;
	/**
	 * Last payload fetched from the service, returned to the page through the bridge; it starts
	 * empty, so the page reads "" until a fetch succeeds.
	 */
	String									OverallPerformanceData		= "";
	/**
	 * "Y" or "N", set in onCreate and exposed to the page through GetIsTablet.
	 */
	String									IsTablet					= "";
	String									FromActivity				= "";
	private LinearLayout					layout_back_navigation;
	private RelativeLayout					layout_btn_menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		oOveraallperformace = this;
		setContentView(R.layout.overallperformance);

		// Phones are locked to portrait; tablets keep whatever orientation the system gives.
		if (getResources().getBoolean(R.bool.isTablet) == false) {
			// Its not tablet
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			IsTablet = "N";
		} else {
			IsTablet = "Y";
		}

		context = this;

		txt_screen_title = (FlipickTextView) findViewById(R.id.txt_screen_title);

		overallperformance_browser = (WebView) findViewById(R.id.overallperformance_browser);

		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);

		txt_qbank = (FlipickTextView) findViewById(R.id.txt_qbank);
		txt_scheduletest = (FlipickTextView) findViewById(R.id.txt_scheduletest);

		schedule_test_holder = (LinearLayout) findViewById(R.id.schedule_test_holder);
		qbank_holder = (LinearLayout) findViewById(R.id.qbank_holder);

		txt_tab = (FlipickTextView) findViewById(R.id.txt_tab);

		view_qbank = findViewById(R.id.view_qbank);
		view_scheduledtest = findViewById(R.id.view_scheduledtest);

		txt_qbank.setOnClickListener(this);
		txt_scheduletest.setOnClickListener(this);

		layout_single = (RelativeLayout) findViewById(R.id.layout_single);
		layout_tab = (RelativeLayout) findViewById(R.id.layout_tab);

		tp_background = findViewById(R.id.tp_background);

		// The extras must carry ItemName, IsSchedule and IsQbank, because each is turned into a
		// string with toString, and the tab logic below compares IsQbank and IsSchedule with
		// "Yes".
		Bundle oBundle = getIntent().getExtras();
		if (oBundle != null) {
			ItemName = oBundle.get("ItemName").toString();
			txt_screen_title.setText(ItemName);
			IsSchedule = (oBundle.get("IsSchedule").toString());
			IsQbank = (oBundle.get("IsQbank").toString());
		}

		// Only a non-empty "Activity" extra replaces the default empty FromActivity, which then
		// becomes the back-link caption.
		if (oBundle != null && oBundle.getString("Activity") != null
				&& !oBundle.getString("Activity").equals("")) {
			FromActivity = oBundle.getString("Activity");
		}

		txt_back_screen_title = (FlipickTextView) findViewById(R.id.txt_back_screen_title);

		if (FromActivity != null && !FromActivity.equals("")) {
			txt_back_screen_title.setVisibility(View.VISIBLE);
			txt_back_screen_title.setText(FromActivity);
		} else {
			txt_back_screen_title.setText("Dashboard");
		}

		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		layout_back_navigation.setVisibility(View.VISIBLE);
		layout_back_navigation.setOnClickListener(this);

		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		layout_btn_back_landingpage = (RelativeLayout) findViewById(R.id.layout_btn_back_landingpage);
		layout_btn_back_landingpage.setVisibility(View.GONE);
		layout_btn_menu.setOnClickListener(this);

		layout_tab.setVisibility(View.VISIBLE);

		// The three checks run in order, so later ones win: with IsQbank="Yes" and
		// IsSchedule="No", only the quiz-bank holder and its marker show. With "No"/"Yes", only
		// the schedule holder shows. With "Yes"/"Yes", the last block shows both holders and
		// leaves only the quiz-bank marker visible.
		if (IsQbank.equals("Yes")) {
			// if both Yes and No then by default Quiz Bank will displayed.
			schedule_test_holder.setVisibility(View.GONE);
			qbank_holder.setVisibility(View.VISIBLE);
			view_qbank.setVisibility(View.VISIBLE);
		}

		if (IsSchedule.equals("Yes")) {
			schedule_test_holder.setVisibility(View.VISIBLE);
			qbank_holder.setVisibility(View.GONE);
			view_scheduledtest.setVisibility(View.VISIBLE);
		}

		if (IsQbank.equals("Yes") && IsSchedule.equals("Yes")) {
			schedule_test_holder.setVisibility(View.VISIBLE);
			qbank_holder.setVisibility(View.VISIBLE);
			view_qbank.setVisibility(View.VISIBLE);
			view_scheduledtest.setVisibility(View.INVISIBLE);
		}

		String Url;

			// The cache is cleared so the asset page and its scripts load fresh, and JavaScript is
			// enabled because the page reads its data through the bridge.
			overallperformance_browser.clearCache(true);
			overallperformance_browser.getSettings().setJavaScriptEnabled(true);

			// The overlay covers the WebView until the first page finishes loading.
			tp_background.setVisibility(View.VISIBLE);

			// onPageFinished hides the overlay and the spinner once any page finishes loading, so
			// they stay up only while a load is running.
			overallperformance_browser
					.setWebViewClient(new WebViewClient() {

						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							tp_background.setVisibility(View.GONE);
							progress_bar.setVisibility(View.GONE);
						}

						// Returning true after loadUrl keeps every link inside this WebView
						// instead of handing it to another app, and it shows the spinner for the
						// new load.
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							view.loadUrl(url);
							progress_bar.setVisibility(View.VISIBLE);
							return true;
						}
					});

			// Online, the page is loaded only after the fetch completes in
			// GetOverallPerformanceData. Offline, the asset page loads at once with no bridge
			// registered and no data, and a toast reports the missing connection.
			boolean isConnected = ConnectionDetector
					.IsInternetAvailable(context);

			if (isConnected) {
				new GetOverallPerformanceData().execute();
			} else {
				if (IsQbank.equals("Yes")) {
					Url = "file:///android_asset/Analytics/practice_test.html";
				} else {
					Url = "file:///android_asset/Analytics/schedule_test.html";
				}

				overallperformance_browser.loadUrl(Url);

				FlipickError.DisplayErrorAsToast(context,
						"No internet connection available.");
			}
	}

	@Override
	public void onBackPressed() {
		// Back starts DashboardActivity explicitly and finishes this screen rather than returning
		// to the previous activity, using the same slide animation as the on-screen back link.
		Intent oIntent = new Intent(context, DashboardActivity.class);
		startActivity(oIntent);

		finish();
		overridePendingTransition(R.anim.enter_from_left,
				R.anim.exit_from_right); // set exit animation.
	}

	/**
	 * Dispatches by view identity: the back link, the settings menu, and the two tab captions;
	 * other views are ignored.
	 */
	public void onClick(View v) {
		if (v == layout_back_navigation) {
			Intent oIntent;

			oIntent = new Intent(getApplicationContext(),
					DashboardActivity.class);
			startActivity(oIntent);
			finish();

			overridePendingTransition(R.anim.enter_from_left,
					R.anim.exit_from_right); // set exit animation.
		} else if (v == layout_btn_menu) {
			((FlipickApplication) getApplicationContext())
					.setupPopupWindowOnSettings(v, context);
		} else {
			// Each tab re-checks connectivity first; offline, the toast is the only change, and
			// the current page and markers stay as they are.
			if (v == txt_qbank) {
				boolean isConnected = ConnectionDetector
						.IsInternetAvailable(context);

				if (isConnected) {
					tp_background.setVisibility(View.VISIBLE);
					view_qbank.setVisibility(View.VISIBLE);
					// The marker under the tapped tab is shown and the other one is made INVISIBLE
					// rather than GONE, so the tab row keeps its layout.
					view_scheduledtest.setVisibility(View.INVISIBLE);

					overallperformance_browser.clearCache(true);
					overallperformance_browser.getSettings()
							.setJavaScriptEnabled(true);

					progress_bar.setVisibility(View.VISIBLE);

					// The client is replaced on each tap; this version does not show the spinner
					// on link navigation, unlike the one set in onCreate.
					overallperformance_browser
							.setWebViewClient(new WebViewClient() {

								@Override
								public void onPageFinished(WebView view,
										String url) {
									super.onPageFinished(view, url);
									tp_background.setVisibility(View.GONE);
									progress_bar.setVisibility(View.GONE);
								}

								public boolean shouldOverrideUrlLoading(
										WebView view, String url) {
									view.loadUrl(url);
									return true;
								}
							});

					// Each tap starts a new task; onPostExecute then registers the bridge and
					// loads the practice page over whatever page is showing.
					new GetOverallPerformancePracticeData().execute();
				} else {
					FlipickError
							.DisplayErrorAsToast(context,
									"No internet connection available.");
				}
			} else if (v == txt_scheduletest) {
				boolean isConnected = ConnectionDetector
						.IsInternetAvailable(context);

				if (isConnected) {
					tp_background.setVisibility(View.VISIBLE);
					view_scheduledtest.setVisibility(View.VISIBLE);
					view_qbank.setVisibility(View.INVISIBLE);

					overallperformance_browser.clearCache(true);
					overallperformance_browser.getSettings()
							.setJavaScriptEnabled(true);

					progress_bar.setVisibility(View.VISIBLE);

					overallperformance_browser
							.setWebViewClient(new WebViewClient() {

								@Override
								public void onPageFinished(WebView view,
										String url) {
									super.onPageFinished(view, url);
									tp_background.setVisibility(View.GONE);
									progress_bar.setVisibility(View.GONE);
								}

								public boolean shouldOverrideUrlLoading(
										WebView view, String url) {
									view.loadUrl(url);
									return true;

								}
							});

					new GetOverallPerformanceScheduleData().execute();
				} else {
					FlipickError
							.DisplayErrorAsToast(context,
									"No internet connection available.");
				}
			}
		}
	}

	/**
	 * Called by the page through OverallPerformance_JsInterface; it returns whatever the most
	 * recent successful fetch stored, or "" before any fetch.
	 */
	public String PostJsonDataOverallPerformance() {
		return OverallPerformanceData;
	}

	public String GetIsTablet() {
		return IsTablet;
	}

	/**
	 * Lets page scripts raise a long toast through the bridge.
	 */
	public void DisplayErrorMessage(String message) {
		FlipickError.DisplayErrorAsLongToast(getApplicationContext(), message);
	}

	/**
	 * Initial fetch, used once from onCreate; it chooses the quiz-bank or scheduled-test endpoint
	 * from IsQbank, so "Yes" wins even when both tabs are shown.
	 */
	private class GetOverallPerformanceData extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				FlipickApplication oFlipickApplication = (FlipickApplication) context
						.getApplicationContext();

				// getCurrentUser must return a user here; anything thrown is caught below and
				// turned into ThreadMessage.
				String UserId = oFlipickApplication.getCurrentUser().UserId;
				try {
					FlipickHTTPService oFlipickHTTPService = new FlipickHTTPService();

					String RequestXMLWithURL = "";

					// Quiz bank appends the user id directly to the resource path, while the
					// scheduled test uses query-style pairs. With user 42 and course 7, this gives
					// <ServiceUrl>/<resource>42?CourseId=7 against
					// <ServiceUrl>/<resource>userId=42&subjectId=7.
					if (IsQbank.equals("Yes")) {
						RequestXMLWithURL = FlipickConfig.ServiceUrl
								+ "/"
								+ context
										.getResources()
										.getString(
												R.string.get_overallperformance_data_qbank)
								+ UserId
								+ "?CourseId="
								+ FlipickStaticData.oStaticCourse.getCourse_id();
					} else {
						RequestXMLWithURL = FlipickConfig.ServiceUrl
								+ "/"
								+ context
										.getResources()
										.getString(
												R.string.get_overallperformance_data_scheduletest)
								+ "userId=" + UserId + "&subjectId="
								+ FlipickStaticData.oStaticCourse.getCourse_id();
					}

					// Runs on the background thread; the field is read later by the page, after
					// onPostExecute has loaded it.
					OverallPerformanceData = oFlipickHTTPService
							.GetOverallperformanceData(RequestXMLWithURL);
				} catch (Throwable e) {
					// A throwable without a message becomes the generic text, so ThreadMessage is
					// non-empty after any failure and onPostExecute takes the error branch.
					if (e.getMessage() == null)
						FlipickStaticData.ThreadMessage = "An error has occurred.";
					else
						FlipickStaticData.ThreadMessage = e.getMessage();
				}
			} catch (Exception ex) {
				if (ex.getMessage() == null)
					FlipickStaticData.ThreadMessage = "An error has occurred.";
				else
					FlipickStaticData.ThreadMessage = ex.getMessage();
			}

			// The result is unused; the outcome is signalled only through ThreadMessage.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Success means ThreadMessage is exactly ""; null or any text goes to the error
			// branch, which shows a toast and resets the message to "" for the next task.
			if (FlipickStaticData.ThreadMessage != null
					&& FlipickStaticData.ThreadMessage.equals("")) {
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";

				String Url = "";
				if (IsQbank.equals("Yes")) {
					Url = "file:///android_asset/Analytics/practice_test.html";
				} else {
					Url = "file:///android_asset/Analytics/schedule_test.html";
				}

				overallperformance_browser.getSettings()
						.setJavaScriptEnabled(true);
				// The bridge wraps the activity, not the task, and is registered before loadUrl,
				// so the page's scripts can reach AndroidFunction as soon as they run.
				oOverallPerformance_JsInterface = new OverallPerformance_JsInterface(
						oOveraallperformace);

				overallperformance_browser.addJavascriptInterface(
						oOverallPerformance_JsInterface, "AndroidFunction");
				overallperformance_browser.loadUrl(Url);

			} else {
				// On failure, the overlay and spinner are hidden here because no page load will
				// follow to hide them in onPageFinished.
				FlipickStaticData.progressMessage = "";
				tp_background.setVisibility(View.GONE);
				progress_bar.setVisibility(View.GONE);
				FlipickError.DisplayErrorAsToast(context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}
		}
	}

	/**
	 * Quiz-bank tab fetch; it always uses the quiz-bank endpoint and page, regardless of IsQbank.
	 */
	private class GetOverallPerformancePracticeData extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				boolean isConnected = ConnectionDetector
						.IsInternetAvailable(context);

				// Connectivity is checked again on the worker thread; offline, the error text is
				// stored and the task returns early, so onPostExecute shows it as a toast.
				if (!isConnected) {
					FlipickStaticData.ThreadMessage = ConnectionDetector
							.GetInternetErrorMessage();
					return "";
				} else {
					FlipickApplication oFlipickApplication = (FlipickApplication) context
							.getApplicationContext();

					String UserId = oFlipickApplication.getCurrentUser().UserId;
					try {
						FlipickHTTPService oFlipickHTTPService = new FlipickHTTPService();

						String RequestXMLWithURL = FlipickConfig.ServiceUrl
								+ "/"
								+ context
										.getResources()
										.getString(
												R.string.get_overallperformance_data_qbank)
								+ UserId
								+ "?CourseId="
								+ FlipickStaticData.oStaticCourse.getCourse_id();

						OverallPerformanceData = oFlipickHTTPService
								.GetOverallperformanceData(RequestXMLWithURL);
					} catch (Throwable e) {
						if (e.getMessage() == null)
							FlipickStaticData.ThreadMessage = "An error has occurred.";
						else
							FlipickStaticData.ThreadMessage = e.getMessage();
					}
				}
			} catch (Exception ex) {
				if (ex.getMessage() == null)
					FlipickStaticData.ThreadMessage = "An error has occurred.";
				else
					FlipickStaticData.ThreadMessage = ex.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (FlipickStaticData.ThreadMessage != null
					&& FlipickStaticData.ThreadMessage.equals("")) {
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";

				// Unlike the initial task, this does not re-enable JavaScript here, relying on the
				// click handler having done so.
				String Url = "file:///android_asset/Analytics/practice_test.html";

				oOverallPerformance_JsInterface = new OverallPerformance_JsInterface(
						oOveraallperformace);

				overallperformance_browser.addJavascriptInterface(
						oOverallPerformance_JsInterface, "AndroidFunction");
				overallperformance_browser.loadUrl(Url);

			} else {
				FlipickStaticData.progressMessage = "";
				tp_background.setVisibility(View.GONE);
				progress_bar.setVisibility(View.GONE);
				FlipickError.DisplayErrorAsToast(context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}
		}
	}

	/**
	 * Scheduled-test tab fetch, built like the quiz-bank task but using the schedule endpoint, the
	 * userId/subjectId query and schedule_test.html.
	 */
	private class GetOverallPerformanceScheduleData extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				boolean isConnected = ConnectionDetector
						.IsInternetAvailable(context);

				if (!isConnected) {
					FlipickStaticData.ThreadMessage = ConnectionDetector
							.GetInternetErrorMessage();
					return "";
				} else {
					FlipickApplication oFlipickApplication = (FlipickApplication) context
							.getApplicationContext();

					String UserId = oFlipickApplication.getCurrentUser().UserId;
					try {
						FlipickHTTPService oFlipickHTTPService = new FlipickHTTPService();

						String RequestXMLWithURL = FlipickConfig.ServiceUrl
								+ "/"
								+ context
										.getResources()
										.getString(
												R.string.get_overallperformance_data_scheduletest)
								+ "userId=" + UserId + "&subjectId="
								+ FlipickStaticData.oStaticCourse.getCourse_id();

						OverallPerformanceData = oFlipickHTTPService
								.GetOverallperformanceData(RequestXMLWithURL);
					} catch (Throwable e) {
						if (e.getMessage() == null)
							FlipickStaticData.ThreadMessage = "An error has occurred.";
						else
							FlipickStaticData.ThreadMessage = e.getMessage();
					}
				}
			} catch (Exception ex) {
				if (ex.getMessage() == null)
					FlipickStaticData.ThreadMessage = "An error has occurred.";
				else
					FlipickStaticData.ThreadMessage = ex.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (FlipickStaticData.ThreadMessage != null
					&& FlipickStaticData.ThreadMessage.equals("")) {
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";

				// Loading this page replaces whatever page the other tab had shown.
				String Url = "file:///android_asset/Analytics/schedule_test.html";

				oOverallPerformance_JsInterface = new OverallPerformance_JsInterface(
						oOveraallperformace);
				overallperformance_browser.addJavascriptInterface(
						oOverallPerformance_JsInterface, "AndroidFunction");
				overallperformance_browser.loadUrl(Url);

			} else {
				FlipickStaticData.progressMessage = "";
				tp_background.setVisibility(View.GONE);
				progress_bar.setVisibility(View.GONE);
				FlipickError.DisplayErrorAsToast(context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}
		}
	}
}
