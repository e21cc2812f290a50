/*
 * Downloads a course package over HTTP into a zip file in the background and keeps the course's
 * download state in step in three places: the tbl_course row, the in-memory
 * Library_Activity.DownloadingInfoList entries and FlipickStaticData.DownloadingCourseIds. onStart
 * reads the URL, job id, title and action from the intent and starts a DownloadingEpubAsynTask,
 * whose doInBackground prepares the target path and calls DonwloadAndSaveFile. That method streams
 * the body to disk and reports percentages to the list and a NotificationHelper. It then calls
 * updateDetailInDatabase on success or rollbackProcess on failure. The static downloadTask holds
 * the latest task so onTaskRemoved can cancel it.
 */
package com.zaltenor.activity;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.database.DatabaseInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class NotifyService extends Service{
	/**
	 * Set by each DownloadingEpubAsynTask constructor to that task's helper, so it refers to the
	 * most recently started download; onTaskRemoved and onDestroy clear notifications through it.
	 */
	NotificationHelper mNotificationHelper = null;
	Context Context = null;

	/**
	 * Static, so it is replaced by each onStart; only the latest task can be cancelled from
	 * onTaskRemoved, and DonwloadAndSaveFile checks it for null while reporting progress.
	 */
	private static DownloadingEpubAsynTask downloadTask;
	@Override
	public IBinder onBind(Intent intent) {
		// Clients cannot bind; the service works only from the intents passed to onStart.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override 
	public void onCreate() {
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Must be set before the task is constructed, because its constructor builds the
		// NotificationHelper from this field.
		Context = this;
		// A null intent starts nothing. Each non-null intent starts a new task and overwrites
		// downloadTask, so earlier tasks keep running but can no longer be cancelled here.
		if(intent != null)
		{
			String EpubURL = intent.getStringExtra("EpubURL");
			String JobId = intent.getStringExtra("JobId");
			String JobTitle = intent.getStringExtra("JobTitle");
			String Action = intent.getStringExtra("Action");

			// A missing JobTitle extra makes the constructor throw on its length check.
			downloadTask = new DownloadingEpubAsynTask(EpubURL, JobId, JobTitle, Action);
			downloadTask.execute();
		}


	}


	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		if(downloadTask != null)
		{
			// Only a running task is cancelled; cancel(true) interrupts its thread, which can end
			// the Thread.sleep wait between retries with an exception and send DonwloadAndSaveFile
			// to its catch block, where rollbackProcess runs.
			if(downloadTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				downloadTask.cancel(true);
				mNotificationHelper.removeall();	
				// Once downloadTask is null, a read loop still in progress calls completed on each
				// chunk instead of reporting progress.
				downloadTask = null;
				stopSelf(); 




			}
			// Runs whether or not the task was running, clearing every notification the app has
			// posted.
			NotificationManager nMgr = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			nMgr.cancelAll();
		}

	}



	/**
	 * Streams EpubUrl to Path and finishes the job. An unknown or zero Content-Length is retried
	 * by recursion after two seconds, and a call with Attempt above 5 gives up with a rollback.
	 * Starting from 0, the server therefore gets seven tries, Attempts 0 through 6. Any exception
	 * rolls back, ends the notification and posts a message to the main looper, because toasts
	 * must be shown there. A null URL does nothing.
	 */
	public static void   DonwloadAndSaveFile(int Attempt, String EpubUrl, String JobTitle, String JobId, String Path, NotificationHelper mNotificationHelper, final Context context, String Action)
	{
		OutputStream output = null;
		InputStream input = null;
		String HttpUrl = EpubUrl;

		if(HttpUrl != null)
		{

			try {
				long donwloaded_FileLenght = 0;


				URL url = new URL(HttpUrl);
				URLConnection connection = url.openConnection();

				connection.connect();
				
				// The labelled block lets each early outcome break out to the flush-and-update
				// step below; output stays null on those paths, so that step is skipped.
				$filelenght:
				{
					int fileLength = connection.getContentLength();
					if(fileLength == -1 || fileLength == 0){
						if(Attempt > 5)
						{
							rollbackProcess(JobId, Action);
							mNotificationHelper.completed(JobId);
							FlipickError.DisplayErrorAsLongToast(context, "Unable to download.Check your internet connection.");
							break $filelenght;	
						}

						// The outer call waits for the recursive call, so a retried download
						// completes inside it and the outer call does no further work.
						Thread.sleep(2000); 
						DonwloadAndSaveFile(Attempt + 1, EpubUrl, JobTitle, JobId, Path, mNotificationHelper, context, Action);
						break $filelenght;
					}
					// a 362-byte response is not downloaded
					if((fileLength == 362))
					{
						rollbackProcess(JobId, Action);
						mNotificationHelper.completed(JobId);
						break $filelenght;
					}
					fileLength = (int) (fileLength + donwloaded_FileLenght);

					input = new BufferedInputStream(connection.getInputStream());

					if(donwloaded_FileLenght == 0)
						output = new FileOutputStream(Path);
					else
						output = new FileOutputStream(Path, true);

					// Reads in 4 KB chunks; total counts the bytes read so far.
					byte data[] = new byte[4096];
					long total = donwloaded_FileLenght;
					int count;




					while ((count = input.read(data)) != -1) {

						total += count;
						// publishing the progress....
						if (fileLength > 0) {// only if total length is known
							
							if(downloadTask != null)
							{
								
								// The product is computed in long before narrowing, so total * 100
								// does not overflow int for large files. For example, 409600 of
								// 1000000 bytes gives 40, a multiple of 5, so the list and
								// notification update; 413696 gives 41 and is skipped. Several
								// chunks can land on the same percentage, so it may be posted more
								// than once.
								int Percentage = (int) (total * 100 / fileLength);
								if(Percentage % 5 == 0)
								{
									//Update in List
									for(int index = 0; index < Library_Activity.DownloadingInfoList.size(); index++)
									{
										// Every matching entry is updated, compared without regard
										// to case.
										if(Library_Activity.DownloadingInfoList.get(index).CourseId.equalsIgnoreCase(JobId))
										{
											Library_Activity.DownloadingInfoList.get(index).CurrentPercentage =  String.valueOf(Percentage);
										}
									}
									mNotificationHelper.progressUpdate("Downloading.." + Percentage + "%");
								}
								
							}
							else{
								mNotificationHelper.completed(JobId);
							}

						}
						else {
							mNotificationHelper.completed(JobId);
							return;
						}

						output.write(data, 0, count);

					}

				}
			} catch (Exception e) {
				// Streams are closed before the rollback; the partial zip stays on disk until the
				// next attempt for this job deletes it in doInBackground.
				try {
					if (output != null) output.close();
					if (input != null) input.close();
				} catch (Exception ignored) {}
				rollbackProcess(JobId, Action);
				mNotificationHelper.completed(JobId);
				Log.e("DonwloadAndSaveFileError", e.getMessage());
				// The message passes through the shared static ThreadMessage, which the posted
				// runnable reads later on the main thread.
				FlipickStaticData.ThreadMessage = e.getMessage() == null ? "Error Ocurred" : e.getMessage();
				Handler h = new Handler(context.getMainLooper());
				h.post(new Runnable(){
					public void run(){

						
						// Timeouts and DNS failures are recognised by message text and get the
						// connection error display; any other message is shown as a long toast.
						if((FlipickStaticData.ThreadMessage.contains("Connection timed out")) || FlipickStaticData.ThreadMessage.contains("Unable to resolve host"))
						{
							ConnectionDetector.DisplayInternetErrorMessage(context);
						}

						else
							Toast.makeText(context, FlipickStaticData.ThreadMessage, Toast.LENGTH_LONG).show();
					}
				}); 				 
				return;
			}
			// Reached after the read loop ends; output is non-null only when the body was streamed
			// in this call.
			if (output != null) {
				try {
					output.flush();
					output.close();
					input.close();

					// The database and lists are marked complete only after the file is flushed
					// and closed.
					updateDetailInDatabase(mNotificationHelper, JobId, Action);


				} catch (Exception e) {
					// A failure while flushing or closing rolls back the same way as a read
					// failure.
					rollbackProcess(JobId, Action);
					mNotificationHelper.completed(JobId);
					Log.e("DonwloadAndSaveFileError", e.getMessage());
					FlipickStaticData.ThreadMessage = e.getMessage() == null ? "Error Ocurred" : e.getMessage();
					Handler h = new Handler(context.getMainLooper());
					h.post(new Runnable(){
						public void run(){

							
							if((FlipickStaticData.ThreadMessage.contains("Connection timed out")) || FlipickStaticData.ThreadMessage.contains("Unable to resolve host"))
							{
								ConnectionDetector.DisplayInternetErrorMessage(context);
							}

							else
								Toast.makeText(context, FlipickStaticData.ThreadMessage, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}


	}

/**
 * Returns the job to not-downloading ("N") in tbl_course and in every matching list entry, and for
 * an update sets HasBookUpdated back to "true". Only the first matching id is removed from
 * DownloadingCourseIds.
 */
private static void rollbackProcess(String JobId, String Action) {

	updateDownloadingStatus(Library_Activity.oLibraryActivity, "N", JobId);
	for(int inCount = 0; inCount < Library_Activity.DownloadingInfoList.size(); inCount++)
	{
		if(Library_Activity.DownloadingInfoList.get(inCount).CourseId.equalsIgnoreCase(JobId))
		{
			Library_Activity.DownloadingInfoList.get(inCount).HasBookDownloading = "N";
			if (Action.equalsIgnoreCase("Update"))
				Library_Activity.DownloadingInfoList.get(inCount).HasBookUpdated = "true";
		}
	}
	if(FlipickStaticData.DownloadingCourseIds.size() > 0)
	{
		for(int index = 0; index < FlipickStaticData.DownloadingCourseIds.size(); index++)
		{
			if(FlipickStaticData.DownloadingCourseIds.get(index).equalsIgnoreCase(JobId))
			{
				FlipickStaticData.DownloadingCourseIds.remove(index);
				return;
			}
		}
	}

}
	/**
	 * Marks the course downloaded and sets downloading to "C", and an update also clears
	 * is_update_present and has_preprocess. The completion notification fires only if JobId is
	 * still in DownloadingCourseIds. Errors are logged without rollback.
	 */
	private static void updateDetailInDatabase(NotificationHelper mNotificationHelper, String JobId, String Action) {

try
{
		updateDownloadStatus(Library_Activity.oLibraryActivity, "true", JobId);
		updateDownloadingStatus(Library_Activity.oLibraryActivity, "C", JobId);
		if(Action.equalsIgnoreCase("update") )
			updateStatus(Library_Activity.oLibraryActivity, "false", JobId);

		// The in-memory entries mirror the columns written above: downloaded "true", downloading
		// "C", and for an update HasBookUpdated "false".
		for(int inCount = 0; inCount < Library_Activity.DownloadingInfoList.size(); inCount++)
		{
			if(Library_Activity.DownloadingInfoList.get(inCount).CourseId.equalsIgnoreCase(JobId))
			{
				Library_Activity.DownloadingInfoList.get(inCount).HasBookDownloaded = "true";
				Library_Activity.DownloadingInfoList.get(inCount).HasBookDownloading = "C";
				if (Action.equalsIgnoreCase("Update"))
						Library_Activity.DownloadingInfoList.get(inCount).HasBookUpdated = "false";
			}
		}

		if(FlipickStaticData.DownloadingCourseIds.size() > 0)
		{
			for(int index = 0; index < FlipickStaticData.DownloadingCourseIds.size(); index++)
			{
				if(FlipickStaticData.DownloadingCourseIds.get(index).equalsIgnoreCase(JobId))
				{
					FlipickStaticData.DownloadingCourseIds.remove(index);
					mNotificationHelper.completed(JobId);					
					return;
				}
			}
		}
	}
		catch(Throwable e)
		{
			Log.e("Error In Update Database", e.getMessage());
		e.printStackTrace();
		}
			
		
	}
	
	/**
	 * Writes is_update_present for the row whose course_id equals JobId, opening and closing its
	 * own database handle per call, as the two methods below also do.
	 */
	public static void updateStatus(Context context, String updateStatus, String JobId) {
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("is_update_present", updateStatus);
		// A downloaded update is unpacked and configured again, as after the first download.
		if(updateStatus.equals("false"))
			values.put("has_preprocess", "N");

		// A null JobId is bound as the text "null".
		db.update("tbl_course",values,"course_id = ?", new String[] { String.valueOf(JobId) });
		db.close();
	}
	
	/**
	 * update download status.
	 * 
	 * @param downloadStatus
	 *            the status of download.
	 * @param JobId
	 *            the course id.
	 */
	public static void updateDownloadStatus(Context context, String downloadStatus, String JobId) {
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("has_book_downloaded", downloadStatus);

		db.update("tbl_course",values,"course_id = ?", new String[] { String.valueOf(JobId) });
		db.close();
	}
	
	/**
	 * update downloading status.
	 * 
	 * @param downloadingStatus
	 *            the downloading status.
	 * @param JobId
	 *            the course id.
	 */
	public static void updateDownloadingStatus(Context context, String downloadingStatus, String JobId) {
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("has_downloading", downloadingStatus);

		db.update("tbl_course",values,"course_id = ?", new String[] { String.valueOf(JobId) });
		db.close();
	}


	/**
	 * Clears the notifications of the latest helper only; running tasks are not cancelled here.
	 */
	@Override
	public void onDestroy() {
		if(mNotificationHelper != null)
			mNotificationHelper.removeall();
		stopSelf();
	}

	/**
	 * Runs one download. The constructor trims the title to 20 characters and creates the job's
	 * notification helper. onPreExecute shows the notification on the main thread, and
	 * doInBackground does the file work off it.
	 */
	class DownloadingEpubAsynTask extends AsyncTask<String, Void, String>{ 
		boolean is_update = false;
		NotificationHelper mNotification = null;
		String EpubURL = "";
		String JobId = "";
		String JobTitle = "";
		String Action = "";

		public DownloadingEpubAsynTask(String stEpubURL, String stJobId, String stJobTitle, String stAction) {
			this.EpubURL = stEpubURL;
			this.JobId = stJobId;
			this.JobTitle = stJobTitle;
			this.Action = stAction;
			if(JobTitle.length() > 20)
				this.JobTitle = JobTitle.substring(0, 20);

			// Built from the service's Context field and also stored as the service's
			// mNotificationHelper.
			mNotification = new NotificationHelper(Context, JobId);
			mNotificationHelper = mNotification;
		}


		@Override 
		protected void onPreExecute() {
			mNotification.createNotification(JobTitle);
		} 

		@Override
		protected String doInBackground(String... params) {
			try
			{
				// Files land in ContentRootPath/DownloadsEpubs/<JobId>.zip; the directory is
				// created on first use.
				String filePath = FlipickConfig.ContentRootPath + "/" + "DownloadsEpubs";
				File UserCourseEPUBDirectory = new File(filePath);

				if(!UserCourseEPUBDirectory.exists())
					UserCourseEPUBDirectory.mkdirs();

				// A null URL also throws here, through equals, and takes the same catch path.
				if( EpubURL.equals(""))
					throw new Exception("Empty download url.");

				// Each run of whitespace becomes one %20, so "My Course" becomes "My%20Course";
				// two spaces in a row also collapse to a single %20.
				EpubURL = EpubURL.replaceAll("\\s+","%20");
				filePath += "/" + JobId + ".zip";
				
				File file = new File(filePath);

				// An earlier partial or finished file is deleted so the new download starts from
				// an empty file.
				if(file.exists())
				{
					file.delete();
				}
				int Attempt = 0;
				DonwloadAndSaveFile(Attempt, EpubURL, JobTitle, JobId, filePath, mNotification, Context, Action);
			}
			catch(Exception e)
			{
				// Errors caught here only close the notification and store the message;
				// rollbackProcess does not run, so the database and lists keep their downloading
				// state.
				mNotification.completed(JobId);
				Log.e("AsynchTaskError", e.getMessage());
				FlipickStaticData.ThreadMessage = e.getMessage() + ":" + e.getCause();
				
			}
			
			return "";
		}

		protected void onPostExecute(Void result) { 
			
			Log.e("postexce","before" + result);
				
			} 
	} 
}
