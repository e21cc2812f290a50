/*
 * Stand-in for the Facebook SDK's AppEventsLogger: the Facebook services are not rebuilt here, so this
 * plain replacement only lets the app's code run; events go nowhere.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
    }
}
