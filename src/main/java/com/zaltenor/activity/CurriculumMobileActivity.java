/*
 * Shows a course's curriculum as an expandable list of sections and lets the user open, download,
 * delete or mark complete each sub topic. onCreate reloads the curriculum from the database into
 * the shared static course, setupUI binds the views and parses the saved "section,topic,subtopic"
 * position, DrawCurriculum builds one header row per section, and the flat page list used for
 * paging is rebuilt, reversed for Arabic. Topic and sub topic rows are only built the first time a
 * section is expanded, by UpdateSubtopicsAsyncTask calling addTopicView. Every sub topic listener
 * copies its row's Position_handler into the section_no, topic_no and subtopic_no fields, and the
 * download, delete and completion tasks read those fields rather than their own arguments, so the
 * fields must be set before a task starts. The tasks report failure through the shared
 * ThreadMessage string and clear it, with progressMessage, when they finish.
 */
package com.zaltenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.Course;
import com.zaltenor.config.Curriculum;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.custom_view.FlipickTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity handles clicks itself only for the menu and the two navigation views; section,
 * topic and sub topic rows get their own anonymous listeners.
 */
@SuppressLint("NewApi")
public class CurriculumMobileActivity extends Activity implements OnClickListener
{

	private RelativeLayout		layout_btn_menu;
	private RelativeLayout		layout_navigation_drawer;
	private LinearLayout		layout_discover_course, layout_navigation_button;
	private TextView			txt_screen_title;
	private View				tp_background;
	/**
	 * Set to this activity in setupUI and used by handlers and tasks for toasts, dialogs and
	 * resources, so it is null until setupUI has run.
	 */
	private static Context		context;
	private FlipickTextView		curriculum_web_view_title, txt_nodata_found;
	private LinearLayout		layout_curriculum_list_tab;

	private LinearLayout		layout_curriculum_drawer, layout_curriculum_drawer_holder;
	
	/**
	 * One holder per section in section index order, including sections that are never added to
	 * the screen, so hiddenViews.get(n) always belongs to section n; setWebContain relies on this.
	 */
	List<ViewHolderForCurriculum>	hiddenViews;
	/**
	 * Current selection, written by the sub topic listeners and read by the async tasks,
	 * showDownloadDialog and RedirectViewPagerMobileActivity.
	 */
	private int topic_no,subtopic_no, section_no;
	RelativeLayout layout_curriculum_holder, layout_top_bar_holder;
	LinearLayout layout_progress_bar_holder;
	LinearLayout section_holder;

	LayoutInflater inflater;
	View tp_background_cm;
	private ScrollView scroll_view_curriculum;
	/**
	 * Selects the "_ar" layouts and the reversed page list with its matching completion check.
	 */
	Boolean		isLanguageArabic=false;
	/**
	 * Reset to 0 by each addTopicView call and carried between rows by setWebContain to build a
	 * scroll offset.
	 */
	int	last_updated_bottom;
	int orientation;
	/**
	 * Every sub topic row actually added to the screen; setWebContain searches it to highlight the
	 * selected row.
	 */
	List<View> sub_views;
	View sub_title_view;
	
	/**
	 * Filled from the course's book type; for EPUB3 books the comma separated value is split into
	 * these three, and BookType is passed to every download and delete call.
	 */
	String BookType = "";
	String BookOrientation = "";
	String DisplayCurriculum ="";
	/**
	 * Passed unchanged to every asset download and delete call on the sub topic.
	 */
	Boolean  is_mobile = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Replaces the in-memory curriculum with the one read from the database, so Sections must
		// not be read before this line.
		FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(getApplicationContext(),FlipickStaticData.oStaticCourse);
		 
		// Case-insensitive match, so both "ar" and "AR" switch the screen to the Arabic layouts.
		if (FlipickStaticData.oStaticCourse.getLanguage_code().equalsIgnoreCase("ar")) {
			isLanguageArabic =true;
		}
		setContentView(R.layout.curriculumphoneactivity);
		
		// Computed once here; a later rotation does not refresh it, and the download and delete
		// tasks pass this stored value on.
		orientation = getScreenOrientation();
		
		BookType = FlipickStaticData.oStaticCourse.getBook_type();
		
		 // The value must then hold at least three comma separated parts; for example
		 // "EPUB3,portrait,Y" gives BookType "EPUB3", BookOrientation "portrait" and
		 // DisplayCurriculum "Y". Other book types keep the whole string as BookType.
		 if(BookType.contains("EPUB3"))
		    {
		    	String[] Splitting;
		    	Splitting =  BookType.split(",");
		    	
		    	BookType = Splitting[0];
		    	BookOrientation = Splitting[1];
		    	DisplayCurriculum = Splitting[2];
		    	
		    }
		// Must run before DrawCurriculum and before PopulatePageXHTMLArray below, because it sets
		// the static context and the saved position both of them use.
		setupUI();
		// With no sections nothing is drawn, so the empty-list branch inside DrawCurriculum is not
		// reached from here.
		if(FlipickStaticData.oStaticCourse.oCurriculum.Sections.length >0)
		DrawCurriculum();
		
		
		try
		{
			 	
			// Builds PageXHTMLList, the flat page order searched by onClickForSubTopic and the
			// previous-topic checks. For Arabic the list is reversed, which
			// getIsPreviousTopicCompletedReversed accounts for.
			FlipickStaticData.oStaticCourse.oCurriculum.PopulatePageXHTMLArray(context);
			if (isLanguageArabic) {
				Collections.reverse(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList);	
			}
		}
		catch (Exception e) 
		{
			// A failure only shows a toast; the screen stays open with the rows already drawn.
			FlipickError.DisplayErrorAsToast(context,e.getMessage());
		}
		
		
	}

  

	
	/**
	 * This function will setup the User-interface on the current screen
	 * 
	 * */
	private void setupUI()
	{

		// Assigned first because the inflater lookup below goes through this context.
		context = this;
		
		layout_top_bar_holder =(RelativeLayout) findViewById(R.id.layout_top_bar_holder);	
		
		layout_curriculum_holder=(RelativeLayout)findViewById(R.id.layout_curriculum_holder);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		layout_curriculum_list_tab = (LinearLayout) findViewById(R.id.layout_curriculum_list_tab);
		
		scroll_view_curriculum = (ScrollView) findViewById(R.id.scroll_view_curriculum);
		
		txt_nodata_found = (FlipickTextView)findViewById(R.id.txt_nodata_found);
		tp_background_cm = findViewById(R.id.tp_background_cm);

		layout_progress_bar_holder = (LinearLayout) findViewById(R.id.layout_progress_bar_holder);
		txt_screen_title=(FlipickTextView)findViewById(R.id.txt_screen_title);
		layout_btn_menu=(RelativeLayout)findViewById(R.id.layout_btn_menu);
		layout_navigation_drawer=(RelativeLayout)findViewById(R.id.layout_navigation_drawer);
		tp_background = findViewById(R.id.tp_background);
		
		layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		layout_navigation_button = (LinearLayout) findViewById(R.id.layout_navigation);
		

		// These three views are dispatched to onClick(View) at the end of the class by identity
		// comparison.
		layout_btn_menu.setOnClickListener(this);
		layout_navigation_drawer.setOnClickListener(this);
		layout_navigation_button.setOnClickListener(this);
		
		
		txt_screen_title.setText(FlipickStaticData.oStaticCourse.getCourse_name());
		
		// Created empty here; it only fills when addTopicView runs after a section is expanded.
		sub_views = new ArrayList<View>();

		try {
			// The saved position has the form "section,topic,subtopic", e.g. "2,0,3" gives section
			// 2, topic 0, sub topic 3. A missing part, a non-number or a null value resets all
			// three to 0.
			String[] page_no = FlipickStaticData.oStaticCourse.getCurrent_page_no().split(",");
			section_no = Integer.parseInt(page_no[0]);
			topic_no = Integer.parseInt(page_no[1]);
			subtopic_no = Integer.parseInt(page_no[2]);
		} catch (Exception e) {
			section_no = 0; topic_no = 0; subtopic_no = 0;
		}
		
	}

