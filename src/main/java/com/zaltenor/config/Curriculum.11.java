package com.zaltenor.config;

import android.content.Context;
import java.io.Serializable;

/*
 * Course curriculum made of sections of topics. Builds the dummy HTML pages
 * for each topic type, choosing the page, paths and offline settings from
 * the course and topic data.
 */
public class Curriculum implements Serializable
{
	public Section[] Sections;
	
	/**
	 * Section is an inner class, so each instance holds a reference to its Curriculum and
	 * serializes it along with itself. Defaults are visible "Y", book type "EPUB" and an empty
	 * unique id.
	 */
	public class Section implements Serializable {
		public String SectionHeader;
		public String SectionTitle;
		public String section_visible = "Y";
		public Topic[] Topics;
		public String book_type = "EPUB"; 
		public String section_unique_id = "";
	}
	
	/**
	 * Builds one filled page per topic from a bundled template: audio uses audiopagedummy.html,
	 * encrypted MP4 uses BaseEncryptedMP4Video.xhtml and the other handled types use Preview.html.
	 * It returns the objCurriculum passed in, not this, and assigns no field of it. An exception
	 * from reading or filling a template stops the remaining topics.
	 */
	public Curriculum PreparingDummyHTMLForVideo(Curriculum objCurriculum , Context context , Course oCourse , String studentType)throws Exception
	{
		Section oloopSect  = null;
		Topic 	oloopTopic = null;
		String	StreamUrl = "";
		String PageLink = "";
		String  FolderName = "";
		String FileName = "";
		String Type = "";
		String HTML_Video_page_Text = ""; 
		String Description = "";
		// ThumbnailPath lives outside the loop and is only assigned when content is local.
		// Otherwise a topic passes on whatever value an earlier topic left.
		String ThumbnailPath = "";
		// ZipUrl is never assigned, so every fill call receives "". The encrypted-video branch
		// reads the topic's ZipUrl into StreamUrl instead.
		String ZipUrl = "";
		String ContentDescription = "";
		String isplayerembeded ="";
		String isforinstructor = "";
		String isdownloadable ="";
		String downloadUrl = "";
		// Sections, every Topics array and every topic's Type must be non-null. The loops and
		// equalsIgnoreCase dereference them without a check.
		for(int section_count = 0;  section_count < objCurriculum.Sections.length; section_count++)
		{ 
			 oloopSect = objCurriculum.Sections[section_count];
			 for(int topic_count =0 ; topic_count < oloopSect.Topics.length; topic_count++)
				 {
					oloopTopic =	oloopSect.Topics[topic_count];
					Type = oloopSect.Topics[topic_count].Type;
					Description =  oloopSect.Topics[topic_count].Detail;
					ContentDescription = oloopSect.Topics[topic_count].Contentdescription;
					isplayerembeded = oloopSect.Topics[topic_count].isplayerembeded;
					isdownloadable = oloopSect.Topics[topic_count].isdownloadable;
					isforinstructor = oloopSect.Topics[topic_count].is_for_instructor;
					downloadUrl = oloopSect.Topics[topic_count].dowloadurl;
					// isOffline starts at "N" for every topic and becomes "Y" only where a local
					// file URL is built.
					String isOffline ="N";
				// Audio, the inline types, teachingslide and whiteboardrecording are separate ifs.
				// From simulation on, the types form one else-if chain. The names all differ, so a
				// topic matches at most one branch, and any other type produces no page.
				if(Type.equalsIgnoreCase("audio"))
				{
				   StreamUrl = oloopTopic.PageLink;
				   if(StreamUrl.contains("\\"))
					{
						StreamUrl = StreamUrl.replace("\\", "/");
					}
					// The folder name is the file name without its last extension.
					// "Audio/Unit1/track01.mp3" gives "track01" and "a.b.mp3" gives "a.b". A name
					// with no dot is kept whole.
					FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -1];
					int pos = FolderName.lastIndexOf(".");
					if (pos != -1)
					{
						FolderName = FolderName.substring(0, pos);
					}
					
					// Use the local path when the course content is on the SD card
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						isOffline = "Y";
						// The local URL puts the course root in front of the relative link, as
						// root/Courses/<id>/Audio/Unit1/track01.mp3. The folder name was already
						// taken from the last segment, which this prefix does not change.
						StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + StreamUrl;
					}
					
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						// A null or empty thumbnail falls back to the poster image bundled in the
						// app assets.
						if(oloopTopic.ThumbnailPath == null || oloopTopic.ThumbnailPath.equals(""))
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
						else
						{
							ThumbnailPath = oloopTopic.ThumbnailPath; 
							// A thumbnail path without backslashes is passed as given, with no
							// course-root prefix. Only backslash paths are treated as relative to
							// the course folder.
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath =  "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + ThumbnailPath;
							}
								
						}
					}
					
