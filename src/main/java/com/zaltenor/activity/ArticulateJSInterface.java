package com.zaltenor.activity;

import android.app.Activity;

public class ArticulateJSInterface extends Activity{
	
		Activity oArticulateActivity;
		
		ArticulateJSInterface(Activity temp)
		{
			this.oArticulateActivity = temp;
		}
}
