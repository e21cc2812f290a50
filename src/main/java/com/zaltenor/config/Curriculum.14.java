package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.database.DatabaseInterface;
import java.io.File;
import java.io.Serializable;

/**
 * Holds curriculum data; its topics download assets through this outer instance and are
 * serializable with it.
 */
public class Curriculum implements Serializable {


  /**
   * A topic of the curriculum. Downloads and unpacks its assets and records their status in the database.
   */
  public class Topic implements Serializable {
    public String topicID;
    /**
     * Must be replaced by a real URL first. The default "N" has no '/', so the parent-path step
     * makes substring(0, -1) throw.
     */
    public String ZipUrl = "N";
    /**
     * Compared case-insensitively with "mp4video", so it must be set before a download method
     * runs, or equalsIgnoreCase throws NullPointerException.
     */
    public String Type;

    /**
     * Runs only the phone common-folder flow, which does the same steps as DownloadCommonFolder.
     */
    public void DonwloadPhoneAssets(Context context,Boolean ismobile, int orientation,String booktype) throws Throwable
    {
      //download first common folder and then local folder
      DownloadPhoneCommonFolderAssets(context,ismobile,orientation,booktype);
    }

    /**
     * Fetches the shared CommonFolder when needed, then downloads and unpacks this topic into a
     * temporary Downloads folder. It copies the assets into CommonFolder, marks the topic
     * downloaded ("Y") with its local stream URL, and reloads the shared curriculum.
     */
    public void DownloadCommonFolder(Context context,Boolean ismobile, int orientation,String booktype) throws Throwable
    {
      //download first common folder and then local folder
      String AssestFolderName = "";
      String FirstAssetFolder = "";
      String LocalStreamUrl = "";
      Boolean isCommonFolderPresent = false;
      String CommonFolderUrl = this.ZipUrl;
      int index = CommonFolderUrl.lastIndexOf('/');
      // Keeps the URL's parent path, e.g. "x/y/t1.zip" becomes "x/y"; CommonFolder.zip is fetched
      // from that same parent.
      CommonFolderUrl = CommonFolderUrl.substring(0,index);
      String CommonFolderPath = FlipickConfig.ContentRootPath + "/Courses/CommonFolder";

      // mp4video topics never fetch the shared CommonFolder.
      if(!this.Type.equalsIgnoreCase("mp4video")) {
        if (new File(CommonFolderPath).exists()) {
          File[] list = new File(CommonFolderPath).listFiles();

          for (int i = 0; i < list.length; i++) {
            // Any entry whose name contains "common_", in any case, counts as the folder being
            // present, so the download is skipped.
            if (list[i].getName().toLowerCase().contains("common_")) {
              isCommonFolderPresent = true;
              break;
            }
          }
          if (!isCommonFolderPresent) {

            CommonFolderUrl = CommonFolderUrl + "/CommonFolder.zip";
            // Each run of whitespace becomes a single %20, e.g. "My  Course" becomes
            // "My%20Course".
            CommonFolderUrl = CommonFolderUrl.replaceAll("\\s+", "%20");//for the link that has space in between


            String CourseFolder = FlipickConfig.ContentRootPath + "/Courses/";
            Curriculum.this.DownloadCommonFolder(CommonFolderUrl, CourseFolder + "CommonFolder.zip", "");
            extractFolder(context, CourseFolder + "CommonFolder.zip", CourseFolder);//Extracting CommonFolder
            // The zip is removed only after extraction, so the extracted folder is what stays
            // under Courses.
            if (new File(CourseFolder + "CommonFolder.zip").exists())
              new File(CourseFolder + "CommonFolder.zip").delete();

          }
        } else {
          CommonFolderUrl = CommonFolderUrl + "/CommonFolder.zip";
          CommonFolderUrl = CommonFolderUrl.replaceAll("\\s+", "%20");//for the link that has space in between


          String CourseFolder = FlipickConfig.ContentRootPath + "/Courses/";
          Curriculum.this.DownloadCommonFolder(CommonFolderUrl, CourseFolder + "CommonFolder.zip", "");
          extractFolder(context, CourseFolder + "CommonFolder.zip", CourseFolder);//Extracting CommonFolder
          if (new File(CourseFolder + "CommonFolder.zip").exists())
            new File(CourseFolder + "CommonFolder.zip").delete();
        }
      }
      // The download target folder must exist before the zip is written into it.
      if(!new File(FlipickConfig.ContentRootPath + "/Downloads/").exists())
        new File(FlipickConfig.ContentRootPath + "/Downloads").mkdirs();


      // Last path segment, e.g. "x/y/t1.zip" gives "t1.zip".
      String ZipFileName = this.ZipUrl.split("/")[this.ZipUrl.split("/").length-1];
      int pos = ZipFileName.lastIndexOf(".");
      // A file name without a dot skips everything below: nothing is downloaded and the database
      // is not updated.
      if (pos!=-1)
      {
        ZipFileName = ZipFileName.substring(0,pos);
        Curriculum.this.DownloadCommonFolder(this.ZipUrl,FlipickConfig.ContentRootPath + "/Downloads/" + ZipFileName + ".zip","");
        extractFolder(context,FlipickConfig.ContentRootPath + "/Downloads/" + ZipFileName + ".zip" , FlipickConfig.ContentRootPath + "/Downloads/");
        File files_CommonFolder = new File(FlipickConfig.ContentRootPath + "/Downloads/");
        if(!this.Type.equalsIgnoreCase("mp4video")) {
          File[] list = files_CommonFolder.listFiles();
          for (int i = 0; i < list.length; i++) {

            String FileName = list[i].getName();
            // Each non-zip entry overwrites FirstAssetFolder, so the last one listed wins.
            if (FileName.toLowerCase().indexOf(".zip") == -1) {
              FirstAssetFolder = FileName;

              File[] list_folder = new File(FlipickConfig.ContentRootPath + "/Downloads/" + FirstAssetFolder).listFiles();


              for (int k = 0; k < list_folder.length; k++) {

                // Takes the first child whose name contains "_en", case-sensitive. If none
                // matches, AssestFolderName keeps its previous value, possibly "".
                if (list_folder[k].getName().contains("_en")) {

                  AssestFolderName = list_folder[k].getName();

                  break;

                }
              }


            }
          }

          File CopyAssestFolder = new File(FlipickConfig.ContentRootPath + "/Downloads/" + FirstAssetFolder + "/" + AssestFolderName);
          File CopyAssesttoCommonFolder = new File(FlipickConfig.ContentRootPath + "/Courses/CommonFolder/" + AssestFolderName);
          FlipickIO.copyCommonfolderDirectory(CopyAssestFolder, CopyAssesttoCommonFolder);//copy to common folder

          File[] asset_list = CopyAssesttoCommonFolder.listFiles();


          for (int j = 0; j < asset_list.length; j++) {
            String assest_html_name;
            assest_html_name = asset_list[j].getName();//get assets folder name
            // The first entry containing "_main" becomes the stream target. With none, an empty
            // LocalStreamUrl is stored.
            if (assest_html_name.contains("_main")) {
              assest_html_name = asset_list[j].getName();//get assets folder name
              LocalStreamUrl = "file://" + FlipickConfig.ContentRootPath + "/Courses/CommonFolder/" + AssestFolderName + "/" + assest_html_name;//generate stream url
              break;

            }


          }

          //Delete the temp folder
          FlipickIO.DeleteDirectoryRecursive(new File(FlipickConfig.ContentRootPath + "/Downloads/"));
          // The database write must come before the reload, so the reloaded curriculum already
          // shows this topic as downloaded; the XHTML list is then rebuilt from that new object.
          FlipickStaticData.oStaticCourse.oCurriculum.UpdateEntryintoDB(context, this.topicID, "Y", LocalStreamUrl, AssestFolderName,this.ZipUrl);
          FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);
          FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context,ismobile, orientation,booktype);

        }
        else{
          // The common-folder step was skipped for mp4video, so the target folder may not exist
          // yet.
          if(!new File(CommonFolderPath).exists()){
            new File(CommonFolderPath).mkdirs();

          }
          String FolderName = this.ZipUrl.split("/")[this.ZipUrl.split("/").length-1];
          int pos_folder = FolderName.lastIndexOf(".");
          if (pos_folder!=-1)
          {
            FolderName = FolderName.substring(0,pos_folder);
          }
          // Expects the archive to unpack to a file named after the zip, e.g. "clip.zip" yields
          // "clip.mp4" in Downloads.
          File CopyAssestFolder = new File(FlipickConfig.ContentRootPath + "/Downloads/" + FolderName +".mp4");
          File CopyAssesttoCommonFolder = new File(FlipickConfig.ContentRootPath + "/Courses/CommonFolder/" + FolderName+".mp4");
          FlipickIO.copyCommonfolderDirectory(CopyAssestFolder, CopyAssesttoCommonFolder);//copy to common folder
          new File(FlipickConfig.ContentRootPath + "/Downloads/" +  FolderName +".mp4").delete();

          LocalStreamUrl = "file://" + FlipickConfig.ContentRootPath + "/Courses/CommonFolder/" + FolderName+".mp4";//generate stream url

          FlipickStaticData.oStaticCourse.oCurriculum.UpdateEntryintoDB(context, this.topicID, "Y", LocalStreamUrl, FolderName,this.ZipUrl);
          FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);
          FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context,ismobile, orientation,booktype);

        }



      }

    }

    /**
     * Same steps as DownloadCommonFolder; changes to one flow need to be made in both.
     */
    public void DownloadPhoneCommonFolderAssets(Context context,Boolean ismobile, int orientation,String booktype) throws Throwable
    {
      //download first common folder and then local folder
      String AssestFolderName = "";
      String FirstAssetFolder = "";
      String LocalStreamUrl = "";
      Boolean isCommonFolderPresent = false;
      String CommonFolderUrl = this.ZipUrl;
      int index = CommonFolderUrl.lastIndexOf('/');
      CommonFolderUrl = CommonFolderUrl.substring(0,index);
      String CommonFolderPath = FlipickConfig.ContentRootPath + "/Courses/CommonFolder";

      if(!this.Type.equalsIgnoreCase("mp4video")) {
        if (new File(CommonFolderPath).exists()) {
          File[] list = new File(CommonFolderPath).listFiles();

          for (int i = 0; i < list.length; i++) {
            if (list[i].getName().toLowerCase().contains("common_")) {
              isCommonFolderPresent = true;
              break;
            }
          }
          if (!isCommonFolderPresent) {

            CommonFolderUrl = CommonFolderUrl + "/CommonFolder.zip";
            CommonFolderUrl = CommonFolderUrl.replaceAll("\\s+", "%20");//for the link that has space in between


            String CourseFolder = FlipickConfig.ContentRootPath + "/Courses/";
            Curriculum.this.DownloadCommonFolder(CommonFolderUrl, CourseFolder + "CommonFolder.zip", "");
            extractFolder(context, CourseFolder + "CommonFolder.zip", CourseFolder);//Extracting CommonFolder
            if (new File(CourseFolder + "CommonFolder.zip").exists())
              new File(CourseFolder + "CommonFolder.zip").delete();

          }
        } else {
          CommonFolderUrl = CommonFolderUrl + "/CommonFolder.zip";
          CommonFolderUrl = CommonFolderUrl.replaceAll("\\s+", "%20");//for the link that has space in between


          String CourseFolder = FlipickConfig.ContentRootPath + "/Courses/";
          Curriculum.this.DownloadCommonFolder(CommonFolderUrl, CourseFolder + "CommonFolder.zip", "");
          extractFolder(context, CourseFolder + "CommonFolder.zip", CourseFolder);//Extracting CommonFolder
          if (new File(CourseFolder + "CommonFolder.zip").exists())
            new File(CourseFolder + "CommonFolder.zip").delete();
        }
      }
      if(!new File(FlipickConfig.ContentRootPath + "/Downloads/").exists())
        new File(FlipickConfig.ContentRootPath + "/Downloads").mkdirs();


      String ZipFileName = this.ZipUrl.split("/")[this.ZipUrl.split("/").length-1];
      int pos = ZipFileName.lastIndexOf(".");
      if (pos!=-1)
      {
        ZipFileName = ZipFileName.substring(0,pos);
        Curriculum.this.DownloadCommonFolder(this.ZipUrl,FlipickConfig.ContentRootPath + "/Downloads/" + ZipFileName + ".zip","");
        extractFolder(context,FlipickConfig.ContentRootPath + "/Downloads/" + ZipFileName + ".zip" , FlipickConfig.ContentRootPath + "/Downloads/");
        File files_CommonFolder = new File(FlipickConfig.ContentRootPath + "/Downloads/");
        if(!this.Type.equalsIgnoreCase("mp4video")) {
          File[] list = files_CommonFolder.listFiles();
          for (int i = 0; i < list.length; i++) {

            String FileName = list[i].getName();
            if (FileName.toLowerCase().indexOf(".zip") == -1) {
              FirstAssetFolder = FileName;

              File[] list_folder = new File(FlipickConfig.ContentRootPath + "/Downloads/" + FirstAssetFolder).listFiles();


              for (int k = 0; k < list_folder.length; k++) {

                if (list_folder[k].getName().contains("_en")) {

                  AssestFolderName = list_folder[k].getName();

                  break;

                }
              }


            }
          }

          File CopyAssestFolder = new File(FlipickConfig.ContentRootPath + "/Downloads/" + FirstAssetFolder + "/" + AssestFolderName);
          File CopyAssesttoCommonFolder = new File(FlipickConfig.ContentRootPath + "/Courses/CommonFolder/" + AssestFolderName);
          FlipickIO.copyCommonfolderDirectory(CopyAssestFolder, CopyAssesttoCommonFolder);//copy to common folder

          File[] asset_list = CopyAssesttoCommonFolder.listFiles();


          for (int j = 0; j < asset_list.length; j++) {
            String assest_html_name;
            assest_html_name = asset_list[j].getName();//get assets folder name
            if (assest_html_name.contains("_main")) {
              assest_html_name = asset_list[j].getName();//get assets folder name
              LocalStreamUrl = "file://" + FlipickConfig.ContentRootPath + "/Courses/CommonFolder/" + AssestFolderName + "/" + assest_html_name;//generate stream url
              break;

            }


          }

          //Delete the temp folder
          FlipickIO.DeleteDirectoryRecursive(new File(FlipickConfig.ContentRootPath + "/Downloads/"));
          FlipickStaticData.oStaticCourse.oCurriculum.UpdateEntryintoDB(context, this.topicID, "Y", LocalStreamUrl, AssestFolderName,this.ZipUrl);
          FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);
          FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context,ismobile, orientation,booktype);

        }
        else{
          if(!new File(CommonFolderPath).exists()){
            new File(CommonFolderPath).mkdirs();

          }
          String FolderName = this.ZipUrl.split("/")[this.ZipUrl.split("/").length-1];
          int pos_folder = FolderName.lastIndexOf(".");
          if (pos_folder!=-1)
          {
            FolderName = FolderName.substring(0,pos_folder);
          }
          File CopyAssestFolder = new File(FlipickConfig.ContentRootPath + "/Downloads/" + FolderName +".mp4");
          File CopyAssesttoCommonFolder = new File(FlipickConfig.ContentRootPath + "/Courses/CommonFolder/" + FolderName+".mp4");
          FlipickIO.copyCommonfolderDirectory(CopyAssestFolder, CopyAssesttoCommonFolder);//copy to common folder
          new File(FlipickConfig.ContentRootPath + "/Downloads/" +  FolderName +".mp4").delete();

          LocalStreamUrl = "file://" + FlipickConfig.ContentRootPath + "/Courses/CommonFolder/" + FolderName+".mp4";//generate stream url

          FlipickStaticData.oStaticCourse.oCurriculum.UpdateEntryintoDB(context, this.topicID, "Y", LocalStreamUrl, FolderName,this.ZipUrl);
          FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);
          FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context,ismobile, orientation,booktype);

        }



      }

    }
    /**
     * Sets the LRS flags on the tbl_topic rows whose topic_id matches. No row is inserted when
     * none match, and a null topicID becomes the string "null".
     */
    public void UpdateLRSEntryintoDB(Context context, String topicID,String isLRSSubmitted,String isLRSStatus){
      DatabaseInterface oData = new DatabaseInterface(context);
      SQLiteDatabase db = oData.getWritableDatabase();
      ContentValues LRSValues = new ContentValues();
      LRSValues.put("lrs_submitted",isLRSSubmitted);
      LRSValues.put("is_lrs_post_pending",isLRSStatus);
      db.update("tbl_topic", LRSValues, "topic_id = ?",new String[]{String.valueOf(topicID)});
      // Closes the database each call, so every update opens a fresh connection.
      db.close();

    }
  }
}
