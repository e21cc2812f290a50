/*
 * Stand-in for the Facebook SDK's FacebookSdk: sign-in is a service this project does not rebuild,
 * so this plain replacement only lets the app's code run; it connects to nothing.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
