/*
 * Runs an app update as an AsyncTask: a progress bar is shown, course data is refreshed from the
 * server in the background, and then the library screen opens. onPreExecute sets the shared
 * progress text and starts the bar on the context, which must be an Activity. doInBackground
 * reloads the user, reads local courses, fetches server data, writes each course's SD-card and
 * download flags back, picks the static course and saves the app version, in that order. Any
 * failure is stored in FlipickStaticData.ThreadMessage, which onPostExecute shows as a toast and
 * clears before moving to Library_Activity and finishing the current activity.
 */
package com.zaltenor.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zaltenor.activity.FlipickProgressBar;
import com.zaltenor.activity.Library_Activity;
import com.zaltenor.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdatedDataFromSP extends AsyncTask<String, String, String> {
	Context context;
	User oUser;
	Course course;
	String FromActivity="";
	
	public UpdatedDataFromSP(Context ioContext,User iUser,Course icourse,String ifromactivity) {
		super();
		context=ioContext;
		oUser=iUser;
		course=icourse;
		FromActivity=ifromactivity;
	}

	@Override
	protected void onPreExecute() {
		FlipickStaticData.progressMessage = "Updating app, Please wait...";
		// The cast requires the context passed to the constructor to be an Activity; the same cast
		// is repeated in onPostExecute.
		FlipickProgressBar.StartProgressBar((Activity) context);
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... arg0) {
		try{
			List<Course> Courses = new ArrayList<Course>();
				// The user given to the constructor is replaced by a freshly loaded one before the
				// sync starts.
				oUser=new User(context);
				oUser.GetUserInfo();
				SyncApplicationWithServer objSp=new SyncApplicationWithServer("Synchronizing",course);
				
				// Courses are read before getCourseDataFromServer replaces the table, so their local
				// SD-card and download flags can be written back after the server data is stored.
				Courses =new Course().getCoursesFromDB(context,null);
				
				objSp.getCourseDataFromServer(context,oUser,Courses);
				
				
				AddsdcardCoursesFlagToDB(Courses,context); 
				
				AddCurriculumEntries(Courses,context);
				
				// Reached only when every earlier step succeeded, because any exception jumps to
				// the catch blocks.
				FlipickConfig.saveAppVirsion(context);
			}
			catch (Exception e) {
				// An exception without a message gets fixed text, so onPostExecute still finds a
				// non-empty message and shows a toast.
				if(e.getMessage()==null)
				FlipickStaticData.ThreadMessage="Null pointer exception";
				else
				FlipickStaticData.ThreadMessage=e.getMessage();	
				
			} catch (Throwable e) {
				// Here the message may be null; onPostExecute then skips the toast but still
				// navigates.
				FlipickStaticData.ThreadMessage=e.getMessage();	
			} 
		
		return null;
	}

	@Override
		protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		
		if( FlipickStaticData.ThreadMessage!=null && FlipickStaticData.ThreadMessage.length()>0)
		{
			FlipickError.DisplayErrorAsLongToast(context,FlipickStaticData.ThreadMessage);
		}
		// Both shared static strings are reset so the next task starts with no leftover error or
		// progress text.
		FlipickStaticData.ThreadMessage="";
		FlipickStaticData.progressMessage="";
		Intent oIntent=null;
		// The library screen opens whether or not the background work failed.
		oIntent=new Intent(context,Library_Activity.class);
		
				((Activity) context).startActivity(oIntent);
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left); 
		}
	/**
	 * For each course, resolves the SD-card flag against the folder <root>/Courses/<id>: "B"
	 * becomes "Y" if the folder exists and "N" otherwise, "N" stays "N", and "Y" is left as it is;
	 * it then stores the flag through UpdateEntrySdcardEntry. For example, course 42 flagged "B"
	 * with no folder is saved as "N".
	 */
	private void AddsdcardCoursesFlagToDB(List<Course> Courses,Context mContext)
	{
		
		for(int i=0;i<Courses.size();i++)
		{
			String osdCardCourse = FlipickConfig.CourseMaterialRootPath + "/Courses" + "/" + Courses.get(i).getCourse_id();
			File osdCardFolder = new File(osdCardCourse);  
			if(Courses.get(i).getLocalContentFromSDCard().equalsIgnoreCase("Y")){
				if(osdCardFolder.exists())
				{
					
				}
			}
			
			String osdCardCoursePath = FlipickConfig.CourseMaterialRootPath + "/Courses" + "/" + Courses.get(i).getCourse_id();
			
			File osdCardFolderPath = new File(osdCardCoursePath);  
			// "B": content may be on the SD card; resolve to "Y" or "N" by whether the folder exists
			if(Courses.get(i).getLocalContentFromSDCard().equalsIgnoreCase("B") ){
				
				if(osdCardFolderPath.exists())
				{
					Courses.get(i).setLocalContentFromSDCard("Y");
				}
				
			}
		
			
			if(Courses.get(i).getLocalContentFromSDCard().equalsIgnoreCase("B") && !osdCardFolderPath.exists() || Courses.get(i).getLocalContentFromSDCard().equalsIgnoreCase("N") ){
				Courses.get(i).setLocalContentFromSDCard("N");
			}
			// Normalizes the download flag, so "TRUE" becomes "true" and any other text becomes
			// "false", before AddCurriculumEntries compares it case-sensitively.
			if(Courses.get(i).getHas_book_downloaded().equalsIgnoreCase("true"))
			{
				Courses.get(i).setHas_book_downloaded("true");
			}
			else
				Courses.get(i).setHas_book_downloaded("false");
			Courses.get(i).UpdateEntrySdcardEntry(mContext.getApplicationContext(), Courses.get(i).getCourse_id(), Courses.get(i).getLocalContentFromSDCard());
		}
	}
		/**
		 * Sets FlipickStaticData.oStaticCourse to the last course in the list whose download flag
		 * is exactly "true", or to a new empty Course if there is none. It depends on
		 * AddsdcardCoursesFlagToDB having normalized the flags first.
		 */
		private void AddCurriculumEntries(List<Course> Courses,Context mContext)
		{
			String courseid="";

			FlipickStaticData.oStaticCourse=new Course();
			for(int i=0;i<Courses.size();i++)
			{
				String HasBookDownloaded=Courses.get(i).getHas_book_downloaded();
				
				courseid=Courses.get(i).getCourse_id();
				if(HasBookDownloaded.equals("true"))
				FlipickStaticData.oStaticCourse=Courses.get(i);
			}
		}
		}
