package com.zaltenor.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * The app's settings: server addresses and flavour switches as static fields, and the values the
 * app saves as it runs in a preferences file of its own ("FlipickConfig"; User keeps the one named
 * after app_name and clears it on every login).
 */
public class FlipickConfig {

	/** Base URL of the web service, no trailing slash. */
	public static String ServiceUrl = "http://localhost:8080";
	/** Internal content root, set by setupAppFolderConfig. */
	public static String ContentRootPath = "";
	/** Read-only course material on a storage card, set by setupAppFolderConfig / setupTempFolderConfig. */
	public static String CourseMaterialRootPath = "";
	public static boolean isSdcard = false;
	public static String SWITCH_ON_LRS = "Y";
	/** "CL" logs in through Login_CL; anything else through Login. */
	public static String loginwith = "Flipick";
	/** "Lorsanix" registers through RegisterUser_Lorsanix; anything else through RegisterUser_MyPGMEE. */
	public static String registerwith = "MyPGMEE";
	public static String AppIs = "MyPGMEE";
	/** The store page; the user id is appended. */
	public static String Store_url = ServiceUrl + "/store?inapp=yes&cmid=";
	public static String LRSEndPoint = "endpoint=" + ServiceUrl + "/lrs/";
	public static String LRSRegistrationID = "760e3480-ba55-4991-94b0-01820dbd23a2";
	/** Query key of the LRS subtopic request; the course id follows it. */
	public static String GetLRSSubtopicCompleted = "courseid=";

	private static final String PREFS_NAME = "FlipickConfig";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	private static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	private static void putFloat(Context context, String key, float value) {
		prefs(context).edit().putFloat(key, value).commit();
	}

	public static void clearPreferences(Context context) {
		prefs(context).edit().clear().commit();
	}

	// ---------------- folders ----------------

	public static void setupAppFolderConfig(Context context) {
		ContentRootPath = context.getFilesDir().getAbsolutePath() + "/Flipick";
		CourseMaterialRootPath = context.getFilesDir().getAbsolutePath() + "/FlipickCourseMaterial";
		// The registration screens copy their asset lists here before anyone has signed in.
		new File(ContentRootPath).mkdirs();
	}

	public static void setupTempFolderConfig(Context context, String sdPath) {
		CourseMaterialRootPath = sdPath;
	}

	// ---------------- device size ----------------

	public static float getDeviceHeight(Context context) {
		return prefs(context).getFloat("DeviceHeight", 0);
	}

	public static float getDeviceWidth(Context context) {
		return prefs(context).getFloat("DeviceWidth", 0);
	}

	public static void SaveDeviceheight(Context context, float height) {
		putFloat(context, "DeviceHeight", height);
	}

	public static void SaveDeviceWidth(Context context, float width) {
		putFloat(context, "DeviceWidth", width);
	}

	public static float getDeviceHeight_L(Context context) {
		return prefs(context).getFloat("DeviceHeight_L", 0);
	}

	public static float getDeviceWidth_L(Context context) {
		return prefs(context).getFloat("DeviceWidth_L", 0);
	}

	public static void SaveDeviceheight_L(Context context, float height) {
		putFloat(context, "DeviceHeight_L", height);
	}

	public static void SaveDeviceWidth_L(Context context, float width) {
		putFloat(context, "DeviceWidth_L", width);
	}

	/** Each stage message shows its own percentage, so the stage's percentage is shown as it is. */
	public static int DisplayProgress(Context context, String stage, int percent) {
		return percent;
	}

	public static void DeviceOrientation(Context context, String orientation) {
		putString(context, "DeviceOrientation", orientation);
	}

	public static void setModifiedDateCommonFolder(Context context, String folderName, String modifiedDate) {
		putString(context, folderName, modifiedDate);
	}

	// ---------------- notifications, errors, IP address ----------------

	public static int GetNotificationcount(Context context) {
		return prefs(context).getInt("NotificationCount", 0);
	}

	public static void SaveNotificationcount(Context context, int count) {
		prefs(context).edit().putInt("NotificationCount", count).commit();
	}

	public static String getErrorCodeMessage(Context context) {
		return prefs(context).getString("ErrorCodeMessage", "");
	}

	public static void setErrorCodeMessage(Context context, String message) {
		putString(context, "ErrorCodeMessage", message);
	}

	public static String getIPAddress(Context context) {
		return prefs(context).getString("IPAddress", "");
	}

	public static void saveIPAddrss(Context context, String ipAddress) {
		putString(context, "IPAddress", ipAddress);
	}

	// ---------------- course list extras: OtherInfo, ExamInfo, LRSInfo ----------------

