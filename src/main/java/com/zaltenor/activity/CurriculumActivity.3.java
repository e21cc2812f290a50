package com.zaltenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.custom_view.CustomActionBar;
import com.zaltenor.custom_view.FlipickTextView;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class CurriculumActivity extends FragmentActivity implements Animation.AnimationListener,View.OnClickListener{
	
	int currentapiVersion;
	private RelativeLayout layout_navigation_drawer;
	private ScrollView scroll_view_curriculum;
	private RelativeLayout layout_curriculum_holder;
	private LinearLayout layout_discover_course;	
	private FlipickTextView txt_nodata_found;
	private View view_divider;	
	private LinearLayout layout_navigation_button;
	private RelativeLayout layout_btn_all;
	private RelativeLayout layout_btn_menu;
	private TextView txt_screen_title;
	private LinearLayout layout_curriculum_drawer;
	private LinearLayout layout_curriculum_list_tab;
	private LinearLayout layout_curriculum_drawer_holder;
	RelativeLayout layout_drawer;
	private ViewPager viewPager;
	EditText edt_notes ;
	EditText showedit_notes;
	private View tp_background;
	LinearLayout note_hightlight_layout;
	TextView text_aqua,text_voilet,text_yellow,text_orange,text_red,text_green,text_delete,txt_note,txt_highlight;
	LinearLayout notes_layout,color_pallet_layout,notehighlightholder,notesholder;
	View tp_background_cm;
	boolean is_cd_showing;
	// Groups the views of one section so a click handler can restyle a section from its tag.
	class ViewHolderForCurriculum {
		View layout_topic_holder;
		View layout_header_holder;
		ImageView img_down_arrow;
		FlipickTextView txt_unit_title;
		View sectionholder;
	}

	// Position data carried as a view tag. onWindowFocusChanged reads its section and topic
	// indexes to work out the scroll offset.
	class Position_handler {
		int topic_no,sub_topic_no,section_no;
		ImageView img_status;
		int current_page_no;
	}

	// This field is shared by the show and hide animations, and the activity listens to both.
	Animation animation;
	private static Context context;
	
	// Section,TOpic,Sub Topic variables(these are for indexing)
	private int topic_no=0;
	private int subtopic_no=0;
	private int section_no=0;

	CustomActionBar actionBar;
	
	
	Boolean is_sdCard=false;
	Boolean is_mobile=false;
	List<View> sub_views;
	LayoutInflater inflater;
	List<ViewHolderForCurriculum> hiddenViews;
	String JobFolderPath;
	View sub_title_view;
	LinearLayout layout_progress_bar_holder;
	RelativeLayout layout_top_bar_holder;
	
	Boolean showcurriculum=true;

	
	Boolean isLanguageArabic=false;

	// initializing UI
	private void setupCommonVer() {
		// Context must be set first, because the inflater lookup and NavigationDrawerSetupUI below
		// both use it.
		context=CurriculumActivity.this;
		layout_top_bar_holder=(RelativeLayout)findViewById(R.id.layout_top_bar_holder);
		layout_navigation_button=(LinearLayout) findViewById(R.id.layout_navigation);
		layout_btn_menu=(RelativeLayout) findViewById(R.id.layout_btn_menu);	
		layout_btn_all=(RelativeLayout) findViewById(R.id.layout_btn_all);				
		layout_btn_all.setVisibility(View.VISIBLE);

		txt_screen_title=(FlipickTextView) findViewById(R.id.txt_screen_title);
		layout_navigation_drawer=(RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		layout_discover_course=(LinearLayout) findViewById(R.id.layout_discover_course);

		tp_background=(View)findViewById(R.id.tp_background);
		
		inflater=(LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		layout_curriculum_list_tab=(LinearLayout)findViewById(R.id.layout_curriculum_list_tab);
		scroll_view_curriculum=(ScrollView)findViewById(R.id.scroll_view_curriculum);
		layout_curriculum_holder=(RelativeLayout)findViewById(R.id.layout_curriculum_holder);
		txt_nodata_found=(FlipickTextView)findViewById(R.id.txt_nodata_found);
		

		layout_navigation_drawer.setVisibility(View.GONE);		
		layout_navigation_button.setOnClickListener(this);
		layout_btn_menu.setOnClickListener(this);	
		layout_btn_all.setOnClickListener(this);
		// A non-empty single-course id hides the navigation button.
		if(FlipickStaticData.SingleCourseID!=null&&!"".equals(FlipickStaticData.SingleCourseID))
		{			
			layout_navigation_button.setVisibility(View.GONE);	
		}		
		((FlipickApplication)getApplicationContext()).NavigationDrawerSetupUI(context);

		// The course name goes into the title only when is_mobile is set, and it defaults to
		// false.
		if(is_mobile)
			txt_screen_title.setText(FlipickStaticData.oStaticCourse.getCourse_name());

		// API level 21 or higher gets CurriculumJSInterface_test, and older devices get
		// CurriculumJSInterface.
		currentapiVersion = Build.VERSION.SDK_INT;
		if(currentapiVersion>=21)
			new CurriculumJSInterface_test((Activity)context);
		else
			new CurriculumJSInterface((Activity)context);


		JobFolderPath = "";

		if (is_sdCard) {
			JobFolderPath = FlipickConfig.ContentRootPath+ "/" + "Courses"; 
			// For example, course id C1 gives <ContentRootPath>/Courses/C1/EPUB/OPS/ with a
			// trailing slash.
			FlipickStaticData.PathOPSEPUB=JobFolderPath+"/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/"+"EPUB/"+"OPS/";
		}
		else
		{
			JobFolderPath = FlipickConfig.ContentRootPath+ "/" + "Courses"; 
			FlipickStaticData.PathOPSEPUB=JobFolderPath+"/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/"+"EPUB/"+"OPS/";
		}

		sub_views= new ArrayList<View>();    	
		try {
			// The saved position is "section,topic,subtopic", so "2,5,1" gives section 2, topic 5,
			// subtopic 1. If the value is null, has fewer than three parts, or holds a non-number,
			// the catch resets all three indexes to 0, even those already parsed.
			String [] position=FlipickStaticData.oStaticCourse.getCurrent_page_no().split(",");
			section_no=Integer.parseInt(position[0]);
			topic_no=Integer.parseInt(position[1]);
			subtopic_no=Integer.parseInt(position[2]);
		} catch (Exception e) {
			section_no=0;
			topic_no=0;
			subtopic_no=0;
		}    		    		

	}



	// The note, highlight and palette panels all start hidden.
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
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		ImageView Image_drawer=(ImageView)findViewById(R.id.image_drawer);			      
		layout_curriculum_drawer=(LinearLayout)findViewById(R.id.curriculum_drawer);	
		layout_curriculum_drawer_holder=(LinearLayout)findViewById(R.id.layout_curriculum_drawer_holder);
		view_divider=(View)findViewById(R.id.view_divider);
		layout_drawer=(RelativeLayout)findViewById(R.id.layout_drawer);			 
		layout_progress_bar_holder=(LinearLayout)findViewById(R.id.layout_progress_bar_holder);
		tp_background_cm=(View)findViewById(R.id.tp_background_cm);
		view_divider.setVisibility(View.GONE);

		// showcurriculum defaults to true, so the drawer opens at start-up and both drawer
		// controls become toggles.
		if(showcurriculum)
		{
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
		if (layout_curriculum_list_tab.getVisibility() != View.VISIBLE) {
			is_cd_showing=true;
			int width = 350;
			// Before the first layout pass the tab measures 0 wide, so 350 px is used as the slide
			// distance.
			if(layout_curriculum_list_tab.getWidth()==0)
				width=(int)350;
			else
				width=layout_curriculum_list_tab.getWidth();
			
			// Arabic layouts slide the drawer in from the right with a positive offset. Others
			// slide it in from the left.
			if(isLanguageArabic)
				animation = new TranslateAnimation(width, 0,0,0);
			else
				animation = new TranslateAnimation(-width, 0,0,0);
			// The tab is made visible before the animation starts so the slide can be seen.
			layout_curriculum_list_tab.setVisibility(View.VISIBLE);
			animation.setDuration(500);
			animation.setAnimationListener(this);
			animation.setFillAfter(true);
			layout_curriculum_drawer_holder.startAnimation(animation);  
			actionBar.showActionBar();
			// The completion image is refreshed only when LRS completion is "Auto".
			if(FlipickStaticData.oStaticCourse.getLrs_completion().equals("Auto"))
			setCourseCompletioinImage();
		}
		else
			hideCurriculumDrawer();			
	}

	// Toggles the drawer like ShowHideActionbarandCurriculumDrawer, but does not show the action
	// bar or refresh the completion image. setupUI uses it for the first display.
	private void ShowHideCurriculumDrawer()
	{	
		if (layout_curriculum_list_tab.getVisibility() != View.VISIBLE) {
			is_cd_showing=true;
			int width = 350;
			if(layout_curriculum_list_tab.getWidth()==0)
				width=(int)350;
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
		// Hiding runs a zero-distance animation, and the real hiding happens in onAnimationEnd.
		// The flag must be cleared before the animation starts, or the end callback leaves the tab
		// on screen.
		is_cd_showing=false;
		animation = new TranslateAnimation(0,0, 0, 0);
		animation.setDuration(500);
		animation.setAnimationListener(this);
		animation.setFillAfter(true);
		layout_curriculum_drawer_holder.startAnimation(animation);   
	}

	@Override
	public void onAnimationEnd(Animation a) {
		// When the drawer is opening, nothing happens at the end. setFillAfter keeps the slid-in
		// position, so only the hide path changes visibility here.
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


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		if(sub_title_view!=null)
		{
			int pos =sub_title_view.getId();
			int scroll_to=sub_title_view.getBottom();

			// This relies on initDrawerView having already created hiddenViews.
			if(this.hiddenViews.size()==1)
			{
				Position_handler handler=(Position_handler)sub_title_view.getTag();
				// With a single section, the offset grows by 100 px per section and topic index.
				// For example, bottom 400, section 1 and topic 2 give 400 + 300 = 700.
				scroll_to +=(handler.section_no+handler.topic_no)*100;
			}
			else
				scroll_to +=(pos*50) ;				
			scroll_view_curriculum.scrollTo(0, scroll_to);
			// Clearing the view makes the scroll happen only on the first focus change after a
			// target is set.
			sub_title_view=null;
		}
	}    	    	


	// Builds one inflated header view per curriculum section, with the Arabic layout when
	// isLanguageArabic is set. Each view is wired to expand or collapse its own topic list.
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
			// Every view of a section gets the section index as its id. The click handlers pass
			// v.getId() to the subtopic task as that index.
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
				// Each pass builds a new holder, so hiddenViews ends with one entry per section,
				// including sections left out of the returned list.
				this.hiddenViews.add(holderForCurriculum);
			}


			// The holder is stored as a tag on the title, the header and the root view, so any of
			// them can find it when clicked.
			txt_unit_title.setTag(holderForCurriculum);
			layout_section_header.setTag(holderForCurriculum);
			view.setTag(holderForCurriculum);


			layout_section_header.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					// This works like an accordion. Opening one section first collapses and
					// restyles every section, then expands the tapped one.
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

						// Subtopics load only on the first open, while the topic holder has no
						// children. The overlay and progress bar are shown before the task starts
						// on the thread pool.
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


			// The title click repeats the header behaviour, so tapping either part of a section
			// acts the same.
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


			// Only sections whose section_visible is "N" (any case) are returned for display. With
			// no sections, the list is empty.
			if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[i].section_visible.equalsIgnoreCase("N"))
				drawerViews.add(view);	 	              			    	        		
		}
		return drawerViews;
	}    	




}
