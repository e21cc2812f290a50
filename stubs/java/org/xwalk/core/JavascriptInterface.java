/*
 * Stand-in for Crosswalk's JavascriptInterface annotation: a plain WebView-based replacement so the
 * app's code runs. It marks the bridge methods of the objects given to XWalkView.addJavascriptInterface.
 */
package org.xwalk.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavascriptInterface {
}
