package com.zaltenor.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.database.DatabaseInterface;
import java.io.File;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import android.database.Cursor;
import com.zaltenor.activity.R;
import org.json.JSONArray;
import org.json.JSONObject;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Java serialization of this object also writes oPageInfo and PageXHTMLList, so PageInfo must be
 * serializable.
 *
 * Each section and topic built here is a non-static inner instance, so serializing one also
 * serializes the Curriculum that encloses it.
 *
 * Holds one course's curriculum: the course id and its sections. It is Serializable so it can be
 * passed whole between components.
 *
 * Course outline made of sections, each holding topics. Serializable together with its nested
 * Section, so the whole outline can be written out as one object graph.
 *
 * Holds a course outline as an array of sections, each with its topics, and the per-topic database
 * updates that go with downloading or deleting topic assets.
 *
 * Section is an inner, non-static class, so serializing a Section also serializes the Curriculum
 * that holds it.
 *
 * An object representing a curriculum file containing one or more sections
 * and topics variable content as followed:
 * 
 * Course
 * --Section
 * ----Topic
 * ----Topic
 * --Section
 * ----Topic
 * ----Topic
 * 
 *
 *
 * Course curriculum made of sections of topics. Builds the dummy HTML pages
 * for each topic type, choosing the page, paths and offline settings from
 * the course and topic data.
 *
 * Topic and Section are inner classes. Serializing one of them also serializes the enclosing
 * Curriculum it refers to.
 *
 * Holds curriculum data; its topics download assets through this outer instance and are
 * serializable with it.
 */
@SuppressWarnings("serial")
public class Curriculum implements Serializable {
    public static final String TABLE_NAME = "tbl_curriculum";
    public static final String TABLE_TOPIC_NAME = "tbl_topic";
    public static final String KEY_CURRICULUM_ID = "curriculum_id";
    public static final String KEY_SECTION_HEADER = "section_header";
    public static final String KEY_SECTION_TITLE = "section_title";
    public static final String KEY_SECTION_UNIQUE_ID = "section_unique_id";
    public static final String KEY_BOOK_TYPE = "book_type";
    public static final String KEY_SECTION_VISIBLE = "section_visible";
    public static final String KEY_TOPIC_ID = "topic_id";
    public static final String KEY_TOPIC_UNIQUE_ID = "topic_unique_id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_INDEX = "index_topic";
    public static final String KEY_PAGELINK = "page_link";
    public static final String KEY_SUBTOPIC_INDEX_NO = "subtopic_index_no";
    public static final String KEY_CURRENT_PAGE_NO = "current_page_no";
    public static final String KEY_PRICE_TYPE = "price_type";
    public static final String KEY_ISDOWNLOADABLE = "is_downloadable";
    public static final String KEY_IS_PLAYER_EMBEDDED = "is_player_embedded";
    public static final String KEY_STREAM_URL = "stream_url";
    public static final String KEY_ZIPURL = "zipurl";
    public static final String KEY_IS_VIDEO_DOWNLOADED = "is_video_downloaded";
    /**
     * This string is the stored column name used by both the CREATE and the ALTER statements.
     * Changing its spelling would stop matching the column in existing databases.
     */
    public static final String KEY_DOWNLOADURL = "dowloadurl";
    public static final String KEY_LASTDOWNLOADINDEX = "lastdownloadindex";
    public static final String KEY_ASSETFOLDERNAME = "asset_folder_name";
    public static final String KEY_ISASSETDOWNLOAD = "is_asset_downloaded";
    public static final String KEY_IS_FOR_INSTRUCTOR = "is_for_instructor";
    public static final String KEY_IS_LRS_POST_PENDING = "is_lrs_post_pending";
    public static final String KEY_LRS_SUBMITTED = "lrs_submitted";
    public static final String KEY_TOPIC_VISIBILITY = "topic_visible";
    public static final String KEY_SUBTOPIC_VISIBILITY = "subtopic_visible";

    public static final String KEY_IS_BOOKMARK = "is_bookmark";

    public String CourseId;

    public Section[] Sections;

    PageInfo oPageInfo;

    public List<PageInfo> PageXHTMLList = new ArrayList<>();

    /**
     * As a non-static inner class, a Section keeps a reference to its enclosing Curriculum, so
     * serializing a Section also serializes that Curriculum. Every element of Topics must itself
     * be serializable.
     */
    public class Section implements Serializable {
        public String SectionHeader;
        public String SectionTitle;
        public String section_visible = "Y";
        public String book_type = "EPUB";
        public String section_unique_id = "";

        public Topic[] Topics;
    }

    /**
     * Every column that an ALTER statement below adds is already in this CREATE statement, so a
     * freshly created table needs none of them. SQLite rejects ADD COLUMN for a column that
     * already exists, so each ALTER may run only against a table that lacks that column.
     */
    public static final String CREATE_TABLE_CURRICULUM = "CREATE TABLE " + TABLE_NAME + "(" +

            KEY_CURRICULUM_ID + " integer primary key autoincrement, "  +

            Course.KEY_COURSE_ID + " VARCHAR, " +
            KEY_SECTION_HEADER + " VARCHAR, " +
            KEY_SECTION_UNIQUE_ID + " VARCHAR, " +
            KEY_BOOK_TYPE + " VARCHAR, " +
            KEY_SECTION_VISIBLE + " VARCHAR, " +
            KEY_SECTION_TITLE + " VARCHAR" +

            ")";

    public static final String CREATE_TABLE_TOPIC = "CREATE TABLE " + TABLE_TOPIC_NAME + "(" +

            KEY_TOPIC_ID + " integer primary key autoincrement, " +

            KEY_TYPE + " VARCHAR, " +
            KEY_TOPIC_UNIQUE_ID + " VARCHAR, " +
            Course.KEY_COURSE_ID + " VARCHAR, " +
            KEY_TITLE + " VARCHAR, " +
            KEY_DETAIL + " VARCHAR, " +
            KEY_INDEX + " VARCHAR, " +
            KEY_PAGELINK + " VARCHAR, " +
            KEY_SUBTOPIC_INDEX_NO + " INTEGER, " +
            KEY_CURRENT_PAGE_NO + " INTEGER, " +
            Assignment.KEY_TEST_MASTER_ID + " VARCHAR, " +
            KEY_PRICE_TYPE + " VARCHAR, " +
            KEY_ISDOWNLOADABLE + " VARCHAR, " +
            KEY_IS_VIDEO_DOWNLOADED + " VARCHAR, " +
            KEY_IS_BOOKMARK + " VARCHAR, " +
            KEY_STREAM_URL + " VARCHAR, " +
            KEY_ZIPURL + " VARCHAR, " +
            KEY_ISASSETDOWNLOAD + " VARCHAR, " +
            KEY_IS_PLAYER_EMBEDDED + " TEXT, " +
            KEY_ASSETFOLDERNAME + " VARCHAR, " +
            KEY_LASTDOWNLOADINDEX + " VARCHAR, " +
            KEY_IS_FOR_INSTRUCTOR + " VARCHAR, " +
            KEY_IS_LRS_POST_PENDING + " VARCHAR, " +
            KEY_LRS_SUBMITTED + " TEXT, " +
            KEY_TOPIC_VISIBILITY + " VARCHAR, " +
            KEY_DOWNLOADURL + " VARCHAR, " +
            KEY_SUBTOPIC_VISIBILITY + " VARCHAR, " +
            KEY_CURRICULUM_ID + " integer, " +

            "FOREIGN KEY (" + KEY_CURRICULUM_ID + ") REFERENCES " +
            TABLE_NAME + " (" + KEY_CURRICULUM_ID + ")" +
            ")";

    /**
     * This targets tbl_topic. The curriculum table's course id column is only created in
     * CREATE_TABLE_CURRICULUM.
     */
    public static final String ADD_KEY_COURSE_ID = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + Course.KEY_COURSE_ID + " VARCHAR DEFAULT ''";

    public static final String ADD_KEY_SECTION_UNIQUE_ID = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_SECTION_UNIQUE_ID + " VARCHAR DEFAULT ''";
    public static final String ADD_KEY_TOPIC_UNIQUE_ID = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_TOPIC_UNIQUE_ID + " VARCHAR DEFAULT ''";
    public static final String ADD_KEY_TOPIC_ID = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_TOPIC_ID;

