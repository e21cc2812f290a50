package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.database.DatabaseInterface;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Section is an inner, non-static class, so serializing a Section also serializes the Curriculum
 * that holds it.
 */
@SuppressWarnings("serial")
public class Curriculum implements Serializable {

	// Section Fields

	public Section Sections[];

	/*
     * Inner class: Section
	 */

	public class Section implements Serializable {

		public String SectionHeader;
		public String SectionTitle;
		public Topic Topics[];
		/**
		 * New sections start visible, with book type "EPUB" and an empty unique id, until they are
		 * set.
		 */
		public String section_visible = "Y";

		public String book_type = "EPUB";
		public String section_unique_id = "";
	}


	/**
	 * Builds a preview page for each topic of prevCurriculum, chosen by Type with case ignored;
	 * topics of any other type are passed over. Sections, Topics and each Type must be non-null.
	 * The course's local-content flag is the same for every topic, so every topic takes the same
	 * offline or online path.
	 */
	public Curriculum UpdatePreparingHTMLForVideo (Curriculum prevCurriculum, Context context, Course oCourse)
			throws Exception  {

		// Shared across all topics; the encrypted video branch reuses the last thumbnail.
		String ZipUrl = "";
		String ThumbnailPath = "";

		for (int i = 0; i < prevCurriculum.Sections.length;  i++) {


			Section oloopSect = prevCurriculum.Sections[i];

			for (int j = 0; j < oloopSect.Topics.length;  j++) {

				Topic oloopTopic = oloopSect.Topics[j];

				String Type = oloopSect.Topics[j].Type;
				String Description =  oloopSect.Topics[j].Detail;
				String ContentDescription =  oloopSect.Topics[j].Contentdescription;
				String isplayerembeded =  oloopSect.Topics[j].isplayerembeded;

				String HTML_Video_page_Text ;
				String PageLink = "";
				String StreamUrl = "";
				String FolderName = "";
				String isOffline = "N";
				String TestMasterID = "";

				if(Type.equalsIgnoreCase("teachingslide")){


					PageLink = oloopTopic.PageLink;
					StreamUrl = PageLink;
					// Only a PageLink holding backslashes is treated as a local path. A link
					// without them is used as it stands, even when content is local, and isOffline
					// stays "N".
					if (StreamUrl.contains("\\")) {
						PageLink = StreamUrl.replace("\\", "/");

						if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {


							isOffline = "Y";
							String ZipFileName = PageLink.split("/")[PageLink.split("/").length - 1];
							int pos = ZipFileName.lastIndexOf(".");

							if (pos != -1) {
								//  remove the extension.
								String filenameWithoutExtension = ZipFileName.substring(0,pos);

								// set the offline path
								StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath +
										"/Courses/" + oCourse.getCourse_id()+ "/" +  PageLink ;

							}
						}

						// FolderName is the second-to-last segment, so the link needs at least one
						// separator or the index goes below zero.
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];

					}else{

						// The raw link is split on "/" here. For example "a/b/index.html" gives
						// "b".
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					}

///////////ThumbnailPath Code////////////////////////////

					if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {


						if (oloopTopic.ThumbnailPath != null && !oloopTopic.ThumbnailPath.isEmpty()) {

							ThumbnailPath = oloopTopic.ThumbnailPath;

							// A thumbnail gets the course-root prefix only when it holds
							// backslashes. Otherwise it is kept exactly as the topic gives it.
							if (ThumbnailPath.contains("\\")) {

								ThumbnailPath = ThumbnailPath.replace("\\", "/");


								ThumbnailPath = "file://" + FlipickConfig.CourseMaterialRootPath +
										"/Courses/" + oCourse.getCourse_id() + "/" + ThumbnailPath;
							}
						}else{

							// A null or empty thumbnail falls back to the bundled poster image.
							// When content is not local, ThumbnailPath is never set and stays "".
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}

					// Read HTML text.

					String FileName = "Preview.html";
					HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context,FileName);
					FlipickIO.UpdateFindAndReplaceHTMLText(context,HTML_Video_page_Text,StreamUrl,ZipUrl,
							FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");



				}else if(Type.equalsIgnoreCase("3danimation")){


					PageLink = oloopTopic.PageLink;
					StreamUrl = PageLink;
					if (StreamUrl.contains("\\")) {
						PageLink = StreamUrl.replace("\\", "/");

						if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {


							isOffline = "Y";
							String ZipFileName = PageLink.split("/")[PageLink.split("/").length - 1];
							int pos = ZipFileName.lastIndexOf(".");

							if (pos != -1) {
								//  remove the extension.
								String filenameWithoutExtension = ZipFileName.substring(0,pos);

								// set the offline path
								StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath +
										"/Courses/" + oCourse.getCourse_id()+ "/" +  PageLink ;

							}
						}

						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];

					}else{

						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					}

///////////ThumbnailPath Code////////////////////////////

					if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {


						if (oloopTopic.ThumbnailPath != null && !oloopTopic.ThumbnailPath.isEmpty()) {

							ThumbnailPath = oloopTopic.ThumbnailPath;

							if (ThumbnailPath.contains("\\")) {

								ThumbnailPath = ThumbnailPath.replace("\\", "/");


								ThumbnailPath = "file://" + FlipickConfig.CourseMaterialRootPath +
										"/Courses/" + oCourse.getCourse_id() + "/" + ThumbnailPath;
							}
						}else{

							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}

					// Read HTML text.

					String FileName = "Preview.html";
					HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context,FileName);
					FlipickIO.UpdateFindAndReplaceHTMLText(context,HTML_Video_page_Text,StreamUrl,ZipUrl,
							FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");

				}else if(Type.equalsIgnoreCase("animation")){


					PageLink = oloopTopic.PageLink;
					StreamUrl = PageLink;
					if (StreamUrl.contains("\\")) {
						PageLink = StreamUrl.replace("\\", "/");

						if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {


							isOffline = "Y";
							String ZipFileName = PageLink.split("/")[PageLink.split("/").length - 1];
							int pos = ZipFileName.lastIndexOf(".");

							if (pos != -1) {
								//  remove the extension.
								String filenameWithoutExtension = ZipFileName.substring(0,pos);

								// set the offline path
								StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath +
										"/Courses/" + oCourse.getCourse_id()+ "/" +  PageLink ;

							}
						}

						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];

					}else{

						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					}

///////////ThumbnailPath Code////////////////////////////

					if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {


						if (oloopTopic.ThumbnailPath != null && !oloopTopic.ThumbnailPath.isEmpty()) {

							ThumbnailPath = oloopTopic.ThumbnailPath;

							if (ThumbnailPath.contains("\\")) {

								ThumbnailPath = ThumbnailPath.replace("\\", "/");


								ThumbnailPath = "file://" + FlipickConfig.CourseMaterialRootPath +
										"/Courses/" + oCourse.getCourse_id() + "/" + ThumbnailPath;
							}
						}else{

							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}

					// Read HTML text.

					String FileName = "Preview.html";
					HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context,FileName);
					FlipickIO.UpdateFindAndReplaceHTMLText(context,HTML_Video_page_Text,StreamUrl,ZipUrl,
							FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}else if(Type.equalsIgnoreCase("articulate")){


					PageLink = oloopTopic.PageLink;
					StreamUrl = PageLink;
					if (StreamUrl.contains("\\")) {
						PageLink = StreamUrl.replace("\\", "/");

						if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {


							isOffline = "Y";
							String ZipFileName = PageLink.split("/")[PageLink.split("/").length - 1];
							int pos = ZipFileName.lastIndexOf(".");

							if (pos != -1) {
								//  remove the extension.
								String filenameWithoutExtension = ZipFileName.substring(0,pos);

								// set the offline path
								StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath +
										"/Courses/" + oCourse.getCourse_id()+ "/" +  PageLink ;

							}
						}

						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];

					}else{

						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					}

///////////ThumbnailPath Code////////////////////////////

					if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {


						if (oloopTopic.ThumbnailPath != null && !oloopTopic.ThumbnailPath.isEmpty()) {

							ThumbnailPath = oloopTopic.ThumbnailPath;

							if (ThumbnailPath.contains("\\")) {

								ThumbnailPath = ThumbnailPath.replace("\\", "/");


								ThumbnailPath = "file://" + FlipickConfig.CourseMaterialRootPath +
										"/Courses/" + oCourse.getCourse_id() + "/" + ThumbnailPath;
							}
						}else{

							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}

					// Read HTML text.

					String FileName = "Preview.html";
					HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context,FileName);
					FlipickIO.UpdateFindAndReplaceHTMLText(context,HTML_Video_page_Text,StreamUrl,ZipUrl,
							FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}

				else if(Type.equalsIgnoreCase("mp4video")){

					PageLink = oloopTopic.PageLink;
					StreamUrl = PageLink;
					if (StreamUrl.contains("\\")) {
						StreamUrl = StreamUrl.replace("\\", "/");

					}

					// The folder name here is the file name without its extension, e.g.
					// "Videos\intro.mp4" gives "intro". Unlike the slide branches, the offline
					// prefix below is added whether or not the link had backslashes.
					FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 1];
					int pos = FolderName.lastIndexOf(".");

					if (pos != -1) {
						//  remove the extension.
						FolderName = FolderName.substring(0,pos);
					}

					if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {

						isOffline = "Y";

						// set the offline path
						StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath +
								"/Courses/" + oCourse.getCourse_id() + "/" + StreamUrl;
					}

///////////ThumbnailPath Code////////////////////////////

					if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {


						if (oloopTopic.ThumbnailPath != null && !oloopTopic.ThumbnailPath.isEmpty()) {

							ThumbnailPath = oloopTopic.ThumbnailPath;

							if (ThumbnailPath.contains("\\")) {

								ThumbnailPath = ThumbnailPath.replace("\\", "/");


								ThumbnailPath = "file://" + FlipickConfig.CourseMaterialRootPath +
										"/Courses/" + oCourse.getCourse_id() + "/" + ThumbnailPath;
							}
						}else{

							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context,FileName);
					FlipickIO.UpdateFindAndReplaceHTMLText(context,HTML_Video_page_Text,StreamUrl,ZipUrl,
							FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");


				}else if(Type.equalsIgnoreCase("MCQ")){

					PageLink = oloopTopic.PageLink;
					StreamUrl = PageLink;
					// MCQ topics also carry their test id. It is passed below in place of
					// FolderName and as the last argument, and Description is sent for both
					// description slots.
					TestMasterID = oloopTopic.testmasterid;
					if (StreamUrl.contains("\\")) {
						StreamUrl = StreamUrl.replace("\\", "/");
					}

					FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 1];
					int pos = FolderName.lastIndexOf(".");

					if (pos != -1) {
						//  remove the extension.
						FolderName = FolderName.substring(0,pos);
					}

					if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {

						isOffline = "Y";

						// set the offline path
						StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath +
								"/Courses/" + oCourse.getCourse_id() + "/" + StreamUrl;
					}

///////////ThumbnailPath Code////////////////////////////

					if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {


						if (oloopTopic.ThumbnailPath != null && !oloopTopic.ThumbnailPath.isEmpty()) {

							ThumbnailPath = oloopTopic.ThumbnailPath;

							if (ThumbnailPath.contains("\\")) {

								ThumbnailPath = ThumbnailPath.replace("\\", "/");


								ThumbnailPath = "file://" + FlipickConfig.CourseMaterialRootPath +
										"/Courses/" + oCourse.getCourse_id() + "/" + ThumbnailPath;
							}
						}else{

							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context,FileName);
					FlipickIO.UpdateFindAndReplaceHTMLText(context,HTML_Video_page_Text,StreamUrl,ZipUrl,
							TestMasterID, FileName,Type,isOffline,Description,ThumbnailPath,Description,isplayerembeded,TestMasterID);

				}else if(Type.equalsIgnoreCase("encryptedmp4video")){

					// Play the Encrypted Video.
					PageLink = oloopTopic.PageLink;
					// Encrypted videos take their source from the topic's ZipUrl, not PageLink.
					// The local ZipUrl passed to the template stays "".
					StreamUrl = oloopTopic.ZipUrl;

					if (StreamUrl.contains("\\")) {
						StreamUrl = StreamUrl.replace("\\", "/");
					}

					FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 1];
					int pos = FolderName.lastIndexOf(".");

					if (pos != -1) {
						//  remove the extension.
						FolderName = FolderName.substring(0,pos);
					}


					// The offline file is rebuilt from the name alone, e.g. "Enc\lesson3.zip"
					// gives "<root>/Courses/<id>/Videos/EncryptedMp4/lesson3.MP4". The original
					// folders are dropped.
					if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {

						isOffline = "Y";

						// set the offline path
						StreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath +
								"/Courses/" + oCourse.getCourse_id() + "/Videos/EncryptedMp4/" + FolderName + ".MP4";
					}


					String FileName = "BaseEncryptedMP4Video.xhtml";
					HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context,FileName);
					FlipickIO.UpdateFindAndReplaceHTMLText(context,HTML_Video_page_Text,StreamUrl,ZipUrl,
							FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}

			}
		}

		// The curriculum is returned as it was passed in, because nothing in the loop assigns to
		// its sections or topics.
		return prevCurriculum;

	}



