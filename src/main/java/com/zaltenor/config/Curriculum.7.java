package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltenor.activity.R;
import com.zaltenor.database.DatabaseInterface;
import java.io.Serializable;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Curriculum implements Serializable {
	
	public Section[] Sections;
	
	
	public class Section implements Serializable
	{
		public String SectionTitle;
		public String SectionHeader;
		public Topic[] Topics;
		public String section_visible = "Y";
                public String book_type = "EPUB";
		public String section_unique_id = "";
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
			FlipickStaticData.ThreadMessage = e.getMessage();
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
			
			FlipickStaticData.ThreadMessage = e.getMessage();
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
	
	
}
