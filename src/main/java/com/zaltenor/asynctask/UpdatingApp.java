/*
 * Performs the same update sequence as SynchronizeUpdate but opens Library_Activity on success.
 * The background step runs the course compatibility pass, then fetches and parses the
 * welcome-screen details and the notifications, then saves the notification count, app version and
 * course sync status. Failures set the data sync status to false and leave a message in
 * ThreadMessage, which onPostExecute turns into a toast; otherwise it navigates and finishes the
 * current activity.
 */
package com.zaltenor.asynctask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zaltenor.activity.FlipickProgressBar;
import com.zaltenor.activity.Library_Activity;
import com.zaltenor.activity.R;
import com.zaltenor.config.Course;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.NotificationParsing;
import com.zaltenor.config.User;

import org.w3c.dom.Document;

class UpdatingApp extends AsyncTask<String, String, String> {
	User oUser;
	Context oContext;

	/**
	 * The context must be an Activity, because both UI callbacks cast it.
	 */
	public UpdatingApp(Context context, User oUser) {
		this.oUser = oUser;
		oContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		FlipickStaticData.progressMessage = "Please wait updating app...";
		FlipickStaticData.progressMessage = "Please wait updating app...";
		FlipickProgressBar.StartProgressBar((Activity) oContext);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			Course oCourse = new Course();
			oCourse.UpdatingAppBackwardCompatilbilty(oContext, oUser);
			FlipickHTTPService oFlipickHTTPService = new FlipickHTTPService();
			Document oDocumentwelcome = oFlipickHTTPService
					.getWelcomeScreenDetatilsFromServer(oContext, oUser);
			oUser.parseWelcomescreenDetails(oContext, oDocumentwelcome);
			// The notifications are requested with oUser.UserId, and this happens after the
			// welcome details have been parsed into the same user.
			Document oDocNotification = oFlipickHTTPService
					.GetNotificationData(oContext, oUser.UserId);
			NotificationParsing oNotificationParsing = new NotificationParsing();
			oNotificationParsing
					.ParseNotificationListResponse(oDocNotification);

			// The count is read from the parser only after the response has been parsed.
			int notification_count = oNotificationParsing.count;
			FlipickConfig.SaveNotificationcount(oContext, notification_count);
			FlipickConfig.saveAppVirsion(oContext);
			// This is reached only when every earlier call returned without throwing.
			FlipickConfig.saveCoursesSyncStatus(oContext, true);
		} catch (Exception e) {
			FlipickConfig.saveDataSyncStatus(oContext, false);
			// A null message becomes fixed text so that a failure always leaves ThreadMessage
			// non-empty.
			if (e.getMessage() == null) {
				FlipickStaticData.ThreadMessage  = "An error has occurred."; 
			}else{
				FlipickStaticData.ThreadMessage = e.getMessage();
			}
		}catch (Throwable e) {
			FlipickConfig.saveDataSyncStatus(oContext, false);
			if (e.getMessage() == null) {
				FlipickStaticData.ThreadMessage  = "An error has occurred."; 
			}else{
				FlipickStaticData.ThreadMessage = e.getMessage();
			}

		}
		// Always null; onPostExecute decides by ThreadMessage alone.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The null check comes first so a null message counts as success and is not dereferenced.
		if (FlipickStaticData.ThreadMessage != null
				&& FlipickStaticData.ThreadMessage.length() > 0) {
			FlipickError.DisplayErrorAsLongToast(oContext,
					FlipickStaticData.ThreadMessage);
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";
		} else {
			// On success the library screen opens with a slide transition and this activity
			// finishes; both shared messages are then cleared.
			Intent oIntent = new Intent(oContext, Library_Activity.class);
			((Activity) oContext).startActivity(oIntent);
			((Activity) oContext).overridePendingTransition(
					R.anim.enter_from_right, R.anim.exit_from_left);
			((Activity) oContext).finish();
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";

		}
	}

	/**
	 * Opens FlipickProgressBar as a separate activity from the given one; onPreExecute calls the
	 * static FlipickProgressBar.StartProgressBar instead.
	 */
	public void StartProgressBar(Activity activity) {
		Intent intent = new Intent(activity, FlipickProgressBar.class);
		activity.startActivity(intent);
	}
}