					FileName = "audiopagedummy.html";
				    HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
				    FlipickIO.FindAndReplaceAudioHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName, Type, isOffline, Description, ThumbnailPath, ContentDescription, isplayerembeded , "" ,isdownloadable,isforinstructor,studentType,downloadUrl);
				}
				if(Type.equalsIgnoreCase("inlineimage") || Type.equalsIgnoreCase("inlinepdf") || Type.equalsIgnoreCase("inlineword") || Type.equalsIgnoreCase("inlineppt"))
				{
					StreamUrl = oloopTopic.PageLink;
					if(StreamUrl.contains("\\"))
					{
						// Only PageLink gets forward slashes. StreamUrl keeps its original
						// separators unless the local branch below replaces it.
						PageLink = StreamUrl.replace("\\", "/");
						
						// Use the local path when the course content is on the SD card
						if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
						{
							isOffline = "Y";
							// Here the file name only decides whether StreamUrl is rewritten. A
							// last segment with no dot leaves StreamUrl as the topic gave it.
							FolderName = PageLink.split("/")[PageLink.split("/").length -1];
							int pos = FolderName.lastIndexOf(".");
							if (pos != -1)
							{
								FolderName = FolderName.substring(0, pos);
								StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + PageLink;
							}
						}
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -2];
					}
					else
					{
						// A link with no backslash is used as given and is never turned into a
						// local file URL, so isOffline stays "N" even for SD-card content.
						// "content/sim1/index.html" gives the folder "sim1".
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -2];
					}
					
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath == null || oloopTopic.ThumbnailPath.equals(""))
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
						else
						{
							ThumbnailPath = oloopTopic.ThumbnailPath; 
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath =  "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + ThumbnailPath;
							}
								
						}
					}
					
					FileName = "Preview.html";
				    HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
				    FlipickIO.FindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName, Type, isOffline, Description, ThumbnailPath, ContentDescription, isplayerembeded , "" ,isdownloadable,isforinstructor,studentType,downloadUrl);
				}
				if(Type.equalsIgnoreCase("teachingslide"))
				{
					 StreamUrl = oloopTopic.PageLink;
					 if(StreamUrl.contains("\\"))
					{
						PageLink = StreamUrl.replace("\\", "/");
						
						// Use the local path when the course content is on the SD card
						if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
						{
							isOffline = "Y";
							FolderName = PageLink.split("/")[PageLink.split("/").length -1];
							int pos = FolderName.lastIndexOf(".");
							if (pos != -1)
							{
								FolderName = FolderName.substring(0, pos);
								StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + PageLink;
							}
						}
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -2];
					} 
					else
					{
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -2];
					}
					
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath == null || oloopTopic.ThumbnailPath.equals(""))
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
						else
						{
							ThumbnailPath = oloopTopic.ThumbnailPath; 
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath =  "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + ThumbnailPath;
							}
							
						}
					}
					
					FileName = "Preview.html";
				    HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
				    FlipickIO.FindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName, Type, isOffline, Description, ThumbnailPath, ContentDescription, isplayerembeded , "" ,isdownloadable,isforinstructor,studentType,downloadUrl);
				}
				
				if(Type.equalsIgnoreCase("whiteboardrecording"))
				{
					 StreamUrl = oloopTopic.PageLink;
					 if(StreamUrl.contains("\\"))
					{
						PageLink = StreamUrl.replace("\\", "/");
						
						// Use the local path when the course content is on the SD card
						if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
						{
							isOffline = "Y";
							FolderName = PageLink.split("/")[PageLink.split("/").length -1];
							int pos = FolderName.lastIndexOf(".");
							if (pos != -1)
							{
								FolderName = FolderName.substring(0, pos);
								StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + PageLink;
							}
						}
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -2];
					}
					else
					{
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -2];
					}
					
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath == null || oloopTopic.ThumbnailPath.equals(""))
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
						else
						{
							ThumbnailPath = oloopTopic.ThumbnailPath ; 
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath =  "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + ThumbnailPath;
							}
								
						}
					}
					
					FileName = "Preview.html";
					HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
				    FlipickIO.FindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName, Type, isOffline, Description, ThumbnailPath, ContentDescription, isplayerembeded , "" ,isdownloadable,isforinstructor,studentType,downloadUrl);
				}
				
				if(Type.equalsIgnoreCase("simulation"))
				{
					 StreamUrl = oloopTopic.PageLink;
					 if(StreamUrl.contains("\\"))
					{
						PageLink = StreamUrl.replace("\\", "/");
						
						// Use the local path when the course content is on the SD card
						if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
						{
							isOffline = "Y";
							FolderName = PageLink.split("/")[PageLink.split("/").length -1];
							int pos = FolderName.lastIndexOf(".");
							if (pos != -1)
							{
								FolderName = FolderName.substring(0, pos);
								StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + PageLink;
							}
						}
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -2];
					}
					else
					{
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -2];
					}
					
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath == null || oloopTopic.ThumbnailPath.equals(""))
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
						else
						{
							ThumbnailPath = oloopTopic.ThumbnailPath; 
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath =  "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + ThumbnailPath;
							}
								
						}
					}
					
					FileName = "Preview.html";
				    HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
				    FlipickIO.FindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName, Type, isOffline, Description, ThumbnailPath, ContentDescription, isplayerembeded , "" ,isdownloadable,isforinstructor,studentType,downloadUrl);
				}else
				if(Type.equalsIgnoreCase("3danimation"))
				{
					StreamUrl = oloopTopic.PageLink;
					if(StreamUrl.contains("\\"))
					{
						PageLink = StreamUrl.replace("\\", "/");
						
						// Use the local path when the course content is on the SD card
						if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
						{
							isOffline = "Y";
							FolderName = PageLink.split("/")[PageLink.split("/").length -1];
							int pos = FolderName.lastIndexOf(".");
							if (pos != -1)
							{
								FolderName = FolderName.substring(0, pos);
								StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + PageLink;
							}
						}
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -2];
					}
					else
					{
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -2];
					}
					
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath == null || oloopTopic.ThumbnailPath.equals(""))
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
						else
						{
							ThumbnailPath = oloopTopic.ThumbnailPath; 
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath =  "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + ThumbnailPath;
							}
								
						}
					}
					
					FileName = "Preview.html";
					HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
				    FlipickIO.FindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName, Type, isOffline, Description, ThumbnailPath, ContentDescription, isplayerembeded , "" ,isdownloadable,isforinstructor,studentType,downloadUrl);
				}else if(Type.equalsIgnoreCase("animation"))
				{
					StreamUrl = oloopTopic.PageLink;
					if(StreamUrl.contains("\\"))
					{
						PageLink = StreamUrl.replace("\\", "/");
						
						// Use the local path when the course content is on the SD card
						if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
						{
							isOffline = "Y";
							FolderName = PageLink.split("/")[PageLink.split("/").length -1];
							int pos = FolderName.lastIndexOf(".");
							if (pos != -1)
							{
								FolderName = FolderName.substring(0, pos);
								StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + PageLink;
							}
						}
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -2];
					}
					else
					{
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -2];
					}
					
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath == null || oloopTopic.ThumbnailPath.equals(""))
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
						else
						{
							ThumbnailPath = oloopTopic.ThumbnailPath; 
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath =  "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + ThumbnailPath;
							}
								
						}
					}
					
					FileName = "Preview.html";
					HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
				    FlipickIO.FindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName, Type, isOffline, Description, ThumbnailPath, ContentDescription, isplayerembeded , "" ,isdownloadable,isforinstructor,studentType,downloadUrl);
				}else if(Type.equalsIgnoreCase("articulate"))
				{
					StreamUrl = oloopTopic.PageLink;
					if(StreamUrl.contains("\\"))
					{
						PageLink = StreamUrl.replace("\\", "/");
						
						// Use the local path when the course content is on the SD card
						if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
						{
							isOffline = "Y";
							FolderName = PageLink.split("/")[PageLink.split("/").length -1];
							int pos = FolderName.lastIndexOf(".");
							if (pos != -1)
							{
								FolderName = FolderName.substring(0, pos);
								StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + PageLink;
							}
						}
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -2];
					}
					else
					{
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -2];
					}
					
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath == null || oloopTopic.ThumbnailPath.equals(""))
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
						else
						{
							ThumbnailPath = oloopTopic.ThumbnailPath; 
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath =  "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + ThumbnailPath;
							}
								
						}
					}
					
					FileName = "Preview.html";
					HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
				    FlipickIO.FindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName, Type, isOffline, Description, ThumbnailPath, ContentDescription, isplayerembeded , "" ,isdownloadable,isforinstructor,studentType,downloadUrl);
				}else if(Type.equalsIgnoreCase("mp4video"))
				{
					// As with audio, backslashes are converted in StreamUrl itself, and the folder
					// always comes from the file name, whether or not the content is local.
					StreamUrl = oloopTopic.PageLink;
					if(StreamUrl.contains("\\"))
					{
						StreamUrl = StreamUrl.replace("\\", "/");
					}
					FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -1];
					int pos = FolderName.lastIndexOf(".");
					if (pos != -1)
					{
						FolderName = FolderName.substring(0, pos);
					}
					
					// Use the local path when the course content is on the SD card
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						isOffline = "Y";
						StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + StreamUrl;
					}
					
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath == null || oloopTopic.ThumbnailPath.equals(""))
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
						else
						{
							ThumbnailPath = oloopTopic.ThumbnailPath; 
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath =  "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + ThumbnailPath;
							}
								
						}
					}
					
					FileName = "Preview.html";
				    HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
				    FlipickIO.FindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName, Type, isOffline, Description, ThumbnailPath, ContentDescription, isplayerembeded , "" ,isdownloadable,isforinstructor,studentType,downloadUrl);
				}else if(Type.equalsIgnoreCase("MCQ"))
				{
					StreamUrl = oloopTopic.PageLink;
					// The test master id is read before the link is rewritten and is not changed
					// by the local branch.
					String TestMasterID = oloopTopic.testmasterid;
					if(StreamUrl.contains("\\"))
					{
						StreamUrl = StreamUrl.replace("\\", "/");
					}
					FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -1];
					int pos = FolderName.lastIndexOf(".");
					if (pos != -1)
					{
						FolderName = FolderName.substring(0, pos);
					}
					
					// Use the local path when the course content is on the SD card
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						isOffline = "Y";
						StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + StreamUrl;
					}
					
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath == null || oloopTopic.ThumbnailPath.equals(""))
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
						else
						{
							ThumbnailPath = oloopTopic.ThumbnailPath; 
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath =  "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/" + ThumbnailPath;
							}
								
						}
					}
					
					FileName = "Preview.html";
				    HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
				    // MCQ pages pass the test master id where other types pass the folder name,
				    // and again as the extra argument. Description fills both description slots.
				    FlipickIO.FindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, TestMasterID, FileName, Type, isOffline, Description, ThumbnailPath, Description, isplayerembeded , TestMasterID ,isdownloadable,isforinstructor,studentType,downloadUrl);
				}
				else
					if(Type.equalsIgnoreCase("encryptedmp4video"))
				{
					// The encrypted video is addressed by the topic's zip URL
					StreamUrl = oloopTopic.ZipUrl;
					if(StreamUrl.contains("\\"))
					{
						StreamUrl = StreamUrl.replace("\\", "/");
					}
					FolderName = StreamUrl.split("/")[StreamUrl.split("/").length -1];
					int pos = FolderName.lastIndexOf(".");
					if (pos != -1)
					{
						FolderName = FolderName.substring(0, pos);
					}
					
					// Use the local path when the course content is on the SD card
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						isOffline = "Y";
						// Local encrypted videos are looked up in one fixed folder, named after
						// the zip file with an upper-case ".MP4". "Videos/lesson3.zip" becomes
						// .../Courses/<id>/Videos/EncryptedMp4/lesson3.MP4.
						StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id() + "/Videos/EncryptedMp4/"+ FolderName +".MP4";
					}
					
					FileName = "BaseEncryptedMP4Video.xhtml";
				    HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
				    FlipickIO.FindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName, Type, isOffline, Description, ThumbnailPath, ContentDescription, isplayerembeded , "" ,isdownloadable,isforinstructor,studentType,downloadUrl);
				}
			}
		}	
		
		return objCurriculum;
	}
	
}
