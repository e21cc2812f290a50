package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.database.DatabaseInterface;
import java.io.Serializable;

/**
 * Holds one course's curriculum: the course id and its sections. It is Serializable so it can be
 * passed whole between components.
 */
public class Curriculum implements Serializable{
	public String CourseId;
	public Section[] Sections;
	
	/**
	 * Writes oCur, not this, into the database. It adds one tbl_curriculum row per section, then
	 * one tbl_topic row for each topic that passes the type and instructor filter at the end of
	 * the loop. A null oCur does nothing. Sections, every Topics array, and each topic's Type,
	 * is_for_instructor and subtopic_visible must be non-null, or the loop throws.
	 */
	public void insertCurriculumInDB(Context ac,Curriculum oCur) {
		if (oCur!=null) {
			
			User oUser = new User(ac);
			// User info is loaded once, before the loop, because oUser.StudentType decides for
			// each topic whether its row is written.
			oUser.GetUserInfo();
			
			DatabaseInterface oDBInterface = new DatabaseInterface(ac);
			SQLiteDatabase oDB = oDBInterface.getWritableDatabase();
			
			for (int i=0; i<oCur.Sections.length;i++) {
				Section oSec = oCur.Sections[i];
				ContentValues values  = new ContentValues();
				values.put(Course.KEY_COURSE_ID, oCur.CourseId);
				values.put("section_header", oSec.SectionHeader);
				values.put("section_title", oSec.SectionTitle);
				values.put("section_visible", oSec.section_visible);
				values.put("section_unique_id", oSec.section_unique_id);
				values.put("book_type", oSec.book_type);	
				// The insert result is not checked. If it fails and no earlier row has this
				// header, the lookup below finds nothing and all topics of the section are
				// dropped.
				oDB.insert("tbl_curriculum", null, values);
				
				for (int j=0; j<oSec.Topics.length;j++) {					
									
					// The section's own row is found again by course id and section header, not by
					// the id returned from insert. If two sections share a header, topics attach
					// to the first matching row. If no row is found, the topic is skipped without
					// an error.
					String sSelection = "SELECT * FROM tbl_curriculum WHERE "+Course.KEY_COURSE_ID +" = ? AND section_header= ?";
					Cursor cur_selection = oDB.rawQuery(sSelection, new String[] { String.valueOf(oCur.CourseId), String.valueOf(oSec.SectionHeader) });
					if (cur_selection.moveToFirst()) {
						Topic oTpc = oSec.Topics[j];
						ContentValues topicvalues = new ContentValues();
						topicvalues.put("curriculum_id", cur_selection.getInt(cur_selection.getColumnIndex("curriculum_id")));
						// topic_unique_id takes the section's section_unique_id from the row just
						// found, not a value from the topic.
						topicvalues.put("topic_unique_id", cur_selection.getString(cur_selection.getColumnIndex("section_unique_id")));
						topicvalues.put(Course.KEY_COURSE_ID, oCur.CourseId);
						// Type is stored in lower case, but every later comparison ignores case,
						// so mixed-case input still matches.
						topicvalues.put("type", oTpc.Type.toLowerCase());
						topicvalues.put("index_topic", oTpc.Index);
						topicvalues.put("title", oTpc.Title);
						topicvalues.put("detail", oTpc.Detail);
						topicvalues.put("topic_visible", oTpc.topic_visible);
						topicvalues.put("is_bookmark", oTpc.is_bookmark);
						topicvalues.put("current_page_no", oTpc.current_page_no);
						
						topicvalues.put("subtopic_visible", oSec.Topics[j].subtopic_visible);
						// subtopic_index_no keeps the topic's value only when subtopic_visible is
						// exactly "N"; any other value stores 0.
						if(oSec.Topics[j].subtopic_visible.equals("N")){
							topicvalues.put("subtopic_index_no", oTpc.subtopic_index_no);
						}else{
							topicvalues.put("subtopic_index_no",0);
						}
						
						topicvalues.put("is_for_instructor",oSec.Topics[j].is_for_instructor);
						
						if(oSec.Topics[j].Type.equalsIgnoreCase("inlineword") || oSec.Topics[j].Type.equalsIgnoreCase("inlinepdf") || 
								oSec.Topics[j].Type.equalsIgnoreCase("inlineppt") || oSec.Topics[j].Type.equalsIgnoreCase("inlineimage")){
							String sURL = oSec.Topics[j].StreamUrl;
							String filename="";
							//The page name is taken from a different path segment for SD card content
							if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")){
								if(sURL.contains("\\")) {
									sURL = sURL.replace("\\", "/");
									int Count = sURL.split("/").length;		
									filename = sURL.split("/")[Count-2];
								}else {
									int Count = sURL.split("/").length;	
									filename = sURL.split("/")[Count-1];
								}
							}else{
								// When not on the SD card, a backslash path gives its last segment
								// without the extension ("a\b\page.pdf" gives "page"). A
								// forward-slash path gives the next-to-last segment. Both index
								// forms need at least two segments.
								if(sURL.contains("\\")) {
									sURL = sURL.replace("\\", "/");
									int Count = sURL.split("/").length;		
									filename = sURL.split("/")[Count-1];
									int pos = filename.lastIndexOf(".");
									if(pos!=-1){
										filename = filename.substring(0, pos);
									}
								}else {
									int Count = sURL.split("/").length;	
									filename = sURL.split("/")[Count-2];
								}
							}
							String folder_name="";
							if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")){
								if(oSec.Topics[j].Type.equalsIgnoreCase("inlineimage")){
									folder_name="inlineimage";
								}else if (oSec.Topics[j].Type.equalsIgnoreCase("inlinepdf")){
									folder_name="inlinepdf";	
								}else if (oSec.Topics[j].Type.equalsIgnoreCase("inlineword")){
									folder_name="inlineword";	
								}else if (oSec.Topics[j].Type.equalsIgnoreCase("inlineppt")){
									folder_name="inlineppt";	
								}
								sURL =  "file://" + FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.CourseID+"/"+folder_name+"/" + filename + ".html";
								
							}else{
								
								if(oSec.Topics[j].Type.equalsIgnoreCase("inlineimage")){
									folder_name="inlineimage";
								}else if (oSec.Topics[j].Type.equalsIgnoreCase("inlinepdf")){
									folder_name="inlinepdf";	
								}else if (oSec.Topics[j].Type.equalsIgnoreCase("inlineword")){
									folder_name="inlineword";	
								}else if (oSec.Topics[j].Type.equalsIgnoreCase("inlineppt")){
									folder_name="inlineppt";	
								}
								sURL =  "file://" + FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.CourseID+"/"+folder_name+"/" + filename + ".html";
								// zipurl is stored only when content is not read from the SD card.
								topicvalues.put("zipurl",oTpc.ZipUrl);
							}								
							topicvalues.put("page_link", sURL);
							topicvalues.put("stream_url",oTpc.StreamUrl);
						}else if(oSec.Topics[j].Type.equalsIgnoreCase("animation") || oSec.Topics[j].Type.equalsIgnoreCase("teachingslide") || oSec.Topics[j].Type.equalsIgnoreCase("whiteboardrecording") || oSec.Topics[j].Type.equalsIgnoreCase("simulation")){
							String sURL = oSec.Topics[j].StreamUrl;
							String filename="";
							if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")){
								if(sURL.contains("\\")) {
									sURL = sURL.replace("\\", "/");
									int Count = sURL.split("/").length;		
									filename = sURL.split("/")[Count-2];
								}else {
									int Count = sURL.split("/").length;	
									filename = sURL.split("/")[Count-1];
								}
							}else{
								if(sURL.contains("\\")) {
									sURL = sURL.replace("\\", "/");
									int Count = sURL.split("/").length;		
									filename = sURL.split("/")[Count-1];
									int pos = filename.lastIndexOf(".");
									if(pos!=-1){
										filename = filename.substring(0, pos);
									}
								}else {
									int Count = sURL.split("/").length;	
									filename = sURL.split("/")[Count-2];
								}
							}
							String folder_name="";
							if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")){
								if(oSec.Topics[j].Type.equalsIgnoreCase("animation")){
									folder_name="Animations";
								}else if (oSec.Topics[j].Type.equalsIgnoreCase("teachingslide")){
									folder_name="TeachingSlides";	
								}else if (oSec.Topics[j].Type.equalsIgnoreCase("whiteboardrecording")){
									folder_name="Whiteboard";	
								}else if (oSec.Topics[j].Type.equalsIgnoreCase("simulation")){
									folder_name="simulation";	
								}
								sURL =  "file://" + FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.CourseID+"/"+folder_name+"/" + filename + ".html";
								
							}else{
								
								if(oSec.Topics[j].Type.equalsIgnoreCase("animation")){
									folder_name="Animations";
								}else if (oSec.Topics[j].Type.equalsIgnoreCase("teachingslide")){
									folder_name="TeachingSlides";	
								}else if (oSec.Topics[j].Type.equalsIgnoreCase("whiteboardrecording")){
									folder_name="Whiteboard";	
								}else if (oSec.Topics[j].Type.equalsIgnoreCase("simulation")){
									folder_name="simulation";	
								}
								sURL =  "file://" + FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.CourseID+"/"+folder_name+"/" + filename + ".html";
								topicvalues.put("zipurl",oTpc.ZipUrl);
							}								
							topicvalues.put("page_link", sURL);
							topicvalues.put("stream_url",oTpc.StreamUrl);
						}
						else if(oSec.Topics[j].Type.equalsIgnoreCase("3danimation")){
							String sURL="";
							String filename="";
							if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")){
								sURL = oSec.Topics[j].StreamUrl;
								
								if(sURL.contains("\\")) {
									sURL = sURL.replace("\\", "/");
									int Count = sURL.split("/").length;		
									filename = sURL.split("/")[Count-2];
								}else {
									int Count = sURL.split("/").length;	
									filename = sURL.split("/")[Count-1];
								}
								
								
							}else{
								sURL = oSec.Topics[j].StreamUrl;
								if(sURL.contains("\\")) {
									sURL = sURL.replace("\\", "/");
									int Count = sURL.split("/").length;		
									filename = sURL.split("/")[Count-1];
									int pos = filename.lastIndexOf(".");
									if(pos!=-1){
										filename = filename.substring(0, pos);
									}

								}else {
									int Count = sURL.split("/").length;	
									filename = sURL.split("/")[Count-2];
								}
							}
							String folder_name="";
							
							if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")){
								if(oSec.Topics[j].Type.equalsIgnoreCase("3danimation")){
									folder_name="Animations";
								}else if (oSec.Topics[j].Type.equalsIgnoreCase("teachingslide")){
									folder_name="TeachingSlides";
								}
								sURL =  "file://" + FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.CourseID+"/"+folder_name+"/" + filename + ".html";
								
							}else{
								
								if(oSec.Topics[j].Type.equalsIgnoreCase("3danimation")){
									folder_name="Animations";
								}else if (oSec.Topics[j].Type.equalsIgnoreCase("teachingslide")){
									folder_name="TeachingSlides";
								}
								sURL =  "file://" + FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.CourseID+"/"+folder_name+"/" + filename + ".html";
								topicvalues.put("zipurl",oTpc.ZipUrl);
							}							
							topicvalues.put("page_link", sURL);
							topicvalues.put("stream_url",oTpc.StreamUrl);
						}
						else if(oSec.Topics[j].Type.equalsIgnoreCase("articulate")){
							String sURL="";
							String filename="";
							if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")){
								
								sURL = oSec.Topics[j].StreamUrl;
								
								if(sURL.contains("\\")) {
									sURL = sURL.replace("\\", "/");
									int Count = sURL.split("/").length;		
									filename = sURL.split("/")[Count-2];
								}else {
									int Count = sURL.split("/").length;	
									filename = sURL.split("/")[Count-1];
								}
								
								
							}else{
								sURL = oSec.Topics[j].StreamUrl;
								if(sURL.contains("\\")) {
									sURL = sURL.replace("\\", "/");
									int Count = sURL.split("/").length;		
									filename = sURL.split("/")[Count-1];
									int pos = filename.lastIndexOf(".");
									if(pos!=-1){
										filename = filename.substring(0, pos);
									}

								}else {
									int Count = sURL.split("/").length;	
									filename = sURL.split("/")[Count-2];
								}
								
							}
							String folder_name="";
							if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")){
								if(oSec.Topics[j].Type.equalsIgnoreCase("articulate")){
									folder_name="Articulates";
								}
								sURL =  "file://" + FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.CourseID+"/"+folder_name+"/" + filename + ".html";
								
							}else{
								
								if(oSec.Topics[j].Type.equalsIgnoreCase("articulate")){
									folder_name="Articulates";
								}
								sURL =  "file://" + FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.CourseID+"/"+folder_name+"/" + filename + ".html";
								topicvalues.put("zipurl",oTpc.ZipUrl);
							}
							topicvalues.put("page_link", sURL);
							topicvalues.put("stream_url",oTpc.StreamUrl);
						}
						else if(oSec.Topics[j].Type.equalsIgnoreCase("mp4video")){
							//MP4Video
							String sURL = oSec.Topics[j].PageLink;
							String filename="";					
							if(sURL.contains("\\")) {
								sURL = sURL.replace("\\", "/");
								
							}
							int Count = sURL.split("/").length;	
							filename = sURL.split("/")[Count-1];
							
							int pos = filename.lastIndexOf(".");
							if(pos!=-1){
								filename =filename.substring(0, pos); 
							}
							
							String folder_name="Videos";
							if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")){
								sURL =  "file://" + FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.CourseID+"/"+folder_name+"/" + filename + ".html";
								
							}else{
								sURL =  "file://" + FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.CourseID+"/"+folder_name+"/" + filename + ".html";
							}
							topicvalues.put("page_link", sURL);
							topicvalues.put("stream_url",oTpc.StreamUrl);
							topicvalues.put("zipurl",oTpc.ZipUrl);
						}
						else if(oSec.Topics[j].Type.equalsIgnoreCase("MCQ")){
							String sURL ="";
							// An MCQ page is named by its test master id, so this id must be set
							// for MCQ topics.
							String test_master_id = oSec.Topics[j].testmasterid;						
							String folder_name="Assesments";
							if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")){
								sURL =  "file://" + FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.CourseID+"/"+folder_name+"/" + test_master_id + ".html";
								
							}else{
								sURL =  "file://" + FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.CourseID+"/"+folder_name+"/" + test_master_id + ".html";
							}
							
							topicvalues.put("page_link", sURL);
							topicvalues.put("stream_url",oTpc.StreamUrl);
						}else if(oSec.Topics[j].Type.equalsIgnoreCase("encryptedmp4video")){
							//Encrypted MP4 video
							String sURL = oSec.Topics[j].ZipUrl;
							String filename="";					
							if(sURL.contains("\\")) {
								sURL = sURL.replace("\\", "/");
								
							}
							int Count = sURL.split("/").length;	
							filename = sURL.split("/")[Count-1];
							
							int pos = filename.lastIndexOf(".");
							if(pos!=-1){
								filename =filename.substring(0, pos); 
							}
							
							String folder_name="EncryptedMp4";
							if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")){
								sURL =  "file://" + FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.CourseID+"/Videos/"+folder_name+"/" + filename + ".html";
								
							}else{
								sURL =  "file://" + FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.CourseID+"/Videos/"+folder_name+"/" + filename + ".html";
							}
							topicvalues.put("page_link", sURL);
							topicvalues.put("stream_url",oTpc.StreamUrl);
						}else if(oSec.Topics[j].Type.equalsIgnoreCase("audio")){
							//Audio
							String sURL = oSec.Topics[j].PageLink;
							String filename="";					
							if(sURL.contains("\\")) {
								sURL = sURL.replace("\\", "/");
								
							}
							int Count = sURL.split("/").length;	
							filename = sURL.split("/")[Count-1];
							
							int pos = filename.lastIndexOf(".");
							if(pos!=-1){
								filename =filename.substring(0, pos); 
							}
							
							String folder_name="Audio";
							if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")){
								sURL =  "file://" + FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.CourseID+"/"+folder_name+"/" + filename + ".html";
								
							}else{
								sURL =  "file://" + FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.CourseID+"/"+folder_name+"/" + filename + ".html";
							}
							topicvalues.put("page_link", sURL);
							topicvalues.put("stream_url",oTpc.StreamUrl);
							topicvalues.put("zipurl",oTpc.ZipUrl);
						}else{
							// Types with no branch above keep the page link supplied with the
							// topic.
							topicvalues.put("page_link", oTpc.PageLink);
							topicvalues.put("stream_url",oTpc.StreamUrl);
						}
						topicvalues.put("lrs_submitted",oTpc.lrs_submitted);
						topicvalues.put("price_type",oTpc.PriceType);
						topicvalues.put("is_player_embedded",oTpc.isplayerembeded);
						topicvalues.put(Assignment.KEY_TEST_MASTER_ID, oTpc.testmasterid);
						
						topicvalues.put("is_video_downloaded",oTpc.is_video_downloaded);
						topicvalues.put("is_asset_downloaded",oTpc.is_asset_downloaded);
						topicvalues.put("lrs_submitted",oTpc.lrs_submitted);
						topicvalues.put("is_lrs_post_pending",oTpc.is_lrs_post_pending);
						
						//Only known topic types are stored; instructor topics are skipped unless the student type is "F"
						if(oUser.StudentType.equalsIgnoreCase("F")){
							if(oTpc.Type.equalsIgnoreCase("")
										|| oTpc.Type.equalsIgnoreCase("Numerical")
										|| oTpc.Type.equalsIgnoreCase("LearningObjectives")
										|| oTpc.Type.equalsIgnoreCase("CaseStudy")
										|| oTpc.Type.equalsIgnoreCase("DiscussionQuestions")
										|| oTpc.Type.equalsIgnoreCase("Summary")
										|| oTpc.Type.equalsIgnoreCase("ExperientialLearning")
										|| oTpc.Type.equalsIgnoreCase("GroupProject")
										|| oTpc.Type.equalsIgnoreCase("xhtml")
										|| oTpc.Type.equalsIgnoreCase("animation")
										|| oTpc.Type.equalsIgnoreCase("3danimation")
										|| oTpc.Type.equalsIgnoreCase("articulate")
										|| oTpc.Type.equalsIgnoreCase("teachingslide")
										|| oTpc.Type.equalsIgnoreCase("mp4video")
										|| oTpc.Type.equalsIgnoreCase("encryptedmp4video")
										|| oTpc.Type.equalsIgnoreCase("MCQ")
										|| oTpc.Type.equalsIgnoreCase("inlineword")
										|| oTpc.Type.equalsIgnoreCase("inlinepdf")
										|| oTpc.Type.equalsIgnoreCase("inlineppt")
										|| oTpc.Type.equalsIgnoreCase("audio")
										||oTpc.Type.equalsIgnoreCase("inlineimage")
										||oTpc.Type.equalsIgnoreCase("whiteboardrecording")
										||oTpc.Type.equalsIgnoreCase("simulation")){
									oDB.insert("tbl_topic", null, topicvalues);	
							}
						}else{
							
							// For students of any other type, is_for_instructor must be exactly
							// "N" (case-sensitive) for the topic to be stored.
							if(oTpc.is_for_instructor.equals("N")){
								if(oTpc.Type.equalsIgnoreCase("")
										|| oTpc.Type.equalsIgnoreCase("Numerical")
										|| oTpc.Type.equalsIgnoreCase("LearningObjectives")
										|| oTpc.Type.equalsIgnoreCase("CaseStudy")
										|| oTpc.Type.equalsIgnoreCase("DiscussionQuestions")
										|| oTpc.Type.equalsIgnoreCase("Summary")
										|| oTpc.Type.equalsIgnoreCase("ExperientialLearning")
										|| oTpc.Type.equalsIgnoreCase("GroupProject")
										|| oTpc.Type.equalsIgnoreCase("xhtml")
										|| oTpc.Type.equalsIgnoreCase("animation")
										|| oTpc.Type.equalsIgnoreCase("3danimation")
										|| oTpc.Type.equalsIgnoreCase("articulate")
										|| oTpc.Type.equalsIgnoreCase("teachingslide")
										|| oTpc.Type.equalsIgnoreCase("mp4video")
										|| oTpc.Type.equalsIgnoreCase("encryptedmp4video")
										|| oTpc.Type.equalsIgnoreCase("MCQ")
										|| oTpc.Type.equalsIgnoreCase("inlineword")
										|| oTpc.Type.equalsIgnoreCase("inlinepdf")
										|| oTpc.Type.equalsIgnoreCase("inlineppt")
										|| oTpc.Type.equalsIgnoreCase("audio")
										||oTpc.Type.equalsIgnoreCase("inlineimage")
										||oTpc.Type.equalsIgnoreCase("whiteboardrecording")
										||oTpc.Type.equalsIgnoreCase("simulation"))
								{
									oDB.insert("tbl_topic", null, topicvalues);	
								}
								
							}
						}
					}
					// The cursor is closed on every pass, including when no row matched, so no
					// cursor is left open across topics.
					cur_selection.close();						
				}
			}
			// The database is closed only after every section and topic has been written. An
			// exception part way through leaves it open, and rows already inserted stay in place.
			oDB.close();   

		}
	}
	
	/**
	 * Inner, non-static class, so each Section holds a reference to its enclosing Curriculum, and
	 * serializing a Section also serializes that Curriculum. The defaults apply when the source
	 * gives no value: visible "Y", book type "EPUB", empty unique id.
	 */
	public class Section implements Serializable {
		public String SectionHeader;
		public String SectionTitle;
		public Topic[] Topics;
		public String section_visible = "Y";
		public String book_type = "EPUB";
		public String section_unique_id = "";
	} 
}
