package com.zaltenor.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/** Checks the network connection and tells the user when there is none. */
public class ConnectionDetector
{
	public static boolean IsInternetAvailable(Context context)
	{
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String GetInternetErrorMessage()
	{
		return "No internet connection available.";
	}

	/** Shows the message and returns it. */
	public static String DisplayStringInternetErrorMessage(Context context)
	{
		FlipickError.DisplayErrorAsToast(context, GetInternetErrorMessage());
		return GetInternetErrorMessage();
	}

	/** May be called from a background thread: the toast is shown on the main thread. */
	public static void DisplayInternetErrorMessage(final Context context)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				FlipickError.DisplayErrorAsToast(context, GetInternetErrorMessage());
			}
		});
	}
}