	public static void saveOtherInfoToPreferences(Context context, String Orientation, String Name,
			String Description, String IsCircle, String IsChallenge, String TestMasterId,
			String IsTestAttempted, String ChallengePapersetId, String QuickChallengeCourseId) {
		prefs(context).edit().putString("Orientation", Orientation).putString("Name", Name)
				.putString("Description", Description).putString("IsCircle", IsCircle)
				.putString("IsChallenge", IsChallenge).putString("TestMasterId", TestMasterId)
				.putString("IsTestAttempted", IsTestAttempted)
				.putString("ChallengePapersetId", ChallengePapersetId)
				.putString("QuickChallengeCourseId", QuickChallengeCourseId).commit();
	}

	public static String getIsChallenge(Context context) {
		return prefs(context).getString("IsChallenge", "");
	}

	public static String getTestMasterId(Context context) {
		return prefs(context).getString("TestMasterId", "");
	}

	public static String getIsTestAttempted(Context context) {
		return prefs(context).getString("IsTestAttempted", "");
	}

	public static String getQuickChallengeCourseId(Context context) {
		return prefs(context).getString("QuickChallengeCourseId", "");
	}

	public static String getChallengePapersetId(Context context) {
		return prefs(context).getString("ChallengePapersetId", "");
	}

	public static void saveExamDataToPreferences(Context context, String ExamName, String ExamId,
			String SemesterId, String BundlePrice) {
		prefs(context).edit().putString("ExamName", ExamName).putString("ExamId", ExamId)
				.putString("SemesterId", SemesterId).putString("BundlePrice", BundlePrice).commit();
	}

	public static void saveLRSInfoToPreferences(Context context, String url, String id,
			String username, String password) {
		prefs(context).edit().putString("LRSURL", url).putString("LRSID", id)
				.putString("LRSUSERNAME", username).putString("LRSPASSWORD", password).commit();
	}

	public static String getLRSURL(Context context) {
		return prefs(context).getString("LRSURL", "");
	}

	public static String getLRSID(Context context) {
		return prefs(context).getString("LRSID", "");
	}

	public static String getLRSUSERNAME(Context context) {
		return prefs(context).getString("LRSUSERNAME", "");
	}

	public static String getLRSPASSWORD(Context context) {
		return prefs(context).getString("LRSPASSWORD", "");
	}

	public static boolean getIsLRSCourseCompletionCalled(Context context) {
		return prefs(context).getBoolean("IsLRSCourseCompletionCalled", false);
	}

	public static void saveIsLRSCourseCompletionCalled(Context context, boolean called) {
		putBoolean(context, "IsLRSCourseCompletionCalled", called);
	}

	// ---------------- welcome screen ----------------

	public static void setWelcomeScreenVideoUrl(Context context, String url) {
		putString(context, "WelcomeScreenVideoUrl", url);
	}

	public static String getWelcomeScreenVideoUrl(Context context) {
		return prefs(context).getString("WelcomeScreenVideoUrl", "");
	}

	public static void setWelcomeScreenTestMasterID(Context context, String testMasterId) {
		putString(context, "WelcomeScreenTestMasterID", testMasterId);
	}

	public static void setWelcomeScreenIsTestAttempted(Context context, String isTestAttempted) {
		putString(context, "WelcomeScreenIsTestAttempted", isTestAttempted);
	}

	// ---------------- app state ----------------

	/** Date of the last course expiry check, "" when none ran yet. */
	public static String getPrefrencesDate(Context context) {
		return prefs(context).getString("PrefrencesDate", "");
	}

	public static void setPrefrencesDate(Context context, String date) {
		putString(context, "PrefrencesDate", date);
	}

	public static boolean isAppQuit(Context context) {
		return prefs(context).getBoolean("AppQuit", false);
	}

	public static void setAppQuit(Context context, boolean quit) {
		putBoolean(context, "AppQuit", quit);
	}

	public static void setAppLogout(Context context, boolean logout) {
		putBoolean(context, "AppLogout", logout);
	}

	// ---------------- sync bookkeeping ----------------

	/** Stores the running versionName and versionCode, to tell an upgrade from a plain start. */
	public static void saveAppVirsion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			prefs(context).edit().putString("AppVersionName", info.versionName)
					.putInt("AppVersionCode", info.versionCode).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The versionName saved by saveAppVirsion, "" before the first save. */
	public static String getAppVirsion(Context context) {
		return prefs(context).getString("AppVersionName", "");
	}

	public static void saveDataSyncStatus(Context context, boolean synced) {
		putBoolean(context, "DataSyncStatus", synced);
	}

	public static boolean getDataSyncStatus(Context context) {
		return prefs(context).getBoolean("DataSyncStatus", false);
	}

	public static void saveCoursesSyncStatus(Context context, boolean synced) {
		putBoolean(context, "CoursesSyncStatus", synced);
	}

	public static boolean getCoursesSyncStatus(Context context) {
		return prefs(context).getBoolean("CoursesSyncStatus", false);
	}

	/** The course types the library can open. */
	public static boolean isCourseTypeValid(String courseType) {
		return courseType.equals("Flipick") || courseType.equals("") || courseType.equals("CL")
				|| courseType.equals("Articulate") || courseType.equals("ARGame");
	}
}
