/*
 * Stand-in for Crosswalk's XWalkView: a plain WebView-based replacement so the app's code runs.
 * Like Crosswalk's view it runs JavaScript, reads local files and keeps navigation inside the view.
 * addJavascriptInterface is WebView's own: on a device (API 17+) a page sees only the methods that
 * carry android.webkit.JavascriptInterface; methods that carry only org.xwalk.core.JavascriptInterface
 * are registered with the object but not visible to page scripts.
 */
package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class XWalkView extends WebView {

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setDomStorageEnabled(true);
        setResourceClient(new XWalkResourceClient(this));
    }

    /** Loads url, or content (HTML) with url as its base when content is not empty. */
    public void load(String url, String content) {
        getSettings().setAllowUniversalAccessFromFileURLs(XWalkPreferences.getValue("allow-universal-access-from-file"));
        if (content == null || content.length() == 0) {
            loadUrl(url);
        } else {
            loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
        }
    }

    public void setResourceClient(XWalkResourceClient client) {
        setWebViewClient(client.webViewClient);
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return new XWalkNavigationHistory(this);
    }

    public void onHide() {
        onPause();
    }

    public void onShow() {
        onResume();
    }

    public void onDestroy() {
        destroy();
    }
}
