package com.zaltenor.config;

import android.content.Context;
import java.io.File;
import java.io.Serializable;

public class Curriculum implements Serializable {

	/**
	 * Topic is an inner, non-static class, so each instance holds a reference to its Curriculum;
	 * serializing a Topic also serializes that Curriculum, which is why both implement
	 * Serializable.
	 */
	public class Topic implements Serializable {


		/**
		 * "N" is the value left until a real archive URL is assigned.
		 */
		public String ZipUrl = "N";
		public String topicID;
		public String Type;


	/**
	 * Downloads the topic archive, unzips it under Courses/<course>/simulation or
	 * Courses/<course>/Articulates, records the found index.html in the DB and reloads the
	 * curriculum. Type must be non-null. The match on "simulation" is case-sensitive, so
	 * "Simulation" passed from DonwloadAsset lands in Articulates.
	 */
	public void DonwloadArticulate(Context context, Boolean _isTablet, int _orientation, String name_intent_filter_) throws Throwable {
			String LocalPathDocFile ="";			
		String ArticulatesFolderPath ="";
			if(Type.equals("simulation"))
			{
				ArticulatesFolderPath = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/simulation";
			}
			else
			{
				ArticulatesFolderPath = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/Articulates";
			}
			if( !(new File(ArticulatesFolderPath)).exists())
			{
				new File(ArticulatesFolderPath).mkdirs();		
			}
			DownloadCommonFolder(ZipUrl,ArticulatesFolderPath+"/"+topicID+".zip","");
			if( !(new File(ArticulatesFolderPath+"/"+topicID)).exists())
			{
				new File(ArticulatesFolderPath+"/"+topicID).mkdirs();		
			}
			extractFolder(context,ArticulatesFolderPath+"/"+topicID+".zip",ArticulatesFolderPath+"/"+topicID+"/");
			File files_DocsFolder = new File(ArticulatesFolderPath+"/"+topicID+"/");
			File[] listParent = files_DocsFolder.listFiles();
			// Every entry directly under the topic folder must be a directory, because a plain
			// file there gives listFiles() a null result. The break leaves only the inner loop, so
			// if several subfolders hold index.html, the last one scanned wins.
			for (int i = 0; i < listParent.length; i++)
			{
				String ChildPath=listParent[i].getAbsolutePath();
				File ChildFiles = new File(ChildPath);
				File[] listChildfiles =  ChildFiles.listFiles();
				for (int j = 0; j < listChildfiles.length; j++) 
				{
					String FileName = listChildfiles[j].getName();
					if(FileName.toLowerCase().equals("index.html")) 
					{
						LocalPathDocFile = "file://"+listChildfiles[j].getAbsolutePath();
						break;
					}
				}
			}
			// If no index.html was found, an empty path is stored. The curriculum is then reloaded
			// from the DB so FlipickStaticData sees the new entry before the list is rebuilt.
			FlipickStaticData.oStaticCourse.oCurriculum.UpdateEntryintoDB(context, topicID,"Y",LocalPathDocFile,topicID,ZipUrl);
			FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context,FlipickStaticData.oStaticCourse);
			FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context, _isTablet, _orientation, name_intent_filter_);
			// The zip is removed only after the DB update. If any earlier step throws, it stays on
			// disk.
			if(new File(ArticulatesFolderPath+"/"+topicID+".zip").exists())
			{
				(new File(ArticulatesFolderPath+"/"+topicID+".zip")).delete();
			}
		}
		
		/**
		 * Only inlineimage, inlinepdf, inlineword and inlineppt set a base folder, for example
		 * Courses/7/inlinepdf/. The extra "/" added below gives Courses/7/inlinepdf//<topic>.zip.
		 */
		public void DonwloadDocs(Context context, Boolean _isTablet, int _orientation, String name_intent_filter_) throws Throwable {
			String LocalPathDocFile ="";
			if(Type.equals("inlineimage"))
			{
				LocalPathDocFile = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/inlineimage/";
			}
			else if(Type.equals("inlinepdf"))
			{
				LocalPathDocFile = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/inlinepdf/";
			}
			else if(Type.equals("inlineword"))
			{
				LocalPathDocFile = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/inlineword/";
			}
			else if(Type.equals("inlineppt"))
			{
				LocalPathDocFile = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/inlineppt/";
			}
			if( !(new File(LocalPathDocFile)).exists())
			{
				new File(LocalPathDocFile).mkdirs();		
			}
			DownloadCommonFolder(ZipUrl,LocalPathDocFile+"/"+topicID+".zip","");
			if( !(new File(LocalPathDocFile+"/"+topicID)).exists())
			{
				new File(LocalPathDocFile+"/"+topicID).mkdirs();		
			}
			extractFolder(context,LocalPathDocFile+"/"+topicID+".zip",LocalPathDocFile+"/"+topicID+"/");
			File files_DocsFolder = new File(LocalPathDocFile+"/"+topicID+"/");
			File[] listParent = files_DocsFolder.listFiles();
			for (int i = 0; i < listParent.length; i++)
			{
				String ChildPath=listParent[i].getAbsolutePath();
				File ChildFiles = new File(ChildPath);
				File[] listChildfiles =  ChildFiles.listFiles();
				for (int j = 0; j < listChildfiles.length; j++) 
				{
					// Unlike articulates, any name containing ".html" qualifies here, and the last
					// match across subfolders wins.
					if(listChildfiles[j].getName().contains(".html")) 
					{
						LocalPathDocFile = "file://"+listChildfiles[j].getAbsolutePath();
						break;
					}
				}
			}
			
			FlipickStaticData.oStaticCourse.oCurriculum.UpdateEntryintoDB(context, topicID,"Y",LocalPathDocFile,topicID,ZipUrl);
			FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context,FlipickStaticData.oStaticCourse);
			FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context, _isTablet, _orientation, name_intent_filter_);
			if(Type.equals("inlineimage"))
			{
				LocalPathDocFile = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/inlineimage/";
			}
			else if(Type.equals("inlinepdf"))
			{
				LocalPathDocFile = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/inlinepdf/";
			}
			else if(Type.equals("inlineword"))
			{
				LocalPathDocFile = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/inlineword/";
			}
			else if(Type.equals("inlineppt"))
			{
				LocalPathDocFile = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/inlineppt/";
			}
			if(new File(LocalPathDocFile+"/"+topicID+".zip").exists())
			{
				(new File(LocalPathDocFile+"/"+topicID+".zip")).delete();
			}
		}
		
		
		public void DonwloadAsset(Context context, Boolean _isTablet, int _orientation, String name_intent_filter_) throws Throwable {
			// Null or empty Type does nothing. The type names are matched ignoring case.
			if((Type!= null) && (!Type.equals("")))
			{
				if(Type.equalsIgnoreCase("whiteboardrecording"))
				{
					DownloadWhiteboardLecture(context,_isTablet,_orientation,name_intent_filter_);	
				}
				else if(Type.equalsIgnoreCase("articulate") || (Type.equalsIgnoreCase("simulation")))
				{
					DonwloadArticulate(context,_isTablet,_orientation,name_intent_filter_);
				}
				else
				{
					DownloadCommonFolder(context,_isTablet,_orientation,name_intent_filter_);
				}
			}
			
		}
		
		

		/**
		 * Whiteboard archives are searched two levels down, skipping any second-level entry named
		 * "common". Every other second-level entry must be a directory.
		 */
		public void DownloadWhiteboardLecture(Context context, Boolean _isTablet, int _orientation, String name_intent_filter_) throws Throwable {
			String LocalPathDocFile = "";
		            
		    String WhiteboardFolderPath = FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/Whiteboard";
		    if( !(new File(WhiteboardFolderPath)).exists())
			{
				new File(WhiteboardFolderPath).mkdirs();		
			}
		  
			DownloadCommonFolder(ZipUrl,WhiteboardFolderPath+"/"+topicID+".zip","");
			if( !(new File(WhiteboardFolderPath+"/"+topicID)).exists())
			{
				new File(WhiteboardFolderPath+"/"+topicID).mkdirs();		
			}
			extractFolder(context,WhiteboardFolderPath+"/"+topicID+".zip",WhiteboardFolderPath+"/"+topicID+"/");		
			
			
			File files_DocsFolder = new File(WhiteboardFolderPath+"/"+topicID+"/");
			File[] listParent = files_DocsFolder.listFiles();
			for (int i = 0; i < listParent.length; i++)
			{
				String ChildPath=listParent[i].getAbsolutePath();

				File ChildFiles = new File(ChildPath);
				File[] listChildfiles =  ChildFiles.listFiles();
				for (int j = 0; j < listChildfiles.length; j++) 
				{
					if(!listChildfiles[j].getName().equals("common"))
					{
						String ChildinsideFolder=listChildfiles[j].getAbsolutePath();
						File[] listChildinside = new File(ChildinsideFolder).listFiles();
						for(int count=0;count<listChildinside.length;count++)
						{
							String Presentation = listChildinside[count].getName();  
							if(Presentation.contains(".html"))
							{
								LocalPathDocFile = "file://"+listChildinside[count].getAbsolutePath();
								break;
							}
						}
					}

				}
			}
			
			FlipickStaticData.oStaticCourse.oCurriculum.UpdateEntryintoDB(context, topicID,"Y",LocalPathDocFile,topicID,ZipUrl);
			FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context,FlipickStaticData.oStaticCourse);
			FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context, _isTablet, _orientation, name_intent_filter_);
			if(new File(WhiteboardFolderPath+"/"+topicID+".zip").exists())
			{
				(new File(WhiteboardFolderPath+"/"+topicID+".zip")).delete();
			}
		}
		
		/**
		 * Fetches the shared common folder when needed, then the page archive, copies its asset
		 * into Courses/CommonFolder and records it. mp4video pages skip the common-folder step.
		 */
		public void DownloadCommonFolderforPhone(Context context,Boolean _isTablet, int _orientation, String name_intent_filter_,PageInfo oPageinfo) throws Throwable 
		{
			String CommonFolderUrl, CommonFolderPath;
			String AssestFolderName = "";
			String FirstAssetFolder = "";
			String LocalStreamUrl = "";
			
			
			
			CommonFolderUrl =  oPageinfo.zipurl;
			
			// Drops the last path segment, so "a/b/page.zip" becomes "a/b". zipurl must contain a
			// '/', otherwise substring(0, -1) throws.
			int index = CommonFolderUrl.lastIndexOf('/');
			CommonFolderUrl = CommonFolderUrl.substring(0, index);	
			
			
			CommonFolderPath = FlipickConfig.ContentRootPath+"/Courses/CommonFolder";
			
			
			if(!oPageinfo.Type.equalsIgnoreCase("mp4video")){
				if( (new File(CommonFolderPath)).exists())
				{
					//CHECK COMMON FOLDER IS PRESENT
			
					File[] list = new File(CommonFolderPath).listFiles();
					Boolean isCommonFolderPresent = false;
					for(int i=0; i< list.length; i++)
					{
						// Any entry whose name contains "common_", in any case, counts as the
						// common folder already being present.
						if(list[i].getName().toLowerCase().contains("common_")){
							isCommonFolderPresent =true;
							break;
						}
					} 		
					
					if(!isCommonFolderPresent)
					{
						//Download Common Folder.Zip file
						CommonFolderUrl = CommonFolderUrl + "/CommonFolder.zip";
					    // Each run of whitespace becomes one %20, so "My  Course" becomes
					    // "My%20Course".
					    CommonFolderUrl = CommonFolderUrl.replaceAll("\\s+", "%20");
						
						String CourseFolder = FlipickConfig.ContentRootPath+"/Courses/";
						DownloadCommonFolder(CommonFolderUrl, CourseFolder+"CommonFolder.zip","");
						
						//unzip common folder
						extractFolder(context,CourseFolder+"CommonFolder.zip", CourseFolder);
						
						//delete zip
						if(new File(CourseFolder+"CommonFolder.zip").exists())
						{
							(new File(CourseFolder+"CommonFolder.zip")).delete();
						}
						
						
					}
				}else
				{
				
					
					CommonFolderUrl = CommonFolderUrl + "/CommonFolder.zip";
					CommonFolderUrl = CommonFolderUrl.replaceAll("\\s+", "%20");
						
					String CourseFolder = FlipickConfig.ContentRootPath+"/Courses/";
						DownloadCommonFolder(CommonFolderUrl, CourseFolder+"CommonFolder.zip","");
						
						//unzip common folder
						extractFolder(context,CourseFolder+"CommonFolder.zip", CourseFolder);
						
						//delete zip
						if(new File(CourseFolder+"CommonFolder.zip").exists())
						{
							(new File(CourseFolder+"CommonFolder.zip")).delete();
						}
					
					
				}
			}
			
			
			//CHECK FLIPICK DOWNLOAD FOLDER
			if( !(new File(FlipickConfig.ContentRootPath+"/Downloads/")).exists())
			{
				new File(FlipickConfig.ContentRootPath+"/Downloads").mkdirs();
			}
			
			
			//EXTRACT FILE NAME FROM ZIPURL
			String ZipFileName = oPageinfo.zipurl.split("/")[(oPageinfo.zipurl.split("/")).length-1];
			// Only the last extension is cut, so "unit.v2.zip" becomes "unit.v2"; ".zip" is added
			// back for the local file.
			int pos = ZipFileName.lastIndexOf(".");  
	        // This block encloses everything below, including the download and the DB update. A
	        // file name without a dot does nothing further.
	        if(pos!=-1)
	        {
	        	ZipFileName = ZipFileName.substring(0, pos);
			
	        
	        DownloadCommonFolder(oPageinfo.zipurl, FlipickConfig.ContentRootPath+"/Downloads/"+ZipFileName+".zip","");
			extractFolder(context,FlipickConfig.ContentRootPath+"/Downloads/"+ZipFileName+".zip", FlipickConfig.ContentRootPath+"/Downloads/");
			
			File files_CommonFolder = new File(FlipickConfig.ContentRootPath+"/Downloads/");
			
		// Downloads should hold only this archive and its folder. FirstAssetFolder is the last
		// non-zip entry, and AssestFolderName is the first child containing "_en" in a scanned
		// folder.
		if(!oPageinfo.Type.equalsIgnoreCase("mp4video")){
			File[] list = files_CommonFolder.listFiles();
			for (int i = 0; i < list.length; i++)
			{
				String FileName = list[i].getName();
				if(FileName.toLowerCase().indexOf(".zip") == -1)
				{
					FirstAssetFolder = FileName;
					File[] list_folder = new File(FlipickConfig.ContentRootPath+"/Downloads/"+FirstAssetFolder).listFiles();
					for (int k = 0; k < list_folder.length; k++) 
					{
						if(list_folder[k].getName().contains("_en"))
						{
							AssestFolderName = list_folder[k].getName();
							break;
						}
					}
				}
			}
			
			
			File CopyAssestFolder = new File(FlipickConfig.ContentRootPath+"/Downloads/"+FirstAssetFolder+"/"+AssestFolderName);
			File CopyAssesttoCommonFolder = new File(FlipickConfig.ContentRootPath+"/Courses/CommonFolder/"+AssestFolderName);
			FlipickIO.copyCommonfolderDirectory(CopyAssestFolder, CopyAssesttoCommonFolder);
			File[] asset_list = CopyAssesttoCommonFolder.listFiles();
			for (int j = 0; j < asset_list.length; j++)
			{    String assest_html_name = asset_list[j].getName();
				if(assest_html_name.contains("_main"))
				{
					assest_html_name = asset_list[j].getName();
					LocalStreamUrl = "file://"+ FlipickConfig.ContentRootPath+"/Courses/CommonFolder/"+AssestFolderName+"/"+assest_html_name;
					break;
				}
			}
			// Clearing Downloads keeps the next call's scan limited to its own archive.
			FlipickIO.DeleteDirectoryRecursive(new File(FlipickConfig.ContentRootPath+"/Downloads/"));
			// This branch records oPageinfo's Topic_ID and zipurl, while the mp4 branch records
			// this topic's own fields.
			FlipickStaticData.oStaticCourse.oCurriculum.UpdateEntryintoDB(context, oPageinfo.Topic_ID,"Y",LocalStreamUrl,AssestFolderName,oPageinfo.zipurl);
			FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context,FlipickStaticData.oStaticCourse);
			FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context,_isTablet, _orientation, name_intent_filter_);
		}
		else
		{

			if( !(new File(CommonFolderPath)).exists())
			{
				new File(CommonFolderPath).mkdirs();
			}
			
			// The mp4 is located by the name taken from this topic's ZipUrl, so it must match the
			// file extracted from oPageinfo.zipurl. Only the mp4 is then removed from Downloads;
			// the zip stays.
			String FolderName = ZipUrl.split("/")[(ZipUrl.split("/")).length-1];
			int pos_folder = FolderName.lastIndexOf(".");  
	        if(pos_folder!=-1)
	        {
	        	FolderName = FolderName.substring(0, pos_folder);
	        }
			
			
			File CopyAssestFolder = new File(FlipickConfig.ContentRootPath+"/Downloads/"+FolderName+".mp4");
			
			File CopyAssesttoCommonFolder = new File(FlipickConfig.ContentRootPath+"/Courses/CommonFolder/"+FolderName+".mp4");
			
			
			FlipickIO.copyCommonfolderDirectory(CopyAssestFolder, CopyAssesttoCommonFolder);
			
			(new File(FlipickConfig.ContentRootPath+"/Downloads/"+FolderName+".mp4")).delete();		
			LocalStreamUrl = "file://"+ FlipickConfig.ContentRootPath+"/Courses/CommonFolder/"+FolderName+".mp4";
			FlipickStaticData.oStaticCourse.oCurriculum.UpdateEntryintoDB(context, topicID,"Y",LocalStreamUrl,FolderName,ZipUrl);
			FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context,FlipickStaticData.oStaticCourse);
			FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context,_isTablet, _orientation, name_intent_filter_);
			
		}
	        }
		
			
			}
		
		
	}
	
	
}
