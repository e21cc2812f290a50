/*
 * Shows a course's curriculum as a ViewPager of BrowserFragment pages built from
 * FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList. Tablets also get a collapsible
 * section, topic and subtopic drawer; phones toggle between a list view and a page view. onCreate
 * runs SetupActivity for layout, paths and the action bar, then DrawCurriculum and setupViewpager,
 * and each page change pauses neighbouring audio, may post an LRS completion and refreshes the
 * title and bookmark state. The fields section_no, topic_no, subtopic_no and currentpage are
 * shared by click listeners, page changes and the AsyncTasks, which read them when they run.
 * Highlights and notes are saved by splicing head and body HTML into the page's XHTML file and
 * recording them in the database; fit-to-page and fit-to-width write a scaling stylesheet and
 * restart the activity.
 */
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
import android.content.Intent;
import android.net.Uri;
import android.view.View.OnClickListener;
import android.view.animation.Animation.AnimationListener;
import com.zaltenor.config.Curriculum;
import com.zaltenor.config.FlipickIO;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import android.os.Build;
import android.view.animation.TranslateAnimation;
import java.util.ArrayList;
import android.app.AlertDialog;
import android.content.DialogInterface;
import com.zaltenor.config.Course;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.XMLParser;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.inputmethod.InputMethodManager;
import com.zaltenor.config.Highlights;
import com.zaltenor.config.Notes;
import android.view.Menu;
import android.view.MenuItem;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.config.Assignment;
import com.zaltenor.database.DatabaseInterface;

/*
 * Curriculum screen. Its background tasks record a finished subtopic, reload
 * the curriculum data, load and prepare a test, and add topic views.
 */
