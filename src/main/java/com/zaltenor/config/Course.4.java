package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.database.DatabaseInterface;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * A course with its column-name constants, and the methods that save courses to the
 * local database and download their thumbnails.
 */
@SuppressWarnings("serial")
public class Course implements Serializable{
	
	/**
	 * These strings are tbl_course column names and must match the schema exactly, spellings such
	 * as "purhcase_date" and "has_book_mathJax" included. Both save methods use them as
	 * ContentValues keys.
	 */
	public static String TABLE_NAME = "tbl_course"; 
	public static String KEY_COURSE_ID = "course_id"; 
	public static String KEY_COURSE_NAME ="course_name"; 	
	public static String KEY_COURSE_THUMB_URL ="course_thumb_url"; 
	public static String KEY_IS_COURSE_PURCHASED ="is_course_purchased"; 
	public static String KEY_PURCHASE_ID ="purchase_id"; 
	public static String KEY_PURHCASE_DATE ="purhcase_date"; 
	public static String KEY_IS_COURSE_PURCHASED_FROM_STORE ="is_course_purchased_from_store"; 
	public static String KEY_PRICE_FOR_LIMITED ="price_for_limited"; 
	public static String KEY_PRICE_FOR_UNLIMITED ="price_for_unlimited"; 
	public static String KEY_EPUB_URL ="epub_url"; 
	public static String KEY_HAS_BOOK_DOWNLOADED ="has_book_downloaded"; 
	public static String KEY_COURSE_LEVEL ="course_level"; 
	public static String KEY_IN_APP_PURCHASE_NAME ="in_app_purchase_name";	
	public static String KEY_PARENT_VIEW_PAGE_URL ="parent_view_page_url";	
	public static String KEY_CURRENT_PAGE_NO ="current_page_no";
	public static String KEY_CREATED_DATE ="created_date";
	public static String KEY_MODIFIED_DATE ="modified_date";	
	public static String KEY_THUMBNAIL_CREATED_DATE ="thumbnail_created_date";
	public static String KEY_THUMBNAIL_MODIFIED_DATE="thumbnail_modified_date";
	public static String KEY_E_PUB_CREATED_DATE="e_pub_created_date";
	public static String KEY_E_PUB_MODIFIED_DATE="e_pub_modified_date";
	public static String KEY_IS_UPDATE_PRESENT="is_update_present";
	public static String KEY_IS_CONTENT_FROM_SDCARD="is_contentfromsdcard";
	public static String KEY_ASSESMENTS_PRESENT = "is_assesmentspresent";
	public static String KEY_BOOK_TYPE ="book_type"; 
	public static String KEY_LRS_COMPLETION="lrs_completion";
	
	public static String KEY_COURSE_COMPLETION = "course_completion";
	public static String KEY_PREVIOUS_TOPIC_COMPLETION="previous_topic_completion";
	
	public static String KEY_COURSE_BATCH_ID="course_batch_id";	
	public static String KEY_HAS_PREPROCESS="has_preprocess";
	public static String KEY_HAS_DOWNLOADING="has_downloading";
	
	public static String KEY_COURSE_EXPIRATION_DATE="course_expiration_date";
	public static String KEY_COURSE_DISABLE="course_disable";
	public static String KEY_IS_DASHBOARD="is_dashboard";
	public static String KEY_IS_DASHBOARD_DOWNLOADED="is_dashboard_downloaded";
	public static String KEY_HAS_BOOK_MATHJAX="has_book_mathJax";
	public static String KEY_LANGUAGE_CODE="language_code";
	public static String KEY_CONTENT_ORIENTATION="content_orientation";
	public static String KEY_SWIPE_ENABLE="swipe_enable";
	public static String KEY_COURSE_TYPE="course_type";
	public static String KEY_ZIPURL="zipurl";
	public static String KEY_TOTAL_SLIDE_COUNT="total_slide_count";
	
	public static String KEY_IS_PARTIAL_PURCHASE="is_partial_purchase";
	

	private String course_id;
	
	
	/**
	 * This has no default, yet updateCoursesIntoDB calls equalsIgnoreCase on it directly, so it
	 * must be set before a course reaches that method.
	 */
	private String is_update_present;
	
	/**
	 * These defaults are stored as they are when a caller never sets the field: a new row gets "0"
	 * completion and slide count, an empty batch id and "N" in the flag columns.
	 */
	private String course_completion="0";
	
	private String total_slide_count="0";

