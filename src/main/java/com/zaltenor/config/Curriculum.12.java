package com.zaltenor.config;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Topic and Section are inner classes. Serializing one of them also serializes the enclosing
 * Curriculum it refers to.
 */
public class Curriculum implements Serializable {

	/**
	 * Flag fields hold "Y" or "N". is_bookmark holds two comma-separated parts. ZipUrl is also
	 * split on commas, and only its first part is used as the key when deleting.
	 */
	public class Topic implements Serializable {

		public String PageLink;
		public String ThumbnailPath;
		public String Type;
		public String Contentdescription;
		public String Index;
		public String Detail;
		public String Title;
		public String testmasterid;
		public String asset_folder_name;
		public Topic[] sub_topic;
		public String topicID;
		public String topic_visible = "Y";
		public String subtopic_visible = "Y";
		public String PriceType = "F";
		public String is_video_downloaded = "N";
		public String isplayerembeded = "N";
		public String topic_unique_id = "";
		public String lrs_submitted = "N";
		public String is_lrs_post_pending = "N";
		public String is_bookmark = "N,0";
		public String ZipUrl = "N";
		public String StreamUrl = "N";
		public String dowloadurl = "";
		public int current_page_no = 0;
		public String is_for_instructor = "N";
		public String isdownloadable = "N";
		public int subtopic_index_no;
		public String is_asset_downloaded = "N"; // flag to track if asset files downloaded

        public void DownloadCommonFolder(String HttpUrl, String Path, String course_name) throws Exception {
            try {
                if (HttpUrl != null) {
                    long donwloaded_FileLenght = 0;
                    URL url = new URL(HttpUrl);
                    URLConnection connection = url.openConnection();
                    File oFile = new File(Path);
                    if (oFile.exists()) {
                        donwloaded_FileLenght = (int) oFile.length();
                        // When part of the file is already on disk, the request asks only for the
                        // bytes after it, so an interrupted download resumes instead of starting
                        // over.
                        connection.setRequestProperty("Range", "bytes=" + (oFile.length()) + "-");
                    } else {
                        connection.setRequestProperty("Range", "bytes=" + (donwloaded_FileLenght) + "-");
                    }
                    connection.connect();
                    // this will be useful to display download percentage
                    // might be -1: server did not report the length
                    int fileLength = connection.getContentLength();

                    int File_lenght_check = fileLength;
                     if (File_lenght_check != 362) {
                        // For a range request the server reports only the remaining length, so the
                        // bytes already on disk are added back. Example: 4000 bytes saved and 6000
                        // reported gives 10000, and after the first 1024-byte read the message
                        // shows (5024 * 100) / 10000 = 50%.
                        fileLength = (int) (fileLength + donwloaded_FileLenght);
                        // download the file
                        InputStream input = new BufferedInputStream(connection.getInputStream());
                        OutputStream output;
                        if (donwloaded_FileLenght == 0) {
                            output = new FileOutputStream(Path);
                        } else {
                            // Append mode keeps the partial file and adds the resumed bytes after
                            // it. A fresh download truncates instead.
                            output = new FileOutputStream(Path, true);
                        }
                        byte data[] = new byte[1024];
                        // The count starts from the bytes already saved so the percentage covers
                        // the whole file, not just this session.
                        long total = donwloaded_FileLenght;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // A non-empty course name replaces the generic download label in the
                            // progress text. course_name must not be null.
                            if (!course_name.equals("")) {
                                FlipickStaticData.progressMessage = course_name + "..." + (int) ((total * 100) / fileLength) + "%";
                            } else {
                                // publishing the progress....
                                FlipickStaticData.progressMessage = FlipickStaticData.MsgDownload + (int) ((total * 100) / fileLength) + "%";
                            }
                            // writing data to file
                            output.write(data, 0, count);
                        }
                        // flushing output
                        output.flush();
                        // closing streams
                        output.close();
                        input.close();
                    }
                }
            } catch (Exception e) {
                // Failures reach the caller unchanged.
                throw e;
            }
        }

