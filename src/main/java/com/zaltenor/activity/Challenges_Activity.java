/*
 * Shows the challenge tiles in a grid under a fixed title, and always goes back to the library.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltenor.adapters.MyChallengesListViewAdapter;

/**
 * The challenges hub: the create, quick and my-challenges tiles of MyChallengesListViewAdapter.
 * Back leads to the library.
 */
public class Challenges_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.challenges_activity);
		((TextView) findViewById(R.id.txt_screen_title)).setText("Challenges");
		((GridView) findViewById(R.id.challenge_grid_view)).setAdapter(new MyChallengesListViewAdapter(this));
		// The on-screen back arrow takes the same route as the hardware Back key.
		findViewById(R.id.layout_back_navigation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back does not return to the previous screen. It always opens the library and finishes
		// this one.
		startActivity(new Intent(this, Library_Activity.class));
		finish();
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}
}
