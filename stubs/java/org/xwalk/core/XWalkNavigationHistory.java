/*
 * Stand-in for Crosswalk's XWalkNavigationHistory: a plain WebView-based replacement so the app's code runs.
 */
package org.xwalk.core;

public class XWalkNavigationHistory {

    private final XWalkView view;

    XWalkNavigationHistory(XWalkView view) {
        this.view = view;
    }

    public void clear() {
        view.clearHistory();
    }
}