    /**
     * This matches the "EPUB" default of Section.book_type, so older rows and new objects agree.
     */
    public static final String ADD_KEY_BOOK_TYPE = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_BOOK_TYPE + " VARCHAR DEFAULT 'EPUB'";
    /**
     * Rows already in the table when this column is added read as 'N', while a newly built Section
     * starts as "Y". Both paths need handling wherever visibility is read.
     */
    public static final String ADD_KEY_SECTION_VISIBLE = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_SECTION_VISIBLE + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_TOPIC_VISIBLE = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_TOPIC_VISIBILITY + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_SUBTOPIC_VISIBLE = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_SUBTOPIC_VISIBILITY + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_SUBTOPIC_INDEX_NO = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_SUBTOPIC_INDEX_NO + " INTEGER DEFAULT 0";
    public static final String ADD_KEY_CURRENT_PAGE_NO = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_CURRENT_PAGE_NO + " INTEGER DEFAULT 0";
    public static final String ADD_KEY_ISDOWNLOADABLE = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_ISDOWNLOADABLE + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_IS_VIDEO_DOWNLOADED = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_IS_VIDEO_DOWNLOADED + " VARCHAR DEFAULT 'N'";
    /**
     * Unlike the single-letter flags, this default is a two-part, comma-separated value. Readers
     * must split it rather than compare it with 'N'.
     */
    public static final String ADD_KEY_IS_BOOKMARK = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_IS_BOOKMARK + " VARCHAR DEFAULT 'N,0'";
    public static final String ADD_KEY_STREAM_URL = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_STREAM_URL + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_ZIPURL = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_ZIPURL + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_ISASSETDOWNLOAD = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_ISASSETDOWNLOAD + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_IS_PLAYER_EMBEDDED = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_IS_PLAYER_EMBEDDED + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_ASSETFOLDERNAME = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_ASSETFOLDERNAME + " VARCHAR DEFAULT ''";
    public static final String ADD_KEY_LASTDOWNLOADINDEX = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_LASTDOWNLOADINDEX + " VARCHAR DEFAULT ''";
    public static final String ADD_KEY_IS_FOR_INSTRUCTOR = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_IS_FOR_INSTRUCTOR + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_IS_LRS_POST_PENDING = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_IS_LRS_POST_PENDING + " VARCHAR DEFAULT 'N'";
    /**
     * In SQLite, VARCHAR and TEXT both get text affinity, so these columns store values the same
     * way as the VARCHAR flags.
     */
    public static final String ADD_KEY_LRS_SUBMITTED = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_LRS_SUBMITTED + " TEXT DEFAULT 'N'";
    public static final String ADD_KEY_DOWNLOADURL = "ALTER TABLE " + TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_DOWNLOADURL + " VARCHAR DEFAULT ''";

	
	/**
	 * Builds and returns a new Curriculum and leaves this instance untouched. Sections keep
	 * document order, and each subtopic element becomes one Topic entry.
	 */
	public Curriculum LoadCurriculumFromXml(String curriculumFilePath, String courseID, String BookType, Course objCourse,String StudentType) throws Exception
	{
		Curriculum curriculum = new Curriculum();
		curriculum.CourseId = courseID;
		
		// A missing file is not an error. The result then has CourseId set and Sections left null,
		// so callers must allow for a null Sections.
		if(new File(curriculumFilePath).exists())
		{
			// Both counters run across the whole curriculum and are not reset per section, so
			// numbering continues from one section into the next.
			int Subtopic_no = 0; 
			int cuurentPage_no = 0;
			Document curriculumDocument = FlipickIO.GetDocumentFromFile(curriculumFilePath); 
			// getElementsByTagName returns matches at any depth in document order, so nested
			// section elements are listed too.
			NodeList NL_Sections = curriculumDocument.getElementsByTagName("section");
			Section[] sections = new Section[NL_Sections.getLength()];
			for(int section_count=0; section_count<NL_Sections.getLength(); section_count++)
			{
				Section section = curriculum.new Section();
				Element E_Section = (Element)NL_Sections.item(section_count);
				// The loader always overwrites the field defaults. A section without a Hide value
				// gets "N" here, not the field default "Y".
				section.book_type = BookType;
				
				// A missing attribute and an empty one are treated the same, and both fall back to
				// "N".
				if(!E_Section.getAttribute("Hide").equals("") && E_Section.hasAttribute("Hide"))
				{
					section.section_visible = E_Section.getAttribute("Hide");
				}else{
					section.section_visible = "N";
				}
				
				// Every section must contain a section_header element. Only an empty one is
				// tolerated, and it becomes "".
				if(E_Section.getElementsByTagName("section_header").item(0).getFirstChild()!=null)
				{
					section.SectionHeader = E_Section.getElementsByTagName("section_header").item(0).getTextContent().trim();
				}
				else
				{
					section.SectionHeader="";
				}
				// section_title is optional. Without it, SectionTitle stays null and
				// section_unique_id stays "".
				if(E_Section.getElementsByTagName("section_title").item(0)!=null && E_Section.getElementsByTagName("section_title").item(0).getChildNodes()!=null)
				{
				
					section.SectionTitle = E_Section.getElementsByTagName("section_title").item(0).getTextContent().trim();
				
				NodeList Nl_section_title = E_Section.getElementsByTagName("section_title");
				// Every section_title below this section is scanned, and the last one carrying
				// UniqueId wins.
				for(int i=0; i< Nl_section_title.getLength();i++)
				{
					Element E_section_title = (Element)Nl_section_title.item(i);
					if(E_section_title.hasAttribute("UniqueId"))
					{
						section.section_unique_id = E_section_title.getAttribute("UniqueId");
					}
				}
				}
				NodeList NL_Topics = E_Section.getElementsByTagName("topic");
				
				// Sized by every subtopic element below the section, because each subtopic, not
				// each topic, becomes one entry. count fills it across all topics of the section.
				Topic[] topics = new Topic[E_Section.getElementsByTagName("subtopic").getLength()];
				
				int count = 0;
				
				for(int topic_count = 0; topic_count < NL_Topics.getLength(); topic_count++)
				{
					String str_topic = "";
					String topic_visibility ;
					// Plain digit concatenation of the two positions: section 2, topic 3 gives
					// "23". All subtopics of a topic share this value.
					String str_index = String.valueOf(section_count) + String.valueOf(topic_count);
					Element E_topic = (Element)NL_Topics.item(topic_count);
					
					if(!E_topic.getAttribute("Hide").equals("") && E_topic.hasAttribute("Hide"))
					{
						topic_visibility = E_topic.getAttribute("Hide");
					}else{
						topic_visibility = "N";
					}
					
					// Every topic must contain a topic_title element. If it is empty, the title
					// stays "".
					if(E_topic.getElementsByTagName("topic_title").item(0).getFirstChild() != null)
					{
						str_topic = E_topic.getElementsByTagName("topic_title").item(0).getTextContent().trim();	
					}
					
					
					NodeList NL_Subtopic = E_topic.getElementsByTagName("subtopic");
					// Each subtopic copies the parent topic's title, index and visibility, then
					// adds its own attributes and links.
					for(int subtopic_count = 0; subtopic_count < NL_Subtopic.getLength(); subtopic_count++)
					{
						Element E_subtopic = (Element)NL_Subtopic.item(subtopic_count);
						Topic topic = curriculum.new Topic();
						topic.Title = str_topic;
						topic.Index = str_index;
						topic.topic_visible = topic_visibility;
						// Counts every subtopic in document order, whatever its visibility. If the
						// first section has 3 subtopics, the next section's first subtopic gets 3.
						topic.current_page_no = cuurentPage_no;
						cuurentPage_no++;
						
						if(E_subtopic.hasAttribute("Hide") && !E_subtopic.getAttribute("Hide").equals(""))
						{
							topic.subtopic_visible = E_subtopic.getAttribute("Hide");
							// Only an explicit Hide="N" takes the next running number. Other
							// explicit values get 0. For Hide values N, Y, N, the index numbers
							// are 0, 0, 1.
							if(topic.subtopic_visible.equals("N"))
							{
								topic.subtopic_index_no = Subtopic_no;
								Subtopic_no++;
							}else{
								topic.subtopic_index_no = 0;
							}
						}else{
							  // Without a Hide attribute, subtopic_index_no is not assigned here
							  // and the running number does not advance.
							  topic.subtopic_visible = "N";
						}
						if(E_subtopic.hasAttribute("IsForInstructor") && !E_subtopic.getAttribute("IsForInstructor").equals(""))
						{
							topic.is_for_instructor = E_subtopic.getAttribute("IsForInstructor");
						}else{
							// Defaults to "N". The purchase-link check further down reads this
							// value.
							topic.is_for_instructor = "N";
						}
						if(E_subtopic.hasAttribute("isdownloadable") && !E_subtopic.getAttribute("isdownloadable").equals(""))
						{
							topic.isdownloadable = E_subtopic.getAttribute("isdownloadable");
						}else{
							topic.isdownloadable = "N";
						}
						// DOM getAttribute returns an empty string, not null, for a missing
						// attribute, so Type and PriceType are always assigned. A missing type
						// matches none of the type branches below.
						if(E_subtopic.getAttribute("type")!=null)
						{
							topic.Type = E_subtopic.getAttribute("type");
						}
						if(E_subtopic.getAttribute("PriceType")!=null)
						{
							topic.PriceType = E_subtopic.getAttribute("PriceType");
						}
						// Every subtopic must contain a description element. An empty one leaves
						// Detail unset.
						if(E_subtopic.getElementsByTagName("description").item(0).getFirstChild() != null)
						{
						topic.Detail = E_subtopic.getElementsByTagName("description").item(0).getTextContent().trim();
						}
						// pagelink is optional. This trimmed value is the PageLink for any type
						// whose branch below does not replace it.
						if(E_subtopic.getElementsByTagName("pagelink")!=null && E_subtopic.getElementsByTagName("pagelink").item(0)!=null && E_subtopic.getElementsByTagName("pagelink").item(0).getFirstChild()!=null)
						{
						topic.PageLink = E_subtopic.getElementsByTagName("pagelink").item(0).getTextContent().trim();
						}
						
						// The type branches are separate ifs compared case-insensitively, so at
						// most one of them matches a given Type.
						if(topic.Type.equalsIgnoreCase("inlineword"))
						{
							if(E_subtopic.getElementsByTagName("pagelink")!=null && E_subtopic.getElementsByTagName("pagelink").item(0)!=null && E_subtopic.getElementsByTagName("pagelink").item(0).getFirstChild()!=null)
							{
								// For inline types, the first text node of pagelink replaces the
								// trimmed value set above, without trimming.
								topic.PageLink =  E_subtopic.getElementsByTagName("pagelink").item(0).getFirstChild().getNodeValue();
							}else
							{
								// streamurl, zipurl and downloadurl are read only when pagelink is
								// absent or empty. streamurl then fills both PageLink and
								// StreamUrl.
								if(E_subtopic.getElementsByTagName("streamurl")!=null && E_subtopic.getElementsByTagName("streamurl").item(0)!=null && E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
								{
									topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
									topic.StreamUrl =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
								}
								if(E_subtopic.getElementsByTagName("zipurl")!=null && E_subtopic.getElementsByTagName("zipurl").item(0)!=null && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
								{
									topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
								}
								if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
								{
									topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
								}
							}
						}
						if(topic.Type.equalsIgnoreCase("inlineimage"))
						{
							// A LocalContentFromSDCard value of "Y" or "B", in any case, selects
							// the sdfilepath links. Any other value selects streamurl. The same
							// split recurs for most types below.
							if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
									|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
									)
							{
								// sdfilepath sets both PageLink and StreamUrl. Without it,
								// PageLink keeps the pagelink value read earlier.
								if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
								{
									topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
									topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
								}
								
								if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
								{
									topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
								}
								if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
								{
									topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
								}
								if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
								{
									topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
								}
							}
							else
							{
									// In this branch the streamurl and zipurl elements must exist,
									// and only their text may be empty. The same holds for the
									// other non-card branches, except mp4video.
									if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
									{
										topic.PageLink = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
										topic.StreamUrl =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
									{
										topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
									{
										topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
									}
									// This branch reads description, whereas the card branch reads
									// description2.
									if(E_subtopic.getElementsByTagName("description").getLength()>0 && E_subtopic.getElementsByTagName("description").item(0).getFirstChild()!=null)
								     {
									  topic.Contentdescription =E_subtopic.getElementsByTagName("description").item(0).getFirstChild().getNodeValue();
								     }
								}
						}
						if(topic.Type.equalsIgnoreCase("inlinepdf"))
						{
							if(E_subtopic.getElementsByTagName("pagelink")!=null && E_subtopic.getElementsByTagName("pagelink").item(0)!=null && E_subtopic.getElementsByTagName("pagelink").item(0).getFirstChild()!=null)
							{
								topic.PageLink =  E_subtopic.getElementsByTagName("pagelink").item(0).getFirstChild().getNodeValue();
							}else
							{
								if(E_subtopic.getElementsByTagName("streamurl")!=null && E_subtopic.getElementsByTagName("streamurl").item(0)!=null && E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
								{
									topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
									topic.StreamUrl =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
								}
								if(E_subtopic.getElementsByTagName("zipurl")!=null && E_subtopic.getElementsByTagName("zipurl").item(0)!=null && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
								{
									topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
								}
								if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
								{
									topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
								}
							}
						}
						if(topic.Type.equalsIgnoreCase("inlineppt"))
						{
							if(E_subtopic.getElementsByTagName("pagelink")!=null && E_subtopic.getElementsByTagName("pagelink").item(0)!=null && E_subtopic.getElementsByTagName("pagelink").item(0).getFirstChild()!=null)
							{
								topic.PageLink =  E_subtopic.getElementsByTagName("pagelink").item(0).getFirstChild().getNodeValue();
							}else
							{
								if(E_subtopic.getElementsByTagName("streamurl")!=null && E_subtopic.getElementsByTagName("streamurl").item(0)!=null && E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
								{
									topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
									topic.StreamUrl =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
								}
								if(E_subtopic.getElementsByTagName("zipurl")!=null && E_subtopic.getElementsByTagName("zipurl").item(0)!=null && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
								{
									topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
								}
								if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
								{
									topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
								}
							}
						}
						if(topic.Type.equalsIgnoreCase("audio"))
						{
							if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
									|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
							)
							{
								if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
								{
									topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
									topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
								}
								
								if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
								{
									topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
								}
								if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
								{
									topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
								}
								if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
								{
									topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
								}
								if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
								{
									topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
								}
							}
							else
							{
									if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
									{
										topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
										topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
									{
										topic.ZipUrl =  E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
									{
										topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("description").getLength()>0 && E_subtopic.getElementsByTagName("description").item(0).getFirstChild()!=null)
								     {
									  topic.Contentdescription =E_subtopic.getElementsByTagName("description").item(0).getFirstChild().getNodeValue();
								     }
								}
						}
						if(topic.Type.equalsIgnoreCase("simulation"))
						{
							
								if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
										|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
										)
								{
									if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
									{
										topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
										topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
									}
									
									if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
									{
										topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
									}
									if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
									{
										topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
									}
									if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
									{
										topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
									{
										topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
									}
								}
								else
								{
									if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
									{
										topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
										topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
									{
										topic.ZipUrl =  E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
									{
										topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("description").getLength()>0 && E_subtopic.getElementsByTagName("description").item(0).getFirstChild()!=null)
								     {
									  topic.Contentdescription =E_subtopic.getElementsByTagName("description").item(0).getFirstChild().getNodeValue();
								     }
								}
							}
						if(topic.Type.equalsIgnoreCase("animation"))
						{
							
									if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
											|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
											)
									{
											if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
											{
												topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
												topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
											}
										
											if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
											{
												topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
											}
											if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
											{
												topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
											}
											if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
											{
												topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
											}
									}
									else
									{
										if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
										{
											topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
											topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
										}
										if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
										{
											topic.ZipUrl =  E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
										}
										
										// Unlike the image, audio and simulation branches,
										// animation reads description2 in both modes.
										if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
										{
											topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
										}
									}
								}
						if(topic.Type.equalsIgnoreCase("3danimation"))
						{
									
											if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
													|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
													)
											{
													if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
													{
														topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
														topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
													}
												
													if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
													{
														topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
													}
													if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
													{
														topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
													}
													if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
													{
														topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
													}
									
											}
											else
											{
												if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
												{
													topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
													topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
												{
													topic.ZipUrl =  E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
												{
													topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue().trim();
												}
											}
										}
						if(topic.Type.equalsIgnoreCase("articulate"))
						{	
									
											
											if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
													|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
													)
											{
												if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
												{
													topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
													topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
												{
													topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
												{
													topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
												}
												if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
												{
													topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
												}
												if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
												{
													topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
												}
												
												
											}
											else
											{
												
												if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
												{
													topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
													topic.StreamUrl =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
												}
											
												if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
												{
													topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
												{
													topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
												{
													topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
												}
											}
										}
						if(topic.Type.equalsIgnoreCase("whiteboardrecording"))
						{	
									
											
											if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
													|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
													)
											{
												if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
												{
													topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
													topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
												{
													topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
												}
												if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
												{
													topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
												{
													topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
												}
												if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
												{
													topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
												}
											}
											else
											{
												
												if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
												{
													topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
													topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
												}
											
												if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
												{
													topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
												{
													topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
												{
													topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue().trim();
												}
											}
										}
						
							

						if(topic.Type.equalsIgnoreCase("teachingslide"))
						{	
									
											
											if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
													|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
													)
											{
												if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
												{
													topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
													topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
												{
													topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
												}
												if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
												{
													topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
												}
												if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
												{
													topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
												}
											}
											else
											{
												
												if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
												{
													topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
													topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
												}
											
												if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
												{
													topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
												{
													topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue().trim();
												}
											}
										}
							
							
						
						
					  // Every child element is optional for mp4video, because each lookup checks
					  // the list length before dereferencing.
					  if(topic.Type.equalsIgnoreCase("mp4video")) {
						
									
								if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
											|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
											)
							   {
					        		if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
									{
										topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
										topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
									{
										topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
									{
										topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
									}
									if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
									{
										topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
									}
									if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
									{
							    		topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
									}
											
							     }
								else
								{
					        		// isplayerembeded is set only for mp4video read from
					        		// streamurl. Elsewhere it keeps whatever default Topic gives
					        		// it.
					        		if(E_subtopic.getAttribute("isplayerembeded")!=null && E_subtopic.hasAttribute("isplayerembeded") && !E_subtopic.getAttribute("isplayerembeded").equals(""))
									{
										topic.isplayerembeded = E_subtopic.getAttribute("isplayerembeded");
									}
									if(E_subtopic.getElementsByTagName("streamurl").getLength()>0 && E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
									{
										topic.PageLink = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
										topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
									{
										topic.ZipUrl =  E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
									}
									
									if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
									{
										topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
									{
										topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
									}
								}
						}
					  
					  // encryptedmp4video ignores the card setting and always reads streamurl and
					  // zipurl, and both elements must exist.
					  if(topic.Type.equalsIgnoreCase("encryptedmp4video")) {
						
									
									if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
									{
										topic.PageLink = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
										topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
									{
										topic.ZipUrl =  E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
									}
									
									

						}
					  
						// Runs after the type branches, so the bundled practice page replaces any
						// link found above. It runs before the purchase checks, so that page can
						// still get the purchase prefix.
						if(topic.Type.equalsIgnoreCase("MCQ"))
						{
						topic.PageLink = "file:///android_asset/PracticeTest.html";
						}
						// testmasterid is read for every type, not only MCQ.
						if(E_subtopic.getElementsByTagName("testmasterid")!=null&& E_subtopic.getElementsByTagName("testmasterid").item(0)!=null&& E_subtopic.getElementsByTagName("testmasterid").item(0).getFirstChild()!=null)
						{
						topic.testmasterid = 	E_subtopic.getElementsByTagName("testmasterid").item(0).getTextContent().trim();
						}	  
						// Content that is not freely available is routed through the purchase page
						if(!StudentType.equalsIgnoreCase("F"))
						{
							// Only "N" counts as not for instructors, compared case-insensitively.
							// Any other value takes the purchase prefix.
							if(topic.is_for_instructor.equalsIgnoreCase("N"))
							{
								topic.PageLink = topic.PageLink;
							}
							else
							{
								topic.PageLink = "file:///android_asset/ProductBuy.html?org" + topic.PageLink;
							}
						}
						
						// Three purchase states are handled. Purchased in part, or not purchased
						// and not partial, both prefix "P" items. Purchased in full makes every
						// item free. Any other combination leaves the link and PriceType as they
						// are. This runs after the instructor check, so an instructor-only "P"
						// item can carry the prefix twice.
						if (objCourse.getIs_course_purchased().equalsIgnoreCase("true") && objCourse.getIs_partial_purchase().equalsIgnoreCase("Y"))
						{
							if(topic.PriceType.equalsIgnoreCase("P"))
							{
								topic.PageLink = "file:///android_asset/ProductBuy.html?org" + topic.PageLink;
							}
						}
						else if (objCourse.getIs_course_purchased().equalsIgnoreCase("false") && objCourse.getIs_partial_purchase().equalsIgnoreCase("N"))
						{
							if(topic.PriceType.equalsIgnoreCase("P"))
							{
								topic.PageLink = "file:///android_asset/ProductBuy.html?org" + topic.PageLink;
							}
						}
						else if  (objCourse.getIs_course_purchased().equalsIgnoreCase("true") && objCourse.getIs_partial_purchase().equalsIgnoreCase("N"))
						{
							topic.PageLink = topic.PageLink;
							// Set after the checks above, so later readers of PriceType see every
							// item of a fully purchased course as "F".
							topic.PriceType ="F";
						}
						
						// count starts at 0 for each section, so entries follow subtopic order
						// within that section.
						topics[count] = topic;
						count++;
					}
				}
				section.Topics = topics;
				sections[section_count] = section;
			}
			curriculum.Sections = sections;
		}
		return curriculum;
	}

	/**
	 * Stores the flag and the page as one comma-joined string in is_bookmark: "Y" and "12" give
	 * "Y,12". Only updates an existing row and never inserts one.
	 */
	public int updateBookMarks(Context context, String TopicId,String Is_BookMark,String currentpage)
	{
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getReadableDatabase();
		ContentValues values = new ContentValues();
		// Writes the same topic_id that the where clause matches, so the key does not change.
		values.put("topic_id",TopicId);
		values.put("is_bookmark",String.valueOf(Is_BookMark)+","+currentpage);
		// Returns the number of rows changed. It is 0 when no row has this topic_id.
		int page_count = db.update("tbl_topic", values, "topic_id = ?", new String[]{ TopicId });
		db.close();
		return page_count;
	}
	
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
				// If the insert fails, the lookup below finds nothing and all topics of the
				// section are dropped.
				long lCurriculumId = oDB.insert("tbl_curriculum", null, values);
				
				for (int j=0; j<oSec.Topics.length;j++) {					
									
					// The section's own row is found again by the id returned from insert. If no
					// row is found, the topic is skipped without an error.
					String sSelection = "SELECT * FROM tbl_curriculum WHERE "+KEY_CURRICULUM_ID +" = ?";
					Cursor cur_selection = oDB.rawQuery(sSelection, new String[] { String.valueOf(lCurriculumId) });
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
							// The page is named from PageLink, as PreparingHTMLForVideo names it:
							// a topic given a pagelink keeps StreamUrl at its default "N".
							String sURL = oSec.Topics[j].PageLink;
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
	 * Empties both tables for every course. Topics go first, matching the order used in
	 * removeEntryFromDB.
	 */
	public void deleteTable(Context context) {
		/*
		 * Creating an instance of the DatabaseInterface to open or create the
		 * database.
		 */
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		/*
		 * Use this DatabaseInterface object to get a writable database.
		 */
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		// Deleting all rows from the table
		db.delete("tbl_topic", null, null);
		db.delete("tbl_curriculum", null, null);
	
		/*
		 * Close the database
		 */
		db.close();
	}
	


	
	/**
	 * Removes one course's sections and all their topics. Topics must be deleted while the
	 * curriculum rows still exist, because those rows supply the curriculum_id values that link
	 * the topics.
	 */
	public void removeEntryFromDB(Context context, Course course) {
		/*
		 * Creating an instance of the DatabaseInterface to open or create the
		 * database.
		 */
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		/*
		 * Use this DatabaseInterface object to get a writable database.
		 */
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		String SelectionQuery = "SELECT * FROM "
				+ "tbl_curriculum" + " WHERE " + Course.KEY_COURSE_ID + " = ?";
		Cursor cursor_selection = db.rawQuery(SelectionQuery, new String[] { String.valueOf(course.getCourse_id()) });

		// A course with no curriculum rows skips the topic deletes, and the curriculum delete
		// below then affects nothing.
		if (cursor_selection.moveToFirst()) {
			do {
				
				// Deleting topics for each section using the table id of section in curriculum table
				db.delete("tbl_topic",
						"curriculum_id" + " = ?",
						new String[] { String.valueOf(cursor_selection.getInt(cursor_selection.getColumnIndex("curriculum_id"
								))) });
			} while (cursor_selection.moveToNext());
		}

		cursor_selection.close();
		// Deleting all sections with the given course id
		db.delete("tbl_curriculum",
				Course.KEY_COURSE_ID + " = ?",
				new String[] { String.valueOf(course.getCourse_id()) });
		
		/*
		 * Close the database
		 */
		db.close();
	}
	

	
	public Curriculum getCurriculumDataFromDB(Context context, Course course) {
		
		Curriculum oCurriculum = new Curriculum();
		if (course != null) {
			/*
			 * Creating an instance of the DatabaseInterface to open or create
			 * the database.
			 */
			DatabaseInterface databaseInterface = new DatabaseInterface(context);
			/*
			 * Use this DatabaseInterface object to get a readable database.
			 */
			SQLiteDatabase db = databaseInterface.getReadableDatabase();
			String SelectionQuery = "SELECT * FROM "
					+ "tbl_curriculum" + " WHERE "
					+ Course.KEY_COURSE_ID + " = ?";
			Cursor cursor_selection = db.rawQuery(SelectionQuery, new String[] { String.valueOf(course.getCourse_id()) });
			
			oCurriculum.CourseId = course.getCourse_id();
			// One slot per curriculum row, indexed by cursor position. Sections whose topic query
			// returns nothing leave their slot null, and getFilterCurriculum drops those slots at
			// the end.
			Section[]	section_map = new  Section[cursor_selection.getCount()];
			if (cursor_selection.moveToFirst()) {
				do {
					
					Section oSection = oCurriculum.new Section();
					oSection.SectionHeader = cursor_selection.getString(cursor_selection.getColumnIndex("section_header"));
					oSection.SectionTitle = cursor_selection.getString(cursor_selection.getColumnIndex("section_title"));
					oSection.section_visible = cursor_selection.getString(cursor_selection.getColumnIndex("section_visible"));
					oSection.section_unique_id = cursor_selection.getString(cursor_selection.getColumnIndex("section_unique_id"));
					oSection.book_type = cursor_selection.getString(cursor_selection.getColumnIndex("book_type"));
				
					int section_id = cursor_selection.getInt(cursor_selection.getColumnIndex("curriculum_id"));
					String SelectionQuery1 ="";
					String[] SelectionArgs1 = null;
					// An empty eLearningType or "all" loads every topic of the section. Any other
					// value keeps only topics whose type column equals it.
					if(!FlipickStaticData.eLearningType.equals("") && !FlipickStaticData.eLearningType.equals("all"))
					{
						SelectionQuery1 = "SELECT * FROM "
								+ "tbl_topic" + " WHERE "
								+ "curriculum_id" + " = " + section_id  +" AND "+ "type" + " = ?";
						SelectionArgs1 = new String[] { FlipickStaticData.eLearningType };
					}else{
						SelectionQuery1 = "SELECT * FROM "
								+ "tbl_topic" + " WHERE "
								+ "curriculum_id" + " = " + section_id;
					}
					
					Cursor cursor_topic = db.rawQuery(SelectionQuery1, SelectionArgs1);

					// Both arrays are sized from the same cursor, and getPosition runs from 0 to
					// count minus 1, so each row fills exactly one slot.
					Topic[] topic_map = new Topic[cursor_topic.getCount()];
					String[] topic_index_map = new String[cursor_topic.getCount()];
					
					if (cursor_topic.moveToFirst()) {
						do {
							Topic oTopic = oCurriculum.new Topic();
							// getColumnIndex returns -1 for a column name the table lacks, and the
							// getter then fails, so these names must match the tbl_topic columns.
							oTopic.Detail = cursor_topic.getString(cursor_topic.getColumnIndex("detail"));
							oTopic.Type = cursor_topic.getString(cursor_topic.getColumnIndex("type"));
							oTopic.Index = cursor_topic.getString(cursor_topic.getColumnIndex("index_topic"));
							oTopic.Title = cursor_topic.getString(cursor_topic.getColumnIndex("title"));
							oTopic.PageLink = cursor_topic.getString(cursor_topic.getColumnIndex("page_link"));
							oTopic.PriceType = cursor_topic.getString(cursor_topic.getColumnIndex("price_type"));
							oTopic.testmasterid = cursor_topic.getString(cursor_topic.getColumnIndex(Assignment.KEY_TEST_MASTER_ID));
							oTopic.is_video_downloaded = cursor_topic.getString(cursor_topic.getColumnIndex("is_video_downloaded"));
							oTopic.is_asset_downloaded = cursor_topic.getString(cursor_topic.getColumnIndex("is_asset_downloaded"));
							oTopic.topicID = cursor_topic.getString(cursor_topic.getColumnIndex("topic_id"));
							oTopic.topic_visible = cursor_topic.getString(cursor_topic.getColumnIndex("topic_visible"));
							oTopic.subtopic_visible = cursor_topic.getString(cursor_topic.getColumnIndex("subtopic_visible"));
							oTopic.is_for_instructor = cursor_topic.getString(cursor_topic.getColumnIndex("is_for_instructor"));
							oTopic.StreamUrl = cursor_topic.getString(cursor_topic.getColumnIndex("stream_url"));
							oTopic.ZipUrl = cursor_topic.getString(cursor_topic.getColumnIndex("zipurl"));
							oTopic.asset_folder_name = cursor_topic.getString(cursor_topic.getColumnIndex("asset_folder_name"));
							oTopic.isplayerembeded = cursor_topic.getString(cursor_topic.getColumnIndex("is_player_embedded"));
							
							oTopic.lrs_submitted = cursor_topic.getString(cursor_topic.getColumnIndex("lrs_submitted"));
							oTopic.is_lrs_post_pending = cursor_topic.getString(cursor_topic.getColumnIndex("is_lrs_post_pending"));
							oTopic.is_bookmark = cursor_topic.getString(cursor_topic.getColumnIndex("is_bookmark"));
							oTopic.subtopic_index_no = cursor_topic.getInt(cursor_topic.getColumnIndex("subtopic_index_no"));
							oTopic.current_page_no = cursor_topic.getInt(cursor_topic.getColumnIndex("current_page_no"));
							oTopic.topic_unique_id = cursor_topic.getString(cursor_topic.getColumnIndex("topic_unique_id"));
							
							topic_map[cursor_topic.getPosition()] = oTopic;
							topic_index_map[cursor_topic.getPosition()] = oTopic.Index;
						} while (cursor_topic.moveToNext());
					}
					cursor_topic.close();
				
					// To  get Unique Index
	
					List<String> temp_topic_index = new ArrayList<String>();
					for(int count_temp_index = 0;count_temp_index < topic_index_map.length;count_temp_index++)
					{
						if(!temp_topic_index.contains(topic_index_map[count_temp_index]))
						{
							temp_topic_index.add(topic_index_map[count_temp_index]);
						}
					}
					// One entry per distinct index. The first topic with that index becomes the
					// entry, and its sub_topic array holds every topic sharing the index, that
					// first topic included. In the example above, entry 0 is the first "1" row
					// with two sub_topics, and entry 1 is the "2" row with one.
					Topic[] Final_topic_map = new Topic[temp_topic_index.size()];
					for(int i=0;i<temp_topic_index.size();i++)
					{
						
						List <Topic> sub_topic_index = new ArrayList<Topic>();
						
						for(int j=0;j<topic_map.length;j++)
						{
							
							// Every topic_map slot is filled by the loop above, so j never reaches
							// a null element here.
							if(topic_map[j].Index.equalsIgnoreCase(temp_topic_index.get(i)))
							{
								sub_topic_index.add(topic_map[j]);
							}
						}
						if(sub_topic_index.size()>0)
						{
							Final_topic_map[i] = sub_topic_index.get(0);
							Final_topic_map[i].sub_topic = sub_topic_index.toArray(new Topic[sub_topic_index.size()]);
						}
					
					}
								
					// A section with no matching topics is not stored, so an eLearningType filter
					// can hide whole sections.
					if(Final_topic_map.length>0)
					{
						oSection.Topics = Final_topic_map;
						section_map[cursor_selection.getPosition()] = oSection;
					}
					
				} while (cursor_selection.moveToNext());
			}
			oCurriculum.Sections = section_map;
			cursor_selection.close();
			/*
			 * Close the database
			 */
			db.close();
		}
		// The result always has a non-null Sections array with no null entries, even when course
		// is null.
		return getFilterCurriculum(oCurriculum);
	}


	
	/**
	 * Builds the same structure as getCurriculumDataFromDB, but looks the course up by its id
	 * string instead of a Course object.
	 */
	public Curriculum getCurriculumLRSDataFromDB(Context context,  String CourseID) {
		Curriculum oCurriculum =    new Curriculum();
		// A null CourseID skips the database and yields a curriculum with no CourseId and an empty
		// Sections array.
		if(CourseID!=null && CourseID!="")
		{
		/*
		 * Creating an instance of the DatabaseInterface to open or create
		 * the database.
		 */
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		/*
		 * Use this DatabaseInterface object to get a readable database.
		 */
		SQLiteDatabase db = databaseInterface.getReadableDatabase();
		String SelectionQuery = "SELECT * FROM "
				+ "tbl_curriculum" + " WHERE "
				+ Course.KEY_COURSE_ID + " = ?";
		Cursor cursor_selection = db.rawQuery(SelectionQuery, new String[] { CourseID });

		
		oCurriculum.CourseId = CourseID;
		Section[]	section_map = new  Section[cursor_selection.getCount()];
		if (cursor_selection.moveToFirst()) {
			do {
				Section oSection = oCurriculum.new Section();
				oSection.SectionHeader = cursor_selection.getString(cursor_selection.getColumnIndex("section_header"));
				oSection.SectionTitle = cursor_selection.getString(cursor_selection.getColumnIndex("section_title"));
				oSection.section_visible = cursor_selection.getString(cursor_selection.getColumnIndex("section_visible"));
				oSection.section_unique_id = cursor_selection.getString(cursor_selection.getColumnIndex("section_unique_id"));
				oSection.book_type = cursor_selection.getString(cursor_selection.getColumnIndex("book_type"));
			
				int section_id = cursor_selection.getInt(cursor_selection.getColumnIndex("curriculum_id"));
				String SelectionQuery1 ="";
				String[] SelectionArgs1 = null;
				if(!FlipickStaticData.eLearningType.equals("") && !FlipickStaticData.eLearningType.equals("all"))
				{
					SelectionQuery1 = "SELECT * FROM "
							+ "tbl_topic" + " WHERE "
							+ "curriculum_id" + " = " + section_id  +" AND "+ "type" + " = ?";
					SelectionArgs1 = new String[] { FlipickStaticData.eLearningType };
				}else{
					SelectionQuery1 = "SELECT * FROM "
							+ "tbl_topic" + " WHERE "
							+ "curriculum_id" + " = " + section_id;
				}	
				
				
				Cursor cursor_topic = db.rawQuery(SelectionQuery1, SelectionArgs1);

				Topic[] topic_map = new Topic[cursor_topic.getCount()];
				String[] topic_index_map = new String[cursor_topic.getCount()];
				
				if (cursor_topic.moveToFirst()) {
					do {
						Topic oTopic = oCurriculum.new Topic();
						oTopic.Detail = cursor_topic.getString(cursor_topic.getColumnIndex("detail"));
						oTopic.Type = cursor_topic.getString(cursor_topic.getColumnIndex("type"));
						oTopic.Index = cursor_topic.getString(cursor_topic.getColumnIndex("index_topic"));
						oTopic.Title = cursor_topic.getString(cursor_topic.getColumnIndex("title"));
						oTopic.PageLink = cursor_topic.getString(cursor_topic.getColumnIndex("page_link"));
						oTopic.PriceType = cursor_topic.getString(cursor_topic.getColumnIndex("price_type"));
						oTopic.testmasterid = cursor_topic.getString(cursor_topic.getColumnIndex(Assignment.KEY_TEST_MASTER_ID));
						oTopic.is_video_downloaded = cursor_topic.getString(cursor_topic.getColumnIndex("is_video_downloaded"));
						oTopic.is_asset_downloaded = cursor_topic.getString(cursor_topic.getColumnIndex("is_asset_downloaded"));
						oTopic.topicID = cursor_topic.getString(cursor_topic.getColumnIndex("topic_id"));
						oTopic.topic_visible = cursor_topic.getString(cursor_topic.getColumnIndex("topic_visible"));
						oTopic.subtopic_visible = cursor_topic.getString(cursor_topic.getColumnIndex("subtopic_visible"));
						oTopic.is_for_instructor = cursor_topic.getString(cursor_topic.getColumnIndex("is_for_instructor"));
						oTopic.StreamUrl = cursor_topic.getString(cursor_topic.getColumnIndex("stream_url"));
						oTopic.ZipUrl = cursor_topic.getString(cursor_topic.getColumnIndex("zipurl"));
						oTopic.asset_folder_name = cursor_topic.getString(cursor_topic.getColumnIndex("asset_folder_name"));
						oTopic.isplayerembeded = cursor_topic.getString(cursor_topic.getColumnIndex("is_player_embedded"));
						
						oTopic.lrs_submitted = cursor_topic.getString(cursor_topic.getColumnIndex("lrs_submitted"));
						oTopic.is_lrs_post_pending = cursor_topic.getString(cursor_topic.getColumnIndex("is_lrs_post_pending"));
						oTopic.is_bookmark = cursor_topic.getString(cursor_topic.getColumnIndex("is_bookmark"));
						oTopic.subtopic_index_no = cursor_topic.getInt(cursor_topic.getColumnIndex("subtopic_index_no"));
						oTopic.current_page_no = cursor_topic.getInt(cursor_topic.getColumnIndex("current_page_no"));
						oTopic.topic_unique_id = cursor_topic.getString(cursor_topic.getColumnIndex("topic_unique_id"));
						
						topic_map[cursor_topic.getPosition()] = oTopic;
						topic_index_map[cursor_topic.getPosition()] = oTopic.Index;
					} while (cursor_topic.moveToNext());
				}
				cursor_topic.close();
			
				// To  get Unique Index
	
				List<String> temp_topic_index = new ArrayList<String>();
				for(int count_temp_index = 0;count_temp_index < topic_index_map.length;count_temp_index++)
				{
					if(!temp_topic_index.contains(topic_index_map[count_temp_index]))
					{
						temp_topic_index.add(topic_index_map[count_temp_index]);
					}
				}
				Topic[] Final_topic_map = new Topic[temp_topic_index.size()];
				for(int i=0;i<temp_topic_index.size();i++)
				{
					
					List <Topic> sub_topic_index = new ArrayList<Topic>();
					
					for(int j=0;j<topic_map.length;j++)
					{
						
						if(topic_map[j].Index.equalsIgnoreCase(temp_topic_index.get(i)))
						{
							sub_topic_index.add(topic_map[j]);
						}
					}
					if(sub_topic_index.size()>0)
					{
						Final_topic_map[i] = sub_topic_index.get(0);
						Final_topic_map[i].sub_topic = sub_topic_index.toArray(new Topic[sub_topic_index.size()]);
					}
				
				}
							
				if(Final_topic_map.length>0)
				{
					oSection.Topics = Final_topic_map;
					section_map[cursor_selection.getPosition()] = oSection;
				}
				
		
			} while (cursor_selection.moveToNext());
		}
		
		oCurriculum.Sections = section_map;

		cursor_selection.close();
		/*
		 * Close the database
		 */
		db.close();
		}
		return getFilterCurriculum(oCurriculum);
	}

	

	
	/**
	 * Returns a new Curriculum holding the same Section objects, minus the null slots, in their
	 * original order. Sections whose topic query came back empty are dropped here.
	 */
	public Curriculum getFilterCurriculum(Curriculum oCurriculum) {

		Curriculum oFilterCurriculum = new Curriculum();
		oFilterCurriculum.CourseId = oCurriculum.CourseId;
		
		ArrayList<Section> section_arr = new ArrayList<Section>();
		// Sections stay unset when no course was given
		if (oCurriculum.Sections != null) {
			for (int i = 0; i < oCurriculum.Sections.length; i++) {
				if (oCurriculum.Sections[i] != null) {
					section_arr.add(oCurriculum.Sections[i]);
				}
			}
		}
		
		Section[] section = section_arr
				.toArray(new Section[section_arr.size()]);
		oFilterCurriculum.Sections = section;
		return oFilterCurriculum;
	}
	

	// To update the lrs status
	public void UpdateLRSEntryintoDB(Context context,String topicID, String isLRSSubmitted, String isLRSStatus) {
		/*
		 * Creating an instance of the DatabaseInterface to open or create the
		 * database.
		 */
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		/*
		 * Use this DatabaseInterface object to get a writable database.
		 */
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("lrs_submitted", isLRSSubmitted);
		values.put("is_lrs_post_pending", isLRSStatus);	
		db.update("tbl_topic", values,
				"topic_id" + " = ?",
				new String[] { String.valueOf(topicID) });
		
		/*
		 * Close the database
		 */
		db.close();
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

                        strFolderName = strPageLink
                                .split("/")[strPageLink.split("/").length - 2];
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

                        strFolderName = strPageLink
                                .split("/")[strPageLink.split("/").length - 2];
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

                        strFolderName = strPageLink
                                .split("/")[strPageLink.split("/").length - 2];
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

                        strFolderName = strPageLink
                                .split("/")[strPageLink.split("/").length - 2];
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

                        strFolderName = strPageLink
                                .split("/")[strPageLink.split("/").length - 2];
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

                        strFolderName = strPageLink
                                .split("/")[strPageLink.split("/").length - 2];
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

                        strFolderName = strPageLink
                                .split("/")[strPageLink.split("/").length - 2];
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

	public void ConfigureCurriculumDashboard(Context context, String StudentType)
	{
		try {
			String TempPath;
			// Check is book available in sdcard or not
			if (FlipickConfig.isSdcard && FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equals("Y")) {
				TempPath = FlipickConfig.ContentRootPath + "/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id() +"/EPUB";
			 } else{
				 TempPath = FlipickConfig.ContentRootPath + "/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id() +"/EPUB";
			 }
			// Order matters here. Load the XML, prepare the video HTML, clear the course's old
			// rows, adjust prices, then insert. Reversing the last two would store rows without
			// the purchased "F" prices.
			FlipickStaticData.oStaticCourse.oCurriculum = LoadCurriculumFromXml(TempPath+"/" + FlipickStaticData.PathOPS + "/curriculum.xml", FlipickStaticData.oStaticCourse.getCourse_id(), FlipickStaticData.oStaticCourse.getBook_type(), FlipickStaticData.oStaticCourse, StudentType);
			FlipickStaticData.oStaticCourse.oCurriculum = PreparingHTMLForVideo(FlipickStaticData.oStaticCourse.oCurriculum, context, FlipickStaticData.oStaticCourse, StudentType);
			FlipickStaticData.oStaticCourse.oCurriculum.removeEntryFromDB(context, FlipickStaticData.oStaticCourse);
			
			
							// The purchased list comes over the network. A failure there aborts
							// the whole setup through the catch below, before anything is
							// inserted.
							if(FlipickStaticData.oStaticCourse.getIs_partial_purchase().equals("Y"))
							{
								Document oDocPurchasedList = GetPurchasedTopicList(context, FlipickStaticData.oStaticCourse);
								UpdatePurchasedCurriculumnTopicList(oDocPurchasedList);
							}				
							insertCurriculumInDB(context, FlipickStaticData.oStaticCourse.oCurriculum );
							
						if (!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
							FlipickIO.RenameFolder(TempPath, FlipickConfig.ContentRootPath + "/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id() +"/EPUB");
						}
						// update_course is the same object as oStaticCourse, so the setters below
						// are what updateCourseInDB saves.
						Course update_course = FlipickStaticData.oStaticCourse;
						FlipickStaticData.oStaticCourse.setHas_book_downloaded("true");
						FlipickStaticData.oStaticCourse.setIs_update_present("false");
						// Copying the modified dates into the created dates records the downloaded
						// copy as current, matching is_update_present = "false".
						FlipickStaticData.oStaticCourse.setE_pub_created_date(FlipickStaticData.oStaticCourse.getE_pub_modified_date());
						FlipickStaticData.oStaticCourse.setCreated_date(FlipickStaticData.oStaticCourse.getModified_date());
						FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);
						
	    	            FlipickStaticData.IsFromSdcard = "";
		}catch (Throwable e)
		{
		
			// Any failure leaves the course marked not downloaded and data sync marked failed. The
			// message is kept in ThreadMessage for the caller to show.
			FlipickStaticData.oStaticCourse.setHas_book_downloaded("false");
			FlipickStaticData.oStaticCourse.updateCourseInDB(context, FlipickStaticData.oStaticCourse);
			FlipickConfig.saveDataSyncStatus(context, false);
			FlipickStaticData.ThreadMessage = e.getMessage() == null ? "Error Ocurred" : e.getMessage();
		}
	}
	

	public void ConfigureCurriculum(Context context, String StudentType)
	{
		try {
			String TempPath;
			// Check is book available in sdcard or not
			if (FlipickConfig.isSdcard && FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equals("Y")) {
				TempPath = FlipickConfig.ContentRootPath + "/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id() +"/EPUB";
			 } else{
				 TempPath = FlipickConfig.ContentRootPath + "/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id() +"/EPUB";
			 }
			FlipickStaticData.oStaticCourse.oCurriculum = LoadCurriculumFromXml(TempPath+"/" + FlipickStaticData.PathOPS + "/curriculum.xml", FlipickStaticData.oStaticCourse.getCourse_id(), FlipickStaticData.oStaticCourse.getBook_type(), FlipickStaticData.oStaticCourse, StudentType);
			FlipickStaticData.oStaticCourse.oCurriculum = PreparingHTMLForVideo(FlipickStaticData.oStaticCourse.oCurriculum, context, FlipickStaticData.oStaticCourse, StudentType);
			FlipickStaticData.oStaticCourse.oCurriculum.removeEntryFromDB(context, FlipickStaticData.oStaticCourse);
			
			
							if(FlipickStaticData.oStaticCourse.getIs_partial_purchase().equals("Y"))
							{
								Document oDocPurchasedList = GetPurchasedTopicList(context, FlipickStaticData.oStaticCourse);
								UpdatePurchasedCurriculumnTopicList(oDocPurchasedList);
							}				
							insertCurriculumInDB(context, FlipickStaticData.oStaticCourse.oCurriculum );
							
						if (!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
							FlipickIO.RenameFolder(TempPath, FlipickConfig.ContentRootPath + "/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id() +"/EPUB");
						}
						Course update_course = FlipickStaticData.oStaticCourse;
						FlipickStaticData.oStaticCourse.setHas_book_downloaded("true");
						// Unlike the dashboard variant, this path also records that preprocessing
						// is done.
						FlipickStaticData.oStaticCourse.setHasPreProcess("Y");
						FlipickStaticData.oStaticCourse.setIs_update_present("false");
						FlipickStaticData.oStaticCourse.setE_pub_created_date(FlipickStaticData.oStaticCourse.getE_pub_modified_date());
						FlipickStaticData.oStaticCourse.setCreated_date(FlipickStaticData.oStaticCourse.getModified_date());
						FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);
						
	    	            FlipickStaticData.IsFromSdcard = "";
		}catch (Throwable e)
		{
			// Here the downloaded flag is reset only when the content came from the SD card.
			// Otherwise the stored course record is left unchanged.
			if (FlipickConfig.isSdcard && FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equals("Y")) {
				FlipickStaticData.oStaticCourse.setHas_book_downloaded("false");
				FlipickStaticData.oStaticCourse.updateCourseInDB(context, FlipickStaticData.oStaticCourse);
			 }
			
			FlipickConfig.saveDataSyncStatus(context, false);
			
			FlipickStaticData.ThreadMessage = e.getMessage() == null ? "Error Ocurred" : e.getMessage();
		}
	}
	
	/**
	 * Marks every topic in each purchased section as free ("F") in the in-memory curriculum only.
	 * The caller persists the change by inserting the curriculum afterwards.
	 */
	private void UpdatePurchasedCurriculumnTopicList(Document oDocPurchasedList )
	{
		Element EL_Topics = (Element) oDocPurchasedList.getElementsByTagName("Topics").item(0);
		
			// The service may send no Topics element, or one with no PurchasedTopic entries. In
			// that case nothing is bought beyond the defaults, so prices stay as loaded.
			if(EL_Topics == null || (Element) EL_Topics.getElementsByTagName("PurchasedTopic").item(0) == null )
				return;
			
			Element purchase_element;
			NodeList PuchasedTopicsLists = oDocPurchasedList.getElementsByTagName("PurchasedTopic");
			for (int i = 0; i < PuchasedTopicsLists.getLength(); i++) 
			 {
				 purchase_element = (Element)PuchasedTopicsLists.item(i);
				 // Entries with no TopicUniqueId, or an empty one, are skipped. A section's
				 // default section_unique_id of "" therefore never matches a purchase.
				 if(purchase_element.getElementsByTagName("TopicUniqueId").item(0) == null || purchase_element.getElementsByTagName("TopicUniqueId").item(0).getFirstChild() == null)
					 continue;
					 String Section_Unique_id = purchase_element.getElementsByTagName("TopicUniqueId").item(0).getFirstChild().getNodeValue();

					 // A purchased unique id marks a whole section: every topic in it becomes free
					 for (int section_count = 0; section_count < FlipickStaticData.oStaticCourse.oCurriculum.Sections.length; section_count++) {
					 Section oloopSect = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_count];
					 // The match ignores case, so "ab1" and "AB1" refer to the same section.
					 if (Section_Unique_id.equalsIgnoreCase(oloopSect.section_unique_id)) 
						    {
						     	for (int topic_count = 0; topic_count < oloopSect.Topics.length; topic_count++) {
						     		FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_count].Topics[topic_count].PriceType = "F";
						     	}
						    }
				 }
			 }
		
	}
	
	
	/**
	 * Only courses with a downloaded book are refreshed. Partially purchased ones get per-section
	 * prices from the service. Fully purchased non-partial ones get every subtopic set free.
	 */
	public void UpdatePurchasedCurriculumnTopicListonRefresh( Context context, List<Course> all_courses) throws Throwable
	{
		
		if (all_courses != null) {
				for (int i = 0; i < all_courses.size(); i++) {
					
					String is_partial_purchase = all_courses.get(i).getIs_partial_purchase();
					String is_book_downloaded = all_courses.get(i).getHas_book_downloaded();
					String is_course_purchase = all_courses.get(i).getIs_course_purchased();
					
					if (is_partial_purchase.equalsIgnoreCase("Y") && is_book_downloaded.equalsIgnoreCase("true")) {
						Curriculum oCurriculum = getCurriculumDataFromDB(context, all_courses.get(i));
						UpdatingPurchasedTopicListonRefreshDb(context, all_courses.get(i), oCurriculum);

					} else if (is_book_downloaded.equalsIgnoreCase("true") && is_partial_purchase.equalsIgnoreCase("N"))						
					{
						if (is_course_purchase.equalsIgnoreCase("true"))
						{
							Curriculum oCurriculum = getCurriculumDataFromDB(context, all_courses.get(i));
							UpdatingPriceTopicListonRefreshDb(context, all_courses.get(i), oCurriculum);
						}
					}
				}
			}
	}
	
/**
 * One writable handle serves every subtopic update and is closed once all sections are done.
 */
public void UpdatingPriceTopicListonRefreshDb(Context context, Course oCourse,Curriculum oCurriculum ) throws Throwable
{
	DatabaseInterface databaseInterface = new DatabaseInterface(context);
	SQLiteDatabase db = databaseInterface.getWritableDatabase();
	
	for (int section_count = 0; section_count < oCurriculum.Sections.length; section_count++) {
		Section oloopSect = oCurriculum.Sections[section_count];

		for (int topic_count = 0; topic_count < oloopSect.Topics.length; topic_count++) {
			Topic oloopTopic = oloopSect.Topics[topic_count];

			// Prices are stored per subtopic row, keyed by topic_id, so the parent topic's own row
			// is not touched here.
			for (int sub_topic_count = 0; sub_topic_count < oloopTopic.sub_topic.length; sub_topic_count++) {
				String   topicId = oloopTopic.sub_topic[sub_topic_count].topicID;
				updatingPriceAllSubtopics(db, "F", topicId);
			}
		}
	}
	db.close();
}

public void updatingPriceAllSubtopics(SQLiteDatabase db, String PriceType, String TopicID )
{
	ContentValues values = new ContentValues();
	values.put("price_type", PriceType);
	db.update("tbl_topic", values, "topic_id = ?", new String[]    { String.valueOf(TopicID) });
}
	
	public void UpdatingPurchasedTopicListonRefreshDb(Context context, Course oCourse,Curriculum oCurriculum ) throws Throwable
	{
		
		
	Document oDocPurchasedList = GetPurchasedTopicList(context, oCourse);
	Element EL_Topics = (Element) oDocPurchasedList.getElementsByTagName("Topics").item(0);
	
		if(EL_Topics == null || (Element) EL_Topics.getElementsByTagName("PurchasedTopic").item(0) == null )
			return;
		
		Element purchase_element;
		NodeList PuchasedTopicsLists = oDocPurchasedList.getElementsByTagName("PurchasedTopic");
		for (int i = 0; i < PuchasedTopicsLists.getLength(); i++) 
		 {
			 purchase_element = (Element)PuchasedTopicsLists.item(i);
			 if(purchase_element.getElementsByTagName("TopicUniqueId").item(0) == null || purchase_element.getElementsByTagName("TopicUniqueId").item(0).getFirstChild() == null)
				 continue;
			 
				 String Section_Unique_id = purchase_element.getElementsByTagName("TopicUniqueId").item(0).getFirstChild().getNodeValue();

				 // The database rows updated are those whose topic_unique_id equals the purchased
				 // section id. Each UpdateTopicsPricetype call opens and closes its own handle.
				 for (int section_count = 0; section_count < oCurriculum.Sections.length; section_count++) {
				 Section oloopSect = oCurriculum.Sections[section_count];
				 
				 if (Section_Unique_id.equalsIgnoreCase(oloopSect.section_unique_id)) 
				    {
				     	for (int topic_count = 0; topic_count < oloopSect.Topics.length; topic_count++) {
				     		UpdateTopicsPricetype( context,Section_Unique_id,"F");
				     	}
				    }
			 }
		 }
	
}

	public void UpdateTopicsPricetype(Context context,String UniqueTopicID, String PriceType ) {
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("price_type", PriceType);
		db.update("tbl_topic", cv, 
				"topic_unique_id = ?", new String[]{String.valueOf(UniqueTopicID)});
		db.close();
	}
	
	/**
	 * Builds the request from ServiceUrl, two string resources, the course id and the current
	 * user's id, then parses the XML reply.
	 */
	private Document GetPurchasedTopicList(Context context, Course oCourse) throws Throwable {
		
		
		
		User oUser = new User(context);
		oUser.GetUserInfo();
		String RequestXML= "" ;
		
		   RequestXML = FlipickConfig.ServiceUrl + "/"
				+ context.getResources().getString(R.string.purchased_topic_list)
				+ oCourse.getCourse_id()
				+ context.getResources().getString(R.string.Student_id_purchased_topic)
				+ oUser.UserId;	
	
		FlipickHTTPService httpService = new FlipickHTTPService();
		String ResponseXml = httpService.GetCourseList(RequestXML);

		XMLParser parser = new XMLParser();
		Document oDocparchasedList = parser.getDomElement(ResponseXml);

		Element EL_Error = (Element) oDocparchasedList.getElementsByTagName("Error").item(0);
		String Status = EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue();

		// Only a Status of "Error" (any case) raises an exception. Any other non-"Success" status
		// still returns the document, so callers must tolerate missing Topics.
		if (!Status.equals("Success") && Status.equalsIgnoreCase("Error")) {
			// raise the service's error message to the caller
			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
			Exception myException = new Exception(ErrMsg);
			throw myException;
		}

		return oDocparchasedList;
	}
    

	
	/**
	 * All parameters are ignored here; the page list is built by PopulatePageXHTMLArray from the
	 * context alone.
	 */
	public void PopulateXHTMLList(Context context, Boolean is_mobile, int orientation, String bookType) throws Exception
	{
	    
	      PopulatePageXHTMLArray(context);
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

/**
 * Builds a new Curriculum from the XML file at curriculumfile and leaves this instance untouched.
 * If the file does not exist, the result has only CourseId set and Sections stays null. book_type
 * is copied onto every section. course decides whether media paths come from sdfilepath or
 * streamurl, and how priced items are linked. studentType decides whether instructor items are
 * routed to the buy page. If a required element is absent, the method ends in a
 * NullPointerException instead of skipping the entry.
 */
public Curriculum GetCurriculumFromXml(String curriculumfile, String courseid,  String book_type,Course course,String studentType) throws Exception
{
	Curriculum curriculum=new Curriculum();
	curriculum.CourseId=courseid;
	
	// A missing file is not treated as an error. The method returns with Sections left null, so
	// callers must check for null before iterating.
	if(new File(curriculumfile).exists()==true)
	{
		// Subtopic_no and cuurentPage_no are declared outside the section loop. Both keep counting
		// across every section of the file instead of restarting for each section.
		int Subtopic_no=1;
		int cuurentPage_no=0;
		Document D_Curriculum=FlipickIO.GetDocumentFromFile(curriculumfile);
		// getElementsByTagName searches all descendants in document order. Every section element
		// anywhere in the file becomes one entry, and the array below has exactly that many slots.
		NodeList NL_Sections = D_Curriculum.getElementsByTagName("section");
		
 		Section[] sections=new Section[NL_Sections.getLength()];
 		for(int i=0;i<NL_Sections.getLength();i++){
 			// The Section is bound to the new curriculum, not to this, so the returned object owns
 			// its sections.
 			Section section=curriculum.new Section();
 			Element E_Section = (Element)NL_Sections.item(i);
 			section.book_type=book_type;
 	 			
 			// An absent or empty Hide attribute gives "N". Any other value is copied as written,
 			// so the field holds a text flag, not a boolean. The class default of "Y" never
 			// survives parsing.
 			if(!E_Section.getAttribute("Hide").equals("") && E_Section.hasAttribute("Hide")==true){
 				section.section_visible=E_Section.getAttribute("Hide");
 			}else{
 				section.section_visible="N";
 			}
			
			// Every section must contain a section_header element. An empty one yields "" rather
			// than null.
			if(E_Section.getElementsByTagName("section_header").item(0).getFirstChild()!=null){
				section.SectionHeader=E_Section.getElementsByTagName("section_header").item(0).
						getTextContent().trim();
			}else{
				section.SectionHeader="";
			}
			// SectionTitle stays null when the section has no section_title element. When present,
			// its text is trimmed.
			if(E_Section.getElementsByTagName("section_title").item(0)!=null){
				if(E_Section.getElementsByTagName("section_title").item(0).getChildNodes()!=null){
					section.SectionTitle=E_Section.getElementsByTagName("section_title").item(0).
							getTextContent().trim();
					// unique id of the section title
					
					NodeList Nl_section_title = E_Section.getElementsByTagName("section_title");
					// Every section_title under the section is scanned, and the last one carrying
					// UniqueId wins. If none carries it, section_unique_id stays "".
					for(int sec_i=0;sec_i<Nl_section_title.getLength();sec_i++)
					{
						 Element E_section_title = (Element)Nl_section_title.item(sec_i);
						 if(E_section_title.hasAttribute("UniqueId")==true)
						 {
							 section.section_unique_id=E_section_title.getAttribute("UniqueId");
						 }
					}
					
					
				}
			}
			NodeList NL_Topics = E_Section.getElementsByTagName("topic");
			// One Topic is produced per subtopic, not per topic. The array is therefore sized by
			// the section's subtopic count and filled through count. Example: topics with 3 and 2
			// subtopics give an array of 5. Entries 0–2 share the first topic's Title, Index and
			// visibility, and entries 3–4 share the second's.
			Topic[] topics=new Topic[E_Section.getElementsByTagName("subtopic").getLength()];
			
			int count=0;
			for(int j=0;j<NL_Topics.getLength();j++)
			{
				String Topic_title = "";
				// Index joins the section and topic positions as decimal text with no separator.
				// Section 2, topic 3 gives "23"; section 0, topic 0 gives "00".
				String Index = i + "" + j;
				Element E_Topic = (Element)NL_Topics.item(j);
				String topic_visibility;
				// This follows the same rule as sections: an absent or empty Hide gives "N". The
				// value is then shared by every subtopic of this topic.
				if(!E_Topic.getAttribute("Hide").equals("") && E_Topic.hasAttribute("Hide")==true){
					topic_visibility=E_Topic.getAttribute("Hide");
				}else{
					topic_visibility="N";
				}
				// topic title
				if(E_Topic.getElementsByTagName("topic_title").item(0).getFirstChild()!=null){
					Topic_title=E_Topic.getElementsByTagName("topic_title").
							item(0).getTextContent().trim();
				}
				
				NodeList NL_Subtopic = E_Topic.getElementsByTagName("subtopic");
				for(int k=0;k<NL_Subtopic.getLength();k++){
				Element E_Subtopic = (Element)NL_Subtopic.item(k);
				Topic topic = curriculum.new Topic();
				topic.Title=Topic_title;
				topic.Index=Index;
				
				topic.topic_visible =topic_visibility;
 				
 				// This is a running, zero-based position over all subtopics in the file, counted
 				// whether or not they are hidden. Example: two sections with 3 and 2 subtopics are
 				// numbered 0, 1, 2 and 3, 4.
 				topic.current_page_no = cuurentPage_no;
 				cuurentPage_no++;
 				
 				// subtopic_index_no is assigned only when Hide is present and exactly "N"
 				// (case-sensitive). Only those subtopics advance Subtopic_no, which starts at 1. A
 				// subtopic with no Hide attribute is also marked "N" but gets no number here.
 				// Example: Hide values N, Y, absent, N give the first subtopic 1 and the fourth 2.
 				if(E_Subtopic.hasAttribute("Hide")&&!E_Subtopic.getAttribute("Hide").equals("")){
 					topic.subtopic_visible=E_Subtopic.getAttribute("Hide");
 					if(topic.subtopic_visible.equals("N")){
 						topic.subtopic_index_no = Subtopic_no;
 	 					Subtopic_no++;
 					}
 				}else{
 					topic.subtopic_visible="N";
 				}
 				// An absent or empty IsForInstructor becomes "N". The buy-page check below treats
 				// every other value as instructor content.
 				if(E_Subtopic.hasAttribute("IsForInstructor")&&!E_Subtopic.getAttribute("IsForInstructor").equals("")){
 					topic.is_for_instructor=E_Subtopic.getAttribute("IsForInstructor");
 				}else{
 					topic.is_for_instructor="N";
 				}
 				if(E_Subtopic.hasAttribute("isdownloadable")&&!E_Subtopic.getAttribute("isdownloadable").equals("")){
 					topic.isdownloadable=E_Subtopic.getAttribute("isdownloadable");
 				}else{
 					topic.isdownloadable="N";
 				}
 				
 				// getAttribute returns an empty string for a missing attribute. In that case Type
 				// and PriceType become "", and no type branch below matches.
 				if(E_Subtopic.getAttribute("type")!=null){
 					topic.Type=E_Subtopic.getAttribute("type");
 				}
 				
 				if(E_Subtopic.getAttribute("PriceType")!=null){
 					topic.PriceType=E_Subtopic.getAttribute("PriceType");
 				}
 				
				
 				// Every subtopic must contain a description element. Detail is the trimmed text
 				// content of that element, including the text of any child elements.
 				if(E_Subtopic.getElementsByTagName("description").item(0).getFirstChild()!=null){
					topic.Detail=E_Subtopic.getElementsByTagName("description").
							item(0).getTextContent().trim();
				}
				// This is the generic link, read and trimmed. The type branches below may replace
				// it; where they read nothing, this value is kept.
				if(E_Subtopic.getElementsByTagName("pagelink")!=null && E_Subtopic.getElementsByTagName("pagelink").item(0)!=null && E_Subtopic.getElementsByTagName("pagelink").item(0).getFirstChild()!=null){
					topic.PageLink = E_Subtopic.getElementsByTagName("pagelink").item(0).getTextContent().trim();
				}
			
 				//inline word
				if(topic.Type.equalsIgnoreCase("inlineword"))
				{
					// For inline words, a non-empty pagelink wins and is re-read untrimmed from
					// its first child node. Only when pagelink is absent or empty are streamurl,
					// zipurl and downloadurl read, and PageLink then equals StreamUrl.
					if(E_Subtopic.getElementsByTagName("pagelink")!=null && E_Subtopic.getElementsByTagName("pagelink").item(0)!=null && E_Subtopic.getElementsByTagName("pagelink").item(0).getFirstChild()!=null){
	 					topic.PageLink=E_Subtopic.getElementsByTagName("pagelink").
	 							item(0).getFirstChild().getNodeValue();
	 				}
	 				else{
	 					if(E_Subtopic.getElementsByTagName("streamurl")!=null && E_Subtopic.getElementsByTagName("streamurl").item(0)!=null && E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
	 					
	 					if(E_Subtopic.getElementsByTagName("zipurl")!=null && E_Subtopic.getElementsByTagName("zipurl").item(0)!=null && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
	 					
	 					if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
	 	 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
	 	 							item(0).getFirstChild().getNodeValue().trim();
	 	 				}
					}
				}
				
				//inline image
				if(topic.Type.equalsIgnoreCase("inlineimage"))
				{
					// content from the SD card
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						// "Y" and "B", in any case, select local files, and sdfilepath fills both
						// PageLink and StreamUrl. Every element in this branch is optional. If
						// sdfilepath is missing, the generic pagelink value is kept.
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						// In this streaming path, streamurl and zipurl must both be present,
						// because item(0) is used without a length check. downloadurl and
						// description are optional. Inline images take their streamed description
						// from description, not description2.
						if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						
						
						if(E_Subtopic.getElementsByTagName("description").getLength()>0 && E_Subtopic.getElementsByTagName("description").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description").
	 								item(0).getFirstChild().getNodeValue();
	 					}
					}
				}
				//inline pdf
				if(topic.Type.equalsIgnoreCase("inlinepdf"))
				{
	 				
					// PDFs follow the same precedence as inline words: a non-empty pagelink stops
					// streamurl, zipurl and downloadurl from being read.
					if(E_Subtopic.getElementsByTagName("pagelink")!=null && E_Subtopic.getElementsByTagName("pagelink").item(0)!=null && E_Subtopic.getElementsByTagName("pagelink").item(0).getFirstChild()!=null){
	 					topic.PageLink=E_Subtopic.getElementsByTagName("pagelink").
	 							item(0).getFirstChild().getNodeValue();
	 				}
	 				else{
	 					if(E_Subtopic.getElementsByTagName("streamurl")!=null && E_Subtopic.getElementsByTagName("streamurl").item(0)!=null && E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
	 					
	 					if(E_Subtopic.getElementsByTagName("zipurl")!=null && E_Subtopic.getElementsByTagName("zipurl").item(0)!=null && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
	 					
	 					if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
	 	 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
	 	 							item(0).getFirstChild().getNodeValue().trim();
	 	 				}
					}
				}
				
				//inline ppt
				if(topic.Type.equalsIgnoreCase("inlineppt"))
				{
					
					// Slides follow the same pagelink-first precedence as inline words and PDFs.
					if(E_Subtopic.getElementsByTagName("pagelink")!=null && E_Subtopic.getElementsByTagName("pagelink").item(0)!=null && E_Subtopic.getElementsByTagName("pagelink").item(0).getFirstChild()!=null){
	 					topic.PageLink=E_Subtopic.getElementsByTagName("pagelink").
	 							item(0).getFirstChild().getNodeValue();
	 				}
	 				else{
	 					if(E_Subtopic.getElementsByTagName("streamurl")!=null && E_Subtopic.getElementsByTagName("streamurl").item(0)!=null && E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
	 					
	 					if(E_Subtopic.getElementsByTagName("zipurl")!=null && E_Subtopic.getElementsByTagName("zipurl").item(0)!=null && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
	 					
	 					if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
	 	 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
	 	 							item(0).getFirstChild().getNodeValue().trim();
	 	 				}
					}
				}
				//audio
				if(topic.Type.equalsIgnoreCase("audio"))
				{
					// Audio uses the same local-versus-stream split as inline images, but reads
					// downloadurl in both branches.
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						
						if(E_Subtopic.getElementsByTagName("description").getLength()>0 && E_Subtopic.getElementsByTagName("description").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description").
	 								item(0).getFirstChild().getNodeValue();
	 					}
					}
				}
				
				//simulation
				if(topic.Type.equalsIgnoreCase("simulation"))
				{
					// Simulations behave like audio: downloadurl is read in both branches, and the
					// streamed description comes from description.
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						
						if(E_Subtopic.getElementsByTagName("description").getLength()>0 && E_Subtopic.getElementsByTagName("description").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description").
	 								item(0).getFirstChild().getNodeValue();
	 					}
					}
				}
				
				//animation
				if(topic.Type.equalsIgnoreCase("animation"))
				{
					// Animation, 3D animation and teaching slides read no downloadurl in either
					// branch. They take the description from description2 even when streaming.
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
					}
				}
				
				
				//3d animation
				if(topic.Type.equalsIgnoreCase("3danimation"))
				{
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
				}
				
				// Articulate
				if(topic.Type.equalsIgnoreCase("articulate"))
				{
					// Articulate content and whiteboard recordings read downloadurl in both
					// branches and take the description from description2 in both.
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
					}
				}
				
				// Whiteboard
				if(topic.Type.equalsIgnoreCase("whiteboardrecording"))
				{
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						// Unlike the local branch above, the streamed description is trimmed
	 						// here.
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
				}
				
				//Teaching Resources
				if(topic.Type.equalsIgnoreCase("teachingslide"))
				{
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
				}
				if(topic.Type.equalsIgnoreCase("mp4video"))
				{
					// mp4video uses the same local split. In the streaming branch, every element
					// is length-checked first, so streamurl and zipurl are optional for this type.
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						
						
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						// isplayerembeded is read only when streaming and only when non-empty;
						// otherwise the Topic keeps its own value.
						if(E_Subtopic.getAttribute("isplayerembeded")!=null && E_Subtopic.hasAttribute("isplayerembeded")==true && !E_Subtopic.getAttribute("isplayerembeded").equals("")){
							topic.isplayerembeded=E_Subtopic.getAttribute("isplayerembeded");
		 				}
						if(E_Subtopic.getElementsByTagName("streamurl").getLength()>0 && E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
					}
				}
				if(topic.Type.equalsIgnoreCase("encryptedmp4video"))
				{
					// Encrypted video has no local branch. streamurl and zipurl are always
					// required and read, whatever the SD card setting.
					if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
	 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
	 							item(0).getFirstChild().getNodeValue().trim();
	 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
	 							item(0).getFirstChild().getNodeValue().trim();
	 				}
					if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
	 							getFirstChild().getNodeValue().trim();
	 				}
				}
				
				if(topic.Type.equalsIgnoreCase("MCQ"))
				{
					// MCQ items ignore any pagelink and always point at the bundled practice-test
					// page. The buy-page rules below can still wrap this link.
					topic.PageLink = "file:///android_asset/PracticeTest.html";
				}
				
				// testmasterid is read for every type, not only MCQ, as trimmed text content.
				if(E_Subtopic.getElementsByTagName("testmasterid")!=null && E_Subtopic.getElementsByTagName("testmasterid").item(0)!=null && E_Subtopic.getElementsByTagName("testmasterid").item(0).getFirstChild()!=null){
					topic.testmasterid=E_Subtopic.getElementsByTagName("testmasterid").
							item(0).getTextContent().trim();
				}
				
				// instructor-only content for a non-free student goes through the buy page
				if(!studentType.equalsIgnoreCase("F") && !topic.is_for_instructor.equalsIgnoreCase("N"))
				{
					topic.PageLink = "file:///android_asset/ProductBuy.html?org"+topic.PageLink;
				}
				// The purchase rules depend on the (purchased, partial) pair. (true, Y) and
				// (false, N) send PriceType P items to the buy page. (true, N) marks every item
				// free by setting PriceType to "F". Any other pair, such as (false, Y), leaves
				// both the link and PriceType as they are. All comparisons ignore case.
				if(course.getIs_course_purchased().equalsIgnoreCase("true") && course.getIs_partial_purchase().equalsIgnoreCase("Y")){
					if(topic.PriceType.equalsIgnoreCase("P")){
						topic.PageLink = "file:///android_asset/ProductBuy.html?org"+topic.PageLink;
					}
				}
				else
				if(course.getIs_course_purchased().equalsIgnoreCase("false") && course.getIs_partial_purchase().equalsIgnoreCase("N"))
				{	
					if(topic.PriceType.equalsIgnoreCase("P")){
						topic.PageLink = "file:///android_asset/ProductBuy.html?org"+topic.PageLink;
					}
				}
				else
					if(course.getIs_course_purchased().equalsIgnoreCase("true") && course.getIs_partial_purchase().equalsIgnoreCase("N")){
						topic.PageLink = topic.PageLink;
						topic.PriceType="F";
					}
				
 				// count is the slot within this section's array and restarts for each section,
 				// unlike the file-wide cuurentPage_no.
 				topics[count]=topic;
 				count++;
				}
 				
			}
			
			section.Topics=topics;
			// The section is stored at the same position i that forms the first part of each of
			// its topics' Index.
			sections[i]=section;
		}
 		
		curriculum.Sections=sections;
	}
	return curriculum;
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

	/**
	 * Flag fields hold "Y" or "N". is_bookmark holds two comma-separated parts. ZipUrl is also
	 * split on commas, and only its first part is used as the key when deleting.
	 *
	 * Topic is an inner, non-static class, so each instance holds a reference to its Curriculum;
	 * serializing a Topic also serializes that Curriculum, which is why both implement
	 * Serializable.
	 *
   * A topic of the curriculum. Downloads and unpacks its assets and records their status in the database.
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
                        OutputStream output = null;
                        try {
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
                        } finally {
                            // closing streams
                            try {
                                if (output != null) {
                                    output.close();
                                }
                            } finally {
                                input.close();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Failures reach the caller unchanged.
                throw e;
            }
        }

        public void extractFolder(Context context, String _zipFile, String _location) throws ZipException, IOException {
            ZipFile zip = null;
            try {

                System.out.println(_zipFile);
                int BUFFER = 2048;
                float prev = -1;
                float current = 0;
                File file = new File(_zipFile);

                zip = new ZipFile(file);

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
                // Any failure ends extraction here and is passed on to the caller.
                if (e instanceof IOException) {
                    throw (IOException) e;
                }
                throw new IOException(e);
            } finally {
                if (zip != null) {
                    zip.close();
                }
            }

        }

        /**
         * The order matters: delete the files, clear the database entry, reload the curriculum,
         * then rebuild the page list. After the reload this Topic object is no longer part of the
         * current curriculum.
         */
        public void DeleteAsset(Context context, Boolean is_mobile, int orientation, String BookType) throws Throwable {

            String AssestFolderPath = "";

            // Type must not be null. Any type other than these three is treated as living in the
            // shared CommonFolder.
            if (Type.equals("whiteboardrecording")) {
                AssestFolderPath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/Whiteboard/" + asset_folder_name;
            } else if (Type.equals("articulate")) {
                AssestFolderPath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/Articulates/" + asset_folder_name;

            } else if (Type.equals("simulation")) {
                AssestFolderPath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/simulation/" + asset_folder_name;

            } else{
                AssestFolderPath = FlipickConfig.ContentRootPath + "/Courses/CommonFolder/" + asset_folder_name + (Type.equalsIgnoreCase("mp4video") ? ".mp4" : "");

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



	/**
	 * Downloads the topic archive, unzips it under Courses/<course>/simulation or
	 * Courses/<course>/Articulates, records the found index.html in the DB and reloads the
	 * curriculum. Type must be non-null. The match on "simulation" is case-sensitive, so
	 * "Simulation" passed from DonwloadAsset lands in Articulates.
	 */
	public void DonwloadArticulate(Context context, Boolean _isTablet, int _orientation, String name_intent_filter_) throws Throwable {
			String LocalPathDocFile ="";			
		String ArticulatesFolderPath ="";
			if(Type.equals("simulation"))
			{
				ArticulatesFolderPath = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/simulation";
			}
			else
			{
				ArticulatesFolderPath = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/Articulates";
			}
			if( !(new File(ArticulatesFolderPath)).exists())
			{
				new File(ArticulatesFolderPath).mkdirs();		
			}
			DownloadCommonFolder(ZipUrl,ArticulatesFolderPath+"/"+topicID+".zip","");
			if( !(new File(ArticulatesFolderPath+"/"+topicID)).exists())
			{
				new File(ArticulatesFolderPath+"/"+topicID).mkdirs();		
			}
			extractFolder(context,ArticulatesFolderPath+"/"+topicID+".zip",ArticulatesFolderPath+"/"+topicID+"/");
			File files_DocsFolder = new File(ArticulatesFolderPath+"/"+topicID+"/");
			File[] listParent = files_DocsFolder.listFiles();
			// Every entry directly under the topic folder must be a directory, because a plain
			// file there gives listFiles() a null result. The break leaves only the inner loop, so
			// if several subfolders hold index.html, the last one scanned wins.
			for (int i = 0; i < listParent.length; i++)
			{
				String ChildPath=listParent[i].getAbsolutePath();
				File ChildFiles = new File(ChildPath);
				File[] listChildfiles =  ChildFiles.listFiles();
				for (int j = 0; j < listChildfiles.length; j++) 
				{
					String FileName = listChildfiles[j].getName();
					if(FileName.toLowerCase().equals("index.html")) 
					{
						LocalPathDocFile = "file://"+listChildfiles[j].getAbsolutePath();
						break;
					}
				}
			}
			// If no index.html was found, an empty path is stored. The curriculum is then reloaded
			// from the DB so FlipickStaticData sees the new entry before the list is rebuilt.
			FlipickStaticData.oStaticCourse.oCurriculum.UpdateEntryintoDB(context, topicID,"Y",LocalPathDocFile,topicID,ZipUrl);
			FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context,FlipickStaticData.oStaticCourse);
			FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context, _isTablet, _orientation, name_intent_filter_);
			// The zip is removed only after the DB update. If any earlier step throws, it stays on
			// disk.
			if(new File(ArticulatesFolderPath+"/"+topicID+".zip").exists())
			{
				(new File(ArticulatesFolderPath+"/"+topicID+".zip")).delete();
			}
		}
		
		/**
		 * Only inlineimage, inlinepdf, inlineword and inlineppt set a base folder, for example
		 * Courses/7/inlinepdf/. The extra "/" added below gives Courses/7/inlinepdf//<topic>.zip.
		 */
		public void DonwloadDocs(Context context, Boolean _isTablet, int _orientation, String name_intent_filter_) throws Throwable {
			String LocalPathDocFile ="";
			if(Type.equals("inlineimage"))
			{
				LocalPathDocFile = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/inlineimage/";
			}
			else if(Type.equals("inlinepdf"))
			{
				LocalPathDocFile = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/inlinepdf/";
			}
			else if(Type.equals("inlineword"))
			{
				LocalPathDocFile = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/inlineword/";
			}
			else if(Type.equals("inlineppt"))
			{
				LocalPathDocFile = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/inlineppt/";
			}
			if( !(new File(LocalPathDocFile)).exists())
			{
				new File(LocalPathDocFile).mkdirs();		
			}
			DownloadCommonFolder(ZipUrl,LocalPathDocFile+"/"+topicID+".zip","");
			if( !(new File(LocalPathDocFile+"/"+topicID)).exists())
			{
				new File(LocalPathDocFile+"/"+topicID).mkdirs();		
			}
			extractFolder(context,LocalPathDocFile+"/"+topicID+".zip",LocalPathDocFile+"/"+topicID+"/");
			File files_DocsFolder = new File(LocalPathDocFile+"/"+topicID+"/");
			File[] listParent = files_DocsFolder.listFiles();
			for (int i = 0; i < listParent.length; i++)
			{
				String ChildPath=listParent[i].getAbsolutePath();
				File ChildFiles = new File(ChildPath);
				File[] listChildfiles =  ChildFiles.listFiles();
				for (int j = 0; j < listChildfiles.length; j++) 
				{
					// Unlike articulates, any name containing ".html" qualifies here, and the last
					// match across subfolders wins.
					if(listChildfiles[j].getName().contains(".html")) 
					{
						LocalPathDocFile = "file://"+listChildfiles[j].getAbsolutePath();
						break;
					}
				}
			}
			
			FlipickStaticData.oStaticCourse.oCurriculum.UpdateEntryintoDB(context, topicID,"Y",LocalPathDocFile,topicID,ZipUrl);
			FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context,FlipickStaticData.oStaticCourse);
			FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context, _isTablet, _orientation, name_intent_filter_);
			if(Type.equals("inlineimage"))
			{
				LocalPathDocFile = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/inlineimage/";
			}
			else if(Type.equals("inlinepdf"))
			{
				LocalPathDocFile = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/inlinepdf/";
			}
			else if(Type.equals("inlineword"))
			{
				LocalPathDocFile = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/inlineword/";
			}
			else if(Type.equals("inlineppt"))
			{
				LocalPathDocFile = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/inlineppt/";
			}
			if(new File(LocalPathDocFile+"/"+topicID+".zip").exists())
			{
				(new File(LocalPathDocFile+"/"+topicID+".zip")).delete();
			}
		}
		
		
		public void DonwloadAsset(Context context, Boolean _isTablet, int _orientation, String name_intent_filter_) throws Throwable {
			// Null or empty Type does nothing. The type names are matched ignoring case.
			if((Type!= null) && (!Type.equals("")))
			{
				if(Type.equalsIgnoreCase("whiteboardrecording"))
				{
					DownloadWhiteboardLecture(context,_isTablet,_orientation,name_intent_filter_);	
				}
				else if(Type.equalsIgnoreCase("articulate") || (Type.equalsIgnoreCase("simulation")))
				{
					DonwloadArticulate(context,_isTablet,_orientation,name_intent_filter_);
				}
				else
				{
					DownloadCommonFolder(context,_isTablet,_orientation,name_intent_filter_);
				}
			}
			
		}
		
		

		/**
		 * Whiteboard archives are searched two levels down, skipping any second-level entry named
		 * "common". Every other second-level entry must be a directory.
		 */
		public void DownloadWhiteboardLecture(Context context, Boolean _isTablet, int _orientation, String name_intent_filter_) throws Throwable {
			String LocalPathDocFile = "";
		            
		    String WhiteboardFolderPath = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/Whiteboard";
		    if( !(new File(WhiteboardFolderPath)).exists())
			{
				new File(WhiteboardFolderPath).mkdirs();		
			}
		  
			DownloadCommonFolder(ZipUrl,WhiteboardFolderPath+"/"+topicID+".zip","");
			if( !(new File(WhiteboardFolderPath+"/"+topicID)).exists())
			{
				new File(WhiteboardFolderPath+"/"+topicID).mkdirs();		
			}
			extractFolder(context,WhiteboardFolderPath+"/"+topicID+".zip",WhiteboardFolderPath+"/"+topicID+"/");		
			
			
			File files_DocsFolder = new File(WhiteboardFolderPath+"/"+topicID+"/");
			File[] listParent = files_DocsFolder.listFiles();
			for (int i = 0; i < listParent.length; i++)
			{
				String ChildPath=listParent[i].getAbsolutePath();

				File ChildFiles = new File(ChildPath);
				File[] listChildfiles =  ChildFiles.listFiles();
				for (int j = 0; j < listChildfiles.length; j++) 
				{
					if(!listChildfiles[j].getName().equals("common"))
					{
						String ChildinsideFolder=listChildfiles[j].getAbsolutePath();
						File[] listChildinside = new File(ChildinsideFolder).listFiles();
						for(int count=0;count<listChildinside.length;count++)
						{
							String Presentation = listChildinside[count].getName();  
							if(Presentation.contains(".html"))
							{
								LocalPathDocFile = "file://"+listChildinside[count].getAbsolutePath();
								break;
							}
						}
					}

				}
			}
			
			FlipickStaticData.oStaticCourse.oCurriculum.UpdateEntryintoDB(context, topicID,"Y",LocalPathDocFile,topicID,ZipUrl);
			FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context,FlipickStaticData.oStaticCourse);
			FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context, _isTablet, _orientation, name_intent_filter_);
			if(new File(WhiteboardFolderPath+"/"+topicID+".zip").exists())
			{
				(new File(WhiteboardFolderPath+"/"+topicID+".zip")).delete();
			}
		}
		
		/**
		 * Fetches the shared common folder when needed, then the page archive, copies its asset
		 * into Courses/CommonFolder and records it. mp4video pages skip the common-folder step.
		 */
		public void DownloadCommonFolderforPhone(Context context,Boolean _isTablet, int _orientation, String name_intent_filter_,PageInfo oPageinfo) throws Throwable 
		{
			String CommonFolderUrl, CommonFolderPath;
			String AssestFolderName = "";
			String FirstAssetFolder = "";
			String LocalStreamUrl = "";
			
			
			
			CommonFolderUrl =  oPageinfo.zipurl;
			
			// Drops the last path segment, so "a/b/page.zip" becomes "a/b". zipurl must contain a
			// '/', otherwise substring(0, -1) throws.
			int index = CommonFolderUrl.lastIndexOf('/');
			CommonFolderUrl = CommonFolderUrl.substring(0, index);	
			
			
			CommonFolderPath = FlipickConfig.ContentRootPath+"/Courses/CommonFolder";
			
			
			if(!oPageinfo.Type.equalsIgnoreCase("mp4video")){
				if( (new File(CommonFolderPath)).exists())
				{
					//CHECK COMMON FOLDER IS PRESENT
			
					File[] list = new File(CommonFolderPath).listFiles();
					Boolean isCommonFolderPresent = false;
					for(int i=0; i< list.length; i++)
					{
						// Any entry whose name contains "common_", in any case, counts as the
						// common folder already being present.
						if(list[i].getName().toLowerCase().contains("common_")){
							isCommonFolderPresent =true;
							break;
						}
					} 		
					
					if(!isCommonFolderPresent)
					{
						//Download Common Folder.Zip file
						CommonFolderUrl = CommonFolderUrl + "/CommonFolder.zip";
					    // Each run of whitespace becomes one %20, so "My  Course" becomes
					    // "My%20Course".
					    CommonFolderUrl = CommonFolderUrl.replaceAll("\\s+", "%20");
						
						String CourseFolder = FlipickConfig.ContentRootPath+"/Courses/";
						DownloadCommonFolder(CommonFolderUrl, CourseFolder+"CommonFolder.zip","");
						
						//unzip common folder
						extractFolder(context,CourseFolder+"CommonFolder.zip", CourseFolder);
						
						//delete zip
						if(new File(CourseFolder+"CommonFolder.zip").exists())
						{
							(new File(CourseFolder+"CommonFolder.zip")).delete();
						}
						
						
					}
				}else
				{
				
					
					CommonFolderUrl = CommonFolderUrl + "/CommonFolder.zip";
					CommonFolderUrl = CommonFolderUrl.replaceAll("\\s+", "%20");
						
					String CourseFolder = FlipickConfig.ContentRootPath+"/Courses/";
						DownloadCommonFolder(CommonFolderUrl, CourseFolder+"CommonFolder.zip","");
						
						//unzip common folder
						extractFolder(context,CourseFolder+"CommonFolder.zip", CourseFolder);
						
						//delete zip
						if(new File(CourseFolder+"CommonFolder.zip").exists())
						{
							(new File(CourseFolder+"CommonFolder.zip")).delete();
						}
					
					
				}
			}
			
			
			//CHECK FLIPICK DOWNLOAD FOLDER
			if( !(new File(FlipickConfig.ContentRootPath+"/Downloads/")).exists())
			{
				new File(FlipickConfig.ContentRootPath+"/Downloads").mkdirs();
			}
			
			
			//EXTRACT FILE NAME FROM ZIPURL
			String ZipFileName = oPageinfo.zipurl.split("/")[(oPageinfo.zipurl.split("/")).length-1];
			// Only the last extension is cut, so "unit.v2.zip" becomes "unit.v2"; ".zip" is added
			// back for the local file.
			int pos = ZipFileName.lastIndexOf(".");  
	        // This block encloses everything below, including the download and the DB update. A
	        // file name without a dot does nothing further.
	        if(pos!=-1)
	        {
	        	ZipFileName = ZipFileName.substring(0, pos);
			
	        
	        DownloadCommonFolder(oPageinfo.zipurl, FlipickConfig.ContentRootPath+"/Downloads/"+ZipFileName+".zip","");
			extractFolder(context,FlipickConfig.ContentRootPath+"/Downloads/"+ZipFileName+".zip", FlipickConfig.ContentRootPath+"/Downloads/");
			
			File files_CommonFolder = new File(FlipickConfig.ContentRootPath+"/Downloads/");
			
		// Downloads should hold only this archive and its folder. FirstAssetFolder is the last
		// non-zip entry, and AssestFolderName is the first child containing "_en" in a scanned
		// folder.
		if(!oPageinfo.Type.equalsIgnoreCase("mp4video")){
			File[] list = files_CommonFolder.listFiles();
			for (int i = 0; i < list.length; i++)
			{
				String FileName = list[i].getName();
				if(FileName.toLowerCase().indexOf(".zip") == -1)
				{
					FirstAssetFolder = FileName;
					File[] list_folder = new File(FlipickConfig.ContentRootPath+"/Downloads/"+FirstAssetFolder).listFiles();
					for (int k = 0; k < list_folder.length; k++) 
					{
						if(list_folder[k].getName().contains("_en"))
						{
							AssestFolderName = list_folder[k].getName();
							break;
						}
					}
				}
			}
			
			
			File CopyAssestFolder = new File(FlipickConfig.ContentRootPath+"/Downloads/"+FirstAssetFolder+"/"+AssestFolderName);
			File CopyAssesttoCommonFolder = new File(FlipickConfig.ContentRootPath+"/Courses/CommonFolder/"+AssestFolderName);
			FlipickIO.copyCommonfolderDirectory(CopyAssestFolder, CopyAssesttoCommonFolder);
			File[] asset_list = CopyAssesttoCommonFolder.listFiles();
			for (int j = 0; j < asset_list.length; j++)
			{    String assest_html_name = asset_list[j].getName();
				if(assest_html_name.contains("_main"))
				{
					assest_html_name = asset_list[j].getName();
					LocalStreamUrl = "file://"+ FlipickConfig.ContentRootPath+"/Courses/CommonFolder/"+AssestFolderName+"/"+assest_html_name;
					break;
				}
			}
			// Clearing Downloads keeps the next call's scan limited to its own archive.
			FlipickIO.DeleteDirectoryRecursive(new File(FlipickConfig.ContentRootPath+"/Downloads/"));
			// This branch records oPageinfo's Topic_ID and zipurl, while the mp4 branch records
			// this topic's own fields.
			FlipickStaticData.oStaticCourse.oCurriculum.UpdateEntryintoDB(context, oPageinfo.Topic_ID,"Y",LocalStreamUrl,AssestFolderName,oPageinfo.zipurl);
			FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context,FlipickStaticData.oStaticCourse);
			FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context,_isTablet, _orientation, name_intent_filter_);
		}
		else
		{

			if( !(new File(CommonFolderPath)).exists())
			{
				new File(CommonFolderPath).mkdirs();
			}
			
			// The mp4 is located by the name taken from this topic's ZipUrl, so it must match the
			// file extracted from oPageinfo.zipurl. Only the mp4 is then removed from Downloads;
			// the zip stays.
			String FolderName = ZipUrl.split("/")[(ZipUrl.split("/")).length-1];
			int pos_folder = FolderName.lastIndexOf(".");  
	        if(pos_folder!=-1)
	        {
	        	FolderName = FolderName.substring(0, pos_folder);
	        }
			
			
			File CopyAssestFolder = new File(FlipickConfig.ContentRootPath+"/Downloads/"+FolderName+".mp4");
			
			File CopyAssesttoCommonFolder = new File(FlipickConfig.ContentRootPath+"/Courses/CommonFolder/"+FolderName+".mp4");
			
			
			FlipickIO.copyCommonfolderDirectory(CopyAssestFolder, CopyAssesttoCommonFolder);
			
			(new File(FlipickConfig.ContentRootPath+"/Downloads/"+FolderName+".mp4")).delete();		
			LocalStreamUrl = "file://"+ FlipickConfig.ContentRootPath+"/Courses/CommonFolder/"+FolderName+".mp4";
			FlipickStaticData.oStaticCourse.oCurriculum.UpdateEntryintoDB(context, topicID,"Y",LocalStreamUrl,FolderName,ZipUrl);
			FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context,FlipickStaticData.oStaticCourse);
			FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context,_isTablet, _orientation, name_intent_filter_);
			
		}
	        }
		
			
			}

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
            DownloadCommonFolder(CommonFolderUrl, CourseFolder + "CommonFolder.zip", "");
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
          DownloadCommonFolder(CommonFolderUrl, CourseFolder + "CommonFolder.zip", "");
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
        DownloadCommonFolder(this.ZipUrl,FlipickConfig.ContentRootPath + "/Downloads/" + ZipFileName + ".zip","");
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
            DownloadCommonFolder(CommonFolderUrl, CourseFolder + "CommonFolder.zip", "");
            extractFolder(context, CourseFolder + "CommonFolder.zip", CourseFolder);//Extracting CommonFolder
            if (new File(CourseFolder + "CommonFolder.zip").exists())
              new File(CourseFolder + "CommonFolder.zip").delete();

          }
        } else {
          CommonFolderUrl = CommonFolderUrl + "/CommonFolder.zip";
          CommonFolderUrl = CommonFolderUrl.replaceAll("\\s+", "%20");//for the link that has space in between


          String CourseFolder = FlipickConfig.ContentRootPath + "/Courses/";
          DownloadCommonFolder(CommonFolderUrl, CourseFolder + "CommonFolder.zip", "");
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
        DownloadCommonFolder(this.ZipUrl,FlipickConfig.ContentRootPath + "/Downloads/" + ZipFileName + ".zip","");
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
