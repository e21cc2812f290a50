/*
 * Shows a message as a toast centred on the screen; the two methods differ only in using the short
 * or the long display duration.
 */
package com.zaltenor.config;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class FlipickError 
{
	public static void DisplayErrorAsToast(Context c, String Message)
	{
		Toast toast_msg = Toast.makeText(c, Message, Toast.LENGTH_SHORT);
		toast_msg.setGravity(Gravity.CENTER, 0, 0);
		toast_msg.show();
	}
	public static void DisplayErrorAsLongToast(Context c, String Message)
	{
		Toast toast_msg = Toast.makeText(c, Message, Toast.LENGTH_LONG);
		toast_msg.setGravity(Gravity.CENTER, 0, 0);
		toast_msg.show();
	}
}
