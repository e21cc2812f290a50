/*
 * Feeds a ViewPager with one page per layout resource id given to the constructor. Each page is
 * inflated on demand, and its img_logo view shows a bitmap decoded from the content root folder,
 * then it is attached to the pager. destroyItem detaches pages again, and no pager state is saved.
 */
package com.zaltenor.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zaltenor.activity.R;
import com.zaltenor.config.FlipickConfig;

import java.io.File;

public class ViewPagerAdapter extends PagerAdapter {

	int[] layoutArray;
	Activity activity;

	public ViewPagerAdapter(final Activity act, final int[] layoutIds) {

		layoutArray = layoutIds;
		activity = act;
	}

	@Override
	public int getCount() {

		return layoutArray.length;
	}

	@Override
	public boolean isViewFromObject(final View arg0, final Object arg1) {

		// A page's key object is its own root view, so matching is by identity.
		return arg0 == (View) arg1;
	}

	@Override
	public Object instantiateItem(final View collection, final int position) {

		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(layoutArray[position], null);

		ImageView logo = null;
		logo = (ImageView) view.findViewById(R.id.img_logo);

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		final String png_path = FlipickConfig.ContentRootPath;
		final File path = new File(png_path);
		// listFiles returns null when the path is not a readable directory, and the loop below
		// then throws.
		File[] files = path.listFiles();

		// Every file whose name contains ".png" or ".jpg" anywhere is decoded and set in turn, so
		// the logo ends up showing the last match in listing order.
		for (final File FileName : files) {

			if (!FileName.isDirectory() && (FileName.getName().contains(".png") || FileName.getName().contains(".jpg"))) {

				try {
					final Bitmap bitmap = BitmapFactory.decodeFile(FileName.getAbsolutePath(), options);

					logo.setImageBitmap(bitmap);

				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}

		((ViewPager) collection).addView(view, 0);

		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager has no adapter state to restore.
		return null;
	}

}
