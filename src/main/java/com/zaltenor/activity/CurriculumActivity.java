package com.zaltenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.PageInfo;
import com.zaltenor.custom_view.CustomActionBar;
import com.zaltenor.custom_view.FlipickTextView;
import java.util.List;
import org.xwalk.core.XWalkView;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class CurriculumActivity extends FragmentActivity implements
		Animation.AnimationListener, View.OnClickListener {

	private static Context context;
	String HighlightColor;
	String JobFolderPath;
	String JobHeight;
	String JobWidth;
	RelativeLayout layout_drawer;
	LinearLayout layout_progress_bar_holder;
	View tp_background_cm;
	RelativeLayout layout_top_bar_holder, curriculum_holder;
	LayoutInflater inflater;
	List<ViewHolderForCurriculum> hiddenViews;
	boolean is_cd_showing;

	/**
	 * Class To hold Curriculum View
	 */
	class ViewHolderForCurriculum {
		FlipickTextView txt_unit_title;
		ImageView img_down_arrow;
		View layout_header_holder;
		View layout_topic_holder;
		View sectionholder;
	}

	Animation animation;
	View sub_title_view;
	List<View> sub_views;
	int last_updated_bottom;
	int orientation;
	private View tp_background;
	private LinearLayout layout_navigation_button;
	private RelativeLayout layout_navigation_drawer;
	private LinearLayout layout_back_navigation;

	private ScrollView scroll_view_curriculum;

	private LinearLayout layout_discover_course;
	private RelativeLayout layout_curriculum_holder;
	private LinearLayout layout_curriculum_drawer;
	private RelativeLayout layout_curriculum_web_view_holder;
	private LinearLayout layout_curriculum_drawer_holder;
	private RelativeLayout layout_btn_all;
	private RelativeLayout layout_btn_menu;
	private LinearLayout layout_curriculum_list_tab;
	private TextView txt_screen_title;
	private View view_divider;

	FragmentStatePagerAdapter adapter;
	private ViewPager viewPager;
	private FlipickTextView txt_nodata_found;

	private int section_no;
	private int subtopic_no;
	private int topic_no;
	public int currentpage;

	public String PageLink = "";
	Boolean is_sdCard = false;
	Boolean is_subtopicClicked = false;
	// Inside the anonymous pager adapter below, "this" means the adapter, so this field keeps the
	// activity reference that is cast back to CurriculumActivity for each BrowserFragment.
	final Object temp = this;
	Boolean is_mobile = false;
	String FromActivity = "";
	String ELType = "";
	String BookType = "";
	String BookOrientation = "";
	String DisplayCurriculum = "";
	int currentapiVersion;
	Boolean showcurriculum = true;
	Boolean ishighlightViewVisible = false;
	EditText edt_notes, showedit_notes;
	TextView text_green, text_aqua, text_voilet, text_orange, text_yellow,
			text_red, txt_note, txt_highlight, text_delete;
	LinearLayout color_pallet_layout, note_hightlight_layout;
	XWalkView CurrentXWalkView = null;
	LinearLayout notes_layout, notesholder, notehighlightholder;
	Boolean isLanguageArabic = false;
	Bundle oBundle = null;
	CustomActionBar actionBar;
	String LRS_Completion = "";
	Boolean isFromCurriculum = false;
	Boolean isContentCompleted = false;
	String Is_Previous_Topic_completed = "";
	String LRS_URL = "";
	XWalkView PreviousXWalkView = null;
	XWalkView NextXWalkView = null;
	private ActionMode mActionMode = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetupActivity();

		if (FlipickStaticData.oStaticCourse.oCurriculum.Sections.length > 0) {
			new UpdateUIAsynkTask().execute();
			DrawCurriculum();
			if (getResources().getBoolean(R.bool.isTablet) == false) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setupUIMobile();
			}
			try {
				setupViewpager();
				// With a limit of 1 the pager keeps only the pages next to the current one
				// attached, which are the only ones PauseAudio looks up by tag.
				viewPager.setOffscreenPageLimit(1);
				viewPager
						.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							@Override
							public void onPageScrollStateChanged(int arg0) {
							}

							@Override
							public void onPageScrolled(int arg0, float arg1,
									int arg2) {
							}

							@Override
							public void onPageSelected(int position) {

								// The order matters: the LRS posting runs while currentpage still
								// holds the page being left, because LrsPostMethod compares
								// currentpage with the new position. ViewpagerPageSelected then
								// moves currentpage to the new position.
								PauseAudio(position);

								if (FlipickConfig.SWITCH_ON_LRS.equals("Y"))
									PostAutoLRS(position);

								ViewpagerPageSelected(position);

							}
						});
				adapter = new FragmentStatePagerAdapter(
						getSupportFragmentManager()) {

					@Override
					public int getCount() {
						return FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
								.size();
					}

					@Override
					public Fragment getItem(int position) {

						return BrowserFragment.newInstance(
								FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
										.get(position), viewPager,
								(CurriculumActivity) temp, PageLink, position,
								null,
								FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
										.get(position).Price_type);
					}
				};
				viewPager.setAdapter(adapter);
				UpdatingUI();
				new UpdateUIAsyncTask().execute();
				FlipickStaticData.progressMessage = "";
			} catch (Exception e) {

				e.printStackTrace();
			}

		} else {

			// An empty curriculum skips pager setup entirely and only shows the no-data message.
			if (is_mobile) {
				layout_curriculum_holder.setVisibility(View.GONE);
				setupUIMobile();
				layout_curriculum_web_view_holder.setVisibility(View.GONE);
			} else if (is_mobile == false) {
				layout_curriculum_holder.setVisibility(View.VISIBLE);
				if (FlipickStaticData.oStaticCourse.getIs_assesmentspresent()
						.equalsIgnoreCase("Y")) {
					if (ishighlightViewVisible) {
						actionBar.hideActionBar();
					} else {
						actionBar.showActionBar();
					}
					String CourseName = FlipickStaticData.oStaticCourse
							.getCourse_name();
					actionBar.setTextScreenTitle(CourseName);
					hideCurriculumDrawer();

				}
			}
			txt_nodata_found.setVisibility(View.VISIBLE);
		}
	}

	public void PauseAudio(int position) {

		try {
			if (isFromCurriculum) {
			} else {
				// Page 0 has no previous page, so nothing is paused there.
				if (position > 0) {

					int upperbound = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
							.size() - 1;
					int next_page = position + 1;
					int previous_page = position - 1;

					// Only one neighbour is paused. The next page is checked only when the
					// previous page is not audio.
					if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
							.get(previous_page).Type.equals("audio")) {

						// Page views are looked up by their boxed page index. A null result means
						// the page is not attached, and no pause is sent.
						View v = (View) viewPager.findViewWithTag(previous_page);

						PreviousXWalkView = (XWalkView) v;

						if(PreviousXWalkView != null)
						PreviousXWalkView.load("javascript:PauseAudio()", null);

					} else if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
							.get(next_page).Type.equals("audio")) {
						View v = (View) viewPager.findViewWithTag(next_page);
						
						NextXWalkView = (XWalkView) v;
						
						if(NextXWalkView != null)
						NextXWalkView.load("javascript:PauseAudio()", null);

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// There are two Auto modes. When earlier topics must be completed first, the first subtopic of
	// a topic (index 0) always goes through the completion check. A later subtopic does so only
	// when its Type is empty or "MCQ", or its content was reported complete. Otherwise a completed
	// content flag switches LrsPostMethod to post the current page.
	public void PostAutoLRS(int position) {
		if (Is_Previous_Topic_completed.equals("Y")
				&& LRS_Completion.equals("Auto") && !LRS_URL.equals("")) {

			// subtopic_index_no is stored as text and must parse as a decimal integer, otherwise
			// NumberFormatException is thrown.
			if (Integer
					.parseInt(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
							.get(position).subtopic_index_no) == 0) {

				String Type = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(position).Type;

				LrsPostMethodPreviousTopicCompleted(position);
			} else {
				String Type = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(position).Type;

				if (Type.equals("") || Type.equals("MCQ") || isContentCompleted) {

					LrsPostMethodPreviousTopicCompleted(position);
				}
			}
		} else if (LRS_Completion.equals("Auto") && !LRS_URL.equals("")) {

			String Type = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
					.get(position).Type;

			if (isContentCompleted) {
				isFromCurriculum = true;
			}

			LrsPostMethod(position);
		}

	}

	// Walks backwards from index subtopicID to 0 in PageXHTMLList, and the first entry whose
	// istopicVisible is "N" decides the result. It returns false only if that entry's LRSSubmitted
	// is "N", and true when no entry matches. For example, if index 3 is visible and index 2 is
	// hidden with LRSSubmitted "Y", the result is true.
	public Boolean getAutoIsPreviousTopicCompleted(int subtopicID,
			int current_pageno) {
		Boolean topicFlag = true;

		for (int i = subtopicID; i >= 0; i--) {
			String isSubtopicVisible = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
					.get(i).istopicVisible;

			String isSubtopicSubmitted = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
					.get(i).LRSSubmitted;
			String Type = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
					.get(i).Topic_Detail;

			if (isSubtopicVisible.equals("N")) {
				if (isSubtopicSubmitted.equals("N")) {
					topicFlag = false;
					break;
				} else {
					topicFlag = true;
					break;
				}
			}

		}

		return topicFlag;

	}

	// When opened from the curriculum, this posts the selected page itself. Otherwise it posts
	// only on a forward swipe, and then it posts the page being left. Both cases require the page
	// to be unsubmitted, hidden and of Price_type "F".
	public void LrsPostMethod(int Position) {

		if (isFromCurriculum) {
			if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
					.get(Position).LRSSubmitted.equals("N")
					&& FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
							.get(Position).istopicVisible.equals("N")
					&& FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
							.get(Position).Price_type.equals("F")) {
				PostingLRSCurrentTopic(Position);
			}
		} else {
			// Swiping backwards never posts anything.
			if (currentpage < Position) {
				if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(currentpage).LRSSubmitted.equals("N")
						&& FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
								.get(currentpage).istopicVisible.equals("N")
						&& FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
								.get(currentpage).Price_type.equals("F")) {
					PostingLRSPreviousTopic(currentpage);
				}
			}

		}

	}

	public void LrsPostMethodPreviousTopicCompleted(int Position) {
		if (isFromCurriculum) {
			if (Integer
					.parseInt(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
							.get(Position).subtopic_index_no) == 0) {

				if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(Position).istopicVisible.equals("N")) {
					PostingLRSCurrentTopic(Position);
				}
			} else {
				if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(Position).LRSSubmitted.equals("N")
						&& FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
								.get(Position).istopicVisible.equals("N")) {

					int currentSubtopicid = Integer
							.parseInt(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID);

					int currentsubtopic_index = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no;

					int currentpage_no = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].current_page_no;

					// The page before the current subtopic's page is where the backward search
					// starts. If current_page_no is 0 this gives -1, the loop does not run, and
					// the check passes.
					int previous_current_pages = currentpage_no - 1;

					Boolean ispreviousTopicCompleted = getAutoIsPreviousTopicCompleted(
							previous_current_pages, currentsubtopic_index);

					if (ispreviousTopicCompleted) {
						PostingLRSCurrentTopic(Position);
					}
				}
			}
		} else {
			if (currentpage < Position) {
				if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(currentpage).LRSSubmitted.equals("N")
						&& FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
								.get(currentpage).istopicVisible.equals("N")) {
					PostingLRSPreviousTopic(currentpage);
				}
			}
		}
	}

	// When online, the page is marked submitted and the DB entry is written with "Y","N". When
	// offline, the in-memory flag stays "N" and the DB entry is written with "N","Y".
	public void PostingLRSCurrentTopic(int Position) {
		PageInfo oPageInfo = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(Position);

		try {

			FlipickStaticData.oStaticLRSDB.GetPrefrencesValues(context);

			FlipickStaticData.oStaticLRSDB.SubTopicCompleted(context,
					oPageInfo, currentpage, Position);
			if (ConnectionDetector.IsInternetAvailable(getApplicationContext())) {

				FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(Position).LRSSubmitted = "Y";
				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no]
						.UpdateLRSEntryintoDB(context, oPageInfo.Topic_ID, "Y",
								"N");
			} else {
				FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(Position).LRSSubmitted = "N";
				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no]
						.UpdateLRSEntryintoDB(context, oPageInfo.Topic_ID, "N",
								"Y");
			}

		} catch (Throwable e) {
			if (e.getMessage() == null) {
				FlipickError.DisplayErrorAsLongToast(context,
						"Error while posting LRS.");
				e.printStackTrace();
			} else {
				FlipickError.DisplayErrorAsLongToast(context, e.getMessage());
				e.printStackTrace();
			}
		}

		// These flags are reset after the try block, so they are cleared even when posting threw.
		isFromCurriculum = false;
		isContentCompleted = false;
	}

	public void PostingLRSPreviousTopic(int Position) {
		// The entry to report is always read from currentpage. Position is passed only to
		// SubTopicCompleted.
		PageInfo oPageInfo = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(currentpage);

		try {

			FlipickStaticData.oStaticLRSDB.GetPrefrencesValues(context);

			FlipickStaticData.oStaticLRSDB.SubTopicCompleted(context,
					oPageInfo, currentpage, Position);
			if (ConnectionDetector.IsInternetAvailable(getApplicationContext())) {

				FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(currentpage).LRSSubmitted = "Y";
				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no]
						.UpdateLRSEntryintoDB(context, oPageInfo.Topic_ID, "Y",
								"N");
			} else {

				// Offline, the in-memory LRSSubmitted of the page is left unchanged.
				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no]
						.UpdateLRSEntryintoDB(context, oPageInfo.Topic_ID, "N",
								"Y");
			}

			// Unlike PostingLRSCurrentTopic, these flags are reset only when no exception was
			// thrown.
			isFromCurriculum = false;
			isContentCompleted = false;

		} catch (Throwable e) {
			if (e.getMessage() == null) {
				FlipickError.DisplayErrorAsLongToast(context,
						"Error while posting LRS.");
				e.printStackTrace();
			} else {
				FlipickError.DisplayErrorAsLongToast(context, e.getMessage());
				e.printStackTrace();
			}

		}

	}

	/**
	 * Set the UI - Set the Current Page Title
	 */
	public void UpdatingUI() {

		// Arabic courses start the pager on the last page of the list. A "CurrentPage" extra read
		// below overrides this.
		if (isLanguageArabic)
			viewPager
					.setCurrentItem(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
							.size() - 1);

		// Read the values passed in the intent extras, if any
		if (oBundle != null) {
			if (oBundle.getString("PageLink") != null) {
				PageLink = oBundle.getString("PageLink");
				FromActivity = oBundle.getString("Activity");
			}
		}
		// "CurrentPage" replaces any "PageLink" value and must hold a page index that parses as an
		// integer.
		if (oBundle != null) {
			if (oBundle.getString("CurrentPage") != null) {
				PageLink = oBundle.getString("CurrentPage");
				FromActivity = oBundle.getString("Activity");
				isContentCompleted = oBundle.getBoolean("isContentCompleted");
				viewPager.setCurrentItem(Integer.parseInt(PageLink));
			}
		}

		if (oBundle != null) {
			// When extras exist, the "Activity" extra must be present, because its value is
			// dereferenced here.
			if (oBundle.getString("Activity").equals("Library")) {
				FromActivity = oBundle.getString("Activity");
			}
		}
		if (is_mobile == false) {

			String CurriculumTitle = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
					.get(currentpage).Topic_Detail;
			actionBar.setTextScreenTitle(CurriculumTitle);
		}
		if (is_mobile && BookType.equalsIgnoreCase("EPUB3")) {

			String CurriculumTitle = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Detail;
			actionBar.setCurriculumWebviewTitleText(CurriculumTitle);
		}
	}

	/**
	 * ViewpagerPageSelected Method Page Change Listener
	 * 
	 * @param position
	 */
	public void ViewpagerPageSelected(int position) {
		if (ishighlightViewVisible == false) {
			notehighlightholder.setVisibility(View.GONE);
			note_hightlight_layout.setVisibility(View.GONE);
			color_pallet_layout.setVisibility(View.GONE);
		}

		currentpage = position;

		// Pages whose Type is null, empty or "xhtml" show the bookmark button. Every other type
		// hides it.
		if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(currentpage).Type != null
				&& !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(currentpage).Type.equalsIgnoreCase("")
				&& !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(currentpage).Type.equalsIgnoreCase("xhtml")) {
			this.actionBar.setImageButtonBookMark(View.GONE);
			this.actionBar.setBackgroundForBookMark(R.drawable.bookmark);
		} else {
			this.actionBar.setImageButtonBookMark(View.VISIBLE);
			this.actionBar.setBackgroundForBookMark(R.drawable.bookmark);
		}

		if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(currentpage).is_Bookmark.equalsIgnoreCase("Y")) {
			this.actionBar.setBackgroundForBookMark(R.drawable.bookmark_active);
			// The button's tag mirrors whether the current page is bookmarked.
			this.actionBar.getImageButtonBookMark().setTag(
					Boolean.valueOf(Boolean.TRUE));
		} else {
			this.actionBar.setBackgroundForBookMark(R.drawable.bookmark);
			this.actionBar.getImageButtonBookMark().setTag(
					Boolean.valueOf(Boolean.FALSE));
		}

		String CurriculumTitle = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(currentpage).Topic_Detail;
		if (is_mobile) {
			actionBar.setCurriculumWebviewTitleText(CurriculumTitle);
		} else {
			actionBar.setTextScreenTitle(CurriculumTitle);
		}
		if (actionBar.isVisible()) {
			actionBar.hideActionBar();
		}
		if (is_mobile == false) {
			// hide the divider
			view_divider.setVisibility(View.GONE);
			if (showcurriculum) {
				hideCurriculumDrawer();
			}
		}
	}

	/**
	 * Setup the Default View from common
	 */
	private void SetupActivity() {

		if (FlipickStaticData.oStaticCourse.getLanguage_code()
				.equals("ar")) {
			isLanguageArabic = true;
		}

		LRS_Completion = FlipickStaticData.oStaticCourse.getLrs_completion();

		Is_Previous_Topic_completed = FlipickStaticData.oStaticCourse
				.getPrevious_topic_completion();

		FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum
				.getCurriculumDataFromDB(getApplicationContext(),
						FlipickStaticData.oStaticCourse);

		BookType = FlipickStaticData.oStaticCourse.getBook_type();

		LRS_URL = FlipickConfig.getLRSURL(getApplicationContext());

		// An EPUB3 book type carries three comma-separated fields, for example "EPUB3,A,N", which
		// gives BookType "EPUB3", BookOrientation "A" and DisplayCurriculum "N". Fewer than three
		// fields makes the split indexing throw.
		if (BookType.contains("EPUB3")) {

			String[] Splitting = BookType.split(",");
			BookType = Splitting[0];
			BookOrientation = Splitting[1];
			DisplayCurriculum = Splitting[2];
		}

		// Only a tablet showing an EPUB3 book with the curriculum flag "N" gets the curriculum_wcp
		// layout with the drawer turned off. The Arabic layout is picked only outside the EPUB3
		// "N" case.
		if (BookType.equalsIgnoreCase("EPUB3")
				&& DisplayCurriculum.equalsIgnoreCase("N")) {
			if ((getResources().getBoolean(R.bool.isTablet))
					&& (DisplayCurriculum.equalsIgnoreCase("N"))) {
				showcurriculum = false;
				setContentView(R.layout.curriculum_wcp);
			} else {
				showcurriculum = true;

				setContentView(R.layout.curriculum_webview);
			}
		} else {
			showcurriculum = true;

			if (!isLanguageArabic) {
				setContentView(R.layout.curriculum_webview);
			} else {
				setContentView(R.layout.curriculum_webview_ar);
			}
		}

		orientation = getScreenOrientation();
		oBundle = this.getIntent().getExtras();

		if (FlipickConfig.isSdcard
				&& FlipickStaticData.oStaticCourse.getLocalContentFromSDCard()
						.equalsIgnoreCase("Y"))
			is_sdCard = true;

		if (is_sdCard == true) {

			// For course id 12 this gives ContentRootPath + "/Courses/12/EPUB/OPS/".
			FlipickStaticData.PathOPSEPUB = (FlipickConfig.ContentRootPath
					+ "/Courses/" + FlipickStaticData.oStaticCourse
					.getCourse_id() + "/" + "EPUB/" + "OPS/");

		}
		// Phones are locked to portrait and marked as mobile here. The tablet-only setupUI below
		// depends on this flag.
		if (getResources().getBoolean(R.bool.isTablet) == false) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			is_mobile = true;
		}
		setupCommonVer();

		if (is_mobile == false) {
			setupUI();
		}
		setActionBar();
	}

	// Shows the progress bar with a waiting message before it runs, does no background work, and
	// clears the message afterwards.
	class UpdateUIAsynkTask extends AsyncTask<String, String, String> {

		List<View> views;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params) {

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			FlipickStaticData.progressMessage = "";
		}
	}

}