/**
 * Adds the section rows, shows the list on phones and then either shows the no-data text or saves
 * and highlights the saved position. No sub topic rows exist yet at this point, so setWebContain
 * finds no row to highlight on this call and only writes the position back to the course.
 */
private void DrawCurriculum()
{
		
	List<View> views = initDrawerView();
	
	for (View view : views) {
		layout_curriculum_list_tab.addView(view);
	}

	// R.bool.isTablet is false on phones, where the holder and list are made visible here.
	if(getResources().getBoolean( R.bool.isTablet ) == false) {
		layout_curriculum_holder.setVisibility(RelativeLayout.VISIBLE);
		layout_curriculum_list_tab.setVisibility(View.VISIBLE);
	}

	if(FlipickStaticData.oStaticCourse.oCurriculum.Sections.length <= 0) {
		layout_curriculum_holder.setVisibility(RelativeLayout.GONE);
		txt_nodata_found.setVisibility(View.VISIBLE);
	} else {
		txt_nodata_found.setVisibility(View.GONE);
		setWebContain(section_no, topic_no, subtopic_no, true);
	}

	
}

/**
 * Inflates one header per section, tags it with a ViewHolderForCurriculum, registers it in
 * hiddenViews and attaches the expand and collapse listeners. Every section gets a holder, but
 * only sections whose section_visible is "N" are returned for display.
 */
private List<View> initDrawerView() {

	
	ViewHolderForCurriculum holderForCurriculum;

	FlipickTextView txt_unit_title ;
	ImageView img_down_arrow;
	LinearLayout layout_topic_holder;
	RelativeLayout layout_section_header;
	LinearLayout section_holder;

	View view = null;
	// Cleared on every call, so holders from an earlier build are dropped.
	hiddenViews = new ArrayList<ViewHolderForCurriculum>();
	List<View> views = new ArrayList<View>();
	
	for (int position = 0; position < FlipickStaticData.oStaticCourse.oCurriculum.Sections.length; position++) 
	 {
				
				// inflate the layout
				if (isLanguageArabic == false) {
					view = inflater.inflate(R.layout.curriculum_adapter_layout,null);	
				} else {
					view = inflater.inflate(R.layout.curriculum_adapter_layout_ar,null);
				}
				txt_unit_title = (FlipickTextView) view.findViewById(R.id.txt_unit_title);
				layout_topic_holder = (LinearLayout) view.findViewById(R.id.layout_topic_holder);
				layout_section_header = (RelativeLayout) view.findViewById(R.id.layout_section_header);
				img_down_arrow = (ImageView) view.findViewById(R.id.img_down_arrow);
				section_holder = (LinearLayout) view.findViewById(R.id.section_holder);
				
				txt_unit_title.setText(FlipickStaticData.oStaticCourse.oCurriculum.Sections[position].SectionTitle);
				// The section index becomes the view id; the listeners pass v.getId() to
				// UpdateSubtopicsAsyncTask as the section to load, and setWebContain reads it back
				// from sub topic rows.
				txt_unit_title.setId(position);
				layout_section_header.setId(position);
				view.setId(position);
				
				// Every section starts collapsed with an empty topic holder; its topics are built
				// on first expansion.
				layout_topic_holder.setVisibility(RelativeLayout.GONE);

				holderForCurriculum = new ViewHolderForCurriculum();
				holderForCurriculum.layout_topic_holder = layout_topic_holder;
				holderForCurriculum.layout_header_holder = layout_section_header;
				holderForCurriculum.txt_unit_title = txt_unit_title;
				holderForCurriculum.img_down_arrow = img_down_arrow;
				holderForCurriculum.sectionholder = section_holder;
				// ViewHolderForCurriculum does not override equals and each holder is new, so this
				// test always passes and every section is styled collapsed and appended here.
				if( hiddenViews.contains( holderForCurriculum ) == false ) {
					layout_section_header.setBackgroundColor(getResources().getColor(R.color.white));
					txt_unit_title.setTextColor(getResources().getColor(R.color.txt_dark_title));
					img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon));
					layout_topic_holder.setVisibility(View.GONE);
					hiddenViews.add( holderForCurriculum );
				}
				
				// The same holder is tagged on the title, the header and the row, so either
				// listener finds it through v.getTag().
				txt_unit_title.setTag(holderForCurriculum);
				layout_section_header.setTag(holderForCurriculum);
				view.setTag(holderForCurriculum);
				
				// Header tap: a collapsed section collapses all others, loads its topics if the
				// holder is still empty, and is drawn expanded in dark blue; an expanded section
				// is collapsed.
				layout_section_header.setOnClickListener( new OnClickListener() { 
					@Override
					public void onClick(View v) {
						
						if( ((ViewHolderForCurriculum) v.getTag()).layout_topic_holder.getVisibility() != View.VISIBLE ) {
							
							for( ViewHolderForCurriculum holderForCurriculum : hiddenViews ) {
								holderForCurriculum.layout_topic_holder.setVisibility(LinearLayout.GONE);
								holderForCurriculum.layout_header_holder.setBackgroundColor(getResources().getColor(R.color.white));
								holderForCurriculum.txt_unit_title.setTextColor(getResources().getColor(R.color.txt_dark_title));
								holderForCurriculum.img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon));
							}

								// An empty topic holder means this section's topics were never
								// built. The overlay and progress bar are shown and the task adds
								// the rows; later taps see the children and skip the load.
								if( ((LinearLayout)((ViewHolderForCurriculum) v.getTag()).layout_topic_holder).getChildCount() <= 0 ) 
								{	
									
									tp_background_cm.setVisibility(View.VISIBLE);
									layout_progress_bar_holder.setVisibility(RelativeLayout.VISIBLE);
									UpdateSubtopicsAsyncTask oUpdateSubtopicsAsyncTask = new UpdateSubtopicsAsyncTask(v.getId(),(LinearLayout)((ViewHolderForCurriculum) v.getTag()).layout_topic_holder,null);
									oUpdateSubtopicsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
									
								}
						
							
							
							((ViewHolderForCurriculum) v.getTag()).layout_topic_holder.setVisibility(LinearLayout.VISIBLE);
							((ViewHolderForCurriculum) v.getTag()).txt_unit_title.setTextColor(getResources().getColor(R.color.white));
							((ViewHolderForCurriculum) v.getTag()).layout_header_holder.setBackgroundColor(getResources().getColor(R.color.dark_blue_color_background));
							((ViewHolderForCurriculum) v.getTag()).img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon_white));
						} else {
								((ViewHolderForCurriculum) v.getTag()).layout_topic_holder.setVisibility(LinearLayout.GONE);
								((ViewHolderForCurriculum) v.getTag()).txt_unit_title.setTextColor(getResources().getColor(R.color.txt_dark_title));
								((ViewHolderForCurriculum) v.getTag()).layout_header_holder.setBackgroundColor(getResources().getColor(R.color.white));
								((ViewHolderForCurriculum) v.getTag()).img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon));
						}
						
					}
				});

				// Title tap does the same as the header tap but also swaps the outer section
				// holder between the plain and blue rounded drawables, and draws the expanded
				// header with a rounded blue drawable instead of a flat colour.
				txt_unit_title.setOnClickListener( new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if( ((ViewHolderForCurriculum) v.getTag()).layout_topic_holder.getVisibility() != View.VISIBLE ) {
							
							for( ViewHolderForCurriculum holderForCurriculum : hiddenViews ) {
								holderForCurriculum.layout_topic_holder.setVisibility(LinearLayout.GONE);
								holderForCurriculum.layout_header_holder.setBackgroundColor(getResources().getColor(R.color.white));
								holderForCurriculum.txt_unit_title.setTextColor(getResources().getColor(R.color.txt_dark_title));

								// Only this listener resets the outer holders; the header listener
								// and setWebContain leave whatever rounded background is there.
								holderForCurriculum.sectionholder.setBackgroundDrawable(getResources().getDrawable(R.drawable.curriculum_rounded_drawable));
								holderForCurriculum.img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon));
							}

								if( ((LinearLayout)((ViewHolderForCurriculum) v.getTag()).layout_topic_holder).getChildCount() <= 0 ) 
								{
									
									tp_background_cm.setVisibility(View.VISIBLE);
									layout_progress_bar_holder.setVisibility(RelativeLayout.VISIBLE);
									UpdateSubtopicsAsyncTask oUpdateSubtopicsAsyncTask = new UpdateSubtopicsAsyncTask(v.getId(),(LinearLayout)((ViewHolderForCurriculum) v.getTag()).layout_topic_holder,null);
									oUpdateSubtopicsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
									
								}
						
							((ViewHolderForCurriculum) v.getTag()).layout_topic_holder.setVisibility(LinearLayout.VISIBLE);
							((ViewHolderForCurriculum) v.getTag()).txt_unit_title.setTextColor(getResources().getColor(R.color.white));
							((ViewHolderForCurriculum) v.getTag()).layout_header_holder.setBackgroundDrawable(getResources().getDrawable(R.drawable.curriculum_rounded_blue));
							((ViewHolderForCurriculum) v.getTag()).sectionholder.setBackgroundDrawable(getResources().getDrawable(R.drawable.curriculum_rounded_blue));
							((ViewHolderForCurriculum) v.getTag()).img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon_white));
						} else {
								((ViewHolderForCurriculum) v.getTag()).layout_topic_holder.setVisibility(LinearLayout.GONE);
								((ViewHolderForCurriculum) v.getTag()).txt_unit_title.setTextColor(getResources().getColor(R.color.txt_dark_title));
								((ViewHolderForCurriculum) v.getTag()).layout_header_holder.setBackgroundColor(getResources().getColor(R.color.white));
								((ViewHolderForCurriculum) v.getTag()).img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon));
								((ViewHolderForCurriculum) v.getTag()).sectionholder.setBackgroundDrawable(getResources().getDrawable(R.drawable.curriculum_rounded_drawable));
						}

					}
				});

					
				// Sections are shown only when section_visible is "N"; other sections keep their
				// holder in hiddenViews but are never on screen.
				if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[position].section_visible.equalsIgnoreCase("N")) {
					views.add(view);
				}

				
	}
	return views;

}	