	private String course_batch_id="";
	
	private String is_partial_purchase="N";
	private String is_dashboard_downloaded="N";
	private String HasPreProcess="N";
	private String HasDownloading="N";
	private String previous_topic_completion="N";
	
	/**
	 * Inserts one tbl_course row per course, fetching thumbnails first. It always calls insert,
	 * never update. Each course needs non-null local-content-from-SD-card and is_update_present
	 * values. An empty list opens and closes the database and writes nothing. Anything thrown
	 * inside the loop reaches the caller.
	 */
	public void updateCoursesIntoDB(Context ctx , User user,List<Course> InCourseList) throws Throwable{

    	DatabaseInterface dbinterface = new DatabaseInterface(ctx);
	    SQLiteDatabase db_cont = dbinterface.getWritableDatabase();    	    	
	    Iterator<Course> InCourse = InCourseList.iterator();	
	    
	    // One ContentValues serves every course. That only works because each pass puts every key
	    // and so overwrites the previous course's values. A key put only conditionally would carry
	    // the previous course's value into the next row.
	    ContentValues cont_values = new ContentValues(); 
	    
	    while (InCourse.hasNext()) 
	    {
    		// The course folder's presence stands for "thumbnail already fetched". A missing
    		// folder means a new course, so it is created here and the thumbnail is downloaded
    		// below.
    		Boolean is_Course_Thumbnail_Downloaded = true;
    		
    		Course _inCourse = InCourse.next();
    		// With course id "42" the folder is <ContentRootPath>/Courses/42 and the thumbnail is
    		// <ContentRootPath>/Courses/42/42.png.
    		File f = new File(FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.getCourse_id());    		
	    	if(!f.exists()){ 
	    		is_Course_Thumbnail_Downloaded = false;
	    		new File(FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.getCourse_id()).mkdirs();
	    	}		    		    		
    		
    		if(_inCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") && FlipickConfig.isSdcard)
    		{    			
	    		File book_file = new File(FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.getCourse_id());
	    		if(!book_file.exists())
	    		{
	    			is_Course_Thumbnail_Downloaded = false;	 
	    			new File(FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.getCourse_id()).mkdirs();	    			
	    		}
    		}	

    		
    		// For SD-card content the thumbnail is fetched only for a new folder or when
    		// is_update_present is "true", ignoring case. The file's existence is not checked
    		// afterwards.
    		if(FlipickConfig.isSdcard && _inCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
	    	{    		
    		
    		if(!is_Course_Thumbnail_Downloaded || _inCourse.is_update_present.equalsIgnoreCase("true"))
    		{
    			
    			FlipickIO.DownloadWithProgressively(_inCourse.getCourse_thumb_url()
    					,FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.course_id+"/"+_inCourse.getCourse_id()+".png", _inCourse.getCourse_name() );
    		}	
	    	}
    		else
    		{
    			
	    		
	    		// The update flag is compared with "true", not with the "Y"/"N" form the other
	    		// flags use.
	    		if(!is_Course_Thumbnail_Downloaded || _inCourse.is_update_present.equalsIgnoreCase("true"))
	    		{
	    			
	    			FlipickIO.DownloadWithProgressively(_inCourse.getCourse_thumb_url(),
	    			FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.course_id+"/"+_inCourse.getCourse_id()+".png",_inCourse.getCourse_name());
	    		}
	
		    	 	// download again if the thumbnail is still missing
		    	 	File thumb_file = new File(FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.course_id+"/"+_inCourse.getCourse_id()+".png");
		    	 	// Testing the file, not the folder flag, catches a folder that exists without
		    	 	// its .png, which the folder test above counts as downloaded. A failed first
		    	 	// attempt in this pass also gets one more try here.
		    	 	if(!thumb_file.exists())
		    	 	{
		    	 		FlipickIO.DownloadWithProgressively(_inCourse.getCourse_thumb_url(),
		    			 FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.course_id+"/"+_inCourse.getCourse_id()+".png",_inCourse.getCourse_name());
		    	 	}    				    			    		
    		}	
    		
    		 
    		cont_values.put(KEY_COURSE_ID, _inCourse.getCourse_id());
    		cont_values.put(KEY_COURSE_NAME, _inCourse.getCourse_name());
    		cont_values.put(KEY_COURSE_THUMB_URL, _inCourse.getCourse_thumb_url());
    		
    		cont_values.put(KEY_IS_COURSE_PURCHASED, _inCourse.getIs_course_purchased());
    		cont_values.put(KEY_PURCHASE_ID, _inCourse.getPurchase_id());
    		cont_values.put(KEY_PURHCASE_DATE, _inCourse.getPurhcase_date());
    		cont_values.put(KEY_IS_COURSE_PURCHASED_FROM_STORE, _inCourse.getIs_course_purchased_from_store());
    		
    		cont_values.put(KEY_PRICE_FOR_LIMITED, _inCourse.getPrice_for_limited());
    		cont_values.put(KEY_PRICE_FOR_UNLIMITED, _inCourse.getPrice_for_unlimited());
    		cont_values.put(KEY_EPUB_URL,_inCourse.getEpub_url());
    		cont_values.put(KEY_HAS_BOOK_DOWNLOADED, _inCourse.getHas_book_downloaded());
    		cont_values.put(KEY_COURSE_LEVEL, _inCourse.getCourse_level());
    		cont_values.put(KEY_IN_APP_PURCHASE_NAME,_inCourse.getIn_app_purchase_name());
    		
    		cont_values.put(KEY_PARENT_VIEW_PAGE_URL,_inCourse.getParent_view_page_URL());
    		cont_values.put(KEY_CURRENT_PAGE_NO, _inCourse.getCurrent_page_no());
    		cont_values.put(KEY_CREATED_DATE, _inCourse.getCreated_date());
    		cont_values.put(KEY_MODIFIED_DATE, _inCourse.getModified_date());
    		
    		cont_values.put(KEY_THUMBNAIL_CREATED_DATE, _inCourse.getThumbnail_created_date());
    		cont_values.put(KEY_THUMBNAIL_MODIFIED_DATE, _inCourse.getThumbnail_modified_date());
    		
    		cont_values.put(KEY_E_PUB_CREATED_DATE, _inCourse.getE_pub_created_date());
    		cont_values.put(KEY_E_PUB_MODIFIED_DATE, _inCourse.getE_pub_modified_date());
    		cont_values.put(KEY_IS_UPDATE_PRESENT,_inCourse.getIs_update_present());
    		
    		cont_values.put(KEY_IS_CONTENT_FROM_SDCARD,_inCourse.getLocalContentFromSDCard());
    		cont_values.put(KEY_ASSESMENTS_PRESENT, _inCourse.getIs_assesmentspresent());
        	
    		cont_values.put(KEY_BOOK_TYPE, _inCourse.getBook_type());
    		
    		cont_values.put(KEY_COURSE_EXPIRATION_DATE, _inCourse.getCourse_expiration_date());
    		cont_values.put(KEY_COURSE_DISABLE, _inCourse.getCourse_disable());
          	cont_values.put(KEY_IS_DASHBOARD, _inCourse.getIs_dashboard());
        	cont_values.put(KEY_HAS_BOOK_MATHJAX, _inCourse.getHas_book_mathJax());
        	cont_values.put(KEY_LANGUAGE_CODE, _inCourse.getLanguage_code());
        	
        	cont_values.put(KEY_LRS_COMPLETION, _inCourse.getLrs_completion());
        	
        	cont_values.put(KEY_CONTENT_ORIENTATION, _inCourse.getContent_orientation());
        	cont_values.put(KEY_SWIPE_ENABLE, _inCourse.getSwipe_enable());
        	cont_values.put(KEY_COURSE_TYPE, _inCourse.getCourse_type());
        	cont_values.put(KEY_ZIPURL, _inCourse.getZipurl());
        	cont_values.put(KEY_COURSE_COMPLETION, _inCourse.course_completion);
        	cont_values.put(KEY_PREVIOUS_TOPIC_COMPLETION, _inCourse.previous_topic_completion);
        	cont_values.put(KEY_TOTAL_SLIDE_COUNT, _inCourse.total_slide_count);
        	cont_values.put(KEY_IS_PARTIAL_PURCHASE, _inCourse.is_partial_purchase);
        	cont_values.put(KEY_IS_DASHBOARD_DOWNLOADED, _inCourse.is_dashboard_downloaded);
        	cont_values.put(KEY_HAS_DOWNLOADING, _inCourse.HasDownloading);
        	cont_values.put(KEY_HAS_PREPROCESS, _inCourse.HasPreProcess);
        	
    		cont_values.put(KEY_COURSE_BATCH_ID, _inCourse.course_batch_id);
        	
    		// The insert comes after the download. If a download throws, this course and every
    		// later one are left without a row.
    		db_cont.insert(TABLE_NAME, null, cont_values); 
    		
    	}
    	db_cont.close();
		
	}	
		

	
	/**
	 * Updates the row with this course_id, writing only non-null fields so that a null leaves the
	 * stored column as it is. The thumbnail is fetched again whenever the URL is non-empty,
	 * whatever the update flag says or whether the file already exists.
	 */
	public void updateCourseInDB(Context ctx , Course OfCourse){


    	DatabaseInterface dbinterface = new DatabaseInterface(ctx);
    	SQLiteDatabase db_cont = dbinterface.getWritableDatabase();
	    
	    ContentValues cont_values = new ContentValues();    	
	    
    	Course _inCourse = OfCourse;
    	
    	File f = new File(FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.getCourse_id());
    	if(!f.exists()){ 
    		new File(FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.getCourse_id()).mkdirs();
    	}	    	
    	
    	// Download errors are caught and printed so that the database update still runs.
    	try
        {
            // A null or empty URL skips the download. The course folder above is created either
            // way.
            if (_inCourse.getCourse_thumb_url() != null && !_inCourse.getCourse_thumb_url().isEmpty()){
                
            	FlipickIO.DownloadWithProgressively(_inCourse.getCourse_thumb_url(),
            			FlipickConfig.ContentRootPath+"/Courses/"+_inCourse.course_id+"/"+_inCourse.getCourse_id()+".png",_inCourse.getCourse_name());
                
            }
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }    		    	    
    	
 		
		// Each column is put only when its value is non-null. A null put would write SQL NULL over
		// the stored value.
		if(_inCourse.getCourse_id() != null) 
		cont_values.put(KEY_COURSE_ID, _inCourse.getCourse_id());		
		if(_inCourse.getCourse_name() != null)
		cont_values.put(KEY_COURSE_NAME, _inCourse.getCourse_name());
		
		if(_inCourse.getCourse_thumb_url() != null)
			cont_values.put(KEY_COURSE_THUMB_URL, _inCourse.getCourse_thumb_url());
		if(_inCourse.getIs_course_purchased() != null)
		cont_values.put(KEY_IS_COURSE_PURCHASED, _inCourse.getIs_course_purchased());
		if(_inCourse.getPurchase_id() != null)
		cont_values.put(KEY_PURCHASE_ID, _inCourse.getPurchase_id());
		if(_inCourse.getPurhcase_date() != null)
    	cont_values.put(KEY_PURHCASE_DATE, _inCourse.getPurhcase_date());
		if(_inCourse.getIs_course_purchased_from_store() != null)
    	cont_values.put(KEY_IS_COURSE_PURCHASED_FROM_STORE, _inCourse.getIs_course_purchased_from_store());		 
		 
		if(_inCourse.getPrice_for_limited() != null)
		cont_values.put(KEY_PRICE_FOR_LIMITED, _inCourse.getPrice_for_limited());
		if(_inCourse.getPrice_for_unlimited() != null)
		cont_values.put(KEY_PRICE_FOR_UNLIMITED, _inCourse.getPrice_for_unlimited());
		if(_inCourse.getEpub_url() != null)
		cont_values.put(KEY_EPUB_URL,_inCourse.getEpub_url());
		if(_inCourse.getHas_book_downloaded() != null)
		cont_values.put(KEY_HAS_BOOK_DOWNLOADED, _inCourse.getHas_book_downloaded());
		if(_inCourse.getCourse_level() != null)
		cont_values.put(KEY_COURSE_LEVEL, _inCourse.getCourse_level());
		if(_inCourse.getIn_app_purchase_name() != null)
		cont_values.put(KEY_IN_APP_PURCHASE_NAME,_inCourse.getIn_app_purchase_name());		
 
		if(_inCourse.getParent_view_page_URL() != null)
		cont_values.put(KEY_PARENT_VIEW_PAGE_URL,_inCourse.getParent_view_page_URL());
		if(_inCourse.getCurrent_page_no() != null)
		cont_values.put(KEY_CURRENT_PAGE_NO, _inCourse.getCurrent_page_no());
		if(_inCourse.getCreated_date() != null)
		cont_values.put(KEY_CREATED_DATE, _inCourse.getCreated_date());
		if(_inCourse.getModified_date() != null)
		cont_values.put(KEY_MODIFIED_DATE, _inCourse.getModified_date());		
		
		if(_inCourse.getThumbnail_created_date() != null)
		cont_values.put(KEY_THUMBNAIL_CREATED_DATE, _inCourse.getThumbnail_created_date());
		if(_inCourse.getThumbnail_modified_date() != null)
		cont_values.put(KEY_THUMBNAIL_MODIFIED_DATE, _inCourse.getThumbnail_modified_date());		
		
		if(_inCourse.getE_pub_created_date() != null)
		cont_values.put(KEY_E_PUB_CREATED_DATE, _inCourse.getE_pub_created_date());
		if(_inCourse.getE_pub_modified_date() != null)
		cont_values.put(KEY_E_PUB_MODIFIED_DATE, _inCourse.getE_pub_modified_date());
		if(_inCourse.getIs_update_present() != null)
		cont_values.put(KEY_IS_UPDATE_PRESENT,_inCourse.getIs_update_present());
		
		if(_inCourse.getLocalContentFromSDCard() != null)
		cont_values.put(KEY_IS_CONTENT_FROM_SDCARD,_inCourse.getLocalContentFromSDCard());
		if(_inCourse.getBook_type() != null)
		cont_values.put(KEY_BOOK_TYPE, _inCourse.getBook_type());		
		
		if(_inCourse.getCourse_expiration_date() != null)
		cont_values.put(KEY_COURSE_EXPIRATION_DATE,_inCourse.getCourse_expiration_date());
		if(_inCourse.getCourse_disable() != null)
		cont_values.put(KEY_COURSE_DISABLE, _inCourse.getCourse_disable());		
		if(_inCourse.getIs_dashboard() != null)
		cont_values.put(KEY_IS_DASHBOARD, _inCourse.getIs_dashboard());		
		if(_inCourse.getHas_book_mathJax() != null)
		cont_values.put(KEY_HAS_BOOK_MATHJAX, _inCourse.getHas_book_mathJax());		
		if(_inCourse.getLanguage_code() != null)
		cont_values.put(KEY_LANGUAGE_CODE, _inCourse.getLanguage_code());		
				
		if(_inCourse.getLrs_completion() != null)
		cont_values.put(KEY_LRS_COMPLETION, _inCourse.getLrs_completion());
		
		if(_inCourse.getContent_orientation() != null)
		cont_values.put(KEY_CONTENT_ORIENTATION, _inCourse.getContent_orientation());
		
		if(_inCourse.getSwipe_enable() != null)
		cont_values.put(KEY_SWIPE_ENABLE, _inCourse.getSwipe_enable());
		
		if(_inCourse.getCourse_type() != null)
		cont_values.put(KEY_COURSE_TYPE, _inCourse.getCourse_type());
		
		if(_inCourse.getZipurl() != null)
		cont_values.put(KEY_ZIPURL, _inCourse.getZipurl());
		
		if(_inCourse.getZipurl() != null)
		cont_values.put(KEY_COURSE_COMPLETION, _inCourse.course_completion);
		
		if(_inCourse.getPrevious_topic_completion() != null)
		cont_values.put(KEY_PREVIOUS_TOPIC_COMPLETION, _inCourse.previous_topic_completion);
		
		if(_inCourse.getTotal_slide_count() != null)
		cont_values.put(KEY_TOTAL_SLIDE_COUNT, _inCourse.total_slide_count);
		
		if(_inCourse.getCourse_batch_id() != null)
		cont_values.put(KEY_COURSE_BATCH_ID, _inCourse.course_batch_id);
		
		if(_inCourse.getIs_partial_purchase() != null)
		cont_values.put(KEY_IS_PARTIAL_PURCHASE, _inCourse.is_partial_purchase);
		if(_inCourse.getIs_dashboard_downloaded() != null)
		cont_values.put(KEY_IS_DASHBOARD_DOWNLOADED, _inCourse.is_dashboard_downloaded);
		if(_inCourse.getHasDownloading() != null)
			cont_values.put(KEY_HAS_DOWNLOADING, _inCourse.HasDownloading);
		if(_inCourse.getHasPreProcess() != null)
			cont_values.put(KEY_HAS_PREPROCESS, _inCourse.HasPreProcess);
		
		// Only an existing row with a matching course_id is changed. If none matches, nothing is
		// written and no row is added.
		db_cont.update(TABLE_NAME, cont_values, KEY_COURSE_ID+" = ?", new String[]{String.valueOf(_inCourse.getCourse_id())});
    	db_cont.close();
	}	
	
}
