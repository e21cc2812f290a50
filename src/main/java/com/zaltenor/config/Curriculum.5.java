package com.zaltenor.config;
import android.content.Context;
import java.io.Serializable;

/**
 * Course outline made of sections, each holding topics. Serializable together with its nested
 * Section, so the whole outline can be written out as one object graph.
 */
public class Curriculum implements Serializable {

    public Section[] Sections;


    /**
     * Non-static inner class: each Section holds a hidden reference to its enclosing Curriculum.
     * Serializing a Section therefore also serializes that Curriculum, which must stay
     * Serializable.
     */
    public class Section implements Serializable {

        public String SectionHeader;
        public String SectionTitle;
        /**
         * Defaults that hold only when nothing assigns these fields after construction.
         */
        public String section_visible = "Y";
        public String book_type = "EPUB";
        public String section_unique_id ="";
        public Topic[] Topics;
    }


    /**
     * Builds one page per topic from a bundled template, choosing the template and the link
     * handling by topic Type. The given curriculum is only read, never changed, and is returned as
     * is. Sections, each Topics array, each Type, each PageLink used and the course's
     * local-content flag must be non-null. A NullPointerException or any other exception stops the
     * run at that topic; earlier topics have already been processed and later ones get nothing.
     */
    public Curriculum PreparingHTMLForVideo(Curriculum curriculum, Context context, Course oCourse,
                                            String strTypeOfRequest) throws Exception {

        // Declared outside both loops, so these values carry over from topic to topic. A branch
        // that does not assign one passes along the value left by an earlier topic. This happens
        // to the thumbnail when content is not local, and in the encrypted-video branch.
        int section_count = 0;
        String strZipUrl = "";
        String strPageLink = "";
        String strStreamUrl = "";
        String strFolderName = "";
        String strThumbnailPath = "";
        String strVideoPageString = "";
        String strIsActive = "";
        // Stored in shared static state before any page is built, and left set even when a topic
        // later throws.
        FlipickStaticData.CourseID = oCourse.getCourse_id();
        for (section_count = 0; section_count < curriculum.Sections.length; section_count++) {

            Curriculum.Section oloopSect = curriculum.Sections[section_count];


            for (int topic_count = 0; topic_count < oloopSect.Topics.length; topic_count++) {

                Topic oloopTopic = oloopSect.Topics[topic_count];

                String strVideoDescription = "";
                String strVideoPageType = oloopSect.Topics[topic_count].Type;
                String strTitle = oloopSect.Topics[topic_count].Detail;
                String strDescription = oloopSect.Topics[topic_count].Contentdescription;
                String strIsPlayerEmbeded = oloopSect.Topics[topic_count].isplayerembeded;
                String strIsDownloadable =  oloopSect.Topics[topic_count].isdownloadable;
                String strIsForInstructor = oloopSect.Topics[topic_count].is_for_instructor;
                String strdowloadurl = oloopSect.Topics[topic_count].dowloadurl;


                strIsActive = "N";
                // Type names are compared ignoring case, so "Audio" and "AUDIO" both match. A type
                // that matches no branch gets no page and is skipped silently.
                if (strVideoPageType.equalsIgnoreCase("audio")) {

                    strPageLink = oloopTopic.PageLink;

                    // PageLink may use backslash separators. They are turned into "/" before the
                    // split below, which only recognizes "/".
                    if (strPageLink.contains("\\")) {

                        strPageLink = strPageLink.replace("\\", "/");
                    }

                    int pos = 0;
                    // Last path segment. String.split drops trailing empty strings, so
                    // "Audio/Ch1/" gives "Ch1", and an empty link gives an empty name.
                    String strExtractLastNameAudio = strPageLink.split("/")[strPageLink.split("/").length - 1];
                    // Only the final dot is cut, so "intro.v2.mp3" gives the folder name
                    // "intro.v2". A name without a dot is kept whole.
                    pos = strExtractLastNameAudio.lastIndexOf(".");
                    if (pos != -1) {
                        strExtractLastNameAudio = strExtractLastNameAudio.substring(0, pos);

                    }

                    strFolderName = strExtractLastNameAudio;
                    if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
                        strIsActive = "Y";
                        strPageLink = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                + "/" + oCourse.getCourse_id() + "/" + strPageLink;
                    }

                    if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {

                        if (oloopTopic.ThumbnailPath != null
                                && !oloopTopic.ThumbnailPath.isEmpty()) {
                            strThumbnailPath = oloopTopic.ThumbnailPath;
                            if (strThumbnailPath.contains("\\")) {
                                strThumbnailPath = strThumbnailPath.replace(
                                        "\\", "/");

                                strThumbnailPath = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                        + "/" + oCourse.getCourse_id() + "/" + strThumbnailPath;
                            }
                        } else {

                            strThumbnailPath = "file:///android_asset/posterimage.png";

                        }
                    }


                    // Audio uses its own template and fill method. The template is read afresh for
                    // each topic, and Java strings are immutable, so one topic's replacements
                    // cannot reach the next.
                    String FileName = "audiopagedummy.html";
                    strVideoPageString = FlipickIO.ReadFileFromAssest(context,
                            FileName);
                    FlipickIO.FindAndReplaceAudioHTMLText(context,
                            strVideoPageString, strPageLink, strZipUrl,
                            strFolderName, FileName, strVideoPageType, strIsActive,
                            strTitle, strThumbnailPath, strDescription, strIsPlayerEmbeded
                            , strVideoDescription,strIsDownloadable,strIsForInstructor,strTypeOfRequest,strdowloadurl);

                }
                // Inline image, PDF, Word and PowerPoint topics share one path. These if blocks
                // are independent rather than an else-if chain, but the type strings differ, so at
                // most one matches.
                if (strVideoPageType.equalsIgnoreCase("inlineimage") || strVideoPageType.equalsIgnoreCase("inlinepdf") ||
                        strVideoPageType.equalsIgnoreCase("inlineword") || strVideoPageType.equalsIgnoreCase("inlineppt")) {

                    strPageLink = oloopTopic.PageLink;
                    strStreamUrl = strPageLink;

                    if (strStreamUrl.contains("\\")) {

                        strPageLink = strStreamUrl.replace("\\", "/");
                        if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
                            strIsActive = "Y";
                            int pos = 0;
                            String strExtractName = strPageLink
                                    .split("/")[strPageLink.split("/").length - 1];
                            pos = strExtractName.lastIndexOf(".");
                            if (pos != -1) {

                                strExtractName = strExtractName.substring(0, pos);

                                strStreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                        + "/" + oCourse.getCourse_id() + "/" + strPageLink;

                            }

                        }

                        strFolderName = strStreamUrl
                                .split("/")[strStreamUrl.split("/").length - 2];
                    } else {
                        strFolderName = strStreamUrl.split("/")[strStreamUrl.split("/").length - 2];
                    }

                    if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {

                        if (oloopTopic.ThumbnailPath != null
                                && !oloopTopic.ThumbnailPath.isEmpty()) {
                            strThumbnailPath = oloopTopic.ThumbnailPath;
                            if (strThumbnailPath.contains("\\")) {
                                strThumbnailPath = strThumbnailPath.replace(
                                        "\\", "/");

                                strThumbnailPath = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                        + "/" + oCourse.getCourse_id() + "/" + strThumbnailPath;
                            }
                        } else {

                            strThumbnailPath = "file:///android_asset/posterimage.png";

                        }
                    }


                    // Inline types render through the shared Preview.html template and pass
                    // strStreamUrl, not strPageLink.
                    String FileName = "Preview.html";
                    strVideoPageString = FlipickIO.ReadFileFromAssest(context,
                            FileName);
                    FlipickIO.FindAndReplaceHTMLText(context,
                            strVideoPageString, strStreamUrl, strZipUrl,
                            strFolderName, FileName, strVideoPageType, strIsActive,
                            strTitle, strThumbnailPath, strDescription, strIsPlayerEmbeded
                            , strVideoDescription,strIsDownloadable,strIsForInstructor,strTypeOfRequest,strdowloadurl);
                }
                // Teaching slides follow the same steps as the inline types above.
                if (strVideoPageType.equalsIgnoreCase("teachingslide")) {

                    strPageLink = oloopTopic.PageLink;
                    strStreamUrl = strPageLink;

                    if (strStreamUrl.contains("\\")) {

                        strPageLink = strStreamUrl.replace("\\", "/");
                        if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
                            strIsActive = "Y";
                            int pos = 0;
                            String strExtractName = strPageLink
                                    .split("/")[strPageLink.split("/").length - 1];
                            pos = strExtractName.lastIndexOf(".");
                            if (pos != -1) {

                                strExtractName = strExtractName.substring(0, pos);

                                strStreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                        + "/" + oCourse.getCourse_id() + "/" + strPageLink;

                            }

                        }

                        strFolderName = strStreamUrl
                                .split("/")[strStreamUrl.split("/").length - 2];
                    } else {
                        strFolderName = strStreamUrl.split("/")[strStreamUrl.split("/").length - 2];
                    }

                    if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {

                        if (oloopTopic.ThumbnailPath != null
                                && !oloopTopic.ThumbnailPath.isEmpty()) {
                            strThumbnailPath = oloopTopic.ThumbnailPath;
                            if (strThumbnailPath.contains("\\")) {
                                strThumbnailPath = strThumbnailPath.replace(
                                        "\\", "/");

                                strThumbnailPath = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                        + "/" + oCourse.getCourse_id() + "/" + strThumbnailPath;
                            }
                        } else {

                            strThumbnailPath = "file:///android_asset/posterimage.png";

                        }
                    }


                    String FileName = "Preview.html";
                    strVideoPageString = FlipickIO.ReadFileFromAssest(context,
                            FileName);
                    FlipickIO.FindAndReplaceHTMLText(context,
                            strVideoPageString, strStreamUrl, strZipUrl,
                            strFolderName, FileName, strVideoPageType, strIsActive,
                            strTitle, strThumbnailPath, strDescription, strIsPlayerEmbeded
                            , strVideoDescription,strIsDownloadable,strIsForInstructor,strTypeOfRequest,strdowloadurl);
                }
                // Whiteboard recordings repeat the same steps again.
                if (strVideoPageType.equalsIgnoreCase("whiteboardrecording")) {

                    strPageLink = oloopTopic.PageLink;
                    strStreamUrl = strPageLink;

                    if (strStreamUrl.contains("\\")) {

                        strPageLink = strStreamUrl.replace("\\", "/");
                        if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
                            strIsActive = "Y";
                            int pos = 0;
                            String strExtractName = strPageLink
                                    .split("/")[strPageLink.split("/").length - 1];
                            pos = strExtractName.lastIndexOf(".");
                            if (pos != -1) {

                                strExtractName = strExtractName.substring(0, pos);

                                strStreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                        + "/" + oCourse.getCourse_id() + "/" + strPageLink;

                            }

                        }

                        strFolderName = strStreamUrl
                                .split("/")[strStreamUrl.split("/").length - 2];
                    } else {
                        strFolderName = strStreamUrl.split("/")[strStreamUrl.split("/").length - 2];
                    }

