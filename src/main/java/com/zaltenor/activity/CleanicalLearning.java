/*
 * Shows a course's content in a Crosswalk XWalkView and decrypts encrypted modules into a scratch
 * folder so they can be played. onCreate calls SettingUI, which reads the current user, checks
 * whether the course has an encrypt.txt marker (isModuleEncrypted) and then loads the entry page
 * (SetUrlToWebview), with a JavaScript interface bound as "AndroidFunction". GetInternalModulePath
 * runs one of two AsyncTasks and waits for its result. Those tasks copy content into
 * <ContentRootPath>/Courses/<id>/temp_decrypted and decrypt it there. The shared fields
 * is_module_encrypted, module_main_folder_name and DecryptedPath carry state between these steps,
 * so isModuleEncrypted must run before any module is requested.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import java.util.concurrent.ExecutionException;

import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class CleanicalLearning extends Activity {
	/********************* Activity variable Declaration *********************/
	XWalkView CL_Xwalkwebview;
	private TextView txt_progress;
	private ProgressBar progress_bar;
	LinearLayout layout_progressbar;
	/**
	 * Last progress text built by decryptMp4animationFiles;
	 * AnimationTeachingAsynTaskDecrypt.onPostExecute resets it to empty.
	 */
	String message;
	ClinicalLearing_JSInterface oCleanicalLearning_ActivityJsInterface;
	/**
	 * Reference to this activity, handed to the JavaScript interface so the page's calls reach
	 * these methods.
	 */
	public CleanicalLearning oCleanicalLearning_Activity = null;
	/********************* Context Variable Declaration *********************/
	Context context;
	/**
	 * UserName holds the user's first name, and GetLRSInfo sends it as "uid". Userid is the id
	 * appended to the trial URL in SetUrlToWebview. DecryptedPath is the result shared by the
	 * decrypt tasks and GetInternalModulePath.
	 */
	String UserName = "", EmailId = "", Userid = "", DecryptedPath = "";
	private int mProgressStatus = 0;

	/**
	 * Set to true by isModuleEncrypted and never reset in this class; while it is false,
	 * GetInternalModulePath skips decryption.
	 */
	Boolean is_module_encrypted = false;
	/**
	 * Name of a top-level folder in the course directory. modulecommonfolderpath or
	 * modulefolderpath set it, and the decrypt tasks use it to build the encrypted source path.
	 */
	String module_main_folder_name = "";

	boolean isImmersive = false;

	private Handler mHandler = new Handler();
	/**
	 * Re-applies fullscreen, sticky-immersive flags; it is posted from onWindowFocusChanged so the
	 * flags are set again each time the window regains focus.
	 */
	private Runnable decor_view_settings = new Runnable() {
		@Override
		public void run() {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	};

	// =================Loading Activity

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before SettingUI, because SettingUI looks up the progress views
		// and the XWalkView by id.
		setContentView(R.layout.clinicallearning_activity);
		oCleanicalLearning_Activity = this;
		SettingUI();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Posting through the handler applies the flags after the focus change has been
			// handled, not during it.
			mHandler.post(decor_view_settings);
		}
	}

	private void setupHideNavegationBar() {
		// The immersive-sticky flags exist only from KitKat on, so older versions keep the normal
		// system bars.
		if (FlipickStaticData.currentapiVersion >= Build.VERSION_CODES.KITKAT) {

			// This work only for android 4.4+
			// hide navigation bar permanently in android activity
			// make fullscreen as well
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LOW_PROFILE);

			// This work only for android 4.4+
			// hide navigation bar permanently in android activity
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	/********************* Setting up application UI *********************/
	private void SettingUI() {
		context = CleanicalLearning.this;
		// All three values come from the application's current user, which must be set before this
		// activity opens.
		UserName = ((FlipickApplication) context.getApplicationContext())
				.getCurrentUser().FirstName;
		EmailId = ((FlipickApplication) context.getApplicationContext())
				.getCurrentUser().Email;
		Userid = ((FlipickApplication) context.getApplicationContext())
				.getCurrentUser().UserId;

		progress_bar = (ProgressBar) findViewById(R.id.progressbar_activity);
		txt_progress = (TextView) findViewById(R.id.progress_status);
		layout_progressbar = (LinearLayout) findViewById(R.id.layout_progress);

		oCleanicalLearning_ActivityJsInterface = new ClinicalLearing_JSInterface(
				oCleanicalLearning_Activity);

		CL_Xwalkwebview = (XWalkView) findViewById(R.id.cl_xwalkview);

		// Order matters: isModuleEncrypted sets is_module_encrypted before the page loads and can
		// ask for module paths.
		isModuleEncrypted();
		SetUrlToWebview();
	}

	public void isModuleEncrypted() {
		// Picks the course folder: CourseMaterialRootPath/Courses/<id>/ when content comes from
		// the SD card ("Y"), otherwise ContentRootPath/Courses/<id>/External/. The same rule is
		// repeated in SetUrlToWebview, modulecommonfolderpath, modulefolderpath and the decrypt
		// tasks.
		String Content_path_cl = "";
		if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equals(
				"Y")) {
			Content_path_cl = FlipickConfig.CourseMaterialRootPath + "/"
					+ "Courses" + "/"
					+ FlipickStaticData.oStaticCourse.getCourse_id() + "/";
		} else {
			Content_path_cl = FlipickConfig.ContentRootPath + "/" + "Courses"
					+ "/" + FlipickStaticData.oStaticCourse.getCourse_id()
					+ "/External/";
		}

		File file_cl = new File(Content_path_cl);
		// The course folder must exist, because listFiles returns null for a missing directory and
		// the loop below does not check for it.
		File[] list_cl = file_cl.listFiles();

		// Only CL courses are scanned. The flag is set when any non-zip top-level folder has a
		// "module" subfolder holding a file named encrypt.txt, compared case-insensitively. The
		// break leaves only the innermost loop, so later folders are still scanned.
		if (FlipickStaticData.oStaticCourse.getCourse_type().equalsIgnoreCase(
				"CL")) {
			for (int i = 0; i < list_cl.length; i++) {
				String FileName_cl = list_cl[i].getName();
				String FilePath_cl = list_cl[i].getAbsolutePath();
				if (!FileName_cl.contains(".zip")) {
					File Inside_folder_file = new File(FilePath_cl);
					File[] list_inside_folder = Inside_folder_file.listFiles();
					for (int j = 0; j < list_inside_folder.length; j++) {
						String FileName_inside_folder_name = list_inside_folder[j]
								.getName();
						String FilePath_inside_folder = list_inside_folder[j]
								.getAbsolutePath();
						if (FileName_inside_folder_name.equals("module")) {
							File Inside_module_file = new File(
									FilePath_inside_folder);
							File[] list_module_folder = Inside_module_file
									.listFiles();
							for (int k = 0; k < list_module_folder.length; k++) {
								String FileName_module_folder_name = list_module_folder[k]
										.getName();
								if (FileName_module_folder_name.toLowerCase()
										.equals("encrypt.txt")) {
									is_module_encrypted = true;
									break;
								}
							}
						}
					}
				}
			}
		}
	}

	/********************* Setting Url values to webview *********************/
	public void SetUrlToWebview() {
		String Content_path_cl = "", FileName_cl = "", FilePath_cl = "", LinkUrl = "";

		// The cache is cleared before the load so pages from an earlier course or visit are not
		// served again.
		CL_Xwalkwebview.clearCache(true);

		/* Setting up Clinical Learing file path */
		if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard()
				.equalsIgnoreCase("Y")) {
			Content_path_cl = FlipickConfig.CourseMaterialRootPath + "/"
					+ "Courses" + "/"
					+ FlipickStaticData.oStaticCourse.getCourse_id() + "/";
		} else {
			Content_path_cl = FlipickConfig.ContentRootPath + "/" + "Courses"
					+ "/" + FlipickStaticData.oStaticCourse.getCourse_id()
					+ "/External/";
		}

		File file_cl = new File(Content_path_cl);
		File[] list_cl = file_cl.listFiles();

		/* If course is CL */
		if (FlipickStaticData.oStaticCourse.getCourse_type().equalsIgnoreCase(
				"CL")) {

			// For CL courses the entry page is index.html in the first non-zip entry, in listFiles
			// order.
			for (int i = 0; i < list_cl.length; i++) {
				FileName_cl = list_cl[i].getName();
				FilePath_cl = list_cl[i].getAbsolutePath();

				if (!FileName_cl.contains(".zip")) {
					LinkUrl = "file://" + FilePath_cl + "/index.html";
					if (FlipickStaticData.oStaticCourse.getIs_course_purchased()
							.equalsIgnoreCase("false")) {
						LinkUrl += "?CourseId="
								+ FlipickStaticData.oStaticCourse
										.getCourse_id() + "&UserId=" + Userid
								+ "&type=t";
					}
					break;
				}
			}
		}
		/* If course is Articulate */
		else if (FlipickStaticData.oStaticCourse.getCourse_type()
				.equalsIgnoreCase("Articulate")) {

			// For Articulate courses the first entry whose lowercased name contains ".html" is
			// loaded directly. For any other course type LinkUrl stays empty.
			for (int i = 0; i < list_cl.length; i++) {
				FileName_cl = list_cl[i].getName();
				FilePath_cl = list_cl[i].getAbsolutePath();

				if ((FileName_cl.toLowerCase().indexOf(".html")) != -1) {
					// Settting Up Articulate file path
					LinkUrl = "file://" + FilePath_cl;
					break;
				}
			}
		}
		// The interface must be added before load so the page's scripts find "AndroidFunction"
		// once it starts running.
		CL_Xwalkwebview.addJavascriptInterface(
				oCleanicalLearning_ActivityJsInterface, "AndroidFunction");
		// File pages need cross-origin access to read other local files, such as decrypted media
		// under temp_decrypted.
		XWalkPreferences
				.setValue("allow-universal-access-from-file", true);
		CL_Xwalkwebview.clearCache(true);
		CL_Xwalkwebview.getNavigationHistory().clear();
		// The resource client clears history after every finished load, so the web view never
		// builds a back stack of its own.
		CL_Xwalkwebview.setResourceClient(new XWalkResourceClientBase(
				CL_Xwalkwebview));
		CL_Xwalkwebview.getNavigationHistory().clear();
		CL_Xwalkwebview.setDrawingCacheEnabled(true);
		CL_Xwalkwebview.load(LinkUrl, null);
	}

	@Override
	public void onBackPressed() {
		// Back leaves the course instead of navigating inside the web view, and always returns to
		// Library_Activity with the slide-in-from-left animation.
		super.onBackPressed();
		if (CL_Xwalkwebview != null) {
			CL_Xwalkwebview.getNavigationHistory().clear();
		}
		Intent oIntent = new Intent(getApplicationContext(),
				Library_Activity.class);
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_left,
				R.anim.exit_from_right);
		this.finish();
	}

	/**
	 * Same exit path as onBackPressed without the history clearing, available to the JavaScript
	 * interface.
	 */
	public void GoToCourse() {
		Intent oIntent = new Intent(getApplicationContext(),
				Library_Activity.class);
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_left,
				R.anim.exit_from_right);
		this.finish();
	}

	public String GetLRSInfo() {
		String info = "";
		// Produces a string such as "uid:<first name>;cid:42;emailid:<email>"; uid carries the
		// first name, not the user id.
		info = "uid:" + UserName + ";cid:"
				+ FlipickStaticData.oStaticCourse.getCourse_id() + ";emailid:"
				+ EmailId;
		return info;
	}

	/**
	 * Records a module visit only when the LRS switch is "Y". Preferences are loaded first, then
	 * the request is queued in the local DB. Any Throwable is printed and swallowed so a tracking
	 * failure never reaches the page.
	 */
	public void PostLRSInfo(String topicId, String TopicName) {
		if (FlipickConfig.SWITCH_ON_LRS.equals("Y")) {
			try {
				FlipickStaticData.oStaticLRSDB.GetPrefrencesValues(context);
				FlipickStaticData.oStaticLRSDB.AddCLModuleRequestToDB(context,
						topicId, TopicName);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public void GetModulePath(final String ModulePath, final String topictype) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (CL_Xwalkwebview != null) {
			// Releases the Crosswalk view's resources along with the activity.
			CL_Xwalkwebview.onDestroy();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (CL_Xwalkwebview != null) {
			// resumeTimers and onShow undo the pauseTimers and onHide called in onPause.
			CL_Xwalkwebview.resumeTimers();
			CL_Xwalkwebview.onShow();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (CL_Xwalkwebview != null) {
			CL_Xwalkwebview.pauseTimers();
			CL_Xwalkwebview.onHide();
		}
	}

	// ==============XWALK INSTANCE

	class XWalkResourceClientBase extends XWalkResourceClient {
		public XWalkResourceClientBase(XWalkView mXWalkView) {
			super(mXWalkView);
		}

		@Override
		public void onLoadStarted(XWalkView view, String url) {
			super.onLoadStarted(view, url);
		}

		@Override
		public void onLoadFinished(XWalkView view, String url) {
			super.onLoadFinished(view, url);
			// Clearing after each load keeps the navigation history empty, so nothing within the
			// web view can navigate back.
			view.getNavigationHistory().clear();
		}

	}

	// ========================= Encryption Operatio

	public String modulecommonfolderpath() {
		// Returns the absolute path of an entry under <top folder>/module whose lowercased name
		// contains "common_cl", or "" if there is none. When several folders match, the last one
		// found wins.
		String Content_path_cl = "", FilePath_cl = "";
		String folderPath = "";

		if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equals(
				"Y")) {
			Content_path_cl = FlipickConfig.CourseMaterialRootPath + "/"
					+ "Courses" + "/"
					+ FlipickStaticData.oStaticCourse.getCourse_id() + "/";
		} else {
			Content_path_cl = FlipickConfig.ContentRootPath + "/" + "Courses"
					+ "/" + FlipickStaticData.oStaticCourse.getCourse_id()
					+ "/External/";
		}

		File file_cl = new File(Content_path_cl);
		File[] list_cl = file_cl.listFiles();

		if (FlipickStaticData.oStaticCourse.getCourse_type().equalsIgnoreCase(
				"CL")) {
			for (int i = 0; i < list_cl.length; i++) {

				// module_main_folder_name is overwritten for every listed entry, so after the loop
				// it holds the name of the last entry in listFiles order.
				module_main_folder_name = list_cl[i].getName();
				FilePath_cl = list_cl[i].getAbsolutePath();
				if (module_main_folder_name.contains(".zip")) {
					// No need to decrypt .Zip files.
				} else {
					File Inside_folder_file = new File(FilePath_cl);
					File[] list_inside_folder = Inside_folder_file.listFiles();
					for (int j = 0; j < list_inside_folder.length; j++) {
						String FileName_inside_folder_name = list_inside_folder[j]
								.getName();
						String FilePath_inside_folder = list_inside_folder[j]
								.getAbsolutePath();
						if (FileName_inside_folder_name.equals("module")) {
							File Inside_module_file = new File(
									FilePath_inside_folder);
							File[] list_module_folder = Inside_module_file
									.listFiles();
							for (int k = 0; k < list_module_folder.length; k++) {
								String FileName_module_folder_name = list_module_folder[k]
										.getName();
								if (FileName_module_folder_name.toLowerCase()
										.contains("common_cl")) {
									folderPath = list_module_folder[k]
											.getAbsolutePath();
									break;
								}
							}
						}
					}
				}
			}
		}

		return folderPath;
	}

	/**
	 * Empties temp_decrypted but keeps any entry whose name contains "common_CL" (case-sensitive).
	 * The shared common_CL_en_01 copy therefore survives between modules and is not copied again.
	 */
	private void DeleteModuleRecursively(String ModulePath) {
		try {
			File file = new File(ModulePath);
			File[] list = file.listFiles();
			for (int i = 0; i < list.length; i++) {

				String FileName = list[i].getName();
				String FilePath = list[i].getAbsolutePath();

				if (FileName.contains("common_CL")) {

				} else {
					FlipickIO.DeleteDirectoryRecursive(new File(FilePath));

				}
			}
		} catch (Exception e) {
			FlipickError.DisplayErrorAsLongToast(context, e.getMessage());
		}
	}

	/**
	 * Deletes only files directly in the given folder whose names contain ".mp4"; subfolders are
	 * not searched.
	 */
	private void DeleteMp4Recursively(String ModulePath) {
		try {
			File file = new File(ModulePath);
			File[] list = file.listFiles();
			for (int i = 0; i < list.length; i++) {

				String FileName = list[i].getName();
				String FilePath = list[i].getAbsolutePath();

				if (FileName.contains(".mp4")) {

					new File(FilePath).delete();
				}
			}
		} catch (Exception e) {
			FlipickError.DisplayErrorAsLongToast(context, e.getMessage());
		}
	}

	/**
	 * Returns DecryptedPath unchanged when is_module_encrypted is false. For "ani" it returns the
	 * decrypted _main.html URL; for "video" it returns the decrypted mp4 URL. Any other type also
	 * returns the current DecryptedPath.
	 */
	public String GetInternalModulePath(final String ModulePath,
			final String ModuleType) {

		if (is_module_encrypted) {

			// Animation teaching module.
			if (ModuleType.toLowerCase().equals("ani")) {

				try {
					File check_file_exists = new File(
							FlipickConfig.ContentRootPath + "/" + "Courses"
									+ "/"
									+ FlipickStaticData.oStaticCourse
											.getCourse_id() + "/temp_decrypted");

					// Clears the previous module's files before decrypting the next one, so
					// temp_decrypted holds one module plus the shared common folder.
					if (check_file_exists.exists()) {
						DeleteModuleRecursively(FlipickConfig.ContentRootPath
								+ "/" + "Courses" + "/"
								+ FlipickStaticData.oStaticCourse.getCourse_id()
								+ "/temp_decrypted");
					}

					// The progress views can only be changed on the UI thread, so the change is
					// posted there.
					runOnUiThread(new Runnable() {
						@Override
						@JavascriptInterface
						public void run() {
							try {

								layout_progressbar.setVisibility(View.VISIBLE);
								progress_bar.setVisibility(View.VISIBLE);
								txt_progress.setText("Please wait...");
							} catch (Exception e) {
								FlipickError.DisplayErrorAsLongToast(context,
										e.getMessage());
							}
						}
					});
					// get() blocks the calling thread until doInBackground returns, so this method
					// returns the path synchronously. onPostExecute later hides the progress views
					// on the UI thread.
					DecryptedPath = new AnimationTeachingAsynTaskDecrypt(
							context, ModulePath, ModuleType).execute().get();

				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
			// Video Module.
			else if (ModuleType.toLowerCase().equals("video")) {

				try {
					File check_file_exists = new File(
							FlipickConfig.ContentRootPath + "/" + "Courses"
									+ "/"
									+ FlipickStaticData.oStaticCourse
											.getCourse_id() + "/temp_decrypted");

					if (check_file_exists.exists()) {
						DeleteModuleRecursively(FlipickConfig.ContentRootPath
								+ "/" + "Courses" + "/"
								+ FlipickStaticData.oStaticCourse.getCourse_id()
								+ "/temp_decrypted");
						// For video the loose mp4 files left at the top of temp_decrypted by an
						// earlier video call are also removed.
						DeleteMp4Recursively(FlipickConfig.ContentRootPath
								+ "/" + "Courses" + "/"
								+ FlipickStaticData.oStaticCourse.getCourse_id()
								+ "/temp_decrypted");
					}

					runOnUiThread(new Runnable() {
						@Override
						@JavascriptInterface
						public void run() {
							try {

								layout_progressbar.setVisibility(View.VISIBLE);
								progress_bar.setVisibility(View.VISIBLE);
								txt_progress.setText("Please wait...");
							} catch (Exception e) {
								FlipickError.DisplayErrorAsLongToast(context,
										e.getMessage());
							}
						}
					});
					// Interruption or a failure inside the task is only printed, and DecryptedPath
					// keeps whatever value it already had.
					DecryptedPath = new AsynTaskMp4Decrypt(context, ModulePath,
							ModuleType).execute().get();

				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
		}
		return DecryptedPath;
	}

	class AnimationTeachingAsynTaskDecrypt extends
			AsyncTask<Void, Integer, String> {
		Context context;
		String InternalCommonFolderPath = "", SdcardContentPath = "";
		String temp_decrypt_path = "";
		File Sdcard_SourcepathZip = null, Common_target_location = null;
		String module_path = "";
		String module_type = "";
		String module_folder_name = "";
		String encrypted_module_path = "";

		public AnimationTeachingAsynTaskDecrypt(Context c,
				String modulepathValue, String ModuleType) {
			context = c;
			module_path = modulepathValue;
			module_type = ModuleType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			try {

				// This call also sets module_main_folder_name, which the encrypted source path
				// below relies on.
				InternalCommonFolderPath = modulecommonfolderpath();
				temp_decrypt_path = FlipickConfig.ContentRootPath + "/"
						+ "Courses" + "/"
						+ FlipickStaticData.oStaticCourse.getCourse_id()
						+ "/temp_decrypted";

				File file_obj_temp_decrypt = new File(temp_decrypt_path);

				if (file_obj_temp_decrypt.exists()) {

				} else {
					new File(temp_decrypt_path).mkdirs();
				}

				File temp_module_location = new File(temp_decrypt_path + "/"
						+ "common_CL_en_01");
				// The common folder is copied once: the copy is skipped when it already exists or
				// when the course has no common_cl folder (empty path).
				if (temp_module_location.exists() || InternalCommonFolderPath.length() == 0) {

				} else {
					FlipickIO.copyCommonfolderDirectory(new File(
							InternalCommonFolderPath), new File(temp_decrypt_path
							+ "/" + "common_CL_en_01"));
				}

				// Takes the second-to-last path segment as the module folder. For example,
				// "module/m01/index.html" splits into ["module","m01","index.html"], giving "m01".
				String Folder_name = module_path.split("/")[module_path
						.split("/").length - 2];
				module_folder_name = Folder_name;

				// Path of the encrypted module
				if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard()
						.equals("Y"))// Content is read from the SD card.
				{
					encrypted_module_path = FlipickConfig.CourseMaterialRootPath
							+ "/"
							+ "Courses"
							+ "/"
							+ FlipickStaticData.oStaticCourse.getCourse_id()
							+ "/"
							+ module_main_folder_name
							+ "/"
							+ "module/"
							+ Folder_name + "/";
				} else {
					encrypted_module_path = FlipickConfig.ContentRootPath
							+ "/"
							+ "Courses"
							+ "/"
							+ FlipickStaticData.oStaticCourse.getCourse_id()
							+ "/External/"
							+ module_main_folder_name
							+ "/" + "module/" + Folder_name + "/";
				}

				// Decryption works on this copy in temp_decrypted, so the files in the course
				// folder stay encrypted.
				FlipickIO.copyCommonfolderDirectory(new File(
						encrypted_module_path), new File(temp_decrypt_path
						+ "/" + Folder_name));

				File decrypted_file = new File(temp_decrypt_path + "/"
						+ Folder_name);

				// Articulate JS files are decrypted in place. checkAnimationContent sets
				// DecryptedPath to the decrypted _main.html file, if there is one.
				checkArticulateContent(decrypted_file);
				checkAnimationContent(decrypted_file);

				// XML files in data and mp4 files in each subfolder of media are decrypted in
				// place. Every entry under media must be a folder, because listFiles on a plain
				// file returns null.
				if (module_type.equalsIgnoreCase("ani")
						|| module_type.equalsIgnoreCase("3danimation")) {
					File data_file = new File(temp_decrypt_path + "/"
							+ Folder_name + "/data");
					if (data_file.exists()) {

						File[] data_list = data_file.listFiles();
						for (int i = 0; i < data_list.length; i++) {
							String DataFileName = data_list[i].getName();
							String DataFilePath = data_list[i]
									.getAbsolutePath();

							if ((DataFileName.toLowerCase().indexOf(".xml")) != -1) {
								FlipickIO.DecryptContent(DataFilePath);
							}
						}
					}
					File Media_files = new File(temp_decrypt_path + "/"
							+ Folder_name + "/" + "media");

					if (Media_files.exists()) {
						// Decrypt every mp4 file in the media sub folders.
						File[] media_list = Media_files.listFiles();
						for (int count = 0; count < media_list.length; count++) {
							String MediaFolderName = media_list[count]
									.getName();
							File Mediafolderfile = new File(
									media_list[count].getAbsolutePath());
							File[] MediaFolder_list = Mediafolderfile
									.listFiles();
							for (int j = 0; j < MediaFolder_list.length; j++) {
								String MediaFileName = MediaFolder_list[j]
										.getName();
								String MediaFilePath = MediaFolder_list[j]
										.getAbsolutePath();

								if ((MediaFileName.toLowerCase().indexOf(
										".mp4")) != -1) {
									decryptMp4animationFiles(MediaFilePath,
											MediaFolderName, MediaFileName,
											Folder_name);

								}
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// On failure the result is cleared, so the caller gets an empty path. If no
				// _main.html was found, DecryptedPath keeps its value from an earlier call.
				DecryptedPath = "";
			}
			return DecryptedPath;
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress text and views are reset whether or not decryption succeeded.
			FlipickStaticData.progressMessage = "";
			message = "";
			txt_progress.setText(message);
			progress_bar.setVisibility(View.GONE);
			layout_progressbar.setVisibility(View.GONE);
		}
	}

	class AsynTaskMp4Decrypt extends AsyncTask<Void, Integer, String> {
		Context context;
		String InternalCommonFolderPath = "", SdcardContentPath = "";
		String temp_decrypt_path = "";
		File Sdcard_SourcepathZip = null, Common_target_location = null;
		String encryptedMp4FilePath = "", decryptedMp4filename = "",
				encryptedMp4filename = "", decryptedMp4FilePath = "";
		String module_path = "";
		String module_type = "";
		String module_folder_name = "";

		public AsynTaskMp4Decrypt(Context c, String modulepathValue,
				String ModuleType) {
			context = c;
			module_path = modulepathValue;
			module_type = ModuleType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			try {

				// Removes every "..", so a relative path such as "../media/v1.mp4" becomes
				// "/media/v1.mp4". That leading slash is what joins it to module_main_folder_name
				// below, since no separator is added there.
				module_path = module_path.replace("..", "");
				// Unlike the animation task, this uses the first non-zip folder, and only for CL
				// courses.
				module_main_folder_name = modulefolderpath();

				temp_decrypt_path = FlipickConfig.ContentRootPath + "/"
						+ "Courses" + "/"
						+ FlipickStaticData.oStaticCourse.getCourse_id()
						+ "/temp_decrypted";

				File file_obj_temp_decrypt = new File(temp_decrypt_path);

				if (file_obj_temp_decrypt.exists()) {

				} else {
					new File(temp_decrypt_path).mkdirs();
				}

				// Path of the encrypted mp4 file
				if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard()
						.equals("Y"))// Content is read from the SD card.
				{
					encryptedMp4FilePath = FlipickConfig.CourseMaterialRootPath
							+ "/"
							+ "Courses"
							+ "/"
							+ FlipickStaticData.oStaticCourse.getCourse_id()
							+ "/"
							+ module_main_folder_name
							+ module_path;
				} else {
					encryptedMp4FilePath = FlipickConfig.ContentRootPath
							+ "/"
							+ "Courses"
							+ "/"
							+ FlipickStaticData.oStaticCourse.getCourse_id()
							+ "/External/"
							+ module_main_folder_name
							+ module_path;
				}

				encryptedMp4filename = new File(encryptedMp4FilePath).getName();

				// Copy encrypted mp4 file from module folder to temprary
				// decrypted folder.
				FlipickIO.CopyFile(encryptedMp4FilePath, temp_decrypt_path
						+ "/" + encryptedMp4filename);

				File oDec_File = new File(temp_decrypt_path + "/"
						+ encryptedMp4filename);

				// For example, "v1.mp4" is decrypted to "v1_descrypt.mp4". The copied encrypted
				// file is then deleted and the output is renamed back to "v1.mp4", so the page
				// sees the original name.
				decryptedMp4filename = encryptedMp4filename.replace(".mp4",
						"_descrypt.mp4");

				decryptedMp4FilePath = temp_decrypt_path + "/"
						+ decryptedMp4filename;

				// The copy in temp_decrypted only gates this step; decryptMp4MediaFiles reads from
				// the original encrypted path.
				if (oDec_File.exists()) {
					// Decrypting encrypted mp4 file.
					decryptMp4MediaFiles(encryptedMp4FilePath,
							decryptedMp4FilePath);

					if (oDec_File.exists()) {
						// Delete encrypted file.
						oDec_File.delete();
					}
					// Rename _descrypt file.
					FlipickIO.RenameFile(temp_decrypt_path + "/",
							decryptedMp4filename, encryptedMp4filename);

					// Adding Mp4 path with file:// tag.
					DecryptedPath = "file://" + temp_decrypt_path + "/"
							+ encryptedMp4filename;
				}

			} catch (Exception e) {
				// A fallback text is used because an exception can carry a null message, and the
				// toast in onPostExecute needs text.
				if (e.getMessage() == null) {
					FlipickStaticData.ThreadMessage = "An error occured while decrypting.";
				} else {
					FlipickStaticData.ThreadMessage = e.getMessage();
				}
			}

			return DecryptedPath;
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty ThreadMessage means success and only hides the progress. Otherwise the
			// message is shown as a toast and reset, so it is not shown again next time.
			if (FlipickStaticData.ThreadMessage != null
					&& FlipickStaticData.ThreadMessage.equals("")) {
				FlipickStaticData.progressMessage = "";
				progress_bar.setVisibility(View.GONE);
				layout_progressbar.setVisibility(View.GONE);
			} else {
				FlipickStaticData.progressMessage = "";
				progress_bar.setVisibility(View.GONE);
				layout_progressbar.setVisibility(View.GONE);
				FlipickError.DisplayErrorAsToast(context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}
		}
	}

	/**
	 * Treats the folder as Articulate content when it holds an entry named story_content
	 * (case-insensitive). It then decrypts, in place, every file under mobile/slides whose name
	 * contains ".js".
	 */
	private void checkArticulateContent(File articulateFolder) throws Exception {
		String mobile_js_filesName = "", mobile_js_filesPath = "";
		String list_mobile_path = "", file_mobile_folder_name = "";
		boolean is_articulate = false;

		File[] list = articulateFolder.listFiles();
		for (int i = 0; i < list.length; i++) {
			file_mobile_folder_name = list[i].getName();
			list_mobile_path = list[i].getAbsolutePath();

			String FileName = file_mobile_folder_name;

			// Check file is Articulate or not.
			if (FileName.toLowerCase().equals("story_content")) {
				is_articulate = true;
				break;
			}
		}

		if (is_articulate) {
			for (int i = 0; i < list.length; i++) {
				file_mobile_folder_name = list[i].getName();
				list_mobile_path = list[i].getAbsolutePath();

				if (file_mobile_folder_name.toLowerCase().equals("mobile")) {

					// Setup slides folder path, we need to decrypt js files
					// from that location.
					File file_slides_folder = new File(list_mobile_path
							+ "/slides/");

					if (file_slides_folder.exists()) {
						File[] list_slides_js_files = file_slides_folder
								.listFiles();
						for (int j = 0; j < list_slides_js_files.length; j++) {
							mobile_js_filesName = list_slides_js_files[j]
									.getName();
							mobile_js_filesPath = list_slides_js_files[j]
									.getAbsolutePath();

							if ((mobile_js_filesName.indexOf(".js")) != -1) {

								// Decrypt all JS files.
								FlipickIO.DecryptContent(mobile_js_filesPath);

							}
						}
					}
				}
			}
		}
	}

	private void checkAnimationContent(File animationFolder) throws Exception {

		File[] list = animationFolder.listFiles();
		for (int i = 0; i < list.length; i++) {

			String FileName = list[i].getName();
			String FilePath = list[i].getAbsolutePath();

			if (((FileName.toLowerCase().indexOf(".html")) != -1)
					|| ((FileName.toLowerCase().indexOf(".xml")) != -1)) {
				if (FileName.contains("_main.html")) {
					DecryptedPath = "file://" + FilePath;
					FlipickIO.DecryptContent(FilePath);
				}
			}
		}
	}

	/**
	 * Decrypts media/<folder>/<name> inside temp_decrypted through a Temp subfolder. The output is
	 * written to Temp, the source is deleted, and the result is copied back under the original
	 * name. Temp is removed only if that copy exists afterwards.
	 */
	public void decryptMp4animationFiles(String MediaFilePath,
			String MediafolderName, String Mp4FileName, String modulefoldername)
			throws Exception {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		byte[] bodd = null, beven = null;
		String InternalTempFolderMP4 = "", InternalMp4Name = "";
		long total = 0;
		float prev = -1;

		InternalMp4Name = FlipickConfig.ContentRootPath + "/" + "Courses"
				+ "/" + FlipickStaticData.oStaticCourse.getCourse_id()
				+ "/temp_decrypted/" + modulefoldername + "/media/"
				+ MediafolderName + "/";

		InternalTempFolderMP4 = FlipickConfig.ContentRootPath + "/" + "Courses"
				+ "/" + FlipickStaticData.oStaticCourse.getCourse_id()
				+ "/temp_decrypted/" + modulefoldername + "/media/"
				+ MediafolderName + "/" + "Temp" + "/";

		File Encrypt_Directory = new File(InternalTempFolderMP4);

		if (!Encrypt_Directory.exists()) {
			Encrypt_Directory.mkdirs();
		}

		FlipickIO.CopyFile(InternalMp4Name + Mp4FileName, InternalTempFolderMP4
				+ Mp4FileName);

		// Opening the stream truncates the copy made just above, so the Temp file ends up holding
		// only the transformed bytes.
		fos = new FileOutputStream(InternalTempFolderMP4 + Mp4FileName);
		int i = 0;
		fis = new FileInputStream(InternalMp4Name + Mp4FileName);
		File fis_file = new File(InternalMp4Name + Mp4FileName);

		// The size is cast to int, so files larger than Integer.MAX_VALUE bytes would give a wrong
		// percentage.
		int finalSize = (int) fis_file.length();
		beven = new byte[1024];
		bodd = new byte[1024];
		// Reads 1024-byte blocks, alternating between bodd (even j) and beven (odd j), and writes
		// each pair in swapped order. For example, a 2560-byte file read as B0, B1 and a 512-byte
		// B2 is written as B1, B0, B2.
		for (int j = 0; fis.available() > 0; j++) {

			if (j % 2 == 0) {
				i = fis.read(bodd);
			} else {
				i = fis.read(beven);
			}

			total += i;

			// The percentage is computed in long arithmetic and reported only when it changes. For
			// example, with finalSize 4096 the first block gives 25, shown as "Please wait...25%".
			if (prev != ((100 * total) / finalSize) && prev < 100) {
				prev = ((100 * total) / finalSize);
				message = "Please wait..." + (int) prev + "%";
				updateProgress(message);
			}

			if (j != 0 && j % 2 != 0 && i == 1024) {
				fos.write(beven, 0, i);
				fos.write(bodd, 0, i);
			} else if (i != 1024 && j % 2 == 0) {
				fos.write(bodd, 0, i);
			} else if (i != 1024 && j % 2 != 0) {
				fos.write(bodd, 0, 1024);
				fos.write(beven, 0, i);
			} else if (fis.available() == 0) {
				fos.write(bodd, 0, i);
			}
		}

		fis.close();
		fos.flush();
		fos.close();

		File encrypted_mp4 = new File(InternalMp4Name + Mp4FileName);

		if (encrypted_mp4.exists()) {
			// Delete encrypted file.
			encrypted_mp4.delete();
		}

		// The decrypted copy is restored only after the encrypted source has been removed.
		if (!encrypted_mp4.exists()) {
			// Copy Decrypted MP4 file from temp folder to target folder.
			FlipickIO.CopyFile(InternalTempFolderMP4 + Mp4FileName,
					InternalMp4Name + Mp4FileName);

			Boolean status = false;
			File chk_fileMp4 = new File(InternalMp4Name + Mp4FileName);
			if (chk_fileMp4.exists()) {
				status = true;
			}

			if (status == true) {
				// Delete Temp folder.
				File delete_temp = new File(InternalTempFolderMP4);
				FlipickIO.DeleteDirectoryRecursive(delete_temp);
			}
		}
	}

	public void decryptMp4MediaFiles(String EncryptedMp4Path, String DecryptedMp4path)
			throws Exception {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		byte[] bodd = null, beven = null;
		long total = 0;
		float prev = -1;

		fos = new FileOutputStream(DecryptedMp4path);
		int i = 0;
		fis = new FileInputStream(EncryptedMp4Path);
		File fis_file = new File(EncryptedMp4Path);

		int finalSize = (int) fis_file.length();
		beven = new byte[1024];
		bodd = new byte[1024];
		for (int j = 0; fis.available() > 0; j++) {

			if (j % 2 == 0) {
				i = fis.read(bodd);
			} else {
				i = fis.read(beven);
			}

			total += (j + 1) + 1;

			if (prev != ((100 * total) / finalSize) && prev < 100) {
				prev = ((100 * total) / finalSize);
			}

			if (j != 0 && j % 2 != 0 && i == 1024) {
				fos.write(beven, 0, i);
				fos.write(bodd, 0, i);
			} else if (i != 1024 && j % 2 == 0) {
				fos.write(bodd, 0, i);
			} else if (i != 1024 && j % 2 != 0) {
				fos.write(bodd, 0, 1024);
				fos.write(beven, 0, i);
			} else if (fis.available() == 0) {
				fos.write(bodd, 0, i);
			}
		}

		DecryptedPath = "file://" + DecryptedMp4path;
		fis.close();
		fos.flush();
		fos.close();
	}

	/**
	 * For CL courses, stores and returns the name of the first non-zip top-level entry. For other
	 * types, module_main_folder_name keeps its previous value.
	 */
	public String modulefolderpath() {
		String Content_path_cl = "";
		if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equals(
				"Y")) {
			Content_path_cl = FlipickConfig.CourseMaterialRootPath + "/"
					+ "Courses" + "/"
					+ FlipickStaticData.oStaticCourse.getCourse_id() + "/";
		} else {
			Content_path_cl = FlipickConfig.ContentRootPath + "/" + "Courses"
					+ "/" + FlipickStaticData.oStaticCourse.getCourse_id()
					+ "/External/";
		}

		File file_cl = new File(Content_path_cl);
		File[] list_cl = file_cl.listFiles();

		if (FlipickStaticData.oStaticCourse.getCourse_type().equalsIgnoreCase(
				"CL")) {
			for (int i = 0; i < list_cl.length; i++) {

				if (!list_cl[i].getName().contains(".zip")) {
					module_main_folder_name = list_cl[i].getName();
					break;
				}
			}
		}

		return module_main_folder_name;
	}

	/**
	 * Called from background decrypt work, so the text change is posted to the UI thread. Empty
	 * messages are ignored.
	 */
	public void updateProgress(final String stmessage) {
		if (!stmessage.equals("")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					txt_progress.setText(stmessage);
					Log.i("message", stmessage);
				}
			});
		}
	}
}
