/*
 * Builds JSON progress statements for the current learner and course and posts them to a remote
 * endpoint; it also fetches JSON responses for completion queries. GetPrefrencesValues must run
 * first, because the URL and credential fields start empty and every body and post URL is built
 * from them. The builders read the shared static course in FlipickStaticData.oStaticCourse for the
 * batch or course id, and each builder feeds PostLRS. Some entry points post on the caller's
 * thread; others build the body first and post from a new thread, so the caller never sees the
 * outcome of those.
 */
package com.zaltenor.config;

import android.content.Context;

import com.zaltenor.activity.FlipickApplication;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class LRS {
	
	 /**
	  * Endpoint base and credentials; they stay empty until GetPrefrencesValues copies them from
	  * FlipickConfig, and the credentials go into the "auth" object of every body.
	  */
	 public String LRS_URL = "";
	 public String LRS_ID = "";
	 public String LRS_USERNAME = "";
	 public String LRS_PASSWORD = ""; 
	
	public void CourseAttempted(String username,String useremail) throws Throwable
	{
		// Posts synchronously on the caller's thread, so a network or status failure reaches the
		// caller as a Throwable.
		String json_CourseAtttempted=JsonBuilderCourseAttempted(username,useremail);
		PostLRS(json_CourseAtttempted);
	}
	
	public void GetPrefrencesValues(Context context) throws Throwable
	{
		LRS_URL = FlipickConfig.getLRSURL(context);
		LRS_ID = FlipickConfig.getLRSID(context);
		LRS_USERNAME = FlipickConfig.getLRSUSERNAME(context);
		LRS_PASSWORD = FlipickConfig.getLRSPASSWORD(context);
	}
	
	public void CourseRequiredVariables(String username,String useremail,int count) throws Throwable
	{
		String json_CourseAnswered=JsonBuilderCourseRequiredVariables(username,useremail,count);
		PostLRS(json_CourseAnswered);
	}
	
	public void SubTopicFromCurriculumCompleted(String username,String useremail,String topic_name,String topic_type,String topic_ID) throws Throwable
	{
		// Sends the same "experienced" module statement as SubTopicCompleted, but synchronously,
		// so failures propagate to the caller.
		String json_CourseAnswered=JsonBuilderSubTopicCompleted(username,useremail,topic_name,topic_ID);
		PostLRS(json_CourseAnswered);
	}
	
	public void SubPendingTopicFromCurriculumCompleted(String username,String useremail,String topic_name,String topic_type,String topic_ID) throws Throwable
	{
		// The body is built before the thread starts, so it reflects the course and credentials at
		// call time; only the HTTP post runs in the background.
		final String json_CourseAnswered=JsonBuilderSubTopicCompleted(username,useremail,topic_name,topic_ID);
		Thread t = new Thread(new Runnable() {
			   public void run()
			   {
				   try
				   {
					   try {
						PostLRS(json_CourseAnswered);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				   }
				   catch (Exception e) { }
			   }
			});
		// The method returns before the post completes, and any failure is only printed.
		t.start();
		
	}
	
	public void SubTopicCompleted(Context context,PageInfo oPageinfo,int PreviousTopicID,int CurrentPage) throws Throwable
	{
		
		// The user, page and course data are read and the JSON is built on the caller's thread,
		// before the thread starts. Only PostLRS runs in the background. getCurrentUser() must not
		// return null here.
		final String username = ((FlipickApplication) context.getApplicationContext()).getCurrentUser().FirstName;
		final String useremail= ((FlipickApplication) context.getApplicationContext()).getCurrentUser().Email;
		final String topic_name = oPageinfo.Topic_Detail;
		String topic_type = "";
		// Type must not be null here, or equals throws before any statement is built.
		if(!oPageinfo.Type.equals("")){
		 topic_type = oPageinfo.Type;
		}
		final String topic_ID = oPageinfo.subtopic_index_no;
		final String json_CourseAnswered=JsonBuilderSubTopicCompleted(username,useremail,topic_name,topic_ID);
		Thread t = new Thread(new Runnable() {
			   public void run()
			   {
				   try
				   {
					   try {
						PostLRS(json_CourseAnswered);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				   }
				   catch (Exception e) { }
			   }
			});
		t.start();
		
	}
	
	 public String JsonBuilderSubTopicCompleted(String username,String useremail,String topic_name,String topicID) throws Throwable
	 {
		 
		 // Prefer the batch id; fall back to the course id when no batch is set
		 String ID = null;
		 if(FlipickStaticData.oStaticCourse.getCourse_batch_id()!=null && !FlipickStaticData.oStaticCourse.getCourse_batch_id().isEmpty())
		 {
			  ID = FlipickStaticData.oStaticCourse.getCourse_batch_id();
		 }
		 else
		 {
			  ID = FlipickStaticData.oStaticCourse.getCourse_id();
		 }
			 
		 
		 // Topic and course ids go into the URL-like ids unescaped; with batch id B7 and topic 3
		 // the activity id ends in _B7/3 and the parent id ends in _B7.
		 String activity_id = "http://6ZzgTlHHxSK_" + ID + "/" + topicID;
		 String parent_id = "http://6ZzgTlHHxSK_" + ID;
		 String jsname1 = "{\"user\":\""+ jsonEscape(LRS_USERNAME) + "\"" ;
		 String jspassword = "\"pwd\":\""+ jsonEscape(LRS_PASSWORD) + "\"";
		 String jsname = "{\"name\":\"" +jsonEscape(username) +  "\"" ;
		 String jsMailID = "\"mbox\":\"" +jsonEscape(useremail) +  "\"" ;
		 String jschapterAttempted = "{\"id\":\"" +activity_id+"\"";
		 String jschapterName = "\"name\":\""+jsonEscape(topic_name) +  "\"" ;
		 String jsParent = "{\"id\":\"" +parent_id+"\"" ;
		 // The result is
		 // {"auth":{user,pwd},"actor":{name,mbox},"verb":{"id":"experienced"},"activity":{id,name,"type":"module"},"parent":{id}};
		 // the brace and comma pieces must stay paired with the fragments above.
		 return (new StringBuilder()).append("{\"auth\":").append(jsname1).append(",").append(jspassword).append("},").append("\"actor\":").append(jsname).append(",").append(jsMailID).append("},").append("\"verb\":{\"id\":\"experienced\"},").append("\"activity\":").append(jschapterAttempted).append(",").append(jschapterName).append(",\"type\":\"module\"").append("},").append("\"parent\":").append(jsParent).append("}").append("}").toString();
		 
	 }
	 
	 public String JsonBuilderCourseAttempted(String username,String useremail) throws Throwable
	 {
		 String ID = null;
		 if(FlipickStaticData.oStaticCourse.getCourse_batch_id()!=null && !FlipickStaticData.oStaticCourse.getCourse_batch_id().isEmpty())
		 {
			  ID = FlipickStaticData.oStaticCourse.getCourse_batch_id();
		 }
		 else
		 {
			  ID = FlipickStaticData.oStaticCourse.getCourse_id();
		 }
		 
		 
		 // Unlike the subtopic builder, the activity and the parent use the same course-level id,
		 // and the activity name is the course name from the static course.
		 String activity_id = "http://6ZzgTlHHxSK_" + ID;
		 String CourseName = FlipickStaticData.oStaticCourse.getCourse_name(); 
		 String jsname1 = "{\"user\":\""+ jsonEscape(LRS_USERNAME) + "\"" ;
		 String jspassword = "\"pwd\":\""+ jsonEscape(LRS_PASSWORD) + "\"";
		 String jsname = "{\"name\":\"" +jsonEscape(username) +  "\"" ;
		 String jsMailID = "\"mbox\":\"" +jsonEscape(useremail) +  "\"" ;
		 String jschapterAttempted = "{\"id\":\"" +activity_id+"\"";
		 String jschapterName = "\"name\":\""+jsonEscape(CourseName) +  "\"" ;
		 String jsParent = "{\"id\":\"" +activity_id+"\"" ;
		 return (new StringBuilder()).append("{\"auth\":").append(jsname1).append(",").append(jspassword).append("},").append("\"actor\":").append(jsname).append(",").append(jsMailID).append("},").append("\"verb\":{\"id\":\"attempted\"},").append("\"activity\":").append(jschapterAttempted).append(",").append(jschapterName).append(",\"type\":\"course\"").append("},").append("\"parent\":").append(jsParent).append("}").append("}").toString();
	 }
	 
	 public String JsonBuilderCourseRequiredVariables(String username,String useremail,int count) throws Throwable
	 {
		 String ID = null;
		 if(FlipickStaticData.oStaticCourse.getCourse_batch_id()!=null && !FlipickStaticData.oStaticCourse.getCourse_batch_id().isEmpty())
		 {
			 ID = FlipickStaticData.oStaticCourse.getCourse_batch_id();
		 }
		 else
		 {
			 ID = FlipickStaticData.oStaticCourse.getCourse_id();
		 }
		 
		 
		 // The id is repeated as the last path segment, so batch B7 gives an activity id ending in
		 // _B7/B7 under the parent ending in _B7.
		 String activity_id =  "http://6ZzgTlHHxSK_" + ID + "/" + ID;
		 String parent_id =  "http://6ZzgTlHHxSK_" + ID;
		 String jsname1 = "{\"user\":\""+ jsonEscape(LRS_USERNAME) + "\"" ;
		 String jspassword = "\"pwd\":\""+ jsonEscape(LRS_PASSWORD) + "\"";
		 String jsname = "{\"name\":\"" +jsonEscape(username) +  "\"" ;
		 String jsMailID = "\"mbox\":\"" +jsonEscape(useremail) +  "\"" ;
		 String jschapterAttempted = "{\"id\":\"" +activity_id+"\"";
		 String jsParent = "{\"id\":\"" +parent_id+"\"" ;
		 String jsnoOF = "{\"count\":\"" +count+"\"" ;
		 String jschapterName = "\"type\":\"cmi.interaction\"" ;
		 // The statement carries the fixed name "Required Variables" and adds a "slide" object
		 // whose count is sent as a quoted string, so 4 becomes "4".
		 return (new StringBuilder()).append("{\"auth\":").append(jsname1).append(",").append(jspassword).append("},").append("\"actor\":").append(jsname).append(",").append(jsMailID).append("},").append("\"verb\":{\"id\":\"answered\"},").append("\"activity\":").append(jschapterAttempted).append(",").append("\"name\":\"Required Variables\",").append(jschapterName).append("},").append("\"parent\":").append(jsParent).append("},").append("\"slide\":").append(jsnoOF).append("}").append("}").toString();
	 }
	 
	 public String JsonQueryBuilder(String username,String useremail) throws Throwable
	 {
		 String jsname = "["+"\""+jsonEscape(username)+"\""+"]" ;
		 String jsMailId = "["+"\""+jsonEscape(useremail)+"\""+"]" ;
		 // Each field is a one-element array; ("Ann", "a@x") gives
		 // {"name":["Ann"],"mbox":["a@x"],"objectType":["Agent"]}.
		 return "{\"name\":"+jsname+","+"\"mbox\":"+jsMailId+","+"\"objectType\""+":"+"[\"Agent\"]}";
		 
	 
	 }
	 
	 // Escapes a value for use inside a JSON string literal; null stays null
	 private static String jsonEscape(String value)
	 {
		 // Because callers concatenate the result, a null value ends up as the four letters null
		 // inside the quotes.
		 if(value == null)
		 {
			 return null;
		 }
		 StringBuilder escaped = new StringBuilder(value.length());
		 for(int i = 0; i < value.length(); i++)
		 {
			 char c = value.charAt(i);
			 // Only quotes, backslashes and characters below 0x20 are changed; every other
			 // character, including non-ASCII, is copied as is.
			 if(c == '"' || c == '\\')
			 {
				 escaped.append('\\').append(c);
			 }
			 else if(c < 0x20)
			 {
				 escaped.append(String.format("\\u%04x", (int) c));
			 }
			 else
			 {
				 escaped.append(c);
			 }
		 }
		 return escaped.toString();
	 }
	 
	 
	public String GetLRSCourseCompletion(String RequestXMLWithURL) throws Throwable
	{
		String response="";
		HttpClient httpclient = new DefaultHttpClient();
		try
		{

			// The argument is used as the full request URL; nothing from LRS_URL is added.
			HttpGet httpget = new HttpGet(RequestXMLWithURL);
			
			httpget.setHeader("Accept", "application/json");
			 
			HttpResponse httpResponse = httpclient.execute(httpget);
			
			int responseStatusCode = httpResponse.getStatusLine().getStatusCode();
			String status;
			
			status = httpResponse.getStatusLine().getReasonPhrase();
			
			// Both 200 and 500 are accepted, so a 500 response body is read and returned like a
			// success; any other code throws with the reason phrase.
			if (responseStatusCode != HttpStatus.SC_OK && responseStatusCode!=500) {
				String errorMsg = "Got SOAP response code " + responseStatusCode + " " + status;
				throw new Exception(errorMsg);
			}
			HttpEntity responseEntity = httpResponse.getEntity();

			response=FlipickIO.convertStreamToString(responseEntity.getContent());
			
			
		}
		catch(Throwable throwable)
		{
			throw throwable;
		}
		finally
		{
			// A new client is made per call and its connection manager is shut down here on
			// success and failure alike, so the client cannot be reused.
			httpclient.getConnectionManager().shutdown();
		}
		
		return response;
		
	}
	
	/**
	 * Same request and status rules as GetLRSCourseCompletion; it returns the response body as a
	 * string.
	 */
	public String GetLRSSubtopicCompletion(String RequestXMLWithURL) throws Throwable
	{
		String response="";
		HttpClient httpclient = new DefaultHttpClient();
		try
		{
			HttpGet httpget = new HttpGet(RequestXMLWithURL);
			
			httpget.setHeader("Accept", "application/json");
			 
			HttpResponse httpResponse = httpclient.execute(httpget);
			
			int responseStatusCode = httpResponse.getStatusLine().getStatusCode();
			String status;
			
			status = httpResponse.getStatusLine().getReasonPhrase();
			
			if (responseStatusCode != HttpStatus.SC_OK && responseStatusCode!=500) {
				String errorMsg = "Got SOAP response code " + responseStatusCode + " " + status;
				throw new Exception(errorMsg);
			}
			HttpEntity responseEntity = httpResponse.getEntity();

			response=FlipickIO.convertStreamToString(responseEntity.getContent());
			
			
		}
		catch(Throwable throwable)
		{
			throw throwable;
		}
		finally
		{
			httpclient.getConnectionManager().shutdown();
		}
		
		return response;
		
	}
	
	public void PostLRS(String Post_JsonString) throws Throwable
	{
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try
		{
			// "postDetails" is appended directly, so LRS_URL must end with a separator; a base
			// ending in /api/ posts to /api/postDetails.
			String httpPostUrl = LRS_URL + "postDetails";
			HttpPost httPost = new HttpPost(httpPostUrl);
			httPost.setHeader("Accept", "application/json");
			httPost.setHeader("Content-type", "application/json");
			String postContent = Post_JsonString;
			
			 // The body is encoded as UTF-8 to match the JSON content type, so non-ASCII names
			 // survive the post.
			 HttpEntity postEntity =  new StringEntity(postContent, "UTF-8");
			 httPost.setEntity(postEntity);
			 
            
			 HttpResponse httpResponse = httpclient.execute(httPost);
			 
			 int responseStatusCode = httpResponse.getStatusLine().getStatusCode();
			 String status;
				
			 status = httpResponse.getStatusLine().getReasonPhrase();
				
				// The response body is never read; only the status decides the result, and 200 and
				// 500 both count as success.
				if (responseStatusCode != HttpStatus.SC_OK && responseStatusCode!=500) {
					String errorMsg = "Got SOAP response code " + responseStatusCode + " " + status;
					throw new Exception(errorMsg);
				}
		}
		catch(Throwable throwable)
		{
			throw throwable;
		}
		finally
		{
			httpclient.getConnectionManager().shutdown();
		}
		
	}

	/**
	 * Works like SubTopicCompleted, but the topic id and name come from the arguments rather than
	 * a PageInfo, and the user must be set on the application.
	 */
	public void PostCLModuleCompleted(Context context,String TopicId, String TopicName) throws Throwable {
		
		final String username = ((FlipickApplication) context.getApplicationContext()).getCurrentUser().FirstName;
		final String useremail= ((FlipickApplication) context.getApplicationContext()).getCurrentUser().Email;
		final String topic_name = TopicName;
		final String topic_ID = TopicId;
		// Built on the caller's thread, so it uses the course state and credentials as they are
		// now, not when the post runs.
		final String json_CourseAnswered=JsonBuilderSubTopicCompleted(username,useremail,topic_name,topic_ID);
		Thread t = new Thread(new Runnable() {
			   public void run()
			   {
				   try
				   {
					   try {
						PostLRS(json_CourseAnswered);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				   }
				   catch (Exception e) { }
			   }
			});
		// Failures in the background post are only printed; the caller is not told.
		t.start();
		
	}
	
}
