package com.zaltenor.config;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.w3c.dom.Document;

public class Course implements Serializable
{
	private String created_date;
	private String modified_date;
	private String thumbnail_created_date;
	private String thumbnail_modified_date;
	private String e_pub_created_date;
	private String e_pub_modified_date;
	/**
	 * Holds three comma-separated values, all zero until set.
	 */
	private String current_page_no="0,0,0";
	private String is_update_present;
	private String in_app_purchase_name;
	
	public String getIn_app_purchase_name() 
	{
		return in_app_purchase_name;
	}

	public void setIn_app_purchase_name(String in_app_purchase_name) 
	{
		this.in_app_purchase_name = in_app_purchase_name;
	}
	
	/**
	 * Returns only the courses whose expiration day is today or later, and writes each course's
	 * disable flag to the database. Courses with a null or empty expiration date get no database
	 * update and are not returned. Only the date part is compared, so the time of day never
	 * matters.
	 */
	public List<Course> CheckExpirationSingleCourse(Context context,List<Course> courses)
	{
		List<Course>is_courseExpired=new ArrayList<Course>();
		 DateFormat df = new SimpleDateFormat("M/d/yyyy, hh:mm:ss a");
		 String date = df.format(Calendar.getInstance().getTime());
		 String CurrentDateTime=date;
		 String CurrentDate=CurrentDateTime.split(",")[0].trim();
		 String CurrentTime=CurrentDateTime.split(",")[1].trim();
		 
		    for(int i=0;i<courses.size();i++)
		    {							    	
		    	if(courses.get(i).getCourse_expiration_date() != null && !courses.get(i).getCourse_expiration_date().equalsIgnoreCase(""))
		    	{
		    		String ExpirationDateTime=courses.get(i).getCourse_expiration_date();
		    		// The expiration value is expected as a month/day/year date, then whitespace,
		    		// then a time. A value without whitespace has no index 1 here.
		    		String ExpirationDate=ExpirationDateTime.split("\\s+")[0].trim();
		    		String ExpirationTime=ExpirationDateTime.split("\\s+")[1].trim();
		    		
		    		String course_month=ExpirationDate.split("/")[0].trim();
		    		String course_date=ExpirationDate.split("/")[1].trim();
		    		String course_year=ExpirationDate.split("/")[2].trim();
		    		
		    		String Current_month=CurrentDate.split("/")[0].trim();
		    		String Current_date=CurrentDate.split("/")[1].trim();
		    		String Current_year=CurrentDate.split("/")[2].trim();
		    		
		    		// Pads single-digit month and day so both strings read MM/dd/yyyy. For example
		    		// "3/7" becomes "03/07".
		    		if(course_month.length()==1){
		    			course_month="0"+course_month;
		    		}
		    		if(course_date.length()==1){
		    			course_date="0"+course_date;
		    		}
		    		
		    		if(Current_month.length()==1){
		    			Current_month="0"+Current_month;
		    		}
		    		if(Current_date.length()==1){
		    			Current_date="0"+Current_date;
		    		}
		    		
		    		ExpirationDate=course_month+"/"+course_date+"/"+course_year;
		    		// CurrentDate is overwritten inside the loop. From the second course on it is
		    		// already padded, so the padding above leaves it unchanged.
		    		CurrentDate=Current_month+"/"+Current_date+"/"+Current_year;
		    		
		    		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
					Date Current_datechk = null;
					
					try {
						Current_datechk = sdf.parse(CurrentDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Date Expiration_datechk = null;
					try {
						Expiration_datechk = sdf.parse(ExpirationDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
		    			    		
		    		// An expiration date equal to today counts as still active. The course is
		    		// re-enabled with "N" and returned, just like a future date.
		    		if(Expiration_datechk.equals(Current_datechk)){
		    			courses.get(i).UpdateCourseDisableEntryintoDB(context,courses.get(i).getCourse_id(),"N");
			    		is_courseExpired.add(courses.get(i));
		    		}
		    		
					// Only a date strictly before today disables the course with "Y". Such courses
					// are left out of the returned list.
					if (Expiration_datechk.before(Current_datechk)) {
			    		courses.get(i).UpdateCourseDisableEntryintoDB(context,courses.get(i).getCourse_id(),"Y");
			    	}
					
					if (Expiration_datechk.after(Current_datechk)) {
						courses.get(i).UpdateCourseDisableEntryintoDB(context,courses.get(i).getCourse_id(),"N");
						is_courseExpired.add(courses.get(i));
			    	}
		    	}		    				    	
		    }
		return is_courseExpired;
	}
	/**
	 * Resolves "B" to "Y" when the course folder exists on the card, and to "N" when it does not.
	 * "Y" and "N" stay as they are. The list is changed in place and the same list is returned.
	 */
	public List<Course> AddsdcardCourses(List<Course> all_courses,Context mContext)
	{
		for(int i=0;i<all_courses.size();i++)
    	{
    		String osdCardCourse = FlipickConfig.CourseMaterialRootPath+"/Courses/"+all_courses.get(i).getCourse_id();
    		File osdCardFolder = new File(osdCardCourse);
    		if(all_courses.get(i).getLocalContentFromSDCard().equalsIgnoreCase("Y"))
    		{
    			if(osdCardFolder.exists())
    			{
    				//Do Nothing					
    			}
    		}
    		
    		String osdCardCoursePath = FlipickConfig.CourseMaterialRootPath+"/Courses/"+all_courses.get(i).getCourse_id();
    		File osdCardFolderPath = new File(osdCardCoursePath);
    		if(all_courses.get(i).getLocalContentFromSDCard().equalsIgnoreCase("B"))
    		{
    			if(osdCardFolderPath.exists())
    			{
    				all_courses.get(i).setLocalContentFromSDCard("Y");				
    			}
    		}
    		// This runs after the conversion above, so only a "B" course whose folder is missing
    		// reaches "N".
    		if(all_courses.get(i).getLocalContentFromSDCard().equalsIgnoreCase("B") && !osdCardFolderPath.exists())
    		{
    			all_courses.get(i).setLocalContentFromSDCard("N");
    		}
    		else if(all_courses.get(i).getLocalContentFromSDCard().equalsIgnoreCase("N"))
    		{
    			all_courses.get(i).setLocalContentFromSDCard("N");
    		}
    	}
		return all_courses;
	}
	
	 public String getCurrent_page_no() {
		return current_page_no;
	}

	public void setCurrent_page_no(String current_page_no) {
		this.current_page_no = current_page_no;
	}
	 

	public String getCreated_date() 
		{
			return created_date;
		}
		public void setCreated_date(String created_date) 
		{
			this.created_date = created_date;
		}
		public String getModified_date()
		{
			return modified_date;
		}
		public void setModified_date(String modified_date)
		{
			this.modified_date = modified_date;
		}
		public String getThumbnail_created_date()
		{
			return thumbnail_created_date;
		}
		public void setThumbnail_created_date(String thumbnail_created_date) 
		{
			this.thumbnail_created_date = thumbnail_created_date;
		}
		public String getThumbnail_modified_date()
		{
			return thumbnail_modified_date;
		}
		public void setThumbnail_modified_date(String thumbnail_modified_date)
		{
			this.thumbnail_modified_date = thumbnail_modified_date;
		}
		public String getE_pub_created_date() 
		{
			return e_pub_created_date;
		}
		public void setE_pub_created_date(String e_pub_created_date)
		{
			this.e_pub_created_date = e_pub_created_date;
		}
		public String getE_pub_modified_date() 
		{
			return e_pub_modified_date;
		}
		public void setE_pub_modified_date(String e_pub_modified_date) 
		{
			this.e_pub_modified_date = e_pub_modified_date;
		}
	
	 public String getIs_update_present() {
		return is_update_present;
	    }
		public void setIs_update_present(String is_update_present) {
			this.is_update_present = is_update_present;
		}
	    /**
	     * Works on FlipickStaticData.oStaticCourse. It runs when the book is not downloaded and no
	     * update is flagged, or whenever an update is flagged. Local card content ("Y" or "B")
	     * needs no network; any other source needs internet. Without it, only ThreadMessage is
	     * set. On success it always returns an empty string.
	     */
	    public String downloadEpubsdcardDashboard(Context context)throws Throwable 
		{
			try 
			{
				Course update_course;
				if ((FlipickStaticData.oStaticCourse.getHas_book_downloaded().equalsIgnoreCase("false")&& FlipickStaticData.oStaticCourse.getIs_update_present().equalsIgnoreCase("false"))|| FlipickStaticData.oStaticCourse.getIs_update_present().equalsIgnoreCase("true"))
					{
					if( FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B") || ConnectionDetector.IsInternetAvailable(context)) 
						{
						JobInfo info = new JobInfo(context);
						FlipickStaticData.CourseID = FlipickStaticData.oStaticCourse.getCourse_id();
						FlipickStaticData.TestMasterID =  FlipickStaticData.oStaticCourse.getCourse_id();
						FlipickStaticData.IsFromSdcard =  FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();
			
						String TempPath = info.CreateEpubFolder( FlipickStaticData.oStaticCourse.getCourse_id());
			
					if( FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B") )
						{
					// Copy the book from the sdcard
					// Create Folder
					if(!(new File(FlipickConfig.ContentRootPath+"/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id()).exists()))
					{
						new File(FlipickConfig.ContentRootPath+"/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id()).mkdir();									
					}
					// Copy file into Internal location
					String sd_card_source_EpubPath = FlipickConfig.CourseMaterialRootPath+"/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id()+"/";
					String internal_TargetEpubPath = FlipickConfig.ContentRootPath+"/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id() + "/EPUB/";
							if (!(new File(internal_TargetEpubPath).exists())) {
					    		new File(internal_TargetEpubPath).mkdir();
					    	}
							// The .epub is stored with a .zip name. The extraction on the next
							// line reads <id>.zip under TempPath, not this target path.
							FlipickIO.CopyFile(sd_card_source_EpubPath +  FlipickStaticData.oStaticCourse.getCourse_id() +".epub",internal_TargetEpubPath +  FlipickStaticData.oStaticCourse.getCourse_id() + ".zip");
							FlipickIO.extractFolderForCourse(context,TempPath + "/" +  FlipickStaticData.oStaticCourse.getCourse_id() + ".zip",TempPath);					
			                       
							    // Assessments are copied only for "Y" courses. "B" courses skip
							    // this step.
							    if(FlipickStaticData.oStaticCourse.getIs_assesmentspresent().equalsIgnoreCase("Y") && FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
							    {				
							    	String sd_card_source_assementsPath = FlipickConfig.CourseMaterialRootPath+"/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id()+"/";
						    		String Internal_TargetAssesmentPath = FlipickConfig.ContentRootPath+"/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id() + "/"+"Assessments"+"/";
						    		if(!(new File(Internal_TargetAssesmentPath).exists())){
						    			new File(Internal_TargetAssesmentPath).mkdir();
						    		}			    		
						    		if(new File(sd_card_source_assementsPath +"Assessments.zip").exists() )
						    		{
						    			FlipickIO.CopyFile(sd_card_source_assementsPath +"Assessments.zip",Internal_TargetAssesmentPath +"Assessments.zip");
						    			// The copied archive is removed once extracted, so only
						    			// the extracted assessment files stay.
						    			FlipickIO.extractFolder(Internal_TargetAssesmentPath+"Assessments.zip",Internal_TargetAssesmentPath);
						    			if(new File(Internal_TargetAssesmentPath + "Assessments.zip").exists()){
						    				new File(Internal_TargetAssesmentPath + "Assessments.zip").delete();
						    			}
						    		}	 
							    } 
					
					
					/*****************This is for common folder******************************/
					
					File common_Folder=new File(FlipickConfig.CourseMaterialRootPath+"/Courses/CommonFolder");
					File Common_target_location=new File(FlipickConfig.ContentRootPath+"/Courses/CommonFolder");
					
					if(common_Folder.exists())
					{
						FlipickStaticData.progressMessage="Copying Common Folder...";
						
						
						// Modified dates of the card's common_ entries are recorded as MM/dd/yyyy
						// on every run, even when the internal copy below is skipped.
						File[] list_sdcardCommonfolder = common_Folder.listFiles();
						for(int count=0;count<list_sdcardCommonfolder.length;count++){
							String FilesdcardCommonname = list_sdcardCommonfolder[count].getName();
							String FilesdcardCommonnamePath = list_sdcardCommonfolder[count].getAbsolutePath();
							
							if(FilesdcardCommonname.contains("common_")){
								File lastModofiedDate = new File(FilesdcardCommonnamePath);
								SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
								Date lastModDate=new Date(lastModofiedDate.lastModified());
								String modifiedDate=sdf.format(lastModDate);
								FlipickConfig.setModifiedDateCommonFolder(context,FilesdcardCommonname, modifiedDate);
							}
						}
						
						// The common folder is copied only if the internal one does not exist yet,
						// so an existing copy is never refreshed here.
						if(!(Common_target_location.exists())){
							FlipickIO.copyCommonfolderDirectory(common_Folder, Common_target_location);
							
							File[] list = new File(FlipickConfig.ContentRootPath+"/Courses/CommonFolder").listFiles();
							
							for(int i=0;i<list.length;i++)
							{
								String FileName = list[i].getName();
								String FilePath = list[i].getAbsolutePath();				
								File zip_file_Path=new File(FilePath);
								
								// Each copied common_ archive is extracted into the same folder
								// and then deleted, which leaves only its contents.
								if(FileName.contains("common_")){
									String Extraction_path = FlipickConfig.ContentRootPath+"/Courses/CommonFolder";
									FlipickIO.extractFolder(FilePath, Extraction_path);
									zip_file_Path.delete();	
								}			
							}		
						}		
					}
				}		
				else		
				{		
					/***** Download Book from Server*****/		
					File EPUBTempDirectory = new File(TempPath);
					if(!(EPUBTempDirectory.exists())){
						EPUBTempDirectory.mkdirs();
					}		
					String epubURL= FlipickStaticData.oStaticCourse.getEpub_url();			
					// Each run of whitespace becomes a single %20. For example "a  b" becomes
					// "a%20b".
					epubURL=epubURL.replaceAll("\\s+", "%20");		
					FlipickIO.DownloadAndSaveFileForCourse(
							context, 
							epubURL,
							TempPath + "/"+ FlipickStaticData.oStaticCourse.getCourse_id() + ".zip",
							"");				
				
					// Extract EPUB					
					FlipickIO.extractFolderForCourse(context,TempPath + "/"+ FlipickStaticData.oStaticCourse.getCourse_id() + ".zip",TempPath);		
				}
				
				File file = new File("");
				// The marker file is looked for in the internal course EPUB folder for card
				// content, and under TempPath otherwise.
				if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")) )						
					file = new File(FlipickConfig.ContentRootPath+"/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id() +"/EPUB/OPS/encrypt.txt");
			    	else						
					file = new File(TempPath + "/OPS/encrypt.txt");					
				
					// Either encrypt.txt at the chosen location or encryption.txt under TempPath
					// marks the book as encrypted.
					if(file.exists() ||new File(TempPath + "/OPS/encryption.txt").exists())
						info.IsEpubEncrypted = true;				
					Document oXMLJobInfoDoc = info.CreateJobInfoXML(TempPath,FlipickStaticData.oStaticCourse);
					// The context must be an Activity. Any other Context fails this cast, and the
					// catch block below then marks the course as not downloaded.
					Display display = ((Activity) context).getWindowManager().getDefaultDisplay();					
					DisplayMetrics metrics=new DisplayMetrics();
					display.getMetrics(metrics);					
					@SuppressWarnings("unused")
					int densityDpi =((Activity) context).getResources().getDisplayMetrics().densityDpi;				
				if(info.BookType.equals("EPUB3"))
				{						
						if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")) )
						{	
							String Path=FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/EPUB";
							FlipickIO.CopyScriptFiles("PageScript.js",context, Path+ "/OPS/script/");
							info.ApplyScalingToXHTMLPages(context, Path);
							info.DecryptSvg(context, TempPath);		
							String Orientation=FlipickStaticData.Orientation;		
							FlipickConfig.DeviceOrientation(context, Orientation);							
						}							
						else{							
							FlipickIO.CopyScriptFiles("PageScript.js",context, TempPath + "/OPS/script/");							
							info.ApplyScalingToXHTMLPages(context, TempPath);							
							info.DecryptSvg(context, TempPath);	
							String Orientation=FlipickStaticData.Orientation;							
							FlipickConfig.DeviceOrientation(context, Orientation);						
						}				
					}							
					else 
					{	
						
						if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")) )						
						{	
							String Path=FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/EPUB";
							FlipickIO.CopyScriptFiles("PageScript.js",context, Path+ "/OPS/script/");
							info.RemoveJSScriptFile(context, Path);							
						}							
						else{							
							FlipickIO.CopyScriptFiles("PageScript.js",context, TempPath + "/OPS/script/");							
							info.RemoveJSScriptFile(context, TempPath);							
						}					
					}							
					if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")) )						
						{info.FindAndReplaceHTMLText(FlipickStaticData.oStaticCourse);			
					
					}					
					info.UpdateJobInfoXmlWithOrientation(oXMLJobInfoDoc, TempPath,FlipickStaticData.oStaticCourse);		
					
					// Delete zip file
					info.DeleteZipFile(TempPath,FlipickStaticData.oStaticCourse);					
					
					if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")) )						
						{String TempyDummyPath=FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/EPUB";						}					
					 								
					update_course = FlipickStaticData.oStaticCourse;					
					if (info.BookType.equalsIgnoreCase("EPUB3")) 					
					{
						String Orientation;
						// Equal width and height count as portrait. The resulting book type reads
						// "EPUB3,L,<DisplayCurriculum>" or "EPUB3,P,<DisplayCurriculum>".
						if(info.JobWidth>info.JobHeight)
						{
							Orientation="L";
							update_course.setBook_type("EPUB3," + Orientation + "," + info.DisplayCurriculum);
						}
						else
						{
							Orientation="P";
							update_course.setBook_type("EPUB3," + Orientation + "," + info.DisplayCurriculum);
						}
					} 					
					}					
					else
					{
						FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					}
				}					
				
			}
			catch (Throwable e)
			{				
				// Any failure marks the course as not downloaded, saves it, and sets the sync
				// status to false before rethrowing.
				Course update_course = FlipickStaticData.oStaticCourse;				
				update_course.setHas_book_downloaded("false");				
				FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);				
				FlipickConfig.saveDataSyncStatus(context, false);	
				FlipickStaticData.ThreadMessage=e.getMessage();				
				// Only the message is carried into the new Exception, and a null message becomes a
				// fixed text.
				if (e.getMessage() == null)					
					throw new Exception("An Error occured.");				
				else					
					throw new Exception(e.getMessage());			
			}				
				
			return "";		
				
		}		

	}
