/*
 * A full-screen landscape player that shows course video or external content in a Crosswalk
 * XWalkView, with settings taken from the launching intent's extras and the shared static course.
 * Local mp4 videos kept on the SD card are copied into a per-course Temp folder and unscrambled by
 * AsynTaskDecrypt on a worker thread, which shows progress text and then loads the result by file
 * URL. Other mp4s and external content load straight from their path. Leaving happens through the
 * close image, the back key or closeWebview; each clears temporary or CommonFolder files before
 * CloseWebviewAsyncTask blanks the view and finishes, and on phones it reopens
 * ViewPagerMobileActivity at the saved page. InternalFilePath and Decrypt_Filename are filled by
 * the decrypt task and read later by its completion step and the cleanup code.
 */
package com.zaltenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class PlayMp4VideoContent extends Activity {

	// Variable Declaration
	private XWalkView xWalkWebView;
	/**
	 * The string fields start empty, so the equalsIgnoreCase checks in onCreate and the cleanup
	 * methods can run even when an extra was missing; getBundleValues overwrites them.
	 */
	String VideoPath = "";
	String Current_PageLink = "";
	String VideoType = "";
	String Orientaion = "";
	String ThumnailPath = "";
	String FolderName = "";
	String New_ContentPath = "";
	String isAssetDownloaded = "";
	private int mProgressStatus = 0;
	private ProgressBar progress_bar;
	LinearLayout layout_progressbar;
	String stFilename;
	/**
	 * Set to this activity in onCreate and passed to the JavaScript interface so that page scripts
	 * can reach it.
	 */
	public PlayMp4VideoContent oPlayMp4VideoContent = null;
	JavaScriptInterfaceMp4Content oJavaScriptInterfaceMp4Content;
	/**
	 * Copied from the static course in onCreate; the value "Auto" makes the return bundle report
	 * the content as completed.
	 */
	String LRSConnection = "";
	/**
	 * Temp folder for the copied and unscrambled video; it is set only inside AsynTaskDecrypt and
	 * stays null until then.
	 */
	String InternalFilePath;
	String Decrypt_Filename;
	private TextView txt_progress;
	String message;
	Bundle oBundle=null;
	String IsPlayerEmbeded="";
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		oPlayMp4VideoContent = this;
		setContentView(R.layout.mp4videolayout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		
		// The extras are read before any view setup because VideoType, VideoPath and
		// IsPlayerEmbeded decide which branch below runs.
		oBundle=getIntent().getExtras();
		LRSConnection = FlipickStaticData.oStaticCourse.getLrs_completion();
		if (oBundle != null){
		 getBundleValues();
		
		}
		xWalkWebView=(XWalkView)findViewById(R.id.webview_mp4);
		xWalkWebView.getSettings().setUseWideViewPort(true);
		xWalkWebView.setFitsSystemWindows(true);
		progress_bar = (ProgressBar) findViewById(R.id.progressbar_activity);

		txt_progress = (TextView) findViewById(R.id.progress_status);
		layout_progressbar = (LinearLayout) findViewById(R.id.layout_progress);
		
		// The progress panel is shown up front only for slide and animation types whose content
		// does not come from the SD card; every other case hides it until a load or a decrypt
		// shows the bar.
		if((VideoType.equalsIgnoreCase("teachingslide") || VideoType.equalsIgnoreCase("animation") || VideoType.equalsIgnoreCase("3danimation") ) &&  !FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") ){
			layout_progressbar.setVisibility(View.VISIBLE);
		}
		else {
			layout_progressbar.setVisibility(View.GONE);
			}
		
		ImageView btn_imgpopuclosebrowserfrag = (ImageView) findViewById(R.id.btn_imgpopuclosebrowserfrag);		
		oJavaScriptInterfaceMp4Content = new JavaScriptInterfaceMp4Content(oPlayMp4VideoContent);

		// ************************* Close button****************************//
		btn_imgpopuclosebrowserfrag = (ImageView) findViewById(R.id.btn_imgpopuclosebrowserfrag);
		// The resource client toggles the progress bar around each page load; the interface is
		// registered as "AndroidFunction", the name the generated page script calls to close the
		// popup.
		xWalkWebView.setResourceClient(new XWalkResourceClientBase(xWalkWebView));
		xWalkWebView.addJavascriptInterface(oJavaScriptInterfaceMp4Content,"AndroidFunction");
		        
        // External content is loaded directly from its URL
		if (VideoType.equalsIgnoreCase("ExternalContent")) {
            xWalkWebView.load(VideoPath,"");
		}
		// Local mp4 video; content on the SD card is decrypted before playing
		if (VideoType.equalsIgnoreCase("mp4video")) {
        	// Only the file name is kept; the decrypt task finds the scrambled copy by this name
        	// both on the SD card and in Temp.
        	File f = new File(VideoPath);
        	stFilename = f.getName();
			// SD-card videos are stored scrambled, so they go through the background decrypt task,
			// which loads the result itself when done; the close image stays hidden in that case.
			if(VideoType.equalsIgnoreCase("mp4video") && FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
			{
				new AsynTaskDecrypt().execute();
				btn_imgpopuclosebrowserfrag.setVisibility(View.GONE);
				
			}else{
				// Embedded-player content loads as-is with no close image, so leaving relies on
				// the back key or on the page calling back into the interface.
				if (IsPlayerEmbeded.equalsIgnoreCase("Y")) {
					btn_imgpopuclosebrowserfrag.setVisibility(View.GONE);
					xWalkWebView.load(VideoPath,"");
				}else{
					btn_imgpopuclosebrowserfrag.setVisibility(View.VISIBLE);
					xWalkWebView.clearCache(true);
					
		
					String htmlText="<!DOCTYPE html>"+
							  "<html lang='en' xmlns='http://www.w3.org/1999/xhtml'>"+
							  "<head>"+		
							"    <meta name='viewport' content='width=device-width,height=device-height, initial-scale=1'>"+
							"    <meta charset='utf-8' />"+	
							"    <title></title>" +			
							"<script type='text/javascript'>"+
							"    function init() {"+
							"        var oVideo = document.createElement('video');"+
							"        oVideo.preload = 'auto';"+
							"        oVideo.id = 'video_preview';"+
							"        oVideo.style.width = document.documentElement.clientWidth + 'px';"+
							"        oVideo.style.height = document.documentElement.clientHeight + 'px';"+
							"        oVideo.style.position = 'absolute';"+
							"        oVideo.style.margin = 'none';"+
							"        oVideo.setAttribute('controls', 'controls') ; oVideo.setAttribute('poster', '');"+
							"        var oSource = document.createElement('source');"+
							"        oSource.setAttribute('src','"+VideoPath+"');"+
							"        oSource.setAttribute('type', 'video/mp4');"+
							"        oVideo.appendChild(oSource);"+
							"        document.documentElement.appendChild(oVideo);"+
							"    }"+
							"    window.addEventListener('load', init);"+
							"function Close(){"+							
							    "var len = document.getElementsByTagName('video').length;"+
							    "for (var i = 0; i < len; i++){"+
							    "document.getElementsByTagName('video').item(i).pause();"+
							    "if(document.getElementsByTagName('video').item(i).children.length>0){"+
							    "document.getElementsByTagName('video').item(i).children[0].src='';"+
							    "}"+
							  "}"+
							"AndroidFunction.CloseWebviewPopup(); "+
							"}"+
									"</script>"+
									"</head>"+
									"<body style='margin:auto;width:100%;height:100%'>"+
									"<div style='position: absolute; left: 0; top: 0; width: 100%; height: 30px; z-index: 2;'>"+
									"<img src='file:///android_asset/close_icon.png'  onclick='Close()' style='float:right'/>"+
									"</div>"+
									"</body>"+
									"</html>" ;
					if(isAssetDownloaded.equalsIgnoreCase("Y"))
					{
						
						File file_url = new File(VideoPath);
						String U = file_url.getAbsolutePath();
						String path = VideoPath.replace("file://", "");
						    file_url = new File(path);

						    if(file_url.exists()) {
							    xWalkWebView.load(VideoPath,"");	
						    } else {
						    	FlipickError.DisplayErrorAsToast(this, "Mp4 file does not exists");
						    } 
					}else{
							xWalkWebView.load(VideoPath,"");
							}
				}
			}
		}
		btn_imgpopuclosebrowserfrag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tablets in portrait and phones close through CloseWebviewAsyncTask; a tablet in
				// any other orientation reaches the branch that blanks the view and finishes
				// directly. Every path first clears CommonFolder content.
				if (getResources().getBoolean(R.bool.isTablet)) {
					if (Orientaion.equalsIgnoreCase("P")) {
						
						 DeleteContentFromCommonFolder();
						 new CloseWebviewAsyncTask("Tablet").execute();
						} 
					else {
						DeleteContentFromCommonFolder();
						if (!getResources().getBoolean(R.bool.isTablet)) {
							if(xWalkWebView!=null)
							{
								xWalkWebView.load("about:blank","");
							}
							Intent oIntent = new Intent(getApplicationContext(), ViewPagerMobileActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("CurrentPage", Current_PageLink);
							bundle.putString("Activity", "WebviewPopupAcitvity");
							if (LRSConnection.equals("Auto")) {
								bundle.putBoolean("isContentCompleted", true);
							} else {
								bundle.putBoolean("isContentCompleted", false);
							}
							oIntent.putExtras(bundle);
							startActivity(oIntent);
							finish();
						} else {
							if(xWalkWebView!=null)
							{
								xWalkWebView.load("about:blank","");
							}
							finish();
						}
					}
				} else {
					DeleteContentFromCommonFolder();
					new CloseWebviewAsyncTask("Phone").execute();

				}
			}
		});
	}
	/**
	 * Copies each known extra into its field only when it is non-null and not a single space. A
	 * missing extra, or one equal to " ", leaves the field at its previous value, which is "" on
	 * first use. It needs a non-null oBundle, which onCreate checks before calling.
	 */
	public void getBundleValues()
	{
		if (oBundle.getString("VideoPath") != null && !" ".equals(oBundle.getString("VideoPath"))) {
			VideoPath = oBundle.getString("VideoPath");

		}
		if (oBundle.getString("CurrentPage") != null && !" ".equals(oBundle.getString("CurrentPage"))) {
			Current_PageLink = oBundle.getString("CurrentPage");

		}
		if (oBundle.getString("VideoType") != null && !" ".equals(oBundle.getString("VideoType"))) {
			VideoType = oBundle.getString("VideoType");

		}
		if (oBundle.getString("Orientation") != null && !" ".equals(oBundle.getString("Orientation"))) {
			Orientaion = oBundle.getString("Orientation");

		}
		if (oBundle.getString("Thumbnail") != null && !" ".equals(oBundle.getString("Thumbnail"))) {
			ThumnailPath = oBundle.getString("Thumbnail");

		}
		if (oBundle.getString("FolderName") != null && !" ".equals(oBundle.getString("FolderName"))) {
			FolderName = oBundle.getString("FolderName");

		}
		if (oBundle.getString("IsPlayerEmbeded") != null && !" ".equals(oBundle.getString("IsPlayerEmbeded"))) {
			IsPlayerEmbeded = oBundle.getString("IsPlayerEmbeded");

		}
		if (oBundle.getString("isAssetDownloaded") != null && !" ".equals(oBundle.getString("isAssetDownloaded"))) {
			isAssetDownloaded = oBundle.getString("isAssetDownloaded");

		}
	}
	// Shows the given progress message on the UI thread
	public void updateProgress(final String stmessage) {
		// Posted to the UI thread because the decrypt task calls this from its worker thread,
		// where the TextView must not be touched; an empty message leaves the current text
		// unchanged.
		runOnUiThread(new Runnable() {
			public void run() {
				if (!stmessage.equals("")) {
					txt_progress.setText(stmessage);
					Log.i("message", stmessage);
				}
			}
		});
	}
	/**
	 * Runs the copy-and-unscramble step off the UI thread. onPreExecute shows the progress panel,
	 * doInBackground writes the playable file and returns null or an error text, and onPostExecute
	 * hides the panel and then either toasts the error or loads the file.
	 */
	class AsynTaskDecrypt extends AsyncTask<Void, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			layout_progressbar.setVisibility(View.VISIBLE);
			progress_bar.setVisibility(View.VISIBLE);
			progress_bar.setMax(100);

		}

		@Override
		protected String doInBackground(Void... arg0) {			
						try {
										
							// Both paths are per course id: the scrambled source lives under
							// Videos/MP4 on the SD card, and the working copy lives under Temp in
							// internal content storage, which the cleanup code later deletes as a
							// whole.
							InternalFilePath=FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id() + "/" + "Temp/"; //This is for storing encrypt and decrypt files in internal memory
							String SdcardFilePath = FlipickConfig.CourseMaterialRootPath + "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id() + "/Videos/MP4/";//This is for getting files from Sdcard
							File Encrypt_Directory = new File(InternalFilePath);
							if (!Encrypt_Directory.exists()) {
								Encrypt_Directory.mkdirs();
							}
							
							File oEnc_File= new File(InternalFilePath+stFilename);
							
							// The SD copy is made only once; a copy left in Temp from an earlier
							// run is reused.
							if(!oEnc_File.exists())
							{
								FlipickIO.CopyFile(SdcardFilePath + stFilename,InternalFilePath + stFilename);
							}
							// The output name inserts "_descrypt" before the extension, e.g.
							// "lesson.mp4" becomes "lesson_descrypt.mp4".
							Decrypt_Filename = stFilename.replace(".mp4","_descrypt.mp4");
							
							File oDec_File = new File(InternalFilePath + Decrypt_Filename );
							
							// Unscrambling is skipped when the output already exists, so a second
							// open plays the earlier result at once. If the source copy is absent,
							// nothing is written and onPostExecute still loads the output path.
							if(oEnc_File.exists() && !oDec_File.exists())
							{
								FileOutputStream fos = new FileOutputStream(InternalFilePath + Decrypt_Filename);
								FileInputStream fis1 = null;
								try {
								long total = 0;
								float prev = -1;
								fis1 = new FileInputStream(InternalFilePath + stFilename);
								// The size is taken as an int and drives both the number of
								// 1024-byte blocks and the percentage.
								int finalSize = (int) new File(InternalFilePath + stFilename).length();
								int i;
								// The two buffers alternate: even-numbered blocks land in bodd and
								// odd-numbered blocks in beven, so after each odd block both
								// halves of a pair are in memory.
								byte[] beven = new byte[1024];
								byte[] bodd = new byte[1024];
								// Restores the video by writing each pair of 1024-byte blocks in swapped order
								for (int j = 0; j * 1024L < finalSize; j++) {
									if (j % 2 == 0)
										i = fis1.read(bodd);
									else
										i = fis1.read(beven);
									total += i;
									// The percentage is recomputed from the bytes read so far, and
									// a message is sent only when the whole-number value changes.
									// For example, 1024 of 4096 bytes gives 25 and "Please
									// wait...25%"; prev starts at -1, so the first block always
									// reports.
									if (prev != (100 * total) / finalSize && prev < 100) {
										prev = (100 * total) / finalSize;
										message = "Please wait..." + (int) prev+ "%";
										updateProgress(message);
									}
									// A full odd block writes the pair as block j then block j-1.
									// For a 3000-byte file the blocks are 1024, 1024 and 952
									// bytes: j=0 writes nothing, j=1 writes block 1 then block 0,
									// and j=2 is short so it is written alone, giving the order 1,
									// 0, 2.
									if ((j % 2 != 0) && (j != 0) && (i == 1024)) {
										fos.write(beven, 0, i);
										fos.write(bodd, 0, i);
									} else if ((j % 2 == 0) && ((i != 1024) || ((j + 1) * 1024L >= finalSize))) {
										// An even block that is short, or is the file's last
										// block, has no partner and is copied unchanged.
										fos.write(bodd, 0, i);
									} else if ((i != 1024) && (j % 2 != 0)) {
										// A short odd block ends the file inside a pair, so the
										// pair is written in its original order; for a 1500-byte
										// file that is the full block 0 followed by the 476-byte
										// block 1.
										fos.write(bodd, 0, 1024);
										fos.write(beven, 0, i);
									}
								}
								fos.flush();
								} finally {
									// The streams close in finally, so a read or write failure
									// still releases both files before the outer catch turns it
									// into the error text.
									if (fis1 != null) fis1.close();
									fos.close();
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							// Any exception here becomes the toast text shown by onPostExecute.
							return "Unable to play the video";
						}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// The panel is cleared and hidden before the result is checked, so it disappears
				// on both success and failure.
				message = "";
				txt_progress.setText(message);
				progress_bar.setVisibility(View.GONE);
				layout_progressbar.setVisibility(View.GONE);
				if (result != null) {
					FlipickError.DisplayErrorAsToast(PlayMp4VideoContent.this, result);
					return;
				}
				// On success the view loads the unscrambled file directly by its file URL.
				String New_VideoPath = "file://" + InternalFilePath + Decrypt_Filename;
				String htmlText="<!DOCTYPE html>"+
						  "<html lang='en' xmlns='http://www.w3.org/1999/xhtml'>"+
						  "<head>"+		
						"    <meta name='viewport' content='width=device-width,height=device-height, initial-scale=1'>"+
						"    <meta charset='utf-8' />"+	
						"    <title></title>" +			
						"<script type='text/javascript'>"+
						"    function init() {"+
						"        var oVideo = document.createElement('video');"+
						"        oVideo.preload = 'none';"+
						"        oVideo.id = 'video_preview';"+
						"        oVideo.style.width = document.documentElement.clientWidth + 'px';"+
						"        oVideo.style.height = document.documentElement.clientHeight + 'px';"+
						"        oVideo.style.position = 'absolute';"+
						"        oVideo.style.margin = 'none';"+
						"        oVideo.setAttribute('controls', 'controls') ; oVideo.setAttribute('poster', '');"+
						"        var oSource = document.createElement('source');"+
						"        oSource.setAttribute('src','"+New_VideoPath+"');"+
						"        oSource.setAttribute('type', 'video/mp4');"+
						"        oVideo.appendChild(oSource);"+
						"        document.documentElement.appendChild(oVideo);"+
						"    }"+
						"    window.addEventListener('load', init);"+
						"function Close(){"+							
						    "var len = document.getElementsByTagName('video').length;"+
						    "for (var i = 0; i < len; i++){"+
						    "document.getElementsByTagName('video').item(i).pause();"+
						    "if(document.getElementsByTagName('video').item(i).children.length>0){"+
						    "document.getElementsByTagName('video').item(i).children[0].src='';"+
						    "}"+
						  "}"+
						"AndroidFunction.CloseWebviewPopup(); "+
						"}"+
								"</script>"+
								"</head>"+
								"<body style='margin:auto;width:100%;height:100%'>"+
								"<div style='position: absolute; left: 0; top: 0; width: 100%; height: 30px; z-index: 2;'>"+
								"<img src='file:///android_asset/close_icon.png'  onclick='Close()' style='float:right'/>"+
								"</div>"+
								"</body>"+
								"</html>" ;
				xWalkWebView.load(New_VideoPath,"" );
			}

		}

		/**
		 * Its background step returns an empty string at once, so all the work happens in
		 * onPostExecute on the UI thread after the caller's cleanup. "Phone" blanks the view,
		 * finishes and opens ViewPagerMobileActivity with the current page, a source tag and the
		 * completion flag; any other value only blanks the view and finishes.
		 */
		class CloseWebviewAsyncTask extends AsyncTask<String, String, String> {

			String from_Device;

			public CloseWebviewAsyncTask(String device) {
				from_Device = device;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (from_Device.equalsIgnoreCase("Phone")) {
					if(xWalkWebView!=null)
					{
						// Loading about:blank replaces the video page before the activity
						// finishes.
						xWalkWebView.load("about:blank","");
					}
					finish();
					
					Intent oIntent = new Intent(getApplicationContext(), ViewPagerMobileActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("CurrentPage", Current_PageLink);
					bundle.putString("Activity", "WebviewPopupAcitvity");
					// "Auto" in the course's LRS setting marks the content as completed in the
					// returned bundle; any other value sends false.
					if (LRSConnection.equals("Auto")) {
						bundle.putBoolean("isContentCompleted", true);
					} else {
						bundle.putBoolean("isContentCompleted", false);
					}
					oIntent.putExtras(bundle);
					startActivity(oIntent);
					
				} else {
					if(xWalkWebView!=null)
					{
						xWalkWebView.load("about:blank","");
					}
					finish();
				}
			}
		}
		
		/**
		 * Clears the temporary files for the current type, then closes through
		 * CloseWebviewAsyncTask. Tablets pass "Tablet" whatever the orientation, and phones pass
		 * "Phone".
		 */
		public void closeWebview() {
			if (VideoType.equalsIgnoreCase("mp4video")) {
				try {
					// If the decrypt task never ran, InternalFilePath is null and the File
					// constructor throws; the catch lets the close go on.
					File Directory_Delete = new File(InternalFilePath);
					FlipickIO.DeleteDirectoryRecursive(Directory_Delete);
					if(Directory_Delete.exists()){
					Directory_Delete.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
			if (VideoType.equalsIgnoreCase("animation") || VideoType.equalsIgnoreCase("teachingslide") || VideoType.equalsIgnoreCase("3danimation")) {
				try {
					// Every entry in CommonFolder is removed except those whose names start with
					// "common_". If the folder is missing, listFiles returns null and the
					// resulting exception is caught, so nothing is deleted.
					File Directory_Delete = new File(FlipickConfig.ContentRootPath + "/Courses/"+"CommonFolder/");
					File[] list = Directory_Delete.listFiles();
					for(int i=0; i< list.length; i++)
					{
						String FileName = list[i].getName();
						String FilePath = list[i].getAbsolutePath();
						
						if(FileName.startsWith("common_"))
						{
							
						}else{
							File Folder = new File(FilePath);
							FlipickIO.DeleteDirectoryRecursive(Folder);
							
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
			if (getResources().getBoolean(R.bool.isTablet)) {
				if (Orientaion.equalsIgnoreCase("P")) {
					new CloseWebviewAsyncTask("Tablet").execute();

				} else {
					new CloseWebviewAsyncTask("Tablet").execute();

				}
			} else {

				new CloseWebviewAsyncTask("Phone").execute();

			}
		}
		/**
		 * Handles the back key with the same cleanup and close as closeWebview, except that the
		 * CommonFolder sweep covers "articulate" instead of "3danimation". super.onBackPressed is
		 * not called, so the activity ends only through CloseWebviewAsyncTask.
		 */
		@Override
		public void onBackPressed() {
			
							
				if (VideoType.equalsIgnoreCase("mp4video")) {
					try {
						File Directory_Delete = new File(InternalFilePath);
						FlipickIO.DeleteDirectoryRecursive(Directory_Delete);
						if(Directory_Delete.exists()){
						Directory_Delete.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
				if (VideoType.equalsIgnoreCase("animation") || VideoType.equalsIgnoreCase("teachingslide") || VideoType.equalsIgnoreCase("articulate")) {
					try {
						File Directory_Delete = new File(FlipickConfig.ContentRootPath + "/Courses/"+"CommonFolder/");
						File[] list = Directory_Delete.listFiles();
						for(int i=0; i< list.length; i++)
						{
							String FileName = list[i].getName();
							String FilePath = list[i].getAbsolutePath();
							
							if(FileName.startsWith("common_"))
							{
								
							}else{
								File Folder = new File(FilePath);
								FlipickIO.DeleteDirectoryRecursive(Folder);
								
							}
						}
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			
			
		
			if (getResources().getBoolean(R.bool.isTablet)) {
				if (Orientaion.equalsIgnoreCase("P")) {
					new CloseWebviewAsyncTask("Tablet").execute();

				} else {
					new CloseWebviewAsyncTask("Tablet").execute();

				}
			} else {

				new CloseWebviewAsyncTask("Phone").execute();

			}

		}
		/**
		 * Acts only for SD-card courses of the slide, animation, articulate or 3D animation types.
		 * It removes non-"common_" entries from CommonFolder, then deletes every entry directly
		 * under Courses whose lower-cased name contains ".mp4". File.delete removes only a file or
		 * an empty directory, and any exception ends the sweep through the catch.
		 */
		public void DeleteContentFromCommonFolder()
		{
			if((FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) && (VideoType.equalsIgnoreCase("animation") || VideoType.equalsIgnoreCase("teachingslide") || VideoType.equalsIgnoreCase("articulate") || VideoType.equalsIgnoreCase("3danimation")))
			{
				
				try {
					File Directory_Delete = new File(FlipickConfig.ContentRootPath + "/Courses/"+"CommonFolder/");
					File[] list = Directory_Delete.listFiles();
					for(int i=0; i< list.length; i++)
					{
						String FileName = list[i].getName();
						String FilePath = list[i].getAbsolutePath();
						
						if(FileName.startsWith("common_"))
						{
							
						}else{
							File Folder = new File(FilePath);
							FlipickIO.DeleteDirectoryRecursive(Folder);
							
						}
					}
					
					File Mp4_Files = new File(FlipickConfig.ContentRootPath + "/Courses"+"/");
					File[] list_mp4s = Mp4_Files.listFiles();
					for(int i=0; i< list_mp4s.length; i++)
					{
						String FileName_mp4 = list_mp4s[i].getName();
						String FilePath_mp4 = list_mp4s[i].getAbsolutePath();
						
						if(FileName_mp4.toLowerCase().indexOf(".mp4") != -1)
						{
							
							File Folder = new File(FilePath_mp4);
							Folder.delete();
							
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
			}
		}
	}
	/**
	 * Ties the progress bar to page loading in the view: the bar is shown when a load starts and
	 * hidden when it finishes.
	 */
	class XWalkResourceClientBase extends XWalkResourceClient {
		
		public XWalkResourceClientBase(XWalkView mXWalkView) {
			super(mXWalkView);
			
		}
		
		@Override
		public void onLoadStarted(XWalkView view, String url) {
			
			progress_bar.setVisibility(View.VISIBLE);
			super.onLoadStarted(view, url);
			
		}
		
		@Override
		public void onLoadFinished(XWalkView view, String url) {
			
			progress_bar.setVisibility(View.GONE);
			// Clearing the history after each load leaves nothing to navigate back to inside the
			// view.
			view.getNavigationHistory().clear();
			super.onLoadFinished(view, url);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
			// Defers to the default handling, passing the activity's view rather than the one
			// given to the callback.
			return super.shouldOverrideUrlLoading(xWalkWebView, url);
		}
		
	}
	
}
