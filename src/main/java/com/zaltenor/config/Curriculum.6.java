package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.database.DatabaseInterface;
import java.io.Serializable;

/**
 * Holds a course outline as an array of sections, each with its topics, and the per-topic database
 * updates that go with downloading or deleting topic assets.
 */
public class Curriculum implements Serializable {
    public Section Sections[];

    /**
     * A non-static inner class, so each Section keeps a reference to its enclosing Curriculum, and
     * that instance is serialized along with it.
     */
    public class Section implements Serializable {
        public String SectionTitle;
        public String SectionHeader;
        public Topic Topics[];
        /**
         * A section parsed without these values is treated as visible, of type "EPUB" and with an
         * empty unique id.
         */
        public String section_visible = "Y";
        public String book_type = "EPUB";
        public String section_unique_id = "";
    }
    
    /**
     * Walks every topic of the given curriculum and builds its page from an asset template through
     * FlipickIO.FindAndReplaceAppUpdateHTMLText. The curriculum is only read and is returned as
     * the same instance. The fields of this object are not used.
     */
    public Curriculum PreparingAppUpdateHTMLForVideo(Curriculum oCurriculum, Context context, Course oCourse)  throws Exception
    {
       // These locals are declared outside the loops, so a topic that does not reassign one of
       // them (ThumbnailPath, TestMasterID, FolderName, StreamUrl) passes on whatever the previous
       // topic left in it.
       String StreamUrl = "";
       String Detail = ""; 
       String TestMasterID = "";
       String isPlayerEmbeded = "N";
       String ContentDescription = "";
       String FolderName = "";
       String ZipUrl = "";
       String HTML_Video_page_Text = "";
       String isOfflineContent = "N"; 
       String ThumbnailPath = "";
        // Sections and every Topics array must be non-null. An empty array simply produces no
        // pages.
        for(int counter_Section = 0 ; counter_Section < oCurriculum.Sections.length ; counter_Section++)
        {
              Curriculum.Section oloopSect = oCurriculum.Sections[counter_Section];    
              for(int counter_Topic = 0 ; counter_Topic < oloopSect.Topics.length ; counter_Topic++)
              {
                  Curriculum.Topic oloopTopic = oloopSect.Topics[counter_Topic] ;
                  // Type must be non-null. It is matched without regard to case, and a topic whose
                  // type matches none of the branches below gets no page.
                  String Type = oloopSect.Topics[counter_Topic].Type;
                  Detail = oloopSect.Topics[counter_Topic].Detail;
                  ContentDescription =  oloopSect.Topics[counter_Topic].Contentdescription;
                  isPlayerEmbeded  =  oloopSect.Topics[counter_Topic].isplayerembeded;
                  // Only this flag is reset for each topic. It becomes "Y" only when the content
                  // is rewritten to a local file URL.
                  isOfflineContent = "N";
                  if(Type.equalsIgnoreCase("teachingslide"))
                  {
                      String Pagelink = oloopTopic.PageLink;
                      StreamUrl = Pagelink;
                      // Only a backslash-separated link is resolved against the local course
                      // folder. A link that already uses forward slashes is passed on unchanged.
                      if(StreamUrl.contains("\\"))
                      {
                        Pagelink = StreamUrl.replace("\\","/");
                        if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
                        {
                              isOfflineContent = "Y";
                              // The last path segment is used only to check for a dot. A segment
                              // without an extension leaves StreamUrl as the original link.
                              String ZipFileName =  Pagelink.split("/")[Pagelink.split("/").length-1];
                              int pos  = ZipFileName.lastIndexOf(".");
                              if (pos != -1)
                              {
                                  StreamUrl = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ Pagelink;
                              }
                        }
                        // The folder is the second-to-last segment, so "Slides/deck1/index.html"
                        // gives "deck1". The link needs at least one "/" at this point, otherwise
                        // the index is -1 and the split throws.
                        FolderName = StreamUrl.split("/")[StreamUrl.split("/").length-2];
                      }
                      else
                      {
                          // The same rule applies to forward-slash links: "a/b/page.html" gives
                          // "b".
                          FolderName = StreamUrl.split("/")[StreamUrl.split("/").length-2];
                      }
                      // The thumbnail is only resolved for local content. For other courses
                      // ThumbnailPath keeps its previous value, which starts as an empty string.
                      if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
                      {
                          if(oloopTopic.ThumbnailPath !=null && !oloopTopic.ThumbnailPath.isEmpty())
                          {
                              ThumbnailPath = oloopTopic.ThumbnailPath;
                              // A thumbnail path that already uses forward slashes is passed on
                              // unchanged. Only a backslash path is prefixed with the course
                              // folder.
                              if(ThumbnailPath.contains("\\"))
                              {
                                  ThumbnailPath = ThumbnailPath.replace("\\","/");
                                  ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ ThumbnailPath;
                              }
                              
                          }
                          else
                          {
                              // Local topics without their own thumbnail fall back to a poster
                              // image bundled in the app assets.
                              ThumbnailPath = "file:///android_asset/posterimage.png";
                          }
                      }
                       // The template is loaded again for each topic, so edits made for one topic
                       // do not carry over into the next.
                       String FileName = "Preview.html";
                       HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context,FileName);
                       FlipickIO.FindAndReplaceAppUpdateHTMLText(  context,
                                                             oCourse,
                                                             HTML_Video_page_Text, 
                                                             StreamUrl,
                                                             ZipUrl,
                                                             FolderName,
                                                             FileName,
                                                             Type,isOfflineContent,
                                                             Detail,
                                                             ThumbnailPath,
                                                             ContentDescription,
                                                             isPlayerEmbeded,
                                                             "");
                  }
                  else if (Type.equalsIgnoreCase("3danimation"))
                  {
                      // This follows the same steps as the teachingslide branch. A change to one
                      // of these four page-package branches is likely needed in all of them.
                      String Pagelink = oloopTopic.PageLink;
                      StreamUrl = Pagelink;
                      if(StreamUrl.contains("\\"))
                      {
                        Pagelink = StreamUrl.replace("\\","/");
                        if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
                        {
                              isOfflineContent = "Y";
                              String ZipFileName =  Pagelink.split("/")[Pagelink.split("/").length-1];
                              int pos  = ZipFileName.lastIndexOf(".");
                              if (pos != -1)
                              {
                                  StreamUrl = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ Pagelink;
                              }
                        }
                        FolderName = StreamUrl.split("/")[StreamUrl.split("/").length-2];
                      }
                      else
                      {
                          FolderName = StreamUrl.split("/")[StreamUrl.split("/").length-2];
                      }
                      if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
                      {
                          if(oloopTopic.ThumbnailPath !=null && !oloopTopic.ThumbnailPath.isEmpty())
                          {
                              ThumbnailPath = oloopTopic.ThumbnailPath;
                              if(ThumbnailPath.contains("\\"))
                              {
                                  ThumbnailPath = ThumbnailPath.replace("\\","/");
                                  ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ ThumbnailPath;
                              }
                              
                          }
                          else
                          {
                              ThumbnailPath = "file:///android_asset/posterimage.png";
                          }
                      }
                       String FileName = "Preview.html";
                       HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context,FileName);
                       FlipickIO.FindAndReplaceAppUpdateHTMLText(  context,
                                                             oCourse,
                                                             HTML_Video_page_Text, 
                                                             StreamUrl,
                                                             ZipUrl,
                                                             FolderName,
                                                             FileName,
                                                             Type,isOfflineContent,
                                                             Detail,
                                                             ThumbnailPath,
                                                             ContentDescription,
                                                             isPlayerEmbeded,
                                                             "");
                  }
                  else if (Type.equalsIgnoreCase("animation"))
                  {
                      // This follows the same steps as the teachingslide branch.
                      String Pagelink = oloopTopic.PageLink;
                      StreamUrl = Pagelink;
                      if(StreamUrl.contains("\\"))
                      {
                        Pagelink = StreamUrl.replace("\\","/");
                        if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
                        {
                              isOfflineContent = "Y";
                              String ZipFileName =  Pagelink.split("/")[Pagelink.split("/").length-1];
                              int pos  = ZipFileName.lastIndexOf(".");
                              if (pos != -1)
                              {
                                  StreamUrl = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ Pagelink;
                              }
                        }
                        FolderName = StreamUrl.split("/")[StreamUrl.split("/").length-2];
                      }
                      else
                      {
                          FolderName = StreamUrl.split("/")[StreamUrl.split("/").length-2];
                      }
                      if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
                      {
                          if(oloopTopic.ThumbnailPath !=null && !oloopTopic.ThumbnailPath.isEmpty())
                          {
                              ThumbnailPath = oloopTopic.ThumbnailPath;
                              if(ThumbnailPath.contains("\\"))
                              {
                                  ThumbnailPath = ThumbnailPath.replace("\\","/");
                                  ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ ThumbnailPath;
                              }
                              
                          }
                          else
                          {
                              ThumbnailPath = "file:///android_asset/posterimage.png";
                          }
                      }
                       String FileName = "Preview.html";
                       HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context,FileName);
                       FlipickIO.FindAndReplaceAppUpdateHTMLText(  context,
                                                             oCourse,
                                                             HTML_Video_page_Text, 
                                                             StreamUrl,
                                                             ZipUrl,
                                                             FolderName,
                                                             FileName,
                                                             Type,isOfflineContent,
                                                             Detail,
                                                             ThumbnailPath,
                                                             ContentDescription,
                                                             isPlayerEmbeded,
                                                             "");
                  }
                  else if (Type.equalsIgnoreCase("articulate"))
                  {
                      // This follows the same steps as the teachingslide branch.
                      String Pagelink = oloopTopic.PageLink;
                      StreamUrl = Pagelink;
                      if(StreamUrl.contains("\\"))
                      {
                        Pagelink = StreamUrl.replace("\\","/");
                        if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
                        {
                              isOfflineContent = "Y";
                              String ZipFileName =  Pagelink.split("/")[Pagelink.split("/").length-1];
                              int pos  = ZipFileName.lastIndexOf(".");
                              if (pos != -1)
                              {
                                  StreamUrl = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ Pagelink;
                              }
                        }
                        FolderName = StreamUrl.split("/")[StreamUrl.split("/").length-2];
                      }
                      else
                      {
                          FolderName = StreamUrl.split("/")[StreamUrl.split("/").length-2];
                      }
                      if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
                      {
                          if(oloopTopic.ThumbnailPath !=null && !oloopTopic.ThumbnailPath.isEmpty())
                          {
                              ThumbnailPath = oloopTopic.ThumbnailPath;
                              if(ThumbnailPath.contains("\\"))
                              {
                                  ThumbnailPath = ThumbnailPath.replace("\\","/");
                                  ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ ThumbnailPath;
                              }
                              
                          }
                          else
                          {
                              ThumbnailPath = "file:///android_asset/posterimage.png";
                          }
                      }
                       String FileName = "Preview.html";
                       HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context,FileName);
                       FlipickIO.FindAndReplaceAppUpdateHTMLText(  context,
                                                             oCourse,
                                                             HTML_Video_page_Text, 
                                                             StreamUrl,
                                                             ZipUrl,
                                                             FolderName,
                                                             FileName,
                                                             Type,isOfflineContent,
                                                             Detail,
                                                             ThumbnailPath,
                                                             ContentDescription,
                                                             isPlayerEmbeded,
                                                             "");
                  }
                  else if (Type.equalsIgnoreCase("mp4video"))
                  {
                      
                      // For single-file content, the folder name is the file name without its
                      // extension, rather than the parent directory.
                      StreamUrl = oloopTopic.PageLink;
                      if(StreamUrl.contains("\\"))
                      {
                        StreamUrl = StreamUrl.replace("\\","/");
                      }
                      // "Videos\intro.mp4" becomes "Videos/intro.mp4", giving "intro.mp4" here and
                      // then "intro" below. A name with no dot is kept whole.
                      FolderName = StreamUrl.split("/")[StreamUrl.split("/").length-1];
                      int pos = FolderName.lastIndexOf(".");
                      if (pos != -1)
                      {
                          FolderName = FolderName.substring(0, pos);
                      }
                    if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
                    { 
                      isOfflineContent = "Y";
                      StreamUrl = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ StreamUrl;
                    }
                      if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
                      {
                          if(oloopTopic.ThumbnailPath !=null && !oloopTopic.ThumbnailPath.isEmpty())
                          {
                              ThumbnailPath = oloopTopic.ThumbnailPath;
                              if(ThumbnailPath.contains("\\"))
                              {
                                  ThumbnailPath = ThumbnailPath.replace("\\","/");
                                  ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ ThumbnailPath;
                              }
                              
                          }
                          else
                          {
                              ThumbnailPath = "file:///android_asset/posterimage.png";
                          }
                      }
                       String FileName = "Preview.html";
                       HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context,FileName);
                       FlipickIO.FindAndReplaceAppUpdateHTMLText(  context,
                                                             oCourse,
                                                             HTML_Video_page_Text, 
                                                             StreamUrl,
                                                             ZipUrl,
                                                             FolderName,
                                                             FileName,
                                                             Type,isOfflineContent,
                                                             Detail,
                                                             ThumbnailPath,
                                                             ContentDescription,
                                                             isPlayerEmbeded,
                                                             "");
                    
                  }
                  else if (Type.equalsIgnoreCase("MCQ"))
                  {
                      
                      StreamUrl = oloopTopic.PageLink;
                      // The test id is read before any path handling. It is passed both in the
                      // folder-name position and as the final argument.
                      TestMasterID = oloopTopic.testmasterid;
                      if(StreamUrl.contains("\\"))
                      {
                        StreamUrl = StreamUrl.replace("\\","/");
                      }
                      // This is derived like the mp4video folder name, but the call below passes
                      // TestMasterID in that position instead.
                      FolderName = StreamUrl.split("/")[StreamUrl.split("/").length-1];
                      int pos = FolderName.lastIndexOf(".");
                      if (pos != -1)
                      {
                          FolderName = FolderName.substring(0, pos);
                      }
                    if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
                    { 
                      isOfflineContent = "Y";
                      StreamUrl = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ StreamUrl;
                    }
                    if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
                    {
                          if(oloopTopic.ThumbnailPath !=null && !oloopTopic.ThumbnailPath.isEmpty())
                          {
                              ThumbnailPath = oloopTopic.ThumbnailPath;
                              if(ThumbnailPath.contains("\\"))
                              {
                                  ThumbnailPath = ThumbnailPath.replace("\\","/");
                                  ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ ThumbnailPath;
                              }
                              
                          }
                          else
                          {
                              ThumbnailPath = "file:///android_asset/posterimage.png";
                          }
                    }
                   String FileName = "Preview.html";
                   HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context,FileName);
                   // The argument order differs from the other branches: TestMasterID stands in
                   // the folder slot, and Detail is passed in place of ContentDescription.
                   FlipickIO.FindAndReplaceAppUpdateHTMLText(  context,
                                                             oCourse,
                                                             HTML_Video_page_Text, 
                                                             StreamUrl,
                                                             ZipUrl,
                                                             TestMasterID,
                                                             FileName,
                                                             Type,isOfflineContent,
                                                             Detail,
                                                             ThumbnailPath,
                                                             Detail,
                                                             isPlayerEmbeded,
                                                             TestMasterID);
                    
                  }
                  else if (Type.equalsIgnoreCase("encryptedmp4video"))
                  {
                    // This type builds its URL from the topic's ZipUrl field, not from PageLink.
                    String ConvertedmpgStr = oloopTopic.PageLink;
                    StreamUrl = oloopTopic.ZipUrl;
                    if(StreamUrl.contains("\\"))
                      {
                        StreamUrl = StreamUrl.replace("\\","/");
                      }
                    // The folder name is the zip file name without its extension, and it also
                    // names the local video file below.
                    FolderName = StreamUrl.split("/")[StreamUrl.split("/").length-1];
                    int pos = FolderName.lastIndexOf(".");
                    if (pos != -1)
                    {
                        FolderName = FolderName.substring(0, pos);
                    }
                    if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
                    { 
                    isOfflineContent = "Y";
                    StreamUrl = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ "Videos/EncryptedMp4/"+FolderName+".MP4";
                    }
                    // This branch uses its own template and never sets ThumbnailPath, so it passes
                    // on the value from the last topic that did set one.
                    String FileName = "BaseEncryptedMP4Video.xhtml";  
                    HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context,FileName);
                    FlipickIO.FindAndReplaceAppUpdateHTMLText( context,
                                                             oCourse,
                                                             HTML_Video_page_Text,
                                                             StreamUrl, 
                                                             ZipUrl, 
                                                             FolderName, 
                                                             FileName,
                                                             Type,isOfflineContent,
                                                             Detail,
                                                             ThumbnailPath,
                                                             ContentDescription,
                                                             isPlayerEmbeded,"");
                  }
              } // each topic
        }
      return oCurriculum;  
  
    }
    
    /**
     * Marks a zip-based topic's asset state in tbl_topic. Every matching topic_id row is updated,
     * and the count of updated rows is not checked, so an unknown id changes nothing without any
     * error.
     */
    public void UpdateEntryintoDB(Context context, String topic_id,
            String Confirmation_Flag, String localStreamUrl, String AssestFolderName, String zipUrl) {
        DatabaseInterface dbhelper = new DatabaseInterface(context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_asset_downloaded", Confirmation_Flag);
        values.put("asset_folder_name", AssestFolderName);
        // Both URLs are stored in one column joined by a comma, for example "remote.zip" and
        // "local/path" become "remote.zip,local/path". A null argument is written as the text
        // "null".
        values.put("zipurl", zipUrl+","+localStreamUrl);
        db.update("tbl_topic", values, "topic_id = ?",
            new String[] { String.valueOf(topic_id) });
        db.close();
    }

    /**
     * Marks a document topic as downloaded and stores its new page link.
     */
    public void UpdateDocsEntryintoDB(Context context, String topic_id, String confirmationFlag, String Page_link) {
        DatabaseInterface dbhelper = new DatabaseInterface(context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_asset_downloaded", confirmationFlag);
        // For documents and audio, the asset folder name is the topic id itself.
        values.put("asset_folder_name", topic_id);
        values.put("page_link", Page_link);
        db.update("tbl_topic", values, "topic_id = ?",
            new String[] { String.valueOf(topic_id) });
        db.close();
    }

    /**
     * Records the audio download state and sets the folder name to the topic id. The page link is
     * left as it was.
     */
    public void UpdateAudioEntryintoDB(Context context, String topic_id, String confirmationFlag) {
        DatabaseInterface dbhelper = new DatabaseInterface(context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_asset_downloaded", confirmationFlag);
        values.put("asset_folder_name", topic_id);
        db.update("tbl_topic", values, "topic_id = ?",
            new String[] { String.valueOf(topic_id) });
        db.close();
    }

    /**
     * Resets the download flag and restores the page link. asset_folder_name is left as it was.
     */
    public void UpdateDocsDeleteEntry(Context context, String topic_id, String confirmationFlag, String Page_Link) {
        DatabaseInterface dbhelper = new DatabaseInterface(context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_asset_downloaded", confirmationFlag);
        values.put("page_link", Page_Link);
        db.update("tbl_topic", values, "topic_id = ?",
            new String[] { String.valueOf(topic_id) });
        db.close();
    }

    /**
     * Like UpdateDocsDeleteEntry, this touches only the flag and the page link of the matching
     * audio topic.
     */
    public void UpdateAudioDeleteEntry(Context context, String topic_id, String confirmationFlag,
            String TopicPage_Link) {
        DatabaseInterface dbhelper = new DatabaseInterface(context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_asset_downloaded", confirmationFlag);
        values.put("page_link", TopicPage_Link);
        db.update("tbl_topic", values, "topic_id = ?",
            new String[] { String.valueOf(topic_id) });
        db.close();
    }

    /**
     * Overwrites zipurl with the value given here. Nothing splits the combined "zip,local" text
     * that UpdateEntryintoDB stored; it is replaced whole.
     */
    public void UpdateAssetDeleteEntry(Context context, String topic_id, String confirmationFlag, String ZipUrl) {
        DatabaseInterface dbhelper = new DatabaseInterface(context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_asset_downloaded", confirmationFlag);
        values.put("zipurl", ZipUrl);
        db.update("tbl_topic", values, "topic_id = ?",
            new String[] { String.valueOf(topic_id) });
        db.close();
    }
}
