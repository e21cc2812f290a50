package com.zaltenor.config;
import android.content.Context;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Curriculum  implements Serializable {
    public Section[] Sections;
    PageInfo oPageInfo;
    public List<PageInfo> PageXHTMLList = new ArrayList<PageInfo>();

    /**
     * This is a non-static inner class, so serializing a Section also writes its enclosing
     * Curriculum.
     */
    public class Section implements Serializable {
        public String SectionHeader;
        public String section_visible = "Y";
        public String SectionTitle;
        public String book_type = "EPUB";
        public Topic[] Topics;
        public String section_unique_id = "";
    }

    /**
     * Rebuilds PageXHTMLList from scratch with one entry per sub-topic, in section, topic,
     * sub-topic order, so a list index is the flat position of a sub-topic. Sections, every Topics
     * and sub_topic array, and each Type must be non-null. Otherwise this throws partway and the
     * new list keeps only the entries added so far.
     */
    public void PopulatePageXHTMLArray(Context context) throws Exception {
        PageXHTMLList = new ArrayList<PageInfo>();
        for (int section_count = 0; section_count < Sections.length; section_count++) {
            Section oloopSect = Sections[section_count];
            for (int topic_count = 0; topic_count < oloopSect.Topics.length; topic_count++) {
                Topic oloopTopic = oloopSect.Topics[topic_count];
                for (int sub_topic_count = 0; sub_topic_count < oloopTopic.sub_topic.length; sub_topic_count++) {
                    // A new PageInfo per sub-topic keeps list entries distinct. The oPageInfo
                    // field only ends up holding the last one added.
                    oPageInfo = new PageInfo();
                    String Type = oloopTopic.sub_topic[sub_topic_count].Type;
                    oPageInfo.subtopic_index_no = String.valueOf(oloopTopic.sub_topic[sub_topic_count].subtopic_index_no);
                    oPageInfo.current_page_index = String.valueOf(oloopTopic.sub_topic[sub_topic_count].current_page_no);
                    // Types are matched case-insensitively, and any type not listed is built as a
                    // local EPUB page.
                    if (Type.equalsIgnoreCase("animation") || Type.equalsIgnoreCase("articulate")
                            || Type.equalsIgnoreCase("mp4Video") || Type.equalsIgnoreCase("teachingslide")
                            || Type.equalsIgnoreCase("encryptedmp4video") || Type.equalsIgnoreCase("MCQ") ||
                            Type.equalsIgnoreCase("3danimation") || Type.equalsIgnoreCase("inlineppt")
                            || Type.equalsIgnoreCase("inlinepdf") || Type.equalsIgnoreCase("inlineword") || Type.equalsIgnoreCase("audio")
                            || Type.equalsIgnoreCase("inlineimage") || Type.equalsIgnoreCase("whiteboardrecording") || Type.equalsIgnoreCase("simulation")) {
                        oPageInfo.Price_type = oloopTopic.sub_topic[sub_topic_count].PriceType;
                        oPageInfo.is_Video_downloaded = oloopTopic.sub_topic[sub_topic_count].is_video_downloaded;
                        oPageInfo.Topic_Title = oloopTopic.sub_topic[sub_topic_count].Title;
                        oPageInfo.StreamUrl = oloopTopic.sub_topic[sub_topic_count].StreamUrl;
                        oPageInfo.Type = oloopTopic.sub_topic[sub_topic_count].Type;
                        oPageInfo.istopicVisible = oloopTopic.sub_topic[sub_topic_count].subtopic_visible;
                        oPageInfo.is_for_instructor = oloopTopic.sub_topic[sub_topic_count].is_for_instructor;
                        oPageInfo.FolderName = oloopTopic.sub_topic[sub_topic_count].asset_folder_name;
                        oPageInfo.LRSSubmitted = oloopTopic.sub_topic[sub_topic_count].lrs_submitted;

                        // zipurl is copied only when ZipUrl is non-null, otherwise it keeps the
                        // PageInfo default that the "N" check below then sees.
                        if (oloopTopic.sub_topic[sub_topic_count].ZipUrl != null) {
                            oPageInfo.zipurl = oloopTopic.sub_topic[sub_topic_count].ZipUrl;
                        }

                        // Inline documents with an unzipped package ("N") are read from the local EPUB folder
                        if (Type.equalsIgnoreCase("inlineppt") || Type.equalsIgnoreCase("inlinepdf")
                                || Type.equalsIgnoreCase("inlineword") || Type.equalsIgnoreCase("inlineimage")) {
                            if (oPageInfo.zipurl != null && oPageInfo.zipurl.equalsIgnoreCase("N")) {
                                String path = "file://" + FlipickStaticData.PathOPSEPUB;
                                String page_link = oloopTopic.sub_topic[sub_topic_count].PageLink;
                                oPageInfo.Xhtml_Path_PageLink = path + page_link;
                            } else {
                                oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
                            }
                        } else {
                            oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;

                        }
                        oPageInfo.is_assetDownloaded = oloopTopic.sub_topic[sub_topic_count].is_asset_downloaded;

                        // A priced ("P") MCQ in a course whose purchase flag reads "false" links
                        // to the part before "?org". Every other case links to the part after it.
                        if (oPageInfo.Type.equalsIgnoreCase("MCQ") && oPageInfo.Price_type.equalsIgnoreCase("P")
                                && FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("false")) {
                            oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
                            if (oPageInfo.Xhtml_Path_PageLink.contains("?org")) {
                                // The pattern escapes '?' because split takes a regex.
                                // "buy.html?orgch1.xhtml" splits into "buy.html" and "ch1.xhtml".
                                // Text must follow "?org", or index 1 throws.
                                String[] Splitting_url = oPageInfo.Xhtml_Path_PageLink.split("\\?org");
                                String buy_url = Splitting_url[0];
                                String org_url = Splitting_url[1];
                                oPageInfo.Xhtml_Path_PageLink = buy_url;
                            }
                        } else {
                            oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
                            if (oPageInfo.Xhtml_Path_PageLink.contains("?org")) {
                                String[] Splitting_url = oPageInfo.Xhtml_Path_PageLink.split("\\?org");
                                String buy_url = Splitting_url[0];
                                String org_url = Splitting_url[1];
                                oPageInfo.Xhtml_Path_PageLink = org_url;
                            }
                        }

                        oPageInfo.is_Bookmark = oloopTopic.sub_topic[sub_topic_count].is_bookmark;
                        // is_bookmark must be "flag,page". For example "Y,12" gives is_Bookmark
                        // "Y" and Bookmark_Pageno "12". With no comma, or only a trailing one as
                        // in "Y," (split drops trailing empty parts), split[1] throws and the
                        // whole build stops.
                        String[] split = oPageInfo.is_Bookmark.split(",");
                        oPageInfo.is_Bookmark = split[0];
                        oPageInfo.Bookmark_Pageno = split[1];

                        // This last assignment is the link the entry keeps. Inline document types
                        // with zipurl "N" get the local EPUB folder prefixed, and every other type
                        // keeps PageLink as given, "?org" part included.
                        if (Type.equalsIgnoreCase("inlineppt") || Type.equalsIgnoreCase("inlinepdf")
                                || Type.equalsIgnoreCase("inlineword") || Type.equalsIgnoreCase("inlineimage")) {
                            if (oPageInfo.zipurl != null && oPageInfo.zipurl.equalsIgnoreCase("N")) {
                                String path = "file://" + FlipickStaticData.PathOPSEPUB;
                                String page_link = oloopTopic.sub_topic[sub_topic_count].PageLink;
                                oPageInfo.Xhtml_Path_PageLink = path + page_link;
                            } else {
                                oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
                            }
                        } else {
                            oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
                        }

                        oPageInfo.Topic_ID = oloopTopic.sub_topic[sub_topic_count].topicID;
                        // A null testmasterid leaves PageInfo's default in place.
                        if (oloopTopic.sub_topic[sub_topic_count].testmasterid != null) {
                            oPageInfo.Testmasterid = oloopTopic.sub_topic[sub_topic_count].testmasterid;
                        }
                        oPageInfo.Topic_Detail = oloopTopic.sub_topic[sub_topic_count].Detail;

                    } else {
                        oPageInfo.Xhtml_Path_PageLink = "file://" +FlipickStaticData.PathOPSEPUB+

                                oloopTopic.sub_topic[sub_topic_count].PageLink;
                        oPageInfo.Price_type = oloopTopic.sub_topic[sub_topic_count].PriceType;
                        oPageInfo.LRSSubmitted = oloopTopic.sub_topic[sub_topic_count].lrs_submitted;
                        oPageInfo.istopicVisible = oloopTopic.sub_topic[sub_topic_count].subtopic_visible;
                        oPageInfo.is_for_instructor = oloopTopic.sub_topic[sub_topic_count].is_for_instructor;

                        String buy_url = "";
                        // Any price other than "" or "F" takes the part before "?org", whatever
                        // the purchase status; the vertical build checks it. If PageLink has no
                        // "?org", the link is left empty.
                        if (!oPageInfo.Price_type.equalsIgnoreCase("") && !oPageInfo.Price_type.equalsIgnoreCase("F")) {
                            oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
                            if (oPageInfo.Xhtml_Path_PageLink.contains("?org")) {
                                String[] Splitting_url = oPageInfo.Xhtml_Path_PageLink.split("\\?org");
                                buy_url = Splitting_url[0];
                                String org_url = Splitting_url[1];
                            }
                            oPageInfo.Xhtml_Path_PageLink = buy_url;
                        } else {
                            oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
                            if (oPageInfo.Xhtml_Path_PageLink.contains("?org")) {
                                String[] Splitting_url = oPageInfo.Xhtml_Path_PageLink.split("\\?org");
                                String org_url = Splitting_url[1];
                                oPageInfo.Xhtml_Path_PageLink = "file://" +FlipickStaticData.PathOPSEPUB+ org_url;
                            }
                            else{
                                oPageInfo.Xhtml_Path_PageLink="file://" +FlipickStaticData.PathOPSEPUB+
                                        oloopTopic.sub_topic[sub_topic_count].PageLink;
                            }
                        }
                        if (oloopTopic.sub_topic[sub_topic_count].ZipUrl != null) {
                            oPageInfo.zipurl = oloopTopic.sub_topic[sub_topic_count].ZipUrl;
                        }
                        oPageInfo.is_assetDownloaded = oloopTopic.sub_topic[sub_topic_count].is_asset_downloaded;
                        oPageInfo.is_Video_downloaded = oloopTopic.sub_topic[sub_topic_count].is_video_downloaded;
                        oPageInfo.Topic_Title = oloopTopic.sub_topic[sub_topic_count].Title;
                        oPageInfo.StreamUrl = oloopTopic.sub_topic[sub_topic_count].StreamUrl;
                        oPageInfo.Type = oloopTopic.sub_topic[sub_topic_count].Type;
                        oPageInfo.Topic_ID = oloopTopic.sub_topic[sub_topic_count].topicID;

                        oPageInfo.is_Bookmark = oloopTopic.sub_topic[sub_topic_count].is_bookmark;
                        String[] split = oPageInfo.is_Bookmark.split(",");
                        oPageInfo.is_Bookmark = split[0];
                        oPageInfo.Bookmark_Pageno = split[1];
                        if (oloopTopic.sub_topic[sub_topic_count].testmasterid != null) {
                            oPageInfo.Testmasterid = oloopTopic.sub_topic[sub_topic_count].testmasterid;
                        }
                        oPageInfo.Topic_Detail = oloopTopic.sub_topic[sub_topic_count].Detail;
                    }
                    PageXHTMLList.add(oPageInfo);
                }
            }
        }
    }
    /**
     * Does the same flattening as PopulatePageXHTMLArray for the vertical layout, where fewer
     * types count as media and local pages point at "V_" files. Each call replaces the list.
     */
    public void PopulateVerticalPageXHTMLArray(Context context) throws Exception {
        PageXHTMLList = new ArrayList<PageInfo>();
        for (int section_count = 0; section_count < Sections.length; section_count++) {
            Section oloopSect = Sections[section_count];
            for (int topic_count = 0; topic_count < oloopSect.Topics.length; topic_count++) {
                Topic oloopTopic = oloopSect.Topics[topic_count];
                for (int sub_topic_count = 0; sub_topic_count < oloopTopic.sub_topic.length; sub_topic_count++) {
                    oPageInfo = new PageInfo();
                    String Type = oloopTopic.sub_topic[sub_topic_count].Type;
                    oPageInfo.subtopic_index_no = String.valueOf(oloopTopic.sub_topic[sub_topic_count].subtopic_index_no);
                    oPageInfo.current_page_index = String.valueOf(oloopTopic.sub_topic[sub_topic_count].current_page_no);
                    // Inline documents, audio, whiteboard recordings and simulations are not in
                    // this list, so the vertical build treats them as local "V_" pages.
                    if (Type.equalsIgnoreCase("animation") || Type.equalsIgnoreCase("articulate")
                            || Type.equalsIgnoreCase("mp4Video") || Type.equalsIgnoreCase("teachingslide")
                            || Type.equalsIgnoreCase("encryptedmp4video") || Type.equalsIgnoreCase("MCQ") ||
                            Type.equalsIgnoreCase("3danimation")) {
                        // This branch sets neither is_for_instructor nor FolderName, so those keep
                        // their PageInfo defaults.
                        oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
                        oPageInfo.Price_type = oloopTopic.sub_topic[sub_topic_count].PriceType;
                        oPageInfo.is_Video_downloaded = oloopTopic.sub_topic[sub_topic_count].is_video_downloaded;
                        oPageInfo.Topic_Title = oloopTopic.sub_topic[sub_topic_count].Title;
                        oPageInfo.StreamUrl = oloopTopic.sub_topic[sub_topic_count].StreamUrl;
                        oPageInfo.Type = oloopTopic.sub_topic[sub_topic_count].Type;

                        oPageInfo.LRSSubmitted = oloopTopic.sub_topic[sub_topic_count].lrs_submitted;
                        oPageInfo.istopicVisible = oloopTopic.sub_topic[sub_topic_count].subtopic_visible;
                        if (oloopTopic.sub_topic[sub_topic_count].ZipUrl != null) {
                            oPageInfo.zipurl = oloopTopic.sub_topic[sub_topic_count].ZipUrl;
                        }
                        oPageInfo.is_assetDownloaded = oloopTopic.sub_topic[sub_topic_count].is_asset_downloaded;
                        if (oPageInfo.Type.equalsIgnoreCase("MCQ") && oPageInfo.Price_type.equalsIgnoreCase("P") && FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("false") ) {
                            oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
                            if (oPageInfo.Xhtml_Path_PageLink.contains("?org")) {
                                String[] Splitting_url = oPageInfo.Xhtml_Path_PageLink.split("\\?org");
                                String buy_url = Splitting_url[0];
                                String org_url = Splitting_url[1];
                                oPageInfo.Xhtml_Path_PageLink = buy_url;
                            }
                        } else {
                            oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
                            if (oPageInfo.Xhtml_Path_PageLink.contains("?org")) {
                                String[] Splitting_url = oPageInfo.Xhtml_Path_PageLink.split("\\?org");
                                String buy_url = Splitting_url[0];
                                String org_url = Splitting_url[1];
                                oPageInfo.Xhtml_Path_PageLink = org_url;
                            }
                        }
                        oPageInfo.is_Bookmark = oloopTopic.sub_topic[sub_topic_count].is_bookmark;
                        String[] split = oPageInfo.is_Bookmark.split(",");
                        oPageInfo.is_Bookmark = split[0];
                        oPageInfo.Bookmark_Pageno = split[1];

                        oPageInfo.Topic_ID = oloopTopic.sub_topic[sub_topic_count].topicID;
                        if (oloopTopic.sub_topic[sub_topic_count].testmasterid != null) {
                            oPageInfo.Testmasterid = oloopTopic.sub_topic[sub_topic_count].testmasterid;
                        }
                        oPageInfo.Topic_Detail = oloopTopic.sub_topic[sub_topic_count].Detail;

                    } else {
                        oPageInfo.Xhtml_Path_PageLink = "file://" +FlipickStaticData.PathOPSEPUB+"V_"+
                                oloopTopic.sub_topic[sub_topic_count].PageLink;
                        oPageInfo.Price_type = oloopTopic.sub_topic[sub_topic_count].PriceType;
                        oPageInfo.LRSSubmitted = oloopTopic.sub_topic[sub_topic_count].lrs_submitted;
                        oPageInfo.istopicVisible = oloopTopic.sub_topic[sub_topic_count].subtopic_visible;

                        String buy_url = "";
                        // A course whose flag reads "true" opens priced pages the same way as free
                        // ones. Any other value counts as not purchased.
                        if (!oPageInfo.Price_type.equalsIgnoreCase("") && !oPageInfo.Price_type.equalsIgnoreCase("F")
                        && !FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("true") ) {
                            oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
                            if (oPageInfo.Xhtml_Path_PageLink.contains("?org")) {
                                String[] Splitting_url = oPageInfo.Xhtml_Path_PageLink.split("\\?org");
                                buy_url = Splitting_url[0];
                                String org_url = Splitting_url[1];
                            }
                            oPageInfo.Xhtml_Path_PageLink = buy_url;
                        } else {
                            oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
                            if (oPageInfo.Xhtml_Path_PageLink.contains("?org")) {
                                String[] Splitting_url = oPageInfo.Xhtml_Path_PageLink.split("\\?org");
                                String org_url = Splitting_url[1];
                                // The "?org" target is used without the "V_" prefix that other
                                // local vertical pages get.
                                oPageInfo.Xhtml_Path_PageLink = "file://" +FlipickStaticData.PathOPSEPUB+ org_url;
                            }
                            else{
                                oPageInfo.Xhtml_Path_PageLink="file://" +FlipickStaticData.PathOPSEPUB+"V_"+
                                        oloopTopic.sub_topic[sub_topic_count].PageLink;
                            }
                        }

                        if (oloopTopic.sub_topic[sub_topic_count].ZipUrl != null) {
                            oPageInfo.zipurl = oloopTopic.sub_topic[sub_topic_count].ZipUrl;
                        }
                        oPageInfo.is_assetDownloaded = oloopTopic.sub_topic[sub_topic_count].is_asset_downloaded;
                        oPageInfo.is_Video_downloaded = oloopTopic.sub_topic[sub_topic_count].is_video_downloaded;
                        oPageInfo.Topic_Title = oloopTopic.sub_topic[sub_topic_count].Title;
                        oPageInfo.StreamUrl = oloopTopic.sub_topic[sub_topic_count].StreamUrl;
                        oPageInfo.Type = oloopTopic.sub_topic[sub_topic_count].Type;
                        oPageInfo.Topic_ID = oloopTopic.sub_topic[sub_topic_count].topicID;
                        oPageInfo.is_Bookmark = oloopTopic.sub_topic[sub_topic_count].is_bookmark;
                        String[] split = oPageInfo.is_Bookmark.split(",");
                        oPageInfo.is_Bookmark = split[0];
                        oPageInfo.Bookmark_Pageno = split[1];

                        if (oloopTopic.sub_topic[sub_topic_count].testmasterid != null) {
                            oPageInfo.Testmasterid = oloopTopic.sub_topic[sub_topic_count].testmasterid;
                        }
                        oPageInfo.Topic_Detail = oloopTopic.sub_topic[sub_topic_count].Detail;
                    }
                    PageXHTMLList.add(oPageInfo);
                }
            }
        }
    }
}
