/*
 * Shows a user's past test attempts as list rows, each with the test name, submitted date, score
 * percentage, status text and icon, and a retest link. getView fills a row from the TestHistory at
 * its position, reusing recycled rows through the ViewHandler stored in the row's tag. Each
 * clickable view keeps the row's position as its view id and a Boolean tag that gates clicks. The
 * click listeners cast the context to TestHistoryActivity and pass it the test ids to open the
 * review, resume or retest page.
 */
package com.zaltenor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltenor.activity.R;
import com.zaltenor.activity.TestHistoryActivity;
import com.zaltenor.config.Assignment;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.TestHistory;
import com.zaltenor.custom_view.FlipickTextView;

import java.util.List;

public class TestHistoryAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List<TestHistory> boards;
	/**
	 * Holds the holder of the row most recently bound; it is reassigned on every getView call.
	 */
	ViewHandler handler;

	public TestHistoryAdapter(Context context, List<TestHistory> boards) {

		this.context = context;
		this.boards = boards;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {

		return boards.size();
	}

	@Override
	public Object getItem(int position) {

		return boards.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			// A new row is inflated only when there is no recycled view, so the holder and its
			// Assignment are built once per row view.
			handler = new ViewHandler();

			convertView = inflater.inflate(R.layout.dash_board_adapter_view, null);

			handler.txt_percentage = (FlipickTextView) convertView.findViewById(R.id.txt_percentage);

			handler.txt_re_test = (FlipickTextView) convertView.findViewById(R.id.txt_re_test);
			handler.txt_status_icon = (FlipickTextView) convertView.findViewById(R.id.txt_status_icon);
			handler.txt_submited_date = (FlipickTextView) convertView.findViewById(R.id.txt_submited_date);
			handler.txt_test_name = (FlipickTextView) convertView.findViewById(R.id.txt_test_name);
			handler.txt_assessment_status = (FlipickTextView) convertView.findViewById(R.id.txt_assessment_status);
			handler.assignment = new Assignment();
			
			//getSingleAssignmentFromDB
			
			
			FlipickStaticData.is_TestHistory = true;
			// The static is_TestHistory flag is set around this call and then cleared. The
			// assignment loads for the position being inflated and is not reloaded when the row is
			// recycled.
			handler.assignment.getSingleAssignmentFromDB(context, boards.get(position).getTestMasterID());
			FlipickStaticData.is_TestHistory = false;

			convertView.setTag(handler);

		} else {

			handler = (ViewHandler) convertView.getTag();

		}

		
		// The text is cleared first so a recycled row shows no stale score when this entry has no
		// percentage.
		handler.txt_percentage.setText("");
		if (boards.get(position).getTotalPercentage() != null && boards.get(position).getTotalPercentage().trim().length() > 0) {
			
			// Only the whole-number part is kept: "87.5" gives "87%", and "-3.2" parses to -3 and
			// shows "0%". Text that is not numeric before the dot makes parseInt throw.
			String percentage= boards.get(position).getTotalPercentage().split("\\.")[0];
			int per =Integer.parseInt(percentage);
			if(per<0){
				
				handler.txt_percentage.setText("0%");
			}else{
				
				handler.txt_percentage.setText(boards.get(position).getTotalPercentage().split("\\.")[0] + "%");
			}

		
		}

		if (boards.get(position).getTestName() != null
				&& boards.get(position).getTestName().trim().length() > 0)
			handler.txt_test_name.setText(boards.get(position).getTestName());

		handler.txt_submited_date.setText(boards.get(position).getCurrantDate());

		
		
		// The position stored as the view id is what the click listeners use to find this row's
		// entry in boards.
		handler.txt_re_test.setId(position);
		handler.txt_test_name.setId(position);

		handler.txt_test_name.setTag(true);

		// Time_resume must hold at least two comma-separated parts, for example "N,4": the first
		// is compared with "N" and the second is the question index.
		String[] resume_time_values = boards.get(position).getTime_resume().split(",");

		String time_resmued = resume_time_values[0];
		String QuestionIndex = resume_time_values[1];

		// For "N,4" the retest link and the percentage stay visible and clickable. Any other first
		// part hides the retest link, disables its tag and hides the percentage.
		if (!time_resmued.equalsIgnoreCase("N"))
						{

			handler.txt_re_test.setVisibility(View.GONE);
			handler.txt_re_test.setTag(false);
			handler.txt_percentage.setVisibility(View.INVISIBLE);

		} else {

			handler.txt_re_test.setVisibility(View.VISIBLE);
			handler.txt_re_test.setTag(true);
			handler.txt_percentage.setVisibility(View.VISIBLE);

		}

		
		
		  if (boards.get(position).getDisplayResult().equalsIgnoreCase("true")) {
			  
			}
			
		  
		  // For "multiple" or "ondemand" tests, the retest tag is set to true even if the branch
		  // above disabled it.
		  if( (boards.get(position).getTestOccurrence().equalsIgnoreCase("multiple")|| boards.get(position).getTestOccurrence().equalsIgnoreCase("ondemand"))){
			  
			  handler.txt_re_test.setTextColor(context.getResources().getColor(R.color.txt_dark_title));
			  handler.txt_re_test.setTag(true);
		  }

		if (boards.get(position) != null) {

			// Status "Submited" shows the completed text and icon, and "NotSubmited" shows the
			// in-progress text and icon. Any other value, null included, shows the submit-later
			// text with the in-progress icon.
			if (boards.get(position).getStatus() != null && boards.get(position).getStatus().equalsIgnoreCase("Submited")) {

				handler.txt_assessment_status.setText(context.getResources().getString(R.string.test_completed));
				handler.txt_status_icon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rounded_circle_completed, 0,
						0, 0);

			} else if (boards.get(position).getStatus() != null
					&& boards.get(position).getStatus().equalsIgnoreCase("NotSubmited")) {

				handler.txt_assessment_status.setText(context.getResources().getString(R.string.test_inprogress));
				handler.txt_status_icon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rounded_circle_inprogress, 0,
						0, 0);

			} else {

				handler.txt_assessment_status.setText(context.getResources().getString(R.string.test_submit_later));
				handler.txt_status_icon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rounded_circle_inprogress, 0,
						0, 0);
			}

		}

		handler.txt_test_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The tag must be a Boolean, as set above, or this cast fails.
				if ((Boolean) v.getTag()) {

					try {

						// "Submited" and "SubmitLater" entries open the review page. Other entries
						// resume the test with the resume time read from the entry and the
						// QuestionIndex captured when this row was last bound.
						if (boards.get(v.getId()).getStatus().equals("Submited") || boards.get(v.getId()).getStatus().equals("SubmitLater")) {
							((TestHistoryActivity) context).GoToReviewPage(boards.get(v.getId()).getTestMasterID(),
									boards.get(v.getId()).getHistoryID(), boards.get(v.getId()).getStatus());

						} else {
							String[] resume_time_values = boards.get(v.getId()).getTime_resume().split(",");

							String time_resmued = resume_time_values[0];

							((TestHistoryActivity) context).GoToResumePage(boards.get(v.getId()).getTestMasterID(), QuestionIndex,
									boards.get(v.getId()).getHistoryID(), boards.get(v.getId()).getStatus(), time_resmued);
						}

					} catch (Exception e) {
						// Any failure while navigating is shown to the user as a long toast
						// instead of propagating.
						FlipickError.DisplayErrorAsLongToast(((TestHistoryActivity) context).getApplicationContext(), e.getMessage());
					}

				}
			}
		});

		handler.txt_re_test.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((Boolean) v.getTag()) {

					try {
						((TestHistoryActivity) context).GoToReTestPage(boards.get(v.getId()).getTestMasterID());

					} catch (Exception e) {
						FlipickError.DisplayErrorAsLongToast(((TestHistoryActivity) context).getApplicationContext(), e.getMessage());
					}

				}
			}
		});

		return convertView;
	}

	class ViewHandler {

		FlipickTextView txt_test_name, txt_status_icon, txt_submited_date, txt_percentage, txt_re_test,
				txt_assessment_status;

		Assignment assignment;

	}



}
