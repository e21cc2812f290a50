/*
 * Shows the splash layout for two seconds, then opens the login screen chosen by
 * FlipickConfig.loginwith and closes itself.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickStaticData;

import java.util.Timer;
import java.util.TimerTask;

public class FirstSplashScreen extends Activity {

    /**
     * Cancelled in onDestroy so the delayed redirect cannot fire after the splash has already
     * closed.
     */
    Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashnew);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's own background thread, not on the UI thread.
                RedirectToLogin();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    public void RedirectToLogin() {
        Intent oIntent;
        FlipickStaticData.ThreadMessage = "";
        FlipickStaticData.progressMessage = "";

        // Only the exact, case-sensitive value "CL" selects Login_CL; every other value opens
        // Login.
        if (FlipickConfig.loginwith.equals("CL")) {
            oIntent = new Intent(this, Login_CL.class);
        } else {
            oIntent = new Intent(this, Login.class);
        }

        startActivity(oIntent);
        finish();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
    }
}
