package com.zaltenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import com.zaltenor.config.Course;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.XMLParser;
import com.zaltenor.custom_view.CustomActionBar;
import com.zaltenor.custom_view.FlipickTextView;
import java.io.File;
import java.util.List;

import org.w3c.dom.Document;
import org.xwalk.core.XWalkView;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class CurriculumActivity extends FragmentActivity implements Animation.AnimationListener, View.OnClickListener {
	
	RelativeLayout  layout_top_bar_holder;
	

	private LinearLayout layout_navigation_button;
	private LinearLayout layout_back_navigation;
	private ViewPager viewPager;
	private LinearLayout layout_curriculum_list_tab;
	
	FragmentStatePagerAdapter adapter;
	private RelativeLayout layout_curriculum_holder;
	private ScrollView scroll_view_curriculum;
	List<ViewHolderForCurriculum> hiddenViews;
	// Scroll offset carried from one setWebContain call to the next.
	int last_updated_bottom;
	private int section_no;
	private int topic_no;
	private int subtopic_no;
	CustomActionBar actionBar;
	List<View> sub_views;
	View sub_title_view;
	public int currentpage;
	private RelativeLayout layout_btn_all;
	private FlipickTextView txt_nodata_found;
	private RelativeLayout layout_btn_menu;
	public String PageLink = "";
	private static Context context;
	private RelativeLayout layout_curriculum_web_view_holder;
	Boolean is_subtopicClicked = false;
	Boolean is_mobile = false;
	String BookType = "";
	Boolean showcurriculum = true;
	XWalkView CurrentXWalkView = null;
	String LRS_Completion = "";
	Boolean isFromCurriculum = false;
	XWalkView PreviousXWalkView = null;

	// Walks back from the given sub-topic; the first hidden one decides by its LRS submission state
	public Boolean getIsPreviousTopicCompleted(int subtopicID, int current_pageno){
		// A negative subtopicID skips the loop and counts as completed; one at or past the list
		// size throws.
		for(int i = subtopicID; i >= 0; i--){
			String isSubtopicVisible = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).istopicVisible;
			String isSubtopicSubmitted = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).LRSSubmitted;
			if(isSubtopicVisible.equals("N")){
				return !isSubtopicSubmitted.equals("N");
			}
		}
		// With no hidden sub-topic at or before the start index, the previous topic counts as
		// completed.
		return true;
	}

	private void showDownloadDialog(final View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
 
		builder.setTitle("Confirmation");
        String Type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
		// The type in the message comes from the activity's saved position, not from the clicked
		// view.
		builder.setMessage("After deleting this "+Type+" it will not play in offline mode unless you download it again, do you still want to continue?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
            	 // Deletion runs on the shared thread pool, so it may overlap other tasks instead
            	 // of queueing behind them.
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
	
	// One holder per section header, indexed by the header's view id.
	class ViewHolderForCurriculum {
		public View layout_header_holder;
		public View sectionholder;
		public View layout_topic_holder;
		public ImageView img_down_arrow;
		public FlipickTextView txt_unit_title;
		
		
	}
	
	// Stored as each sub-topic row's tag, linking the row to its curriculum position and pager
	// page.
	class Position_handler{
		int section_no;
		int topic_no;
		int sub_topic_no;
		int current_page_no;
		ImageView img_status;
	}
	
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
		
		// Only setWebContain gets the clicked row's tag coordinates; the title above and the
		// PageLink and topicID lookups below use the activity's fields, which this method does not
		// change.
		this.setWebContain(((Position_handler) v.getTag()).section_no, ((Position_handler) v.getTag()).topic_no, ((Position_handler) v.getTag()).sub_topic_no, false); 
		
		String FolderName ="";
		FolderName = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PageLink;
		
		String TopicID = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;
		// Keeps the file name without its extension: "content/u1/page.xhtml" becomes "page".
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
				    // The pattern is escaped because split takes a regex and "?" is a quantifier.
				    // There must be text after "?org", or index 1 is out of range.
				    String[] Splitting_url = page_link_name.split("\\?org");
				    String temp_buy_url = Splitting_url[0];
				    buy_url = Splitting_url[1];
				    // Keeps the last path segment of the part after "?org":
				    // "u1/quiz.html?org=files/u1/quiz_org.html" gives "quiz_org.html", then
				    // "quiz_org" once the extension is cut below.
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
		
		// Stays 0 when no page has a matching Topic_ID, so the pager falls back to the first page.
		int currentposition = 0;
		
		for(int i = 0; i < FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size(); i++){
			
			String page_link =  FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Topic_ID;
			if(TopicID.equals(page_link)){
				currentposition = i;
				break;
			}
		
			
		}
		
		// Pauses audio on the page still showing before the pager moves. Page views are found by
		// their position tag, and a missing view yields null.
		if(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equals("audio")){
			View xv =  (XWalkView) (View) viewPager.findViewWithTag(currentpage);
         CurrentXWalkView = (XWalkView)xv;
		 if(CurrentXWalkView != null){
	        CurrentXWalkView.load("javascript:PauseAudio()", null);
		 }
		}
		
		// Only "Auto" completion sets this flag; nothing here clears it.
		if(LRS_Completion.equals("Auto")){
			isFromCurriculum = true;
		}
		
		if(this.is_mobile == true){
			layout_curriculum_holder.setVisibility(View.INVISIBLE);
			layout_curriculum_web_view_holder.setVisibility(View.VISIBLE);
		   }
		final int pos_final = currentposition;
		// Stays true until the pager switch below has run, so code reacting to setCurrentItem can
		// tell a curriculum click from a swipe.
		this.is_subtopicClicked = true;
		runOnUiThread(new Runnable() {
			
		@Override
	    public void run() {
				     // Clears the flag only after the switch has been requested, then refreshes
				     // the pages.
				     viewPager.setCurrentItem(pos_final);	    
					 is_subtopicClicked = false;
					adapter.notifyDataSetChanged();
			}
				
		});
		
	}
	
	private void setWebContain(int section_no,int topic_no,int subtopic_no,boolean is_from_np){
		
		// Out-of-range indices leave both the saved position and the list untouched; negative
		// indices are not checked.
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
		// Saved as "section,topic,subtopic", for example "1,0,2", and written to the database
		// before the list is updated.
		course.setCurrent_page_no(section_no+","+topic_no+","+subtopic_no);
		course.updateCourseInDB(context, course);
		
		for (View view : this.sub_views) {
			
			Position_handler handler = (Position_handler) view.getTag();	
			
			// The match uses the activity's own section_no, topic_no and subtopic_no fields, not
			// the parameters; the parameters only drive the bounds checks above and the saved
			// position.
			if(handler.section_no  == this.section_no &&
					handler.topic_no == this.topic_no &&
					handler.sub_topic_no == this.subtopic_no)
			{
				
				// The sub-topic view's id doubles as the index of its section in hiddenViews, so
				// ids must be assigned in section order.
				int position = view.getId();				
				
				
				
				if(is_from_np)
				{
				this.sub_title_view = view;
				// Scroll target grows across calls: bottom 120 with topic_no 2 and
				// last_updated_bottom 300 gives 420, then with several sections and view id 3 adds
				// 3 * 50 for 570.
				int scroll_to = view.getBottom();
				if(handler.topic_no > 0)
				{
					scroll_to = scroll_to + last_updated_bottom;
				}
				last_updated_bottom = scroll_to;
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

				// Opens the matched section only if it is collapsed, closing every other one first
				// so that at most one section is expanded.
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
    
	private void setCourseCompletioinImage(){
		int current_page=0;
		
		// Returns early when the saved position is out of range, leaving every status icon
		// unchanged.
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
			
			// Only ever shows the completion mark; rows whose page is not submitted keep whatever
			// state they already had.
			if(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(current_page).LRSSubmitted.equals("Y")){
				handler.img_status.setVisibility(View.VISIBLE);
				handler.img_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_arrowcomplete));
			}
			
		}
	}
	
	@Override
	public void onBackPressed(){
	    
		 View view = (XWalkView) (View) viewPager.findViewWithTag(currentpage);
		 PreviousXWalkView = (XWalkView)view;
		 if(PreviousXWalkView != null){
	        PreviousXWalkView.load("javascript:PauseAudio()", null);
	        // Loading an empty page after the pause blanks the view so nothing keeps playing once
	        // the screen is left.
	        PreviousXWalkView.load("", null);
		 }
		 PreviousXWalkView = null;
		 CurrentXWalkView = null;
		
		 FlipickStaticData.eLearningType = "";
		//Code to Redirect to App's Home Screen
		 if (FlipickStaticData.SingleCourseID == null || FlipickStaticData.SingleCourseID == "")
		 {
			 
			 // super.onBackPressed is never called, so when SingleCourseID is set the back key
			 // only stops the current page and the screen stays open.
			 if(is_mobile && showcurriculum){
		     layout_top_bar_holder.setVisibility(View.VISIBLE);
			 layout_curriculum_holder.setVisibility(View.VISIBLE);
			 }
			 // On mobile a visible content pane is just hidden to return to the list, except for
			 // EPUB3 books, which leave the screen.
			 if(layout_curriculum_web_view_holder != null && layout_curriculum_web_view_holder.getVisibility() == View.VISIBLE){
				 if(!BookType.equalsIgnoreCase("EPUB3")){
			      layout_curriculum_web_view_holder.setVisibility(View.GONE);
				 }else{
					         	// Temporary pages are removed before leaving; a failed delete is
					         	// printed and navigation still goes ahead.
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

			if(view == layout_navigation_button)
			{
				
				View xv =  (XWalkView) (View) viewPager.findViewWithTag(currentpage);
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
				if(showcurriculum){
					layout_curriculum_web_view_holder.setVisibility(View.INVISIBLE);
					layout_top_bar_holder.setVisibility(View.VISIBLE);
					layout_curriculum_holder.setVisibility(View.VISIBLE);
				}else{
		        View xv =  (XWalkView) (View) viewPager.findViewWithTag(currentpage);
		         PreviousXWalkView = (XWalkView)xv;
				 if(PreviousXWalkView != null){
			        PreviousXWalkView.load("javascript:PauseAudio()", null);
			        PreviousXWalkView.load("", null);
				 }
				finish();					 
				// finish only schedules the close, so the library screen can still be started
				// afterwards.
				Intent oIntent = new Intent(getApplicationContext(), Library_Activity.class);
				startActivity(oIntent);	
				overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
				}				
				
			}
		}
		
	
		public void DrawCurriculum()
		{
		    List<View> views = this.initDrawerView();
			for (View view: views) {
				if(showcurriculum){
				layout_curriculum_list_tab.addView(view);
				}
			}
			
			boolean isTabletType=getResources().getBoolean(R.bool.isTablet);
			if(!isTabletType){
						if(showcurriculum){
						layout_curriculum_web_view_holder.setVisibility(View.GONE);
						layout_curriculum_list_tab.setVisibility(View.VISIBLE);	
					}else{
						layout_curriculum_web_view_holder.setVisibility(View.VISIBLE);
						layout_curriculum_list_tab.setVisibility(View.GONE);
					}
			}else{
						 // Tablets first open the saved sub-topic without scrolling; the call
						 // below repeats it with scrolling once the list is known to be non-empty.
						 setWebContain(section_no,topic_no,subtopic_no,false);
						 if(showcurriculum){
				              layout_curriculum_list_tab.setVisibility(View.GONE);
				          }
						}
			// An empty curriculum hides the list and shows the no-data text instead of opening a
			// position.
			if(FlipickStaticData.oStaticCourse.oCurriculum.Sections.length <= 0){
					layout_curriculum_holder.setVisibility(View.GONE);
					txt_nodata_found.setVisibility(View.VISIBLE);
					
			}else{
				txt_nodata_found.setVisibility(View.GONE);
		        layout_curriculum_holder.setVisibility(View.VISIBLE);
	            setWebContain(section_no,topic_no,subtopic_no,true);
			}
		}
		
		public void gotoDiscoverPage(){
	    	
	    	finish();
			Intent oIntent = new Intent(context, StoreActivity_mypgmee.class);
			// A new task is requested because the start goes through the shared static context;
			// CLEAR_TOP drops any store screens above an existing one.
			oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			// Tells the store screen which activity opened it.
			bundle.putString("Activity", "CurriculumActivity");
			oIntent.putExtras(bundle);
			((Activity) context).startActivity(oIntent);
			((Activity) context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
	    }
		
		public Document getGetRandQuestions(Context context, String TestmasterId) throws Throwable {
			
		    	// For example ServiceUrl/<questions>/<randomquestion>/42?isEncrypted=true, with
		    	// both segments read from string resources.
		    	String RequestXML = FlipickConfig.ServiceUrl + "/"+ context.getResources().getString(R.string.questions)+ "/"+ 
		    								context.getResources().getString(R.string.randomquestion)+"/"+ TestmasterId + "?isEncrypted=true";
			   
			    FlipickHTTPService httpService = new FlipickHTTPService();
			    String ResponseXml = httpService.getDashboardList(RequestXML);
			    
				
				XMLParser parser = new XMLParser();
				Document oDocCourseList = parser.getDomElement(ResponseXml); 
				
				return oDocCourseList;
				
		    }
		
	   public void startPracticeTest(String TestMasterID){
		
		// TestMasterID and JobId are both taken from the current pager page, not from the
		// argument.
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
		
		private int getTotalNumberOFQuestion(){
			
			int count = 0;
			int total_marks = 0;
			
			for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {				
				
				for (int j = 0; j < FlipickStaticData.oAssignment.section_array.get(i).passage_array.size(); j++) {
					
					for (int k = 0; k < FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size(); k++) {
						
						count++;
						
					}
					
					float f = FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size();
					
					// The int cast covers the running sum, so each passage's marks are truncated
					// as they are added: two passages of 3 questions at "1.5" give 4.5 to 4, then
					// 8.5 to 8. A non-numeric mark string throws NumberFormatException.
					total_marks = (int) ((Float.parseFloat(FlipickStaticData.oAssignment.section_array.get(i).getRightAnserMarks())*f) + total_marks);
				}
				
			}
			FlipickStaticData.total_marks = total_marks;
			FlipickStaticData.totalNo_of_Question = count;
			return count;
		}


}
