/*
 * Runs a one-time data migration behind a progress bar, then moves on to the landing page.
 * onCreate loads the stored user and starts an AsyncTask. Its background step rebuilds the course
 * table from the server and refreshes assignments for those courses. It then rebuilds curricula
 * for downloaded books, refreshes welcome-screen details and the notification count, and records
 * the app version and course sync flag. Any failure is written to the shared
 * FlipickStaticData.ThreadMessage, which onPostExecute reads to choose between an error toast and
 * the landing page, while each stage overwrites the shared progressMessage shown by the progress
 * bar.
 */
package com.lorsanix.updateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zaltenor.activity.FlipickProgressBar;
import com.zaltenor.activity.LandingPage_Activity;
import com.zaltenor.activity.R;
import com.zaltenor.config.Assignment;
import com.zaltenor.config.Course;
import com.zaltenor.config.Curriculum;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.NotificationParsing;
import com.zaltenor.config.User;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class UpdateVersion11 extends Activity{

	Context oContext;
	User oUser = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		oContext = this;
		// User details are loaded before the task starts because the background work reads
		// oUser.UserId and oUser.StudentType.
		oUser = new User(this);
		oUser.GetUserInfo();
		new UpdatingVersion11Async().execute();
	}
	
	private class UpdatingVersion11Async extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Updating app, Please do not close...";
			// The cast holds because oContext was set to this Activity in onCreate.
			FlipickProgressBar.StartProgressBar((Activity) oContext);
		}

		@Override
		protected String doInBackground(String... arg0) {
			try
			{
				// Runs first so courses and assignments are rebuilt before welcome and
				// notification data are fetched; if it throws, every later step is skipped and the
				// app version is not saved.
				UpdatingAppBackwardCompatilbilty();
				
				FlipickHTTPService oFlipickHTTPService = new FlipickHTTPService();

				Document oDocumentwelcome = oFlipickHTTPService
						.getWelcomeScreenDetatilsFromServer(oContext,oUser);
				oUser.parseWelcomescreenDetails(oContext,oDocumentwelcome);

				

				Document oDocNotification = oFlipickHTTPService.GetNotificationData(oContext,oUser.UserId);
				NotificationParsing oNotificationParsing = new NotificationParsing();
				oNotificationParsing.ParseNotificationListResponse(oDocNotification);
				// The count is read from the parser after ParseNotificationListResponse has filled
				// it.
				int notification_count = oNotificationParsing.count;
				FlipickConfig.SaveNotificationcount(oContext, notification_count);
				
				// Reached only when every earlier call returned normally, since any throw jumps
				// straight to the catch blocks.
				FlipickConfig.saveAppVirsion(oContext);
				
				FlipickConfig.saveCoursesSyncStatus(oContext, true);
				
			}
			catch (Exception e) {
				FlipickConfig.saveDataSyncStatus(oContext, false);
				// A null message is replaced with generic text so onPostExecute still sees a
				// non-empty string and takes the error branch.
				if (e.getMessage() == null)
					FlipickStaticData.ThreadMessage = "An error has occurred.";
				else
					FlipickStaticData.ThreadMessage = e.getMessage();

			} catch (Throwable e) {
				FlipickConfig.saveDataSyncStatus(oContext, false);
				if (e.getMessage() == null)
					FlipickStaticData.ThreadMessage = "An error has occurred.";
				else
					FlipickStaticData.ThreadMessage = e.getMessage();
			}

			// The return value is unused; the outcome travels through
			// FlipickStaticData.ThreadMessage instead.
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The branch depends only on the shared message, so null or empty means success and
			// anything else keeps the user here with a toast.
			if(FlipickStaticData.ThreadMessage!=null && FlipickStaticData.ThreadMessage.length()>0)
			{
				FlipickError.DisplayErrorAsLongToast(oContext, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
			}
			else
			{
				Intent oIntent = new Intent(oContext,
						LandingPage_Activity.class);
				startActivity(oIntent);
				overridePendingTransition(R.anim.enter_from_right,
						R.anim.exit_from_left);
				// Finishing removes the migration screen from the back stack once the landing page
				// is open.
				finish();

				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
			}
		}
	}
	
	/**
	 * Courses are fetched first because assignments are requested per updated course, and the
	 * curriculum loop needs each updated course's download flag.
	 */
	private void UpdatingAppBackwardCompatilbilty() throws Throwable
	{
		List<Assignment> old_asseginments=new ArrayList<Assignment>();
		List<Course> updated_courses;
		List<Course> all_course = new Course().getCoursesFromDB(oContext, null);
		updated_courses = getBackwardCourseDataFromServer(all_course);
		old_asseginments = new Assignment().getAssignmentFromDB(oContext, null, null);
		getAssignmentsFromServer(oContext, oUser, old_asseginments, updated_courses);

		for (int i = 0; i < updated_courses.size(); i++) {
			// Only courses whose flag reads "true" in any letter case get their curriculum
			// rebuilt, e.g. "TRUE" qualifies but "Y" does not.
			if (updated_courses.get(i).getHas_book_downloaded().equalsIgnoreCase("true")) 
			{
				ConfigureCurriculum(oContext, updated_courses.get(i));
			}
		}
	}
	
	public void ConfigureCurriculum(Context context,Course course) throws Throwable
	{
		try 
		{
			// The course is also stored statically because PreparingDummyHTMLForVideo is handed
			// FlipickStaticData.oStaticCourse rather than the parameter.
			FlipickStaticData.oStaticCourse = course;
			FlipickStaticData.progressMessage = "Configuring courses...";
			 String TempPath = "";
			
			if(FlipickConfig.isSdcard && course.getLocalContentFromSDCard().equals("Y"))
			{
				TempPath = FlipickConfig.ContentRootPath
					+"/Courses"+"/"+ course.getCourse_id()+"/EPUB";
			}
			else
			{
				TempPath = FlipickConfig.ContentRootPath
					+"/Courses"+"/"+ course.getCourse_id()+"/EPUB";
			}
			
			Curriculum oCurriculum=new Curriculum();
			// For course id 42 the file read is ContentRootPath/Courses/42/EPUB/ followed by
			// PathOPS and /curriculum.xml.
			oCurriculum =oCurriculum.GetCurriculumFromXml(TempPath+"/"+ FlipickStaticData.PathOPS+"/curriculum.xml",
					course.getCourse_id(), course.getBook_type(), course,oUser.StudentType);	
			
			oCurriculum.PreparingDummyHTMLForVideo(oCurriculum, context, FlipickStaticData.oStaticCourse,oUser.StudentType);
			// Existing rows for this course are removed before the freshly parsed curriculum is
			// inserted, so the table holds only the new parse.
			oCurriculum.removeEntryFromDB(context, course);
			oCurriculum.insertCurriculumInDB(context, oCurriculum);

		} catch (Throwable e)
		{
			// Rethrown so the failure reaches doInBackground's catch and sets the error message.
			throw e;
		}
	}
	
	
	public void getAssignmentsFromServer(Context context,User oUser,List<Assignment> old_asseginments,List<Course> all_courses) throws Throwable 
	{
		FlipickStaticData.progressMessage = "Fetching Assessments, Please wait...";
		List<Assignment> all_assignments = new ArrayList<Assignment>();
        for (Course course : all_courses) 
        {
        	Document oDocAssignmentList = new Assignment().getAssinmentsFomServer(context, oUser,course);
        	// A null server response marks the course as having no assessments and saves that
        	// flag.
        	if(oDocAssignmentList == null)
        	{
        		course.setIs_assesmentspresent("N");
        		course.UpdateEntryintoDB(context, course.getCourse_id());
        	}
        	
    		if (oDocAssignmentList != null) 
    		{
    			List<Assignment> assignments = new Assignment().parseAssignmentList(context, oDocAssignmentList,course,old_asseginments);
    			all_assignments.addAll(assignments);
    			
    			// New assignments are matched to stored ones by TestMasterId, ignoring case; with
    			// old {A1} and new {a1, B2}, a1 is updated and B2 inserted alone, while an empty
    			// old list inserts the whole batch at once.
    			if(old_asseginments!=null && old_asseginments.size()>0)
    			{
    				for(int i=0; i<assignments.size();i++)
    				{
    					boolean is_present = false;
    					for(Assignment temp_asseginment:old_asseginments)
    					{
    						if(assignments.get(i).getTestMasterId().equalsIgnoreCase(temp_asseginment.getTestMasterId()))
    						{
    							is_present= true;
    							break;
    						}
    					}
    					if(is_present)
    					new Assignment().updateAssignmentIntoDB(context, assignments.get(i));
    					else
    					{
    						List<Assignment> assignments_temp = new ArrayList<Assignment>();
    						assignments_temp.add(assignments.get(i));
    						new Assignment().insertAssignmentsIntoDB(context, assignments_temp);
    					}
    				}
    			}
    			else
    				new Assignment().insertAssignmentsIntoDB(context, assignments);
    		}
        }
	}
	
	/**
	 * Downloads the course list, stores its exam data in preferences, parses it against the old
	 * courses, and lets AddsdcardCourses build the list that is saved and returned.
	 */
	public List<Course> getBackwardCourseDataFromServer(List<Course> old_courses)throws Throwable {
		FlipickStaticData.progressMessage = "Fetching Courses, Please wait...";
		List<Course> Singlecourses=new ArrayList<Course>();
		List<Course> all_courses = new ArrayList<Course>();
		List<Course> CheckSdcoursesOrNotList = new ArrayList<Course>();
		Course course = new Course();

		Document oDocumentCourseList = course.getCourseListFromServer(oContext,oUser);
		// Extract Exam Data and Save In Preference
		course.UpdateExamDataToPreferences(oContext, oDocumentCourseList);
		all_courses.addAll(course.parseCourseList(oContext,oDocumentCourseList,old_courses));
		CheckSdcoursesOrNotList = course.AddsdcardCourses(all_courses, oContext);
		
		// When SingleCourseID is set, only the first course whose id matches it, ignoring case, is
		// written to the database, though the full list is still returned.
		if(FlipickStaticData.SingleCourseID!=null&&!FlipickStaticData.SingleCourseID.equals(""))
		{
			for(int all_courses_count=0; all_courses_count<all_courses.size();all_courses_count++)
			{
				String CourseID=all_courses.get(all_courses_count).getCourse_id();
				if(CourseID.equalsIgnoreCase(FlipickStaticData.SingleCourseID))
				{
					Singlecourses.add(all_courses.get(all_courses_count));
					break;
				}
			}
		}
		
		// The course table is cleared before either list is written.
		new Course().deleteTable(oContext);
		if((FlipickStaticData.SingleCourseID!=null&&!FlipickStaticData.SingleCourseID.equals("")))
			course.updateBackwardCompatibilityCoursesIntoDB(oContext,oUser, Singlecourses);
		else
			course.updateBackwardCompatibilityCoursesIntoDB(oContext,oUser, CheckSdcoursesOrNotList);
		
		// Clears the shared test and job ids once the courses are stored.
		FlipickStaticData.TestMasterID = "";
		FlipickStaticData.JobId = "";
		
		return CheckSdcoursesOrNotList;
	}}
