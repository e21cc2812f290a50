/*
 * Prepares an unpacked EPUB course on device storage for display in a WebView: it builds the
 * course folders, copies bundled assets (a MathJax tree and MCQ templates) out of the APK, and
 * rewrites the XHTML pages. CreateJobInfoXML reads META-INF/container.xml and the package file to
 * set PathOPS and BookType and to build an in-memory JobInfo document. The page passes
 * (RemoveJSScriptFile, CompatiblingAppJSScriptFile, ApplyScalingToXHTMLPages) walk every file in
 * <path>/<PathOPS>. When IsEpubEncrypted is set they first run it through
 * oRowTransposition.Decrypt, then edit its head and body. ApplyScalingToXHTMLPages also records
 * JobWidth and JobHeight from a viewport meta and writes fitcontent.css, and
 * UpdateJobInfoXmlWithOrientation needs those values before it adds them to the JobInfo document
 * and saves it. EncryptContents passes the pages back through Encrypt.
 */
package com.zaltenor.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JobInfo {
	/**
	 * Full path of the package file taken from the first rootfile entry of container.xml; set only
	 * by CreateJobInfoXML.
	 */
	String OEBPSPath;
	/**
	 * Name of the content folder under the EPUB root. CreateJobInfoXML sets it from the package
	 * path, and RemoveJSScriptFile and CompatiblingAppJSScriptFile set it to "OPS".
	 * ApplyScalingToXHTMLPages, EncryptContents and UpdateScaleAndViewPort read it, and while it
	 * is still null their paths contain the text "null".
	 */
	String PathOPS;
	String PathPackage;
	/**
	 * "EPUB3" only for pre-paginated books, otherwise "EPUB2"; written into the JobInfo document.
	 */
	String BookType;
	/**
	 * Text of the package meta named displaycurriculum; stays null when the package has no such
	 * meta.
	 */
	String DisplayCurriculum;
	/**
	 * Gates the Decrypt pass in RemoveJSScriptFile, ApplyScalingToXHTMLPages and DecryptSvg and
	 * the Encrypt pass in EncryptContents; false unless set from outside.
	 */
	boolean IsEpubEncrypted = false;
	/**
	 * Page size in CSS pixels parsed from the first viewport meta found by
	 * ApplyScalingToXHTMLPages; both stay 0 until then and drive the scale factors and the
	 * Orientation element.
	 */
	public float JobHeight;
	public float JobWidth;
	/**
	 * One instance serves every Decrypt and Encrypt call on page and SVG text.
	 */
	RowTransposition oRowTransposition = new RowTransposition();
	/**
	 * Used only by GetJobScaleCSS to reach the application context.
	 */
	private Activity oBookDownloader;

	/**
	 * The argument is cast straight to Activity, so passing any other type throws
	 * ClassCastException here.
	 */
	public JobInfo(Object Context){
		oBookDownloader = (Activity) Context;

	}

	/**
	 * mkdirs creates any missing parents, and existing folders are left alone, so calling this
	 * again changes nothing on disk.
	 */
	public void CreateAssetsFloder()
	{
		String path = FlipickConfig.ContentRootPath+"/"+FlipickStaticData.MCQAssets;
		File JobFolder = new File(path);
		if (!JobFolder.exists())
			JobFolder.mkdirs();

		String  OPS_Images = FlipickConfig.ContentRootPath + "/" + FlipickStaticData.MCQAssets + "/" + "images";

		File OPS_Images_FOLDER = new File(OPS_Images);
		if (!OPS_Images_FOLDER.exists())
			OPS_Images_FOLDER.mkdirs();

		String  OPS_Css = FlipickConfig.ContentRootPath + "/" + FlipickStaticData.MCQAssets + "/" + "css";

		File OPS_Css_FOLDER = new File(OPS_Css);
		if (!OPS_Css_FOLDER.exists())
			OPS_Css_FOLDER.mkdirs();

		String  OPS_Fonts = FlipickConfig.ContentRootPath + "/" + FlipickStaticData.MCQAssets + "/" + "fonts";

		File OPS_Fonts_FOLDER = new File(OPS_Fonts);
		if (!OPS_Fonts_FOLDER.exists())
			OPS_Fonts_FOLDER.mkdirs();

		String  OPS_Script = FlipickConfig.ContentRootPath + "/" + FlipickStaticData.MCQAssets + "/" + "script";

		File OPS_Script_FOLDER = new File(OPS_Script);
		if (!OPS_Script_FOLDER.exists())
			OPS_Script_FOLDER.mkdirs();


	}
	/**
	 * Mirrors an asset path into ContentRootPath under the same relative name. AssetManager.list
	 * returns an empty array for a file, so an entry without children is copied as a file and
	 * anything else becomes a folder that is recursed into.
	 */
	public void CopyMathJaxFolder(String MathJaxFolderPath,Context _context) {
		AssetManager assetManager = _context.getAssets();
		String[] files;
		try {
			// An IOException here is shown as a toast and not thrown, so the caller cannot tell
			// that this level of the tree was skipped.
			files = assetManager.list(MathJaxFolderPath);
			if (files.length == 0) {
				CopyMathJaxFile(MathJaxFolderPath, assetManager,_context);
			}
			else
			{
				String FolderName=FlipickConfig.ContentRootPath+"/"+MathJaxFolderPath;
				File dir = new File(FolderName );
				// mkdir creates only the last segment; this works because the recursion creates
				// each parent before its children, but ContentRootPath itself must already exist.
				if (!dir.exists())
					dir.mkdir();
				for (int i = 0; i < files.length; ++i) {
					CopyMathJaxFolder(MathJaxFolderPath + "/" + files[i],_context);
				}
			}
		} catch (IOException e) {
			FlipickError.DisplayErrorAsLongToast(_context, e.getMessage());
		}
	}
	/**
	 * Copies a single asset to the same relative path under ContentRootPath; any failure,
	 * including a missing destination folder, ends in a toast rather than an exception.
	 */
	private void CopyMathJaxFile(String filename, AssetManager assetManager,Context _context) {
		InputStream in = null;
		OutputStream out = null;

		try {
			in = assetManager.open(filename);
			String newFileName = FlipickConfig.ContentRootPath + "/"+ filename;
			out = new FileOutputStream(newFileName);
			FlipickIO.CopyFile(in, out);
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;

		} catch (Exception e) {
			FlipickError.DisplayErrorAsLongToast(_context, e.getMessage());
		}

	}
	/**
	 * Returns <ContentRootPath>/Courses/<CourseID>/EPUB. In the internal-storage case an existing
	 * folder is deleted and recreated so no pages from an earlier download remain; on the SD card
	 * the folder is not touched.
	 */
	public String CreateEpubFolder(String CourseID) throws Exception {

		String path = FlipickConfig.ContentRootPath + "/Courses/"+CourseID+"/EPUB";

		if(!FlipickConfig.isSdcard){
			File EPUBDirectory = new File(path);
			if (!EPUBDirectory.exists())
				EPUBDirectory.mkdirs();
			else
			{
				FlipickIO.DeleteDirectoryRecursive(EPUBDirectory);
				EPUBDirectory.mkdirs();
			}
		}
		return path;
	}

	/**
	 * Same path scheme as CreateEpubFolder with an External folder, but the SD card case also
	 * clears old content.
	 */
	public String CreateExternalFolder(String CourseID) throws Exception {

		String path = FlipickConfig.ContentRootPath + "/Courses/"+CourseID+"/External";

		if(!FlipickConfig.isSdcard){
			File EPUBDirectory = new File(path);
			if (!EPUBDirectory.exists())
				EPUBDirectory.mkdirs();
			else
			{
				FlipickIO.DeleteDirectoryRecursive(EPUBDirectory);
				EPUBDirectory.mkdirs();
			}
		}
		else {
			// Keeps only entries whose names contain ".zip": a folder holding "a.zip", "a" and
			// "img" is left with just "a.zip". listFiles returns null when the path is not a
			// directory.
			File Extenal_file = new File(path);
			if (Extenal_file.exists()) {
				File[] list = Extenal_file.listFiles(); // get files and directories inside the folder
				for (int i = 0; i < list.length; i++) {
					String FileName = list[i].getName();
					String FilePath = list[i].getAbsolutePath();
					if (!FileName.contains(".zip")) {
						FlipickIO.DeleteDirectoryRecursive(new File(FilePath + "/"));
					}
				}
			}
		}
		return path;
	}
	
	/**
	 * Removes <path>/<course id>.zip when it exists; a failed delete is not reported.
	 */
	public void DeleteZipFile( String path, Course course) throws Exception {
		
		String JobZipPath = path + "/" + course.getCourse_id()+ ".zip";
		File JobZipFile = new File(JobZipPath);
		if (JobZipFile.exists()) {
			JobZipFile.delete();
		}
	}
	public void FindAndReplaceHTMLText(Course course) throws IOException {
		File source = new File(FlipickConfig.CourseMaterialRootPath + "/Courses/"+course.getCourse_id()+"/EPUB");

		File target_location = new File(FlipickConfig.ContentRootPath+"/Courses/"+course.getCourse_id()+"/EPUB");
		File file = new File(target_location+"/OPS/");

		if(file.exists()) {

			File[] list = file.listFiles(); // get files and directories inside the folder
			for (int i = 0; i < list.length; i++) {
				String HTML_FILE_READ;
				String FileName = list[i].getName();
				String FilePath = list[i].getAbsolutePath();
				if (FileName.toLowerCase().indexOf(".xhtml") != -1) {
					HTML_FILE_READ = FlipickIO.ReadHTMLFileText(FilePath);
					String cssPath = "href=\"file://" + target_location + "/OPS/css";
					String scriptPath = "src=\"file://" + target_location + "/OPS/";
					String PageScriptPath = "src=\"file://" + target_location + "/OPS/script/PageScript.js";
					String highlightJsPath = "src=\"file:///android_asset/highlight";
					String highlightCssPath = "href=\"file:///android_asset/highlight";

					String Replacecss = "href=\"css";
					String Replacescript = "src=\"";
					String ReplacePageScript = "sdcard=\"script/PageScript.js";
					String ReplaceHighlightScript = "sdcardhighlightjs=\"script";
					String ReplaceHighlightCSS = "sdcardhighlightjsCSS=\"css";
					HTML_FILE_READ = HTML_FILE_READ.replace(Replacecss, cssPath);
					HTML_FILE_READ = HTML_FILE_READ.replace(Replacescript, scriptPath)
							.replace(ReplacePageScript, PageScriptPath)
							.replace(ReplaceHighlightScript, highlightJsPath)
							.replace(ReplaceHighlightCSS, highlightCssPath);
					FlipickIO.WriteHTMLFileText(FilePath, HTML_FILE_READ);
				}
			}
		}
	}

	/**
	 * Folder names come from the static CourseID and JobId, so both must be set before the call;
	 * existing folders are kept.
	 */
	public void CreateJobFolder()
	{
		String path = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.CourseID+"/Assessments/"+FlipickStaticData.JobId;
		File JobFolder = new File(path);
		if (!JobFolder.exists())
			JobFolder.mkdirs();

		// ---------- OPS/IMAGE  directory -------------


		String  OPS_Path = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.CourseID+"/Assessments/"+FlipickStaticData.JobId+"/"+"images";

		File OPS_Folder = new File(OPS_Path);
		if (!OPS_Folder.exists())
			OPS_Folder.mkdirs();
	}
	/**
	 * Builds the MCQAssets folder tree, fills it from the "mcq" asset folder and, on OS versions
	 * starting with "2", swaps in the 2x page variants. IOExceptions from the asset manager are
	 * rethrown to the caller.
	 */
	public void CopyMCQTemplateFileIntoEPUBFolder(Context MyApplicationContext) throws Exception {
		FlipickStaticData.progressMessage ="Synchronizing application...";
		String JobFolderPath=FlipickConfig.ContentRootPath+"/"+FlipickStaticData.MCQAssets;

		File JobFolder = new File(JobFolderPath);
		if (!JobFolder.exists())
			JobFolder.mkdirs();
		String  OPS_Images = JobFolderPath + "/" + "images";

		File OPS_Images_FOLDER = new File(OPS_Images);
		if (!OPS_Images_FOLDER.exists())
			OPS_Images_FOLDER.mkdirs();

		String  OPS_Css = JobFolderPath + "/" + "css";

		File OPS_Css_FOLDER = new File(OPS_Css);
		if (!OPS_Css_FOLDER.exists())
			OPS_Css_FOLDER.mkdirs();

		String  OPS_Fonts = JobFolderPath + "/" + "fonts";

		File OPS_Fonts_FOLDER = new File(OPS_Fonts);
		if (!OPS_Fonts_FOLDER.exists())
			OPS_Fonts_FOLDER.mkdirs();

		String  OPS_Script = JobFolderPath + "/" + "script";

		File OPS_Script_FOLDER = new File(OPS_Script);
		if (!OPS_Script_FOLDER.exists())
			OPS_Script_FOLDER.mkdirs();

		AssetManager assetManager = MyApplicationContext.getAssets();
		String[] files = null;
		try {
			// The listing holds both file and subfolder names, and only names containing ".xhtml"
			// are copied in this loop; the subfolders are handled below.
			files = assetManager.list("mcq");
		} catch (IOException e1) {
			throw e1;
		}
		for(String filename : files) {
			InputStream in = null;
			OutputStream out = null;
			if(filename.toLowerCase().indexOf(".xhtml")!=-1)
			{
				try {

					in = assetManager.open("mcq/"+filename);
					File outFile = new File(JobFolderPath + "/", filename);
					out = new FileOutputStream(outFile);
					FlipickIO.CopyFile(in, out);
					in.close();
					in = null;
					out.flush();
					out.close();
					out = null;
				} catch (IOException e) {
					throw e;
				}
			}

		}
		// Copies the css, fonts and script asset folders one level deep. The images folder is
		// created above but is not filled from assets here.
		String[] Folders={"css","fonts","script"};
		for(int i=0;i<Folders.length;i++)
		{
			try {
				files = assetManager.list("mcq"+"/"+Folders[i]);
			} catch (IOException e1) {
				throw e1;
			}

			for(String filename : files) {
				InputStream in = null;
				OutputStream out = null;
				try {
					in = assetManager.open("mcq"+"/"+Folders[i]+"/"+filename);
					File outFile = new File(JobFolderPath + "/"+Folders[i], filename);
					out = new FileOutputStream(outFile);
					FlipickIO.CopyFile(in, out);
					in.close();
					in = null;
					out.flush();
					out.close();
					out = null;
		 } catch (IOException e) {
			 throw e;
		  }
		}
	}
		// Renames MCQ_Question2x.xhtml to MCQ_Question.xhtml and MCQ_AnswerSheet2x.xhtml to
		// MCQ_AnswerSheet.xhtml, so the rest of the app opens the same file names on every OS
		// version.
		if(FlipickStaticData.OSVersion.startsWith("2")){
			File list_XHTML = new File(JobFolderPath);
			File[] list = list_XHTML.listFiles(); // get files and directories inside the folder
			for (int i = 0; i < list.length; i++) {

				String FileName = list[i].getName();
				String FilePath = list[i].getAbsolutePath();
				if (FileName.equalsIgnoreCase("MCQ_Question2x.xhtml") || FileName.equalsIgnoreCase("MCQ_AnswerSheet2x.xhtml")) {
					if (FileName.equalsIgnoreCase("MCQ_Question2x.xhtml")) {
						new File(JobFolderPath + "/" + FileName).renameTo(new File( JobFolderPath+ "/" + "MCQ_Question.xhtml"));
					} else {
						new File(JobFolderPath + "/" + FileName).renameTo(new File(JobFolderPath + "/" + "MCQ_AnswerSheet.xhtml"));
					}
				}
			}
		}
	}
	/**
	 * Fits the job page inside the device with the smaller of the two axis ratios and centres it.
	 * For a 1080x1920 device and a 768x1024 page, ARW is 1.40625 and ARH is 1.875, so the scale is
	 * 1.40625, Left is (1080-1080)/2 = 0 and Top is (1920-1440)/2 = 240. The measured device size
	 * is also stored in FlipickStaticData.
	 */
	private String GetJobScaleCSS() {
		
		FlipickStaticData.DeviceHeight = FlipickConfig.getDeviceHeight(oBookDownloader.getApplicationContext());
		FlipickStaticData.DeviceWidth = FlipickConfig.getDeviceWidth(oBookDownloader.getApplicationContext());
        float DeviceWidth = FlipickStaticData.DeviceWidth;
        float DeviceHeight = FlipickStaticData.DeviceHeight;
        float ARW = 0;
        float ARH = 0;
        
        ARW = DeviceWidth/JobWidth;
        ARH = DeviceHeight/JobHeight;

        //Scale the Page
        float ASPECT_RATIO_Final = (DeviceHeight/JobHeight);
        if(ARW<ARH) ASPECT_RATIO_Final = ARW;
        else ASPECT_RATIO_Final = ARH;

        float Left=(DeviceWidth-(JobWidth * ASPECT_RATIO_Final))/2;
        float Top=(DeviceHeight-(JobHeight * ASPECT_RATIO_Final))/2;

        return "position:absolute;left:"+Left+"px;top:"+Top+"px;-webkit-transform-origin:0 0;-webkit-transform:scale("+ASPECT_RATIO_Final+");";
	}

    /**
     * Edits each content page as text for WebView display: adds body padding and a viewport meta,
     * strips the first jQuery script, adds cache-busting query strings to stylesheet links, and
     * injects PageScript.js plus the highlight script and css. Files are listed from <path>/OPS,
     * and PathOPS is reset to "OPS" for later calls.
     */
    public void RemoveJSScriptFile(Context context, String path) throws Exception {
        String MathjaxJobFolder=path;
        PathOPS="OPS";
        File  list_XHTML = new File(MathjaxJobFolder+"/"+PathOPS); // directory of EPUB
        File[] list = list_XHTML.listFiles(); // get files and directories inside the folder
        for (int i = 0; i < list.length; i++) {
            // Example: file index 3 of 12 gives (3/12)*100 = 25 percent before
            // FlipickConfig.DisplayProgress adjusts it.
            int ActualPercent=(int)((i / (float)list.length)*100) ;
            int CalcPercentage = FlipickConfig.DisplayProgress(context, "Processing",ActualPercent);
            FlipickStaticData.progressMessage = FlipickStaticData.MsgOpeningBook+CalcPercentage+"%";
            String FileName = list[i].getName();
            String FilePath = list[i].getAbsolutePath();
            //Decrypt the Html file if its Encrypted
            if (IsEpubEncrypted) {
                if ((FileName.toLowerCase().indexOf(".xhtml") != -1) || (FileName.toLowerCase().indexOf(".html") != -1))
                    EncryptHTML(FilePath);
            }

            // nav.xhtml and toc.xhtml are left unedited.
            if ((FileName.toLowerCase().indexOf(".xhtml") != -1 )&& (!FileName.toLowerCase().equals("nav.xhtml") && (!FileName.toLowerCase().equals("toc.xhtml")))) {
                String XMLFilePath = MathjaxJobFolder + "/"+PathOPS+"/" + FileName;
                // The DOM is parsed once, before the text edits, and is only used to read script
                // src and link href values; all changes go into the HTML_FILE string, which is
                // written back after each step.
                Document oXMLDoc = FlipickIO.GetDocumentFromFile(XMLFilePath);
                File list_Xhtml = new File(XMLFilePath); // directory of EPUB
               //Add padding to the body tag
                String HTML_FILE=FlipickIO.ReadHTMLFileText(list_Xhtml.getAbsolutePath());
                String BodyStyle="padding-left: 4%;padding-bottom: 4%;padding-right: 4%;padding-top: 4%";

					String bodyTagReplace = "<body style=\"" + BodyStyle + "\"";
					
					// find body tag and style
					int indexBody = HTML_FILE.indexOf("<body");
					String body = HTML_FILE.substring(HTML_FILE.indexOf("<body"));
					String bodytag = HTML_FILE.substring(indexBody, body.indexOf(">") + indexBody + 1);

					// Example: <body style="margin:0"> becomes <body style="margin:0;padding-left:
					// 4%;...;padding-top: 4%">. The existing style value must end with "\">"
					// inside the tag for the cut to work.
					if (bodytag.contains("style=")) {
						String Style = bodytag.substring(bodytag.indexOf("style="),
								bodytag.indexOf("\">")) + ";" + BodyStyle + "\">";
						HTML_FILE = HTML_FILE.replace(bodytag,
								bodytag.replace(bodytag.substring(bodytag.indexOf("style=")), Style));
						} else
						{
							// Missing style attribute for body tag
							HTML_FILE = HTML_FILE.replace("<body", bodyTagReplace);
						}
						FlipickIO.WriteHTMLFileText(list_Xhtml.getAbsolutePath(), HTML_FILE);
						
	//Add Meta Headers
        String FindMeta = "<head>";
        // String.replace changes every "<head>" in the page, and the inserted text still starts
        // with "<head>", so the later PageScript insertion lands before this meta.
        String ReplaceMeta = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"/>";
        HTML_FILE = HTML_FILE.replace(FindMeta, ReplaceMeta);                         
        FlipickIO.WriteHTMLFileText(list_Xhtml.getAbsolutePath(),HTML_FILE);
                // Remove the first jQuery script tag
                NodeList NL_jQueryScript = oXMLDoc.getElementsByTagName("script");

                // Only the first script whose src contains "jquery" is removed, in both its paired
                // and self-closing text forms; the break stops the search there.
                for (int n = 0; n < NL_jQueryScript.getLength(); n++) {
                    Element element = (Element) NL_jQueryScript.item(n);
                    if (element.hasAttribute("src") == true) {
                    	String value=element.getAttribute("src");
                    	if(value.contains("jquery")){
                           String FindScript="<script src=\""+value+"\">"+"</script>";
                           String ReplaceScript="";
                           HTML_FILE = HTML_FILE.replace(FindScript, ReplaceScript);

                           FindScript="<script src=\""+value+"\"/>";
                           ReplaceScript="";
                           HTML_FILE = HTML_FILE.replace(FindScript, ReplaceScript);
                           FlipickIO.WriteHTMLFileText(list_Xhtml.getAbsolutePath(), HTML_FILE);
                           break;
                       }
                    }
                }

                //------------------------------------------------------------------------------------------------------
                // Enable PageScript.js for each html

                NodeList NLHead;
                NLHead = oXMLDoc.getElementsByTagName("head");
                Element E_Head = (Element) NLHead.item(0);
                
                //----------------------------------------------------------------------------------------
               // Modify Cache dynamic changes version
                
                Date oDate = Calendar.getInstance().getTime();
                NodeList NL_CssLink =E_Head.getElementsByTagName("link");
                for (int n = 0; n < NL_CssLink.getLength(); n++) {
                    Element element = (Element) NL_CssLink.item(n);
                    if (element.hasAttribute("type") == true && element.getAttribute("type").equals("text/css")){
                        String Value=element.getAttribute("href");
                        // Every occurrence of the href text gains "?Random=L", the current time
                        // with colons and spaces removed, the link index n and "Page" plus the
                        // file index i, so each link on each page gets a distinct URL.
                        HTML_FILE = HTML_FILE.replace(Value, Value + "?Random=L" + oDate.toString().replace(":","").replace(" ","") + n +"Page" + i);
                        FlipickIO.WriteHTMLFileText(list_Xhtml.getAbsolutePath(), HTML_FILE);
                    }
                }
               
                if (FlipickConfig.isSdcard && (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))) {
                    String  FindPageScript="<head>";
                    String ReplacePageScript="<head><script type=\"text/javascript\" sdcard=\"script/PageScript.js\"> var a=c; </script>";
                    String ReplaceHighlightScript="<script type=\"text/javascript\" sdcardhighlightjs=\"script/highlight.js\"> var a=b;</script>";
                    String ReplaceHighlightcss="<link type=\"text/css\" rel=\"stylesheet\" sdcardhighlightjsCSS=\"css/highlight.css\"/>";
                    HTML_FILE = HTML_FILE.replace(FindPageScript, ReplacePageScript+ReplaceHighlightScript+ReplaceHighlightcss);
                    FlipickIO.WriteHTMLFileText(list_Xhtml.getAbsolutePath(), HTML_FILE);
                } else {
                    String  FindPageScript="<head>";
                    String ReplacePageScript="<head><script type=\"text/javascript\" src=\"file://"+path+"/OPS/script/PageScript.js\"> var a=c; </script>";
                    String ReplaceHighlightScript="<script type=\"text/javascript\" src=\"file:///android_asset/highlight/highlight.js\"> var a=b;</script>";
                    String ReplaceHighlightcss="<link type=\"text/css\" rel=\"stylesheet\" href=\"file:///android_asset/highlight/highlight.css\"/>";
                    HTML_FILE = HTML_FILE.replace(FindPageScript, ReplacePageScript+ReplaceHighlightScript+ReplaceHighlightcss);
                    FlipickIO.WriteHTMLFileText(list_Xhtml.getAbsolutePath(), HTML_FILE);
                }

            }
        }
    }
	
	/**
	 * Applies the viewport and jQuery changes through the DOM instead of text replacement and
	 * saves each page by serializing the document. Files are listed from <path>/OPS, and PathOPS
	 * is reset to "OPS".
	 */
	public void CompatiblingAppJSScriptFile(String path, Course course) throws Exception {
		
		
		String MathjaxJobFolder=path;
		PathOPS="OPS";
		File  list_XHTML = new File(MathjaxJobFolder+"/"+PathOPS); // directory of EPUB
		File[] list = list_XHTML.listFiles(); // get files and directories inside the folder
		for (int i = 0; i < list.length; i++) {
			FlipickStaticData.progressMessage = FlipickStaticData.MsgOpeningBook+((int)((i / (float)list.length)*100))+"%";
			String FileName = list[i].getName();
			String FilePath = list[i].getAbsolutePath();
			
			// Decryption here depends on the course's local-content flag being "Y", not on
			// IsEpubEncrypted.
			if (course.getLocalContentFromSDCard().equalsIgnoreCase("Y") && (FileName.toLowerCase().indexOf(".xhtml") != -1))
				{
					EncryptHTML(FilePath);
				}
			
			 if ((FileName.toLowerCase().indexOf(".xhtml") != -1) &&
					    (!FileName.toLowerCase().equals("nav.xhtml") && (!FileName.toLowerCase().equals("toc.xhtml"))))
			 {
				    String XMLFilePath = MathjaxJobFolder + "/"+PathOPS+"/" + FileName;
					Document oXMLDoc = FlipickIO.GetDocumentFromFile(XMLFilePath);
					 
					 // find viewport meta                      
	                
	                 Boolean IsViewPortMetaFound=false; 
	                 NodeList NL_Metas = oXMLDoc.getElementsByTagName("meta");
	                 for (int n = 0; n < NL_Metas.getLength(); n++) {
	                	 Element EL_Meta = (Element)NL_Metas.item(n);
	                	 
	                	 // DOM getAttribute returns an empty string for a missing attribute, so
	                	 // metas without a name simply do not match.
	                	 if(EL_Meta.getAttribute("name").equals("viewport")== true){
	                		 IsViewPortMetaFound=true;
	                		 EL_Meta.setAttribute("content", "width=device-width, initial-scale=1.0, user-scalable=no");
	                		 break;
	                	 }
	                 }
	                 
	                 // Viewport meta doesn't exist added newly
	                 if(IsViewPortMetaFound==false){
	                	 // The new meta goes into the first head element; a page without one
	                	 // throws NullPointerException.
	                	 NodeList NL_Heads = oXMLDoc.getElementsByTagName("head");
	                	 Element EL_Meta = oXMLDoc.createElement("meta");
	                	 EL_Meta.setAttribute("name", "viewport");
	                	 EL_Meta.setAttribute("content", "width=device-width, initial-scale=1.0, user-scalable=no");
	                	 NL_Heads.item(0).appendChild(EL_Meta);
	                 }
	                 
	                 // remove jQuery script
	                 NodeList NL_jQueryScript = oXMLDoc.getElementsByTagName("script"); 
	                 // Removing a node shrinks the live NodeList, so the loop breaks right after
	                 // the first jQuery script is removed.
	                 for (int n = 0; n < NL_jQueryScript.getLength(); n++) {
	                 Element element = (Element) NL_jQueryScript.item(n);
	                 if (element.hasAttribute("src") == true) {
	                	 String value=element.getAttribute("src");
	                	 if(value.contains("jquery")){
	                		 Element eParent = (Element)element.getParentNode();
	                		 eParent.removeChild(element);
	                		 break;
	                	 }
	                   }
	                 }
	                 
	                 FlipickIO.SaveXMLFileFromDocument(XMLFilePath, oXMLDoc);			
			 }
		}
	}	
	
