/*
 * Binds a replaceable list of MyCircle objects to grid tiles. changeDataSet swaps the list in and
 * refreshes the grid, and getView fills a tile from the circle at that position. A tap passes the
 * circle's id, its owner flag and this screen's name to Buddy_Circle_Activity, then finishes the
 * hosting activity with a slide.
 */
package com.zaltenor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltenor.activity.Buddy_Circle_Activity;
import com.zaltenor.activity.R;
import com.zaltenor.config.MyCircle;

import java.util.ArrayList;

/**
 * Grid of the user's circles on MyCircleActivity: each tile shows the circle's image and name,
 * and a tap opens that circle in Buddy_Circle_Activity.
 */
public class MyCircleGridAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty, so the grid shows no tiles until changeDataSet is called.
	 */
	ArrayList<MyCircle> cCircleList = new ArrayList<MyCircle>();

	public MyCircleGridAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void changeDataSet(ArrayList<MyCircle> cCircleList) {
		this.cCircleList = cCircleList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cCircleList.size();
	}

	@Override
	public Object getItem(int position) {
		return cCircleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.my_circle_grid_adapter, null);
		// Final so that the click listener below captures this position's circle; a recycled view
		// gets a new listener each time it is rebound.
		final MyCircle oCircle = cCircleList.get(position);

		((TextView) convertView.findViewById(R.id.txt_circle_name)).setText(oCircle.CircleName);
		ImageView img_circle = (ImageView) convertView.findViewById(R.id.img_circle);
		// A circle without a bitmap falls back to the stock circles drawable. The else branch also
		// replaces any picture left on a recycled view.
		if (oCircle.CircleImage != null)
			img_circle.setImageBitmap(oCircle.CircleImage);
		else
			img_circle.setImageResource(R.drawable.circles);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent oIntent = new Intent(context, Buddy_Circle_Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("CollegeCircleId", oCircle.CollegeCircle_Id);
				bundle.putString("IsOwner", oCircle.IsOwner);
				// Names this screen as the sender under the Activity key.
				bundle.putString("Activity", "MyCircleActivity");
				oIntent.putExtras(bundle);
				context.startActivity(oIntent);
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}
		});
		return convertView;
	}
}