/*
 * Back to Main i.e Dashboard or Library View

 * */
@Override
public void onBackPressed() 
{
	// Returns to the dashboard when the course was opened from it ("Y"), otherwise to the library,
	// and finishes this activity so it is not left on the back stack.
	if(FlipickStaticData.oStaticCourse.getIs_dashboard().equalsIgnoreCase("Y"))
	{
		Intent oIntent=new Intent(getApplicationContext(),DashboardActivity.class);
		startActivity(oIntent);
		finish();
	}
	else		
	{			
		Intent oIntent=new Intent(getApplicationContext(),Library_Activity.class);
		startActivity(oIntent);
		finish();
	}
}

/**
 * Views of one section row, shared through view tags by the listeners, initDrawerView and
 * setWebContain.
 */
class ViewHolderForCurriculum
{
	/**
	 * Holder that receives the topic and sub topic rows; its child count tells whether the section
	 * was loaded.
	 */
	View layout_topic_holder;
	View layout_header_holder;
	FlipickTextView txt_unit_title;
	ImageView img_down_arrow;
	/**
	 * Outer container of the section; only the title listener changes its background.
	 */
	View sectionholder;
}





	/**
	 * Runs on the UI thread (posted by UpdateSubtopicsAsyncTask) and fills layout_holder with the
	 * topic rows of one section followed by each topic's sub topic rows. Sub topic rows go into
	 * layout_holder beside, not inside, their topic row, each tagged with a Position_handler and
	 * given its own listeners.
	 */
	private void addTopicView(int position,LinearLayout layout_holder)
	{
		
		// Resets the scroll offset that setWebContain accumulates across rows.
		last_updated_bottom = 0;
		
		View view_topic, view_sub_topic;
		
		// position is the section index taken from the header view id.
		Curriculum.Topic[] topics = FlipickStaticData.oStaticCourse.oCurriculum.Sections[position].Topics;
		
		for (int topic_count = 0; topic_count < topics.length; topic_count++) {

			// inflate the layout
			if (isLanguageArabic == false) {
				view_topic = inflater.inflate(R.layout.topic_layout,null);	
			} else {
				view_topic = inflater.inflate(R.layout.topic_layout_ar,null);
			}
			
			FlipickTextView txt_topic_index = (FlipickTextView) view_topic.findViewById(R.id.txt_topic_index);
			FlipickTextView txt_topic_name = (FlipickTextView) view_topic.findViewById(R.id.txt_topic_name);
			LinearLayout layout = (LinearLayout) view_topic.findViewById(R.id.layout_sub_topic_holder);

			// The index number shows only when there are several topics, e.g. "1", "2", "3"; a
			// single topic hides it.
			if( topics.length > 1 ) {
				txt_topic_index.setText( (topic_count+1)+"" );
			} else {
				txt_topic_index.setVisibility(LinearLayout.GONE);
			}
			txt_topic_name.setText(topics[topic_count].Title );
			
			// A topic row is added only when topic_visible is "N", but its sub topics are still
			// built and decided by their own subtopic_visible flag below.
			if(topics[topic_count].topic_visible.equalsIgnoreCase("N")) {
				layout_holder.addView(view_topic);
			}
						
			
			//Add sub topics view
			for( int sub_topic_count = 0 ; sub_topic_count < topics[topic_count].sub_topic.length ; sub_topic_count++ ) 
			{				
				if (isLanguageArabic == false) {
					view_sub_topic = inflater.inflate(R.layout.sub_topic_layout,null);	
				} else {
					view_sub_topic = inflater.inflate(R.layout.sub_topic_layout_ar,null);
				}
	
				FlipickTextView txt_sub_topic = (FlipickTextView) view_sub_topic.findViewById(R.id.txt_sub_topic);
				ImageView img_sub_topic = (ImageView) view_sub_topic.findViewById(R.id.img_sub_topic);	
				ImageView img_asset_download = (ImageView) view_sub_topic.findViewById(R.id.img_asset_download);	
				LinearLayout layout1 = (LinearLayout) view_sub_topic.findViewById(R.id.img_status_holder);
				ImageView img_status = (ImageView) view_sub_topic.findViewById(R.id.img_status);	
				
				txt_sub_topic.setText(topics[topic_count].sub_topic[sub_topic_count].Detail);
				String assest_type = topics[topic_count].sub_topic[sub_topic_count].Type;
				String assest_downloaded = topics[topic_count].sub_topic[sub_topic_count].is_asset_downloaded;
				

				
				// Type is matched ignoring case; any type not listed gets the article icon.
				if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("video") || topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("flipickVideo") || topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("mp4video") || topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("encryptedmp4video")){
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_video));
				}else if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("teachingslide")){
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_teaching_slides));
				} else if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("animation")){
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_two_d_animation));
				}else if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("3danimation")){
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_three_d_animation));
				}else if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("articulate")){
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.articulate));
				}else if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("pdf")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_pdf));
				}else if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("ppt")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_ppt));
				} else if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("doc")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_doc));
				} else if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("MCQ")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_mcq));
				} else if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("simulation")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.simulation_curriculum));
				} else if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("Numerical")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.numerical_curriculum));
				} else if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("LearningObjectives")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.learning_objectives_curriculum));
				} else if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("CaseStudy")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.case_study_curriculum));
				} else if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("DiscussionQuestions")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.discussion_questions_curriculum));
				} else if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("Summary")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.summary_curriculum));
				} else if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("ExperientialLearning")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.experiential_learning_curriculum));
				} else if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("GroupProject")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_project_curriculum));
				} else {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_article));
				}
					
				
				// The download or delete icon is considered only for content not read from the SD
				// card and only for the listed media types; otherwise the icon keeps its layout
				// visibility.
				if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equals("N")){
					if (assest_type.equalsIgnoreCase("video")|| assest_type.equalsIgnoreCase("mp4video") || assest_type.equalsIgnoreCase("teachingslide") || assest_type.equalsIgnoreCase("animation") || assest_type.equalsIgnoreCase("3danimation") || assest_type.equalsIgnoreCase("inlineppt") || assest_type.equalsIgnoreCase("inlineword") || assest_type.equalsIgnoreCase("inlinepdf") || assest_type.equalsIgnoreCase("audio") || assest_type.equalsIgnoreCase("whiteboardrecording") || assest_type.equalsIgnoreCase("inlineimage") || assest_type.equalsIgnoreCase("articulate") || assest_type.equalsIgnoreCase("simulation")) {
						// An undownloaded asset gets the download icon only when it has a zip URL
						// (ZipUrl not "N"), no embedded player and PriceType "F".
						if (assest_downloaded.equals("N")) {
							if(!(topics[topic_count].sub_topic[sub_topic_count].ZipUrl.equals("N"))) {
								if( topics[topic_count].sub_topic[sub_topic_count].isplayerembeded.equalsIgnoreCase("N") && topics[topic_count].sub_topic[sub_topic_count].PriceType.equalsIgnoreCase("F") ){
									img_asset_download.setVisibility(View.VISIBLE);
									img_asset_download.setBackgroundDrawable(getResources().getDrawable(R.drawable.download_topic_pearson_blue));
								}
							}
						} else {
							// A downloaded asset gets the delete icon, which routes the icon's tap
							// to the delete confirmation.
							if ( topics[topic_count].sub_topic[sub_topic_count].is_asset_downloaded.equals("Y")){

								img_asset_download.setVisibility(View.VISIBLE);
								img_asset_download.setBackgroundDrawable(getResources().getDrawable(R.drawable.delete_downloaded_pearson_blue));
							}
						}
					}
				}
				
				// For "Auto" and "None" completion modes the status icon is shown only in Auto
				// mode with the LRS switch on and the sub topic already submitted. In every other
				// mode, with the switch on and PriceType "F", the icon shows either completed or
				// mark-as-complete, and its visibility is left as the layout sets it.
				if (FlipickStaticData.oStaticCourse.getLrs_completion().equals("Auto") || FlipickStaticData.oStaticCourse.getLrs_completion().equals("None"))  
				{
					if(FlipickConfig.SWITCH_ON_LRS.equalsIgnoreCase("Y"))
					{
						if (FlipickStaticData.oStaticCourse.getLrs_completion().equals("Auto")) 
						{
								if( topics[topic_count].sub_topic[sub_topic_count].lrs_submitted.equalsIgnoreCase("Y"))
								{
									img_status.setVisibility(View.VISIBLE);
									img_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_arrowcomplete));
								}
								else
								{
									img_status.setVisibility(View.GONE);
								}
						}
						else
						{
							img_status.setVisibility(View.GONE);
						}
							
					}			
					else
					{
						img_status.setVisibility(View.GONE);
					}
				}
				else
				{
						if(FlipickConfig.SWITCH_ON_LRS.equalsIgnoreCase("Y") && topics[topic_count].sub_topic[sub_topic_count].PriceType.equalsIgnoreCase("F"))
						{
							if( topics[topic_count].sub_topic[sub_topic_count].lrs_submitted.equalsIgnoreCase("Y"))
							{
								img_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.completed_pearson_blue));
							}
							else
							{
								img_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.mark_as_complete_pearson_blue));
							}		
						}	
				}
				
				// Position of this sub topic in the curriculum arrays, copied into the activity
				// fields by each listener before any work is done.
				Position_handler handler = new Position_handler();
				handler.section_no = position;
				handler.topic_no = topic_count;
				handler.sub_topic_no = sub_topic_count;
				handler.current_page_no = topics[topic_count].sub_topic[sub_topic_count].current_page_no;
				txt_sub_topic.setTag(handler);
				view_sub_topic.setTag(handler);
				// The id of the row and its icons is the section index, which setWebContain uses
				// to reach the section's holder in hiddenViews.
				view_sub_topic.setId(position);
				img_asset_download.setTag(handler);
				img_asset_download.setId(position);
				img_status.setTag(handler);
				img_status.setId(position);
				// The download icon either starts a download or, for a downloaded asset, asks to
				// delete it.
				img_asset_download.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						section_no = ((Position_handler) v.getTag()).section_no;
						topic_no =  ((Position_handler) v.getTag()).topic_no;
						subtopic_no = ((Position_handler) v.getTag()).sub_topic_no;

						// Going ahead needs SD card content, an asset already downloaded (a delete
						// needs no network), or a connection. When offline, the message is shown
						// as a toast.
						if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].is_asset_downloaded.equalsIgnoreCase("Y")|| (ConnectionDetector.IsInternetAvailable(context)==true)){
							// is_asset_downloaded is read from the curriculum rather than from the
							// icon, so the action follows the stored state even if the icon was
							// drawn earlier.
							if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].is_asset_downloaded.equalsIgnoreCase("N")){
								DownloadMobileAssestsAsync oDownloadMobileAssestsAsync = new DownloadMobileAssestsAsync(context,v);
								oDownloadMobileAssestsAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}else{
								showDownloadDialog(v);
							}						
						}else{
							FlipickError.DisplayErrorAsToast(context, ConnectionDetector.DisplayStringInternetErrorMessage(context));	
						}
						
					}
				});
				
				
				
				// Tapping the row or its text both store the position and open the sub topic.
				view_sub_topic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						section_no = ((Position_handler) v.getTag()).section_no;
						topic_no =  ((Position_handler) v.getTag()).topic_no;
						subtopic_no = ((Position_handler) v.getTag()).sub_topic_no;
							
						onClickForSubTopic(v);
					}
				});
				
				txt_sub_topic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						section_no = ((Position_handler) v.getTag()).section_no;
						topic_no =  ((Position_handler) v.getTag()).topic_no;
						subtopic_no = ((Position_handler) v.getTag()).sub_topic_no;
									
						onClickForSubTopic(v);
					}
				});
				
				
								
				// Marks the sub topic complete through PostPhoneLRSAsync, but only online, only
				// while lrs_submitted is "N", and, when the course requires previous topics to be
				// completed, only if the nearest earlier visible page was submitted.
				img_status.setOnClickListener(new OnClickListener() {
					

					@Override
					public void onClick(View v) {
						
						section_no = ((Position_handler) v.getTag()).section_no;
						topic_no =  ((Position_handler) v.getTag()).topic_no;
						subtopic_no = ((Position_handler) v.getTag()).sub_topic_no;
											
						int current_page_no = ((Position_handler) v.getTag()).current_page_no; 	                   
						
						// for lrs
						String isSubtopicVisible = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_visible;		
						
						// Offline taps skip to the last branch, which shows a toast and stores the
						// entry locally with the flags "N", "Y".
						if (ConnectionDetector.IsInternetAvailable(context) == true) {
							// An already submitted sub topic ignores the tap.
							if (FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].lrs_submitted.equals("N")) {
								if (FlipickStaticData.oStaticCourse.getPrevious_topic_completion().equals("Y")) {
									// The first sub topic (index 0) has nothing before it, so it
									// is posted when its subtopic_visible is "N".
									if (FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no == 0) { 
										if (isSubtopicVisible.equals("N")) {
											if (ConnectionDetector.IsInternetAvailable(context)) {
												if (FlipickConfig.SWITCH_ON_LRS.equals("Y")) {
													PostPhoneLRSAsync oPostPhoneLRS = new PostPhoneLRSAsync(context,v);
													oPostPhoneLRS.execute();
												}
											} else {
												String TopicID = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;
												FlipickError.DisplayErrorAsToast(context,"No internet connection available.");
												FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(context,TopicID, "N", "Y");
											}
										}
									} else if (FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no > 0) {
										// topicID must parse as an int here, or the click throws
										// NumberFormatException.
										int topicID = Integer.parseInt(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID);
										int currentsubtopic_index = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no;
										int currentpage_no = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].current_page_no;
										// The check starts one page before this sub topic, e.g.
										// page 7 looks at page 6 and downwards.
										int previous_current_pages = currentpage_no - 1;
										// Arabic uses the reversed-list walk because PageXHTMLList
										// was reversed after it was built.
										Boolean ispreviousTopicCompleted = isLanguageArabic ? getIsPreviousTopicCompletedReversed(previous_current_pages) : getIsPreviousTopicCompleted(previous_current_pages, currentsubtopic_index);
										if (ispreviousTopicCompleted) {
											if (ConnectionDetector.IsInternetAvailable(context)) {
												if (FlipickConfig.SWITCH_ON_LRS.equals("Y")) {
													PostPhoneLRSAsync oPostPhoneLRS = new PostPhoneLRSAsync(context,v);
													oPostPhoneLRS.execute();
												}
											} else {
												String TopicID = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;
												FlipickError.DisplayErrorAsToast(context, "No internet connection available.");
												FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(context, TopicID, "N", "Y");
											}
										} else {
											FlipickError.DisplayErrorAsToast(context, "Please complete previous topic");
										}
									}
								} else {
									// Without the previous-completion rule the entry is posted
									// straight away; being offline here does nothing because the
									// outer test already required a connection.
									if (ConnectionDetector.IsInternetAvailable(context)) {
										if (FlipickConfig.SWITCH_ON_LRS.equals("Y")) {
											PostPhoneLRSAsync oPostPhoneLRS = new PostPhoneLRSAsync(context,v);
											oPostPhoneLRS.execute();
										}
									}
								}
							}
						} else {
							// Stores the entry locally with the flags "N", "Y" so it can be
							// recorded without a connection.
							String TopicID = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;
							FlipickError.DisplayErrorAsToast(context,"No internet connection available.");
							FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(context,TopicID, "N", "Y");
						}
							
					}
				});
				
				// Only rows with subtopic_visible "N" are shown and entered in sub_views; the
				// others keep their listeners but are never displayed.
				if(topics[topic_count].sub_topic[sub_topic_count].subtopic_visible.equalsIgnoreCase("N")) {
					sub_views.add(view_sub_topic);
					layout_holder.addView(view_sub_topic);
				}
				
				
			}
		}
	}
	
	/**
	 * Walks PageXHTMLList down from index subtopicID to 0 and stops at the first page whose
	 * istopicVisible is "N". It returns false only when that page's LRSSubmitted is "N", and true
	 * when no such page exists or the start index is negative. Example: from 6, pages 6 and 5 not
	 * "N", page 4 visible and not submitted gives false. A start index at or past the list size
	 * throws.
	 */
	public Boolean getIsPreviousTopicCompleted(int subtopicID, int current_pageno) {

		Boolean ispreviousTopicCompleted = true;
		for (int h = subtopicID; h >= 0; h--) {
			String isSubtopicVisible = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(h).istopicVisible;
			String isSubtopicSubmitted = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(h).LRSSubmitted;
			String s = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(h).Topic_Detail;
			if (isSubtopicVisible.equals("N")) {
				ispreviousTopicCompleted = (isSubtopicSubmitted.equals("N")) ? false : true;
				break;
			}
		}

		return ispreviousTopicCompleted;
	}
	/**
	 * Same walk as getIsPreviousTopicCompleted, for a page list kept in reversed order.
	 */
	private Boolean getIsPreviousTopicCompletedReversed(int page_no) {
		// Index p of the original order sits at size-1-p in the reversed list, and walking upward
		// here equals walking downward there. Example: size 10, page_no 6 starts at 3 and checks
		// 3..9, which are original pages 6..0.
		int size = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size();
		for (int h = size - 1 - page_no; h < size; h++) {
			if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(h).istopicVisible.equals("N")) {
				return !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(h).LRSSubmitted.equals("N");
			}
		}
		// No visible page before this one, or a page_no of -1, counts as completed.
		return true;
	}
	/**
	 * Confirms before deleting a downloaded asset; "Yes" starts DeleteMobileAssestAsynkTask with
	 * the tapped icon so its image can be switched back to download, and "No" only dismisses.
	 */
	@SuppressLint("NewApi")
	private void showDownloadDialog(final View view) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirmation");
        // The message uses the Type of the currently selected sub topic, so the listener must have
        // set the position fields first.
        String Type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
        builder.setMessage("After deleting this "+Type+" it will not play in offline mode unless you download it again, do you still want to continue?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
        	
        public void onClick(DialogInterface dialog, int which){
		
        	DeleteMobileAssestAsynkTask oDeleteMobileAssestAsynkTask = new DeleteMobileAssestAsynkTask(view);
			oDeleteMobileAssestAsynkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
	

	 /**
	  * Works out the device's natural orientation from the rotation and the screen size, maps the
	  * rotation to an ActivityInfo constant, stores it in the orientation field and returns it.
	  */
	 private int getScreenOrientation()
	    {
	        final int rotation = getWindowManager().getDefaultDisplay().getRotation();
			 
			DisplayMetrics dm = new DisplayMetrics();
		       getWindowManager().getDefaultDisplay().getMetrics(dm);
		       int width = dm.widthPixels;   //Width of the Phone in pixels
		       int height = dm.heightPixels; //Height of the Phone in pixels
		   
			//Check if the tablet is default landscape orientation or portrait orientation
		       if( ( ( (rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_180) ) && (height > width) ) || ((rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_270) ) && (width > height) )
			       {
			    // Natural-portrait devices: height is greater than width at rotation 0 or 180, or
			    // width is greater at 90 or 270. Example: a 1080x1920 phone at rotation 90 reports
			    // 1920x1080, takes this branch and gets LANDSCAPE.
			    switch(rotation) {

			        case Surface.ROTATION_0:
			        	orientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			        	break;
			        case Surface.ROTATION_90:
			        	orientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			            
			        	break;
			        case Surface.ROTATION_180:
			        	orientation = 9;
			            break;
			        case Surface.ROTATION_270:
			        	orientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			            break;
			        default:
			        	orientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			        	break;
			    	}
			    }else{
			    	
					//default landscape orientation
			        switch(rotation) {

			            // Natural-landscape devices are shifted by one step, so rotation 0 is
			            // landscape and rotation 90 is portrait.
			            case Surface.ROTATION_0:
			            	orientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			            	break;
			            case Surface.ROTATION_90:
			            	orientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			                
			            	break;
			            case Surface.ROTATION_180:
			            	orientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			                break;
			            case Surface.ROTATION_270:
			            	orientation = 9;
			                break;
			            default:
			            orientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			            	break;
			        	 }
			    	}
			        // The field is also updated as a side effect.
			        return orientation;
	       
	    }
	
	
	 /* Saves the given position as the course's current page and highlights
	  * the selected sub topic in the list, expanding its section.
	  *@param : is_from_np scroll the list to the selected sub topic
	  *
	 */
	 
	private void setWebContain(int section_no, int topic_no, int subtopic_no, boolean is_from_np ) {

	// Does nothing when the given indexes are out of range. Rows are matched against the fields
	// this.section_no, this.topic_no and this.subtopic_no, not the parameters, so callers set the
	// fields to the same position first.
	if(FlipickStaticData.oStaticCourse.oCurriculum.Sections.length > section_no && FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics.length > topic_no && FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic.length > subtopic_no){
		Course course = FlipickStaticData.oStaticCourse;
		// Stored as "section,topic,subtopic", e.g. "1,2,0", which setupUI parses on the next
		// start.
		course.setCurrent_page_no(section_no+","+topic_no+","+subtopic_no);
		course.updateCourseInDB(context, course);
				
		// Only the matching row gets the grey background; every other shown sub topic row is reset
		// to white, so one row is highlighted at most.
		for( View view : sub_views ) {
			Position_handler handler = (Position_handler) view.getTag();
			if( handler.section_no == this.section_no && handler.topic_no == this.topic_no && handler.sub_topic_no == this.subtopic_no ) {
				
				view.setBackgroundColor( getResources().getColor(R.color.sub_title_gry) );
	
				int position = view.getId();
				// Scroll target: the row's bottom within its holder, plus the previous offset when
				// it is not in the first topic, then plus (section + topic) * 100 with one section
				// or section * 50 otherwise. Example: bottom 300, topic 0, section 2 of four gives
				// 300 + 100 = 400 and leaves last_updated_bottom at 300.
				if( is_from_np == true ) {
					sub_title_view = view;
					int scroll_to = view.getBottom();
					if( handler.topic_no > 0 ) {
						scroll_to = scroll_to + last_updated_bottom;
					}
					last_updated_bottom = scroll_to;
					if( last_updated_bottom > 0 ) {
						sub_title_view = null;
					}						
					if( hiddenViews.size() == 1 ) {
						scroll_to = scroll_to + ( ( handler.section_no + handler.topic_no ) * 100 );
					} else {
						scroll_to = scroll_to + ( position * 50 );	
					}
					scroll_view_curriculum.scrollTo( 0, scroll_to );
				} else {
					sub_title_view = null;
				}
				// Expands the matching section if it is collapsed, after collapsing every other
				// section, with the same styling as the header listener.
				if( hiddenViews.get(position).layout_topic_holder.getVisibility() == LinearLayout.GONE ) {
					
					for( ViewHolderForCurriculum temp_holderForCurriculum : hiddenViews ) {
						temp_holderForCurriculum.layout_topic_holder.setVisibility(LinearLayout.GONE);
						temp_holderForCurriculum.layout_header_holder.setBackgroundColor(getResources().getColor(R.color.white));
						temp_holderForCurriculum.txt_unit_title.setTextColor(getResources().getColor(R.color.txt_dark_title));
						temp_holderForCurriculum.img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon));
					}
					
					hiddenViews.get(position).layout_topic_holder.setVisibility(LinearLayout.VISIBLE);
					hiddenViews.get(position).txt_unit_title.setTextColor(getResources().getColor(R.color.white));
					hiddenViews.get(position).layout_header_holder.setBackgroundColor(getResources().getColor(R.color.dark_blue_color_background));
					hiddenViews.get(position).img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon_white));
				}
			} else {
				view.setBackgroundColor( getResources().getColor(R.color.white) );
			}
		}
}
	} 
	
	/**
	 * Builds the section list and adds it to the screen.
	 * 
	 * */

	class UpdateUICurriculumAsynkTask extends AsyncTask<String, String, String> 
	{

		/**
		 * Rows built in doInBackground by initDrawerView and attached in onPostExecute, which then
		 * repeats the visibility and position steps of DrawCurriculum; the progress bar is started
		 * in onPreExecute.
		 */
		List<View> views;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			FlipickStaticData.progressMessage="Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);

		}


		@Override
		protected String doInBackground(String... arg0) 
		{
			// initDrawerView resets hiddenViews, so running this again replaces the section
			// holders used by setWebContain.
			views = initDrawerView();
		
			return null;
		}


		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			
			for (View view : views) {
				layout_curriculum_list_tab.addView(view);
			}

			if(getResources().getBoolean( R.bool.isTablet ) == false) {
				layout_curriculum_holder.setVisibility(RelativeLayout.VISIBLE);
				layout_curriculum_list_tab.setVisibility(View.VISIBLE);
			}

			if(FlipickStaticData.oStaticCourse.oCurriculum.Sections.length <= 0) {
				layout_curriculum_holder.setVisibility(RelativeLayout.GONE);
				txt_nodata_found.setVisibility(View.VISIBLE);
			} else {
				txt_nodata_found.setVisibility(View.GONE);
				setWebContain(section_no, topic_no, subtopic_no, true);
			}

			FlipickStaticData.progressMessage="";

		}
	}
	
	
	/**
	 * Position of a sub topic row, tagged on the row, its text and its two icons; current_page_no
	 * is that sub topic's page number.
	 */
	class Position_handler
	{
		int current_page_no;
		int section_no;
		int topic_no;
		int sub_topic_no;
		
		
	}

	/**
	 * This Asynchronous Task adds the topics of a section to its holder on the UI thread.
	 * 
	 * */
	class UpdateSubtopicsAsyncTask extends AsyncTask<String, String, String> 
	{
		/**
		 * Section index to load, taken from the tapped header's id; the third constructor argument
		 * is not stored.
		 */
		int varposition=0;
		LinearLayout layout_holder;
		public    UpdateSubtopicsAsyncTask(int position,LinearLayout Linearlayout_holder,String FolderPath)
		{
			this.varposition=position;
			layout_holder = Linearlayout_holder;
			
		}

		
		@Override
		protected void onPreExecute()  
		{
			super.onPreExecute();
		}

		protected String doInBackground(String... params) 
		{
			
				// The rows are built by posting addTopicView to the UI thread because views are
				// only changed there; doInBackground itself does no other work.
				runOnUiThread(new Runnable()
				{
				
					@Override
					public void run() 
					{
						addTopicView(varposition,layout_holder);
						
					}
				});
				
			return "";
		}
		
		@Override
		protected void  onPostExecute(String result) 
		{
			super.onPostExecute(result);
			
			// Hides the overlay and progress bar shown by the section listener.
			tp_background_cm.setVisibility(View.GONE);
			layout_progress_bar_holder.setVisibility(RelativeLayout.GONE);
			
		}
	}
	
	/**
	 * This Asynchronous Task will Delete the local content from the mobile SDCard.
	 * 
	 * */
	class DeleteMobileAssestAsynkTask extends AsyncTask<String, String, String> 
	{
		/**
		 * Delete icon tapped; its background is switched back to the download image after a
		 * successful delete.
		 */
		View view = null;
		
		public DeleteMobileAssestAsynkTask(View v)
		{
			view = v;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			FlipickStaticData.progressMessage="Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
			
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			try 
			{			
				try
				{
				
					// The asset is chosen from the activity's position fields at run time, not
					// from the view's tag.
					String Assest_type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
	        		
	        		// Audio uses DeleteAudioFiles, the other inline document and image types use
	        		// DeleteDocFiles, and every other type uses DeleteAsset.
	        		if (Assest_type.equalsIgnoreCase("inlineword") || Assest_type.equalsIgnoreCase("inlinepdf") || Assest_type.equalsIgnoreCase("inlineppt") || Assest_type.equalsIgnoreCase("audio") || Assest_type.equalsIgnoreCase("inlineimage")){
	        			
	        			if (Assest_type.equalsIgnoreCase("audio")) {
	        				
	        				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DeleteAudioFiles(context,is_mobile,orientation,BookType);
	        			}else {
	        			
	        				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DeleteDocFiles(context,is_mobile,orientation,BookType);
	        			
	        			}
	        		}
					else{
						FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DeleteAsset(context,is_mobile,orientation,BookType);
					}		
				}
				catch (Throwable e) 
				{
					// Any error, including Errors, ends in ThreadMessage; a null message becomes
					// "An error occured." so the post step still sees a failure.
					if( e.getMessage() == null )
					{
						FlipickStaticData.ThreadMessage = "An error occured.";
					}
					else
					{
						FlipickStaticData.ThreadMessage = e.getMessage();
					}
				}
			} 
			catch (Exception e) 
			{
				if( e.getMessage() == null )
				{
					FlipickStaticData.ThreadMessage = "An error occured.";
				} 
				else 
				{
					FlipickStaticData.ThreadMessage = e.getMessage();
				}
			}
			return null;
		}

		@Override
        protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			
			
				// A ThreadMessage left unset by doInBackground counts as success; otherwise the
				// message is shown and the icon keeps the delete image.
				if( FlipickStaticData.ThreadMessage == "" )
				{
					view.setBackground(context.getResources().getDrawable(R.drawable.download_topic_pearson_blue));
				}
				else {
					FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				}
			
			FlipickStaticData.progressMessage="";
			FlipickStaticData.ThreadMessage = "";
				
		}
	}
	
	
	
	/**
	 * This Asynchronous Task will run the code in the background sequentially.
	 * Function Will Download the Asest form Server
	 * 
	 * */
	class DownloadMobileAssestsAsync extends AsyncTask<String, String, String> 
	{
		/**
		 * Icon that was tapped; after a successful download it gets the delete image and is passed
		 * to onClickForSubTopic, which reads its Position_handler tag.
		 */
		View view = null;
		/**
		 * Shadows the activity's static context; the caller passes that same context.
		 */
		Context context;
		
		public DownloadMobileAssestsAsync(Context oContext,View v)
		{
			context = oContext;
			view = v;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			FlipickStaticData.progressMessage="Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
			
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			try 
			{	

				try
				{
					// The asset is chosen from the activity's position fields, which the download
					// icon's listener set just before starting this task.
					String Assest_type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
	        		
	        		// Inline document, image and audio types use the file downloaders, whiteboard
	        		// recordings, articulate and simulation use DonwloadAsset, and every other
	        		// type uses DonwloadPhoneAssets.
	        		if (Assest_type.equalsIgnoreCase("inlineword") || Assest_type.equalsIgnoreCase("inlinepdf") || Assest_type.equalsIgnoreCase("inlineppt") || Assest_type.equalsIgnoreCase("audio") || Assest_type.equalsIgnoreCase("inlineimage")){
	        			
	        			// This match is case-sensitive while the outer test ignores case, so a
	        			// type such as "Audio" goes to DonwloadDocs.
	        			if (Assest_type.equals("audio")) {
	        				
	        				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DonwloadAudioFiles(context,is_mobile,orientation,BookType);	        			
	        			
	        			}else {
	        			
	        				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DonwloadDocs(context,is_mobile,orientation,BookType);	        			
	        			
	        			}
	        		}else if(Assest_type.equalsIgnoreCase("whiteboardrecording") || Assest_type.equalsIgnoreCase("articulate") || Assest_type.equalsIgnoreCase("simulation")){
	        			
	        			FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DonwloadAsset(context,is_mobile,orientation,BookType);	        			
	        		
	        		}else{  
						
	        			FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DonwloadPhoneAssets(context,is_mobile,orientation,BookType);	  		
	        		}
				}
				catch (Throwable e) 
				{
	         		// A null message becomes the fixed text "Null Pointer Execption" so the post
	         		// step still sees a failure.
	         		if( e.getMessage() == null )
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
				if( e.getMessage() == null )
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

		@Override
        protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);	
			
			/* Delete Zip File */
			
			if( FlipickStaticData.ThreadMessage == "" ) // Updated if success response.
			{	
				//delete content from ziped folder after download
				try 
				{
					// Removes the Downloads folder under the content root after each successful
					// download; a failure here is only printed and does not stop the rest.
					FlipickIO.DeleteDirectoryRecursive(new File(FlipickConfig.ContentRootPath+"/Downloads/"));
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				
				 // Both branches swap the icon to the delete image and open the downloaded sub
				 // topic in the pager.
				 String Assest_type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
				 if (Assest_type.equalsIgnoreCase("inlineword") || Assest_type.equalsIgnoreCase("inlinepdf") || Assest_type.equalsIgnoreCase("inlineppt")){
					 view.setBackground(context.getResources().getDrawable(R.drawable.delete_downloaded_pearson_blue));
					 onClickForSubTopic(view);
				 }
				 else
				 {	 
					 view.setBackground(context.getResources().getDrawable(R.drawable.delete_downloaded_pearson_blue));
					 onClickForSubTopic(view);
				}
			}
			else{
				// The failure is shown as a long toast and the icon keeps its download image.
				FlipickError.DisplayErrorAsLongToast(context,FlipickStaticData.ThreadMessage);
			}
			//Empty the global variable error message
			FlipickStaticData.ThreadMessage="";
			// Cleared on both paths so the next task starts without a stale message.
			FlipickStaticData.progressMessage="";
			
		}
	}
	
	/**
	 * Closes this screen and opens the pager at index currentPagePosiotn of PageXHTMLList, passing
	 * the selected section, topic and sub topic as strings.
	 */
	private void RedirectViewPagerMobileActivity(int currentPagePosiotn)
	{
		finish();
		Intent oIntent = new Intent(getApplicationContext(), ViewPagerMobileActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("CurrentPage", String.valueOf(currentPagePosiotn));
		bundle.putBoolean("is_subtopicClicked", true);
		bundle.putString("SectionNo", String.valueOf(section_no));
		bundle.putString("TopicNo", String.valueOf(topic_no));
		bundle.putString("SubtopicNo", String.valueOf(subtopic_no));
		// Tells the pager which screen opened it.
		bundle.putString("Activity", "CurriculumMobile");
		oIntent.putExtras(bundle);
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
	}
	
	/**
	 * This function will be trigger when click the subtopic
	 * 
	 * */
	public  void onClickForSubTopic(View v) 
	{
		// Relies on the position fields already set by the listener that called it.
		String s = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Detail;
		// is_from_np is false, so the row is highlighted and its section expanded without
		// scrolling.
		setWebContain((((Position_handler) v.getTag()).section_no) ,(((Position_handler) v.getTag()).topic_no) ,(((Position_handler) v.getTag()).sub_topic_no),false);
		
		String FolderName="",Page_Link_Name = "";
		
		// The topic ID is what the page search at the end matches against.
		String TopicID = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;
		FolderName = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PageLink;
		// Keeps the last path segment without its extension, e.g. "unit1/page3.xhtml" gives
		// "page3".
		FolderName = FolderName.split("/")[FolderName.split("/").length - 1];
		int pos = FolderName.lastIndexOf(".");
		
		if (pos != -1)
		{
			FolderName = FolderName.substring(0, pos);	
		}
		
			// Free sub topics (PriceType "F") and purchased courses split the link; other sub
			// topics take the branch below.
			if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PriceType.equalsIgnoreCase("F") || FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("true")) 
			{
				
				String UrlPath = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PageLink;
				String actual_url="", query_url="";
				if (FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type.equalsIgnoreCase("MCQ")) {
						
					if(UrlPath.contains("?org")) 
					{
						String[] Splitting_url;
						// split takes a regular expression, so "?" is escaped. Example:
						// "a/b.html?org/x/y.json" gives actual_url "a/b.html" and query_url "y".
						Splitting_url =  UrlPath.split("\\?org");
						actual_url = Splitting_url[0];
						query_url  = Splitting_url[1];
						
						query_url = query_url.split("/")[query_url.split("/").length - 1];
						pos = query_url.lastIndexOf(".");
						
						if (pos != -1)
						{
							query_url = query_url.substring(0, pos);	
						}
					}
				}else if(UrlPath.contains("?org")) {
					
					String[] Splitting_url;
					Splitting_url =  UrlPath.split("\\?org");
					actual_url = Splitting_url[0];
					query_url  = Splitting_url[1];
					
					query_url = query_url.split("/")[query_url.split("/").length - 1];
					pos = query_url.lastIndexOf(".");
					
					if (pos != -1)
					{
						query_url = query_url.substring(0, pos);	
					}
				}			
			}
			else
			{
				// Folder name comes from the part of the link before "?org", or is empty when the
				// link has no "?org".
				Page_Link_Name = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PageLink;
				String buy_url = "";
				if(Page_Link_Name.contains("?org")) 
				{
					String[] Splitting_url;
					Splitting_url =  Page_Link_Name.split("\\?org");
					buy_url = Splitting_url[0];
					String query_part = Splitting_url[1];
				}
				FolderName = buy_url;
				FolderName = FolderName.split("/")[FolderName.split("/").length - 1];
				pos = FolderName.lastIndexOf(".");
				
				if (pos != -1)
				{
					FolderName = FolderName.substring(0, pos);	
				}
			}
			
		// Open the pager at the page of the selected topic
		int currentposition = 0;
		// The first page whose Topic_ID equals the sub topic's topicID wins; with IDs "11", "12",
		// "15" and topicID "15" the pager opens at 2. No match opens page 0.
		for (int i = 0; i < FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size(); i++) {
			String Page_topic_id = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Topic_ID;
			if (TopicID.equals(Page_topic_id)) {
				currentposition = i;
				break;
			}
		}
		// Finishes this activity as part of the redirect, so nothing should run after this call.
		RedirectViewPagerMobileActivity(currentposition);
	}
	
/**
 * Records the current sub topic as complete: sends the completion with the user's name and email,
 * stores the local entry, and reloads the curriculum so later previous-topic checks see it. On
 * success the tapped status icon shows the completed image.
 */
class PostPhoneLRSAsync extends AsyncTask<String, String, String>
{

	/**
	 * The static context passed in by the status listener; the icon is the view whose background
	 * changes.
	 */
	Context context;
	View view =null;

	public PostPhoneLRSAsync(Context oContext,View v)
	{

		context = oContext;
		view = v;

	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		FlipickStaticData.progressMessage="Please wait...";
		FlipickProgressBar.StartProgressBar((Activity) context);

	}


	@Override
	protected String doInBackground(String... params)
	{
		try
		{
			try 
			{
				// Every value is read from the position fields the status listener set before
				// starting the task.
				String topic_id = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;
				String topic_name = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Detail;
				String module_type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
				String Subtopic_Index = String.valueOf(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no);
				// Name and email come from the application's current user, so the application must
				// have one set here.
				String username = ((FlipickApplication)getApplicationContext()).getCurrentUser().FirstName;
				String useremail = ((FlipickApplication)getApplicationContext()).getCurrentUser().Email; 

				
				// Preferences are loaded first so the completion call has its settings.
				FlipickStaticData.oStaticLRSDB.GetPrefrencesValues(context);
				FlipickStaticData.oStaticLRSDB.SubTopicFromCurriculumCompleted(username,useremail,topic_name,module_type,Subtopic_Index);
				// Stores the entry with the flags "Y", "N", the opposite of the offline path.
				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(context,topic_id, "Y", "N");
				// The curriculum and page list are rebuilt from the database, reversed again for
				// Arabic, so the page order stays consistent with
				// getIsPreviousTopicCompletedReversed.
				FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context,FlipickStaticData.oStaticCourse);
				FlipickStaticData.oStaticCourse.oCurriculum.PopulatePageXHTMLArray(context);
				if (isLanguageArabic) {
					Collections.reverse(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList);
				}

			}
			catch (Throwable e)
			{
				// A null message becomes "Null Pointer Execption" so a failure is still reported
				// in onPostExecute.
				if( e.getMessage() == null )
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
			if( e.getMessage() == null )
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






	@Override
	protected void onPostExecute(String result) 
	{
		super.onPostExecute(result);

		if( FlipickStaticData.ThreadMessage == "" ) // Updated if success response.
		{
			//set LRS background icon to DONE
			view.setBackground(context.getResources().getDrawable(R.drawable.completed_pearson_blue));

		}
		else{
			// A failure is shown as a long toast and the status icon is left unchanged.
			FlipickError.DisplayErrorAsLongToast(context, FlipickStaticData.ThreadMessage);
		}

		//Empty the global variable error message
		FlipickStaticData.ThreadMessage="";
		// Both shared strings are cleared for the next task.
		FlipickStaticData.progressMessage="";
		
	}

}
	
	
	/**
	 * Handles only the three views registered in setupUI; any other view is ignored.
	 */
	@Override
	public void onClick(View view)	
	{
		
		// The drawer view and the navigation button both go back exactly like onBackPressed, to
		// the dashboard or the library.
		if(view==layout_navigation_drawer)
		{
			

			if(FlipickStaticData.oStaticCourse.getIs_dashboard().equalsIgnoreCase("Y"))
			{
				Intent oIntent=new Intent(getApplicationContext(),DashboardActivity.class);
				startActivity(oIntent);
				finish();
			}
			else		
			{			
				Intent oIntent=new Intent(getApplicationContext(),Library_Activity.class);
				startActivity(oIntent);
				finish();
			}
		}
		else if(view==layout_btn_menu)
		{
			
			((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettings(view,context);
		}
		else if(view==layout_navigation_button)
		{
			// Same target choice as onBackPressed: "Y" means the course was opened from the
			// dashboard.
			if(FlipickStaticData.oStaticCourse.getIs_dashboard().equalsIgnoreCase("Y"))
			{
				Intent oIntent=new Intent(getApplicationContext(),DashboardActivity.class);
				startActivity(oIntent);
				finish();
			}
			else		
			{			
				Intent oIntent=new Intent(getApplicationContext(),Library_Activity.class);
				startActivity(oIntent);
				finish();
			}
		}

		
	}

	



	
	
}
