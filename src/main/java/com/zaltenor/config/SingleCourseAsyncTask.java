/*
 * Downloads a course's epub content in the background behind a progress bar. On success it reloads
 * that course's assignments, hands them to a sync object, stores their status on the application,
 * then finishes the current activity and opens the curriculum screen. Errors pass between threads
 * through the static FlipickStaticData.ThreadMessage: doInBackground writes it and onPostExecute
 * reads it, then clears it. The context must be an Activity, because it is cast to one.
 */
package com.zaltenor.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zaltenor.activity.CurriculumActivity;
import com.zaltenor.activity.CurriculumMobileActivity;
import com.zaltenor.activity.FlipickApplication;
import com.zaltenor.activity.FlipickProgressBar;
import com.zaltenor.activity.R;

import java.util.List;

public class SingleCourseAsyncTask extends AsyncTask<String, String, String>
{
	User oUser;
	Course course;
	Context context;
	String FromActivity = "";
	
	public SingleCourseAsyncTask(Context context,User oUser,Course course,String activity)
	{
		this.context = context;
		this.oUser = oUser;
		this.course = course;
		FromActivity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		FlipickStaticData.progressMessage = "Please wait...";
		FlipickProgressBar.StartProgressBar((Activity)context);
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try
		{
			// The download goes through the shared static course, not the course passed to the
			// constructor.
			FlipickStaticData.oStaticCourse.downloadEpubsdcard(context);
		}
		catch(Exception e)
		{
			// Exceptions such as NullPointerException often carry no message, so a fixed text is
			// stored to keep the error check in onPostExecute non-empty.
			if(e.getMessage() == null)
				FlipickStaticData.ThreadMessage = "Null pointer exception";
			else
				FlipickStaticData.ThreadMessage = e.getMessage();
		}
		catch(Throwable e)
		{
			// Also catches Errors such as OutOfMemoryError. When there is no message, toString
			// supplies at least the class name.
			FlipickStaticData.ThreadMessage = (e.getMessage() == null) ? e.toString() : e.getMessage();	
		}
		// The return value is unused; success or failure is signalled only by ThreadMessage.
		return null;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if((FlipickStaticData.ThreadMessage != null) && FlipickStaticData.ThreadMessage.length() > 0)
		{
			FlipickError.DisplayErrorAsLongToast(context,FlipickStaticData.ThreadMessage);
		}
		else
		{	
			Assignment oAssignment = new Assignment();
			SyncApplicationWithServer syncApplicationWithServer = new SyncApplicationWithServer("", course);
			List<Assignment> assignments = Assignment.getAssignmentFromDB(context,course, null);
			syncApplicationWithServer.setAssessment(assignments);
			// A failure here only shows a toast; navigation to the curriculum screen still
			// happens.
			try {
				((FlipickApplication) context.getApplicationContext()).setAssignments(oAssignment.getAssignmentStatus(assignments));
			} catch (Exception e) {
				FlipickError.DisplayErrorAsLongToast(context,e.getMessage());
			}
			
			// The isTablet resource picks CurriculumActivity or CurriculumMobileActivity; both
			// branches finish the current activity first.
			if(context.getResources().getBoolean(R.bool.isTablet))
    		{
				((Activity)context).finish();
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
				Intent oIntent = new Intent(context, CurriculumActivity.class);
				((Activity)context).startActivity(oIntent);
				((Activity)context).overridePendingTransition(R.anim.enter_from_right,R.anim.exit_from_left);
				    			
    		}
			else
			{
				((Activity)context).finish();
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
				
				Intent oIntent = new Intent(context, CurriculumMobileActivity.class);
				((Activity)context).startActivity(oIntent);
				((Activity)context).overridePendingTransition(R.anim.enter_from_right,R.anim.exit_from_left);
			}
		}
		// Cleared on both the error and success paths, so a stale message cannot surface in the
		// next task.
		FlipickStaticData.ThreadMessage = "";
		FlipickStaticData.progressMessage = "";
	}
	


}
