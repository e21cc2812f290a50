package com.zaltenor.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * A small popup under a row's info icon that shows how much of it is complete and its star
 * rating. A tap outside closes it.
 */
public class TooltipWindow {

	private PopupWindow tipWindow;

	public TooltipWindow(Context context, String completion, String rating) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.practicetest_grade_layout, null);
		((TextView) contentView.findViewById(R.id.txt_per_completed)).setText(completion);
		((RatingBar) contentView.findViewById(R.id.rb_grade_rate)).setRating(Float.parseFloat(rating));
		tipWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		tipWindow.setOutsideTouchable(true);
		tipWindow.setBackgroundDrawable(new ColorDrawable());
	}

	public boolean isTooltipShown() {
		return tipWindow.isShowing();
	}

	public void showToolTip(View anchor) {
		tipWindow.showAsDropDown(anchor);
	}

	public void dismissTooltip() {
		tipWindow.dismiss();
	}
}
