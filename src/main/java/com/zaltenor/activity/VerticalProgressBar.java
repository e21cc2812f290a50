/*
 * Draws a vertical gauge: a light grey track fills the whole view, then a green rectangle runs
 * from the bottom edge up to the share of the height given by the current percentage.
 * setCurrentValue stores the new value and invalidates the view, so onDraw repaints with it.
 */
package com.zaltenor.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltenor.config.Percent;

/** A vertical bar filled from the bottom up to the current percentage. */
public class VerticalProgressBar extends View
{
	private Percent currentValue = new Percent(0);
	private Paint trackPaint = new Paint();
	private Paint fillPaint = new Paint();

	public VerticalProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		trackPaint.setColor(Color.LTGRAY);
		fillPaint.setColor(Color.rgb(0x2e, 0x9e, 0x4f));
	}

	public void setCurrentValue(Percent value)
	{
		currentValue = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		canvas.drawRect(0, 0, width, height, trackPaint);
		// With a height of 200 and a value of 25, the fill's top is 200 - 200*25/100 = 150, so the
		// lower 50 pixels are green.
		canvas.drawRect(0, (float) (height - height * currentValue.getValue() / 100), width, height, fillPaint);
	}
}
