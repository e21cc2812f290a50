/*
 * Refreshes course and assignment data off the UI thread and then moves the user on based on how
 * it went. onPreExecute sets the shared progress message and opens the progress screen.
 * doInBackground takes one of two paths: a null course means a full refresh of courses, purchased
 * curriculum topics and assignments, while a course flagged "true" for updates means its epub is
 * downloaded. Any failure is written to the static FlipickStaticData.ThreadMessage, and
 * onPostExecute treats an empty message as success, using the caller string to choose between
 * navigating and refreshing the list.
 */
package com.zaltenor.asynctask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zaltenor.activity.FlipickProgressBar;
import com.zaltenor.activity.Library_Activity;
import com.zaltenor.activity.R;
import com.zaltenor.config.Assignment;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.Course;
import com.zaltenor.config.Curriculum;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.SyncApplicationWithServer;
import com.zaltenor.config.User;

import java.util.List;

public class RefreshCourseAssignmentDataAsyncTask extends
		AsyncTask<String, String, String> {

	/**
	 * The context is cast to Activity in both UI callbacks, and to Library_Activity when the
	 * caller is "Library", so it must be that kind of object.
	 */
	Context context;
	Course course;
	User oUser;
	/**
	 * "Store", "Library" or null; onPostExecute uses it to choose the post-run navigation.
	 */
	String FromActivity = "";

	public RefreshCourseAssignmentDataAsyncTask(Context context, User oUser,
			Course course, String activity) {
		this.context = context;
		this.oUser = oUser;
		this.course = course;
		this.FromActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		FlipickStaticData.progressMessage = "Synchronizing data, Please wait...";
		FlipickProgressBar.StartProgressBar((Activity) context);
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;

		try {

			// When offline, a message is set instead, so onPostExecute shows a toast and skips
			// navigation.
			if (ConnectionDetector.IsInternetAvailable(context)) {
				SyncApplicationWithServer oSyncApplicationWithServer = new SyncApplicationWithServer(
						"Synchronizing", course);

				// A null course means a full refresh. The old course list is read before the fetch
				// replaces the table so that it can be handed to the server fetch.
				if (course == null) {
					List<Course> Courselist = null;
					Courselist = new Course().getCoursesFromDB(context, null);
					oSyncApplicationWithServer.getCourseDataFromServer(context,
							oUser, Courselist);
					Curriculum oCurriculumn = new Curriculum();
					// The list is read again after the server fetch so that the curriculum update
					// works on the newly stored courses, not on the list read before it.
					Courselist = new Course().getCoursesFromDB(context, null);
					oCurriculumn.UpdatePurchasedCurriculumnTopicListonRefresh(
							context, Courselist);
					final Assignment forGettingAssignmentList = new Assignment();

					// Course is always null in this branch, so the lookup is called with a null
					// course.
					List<Assignment> assignmentlist = forGettingAssignmentList
							.getAssignmentFromDB(context, course, null);
					oSyncApplicationWithServer.getAssignmentsFromServer(context,
							oUser, assignmentlist);

				} else if (course.getIs_update_present().equalsIgnoreCase(
						"true")) {
					// If the flag is anything but "true", nothing is downloaded and the message
					// stays empty, which onPostExecute still treats as success.
					oSyncApplicationWithServer.downloadEpub(context, null,
							oUser.StudentType);
				}

			} else {

				// Internet is not available
				FlipickStaticData.ThreadMessage = "No network available please try again later.";
				// onPostExecute ignores this result; only ThreadMessage decides the outcome.
				result = "";
			}

		} catch (final Exception ex) {
			// A null message is replaced with fixed text so ThreadMessage is non-empty and
			// onPostExecute reports an error rather than a success.
			if (ex.getMessage() == null) {
				FlipickStaticData.ThreadMessage = "Null pointer exception";
			} else {
				FlipickStaticData.ThreadMessage = ex.getMessage();
			}

		} catch (Throwable ex) {
			// Errors outside Exception fall back to toString() when they carry no message.
			FlipickStaticData.ThreadMessage = ex.getMessage() == null ? ex
					.toString() : ex.getMessage();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// Success needs an empty ThreadMessage; any caller value other than "Store" or "Library"
		// then does nothing and leaves both messages as they are.
		if (FromActivity != null
				&& FlipickStaticData.ThreadMessage.equals("")) {

			if (FromActivity.equalsIgnoreCase("Store")) {
				Intent oIntent = new Intent(context, Library_Activity.class);
				((Activity) context).startActivity(oIntent);
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(
						R.anim.enter_from_right, R.anim.exit_from_left);
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
			} else if (FromActivity.equalsIgnoreCase("Library")) {
				// There is no need to again open library activity if this is
				// calling from library only
				Course oCourse = new Course();
				List<Course> Courselist = null;
				// The courses are read again from the database so the adapter shows the state the
				// background step just stored.
				Courselist = oCourse.getCoursesFromDB(context, null);
				((Library_Activity) context).courseListAdapter
						.changeDataSet(Courselist);

				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
			}
		} else {
			// Reached when there is an error message or when no caller was given; only the second
			// case with an empty message counts as success.
			if (FlipickStaticData.ThreadMessage.equals("")
					&& FromActivity == null) {
				if (course != null) {
					// OData is the same object as course, so these setters change course itself.
					// Copying the modified dates into the created dates and setting the flag to
					// "false" means a later run will not take the epub download branch for this
					// course.
					Course OData = course;
					OData.setCreated_date(course.getModified_date());
					OData.setThumbnail_created_date(course
							.getThumbnail_modified_date());
					OData.setE_pub_created_date(course.getE_pub_modified_date());
					OData.setIs_update_present("false");
					course.updateCourseInDB(context, OData);
				}

				Course oCourse = new Course();
				// The returned list is not used.
				oCourse.getCoursesFromDB(context, null);
				Intent oIntent = new Intent(context, Library_Activity.class);
				((Activity) context).startActivity(oIntent);
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(
						R.anim.enter_from_right, R.anim.exit_from_left);
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";

			} else {
				FlipickStaticData.progressMessage = "";
				// Error path: the message is shown as a long toast and then cleared so the next
				// task starts with an empty message.
				FlipickError.DisplayErrorAsLongToast(context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}

		}

	}

}
