/*
 * Shows one row per section of the current assignment, numbered from 1, with the current section
 * highlighted, and lets the user pick a section. Picking the current section just closes the
 * screen. Picking another one resets the question and passage indexes to 0, stores the new section
 * index in FlipickStaticData, and finishes with RESULT_OK. Rows are built in onResume, but only
 * while the holder has fewer children than there are sections.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.custom_view.FlipickTextView;

public class SectionListActivity extends Activity implements View.OnClickListener{

	private LinearLayout layout_section_holder;
	Context context;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView below, or Android throws.
		if(getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		setContentView(R.layout.change_section_layout);
		setupUI();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		UpdateUI();
	}

	/**
	 * The child-count guard keeps repeated resumes from adding the rows again. Once every section
	 * has a row, later calls change nothing, so the highlight is not refreshed.
	 */
	private void UpdateUI() {
		
		if(layout_section_holder.getChildCount() < FlipickStaticData.oAssignment.section_array.size()) {
			for(int count = 0; count < FlipickStaticData.oAssignment.section_array.size(); count++) {
				View view = inflater.inflate(R.layout.section_adapter_layout, null);
				FlipickTextView txt_section_count = (FlipickTextView) view.findViewById(R.id.txt_section_count);
				FlipickTextView txt_section_name = (FlipickTextView) view.findViewById(R.id.txt_section_name);
				
				txt_section_count.setText(Integer.toString((count+1)));
				txt_section_name.setText(FlipickStaticData.oAssignment.section_array.get(count).getSectionName());
				
				// Highlights only the row whose 0-based position equals CurrSectionIndex.
				if(FlipickStaticData.CurrSectionIndex == count) {
					txt_section_count.setTextColor(getResources().getColor(R.color.white));
					txt_section_count.setBackgroundColor(getResources().getColor(R.color.aqua));
					
					txt_section_name.setTextColor(getResources().getColor(R.color.white));
					txt_section_name.setBackgroundColor(getResources().getColor(R.color.aqua));
				}
				
				// The row's view id is set to its section index, so the click handler learns the
				// chosen section from getId; tapping the third row gives 2.
				txt_section_name.setId(count);
				txt_section_name.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(v.getId() == FlipickStaticData.CurrSectionIndex) {
							finish();
						} else {
							// Question and passage are reset before the section changes, so the
							// caller starts at the first question of the new section.
							FlipickStaticData.CurrQuestionIndex = 0;
							FlipickStaticData.CurrPassageIndex = 0;
							FlipickStaticData.CurrSectionIndex = v.getId();
							
							Intent returnIntent = new Intent();
							// The intent carries no extras; the chosen section is passed back only
							// through FlipickStaticData.
							setResult(RESULT_OK,returnIntent);     
							finish();
						}
					}
				});
				layout_section_holder.addView(view);
			}
		}
	}

	private void setupUI() {
		
		context = this;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		layout_section_holder = (LinearLayout) findViewById(R.id.layout_section_holder);

	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}


	@Override
	public void onClick(View v) {

	}

}
