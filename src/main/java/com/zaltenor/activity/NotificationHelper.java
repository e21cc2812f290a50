/*
 * Posts an ongoing download notification under an id taken from the constructor's string, then
 * updates it. createNotification must run before progressUpdate, completed or removeall, because
 * it creates the manager and builder those methods reuse. progressUpdate rebuilds the same builder
 * with new text and re-posts it under the same id.
 */
package com.zaltenor.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Responsible for spawning notifications that are sent to the notification bar.
 */
public class NotificationHelper {
    private Context mContext;
    private CharSequence mContentTitle;
    private NotificationManager mNotificationManager;
    private PendingIntent mContentIntent;
    private Notification mNotification;
    private Notification.Builder mBuilder;
    private int NOTIFICATION_ID = 1;

    public NotificationHelper(Context context, String Id) {
	mContext = context;
	// Integer.parseInt throws NumberFormatException if Id is not a decimal integer; for example,
	// "7" gives id 7.
	NOTIFICATION_ID = Integer.parseInt(Id);

    }

    public void createNotification(String Title) {

	mNotificationManager = (NotificationManager) mContext
	    .getSystemService(Context.NOTIFICATION_SERVICE);
	int icon = android.R.drawable.stat_sys_download;
	long when = System.currentTimeMillis();
	mContentTitle = "Download";
	CharSequence contentText = "Downloading.." + Title;
	// Tapping the notification opens Library_Activity, and FLAG_IMMUTABLE keeps that intent from
	// being changed.
	mContentIntent = PendingIntent.getActivity(mContext, 0, new Intent(
		mContext, Library_Activity.class), PendingIntent.FLAG_IMMUTABLE);
	// setOngoing(true) stops the user from swiping the notification away, so completed or
	// removeall must cancel it.
	mBuilder = new Notification.Builder(mContext).setSmallIcon(icon)
		.setTicker("Download in progress").setWhen(when).setOngoing(true)
		.setContentTitle(mContentTitle).setContentText(contentText)
		.setContentIntent(mContentIntent);
	mNotification = mBuilder.build();
	mNotificationManager.notify(NOTIFICATION_ID, mNotification);

    }

    public void progressUpdate(String percentageComplete) {
	CharSequence contentText = percentageComplete;
	mNotification = mBuilder.setContentText(contentText).build();
	mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    public void completed(String ID) {
	// Cancels by the id passed in, which may differ from NOTIFICATION_ID.
	mNotificationManager.cancel(Integer.parseInt(ID));
    }
    
    public void removeall() {
	mNotificationManager.cancelAll();
    }

}
