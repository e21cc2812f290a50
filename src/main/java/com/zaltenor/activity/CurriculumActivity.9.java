package com.zaltenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.custom_view.CustomActionBar;
import com.zaltenor.custom_view.FlipickTextView;
import java.util.List;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class CurriculumActivity extends FragmentActivity
		implements Animation.AnimationListener, View.OnClickListener {

	CustomActionBar actionBar;

	private static Context context;

	private ViewPager viewPager;

	private RelativeLayout layout_curriculum_holder;

	private RelativeLayout layout_curriculum_web_view_holder;

	public int currentpage;

	public String PageLink = "";

	class ViewHolderForCurriculum {
		View layout_topic_holder;
		ImageView img_down_arrow;
		FlipickTextView txt_unit_title;
		View layout_header_holder;
		View sectionholder;
	}

	private View view_divider;

	Boolean is_mobile = false;

	class UpdateUIAsynkTask extends AsyncTask<String, String, String> {

		List<View> views;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			// The static context is cast to Activity, so it must hold an Activity before this task
			// runs.
			FlipickProgressBar.StartProgressBar((Activity) context);

		}

		@Override
		protected String doInBackground(String... params) {

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			FlipickStaticData.progressMessage = "";

		}
	}

	class UpdateUIAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (FromActivity == ""
					|| FromActivity == null) {
				if (!is_mobile) {
					// The divider is hidden only on non-mobile layouts, and only when the course
					// reports no assessments ("N", any case).
					if (FlipickStaticData.oStaticCourse
							.getIs_assesmentspresent().equalsIgnoreCase("N")) {
						view_divider.setVisibility(View.INVISIBLE);
					}
				}
			} else {

				// Bookmarking is only offered for xhtml pages (or pages without a type)
				if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(currentpage).Type != null
						&& !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
								.get(currentpage).Type
								.equalsIgnoreCase("")

						&& !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
								.get(currentpage).Type
								.equalsIgnoreCase("xhtml")) {

					// Both branches reset the drawable to bookmark, so only the button's
					// visibility depends on the page type.
					actionBar.setImageButtonBookMark(View.GONE);
					actionBar.setBackgroundForBookMark(R.drawable.bookmark);

				} else {
					actionBar.setImageButtonBookMark(View.VISIBLE);
					actionBar.setBackgroundForBookMark(R.drawable.bookmark);
				}

				if (FromActivity.equalsIgnoreCase("FullScreenActivity")
						&& !is_mobile) {

					// On non-mobile, arriving from FullScreenActivity hides both the curriculum
					// drawer and the action bar.
					hideCurriculumDrawer();
					actionBar.hideActionBar();

				} else if (FromActivity.equalsIgnoreCase("BookmarkActivity")
						&& is_mobile) {

					// On mobile the curriculum list is hidden and the page viewer shown before
					// jumping to the page.
					layout_curriculum_holder.setVisibility(View.INVISIBLE);
					layout_curriculum_web_view_holder
							.setVisibility(View.VISIBLE);

					// PageLink must hold a decimal page index. "12" opens page 12, while an empty
					// or non-numeric value makes parseInt throw NumberFormatException.
					viewPager.setCurrentItem(Integer.parseInt(PageLink));

				} else if (FromActivity.equalsIgnoreCase("BookmarkActivity")
						&& !is_mobile) {
					viewPager.setCurrentItem(Integer.parseInt(PageLink));

				} else if (FromActivity.equalsIgnoreCase("HighlightActivity")) {

					viewPager.setCurrentItem(Integer.parseInt(PageLink));

				} else if (FromActivity.equalsIgnoreCase("Curriculum")) {

					viewPager.setCurrentItem(Integer.parseInt(PageLink));

				}

				// Runs only for the Library entry, with LRS switched on and a completion value
				// other than "None".
				if (FromActivity != null && FromActivity.equals("Library")
						&& FlipickConfig.SWITCH_ON_LRS.equals("Y")
						&& !LRS_Completion.equals("None")) {
					ConnectionDetector.IsInternetAvailable(context);
				}
			}

		}
	}

	String FromActivity = "";
	String LRS_Completion = "";
}
