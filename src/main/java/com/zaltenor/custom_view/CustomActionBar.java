package com.zaltenor.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltenor.activity.R;
import com.zaltenor.config.FlipickStaticData;

//Custom top action bar for the application
public class CustomActionBar extends LinearLayout {
	/**
	 * The bar starts hidden and slides in and out. Visibility changes only when a slide animation
	 * ends, so the state stays unchanged while an animation runs.
	 */
	Animation slidDownFromTop;
	Animation slidUpFromTop;
	LayoutInflater inflater;
	View view;

	// Declaring elements of top action bar for the application
	private LinearLayout layout_navigation_button;
	ImageView img_btn_bookmark;
	RelativeLayout layout_btn_fittopage;
	RelativeLayout layout_btn_fittowidth;
	private RelativeLayout layout_btn_menu;
	private RelativeLayout layout_btn_all;
	private LinearLayout layout_navigation;
	private FlipickTextView curriculum_web_view_title;
	RelativeLayout layout_bar_holder;
	private FlipickTextView txt_screen_title;

	// constructor with two parameters for context and the attribute set
	public CustomActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// inflating the layout based on the device
		if (!getResources().getBoolean(R.bool.isTablet)) {
			// Phone layout. layout_navigation, layout_bar_holder and txt_screen_title stay null
			// here, so their getters return null and their setters must not be called on phones.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With attachToRoot true, inflate returns this bar itself, so view is the same object
			// as this and hiding view hides the whole bar.
			view = inflater.inflate(R.layout.curriculum_top_bar, this, true);
			layout_navigation_button = (LinearLayout) findViewById(R.id.layout_back_navigation);
			curriculum_web_view_title = (FlipickTextView) findViewById(R.id.curriculum_web_view_title);
		} else {
			// Tablet layout. curriculum_web_view_title stays null here, and both navigation fields
			// refer to one view, so either navigation setter changes both.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.top_bar_curriculum, this, true);
			layout_navigation = (LinearLayout) findViewById(R.id.layout_navigation);
			layout_navigation_button = (LinearLayout) findViewById(R.id.layout_navigation);
			// checking for the course type is single or multiple
			if (FlipickStaticData.SingleCourseID != null
					&& !FlipickStaticData.SingleCourseID.equals("")) {
				// A non-empty SingleCourseID hides the navigation area; a null or empty ID leaves
				// it shown.
				layout_navigation.setVisibility(View.GONE);
				layout_navigation_button.setVisibility(View.GONE);
			}
			layout_bar_holder = (RelativeLayout) findViewById(R.id.inner_layout);
			txt_screen_title = (FlipickTextView) findViewById(R.id.txt_screen_title);
		}
		img_btn_bookmark = (ImageView) findViewById(R.id.img_btn_bookmark);
		// view is this bar, so this lookup matches the findViewById calls around it. Both layouts
		// need these ids, or the fit show and hide methods get null.
		layout_btn_fittopage = (RelativeLayout) view
				.findViewById(R.id.layout_btn_fittopage);
		layout_btn_fittowidth = (RelativeLayout) view
				.findViewById(R.id.layout_btn_fittowidth);
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		layout_btn_all = (RelativeLayout) findViewById(R.id.layout_btn_all);

