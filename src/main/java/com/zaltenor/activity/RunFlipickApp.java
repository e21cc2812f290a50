/*
 * Records device facts in FlipickStaticData, sets up storage folders, clears cached course,
 * assignment and library state, loads the stored user, and then routes to one of three screens
 * before finishing itself. A user with a previous registration starts LRSService and goes to
 * Blank_webview when stored device height and width are both 0, or to Splashscreenactivity
 * otherwise. Anyone else goes to FirstSplashScreen in a cleared task. All of this runs
 * synchronously inside onCreate.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;

import com.facebook.FacebookSdk;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.User;
import com.zaltenor.database.DatabaseInterface;

import java.io.File;
import java.text.SimpleDateFormat;

public class RunFlipickApp extends Activity {

    SimpleDateFormat formatter_fetching;
    SimpleDateFormat formatter_final;
    public DatabaseInterface databaseInterface;
    /**
     * Placeholder built with a null context; onCreate replaces it with one bound to this activity
     * before any user method is called.
     */
    User oUser = new User(null);
    Button btn_to_know_more;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FacebookSdk.sdkInitialize(getApplicationContext());

        FlipickStaticData.currentapiVersion = Build.VERSION.SDK_INT;
        // 19 is the API level of Android KitKat, stored next to the running level so other code
        // can compare the two.
        FlipickStaticData.KitkatVersion = 19;

        FlipickStaticData.ManufacturerName = Build.MANUFACTURER;

        FlipickStaticData.isFromRunAt = "Y";

        // Phones are locked to portrait; when the isTablet resource is true, orientation is left
        // to the system.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Runs before isSdcard is read just below.
        FlipickConfig.setupAppFolderConfig(this);

        if (FlipickConfig.isSdcard) {

            // Each storage root that holds a FlipickCourseMaterial directory is passed to
            // setupTempFolderConfig. If several roots match, the call runs once per match in the
            // order returned.
            String dir_arr[] = FlipickIO.getStorageDirectories();

            for (int i = 0; i < dir_arr.length; i++) {
                File file_sdcard_directory = new File(dir_arr[i] + "/FlipickCourseMaterial");
                if (file_sdcard_directory.isDirectory()) {
                    String File_path = file_sdcard_directory.getAbsolutePath() + "";
                    FlipickConfig.setupTempFolderConfig(this, File_path);
                }

            }

        }

        // Both flags are cleared so the new session starts as neither quit nor logged out.
        FlipickConfig.setAppQuit(this, false);
        FlipickConfig.setAppLogout(this, false);

        // Cached course, assignments and library are dropped so nothing from an earlier session
        // carries into screens opened from here.
        FlipickStaticData.oStaticCourse = null;
        ((FlipickApplication) getApplicationContext()).setAssignments(null);
        ((FlipickApplication) getApplicationContext()).setLibrary(null);

        oUser = new User(this);
        FlipickStaticData.DeviceId = Settings.System.getString(
                getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        FlipickStaticData.OSVersion = Build.VERSION.RELEASE;

        LoadFlipickAppConfig();
    }

    /**
     * The stored user is cleared on the application first, so a failing GetUserInfo leaves no user
     * set. The error is shown as a toast and routing still goes ahead with whatever oUser holds.
     */
    private void LoadFlipickAppConfig() {
        try {
            ((FlipickApplication) getApplicationContext()).setUser(null);
            oUser.GetUserInfo();
            ((FlipickApplication) getApplicationContext()).setUser(oUser);
        } catch (Exception e) {
            e.printStackTrace();
            FlipickError.DisplayErrorAsLongToast(getApplicationContext(), e.getMessage());
        }

        if (oUser.IsPreviousUserRegistered()) {
            StartService();
            // When both stored dimensions are 0, Blank_webview is opened; any nonzero height or
            // width goes to the splash screen with a slide animation.
            if (FlipickConfig.getDeviceHeight(this) == 0
                    && FlipickConfig.getDeviceWidth(this) == 0) {

                Intent intent = new Intent(getApplicationContext(),
                        Blank_webview.class);
                startActivity(intent);
                finish();

            } else {
                Intent oIntent = new Intent(getApplicationContext(),
                        Splashscreenactivity.class);
                startActivity(oIntent);
                finish();
                overridePendingTransition(R.anim.enter_from_right,
                        R.anim.exit_from_left);

            }

        } else {
            Intent intent = new Intent(getApplicationContext(),
                    FirstSplashScreen.class);
            // Clear-top with a new task makes FirstSplashScreen start a fresh task instead of
            // stacking on earlier screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Started through the application context, so the service is not tied to this activity, which
     * finishes right after routing.
     */
    private void StartService() {
        Intent intent = new Intent(getApplicationContext(), LRSService.class);
        getApplicationContext().startService(intent);
    }

    private void LoadMyPGMEEConfig() {

        oUser = new User(this);
        FlipickStaticData.DeviceId = Settings.System.getString(
                getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        FlipickStaticData.OSVersion = Build.VERSION.RELEASE;

        try {

            if (FlipickConfig.getDeviceHeight(this) == 0
                    && FlipickConfig.getDeviceWidth(this) == 0) {

                Intent intent = new Intent(getApplicationContext(),
                        Blank_webview.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

            } else {
                Intent oIntent = new Intent(getApplicationContext(),
                        Splashscreenactivity.class);
                startActivity(oIntent);
                finish();
                overridePendingTransition(R.anim.enter_from_right,
                        R.anim.exit_from_left);

            }

        } catch (Exception e) {
            e.printStackTrace();
            FlipickError.DisplayErrorAsLongToast(getApplicationContext(), e.getMessage());
        }
    }
}
