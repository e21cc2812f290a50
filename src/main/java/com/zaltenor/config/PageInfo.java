/*
 * Holds one topic or page's display and download state as public string fields that callers read
 * and write directly. Flags are kept as "Y"/"N" text and indexes as numeric strings such as "0".
 */
package com.zaltenor.config;

public class PageInfo {
	
	// Declare variables
			public String Topic_ID="";
			public String Xhtml_Path_PageLink="";
			public String is_Video_downloaded="N";
			public String Price_type="F";
			public String StreamUrl="";
			public String Type="";
			public String Section_Title="";
			public String Topic_Title="";
			public String Testmasterid="",Topic_Detail="",BookType="",is_Bookmark="",Bookmark_Pageno="";
			public String Activityinfo="CurriculumActivity";
			public String is_assetDownloaded="N",internal_assestPath="";
			public String zipurl="",is_player_embedded="";
			public String LRSSubmitted="N";
			public String UserSeen="N";
		    public String istopicVisible="Y";
		    public String subtopic_index_no="0";
		    public String current_page_index="0";
		    public String is_for_instructor="N",FolderName="",isOffLine="";
		    public String ThumbPath="";
		   
			
			/**
			 * Field initializers run first, so this body overrides the empty defaults of BookType,
			 * is_Bookmark and Bookmark_Pageno with "EPUB", "N" and "0".
			 */
			public PageInfo()
			{
				BookType="EPUB";
				is_Bookmark="N";
				Bookmark_Pageno="0";
			}
			
			//	Method : GetPageInfo
			// Description : Get's PageInfo data
			public void GetPageInfo() {
				
			}
			
			//	Method : SetPagesInfo
			// Description : Set's the PageInfo data
			public void SetPagesInfo() {
				
			}
			
}