@SuppressWarnings({ "unused", "deprecation" })
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class CurriculumActivity extends FragmentActivity implements
		Animation.AnimationListener, View.OnClickListener {

	// Static so that the static addremoveBMFromDB and the inner tasks can reach it; setupCommonVer
	// assigns this activity to it before any view work, and several paths cast it to Activity to
	// start the progress bar or launch screens.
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
	// One holder per section in section order, filled by initDrawerView. Each holder is a new
	// object, so the contains check there never matches and index i always holds section i;
	// setWebContain relies on this when it calls hiddenViews.get(sectionIndex).
	List<ViewHolderForCurriculum> hiddenViews;
	// Tells onAnimationEnd which way the drawer animation went: true after an open, false after
	// hideCurriculumDrawer, when the list tab is removed once the animation ends.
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
	// Every visible subtopic row that addTopicView has built, across all expanded sections. It
	// starts empty and grows only as sections are first expanded, so setWebContain and
	// setCourseCompletioinImage see only rows of sections already opened.
	List<View> sub_views;
	// Running scroll offset used by setWebContain; addTopicView resets it to 0 whenever a
	// section's topics are built.
	int last_updated_bottom;
	// Last value computed by getScreenOrientation, which writes this field as a side effect; it is
	// passed on to PopulateXHTMLList and to the asset download and delete calls.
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

	// Drawer position of the selected subtopic. setupCommonVer parses it from the course's saved
	// current page string, and each subtopic, download or status click overwrites it before the
	// AsyncTasks read it in the background.
	private int section_no;
	private int subtopic_no;
	private int topic_no;
	// Index into PageXHTMLList of the page the pager shows. ViewpagerPageSelected sets it after
	// the LRS methods have run, so during onPageSelected it still names the page being left.
	public int currentpage;

	// Filled from the PageLink or CurrentPage intent extra; when it came from CurrentPage it holds
	// a page index as text, which UpdateUIAsyncTask parses with Integer.parseInt.
	public String PageLink = "";
	Boolean is_sdCard = false;
	Boolean is_subtopicClicked = false;
	Boolean is_mobile = false;
	// Name of the launching screen from the Activity extra; UpdateUIAsyncTask picks the page to
	// open and the drawer state from it.
	String FromActivity = "";
	String ELType = "";
	String BookType = "";
	String BookOrientation = "";
	String DisplayCurriculum = "";
	int currentapiVersion;
	// False only for an EPUB3 book opened on a tablet with its display-curriculum flag set to N;
	// then no drawer is built or shown.
	Boolean showcurriculum = true;
	// True while the note or highlight panel is open; ShowHideActionBar then keeps the action bar
	// hidden instead of showing it.
	Boolean ishighlightViewVisible = false;
	EditText edt_notes, showedit_notes;
	TextView text_green, text_aqua, text_voilet, text_orange, text_yellow,
			text_red, txt_note, txt_highlight, text_delete;
	LinearLayout color_pallet_layout, note_hightlight_layout;
	// The XWalkView of the current page that note and highlight actions send JavaScript to.
	// onActionModeStarted, EditDelNotes and onClickForSubTopic set it; the palette and note
	// listeners use it without a null check.
	XWalkView CurrentXWalkView = null;
	LinearLayout notes_layout, notesholder, notehighlightholder;
	Boolean isLanguageArabic = false;
	// Intent extras read in SetupActivity; UpdatingUI reads them and skips that work when there
	// are none.
	Bundle oBundle = null;
	CustomActionBar actionBar;
	// Course LRS completion mode compared against "Auto", "Manual" and "None". Only "Auto" posts
	// completion automatically from page changes.
	String LRS_Completion = "";
	// Set when a subtopic is opened from the drawer in Auto mode. It makes PauseAudio skip and
	// makes the next LRS post target the newly selected page instead of the page being left;
	// PostingLRSCurrentTopic and PostingLRSPreviousTopic clear it.
	Boolean isFromCurriculum = false;
	// Comes from the isContentCompleted extra; in PostAutoLRS it lets a non-first subtopic post
	// even when its type is not empty or MCQ.
	Boolean isContentCompleted = false;
	// "Y" means a subtopic may be posted only once the nearest earlier hidden-flag page has been
	// submitted; see getAutoIsPreviousTopicCompleted and getIsPreviousTopicCompleted.
	String Is_Previous_Topic_completed = "";
	String LRS_URL = "";
	XWalkView PreviousXWalkView = null;
	XWalkView NextXWalkView = null;
	// Only the first action mode is handled by onActionModeStarted; it stays set until
	// onActionModeFinished clears it.
	private ActionMode mActionMode = null;

	// Order matters here: SetupActivity picks the layout and binds views, setupViewpager fills
	// PageXHTMLList before the adapter reads its size, and the listener is attached before
	// setAdapter and UpdatingUI so their setCurrentItem calls already reach ViewpagerPageSelected
	// and set currentpage.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetupActivity();

		// A course with no sections skips the pager entirely and ends in the else branch, which
		// only shows the no-data text.
		if (FlipickStaticData.oStaticCourse.oCurriculum.Sections.length > 0) {
			// This task starts the progress bar and clears the progress message when it finishes;
			// it does no background work.
			new UpdateUIAsynkTask().execute();
			// Phones are locked to portrait and bind the phone layout's views here, including
			// viewPager from viewpager_sec; tablets already bound viewPager in setupUI, so it must
			// be set by now for setupViewpager below.
			if (getResources().getBoolean(R.bool.isTablet) == false) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setupUIMobile();
			}
			// Builds the drawer's section headers before the pager exists; the topics under each
			// section are only built when the section is first expanded.
			DrawCurriculum();
			try {
				// Any exception from here to setAdapter, such as an empty page list, lands in the
				// catch below and leaves the pager without an adapter.
				setupViewpager();
				// Keeps one page on each side alive, so the previous and next pages are the only
				// other pages whose views PauseAudio can find.
				viewPager.setOffscreenPageLimit(1);
				viewPager
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							@Override
							public void onPageScrollStateChanged(int arg0) {
							}

							@Override
							public void onPageScrolled(int arg0, float arg1,
									int arg2) {
							}

							@Override
							public void onPageSelected(int position) {

								// PauseAudio and PostAutoLRS run before ViewpagerPageSelected
								// updates currentpage, so both still see the page being left as
								// currentpage and the new page as position.
								PauseAudio(position);

								// LRS posting from swipes happens only when the global LRS switch
								// is "Y"; PostAutoLRS itself further requires Auto mode and a
								// non-empty LRS URL.
								if (FlipickConfig.SWITCH_ON_LRS.equals("Y"))
									PostAutoLRS(position);

								ViewpagerPageSelected(position);

							}
						});
				// Each page is recreated from PageXHTMLList by index; after the list is rebuilt
				// (bookmark toggles, PostLRSAsync) the adapter reads the new entries when
				// fragments are next created.
				adapter = new FragmentStatePagerAdapter(
						getSupportFragmentManager()) {

					@Override
					public int getCount() {
						return FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
								.size();
					}

					@Override
					public Fragment getItem(int position) {

						// Passes the page's price type so the fragment can tell free ("F") pages
						// from paid ones; PageLink is whatever UpdatingUI has not yet overwritten,
						// so it is still empty at first creation.
						return BrowserFragment.newInstance(
								FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
										.get(position), viewPager,
								CurriculumActivity.this, PageLink, position,
								null,
								FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
										.get(position).Price_type);
					}
				};
				viewPager.setAdapter(adapter);
				// Must follow setAdapter because it calls setCurrentItem, and it fills
				// FromActivity and PageLink, which UpdateUIAsyncTask reads in its onPostExecute on
				// the next loop pass.
				UpdatingUI();
				// The spelling differs from UpdateUIAsynkTask above: this task does the
				// FromActivity routing, the other only manages the progress message.
				new UpdateUIAsyncTask().execute();
				FlipickStaticData.progressMessage = "";
			} catch (Exception e) {

				// Failures are only printed; the activity stays on screen in whatever state was
				// reached.
				e.printStackTrace();
			}

		} else {

			// No sections on a phone: both the list and the page holder are hidden, leaving only
			// the no-data text.
			if (is_mobile) {
				layout_curriculum_holder.setVisibility(View.GONE);
				setupUIMobile();
				layout_curriculum_web_view_holder.setVisibility(View.GONE);
			} else if (is_mobile == false) {
				layout_curriculum_holder.setVisibility(View.VISIBLE);
				// On a tablet the action bar and course title are shown only when the course has
				// assessments; the drawer is closed either way so the no-data text is visible.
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

	// Pauses audio in the neighbour of position whose page type is "audio" by running PauseAudio()
	// in its XWalkView. Only one neighbour is handled per call: if the previous page is audio, the
	// next page is not checked.
	public void PauseAudio(int position) {

		try {
			// Skipped right after a drawer selection, since onClickForSubTopic already paused the
			// page it left.
			if (isFromCurriculum) {
			} else {
				// Page 0 has no previous page, so only the next page is checked there.
				if (position >= 0) {

					int upperbound = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
							.size() - 1;
					int next_page = position + 1;
					int previous_page = position - 1;

					// Page 0 has no previous page, so the short-circuit avoids get(-1). On the
					// last page next_page equals the list size, and the get in the else-if throws;
					// the catch below ends the method without pausing.
					if (previous_page >= 0 && FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
							.get(previous_page).Type.equals("audio")) {

						// Finds the view whose tag equals the Integer page index; the cast assumes
						// the fragment tagged its XWalkView that way, and a page not currently
						// built yields null, which the check below skips.
						View v = viewPager.findViewWithTag(previous_page);

						PreviousXWalkView = (XWalkView) v;

						if(PreviousXWalkView != null)
						PreviousXWalkView.load("javascript:PauseAudio()", null);

					} else if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
							.get(next_page).Type.equals("audio")) {
						View v = viewPager.findViewWithTag(next_page);
						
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

	// Chooses how a swipe posts LRS completion. With previous-topic completion "Y", a first
	// subtopic (index 0) always goes to the checked path, and a later one only if its type is
	// empty, "MCQ", or the content was reported completed. Without that rule, plain LrsPostMethod
	// runs. Manual or None modes, or an empty LRS URL, post nothing.
	public void PostAutoLRS(int position) {
		if (Is_Previous_Topic_completed.equals("Y")
				&& LRS_Completion.equals("Auto") && !LRS_URL.equals("")) {

			// subtopic_index_no is stored as text; a non-numeric value throws
			// NumberFormatException out of onPageSelected.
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

			// A completed content page is treated like a drawer selection, so LrsPostMethod posts
			// for the new page rather than for the one being left.
			if (isContentCompleted) {
				isFromCurriculum = true;
			}

			LrsPostMethod(position);
		}

	}

	// Walks from subtopicID down to 0 and lets the first page whose istopicVisible is "N" decide:
	// submitted (LRSSubmitted not "N") gives true, otherwise false. If no such page exists, or
	// subtopicID is negative, the result is true. Example: pages 0..2 with flags Y, N, Y and page
	// 1 not submitted, start 2: page 2 is skipped, page 1 decides, result false.
	public Boolean getAutoIsPreviousTopicCompleted(int subtopicID,
			int current_pageno) {
		Boolean topicFlag = true;

		// Indexes PageXHTMLList directly, without the Arabic mirroring used by
		// getIsPreviousTopicCompleted; a start at or past the list size throws.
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

	// Posts one page's completion when it is unsubmitted, has istopicVisible "N" and is free
	// ("F"). After a drawer selection the page is Position, the new page; otherwise only a forward
	// swipe posts, and for currentpage, the page being left. Example: swiping from 4 to 5 posts
	// page 4; swiping from 4 to 3 posts nothing.
	public void LrsPostMethod(int Position) {

		// isFromCurriculum is cleared inside the posting methods, so if these conditions fail it
		// stays set until a later post runs.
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

	// Same choice as LrsPostMethod but gated by previous-topic completion and without the
	// free-price check. A first subtopic needs only istopicVisible "N"; a later one also needs to
	// be unsubmitted and needs the page before its own current_page_no to pass
	// getAutoIsPreviousTopicCompleted.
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

					// The subtopic is located through the section_no, topic_no and subtopic_no
					// fields set by the last drawer click, not through Position. The parsed
					// topicID and subtopic index are not used further, but a non-numeric topicID
					// throws here.
					int currentSubtopicid = Integer
							.parseInt(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID);

					int currentsubtopic_index = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no;

					int currentpage_no = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].current_page_no;

					// Example: the subtopic's first page is 7, so the walk starts at page 6 and
					// checks earlier pages back to 0.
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

	// Records completion for page Position via the LRS helper, then writes the submission state.
	// Online the in-memory flag and the database entry get "Y" with "N"; offline they get "N" with
	// "Y", so the entry is kept as not submitted. The flags at the end are reset whatever
	// happened.
	public void PostingLRSCurrentTopic(int Position) {
		PageInfo oPageInfo = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(Position);

		try {

			// Preferences must be loaded into the shared LRS helper before SubTopicCompleted uses
			// them.
			FlipickStaticData.oStaticLRSDB.GetPrefrencesValues(context);

			FlipickStaticData.oStaticLRSDB.SubTopicCompleted(context,
					oPageInfo, currentpage, Position);
			if (ConnectionDetector.IsInternetAvailable(getApplicationContext())) {

				FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(Position).LRSSubmitted = "Y";
				// The database row is reached through the drawer-selected subtopic but keyed by
				// the page's own Topic_ID.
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
			// A Throwable without a message gets a generic toast; both cases print the stack trace
			// and fall through to the flag reset below.
			if (e.getMessage() == null) {
				FlipickError.DisplayErrorAsLongToast(context,
						"Error while posting LRS.");
				e.printStackTrace();
			} else {
				FlipickError.DisplayErrorAsLongToast(context, e.getMessage());
				e.printStackTrace();
			}
		}

		isFromCurriculum = false;
		isContentCompleted = false;
	}

	// Posts completion for currentpage, the page being left; Position is only handed to
	// SubTopicCompleted. Offline, only the database entry is written as "N" with "Y", and the
	// in-memory LRSSubmitted is left as it was.
	public void PostingLRSPreviousTopic(int Position) {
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

				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no]
						.UpdateLRSEntryintoDB(context, oPageInfo.Topic_ID, "N",
								"Y");
			}

			// These resets sit inside the try, so after a failure isFromCurriculum and
			// isContentCompleted keep their values.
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

		// Arabic page lists are reversed in setupViewpager, so the last index holds the first
		// page; selecting it fires ViewpagerPageSelected and sets currentpage.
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
		// CurrentPage comes from RestartActivity and similar launches: it replaces any PageLink
		// value with a page index and jumps to that page, which sets currentpage through the page
		// listener.
		if (oBundle != null) {
			if (oBundle.getString("CurrentPage") != null) {
				PageLink = oBundle.getString("CurrentPage");
				FromActivity = oBundle.getString("Activity");
				isContentCompleted = oBundle.getBoolean("isContentCompleted");
				viewPager.setCurrentItem(Integer.parseInt(PageLink));
			}
		}

		// Whenever any extras are present, an Activity extra is required; without it getString
		// returns null, equals throws, and onCreate's catch skips UpdateUIAsyncTask.
		if (oBundle != null) {
			if (oBundle.getString("Activity").equals("Library")) {
				FromActivity = oBundle.getString("Activity");
			}
		}
		// Reads currentpage after the selections above, so the title matches the page now shown.
		if (is_mobile == false) {

			String CurriculumTitle = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
					.get(currentpage).Topic_Detail;
			actionBar.setTextScreenTitle(CurriculumTitle);
		}
		// On a phone showing an EPUB3 book the title comes from the drawer-selected subtopic
		// instead of the current page.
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
		// Moving to another page closes the note and highlight panels on tablets unless a note or
		// highlight action is still open.
		if (ishighlightViewVisible == false && !is_mobile) {
			notehighlightholder.setVisibility(View.GONE);
			note_hightlight_layout.setVisibility(View.GONE);
			color_pallet_layout.setVisibility(View.GONE);
		}

		// From here on currentpage names the new page; everything earlier in onPageSelected saw
		// the old one.
		currentpage = position;

		// The bookmark button is shown only for pages whose type is null, empty or "xhtml"; media
		// and other typed pages hide it.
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

		// The Boolean tag mirrors the page's bookmark state; the bookmark click listener casts
		// this tag to decide whether to add or remove.
		if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(currentpage).is_Bookmark.equalsIgnoreCase("Y")) {
			this.actionBar.setBackgroundForBookMark(R.drawable.bookmark_active);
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
		// Each page change hides the action bar; a tap through ShowHideActionBar brings it back.
		if (actionBar.isVisible()) {
			actionBar.hideActionBar();
		}
		// On tablets the divider goes and an open drawer is closed so the new page is fully
		// visible.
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

		// Language, LRS settings and a fresh copy of the curriculum from the database are read
		// first, because the layout choice and everything after depend on them.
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

		// EPUB3 books store "type,orientation,displayCurriculum" in one string; example
		// "EPUB3,P,N" gives BookType "EPUB3", BookOrientation "P" and DisplayCurriculum "N". A
		// value containing EPUB3 with fewer than three parts throws
		// ArrayIndexOutOfBoundsException.
		if (BookType.contains("EPUB3")) {

			String[] Splitting = BookType.split(",");
			BookType = Splitting[0];
			BookOrientation = Splitting[1];
			DisplayCurriculum = Splitting[2];
		}

		// An EPUB3 book with DisplayCurriculum "N" uses curriculum_wcp on tablets with no drawer;
		// phones keep the normal layout. All other books use the normal or Arabic layout with the
		// drawer.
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

		// Computed after setContentView and before the page list is built, since PopulateXHTMLList
		// takes it.
		orientation = getScreenOrientation();
		oBundle = this.getIntent().getExtras();

		// Content is read from the SD card only when the global switch allows it and the course is
		// marked as local; setupCommonVer later rebuilds PathOPSEPUB with the same pattern either
		// way.
		if (FlipickConfig.isSdcard
				&& FlipickStaticData.oStaticCourse.getLocalContentFromSDCard()
						.equalsIgnoreCase("Y"))
			is_sdCard = true;

		if (is_sdCard == true) {

			FlipickStaticData.PathOPSEPUB = (FlipickConfig.ContentRootPath
					+ "/Courses/" + FlipickStaticData.oStaticCourse
					.getCourse_id() + "/" + "EPUB/" + "OPS/");

		}
		// is_mobile must be set before setupCommonVer, which uses it for the title, and before the
		// tablet-only setupUI below.
		if (getResources().getBoolean(R.bool.isTablet) == false) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			is_mobile = true;
		}
		setupCommonVer();

		if (is_mobile == false) {
			setupUI();
		}
		// Runs last because it uses view_divider and layout_drawer, which setupUI binds on
		// tablets.
		setActionBar();
	}

	// Shows the progress bar while onCreate builds the screen; onPostExecute only clears the
	// progress message.
	class UpdateUIAsynkTask extends AsyncTask<String, String, String> {

		List<View> views;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			// The cast needs the static context to be this activity, which setupCommonVer has
			// already set.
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

	
	// Builds PageXHTMLList for the current device type, orientation and book type, reverses it for
	// Arabic so swiping runs the other way, and sets the bookmark button for page 0. A build
	// failure only shows a toast; an empty list then throws at get(0), which onCreate catches.
	public void setupViewpager() {

		try {
			FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(
					context, is_mobile, orientation, BookType);
		} catch (Exception ex) 
		{
			FlipickError.DisplayErrorAsLongToast(context, ex.getMessage());
		}
		if (isLanguageArabic) {
			Collections
					.reverse((FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList));
		}
		// The pager starts at index 0 before UpdatingUI moves it, so the first page's bookmark
		// state is shown here.
		if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(0).is_Bookmark
				.equalsIgnoreCase("Y")) {
			actionBar.setBackgroundForBookMark(R.drawable.bookmark_active);
			actionBar.getImageButtonBookMark().setTag(true);
		} else {
			actionBar.setBackgroundForBookMark(R.drawable.bookmark);
			actionBar.getImageButtonBookMark().setTag(false);
		}

	}	
	// Relaunches this activity with CurrentPage set to currentpage and Activity "Curriculum";
	// UpdatingUI and UpdateUIAsyncTask both use them to return to the same page after a stylesheet
	// change or a pending LRS post.
	public void RestartActivity()
	{
		Intent oIntent = new Intent(context,CurriculumActivity.class);
		// NEW_TASK with CLEAR_TOP replaces the running instance instead of stacking a new one on
		// top of it.
		oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle extras = new Bundle();
		extras.putString("CurrentPage", String.valueOf(currentpage));
		extras.putString("Activity", "Curriculum");
		oIntent.putExtras(extras);
		startActivity(oIntent);
	}
	// Opens the given address in whatever app handles ACTION_VIEW for it; an unparseable or
	// unhandled address throws from startActivity.
	public void DisplayURL(String Url)
	{
		final Intent itnURL = new Intent(Intent.ACTION_VIEW, Uri
				.parse(Url));
		startActivity(itnURL);
	}
	
	
	// Wires every action bar control. Navigation differs by device: on phones it returns to the
	// list, on tablets it pauses audio and leaves for the dashboard or library. It also sets up
	// bookmark toggling and the two fit-to-screen buttons, which exist only for EPUB3 books.
	private void setActionBar() {
		actionBar = (CustomActionBar) findViewById(R.id.action_bar);
		actionBar.setImageButtonBookMark(0);
		actionBar.setBackgroundForBookMark(R.drawable.bookmark);
		actionBar.getImageButtonBookMark().setTag(false);
		if(BookType.equals("EPUB3"))
		{
			actionBar.showfittopage();
			actionBar.showfittowidth();
		}
		
		actionBar.hideActionBar();
		// Tablet courses without assessments drop the bar holder and pin the drawer below the
		// action bar instead.
		if (!is_mobile) {
			view_divider.setVisibility(View.INVISIBLE);
			if (FlipickStaticData.oStaticCourse.getIs_assesmentspresent()
					.equalsIgnoreCase("N")) {
				actionBar.setLayoutBarHolder(View.GONE);
				if (showcurriculum) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_drawer
							.getLayoutParams();
					params.addRule(RelativeLayout.BELOW, R.id.action_bar);
				}
			} 
		}

		// On phones the navigation button just swaps the page view back to the list; nothing is
		// paused or finished.
		if (is_mobile) {

			actionBar.getLayoutNavigationButton().setOnClickListener(
					new OnClickListener() {
						public void onClick(View v) {

							layout_curriculum_web_view_holder
									.setVisibility(View.INVISIBLE);
							layout_top_bar_holder.setVisibility(View.VISIBLE);
							layout_curriculum_holder
							.setVisibility(View.VISIBLE);

						}
					});

		} else {
			actionBar.getLayoutNavigationButton().setOnClickListener(
					new OnClickListener() {
						public void onClick(View v) {
							
							// The current page's audio is paused before leaving, since the
							// activity is finished right after.
							View view = viewPager
									.findViewWithTag(currentpage);
							PreviousXWalkView = (XWalkView) view;						
							if(PreviousXWalkView!=null)
							{
								PreviousXWalkView
								.load("javascript:PauseAudio()",null);										
							}

							// getIs_dashboard "Y" returns to DashboardActivity, anything else to
							// Library_Activity; both finish this activity.
							if (FlipickStaticData.oStaticCourse
									.getIs_dashboard().equalsIgnoreCase("Y")) {

								Intent oIntent = new Intent(
										getApplicationContext(),
										DashboardActivity.class);
								startActivity(oIntent);
								CurriculumActivity.this.finish();
							} else {

								Intent oIntent = new Intent(
										getApplicationContext(),
										Library_Activity.class);
								startActivity(oIntent);
								CurriculumActivity.this.finish();
							}

						}
					});

			actionBar.getLayoutNavigation().setOnClickListener(
					new OnClickListener() {
						public void onClick(View v) {
							if (FlipickStaticData.oStaticCourse
									.getIs_dashboard().equalsIgnoreCase("Y")) {
								View view = viewPager
										.findViewWithTag(currentpage);
								PreviousXWalkView = (XWalkView) view;														
								if(PreviousXWalkView!=null)
								{
									PreviousXWalkView
									.load("javascript:PauseAudio()",null);										
								}
								Intent oIntent = new Intent(
										getApplicationContext(),
										DashboardActivity.class);
								startActivity(oIntent);
								CurriculumActivity.this.finish();
							} else {
								View view = viewPager
										.findViewWithTag(currentpage);
								PreviousXWalkView = (XWalkView) view;									
								if(PreviousXWalkView!=null)
								{
									PreviousXWalkView
									.load("javascript:PauseAudio()",null);										
								}
								Intent oIntent = new Intent(
										getApplicationContext(),
										Library_Activity.class);
								startActivity(oIntent);
								CurriculumActivity.this.finish();
							}
						}
					});
		}

		// Opens the shared settings popup anchored on the menu button.
		actionBar.getLayoutButtonMenu().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((FlipickApplication) getApplicationContext())
				.setupPopupWindowOnSettings(v, context);
				
			}
		});

		// Passes the current page's index, titles, topic id and link so the popup's actions apply
		// to that page; its audio is paused first.
		actionBar.getLayoutButtonAll().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String CourseId = FlipickStaticData.oStaticCourse.getCourse_id();
				String TopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(currentpage).Topic_Title;
				String SubTopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(currentpage).Topic_Detail;
				String TopicId = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(currentpage).Topic_ID;
				String PageLink_url = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(currentpage).Xhtml_Path_PageLink;
				View view = viewPager.findViewWithTag(currentpage);
				PreviousXWalkView = (XWalkView) view;														
				if(PreviousXWalkView!=null)
				{
					PreviousXWalkView
					.load("javascript:PauseAudio()",null);										
				}
				((FlipickApplication) getApplicationContext())
				.setupPopupWindowOnSettingsAll(v, context,
						String.valueOf(currentpage), "", TopicName,
						SubTopicName,CourseId,TopicId,PageLink_url);
			}
		});

		// Toggles the current page's bookmark in the database, then reloads the curriculum and
		// rebuilds PageXHTMLList so is_Bookmark matches what ViewpagerPageSelected will read, and
		// finally updates the icon and tag.
		actionBar.getImageButtonBookMark().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ImageView btn_sender = (ImageView) v;
				// The tag is set to a Boolean by setActionBar, setupViewpager and
				// ViewpagerPageSelected; a missing tag would make this unboxing throw.
				boolean is_bookmarked = (Boolean) btn_sender.getTag();
				if (is_bookmarked) {
					addremoveBMFromDB(
							(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
									.get(currentpage).Topic_ID),
							FlipickStaticData.oStaticCourse.oCurriculum, "N",
							String.valueOf(currentpage));
					try {
						// The rebuilt list must be reversed again for Arabic, or indices would no
						// longer match the pager's pages.
						FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum
								.getCurriculumDataFromDB(context,
										FlipickStaticData.oStaticCourse);
						FlipickStaticData.oStaticCourse.oCurriculum
								.PopulateXHTMLList(context, is_mobile,
										orientation, BookType);
						if (isLanguageArabic) {
							Collections
									.reverse(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					DisplayErrorMessage("Bookmark of this page has been removed");
					actionBar.setBackgroundForBookMark(R.drawable.bookmark);
					actionBar.getImageButtonBookMark().setTag(false);
					// currentpage is already selected, so this call does not fire onPageSelected
					// again.
					viewPager.setCurrentItem(currentpage);
				} else {
					addremoveBMFromDB(
							(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
									.get(currentpage).Topic_ID),
							FlipickStaticData.oStaticCourse.oCurriculum, "Y",
							String.valueOf(currentpage));
					try {
						FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum
								.getCurriculumDataFromDB(context,
										FlipickStaticData.oStaticCourse);
						FlipickStaticData.oStaticCourse.oCurriculum
								.PopulateXHTMLList(context, is_mobile,
										orientation, BookType);
						if (isLanguageArabic) {
							Collections
									.reverse(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					DisplayErrorMessage("This page has been bookmarked");
					actionBar
							.setBackgroundForBookMark(R.drawable.bookmark_active);
					actionBar.getImageButtonBookMark().setTag(true);
					viewPager.setCurrentItem(currentpage);

				}

			}
		});
		
		// Fit-to-page: scales the book's first body element to fit wholly inside the screen and
		// centres it, for portrait, then appends the landscape rule from GetJobReverseScaleCSS,
		// writes the stylesheet and restarts so the pages load it. Example, portrait 800 x 1280
		// with a 1024 x 768 job: width ratio 0.78125, height ratio 1.6667, scale 0.78125, left 0,
		// top (1280 - 600) / 2 = 340.
		actionBar.layout_get_fittopage().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try
				{
					// Fills JobWidth and JobHeight from the job XML; if either stays null,
					// parseFloat throws and the catch below leaves the stylesheet unchanged.
					GetJobHeightWidth();
					
					
					float DeviceHeight = FlipickConfig.getDeviceHeight(context);
					float DeviceWidth = FlipickConfig.getDeviceWidth(context);
					
					float ARW = (DeviceWidth) / Float.parseFloat(JobWidth)  ;
					float ARH = (DeviceHeight) / Float.parseFloat(JobHeight);
					
					float ARFinal = (DeviceHeight) / Float.parseFloat(JobHeight);
					// The smaller of the two ratios is taken so neither dimension overflows the
					// screen.
					if(ARW < ARH)
					{
						ARFinal = ARW;
					}
					else
					{
						ARFinal = ARH;
					}
					
					// Left and top centre the scaled content: half of what is left over in each
					// direction.
					float Left = (DeviceWidth - (Float.parseFloat(JobWidth) * ARFinal))/2;
					float Top = (DeviceHeight - (Float.parseFloat(JobHeight) * ARFinal))/2;

					String defaultCssPortrait = "@media (orientation: portrait) {"
													+"body > :first-child {"
														+"position: absolute !important;"
														+"left:" + Left + "px !important;"
														+"top:" + Top + "px !important;"
														+"-webkit-transform-origin:0 0 !important;"
														+"-webkit-transform:scale(" + ARFinal + ") !important;"
													+"}" 
												+"}";
				
					String reverseCSS = GetJobReverseScaleCSS();
					
					String defaultCssLandscape = defaultCssPortrait + reverseCSS ;
					
					// savecssFile only rewrites an existing fitcontent.css; if the file is absent
					// nothing is written, though the restart still happens.
					savecssFile(defaultCssLandscape);
					
					RestartActivity();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
		
		// Fit-to-width: scales the first body element so the job width equals the screen width in
		// each orientation, anchored at the top left. Example with a 1024-pixel job: portrait
		// width 800 gives scale 0.78125, landscape width 1280 gives 1.25.
		actionBar.layout_get_fittowidth().setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				try
				{
					GetJobHeightWidth();
					
					
					float DeviceWidth = FlipickConfig.getDeviceWidth(context);
					float ARFinal = (DeviceWidth) / Float.parseFloat(JobWidth);
					
					
					//*************** For Portrait **********************
					
					String defaultCssPortrait = "@media (orientation: portrait) {"
							+"body > :first-child {"
								+"position: absolute !important;"
								+"left: 0px !important;"
								+"top: 0px !important;"
								+"-webkit-transform-origin:0 0 !important;"
								+"-webkit-transform:scale(" + ARFinal + ") !important;"
							+"}" 
						+"}";
					
					String defaultCssLandscape = "";
				
					//*************** For Landscape **********************
					
					DeviceWidth = FlipickConfig.getDeviceWidth_L(context);
					// Landscape uses the landscape device width, so the two media rules carry
					// different scales.
					ARFinal = (DeviceWidth) / Float.parseFloat(JobWidth);
     
					defaultCssLandscape = "@media (orientation: landscape) {"
							+ "body > :first-child {"
							+ "position: absolute !important;" + "left: 0px !important;"
							+ "top: 0px !important;"
							+ "-webkit-transform-origin:0 0 !important;"
							+ "-webkit-transform:scale(" + ARFinal + ") !important;  }"
							+ "} body{ overflow-y:visible !important}";
					
					
					// The landscape rule, which also lets the body scroll vertically, comes first
					// and the portrait rule follows.
					defaultCssLandscape = defaultCssLandscape + defaultCssPortrait ;
					
					savecssFile(defaultCssLandscape);
					
					RestartActivity();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
	}

	// Overwrites fitcontent.css in the book's OPS folder with the given rules. It never creates
	// the file, and an IOException is only printed.
	public void savecssFile(String ContentToPut) {
		
		File file;
		FileWriter fw;
		BufferedWriter bw;
		try {

			String fileName = "fitcontent.css";
			file = new File(FlipickStaticData.PathOPSEPUB + fileName);

			if (file.exists()) {
				fw = new FileWriter(file.getAbsoluteFile());
				bw = new BufferedWriter(fw);
				bw.write(ContentToPut);
			
				
				bw.close();
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
	}
	
	// Builds the landscape media rule for fit-to-page from the landscape screen size. It takes the
	// smaller of the two ratios and centres horizontally only, with top fixed at 0. Example: 1280
	// x 800 with a 1024 x 768 job gives ratios 1.25 and 1.0417, scale 1.0417 and left (1280 -
	// 1066.67) / 2 = 106.67. JobWidth and JobHeight must already be set by GetJobHeightWidth.
	private String GetJobReverseScaleCSS()
	{
		
		float jobWidth = Float.parseFloat(JobWidth);
		float jobHeight = Float.parseFloat(JobHeight);
		float DeviceWidth = FlipickConfig.getDeviceWidth_L(context);
		float DeviceHeight = FlipickConfig.getDeviceHeight_L(context);
		
		float ARW = (DeviceWidth) / jobWidth;
		float ARH = (DeviceHeight) / jobHeight;
		
		float ARFinal = (DeviceHeight) / jobHeight;
		if(ARW < ARH)
		{
			ARFinal = ARW;
		}
		else
		{
			ARFinal = ARH;
		}
		
		float Left = (DeviceWidth - (jobWidth * ARFinal))/2;
		float Top = 0;
		
		
		
		String JobScaleCSS = "@media (orientation: landscape) {"
		+"body > :first-child {"
		+"position:absolute !important;"
		+"left:" + Left + "px !important;"
		+"top:" + Top + "px !important;"
		+"-webkit-transform-origin:0 0 !important;"
		+"-webkit-transform:scale(" + ARFinal + ") !important;"
		+"}"
		+"}"
		+" body{ overflow-y:visible !important}";
		
		
		return JobScaleCSS;
		
	}
	
	// Reads the job's height and width from <course_id>.xml in the course's EPUB folder. A missing
	// Height or Width element makes item(0) null and throws; an empty element leaves the field's
	// previous value, which may still be null.
	public void GetJobHeightWidth() throws Exception
	{
		String Job_xml_path = FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id() +"/EPUB/" + FlipickStaticData.oStaticCourse.getCourse_id()+ ".xml";
		
		Document oDocJobInfo = FlipickIO.GetDocumentFromFile(Job_xml_path);
		
		
		// Only the first Height and Width elements in the document are used.
		if(oDocJobInfo.getElementsByTagName("Height").item(0).getFirstChild()!=null)
		{
			NodeList NL_Orientation = oDocJobInfo.getElementsByTagName("Height");
			JobHeight = NL_Orientation.item(0).getFirstChild().getNodeValue();
		}
		if(oDocJobInfo.getElementsByTagName("Width").item(0).getFirstChild()!=null)
		{
			NodeList NL_Orientation = oDocJobInfo.getElementsByTagName("Width");
			JobWidth = NL_Orientation.item(0).getFirstChild().getNodeValue();
		}
		
		
	}
	

	// Static helper that asks the curriculum to store Is_BookMark ("Y" or "N") for the topic at
	// the given page; it relies on the static context having been set.
	public static void addremoveBMFromDB(String TopicId, Curriculum handler,
			String Is_BookMark, String currentpage) {
		handler.updateBookMarks(context, TopicId, Is_BookMark, currentpage);

	}

	// Tap handler that flips the action bar. It also drops any touch blocker left on the pager by
	// shownoteshighlight, so a tap always makes the pager swipeable again.
	public void ShowHideActionBar() {
		

		viewPager.setOnTouchListener(null);
		// Hiding on tablets also closes the drawer, and for courses without assessments moves the
		// drawer up under the action bar.
		if (actionBar.isVisible()) 
		{
			actionBar.hideActionBar();
			if (!is_mobile) 
			{
				view_divider.setVisibility(View.INVISIBLE);
				
				if (FlipickStaticData.oStaticCourse.getIs_assesmentspresent()
						.equalsIgnoreCase("N")) 
				{
					


						actionBar.setLayoutBarHolder(View.GONE);
						if (showcurriculum) {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_drawer
									.getLayoutParams();
							params.addRule(RelativeLayout.BELOW, R.id.action_bar);
						}
					
					

				} 

				
				if (showcurriculum) {
					hideCurriculumDrawer();
				}
			}	
		} 	
		 			
		else
		{
			// Showing: phones just show the bar; tablets keep it hidden while a note or highlight
			// panel is open.
			if (is_mobile) 
			{
				actionBar.showActionBar();
			}
			if(!is_mobile)
			{
				if (showcurriculum) {
					// With the drawer list open and the bar hidden, ShowHideCurriculumDrawer sees
					// the list as visible and closes the drawer instead of showing the bar.
					if (layout_curriculum_list_tab.getVisibility() == View.VISIBLE
							&& !actionBar.isVisible()) {
						ShowHideCurriculumDrawer();
					} else {
						
						if(ishighlightViewVisible)
						{
							actionBar.hideActionBar();
						}
						else
						{
							actionBar.showActionBar();
						}
						
					}
				} 
				else 
				{
					if(ishighlightViewVisible)
					{
						actionBar.hideActionBar();
					}
					else
					{
						actionBar.showActionBar();
					}
				}
				
				if (FlipickStaticData.oStaticCourse.getIs_assesmentspresent()
						.equalsIgnoreCase("N")) 
				{
					actionBar.setLayoutBarHolder(View.GONE);
					view_divider.setVisibility(View.INVISIBLE);
					if (showcurriculum) {
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_drawer
								.getLayoutParams();
						params.addRule(RelativeLayout.BELOW, R.id.action_bar);
					}
				} 
			}
		
		}
	}

	// Exposed so other classes can hide the custom action bar.
	@SuppressLint("NewApi")
	public void hideActionBar() {
		actionBar.hideActionBar();
	}

	
	
	
	// Binds the phone layout's views and hides the curriculum holder; both assessment branches
	// hide it alike.
	private void setupUIMobile() 
	{
		layout_curriculum_web_view_holder = (RelativeLayout) findViewById(R.id.layout_curriculum_web_view_holder);
		// Phones use the viewpager_sec pager; tablets bind the viewpager id in setupUI.
		viewPager = (ViewPager) findViewById(R.id.viewpager_sec);
		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		layout_back_navigation.setOnClickListener(this);
		curriculum_holder = (RelativeLayout) findViewById(R.id.curriculum_holder);

				
		
		if (is_mobile) 
		{
			if (FlipickStaticData.oStaticCourse.getIs_assesmentspresent()
					.equalsIgnoreCase("N")) {

				curriculum_holder.setVisibility(View.GONE);

			} else {

				curriculum_holder.setVisibility(View.GONE);
			}
		}
		
	}

	// Tag object stored on each subtopic row, its title, download icon and status icon, so one
	// listener can read which section, topic and subtopic was clicked and which page the subtopic
	// starts on.
	class Position_handler {
		int topic_no,sub_topic_no,section_no;
		ImageView img_status;
		int current_page_no;
	}

	// initializing UI
	private void setupCommonVer() {
		// Must run first: every later step that inflates views, casts context to Activity or
		// passes it to helpers needs it.
		context=CurriculumActivity.this;
		layout_top_bar_holder=(RelativeLayout)findViewById(R.id.layout_top_bar_holder);
		layout_navigation_button=(LinearLayout) findViewById(R.id.layout_navigation);
		layout_btn_menu=(RelativeLayout) findViewById(R.id.layout_btn_menu);	
		layout_btn_all=(RelativeLayout) findViewById(R.id.layout_btn_all);				
		layout_btn_all.setVisibility(View.VISIBLE);

		txt_screen_title=(FlipickTextView) findViewById(R.id.txt_screen_title);
		layout_navigation_drawer=(RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		layout_discover_course=(LinearLayout) findViewById(R.id.layout_discover_course);

		tp_background=findViewById(R.id.tp_background);
		
		inflater=(LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		layout_curriculum_list_tab=(LinearLayout)findViewById(R.id.layout_curriculum_list_tab);
		scroll_view_curriculum=(ScrollView)findViewById(R.id.scroll_view_curriculum);
		layout_curriculum_holder=(RelativeLayout)findViewById(R.id.layout_curriculum_holder);
		txt_nodata_found=(FlipickTextView)findViewById(R.id.txt_nodata_found);
		

		layout_navigation_drawer.setVisibility(View.GONE);		
		layout_navigation_button.setOnClickListener(this);
		layout_btn_menu.setOnClickListener(this);	
		layout_btn_all.setOnClickListener(this);
		// A single-course build hides the navigation button, since there is no library or
		// dashboard to return to.
		if(FlipickStaticData.SingleCourseID!=null&&!"".equals(FlipickStaticData.SingleCourseID))
		{			
			layout_navigation_button.setVisibility(View.GONE);	
		}		
		((FlipickApplication)getApplicationContext()).NavigationDrawerSetupUI(context);

		if(is_mobile)
			txt_screen_title.setText(FlipickStaticData.oStaticCourse.getCourse_name());

		// Lollipop and later get CurriculumJSInterface_test, older versions CurriculumJSInterface;
		// both are built with this activity.
		currentapiVersion = Build.VERSION.SDK_INT;
		if(currentapiVersion>=Build.VERSION_CODES.LOLLIPOP)
			new CurriculumJSInterface_test((Activity)context);
		else
			new CurriculumJSInterface((Activity)context);


		JobFolderPath = "";

		// Both branches build the same OPS path, so PathOPSEPUB ends up as
		// <ContentRootPath>/Courses/<course id>/EPUB/OPS/ either way.
		if (is_sdCard) {
			JobFolderPath = FlipickConfig.ContentRootPath+ "/" + "Courses"; 
			FlipickStaticData.PathOPSEPUB=JobFolderPath+"/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/"+"EPUB/"+"OPS/";
		}
		else
		{
			JobFolderPath = FlipickConfig.ContentRootPath+ "/" + "Courses"; 
			FlipickStaticData.PathOPSEPUB=JobFolderPath+"/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/"+"EPUB/"+"OPS/";
		}

		sub_views= new ArrayList<View>();    	
		try {
			// The saved position is "section,topic,subtopic"; example "1,0,2" gives section 1,
			// topic 0, subtopic 2.
			String [] position=FlipickStaticData.oStaticCourse.getCurrent_page_no().split(",");
			section_no=Integer.parseInt(position[0]);
			topic_no=Integer.parseInt(position[1]);
			subtopic_no=Integer.parseInt(position[2]);
		} catch (Exception e) {
			// A null, short or non-numeric value resets all three to the first subtopic.
			section_no=0;
			topic_no=0;
			subtopic_no=0;
		}    		    		

	}



	// Binds the tablet-only note, highlight and drawer views and hides their panels.
	private void setupUI() {
		notehighlightholder=(LinearLayout)findViewById(R.id.notehighlightholder);
		note_hightlight_layout=(LinearLayout)findViewById(R.id.note_hightlight_layout);
		color_pallet_layout=(LinearLayout)findViewById(R.id.color_pallet_layout);
		notehighlightholder.setVisibility(View.GONE);
		note_hightlight_layout.setVisibility(View.GONE);
		color_pallet_layout.setVisibility(View.GONE);
		text_green=(TextView)findViewById(R.id.text_green);
		text_aqua=(TextView)findViewById(R.id.text_aqua);
		text_voilet=(TextView)findViewById(R.id.text_voilet);
		text_yellow=(TextView)findViewById(R.id.text_yellow);
		text_orange=(TextView)findViewById(R.id.text_orange);
		text_red=(TextView)findViewById(R.id.text_red);
		text_delete=(TextView)findViewById(R.id.text_delete);
		txt_note=(TextView)findViewById(R.id.txt_note);
		txt_highlight=(TextView)findViewById(R.id.txt_highlight);


		notes_layout=(LinearLayout)findViewById(R.id.notes_layout);
		notes_layout.setVisibility(View.GONE);
		edt_notes=(EditText)findViewById(R.id.edt_notes);

		notesholder=(LinearLayout)findViewById(R.id.notesholder);
		notesholder.setVisibility(View.GONE);
		showedit_notes=(EditText)findViewById(R.id.showedit_notes);
		// Tablets use the viewpager id; on phones setupUIMobile binds viewpager_sec instead.
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		ImageView Image_drawer=(ImageView)findViewById(R.id.image_drawer);			      
		layout_curriculum_drawer=(LinearLayout)findViewById(R.id.curriculum_drawer);	
		layout_curriculum_drawer_holder=(LinearLayout)findViewById(R.id.layout_curriculum_drawer_holder);
		view_divider=findViewById(R.id.view_divider);
		layout_drawer=(RelativeLayout)findViewById(R.id.layout_drawer);			 
		layout_progress_bar_holder=(LinearLayout)findViewById(R.id.layout_progress_bar_holder);
		tp_background_cm=findViewById(R.id.tp_background_cm);
		view_divider.setVisibility(View.GONE);

		if(showcurriculum)
		{
			// Toggles the drawer once at start-up, so it slides open if its list is not yet
			// visible; the drawer strip and its image then toggle it on each tap.
			ShowHideCurriculumDrawer();
			layout_curriculum_drawer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ShowHideActionbarandCurriculumDrawer();					
				}
			});
			Image_drawer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {										
					ShowHideActionbarandCurriculumDrawer();
				}
			});
		}

		
	}



	/**
	 * This method hide's curriculum drawer if it is visible and show's the curriculum drawer if it is hide .	
	 */	
	private void ShowHideActionbarandCurriculumDrawer()
	{
		// Opening: the list slides in from the left, or from the right for Arabic, over 500 ms,
		// and the action bar is shown with it.
		if (layout_curriculum_list_tab.getVisibility() != View.VISIBLE) {
			is_cd_showing=true;
			int width = 350;
			// Before the first layout pass the list's width is 0, so 350 pixels is used as the
			// slide distance.
			if(layout_curriculum_list_tab.getWidth()==0)
				width=350;
			else
				width=layout_curriculum_list_tab.getWidth();
			
			if(isLanguageArabic)
				animation = new TranslateAnimation(width, 0,0,0);
			else
				animation = new TranslateAnimation(-width, 0,0,0);
			layout_curriculum_list_tab.setVisibility(View.VISIBLE);
			animation.setDuration(500);
			animation.setAnimationListener(this);
			animation.setFillAfter(true);
			layout_curriculum_drawer_holder.startAnimation(animation);  
			actionBar.showActionBar();
			// In Auto mode the completion ticks are refreshed each time the drawer opens, since
			// LRS posts may have happened while it was closed.
			if(FlipickStaticData.oStaticCourse.getLrs_completion().equals("Auto"))
			setCourseCompletioinImage();
		}
		else
			hideCurriculumDrawer();			
	}

	// Same slide-in as ShowHideActionbarandCurriculumDrawer but leaves the action bar and
	// completion ticks alone.
	private void ShowHideCurriculumDrawer()
	{	
		if (layout_curriculum_list_tab.getVisibility() != View.VISIBLE) {
			is_cd_showing=true;
			int width = 350;
			if(layout_curriculum_list_tab.getWidth()==0)
				width=350;
			else
				width=layout_curriculum_list_tab.getWidth();
			if(isLanguageArabic)
				animation = new TranslateAnimation(width, 0,0,0);
			else
				animation = new TranslateAnimation(-width, 0,0,0);
			layout_curriculum_list_tab.setVisibility(View.VISIBLE);
			animation.setDuration(500);
			animation.setAnimationListener(this);
			animation.setFillAfter(true);
			layout_curriculum_drawer_holder.startAnimation(animation);

		}
		else
			hideCurriculumDrawer();			
	}


	/**
	 * This method hide's the curriculum drawer.
	 */
	public void hideCurriculumDrawer() {
		is_cd_showing=false;
		// This animation moves nothing; it exists so onAnimationEnd fires after 500 ms and hides
		// the list then, with is_cd_showing false.
		animation = new TranslateAnimation(0,0, 0, 0);
		animation.setDuration(500);
		animation.setAnimationListener(this);
		animation.setFillAfter(true);
		layout_curriculum_drawer_holder.startAnimation(animation);   
	}

	// After a close animation the list is removed and the collapsed drawer strip shown; after an
	// open animation nothing changes.
	@Override
	public void onAnimationEnd(Animation a) {
		if(!is_cd_showing)
		{
			layout_curriculum_list_tab.setVisibility(View.GONE);	
			layout_curriculum_drawer.setVisibility(View.VISIBLE);
			layout_curriculum_list_tab.clearAnimation();
		}      
	}

	@Override
	public void onAnimationRepeat(Animation a) {}

	@Override
	public void onAnimationStart(Animation a) {}


	// Applies a drawer scroll that setWebContain deferred through sub_title_view, once the layout
	// has real positions, then clears it so it runs only once.
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		if(sub_title_view!=null)
		{
			int pos =sub_title_view.getId();
			int scroll_to=sub_title_view.getBottom();

			// With a single section the offset is (section + topic) x 100, otherwise the view id
			// (its section index) x 50. Example: section 2 with bottom 300 and several sections
			// scrolls to 300 + 100 = 400.
			if(this.hiddenViews.size()==1)
			{
				Position_handler handler=(Position_handler)sub_title_view.getTag();
				scroll_to +=(handler.section_no+handler.topic_no)*100;
			}
			else
				scroll_to +=(pos*50) ;				
			scroll_view_curriculum.scrollTo(0, scroll_to);
			sub_title_view=null;
		}
	}    	    	


	// Inflates one header per section and records a holder for each in hiddenViews. Only sections
	// with section_visible "N" are returned for display, but every section gets a holder so
	// hiddenViews indices match section indices. Topics are not built here.
	private List<View> initDrawerView() {

		hiddenViews = new ArrayList<CurriculumActivity.ViewHolderForCurriculum>();	    	
		List<View> drawerViews=new ArrayList<View>();
		for(int i=0;i<FlipickStaticData.oStaticCourse.oCurriculum.Sections.length;i++)
		{
			View view = null;
			if(!isLanguageArabic)
				view = inflater.inflate(R.layout.curriculum_adapter_layout, null);
			else
				view = inflater.inflate(R.layout.curriculum_adapter_layout_ar, null);
			FlipickTextView txt_unit_title=(FlipickTextView) view.findViewById(R.id.txt_unit_title);
			LinearLayout layout_topic_holder=(LinearLayout)view.findViewById(R.id.layout_topic_holder);
			RelativeLayout layout_section_header=(RelativeLayout)view.findViewById(R.id.layout_section_header);
			ImageView img_down_arrow=(ImageView)view.findViewById(R.id.img_down_arrow);
			LinearLayout section_holder=(LinearLayout)view.findViewById(R.id.section_holder);

			txt_unit_title.setText(FlipickStaticData.oStaticCourse.oCurriculum.Sections[i].SectionTitle);
			// Ids are the section index; the click handlers pass v.getId() to
			// UpdateTabletSubtopicsAsyncTask as the section to build.
			txt_unit_title.setId(i);
			layout_section_header.setId(i);
			view.setId(i);
			layout_topic_holder.setVisibility(View.GONE);

			ViewHolderForCurriculum  holderForCurriculum=new ViewHolderForCurriculum();
			holderForCurriculum.layout_topic_holder=layout_topic_holder;
			holderForCurriculum.layout_header_holder=layout_section_header;
			holderForCurriculum.txt_unit_title=txt_unit_title;	                
			holderForCurriculum.img_down_arrow=img_down_arrow;
			holderForCurriculum.sectionholder=section_holder;

			if(!this.hiddenViews.contains(holderForCurriculum))
			{
				layout_section_header.setBackgroundColor(getResources().getColor(R.color.white));
				txt_unit_title.setTextColor(getResources().getColor(R.color.txt_dark_title));
				img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon));
				layout_topic_holder.setVisibility(View.GONE);		                	
				this.hiddenViews.add(holderForCurriculum);
			}


			txt_unit_title.setTag(holderForCurriculum);
			layout_section_header.setTag(holderForCurriculum);
			view.setTag(holderForCurriculum);


			// Expanding a section first collapses and restyles all others, so at most one is open.
			// Its topics are built on the first expansion only, while its topic holder is still
			// empty; collapsing just hides it.
			layout_section_header.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					if(((ViewHolderForCurriculum)v.getTag()).layout_topic_holder.getVisibility()!=View.VISIBLE)
					{
						for(ViewHolderForCurriculum holderForCurriculum: CurriculumActivity.this.hiddenViews)
						{
							holderForCurriculum.layout_topic_holder.setVisibility(View.GONE);
							holderForCurriculum.layout_header_holder.setBackgroundColor(getResources().getColor(R.color.white));
							holderForCurriculum.txt_unit_title.setTextColor(getResources().getColor(R.color.txt_dark_title));
							holderForCurriculum.sectionholder.setBackgroundDrawable(getResources().getDrawable(R.drawable.curriculum_rounded_drawable));
							holderForCurriculum.img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon));        					            					

						}

						// The overlay and progress bar shown here are hidden by
						// UpdateTabletSubtopicsAsyncTask when it finishes.
						if(((LinearLayout)((ViewHolderForCurriculum)v.getTag()).layout_topic_holder).getChildCount()<=0)
						{
							tp_background_cm.setVisibility(View.VISIBLE);
							layout_progress_bar_holder.setVisibility(View.VISIBLE);
							new UpdateTabletSubtopicsAsyncTask(v.getId(),((LinearLayout)((ViewHolderForCurriculum)v.getTag()).layout_topic_holder),null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});

						}
						((ViewHolderForCurriculum)v.getTag()).layout_topic_holder.setVisibility(View.VISIBLE);
						((ViewHolderForCurriculum)v.getTag()).txt_unit_title.setTextColor(getResources().getColor(R.color.white));
						((ViewHolderForCurriculum)v.getTag()).layout_header_holder.setBackgroundDrawable(getResources().getDrawable(R.drawable.curriculum_rounded_blue));        				
						((ViewHolderForCurriculum)v.getTag()).sectionholder.setBackgroundDrawable(getResources().getDrawable(R.drawable.curriculum_rounded_blue));        				
						((ViewHolderForCurriculum)v.getTag()).img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon_white));
					}
					else
					{
						((ViewHolderForCurriculum)v.getTag()).layout_topic_holder.setVisibility(View.GONE);
						((ViewHolderForCurriculum)v.getTag()).txt_unit_title.setTextColor(getResources().getColor(R.color.txt_dark_title));
						((ViewHolderForCurriculum)v.getTag()).layout_header_holder.setBackgroundColor(getResources().getColor(R.color.white));
						((ViewHolderForCurriculum)v.getTag()).img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon));
						((ViewHolderForCurriculum)v.getTag()).sectionholder.setBackgroundDrawable(getResources().getDrawable(R.drawable.curriculum_rounded_drawable));        				
					}
				}
			});


			// Same behaviour as the header listener, so tapping the title text or the header area
			// acts alike.
			txt_unit_title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if(((ViewHolderForCurriculum)v.getTag()).layout_topic_holder.getVisibility()!=View.VISIBLE)
					{
						for(ViewHolderForCurriculum holderForCurriculum: CurriculumActivity.this.hiddenViews)
						{
							holderForCurriculum.layout_topic_holder.setVisibility(View.GONE);
							holderForCurriculum.layout_header_holder.setBackgroundColor(getResources().getColor(R.color.white));
							holderForCurriculum.txt_unit_title.setTextColor(getResources().getColor(R.color.txt_dark_title));
							holderForCurriculum.sectionholder.setBackgroundDrawable(getResources().getDrawable(R.drawable.curriculum_rounded_drawable));
							holderForCurriculum.img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon));        					            					

						}

						if(((LinearLayout)((ViewHolderForCurriculum)v.getTag()).layout_topic_holder).getChildCount()<=0 )
						{
							tp_background_cm.setVisibility(View.VISIBLE);
							layout_progress_bar_holder.setVisibility(View.VISIBLE);
							new UpdateTabletSubtopicsAsyncTask(v.getId(),((LinearLayout)((ViewHolderForCurriculum)v.getTag()).layout_topic_holder),null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});

						}
						((ViewHolderForCurriculum)v.getTag()).layout_topic_holder.setVisibility(View.VISIBLE);
						((ViewHolderForCurriculum)v.getTag()).txt_unit_title.setTextColor(getResources().getColor(R.color.white));
						((ViewHolderForCurriculum)v.getTag()).layout_header_holder.setBackgroundDrawable(getResources().getDrawable(R.drawable.curriculum_rounded_blue));        				
						((ViewHolderForCurriculum)v.getTag()).sectionholder.setBackgroundDrawable(getResources().getDrawable(R.drawable.curriculum_rounded_blue));        				
						((ViewHolderForCurriculum)v.getTag()).img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon_white));
					}
					else
					{
						((ViewHolderForCurriculum)v.getTag()).layout_topic_holder.setVisibility(View.GONE);
						((ViewHolderForCurriculum)v.getTag()).txt_unit_title.setTextColor(getResources().getColor(R.color.txt_dark_title));
						((ViewHolderForCurriculum)v.getTag()).layout_header_holder.setBackgroundColor(getResources().getColor(R.color.white));
						((ViewHolderForCurriculum)v.getTag()).img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon));
						((ViewHolderForCurriculum)v.getTag()).sectionholder.setBackgroundDrawable(getResources().getDrawable(R.drawable.curriculum_rounded_drawable));        				
					}     			
				}
			});


			// Hidden sections keep their holder in hiddenViews but are never added to the drawer.
			if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[i].section_visible.equalsIgnoreCase("N"))
				drawerViews.add(view);	 	              			    	        		
		}
		return drawerViews;
	}    	

	// Builds one section's topics and subtopic rows into layout_topic_holder. Each row gets a type
	// icon, an optional download or delete icon, a completion status icon and click listeners.
	// Topics with topic_visible "N" and subtopics with subtopic_visible "N" are added, and shown
	// rows are recorded in sub_views for setWebContain.
	private void addTopicView(final int position, LinearLayout layout_topic_holder) {
		last_updated_bottom=0;
		Curriculum.Topic[] topics = FlipickStaticData.oStaticCourse.oCurriculum.Sections[position].Topics;
		for (int topic_count = 0; topic_count < topics.length; topic_count++) {
			final View view_topic;
			if(!isLanguageArabic)
				view_topic = inflater.inflate(R.layout.topic_layout, null);
			else
				view_topic = inflater.inflate(R.layout.topic_layout_ar, null);
			FlipickTextView txt_topic_index = (FlipickTextView) view_topic.findViewById(R.id.txt_topic_index);
			FlipickTextView txt_topic_name = (FlipickTextView) view_topic.findViewById(R.id.txt_topic_name);
			LinearLayout layout = (LinearLayout) view_topic.findViewById(R.id.layout_sub_topic_holder);
			// Topic index number stays hidden in both cases.
			if (topics.length > 1)
				txt_topic_index.setVisibility(View.GONE);
			else
					txt_topic_index.setVisibility(View.GONE);
					txt_topic_name.setText(topics[topic_count].Title);
					// Subtopic rows are built for every topic, even one whose own header was not
					// added.
					if(topics[topic_count].topic_visible.equalsIgnoreCase("N"))
					layout_topic_holder.addView(view_topic);
				for (int sub_topic_count = 0; sub_topic_count < topics[topic_count].sub_topic.length; sub_topic_count++) {
					final View view_sub_topic;
					if(!isLanguageArabic)
						view_sub_topic = inflater.inflate(R.layout.sub_topic_layout, null);
					else
						view_sub_topic = inflater.inflate(R.layout.sub_topic_layout_ar, null);
				
					FlipickTextView txt_sub_topic = (FlipickTextView) view_sub_topic.findViewById(R.id.txt_sub_topic);
					ImageView img_sub_topic = (ImageView) view_sub_topic.findViewById(R.id.img_sub_topic);
					ImageView img_asset_download = (ImageView) view_sub_topic.findViewById(R.id.img_asset_download);
					LinearLayout img_asset_download_holder = (LinearLayout) view_sub_topic.findViewById(R.id.img_asset_download_holder);
					LinearLayout layout_img_status_holder = (LinearLayout) view_sub_topic.findViewById(R.id.img_status_holder);
					
					txt_sub_topic.setText(topics[topic_count].sub_topic[sub_topic_count].Detail);
					final String assest_type = topics[topic_count].sub_topic[sub_topic_count].Type;
					final String assest_downloaded = topics[topic_count].sub_topic[sub_topic_count].is_asset_downloaded;
					final String lrs_submitted = topics[topic_count].sub_topic[sub_topic_count].lrs_submitted;
	
					// Type names are compared case-insensitively; any type not listed gets the
					// article icon.
					if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("video")
							||topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("flipickVideo")
							||topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("mp4video")
							||topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("encryptedmp4video"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_video));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("teachingslide"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_teaching_slides));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("animation"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_two_d_animation));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("3danimation"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_three_d_animation));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("articulate"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.articulate));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("pdf"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_pdf));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("ppt"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_ppt));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("inlineimage"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.inline_image_curriculum));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("inlinepdf"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.inline_pdf));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("inlineword"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.inline_word));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("inlineppt"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.inline_ppt));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("doc"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_doc));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("whiteboardrecording"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.whiteboard_recording_curriculum));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("audio"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.audio_curriculum));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("MCQ"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_mcq));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("simulation"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.simulation_curriculum));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("Numerical"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.numerical_curriculum));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("LearningObjectives"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.learning_objectives_curriculum));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("CaseStudy"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.case_study_curriculum));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("DiscussionQuestions"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.discussion_questions_curriculum));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("Summary"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.summary_curriculum));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("ExperientialLearning"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.experiential_learning_curriculum));
					else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("GroupProject"))
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_project_curriculum));
					else
						img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_article));
	
					// Asset Download Implementation
					if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equals("N"))
					// If localcontentfrom sdcard is selected no need to show downlaod option
					{
						// Only these types offer download or delete; encryptedmp4video and
						// flipickVideo rows get the video icon but no download control.
						if (assest_type.equalsIgnoreCase("video")
								|| assest_type.equalsIgnoreCase("mp4video")
								|| assest_type.equalsIgnoreCase("teachingslide")
								|| assest_type.equalsIgnoreCase("animation")
								|| assest_type.equalsIgnoreCase("3danimation")
								|| assest_type.equalsIgnoreCase("inlineppt")
								|| assest_type.equalsIgnoreCase("inlineword")
								|| assest_type.equalsIgnoreCase("inlinepdf")
								|| assest_type.equalsIgnoreCase("audio")
								|| assest_type.equalsIgnoreCase("whiteboardrecording")
								|| assest_type.equalsIgnoreCase("inlineimage")
								|| assest_type.equalsIgnoreCase("articulate")
								|| assest_type.equalsIgnoreCase("simulation")) {
							if (assest_downloaded.equals("N") && !topics[topic_count].sub_topic[sub_topic_count].ZipUrl.equals("N"))
							// Display Download Option if asset is
							// not downloaded and ZipUrl is available
							{
								// The download icon appears only for free ("F") assets that are
								// not player-embedded; delete is offered whenever the asset is
								// marked downloaded.
								if (topics[topic_count].sub_topic[sub_topic_count].isplayerembeded
										.equalsIgnoreCase("N") &&
										topics[topic_count].sub_topic[sub_topic_count].PriceType.equalsIgnoreCase("F")) {
									img_asset_download_holder.setVisibility(View.VISIBLE);
									img_asset_download.setBackgroundDrawable(getResources().getDrawable(R.drawable.download_topic_pearson_blue));
								}
							}
							else if (topics[topic_count].sub_topic[sub_topic_count].is_asset_downloaded.equals("Y"))
							// Display Delete Downloaded Option if Asset is
							// available
							{
								img_asset_download_holder.setVisibility(View.VISIBLE);
								img_asset_download.setBackgroundDrawable(getResources().getDrawable(R.drawable.delete_downloaded_pearson_blue));
							}
						}
					}

					// Each row and its child views share this handler, so every listener below
					// reads the same indices from v.getTag().
					final Position_handler handler = new Position_handler();
					handler.section_no = position;
					handler.topic_no = topic_count;
					handler.sub_topic_no = sub_topic_count;
					handler.current_page_no = topics[topic_count].sub_topic[sub_topic_count].current_page_no;
					handler.img_status = (ImageView) view_sub_topic.findViewById(R.id.img_status);
					
					// In Auto or None mode the status icon appears only as a completion tick, and
					// only with the LRS switch on, Auto mode and a submitted subtopic. Other modes
					// with the switch on show a completed or mark-as-complete icon for free
					// subtopics only.
					if(FlipickStaticData.oStaticCourse.getLrs_completion().equals("Auto")||
							FlipickStaticData.oStaticCourse.getLrs_completion().equals("None"))
						{
							if(FlipickConfig.SWITCH_ON_LRS.equals("Y"))
							{
							if(FlipickStaticData.oStaticCourse.getLrs_completion().equals("Auto"))
								{
								
								if(topics[topic_count].sub_topic[sub_topic_count].lrs_submitted.equalsIgnoreCase("Y"))
									{
										 handler.img_status.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.right_arrowcomplete));
									}
									else
									{
									handler.img_status.setVisibility(View.GONE);
									}
								}
								else
								{
									handler.img_status.setVisibility(View.GONE);
								}
							}
							else
							{
								handler.img_status.setVisibility(View.GONE);
							}
					}else if(FlipickConfig.SWITCH_ON_LRS.equals("Y"))
					{
						if(topics[topic_count].sub_topic[sub_topic_count].PriceType.equalsIgnoreCase("F"))
								{
								if(topics[topic_count].sub_topic[sub_topic_count].lrs_submitted.equalsIgnoreCase("Y"))
									{
									handler.img_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.completed_pearson_blue));
									}else
									{
									handler.img_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.mark_as_complete_pearson_blue));
									}
								}
					}
					
					txt_sub_topic.setTag(handler);
					view_sub_topic.setTag(handler);
					view_sub_topic.setId(position);
					img_asset_download.setTag(handler);
					img_asset_download.setId(position);
					handler.img_status.setTag(handler);
					handler.img_status.setId(position);
					// Download click. Offline with nothing downloaded and no SD content only shows
					// the connection error. A missing asset pauses current audio and starts
					// DownloadAssestsAsync; a downloaded asset pauses audio and asks before
					// deleting.
					img_asset_download.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							section_no = ((Position_handler) v.getTag()).section_no;
							topic_no = ((Position_handler) v.getTag()).topic_no;
							subtopic_no = ((Position_handler) v.getTag()).sub_topic_no;
							// When content is not on the SD card, the asset is not downloaded yet
							// and there is no connection, only the internet error is shown and no
							// download starts.
							if (!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")
									&& !FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].is_asset_downloaded.equalsIgnoreCase("Y")
									&& !ConnectionDetector.IsInternetAvailable(context)) {
								FlipickError.DisplayErrorAsToast(context, ConnectionDetector.DisplayStringInternetErrorMessage(context));
							}
							else if (FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].is_asset_downloaded.equalsIgnoreCase("N")) {
								if(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("audio")){
									View view = viewPager.findViewWithTag(currentpage);
									PreviousXWalkView = (XWalkView) view;
									if(PreviousXWalkView!=null)
										PreviousXWalkView.load("javascript:PauseAudio()", null);
								}
								// The task reads section_no, topic_no and subtopic_no when it
								// runs, which were set from this icon's tag just above.
								DownloadAssestsAsync task = new DownloadAssestsAsync(context, v);
							       task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
							else {
								if(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("audio")){
									View view = viewPager.findViewWithTag(currentpage);
									PreviousXWalkView = (XWalkView) view;
									if(PreviousXWalkView!=null)
										PreviousXWalkView.load("javascript:PauseAudio()", null);
								}
								showDownloadDialog(v);	}
						}
					});
					// Row and title taps first copy the row's indices into the fields, which
					// onClickForSubTopic and setWebContain read.
					view_sub_topic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							section_no = ((Position_handler) v.getTag()).section_no;
							topic_no = ((Position_handler) v.getTag()).topic_no;
							subtopic_no = ((Position_handler) v.getTag()).sub_topic_no;
							onClickForSubTopic(v);
						}
					});
					txt_sub_topic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							section_no = ((Position_handler) v.getTag()).section_no;
							topic_no = ((Position_handler) v.getTag()).topic_no;
							subtopic_no = ((Position_handler) v.getTag()).sub_topic_no;
							onClickForSubTopic(v);
						}
					});
					// Manual completion tap: works only for unsubmitted subtopics. Online with
					// previous-topic completion on, a first subtopic posts if its visible flag is
					// "N", and a later one posts only if getIsPreviousTopicCompleted passes.
					// Without that rule it posts directly, and offline the database entry is
					// marked pending.
					handler.img_status.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//get selected subtopicID
							section_no = ((Position_handler) v.getTag()).section_no;
							topic_no = ((Position_handler) v.getTag()).topic_no;
							subtopic_no = ((Position_handler) v.getTag()).sub_topic_no;
							int current_page_no = ((Position_handler) v.getTag()).current_page_no;
							int current_page = currentpage;
							FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(current_page);
							String updated_subtopic_visible = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_visible;
							
							if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].lrs_submitted.equals("N"))
							{
								if(ConnectionDetector.IsInternetAvailable(CurriculumActivity.context))
								{
								if(FlipickStaticData.oStaticCourse.getPrevious_topic_completion().equals("Y"))
								{
									if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no==0)
									{
										//allow to send Lrs for 0 index subtopic
										if(updated_subtopic_visible.equals("N"))
										{
											if(FlipickConfig.SWITCH_ON_LRS.equals("Y"))
											{
											PostLRSAsync task1=new PostLRSAsync(CurriculumActivity.context,v);
											task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											}
										}
									}else if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no>0)
									{
										//check the previous subtopic as completed
										Integer.parseInt(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID);
										int currentsubtopic_index=FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no;
										int current_pages=FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].current_page_no;
										int back=current_pages-1;
										// Example: a subtopic starting on page 7 checks from page
										// 6 backwards for the nearest hidden-flag page.
										Boolean ispreviousTopicCompleted=getIsPreviousTopicCompleted(back,currentsubtopic_index);
										if(ispreviousTopicCompleted)
										{
											if(FlipickConfig.SWITCH_ON_LRS.equals("Y"))
											{
										PostLRSAsync task1=new PostLRSAsync(CurriculumActivity.context,v);
										task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											}
										}else
										{
											FlipickError.DisplayErrorAsToast(CurriculumActivity.context, "Please complete previous topic");
										}
									}
								}
								else
									if(FlipickConfig.SWITCH_ON_LRS.equals("Y"))
								{
									PostLRSAsync task1=new PostLRSAsync(CurriculumActivity.context,v);
									task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
							}
								else
								{
									// Offline the entry is stored with "N" and "Y", the same pair
									// the automatic path writes when offline.
									String TopicID=FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;
									FlipickError.DisplayErrorAsToast(CurriculumActivity.context, "No internet connection available.");
									FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(CurriculumActivity.context,TopicID,"N","Y");
								}
							}
							
						}
						});
										
					// Only rows added to the screen enter sub_views, so setWebContain never
					// matches a hidden subtopic.
					if (topics[topic_count].sub_topic[sub_topic_count].subtopic_visible.equalsIgnoreCase("N")) {
						sub_views.add(view_sub_topic);
						layout_topic_holder.addView(view_sub_topic);
					}
				}
		}
	}

	// Walks back from the given sub-topic; the first hidden one decides by its LRS submission state
	public Boolean getIsPreviousTopicCompleted(int subtopicID, int current_pageno){
		// A negative subtopicID skips the loop and counts as completed; one at or past the list
		// size throws. An Arabic page list is reversed, so page i lies at size - 1 - i.
		int size = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size();
		for(int i = subtopicID; i >= 0; i--){
			// Example: with 10 pages and start 3 in Arabic, the loop reads list slots 6, 7, 8 and
			// 9 in that order.
			int h = isLanguageArabic ? size - 1 - i : i;
			String isSubtopicVisible = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(h).istopicVisible;
			String isSubtopicSubmitted = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(h).LRSSubmitted;
			if(isSubtopicVisible.equals("N")){
				return !isSubtopicSubmitted.equals("N");
			}
		}
		return true;
	}

	// Confirms deletion of the downloaded asset; the dialog names the asset's type, and Yes starts
	// DeleteAssestAsynkTask on the clicked icon, which later resets that icon.
	private void showDownloadDialog(final View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
 
		builder.setTitle("Confirmation");
        String Type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
		builder.setMessage("After deleting this "+Type+" it will not play in offline mode unless you download it again, do you still want to continue?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
            	 new DeleteAssestAsynkTask(view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        		}
        });
		
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
		
		builder.show();
    }
	
	// Opens a subtopic picked in the drawer. It sets the title, saves and highlights the position
	// through setWebContain, finds the subtopic's first page by Topic_ID, pauses current audio and
	// moves the pager there. On phones it also swaps from the list to the page view.
	@SuppressLint("ResourceAsColor")
	public void onClickForSubTopic(final View v){
		if(this.is_mobile == true){
			layout_top_bar_holder.setVisibility(View.INVISIBLE);
			String CurriculumTitle =  FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Detail;
			actionBar.setCurriculumWebviewTitleText(CurriculumTitle);
			
		}
		else{
			String CurriculumTitle =  FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Detail;
			actionBar.setTextScreenTitle(CurriculumTitle);
		}
		
		// The clicked view's tag holds the same indices the listener just copied into the fields.
		this.setWebContain(((Position_handler) v.getTag()).section_no, ((Position_handler) v.getTag()).topic_no, ((Position_handler) v.getTag()).sub_topic_no, false); 
		
		String FolderName ="";
		FolderName = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PageLink;
		
		String TopicID = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;
		FolderName =  FolderName.split("/")[FolderName.split("/").length -1];
		
	    int pos1 = FolderName.lastIndexOf(".");
	    if (pos1 != -1) {
	    	FolderName = FolderName.substring(0, pos1);
	    }
	    
		String page_link_name = "";
		String buy_url = "";
		if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PriceType.equalsIgnoreCase("F") || FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("true")){
			page_link_name = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PageLink;
			if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type.equalsIgnoreCase("MCQ")){
				if(page_link_name.contains("?org")){
				    String[] Splitting_url = page_link_name.split("\\?org");
				    String temp_buy_url = Splitting_url[0];
				    buy_url = Splitting_url[1];
				    buy_url =  buy_url.split("/")[buy_url.split("/").length -1];
					
				     pos1 = buy_url.lastIndexOf(".");
				    if (pos1 != -1) {
				    	buy_url = buy_url.substring(0, pos1);
				    }
			    }
			}else{
				if(page_link_name.contains("?org")){
				    String[] Splitting_url = page_link_name.split("\\?org");
				    String temp_buy_url = Splitting_url[0];
				    buy_url = Splitting_url[1];
				    buy_url =  buy_url.split("/")[buy_url.split("/").length -1];
					
				     pos1 = buy_url.lastIndexOf(".");
				    if (pos1 != -1) {
				    	buy_url = buy_url.substring(0, pos1);
				    }
			    }
			}
			
		}else{
			
			page_link_name = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PageLink;
			if(page_link_name.contains("?org")){
			    String[] Splitting_url = page_link_name.split("\\?org");
			    buy_url = Splitting_url[0];
			    String temp_org_url = Splitting_url[1];
		    }
			String FolderName1 = buy_url;
			FolderName1 =  FolderName1.split("/")[FolderName1.split("/").length -1];
			
		    pos1 = FolderName1.lastIndexOf(".");
		    if (pos1 != -1) {
		    	FolderName1 = FolderName1.substring(0, pos1);
		    }
		}
		
		// First page whose Topic_ID equals the subtopic's topicID; if none matches the pager goes
		// to page 0.
		int currentposition = 0;
		
		for(int i = 0; i < FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size(); i++){
			
			String page_link =  FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Topic_ID;
			if(TopicID.equals(page_link)){
				currentposition = i;
				break;
			}
		
			
		}
		
		if(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equals("audio")){
			View xv =  (XWalkView) viewPager.findViewWithTag(currentpage);
         CurrentXWalkView = (XWalkView)xv;
		 if(CurrentXWalkView != null){
	        CurrentXWalkView.load("javascript:PauseAudio()", null);
		 }
		}
		
		// In Auto mode the coming page change posts LRS for the new page and PauseAudio skips, as
		// set up by isFromCurriculum.
		if(LRS_Completion.equals("Auto")){
			isFromCurriculum = true;
		}
		
		if(this.is_mobile == true){
			layout_curriculum_holder.setVisibility(View.INVISIBLE);
			layout_curriculum_web_view_holder.setVisibility(View.VISIBLE);
		   }
		final int pos_final = currentposition;
		this.is_subtopicClicked = true;
		// If pos_final already equals currentpage, ViewPager reports no selection, so
		// isFromCurriculum stays set until the next page change.
		runOnUiThread(new Runnable() {
			
		@Override
	    public void run() {
				     viewPager.setCurrentItem(pos_final);	    
					 is_subtopicClicked = false;
					adapter.notifyDataSetChanged();
			}
				
		});
		
	}
	
	// Validates the indices against the curriculum, saves them as the course's current position in
	// the database, then finds the matching drawer row and expands its section. When is_from_np is
	// true it also scrolls the drawer there. Matching uses the section_no, topic_no and
	// subtopic_no fields, so callers keep fields and arguments equal.
	private void setWebContain(int section_no,int topic_no,int subtopic_no,boolean is_from_np){
		
		// Out-of-range indices return before anything is saved, so a stale saved position cannot
		// reach the array accesses below.
		if(FlipickStaticData.oStaticCourse.oCurriculum.Sections.length <= section_no)
		{
			return ;
		}
		if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics.length <=topic_no)
		{
			return ;
		}
		if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic.length <=subtopic_no)
		{
			return ;
		}
		
		
		Course course = FlipickStaticData.oStaticCourse;
		course.setCurrent_page_no(section_no+","+topic_no+","+subtopic_no);
		course.updateCourseInDB(context, course);
		
		// sub_views holds only rows of sections already expanded; at start-up it is empty, so only
		// the save above takes effect.
		for (View view : this.sub_views) {
			
			Position_handler handler = (Position_handler) view.getTag();	
			
			if(handler.section_no  == this.section_no &&
					handler.topic_no == this.topic_no &&
					handler.sub_topic_no == this.subtopic_no)
			{
				
				int position = view.getId();				
				
				
				
				if(is_from_np)
				{
				this.sub_title_view = view;
				int scroll_to = view.getBottom();
				// For topics after the first, the scroll accumulates on the previous result in
				// last_updated_bottom. Example: bottom 120 with last_updated_bottom 200 gives 320.
				if(handler.topic_no > 0)
				{
					scroll_to = scroll_to + last_updated_bottom;
				}
				last_updated_bottom = scroll_to;
				// A positive offset clears sub_title_view, so onWindowFocusChanged does not scroll
				// again; only a zero offset leaves the deferred scroll for after layout.
				if(last_updated_bottom > 0)
				{
					sub_title_view = null;
					
				}
				
				if(hiddenViews.size()==1)
				{
					scroll_to = scroll_to + ((handler.section_no + handler.topic_no) * 100);
				}else
					scroll_to = scroll_to + (position * 50);
		        scroll_view_curriculum.scrollTo(0, scroll_to);
				}else{
		        	sub_title_view = null;
		        }

				// The row's id is its section index, which is also its index in hiddenViews.
				if(hiddenViews.get(position).layout_topic_holder.getVisibility() == View.GONE)
				{
					for (ViewHolderForCurriculum temp_holderForCurriculum : hiddenViews) {
						temp_holderForCurriculum.layout_topic_holder.setVisibility(View.GONE);
						temp_holderForCurriculum.layout_header_holder.setBackgroundColor(getResources().getColor(R.color.white));
						temp_holderForCurriculum.txt_unit_title.setTextColor(getResources().getColor(R.color.txt_dark_title));
						temp_holderForCurriculum.img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon));
					}
					hiddenViews.get(position).layout_topic_holder.setVisibility(View.VISIBLE);
					hiddenViews.get(position).txt_unit_title.setTextColor(getResources().getColor(R.color.white));
					hiddenViews.get(position).layout_header_holder.setBackgroundColor(getResources().getColor(R.color.dark_blue_color_background));
					hiddenViews.get(position).img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon_white));
				}
				
			}
		}
	}
    
	// Shows the completion tick on every drawer row whose starting page is marked LRSSubmitted
	// "Y". The guard uses the selected subtopic's indices, but the loop covers every built row; it
	// never hides a tick.
	private void setCourseCompletioinImage(){
		int current_page=0;
		
		if(FlipickStaticData.oStaticCourse.oCurriculum.Sections.length <= section_no)
		{
			return ;
		}
		if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics.length <=topic_no)
		{
			return ;
		}
		if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic.length <=subtopic_no)
		{
			return ;
		}
		
		for (View view : this.sub_views) {
			Position_handler handler = (Position_handler) view.getTag();	
			current_page = handler.current_page_no;
			
			// current_page_no is used as an index into PageXHTMLList; an index past the list
			// throws.
			if(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(current_page).LRSSubmitted.equals("Y")){
				handler.img_status.setVisibility(View.VISIBLE);
				handler.img_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_arrowcomplete));
			}
			
		}
	}
	
	// Back first pauses and blanks the current page's XWalkView. It never calls the default back
	// behaviour: in a single-course build, with SingleCourseID set, nothing else happens.
	@Override
	public void onBackPressed(){
	    
		 View view = (XWalkView) viewPager.findViewWithTag(currentpage);
		 PreviousXWalkView = (XWalkView)view;
		 if(PreviousXWalkView != null){
	        PreviousXWalkView.load("javascript:PauseAudio()", null);
	        PreviousXWalkView.load("", null);
		 }
		 PreviousXWalkView = null;
		 CurrentXWalkView = null;
		
		 // Clears the learning type held in shared static data before any navigation.
		 FlipickStaticData.eLearningType = "";
		//Code to Redirect to App's Home Screen
		 if (FlipickStaticData.SingleCourseID == null || FlipickStaticData.SingleCourseID == "")
		 {
			 
			 if(is_mobile && showcurriculum){
		     layout_top_bar_holder.setVisibility(View.VISIBLE);
			 layout_curriculum_holder.setVisibility(View.VISIBLE);
			 }
			 // A phone showing a page view of a non-EPUB3 book just returns to the list. An EPUB3
			 // book, or no page view showing, deletes the TempPages folder and leaves for the
			 // dashboard or library.
			 if(layout_curriculum_web_view_holder != null && layout_curriculum_web_view_holder.getVisibility() == View.VISIBLE){
				 if(!BookType.equalsIgnoreCase("EPUB3")){
			      layout_curriculum_web_view_holder.setVisibility(View.GONE);
				 }else{
					         	// TempPages under the book's OPS folder is removed before leaving;
					         	// a deletion failure is only printed.
					         	File New_temp_Descrypt = new File(FlipickConfig.ContentRootPath + "/" + "Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()+ "/EPUB/OPS/TempPages");
					        
					         	if(New_temp_Descrypt.exists()){
					         	     try {
						         	     FlipickIO.DeleteDirectoryRecursive(New_temp_Descrypt);
							         } catch (Exception e) {
							 			e.printStackTrace();
							 		}
					         	}
					         
					        if(FlipickStaticData.oStaticCourse.getIs_dashboard().equalsIgnoreCase("Y"))
							{
								Intent oIntent = new Intent(getApplicationContext(), DashboardActivity.class);
								startActivity(oIntent);
								overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
								finish();
							}else{
								Intent oIntent = new Intent(getApplicationContext(), Library_Activity.class);
								startActivity(oIntent);
								overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
								finish();
							}
				 
				 }
			 }
			 else
				 if(FlipickStaticData.oStaticCourse.getIs_dashboard().equalsIgnoreCase("Y"))
					{
						File New_temp_Descrypt = new File(FlipickConfig.ContentRootPath + "/" + "Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()+ "/EPUB/OPS/TempPages");
				         if(New_temp_Descrypt.exists()){
				         	     try {
					         	     FlipickIO.DeleteDirectoryRecursive(New_temp_Descrypt);
						         } catch (Exception e) {
						 			e.printStackTrace();
						 		}
				         	}
						Intent oIntent = new Intent(getApplicationContext(), DashboardActivity.class);
						startActivity(oIntent);
						overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
						finish();
					}else{
						 File New_temp_Descrypt = new File(FlipickConfig.ContentRootPath + "/" + "Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()+ "/EPUB/OPS/TempPages");
				         if(New_temp_Descrypt.exists()){
				         	     try {
					         	     FlipickIO.DeleteDirectoryRecursive(New_temp_Descrypt);
						         } catch (Exception e) {
						 			e.printStackTrace();
						 		}
				         	}
						Intent oIntent = new Intent(getApplicationContext(), Library_Activity.class);
						startActivity(oIntent);
						overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
						finish();
					}
		 }
	}
	
	// Defining Button OnClick Listener 
		@Override
		public void onClick(View view) {

			// Shared listener for the top-bar buttons bound in setupCommonVer and setupUIMobile,
			// matched by reference.
			if(view == layout_navigation_button)
			{
				
				View xv =  (XWalkView) viewPager.findViewWithTag(currentpage);
		         PreviousXWalkView = (XWalkView)xv;
				 if(PreviousXWalkView != null){
			        PreviousXWalkView.load("javascript:PauseAudio()", null);
			        PreviousXWalkView.load("", null);
				 }
				Intent oIntent = new Intent(getApplicationContext(), DashboardActivity.class);
				startActivity(oIntent);
				finish();
			}else if(view == layout_btn_menu){
				
				FlipickApplication application = (FlipickApplication)getApplicationContext();
				application.setupPopupWindowOnSettings(view, context);
			
			}else if(view == layout_btn_all){
				
				String CourseId = FlipickStaticData.oStaticCourse.getCourse_id();
		    	String TopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Title;
		    	String SubTopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Detail;
		    	String TopicId = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_ID;
		    	String PageLink_url = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;
		        FlipickApplication application = (FlipickApplication)getApplicationContext();
				application.setupPopupWindowOnSettingsAll(view, context,currentpage+"","",TopicName, SubTopicName, CourseId, TopicId, PageLink_url);
			}else if(view == layout_back_navigation){
				// With a drawer the back arrow returns to the list; without one it blanks the
				// page, finishes and opens the library.
				if(showcurriculum){
					layout_curriculum_web_view_holder.setVisibility(View.INVISIBLE);
					layout_top_bar_holder.setVisibility(View.VISIBLE);
					layout_curriculum_holder.setVisibility(View.VISIBLE);
				}else{
		        View xv =  (XWalkView) viewPager.findViewWithTag(currentpage);
		         PreviousXWalkView = (XWalkView)xv;
				 if(PreviousXWalkView != null){
			        PreviousXWalkView.load("javascript:PauseAudio()", null);
			        PreviousXWalkView.load("", null);
				 }
				finish();					 
				Intent oIntent = new Intent(getApplicationContext(), Library_Activity.class);
				startActivity(oIntent);	
				overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
				}				
				
			}
		}
		
	
		// Adds section headers to the drawer when it is shown, sets which holder is visible on
		// phones, and on tablets closes the list after saving the position. With sections present
		// it then calls setWebContain again with scrolling, which saves the position a second
		// time.
		public void DrawCurriculum()
		{
		    List<View> views = this.initDrawerView();
			for (View view: views) {
				if(showcurriculum){
				layout_curriculum_list_tab.addView(view);
				}
			}
			
			boolean isTabletType=getResources().getBoolean(R.bool.isTablet);
			// Phones with a drawer open on the list; phones without one go straight to the page
			// view.
			if(!isTabletType){
						if(showcurriculum){
						layout_curriculum_web_view_holder.setVisibility(View.GONE);
						layout_curriculum_list_tab.setVisibility(View.VISIBLE);	
					}else{
						layout_curriculum_web_view_holder.setVisibility(View.VISIBLE);
						layout_curriculum_list_tab.setVisibility(View.GONE);
					}
			}else{
						 setWebContain(section_no,topic_no,subtopic_no,false);
						 if(showcurriculum){
				              layout_curriculum_list_tab.setVisibility(View.GONE);
				          }
						}
			if(FlipickStaticData.oStaticCourse.oCurriculum.Sections.length <= 0){
					layout_curriculum_holder.setVisibility(View.GONE);
					txt_nodata_found.setVisibility(View.VISIBLE);
					
			}else{
				txt_nodata_found.setVisibility(View.GONE);
		        layout_curriculum_holder.setVisibility(View.VISIBLE);
	            setWebContain(section_no,topic_no,subtopic_no,true);
			}
		}
		
		// Finishes this activity and opens the store screen, telling it through the Activity extra
		// that it came from the curriculum.
		public void gotoDiscoverPage(){
	    	
	    	finish();
			Intent oIntent = new Intent(context, StoreActivity_mypgmee.class);
			oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putString("Activity", "CurriculumActivity");
			oIntent.putExtras(bundle);
			((Activity) context).startActivity(oIntent);
			((Activity) context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
	    }
		
		// Fetches a random question set for a test master from the service and parses the reply
		// into a DOM Document. The address is
		// ServiceUrl/<questions>/<randomquestion>/<id>?isEncrypted=true, with the middle segments
		// taken from string resources. Network and parse failures propagate, and it runs on
		// StartTestsFromCurriculum's background thread.
		public Document getGetRandQuestions(Context context, String TestmasterId) throws Throwable {
			
		    	String RequestXML = FlipickConfig.ServiceUrl + "/"+ context.getResources().getString(R.string.questions)+ "/"+ 
		    								context.getResources().getString(R.string.randomquestion)+"/"+ TestmasterId + "?isEncrypted=true";
			   
			    FlipickHTTPService httpService = new FlipickHTTPService();
			    String ResponseXml = httpService.getDashboardList(RequestXML);
			    
				
				XMLParser parser = new XMLParser();
				return parser.getDomElement(ResponseXml);
				
		    }
		
	   // The test id comes from the current page's Testmasterid, not from the argument. Paid pages
	   // ("P") in an unpurchased course show a message; otherwise the progress bar starts and
	   // StartTestsFromCurriculum loads the test.
	   public void startPracticeTest(String TestMasterID){
		
		FlipickStaticData.TestMasterID = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Testmasterid;
		FlipickStaticData.JobId = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Testmasterid;
		FlipickStaticData.CourseID = FlipickStaticData.oStaticCourse.getCourse_id();
		      
		 //code to restrict the access , if course is not purchased and user try to open paid exercise
		 if(FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("false") 
				&& FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Price_type.equals("P")){
				
				FlipickError.DisplayErrorAsLongToast(context, "This content is not available with the free trial.");
				
		 }else{
				
				    FlipickStaticData.progressMessage = "Please wait...";
				    FlipickProgressBar.StartProgressBar((Activity) context);
					StartTestsFromCurriculum oStartTestsFromCurriculum = new StartTestsFromCurriculum();	
					oStartTestsFromCurriculum .execute(FlipickStaticData.TestMasterID);
				
		     }
	 }
		
		// Counts every question in the current assignment's sections and passages and totals the
		// marks. Each passage adds its section's right-answer mark times its question count; the
		// result is stored in shared static data and the count returned.
		private int getTotalNumberOFQuestion(){
			
			int count = 0;
			int total_marks = 0;
			float marks_sum = 0;
			
			for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {				
				
				for (int j = 0; j < FlipickStaticData.oAssignment.section_array.get(i).passage_array.size(); j++) {
					
					for (int k = 0; k < FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size(); k++) {
						
						count++;
						
					}
					
					float f = FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size();
					
					// The running sum is kept as a float, so passage marks add up exactly: two
					// passages of 3 questions at "1.5" give 4.5, then 9. A non-numeric mark string
					// throws NumberFormatException.
					marks_sum = (Float.parseFloat(FlipickStaticData.oAssignment.section_array.get(i).getRightAnserMarks())*f) + marks_sum;
				}
				
			}
			// The float total is truncated: 4.5 marks become 4.
			total_marks = (int) marks_sum;
			FlipickStaticData.total_marks = total_marks;
			FlipickStaticData.totalNo_of_Question = count;
			return count;
		}

	// Launches the player for the current page if it is free ("F"), otherwise shows the trial
	// message. Mp4 videos open PlayMp4VideoContent and everything else WebviewPopupActivity, with
	// the Orientation extra "P" or "L" from the current screen orientation.
	public void PlayContents(String FolderName, String sdpath, String isOffLine, 
			String contenttype, String ThumbPath, String isplayerembeded)
					throws Throwable {		
		if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Price_type.equalsIgnoreCase("F")){
			if (isFromCurriculum){
				FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();
			}
			else{
				FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();
			}
			String sdcard = FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();
			// A purchased course uses the part after "?org" as the path; unpurchased ones keep the
			// whole value.
			if(sdpath.contains("?org"))	{
				if(FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("true")) {
					sdpath = sdpath.split("\\?org")[1];
				}
			}
			// Offline play is refused only when content is neither on the SD card nor downloaded.
			if(!sdcard.equalsIgnoreCase("Y") && !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_assetDownloaded.equalsIgnoreCase("Y") && !ConnectionDetector.IsInternetAvailable(context)){
				FlipickError.DisplayErrorAsToast(context, "No internet connection available.");
			}
			else{
				// A downloaded asset plays from the second comma-separated part of zipurl; a
				// zipurl without a comma throws ArrayIndexOutOfBoundsException.
				if (sdcard.equalsIgnoreCase("N") && FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_assetDownloaded.equalsIgnoreCase("Y")){
					sdpath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).zipurl.split(",")[1];
				}
				try {
					//Check whether orientation is landscape or portrait
					int orn = getScreenOrientation();
					// Every other result, portrait or reverse portrait, takes this branch and
					// sends "P".
					if(orn != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orn != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
						Intent intent; 
						if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("mp4video"))
							intent = new Intent(context, PlayMp4VideoContent.class);
						else
							intent = new Intent(context, WebviewPopupActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("FolderName",FolderName);
						bundle.putString("VideoPath",sdpath);
						bundle.putString("isAssetDownloaded", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_assetDownloaded);
						bundle.putString("isOffLine",isOffLine);
						bundle.putString("contenttype",contenttype);
						bundle.putString("VideoType", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type);
						bundle.putString("CurrentPage",String.valueOf(currentpage));
						bundle.putString("Orientation","P");
						bundle.putString("Thumbnail",ThumbPath);
						bundle.putString("IsPlayerEmbeded", isplayerembeded);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					else{
						Intent intent;
						if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("mp4video"))
							intent = new Intent(context, PlayMp4VideoContent.class);
						else
							intent = new Intent(context, WebviewPopupActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("FolderName",FolderName);
						bundle.putString("VideoPath",sdpath);
						bundle.putString("isAssetDownloaded", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_assetDownloaded);
						bundle.putString("isOffLine",isOffLine);
						bundle.putString("contenttype",contenttype);
						bundle.putString("VideoType", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type);
						bundle.putString("CurrentPage",String.valueOf(currentpage));
						bundle.putString("Orientation","L");
						bundle.putString("Thumbnail",ThumbPath);
						bundle.putString("IsPlayerEmbeded", isplayerembeded);
						intent.putExtras(bundle);
						startActivity(intent);
					}  
				} catch (Throwable e) {
					// Failures are rethrown to the caller unchanged.
					throw e;
				} 
			}
		}
		else{
			FlipickError.DisplayErrorAsToast(context, "This content is not available with the free trial.You would need to go to the Store to buy the course.");
		}
	} 
	// Hands the address to whatever app handles ACTION_VIEW for it.
	public void DownloadExternalContents(String downloadUrl)throws Throwable{
		Intent itnURL = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
	    startActivity(itnURL);
	}
	// Opens the current page's animation or video in the player screen built from the page's own
	// fields, marked online with "isOffLine" "N", then finishes this activity. VideoPath stays
	// empty unless the asset was downloaded and content is not on the SD card.
	private void diplayAnimationpopup() {
    	String sdpath   = "";
		String sdcard = FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();
		if (sdcard.equalsIgnoreCase("N") && FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_assetDownloaded.equalsIgnoreCase("Y")){
			sdpath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).zipurl.split(",")[1];
		}
    	 //Check whether orientation is landscape or portrait
		int orn = getScreenOrientation();
		// Same test as in PlayContents: this branch covers portrait and reverse portrait.
		if(orn != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orn != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
			Intent intent; 
			if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("mp4video"))
				intent = new Intent(context, PlayMp4VideoContent.class);
			else
				intent = new Intent(context, WebviewPopupActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("FolderName",FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).FolderName);
			bundle.putString("VideoPath",sdpath);
			bundle.putString("isOffLine","N");
			bundle.putString("contenttype",FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type);
			bundle.putString("VideoType", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type);
			bundle.putString("CurrentPage",String.valueOf(currentpage));
			bundle.putString("Orientation","P");
			bundle.putString("Thumbnail","");
			bundle.putString("IsPlayerEmbeded", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_player_embedded);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		} else{
			Intent intent;
			if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("mp4video"))
				intent = new Intent(context, PlayMp4VideoContent.class);
			else
				intent = new Intent(context, WebviewPopupActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("FolderName",FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).FolderName);
			bundle.putString("VideoPath",sdpath);
			bundle.putString("isOffLine","N");
			bundle.putString("contenttype",FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type);
			bundle.putString("VideoType", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type);
			bundle.putString("CurrentPage",String.valueOf(currentpage));
			bundle.putString("Orientation","L");
			bundle.putString("Thumbnail","");
			bundle.putString("IsPlayerEmbeded", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_player_embedded);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}  
	}
    // Moves the pager to the page whose file name without extension equals FolderName. Example:
    // "OPS/intro.xhtml" yields "intro". The last match wins because the loop does not stop, no
    // match gives page 0, and a name without a dot throws. The adapter is set again so the
    // fragments are rebuilt.
    public void settingCurrentPage(String FolderName){
    	int currentposition = 0;
		for (int i = 0; i < FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size(); i++) {
			String foldername = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Xhtml_Path_PageLink.split("/")[FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Xhtml_Path_PageLink.split("/").length - 1].substring(0,FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Xhtml_Path_PageLink.split("/")[FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Xhtml_Path_PageLink.split("/").length - 1].lastIndexOf("."));
			if (FolderName.equals(foldername)){
				currentposition = i;
			}
		}
		if (is_mobile){
			layout_curriculum_web_view_holder.setVisibility(View.VISIBLE);
		}
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentposition);
    }
	// Opens the image at ImagePath in BrowserFragmentImagePopUp; any failure is rethrown.
	public void DisplayImageInPopup(String ImagePath) throws Throwable {	
		try {
			Intent intent = new Intent(getApplicationContext(), BrowserFragmentImagePopUp.class);
			Bundle bundle = new Bundle();
			bundle.putString("ImagePath", ImagePath);
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Throwable e) {
			throw e;
		}
	}
    // Moves the pager to the first page whose XHTML path contains the link, ignoring case; an
    // anchor after "#" is dropped before matching. Example: "Chapter2.xhtml#p4" matches
    // "OPS/chapter2.xhtml". No match gives page 0.
    public void SetPage(String PageLink) {
		String[] PageAry = PageLink.split("#");
		String PageName = PageAry[0];
		int page = 0;
		for (int i = 0; i < FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size(); i++) {
			String XHTMLPAGE_NAME = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Xhtml_Path_PageLink;
			if (PageLink.contains("#")){
				if (XHTMLPAGE_NAME.toLowerCase().indexOf(PageName.toLowerCase()) != -1) {
					page = i;
					break;
				}
			}
			else{
				if (XHTMLPAGE_NAME.toLowerCase().indexOf(PageLink.toLowerCase()) != -1) {
					page = i;
					break;
				}
			}	
		}
		viewPager.setCurrentItem(page);
	}

	// Shows any message as a long toast, not only errors; the bookmark toggle uses it for
	// confirmations.
	public void DisplayErrorMessage(String message) {
		FlipickError.DisplayErrorAsLongToast(context, message);
	}
	
	// Turns display rotation into an ActivityInfo orientation by first telling natural-portrait
	// devices from natural-landscape ones: the rotation is compared with which side is longer. It
	// also stores the result in the orientation field.
	private int getScreenOrientation(){
	    int rotation = getWindowManager().getDefaultDisplay().getRotation();
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int width = dm.widthPixels;
	    int height = dm.heightPixels;
	    // if the device's natural orientation is portrait:
	    if ((rotation == Surface.ROTATION_0
	            || rotation == Surface.ROTATION_180) && height > width ||
	        (rotation == Surface.ROTATION_90
	            || rotation == Surface.ROTATION_270) && width > height) {
	        // Example: a phone turned sideways reports ROTATION_90 with width 1920 over height
	        // 1080, so it is natural portrait and gets LANDSCAPE.
	        switch(rotation) {
	            case Surface.ROTATION_0:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	                break;
	            case Surface.ROTATION_90:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	                break;
	            case Surface.ROTATION_180:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
	                break;
	            case Surface.ROTATION_270:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	                break;
	            default:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;     
	                break;
	        }
	    }
	    // if the device's natural orientation is landscape or if the device
	    // is square:
	    else {
	        // Example: a landscape-first tablet at ROTATION_0 with width over height lands here
	        // and gets LANDSCAPE; at ROTATION_90 it gets PORTRAIT.
	        switch(rotation) {
	            case Surface.ROTATION_0:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	                break;
	            case Surface.ROTATION_90:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	                break;
	            case Surface.ROTATION_180:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	                break;
	            case Surface.ROTATION_270:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
	                break;
	            default:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;        
	                break;
	        }
	    }
	    return orientation;
	}
	// Deletes the paragraph's highlight for the current page from the database, then writes the
	// page HTML without it; always returns null.
	public String RemoveHighlightText(String ParagraphID, String OuterHeadHtml,
			String OuterBodyHtml) {
		Highlights oHighlights = new Highlights();
		oHighlights.deleteHighlightsfromDB(getApplicationContext(), ParagraphID, Integer.toString(currentpage));
		SaveRemovedHightedText(OuterHeadHtml, OuterBodyHtml);
		return null;
	}
	// Writes the head and body HTML given for the current page back into its XHTML file under
	// PathOPSEPUB. The span from "<head" through "</body>", seven characters, is replaced; if
	// either marker is missing, substring throws and the file is left as it was.
	public String SaveRemovedHightedText(String highlightedOuterHeadHTML,	String highlightedOuterBodyHTML) { 
		// The namespace attributes are removed before the markup is written back into the file.
		String s = highlightedOuterBodyHTML.replace("xmlns=\"http://www.w3.org/1999/xhtml\"", "")
				.replace("xmlns:epub=\"http://www.idpf.org/2007/ops\"", "");			
		String HtmlPath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;		
		if(HtmlPath.contains("#")) HtmlPath = HtmlPath.split("#")[0];
		// Any anchor after "#" has been cut, and only the last path segment is kept, since the
		// file is looked up directly in the OPS folder.
		String XhtmlName = HtmlPath.split("/")[HtmlPath.split("/").length - 1];		
		try {
			String DocPath = FlipickStaticData.PathOPSEPUB + XhtmlName;
			String HTML = FlipickIO.ReadHTMLFileText(DocPath);
			int indexHead = HTML.indexOf("<head");
			int indexBody = HTML.indexOf("</body>");
			String FindHeadBody = HTML.substring(indexHead, indexBody + 7);
			HTML = HTML.replace(FindHeadBody, highlightedOuterHeadHTML + s);		
			FlipickIO.WriteHTMLFileText(DocPath, HTML);
			// Removes the touch blocker that shownoteshighlight put on the pager.
			viewPager.setOnTouchListener(null);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}	
	// Same HTML splice as SaveRemovedHightedText for a newly highlighted passage, then stores the
	// highlight in the database when text was passed.
	public String SavePagewithHightedText(String highlightedHeadOuterHTML,
			String highlightedBodyOuterHtml, String hightedtext, String ParegraphId) {
		String s = highlightedBodyOuterHtml.replace(
				"xmlns=\"http://www.w3.org/1999/xhtml\"", "").replace(
				"xmlns:epub=\"http://www.idpf.org/2007/ops\"", "");
		
		String HtmlPath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;		
		if(HtmlPath.contains("#")) HtmlPath = HtmlPath.split("#")[0];
		String XhtmlName = HtmlPath.split("/")[HtmlPath.split("/").length - 1];
		try {
			String DocPath = FlipickStaticData.PathOPSEPUB + XhtmlName;
			String HTML = FlipickIO.ReadHTMLFileText(DocPath);
			int indexHead = HTML.indexOf("<head");
			int indexBody = HTML.indexOf("</body>");
			String FindHeadBody = HTML.substring(indexHead, indexBody + 7);
			HTML = HTML.replace(FindHeadBody, highlightedHeadOuterHTML + s);		
			FlipickIO.WriteHTMLFileText(DocPath, HTML);
			if(hightedtext != "" && !hightedtext.equals(""))
				addHLToDB(hightedtext,ParegraphId);
			viewPager.setOnTouchListener(null);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}
	// Stores a highlight for the current page; HighlightColor was set by the palette button that
	// triggered the save, and pageUrl is PageLink, which may be empty.
	public void addHLToDB(String hightedtext,String ParegraphId) {
		Highlights highlight = new Highlights();
		highlight.topicID = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_ID;
		highlight.PageNo= Integer.toString(currentpage);
		highlight.HighlightsData = hightedtext;
		highlight.ParagraphID=ParegraphId;
		highlight.CourseID=FlipickStaticData.oStaticCourse.getCourse_id();
		highlight.TopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Title;
		highlight.SubTopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Detail;
		highlight.pageUrl = PageLink;
		highlight.HighlightColor=HighlightColor;
		highlight.insertHighlightsInDB(this);
	}
	// Opens the note-or-highlight chooser after a text selection and blocks all swipes on the
	// pager by consuming its touches, until a save or ShowHideHighlight clears the blocker.
	public void shownoteshighlight() {
		ishighlightViewVisible=true;
		actionBar.hideActionBar();
		notehighlightholder.setVisibility(View.VISIBLE);
		note_hightlight_layout.setVisibility(View.VISIBLE);
		color_pallet_layout.setVisibility(View.GONE);
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		txt_note.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notehighlightholder.setVisibility(View.VISIBLE);
				note_hightlight_layout.setVisibility(View.VISIBLE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible=false;
				edt_notes.setText("");
				String AssetsImagePath = "file:///android_asset/sticky-note-pin.png,25";
				// Note: the page's highlightNotesText function marks the selection with the
				// bundled pin image string, then the note editor opens empty.
				CurrentXWalkView.load("javascript:highlightNotesText(\""+ AssetsImagePath + "\")", null);
				showNotes();
			}
		});
		txt_highlight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHighlight();
			}
		});
	}
	// Stores a note for the current page keyed by its paragraph id.
	public void addNOTESToDB(String notestext,String ParegraphId) {
		Notes notes = new Notes();
		notes.PageNo = Integer.toString(currentpage);
		notes.NotesData = notestext;
		notes.Paragraph_id = ParegraphId;
		notes.CourseID = FlipickStaticData.oStaticCourse.getCourse_id();
		notes.TopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Title;
		notes.SubTopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Detail;
		notes.insertNotesInDB(this);
	}

	// Wires the edit and delete buttons of the existing-note panel for one note id. Edit saves
	// non-empty text to the database by paragraph id; delete asks the page to remove its marker
	// through RemoveNotes. Both close the panel.
	public void EditDelNotes(final String ImageId) {
		// Edit note
		findViewById(R.id.text_notes_edit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!showedit_notes.getText().toString().equals("")) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(showedit_notes.getWindowToken(),0);
					Notes notes=new Notes();
					notes.updateNotesDataByParagraphId(
							getApplicationContext(),showedit_notes.getText().toString(),
							FlipickStaticData.oStaticCourse.getCourse_id(),
							ImageId);			
				}	
				notesholder.setVisibility(View.GONE);
				ishighlightViewVisible=false;
			}
		});
		findViewById(R.id.text_notes_delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				View view =viewPager.findViewWithTag(currentpage);
				CurrentXWalkView = (XWalkView)view;
				CurrentXWalkView.load("javascript:RemoveNotes('" + ImageId + "')", null);
				notesholder.setVisibility(View.GONE);
				ishighlightViewVisible=false;
			}
		});
	}

	// Save asks the page to run SavePagewithNotesText only when the note is not empty, then closes
	// every panel either way; the HTML comes back through SavePagewithNotesText, which reads
	// edt_notes again.
	public void showNotes() {
		notes_layout.setVisibility(View.VISIBLE);
		findViewById(R.id.text_notes_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!edt_notes.getText().toString().equals("")) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edt_notes.getWindowToken(),	0);
					CurrentXWalkView.load("javascript:SavePagewithNotesText()", null);
				}
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				notes_layout.setVisibility(View.GONE);
				ishighlightViewVisible=false;
				
			}
		});	
	}

	// Opens the existing-note panel for a note marker, filling it from the database by paragraph
	// id, and wires its buttons through EditDelNotes.
	public void showDeleteNotes(final String ImageId) {
		ishighlightViewVisible=true;
		actionBar.hideActionBar();
		notesholder.setVisibility(View.VISIBLE);
		Notes notes=new Notes();
		notes.GetNotesDataByParagraphID(
				getApplicationContext(),FlipickStaticData.oStaticCourse.getCourse_id(),
				ImageId);
		showedit_notes.setText(notes.getNotesData());
		EditDelNotes(ImageId);
	}


    // Clearing the field lets onActionModeStarted handle the next selection.
    @Override
    public void onActionModeFinished(ActionMode arg0) {
        mActionMode = null;
        super.onActionModeFinished(arg0);
    }

    // Runs on the UI thread because it touches views, so page JavaScript callbacks on other
    // threads can use it; errors are ignored.
    public void showNotesPallet(final String ImageId) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    showDeleteNotes(ImageId);
                } catch (Exception ex) {

                }

            }
        });
    }

    // Splices the page's head and body HTML into its XHTML file, then saves the note text
    // currently in edt_notes with ImgId as its paragraph id. The edit box must still hold the note
    // when this runs.
    public void SavePagewithNotesText(String OutHeadHTML, String OutBodyHTML, String ImgId) {
        String highlightedOuterBodyHTML;

        // Strip the namespace declarations before the markup is written back into the page
        highlightedOuterBodyHTML = OutBodyHTML.replace("xmlns=\"http://www.w3.org/1999/xhtml\"", "");
        highlightedOuterBodyHTML = highlightedOuterBodyHTML.replace("xmlns:epub=\"http://www.idpf.org/2007/ops\"", "");


        String XhtmlName;
        String HtmlPath;
        HtmlPath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;
        if (HtmlPath.contains("#")) {
            HtmlPath = HtmlPath.split("#")[0];
        }
        XhtmlName = HtmlPath.split("/")[HtmlPath.split("/").length - 1];
        String HTML = "";
        try {
            String DocPath = FlipickStaticData.PathOPSEPUB + XhtmlName;
            HTML = FlipickIO.ReadHTMLFileText(DocPath);
            int indexHead = 0;
            int indexBody = 0;
            String FindHeadBody = "";
            indexHead = HTML.indexOf("<head");
            indexBody = HTML.indexOf("</body>");
            // Replace everything from <head up to and including </body>
            FindHeadBody = HTML.substring(indexHead, indexBody + 7);
            HTML = HTML.replace(FindHeadBody, OutHeadHTML + highlightedOuterBodyHTML);
            FlipickIO.WriteHTMLFileText(DocPath, HTML);
            this.addNOTESToDB(edt_notes.getText().toString(), ImgId);
            viewPager.setOnTouchListener(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Deletes the note from the database, then writes the page HTML without its marker.
    public void RemoveNotesText(String ImageId, String OuterHeadHtml, String OuterBodyHtml) {
        Notes obj = new Notes();
        obj.deleteNotesfromDB(this.getApplicationContext(), FlipickStaticData.oStaticCourse.getCourse_id(), ImageId);
        SaveRemovedNotesText(OuterHeadHtml, OuterBodyHtml);
    }

    // Same splice as SaveRemovedHightedText, used after a note marker is removed; always returns
    // null.
    public String SaveRemovedNotesText(String highlightedOuterHeadHTML, String highlightedOuterBodyHTML1) {
        String highlightedOuterBodyHTML = highlightedOuterBodyHTML1.replace("xmlns=\"http://www.w3.org/1999/xhtml\"", "");
        highlightedOuterBodyHTML = highlightedOuterBodyHTML.replace("xmlns:epub=\"http://www.idpf.org/2007/ops\"", "");

        String HtmlPath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;
        if (HtmlPath.contains("#")) {
            HtmlPath = HtmlPath.split("#")[0];
        }
        String XhtmlName = HtmlPath.split("/")[HtmlPath.split("/").length - 1];
        String HTML = "";
        try {
            String DocPath = FlipickStaticData.PathOPSEPUB + XhtmlName;
            HTML = FlipickIO.ReadHTMLFileText(DocPath);
            int indexHead = 0;
            int indexBody = 0;
            String FindHeadBody = "";
            indexHead = HTML.indexOf("<head");
            indexBody = HTML.indexOf("</body>");
            FindHeadBody = HTML.substring(indexHead, indexBody + 7);
            HTML = HTML.replace(FindHeadBody, highlightedOuterHeadHTML + highlightedOuterBodyHTML);
            FlipickIO.WriteHTMLFileText(DocPath, HTML);
            viewPager.setOnTouchListener(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    // Shows the colour palette; each colour button sets HighlightColor first, so addHLToDB records
    // it when the page's save callback arrives, then closes the panels.
    public void showHighlight() {

        actionBar.hideActionBar();

        notehighlightholder.setVisibility(View.VISIBLE);
        notes_layout.setVisibility(View.GONE);
        color_pallet_layout.setVisibility(View.VISIBLE);


        text_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Colour first, then highlight, then save: the save triggers
                // SavePagewithHightedText, which stores this colour.
                HighlightColor = "#3dd62f";
                CurrentXWalkView.load("javascript:highlightText(\"" + HighlightColor + "\")", null);
                CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);
                notehighlightholder.setVisibility(View.GONE);
                note_hightlight_layout.setVisibility(View.GONE);
                color_pallet_layout.setVisibility(View.GONE);
                notes_layout.setVisibility(View.GONE);
                ishighlightViewVisible = false;
            }
        });

        text_aqua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighlightColor = "#1ab3c4";
                CurrentXWalkView.load("javascript:highlightText(\"" + HighlightColor + "\")", null);
                CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);
                notehighlightholder.setVisibility(View.GONE);
                note_hightlight_layout.setVisibility(View.GONE);
                color_pallet_layout.setVisibility(View.GONE);
                notes_layout.setVisibility(View.GONE);
                ishighlightViewVisible = false;
            }
        });

        text_voilet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighlightColor = "#3476fa";
                CurrentXWalkView.load("javascript:highlightText(\"" + HighlightColor + "\")", null);
                CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);

                notehighlightholder.setVisibility(View.GONE);
                note_hightlight_layout.setVisibility(View.GONE);
                color_pallet_layout.setVisibility(View.GONE);
                notes_layout.setVisibility(View.GONE);
                ishighlightViewVisible = false;
            }
        });

        text_yellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighlightColor = "#ffeb0a";
                CurrentXWalkView.load("javascript:highlightText(\"" + HighlightColor + "\")", null);
                CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);
                notehighlightholder.setVisibility(View.GONE);
                note_hightlight_layout.setVisibility(View.GONE);
                color_pallet_layout.setVisibility(View.GONE);
                notes_layout.setVisibility(View.GONE);
                ishighlightViewVisible = false;
            }
        });

        text_orange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighlightColor = "#eb8810";
                CurrentXWalkView.load("javascript:highlightText(\"" + HighlightColor + "\")", null);
                CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);
                notehighlightholder.setVisibility(View.GONE);
                note_hightlight_layout.setVisibility(View.GONE);
                color_pallet_layout.setVisibility(View.GONE);
                notes_layout.setVisibility(View.GONE);
                ishighlightViewVisible = false;
            }
        });

        text_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighlightColor = "#e85454";
                CurrentXWalkView.load("javascript:highlightText(\"" + HighlightColor + "\")", null);
                CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);
                notehighlightholder.setVisibility(View.GONE);
                note_hightlight_layout.setVisibility(View.GONE);
                color_pallet_layout.setVisibility(View.GONE);
                notes_layout.setVisibility(View.GONE);
                ishighlightViewVisible = false;
            }
        });

        text_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Delete asks the page to remove the selected highlight; the database side is left
                // to RemoveHighlightText.
                CurrentXWalkView.load("javascript:removehighlightedText()", null);
                notehighlightholder.setVisibility(View.GONE);
                note_hightlight_layout.setVisibility(View.GONE);
                color_pallet_layout.setVisibility(View.GONE);
                notes_layout.setVisibility(View.GONE);
                ishighlightViewVisible = false;
            }
        });
    }

    // Closes the note and highlight panels, hides the keyboard and unblocks the pager. The
    // open-note panel closes only when no note or highlight action was in progress.
    public void ShowHideHighlight() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(showedit_notes.getWindowToken(), 0);
        viewPager.setOnTouchListener(null);
        if (!ishighlightViewVisible) {
            notesholder.setVisibility(View.GONE);
        }
        ishighlightViewVisible = false;
        notehighlightholder.setVisibility(View.GONE);
        note_hightlight_layout.setVisibility(View.GONE);
        color_pallet_layout.setVisibility(View.GONE);
        notes_layout.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("NewApi")
    public void onActionModeStarted(ActionMode arg0) {

        // Only the first action mode is intercepted. For non-EPUB3 books, xhtml or untyped pages
        // open the note and highlight chooser, and every such page clears the default selection
        // menu; EPUB3 books keep it.
        if (mActionMode == null) {
            mActionMode = arg0;
            if (!BookType.equals("EPUB3")) {
                // The current page's XWalkView is stored so the palette and note buttons can send
                // JavaScript to it.
                if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type == null || FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("") || FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("xhtml")) {
                    View v = viewPager.findViewWithTag(currentpage);
                    CurrentXWalkView = (XWalkView) v;
                    shownoteshighlight();
                }

                // Suppress the default text selection menu
                Menu menu = arg0.getMenu();
                menu.clear();
            }
        }
        super.onActionModeStarted(arg0);

    }

    // Ends the intercepted action mode, if any, when a menu item is chosen.
    @SuppressLint("NewApi")
    public void onContextualMenuItemClicked(MenuItem item) {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    public void OpenExternalContent(String articulateUrl) throws Throwable {

        if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
            articulateUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/EPUB/OPS/" + articulateUrl;
        else if (!articulateUrl.contains("http"))
            articulateUrl = "file://" + FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/EPUB/OPS/" + articulateUrl;

        try {

            // The two branches differ only in the Orientation extra, "P" or "L".
            int orn = getScreenOrientation();
            // Anything other than landscape or reverse landscape opens in portrait
            if (orn != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orn != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                // This activity finishes before the player starts, so returning needs a new
                // launch.
                finish();
                Intent oIntent = new Intent(getApplicationContext(), WebviewPopupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("VideoPath", articulateUrl);
                bundle.putString("VideoType", "ExternalContent");
                bundle.putString("CurrentPage", String.valueOf(currentpage));
                bundle.putString("Orientation", "P");
                oIntent.putExtras(bundle);
                startActivity(oIntent);
            } else {
                finish();
                Intent oIntent = new Intent(getApplicationContext(), WebviewPopupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("VideoPath", articulateUrl);
                bundle.putString("VideoType", "ExternalContent");
                bundle.putString("CurrentPage", String.valueOf(currentpage));
                bundle.putString("Orientation", "L");
                oIntent.putExtras(bundle);
                startActivity(oIntent);
            }
        }

        catch (Throwable e) {
            throw e;
        }
    }
    // Deletes the downloaded asset of the subtopic named by section_no, topic_no and subtopic_no,
    // as they stand when the task runs. Audio files and inline documents use their own delete
    // calls, everything else DeleteAsset. On success the clicked icon goes back to the download
    // image.
    class DeleteAssestAsynkTask extends AsyncTask<String, String, String> {
        View view = null;

        public DeleteAssestAsynkTask(View v) {
            view = v;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FlipickStaticData.progressMessage = "Please wait...";
            FlipickProgressBar.StartProgressBar((Activity) context);
        }

        @Override
        protected String doInBackground(String... params) {


            try {
                try {
                    String Assest_type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
                    if (Assest_type.equalsIgnoreCase("inlineword") || Assest_type.equalsIgnoreCase("inlinepdf") || Assest_type.equalsIgnoreCase("inlineppt") || Assest_type.equalsIgnoreCase("audio") || Assest_type.equalsIgnoreCase("inlineimage"))
                        if (Assest_type.equalsIgnoreCase("audio"))
                            FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DeleteAudioFiles(context, is_mobile, orientation, BookType);
                        else
                            FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DeleteDocFiles(context, is_mobile, orientation, BookType);
                    else
                        FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DeleteAsset(context, is_mobile, orientation, BookType);
                } catch (Throwable e) {
                    // Errors become ThreadMessage, which onPostExecute shows instead of changing
                    // the icon.
                    if (e.getMessage() == null)
                        FlipickStaticData.ThreadMessage = "An error occured.";
                    else
                        FlipickStaticData.ThreadMessage = e.getMessage();


                }
            } catch (Exception e) {
                if (e.getMessage() == null)
                    FlipickStaticData.ThreadMessage = "An error occured.";
                else
                    FlipickStaticData.ThreadMessage = e.getMessage();

            }
            return null;
        }

        @SuppressLint("NewApi")
    	@Override
    	protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A non-empty ThreadMessage means the delete failed; both messages are reset for the
            // next task.
            if (FlipickStaticData.ThreadMessage == "") {


                view.setBackground(context.getResources().getDrawable(R.drawable.download_topic_pearson_blue));


            } else {
                FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
            }

            FlipickStaticData.progressMessage = "";
            FlipickStaticData.ThreadMessage = "";
        }
    }
    
    // Downloads the selected subtopic's asset in the background, with audio and inline documents
    // using their own calls. On success it clears the Downloads folder, switches the icon to
    // delete and opens the subtopic.
    class DownloadAssestsAsync extends AsyncTask<String, String, String> {
        View view = null;
        /**
         * The activity passes itself, so the casts to Activity and onClickForSubTopic below work
         * with this value.
         */
        Context context = null;

        public DownloadAssestsAsync(Context oContext, View v) {
            context = oContext;
            view = v;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FlipickStaticData.progressMessage = "Please wait...";
            FlipickProgressBar.StartProgressBar((Activity) context);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                try {
                    String Assest_type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
                    if (Assest_type.equalsIgnoreCase("inlineword") || Assest_type.equalsIgnoreCase("inlinepdf") || Assest_type.equalsIgnoreCase("inlineppt") || Assest_type.equalsIgnoreCase("audio") || Assest_type.equalsIgnoreCase("inlineimage"))
                        if (Assest_type.equals("audio"))
                            FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DonwloadAudioFiles(context, is_mobile, orientation, BookType);
                        else
                            FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DonwloadDocs(context, is_mobile, orientation, BookType);
                    else {
                        if (Assest_type.equalsIgnoreCase("whiteboardrecording"))

                            FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DonwloadAsset(context, is_mobile, orientation, BookType);
                        else
                            FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DonwloadAsset(context, is_mobile, orientation, BookType);

                    }
                } catch (Throwable e) {
                    if (e.getMessage() == null)
                        FlipickStaticData.ThreadMessage = "Null Pointer Execption";
                    else
                        FlipickStaticData.ThreadMessage = e.getMessage();

                }
            } catch (Exception e) {
                if (e.getMessage() == null)
                    FlipickStaticData.ThreadMessage = "Null Pointer Execption";
                else
                    FlipickStaticData.ThreadMessage = e.getMessage();

            }
            return "";
        }

        @SuppressLint("NewApi")
    	@Override
    	protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (FlipickStaticData.ThreadMessage == "") {
                try {
                    // The temporary Downloads folder is removed after a successful download;
                    // failure to remove it is only printed.
                    FlipickIO.DeleteDirectoryRecursive(new File(FlipickConfig.ContentRootPath + "/Downloads/"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String Assest_type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
                if (Assest_type.equalsIgnoreCase("inlineword") || Assest_type.equalsIgnoreCase("inlinepdf") || Assest_type.equalsIgnoreCase("inlineppt")) {

                    view.setBackground(context.getResources().getDrawable(R.drawable.delete_downloaded_pearson_blue));

                    // The icon's tag is the row's Position_handler, so onClickForSubTopic can open
                    // the subtopic just downloaded.
                    onClickForSubTopic(view);

                } else {

                   view.setBackground(context.getResources().getDrawable(R.drawable.delete_downloaded_pearson_blue));
                    onClickForSubTopic(view);

                }

            } else {
                FlipickError.DisplayErrorAsLongToast(context, FlipickStaticData.ThreadMessage);
            }

            FlipickStaticData.ThreadMessage = "";
            FlipickStaticData.progressMessage = "";
        }
    }

	// Reloads the curriculum and the non-mobile page list on the UI thread, and in Manual mode
	// restarts the activity on the current page.
	class PostingPendingLRSAsync extends AsyncTask<String, String, String> {
		Context context;

		public PostingPendingLRSAsync(Context oContext) {
			super();
			context = oContext;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			tp_background_cm.setVisibility(View.VISIBLE);
			layout_progress_bar_holder.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				try {
					// The reload is posted to the UI thread, so doInBackground may return before
					// it has run.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum
										.getCurriculumDataFromDB(context,
												FlipickStaticData.oStaticCourse);
								try {
									FlipickStaticData.oStaticCourse.oCurriculum
											.PopulateXHTMLList(context, false,
													orientation, BookType);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} catch (Throwable e) {
								FlipickStaticData.ThreadMessage = e.getMessage() == null ? "Null Pointer Execption" : e.getMessage();
							}
						}
					});
				} catch (Throwable e) {
					if (e.getMessage() == null) {
						FlipickStaticData.ThreadMessage = "Null Pointer Execption";
					} else {
						FlipickStaticData.ThreadMessage = e.getMessage();
					}// If exception is occur show the customized message	
				}
			} catch (Exception e) {
				if (e.getMessage() == null) {
					FlipickStaticData.ThreadMessage = "Null Pointer Execption";
				} else {
					FlipickStaticData.ThreadMessage = e.getMessage();
				}// If exception is occur show the customized message	
			}
			return "";
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			tp_background_cm.setVisibility(View.GONE);
			layout_progress_bar_holder.setVisibility(View.GONE);
			if (FlipickStaticData.ThreadMessage == "") {
				// Only Manual mode restarts; other modes just hide the progress overlay.
				if (LRS_Completion.equals("Manual")) {
					RestartActivity();
				}
			} else {
				FlipickError.DisplayErrorAsLongToast(context,
						FlipickStaticData.ThreadMessage);
			}
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";
		}
	}
	
	// Builds one section's topic rows for the tablet drawer. addTopicView inflates and adds views,
	// so it is posted to the UI thread; the overlay is hidden when the task finishes.
	class UpdateTabletSubtopicsAsyncTask extends AsyncTask<String, String, String> {
		
		int varposition = 0;
		LinearLayout layout_holder;
		
		public UpdateTabletSubtopicsAsyncTask(int position,LinearLayout Linearlayout_holder,String FolderPath) {
			this.varposition = position;
			this.layout_holder = Linearlayout_holder;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// runOnUiThread queues the build; onPostExecute may run before or after it, so the
			// overlay can vanish while rows are still being added.
			runOnUiThread(new Runnable() {
	            public void run() {
	            	addTopicView(varposition, layout_holder);
	            }
		   });
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			layout_progress_bar_holder.setVisibility(View.GONE);
			tp_background_cm.setVisibility(View.GONE);
		}
	};
	
	// Posts manual completion for the subtopic selected in the drawer with the current user's name
	// and email, marks it submitted in the database, and on success rebuilds the page list and
	// shows the completed icon on the tapped status view.
	class PostLRSAsync extends AsyncTask<String, String, String> {
		Context context;
		View view = null;

		public PostLRSAsync(Context oContext, View v) {
			super();
			context = oContext;
			view = v;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				try {
					String topic_id = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;
					String topic_name = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Detail;
					String module_type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
					String Subtopic_Index = String.valueOf(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no);
					// A subtopic with an empty type is reported as "article".
					if(module_type.equals("")) {
						module_type = "article";
					}
					
					String username = ((FlipickApplication) getApplicationContext()).getCurrentUser().FirstName;
					String useremail = ((FlipickApplication) getApplicationContext()).getCurrentUser().Email;
					FlipickStaticData.oStaticLRSDB.GetPrefrencesValues(context);
					FlipickStaticData.oStaticLRSDB.SubTopicFromCurriculumCompleted(username, useremail, topic_name, module_type,Subtopic_Index);
					// The submission is stored as "Y" with "N", the same pair the automatic path
					// writes when online.
					FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(context, topic_id, "Y", "N");
					
				} catch (Throwable e) {
					if (e.getMessage() == null) {
						FlipickStaticData.ThreadMessage = "Null Pointer Execption";
					} else {
						FlipickStaticData.ThreadMessage = e.getMessage();
					}// If exception is occur show the customized message	
				}
			} catch (Exception e) {
				if (e.getMessage() == null) {
					FlipickStaticData.ThreadMessage = "Null Pointer Execption";
				} else {
					FlipickStaticData.ThreadMessage = e.getMessage();
				}// If exception is occur show the customized message	
			}
			return "";
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (FlipickStaticData.ThreadMessage == "") {
				try {
					// The rebuilt list must be reversed again for Arabic so page indices stay
					// aligned with the pager.
					FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);
					FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context, false, orientation,BookType);
					if (isLanguageArabic) {
						Collections.reverse(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				view.setBackground(context.getResources().getDrawable(R.drawable.completed_pearson_blue));
			} else {
				FlipickError.DisplayErrorAsLongToast(context,
						FlipickStaticData.ThreadMessage);
			}
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";
		}
	}
	
	
	// Loads the test for the current page and opens the MCQ screen. SD-card tests are found on
	// disk and parsed, downloaded tests only set paths, and others are fetched from the service
	// when online. The shared MCQ paths are set in each successful branch, and errors go to
	// ThreadMessage for onPostExecute.
	class StartTestsFromCurriculum extends AsyncTask<String, Void, String> {
		String testMasterId = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
			{
				FlipickStaticData.progressMessage = "Loading...";
				FlipickProgressBar.StartProgressBar((Activity) context);
			}
			else
			{
				FlipickStaticData.progressMessage = "Please wait ...";
				FlipickProgressBar.StartProgressBar((Activity) context);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				try {
					testMasterId = params[0];
						
					Assignment otempAssignment = new Assignment();
					otempAssignment.getSingleAssignmentFromDB(context, testMasterId);
					DatabaseInterface databaseInterface = new DatabaseInterface(context);
					SQLiteDatabase db = databaseInterface.getWritableDatabase();
					// Local or already-downloaded tests need no network; others go to the else
					// branch, which fetches them.
					if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || otempAssignment.getHas_assessment_downloaded().equalsIgnoreCase("true"))
					{
						String MCQXMLPath = "";
						// The disk scan below runs only for SD-card tests not yet recorded as
						// downloaded.
						if(otempAssignment.getHas_assessment_downloaded().equalsIgnoreCase("false"))	
						{
							if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))	
							{
								MCQXMLPath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
									+ "/Assessments/" + testMasterId + "/" ;	
							}
							String Internal_sdCard_xml = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
										+ "/Assessments/" + testMasterId + "/" ;
							File folder = new File(MCQXMLPath);
							File internal_file = new File(Internal_sdCard_xml);
							
							String MCQ_temp_name = "";
							boolean is_encrypt_present = false;
							
							if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))	
							{
								if (internal_file.exists()== true) {
									if (internal_file.isDirectory()) {
										File list[] = internal_file.listFiles();
										for (int count = 0; count < list.length; count++) {
											String Temp_FileName = list[count].getName();
											// The question file is the first name starting with
											// "mcq" (ignoring case) and containing ".xml"; a later
											// match replaces it. Its name is kept in
											// RandomGenerateXMLName.
											if (Temp_FileName.toLowerCase().startsWith("mcq")) {
												if(Temp_FileName.indexOf(".xml")!=-1)
												{
													FlipickIO.RenameFile(Internal_sdCard_xml + "/", Temp_FileName, Temp_FileName);
													MCQ_temp_name = Temp_FileName;
													FlipickStaticData.RandomGenerateXMLName = Temp_FileName;
												}
											}
											// Either marker file means the question file must go
											// through EncryptHTML before parsing.
											if(Temp_FileName.equalsIgnoreCase("encryption.txt")|| Temp_FileName.equalsIgnoreCase("encrypt.txt"))
												is_encrypt_present = true;
										}
									}
									if(is_encrypt_present)
										otempAssignment.EncryptHTML(Internal_sdCard_xml + MCQ_temp_name);
									Document oDocDownloadedAssignmentList = FlipickIO
											.GetDocumentFromFile(Internal_sdCard_xml + FlipickStaticData.RandomGenerateXMLName);
									FlipickStaticData.JobId = testMasterId;
									FlipickStaticData.CourseID  = FlipickStaticData.oStaticCourse.getCourse_id();
									otempAssignment.parseDownloadedAssignmentList(
											oDocDownloadedAssignmentList, context, db,
											MCQXMLPath + FlipickStaticData.RandomGenerateXMLName);
									otempAssignment.UpdateTestEntryintoDB(db, context, testMasterId);
									
									FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.CourseID
									+ "/Assessments/" + FlipickStaticData.JobId + "/" + FlipickStaticData.RandomGenerateXMLName;
									FlipickStaticData.OEBPSPath =  FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.CourseID
											+ "/Assessments/" + FlipickStaticData.JobId + "/";
								}
								else
								{
									// Without the test folder no paths are set and the message
									// cancels the MCQ launch.
									FlipickStaticData.ThreadMessage = "Assessment is missing." ;
									
								}
							}
							}
						else
						{
							// Downloaded tests take the MCQ file name stored with the assignment;
							// both branches build the same paths.
							if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))	
							{
								FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
										+ "/Assessments/" + testMasterId + "/" + otempAssignment.getMCQFileName();
								FlipickStaticData.OEBPSPath =  FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
									+ "/Assessments/" + testMasterId + "/" ;
							}
							else
							{
								FlipickStaticData.OEBPSPath =  FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
										+ "/Assessments/" + testMasterId + "/" ;
								FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
										+ "/Assessments/" + testMasterId + "/" + otempAssignment.getMCQFileName();

							}
							
						}
					}
					else
					{
						if (ConnectionDetector.IsInternetAvailable(context)) {
							if(otempAssignment.getHas_assessment_downloaded().equalsIgnoreCase("false"))	
							{
								// the below function is used to get assessments from server
								Document oDocumentQuestions = getGetRandQuestions(context, testMasterId);
								// The reply's first <string> element holds the zip path; an empty
								// element leaves it null for DownloadAssignments.
								String zip_file_path = null;
								NodeList NDList1 = oDocumentQuestions.getElementsByTagName("string");
								if (NDList1.item(0).getChildNodes().getLength() > 0) {
									zip_file_path = NDList1.item(0).getFirstChild().getNodeValue().toString();
								}
								
								otempAssignment.DownloadAssignments(db, testMasterId, 
										zip_file_path, FlipickStaticData.oStaticCourse.getCourse_id(), context);
								otempAssignment.UpdateTestEntryintoDB(db, context, testMasterId);
							}
							else
							{
								FlipickStaticData.OEBPSPath =  FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
										+ "/Assessments/" + testMasterId + "/" ;
								FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
										+ "/Assessments/" + testMasterId + "/" + otempAssignment.getMCQFileName();
							}
						} else
						{
							// Offline, an undownloaded test stops here with the connection
							// message.
							FlipickStaticData.ThreadMessage = ConnectionDetector
									.GetInternetErrorMessage();
							return "";
						}
						
					}
					
				} catch (Throwable e) {
					if (e.getMessage() == null) {
						FlipickStaticData.ThreadMessage = "An error occured.";
					} else {
						FlipickStaticData.ThreadMessage = e.getMessage();
					}
					e.printStackTrace();
				}
			} catch (Exception e) {
				if (e.getMessage() == null) {
					FlipickStaticData.ThreadMessage = "An error occured.";
				} else {
					FlipickStaticData.ThreadMessage = e.getMessage();
				}
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Any message cancels the launch and is shown as a toast; the message is then cleared.
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(CurriculumActivity.context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			} else {
				
				// below code is used to open MCQ screen using assignment
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
				// The assignment is reloaded from the database after the background work and
				// shared through FlipickStaticData for the MCQ screen.
				Assignment oAssignment = new Assignment();
				oAssignment.getTestMasterId();
				oAssignment.setTestMasterId(testMasterId);
				oAssignment.getSingleAssignmentFromDB(context, testMasterId);
				FlipickStaticData.oAssignment = oAssignment;
				FlipickStaticData.oAssignment.setDuration(oAssignment.getRequiredTimeInMinutes() + " min");
				// Sets the shared question count and total marks before the MCQ screen opens.
				CurriculumActivity.this.getTotalNumberOFQuestion();
				FlipickStaticData.CurrPassageIndex = 0;
				FlipickStaticData.CurrSectionIndex = 0;
				FlipickStaticData.CurrQuestionIndex = 0;
				// Opens the first question of the first passage of the first section, since the
				// three indices were just reset to 0.
				Intent oIntent = new Intent(context, MainMCQView.class);
				Bundle bundle = new Bundle();
				bundle.putString("ACTION", "DISPLAYMCQ");
				bundle.putInt("PAGENO", getIntent().getIntExtra("PAGENO", -1));
				bundle.putString("Activity", "CurriculumActivity");
				bundle.putString("JobId", FlipickStaticData.JobId);
				bundle.putString("PageLink", "MCQ_Question.xhtml");
				bundle.putString("BACK", getIntent().getStringExtra("BACK"));
				oIntent.putExtras(bundle);
				((Activity) context).startActivity(oIntent);
				((Activity) context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}
		}
	}

	// Applies the launch source after UpdatingUI has read the extras: it sets the bookmark button,
	// opens the drawer or page view, and jumps to the page index in PageLink.
	class UpdateUIAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Without a launch source, tablet courses without assessments only hide the divider.
			if (FromActivity == ""
					|| FromActivity == null) {
				if (!is_mobile) {
					if (FlipickStaticData.oStaticCourse
							.getIs_assesmentspresent().equalsIgnoreCase("N")) {
						view_divider.setVisibility(View.INVISIBLE);
					}
				}
			} else {

				// Bookmarking is only offered for xhtml pages (or pages without a type)
				if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(currentpage).Type != null
						&& !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
								.get(currentpage).Type
								.equalsIgnoreCase("")

						&& !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
								.get(currentpage).Type
								.equalsIgnoreCase("xhtml")) {

					actionBar.setImageButtonBookMark(View.GONE);
					actionBar.setBackgroundForBookMark(R.drawable.bookmark);

				} else {
					actionBar.setImageButtonBookMark(View.VISIBLE);
					actionBar.setBackgroundForBookMark(R.drawable.bookmark);
				}

				// Returning from full screen on a tablet closes the drawer and hides the action
				// bar.
				if (FromActivity.equalsIgnoreCase("FullScreenActivity")
						&& !is_mobile) {

					hideCurriculumDrawer();
					actionBar.hideActionBar();

				} else if (FromActivity.equalsIgnoreCase("BookmarkActivity")
						&& is_mobile) {

					layout_curriculum_holder.setVisibility(View.INVISIBLE);
					layout_curriculum_web_view_holder
							.setVisibility(View.VISIBLE);

					// Bookmark, highlight and curriculum launches carry a page index in PageLink;
					// a non-numeric value throws NumberFormatException here.
					viewPager.setCurrentItem(Integer.parseInt(PageLink));

				} else if (FromActivity.equalsIgnoreCase("BookmarkActivity")
						&& !is_mobile) {
					viewPager.setCurrentItem(Integer.parseInt(PageLink));

				} else if (FromActivity.equalsIgnoreCase("HighlightActivity")) {

					viewPager.setCurrentItem(Integer.parseInt(PageLink));

				} else if (FromActivity.equalsIgnoreCase("Curriculum")) {

					viewPager.setCurrentItem(Integer.parseInt(PageLink));

				}

				// Library launches with LRS enabled and a mode other than None run a connectivity
				// check here.
				if (FromActivity != null && FromActivity.equals("Library")
						&& FlipickConfig.SWITCH_ON_LRS.equals("Y")
						&& !LRS_Completion.equals("None")) {
					ConnectionDetector.IsInternetAvailable(context);
				}
			}

		}
	}
}
