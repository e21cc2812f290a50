/*
 * Logs the current user off this device, wipes its local data and then ends the app. With a
 * connection, doInBackground clears the shared timer and message fields. It asks the server to
 * deregister the device when is_BtoB is set or the user has no token. It then clears shared
 * preferences, the content folder, notifications and the database tables. onPostExecute reads
 * FlipickStaticData.ThreadMessage: empty means the wipe finished, so it stops LRSService, finishes
 * the Activity, removes cookies and exits the process; any text is shown as a long toast.
 */
package com.zaltenor.asynctask;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zaltenor.activity.FlipickApplication;
import com.zaltenor.activity.LRSService;
import com.zaltenor.activity.R;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.SyncApplicationWithServer;
import com.zaltenor.config.XMLParser;

import java.io.File;

import org.w3c.dom.Element;

public class DeRegisterDeviceAsynTask extends AsyncTask<String, String, String> {
	Context context;
	public DeRegisterDeviceAsynTask(Context adapterContext){
		context=adapterContext;
	}

	@Override
	protected String doInBackground(String... params) {
		try
		{
			// Without a connection this returns "" rather than null, which onPostExecute takes as
			// the sign to do nothing more.
			if(!ConnectionDetector.IsInternetAvailable(context))
			{
				ConnectionDetector.DisplayInternetErrorMessage(context);
				return "";
			}
			else
			{
			  FlipickStaticData.MCQTimeHolder="FINISH";
			  // Clearing the message here makes the empty check in onPostExecute reflect only this
			  // run.
			  FlipickStaticData.ThreadMessage="";
			  // The server is told only when is_BtoB is set or the user's token is null or blank.
			  // Users with a token skip the request but still get the local wipe below.
			  if(FlipickStaticData.is_BtoB || ((FlipickApplication)context.getApplicationContext()).getCurrentUser().token==null || ((FlipickApplication)context.getApplicationContext()).getCurrentUser().token.trim().length()==0)
				{
			    	// The request body carries the user id and the device's ANDROID_ID as read
			    	// from Settings.Secure.
			    	String RequestXml="<UserDevice xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'>"+
						  "<UserId>"+((FlipickApplication)context.getApplicationContext()).getCurrentUser().UserId+"</UserId>"+
						  "<DeviceId>"+
								Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
								+"</DeviceId></UserDevice>";

			 
			    	// The path is built under the service root from the string resources user and
			    	// deregister_user_device.
			    	String httpPostURL= FlipickConfig.ServiceUrl+"/"+context.getResources().getString(R.string.user)+"/"+context.getResources().getString(R.string.deregister_user_device);
			 
			    	FlipickHTTPService oService=new FlipickHTTPService();
			    	String ResponseXml=oService.DeregisterUser(RequestXml, httpPostURL).toString();
			      
			    	XMLParser parser=new XMLParser();
					//Process error or success elements
					Element EL_Error=(Element)parser.getDomElement(ResponseXml).getElementsByTagName("Error").item(0);
					String StatusStr= EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue();
					// A failure status is turned into an exception, so the local wipe below is
					// skipped and the server's message reaches onPostExecute.
					if (!StatusStr.equals("Success")){
							String ErrMsg=EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
							throw (new Exception(ErrMsg));
					}
				   }
				  ((FlipickApplication)context.getApplicationContext()).clearSharedPreferences();
				  // Wiping runs only after a successful server reply, or when no request was
				  // needed.
				  File tFile=new File(FlipickConfig.ContentRootPath);
				  FlipickIO.DeleteDirectoryRecursive(tFile);
				  tFile=new File(FlipickConfig.ContentRootPath);
				  FlipickIO.DeleteDirectoryRecursive(tFile);
				  tFile=new File(FlipickConfig.ContentRootPath);
				  FlipickIO.DeleteDirectoryRecursive(tFile);
				  tFile=new File(FlipickConfig.ContentRootPath);
				  FlipickIO.DeleteDirectoryRecursive(tFile);
				  if(Context.NOTIFICATION_SERVICE!=null)
				  {
					  NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				  	  notificationManager.cancelAll();	  
		        }
				  // The helper is built with the label Downloading and a null second argument just
				  // to run these deletes, one per kind of stored data.
				  SyncApplicationWithServer oSyncApplicationWithServer=new SyncApplicationWithServer("Downloading",null);
				  oSyncApplicationWithServer.deleteQuestionAttemptedTableFromDB(context);
				  oSyncApplicationWithServer.deleteQuestionTableFromDB(context);
				  oSyncApplicationWithServer.deleteCurriculumTableFromDB(context);
				  oSyncApplicationWithServer.deleteLRSDB(context);
				  oSyncApplicationWithServer.deleteTestHistoryTableFromDB(context);
				  oSyncApplicationWithServer.deleteAssignmentTableFromDB(context);
				  oSyncApplicationWithServer.deleteCourseTableFromDB(context);
				  oSyncApplicationWithServer.deletePassageFromDB(context);
				  oSyncApplicationWithServer.deleteHighLightFromDB(context);
			}
			
		} catch (Exception e) {
			// An Exception without a message is reported with a fixed text, so the error branch in
			// onPostExecute still runs.
			if(e.getMessage()==null)
			{
		      FlipickStaticData.ThreadMessage="Null pointer exception";
			}
			else
			{
				FlipickStaticData.ThreadMessage=e.getMessage();
			}
			
			return null;
		
}catch (Throwable e) {
	// Errors and other throwables fall back to their toString when they carry no message.
	FlipickStaticData.ThreadMessage=e.getMessage()==null?e.toString():e.getMessage();
	
	return null;
}
		
		// null is the normal result; onPostExecute then decides by ThreadMessage.
		return null;
	}
	
	
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A non-null result means no internet; the error was already shown and nothing was done.
		if(result!=null)
		{
			FlipickStaticData.progressMessage="";
			return;
		}
		if(FlipickStaticData.ThreadMessage.equals(""))
		{
			FlipickStaticData.progressMessage="";
			FlipickStaticData.ThreadMessage="";
			// The background service is stopped before the Activity finishes and the process ends.
			stopService(context);
	          	
       	 ((Activity)context).finish();
       	
       	 // The cookie sync manager instance is created before the cookie manager is used to remove
       	 // all cookies.
       	 CookieSyncManager.createInstance(context);
         CookieManager cookieManager =  CookieManager.getInstance();
         cookieManager.removeAllCookie();
       	 // System.exit ends the whole process, so nothing after this line runs.
       	 System.exit(0);
		}
		else
		{
			FlipickStaticData.progressMessage="";
			// Local data is untouched when this branch follows a server failure, because the
			// exception skips the wipe.
			FlipickError.DisplayErrorAsLongToast(context,FlipickStaticData.ThreadMessage);
		    FlipickStaticData.ThreadMessage="";
		}
	}
	
	/**
	 * Asks the platform to stop LRSService; the request has no effect if the service is not
	 * running.
	 */
	private void stopService(Context ctx)
	  {
	    ctx.stopService(new Intent(ctx, LRSService.class));
	  }

}
