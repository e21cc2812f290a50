/*
 * Activity subclass whose constructor stores a reference to the given Activity.
 */
package com.zaltenor.activity;

import android.app.Activity;

public class ArticulateJSInterface extends Activity{
	
		Activity oArticulateActivity;
		
		ArticulateJSInterface(Activity activity)
		{
			this.oArticulateActivity = activity;
		}
}
