package com.zaltenor.config;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltenor.activity.R;
import com.zaltenor.database.DatabaseInterface;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Course implements Serializable {
	
	public static String TABLE_NAME="tbl_course";
	
	public static String KEY_HAS_DOWNLOADING="has_downloading";
	
	/**
	 * Builds the list URL from string resources plus the user's id. Any parse or network failure
	 * is rethrown unchanged.
	 */
	public Document getCourseListFromServer(Context context,User user) throws Throwable {

		Document oDocCourseList = null;
		String ResponseXml = "";
		try {

			String RequestXML = (FlipickConfig.ServiceUrl) + "/" + context.getResources().getString(R.string.student_course)
					+ "/"
					+ context.getResources().getString(R.string.get_student_course_list)
					+ context.getResources().getString(R.string.id)
					+ context.getResources().getString(R.string.equals) + user.UserId ;
			
			FlipickHTTPService httpService = new FlipickHTTPService();					
			ResponseXml = httpService.GetCourseList(RequestXML);

			XMLParser parser = new XMLParser();
			oDocCourseList = parser.getDomElement(ResponseXml);

			// The response must contain Error/Status with a text child. If either is missing, the
			// NullPointerException that follows is rethrown to the caller.
			Element EL_Error = (Element) oDocCourseList.getElementsByTagName("Error").item(0);
			NodeList NDList_Status = EL_Error.getElementsByTagName("Status");
			Element Error_element = (Element) NDList_Status.item(0);

			NodeList NDListFinalStatus = Error_element.getChildNodes();
			String Status = NDListFinalStatus.item(0).getNodeValue();

			// Any status other than "Success" enters this branch, but only "Error"
			// (case-insensitive) reads ErrorCode and Message. For any other status ErrorCode stays
			// empty, and the exception carries whatever ErrorCodeMessage already holds from an
			// earlier call.
			if (!Status.equals("Success")) {
				String ErrorCode = "";
				if (Status.equalsIgnoreCase("Error")) {
					NodeList NDListErrorCode = oDocCourseList.getElementsByTagName("ErrorCode");

					if (NDListErrorCode.getLength() > 0) {
						if (NDListErrorCode.item(0).getChildNodes().getLength() > 0) {
							ErrorCode = NDListErrorCode.item(0).getFirstChild().getNodeValue();
						}
					}

				    // Message is read without null checks, so an "Error" status with no Message
				    // text fails here rather than with the server's message. The text is kept both
				    // in the static field and through FlipickConfig.
				    FlipickStaticData.ErrorCodeMessage = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
				    
				    //save the error code message
				    FlipickConfig.setErrorCodeMessage(context,EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue());
				}

				if (ErrorCode == null || ErrorCode == "") {
					Exception myException = new Exception(FlipickStaticData.ErrorCodeMessage);
					throw myException;
				} else if (ErrorCode.equals("101")) {
					// error code 101 is not treated as a failure
				} else {
					Exception myException = new Exception(FlipickStaticData.ErrorCodeMessage);
					throw myException;
				}
			}

		} catch (Throwable e) {
			throw e;
		}

		return oDocCourseList;
	}
	
	public void getNEETCourseDataFromServer(Context context,
			User user,List<Course> old_courses) throws Throwable {
		
		try {
			
			// The progress text is set before the network call so it shows while the request runs.
			FlipickStaticData.progressMessage = "Fetching Courses, Please wait...";
			
			Document oDocumentCourseList = getCourseListFromServer(context,user);
			
			// Preferences are written before the course list is parsed, so they hold the new exam,
			// other and LRS data even if a later step throws.
			UpdateExamDataToPreferences(context,
					oDocumentCourseList);

			List<Course> all_OldDataBasecourses = new Course().getCoursesFromDB(context,null);

			List<Course> all_NewcoursesFromServer = new ArrayList<Course>();
			all_NewcoursesFromServer = parseCourseList(context,oDocumentCourseList,old_courses);

			// Only courses already in the local database whose server flag is "true" are updated.
			// Server courses with no local row are not inserted here, and a match stops at the
			// first local row with the same id, ignoring case.
			for (int count = 0; count < all_NewcoursesFromServer.size(); count++) {
				String CourseID = all_NewcoursesFromServer.get(count).getCourse_id();
				String isCoursePurchased=all_NewcoursesFromServer.get(count).getIs_course_purchased();

				for (int temp = 0; temp < all_OldDataBasecourses.size(); temp++) {
					if(CourseID.equalsIgnoreCase(all_OldDataBasecourses.get(temp).getCourse_id())){
						if(isCoursePurchased.equalsIgnoreCase("true")){
							updateCourseInDB(context,all_NewcoursesFromServer.get(count));
						}
						break;
					}
				}
			}
			//reset the test master id
			FlipickStaticData.TestMasterID = "";
			//reset the jobid
			FlipickStaticData.JobId = "";
			
		} catch (Exception e) {
			throw e;
		}
		
	}
	
	
	/**
	 * Rows marked "Y" or "U" become "N", and rows with any other value are left alone. The
	 * database is closed before returning.
	 */
	public void rollbackDownloadingStatus(Context context){
		//initialize the  database
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		//open the database in writable mode
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
					
		ContentValues values = new ContentValues();

		values.put(Course.KEY_HAS_DOWNLOADING, "N");

			// updating row
		db.update(Course.TABLE_NAME, values, 
					Course.KEY_HAS_DOWNLOADING
				+ " = ?"+" OR " +Course.KEY_HAS_DOWNLOADING + " = ? ",
				new String[] { "Y",
						"U" });
		db.close();
		
	}	
	
	
	/**
	 * Returns false both when the id is absent and when the flag is anything but "true". Only the
	 * first course with a matching id, ignoring case, is checked.
	 */
	public Boolean checkCoursePurchased(List<Course> list_courses, String CourseID) {
		Boolean isCoursePurchase = false;

		for (int i = 0; i < list_courses.size(); i++) {
			String listCourseID = list_courses.get(i).getCourse_id();
			if (listCourseID.equalsIgnoreCase(CourseID)) {
				if (list_courses.get(i).getIs_course_purchased().equalsIgnoreCase("true")) {
					isCoursePurchase = true;
				} 
				break;
			}
		}

		return isCoursePurchase;

	}
	
	/**
	 * Each ExamInfo and OtherInfo element is saved in document order, one save call per element.
	 * getElementsByTagName searches all descendants, so a nested element with the same tag name
	 * can be read instead of a direct child. A missing or empty child yields "".
	 */
	public void UpdateExamDataToPreferences(Context context,
			Document oDocCourseList) {

		NodeList NDList = oDocCourseList.getElementsByTagName("ExamInfo");

		for (int count = 0; count < NDList.getLength(); count++) {
			
			String ExamName = "";
			String ExamId = "";
			String SemesterId = "";
			String BundlePrice = "";
			Element course_element = (Element) NDList.item(count);
			
			if(course_element.getElementsByTagName("ExamName").item(0)!=null && course_element.getElementsByTagName("ExamName").item(0).getFirstChild()!=null)
				ExamName = course_element.getElementsByTagName("ExamName").item(0).getFirstChild().getNodeValue();
			
			if(course_element.getElementsByTagName("ExamId").item(0)!=null && course_element.getElementsByTagName("ExamId").item(0).getFirstChild()!=null)
				ExamId = course_element.getElementsByTagName("ExamId").item(0).getFirstChild().getNodeValue();
			
			if(course_element.getElementsByTagName("SemesterId").item(0)!=null && course_element.getElementsByTagName("SemesterId").item(0).getFirstChild()!=null)
				SemesterId = course_element.getElementsByTagName("SemesterId").item(0).getFirstChild().getNodeValue();
			
			if(course_element.getElementsByTagName("BundlePrice").item(0)!=null && course_element.getElementsByTagName("BundlePrice").item(0).getFirstChild()!=null)
				BundlePrice = course_element.getElementsByTagName("BundlePrice").item(0).getFirstChild().getNodeValue();
			
			    FlipickConfig.saveExamDataToPreferences(context,ExamName,ExamId,SemesterId,BundlePrice);
		}
		
		//parse course additional info
		NodeList ND_info_list = oDocCourseList.getElementsByTagName("OtherInfo");
		
		for (int info_count = 0; info_count < ND_info_list.getLength(); info_count++) {
			
			String Orientation = "";  
			String Name = "";  
			String Description = "";
			String IsCircle = "";
			String IsChallenge = "";
			String TestMasterId = "";
			String IsTestAttempted = "";
			String ChallengePapersetId=""; 
			String QuickChallengeCourseId = "";
			Element element_info = (Element) ND_info_list.item(info_count);
			
			
			if(element_info.getElementsByTagName("Orientation").item(0)!=null && element_info.getElementsByTagName("Orientation").item(0).getFirstChild()!=null)
				Orientation = element_info.getElementsByTagName("Orientation").item(0).getFirstChild().getNodeValue();
			
			if(element_info.getElementsByTagName("Name").item(0)!=null && element_info.getElementsByTagName("Name").item(0).getFirstChild()!=null)
				Name = element_info.getElementsByTagName("Name").item(0).getFirstChild().getNodeValue();
			
			if(element_info.getElementsByTagName("Description").item(0)!=null && element_info.getElementsByTagName("Description").item(0).getFirstChild()!=null)
				Description = element_info.getElementsByTagName("Description").item(0).getFirstChild().getNodeValue();
			
			if(element_info.getElementsByTagName("IsCircle").item(0)!=null && element_info.getElementsByTagName("IsCircle").item(0).getFirstChild()!=null)
				IsCircle = element_info.getElementsByTagName("IsCircle").item(0).getFirstChild().getNodeValue();
			
			if(element_info.getElementsByTagName("IsChallenge").item(0)!=null && element_info.getElementsByTagName("IsChallenge").item(0).getFirstChild()!=null)
				IsChallenge = element_info.getElementsByTagName("IsChallenge").item(0).getFirstChild().getNodeValue();
			
			if(element_info.getElementsByTagName("TestMasterId").item(0)!=null && element_info.getElementsByTagName("TestMasterId").item(0).getFirstChild()!=null)
				TestMasterId = element_info.getElementsByTagName("TestMasterId").item(0).getFirstChild().getNodeValue();
			
			if(element_info.getElementsByTagName("IsTestAttempted").item(0)!=null && element_info.getElementsByTagName("IsTestAttempted").item(0).getFirstChild()!=null)
				IsTestAttempted = element_info.getElementsByTagName("IsTestAttempted").item(0).getFirstChild().getNodeValue();
			
			if(element_info.getElementsByTagName("ChallengePapersetId").item(0)!=null && element_info.getElementsByTagName("ChallengePapersetId").item(0).getFirstChild()!=null)
				ChallengePapersetId = element_info.getElementsByTagName("ChallengePapersetId").item(0).getFirstChild().getNodeValue();
						
			if(element_info.getElementsByTagName("QuickChallengeCourseId").item(0)!=null && element_info.getElementsByTagName("QuickChallengeCourseId").item(0).getFirstChild()!=null)
				QuickChallengeCourseId = element_info.getElementsByTagName("QuickChallengeCourseId").item(0).getFirstChild().getNodeValue();
			
			FlipickConfig.saveOtherInfoToPreferences(context,Orientation,Name,Description,IsCircle,IsChallenge,TestMasterId,IsTestAttempted,ChallengePapersetId,QuickChallengeCourseId);
		}
		
		//call to parse and update the lrf info into preferences
				UpdateLRFInfoToPreferences(context, oDocCourseList);

	}
	
	
	
	/**
	 * The same rules apply to each LRSInfo element: fields are read in document order, and a
	 * missing or empty child becomes "".
	 */
	public void UpdateLRFInfoToPreferences(Context context,
			Document oDocCourseList) {

		NodeList NDList = oDocCourseList.getElementsByTagName("LRSInfo");

		for (int count = 0; count < NDList.getLength(); count++) {
			
			String LRS_URL = "";
			String LRS_ID = "";
			String LRS_Username = "";
			String LRS_Password = "";
			Element lrsinfo_element = (Element) NDList.item(count);
			
			if(lrsinfo_element.getElementsByTagName("URL").item(0)!=null && lrsinfo_element.getElementsByTagName("URL").item(0).getFirstChild()!=null)
				LRS_URL = lrsinfo_element.getElementsByTagName("URL").item(0).getFirstChild().getNodeValue();
			
			if(lrsinfo_element.getElementsByTagName("Id").item(0)!=null && lrsinfo_element.getElementsByTagName("Id").item(0).getFirstChild()!=null)
				LRS_ID = lrsinfo_element.getElementsByTagName("Id").item(0).getFirstChild().getNodeValue();
			
			if(lrsinfo_element.getElementsByTagName("UserName").item(0)!=null && lrsinfo_element.getElementsByTagName("UserName").item(0).getFirstChild()!=null)
				LRS_Username = lrsinfo_element.getElementsByTagName("UserName").item(0).getFirstChild().getNodeValue();
			
			if(lrsinfo_element.getElementsByTagName("Password").item(0)!=null && lrsinfo_element.getElementsByTagName("Password").item(0).getFirstChild()!=null)
			LRS_Password = lrsinfo_element.getElementsByTagName("Password").item(0).getFirstChild().getNodeValue();
			
			    FlipickConfig.saveLRSInfoToPreferences(context,LRS_URL,LRS_ID,LRS_Username,LRS_Password);
		}

	}

}