/**
 * Replaces the file's text with the output of oRowTransposition.Decrypt; used for pages and SVG
 * files alike.
 */
private void EncryptHTML(String Filepath) throws Exception {
		//Decrypt the Page and write it back to the html
		
		String EncryptedText = FlipickIO.ReadHTMLFileText(Filepath);
		String DecryptedText = oRowTransposition.Decrypt(EncryptedText);
		FlipickIO.WriteHTMLFileText(Filepath, DecryptedText);
	}

	/**
	 * Runs EncryptHTMLPages on every .xhtml file in <path>/<PathOPS>, and only when
	 * IsEpubEncrypted is set, so PathOPS must already be assigned.
	 */
	public void EncryptContents(String path) throws Exception {
		//EPUB/OPS
		String MathjaxJobFolder = path;
		File list_XHTML = new File(MathjaxJobFolder + "/" + PathOPS); // directory of EPUB
		File[] list = list_XHTML.listFiles(); // get files and directories inside the folder
		for (int i = 0; i < list.length; i++) {
			FlipickStaticData.progressMessage = FlipickStaticData.MsgOpeningBook + ((int) ((i / (float) list.length) * 100)) + "%";
			String FileName = list[i].getName();
			String FilePath = list[i].getAbsolutePath();
			if (IsEpubEncrypted)
			{
				if ((FileName.toLowerCase().indexOf(".xhtml") != -1))
					EncryptHTMLPages(FilePath);
			}
		}
	}
	/**
	 * Replaces the file's text with the output of oRowTransposition.Encrypt.
	 */
	public void EncryptHTMLPages(String Filepath) throws Exception {
		//xhtml encryption for IsEpubEncrypted condition.
		String DecryptedText = FlipickIO.ReadHTMLFileText(Filepath);
		String EncryptedText = oRowTransposition.Encrypt(DecryptedText);
		FlipickIO.WriteHTMLFileText(Filepath, EncryptedText);
	}
	/**
	 * Looks in <FilePath>/OPS/images with a fixed "OPS" rather than PathOPS, and passes only files
	 * whose names contain ".svg" through the Decrypt helper.
	 */
	public void DecryptSvg(Context context, String FilePath) throws Exception {
		//decrypt the svg files in /EPUB/OPS/images when the book is encrypted
		File svg_files = new File(FilePath + "/OPS/images/");
		if (svg_files.exists()) {
			File[] list_svg = svg_files.listFiles();
			if (IsEpubEncrypted) {
				for (int count = 0; count < list_svg.length; count++) {
					int ActualPercent = (int) ((count / (float) list_svg.length) * 100);
					int CalcPercentage = FlipickConfig.DisplayProgress(context, "Processing",ActualPercent);
					FlipickStaticData.progressMessage = FlipickStaticData.MsgDecrypting + CalcPercentage + "%";
					String SVG_FileName = list_svg[count].getName();
					String SVG_FilePath = list_svg[count].getAbsolutePath();
					if ((SVG_FileName.toLowerCase().indexOf(".svg") != -1))
						EncryptHTML(SVG_FilePath);
				}

			}

		}
	}
	/**
	 * Reads the page size once, writes fitcontent.css for it, then updates every page's viewport,
	 * links, scripts and first div. PathOPS must already be set.
	 */
	public void ApplyScalingToXHTMLPages(Context context, String path) throws Exception {

		String MathjaxJobFolder=path;

		// copy cover.xhtml to page001.xhtml if present
		if(new File(MathjaxJobFolder + "/"+PathOPS+"/" + "cover.xhtml").exists()){
			// Any existing page001.xhtml is replaced by the cover, so the first numbered page
			// shows the cover.
			FlipickIO.CopyFile(MathjaxJobFolder + "/"+PathOPS+"/" + "cover.xhtml" , MathjaxJobFolder + "/"+PathOPS+"/" + "page001.xhtml" );
		}

		File  list_XHTML = new File(MathjaxJobFolder+"/"+PathOPS); // directory of EPUB
		// The folder is listed after the copy, so page001.xhtml is processed in this pass too.
		File[] list = list_XHTML.listFiles(); // get files and directories inside the folder



		String JobScaleCSS = "";
		String JobScaleAssigned = "N";

		for (int i = 0; i < list.length; i++) {
			int ActualPercent =(int)((i / (float)list.length)*100);
			int CalcPercentage = FlipickConfig.DisplayProgress(context, "Processing",ActualPercent);
			FlipickStaticData.progressMessage = FlipickStaticData.MsgOpeningBook+CalcPercentage+"%";
			String FileName = list[i].getName();
			String FilePath = list[i].getAbsolutePath();

			//Decrypt the Html file if its Encrypted

			if (IsEpubEncrypted)
			{
				if ((FileName.toLowerCase().indexOf(".xhtml") != -1))
					EncryptHTML(FilePath);
			}

			String XMLFilePath = MathjaxJobFolder + "/"+PathOPS+"/" + FileName;

			// Only toc.xhtml is skipped here; nav.xhtml is processed, unlike in
			// RemoveJSScriptFile.
			if ((FileName.toLowerCase().indexOf(".xhtml") != -1) && (!FileName.toLowerCase().equalsIgnoreCase("toc.xhtml"))) {

				// The first page that has a viewport meta fixes JobWidth and JobHeight for the
				// whole book; until one is found, every page is checked again.
				if (JobScaleAssigned.equals("N")) {
					Document oXMLDoc = FlipickIO.GetDocumentFromFile(XMLFilePath);
					
					NodeList NL_Metas = oXMLDoc.getElementsByTagName("meta");
					for (int n = 0; n < NL_Metas.getLength(); n++) {
						Element EL_Meta = (Element) NL_Metas.item(n);

						if (EL_Meta.getAttribute("name").equals("viewport") == true) {
							String Content = EL_Meta.getAttribute("content");
							// Assumes width first and height second: "width=768, height=1024"
							// gives 768 and 1024, since Float.parseFloat ignores the leading space
							// in " 1024". A content string without a comma throws
							// ArrayIndexOutOfBoundsException.
							String[] AryWH = Content.split(",");
							JobWidth = Float.parseFloat(AryWH[0].split("=")[1]);
							JobHeight = Float.parseFloat(AryWH[1].split("=")[1]);
							savefitdefaultCss(MathjaxJobFolder+"/"+PathOPS+"/", context);
							JobScaleAssigned = "Y";
						}
					}
				}
				try {
					// Every page is rewritten with the same JobScaleCSS value, which stays an
					// empty string in this method.
					UpdateScaleAndViewPort(JobScaleCSS, XMLFilePath);
				} catch (Exception e) {
					throw e;
				}
			}
		}
	}
	
	/**
	 * Loads one page as a DOM, rewrites viewport and stylesheet links, appends JobScaleCSS to the
	 * first div's style, adds the click script, the highlight files and the fitcontent.css link,
	 * then saves the page.
	 */
	public void UpdateScaleAndViewPort(String JobScaleCSS, String FilePath) throws Exception {

		Document oXMLDoc = FlipickIO.GetDocumentFromFile(FilePath);
		// Modify Viewport Metas dynamic changes version
		NodeList NL_Metas = oXMLDoc.getElementsByTagName("meta");
		for (int n = 0; n < NL_Metas.getLength(); n++) {
			Element EL_Meta = (Element) NL_Metas.item(n);
			if (EL_Meta.getAttribute("name").equals("viewport") == true){
				// The viewport is switched to device size with user scaling allowed; placement
				// comes from fitcontent.css instead.
				EL_Meta.setAttribute("content", "height=device-height, width=device-width,user-scalable=yes");
				// With a text child, the serializer writes an explicit start and end tag instead
				// of an empty-element tag; the same is done for every meta and link element.
				EL_Meta.appendChild(oXMLDoc.createTextNode(" "));
			}
			else{
				EL_Meta.appendChild(oXMLDoc.createTextNode(" "));
			}
		}
		
		// -- Apply to Link Nodes
		NodeList NL_Links = oXMLDoc.getElementsByTagName("link");
		for (int n = 0; n < NL_Links.getLength(); n++) {
			Element EL_Link = (Element) NL_Links.item(n);
			EL_Link.appendChild(oXMLDoc.createTextNode(" "));
		}
		// -- END --
		
		
		// -- Apply Scale to XHTML Pages BODY Nodes
		NodeList NL_Body = oXMLDoc.getElementsByTagName("body");
		for (int n = 0; n < NL_Body.getLength(); n++) {
			Element EL_Body = (Element) NL_Body.item(n);
			
			// getElementsByTagName searches the whole subtree, so the first div in document order
			// is styled, even if it is nested.
			if(EL_Body.getElementsByTagName("div").getLength()>0)
			{
				Element EL_MainDIV=(Element) EL_Body.getElementsByTagName("div").item(0);
				String Style = EL_MainDIV.getAttribute("style");
				Style=Style+";"+JobScaleCSS;
				EL_MainDIV.setAttribute("style",Style);
			}
		}
		// -- END --
		
		//Create Javascript for Pagenavigate	 PageNavigate(url);
		Element E_Script = oXMLDoc.createElement("script");
		E_Script.setAttribute("type", "text/javascript");
		// Clicks on an a element with an href call AndroidFunction.PageNavigate with that href and
		// cancel the default navigation; any other click calls AndroidFunction.ShowActionBar.
		E_Script.appendChild(oXMLDoc.createTextNode("  window.onclick=function(e) { var element = e.target || e.srcElement; if (element.tagName == 'a') { if (element.attributes['href']!=null) AndroidFunction.PageNavigate(element.attributes['href'].value); return false;} else AndroidFunction.ShowActionBar(); } "));

		// Get head node
		NodeList NLHead;
		NLHead = oXMLDoc.getElementsByTagName("head");
		Element E_Head = (Element) NLHead.item(0);
		
		//appending java script
		E_Head.appendChild(E_Script);
		
		//Modify Cache dynamic changes version
		Date oDate = Calendar.getInstance().getTime();
		NodeList NL_CssLink = E_Head.getElementsByTagName("link");
		for (int n = 0; n < NL_CssLink.getLength(); n++) {
			Element element = (Element) NL_CssLink.item(n);
			if (element.hasAttribute("type") == true
					&& element.getAttribute("type").equals("text/css")){
                    String Value = element.getAttribute("href");
				// Unlike in RemoveJSScriptFile, the suffix holds only the time, so all stylesheets
				// saved in the same second get the same query string.
				Value=Value+ "?Random=L"+ oDate.toString().replace(":", "").replace(" ", "");
				element.setAttribute("href",Value);
			}
				
			
		}

	    //Adding highlight js and highlight css into head tag
		//first adding js
		
    	Element E_Script_highlight = oXMLDoc.createElement("script");
    	E_Script_highlight.setAttribute("type", "text/javascript");
    	E_Script_highlight.setAttribute("src", "file:///android_asset/highlight/highlight.js");
		E_Head.appendChild(E_Script_highlight);
    	
    	String highlightjs=E_Script_highlight.getAttribute("src");

    	//then css
     	Element E_Link_highlight_css = oXMLDoc.createElement("link");
     	E_Link_highlight_css.setAttribute("type", "text/css");
     	E_Link_highlight_css.setAttribute("rel", "stylesheet");
     	E_Link_highlight_css.setAttribute("href", "file:///android_asset/highlight/highlight.css");
     	E_Head.appendChild(E_Link_highlight_css);
     	
     	String highlightcss=E_Link_highlight_css.getAttribute("src");
		
		// create node for including fitcontent.css for fitting the content to given screen
		Element E_Fitting_css = oXMLDoc.createElement("link");
		E_Fitting_css.setAttribute("type", "text/css");
		E_Fitting_css.setAttribute("rel", "stylesheet");
		String path = "file:///"+FlipickConfig.ContentRootPath + "/Courses/" +FlipickStaticData.oStaticCourse.getCourse_id()+ "/EPUB/"+PathOPS+"/fitcontent.css";
		path = path.replace("file:////", "file:///");
		E_Fitting_css.setAttribute("href", path);
		E_Head.appendChild(E_Fitting_css);	
	 		 		
		FlipickIO.SaveXMLFileFromDocument(FilePath, oXMLDoc);
		
	}	
