/*
 * Stand-in for Crosswalk's XWalkPreferences: a plain WebView-based replacement so the app's code runs.
 * Values are kept here; XWalkView.load applies "allow-universal-access-from-file" to its WebSettings.
 */
package org.xwalk.core;

import java.util.HashMap;
import java.util.Map;

public class XWalkPreferences {

    private static final Map<String, Boolean> values = new HashMap<String, Boolean>();

    public static void setValue(String key, boolean enabled) {
        values.put(key, enabled);
    }

    static boolean getValue(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }
}
