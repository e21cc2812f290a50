/*
 * Stand-in for Crosswalk's XWalkResourceClient: a plain WebView-based replacement so the app's code runs.
 * Its callbacks are driven by a WebViewClient that XWalkView.setResourceClient installs.
 */
package org.xwalk.core;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class XWalkResourceClient {

    final WebViewClient webViewClient;

    public XWalkResourceClient(final XWalkView view) {
        webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView w, String url, Bitmap favicon) {
                onLoadStarted(view, url);
            }

            @Override
            public void onPageFinished(WebView w, String url) {
                onLoadFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView w, String url) {
                return XWalkResourceClient.this.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    public void onLoadStarted(XWalkView view, String url) {
    }

    public void onLoadFinished(XWalkView view, String url) {
    }

    /** false: the view itself loads url. */
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }
}
