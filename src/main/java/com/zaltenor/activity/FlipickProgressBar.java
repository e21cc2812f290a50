/*
 * A task shows its progress by calling StartProgressBar and then editing two static strings. A
 * Handler loop on the main thread copies them into the two text views every 300 ms, and the screen
 * closes when the task clears the message.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.zaltenor.config.FlipickStaticData;

/**
 * Shows FlipickStaticData.progressTitle and progressMessage while a task runs, refreshing them
 * periodically, and closes itself once the task sets progressMessage to "".
 */
public class FlipickProgressBar extends Activity
{
	private static final int REFRESH_MS = 300;
	private TextView progress_title, progress_status;
	private Handler handler = new Handler();

	public static void StartProgressBar(Activity activity)
	{
		activity.startActivity(new Intent(activity, FlipickProgressBar.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progressbaractivity);
		progress_title = (TextView) findViewById(R.id.progress_title);
		progress_status = (TextView) findViewById(R.id.progress_status);
		// Posting here instead of calling refresh directly lets the first refresh run after
		// onCreate returns, when both text views are bound.
		handler.post(refresh);
	}

	private Runnable refresh = new Runnable() {
		@Override
		public void run() {
			// The check comes before setText, so an emptied message closes the screen without
			// showing a blank status. A caller that never empties progressMessage leaves the
			// screen open.
			if (FlipickStaticData.progressMessage.equals("")) {
				finish();
				return;
			}
			progress_title.setText(FlipickStaticData.progressTitle);
			progress_status.setText(FlipickStaticData.progressMessage);
			// Each run posts the next one once, so only one refresh is ever pending.
			handler.postDelayed(refresh, REFRESH_MS);
		}
	};

	@Override
	protected void onDestroy()
	{
		// Removing the pending refresh keeps it from touching the views of a destroyed screen, for
		// example when the user leaves before the task ends.
		handler.removeCallbacks(refresh);
		super.onDestroy();
	}
}
