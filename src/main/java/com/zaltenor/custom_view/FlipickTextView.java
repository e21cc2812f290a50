/*
 * A TextView that replaces its typeface with one loaded from the app's assets file "font.ttf" in
 * each of its three constructors, so every instance built from code or XML shares that font.
 */
package com.zaltenor.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FlipickTextView extends TextView {

	public FlipickTextView(Context context) {
		super(context);
		setfont();
	}

	public FlipickTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setfont();
	}

	public FlipickTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setfont();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	private void setfont() {
		// Edit mode skips asset loading so layout previews render with the default typeface.
		if (isInEditMode())
			return;
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
				"font.ttf");
		setTypeface(tf);

	}
}