/**
 * Writes fitcontent.css with orientation media queries that scale the body's first child to the
 * screen. The portrait rule uses the same centred fit as GetJobScaleCSS.
 */
private void savefitdefaultCss(String filePath, Context context) {
	
	// making the page to fit to the screen
	float DeviceWidth  = FlipickConfig.getDeviceWidth(context);
    float DeviceHeight = FlipickConfig.getDeviceHeight(context);
    float ARW=0;
    float ARH=0;
    ARW=  DeviceWidth/JobWidth;
    ARH=DeviceHeight/JobHeight;
    //Scale the Page
    float ASPECT_RATIO_Final=(DeviceHeight/JobHeight);
    if(ARW<ARH)ASPECT_RATIO_Final=ARW;
    else ASPECT_RATIO_Final = ARH;
    float Left=(DeviceWidth-(JobWidth * ASPECT_RATIO_Final))/2;
    float Top=(DeviceHeight-(JobHeight * ASPECT_RATIO_Final))/2;
    
    // First try for Portrait orientation
	String defaultCssPortrait="@media (orientation: portrait) {body > :first-child {position: absolute !important;left:"+Left+"px !important;top:"+Top+"px !important;-webkit-transform-origin:0 0 !important;-webkit-transform:scale("+ASPECT_RATIO_Final+") !important;}}";
	//Now for Landscape orientation
	DeviceWidth  = FlipickConfig.getDeviceWidth_L(context);
	ASPECT_RATIO_Final=DeviceWidth/JobWidth;
    String defaultCssLandscape = "@media (orientation: landscape) {body > :first-child {position: absolute !important;left: 0px !important;top: 0px !important;-webkit-transform-origin:0 0 !important;-webkit-transform:scale("+ASPECT_RATIO_Final+") !important;  }} body{ overflow-y:visible !important}";
   // add two strings to content
	String content=defaultCssLandscape+defaultCssPortrait;
	try {

		File file = new File(filePath+"/" + "fitcontent.css");
		// if file doesnt exists, then create it
		if (!file.exists()) {
			file.createNewFile();
		}		

		// FileWriter truncates the file, so each call replaces the previous stylesheet completely.
		FileWriter fw = new FileWriter(file.getAbsoluteFile());
		BufferedWriter bw = new BufferedWriter(fw);
		bw.write(content);
		bw.close();
		
	} catch (IOException e) {
		e.printStackTrace();
	}
		
	} 
	/**
	 * Builds, without saving, a JobInfo document with PathOPS, BookType, Title, an empty Date and
	 * the content page hrefs, from container.xml and the package file under Path.
	 */
	public Document CreateJobInfoXML(String Path,Course course) throws Exception {
			//Read BookInfo from container.xml -----------------------------------------------------------
			//Open OPF using container.xml data---------------------------------------------------
			String JobFolderPath=Path;
			Document oXMLContainerDoc = FlipickIO.GetDocumentFromFile(JobFolderPath+ "/META-INF/container.xml");
			Element E_RootFile = (Element) oXMLContainerDoc.getElementsByTagName("rootfile").item(0);
			OEBPSPath = E_RootFile.getAttribute("full-path");
			// Only the first two segments are used: "OPS/package.opf" gives "OPS" and
			// "package.opf". A package path without a "/" throws ArrayIndexOutOfBoundsException.
			PathOPS=OEBPSPath.split("/")[0];
			PathPackage=OEBPSPath.split("/")[1];
			//Open the OPF using container data & Get Book info-----------------------------------------------------
			Document oPackageDoc = FlipickIO.GetDocumentFromFile(JobFolderPath+ "/"+PathOPS+"/" + PathPackage);
			NodeList E_MetaList=oPackageDoc.getElementsByTagName("meta");
			BookType="EPUB2";
			//Check is it EPUB or EPUB3
			for (int i = 0; i < E_MetaList.getLength(); i++) {
				Element E_Meta= (Element) E_MetaList.item(i);
				// Only the first rendition:layout meta is checked; any value other than
				// pre-paginated leaves "EPUB2".
				if(E_Meta.hasAttribute("property")==true && E_Meta.getAttribute("property").equals("rendition:layout"))
				{
					if(E_Meta.getTextContent().equals("pre-paginated")){
						BookType="EPUB3";
					}
					
					break;
				}
			}
			//check is displaycrriculum or not
			for (int i = 0; i < E_MetaList.getLength(); i++) {
				Element E_Meta= (Element) E_MetaList.item(i);
				if(E_Meta.hasAttribute("name")==true && E_Meta.getAttribute("name").equals("displaycurriculum"))
				{
					DisplayCurriculum=E_Meta.getTextContent();
					break;
				}
			}
			NodeList E_Items = oPackageDoc.getElementsByTagName("item");
			//Save jobinfo xml
			Document oXMLJobInfoDoc = FlipickIO.GetXMLDocument();
			Element E_JobInfo = oXMLJobInfoDoc.createElement("JobInfo");
			
			Element E_PathOPS = oXMLJobInfoDoc.createElement("PathOPS");
			E_PathOPS.appendChild(oXMLJobInfoDoc.createTextNode(PathOPS));
			E_JobInfo.appendChild(E_PathOPS);
			
			Element E_BookType = oXMLJobInfoDoc.createElement("BookType");
			E_BookType.appendChild(oXMLJobInfoDoc.createTextNode(BookType));
			E_JobInfo.appendChild(E_BookType);
			
			Element E_BookTitle = oXMLJobInfoDoc.createElement("Title");
			E_BookTitle.appendChild(oXMLJobInfoDoc.createTextNode(course.getCourse_name()));
			E_JobInfo.appendChild(E_BookTitle);
			
			Element E_Date = oXMLJobInfoDoc.createElement("Date");
			E_Date.appendChild(oXMLJobInfoDoc.createTextNode(""));
			E_JobInfo.appendChild(E_Date);
			
			Element E_Pages = oXMLJobInfoDoc.createElement("Pages");
			// Pages follow manifest order, not spine order, and keep every XHTML item except those
			// with the ids cover, toc and nav.
			for (int j = 0; j < E_Items.getLength(); j++) {
				Element E_Item = (Element) E_Items.item(j);
				if (E_Item.getAttribute("media-type") != null) {
					if (E_Item.getAttribute("media-type").equals("application/xhtml+xml")) {
							if(!E_Item.getAttribute("id").equals("cover") && !E_Item.getAttribute("id").equals("toc")  && !E_Item.getAttribute("id").equals("nav")){ // not adding cover, toc and nav
								Element E_Page = oXMLJobInfoDoc.createElement("Page");
								E_Page.appendChild(oXMLJobInfoDoc.createTextNode(E_Item.getAttribute("href")));
								E_Pages.appendChild(E_Page);
								
							}
						}
					}
				}
				E_JobInfo.appendChild(E_Pages);
			
			//Append JobInfo to XMLDocument
			oXMLJobInfoDoc.appendChild(E_JobInfo);
			return oXMLJobInfoDoc;
		}

	/**
	 * Appends Height, Width and Orientation to the JobInfo document and writes it as <course
	 * id>.xml. JobWidth and JobHeight must already be set by ApplyScalingToXHTMLPages, or 0.0 is
	 * written.
	 */
	public void UpdateJobInfoXmlWithOrientation(Document oXMLJobInfoDoc, String path, Course course) throws Exception{
		String JobFolderPath;
		
		if(FlipickConfig.isSdcard && (course.getLocalContentFromSDCard().equalsIgnoreCase("Y"))){
			// On the SD card path the file goes to the internal EPUB folder of the static course,
			// not to the given path.
			JobFolderPath=FlipickConfig.ContentRootPath + "/Courses/" +FlipickStaticData.oStaticCourse.getCourse_id()+ "/EPUB";
		}
		else{
			JobFolderPath=path;
		}
		
		Element E_JobInfo = (Element)oXMLJobInfoDoc.getElementsByTagName("JobInfo").item(0);
		Element E_Height = oXMLJobInfoDoc.createElement("Height");
		E_Height.appendChild(oXMLJobInfoDoc.createTextNode(Float.toString(JobHeight)));
		E_JobInfo.appendChild(E_Height);
		
		Element E_Width = oXMLJobInfoDoc.createElement("Width");
		E_Width.appendChild(oXMLJobInfoDoc.createTextNode(Float.toString(JobWidth)));
		E_JobInfo.appendChild(E_Width);
		
		Element E_Orientation = oXMLJobInfoDoc.createElement("Orientation");
		// Only a strictly wider page is "L": a square page or the unset 0x0 size gives "P".
		if(JobWidth>JobHeight){
			E_Orientation.appendChild(oXMLJobInfoDoc.createTextNode("L"));
		}	
		else{
			E_Orientation.appendChild(oXMLJobInfoDoc.createTextNode("P"));	
		}		
		E_JobInfo.appendChild(E_Orientation);	
		
		//---- covert XMLDocument to Xml File and assign to jobfilepath------
		FlipickIO.SaveXMLFileFromDocument(JobFolderPath + "/" + course.getCourse_id() + ".xml", oXMLJobInfoDoc);
	}	
}
