/*
 * Exposes three methods to page JavaScript. Each casts the stored activity to Overaallperformace,
 * so the constructor must receive that type or every call throws ClassCastException.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import org.json.JSONException;

/**
 * Only used as a plain bridge object: it is built through its constructor and never started as an
 * activity here.
 */
public class OverallPerformance_JsInterface extends Activity {

	Activity	oOverallPerformance;

	OverallPerformance_JsInterface(Activity activity) {
		oOverallPerformance = activity;
	}

	@JavascriptInterface
	public String GetJsonDataOverallPerformace() throws JSONException {
		// Returns the payload of the last successful fetch, or "" before one.
		return ((Overaallperformace) oOverallPerformance).PostJsonDataOverallPerformance();
	}

	@JavascriptInterface
	public void DisplayErrorMessage(String Message) throws Exception {
		((Overaallperformace) oOverallPerformance).DisplayErrorMessage(Message);
	}

	@JavascriptInterface
	public String GetIsTablet() throws JSONException {
		return ((Overaallperformace) oOverallPerformance).GetIsTablet();
	}
}
