package com.zaltenor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.zaltenor.config.Curriculum;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.custom_view.CustomActionBar;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xwalk.core.XWalkView;

@SuppressLint({ "ResourceAsColor", "NewApi" }) public class CurriculumActivity extends FragmentActivity implements
		AnimationListener, OnClickListener {
	private static Context context;
	private ViewPager viewPager;
	public int currentpage;
	private LinearLayout layout_back_navigation;
	CustomActionBar actionBar;
	RelativeLayout curriculum_holder,layout_drawer,layout_top_bar_holder;
	private RelativeLayout layout_curriculum_holder;
	private RelativeLayout layout_curriculum_web_view_holder;
	private LinearLayout layout_curriculum_list_tab;
	private View view_divider;
	int orientation;
	Boolean is_mobile = false;
	String BookType = "";
	Boolean showcurriculum = true,ishighlightViewVisible = false;
	Boolean isLanguageArabic = false;
	String JobWidth, JobHeight;
	XWalkView PreviousXWalkView = null;
	
	public void setupViewpager() {

		try {
			// If populating fails, a toast is shown and setup continues with whatever
			// PageXHTMLList already holds.
			FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(
					context, is_mobile, orientation, BookType);
		} catch (Exception ex) 
		{
			FlipickError.DisplayErrorAsLongToast(context, ex.getMessage());
		}
		// The list is reversed before the bookmark check below, so index 0 refers to the first
		// entry of the reversed order.
		if (isLanguageArabic) {
			Collections
					.reverse((FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList));
		}
		// The bookmark button's tag must always be a Boolean, because the click handler unboxes it
		// directly.
		if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(0).is_Bookmark
				.equalsIgnoreCase("Y")) {
			actionBar.setBackgroundForBookMark(R.drawable.bookmark_active);
			actionBar.getImageButtonBookMark().setTag(true);
		} else {
			actionBar.setBackgroundForBookMark(R.drawable.bookmark);
			actionBar.getImageButtonBookMark().setTag(false);
		}

	}	
	// Relaunches this activity with NEW_TASK and CLEAR_TOP. The current page is passed as a string
	// extra under "CurrentPage".
	public void RestartActivity()
	{
		Intent oIntent = new Intent(context,CurriculumActivity.class);
		oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle extras = new Bundle();
		extras.putString("CurrentPage", String.valueOf(currentpage));
		extras.putString("Activity", "Curriculum");
		oIntent.putExtras(extras);
		startActivity(oIntent);
	}
	public void DisplayURL(String Url)
	{
		final Intent itnURL = new Intent(Intent.ACTION_VIEW, Uri
				.parse(Url));
		startActivity(itnURL);
	}
	
	
	private void setActionBar() {
		actionBar = (CustomActionBar) findViewById(R.id.action_bar);
		actionBar.setImageButtonBookMark(0);
		actionBar.setBackgroundForBookMark(R.drawable.bookmark);
		// This starts the tag as false. The click handler casts the tag to Boolean, so every path
		// that sets it must use true or false.
		actionBar.getImageButtonBookMark().setTag(false);
		if(BookType.equals("EPUB3"))
		{
			actionBar.showfittopage();
			actionBar.showfittowidth();
		}
		
		actionBar.hideActionBar();
		if (!is_mobile) {
			view_divider.setVisibility(View.INVISIBLE);
			if (FlipickStaticData.oStaticCourse.getIs_assesmentspresent()
					.equalsIgnoreCase("N")) {
				actionBar.setLayoutBarHolder(View.GONE);
				if (showcurriculum) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_drawer
							.getLayoutParams();
					// This changes the drawer's existing layout params in place, placing the
					// drawer below the action bar.
					params.addRule(RelativeLayout.BELOW, R.id.action_bar);
				}
			} 
		}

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
							
							// Pages are found by a tag equal to their index. Audio is paused
							// through JavaScript before leaving the screen.
							View view = (View) viewPager
									.findViewWithTag(currentpage);
							PreviousXWalkView = (XWalkView) view;						
							if(PreviousXWalkView!=null)
							{
								PreviousXWalkView
								.load("javascript:PauseAudio()",null);										
							}

							// "Y" goes to the dashboard and anything else goes to the library.
							// This activity is finished in both cases.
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
								View view = (View) viewPager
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
								View view = (View) viewPager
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

		actionBar.getLayoutButtonMenu().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((FlipickApplication) getApplicationContext())
				.setupPopupWindowOnSettings(v, context);
				
			}
		});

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
				View view = (View) viewPager.findViewWithTag(currentpage);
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

		actionBar.getImageButtonBookMark().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ImageView btn_sender = (ImageView) v;
				// A tag that is not a Boolean makes this cast throw.
				boolean is_bookmarked = (Boolean) btn_sender.getTag();
				if (is_bookmarked) {
					// The current state decides the action: a bookmarked page is set to "N", and
					// an unbookmarked page is set to "Y".
					addremoveBMFromDB(
							(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
									.get(currentpage).Topic_ID),
							FlipickStaticData.oStaticCourse.oCurriculum, "N",
							String.valueOf(currentpage));
					// The curriculum is reloaded from the database and the page list rebuilt, so
					// the list matches the new bookmark state. A failure is only printed, and the
					// toast and icon change still follow.
					try {
						FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum
								.getCurriculumDataFromDB(context,
										FlipickStaticData.oStaticCourse);
						FlipickStaticData.oStaticCourse.oCurriculum
								.PopulateXHTMLList(context, is_mobile,
										orientation, BookType);

					} catch (Exception e) {
						e.printStackTrace();
					}
					DisplayErrorMessage("Bookmark of this page has been removed");
					actionBar.setBackgroundForBookMark(R.drawable.bookmark);
					actionBar.getImageButtonBookMark().setTag(false);
					// Returns the pager to the page the user was on once the list is rebuilt.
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
		
		actionBar.layout_get_fittopage().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try
				{
					GetJobHeightWidth();
					
					
					float DeviceHeight = FlipickConfig.getDeviceHeight(context);
					float DeviceWidth = FlipickConfig.getDeviceWidth(context);
					
					// Scale so the whole page fits: take the smaller of the width and height
					// ratios. For example, a 1080x1920 device and a 768x1024 page give ARW 1.40625
					// and ARH 1.875, so the scale is 1.40625.
					float ARW = (DeviceWidth) / Float.parseFloat(JobWidth)  ;
					float ARH = (DeviceHeight) / Float.parseFloat(JobHeight);
					
					// This starting value is always replaced by one of the two branches below.
					float ARFinal = (DeviceHeight) / Float.parseFloat(JobHeight);
					if(ARW < ARH)
					{
						ARFinal = ARW;
					}
					else
					{
						ARFinal = ARH;
					}
					
					// Center whatever space is left over. With the numbers above, Left is (1080 -
					// 1080)/2 = 0 and Top is (1920 - 1440)/2 = 240.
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
				
					// The portrait rule uses the portrait device size and the landscape rule uses
					// the _L size, so one file serves both orientations.
					String reverseCSS = GetJobReverseScaleCSS();
					
					String defaultCssLandscape = defaultCssPortrait + reverseCSS ;
					
					savecssFile(defaultCssLandscape);
					
					// Restart only after the CSS is written. If anything above throws, including
					// parseFloat when a job dimension was never read, the catch skips both the
					// save and the restart.
					RestartActivity();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
		
		actionBar.layout_get_fittowidth().setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				try
				{
					GetJobHeightWidth();
					
					
					float DeviceWidth = FlipickConfig.getDeviceWidth(context);
					// Fit to width anchors the page at the top-left corner and scales by width
					// only. For example, 1080/768 gives 1.40625, and the page height is left free.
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
					ARFinal = (DeviceWidth) / Float.parseFloat(JobWidth);
     
					defaultCssLandscape = "@media (orientation: landscape) {"
							+ "body > :first-child {"
							+ "position: absolute !important;" + "left: 0px !important;"
							+ "top: 0px !important;"
							+ "-webkit-transform-origin:0 0 !important;"
							+ "-webkit-transform:scale(" + ARFinal + ") !important;  }"
							+ "} body{ overflow-y:visible !important}";
					
					
					// The landscape rule comes before the portrait rule in the file. Each rule
					// sits in its own media query, so they do not overlap.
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

	public void savecssFile(String ContentToPut) {
		
		File file;
		FileWriter fw;
		BufferedWriter bw;
		try {

			String fileName = "fitcontent.css";
			file = new File(FlipickStaticData.PathOPSEPUB + fileName);

			// The file is written only if fitcontent.css already exists. If it does not, nothing
			// is written and the caller still restarts. FileWriter(File) replaces the old content
			// rather than appending.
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
	
	// Landscape fit: scale by the smaller ratio, center horizontally, and pin Top to 0. For
	// example, a 1920x1080 screen and a 768x1024 page give a scale of 1.0546875 and Left of (1920
	// - 810)/2 = 555.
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
	
	// Reads the page size from ContentRootPath/Courses/<id>/EPUB/<id>.xml, using the first Height
	// and Width elements. An element with no child node leaves the previous JobHeight or JobWidth
	// value unchanged.
	public void GetJobHeightWidth() throws Exception
	{
		String Job_xml_path = FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id() +"/EPUB/" + FlipickStaticData.oStaticCourse.getCourse_id()+ ".xml";
		
		Document oDocJobInfo = FlipickIO.GetDocumentFromFile(Job_xml_path);
		
		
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
	

	// Uses the static context field, so that field must be assigned before this is called.
	public static void addremoveBMFromDB(String TopicId, Curriculum handler,
			String Is_BookMark, String currentpage) {
		handler.updateBookMarks(context, TopicId, Is_BookMark, currentpage);

	}

	public void ShowHideActionBar() {
		

		// Every toggle clears the pager's touch listener.
		viewPager.setOnTouchListener(null);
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
			if (is_mobile) 
			{
				actionBar.showActionBar();
			}
			if(!is_mobile)
			{
				if (showcurriculum) {
					// When the drawer tab is showing and the bar is hidden, this toggles the
					// drawer instead of showing the bar.
					if (layout_curriculum_list_tab.getVisibility() == View.VISIBLE
							&& !actionBar.isVisible()) {
						ShowHideCurriculumDrawer();
					} else {
						
						// While the highlight view is visible, the bar stays hidden.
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
				
				// With no assessments, the bar holder is removed and the drawer is anchored below
				// the action bar, the same as on the hide path.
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

	@SuppressLint("NewApi")
	public void hideActionBar() {
		actionBar.hideActionBar();
	}

	
	
	
	// Binds the mobile views. The back navigation layout uses this activity's onClick.
	private void setupUIMobile() 
	{
		layout_curriculum_web_view_holder = (RelativeLayout) findViewById(R.id.layout_curriculum_web_view_holder);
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

	
	
	
}