                    if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {

                        if (oloopTopic.ThumbnailPath != null
                                && !oloopTopic.ThumbnailPath.isEmpty()) {
                            strThumbnailPath = oloopTopic.ThumbnailPath;
                            if (strThumbnailPath.contains("\\")) {
                                strThumbnailPath = strThumbnailPath.replace(
                                        "\\", "/");

                                strThumbnailPath = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                        + "/" + oCourse.getCourse_id() + "/" + strThumbnailPath;
                            }
                        } else {

                            strThumbnailPath = "file:///android_asset/posterimage.png";

                        }
                    }


                    String FileName = "Preview.html";
                    strVideoPageString = FlipickIO.ReadFileFromAssest(context,
                            FileName);
                    FlipickIO.FindAndReplaceHTMLText(context,
                            strVideoPageString, strStreamUrl, strZipUrl,
                            strFolderName, FileName, strVideoPageType, strIsActive,
                            strTitle, strThumbnailPath, strDescription, strIsPlayerEmbeded
                            , strVideoDescription,strIsDownloadable,strIsForInstructor,strTypeOfRequest,strdowloadurl);
                }

                // From here the branches form one else-if chain. Simulation, 3D animation,
                // animation and articulate all repeat the inline-type steps.
                if (strVideoPageType.equalsIgnoreCase("simulation")) {

                    strPageLink = oloopTopic.PageLink;
                    strStreamUrl = strPageLink;

                    if (strStreamUrl.contains("\\")) {

                        strPageLink = strStreamUrl.replace("\\", "/");
                        if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
                            strIsActive = "Y";
                            int pos = 0;
                            String strExtractName = strPageLink
                                    .split("/")[strPageLink.split("/").length - 1];
                            pos = strExtractName.lastIndexOf(".");
                            if (pos != -1) {

                                strExtractName = strExtractName.substring(0, pos);

                                strStreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                        + "/" + oCourse.getCourse_id() + "/" + strPageLink;

                            }

                        }

                        strFolderName = strStreamUrl
                                .split("/")[strStreamUrl.split("/").length - 2];
                    } else {
                        strFolderName = strStreamUrl.split("/")[strStreamUrl.split("/").length - 2];
                    }

                    if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {

                        if (oloopTopic.ThumbnailPath != null
                                && !oloopTopic.ThumbnailPath.isEmpty()) {
                            strThumbnailPath = oloopTopic.ThumbnailPath;
                            if (strThumbnailPath.contains("\\")) {
                                strThumbnailPath = strThumbnailPath.replace(
                                        "\\", "/");

                                strThumbnailPath = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                        + "/" + oCourse.getCourse_id() + "/" + strThumbnailPath;
                            }
                        } else {

                            strThumbnailPath = "file:///android_asset/posterimage.png";

                        }
                    }


                    String FileName = "Preview.html";
                    strVideoPageString = FlipickIO.ReadFileFromAssest(context,
                            FileName);
                    FlipickIO.FindAndReplaceHTMLText(context,
                            strVideoPageString, strStreamUrl, strZipUrl,
                            strFolderName, FileName, strVideoPageType, strIsActive,
                            strTitle, strThumbnailPath, strDescription, strIsPlayerEmbeded
                            , strVideoDescription,strIsDownloadable,strIsForInstructor,strTypeOfRequest,strdowloadurl);

                } else if (strVideoPageType.equalsIgnoreCase("3danimation")) {
                    strPageLink = oloopTopic.PageLink;
                    strStreamUrl = strPageLink;

                    if (strStreamUrl.contains("\\")) {

                        strPageLink = strStreamUrl.replace("\\", "/");
                        if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
                            strIsActive = "Y";
                            int pos = 0;
                            String strExtractName = strPageLink
                                    .split("/")[strPageLink.split("/").length - 1];
                            pos = strExtractName.lastIndexOf(".");
                            if (pos != -1) {

                                strExtractName = strExtractName.substring(0, pos);

                                strStreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                        + "/" + oCourse.getCourse_id() + "/" + strPageLink;

                            }

                        }

                        strFolderName = strStreamUrl
                                .split("/")[strStreamUrl.split("/").length - 2];
                    } else {
                        strFolderName = strStreamUrl.split("/")[strStreamUrl.split("/").length - 2];
                    }

                    if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {

                        if (oloopTopic.ThumbnailPath != null
                                && !oloopTopic.ThumbnailPath.isEmpty()) {
                            strThumbnailPath = oloopTopic.ThumbnailPath;
                            if (strThumbnailPath.contains("\\")) {
                                strThumbnailPath = strThumbnailPath.replace(
                                        "\\", "/");

                                strThumbnailPath = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                        + "/" + oCourse.getCourse_id() + "/" + strThumbnailPath;
                            }
                        } else {

                            strThumbnailPath = "file:///android_asset/posterimage.png";

                        }
                    }


                    String FileName = "Preview.html";
                    strVideoPageString = FlipickIO.ReadFileFromAssest(context,
                            FileName);
                    FlipickIO.FindAndReplaceHTMLText(context,
                            strVideoPageString, strStreamUrl, strZipUrl,
                            strFolderName, FileName, strVideoPageType, strIsActive,
                            strTitle, strThumbnailPath, strDescription, strIsPlayerEmbeded
                            , strVideoDescription,strIsDownloadable,strIsForInstructor,strTypeOfRequest,strdowloadurl);

                } else if (strVideoPageType.equalsIgnoreCase("animation")) {
                    strPageLink = oloopTopic.PageLink;
                    strStreamUrl = strPageLink;

                    if (strStreamUrl.contains("\\")) {

                        strPageLink = strStreamUrl.replace("\\", "/");
                        if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
                            strIsActive = "Y";
                            int pos = 0;
                            String strExtractName = strPageLink
                                    .split("/")[strPageLink.split("/").length - 1];
                            pos = strExtractName.lastIndexOf(".");
                            if (pos != -1) {

                                strExtractName = strExtractName.substring(0, pos);

                                strStreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                        + "/" + oCourse.getCourse_id() + "/" + strPageLink;

                            }

                        }

                        strFolderName = strStreamUrl
                                .split("/")[strStreamUrl.split("/").length - 2];
                    } else {
                        strFolderName = strStreamUrl.split("/")[strStreamUrl.split("/").length - 2];
                    }

                    if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {

                        if (oloopTopic.ThumbnailPath != null
                                && !oloopTopic.ThumbnailPath.isEmpty()) {
                            strThumbnailPath = oloopTopic.ThumbnailPath;
                            if (strThumbnailPath.contains("\\")) {
                                strThumbnailPath = strThumbnailPath.replace(
                                        "\\", "/");

                                strThumbnailPath = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                        + "/" + oCourse.getCourse_id() + "/" + strThumbnailPath;
                            }
                        } else {

                            strThumbnailPath = "file:///android_asset/posterimage.png";

                        }
                    }


                    String FileName = "Preview.html";
                    strVideoPageString = FlipickIO.ReadFileFromAssest(context,
                            FileName);
                    FlipickIO.FindAndReplaceHTMLText(context,
                            strVideoPageString, strStreamUrl, strZipUrl,
                            strFolderName, FileName, strVideoPageType, strIsActive,
                            strTitle, strThumbnailPath, strDescription, strIsPlayerEmbeded
                            , strVideoDescription,strIsDownloadable,strIsForInstructor,strTypeOfRequest,strdowloadurl);
                } else if (strVideoPageType.equalsIgnoreCase("articulate")) {
                    strPageLink = oloopTopic.PageLink;
                    strStreamUrl = strPageLink;

                    if (strStreamUrl.contains("\\")) {

                        strPageLink = strStreamUrl.replace("\\", "/");
                        if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
                            strIsActive = "Y";
                            int pos = 0;
                            String strExtractName = strPageLink
                                    .split("/")[strPageLink.split("/").length - 1];
                            pos = strExtractName.lastIndexOf(".");
                            if (pos != -1) {

                                strExtractName = strExtractName.substring(0, pos);

                                strStreamUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                        + "/" + oCourse.getCourse_id() + "/" + strPageLink;

                            }

                        }

                        strFolderName = strStreamUrl
                                .split("/")[strStreamUrl.split("/").length - 2];
                    } else {
                        strFolderName = strStreamUrl.split("/")[strStreamUrl.split("/").length - 2];
                    }

                    if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {

                        if (oloopTopic.ThumbnailPath != null
                                && !oloopTopic.ThumbnailPath.isEmpty()) {
                            strThumbnailPath = oloopTopic.ThumbnailPath;
                            if (strThumbnailPath.contains("\\")) {
                                strThumbnailPath = strThumbnailPath.replace(
                                        "\\", "/");

                                strThumbnailPath = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                        + "/" + oCourse.getCourse_id() + "/" + strThumbnailPath;
                            }
                        } else {

                            strThumbnailPath = "file:///android_asset/posterimage.png";

                        }
                    }


                    String FileName = "Preview.html";
                    strVideoPageString = FlipickIO.ReadFileFromAssest(context,
                            FileName);
                    FlipickIO.FindAndReplaceHTMLText(context,
                            strVideoPageString, strStreamUrl, strZipUrl,
                            strFolderName, FileName, strVideoPageType, strIsActive,
                            strTitle, strThumbnailPath, strDescription, strIsPlayerEmbeded
                            , strVideoDescription,strIsDownloadable,strIsForInstructor,strTypeOfRequest,strdowloadurl);
                } else if (strVideoPageType
                        .equalsIgnoreCase("mp4video")) {

                    strPageLink = oloopTopic.PageLink;

                    if (strPageLink.contains("\\")) {

                        strPageLink = strPageLink.replace("\\", "/");
                    }

                    int pos = 0;
                    // For MP4 video, the folder name is the file name without its extension, so
                    // "Videos/Ch1/lesson3.mp4" gives "lesson3".
                    String strExtractName = strPageLink
                            .split("/")[strPageLink.split("/").length - 1];

                    pos = strExtractName.lastIndexOf(".");
                    if (pos != -1) {

                        strExtractName = strExtractName.substring(0, pos);
                    }

                    strFolderName = strExtractName;
                    if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
                        strIsActive = "Y";
                        strPageLink = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                + "/" + oCourse.getCourse_id() + "/" + strPageLink;
                    }

                    if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {

                        if (oloopTopic.ThumbnailPath != null
                                && !oloopTopic.ThumbnailPath.isEmpty()) {
                            strThumbnailPath = oloopTopic.ThumbnailPath;
                            if (strThumbnailPath.contains("\\")) {
                                strThumbnailPath = strThumbnailPath.replace(
                                        "\\", "/");

                                strThumbnailPath = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                        + "/" + oCourse.getCourse_id() + "/" + strThumbnailPath;
                            }
                        } else {

                            strThumbnailPath = "file:///android_asset/posterimage.png";

                        }
                    }


                    String FileName = "Preview.html";
                    strVideoPageString = FlipickIO
                            .ReadFileFromAssest(context, FileName);
                    FlipickIO.FindAndReplaceHTMLText(context,
                            strVideoPageString, strPageLink, strZipUrl,
                            strFolderName, FileName, strVideoPageType, strIsActive, strTitle,
                            strThumbnailPath, strDescription,strIsPlayerEmbeded, strVideoDescription,
                            strIsDownloadable,strIsForInstructor,strTypeOfRequest,strdowloadurl);

                } else if (strVideoPageType
                        .equalsIgnoreCase("MCQ")) {

                    strPageLink = oloopTopic.PageLink;
                    // MCQ pages are keyed by testmasterid, and strFolderName is not updated in
                    // this branch.
                    String testTestMasterID = oloopTopic.testmasterid;

                    if (strPageLink.contains("\\")) {

                        strPageLink = strPageLink.replace("\\", "/");
                    }

                    int pos = 0;
                    String strExtractName = strPageLink
                            .split("/")[strPageLink.split("/").length - 1];

                    pos = strExtractName.lastIndexOf(".");
                    if (pos != -1) {

                        strExtractName = strExtractName.substring(0, pos);
                    }

                    if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
                        strIsActive = "Y";
                        strPageLink = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                + "/" + oCourse.getCourse_id() + "/" + strPageLink;
                    }

                    if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {

                        if (oloopTopic.ThumbnailPath != null
                                && !oloopTopic.ThumbnailPath.isEmpty()) {
                            strThumbnailPath = oloopTopic.ThumbnailPath;
                            if (strThumbnailPath.contains("\\")) {
                                strThumbnailPath = strThumbnailPath.replace(
                                        "\\", "/");

                                strThumbnailPath = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                        + "/" + oCourse.getCourse_id() + "/" + strThumbnailPath;
                            }
                        } else {

                            strThumbnailPath = "file:///android_asset/posterimage.png";

                        }
                    }


                    // The test master id stands in for the folder name and the video description
                    String FileName = "Preview.html";
                    strVideoPageString = FlipickIO
                            .ReadFileFromAssest(context, FileName);
                    // strTitle fills the description slot as well as the title slot, so
                    // Contentdescription never reaches MCQ pages.
                    FlipickIO.FindAndReplaceHTMLText(context,
                            strVideoPageString, strPageLink, strZipUrl,
                            testTestMasterID, FileName, strVideoPageType, strIsActive, strTitle,
                            strThumbnailPath, strTitle,strIsPlayerEmbeded, testTestMasterID,
                            strIsDownloadable,strIsForInstructor,strTypeOfRequest,strdowloadurl);

                } else if (strVideoPageType
                        .equalsIgnoreCase("encryptedmp4video")) {

                    strPageLink = oloopTopic.PageLink;
                    // Encrypted videos are located through the zip url rather than the page link
                    strPageLink = oloopTopic.ZipUrl;

                    if (strPageLink.contains("\\")) {

                        strPageLink = strPageLink.replace("\\", "/");
                    }

                    int pos = 0;
                    // The name comes from the zip URL's last segment with the final extension
                    // removed, so "Media\\clip01.zip" gives "clip01".
                    String strExtractName = strPageLink
                            .split("/")[strPageLink.split("/").length - 1];

                    pos = strExtractName.lastIndexOf(".");
                    if (pos != -1) {

                        strExtractName = strExtractName.substring(0, pos);
                    }

                    strFolderName = strExtractName;
                    if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
                        strIsActive = "Y";
                        strPageLink = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses"
                                + "/" + oCourse.getCourse_id() + "/Videos/EncryptedMp4/" + strExtractName + ".MP4";
                    }


                    // This branch does not resolve a thumbnail. strThumbnailPath carries over from
                    // an earlier topic, or is empty for the first topic.
                    String FileName = "BaseEncryptedMP4Video.xhtml";
                    strVideoPageString = FlipickIO
                            .ReadFileFromAssest(context, FileName);
                    FlipickIO.FindAndReplaceHTMLText(context,
                            strVideoPageString, strPageLink, strZipUrl,
                            strFolderName, FileName, strVideoPageType, strIsActive, strTitle,
                            strThumbnailPath, strDescription,strIsPlayerEmbeded,
                            strVideoDescription,strIsDownloadable,strIsForInstructor,strTypeOfRequest,strdowloadurl);

                }
            }

        }
        // Returns the argument, not this, so the caller gets back the same object it passed in.
        return curriculum;
    }

}
