package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.zaltenor.config.FlipickConfig;

/** @category This is Used to Display Video Welcome Screen
 */

public class VideoWelcomeScreenActivity extends Activity{
	ProgressBar progressbar;
	ImageView img_preview;
	VideoView video_view_screen;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sensor landscape lets the video turn with the device between both landscape directions,
		// but never into portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		setContentView(R.layout.videowelcomescreenactivity);
		// context must be set before setupUI, which passes it to FlipickConfig to read the video
		// URL.
		context=this;
		setupUI();
	}
	/** Disabling backPressed option for this Activity
	 */
	@Override
	public void onBackPressed() {
		//onBackPressed not allowed for this screen
	}
    /**Setting Up Video View Player along with Playcontroller*/
	public void setupUI(){
		img_preview = (ImageView) findViewById(R.id.img_thumbnail);
		progressbar =(ProgressBar) findViewById(R.id.my_spinner );
		video_view_screen=(VideoView)findViewById(R.id.video_welcome_screen);
		String VideoUrl= FlipickConfig.getWelcomeScreenVideoUrl(context);
		video_view_screen.setVideoPath(VideoUrl);
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(video_view_screen);
		video_view_screen.setMediaController(mediaController);
		// Preparation runs asynchronously after setVideoPath. The thumbnail and spinner stay
		// visible until it finishes, and playback starts only here, never before the player is
		// prepared.
		video_view_screen.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
			  img_preview.setVisibility(View.GONE);
			  progressbar.setVisibility(View.GONE);
			  video_view_screen.requestFocus();
			  video_view_screen.start();	
			}
		});
		// Back is disabled, so the end of the video hands on to the home screen.
		video_view_screen.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				startActivity(new Intent(context, LandingPage_Activity.class));
				finish();
			}
		});
		
	}
}
