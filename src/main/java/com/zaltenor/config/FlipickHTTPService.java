/*
 * Sends the app's HTTP requests with Apache HttpClient and returns each response body as a string,
 * or as a parsed DOM Document for the welcome-screen, notification and circle-invitee calls. Most
 * public methods only pass their arguments on to GetRequest or PostRequest; five repeat the same
 * request logic inline. GET methods take the full request URL despite parameter names like
 * RequestXML, and POST methods take the body and the URL. Every request uses a fresh client that
 * is shut down once the body has been read, so no connection state is shared between calls. Status
 * 200 and 500 both return the body; other codes raise an Exception.
 */
package com.zaltenor.config;

import android.content.Context;

import com.zaltenor.activity.R;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FlipickHTTPService
{		 	
	    
	    /**
	     * Behaves exactly like GetRequest: the argument is the full request URL and the Accept
	     * header asks for XML.
	     */
	    public String ForgetPassword(String RequestXML) throws Throwable
	    {
	        HttpClient httpclient = new DefaultHttpClient();
	        try
	        {

	            HttpGet httpget = new HttpGet(RequestXML);

	            httpget.setHeader("Accept", "application/xml");

	            HttpResponse response = httpclient.execute(httpget);
	            
	            int responseStatusCode = 0;
	            String status = "";
	            String errorMsg = "";

	            responseStatusCode = response.getStatusLine().getStatusCode();

	            status = response.getStatusLine().getReasonPhrase();

	            // Only codes other than 200 and 500 throw; a 500 falls through and its body is
	            // returned like a 200. A 404 Not Found, for example, throws "Got SOAP response
	            // code 404 Not Found".
	            if (responseStatusCode != HttpStatus.SC_OK && responseStatusCode != 500)
	            {
	                errorMsg = "Got SOAP response code " + responseStatusCode + " " + status;
	                throw new Exception(errorMsg);
	            }
	            else
	            {
	                InputStream contentInputStream = response.getEntity().getContent();
	                // The body is read into a string here, inside try, because the finally block
	                // shuts the connection manager down and the stream could not be read after
	                // that.
	                return FlipickIO.convertStreamToString(contentInputStream);
	            }
	        }
	        catch (Throwable e)
	        {
	            // Rethrown unchanged; the finally block still shuts the client down.
	            throw e;
	        }
	        finally
	        {
	            // Shutting the manager down releases this call's connections; each client serves
	            // exactly one request.
	            httpclient.getConnectionManager().shutdown();
	        }
	    
	    }
	    
	    /**
	     * The only GET helper that prefixes FlipickConfig.ServiceUrl itself, so callers pass just
	     * the method path.
	     */
	    public String GetCollegeHierarchies(String methodName) throws Throwable
	    {
	        HttpClient httpclient = new DefaultHttpClient();
	        try
	        {

	            HttpGet httpget = new HttpGet(FlipickConfig.ServiceUrl + methodName);

	            httpget.setHeader("Accept", "application/xml");

	            HttpResponse response = httpclient.execute(httpget);
	            
	            int responseStatusCode = 0;
	            String status = "";
	            String errorMsg = "";

	            responseStatusCode = response.getStatusLine().getStatusCode();

	            status = response.getStatusLine().getReasonPhrase();

	            if (responseStatusCode != HttpStatus.SC_OK && responseStatusCode != 500)
	            {
	                errorMsg = "Got SOAP response code " + responseStatusCode + " " + status;
	                throw new Exception(errorMsg);
	            }
	            else
	            {
	                InputStream contentInputStream = response.getEntity().getContent();
	                return FlipickIO.convertStreamToString(contentInputStream);
	            }
	        }
	        catch (Throwable e)
	        {
	            throw e;
	        }
	        finally
	        {
	            httpclient.getConnectionManager().shutdown();
	        }
	    
	    }

	    /**
	     * Same request flow as GetRequest but asks for application/json, so the returned string is
	     * whatever JSON the server sends for the given URL.
	     */
	    public String GetOverallperformanceData(String RequestXMLWithURL) throws Throwable
	    {
	        HttpClient httpclient = new DefaultHttpClient();
	        try
	        {

	            HttpGet httpget = new HttpGet(RequestXMLWithURL);

	            httpget.setHeader("Accept", "application/json");

	            HttpResponse response = httpclient.execute(httpget);
	            
	            int responseStatusCode = 0;
	            String status = "";
	            String errorMsg = "";

	            responseStatusCode = response.getStatusLine().getStatusCode();

	            status = response.getStatusLine().getReasonPhrase();

	            if (responseStatusCode != HttpStatus.SC_OK && responseStatusCode != 500)
	            {
	                errorMsg = "Got SOAP response code " + responseStatusCode + " " + status;
	                throw new Exception(errorMsg);
	            }
	            else
	            {
	                InputStream contentInputStream = response.getEntity().getContent();
	                return FlipickIO.convertStreamToString(contentInputStream);
	            }
	        }
	        catch (Throwable e)
	        {
	            throw e;
	        }
	        finally
	        {
	            httpclient.getConnectionManager().shutdown();
	        }
	    
	    }
	    
	    /**
	     * Identical to GetOverallperformanceData: JSON Accept header, body returned for 200 or
	     * 500.
	     */
	    public String GetReviewQuestionFromServer(String RequestXMLWithURL) throws Throwable
	    {
	        HttpClient httpclient = new DefaultHttpClient();
	        try
	        {

	            HttpGet httpget = new HttpGet(RequestXMLWithURL);

	            httpget.setHeader("Accept", "application/json");

	            HttpResponse response = httpclient.execute(httpget);
	            
	            int responseStatusCode = 0;
	            String status = "";
	            String errorMsg = "";

	            responseStatusCode = response.getStatusLine().getStatusCode();

	            status = response.getStatusLine().getReasonPhrase();

	            if (responseStatusCode != HttpStatus.SC_OK && responseStatusCode != 500)
	            {
	                errorMsg = "Got SOAP response code " + responseStatusCode + " " + status;
	                throw new Exception(errorMsg);
	            }
	            else
	            {
	                InputStream contentInputStream = response.getEntity().getContent();
	                return FlipickIO.convertStreamToString(contentInputStream);
	            }
	        }
	        catch (Throwable e)
	        {
	            throw e;
	        }
	        finally
	        {
	            httpclient.getConnectionManager().shutdown();
	        }
	    
	    }
	    
	    /**
	     * Plain XML GET through GetRequest; GetNotificationData builds the URL passed in here.
	     */
	    public String GetChallengeNotificationDetails(String RequestXML) throws Throwable
	    {
	    	return GetRequest(RequestXML);	    
	    
	    }
	    
	    /**
	     * Identical to GetOverallperformanceData: JSON Accept header, body returned for 200 or
	     * 500.
	     */
	    public String GetCourseDetail(String RequestXMLWithURL) throws Throwable
	    {
	        HttpClient httpclient = new DefaultHttpClient();
	        try
	        {

	            HttpGet httpget = new HttpGet(RequestXMLWithURL);

	            httpget.setHeader("Accept", "application/json");

	            HttpResponse response = httpclient.execute(httpget);
	            
	            int responseStatusCode = 0;
	            String status = "";
	            String errorMsg = "";

	            responseStatusCode = response.getStatusLine().getStatusCode();

	            status = response.getStatusLine().getReasonPhrase();

	            if (responseStatusCode != HttpStatus.SC_OK && responseStatusCode != 500)
	            {
	                errorMsg = "Got SOAP response code " + responseStatusCode + " " + status;
	                throw new Exception(errorMsg);
	            }
	            else
	            {
	                InputStream contentInputStream = response.getEntity().getContent();
	                return FlipickIO.convertStreamToString(contentInputStream);
	            }
	        }
	        catch (Throwable e)
	        {
	            throw e;
	        }
	        finally
	        {
	            httpclient.getConnectionManager().shutdown();
	        }
	    
	    }
	   
		
		/**
		 * POST methods take the request body first and the target URL second, and pass both
		 * unchanged to PostRequest.
		 */
		public String SignInService(String RequestXML,String httpPostUrl) throws Throwable
		{
			return PostRequest(RequestXML,httpPostUrl);	    
		}
		
		/**
		 * Each one-argument method from here to AddUserToCircle issues the same GET through
		 * GetRequest; only the URL built by its caller differs, and the result is the raw response
		 * text.
		 */
		public String GetUserDetailByMail(String RequestXML) throws Throwable
		{
			return GetRequest(RequestXML);	    
		}
		public String GetCollegeInfo(String RequestXml) throws Throwable
		{
			return GetRequest(RequestXml);	    
		}
		public String GetAllDashboardData(String RequestXML) throws Throwable
		{
			return GetRequest(RequestXML);	    
		}
		public String GetQuestionList(String RequestXml) throws Throwable
		{
			return GetRequest(RequestXml);
		}
		public String GetCourseList(String RequestXml) throws Throwable
		{
			return GetRequest(RequestXml);
		}
		public String GetAssignmentList(String RequestXml) throws Throwable
		{
			return GetRequest(RequestXml);
		}
		
		public String GetCourseAssignmentList(String RequestXml) throws Throwable
		{
			return GetRequest(RequestXml);
		}
		
		public String RefreshResult(String RequestXML) throws Throwable
		{
			return GetRequest(RequestXML);	
		}
		public String RefreshStatics(String RequestXML) throws Throwable
		{
			return GetRequest(RequestXML);	
		}
		public String getUserInfo(String RequestXML) throws Throwable
		{
			return GetRequest(RequestXML);	    
		}
		public String getCollegeList(String RequestXML) throws Throwable
		{
			return GetRequest(RequestXML);	    		
		}
		public String getDashboardList(String RequestXML) throws Throwable
		{
			return GetRequest(RequestXML);	    
		}
		public String getDashboardListByStep(String RequestXML,String httpPostUrl) throws Throwable 
		{
					 
			return PostRequest(RequestXML,httpPostUrl);	
		}
		public String GetDashboardData(String RequestXML,String httpPostUrl) throws Throwable 
		{
			 return PostRequest(RequestXML,httpPostUrl);
					
		}
		public String getMyCircleList(String RequestXML) throws Throwable
		{
			return GetRequest(RequestXML);	    
		}
		
		public String CreateCircle(String RequestXML,String httpPostUrl) throws Throwable 
		{
			return PostRequest(RequestXML,httpPostUrl);			
		}
		public String CircleInvitees(String httpGetUrl) throws Throwable 
		{
			
			return GetRequest(httpGetUrl);
		}
		
		public String AddUserToCircle(String httpGetUrl) throws Throwable
		{
			return GetRequest(httpGetUrl);
		}
		
		/**
		 * Builds the invitee query from ServiceUrl, the circle id, two string resources, the
		 * user's id and the filter value "Circle". It fetches the query with GetCourseList, which
		 * is a plain GET, and returns the parsed Document without checking its Error status.
		 */
		public Document GetCircleInvitee(Context context,User oUser,String CircleID) throws Throwable
		{
			String RequestXML = FlipickConfig.ServiceUrl + "/User/GetCircleInvitees?CircleId=" + CircleID + context.getResources().getString(R.string.get_review_question_quick_challenge_2) + oUser.UserId + context.getResources().getString(R.string.filter_by) + "Circle";
			
			String ResponseXml = GetCourseList(RequestXML);
	        
	        XMLParser parser = new XMLParser();
	        
	        return parser.getDomElement(ResponseXml);
			
		}
		public String PurchaseCourse(String RequestXML,String httpPostUrl) throws Throwable
		{
			return PostRequest(RequestXML,httpPostUrl);	    
		}
		public String DeregisterUser(String RequestXML,String httpPostUrl) throws Throwable
		{
			return PostRequest(RequestXML,httpPostUrl);	    
		}
		/**
		 * Shared GET path: a fresh client per call, Accept set to XML, the body returned for 200
		 * or 500, and the client shut down in finally on success and failure alike.
		 */
		private String GetRequest(String RequestXMLWithURL) throws Throwable
		{
		    HttpClient httpclient = new DefaultHttpClient();
		    try
		    {
		        
		        HttpGet httpget = new HttpGet(RequestXMLWithURL);

		        httpget.setHeader("Accept", "application/xml");

		        HttpResponse response = httpclient.execute(httpget);
		        
		        int responseStatusCode = 0;
		        String status = "";
		        String errorMsg = "";

		        responseStatusCode = response.getStatusLine().getStatusCode();

		        status = response.getStatusLine().getReasonPhrase();

		        if (responseStatusCode != HttpStatus.SC_OK && responseStatusCode != 500)
		        {
		            errorMsg = "Got SOAP response code " + responseStatusCode + " " + status;
		            throw new Exception(errorMsg);
		        }
		        else
		        {
		            InputStream contentInputStream = response.getEntity().getContent();
		            return FlipickIO.convertStreamToString(contentInputStream);
		        }
		    }
		    catch (Throwable e)
		    {
		        throw e;
		    }
		    finally
		    {
		        httpclient.getConnectionManager().shutdown();
		    }
		}
		
	     
	    /**
	     * Returns the parsed response for the user's welcome screen. The response must carry an
	     * Error element with a Status child that has text; otherwise item(0) yields null and a
	     * NullPointerException follows.
	     */
	    public Document getWelcomeScreenDetatilsFromServer(Context context, User oUser) throws Throwable
	    {    	
	    	String RequestXML = FlipickConfig.ServiceUrl + "/" + context.getResources().getString(R.string.get_welcome_screen_extenstion) + context.getResources().getString(R.string.college_id) + context.getResources().getString(R.string.get_quickchallenge_leaderboard_list_3) + oUser.UserId;
			
			String ResponseXml = GetCourseList(RequestXML);
	        
	        XMLParser parser = new XMLParser();
	        
	        Document oDocCourseList = parser.getDomElement(ResponseXml); 
	        
	        //<Error>
	   			 
		     //<Status>Success</Status>
		        
		    //</Error>
	        
	        Element EL_Error = (Element) oDocCourseList.getElementsByTagName("Error").item(0);
	        
	        // Status is matched case-sensitively against "Success".
	        String Status = EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue();
		            
	        if (!Status.equals("Success"))
	        {
	        	String ErrMsg = "";
	        	
	        	//An empty course list is not treated as a failure
	        	
	        	 if (Status.equalsIgnoreCase("Error"))
	        	 {
	        	 ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
	        	 }
	        	 // Status "Error" with the message "Course list is empty for the student.",
	        	 // compared ignoring case, returns the document; any other message is thrown. A
	        	 // status that is neither "Success" nor "Error" also throws, with an empty
	        	 // message, since ErrMsg is then never filled.
	        	 if (!ErrMsg.equalsIgnoreCase("Course list is empty for the student."))
	        	 {
		            throw new Exception(ErrMsg);
	        	 }
	        }
	        
	        return oDocCourseList;        
	    }
	    
	    
	    /**
	     * Fetches the user's notifications through GetChallengeNotificationDetails and applies the
	     * welcome-screen status check without its exemption. Any Status other than "Success"
	     * throws the Message text, so a failure response must also carry a Message element.
	     */
	    public Document GetNotificationData(Context context, String UserId) throws Throwable
	    {
	    	
	    	String RequestXML = FlipickConfig.ServiceUrl + "/" + context.getResources().getString(R.string.get_notification_user) + UserId;
			
	   	    FlipickHTTPService httpService = new FlipickHTTPService();
	   	 	    
	   		String ResponseXml = httpService.GetChallengeNotificationDetails(RequestXML);
	   		
	   		XMLParser parser = new XMLParser();
	        
	        Document oDocNotificationList = parser.getDomElement(ResponseXml); 
	        
	        //<Error>
	   			 
		     //<Status>Success</Status>
		        
		    //</Error>
	        
	        Element EL_Error = (Element) oDocNotificationList.getElementsByTagName("Error").item(0);
	        
	        String Status = EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue();
		            
	        if (!Status.equals("Success"))
	        {
	        	String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
	            throw new Exception(ErrMsg);
	        }
	        
	        return oDocNotificationList;        
	    }
	    
	    
	    /**
	     * Sends RequestXML as a UTF-8 string entity; status handling, body reading and shutdown
	     * follow GetRequest.
	     */
	    public String PostRequest(String RequestXML,String httpPostUrl) throws Throwable
	    {
	    	 DefaultHttpClient httpclient = new DefaultHttpClient();
	    	 try
	    	    {

	    	        HttpPost httpPost = new HttpPost(httpPostUrl);
	    	 	
	    	 	// The charset declared here matches the UTF-8 encoding given to StringEntity
	    	 	// below, so non-ASCII text in the body is sent and declared the same way.
	    	 	httpPost.addHeader("Content-Type", "text/xml; charset=utf-8");

	    	        HttpEntity postEntity;


	    	        postEntity = new StringEntity(RequestXML, "UTF-8");


	    	        httpPost.setEntity(postEntity);
	    	        HttpResponse httpResponse = httpclient.execute(httpPost);
	    	       
	    	        int responseStatusCode = 0;
	    	        String status = "";
	    	        String errorMsg = "";

	    	        responseStatusCode = httpResponse.getStatusLine().getStatusCode();

	    	        status = httpResponse.getStatusLine().getReasonPhrase();

	    	        if (responseStatusCode != HttpStatus.SC_OK && responseStatusCode != 500)
	    	        {
	    	            errorMsg = "Got SOAP response code " + responseStatusCode + " " + status;
	    	            throw new Exception(errorMsg);
	    	        }
	    	        else
	    	        {
	    	            InputStream contentInputStream = httpResponse.getEntity().getContent();
	    	            return FlipickIO.convertStreamToString(contentInputStream);
	    	        }
	    	    }
	    	    catch (Throwable e)
	    	    {
	    	        throw e;
	    	    }
	    	    finally
	    	    {
	    	        httpclient.getConnectionManager().shutdown();
	    	    }
	    	}
	   
	}
