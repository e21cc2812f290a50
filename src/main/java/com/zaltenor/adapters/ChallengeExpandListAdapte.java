/*
 * Shows challenge groups as an expandable list: each group row has a checkbox, an editable
 * question count and the available count, and each child row has its own checkbox and count. A
 * selected group keeps its chosen count as a string. getTotalQuestionItemPositions adds up those
 * strings, and the result is pushed to Create_New_Challenge_Activity through getTotalNoOfQuestion,
 * so the context must be that activity. toggleChecked flips a group along with all of its
 * children, while a click on a child adds or subtracts that child's count from its group.
 * getCheckedGroupList gives the final "groupId,count" pairs.
 */
package com.zaltenor.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltenor.activity.ChallengeChild;
import com.zaltenor.activity.ChallengeGroup;
import com.zaltenor.activity.Create_New_Challenge_Activity;
import com.zaltenor.activity.R;
import com.zaltenor.config.FlipickError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChallengeExpandListAdapte extends BaseExpandableListAdapter {

	private ArrayList<ChallengeGroup> groups;
	private Context context;
	/**
	 * Maps each group id to the list returned by its getItems() at construction. When two groups
	 * share an id, the later one replaces the earlier.
	 */
	HashMap<String, ArrayList> checkBoxMap = new HashMap<String, ArrayList>();

	/**
	 * One holder field serves both group and child binding and is overwritten on each call.
	 */
	UIHolder holder;

	public ChallengeExpandListAdapte(Context context,
			ArrayList<ChallengeGroup> groups) {
		this.context = context;
		this.groups = groups;
		for (ChallengeGroup group : groups) {

			checkBoxMap.put(group.getGroupId(), group.getItems());

		}
		System.out.println("## checkBoxMap ==> " + checkBoxMap);
	}

	public Object getChild(int groupPosition, int childPosition) {

		ArrayList<ChallengeChild> chList = groups.get(groupPosition).getItems();
		return chList.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {

		ArrayList<ChallengeChild> chList = groups.get(groupPosition).getItems();
		return chList.size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("NewApi")
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		final ChallengeGroup group = (ChallengeGroup) getGroup(groupPosition);

		// Inflates a new row only when there is no recycled view; otherwise it reuses the holder
		// stored in the view's tag.
		if (convertView == null) {
			holder = new UIHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.challenge_group_item,
					parent, false);

			holder.group_chkbox = (CheckedTextView) convertView
					.findViewById(R.id.group_chkbox);
			holder.txt_question_count = (EditText) convertView
					.findViewById(R.id.group_txt_question_count);
			holder.lbl_question_available = (TextView) convertView
					.findViewById(R.id.group_lbl_question_available);
			holder.groupchk_holder = (LinearLayout) convertView
					.findViewById(R.id.groupchk_holder);

			convertView.setTag(holder);

		}

		else {
			holder = (UIHolder) convertView.getTag();
		}
		holder.group_chkbox.setId(groupPosition);
		holder.txt_question_count.setId(groupPosition);
		// The count field starts out not focusable. Only its click listener makes it editable, and
		// only while the group is selected.
		holder.txt_question_count.setFocusable(false);

		holder.txt_question_count.setImeOptions(EditorInfo.IME_ACTION_DONE);

		holder.txt_question_count
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Either Enter or the Done action drops the field's focusability, which
						// clears its focus and so runs the validation in the focus listener below.
						// Both paths return false, so default handling still happens.
						if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
								|| (actionId == EditorInfo.IME_ACTION_DONE)) {
							EditText Caption = (EditText) v;

							{
								Caption.setFocusable(false);
								Caption.setFocusableInTouchMode(false);
								
								// The context cast means this adapter only works inside
								// Create_New_Challenge_Activity.
								hideSoftKeyboard((Create_New_Challenge_Activity) context);
							}
							return false;
						}
						return false;
					}
				});

		holder.group_chkbox.setText(group.getchkName());
		holder.lbl_question_available.setText(group.gettotalcount());

		Boolean checked = group.isSelected();
		// A checked group shows its stored selected count, and an unchecked one shows empty text.
		// The setSelected call keeps the value it already had.
		if (checked) {
			holder.group_chkbox.setChecked(true);
			holder.txt_question_count.setText(group.getTotalSelectedCount());
			group.setSelected(true);
		} else {
			holder.group_chkbox.setChecked(false);
			holder.txt_question_count.setFocusable(false);
			holder.txt_question_count.setText("");
			group.setSelected(false);
		}

		holder.txt_question_count.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				v.getId();
				Boolean checked = group.isSelected();
				EditText Caption = (EditText) v;
				if (checked) {
					Caption.setFocusable(true);
					Caption.setFocusableInTouchMode(true);
				} else {
					Caption.setFocusable(false);
					Caption.setFocusableInTouchMode(false);
				}
			}
		});

		
		
		holder.txt_question_count
		.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// Validation runs only when focus is lost. For example, with "20" available,
				// typing "25" or "0" shows the error, clears the field and stores an empty count.
				// Typing "5" stores "5" and pushes the new total to the activity.
				if (hasFocus == false) {
					EditText Caption = (EditText) v;

					String user_entered_question = Caption.getText()
							.toString();
					String available_question = group.gettotalcount()
							.toString();

					if (user_entered_question.length() > 0) {
						if (Integer.parseInt(user_entered_question) > Integer
								.parseInt(available_question)
								|| Integer.parseInt(user_entered_question) <= 0) {
							FlipickError
									.DisplayErrorAsLongToast(
											context,
											"No of questions should be less than available question and greater than zero.");
							Caption.getText().clear();
							user_entered_question = "";
						}

						group.setTotalSelectedCount(user_entered_question);
						int total = getTotalQuestionItemPositions();
						((Create_New_Challenge_Activity) context)
								.getTotalNoOfQuestion(total);

					} else {
						group.setTotalSelectedCount(user_entered_question);
						int total = getTotalQuestionItemPositions();
						((Create_New_Challenge_Activity) context)
								.getTotalNoOfQuestion(total);
						
						// The white background is reset only when the field is left empty.
						Caption.setBackgroundResource(R.drawable.rect_lrb_white_bg);
					}

				}
			}
		});

		return convertView;
	}

	/**
	 * Selecting a group sets its count to the full available count, and deselecting it clears the
	 * count to empty. The loop below then copies the group's new state to every child, and
	 * notifyDataSetChanged redraws the rows.
	 */
	public void toggleChecked(int position) {
		if (groups.get(position).isSelected()) {
			groups.get(position).setSelected(false);
			groups.get(position).setTotalSelectedCount("");

		} else {
			groups.get(position).setSelected(true);
			groups.get(position).setTotalSelectedCount(
					"" + groups.get(position).gettotalcount());

		}

		if (groups.get(position).isSelected()) {
			System.out
					.println("## Parent should have been selected so select all the assosicated childs...");
			for (ChallengeChild child : groups.get(position).getItems()) {
				child.setSelected(true);
			}
		} else {
			System.out
					.println("## it must be deselected so make childs false as well");
			for (ChallengeChild child : groups.get(position).getItems()) {
				child.setSelected(false);
			}
		}
		notifyDataSetChanged();
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class UIHolder {
		CheckedTextView group_chkbox, Child_chkbox;
		EditText txt_question_count, child_txt_question_count;
		TextView lbl_question_available, child_lbl_question_available;
		LinearLayout groupchk_holder;
	}

	// Getting the total selected items checked..
	public int getTotalQuestionItemPositions() {
		// Only selected groups are counted, and empty count strings are skipped. For example,
		// selected groups at "5" and "" plus an unselected one at "8" give 5.
		int totalcount = 0;

		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).isSelected()) {
				if (!groups.get(i).getTotalSelectedCount().equals("")) {
					totalcount += Integer.parseInt(groups.get(i)
							.getTotalSelectedCount());
				} else
					continue;
			}

		}
		return totalcount;
	}

	public List<String> getCheckedGroupList() {
		// Each entry is "groupId,count" for a selected group. The count part can be empty when
		// none was entered.
		List<String> checkedItemPositions = new ArrayList<String>();
		for (int i = 0; i < groups.size(); i++) {

			if (groups.get(i).isSelected()) {
				checkedItemPositions.add((groups.get(i).getGroupId()) + ","
						+ groups.get(i).getTotalSelectedCount());
			}
		}
		return checkedItemPositions;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final ChallengeChild child = (ChallengeChild) getChild(groupPosition,
				childPosition);
		final ChallengeGroup group = (ChallengeGroup) getGroup(groupPosition);


		if (convertView == null) {
			holder = new UIHolder();

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.challenge_child_item,
					parent, false);

			holder.Child_chkbox = (CheckedTextView) convertView
					.findViewById(R.id.child_chkbox);

			holder.child_txt_question_count = (EditText) convertView
					.findViewById(R.id.child_txt_question_count);
			holder.child_lbl_question_available = (TextView) convertView
					.findViewById(R.id.child_lbl_question_available);

			convertView.setTag(holder);
		}

		else {
			holder = (UIHolder) convertView.getTag();
		}

		holder.Child_chkbox.setId(childPosition);
		holder.child_txt_question_count.setId(childPosition);

		
		holder.Child_chkbox.setText(child.getName().toString());
		holder.child_txt_question_count
				.setImeOptions(EditorInfo.IME_ACTION_DONE);

		
		holder.child_lbl_question_available.setText(child.getchildcount()
				.toString());

		// Every child bind recomputes the grand total and pushes it to the activity.
		int total = getTotalQuestionItemPositions();

		((Create_New_Challenge_Activity) context)
				.getTotalNoOfQuestion(total);

		// The map entry for the group supplies the ChallengeChild whose selection state is written
		// below, at index childPosition.
		final ArrayList<ChallengeChild> otempCheckBoxMap = checkBoxMap.get(group
				.getGroupId());

		// A child shows as checked only when both it and its group are selected. In that case its
		// field shows the child's own count.
		if (group.isSelected() && child.isSelected()) {
			holder.Child_chkbox.setChecked(true);
			otempCheckBoxMap.get(childPosition).setSelected(true);
			holder.child_txt_question_count.setText(otempCheckBoxMap.get(
					childPosition).getchildcount());
		} else {
			holder.Child_chkbox.setChecked(false);
			otempCheckBoxMap.get(childPosition).setSelected(false);
			holder.child_txt_question_count.setText("");
		}
		// Puts the same list back under the same key, so the map's contents stay as they were.
		checkBoxMap.put(group.getGroupId(), otempCheckBoxMap);

		holder.Child_chkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.getId();
				CheckedTextView Caption = (CheckedTextView) v;
				// Toggling a child subtracts or adds its count to the group count. For example, a
				// group at "10" and a child at "4" gives "6" on uncheck. An empty group count
				// counts as zero.
				if (Caption.isChecked() == true) {
					Caption.setChecked(false);
					otempCheckBoxMap.get(childPosition).setSelected(false);
					// Unchecking subtracts the child's count from the group's count using
					// parseCount, so an empty group count counts as zero.
					int totalquestion = parseCount(group
							.getTotalSelectedCount())
							- Integer.parseInt(child.getchildcount());

					group.setTotalSelectedCount(totalquestion + "");
					notifyDataSetChanged();

				} else {
					Caption.setChecked(true);
					otempCheckBoxMap.get(childPosition).setSelected(true);
					int totalquestion = parseCount(group
							.getTotalSelectedCount())
							+ Integer.parseInt(child.getchildcount());

					group.setTotalSelectedCount(totalquestion + "");
					notifyDataSetChanged();
				}
			}
		});

		// Any edit to a child's count field recomputes the total from the group counts and passes
		// it to the activity.
		holder.child_txt_question_count
				.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void afterTextChanged(Editable s) {

						int total = getTotalQuestionItemPositions();
						((Create_New_Challenge_Activity) context)
								.getTotalNoOfQuestion(total);
					}

				});

		return convertView;
	}
	
	/**
	 * Turns an empty string into 0 and parses anything else, so "" gives 0 and "7" gives 7.
	 */
	private static int parseCount(String count) {
		return count.equals("") ? 0 : Integer.parseInt(count);
	}

	/**
	 * Uses the focused view in the activity, or the window's decor view when nothing has focus.
	 */
	public static void hideSoftKeyboard(Activity activity)
	{
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Falls back to the decor view so that a window token is still available when nothing has
		// focus.
		View focused = activity.getCurrentFocus();
		if (focused == null) {
			focused = activity.getWindow().getDecorView();
		}
	    inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(),0);
	}

}