	/**
	 * Counts topics of the static course, not this instance, whose subtopic_visible is "N".
	 * Student type "F" counts all of them, and any other type counts only those not meant for
	 * instructors.
	 */
	public int getTopicsCount (String StudentType)
	{
		int getTopicsCount =0;

		for (int i = 0; i < FlipickStaticData.oStaticCourse.oCurriculum.Sections.length;  i++) {


			Section oloopSect = FlipickStaticData.oStaticCourse.oCurriculum.Sections[i];

			for (int j = 0; j < oloopSect.Topics.length;  j++) {

				if (oloopSect.Topics[j].subtopic_visible.equalsIgnoreCase("N")) {
					if (StudentType.equalsIgnoreCase("F")) {
						getTopicsCount = getTopicsCount + 1;
					}else if (oloopSect.Topics[j].is_for_instructor.equalsIgnoreCase("N")) {

						getTopicsCount = getTopicsCount + 1;
					}
				}
			}
		}
		return getTopicsCount;
	}

	/**
	 * Reads the static course. A non-numeric index throws NumberFormatException. The break leaves
	 * only the sub_topic loop, so a match under every topic is updated, each with its own database
	 * open and close.
	 */
	public void getTopicIDforLRSCount (Context context,String SubtopinIndex)
	{
		int index_no = Integer.parseInt(SubtopinIndex);
		for (int i = 0; i < FlipickStaticData.oStaticCourse.oCurriculum.Sections.length; i++) {
			Section oloopSect = FlipickStaticData.oStaticCourse.oCurriculum.Sections[i];

			for (int j = 0; j < oloopSect.Topics.length; j++) {
				Topic oloopTopic = oloopSect.Topics[j];
				for (int k = 0; k < oloopTopic.sub_topic.length; k++) {


					if (oloopTopic.sub_topic[k].subtopic_visible.equalsIgnoreCase("N")) {
						if (oloopTopic.sub_topic[k].subtopic_index_no == index_no) {
							String topic_id = oloopTopic.sub_topic[k].topicID;


							UpdateLRSServerEntryintoDB(context, topic_id);
							break;
						}
					}

				}
			}
		}
	}



