package com.zaltenor.config;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.w3c.dom.Document;

/**
 * Every method reads and writes the shared FlipickStaticData.oStaticCourse, not this instance, so
 * the course must be set there before any call.
 */
public class Course implements Serializable {
	
	/**
	 * Preprocesses an EPUB course. If the course is downloaded but not preprocessed, a pending zip
	 * is extracted. Otherwise only SD card content ("Y") is copied and extracted. Any other state
	 * returns "" and does nothing.
	 */
	public String downloadEpubsdcard(Context context)throws Throwable 
	{
		try 			
		{
			JobInfo oJobInfo;
			String TempPath;
			String ZipFilePath = "";
			// HasPreProcess is compared case-sensitively, so only an exact "N" selects this
			// branch; has_book_downloaded ignores case.
			if ((FlipickStaticData.oStaticCourse.getHas_book_downloaded().equalsIgnoreCase("true")) && (FlipickStaticData.oStaticCourse.getHasPreProcess().equals("N")))
			{
				oJobInfo = new JobInfo(context);
				FlipickStaticData.CourseID= FlipickStaticData.oStaticCourse.getCourse_id();
				FlipickStaticData.TestMasterID= FlipickStaticData.oStaticCourse.getCourse_id();
				// Set before ProcessingBooks runs, so later steps see the location of this course.
				FlipickStaticData.IsFromSdcard=FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();// location is from sdcard or from downloaded content of mobile					
				TempPath = oJobInfo.CreateEpubFolder(FlipickStaticData.oStaticCourse.getCourse_id());			 
				ZipFilePath = FlipickConfig.ContentRootPath + "/" +  "DownloadsEpubs" + "/" + FlipickStaticData.oStaticCourse.getCourse_id() + ".zip" ;
				File oFile = new File(ZipFilePath);
				// If the zip is missing, ProcessingBooks still runs on whatever TempPath already
				// holds.
				if (oFile.exists())					
				{
					FlipickIO.extractFolderForCourse(context,ZipFilePath, TempPath);				    
				}
				ProcessingBooks(context,TempPath,oJobInfo);		
			}

			else
			{
				oJobInfo = new JobInfo(context);
				if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
				{
					/************************************SDCARD EPUB Extraction and Copy File  Start*******************************/
					/***********Main opf file**********/
					TempPath = oJobInfo.CreateEpubFolder(FlipickStaticData.oStaticCourse.getCourse_id());							
					// mkdir creates only the last level, so the Courses folder under
					// ContentRootPath must already exist.
					if (!(new File(FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()).exists())) // make course folder if doesn't exist
					{
						new File(FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()).mkdir();
					}
                      String sd_card_source_EpubPath=FlipickConfig.CourseMaterialRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/";// sd card epub path												
					String internal_TargetEpubPath = FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/EPUB/";// internal memory epub path
					if(!new File(internal_TargetEpubPath).exists())
					{
						new File(internal_TargetEpubPath).mkdir();
					}

					// The .epub is copied under a .zip name so the zip extractor can read it.
					FlipickIO.CopyFile(sd_card_source_EpubPath+FlipickStaticData.oStaticCourse.getCourse_id()+".epub",internal_TargetEpubPath+FlipickStaticData.oStaticCourse.getCourse_id()+".zip");
					FlipickIO.extractFolderForCourse(context, TempPath+"/"+FlipickStaticData.oStaticCourse.getCourse_id()+".zip",TempPath);											
					/***********Assessment zip copying starts**********/					
					
					if(FlipickStaticData.oStaticCourse.getIs_assesmentspresent().equalsIgnoreCase("Y") && FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))// this will get executed if assesments are present and location of course is from sdcard..						           	   
					{
						String sd_card_source_assementsPath=FlipickConfig.CourseMaterialRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/";// sd card assesemnts path
						String Internal_TargetAssesmentPath = FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/Assessments/";// internal memory assesments path
						if(!new File(Internal_TargetAssesmentPath).exists())
						{
							new File(Internal_TargetAssesmentPath).mkdir();
						}
						if(new File(sd_card_source_assementsPath+"Assessments.zip").exists())
						{
							FlipickIO.CopyFile(sd_card_source_assementsPath+"Assessments.zip",Internal_TargetAssesmentPath+"Assessments.zip");
							// The archive is extracted in place and then deleted, so only its
							// contents stay in internal memory.
							FlipickIO.extractFolder(Internal_TargetAssesmentPath+"Assessments.zip", Internal_TargetAssesmentPath);													
							if(new File(Internal_TargetAssesmentPath+"Assessments.zip").exists())
							{
								new File(Internal_TargetAssesmentPath+"Assessments.zip").delete();														
							}
						}
					}
					/*******************************Common folder copying starts here************************************************/							
					File common_Folder=new File(FlipickConfig.CourseMaterialRootPath+"/Courses/CommonFolder");// path of common folder in sd card
					File Common_target_location = new File(FlipickConfig.ContentRootPath+ "/Courses/CommonFolder");// path where common folder is to be copied

					if(common_Folder.exists()) // if common folder exist in sdcard
					{						
						FlipickStaticData.progressMessage="Copying Common Folder...";
						/*********List files and file name of all files of common folder here**********************/
						File[] list_sdcardCommonfolder=common_Folder.listFiles();// list files of common folder
						// Modification dates are recorded on every run, even when the copy below
						// is skipped because the target already exists.
						for(int count = 0; count<list_sdcardCommonfolder.length;count++)// to get the the modified date of files of sdcard Common Folder
						{
							String FilesdcardCommonname = list_sdcardCommonfolder[count].getName();// file name
							String FilesdcardCommonnamePath=list_sdcardCommonfolder[count].getAbsolutePath();// file path
							if(FilesdcardCommonname.contains("common_"))
							{
								/************Getting the file modified date for the file*********/
								File lastModofiedDate=new File(FilesdcardCommonnamePath);
								// Stored as zero-padded month/day/year in the device's default
								// time zone.
								SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
							    Date lastModDate=new Date(lastModofiedDate.lastModified());										
							    String modifiedDate=sdf.format(lastModDate);
							    FlipickConfig.setModifiedDateCommonFolder(context,FilesdcardCommonname,modifiedDate);
							}
						}
						// The copy happens only on first run; a changed SD card CommonFolder is
						// not copied again while the internal one exists.
						if(!Common_target_location.exists())// if CommonFolder doesn't exist in the Internal memory then copy the folder from sdcard
						{
							FlipickIO.copyCommonfolderDirectory(common_Folder, Common_target_location);										

							File[] list=new File(FlipickConfig.ContentRootPath+ "/Courses/CommonFolder").listFiles();// list files in the folder
							for(int i=0;i<list.length;i++)
							{
								String FileName = list[i].getName();// file name
								String FilePath=list[i].getAbsolutePath();// file path
								File zip_file_Path=new File(FilePath);
								// Entries whose names contain "common_" are treated as zip
								// archives. They are unpacked into CommonFolder itself and then
								// removed.
								if(FileName.contains("common_"))
								{
									String Extraction_path=FlipickConfig.ContentRootPath+"/Courses/CommonFolder";
									FlipickIO.extractFolder(FilePath,Extraction_path);
									zip_file_Path.delete();// will delete the zip file from internal memory after extraction..
								}	
							}
						}
					}
					/*********************Common folder copy ends here ****************************************************/
										
					ProcessingBooks(context,TempPath,oJobInfo);		
					/*************************************SDCARD EPUB Extraction and Copy File  Ends*************************************/
				}
			}
			return "";
		} catch (Throwable e) 
		{
			Course update_course = FlipickStaticData.oStaticCourse;
			if(!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") && FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B"))
			{
				update_course.setHas_book_downloaded("false");
				FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);
			}
			// Any failure here marks data sync as not done.
			FlipickConfig.saveDataSyncStatus(context, false);
			// ThreadMessage stays null when the failure had no message, even though the thrown
			// exception carries a generic text.
			FlipickStaticData.ThreadMessage = e.getMessage();
			if (e.getMessage() == null) {
				Exception myException = new Exception("An Error occured.");
				throw myException;
			}
			// The rethrown exception carries only the message; the original type and stack trace
			// are dropped.
			Exception myException = new Exception(e.getMessage());
			throw myException; 
		}
	}
	
	/**
	 * SD mode below means FlipickConfig.isSdcard is on and the course location is "Y" or "B". In
	 * that mode the script, scaling and text steps work on the internal Courses/<id>/EPUB folder
	 * instead of TempPath.
	 */
	private void ProcessingBooks(Context context,String TempPath,JobInfo oJobInfo) throws Throwable {
		try {
			File oDecryptionFile = null;
			if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") ||FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")))
			{
				oDecryptionFile = new File(FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/EPUB/OPS/encrypt.txt");
			}
			else{
				oDecryptionFile = new File(TempPath + "/OPS/encrypt.txt");
			}
			
			// Either marker file marks the book as encrypted. The second marker is always looked
			// for under TempPath.
			if(		oDecryptionFile.exists()  ||  new File(TempPath + "/OPS/encryption.txt").exists())
			{	
				// Set before CreateJobInfoXML and the later steps that use oJobInfo.
				oJobInfo.IsEpubEncrypted=true;
			}	

			Document oXMLJobInfoDoc = oJobInfo.CreateJobInfoXML(TempPath,FlipickStaticData.oStaticCourse );
			// The context must be an Activity, or the cast throws and the whole preprocessing
			// fails.
			Activity oActivity = (Activity) context;
			Display display = oActivity.getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics(); 
			display.getMetrics(metrics);            
			int density = oActivity.getResources().getDisplayMetrics().densityDpi;
			// This check is case-sensitive, unlike the book_type check further down.
			if (oJobInfo.BookType.equals("EPUB3"))
			{
				if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") ||FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")))
				{					
					String Path=FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/EPUB";
					FlipickIO.CopyScriptFiles("PageScript.js", context, Path + "/OPS/script/");
					oJobInfo.ApplyScalingToXHTMLPages(context,Path);
					// SVG decryption always uses TempPath, even in SD mode.
					oJobInfo.DecryptSvg(context,TempPath);
					String Orientation=FlipickStaticData.Orientation;
					FlipickConfig.DeviceOrientation(context,Orientation);
				}
				else{
					FlipickIO.CopyScriptFiles("PageScript.js", context, TempPath + "/OPS/script/");
					oJobInfo.ApplyScalingToXHTMLPages(context,TempPath);
					oJobInfo.DecryptSvg(context,TempPath);
					String Orientation=FlipickStaticData.Orientation;
					FlipickConfig.DeviceOrientation(context,Orientation);
				}

			}
			else
			{
				if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")))
				{					
					String Path=FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/EPUB";
					FlipickIO.CopyScriptFiles("PageScript.js", context, Path + "/OPS/script/");			
					oJobInfo.RemoveJSScriptFile(context,Path);							
				}
				else{
					FlipickIO.CopyScriptFiles("PageScript.js", context, TempPath + "/OPS/script/");			
					oJobInfo.RemoveJSScriptFile(context,TempPath);
				}
			}
			
			if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")))
			{
				 // Text replacement runs only in SD mode.
				 oJobInfo.FindAndReplaceHTMLText(FlipickStaticData.oStaticCourse);
			}
			  		
			oJobInfo.UpdateJobInfoXmlWithOrientation(oXMLJobInfoDoc,TempPath,FlipickStaticData.oStaticCourse );

				String ZipPath = FlipickConfig.ContentRootPath + "/" +  "DownloadsEpubs" ;
				// Removes this course's zip from DownloadsEpubs once processing is done.
				oJobInfo.DeleteZipFile(ZipPath,FlipickStaticData.oStaticCourse);
			if(FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")))
			{
				String TargetPath = FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/EPUB";
			}
			// This is the shared static course; this method does not write it to the DB.
			Course update_course = FlipickStaticData.oStaticCourse;

				if(oJobInfo.BookType.equalsIgnoreCase("EPUB3"))
				{
					// landscape when the job is wider than tall, portrait otherwise
					if(oJobInfo.JobWidth>oJobInfo.JobHeight) 
						update_course.setBook_type("EPUB3,L,"+oJobInfo.DisplayCurriculum);
					else 
						update_course.setBook_type("EPUB3,P,"+oJobInfo.DisplayCurriculum);
				}
		} catch (Throwable e) {
			// Rethrown unchanged; the public callers wrap it.
			throw e;
		}
	}

	/**
	 * Marks an external HTML5 course as downloaded. SD card content ("Y" or "B") is used where it
	 * lies. Other content is downloaded and extracted into TempPath first.
	 */
	public String downloadExternalHtml5ContentDashboard(Context context)throws Throwable 
	{
		try
		{
			JobInfo oJobInfo;
			String TempPath;			 
			// With no SD content and no connection, only ThreadMessage is set and "" is returned;
			// nothing is thrown.
			if((FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) || (ConnectionDetector.IsInternetAvailable(context)))
			{
				oJobInfo = new JobInfo(context);
				FlipickStaticData.CourseID= FlipickStaticData.oStaticCourse.getCourse_id();
				FlipickStaticData.TestMasterID= FlipickStaticData.oStaticCourse.getCourse_id();
				FlipickStaticData.IsFromSdcard=FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();// location is from sdcard or from downloaded content of mobile					
				TempPath = oJobInfo.CreateExternalFolder(FlipickStaticData.oStaticCourse.getCourse_id());   			
				if((FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("B"))// content comes from the sdcard
				{
					String targetCoursePath = FlipickConfig.CourseMaterialRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/";// sd card course path								
					// Same object as oStaticCourse, so the setters below reach the record passed
					// to updateCourseInDB.
					Course update_course = FlipickStaticData.oStaticCourse;					
					
					FlipickStaticData.oStaticCourse.setHas_book_downloaded("true");
					FlipickStaticData.oStaticCourse.setIs_update_present("false");
					// Setting created dates from modified dates records the stored copy as
					// matching the current version.
					FlipickStaticData.oStaticCourse.setE_pub_created_date(FlipickStaticData.oStaticCourse.getE_pub_modified_date());
					FlipickStaticData.oStaticCourse.setCreated_date(FlipickStaticData.oStaticCourse.getModified_date());
					FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);                   
				}				
				else// will download in internal memory 
				{		
					 
					File EPUBTempDirectory = new File(TempPath);
					if(!EPUBTempDirectory.exists())
					{
						EPUBTempDirectory.mkdirs();
					}	
					String epubURL="";
					// A null zip URL leaves an empty URL for the download.
					if(FlipickStaticData.oStaticCourse.getZipurl()!=null)
						epubURL = FlipickStaticData.oStaticCourse.getZipurl().replaceAll("\\s+", "%20"); //To Handle Spaces in URL
					FlipickIO.DownloadAndSaveFileForCourse(context,epubURL,TempPath + "/" + FlipickStaticData.oStaticCourse.getCourse_id() + ".zip", "");	      		  
					FlipickIO.extractFolderForCourse(context,TempPath + "/" + FlipickStaticData.oStaticCourse.getCourse_id() + ".zip", TempPath);
					
					Course update_course = FlipickStaticData.oStaticCourse;
					FlipickStaticData.oStaticCourse.setHas_book_downloaded("true");
					FlipickStaticData.oStaticCourse.setIs_update_present("false");
					FlipickStaticData.oStaticCourse.setE_pub_created_date(FlipickStaticData.oStaticCourse.getE_pub_modified_date());
					FlipickStaticData.oStaticCourse.setCreated_date(FlipickStaticData.oStaticCourse.getModified_date());
					// The DB is marked downloaded before the zip is removed, so a failed delete
					// does not undo that state.
					FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);									
					if (new File(EPUBTempDirectory+ "/" + FlipickStaticData.oStaticCourse.getCourse_id() + ".zip").exists())
					{
						new File(EPUBTempDirectory + "/" + FlipickStaticData.oStaticCourse.getCourse_id() + ".zip").delete();
					}				
				}				
			}
			else
			{
				FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
			}
			return "";
		} catch (Throwable e) 
		{
			Course update_course = FlipickStaticData.oStaticCourse;
			// Unlike the other methods, any failure here resets the download flag, whatever the
			// content location.
			update_course.setHas_book_downloaded("false");
			FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);

			FlipickConfig.saveDataSyncStatus(context, false);
			FlipickStaticData.ThreadMessage = e.getMessage();
			if (e.getMessage() == null) {
				Exception myException = new Exception("An Error occured.");
				throw myException;
			}
			Exception myException = new Exception(e.getMessage());
			throw myException; 
		}
	}

	/**
	 * Finishes an external HTML5 course. A downloaded course that is not preprocessed has its
	 * pending zip extracted and removed. An SD card course that is not downloaded is only marked
	 * in the DB. Any other state returns "" with no change.
	 */
	public String downloadExternalHtml5Content(Context context)throws Throwable 
	{
		try 			
		{
			JobInfo oJobInfo;
			String TempPath;
			String ZipFilePath = "";
			if ((FlipickStaticData.oStaticCourse.getHas_book_downloaded().equalsIgnoreCase("true")) && (FlipickStaticData.oStaticCourse.getHasPreProcess().equals("N")))
			{
				oJobInfo = new JobInfo(context);
				FlipickStaticData.CourseID= FlipickStaticData.oStaticCourse.getCourse_id();
				FlipickStaticData.TestMasterID= FlipickStaticData.oStaticCourse.getCourse_id();
				FlipickStaticData.IsFromSdcard=FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();// location is from sdcard or from downloaded content of mobile					
				TempPath = oJobInfo.CreateExternalFolder(FlipickStaticData.oStaticCourse.getCourse_id());			 
				ZipFilePath = FlipickConfig.ContentRootPath + "/" +  "DownloadsEpubs" + "/" + FlipickStaticData.oStaticCourse.getCourse_id() + ".zip" ;
				File oFile = new File(ZipFilePath);
				if (oFile.exists())					
				{
					FlipickIO.extractFolderForCourse(context,ZipFilePath, TempPath);				    
				}				
				Course update_course = FlipickStaticData.oStaticCourse;
				// Setting "Y" keeps the next call from taking this branch and extracting again.
				FlipickStaticData.oStaticCourse.setHasPreProcess("Y");
				FlipickStaticData.oStaticCourse.setIs_update_present("false");
				FlipickStaticData.oStaticCourse.setE_pub_created_date(FlipickStaticData.oStaticCourse.getE_pub_modified_date());
				FlipickStaticData.oStaticCourse.setCreated_date(FlipickStaticData.oStaticCourse.getModified_date());
				FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);				
				// The zip is deleted only after the DB update, so a failure before that leaves it
				// for a retry.
				if(new File(ZipFilePath).exists())
				{
					new File(ZipFilePath).delete();// deleting zip file after extraction	
				}
			}
			else if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") && !FlipickStaticData.oStaticCourse.getHas_book_downloaded().equalsIgnoreCase("true"))
			{				
				String sd_card_source_EpubPath=FlipickConfig.CourseMaterialRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/";// sd card epub path												
				Course update_course = FlipickStaticData.oStaticCourse;				
				FlipickStaticData.oStaticCourse.setHasPreProcess("Y");
				FlipickStaticData.oStaticCourse.setHas_book_downloaded("true");
				FlipickStaticData.oStaticCourse.setIs_update_present("false");
				FlipickStaticData.oStaticCourse.setE_pub_created_date(FlipickStaticData.oStaticCourse.getE_pub_modified_date());
				FlipickStaticData.oStaticCourse.setCreated_date(FlipickStaticData.oStaticCourse.getModified_date());
				FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);
			}
			return "";
		} catch (Throwable e) 
		{
			Course update_course = FlipickStaticData.oStaticCourse;
			// Only SD card courses are reset to not downloaded on failure.
			if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
			{
				update_course.setHas_book_downloaded("false");
				FlipickStaticData.oStaticCourse.updateCourseInDB(context, update_course);			
			}						
			FlipickConfig.saveDataSyncStatus(context, false);
			FlipickStaticData.ThreadMessage = e.getMessage();
			if (e.getMessage() == null) {
				Exception myException = new Exception("An Error occured.");
				throw myException;
			}
			Exception myException = new Exception(e.getMessage());
			throw myException; 
		}
	}
}
