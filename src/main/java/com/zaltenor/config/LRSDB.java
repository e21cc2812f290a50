/*
 * Queues learning-record statements about course progress in a local SQLite table, and can also
 * post a statement straight away over HTTP. Each event method builds a JSON string by
 * concatenation, fills this instance's row fields, and calls AddLRSRequestInDB, which inserts a
 * row with status "NS" and attempt count 1. Rows are later read back with getLRSFromDB, updated by
 * id with the status methods, and removed with CleanData, all on a database handle that the caller
 * opens and closes. The JSON builders read the current course from FlipickStaticData and the auth
 * user and password from fields that GetPrefrencesValues fills, so that call must come first or
 * those values are empty strings.
 */
package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltenor.activity.FlipickApplication;
import com.zaltenor.database.DatabaseInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class LRSDB 
{
	  public static String TABLE_NAME = "tbl_LRS";
	  public static String KEY_ID = "id";
	  public static String KEY_LRS_DATA = "lrs_data";
	  public static String KEY_STATUS = "status";
	  public static String KEY_ATTEMPT_COUNT = "attempt_count";
	  public static String KEY_CREATE_TIME = "create_time";
	  public static String KEY_MODIFIED_TIME = "modified_time";
	  public static String KEY_METHOD_TYPE = "method_type";
	  public static String KEY_COURSE_ID = "course_id";
	  public static String KEY_TOPIC_ID = "topic_id";
	  public static String KEY_TOPIC_NAME = "topic_name";
	  
	  /**
	   * ContentValues names each column, so column order here does not have to match the insert
	   * code. id autoincrements, and attempt_count is the only other column declared INTEGER.
	   */
	  public static String CREATE_TABLE_LRS = "CREATE TABLE " + TABLE_NAME +
		  		"("+KEY_ID + " integer primary key autoincrement, " +
	            KEY_LRS_DATA + " VHARCHAR," +
	            KEY_STATUS + " VHARCHAR," +
	            KEY_COURSE_ID + " VHARCHAR," +
	            KEY_TOPIC_ID + " VHARCHAR," +
	            KEY_TOPIC_NAME + " VHARCHAR," +
	            KEY_ATTEMPT_COUNT + " INTEGER," +
	            KEY_CREATE_TIME + " VHARCHAR," +
	            KEY_MODIFIED_TIME + " VHARCHAR," +
	            KEY_METHOD_TYPE + " VHARCHAR" +
	            ")";
    
		/**
		 * Row fields that mirror the table columns, all kept as strings. The event methods fill
		 * them before AddLRSRequestInDB writes them, and getLRSFromDB fills them from a cursor.
		 * Each starts as an empty string, not null.
		 */
		public String id = "";
		public String lrs_data = "";
		public String status = "";
		public String attempt_count = "";
		public String create_time = "";
		public String modified_time = "";
		public String method_type = "";
		public String course_id = "";
		public String topic_id = "";
		public String topic_name = "";
		/**
		 * Endpoint and credentials set by GetPrefrencesValues. They are not table columns, so
		 * objects built by getLRSFromDB leave them empty.
		 */
		public String LRS_URL = "";
		public String LRS_ID = "";
		public String LRS_USERNAME = "";
		public String LRS_PASSWORD = "";
		public String User_EmailID = "";
		

		
		public LRSDB()
		{
			
		}
		
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
		public String getTopic_id() {
			return topic_id;
		}

		public void setTopic_id(String topic_id) {
			this.topic_id = topic_id;
		}
		
		public String getTopic_name() {
			return topic_name;
		}

		public void setTopic_name(String topic_name) {
			this.topic_name = topic_name;
		}
		public String getLrs_data() {
			return lrs_data;
		}
		
		public void setLrs_data(String lrs_data) {
			this.lrs_data = lrs_data;
		}
		public String getStatus() {
			return status;
		}
		
		public void setStatus(String status) {
			this.status = status;
		}
		public String getAttempt_count() {
			return attempt_count;
		}
		
		public void setAttempt_count(String attempt_count) {
			this.attempt_count = attempt_count;
		}
		public String getCreate_time() {
			return create_time;
		}
		
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public String getModified_time() {
			return modified_time;
		}
		
		public void setModified_time(String modified_time) {
			this.modified_time = modified_time;
		}
		public String getMethod_type() {
			return method_type;
		}
		
		public void setMethod_type(String method_type) {
			this.method_type = method_type;
		}
		public String getCourse_id() {
			return course_id;
		}
		public void setCourse_id(String course_id) {
			this.course_id = course_id;
		}
		
		/**
		 * Deletes every row but keeps the table. It opens and closes its own writable handle,
		 * unlike the update, read and CleanData methods, which work on a handle the caller passes
		 * in.
		 */
		public static void deleteTable(Context oContext)
		{
			DatabaseInterface dbinterface = new DatabaseInterface(oContext);
		    SQLiteDatabase db = dbinterface.getWritableDatabase();
			db.delete(TABLE_NAME, null, null);
			db.close();
		}

		//Builds the JSON for the COURSE ATTEMPTED API of LRS and queues it in the LRS table
		public void CourseAttempted(Context oContext, String username, String useremail) throws Throwable
		{
			
			
			// topic_id and topic_name are not set here, so the queued row takes whatever this
			// instance already holds, which is empty strings on a fresh object.
			this.lrs_data = JsonBuilderCourseAttempted(username, useremail);
			this.create_time = FlipickIO.getCurrenttime();
			this.modified_time =this.create_time;
			this.method_type = "Attempted";
			this.course_id = FlipickStaticData.oStaticCourse.getCourse_id();
			AddLRSRequestInDB(oContext);
		}
		

		//Builds the JSON for the COURSE REQUIRED VARIABLES API of LRS and queues it in the LRS table
		public void CourseRequiredVariables(Context oContext, String username, String useremail, int count) throws Throwable
		{
			
			
			// count reaches the JSON as a quoted string inside the slide object; the row is stored
			// with the method label "Answered".
			this.lrs_data = JsonBuilderCourseRequiredVariables(username, useremail, count);
			this.create_time = FlipickIO.getCurrenttime();
			this.modified_time =this.create_time;
			this.method_type = "Answered";
			this.course_id = FlipickStaticData.oStaticCourse.getCourse_id();
			AddLRSRequestInDB(oContext);
		}

		
		//Builds the JSON for the SUB TOPIC COMPLETED API of LRS and queues it in the LRS table
		public void SubTopicCompleted(Context oContext, PageInfo oPageinfo, int PreviousTopicID, int CurrentPage) throws Throwable
		{
			// getCurrentUser() must be non-null here, or this throws before anything is queued.
			String username = ((FlipickApplication)oContext.getApplicationContext()).getCurrentUser().FirstName;
			String useremail = ((FlipickApplication)oContext.getApplicationContext()).getCurrentUser().Email;
			
			
			
			// Stored on the instance because AddLRSRequestInDB writes these same fields to the
			// topic columns after the builder has used them.
			this.topic_name = oPageinfo.Topic_Detail;
			if(! oPageinfo.Type.equals(""))
			{
				String topic_type = oPageinfo.Type;
			}
			
			this.topic_id = oPageinfo.subtopic_index_no;
			this.lrs_data = JsonBuilderSubTopicCompleted(username, useremail, topic_name, topic_id);
			this.create_time = FlipickIO.getCurrenttime();
			this.modified_time =this.create_time;
			// The row label is "RequiredVariable" while the JSON verb built above is
			// "experienced"; the two are set independently.
			this.method_type = "RequiredVariable";
			this.course_id = FlipickStaticData.oStaticCourse.getCourse_id();
			AddLRSRequestInDB(oContext);
		}
		
	 /**
	  * Backslashes are doubled before quotes are escaped. In the other order, the backslash added
	  * before a quote would be doubled again. Example: a"b becomes a\"b. A null input returns
	  * null, and string concatenation then writes the text "null" into the JSON.
	  */
	 private static String escapeJson(String value)
	 {
		 if (value == null)
			 return null;
		 return value.replace("\\", "\\\\").replace("\"", "\\\"");
	 }

	 // Builds String in JSON format.
	 public String JsonBuilderSubTopicCompleted(String username, String useremail, String topic_name,
	 String topicID) throws Throwable
	 {
		// The batch id wins when it is non-null and non-empty, otherwise the course id is used.
		// Example: batch "" and course "42" give ID "42".
		String ID = "";
		
		if(FlipickStaticData.oStaticCourse.getCourse_batch_id()!=null && !FlipickStaticData.oStaticCourse.getCourse_batch_id().equals(""))
			ID = FlipickStaticData.oStaticCourse.getCourse_batch_id();
		else
			ID = FlipickStaticData.oStaticCourse.getCourse_id();
		
		// The activity id is the fixed prefix, then ID, a slash and the topic id. For example, ID
		// "42" and topicID "3" give the prefix followed by "42/3". The parent id stops before the
		// slash.
		String activity_id = "http://6ZzgTlHHxSK_" + ID + "/" + topicID;
		String parent_id = "http://6ZzgTlHHxSK_" + ID;
		String start_common = "{";
		String end_common = "}}";
		// start_common opens the auth object here, and the literal "}," in the return expression
		// closes it. The actor object is opened and closed the same way.
		String   json_user = start_common + "\"user\"" + ":" + "\""+this.LRS_USERNAME+"\"";
	    String   json_pwd = "\"pwd\"" + ":" + "\""+this.LRS_PASSWORD+"\"";
	    String   json_actor_name = start_common + "\"name\"" + ":" + "\""+escapeJson(username)+"\"";
	    String   json_actor_mbox = "\"mbox\"" + ":" + "\""+escapeJson(useremail)+"\"";
	    String   json_verb = "\"verb\"" + ":" + 
	                         start_common + "\"id\"" + ":" + "\""+"experienced"+"\"" + "}";
	    String   json_activity_id = "\"activity\"" + ":" +
	    					   start_common + "\"id\"" + ":" + "\""+activity_id+"\"";
	    String   json_activity_name = "\"name\"" + ":" + "\""+escapeJson(topic_name)+"\"";
	    String   json_activity_type = "\"type\"" + ":" + "\""+"module"+"\"" + "}";
	    // closes both the parent object and the root object
	    String   json_parent = "\"parent\"" + ":" + 
	    					   start_common + "\"id\"" + ":" + "\""+parent_id+"\"" + end_common;

	    // Produces
	    // {"auth":{"user":..,"pwd":..},"actor":{"name":..,"mbox":..},"verb":{"id":"experienced"},"activity":{"id":..,"name":..,"type":"module"},"parent":{"id":..}}.
	    // Pieces are joined with explicit commas because none of them ends in one.
	    return start_common + "\"auth\"" + ":" + json_user + "," + json_pwd + "},"+"\"actor\""+ ":"
	    				   + json_actor_name + "," + json_actor_mbox + "},"+ json_verb + ","+ json_activity_id + "," + json_activity_name + "," + json_activity_type + ","+ json_parent;
	  }

		//Builds the String in JSON format for COURSE REQUIRED VARIABLES API of LRS
		public String JsonBuilderCourseRequiredVariables(String username, String useremail, int count) throws Throwable
		{
			String ID = "";
			
			if(FlipickStaticData.oStaticCourse.getCourse_batch_id()!=null && !FlipickStaticData.oStaticCourse.getCourse_batch_id().equals(""))
				ID = FlipickStaticData.oStaticCourse.getCourse_batch_id();
			else
				ID = FlipickStaticData.oStaticCourse.getCourse_id();
			
			// Both parts after the prefix are the same ID, so ID "42" gives the prefix followed by
			// "42/42".
			String activity_id = "http://6ZzgTlHHxSK_" + ID + "/" + ID;
			String parent_id = "http://6ZzgTlHHxSK_" + ID;
			String start_common = "{";
			String end_common = "}}";
			String   json_user = start_common + "\"user\"" + ":" + "\""+this.LRS_USERNAME+"\"";
		    String   json_pwd = "\"pwd\"" + ":" + "\""+this.LRS_PASSWORD+"\"";
		    String   json_actor_name = start_common + "\"name\"" + ":" + "\""+escapeJson(username)+"\"";
		    String   json_actor_mbox = "\"mbox\"" + ":" + "\""+escapeJson(useremail)+"\"";
		    // Unlike the sub-topic builder, each piece from here on carries its own trailing
		    // comma. That is why the return expression joins them with empty strings.
		    String   json_verb = "\"verb\"" + ":" + 
		                         start_common + "\"id\"" + ":" + "\""+"answered"+"\"" + "},";
		    
		    String   json_activity_id = "\"activity\"" + ":" + 
		    							start_common + "\"id\"" + ":" + "\""+activity_id+"\",";
		    String   json_activity_name = "\"name\"" + ":" + "\""+"Required Variables"+"\",";
		    String   json_activity_type = "\"type\"" + ":" + "\""+"cmi.interaction"+"\"" + "},";
		    String   json_parent = "\"parent\"" + ":" + 
					   					start_common + "\"id\"" + ":" + "\""+parent_id+"\"" + "}" + ",";
		    // closes both the slide object and the root object
		    String   json_slide = "\"slide\"" + ":" +
		    						start_common + "\"count\"" + ":" + "\""+count+"\"" + end_common;


		    // With count 3, the result ends ...,"parent":{"id":..},"slide":{"count":"3"}}. The
		    // activity name is the fixed text "Required Variables" and the type is
		    // "cmi.interaction".
		    return start_common + "\"auth\"" + ":" + json_user + "," + json_pwd + "},"+"\"actor\""+ ":"
		    				   + json_actor_name + "," + json_actor_mbox + "},"+ json_verb + ""+ json_activity_id + ""+ json_activity_name 
		    				   + ""+ json_activity_type + ""+json_parent +""+ json_slide;
		  }
		
		//Builds the String in JSON format for COURSE ATTEMPTED API of LRS
		public String JsonBuilderCourseAttempted(String username, String useremail) throws Throwable
		{
			String ID = "";
			
			if(FlipickStaticData.oStaticCourse.getCourse_batch_id()!=null && !FlipickStaticData.oStaticCourse.getCourse_batch_id().equals(""))
				ID = FlipickStaticData.oStaticCourse.getCourse_batch_id();
			else
				ID = FlipickStaticData.oStaticCourse.getCourse_id();
			
			// For a course-level statement the activity and parent ids are the same string, the
			// prefix plus ID with no topic suffix.
			String activity_id = "http://6ZzgTlHHxSK_" + ID;
			String parent_id = "http://6ZzgTlHHxSK_" + ID;
			
			String CourseName = FlipickStaticData.oStaticCourse.getCourse_name();
			String start_common = "{";
			String end_common = "}}";
			String   json_user = start_common + "\"user\"" + ":" + "\""+this.LRS_USERNAME + "\"";
		    String   json_pwd = "\"pwd\"" + ":" + "\""+this.LRS_PASSWORD+"\"";
		    String   json_actor_name = start_common + "\"name\"" + ":" + "\""+escapeJson(username)+"\"";
		    String   json_actor_mbox = "\"mbox\"" + ":" + "\""+escapeJson(useremail)+"\"";
		    String   json_verb = "\"verb\"" + ":" + 
		            			start_common + "\"id\"" + ":" + "\""+"attempted"+"\"" + "},";
		    String   json_activity_id = "\"activity\"" + ":" + 
		    							start_common + "\"id\"" + ":" + "\""+activity_id+"\",";
		    // The course name is escaped. If getCourse_name returns null, the JSON name becomes
		    // the text "null".
		    String   json_activity_name = "\"name\"" + ":" + "\""+escapeJson(CourseName)+"\",";
		    String   json_activity_type = "\"type\"" + ":" + "\""+"course"+"\"" + "},";
		    // closes both the parent object and the root object
		    String   json_parent = "\"parent\"" + ":" + 
					   					start_common + "\"id\"" + ":" + "\""+parent_id+"\"" + end_common;

		    return start_common + "\"auth\"" + ":" + json_user + "," + json_pwd + "},"+"\"actor\""+ ":"
		    				   + json_actor_name + "," + json_actor_mbox + "},"+ json_verb + ""+ json_activity_id 
		    				   + ""+ json_activity_name + ""+ json_activity_type + ""+json_parent;
		}
		
		/**
		 * Reads the LRS endpoint and credentials from FlipickConfig. It also reads the signed-in
		 * user's email, which requires getCurrentUser() to be non-null.
		 */
		public void GetPrefrencesValues(Context oContext) throws Throwable
		{
		    // Values are read from FlipickConfig on each call, so calling this again picks up
		    // changed settings.
		    this.LRS_URL = FlipickConfig.getLRSURL(oContext);
		    this.LRS_ID = FlipickConfig.getLRSID(oContext);
		    this.LRS_USERNAME = FlipickConfig.getLRSUSERNAME(oContext);
		    this.LRS_PASSWORD = FlipickConfig.getLRSPASSWORD(oContext);
		    this.User_EmailID = ((FlipickApplication)oContext.getApplicationContext()).getCurrentUser().Email;
		}

		/**
		 * Builds the same statement as the queued sub-topic path but posts it at once through
		 * PostLRS instead of storing a row. Any failure is thrown to the caller and nothing is
		 * kept in the table.
		 */
		public void SubTopicFromCurriculumCompleted(String username, String useremail, String topic_name, String topic_type, String topic_ID) throws Throwable
		{
			String json_CourseAnswered = JsonBuilderSubTopicCompleted(username, useremail, topic_name, topic_ID);
			
			PostLRS(json_CourseAnswered);
	  	}
		
		public void AddCLModuleRequestToDB(Context oContext, String TopicId, String TopicName) throws Throwable
		{
			String username = ((FlipickApplication)oContext.getApplicationContext()).getCurrentUser().FirstName;
			String useremail = ((FlipickApplication)oContext.getApplicationContext()).getCurrentUser().Email;
			
			
			String topic_name = TopicName;
			String topic_ID = TopicId;
			
			// Queued with the label "CLModule". Unlike SubTopicCompleted, the topic_id and
			// topic_name fields are not set here, so the row's topic columns keep this instance's
			// earlier values.
			this.lrs_data = JsonBuilderSubTopicCompleted(username, useremail, topic_name, topic_ID);
			this.create_time = FlipickIO.getCurrenttime();
			this.modified_time =this.create_time;
			this.method_type = "CLModule";
			this.course_id = FlipickStaticData.oStaticCourse.getCourse_id();
			AddLRSRequestInDB(oContext);
			
		}
		
		public void PostLRS(String Post_JsonString) throws Throwable 
	    {
	        try 
	        {
	            // "postDetails" is appended directly to LRS_URL with no separator added, so the
	            // configured URL determines the joining character.
	            String httpPostUrl = this.LRS_URL + "postDetails";
	            HttpPost httppost = new HttpPost(httpPostUrl);
	            httppost.setHeader("Accept", "application/json");
	            httppost.setHeader("Content-type", "application/json");
	            HttpEntity entity;
	            entity = new StringEntity(Post_JsonString, "UTF-8");
	            httppost.setEntity(entity);
	            
	            // A new client is created on every call and shut down in the finally block, so no
	            // connection outlives one post.
	            DefaultHttpClient httpclient = new DefaultHttpClient();
	            try
	            {
	            HttpResponse response = httpclient.execute(httppost);
	            int statusCode = response.getStatusLine().getStatusCode();
	            String reason = response.getStatusLine().getReasonPhrase();
	            // A status of 200 or 500 returns normally. Any other code is thrown as an
	            // Exception whose message holds the code and the reason phrase.
	            if (statusCode == HttpStatus.SC_OK || statusCode == 500) 
	            {
	                
	            } 
	            else 
	            {
	                String errMsg = "Got SOAP response code " + statusCode + " " + reason;
	                throw new Exception(errMsg);
	            }
	            }
	            finally
	            {
	                // Runs whether execute succeeds, returns an unaccepted code or throws, so
	                // connections are released on every path.
	                httpclient.getConnectionManager().shutdown();
	            }
	            
	            
	        } catch (Throwable e) 
	        {
	            // The exception is rethrown unchanged, so callers see the original failure type
	            // and message.
	            throw e;
	        }
	    }
		
		// Add request in LRS Table
		  public void AddLRSRequestInDB(Context oContext)
		  {
			 
		    // Opens its own writable handle and closes it after the insert, so callers need no
		    // database of their own for queueing.
		    DatabaseInterface dbinterface = new DatabaseInterface(oContext);
		    SQLiteDatabase db = dbinterface.getWritableDatabase();
		    ContentValues values = new ContentValues();
		    values.put(KEY_LRS_DATA, this.lrs_data);
		    // Every new row starts as "NS" with attempt count 1. UpdateLRSStatusAttemptCount later
		    // raises the count from the value the caller passes in.
		    values.put(KEY_STATUS, "NS");
		    values.put(KEY_ATTEMPT_COUNT, 1);
		    values.put(KEY_CREATE_TIME, this.create_time);
		    values.put(KEY_MODIFIED_TIME, this.modified_time);
		    values.put(KEY_METHOD_TYPE, this.method_type);
		    values.put(KEY_COURSE_ID, this.course_id);
		    values.put(KEY_TOPIC_ID, this.topic_id);
		    values.put(KEY_TOPIC_NAME, this.topic_name);
		  
		    
		    // Inserting Row
		    db.insert(TABLE_NAME, null, values);
		    db.close(); // Closing database connection
		  }


		  // Update LRS Status
		  public void UpdateLRSStatus(Context oContext, String Status, String ID, SQLiteDatabase db) 
		  {
			 
		    // Works on the caller's open handle and does not close it. Only the status column
		    // changes, and if no row has that id the update changes nothing and raises no error.
		    ContentValues values = new ContentValues();
		    values.put(KEY_STATUS, Status);
		    
		    // It's a good practice to use parameter ?, instead of concatenate string
		    db.update(TABLE_NAME, values, KEY_ID + " = ?",
		        new String[] { String.valueOf(ID) });
		  }


		  // Update LRS Status as well as Attempt Count
		  public void UpdateLRSStatusAttemptCount(Context oContext, String Status, String ID, String count, SQLiteDatabase db) 
		  {
			  // count is the stored attempt count as text, for example "1", which becomes 2. Text
			  // that is not a whole number makes parseInt throw NumberFormatException before
			  // anything is written.
			  int attempt_Count = Integer.parseInt(count);
			  attempt_Count++;
		    ContentValues values = new ContentValues();
		    values.put(KEY_STATUS, Status);
		    values.put(KEY_ATTEMPT_COUNT, attempt_Count);
		    
		    // It's a good practice to use parameter ?, instead of concatenate string
		    db.update(TABLE_NAME, values, KEY_ID + " = ?",
		        new String[] { String.valueOf(ID) });
		  }


		  // Get LRS From DB
		  public List<LRSDB> getLRSFromDB(Context oContext , SQLiteDatabase database)
		  {
			  // Returns every row whatever its status, in the order the query yields them. An
			  // empty table gives an empty list, not null.
			  List<LRSDB> Lrs_list = new ArrayList<LRSDB>();
		    // Select All Query
		    String selectQuery = "SELECT * FROM " + TABLE_NAME;
		      
		    Cursor cursor = database.rawQuery(selectQuery, null);
		      
		    // looping through all rows and adding to list
		    if (cursor.moveToFirst()) 
		    {
		        do 
		        {
		        	LRSDB oLrsdb = new LRSDB();
		        	oLrsdb.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
		        	oLrsdb.setLrs_data(cursor.getString(cursor.getColumnIndex(KEY_LRS_DATA)));
		        	oLrsdb.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
		        	// The INTEGER column is read as a string, so a stored 2 comes back as "2", the
		        	// form UpdateLRSStatusAttemptCount parses.
		        	oLrsdb.setAttempt_count(cursor.getString(cursor.getColumnIndex(KEY_ATTEMPT_COUNT)));
		        	oLrsdb.setCreate_time(cursor.getString(cursor.getColumnIndex(KEY_CREATE_TIME)));
		        	oLrsdb.setModified_time(cursor.getString(cursor.getColumnIndex(KEY_MODIFIED_TIME)));
		        	oLrsdb.setMethod_type(cursor.getString(cursor.getColumnIndex(KEY_METHOD_TYPE)));
		        	oLrsdb.setCourse_id(cursor.getString(cursor.getColumnIndex(KEY_COURSE_ID)));
		        	oLrsdb.setTopic_id(cursor.getString(cursor.getColumnIndex(KEY_TOPIC_ID)));
		        	oLrsdb.setTopic_name(cursor.getString(cursor.getColumnIndex(KEY_TOPIC_NAME)));
		            

		            // Adding LRS record to list
		        	Lrs_list.add(oLrsdb);
		        } while (cursor.moveToNext());
		    }
		    // Only the cursor is closed here. The database handle belongs to the caller and stays
		    // open.
		    cursor.close();
		     
		    // return LRS list
		    return Lrs_list;
		  }
		  
			// Builds String in JSON format.
			 public String JsonQueryBuilder(String username, String useremail) throws Throwable 
			 {
				// Each value is wrapped in a one-element array. For example, username N and email
				// E give {"name":["N"],"mbox":["E"],"objectType":["Agent"]}.
				String start_common = "[\"";
				String end_common = "\"]";
				
				
				String   name = "\"name\"" + ":" + start_common +username+end_common;
			   
				String   mbox = "\"mbox\"" + ":" + start_common + useremail + end_common;
				String   objectType = "\"objectType\"" + ":" + start_common+ "Agent" + end_common;
				
				return "{" + name + "," + mbox + "," + objectType + "}";
			  }
			 
			// Clean Data
			 public void CleanData(String ID, Context oContext, SQLiteDatabase database)
			 {
				 // Removes only the row whose id matches; an id with no row deletes nothing. The
				 // handle is left open for the caller.
				 database.delete(TABLE_NAME, KEY_ID + " = ?",
					        new String[] { String.valueOf(ID) });
			 }

		
}