		// The bar must start INVISIBLE, since showActionBar() only acts from that state. A bar
		// left GONE is never animated by showActionBar() or hideActionBar().
		view.setVisibility(View.INVISIBLE);
		initAnimation(context);
	}

	// Initializing the animation
	private void initAnimation(Context context) {
		slidDownFromTop = AnimationUtils.loadAnimation(context,
				R.anim.slide_top_down);
		slidUpFromTop = AnimationUtils.loadAnimation(context,
				R.anim.slide_top_up);

		slidDownFromTop.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Only here does a shown bar count as visible, so isVisible() is false for the
				// whole slide down.
				view.setVisibility(View.VISIBLE);
			}
		});

		slidUpFromTop.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Only here does a hidden bar count as invisible, so isVisible() stays true during
				// the slide up.
				view.setVisibility(View.INVISIBLE);
			}
		});
	}

	// returns the Fit to page button
	public RelativeLayout layout_get_fittopage() {
		return layout_btn_fittopage;
	}

	// returns the fit to width button
	public RelativeLayout layout_get_fittowidth() {
		return layout_btn_fittowidth;
	}

	// hides the fit to page button
	public void hidelayoutfittopage() {
		layout_btn_fittopage.setVisibility(View.GONE);
	}

	// hides the fit to width button
	public void hidelayoutfittowidth() {
		layout_btn_fittowidth.setVisibility(View.GONE);
	}

	// shows the fit to width button
	public void showfittowidth() {
		layout_btn_fittowidth.setVisibility(View.VISIBLE);
	}

	// shows the fit to page button
	public void showfittopage() {
		layout_btn_fittopage.setVisibility(View.VISIBLE);
	}

	// returns the Layout navigation button
	public LinearLayout getLayoutNavigationButton() {
		return layout_navigation_button;
	}

	// set if the navigation button is visible or gone
	public void setLayoutNavigationButton(int is_visible) {
		layout_navigation_button.setVisibility(is_visible);
	}

	// returns the Layout bar holder
	public RelativeLayout getLayoutBarHolder() {
		return layout_bar_holder;
	}

	// set if the bar holder is visible or gone
	public void setLayoutBarHolder(int is_visible) {
		layout_bar_holder.setVisibility(is_visible);
	}

	// returns the Layout menu button
	public RelativeLayout getLayoutButtonMenu() {
		return layout_btn_menu;
	}

	// set if the menu button is visible or gone
	public void setLayoutButtonMenu(int is_visible) {
		layout_btn_menu.setVisibility(is_visible);
	}

	// returns the Layout all button
	public RelativeLayout getLayoutButtonAll() {
		return layout_btn_all;
	}

	// set if the all button is visible or gone
	public void setLayoutButtonAll(int is_visible) {
		layout_btn_all.setVisibility(is_visible);
	}

	// returns the Layout bookmark button
	public ImageView getImageButtonBookMark() {
		return img_btn_bookmark;
	}

	// set if the bookmark button is visible or gone
	public void setImageButtonBookMark(int is_visible) {
		img_btn_bookmark.setVisibility(is_visible);
	}

	// set the background icon for the bookmark button
	public void setBackgroundForBookMark(int image_resource) {
		img_btn_bookmark.setBackgroundResource(image_resource);
	}

	// returns the Layout navigation
	public LinearLayout getLayoutNavigation() {
		return layout_navigation;
	}

	// set if the navigation layout is visible or gone
	public void setLayoutNavigation(int is_visible) {
		layout_navigation.setVisibility(is_visible);
	}

	// returns the Curriculum webview Title Text
	public FlipickTextView getCurriculumWebviewTitleText() {
		return curriculum_web_view_title;
	}

	// set if the curriculum webview title Text is visible or gone
	public void setCurriculumWebviewTitleText(int is_visible) {
		curriculum_web_view_title.setVisibility(is_visible);
	}

	// returns the text for the top title on the header
	public FlipickTextView getTextScreenTitle() {
		return txt_screen_title;
	}

	// set if the screen title is visible or gone
	public void setTextScreenTitle(int is_visible) {
		txt_screen_title.setVisibility(is_visible);
	}

	// setting the text for the top title on the header
	public void setTextScreenTitle(String title_text) {
		txt_screen_title.setText(title_text);
	}

	public void setCurriculumWebviewTitleText(String title_text) {
		curriculum_web_view_title.setText(title_text);
	}

	// returning if the bar is visible or not
	public boolean isVisible() {
		// Reports the state after the last finished animation, not the one in progress.
		if (view.getVisibility() == VISIBLE) {
			return true;
		}
		return false;
	}

	// Showing the action bar for the application
	public void showActionBar() {
		// The bar is still INVISIBLE until the slide down ends, so a second call before then
		// restarts the animation.
		if (view.getVisibility() == INVISIBLE) {
			view.startAnimation(slidDownFromTop);
		}
	}

	// Hiding the top action bar for the application
	public void hideActionBar() {
		// The bar is not VISIBLE until its slide down ends, so a call during the slide down is
		// ignored.
		if (view.getVisibility() == VISIBLE) {
			view.startAnimation(slidUpFromTop);
		}
	}
}