	/**
	 * Works like getTopicIDforLRSCount but searches the curriculum it is given.
	 */
	public void UpdateLRSTopicID (Context context,String SubtopinIndex,Curriculum oCurriculum)
	{
		int index_no = Integer.parseInt(SubtopinIndex);
		for (int i = 0; i < oCurriculum.Sections.length; i++) {
			Section oloopSect = oCurriculum.Sections[i];

			for (int j = 0; j < oloopSect.Topics.length; j++) {
				Topic oloopTopic = oloopSect.Topics[j];
				for (int k = 0; k < oloopTopic.sub_topic.length; k++) {


					if (oloopTopic.sub_topic[k].subtopic_visible.equalsIgnoreCase("N")) {
						if (oloopTopic.sub_topic[k].subtopic_index_no == index_no) {
							String topic_id = oloopTopic.sub_topic[k].topicID;


							UpdateLRSServerEntryintoDB(context, topic_id);
							break;
						}
					}

				}
			}
		}
	}



	public void parseSubtopicfromServer (Context context,String JsonSubtopicResponse) throws Throwable {
		try {
			JSONObject jsonRootObject = new JSONObject(JsonSubtopicResponse);

			// A response without "course" or "module" changes nothing. A module without "id"
			// throws from getString.
			if (jsonRootObject.has("course")) {

				JSONObject oJsonCourse = jsonRootObject.getJSONObject("course");

				if (oJsonCourse.has("module")) {
					JSONArray jsonModuleArray = oJsonCourse.getJSONArray("module");

					for (int j = 0; j < jsonModuleArray.length(); j++) {

						JSONObject subtopic = jsonModuleArray.getJSONObject(j);

						String id = subtopic.getString("id");
						// The index is the last path segment of the module id, e.g.
						// "course/module/7" gives "7". An id with no "/" is used whole.
						String subtopicindex = id.substring(id.lastIndexOf('/') + 1);

						getTopicIDforLRSCount(context,subtopicindex);
					}
				}
			}
		}catch(Throwable e) {
			// The caught throwable is rethrown unchanged.
			throw e;
		}
	}




	/**
	 * Opens and closes its own database on every call. Only rows whose subtopic_visible is 'N' are
	 * marked, and marking again leaves them as they are.
	 */
	public void UpdateLRSServerEntryintoDB(Context context,String TopicId)
	{
		DatabaseInterface dbi = new DatabaseInterface(context);
		SQLiteDatabase db = dbi.getWritableDatabase();


		ContentValues cv = new ContentValues();
		cv.put("lrs_submitted", "Y");

		db.update("tbl_topic", cv,
				"topic_id=? AND subtopic_visible= 'N'", new String[] { String.valueOf(TopicId) });


		db.close();
	}


	/**
	 * The caller owns db, and it stays open. Rows are matched by sub-topic index and course id
	 * together, whatever their visibility.
	 */
	public void UpdateLRSServerSubtopicEntryintoDB(Context context,String SubtopicIndex, String CourseID,SQLiteDatabase db)
	{

		ContentValues cv = new ContentValues();
		cv.put("lrs_submitted", "Y");

		db.update("tbl_topic", cv,
				"subtopic_index_no = ? AND " +
						Course.KEY_COURSE_ID  + " = ?",
				new String[] { String.valueOf(SubtopicIndex), String.valueOf(CourseID) });


	}

}
