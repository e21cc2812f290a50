/*
 * Lists plain strings in a practice-test filter layout, showing only the name text and hiding both
 * checkable views in every row. The adapter starts with an empty list, so it shows nothing until
 * updateDataSet or changeDataSet supplies values. Both methods replace the list reference and
 * notify the view to redraw.
 */
package com.zaltenor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zaltenor.activity.R;

import java.util.ArrayList;
import java.util.List;

public class customListAdapter extends BaseAdapter {

	Context context;
	List<String> filtervalues;

	private LayoutInflater inflater = null;

	UIHolder holder;

	public customListAdapter(Context context) {

		this.context = context;
		// Starting from an empty list keeps getCount at 0 before any data is supplied, instead of
		// failing on null.
		filtervalues = new ArrayList<String>();

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return filtervalues.size();
	}

	@Override
	public Object getItem(int position) {
		return filtervalues.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	class UIHolder {
		TextView txt_name;
		CheckedTextView chkbox, radioTextView;

	}

	public void updateDataSet(List<String> filtervalues) {

		// The caller's list is kept by reference, and later changes to it appear only after
		// another notify.
		this.filtervalues = filtervalues;
		this.notifyDataSetChanged();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			holder = new UIHolder();

			convertView = inflater.inflate(R.layout.practicetest_custom_layout, null);

			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.chkbox = (CheckedTextView) convertView.findViewById(R.id.chkbox);
			// The checkbox and radio views are hidden once, when the row is inflated; recycled
			// rows keep that state.
			holder.chkbox.setVisibility(View.GONE);
			holder.radioTextView = (CheckedTextView) convertView.findViewById(R.id.radiobtn);
			holder.radioTextView.setVisibility(View.GONE);

			convertView.setTag(holder);

		} else {

			holder = (UIHolder) convertView.getTag();
		}

		holder.txt_name.setText(filtervalues.get(position));

		return convertView;
	}

	public void changeDataSet(List<String> filtervalues) {

		// Does the same as updateDataSet.
		this.filtervalues = filtervalues;
		this.notifyDataSetChanged();

	}
}
