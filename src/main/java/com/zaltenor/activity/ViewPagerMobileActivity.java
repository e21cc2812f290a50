/*
 * Shows a course as swipeable pages: the shared curriculum's PageXHTMLList feeds a
 * FragmentStatePagerAdapter whose BrowserFragment pages host XWalkView content, and currentpage
 * indexes that list for almost every action. onCreate runs SetupActivity (curriculum from the
 * database, layout, views), then SetupViewpager (page list, reversed for Arabic), attaches the
 * adapter, and then UpdatingUI and UpdateUIMobileAsyncTask jump to the page named in the launching
 * bundle. Each page change pauses neighbouring audio, may post LRS progress, and refreshes the
 * bookmark button and title. Highlight and note methods rewrite the page's XHTML file on disk and
 * store rows in the database; the fit buttons write a CSS file and relaunch the screen.
 */
package com.zaltenor.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenor.config.Assignment;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.Curriculum;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.Highlights;
import com.zaltenor.config.Notes;
import com.zaltenor.config.PageInfo;
import com.zaltenor.config.RowTransposition;
import com.zaltenor.config.XMLParser;
import com.zaltenor.custom_view.CustomActionBar;
import com.zaltenor.database.DatabaseInterface;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xwalk.core.XWalkView;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ViewPagerMobileActivity extends FragmentActivity implements OnClickListener, AnimationListener
{
	/**
	 * Set to the course id in SetupActivity; being static, it keeps the last opened course's id
	 * across instances.
	 */
	public static String JobId = "";
	/**
	 * Index into PageXHTMLList of the shown page, 0 until onPageSelected updates it through
	 * ViewpagerPageSelected. For Arabic courses the list is reversed in place, so this is a
	 * position in the reversed order, and that number is what gets stored with bookmarks,
	 * highlights and notes.
	 */
	public int currentpage;

	/**
	 * Note and highlight panels; ViewpagerPageSelected and ShowHideHighlight hide them, while
	 * shownoteshighlight and showHighlight show them.
	 */
	LinearLayout color_pallet_layout, notes_layout, notesholder, note_hightlight_layout, notehighlightholder;
	TextView text_green, text_aqua, text_voilet, text_yellow, text_orange, text_red, text_delete, txt_note, txt_highlight;
	/**
	 * May arrive as a comma list; SetupActivity keeps only its first part when it contains EPUB3,
	 * and only the exact value EPUB3 turns on the fit buttons and skips the selection palette.
	 */
	String BookType = "";
	/**
	 * Second and third parts of that comma list; they stay empty when the book type has no EPUB3.
	 */
	String BookOrientation = "", DisplayCurriculum = "";
	Boolean showcurriculum = true;
	/**
	 * True only when SD-card content is enabled in config and the course reports its local content
	 * as Y.
	 */
	Boolean is_sdCard = false;

	/**
	 * Page reference from the launching bundle; for the PageLink and CurrentPage keys it is a page
	 * index that is parsed with Integer.parseInt when the pager jumps to it.
	 */
	public String PageLink = "";
	/**
	 * Reference to this activity, kept for the adapter's getItem, which passes it to each
	 * BrowserFragment.
	 */
	final Object temp_MobileViewpagerActivity = this;
	/**
	 * Name of the screen that launched this one, read from the Activity key; it decides how
	 * UpdatingUI and UpdateUIMobileAsyncTask position the pager.
	 */
	String FromActivity = "";

	/**
	 * Chooses the LRS mode in LrsPostMethod: true posts the newly selected page, false posts the
	 * page being left. It is set from the bundle or from isContentCompleted, and cleared after a
	 * current-page post and at the end of UpdatingUI.
	 */
	Boolean is_subTopicCliked = false;
	ViewPager viewPager;
	/**
	 * testMasterId is written by StartTestsFromCurriculumMobile.doInBackground and read again in
	 * its onPostExecute.
	 */
	String testMasterId = null, zip_file_path = null;

	/**
	 * True while the note or highlight panel is up; ShowHideActionBar then keeps the action bar
	 * hidden.
	 */
	Boolean ishighlightViewVisible = false;
	LinearLayout layout_back_navigation;
	/**
	 * Page view that receives the highlight and note script calls. It is set from the pager by tag
	 * in onActionModeStarted and by the note delete button, and cleared on back. The palette
	 * buttons call load on it directly, so it must be set before they are tapped.
	 */
	public XWalkView CurrentXWalkView = null;
	RowTransposition oRowTransposition = new RowTransposition();

	Boolean isLanguageArabic = false;

	ViewPagerMobileActivityJSInterface oViewPagerMobileActivityJSInterface;
	ViewPagerMobileActivityJSInterface_xwalk oViewPagerMobileActivityJSInterface_xwalk;
	/**
	 * Static copy of this activity, assigned in SetupActivity before the views are set up. Static
	 * helpers, inner tasks and click handlers use it for toasts, database calls and starting
	 * activities.
	 */
	private static Context context;

	CustomActionBar actionBar;
	RelativeLayout layout_viewpager_holder;

	int orientation;
	EditText edt_notes, showedit_notes;
	/**
	 * Intent extras; null when the screen is launched without any, in which case UpdatingUI leaves
	 * the pager on page 0.
	 */
	Bundle oBundle = null;
	/**
	 * Taken from the course: Auto enables posting on each page change, and UpdateUIMobileAsyncTask
	 * checks for None.
	 */
	String LRS_Completion = "";
	/**
	 * Read from the bundle when WebviewPopupAcitvity starts this screen; on the next Auto post it
	 * switches to current-page mode, and LRSPostingCurrentPostition then clears it.
	 */
	Boolean isContentCompleted = false;
	/**
	 * LRS endpoint read from config; while it is empty PostAutoLRS posts nothing.
	 */
	String LRS_URL = "";
	/**
	 * JobHeight and JobWidth hold the text of the first Height and Width elements of the course's
	 * job XML, parsed as floats by the fit calculations.
	 */
	String JobHeight;
	String JobWidth;
	/**
	 * Views of the pages around the selection, looked up by tag only to send them the pause
	 * script.
	 */
	XWalkView PreviousXWalkView = null, NextXWalkView = null;
	/**
	 * SDK level read in setupUIMobile to pick which script interface object is created.
	 */
	int currentapiVersion;
	/**
	 * Colour chosen in the palette; it must be set before the page's save call reaches addHLToDB,
	 * which stores it with the highlight.
	 */
	String HighlightColor;

	FragmentStatePagerAdapter adapter;
	/**
	 * section_no, topic_no and subtopic_no index Sections, Topics and sub_topic for LRS updates
	 * and animation downloads. They are parsed from the bundle only when the launcher is
	 * CurriculumMobile and stay 0 otherwise.
	 */
	private int section_no;
	private int subtopic_no;

	/**
	 * Text-selection action mode in progress; while it is non-null, onActionModeStarted ignores
	 * further starts until onActionModeFinished resets it.
	 */
	private ActionMode mActionMode = null;

	private int topic_no;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come first: it loads the curriculum, inflates the layout and finds the pager and
		// action bar that everything below uses.
		SetupActivity();
		// With no sections the pager gets no adapter and no listener, which leaves an empty
		// screen.
		if (FlipickStaticData.oStaticCourse.oCurriculum.Sections.length > 0)
		{
			try
			{
				SetupViewpager();
				// ViewPager raises a limit below 1 to 1, so the pages on each side stay alive;
				// this is why PauseAudio and the back handlers can find neighbouring views by tag.
				viewPager.setOffscreenPageLimit(0);
				viewPager.setOnPageChangeListener(new OnPageChangeListener()
				{

					public void onPageScrollStateChanged(int state)
					{
					}

					public void onPageScrolled(int position, float positionoffset, int positionOffsetPixels)
					{
					}

					// Order matters here. PauseAudio looks at the neighbours, then PostAutoLRS
					// runs while currentpage still holds the page being left, and only after that
					// does ViewpagerPageSelected move currentpage to position.
					public void onPageSelected(int position)
					{
						PauseAudio(position);
						if (FlipickConfig.SWITCH_ON_LRS.equals("Y"))
						{
							PostAutoLRS(position);
						}
						ViewpagerPageSelected(position);
					}
				});
				// The count is read from PageXHTMLList on every call, so a list rebuilt after a
				// bookmark change is picked up on the next count.
				adapter = new FragmentStatePagerAdapter(getSupportFragmentManager())
				{

					@Override
					public int getCount()
					{
						return FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size();
					}

					@Override
					public Fragment getItem(int position)
					{
						viewPager.setBackgroundColor(Color.WHITE);
						// No decrypted content is passed; each fragment receives null here.
						String decrypteddata = null;
						// Each fragment gets its PageInfo, the pager, this activity, the PageLink
						// value at creation time, its index and the page's Price_type.
						return BrowserFragment.newInstance(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(position),
								viewPager, (ViewPagerMobileActivity) temp_MobileViewpagerActivity, PageLink, position,
								decrypteddata, FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(position).Price_type);
					}
				};
				viewPager.setAdapter(adapter);
				// Runs after setAdapter so that setCurrentItem has pages to move to.
				UpdatingUI();

				// doInBackground does nothing, so this task only defers onPostExecute to a later
				// turn of the UI thread, after onCreate. That is where the PageLink jump and the
				// bookmark button state are applied.
				new UpdateUIMobileAsyncTask().execute();
			}
			catch (Exception e)
			{
				// Setup failures, such as a non-numeric page number in the bundle or an empty page
				// list, are only printed, and the activity stays open.
				e.printStackTrace();
			}
		}
	}

	/** Pauses audio playing on the page next to the given one */
	public void PauseAudio(int position)
	{
		// Selecting page 0 pauses nothing, not even page 1.
		if (position > 0)
		{

			try
			{
				// Last valid index, so next_page is used only when it exists.
				int i = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size() - 1;
				int next_page = position + 1;
				int previous_page = position - 1;

				// The previous page is checked first, and the next page is tried only when the
				// previous one is not audio, so at most one page is paused per call.
				if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(previous_page).Type.equals("audio")) {
					// Page views carry their index as their tag; the lookup gives null when that
					// page is not attached to the pager.
					View v = viewPager.findViewWithTag(previous_page);
					PreviousXWalkView = (XWalkView) v;
					if (PreviousXWalkView != null) {
						PreviousXWalkView.load("javascript:PauseAudio()", null);
					}
				}
				else if (next_page <= i
						&& FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(next_page).Type.equals("audio")) {
					View v = viewPager.findViewWithTag(next_page);
					NextXWalkView = (XWalkView) v;
					if (NextXWalkView != null) {
						NextXWalkView.load("javascript:PauseAudio()", null);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void PostAutoLRS(int position)
	{
		// Only Auto mode posts on a page change; any other value makes this a no-op.
		if (LRS_Completion.equals("Auto"))
		{
			String s = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(position).Type;
			// When the popup marked the content complete, this post switches to the newly selected
			// page.
			if (isContentCompleted)
			{
				is_subTopicCliked = true;
			}
			// Nothing is posted while no LRS URL is configured.
			if (!LRS_URL.equals(""))
			{
				LrsPostMethod(position);
			}
		}
	}

	public void LrsPostMethod(int Position)
	{
		// Current-page mode posts Position, the page just selected, if its LRSSubmitted is N, its
		// istopicVisible is N and its Price_type is F.
		if (is_subTopicCliked)// LRS Posting Current Page
		{
			if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(Position).LRSSubmitted.equals("N") && (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(Position).istopicVisible.equals("N"))
					&& FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(Position).Price_type.equals("F")) {
				LRSPostingCurrentPostition(Position);
			}
		}
		else
		// LRS Posting Previous Page
		{
			// Previous-page mode posts the page being left, and only when moving forward. Example:
			// going from page 3 to page 4 posts page 3 if it is N, N and F; going from 4 back to 3
			// posts nothing, because currentpage is not below Position.
			if ((currentpage < Position) && FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).LRSSubmitted.equals("N") && (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).istopicVisible.equals("N"))
					&& FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Price_type.equals("F")) {
				LRSPostingPreviousPostition(currentpage);
			}
		}
	}

	public void LRSPostingCurrentPostition(int CurrentPostition)
	{
		// Page info of the target page; its Topic_ID keys the database update below.
		PageInfo oPageInfo = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(CurrentPostition);
		try
		{
			FlipickStaticData.oStaticLRSDB.GetPrefrencesValues(ViewPagerMobileActivity.context);
			// Reports completion with both the page being left (currentpage) and the target
			// position.
			FlipickStaticData.oStaticLRSDB.SubTopicCompleted(ViewPagerMobileActivity.context, oPageInfo, currentpage, CurrentPostition);
			// The flag becomes Y only when the network is up; offline the page stays N, so a later
			// page change can post it again.
			if (ConnectionDetector.IsInternetAvailable(getApplicationContext()))
			{
				FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(CurrentPostition).LRSSubmitted = "Y";
				// Updates the sub_topic chosen by section_no, topic_no and subtopic_no, which are
				// 0 unless the launcher was CurriculumMobile.
				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(
						ViewPagerMobileActivity.context, oPageInfo.Topic_ID, "Y", "N");

			}
			else
			{
				FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(CurrentPostition).LRSSubmitted = "N";
				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(
						ViewPagerMobileActivity.context, oPageInfo.Topic_ID, "N", "N");
			}
		}
		catch (Throwable e)
		{
			// Every failure, errors included, is shown as a long toast, with a fixed text when the
			// throwable has no message.
			if (e.getMessage() == null)
			{
				FlipickError.DisplayErrorAsLongToast(ViewPagerMobileActivity.context, "Error while posting LRS.");
				e.printStackTrace();
			}
			else
			{
				FlipickError.DisplayErrorAsLongToast(ViewPagerMobileActivity.context, e.getMessage());
				e.printStackTrace();
			}
		}
		// Both flags are cleared even after a failure, so the next page change falls back to
		// previous-page mode.
		is_subTopicCliked = false;
		isContentCompleted = false;

	}

	/**
	 * Posts the page the reader just left; unlike LRSPostingCurrentPostition, it leaves
	 * is_subTopicCliked and isContentCompleted as they are.
	 */
	public void LRSPostingPreviousPostition(int PreviousPostition)
	{
		// Reads currentpage rather than the parameter; the two are equal because LrsPostMethod
		// passes currentpage.
		PageInfo oPageInfo = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage);
		try
		{
			FlipickStaticData.oStaticLRSDB.GetPrefrencesValues(ViewPagerMobileActivity.context);
			// Both page arguments are the page being left here.
			FlipickStaticData.oStaticLRSDB.SubTopicCompleted(ViewPagerMobileActivity.context, oPageInfo, currentpage, PreviousPostition);
			// Same online/offline marking as the current-page path, applied to the page being
			// left.
			if (ConnectionDetector.IsInternetAvailable(getApplicationContext()))
			{
				FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).LRSSubmitted = "Y";
				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(
						ViewPagerMobileActivity.context, oPageInfo.Topic_ID, "Y", "N");
			}
			else
			{
				FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).LRSSubmitted = "N";
				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(
						ViewPagerMobileActivity.context, oPageInfo.Topic_ID, "N", "N");

			}
		}
		catch (Throwable e)
		{
			if (e.getMessage() == null)
			{
				FlipickError.DisplayErrorAsLongToast(ViewPagerMobileActivity.context, "Error while posting LRS.");
				e.printStackTrace();
			}
			else
			{
				FlipickError.DisplayErrorAsLongToast(ViewPagerMobileActivity.context, e.getMessage());
				e.printStackTrace();
			}
		}

	}

	/**
	 * Applies the launching bundle, which comes in two shapes. The PageLink shape only records the
	 * page and launcher for UpdateUIMobileAsyncTask to jump to later, while the CurrentPage shape
	 * jumps here at once. In both cases the method ends by showing the title of currentpage.
	 */
	public void UpdatingUI()
	{
		// PageLink shape, used by ReloadActivity among others; no jump happens here.
		if (oBundle != null && oBundle.getString("PageLink") != null)
		{
			PageLink = oBundle.getString("PageLink");
			FromActivity = oBundle.getString("Activity");

		}
		// CurrentPage shape; FromActivity must be present here because equalsIgnoreCase is called
		// on it.
		if (oBundle != null && oBundle.getString("CurrentPage") != null)
		{
			PageLink = oBundle.getString("CurrentPage");
			FromActivity = oBundle.getString("Activity");
			// Kept only until the end of this block. setCurrentItem below reports the selection to
			// onPageSelected straight away, so PostAutoLRS sees this flag before it is cleared.
			is_subTopicCliked = oBundle.getBoolean("is_subtopicClicked");
			if (FromActivity.equalsIgnoreCase("CurriculumMobile"))
			{
				String SectionNo = oBundle.getString("SectionNo");
				String SubtopicNo = oBundle.getString("SubtopicNo");
				String TopicNo = oBundle.getString("TopicNo");
				// Non-numeric or missing values throw NumberFormatException, which reaches the
				// catch in onCreate.
				section_no = Integer.parseInt(SectionNo);
				topic_no = Integer.parseInt(TopicNo);
				subtopic_no = Integer.parseInt(SubtopicNo);
			}
			// Both branches jump to PageLink; the Arabic branch does not read isContentCompleted.
			if (isLanguageArabic)
			{
				PageInfo oPageInfo = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(Integer.parseInt(PageLink));
				viewPager.setCurrentItem(Integer.parseInt(PageLink));

			}
			else
			{
				if (FromActivity != null && FromActivity.equals("WebviewPopupAcitvity"))
				{
					// Content finished in the popup makes the next Auto LRS post use current-page
					// mode.
					isContentCompleted = oBundle.getBoolean("isContentCompleted");

				}
				viewPager.setCurrentItem(Integer.parseInt(PageLink));

			}
			is_subTopicCliked = false;
		}
		// currentpage is already updated if a jump happened above; otherwise it is 0 and the first
		// page's title is shown.
		String CurriculumTitle = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Detail;
		actionBar.setCurriculumWebviewTitleText(CurriculumTitle);

	}

	/**
	 * Resets the per-page UI on each selection: it closes the note and highlight panels, stores
	 * the new index, and rebuilds the bookmark button and title from the page's data.
	 */
	public void ViewpagerPageSelected(int position)
	{
		notehighlightholder.setVisibility(View.GONE);
		note_hightlight_layout.setVisibility(View.GONE);
		color_pallet_layout.setVisibility(View.GONE);
		currentpage = position;
		// Bookmarks are offered only for pages whose Type is null, empty or xhtml; other media
		// pages hide the button.
		if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type != null
				&& !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("")
				&& !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("xhtml"))
		{
			actionBar.setImageButtonBookMark(View.GONE);
		}
		else
		{
			actionBar.setImageButtonBookMark(View.VISIBLE);
			actionBar.setBackgroundForBookMark(R.drawable.bookmark);
		}
		// The button's tag carries the bookmarked state as a Boolean, which the bookmark click
		// handler reads to choose between adding and removing.
		if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_Bookmark.equalsIgnoreCase("Y"))
		{
			actionBar.setBackgroundForBookMark(R.drawable.bookmark_active);
			actionBar.getImageButtonBookMark().setTag(true);
		}
		else
		{
			actionBar.setBackgroundForBookMark(R.drawable.bookmark);
			actionBar.getImageButtonBookMark().setTag(false);
		}

		String CurriculumTitle = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Detail;
		actionBar.setCurriculumWebviewTitleText(CurriculumTitle);
		// The action bar is closed on every page change.
		if (actionBar.isVisible())
		{
			actionBar.hideActionBar();
		}

	}

	public void SetupViewpager()
	{
		try
		{
			// Builds PageXHTMLList from the loaded curriculum; a failure is printed, and the code
			// below then works on whatever list exists.
			FlipickStaticData.oStaticCourse.oCurriculum.PopulatePageXHTMLArray(ViewPagerMobileActivity.context);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Arabic courses reverse the shared list in place, so index 0 is the last page in source
		// order and swiping runs the other way; every stored page number then refers to the
		// reversed order.
		if (FlipickStaticData.oStaticCourse.getLanguage_code().equals("ar"))
		{
			Collections.reverse(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList);
		}

		// The initial bookmark state comes from page 0; an empty list throws here and is caught in
		// onCreate.
		if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(0).is_Bookmark.equalsIgnoreCase("Y"))
		{
			actionBar.setBackgroundForBookMark(R.drawable.bookmark_active);
			actionBar.getImageButtonBookMark().setTag(true);
		}
		else
		{
			actionBar.setBackgroundForBookMark(R.drawable.bookmark);
			actionBar.getImageButtonBookMark().setTag(false);
		}
	}

	/**
	 * Loads the course data and builds the screen; onCreate calls it before anything touches the
	 * pager or the action bar.
	 */
	public void SetupActivity()
	{
		// Replaces the shared curriculum with a fresh copy from the database.
		FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(
				getApplicationContext(), FlipickStaticData.oStaticCourse);
		if (FlipickStaticData.oStaticCourse.getLanguage_code().equalsIgnoreCase("ar"))
		{
			isLanguageArabic = true;
		}
		LRS_Completion = FlipickStaticData.oStaticCourse.getLrs_completion();
		BookType = FlipickStaticData.oStaticCourse.getBook_type();
		LRS_URL = FlipickConfig.getLRSURL(getApplicationContext());
		// The book type may carry three comma parts when it contains EPUB3. Example: EPUB3,P,Y
		// gives BookType EPUB3, BookOrientation P and DisplayCurriculum Y; fewer than three parts
		// throws ArrayIndexOutOfBoundsException.
		if (BookType.contains("EPUB3"))
		{
			String[] Splitting = BookType.split(",");
			BookType = Splitting[0];
			BookOrientation = Splitting[1];
			DisplayCurriculum = Splitting[2];
		}
		// The layout must be set before setActionBar and setupUIMobile look up their views.
		setContentView(R.layout.viewpagermobileactivity);
		// The static context is set before setupUIMobile casts it to Activity for the script
		// interface.
		context = this;
		oBundle = getIntent().getExtras();
		JobId = FlipickStaticData.oStaticCourse.getCourse_id();
		if (FlipickConfig.isSdcard)
		{
			if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
			{
				is_sdCard = true;
			}
		}

		if (is_sdCard)
		{
			// PathOPSEPUB is the course's EPUB/OPS folder under the content root; the CSS and
			// XHTML rewriting methods join file names onto it.
			FlipickStaticData.PathOPSEPUB = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/"
					+ "EPUB/" + "OPS/";
		}
		else
		{
			FlipickStaticData.PathOPSEPUB = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/"
					+ "EPUB/" + "OPS/";
		}
		BookType.equalsIgnoreCase("EPUB3");
		// setActionBar reads BookType, so the split above must run first.
		setActionBar();
		setupUIMobile();
	}

	/**
	 * Pauses audio in the current page and removes the TempPages folder, then finishes and opens
	 * the curriculum screen with a left-to-right transition.
	 */
	@Override
	public void onBackPressed()
	{
		View v = viewPager.findViewWithTag(currentpage);
		PreviousXWalkView = (XWalkView) v;
		if (PreviousXWalkView != null)
		{
			PreviousXWalkView.load("javascript:PauseAudio()", null);
		}
		CurrentXWalkView = null;
		DeleteDecryptedPages();
		finish();

		Intent oIntent = new Intent(getApplicationContext(), CurriculumMobileActivity.class);
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);

	}

	/**
	 * Pauses only the current page; it runs before the all-settings popup opens.
	 */
	public void PauseAudio()
	{
		View v = viewPager.findViewWithTag(currentpage);
		PreviousXWalkView = (XWalkView) v;
		if (PreviousXWalkView != null)
		{
			PreviousXWalkView.load("javascript:PauseAudio()", null);
		}
	}

	private void setActionBar()
	{
		actionBar = (CustomActionBar) findViewById(R.id.action_bar);
		// Starts as a visible, not-bookmarked button; SetupViewpager and ViewpagerPageSelected
		// correct it once pages exist.
		actionBar.setImageButtonBookMark(View.VISIBLE);
		actionBar.setBackgroundForBookMark(R.drawable.bookmark);
		actionBar.getImageButtonBookMark().setTag(false);
		// Fit to page and fit to width are offered only when BookType is exactly EPUB3.
		if (BookType.equals("EPUB3"))
		{
			actionBar.showfittopage();
			actionBar.showfittowidth();
		}

		// The bar starts hidden, and ShowHideActionBar toggles it later.
		actionBar.hideActionBar();
		actionBar.getLayoutNavigationButton().setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
			}
		});

		actionBar.getLayoutButtonMenu().setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettings(v, ViewPagerMobileActivity.context);
			}
		});
		actionBar.getLayoutButtonAll().setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				String CourseId = FlipickStaticData.oStaticCourse.getCourse_id();
				// Details of the current page are passed to the popup, together with the page
				// index as a string.
				String TopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Title;
				String SubTopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Detail;
				String TopicId = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_ID;
				String PageLink_url = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;
				// Audio is paused before the popup covers the page.
				PauseAudio();

				((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettingsAll(v, ViewPagerMobileActivity.context, currentpage
						+ "", "", TopicName, SubTopicName, CourseId, TopicId, PageLink_url);
			}
		});
		actionBar.getImageButtonBookMark().setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// A tag of true means the page is bookmarked now, so this branch removes the
				// bookmark by writing N.
				if ((Boolean) ((ImageView) v).getTag())
				{
					addremoveBMFromDB(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_ID,
							FlipickStaticData.oStaticCourse.oCurriculum, "N", currentpage + "");
					try
					{

						// The curriculum and PageXHTMLList are reloaded from the database so that
						// is_Bookmark matches the write above; a failure is printed, and the
						// button is still toggled.
						FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(
								ViewPagerMobileActivity.context, FlipickStaticData.oStaticCourse);
						FlipickStaticData.oStaticCourse.oCurriculum.PopulatePageXHTMLArray(ViewPagerMobileActivity.context);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					DisplayErrorMessage("Bookmark of this page has been removed");
					actionBar.setBackgroundForBookMark(R.drawable.bookmark);
					actionBar.getImageButtonBookMark().setTag(false);
					viewPager.setCurrentItem(currentpage);

				}
				else
				{
					// Adds the bookmark by writing Y with the current page number.
					addremoveBMFromDB(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_ID,
							FlipickStaticData.oStaticCourse.oCurriculum, "Y", currentpage + "");
					try
					{
						FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(
								ViewPagerMobileActivity.context, FlipickStaticData.oStaticCourse);
						FlipickStaticData.oStaticCourse.oCurriculum.PopulatePageXHTMLArray(ViewPagerMobileActivity.context);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					DisplayErrorMessage("This page has been bookmarked");
					actionBar.setBackgroundForBookMark(R.drawable.bookmark_active);
					actionBar.getImageButtonBookMark().setTag(true);
					viewPager.setCurrentItem(currentpage);

				}
			}
		});
		// Fit to page scales by the smaller of the width and height ratios so the whole page is
		// visible, and centres the result.
		actionBar.layout_get_fittopage().setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				try
				{
					GetJobHeightWidth();
					float DeviceHeight = FlipickConfig.getDeviceHeight(ViewPagerMobileActivity.context);
					float DeviceWidth = FlipickConfig.getDeviceWidth(ViewPagerMobileActivity.context);

					// Example: a 1080 by 1920 device and a 768 by 1024 job give ARW 1.40625 and
					// ARH 1.875, so ARFinal is 1.40625.
					float ARW = DeviceWidth / Float.parseFloat(JobWidth);
					float ARH = DeviceHeight / Float.parseFloat(JobHeight);
					float f = DeviceHeight / Float.parseFloat(JobHeight);
					float ARFinal;
					if (ARW < ARH)
					{
						ARFinal = ARW;
					}
					else
					{
						ARFinal = ARH;
					}
					// Continuing the example, Left is (1080 minus 1080) / 2 = 0 and Top is (1920
					// minus 1440) / 2 = 240 pixels.
					float Left = (DeviceWidth - (Float.parseFloat(JobWidth) * ARFinal)) / 2;
					float Top = (DeviceHeight - (Float.parseFloat(JobHeight) * ARFinal)) / 2;
					String defaultCssPortrait = "@media (orientation: portrait) {"
							+ "body > :first-child {"
							+ "position: absolute !important;"
							+ "left:"
							+ Left
							+ "px !important;"
							+ "top:"
							+ Top
							+ "px !important;"
							+ "-webkit-transform-origin:0 0 !important;"
							+ "-webkit-transform:scale("
							+ ARFinal
							+ ") !important;"
							+ "}"
							+ "}";
					// The landscape rule comes from GetJobReverseScaleCSS, which uses the
					// landscape screen sizes.
					String defaultCssLandscape = GetJobReverseScaleCSS();
					String content = defaultCssPortrait + defaultCssLandscape;
					// The CSS is written and the activity is relaunched on the same page;
					// savecssFile writes nothing when fitcontent.css does not exist.
					savecssFile(content);
					ReloadActivity();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		// Fit to width scales by screen width over job width, with the page pinned at the top
		// left. The portrait rule uses the portrait width and the landscape rule uses the
		// landscape width.
		actionBar.layout_get_fittowidth().setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				try
				{
					GetJobHeightWidth();
					float DeviceWidth = FlipickConfig.getDeviceWidth(ViewPagerMobileActivity.context);
					// Example: a 1080 pixel wide screen and a 768 wide job give a scale of
					// 1.40625.
					float ARFinal = DeviceWidth / Float.parseFloat(JobWidth);
					String defaultCssPortrait = "@media (orientation: portrait) {" + "body > :first-child {"
							+ "position: absolute !important;" + "left: 0px !important;" + "top: 0px !important;"
							+ "-webkit-transform-origin:0 0 !important;" + "-webkit-transform:scale(" + ARFinal + ") !important;" + "}"
							+ "} ";

					DeviceWidth = FlipickConfig.getDeviceWidth_L(ViewPagerMobileActivity.context);
					ARFinal = DeviceWidth / Float.parseFloat(JobWidth);
					// The landscape block also appends a body rule that sets overflow-y to
					// visible, as GetJobReverseScaleCSS does.
					String defaultCssLandscape = "@media (orientation: landscape) {" + "body > :first-child {"
							+ "position: absolute !important;" + "left: 0px !important;" + "top: 0px !important;"
							+ "-webkit-transform-origin:0 0 !important;" + "-webkit-transform:scale(" + ARFinal + ") !important;" + "}"
							+ "} " + "body{ overflow-y:visible !important}";

					// Landscape comes first here, the reverse of fit to page; each block sits
					// behind its own media query, so either order applies.
					String content = defaultCssLandscape + defaultCssPortrait;
					savecssFile(content);
					ReloadActivity();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Restarts this screen on the current page. The bundle uses the PageLink shape, so UpdatingUI
	 * records the page and UpdateUIMobileAsyncTask jumps there after onCreate.
	 */
	public void ReloadActivity()
	{
		Intent oIntent = new Intent(ViewPagerMobileActivity.context, ViewPagerMobileActivity.class);
		oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("PageLink", currentpage + "");
		bundle.putString("Activity", "ViewPagerMobileActivity");
		oIntent.putExtras(bundle);
		startActivity(oIntent);
	}

	/**
	 * Writes the fit CSS into the course's OPS folder, replacing the whole file; an IOException is
	 * printed and ignored.
	 */
	public void savecssFile(String content)
	{
		try
		{
			File file = new File(FlipickStaticData.PathOPSEPUB + "/fitcontent.css");

			// only an existing file is overwritten
			if (file.exists())
			{
				FileWriter fw = new FileWriter(file.getAbsoluteFile());
				BufferedWriter bw = new BufferedWriter(fw);
				bw.write(content);
				bw.close();
			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads the job size from the course id's XML file in the course's EPUB folder, using the
	 * first Height and Width elements. An element with no text keeps the old value; a missing
	 * element makes item(0) null and throws NullPointerException, which the fit button handlers
	 * catch.
	 */
	public void GetJobHeightWidth() throws Exception
	{
		String Job_xml_path = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/EPUB/"
				+ FlipickStaticData.oStaticCourse.getCourse_id() + ".xml";
		Document oDocJobInfo = FlipickIO.GetDocumentFromFile(Job_xml_path);

		if (oDocJobInfo.getElementsByTagName("Height").item(0).getFirstChild() != null)
		{
			NodeList NL_Orientation = oDocJobInfo.getElementsByTagName("Height");
			JobHeight = NL_Orientation.item(0).getFirstChild().getNodeValue();
		}
		if (oDocJobInfo.getElementsByTagName("Width").item(0).getFirstChild() != null)
		{
			NodeList NL_Orientation = oDocJobInfo.getElementsByTagName("Width");
			JobWidth = NL_Orientation.item(0).getFirstChild().getNodeValue();
		}
	}

	/**
	 * Builds the landscape rule for fit to page with the same minimum-ratio scale as the portrait
	 * rule, centred horizontally but pinned to the top. It needs JobWidth and JobHeight, so
	 * GetJobHeightWidth must run first.
	 */
	private String GetJobReverseScaleCSS()
	{
		float jobWidth = Float.parseFloat(JobWidth);
		float jobHeight = Float.parseFloat(JobHeight);
		float Left, Top;
		float DeviceWidth = FlipickConfig.getDeviceWidth_L(context);
		float DeviceHeight = FlipickConfig.getDeviceHeight_L(context);

		float ARW = DeviceWidth / jobWidth;
		float ARH = DeviceHeight / jobHeight;
		float f = DeviceHeight / jobHeight;

		float ARFinal;
		// Example: a 1920 by 1080 landscape screen and a 768 by 1024 job give ARW 2.5 and ARH
		// 1.0546875, so ARFinal is 1.0546875.
		if (ARW < ARH)
		{
			ARFinal = ARW;
		}
		else
		{
			ARFinal = ARH;
		}

		// Continuing the example, the scaled width is 810, so Left is (1920 minus 810) / 2 = 555
		// pixels.
		Left = (DeviceWidth - (jobWidth * ARFinal)) / 2;
		Top = 0;
		String JobScaleCSS = "@media (orientation: landscape) {" + "body > :first-child {" + "position:absolute !important;" + "left:"
				+ Left + "px !important;" + "top:" + Top + "px !important;" + "-webkit-transform-origin:0 0 !important;"
				+ "-webkit-transform:scale(" + ARFinal + ") !important;}} body{ overflow-y:visible !important}";

		return JobScaleCSS;
	}

	/**
	 * Closes the notes panel before showing the message as a long toast; bookmark confirmations
	 * also go through here.
	 */
	public void DisplayErrorMessage(String message)
	{
		notes_layout.setVisibility(View.GONE);
		FlipickError.DisplayErrorAsLongToast(ViewPagerMobileActivity.context, message);
	}

	/**
	 * Static, so it works through the static context. Is_BookMark is Y to add and N to remove, and
	 * currentpage is the page index as text.
	 */
	public static void addremoveBMFromDB(String TopicId, Curriculum handler, String Is_BookMark, String currentpage)
	{
		handler.updateBookMarks(ViewPagerMobileActivity.context, TopicId, Is_BookMark, currentpage);
	}

	/**
	 * Finds the pager and panel views, hides every panel, and registers this activity as the
	 * listener for the back layout.
	 */
	private void setupUIMobile()
	{
		notehighlightholder = (LinearLayout) findViewById(R.id.notehighlightholder);
		note_hightlight_layout = (LinearLayout) findViewById(R.id.note_hightlight_layout);
		color_pallet_layout = (LinearLayout) findViewById(R.id.color_pallet_layout);
		notehighlightholder.setVisibility(View.GONE);
		note_hightlight_layout.setVisibility(View.GONE);
		color_pallet_layout.setVisibility(View.GONE);
		text_green = (TextView) findViewById(R.id.text_green);
		text_aqua = (TextView) findViewById(R.id.text_aqua);
		text_voilet = (TextView) findViewById(R.id.text_voilet);
		text_yellow = (TextView) findViewById(R.id.text_yellow);
		text_orange = (TextView) findViewById(R.id.text_orange);
		text_red = (TextView) findViewById(R.id.text_red);
		text_delete = (TextView) findViewById(R.id.text_delete);
		txt_note = (TextView) findViewById(R.id.txt_note);
		txt_highlight = (TextView) findViewById(R.id.txt_highlight);
		notes_layout = (LinearLayout) findViewById(R.id.notes_layout);
		notes_layout.setVisibility(View.GONE);
		edt_notes = (EditText) findViewById(R.id.edt_notes);
		notesholder = (LinearLayout) findViewById(R.id.notesholder);
		notesholder.setVisibility(View.GONE);
		showedit_notes = (EditText) findViewById(R.id.showedit_notes);
		layout_viewpager_holder = (RelativeLayout) findViewById(R.id.layout_viewpager_holder);
		viewPager = (ViewPager) findViewById(R.id.viewpager_mobile);
		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		layout_back_navigation.setOnClickListener(this);
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// Lollipop and later get ViewPagerMobileActivityJSInterface and older devices get the
		// _xwalk variant, so only one of the two fields is set.
		if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP)
		{
			oViewPagerMobileActivityJSInterface = new ViewPagerMobileActivityJSInterface((Activity) ViewPagerMobileActivity.context);
		}
		else
		{
			oViewPagerMobileActivityJSInterface_xwalk = new ViewPagerMobileActivityJSInterface_xwalk(
					(Activity) ViewPagerMobileActivity.context);
		}

	}

	/**
	 * Turns the display rotation plus the current width and height into an ActivityInfo
	 * orientation constant, and also stores it in the orientation field.
	 */
	private int getScreenOrientation()
	{

		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// True when the device's natural orientation is portrait: taller at 0 or 180 degrees, or
		// wider at 90 or 270.
		if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width)
				|| ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height))
		{
			// On natural-portrait devices, 0 is portrait, 90 is landscape, 180 is reverse portrait
			// and 270 is reverse landscape.
			switch (rotation)
			{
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
		else
		{
			// Natural-landscape devices shift the mapping; for example, rotation 90 on such a
			// device is portrait.
			switch (rotation)
			{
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

	/**
	 * Opens a media page in a separate screen and finishes this one. Only free pages (Price_type
	 * F) open; any other page gets a toast about the free trial.
	 */
	public void PlayContents(String FolderName, String sdpath, String isOffLine, String contenttype, String ThumbPath,
			String isplayerembeded) throws Throwable
	{
		Boolean InternetAvailable = false;
		if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Price_type.equalsIgnoreCase("F"))
		{
			FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Price_type.equalsIgnoreCase("F");
			String sdcard = FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();
			// When the path contains ?org and the course is purchased, only the text after the
			// marker is kept. Example: a?orgb/c becomes b/c.
			if (sdpath.contains("?org"))
			{
				if (FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("true"))
				{
					sdpath = sdpath.split("\\?org")[1];
				}
			}
			// The network is needed only when the content is neither on the SD card nor already
			// downloaded; otherwise it counts as available.
			if (!sdcard.equalsIgnoreCase("Y")
					&& !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_assetDownloaded
							.equalsIgnoreCase("Y"))
			{
				if (ConnectionDetector.IsInternetAvailable(ViewPagerMobileActivity.context))
				{
					InternetAvailable = true;
				}
				else
				{
					FlipickError.DisplayErrorAsToast(ViewPagerMobileActivity.context, "No internet connection available.");
				}
			}
			else
			{
				InternetAvailable = true;
			}
			if (InternetAvailable == true)
			{
				// A downloaded asset plays from the second comma-separated part of the page's
				// zipurl, which replaces sdpath.
				if (sdcard.equalsIgnoreCase("N")
						&& FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_assetDownloaded.equalsIgnoreCase("Y"))
				{
					sdpath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).zipurl.split(",")[1];
				}
				Intent oIntent;

				// mp4video pages go to the video player, and every other type goes to the web
				// popup.
				if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("mp4video"))
				{
					oIntent = new Intent(getApplicationContext(), PlayMp4VideoContent.class);
				}
				else
				{
					oIntent = new Intent(getApplicationContext(), WebviewPopupActivity.class);
				}
				Bundle bundle = new Bundle();
				bundle.putString("FolderName", FolderName);
				bundle.putString("isAssetDownloaded",
						FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_assetDownloaded);
				bundle.putString("VideoPath", sdpath);
				bundle.putString("isOffLine", isOffLine);
				bundle.putString("contenttype", contenttype);
				bundle.putString("VideoType", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type);
				// CurrentPage is the key UpdatingUI reads when this screen is started with it, so
				// the page index can be restored.
				bundle.putString("CurrentPage", currentpage + "");
				bundle.putString("Orientation", "P");
				bundle.putString("Thumbnail", ThumbPath);
				bundle.putString("IsPlayerEmbeded", isplayerembeded);

				oIntent.putExtras(bundle);
				startActivity(oIntent);
				finish();

			}
		}
		else
		{
			FlipickError.DisplayErrorAsToast(
					ViewPagerMobileActivity.context,
					"This content is not available with the free trial.You would need to go to the Store to buy the course.");
		}

	}

	/**
	 * Opens the current page's media the way PlayContents does, but with no price or network
	 * checks and with every value taken from the page itself; it runs after the animation download
	 * succeeds.
	 */
	private void diplayAnimationpopup()
	{
		String sdpath = "";
		// The path stays empty unless the asset was downloaded and the content is not on the SD
		// card.
		if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("N")
				&& FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_assetDownloaded.equalsIgnoreCase("Y"))
		{
			sdpath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).zipurl.split(",")[1];
		}

		Intent oIntent;

		if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("mp4video"))
		{
			oIntent = new Intent(getApplicationContext(), PlayMp4VideoContent.class);
		}
		else
		{
			oIntent = new Intent(getApplicationContext(), WebviewPopupActivity.class);
		}
		Bundle bundle = new Bundle();
		bundle.putString("FolderName", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).FolderName);
		bundle.putString("VideoPath", sdpath);
		bundle.putString("isOffLine", "N");
		bundle.putString("contenttype", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type);
		bundle.putString("VideoType", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type);
		bundle.putString("CurrentPage", currentpage + "");
		bundle.putString("Orientation", "P");
		bundle.putString("Thumbnail", "");
		bundle.putString("IsPlayerEmbeded", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_player_embedded);
		oIntent.putExtras(bundle);
		startActivity(oIntent);
		finish();

	}

	/**
	 * Back arrow in the layout; it does the same as onBackPressed except that CurrentXWalkView is
	 * not cleared.
	 */
	public void onClick(View view)
	{
		if (view == layout_back_navigation)
		{
			View v = viewPager.findViewWithTag(currentpage);
			PreviousXWalkView = (XWalkView) v;
			if (PreviousXWalkView != null)
			{
				PreviousXWalkView.load("javascript:PauseAudio()", null);
			}
			DeleteDecryptedPages();
			finish();
			Intent oIntent = new Intent(getApplicationContext(), CurriculumMobileActivity.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);

		}
	}

	/**
	 * Deletes the TempPages folder under the course's OPS path; nothing happens when the folder
	 * does not exist, and errors are printed.
	 */
	public void DeleteDecryptedPages()
	{
		final File Decrypted_Pages = new File(FlipickConfig.ContentRootPath + "/" + "Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
				+ "/EPUB/OPS/TempPages");
		File New_temp_Descrypt;
		if (Decrypted_Pages.exists())
		{
			try
			{
				FlipickIO.DeleteDirectoryRecursive(Decrypted_Pages);
				New_temp_Descrypt = new File(FlipickConfig.ContentRootPath + "/" + "Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
						+ "/EPUB/OPS/TempPages");
				New_temp_Descrypt.listFiles();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Finishes this screen and opens the store with a right-to-left transition, tagging the launch
	 * as CurriculumActivity.
	 */
	public void gotoDiscoverPage()
	{
		finish();
		Intent oIntent = new Intent(ViewPagerMobileActivity.context, StoreActivity_mypgmee.class);
		oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("Activity", "CurriculumActivity");
		oIntent.putExtras(bundle);
		((Activity) ViewPagerMobileActivity.context).startActivity(oIntent);
		((Activity) ViewPagerMobileActivity.context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
	}

	/**
	 * Prepares the shared test ids for the current page and starts StartTestsFromCurriculumMobile
	 * with the given id.
	 */
	public void startPracticeTest(String TestMasterID)
	{
		// TestMasterID and JobId come from the page's Testmasterid, not from the parameter, which
		// only feeds the task.
		FlipickStaticData.TestMasterID = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Testmasterid;
		FlipickStaticData.JobId = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Testmasterid;
		FlipickStaticData.CourseID = FlipickStaticData.oStaticCourse.getCourse_id();
		// Paid pages (P) in a course that is not purchased are refused with a toast.
		if (FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("false")
				&& FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Price_type.equals("P"))
		{
			FlipickError.DisplayErrorAsLongToast(ViewPagerMobileActivity.context, "This content is not available with the free trial.");
		}
		else
		{
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) ViewPagerMobileActivity.context);
			StartTestsFromCurriculumMobile oStartTestsFromCurriculumMobile = new StartTestsFromCurriculumMobile();
			oStartTestsFromCurriculumMobile.execute(TestMasterID);

		}

	}

	/**
	 * Gets an assessment ready off the UI thread, then opens the question screen. doInBackground
	 * reports failure only through ThreadMessage and sets the shared OEBPSPath and
	 * MCQAnswerXMLFilePath; onPostExecute reads and clears the message.
	 */
	class StartTestsFromCurriculumMobile extends AsyncTask<String, Void, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The progress text depends on whether the content is on the SD card.
			if (!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
			{
				FlipickStaticData.progressMessage = "Loading...";
				FlipickProgressBar.StartProgressBar((Activity) ViewPagerMobileActivity.context);
			}
			else
			{

				FlipickStaticData.progressMessage = "Please wait ...";
				FlipickProgressBar.StartProgressBar((Activity) ViewPagerMobileActivity.context);
			}
			FlipickProgressBar.StartProgressBar((Activity) ViewPagerMobileActivity.context);
		}

		@Override
		protected String doInBackground(String... params)
		{
			SQLiteDatabase db = null;
			try
			{
				// Kept in the field because onPostExecute needs it after this method returns.
				testMasterId = params[0];
				Assignment otempAssignment = new Assignment();
				otempAssignment.getSingleAssignmentFromDB(ViewPagerMobileActivity.context, testMasterId);
				DatabaseInterface databaseInterface = new DatabaseInterface(ViewPagerMobileActivity.context);
				db = databaseInterface.getWritableDatabase();
				// Online branch: the content is not on the SD card and the assessment is not yet
				// downloaded.
				if (!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")
						&& !otempAssignment.getHas_assessment_downloaded().equalsIgnoreCase("true"))
				{
					// Offline, this returns at once with the connection error in ThreadMessage;
					// the database is still closed in finally.
					if (!ConnectionDetector.IsInternetAvailable(ViewPagerMobileActivity.context))
					{
						FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
						return "";
					}
					else
					{
						// A false flag downloads the question package. The first string element of
						// the server reply carries the zip path, which stays null when that
						// element is empty.
						if (otempAssignment.getHas_assessment_downloaded().equalsIgnoreCase("false"))
						{
							Document oDocumentQuestions = getGetRandQuestions(ViewPagerMobileActivity.context, testMasterId);
							String zip_file_path = null;
							NodeList NDList1 = oDocumentQuestions.getElementsByTagName("string");
							if (NDList1.item(0).getChildNodes().getLength() > 0)
							{
								zip_file_path = NDList1.item(0).getFirstChild().getNodeValue().toString();
							}

							otempAssignment.DownloadAssignments(db, testMasterId, zip_file_path,
									FlipickStaticData.oStaticCourse.getCourse_id(), ViewPagerMobileActivity.context);
							otempAssignment.UpdateTestEntryintoDB(db, ViewPagerMobileActivity.context, testMasterId);
						}

						else
						{
							// Reached only when the flag is neither true nor false, because the
							// outer test already excluded true; the paths are set from the stored
							// MCQ file name.
							FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath + "/Courses/"
									+ FlipickStaticData.oStaticCourse.getCourse_id() + "/Assessments/" + testMasterId + "/";
							FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath + "/Courses/"
									+ FlipickStaticData.oStaticCourse.getCourse_id() + "/Assessments/" + testMasterId + "/"
									+ otempAssignment.getMCQFileName();
						}
					}
				}
				else
				{
					// Local branch: the content is on the SD card or the assessment is already
					// downloaded.
					File Internal_sdCard, internal_file;
					String Internal_sdCard_xml, Temp_FileName;
					String MCQXMLPath = "";

					// A false flag here means the course is on the SD card, since that is the only
					// way the outer test lets it through.
					if (otempAssignment.getHas_assessment_downloaded().equalsIgnoreCase("false"))
					{
						if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
						{
							MCQXMLPath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
									+ "/Assessments/" + testMasterId + "/";
						}
						Internal_sdCard_xml = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
								+ "/Assessments/" + testMasterId + "/";

						Internal_sdCard = new File(MCQXMLPath);
						internal_file = new File(Internal_sdCard_xml);
						String MCQ_temp_name = "";
						boolean is_encrypt_present = false;
						if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
						{
							if (internal_file.exists())
							{
								if (internal_file.isDirectory())
								{
									// Scans the assessment folder. The last file whose name starts
									// with mcq and contains .xml becomes the MCQ file, and an
									// encryption.txt or encrypt.txt file marks the folder as
									// encrypted.
									File[] list = internal_file.listFiles();
									for (int count = 0; count < list.length; count++)
									{
										Temp_FileName = list[count].getName();
										if (Temp_FileName.toLowerCase().startsWith("mcq") && Temp_FileName.indexOf(".xml") != -1)
										{
											FlipickIO.RenameFile(Internal_sdCard_xml + "/", Temp_FileName, Temp_FileName);
											MCQ_temp_name = Temp_FileName;
											FlipickStaticData.RandomGenerateXMLName = Temp_FileName;
										}
										if (Temp_FileName.equalsIgnoreCase("encryption.txt")
												|| Temp_FileName.equalsIgnoreCase("encrypt.txt"))
										{
											is_encrypt_present = true;
										}

									}
								}
								// In encrypted folders the MCQ file is passed to EncryptHTML
								// before it is parsed.
								if (is_encrypt_present)
								{

									otempAssignment.EncryptHTML(Internal_sdCard_xml + MCQ_temp_name);
								}
								// Parses the MCQ XML found above, then records the test as
								// downloaded and sets the shared MCQ and assessment paths from
								// JobId and CourseID.
								Document oDocDownloadedAssignmentList = FlipickIO.GetDocumentFromFile(Internal_sdCard_xml
										+ FlipickStaticData.RandomGenerateXMLName);
								FlipickStaticData.JobId = testMasterId;
								FlipickStaticData.CourseID = FlipickStaticData.oStaticCourse.getCourse_id();
								otempAssignment.parseDownloadedAssignmentList(oDocDownloadedAssignmentList, ViewPagerMobileActivity.context,
										db, MCQXMLPath + FlipickStaticData.RandomGenerateXMLName);
								otempAssignment.UpdateTestEntryintoDB(db, ViewPagerMobileActivity.context, testMasterId);
								FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath + "/Courses/"
										+ FlipickStaticData.CourseID + "/Assessments/" + FlipickStaticData.JobId + "/"
										+ FlipickStaticData.RandomGenerateXMLName;
								FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.CourseID
										+ "/Assessments/" + FlipickStaticData.JobId + "/";

							}
							else
							{
								// A missing folder stops the test with this message.
								FlipickStaticData.ThreadMessage = "Assessment is missing.";
							}
						}

					}
					else
					{
						// Already downloaded: both branches set the same paths from the stored MCQ
						// file name.
						if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
						{
							FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath + "/Courses/"
									+ FlipickStaticData.oStaticCourse.getCourse_id() + "/Assessments/" + testMasterId + "/"
									+ otempAssignment.getMCQFileName();
							FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath + "/Courses/"
									+ FlipickStaticData.oStaticCourse.getCourse_id() + "/Assessments/" + testMasterId + "/";
						}
						else
						{
							FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath + "/Courses/"
									+ FlipickStaticData.oStaticCourse.getCourse_id() + "/Assessments/" + testMasterId + "/";
							FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath + "/Courses/"
									+ FlipickStaticData.oStaticCourse.getCourse_id() + "/Assessments/" + testMasterId + "/"
									+ otempAssignment.getMCQFileName();
						}
					}
				}
			}
			catch (Throwable e)
			{
				// Any failure becomes the ThreadMessage, so onPostExecute shows it instead of
				// opening the test.
				FlipickStaticData.ThreadMessage = e.getMessage() != null ? e.getMessage() : "Error while preparing the assessment.";
				e.printStackTrace();
			}
			finally
			{
				// Closes the writable database opened above on every path, including the early
				// offline return.
				if (db != null)
				{
					db.close();
				}
			}
			return null;
		}

		protected void onPostExecute(String result)
		{
			// ThreadMessage must be non-null here; a non-empty message means preparation failed.
			if (FlipickStaticData.ThreadMessage.length() > 0)
			{
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(ViewPagerMobileActivity.context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}
			else
			{
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
				// A fresh Assignment is loaded after preparation so that it includes what
				// doInBackground stored.
				Assignment oAssignment = new Assignment();
				oAssignment.getTestMasterId();
				oAssignment.setTestMasterId(testMasterId);
				oAssignment.getSingleAssignmentFromDB(ViewPagerMobileActivity.context, testMasterId);
				FlipickStaticData.oAssignment = oAssignment;
				// Duration is the required minutes followed by min; for example, 30 becomes 30
				// min.
				FlipickStaticData.oAssignment.setDuration(oAssignment.getRequiredTimeInMinutes() + " min");
				// Fills the shared question count and total marks before the question screen
				// opens.
				getTotalNumberOFQuestion();
				// Question navigation starts at the first passage, section and question.
				FlipickStaticData.CurrPassageIndex = 0;
				FlipickStaticData.CurrSectionIndex = 0;
				FlipickStaticData.CurrQuestionIndex = 0;
				Intent oIntent = new Intent(ViewPagerMobileActivity.context, MainMCQView.class);
				Bundle bundle = new Bundle();
				bundle.putString("ACTION", "DISPLAYMCQ");
				// PAGENO and BACK are passed through from this screen's own intent, with PAGENO
				// defaulting to -1.
				bundle.putInt("PAGENO", getIntent().getIntExtra("PAGENO", -1));
				bundle.putString("Activity", "CurriculumActivity");
				bundle.putString("JobId", FlipickStaticData.JobId);
				bundle.putString("PageLink", "MCQ_Question.xhtml");
				bundle.putString("BACK", getIntent().getStringExtra("BACK"));
				oIntent.putExtras(bundle);
				((Activity) ViewPagerMobileActivity.context).startActivity(oIntent);
				((Activity) ViewPagerMobileActivity.context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}

		}

	}

	/**
	 * Requests random questions from a URL made of the service base, two path parts from string
	 * resources, the test id and isEncrypted=true, then parses the response text into a DOM
	 * Document. This is network I/O, which is why it is called from doInBackground.
	 */
	public Document getGetRandQuestions(Context context, String TestmasterId) throws Throwable
	{
		String RequestXML = FlipickConfig.ServiceUrl + "/" + context.getResources().getString(R.string.questions) + "/"
				+ context.getResources().getString(R.string.randomquestion) + "/" + TestmasterId + "?isEncrypted=true";
		FlipickHTTPService httpService = new FlipickHTTPService();
		String ResponseXml = httpService.getDashboardList(RequestXML);
		XMLParser parser = new XMLParser();
		return parser.getDomElement(ResponseXml);
	}

	/**
	 * Total marks are questions times the section's right-answer marks, summed as a float and
	 * truncated to an int once. For example, two passages of 3 questions at 1.5 marks give 9.
	 */
	private int getTotalNumberOFQuestion()
	{
		int count = 0;
		float total_marks = 0;
		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++)
		{
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array.get(i).passage_array.size(); j++)
			{
				for (int k = 0; k < FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size(); k++)
				{
					// count ends as the total number of questions across all sections and
					// passages.
					count++;
				}

				float f = FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size();
				// getRightAnserMarks is parsed once per passage, so a non-numeric value throws
				// NumberFormatException.
				total_marks = total_marks + (f * Float.parseFloat(FlipickStaticData.oAssignment.section_array.get(i)
						.getRightAnserMarks()));

			}
		}
		FlipickStaticData.total_marks = (int) total_marks;
		FlipickStaticData.totalNo_of_Question = count;
		return count;

	}

	/**
	 * Exists only for its onPostExecute, which runs on the UI thread after onCreate to refresh the
	 * bookmark button and, for some launchers, jump to PageLink.
	 */
	class UpdateUIMobileAsyncTask extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params)
		{
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Skips a null launcher.
			if (FromActivity != "" && FromActivity != null)
			{
				if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type != null
						&& !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("")
						&& !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("xhtml"))
				{
					actionBar.setImageButtonBookMark(View.GONE);
				}
				else
				{
					actionBar.setImageButtonBookMark(View.VISIBLE);
					actionBar.setBackgroundForBookMark(R.drawable.bookmark);
				}

				// Bookmark, highlight and reload launches all jump to PageLink parsed as a page
				// index; a non-numeric value throws here.
				if (FromActivity.equalsIgnoreCase("BookmarkActivity"))
				{
					viewPager.setCurrentItem(Integer.parseInt(PageLink));
				}
				else if (FromActivity.equalsIgnoreCase("HighlightActivity"))
				{
					viewPager.setCurrentItem(Integer.parseInt(PageLink));
				}
				else if (FromActivity.equalsIgnoreCase("ViewPagerMobileActivity"))
				{
					viewPager.setCurrentItem(Integer.parseInt(PageLink));
				}
				else if (FromActivity.equalsIgnoreCase("CurriculumMobile"))
				{
					// CurriculumMobile gets no jump here; the connectivity check runs only when
					// LRS is not None.
					if (!LRS_Completion.equals("None"))
					{
						ConnectionDetector.IsInternetAvailable(ViewPagerMobileActivity.context);
					}

				}
			}
		}

	}

	/**
	 * Moves the pager to the first page in list order whose path contains the link's file name,
	 * matching by substring, ignoring case and any #fragment; it falls back to page 0 when nothing
	 * matches. Example: ch2.xhtml#s1 matches OPS/ch2.xhtml.
	 */
	public void SetPage(String PageLink)
	{
		String PageAry[] = PageLink.split("#");
		String PageName = PageAry[0];
		String XHTMLPAGE_NAME;
		int page = 0;
		for (int i = 0; i < FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size(); i++)
		{
			XHTMLPAGE_NAME = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Xhtml_Path_PageLink;
			if (PageLink.contains("#"))
			{

				if (XHTMLPAGE_NAME.toLowerCase().indexOf(PageName.toLowerCase()) != -1)
				{
					page = i;
					break;
				}
			}
			else
			{
				if (XHTMLPAGE_NAME.toLowerCase().indexOf(PageLink.toLowerCase()) != -1)
				{
					page = i;
					break;
				}

			}

		}
		viewPager.setCurrentItem(page);
	}

	/**
	 * Opens the image popup with the given path and slides it in from the right.
	 */
	public void DisplayImageInPopup(String ImagePath) throws Throwable
	{
		Intent oIntent = new Intent(getApplicationContext(), BrowserFragmentImagePopUp.class);
		Bundle bundle = new Bundle();
		bundle.putString("ImagePath", ImagePath);
		oIntent.putExtras(bundle);
		startActivity(oIntent);
		overridePendingTransition(R.anim.slide_right_in, 0);

	}

	/**
	 * Delegates to LaunchApp, which opens the file from the course's images folder.
	 */
	public void PlayEncryptVideo(String fileName)
	{

		LaunchApp(fileName);

	}

	/**
	 * Hands the URL to whatever app handles ACTION_VIEW; with no handler, startActivity throws
	 * ActivityNotFoundException.
	 */
	public void DisplayURL(String Url)
	{
		Intent itnURL = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
		startActivity(itnURL);
	}

	@SuppressLint("NewApi")
	public void hideActionBar()
	{
		actionBar.hideActionBar();
	}

	public void PlayEncryptedHuVideo(String folderName)
	{

	}

	/**
	 * Toggles the action bar, but keeps it hidden while the note or highlight panel is up.
	 */
	public void ShowHideActionBar()
	{
		// Removes the touch blocker that shownoteshighlight installs, so swiping works again.
		viewPager.setOnTouchListener(null);

		if (actionBar.isVisible())
		{
			actionBar.hideActionBar();
		}
		else
		{
			if (ishighlightViewVisible)
			{
				actionBar.hideActionBar();
			}
			else
			{
				actionBar.showActionBar();
			}
		}

	}

	/**
	 * Checks a package by asking PackageManager for it; NameNotFoundException means it is not
	 * installed.
	 */
	private boolean appInstalledOrNot(String uri)
	{
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try
		{
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			app_installed = false;
		}
		return app_installed;
	}

	public void LaunchApp(String FileName)
	{
		if (appInstalledOrNot("com.huplayer.neon"))
		{
			Intent intent = getPackageManager().getLaunchIntentForPackage("com.huplayer.neon");
			// The launcher intent is turned into a VIEW intent so that the file URI and type can
			// be attached.
			intent.setAction(Intent.ACTION_VIEW);
			String s = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/" + "EPUB/"
					+ "OPS/" + "images/" + FileName;
			File file = new File(s);
			intent.setDataAndType(Uri.fromFile(file), "video/*");
			startActivity(intent);
		}
	}

	public void onAnimationEnd(Animation arg0)
	{
	}

	public void onAnimationRepeat(Animation arg0)
	{

	}

	public void onAnimationStart(Animation arg0)
	{

	}

	/**
	 * Deletes the highlight row for the paragraph on the current page, then writes the page HTML
	 * passed in back to disk; it always returns null.
	 */
	public String RemoveHighlightText(final String ParagraphID, final String OuterHeadHtml, final String OuterBodyHtml)
	{
		Highlights oHighlights = new Highlights();
		oHighlights.deleteHighlightsfromDB(getApplicationContext(), ParagraphID, Integer.toString(currentpage));
		SaveRemovedHightedText(OuterHeadHtml, OuterBodyHtml);
		return null;

	}

	/**
	 * Writes new head and body HTML into the current page's XHTML file and always returns null.
	 */
	public String SaveRemovedHightedText(String highlightedOuterHeadHTML, String highlightedOuterBodyHTML)
	{
		// Namespace attributes are stripped from the body markup before it goes into the file.
		String s = highlightedOuterBodyHTML.replace("xmlns=\"http://www.w3.org/1999/xhtml\"", "");
		s = s.replace("xmlns:epub=\"http://www.idpf.org/2007/ops\"", "");

		// The file name is the last path segment of the page link without its fragment. Example:
		// Text/ch1.xhtml#p3 gives ch1.xhtml.
		String HtmlPath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;
		if (HtmlPath.contains("#"))
		{
			HtmlPath = HtmlPath.split("#")[0];
		}
		String XhtmlName = HtmlPath.split("/")[HtmlPath.split("/").length - 1];

		try
		{
			String DocPath = FlipickStaticData.PathOPSEPUB + XhtmlName;
			String HTML = FlipickIO.ReadHTMLFileText(DocPath);
			// Everything from the first <head up to and including </body> (7 characters) is
			// replaced by the new head and body; text before <head and after </body> stays as it
			// is.
			int indexHead = HTML.indexOf("<head");
			int indexBody = HTML.indexOf("</body>");
			// A missing <head makes substring throw; the exception is printed and the file is left
			// unchanged.
			String FindHeadBody = HTML.substring(indexHead, indexBody + 7);
			HTML = HTML.replace(FindHeadBody, highlightedOuterHeadHTML + s);
			FlipickIO.WriteHTMLFileText(DocPath, HTML);

			// Releases the touch blocker so the pager can swipe again.
			viewPager.setOnTouchListener(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Does the same file rewrite as SaveRemovedHightedText, then stores the highlight when text
	 * was selected.
	 */
	public String SavePagewithHightedText(String highlightedHeadOuterHTML, String highlightedBodyOuterHtml, String hightedtext,
			String ParegraphId)
	{
		String s = highlightedBodyOuterHtml.replace("xmlns=\"http://www.w3.org/1999/xhtml\"", "");
		s = s.replace("xmlns:epub=\"http://www.idpf.org/2007/ops\"", "");

		String HtmlPath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;
		if (HtmlPath.contains("#"))
		{
			HtmlPath = HtmlPath.split("#")[0];
		}
		String XhtmlName = HtmlPath.split("/")[HtmlPath.split("/").length - 1];

		try
		{
			String DocPath = FlipickStaticData.PathOPSEPUB + XhtmlName;
			String HTML = FlipickIO.ReadHTMLFileText(DocPath);
			int indexHead = HTML.indexOf("<head");
			int indexBody = HTML.indexOf("</body>");
			String FindHeadBody = HTML.substring(indexHead, indexBody + 7);
			HTML = HTML.replace(FindHeadBody, highlightedHeadOuterHTML + s);
			FlipickIO.WriteHTMLFileText(DocPath, HTML);
			// Empty highlighted text skips the database insert, but the file is still rewritten.
			if (hightedtext != "" && !hightedtext.equals(""))
			{
				addHLToDB(hightedtext, ParegraphId);
			}
			viewPager.setOnTouchListener(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Builds a highlight row for the current page; HighlightColor is whichever palette colour was
	 * chosen last.
	 */
	public void addHLToDB(String hightedtext, String ParegraphId)
	{
		Highlights highlight = new Highlights();
		highlight.topicID = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_ID;
		highlight.PageNo = Integer.toString(currentpage);
		highlight.HighlightsData = hightedtext;
		highlight.ParagraphID = ParegraphId;
		highlight.CourseID = FlipickStaticData.oStaticCourse.getCourse_id();
		highlight.TopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Title;
		highlight.SubTopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Detail;
		// pageUrl takes the PageLink field from the launching bundle, not the current page's path.
		highlight.pageUrl = PageLink;
		highlight.HighlightColor = HighlightColor;
		highlight.insertHighlightsInDB(ViewPagerMobileActivity.this);
	}

	/**
	 * Opens the note/highlight chooser for a text selection, hides the action bar and freezes the
	 * pager.
	 */
	public void shownoteshighlight()
	{
		ishighlightViewVisible = true;
		actionBar.hideActionBar();
		notehighlightholder.setVisibility(View.VISIBLE);
		note_hightlight_layout.setVisibility(View.VISIBLE);
		color_pallet_layout.setVisibility(View.GONE);
		// Consumes every touch so the pager cannot swipe while the panel is open; the save, remove
		// and hide methods set the listener back to null.
		viewPager.setOnTouchListener(new OnTouchListener()
		{

			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				return true;
			}
		});

		txt_note.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				notehighlightholder.setVisibility(View.VISIBLE);
				note_hightlight_layout.setVisibility(View.VISIBLE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
				edt_notes.setText("");

				// Asks the page script to place a note marker using the pin image path from the
				// app assets plus a number after a comma, then opens the note editor.
				String AssetsImagePath = "file:///android_asset/sticky-note-pin.png" + "," + 25;
				CurrentXWalkView.load("javascript:highlightNotesText(\"" + AssetsImagePath + "\")", null);
				showNotes();
			}
		});
		txt_highlight.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				showHighlight();
			}
		});

	}

	/**
	 * Shows the colour palette and rebinds every colour button. Each button stores its colour,
	 * asks the page to highlight the selection and then to save the page, and closes the panels.
	 */
	public void showHighlight()
	{
		actionBar.hideActionBar();
		notehighlightholder.setVisibility(View.VISIBLE);
		note_hightlight_layout.setVisibility(View.VISIBLE);
		color_pallet_layout.setVisibility(View.VISIBLE);
		notes_layout.setVisibility(View.GONE);

		text_green.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				HighlightColor = "#3dd62f";
				// The colour is set before the save script runs, because addHLToDB reads
				// HighlightColor.
				CurrentXWalkView.load("javascript:highlightText(\"" + HighlightColor + "\")", null);
				CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				notes_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;

			}
		});

		text_aqua.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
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

		text_voilet.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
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
		text_yellow.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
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
		text_orange.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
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
		text_red.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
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
		text_delete.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Delete asks the page to remove the selected highlight and sets no colour.
				CurrentXWalkView.load("javascript:removehighlightedText()", null);
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				notes_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;

			}
		});
	}

	/**
	 * Closes every note and highlight panel, hides the keyboard and releases the pager's touch
	 * blocker.
	 */
	public void ShowHideHighlight()
	{

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(showedit_notes.getWindowToken(), 0);

		viewPager.setOnTouchListener(null);
		// The notes viewer stays open when the panel flag was set; otherwise it is hidden as well.
		if (ishighlightViewVisible)
		{

		}
		else
		{
			notesholder.setVisibility(View.GONE);
		}
		ishighlightViewVisible = false;
		notehighlightholder.setVisibility(View.GONE);
		note_hightlight_layout.setVisibility(View.GONE);
		color_pallet_layout.setVisibility(View.GONE);
		notes_layout.setVisibility(View.GONE);
	}

	/**
	 * Builds a note row for the current page and paragraph and inserts it.
	 */
	public void addNOTESToDB(String notestext, String ParegraphId)
	{
		Notes notes = new Notes();
		notes.PageNo = Integer.toString(currentpage);
		notes.NotesData = notestext;
		notes.Paragraph_id = ParegraphId;
		notes.CourseID = FlipickStaticData.oStaticCourse.getCourse_id();
		notes.TopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Title;
		notes.SubTopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Detail;
		notes.insertNotesInDB(ViewPagerMobileActivity.this);
	}

	/**
	 * Binds the edit and delete buttons of the note viewer to the note with this image id.
	 */
	public void EditDelNotes(final String ImageId)
	{
		findViewById(R.id.text_notes_edit).setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// An empty edit box saves nothing, but the viewer still closes.
				if (showedit_notes.getText().toString().equals(""))
				{
				}
				else
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(showedit_notes.getWindowToken(), 0);

					Notes notes = new Notes();
					notes.updateNotesDataByParagraphId(getApplicationContext(), showedit_notes.getText().toString(),
							FlipickStaticData.oStaticCourse.getCourse_id(), ImageId);
				}
				notesholder.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});
		findViewById(R.id.text_notes_delete).setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Looks up the current page view by tag, stores it as CurrentXWalkView, and asks
				// its script to remove the note marker.
				View view = viewPager.findViewWithTag(currentpage);
				CurrentXWalkView = (XWalkView) view;
				CurrentXWalkView.load("javascript:RemoveNotes('" + ImageId + "')", null);
				notesholder.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});
	}

	/**
	 * Shows the note editor and binds its save button.
	 */
	public void showNotes()
	{
		notes_layout.setVisibility(View.VISIBLE);
		findViewById(R.id.text_notes_save).setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Empty notes are not saved, and the panels close either way.
				if (edt_notes.getText().toString().equals(""))
				{

				}
				else
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edt_notes.getWindowToken(), 0);
					// A non-empty note asks the page to save. SavePagewithNotesText(String,
					// String, String) reads the note text from edt_notes, so the box must not be
					// cleared before then.
					CurrentXWalkView.load("javascript:SavePagewithNotesText()", null);

				}
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				notes_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});

	}

	/**
	 * Opens the existing note for ImageId: it loads the note text by paragraph id into the viewer
	 * and binds edit and delete.
	 */
	public void showDeleteNotes(String ImageId)
	{
		ishighlightViewVisible = true;
		actionBar.hideActionBar();
		notesholder.setVisibility(View.VISIBLE);
		Notes notes = new Notes();
		notes.GetNotesDataByParagraphID(getApplicationContext(), FlipickStaticData.oStaticCourse.getCourse_id(), ImageId);
		showedit_notes.setText(notes.getNotesData());
		EditDelNotes(ImageId);

	}

	/**
	 * Posts showDeleteNotes to the UI thread because it changes views; exceptions there are
	 * swallowed.
	 */
	public void showNotesPallet(final String ImageId)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				try
				{
					showDeleteNotes(ImageId);
				}
				catch (Exception e)
				{
				}
			}
		});
	}

	/**
	 * Rewrites the current page's XHTML with the given head and body, as the highlight save does,
	 * then stores the note text from edt_notes under ImgId.
	 */
	public void SavePagewithNotesText(String OutHeadHTML, String OutBodyHTML, String ImgId)
	{
		String s = OutBodyHTML.replace("xmlns=\"http://www.w3.org/1999/xhtml\"", "");
		s = s.replace("xmlns:epub=\"http://www.idpf.org/2007/ops\"", "");
		String HtmlPath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;
		if (HtmlPath.contains("#"))
		{
			HtmlPath = HtmlPath.split("#")[0];
		}
		String XhtmlName = HtmlPath.split("/")[HtmlPath.split("/").length - 1];
		try
		{
			String DocPath = FlipickStaticData.PathOPSEPUB + XhtmlName;
			String HTML = FlipickIO.ReadHTMLFileText(DocPath);
			int indexHead = HTML.indexOf("<head");
			int indexBody = HTML.indexOf("</body>");
			String FindHeadBody = HTML.substring(indexHead, indexBody + 7);
			HTML = HTML.replace(FindHeadBody, OutHeadHTML + s);
			FlipickIO.WriteHTMLFileText(DocPath, HTML);
			// Reached only when the file write succeeded; a failure above skips the note row.
			addNOTESToDB(edt_notes.getText().toString(), ImgId);
			viewPager.setOnTouchListener(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the note row for ImageId in this course, then writes the page HTML passed in.
	 */
	public void RemoveNotesText(String ImageId, String OuterHeadHtml, String OuterBodyHtml)
	{
		Notes notes = new Notes();
		notes.deleteNotesfromDB(getApplicationContext(), FlipickStaticData.oStaticCourse.getCourse_id(), ImageId);
		SaveRemovedNotesText(OuterHeadHtml, OuterBodyHtml);

	}

	/**
	 * Does the same head-to-body rewrite of the current page file as SaveRemovedHightedText and
	 * always returns null.
	 */
	public String SaveRemovedNotesText(String highlightedOuterHeadHTML, String highlightedOuterBodyHTML)
	{
		String s = highlightedOuterBodyHTML.replace("xmlns=\"http://www.w3.org/1999/xhtml\"", "");
		s = s.replace("xmlns:epub=\"http://www.idpf.org/2007/ops\"", "");

		String HtmlPath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;
		if (HtmlPath.contains("#"))
		{
			HtmlPath = HtmlPath.split("#")[0];
		}
		String XhtmlName = HtmlPath.split("/")[HtmlPath.split("/").length - 1];

		try
		{
			String DocPath = FlipickStaticData.PathOPSEPUB + XhtmlName;
			String HTML = FlipickIO.ReadHTMLFileText(DocPath);
			int indexHead = HTML.indexOf("<head");
			int indexBody = HTML.indexOf("</body>");
			String FindHeadBody = HTML.substring(indexHead, indexBody + 7);
			HTML = HTML.replace(FindHeadBody, highlightedOuterHeadHTML + s);
			FlipickIO.WriteHTMLFileText(DocPath, HTML);
			viewPager.setOnTouchListener(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Handles only the first text selection. For books other than EPUB3 the system menu is
	 * emptied, and on plain xhtml pages the note/highlight panel opens for the current page view.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public void onActionModeStarted(ActionMode mode)
	{
		if (mActionMode == null)
		{
			mActionMode = mode;
			if (!BookType.equals("EPUB3"))
			{

				// Pages with a media Type get an empty menu but no panel.
				if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type == null
						|| FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("")
						|| FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("xhtml"))
				{
					View v = viewPager.findViewWithTag(currentpage);
					CurrentXWalkView = (XWalkView) v;
					shownoteshighlight();

				}
				Menu menu = mode.getMenu();
				menu.clear();
			}
		}
		// The superclass is always told, including for nested starts that this method otherwise
		// ignores.
		super.onActionModeStarted(mode);
	}

	/**
	 * Ends the current selection mode if one is active.
	 */
	public void onContextualMenuItemClicked(MenuItem item)
	{
		if (mActionMode != null)
		{
			mActionMode.finish();
		}

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	public void onActionModeFinished(ActionMode mode)
	{
		// Clearing the field lets onActionModeStarted handle the next selection.
		mActionMode = null;
		super.onActionModeFinished(mode);
	}

	/**
	 * Hands the download link to the system viewer through ACTION_VIEW.
	 */
	public void DownloadExternalContents(String downloadUrl) throws Throwable
	{
		Intent itnURL = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
		startActivity(itnURL);

	}

	/**
	 * Opens external content in the web popup and finishes this screen, passing along the current
	 * page and the screen orientation as P or L.
	 */
	public void OpenExternalContent(String articulateUrl) throws Throwable
	{
		Intent oIntent;
		Bundle bundle;
		if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
		{
			articulateUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
					+ "/EPUB/OPS/" + articulateUrl;
		}
		else
		{
			if (!articulateUrl.contains("http"))
			{
				articulateUrl = "file://" + FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
						+ "/EPUB/OPS/" + articulateUrl;
			}

		}

		// The orientation comes from getScreenOrientation, which also updates the orientation
		// field.
		int orn = getScreenOrientation();
		// Every other value opens the popup with orientation "P".
		if (orn != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orn != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
		{
			finish();
			oIntent = new Intent(getApplicationContext(), WebviewPopupActivity.class);
			bundle = new Bundle();
			bundle.putString("VideoPath", articulateUrl);
			bundle.putString("VideoType", "ExternalContent");
			bundle.putString("CurrentPage", currentpage + "");
			bundle.putString("Orientation", "P");
			oIntent.putExtras(bundle);
			startActivity(oIntent);
		}
		else
		{
			finish();
			oIntent = new Intent(getApplicationContext(), WebviewPopupActivity.class);
			bundle = new Bundle();
			bundle.putString("VideoPath", articulateUrl);
			bundle.putString("VideoType", "ExternalContent");
			bundle.putString("CurrentPage", currentpage + "");
			bundle.putString("Orientation", "L");
			oIntent.putExtras(bundle);
			startActivity(oIntent);

		}

	}

	/**
	 * Downloads a page's animation assets behind a progress bar, then opens them through
	 * diplayAnimationpopup. Errors travel through ThreadMessage, which onPostExecute shows and
	 * clears.
	 */
	class DownloadFromViewPhoneAnimationButtonAssestsAsync extends AsyncTask<String, String, String>
	{
		Context context;

		public DownloadFromViewPhoneAnimationButtonAssestsAsync(Context oContext)
		{
			context = oContext;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				boolean is_mobile = true;
				try
				{
					// Uses section_no, topic_no, subtopic_no and the orientation field, which only
					// getScreenOrientation sets; the page is the current one.
					FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no]
							.DonwloadAnimationforphone(context, is_mobile, orientation, BookType,
									FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage));
				}
				catch (Throwable e)
				{
					// A throwable without a message is reported with a fixed text.
					if (e.getMessage() == null)
					{
						FlipickStaticData.ThreadMessage = "Null Pointer Execption";
					}
					else
					{
						FlipickStaticData.ThreadMessage = e.getMessage();
					}
				}
			}
			catch (Exception e)
			{
				if (e.getMessage() == null)
				{
					FlipickStaticData.ThreadMessage = "Null Pointer Execption";
				}
				else
				{
					FlipickStaticData.ThreadMessage = e.getMessage();
				}
			}
			return "";
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// An empty ThreadMessage means success: the Downloads folder under the content root is
			// deleted and the popup opens.
			if (FlipickStaticData.ThreadMessage == "")
			{
				try
				{
					FlipickIO.DeleteDirectoryRecursive(new File(FlipickConfig.ContentRootPath + "/Downloads/"));
					diplayAnimationpopup();

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
			else
			{
				FlipickError.DisplayErrorAsLongToast(context, FlipickStaticData.ThreadMessage);
			}
			// Both shared messages are reset on both paths, so the next task starts clean.
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";

		}
	}

	/**
	 * Shows a progress bar and reloads the curriculum and page list from the database.
	 * doInBackground only queues that work on the UI thread and returns at once, without waiting
	 * for it.
	 */
	class PostingPendingLRSAsync extends AsyncTask<String, String, String>
	{
		Context context;

		public PostingPendingLRSAsync(Context oContext)
		{
			context = oContext;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				try
				{
					runOnUiThread(new Runnable()
					{

						public void run()
						{
							try
							{
								// Runs on the UI thread. A reload failure is stored in
								// ThreadMessage, while a page list failure is only printed.
								FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum
										.getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);
								try
								{
									FlipickStaticData.oStaticCourse.oCurriculum.PopulatePageXHTMLArray(context);
								}
								catch (Exception e1)
								{
									e1.printStackTrace();
								}
							}
							catch (Throwable e)
							{
								FlipickStaticData.ThreadMessage = e.getMessage() == null ? "Null Pointer Execption" : e.getMessage();
							}
						}
					});

				}
				catch (Throwable e)
				{
					if (e.getMessage() == null)
					{
						FlipickStaticData.ThreadMessage = "Null Pointer Execption";
					}
					else
					{
						FlipickStaticData.ThreadMessage = e.getMessage();
					}
				}
			}
			catch (Exception e)
			{
				if (e.getMessage() == null)
				{
					FlipickStaticData.ThreadMessage = "Null Pointer Execption";
				}
				else
				{
					FlipickStaticData.ThreadMessage = e.getMessage();
				}
			}
			return "";
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			// A non-empty message is shown as a long toast, and both shared messages are then
			// cleared.
			if (FlipickStaticData.ThreadMessage != "")
			{
				FlipickError.DisplayErrorAsLongToast(context, FlipickStaticData.ThreadMessage);
			}

			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";

		}
	}
}
