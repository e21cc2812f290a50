package com.zaltenor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.Curriculum;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.custom_view.FlipickTextView;
import java.util.List;
import org.xwalk.core.XWalkView;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class CurriculumActivity extends FragmentActivity implements  Animation.AnimationListener, View.OnClickListener {
	private static Context					context;
	Boolean									isLanguageArabic=false;
	LayoutInflater							inflater;
	int										last_updated_bottom;
	//View Pager position of current open view.
	public int								currentpage;
	private ViewPager						viewPager;
	// List Of All Subtopic view
	List<View>								sub_views;
	XWalkView								PreviousXWalkView			= null;
	private int								section_no;
	private int								topic_no;
	private int								subtopic_no;
	
	
	//Position holder for section, topic and subtopic state
	class Position_handler {
		int	section_no, topic_no, sub_topic_no, current_page_no;
		ImageView img_status;
	}
	// Builds the topic and subtopic rows for one section and wires their click handlers. position
	// must be a valid index into Sections, or the array access throws.
	private void addTopicView(final int position, LinearLayout layout_topic_holder) {
		// Reset on every call, so each section starts from 0.
		last_updated_bottom=0;
		Curriculum.Topic[] topics = FlipickStaticData.oStaticCourse.oCurriculum.Sections[position].Topics;
		for (int topic_count = 0; topic_count < topics.length; topic_count++) {
			final View view_topic;
			// The Arabic layouts must carry the same view ids as the default ones, since the
			// lookups and casts below apply to both.
			if(!isLanguageArabic)
				view_topic = inflater.inflate(R.layout.topic_layout, null);
			else
				view_topic = inflater.inflate(R.layout.topic_layout_ar, null);
			// The rows are inflated with a null parent, so the root's layout_* attributes are
			// ignored until addView applies default params.
			FlipickTextView txt_topic_index = (FlipickTextView) view_topic.findViewById(R.id.txt_topic_index);
			FlipickTextView txt_topic_name = (FlipickTextView) view_topic.findViewById(R.id.txt_topic_name);
			LinearLayout layout = (LinearLayout) view_topic.findViewById(R.id.layout_sub_topic_holder);
			// Topic index number stays hidden in both cases.
			if (topics.length > 1)
				txt_topic_index.setVisibility(View.GONE);
			else
					txt_topic_index.setVisibility(View.GONE);
					txt_topic_name.setText(topics[topic_count].Title);
					// Only the topic header row depends on this check, and it is added only when
					// topic_visible is "N" (any case). The subtopic loop below runs whether or not
					// the header was added.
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
	
					// Type is matched ignoring case, and any unlisted type falls back to the
					// article icon. A null Type throws NullPointerException here.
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
						// A download or delete icon appears only for these types. "flipickVideo"
						// and "encryptedmp4video" get the video icon above but never a download
						// option.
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
							// A ZipUrl of "N" means there is nothing to download, so no icon is
							// shown.
							if (assest_downloaded.equals("N") && !topics[topic_count].sub_topic[sub_topic_count].ZipUrl.equals("N"))
							// Display Download Option if asset is
							// not downloaded and ZipUrl is available
							{
								// The download icon is shown only for free ("F") assets whose
								// player is not embedded.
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

					// A fresh handler per subtopic lets each shared listener read its own row's
					// positions from the tag.
					final Position_handler handler = new Position_handler();
					handler.section_no = position;
					handler.topic_no = topic_count;
					handler.sub_topic_no = sub_topic_count;
					handler.current_page_no = topics[topic_count].sub_topic[sub_topic_count].current_page_no;
					handler.img_status = (ImageView) view_sub_topic.findViewById(R.id.img_status);
					
					// In "None" mode, the status icon is always hidden. In "Auto" mode with LRS
					// on, it shows only for submitted subtopics. In any other mode with LRS on,
					// free ("F") subtopics show completed or mark-as-complete. All other cases
					// keep the layout's default icon.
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
					
					// One handler instance is shared by the text, row, download icon and status
					// icon. Any of them resolves to the same section, topic and subtopic.
					txt_sub_topic.setTag(handler);
					view_sub_topic.setTag(handler);
					// Several views get the section index as their id, so ids repeat across rows
					// and topics. The Position_handler tag, not the id, identifies the subtopic.
					view_sub_topic.setId(position);
					img_asset_download.setTag(handler);
					img_asset_download.setId(position);
					handler.img_status.setTag(handler);
					handler.img_status.setId(position);
					img_asset_download.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Each click overwrites the activity fields with the clicked row's
							// indices, so they always hold the most recently clicked subtopic.
							section_no = ((Position_handler) v.getTag()).section_no;
							topic_no = ((Position_handler) v.getTag()).topic_no;
							subtopic_no = ((Position_handler) v.getTag()).sub_topic_no;
							// When content is not on the SD card, the asset is not downloaded yet
							// and there is no connection, only ThreadMessage is set and no
							// download starts.
							if (!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")
									&& !FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].is_asset_downloaded.equalsIgnoreCase("Y")
									&& !ConnectionDetector.IsInternetAvailable(context)) {
								FlipickStaticData.ThreadMessage = ConnectionDetector.DisplayStringInternetErrorMessage(context);
							}
							else if (FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].is_asset_downloaded.equalsIgnoreCase("N")) {
								// Audio on the current pager page is paused first. The page view
								// is found by its Integer tag equal to currentpage. If no such
								// view exists, nothing is paused.
								if(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("audio")){
									View view = viewPager.findViewWithTag(currentpage);
									PreviousXWalkView = (XWalkView) view;
									if(PreviousXWalkView!=null)
										PreviousXWalkView.load("javascript:PauseAudio()", null);
								}
								DownloadAssestsAsync task = new DownloadAssestsAsync(context, v);
							       // THREAD_POOL_EXECUTOR lets several downloads run in parallel
							       // instead of queuing on the default serial executor.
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
							
							// A status click does anything only while lrs_submitted is "N". Once
							// it is submitted, the click is ignored.
							if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].lrs_submitted.equals("N"))
							{
								// When offline, nothing is posted. The user sees a toast, and the
								// entry is written through UpdateLRSEntryintoDB.
								if(ConnectionDetector.IsInternetAvailable(CurriculumActivity.context))
								{
								// With previous-topic completion on, index 0 may post only when
								// the subtopic is visible. A higher index may post only after the
								// previous entry is complete. A negative index does nothing.
								if(FlipickStaticData.oStaticCourse.getPrevious_topic_completion().equals("Y"))
								{
									if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no==0)
									{
										//allow to send Lrs for 0 index subtopic
										if(updated_subtopic_visible.equals("N"))
										{
											if(FlipickConfig.SWITCH_ON_LRS.equals("Y"))
											{
											// Posting also uses the thread pool, so it does not
											// wait behind other AsyncTasks.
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
										// The previous entry is looked up one page back. For
										// example, current_page_no 5 checks page 4.
										int back=current_pages-1;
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
									String TopicID=FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;
									FlipickError.DisplayErrorAsToast(CurriculumActivity.context, "No internet connection available.");
									FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(CurriculumActivity.context,TopicID,"N","Y");
								}
							}
							
						}
						});
										
					// A subtopic row reaches the layout and sub_views only when subtopic_visible
					// is "N". Hidden rows are skipped, so an index into sub_views can differ from
					// sub_topic_count once any row is hidden.
					if (topics[topic_count].sub_topic[sub_topic_count].subtopic_visible.equalsIgnoreCase("N")) {
						sub_views.add(view_sub_topic);
						layout_topic_holder.addView(view_sub_topic);
					}
				}
		}
	}
	
}
