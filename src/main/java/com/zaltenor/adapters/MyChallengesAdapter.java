/*
 * Binds a list of challenges to tiles that show each challenge's name and expiry date. The check
 * box writes its state straight into the challenge object's selection flag, so the selection lives
 * in the list handed to changeDataSet and is restored whenever a tile is rebuilt. A tap on a tile
 * opens that challenge by id in ViewMyChallenges and finishes the hosting activity.
 */
package com.zaltenor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zaltenor.activity.R;
import com.zaltenor.activity.ViewMyChallenges;
import com.zaltenor.config.MyChallengeListResponse;

import java.util.ArrayList;

/**
 * Challenge tiles of MyChallengesActivity. The check box marks a challenge for deletion, and a
 * tap on the tile opens it in ViewMyChallenges.
 */
public class MyChallengesAdapter extends BaseAdapter {

	Context context;
	ArrayList<MyChallengeListResponse.MyChallenge> challenges = new ArrayList<MyChallengeListResponse.MyChallenge>();

	public MyChallengesAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps a reference to the caller's list, not a copy, so later changes the caller makes appear
	 * on the next redraw; notifyDataSetChanged makes the list view rebind.
	 */
	public void changeDataSet(ArrayList<MyChallengeListResponse.MyChallenge> challenges) {
		this.challenges = challenges;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return challenges.size();
	}

	@Override
	public Object getItem(int position) {
		return challenges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyChallengeListResponse.MyChallenge challenge = challenges.get(position);
		// convertView is ignored and a fresh view is inflated on every call, so each tile's
		// listeners belong to that tile's challenge alone.
		View view = LayoutInflater.from(context).inflate(R.layout.my_challenges_adapter, parent, false);
		((TextView) view.findViewById(R.id.txt_challenges_title)).setText(challenge.challengeName);
		((TextView) view.findViewById(R.id.lbl_epxpiry_Date)).setText(challenge.expirationDate);

		CheckBox itemCheckBox = (CheckBox) view.findViewById(R.id.itemCheckBox);
		// The stored flag is applied before the listener is attached, so restoring the state does
		// not write back through the listener.
		itemCheckBox.setChecked(challenge.ischallengeSelected);
		itemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				challenge.ischallengeSelected = isChecked;
			}
		});

		view.findViewById(R.id.parent_holder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent oIntent = new Intent(context, ViewMyChallenges.class);
				oIntent.putExtra("Challenge_ID", challenge.challengeId);
				oIntent.putExtra("Activity", "My Challenges");
				// The context must be an Activity, because the next lines cast it. The list screen
				// is finished and replaced with a right-to-left slide.
				context.startActivity(oIntent);
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}
		});
		return view;
	}
}
