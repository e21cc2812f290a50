/*
 * Redeems an activation code for a user against the course service and, on success, refreshes the
 * user's course and assignment data. onPreExecute shows a progress bar on the calling Activity.
 * doInBackground sends a GET request with the user id and the code, then reads the Status of the
 * response's Error element. onPostExecute picks the next step from the static
 * FlipickStaticData.ThreadMessage: empty means success, and any text is shown as a toast and then
 * cleared.
 */
package com.zaltenor.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.zaltenor.activity.FlipickProgressBar;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.JobInfo;
import com.zaltenor.config.User;
import com.zaltenor.config.XMLParser;

import org.w3c.dom.Element;

public class ActivationCodeAsync extends AsyncTask<String, String, String> {

	Context context;
	
	User oUser;
	
	JobInfo jobinfo;
	
	String activation_code="";
	
	/**
	 * The context must be an Activity, because onPreExecute casts it to start the progress bar.
	 */
	public ActivationCodeAsync(Context adapterContext,User oUser,String Code){
		context=adapterContext;
		this.oUser=oUser;
		activation_code=Code;
	}
	@Override
	protected void onPreExecute() {
		FlipickStaticData.progressMessage = "Please wait...";
		FlipickProgressBar.StartProgressBar((Activity) context);
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// With no connection only the message is set and no request is sent, so onPostExecute
		// shows that message instead of refreshing.
		if(!ConnectionDetector.IsInternetAvailable(context))
		{
			FlipickStaticData.ThreadMessage=ConnectionDetector.GetInternetErrorMessage();
		}
		else
		{
	     try
		  {
			String RequestXML=FlipickConfig.ServiceUrl+"/"+"User/AssignActivationCodeCoursesTouser/"+oUser.UserId+"?ActivationCode="+activation_code;
			FlipickHTTPService oService=new FlipickHTTPService();
			String ResponseXml=oService.GetCourseList(RequestXML);
			XMLParser parser=new XMLParser();
			//Process error or success elements
			Element EL_Error=(Element)parser.getDomElement(ResponseXml).getElementsByTagName("Error").item(0);
			String StatusStr= EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue();
			// Only a failure status writes ThreadMessage, so a success is detected only if the
			// message is already empty when the task starts.
			if (!StatusStr.equals("Success")){
					String ErrMsg=EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
					FlipickStaticData.ThreadMessage=ErrMsg;
				}
		  } catch (Throwable e) {
			  // Any failure lands here, including a missing Error, Status or Message node. A
			  // throwable without a message gets a fixed text, so onPostExecute still sees a
			  // non-empty message.
			  if(e.getMessage()==null)
			  {
				  FlipickStaticData.ThreadMessage="Error ocurred.";
			  }
			  else
			  {
			     FlipickStaticData.ThreadMessage=e.getMessage();
			  }
			  e.printStackTrace();
		  }
		}
		return "";
	}
	
	
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		FlipickStaticData.progressMessage="";
		// ThreadMessage must be non-null here, since trim is called on it.
		if(FlipickStaticData.ThreadMessage.trim().length()>0)
		{
			FlipickError.DisplayErrorAsToast(context,FlipickStaticData.ThreadMessage);
		    FlipickStaticData.ThreadMessage="";
		}
		else
		{
			// On success the flag is raised first; then a refresh task runs for the same context
			// and user, with its last two arguments null.
			FlipickStaticData.isActivationCode=true;
			RefreshCourseAssignmentDataAsyncTask oRefreshCourseAssignmentAsyncTask=new  RefreshCourseAssignmentDataAsyncTask(context,oUser,null,null);
			oRefreshCourseAssignmentAsyncTask.execute();
		}
	}
	
}
