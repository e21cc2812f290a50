/*
 * Binds a list of challenge participants to leaderboard rows, with each row showing rank, player
 * name, score and time taken. getView inflates a row only when there is no recycled view, stores a
 * UIHolder in its tag, and on later calls reuses the holder to refill the four text views for the
 * entry at that position.
 */
package com.zaltenor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltenor.activity.R;
import com.zaltenor.config.ViewChallengeListResponse;
import com.zaltenor.custom_view.FlipickTextView;

import java.util.List;

public class ViewChalleges_Adapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater = null;
	List<ViewChallengeListResponse.ChallengeUser> ViewChallengeList;
	/**
	 * Refers to the holder of the row bound last; each getView call replaces it.
	 */
	UIHolder holder;

	public ViewChalleges_Adapter(Context context, List<ViewChallengeListResponse.ChallengeUser> ViewChallengeList) {

		this.context = context;
		this.ViewChallengeList = ViewChallengeList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return ViewChallengeList.size();
	}

	@Override
	public Object getItem(int position) {

		return ViewChallengeList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			holder = new UIHolder();

			// The leaderboard row layout is reused here for challenge entries; it must contain all
			// four text view ids looked up below.
			convertView = inflater.inflate(R.layout.leader_board_adapter, null);

			
			
			holder.txt_rank = (FlipickTextView) convertView.findViewById(R.id.txt_rank);
			holder.txt_player_name = (FlipickTextView) convertView.findViewById(R.id.txt_player_name);
			holder.txt_score = (FlipickTextView) convertView.findViewById(R.id.txt_score);
			holder.txt_time_taken = (FlipickTextView) convertView.findViewById(R.id.txt_time_taken);
			

			convertView.setTag(holder);

		} else {

			holder = (UIHolder) convertView.getTag();

		}

		// Every text view's id is overwritten with the row position, so these views no longer
		// carry their layout ids after binding.
		holder.txt_rank.setId(position);
		holder.txt_player_name.setId(position);
		holder.txt_score.setId(position);
		holder.txt_time_taken.setId(position);
		

		// Rank, name, correct-answer count and elapsed time are read straight from the entry's
		// fields; the score column shows TotalCorrect.
		holder.txt_rank.setText(ViewChallengeList.get(position).Studentrank);
		holder.txt_player_name.setText(ViewChallengeList.get(position).StudentName);
		holder.txt_score.setText(ViewChallengeList.get(position).TotalCorrect);
		holder.txt_time_taken.setText(ViewChallengeList.get(position).ElapsedTime);
		

		return convertView;
	}

	class UIHolder {

		FlipickTextView txt_rank, txt_player_name, txt_score, txt_time_taken;
	}

}
