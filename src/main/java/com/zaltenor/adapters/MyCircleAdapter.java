/*
 * Serves a grid whose size is the length of NameList. Each position takes its label, icon and
 * target activity class from the same index of the three static arrays. A tap starts that activity
 * and finishes the hosting context, which must be an Activity for the casts to succeed.
 */
package com.zaltenor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltenor.activity.CreateCircleActivity;
import com.zaltenor.activity.MyCircleActivity;
import com.zaltenor.activity.R;

/**
 * The Library's "My Circles" tab: two fixed tiles, one to create a circle and one to list the
 * user's circles. NameList, Images and Targets are parallel arrays.
 */
public class MyCircleAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	public static String[] NameList = { "Create New Circle", "My Circles" };
	public static int[] Images = { R.drawable.addcircle, R.drawable.circles };
	/**
	 * Must keep the same length and order as NameList, because getCount reads only NameList while
	 * onClick indexes this array by the same position.
	 */
	static Class<?>[] Targets = { CreateCircleActivity.class, MyCircleActivity.class };

	public MyCircleAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return NameList.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, because the tiles carry no data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is. The label, icon and click listener are all set again
		// below, so a reused view shows its new position.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.my_circle_grid_adapter, null);
		((TextView) convertView.findViewById(R.id.txt_circle_name)).setText(NameList[position]);
		((ImageView) convertView.findViewById(R.id.img_circle)).setImageResource(Images[position]);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, Targets[position]));
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}
		});
		return convertView;
	}
}