        public void extractFolder(Context context, String _zipFile, String _location) throws ZipException, IOException {
            try {

                System.out.println(_zipFile);
                int BUFFER = 2048;
                float prev = -1;
                float current = 0;
                File file = new File(_zipFile);

                ZipFile zip = new ZipFile(file);

                File file_location = new File(_location);
                if (!file_location.isDirectory()) {
                    file_location.mkdir();
                }
                // The trailing separator makes the prefix check below match whole folder names
                // only. For example, "/a/dir/" is not a prefix of "/a/dir2/x".
                String locationCanonicalPath = file_location.getCanonicalPath();
                if (!locationCanonicalPath.endsWith(File.separator)) {
                    locationCanonicalPath = locationCanonicalPath + File.separator;
                }
                Enumeration<? extends ZipEntry> zipFileEntries = zip.entries();

                // This is the size of the whole archive including its headers, so the summed
                // compressed sizes stay below it. Example: 500 of 2000 bytes gives 25%.
                int finalSize = (int) new File(_zipFile).length();

                // Process each entry
                while (zipFileEntries.hasMoreElements()) {
                    // grab a zip file entry
                    ZipEntry ze = (ZipEntry) zipFileEntries.nextElement();
                    // This is added before the skip check, so skipped entries still count toward
                    // progress.
                    current += ze.getCompressedSize();

                    String currentEntry = ze.getName();
                    File destFile = new File(_location, currentEntry);

                    // skip entries that would end up outside the extraction folder
                    if (!destFile.getCanonicalPath().startsWith(locationCanonicalPath)) {
                        continue;
                    }

                    File destinationParent = destFile.getParentFile();

                    // create the parent directory structure if needed
                    if (!destinationParent.isDirectory()) {
                        destinationParent.mkdirs();
                    }

                    if (!ze.isDirectory()) {
                        BufferedInputStream is = new BufferedInputStream(
                                zip.getInputStream(ze));
                        int currentByte;
                        // establish buffer for writing file
                        byte data[] = new byte[BUFFER];

                        // write the current file to disk
                        FileOutputStream fos = new FileOutputStream(destFile);

                            /*
                             * read and write until last byte is encountered
                             */
                        while ((currentByte = is.read(data)) != -1) {
                            fos.write(data, 0, currentByte);
                        }

                        // Progress is republished only when the percentage changes.
                        if (prev != (current / finalSize) * 100) {
                            prev = (current / finalSize) * 100;

                            int CalcPercentage = FlipickConfig.DisplayProgress(context, "Unzip", (int) prev);

                            FlipickStaticData.progressMessage = FlipickStaticData.MsgUnzip + CalcPercentage + "%";

                        }

                        BufferedOutputStream dest = new BufferedOutputStream(
                                fos, BUFFER);
                            /*
                             * read and write until last byte is encountered
                             */
                        while ((currentByte = is.read(data, 0, BUFFER)) != -1) {
                            dest.write(data, 0, currentByte);
                        }
                        dest.flush();
                        dest.close();
                        is.close();
                    }

                }
            } catch (Exception e) {
                // Any failure ends extraction here without reaching the caller, so a partly
                // extracted folder looks the same to the caller as a complete one.
                e.getMessage();
            }

        }

        /**
         * The order matters: delete the files, clear the database entry, reload the curriculum,
         * then rebuild the page list. After the reload this Topic object is no longer part of the
         * current curriculum.
         */
        public void DeleteAsset(Context context, Boolean is_mobile, int orientation, String BookType) throws Throwable {

            String AssestFolderPath = "";

            // Type must not be null. Any type other than these two is treated as living in the
            // shared CommonFolder.
            if (Type.equals("whiteboardrecording")) {
                AssestFolderPath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/Whiteboard/" + asset_folder_name;
            } else if (Type.equals("articulate")) {
                AssestFolderPath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/Articulates/" + asset_folder_name;

            } else{
                AssestFolderPath = FlipickConfig.ContentRootPath + "/Courses/CommonFolder/" + asset_folder_name;

            }

            if (new File(AssestFolderPath).exists()) {
                File dummDirectory = new File(AssestFolderPath);
                FlipickIO.DeleteDirectoryRecursive(dummDirectory);
            }
            String zipurl = (ZipUrl.split(","))[0];
            FlipickStaticData.oStaticCourse.oCurriculum.UpdateAssetDeleteEntry(context, topicID, "N", zipurl);

            FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum
                    .getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);

            FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context, is_mobile,
                    orientation, BookType);
        }

        /**
         * This restores streaming playback by pointing the page's audio source back to StreamUrl,
         * then removes the downloaded files and the database entry.
         */
        public void DeleteAudioFiles(Context context, Boolean is_mobile, int orientation, String BookType) throws Throwable {

            // Point the audio page back to the stream url
            String dummy_audio_htmlpath = PageLink.replace("file://", "");
            File ofile = new File(dummy_audio_htmlpath);
            dummy_audio_htmlpath = ofile.getAbsolutePath();

            String HTML = FlipickIO.ReadHTMLFileText(dummy_audio_htmlpath);

            int indexSource = HTML.indexOf("<source");
            int indexClosetagsource = HTML.indexOf("</source>");
            // The cut runs from "<source" up to but not including "</source>", so the closing tag
            // is kept. If either tag is missing, indexOf returns -1 and substring throws.
            String Findsourcetag = HTML.substring(indexSource, indexClosetagsource);


            String replace_source_tag = "<source src=\"" + StreamUrl + "\" type=\"audio/mpeg\">";


            // Every occurrence of the found text is replaced, not only the first.
            HTML = HTML.replace(Findsourcetag, replace_source_tag);

            FlipickIO.WriteHTMLFileText(dummy_audio_htmlpath, HTML);

            String CourseFolderDocsPath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/Audio/" + topicID + "/";

            if (new File(CourseFolderDocsPath).exists()) {
                File dummDirectory = new File(CourseFolderDocsPath);
                FlipickIO.DeleteDirectoryRecursive(dummDirectory);
            }

            FlipickStaticData.oStaticCourse.oCurriculum.UpdateAudioDeleteEntry(context, topicID, "N", PageLink);

            FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum
                    .getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);

            FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context, is_mobile,
                    orientation, BookType);

        }

        public void DeleteDocFiles(Context context, Boolean is_mobile, int orientation, String BookType) throws Throwable {


            String AssestFolderPath = "";

            // Only these four types map to an asset folder.
            if (Type.equals("inlineimage")) {
                AssestFolderPath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/inlineimage/" + asset_folder_name;
            } else if (Type.equals("inlinepdf")) {
                AssestFolderPath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/inlinepdf/" + asset_folder_name;

            } else if (Type.equals("inlineword")) {
                AssestFolderPath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/inlineword/" + asset_folder_name;

            } else if (Type.equals("inlineppt")) {
                AssestFolderPath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/inlineppt/" + asset_folder_name;

            }

            if (new File(AssestFolderPath).exists()) {
                File dummDirectory = new File(AssestFolderPath);
                FlipickIO.DeleteDirectoryRecursive(dummDirectory);
            }

            String zipurl = (ZipUrl.split(","))[0];

            FlipickStaticData.oStaticCourse.oCurriculum.UpdateAssetDeleteEntry(context, topicID, "N", zipurl);

            FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum
                    .getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);

            FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context, is_mobile,
                    orientation, BookType);
        }

        /**
         * This only forwards to the phone download routine.
         */
        public void DonwloadAnimationforphone(Context context, Boolean ismobile,
                                              int orientation, String booktype, PageInfo oPageinfo) throws Throwable {

            DownloadCommonFolderforPhone(context, ismobile, orientation, booktype, oPageinfo);

        }

        /**
         * Steps run in this order: download the zip, extract it, point the page at the local mp3,
         * update the database, reload, and finally delete the zip. If an earlier step throws, the
         * zip stays on disk and the next call resumes it through the Range request.
         */
        public void DonwloadAudioFiles(Context context, Boolean ismobile,
                                       int orientation, String booktype) throws Throwable {

            String LocalPathDocFile = "";


            // Create its folder if it doesnot exists
            String AudioFolderPath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/Audio";

            if (!new File(AudioFolderPath).exists()) {
                new File(AudioFolderPath).mkdirs();
            }


            // Download the zip file

            DownloadCommonFolder(ZipUrl, AudioFolderPath + "/" + topicID + ".zip", "");


            // Extract the zip file
            if (!new File(AudioFolderPath + "/" + topicID).exists()) {
                new File(AudioFolderPath + "/" + topicID).mkdirs();
            }

            extractFolder(context, AudioFolderPath + "/" + topicID + ".zip", AudioFolderPath
                    + "/" + topicID + "/");

            // Find the first mp3 in the extracted folder
            File files_DocsFolder = new File(AudioFolderPath + "/" + topicID + "/");
            File[] listParent = files_DocsFolder.listFiles();
            // The first listed file whose name contains ".mp3" anywhere is used. listFiles does
            // not guarantee any order, so with several mp3 files the choice is not fixed.
            for (int i = 0; i < (listParent.length); i++) {
                String FileName = listParent[i].getName();
                if (FileName.contains(".mp3")) {
                    LocalPathDocFile = "file://" + listParent[i].getAbsolutePath();
                    break;
                }
            }

            String dummy_audio_htmlpath = this.PageLink;
            dummy_audio_htmlpath = dummy_audio_htmlpath.replace("file://", "");
            File ofile = new File(dummy_audio_htmlpath);
            dummy_audio_htmlpath = ofile.getAbsolutePath();

            String HTML = FlipickIO.ReadHTMLFileText(dummy_audio_htmlpath);

            int indexSource = HTML.indexOf("<source");
            int indexClosetagsource = HTML.indexOf("</source>");
            String Findsourcetag = HTML.substring(indexSource, indexClosetagsource);


            // This has the same tag shape as in DeleteAudioFiles, so either method can later find
            // and replace it.
            String replace_source_tag = "<source src=" + "\"" + LocalPathDocFile + "\"" + " " + "type=" + "\"" + "audio/mpeg" + "\"" + ">";


            HTML = HTML.replace(Findsourcetag, replace_source_tag);

            FlipickIO.WriteHTMLFileText(dummy_audio_htmlpath, HTML);

            FlipickStaticData.oStaticCourse.oCurriculum.UpdateAudioEntryintoDB(context, topicID, "Y");

            FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum
                    .getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);

            FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context, ismobile,
                    orientation, booktype);

            // Delete the zip file
            if (new File(AudioFolderPath + "/" + topicID + ".zip").exists()) {
                // The archive is removed only after the page and the database point at the
                // extracted file.
                new File(AudioFolderPath + "/" + topicID + ".zip").delete();
            }

        }

	}

	public class Section implements Serializable {

		public String SectionTitle;
		public String SectionHeader;
		public Topic[] Topics;
		public String section_visible = "Y";
		public String book_type = "EPUB";
		public String section_unique_id = "";
	}

}
