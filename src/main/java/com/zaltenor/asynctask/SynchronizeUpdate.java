/*
 * Runs the app-update sync steps off the UI thread and then either reports an error or opens the
 * landing page. The background step runs in a fixed order: a backward-compatibility pass over
 * course data, then the welcome-screen details fetched and parsed into the user, then the
 * notifications fetched with the user's id and their parsed count saved, and finally the app
 * version and course sync status saved. Any failure sets the data sync status to false and records
 * a message in the shared ThreadMessage, which onPostExecute reads to pick the outcome.
 */
package com.zaltenor.asynctask;

import android.app.Activity;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zaltenor.activity.FlipickProgressBar;
import com.zaltenor.activity.LandingPage_Activity;
import com.zaltenor.activity.R;
import com.zaltenor.config.Course;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.NotificationParsing;
import com.zaltenor.config.User;

import org.w3c.dom.Document;

public class SynchronizeUpdate extends AsyncTask<String, String, String> {
	
	String FromActivity = "";
	Context context;
	User oUser;
	JobInfo jobinfo;
	int updatecount=0;
	int downloadcount=0;

	/**
	 * The context is later cast to Activity, so it must be one.
	 */
	public SynchronizeUpdate(Context context, User oUser, String activity) {
		this.context = context;
		this.oUser = oUser;
		this.FromActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		FlipickStaticData.progressMessage = "Updating app, Please do not close...";
		FlipickProgressBar .StartProgressBar((Activity) context);
	}

	@Override
	protected String doInBackground(String... arg0) {
		try {
		 Course oCourse=new Course();
		 oCourse.UpdatingAppBackwardCompatilbilty(context, oUser);
		 FlipickHTTPService oFlipickHTTPService = new FlipickHTTPService();
		 // Each server document is parsed right after it is fetched; the notification count is
		 // only available once ParseNotificationListResponse has run.
		 Document oDocumentwelcome=oFlipickHTTPService.getWelcomeScreenDetatilsFromServer(context,oUser);
		 oUser.parseWelcomescreenDetails(context,oDocumentwelcome);
		 Document oDocNotification=oFlipickHTTPService.GetNotificationData(context,oUser.UserId);
		 NotificationParsing oNotificationParsing=new NotificationParsing();
		 oNotificationParsing.ParseNotificationListResponse(oDocNotification);  
		 int notification_count = oNotificationParsing.count;
	  	 FlipickConfig.SaveNotificationcount(context, notification_count);
	  	 FlipickConfig.saveAppVirsion(context);
	  	 // These saves run only if every earlier step finished, because any failure jumps straight
	  	 // to a catch block.
	  	 FlipickConfig.saveCoursesSyncStatus(context, true);
		} catch (Exception e) {
			 // On failure the data sync status is set to false, while success sets the courses
			 // sync status, which is a separate setting.
			 FlipickConfig.saveDataSyncStatus(context, false);
			 // A fixed text replaces a null message so ThreadMessage is never left empty after a
			 // failure, and onPostExecute does not mistake it for success.
			 if (e.getMessage() == null) {
				FlipickStaticData.ThreadMessage = "An error has occurred."; 
			}else{
				FlipickStaticData.ThreadMessage = e.getMessage();
			}
			
		}catch ( Throwable e) {
			 FlipickConfig.saveDataSyncStatus(context, false);
			 if (e.getMessage() == null) {
				FlipickStaticData.ThreadMessage = "An error has occurred."; 
			}else{
				FlipickStaticData.ThreadMessage = e.getMessage();
			}
			
		}
		// The result is always null; the outcome travels through ThreadMessage.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Success means ThreadMessage is null or empty; anything else is shown as a toast.
		if (FlipickStaticData.ThreadMessage != null&& FlipickStaticData.ThreadMessage.length() > 0) {
			FlipickError.DisplayErrorAsLongToast(context,
					FlipickStaticData.ThreadMessage);
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";
		} else {
			// The landing page is opened and the current activity is finished, so Back does not
			// return to it.
			Intent oIntent = new Intent(context, LandingPage_Activity.class);
			((Activity) context).startActivity(oIntent);
			((Activity) context).overridePendingTransition(
					R.anim.enter_from_right, R.anim.exit_from_left);
			((Activity) context).finish();
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";
		}
	}
}
