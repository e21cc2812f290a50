/*
 * Drives a two-level checklist of question groups and their child topics, where ticking groups and
 * children sets how many questions each group contributes. Each group holds a selected flag plus a
 * selected count and a user count stored as strings. toggleChecked, child checkbox clicks and
 * losing focus on a group's count field all rewrite those counts and then redraw through
 * notifyDataSetChanged. Child row binds and count edits send the sum from
 * getTotalQuestionItemPositions to the hosting PracticeTest_Activity, which the context must be.
 * The accessor methods then read back the selected group IDs, their user counts and their checked
 * child IDs.
 */
package com.zaltenor.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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
import com.zaltenor.activity.PracticeTest_Activity;
import com.zaltenor.activity.R;
import com.zaltenor.activity.TooltipWindow;
import com.zaltenor.config.FlipickError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PracticeTestExpandListAdapte extends BaseExpandableListAdapter {
	
	private Context context;
	private ArrayList<ChallengeGroup> groups;
	/**
	 * One tooltip is shared by all rows, so tapping any row's info area while a tooltip is open
	 * closes it instead of opening a second one.
	 */
	private TooltipWindow tipWindow;
	/**
	 * Reassigned on every getChildView and getGroupView call to the holder of the row being bound,
	 * so it only refers to that row during the call.
	 */
	UIHolder holder;
	/**
	 * Maps a group ID to that group's child list as returned by getItems; getChildView reads and
	 * writes child selection flags through it by child position.
	 */
	HashMap<String, ArrayList> checkBoxMap = new HashMap<String, ArrayList>();

	public PracticeTestExpandListAdapte(Context context, ArrayList<ChallengeGroup> groups) {
		this.context = context;
		this.groups = groups;
		// A repeated group ID keeps only the list of the last group with that ID.
		for (ChallengeGroup grp : groups) {
			this.checkBoxMap.put(grp.getGroupId(), grp.getItems());			
		}
		System.out.println("## checkBoxMap ==> "+checkBoxMap);
	}
	/**
	 * Flips the group at position and copies the new state to every child. Selecting stores the
	 * group's cap in both counts, or its total when the cap is -1: cap 20 stores "20", while cap
	 * -1 with total 35 stores "35". Deselecting stores empty strings, which
	 * getTotalQuestionItemPositions skips and parseCount reads as 0.
	 */
	public void toggleChecked(int position) {
		
		if (groups.get(position).isSelected()) 
		{
			groups.get(position).setSelected(false);
			groups.get(position).setTotalSelectedCount("");
			groups.get(position).setUsercount("");
						
		}
		else
		{
			groups.get(position).setSelected(true);
			if(groups.get(position).getMaxAllowedQuestion()==-1)
			{
			groups.get(position).setTotalSelectedCount(""+groups.get(position).gettotalcount());
			groups.get(position).setUsercount(String.valueOf(groups.get(position).gettotalcount()));
			}
			else
			{
			groups.get(position).setTotalSelectedCount(""+groups.get(position).getMaxAllowedQuestion());
			groups.get(position).setUsercount(String.valueOf(groups.get(position).getMaxAllowedQuestion()));
			}
		}
				
		if(groups.get(position).isSelected()){
			System.out.println("## Parent should have been selected so select all the assosicated childs...");
			for(ChallengeChild ch : groups.get(position).getItems()){
				ch.setSelected(true);
			}
		}else{
			System.out.println("## it must be deselected so make childs false as well");
			for(ChallengeChild ch : groups.get(position).getItems()){
				ch.setSelected(false);
			}
		}
		
		
		notifyDataSetChanged();
	}

	/**
	 * Sums the selected counts of groups that are selected, enabled ("Y", any case) and have a
	 * non-empty count. For example, a selected "10", a selected "" and a selected disabled "5"
	 * give 10. Each counted value must parse as an integer.
	 */
	public int getTotalQuestionItemPositions() {			
		int totalcount = 0;
    	for (int i = 0; i < groups.size(); i++) {
    		if (groups.get(i).isSelected()) {
    			if(!groups.get(i).getTotalSelectedCount().equals("") && groups.get(i).getIsGroupEnable().equalsIgnoreCase("Y") )
    			{
    				totalcount += Integer.parseInt(groups.get(i).getTotalSelectedCount());
    			}
    		}
    	}
    	
    	return totalcount;
    }
	
	/**
	 * Returns group IDs of selected groups in list order. getUserCountItemPositions walks the same
	 * groups with the same test, so the two lists line up index by index.
	 */
	public List<String> getCheckedItemPositions() {
		
		    	List<String> checkedItemPositions = new ArrayList<String>();
    	for (int i = 0; i < groups.size(); i++) {
    		if (groups.get(i).isSelected()) {
    				checkedItemPositions.add(groups.get(i).getGroupId());
    		}
    	}
    	
    	return checkedItemPositions;
    }
	public List<String> getUserCountItemPositions() {
		List<String> UserCountItemPositions = new ArrayList<String>();
    	for (int i = 0; i < groups.size(); i++) {
    		if (groups.get(i).isSelected()) {
    				UserCountItemPositions.add(groups.get(i).getUsercount());
    		}
    	}
    	
    	return UserCountItemPositions;
    }
	/**
	 * For each selected group, maps its ID to the IDs of children that are selected or disabled
	 * ("N"), so disabled children are listed even when unchecked. The put runs inside the child
	 * loop, so a selected group with no children gets no entry, and unselected groups are never
	 * keys.
	 */
	public HashMap<String, ArrayList> getCheckedChildItemPositions()
	{
		HashMap<String, ArrayList> checkedParentchildItemMap = new HashMap<String,ArrayList>();
	    	for (int i = 0; i < groups.size(); i++) {
	    	  ArrayList<String> checkedItemPositions = new ArrayList<String>();
	    		if (groups.get(i).isSelected()) {	    			
	    				ArrayList<ChallengeChild> Tempchild = groups.get(i).getItems();
	    				for (ChallengeChild _Child : Tempchild) {	    					
	    		    		if (_Child.isSelected() || _Child.getIsEnable().equalsIgnoreCase("N")) {
	    		    			checkedItemPositions.add(_Child.getChildId());
	    		    		}
	    		    		checkedParentchildItemMap.put(groups.get(i).getGroupId(), checkedItemPositions);
	    		    	}
	    					    		
	    		}
	    	}
	    	
	    	return checkedParentchildItemMap;
	    }
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ArrayList<ChallengeChild> chList = groups.get(groupPosition).getItems();
		
		return chList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Binds one child row, reusing the holder tagged on convertView when a recycled row is passed
	 * in. Each bind pushes the current total to the activity and syncs the child's flag in
	 * checkBoxMap with what the checkbox shows. It also attaches fresh click listeners that
	 * capture this child, its group and its position.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final ChallengeChild child = (ChallengeChild) getChild(groupPosition, childPosition);	
		
		final ChallengeGroup Tempgroup = (ChallengeGroup) getGroup(groupPosition);
		if (convertView == null) {
			holder = new UIHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.challenge_child_item, parent,false);
			
			holder.Child_chkbox = (CheckedTextView) convertView.findViewById(R.id.child_chkbox);
			holder.child_txt_question_count = (EditText) convertView.findViewById(R.id.child_txt_question_count);			
			holder.child_lbl_question_available = (TextView) convertView.findViewById(R.id.child_lbl_question_available);
			holder.child_i = (LinearLayout) convertView.findViewById(R.id.child_i);
			convertView.setTag(holder);
		}
		else {
			holder = (UIHolder) convertView.getTag();
		}
		holder.Child_chkbox.setId(childPosition);
		holder.child_txt_question_count.setId(childPosition);
		holder.child_i.setId(childPosition);
		holder.child_i.setVisibility(View.VISIBLE);
		holder.Child_chkbox.setText(child.getName().toString());
		holder.child_txt_question_count.setImeOptions(EditorInfo.IME_ACTION_DONE);
		holder.child_lbl_question_available.setText(child.getchildcount().toString());
		
		int total = getTotalQuestionItemPositions();
		((PracticeTest_Activity)context).getTotalNoOfQuestion(total);
		
		// Only "N" and "Y" (any case) change the checkbox. Any other value keeps the enabled state
		// and colour that the recycled row last showed.
		if(child.getIsEnable().equalsIgnoreCase("N"))
		{
			holder.Child_chkbox.setEnabled(false);
			holder.Child_chkbox.setTextColor(Color.GRAY);
		}
		if(child.getIsEnable().equalsIgnoreCase("Y"))
		{
			holder.Child_chkbox.setEnabled(true);
			holder.Child_chkbox.setTextColor(Color.BLACK);
		}
		
		final ArrayList<ChallengeChild> otempCheckBoxMap = checkBoxMap.get(Tempgroup.getGroupId());		
		
		// A child shows checked only if it and its group are selected and it is enabled. A
		// disabled child under a selected group has its flag cleared but still gets its count in
		// the text field. Every other case clears both the flag and the field.
		if(Tempgroup.isSelected() && child.isSelected()){
			if(holder.Child_chkbox.isEnabled())
			{
			holder.Child_chkbox.setChecked(true);
			otempCheckBoxMap.get(childPosition).setSelected(true);
			}else
			{
				holder.Child_chkbox.setChecked(false);
				otempCheckBoxMap.get(childPosition).setSelected(false);
			}
			holder.child_txt_question_count.setText(otempCheckBoxMap.get(childPosition).getchildcount());
		}else                      
		{
			holder.Child_chkbox.setChecked(false);
			otempCheckBoxMap.get(childPosition).setSelected(false);
			holder.child_txt_question_count.setText("");
		}
		
		getCheckedChildItemPositions();
		
		checkBoxMap.put(Tempgroup.getGroupId(), otempCheckBoxMap);		
		// Tapping the info area shows the child's completion percentage and star rating in the
		// shared tooltip, or closes the tooltip if one is already showing.
		holder.child_i.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				String childPercentage =child.getChildcompletionpercentage()+"%"+" Complete";
				String Rating =child.getChildstarrating();
				if (tipWindow == null || !tipWindow.isTooltipShown()) {
					tipWindow = new TooltipWindow(context,childPercentage,Rating);
					tipWindow.showToolTip(arg0);
				}
				else 
					tipWindow.dismissTooltip();
				}
		});
		
		// The handler flips the checkbox itself and then adjusts the group's counts; the group's
		// own selected flag is left as it is. When a capped group (cap not -1) has a child
		// unchecked, it keeps the cap while any sibling is still selected and drops to 0 once none
		// are. For example, cap 20 with two checked children stays 20 after one uncheck and
		// becomes 0 after the second.
		holder.Child_chkbox.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {		
				
				v.getId();	
				CheckedTextView Caption=(CheckedTextView)v;
				
				if (Caption.isChecked()) 
				{
					Caption.setChecked(false);					
					getCheckedChildItemPositions();
					otempCheckBoxMap.get(childPosition).setSelected(false); 
					
					if(Tempgroup.getMaxAllowedQuestion()!=-1)
					{
						// group keeps its max count while any child is still selected
						for (int i = 0; i < otempCheckBoxMap.size(); i++) {
							if(otempCheckBoxMap.get(i).isSelected())
							{
								Tempgroup.setTotalSelectedCount(Tempgroup.getMaxAllowedQuestion()+"");
								Tempgroup.setUsercount(String.valueOf(Tempgroup.getMaxAllowedQuestion()));
								
								break;
							}
							else
							{
								Tempgroup.setTotalSelectedCount(0+"");
								Tempgroup.setUsercount(String.valueOf(0));
							}
							
					   	}						
					}
					else
					{
						// An uncapped group tracks the sum of its selected children's counts, so
						// this child's count is taken off. For example, 25 - 8 = 17. An empty
						// group count, as toggleChecked stores on deselect, counts as 0.
						int totalquestion  = parseCount(Tempgroup.getTotalSelectedCount()) - Integer.parseInt(child.getchildcount());
						Tempgroup.setTotalSelectedCount(totalquestion+"");
						Tempgroup.setUsercount(String.valueOf(totalquestion));
					}
						
					notifyDataSetChanged();
					
				}else
				{	
		    		// Checking adds this child's count to an uncapped group's total, for example
		    		// 17 + 8 = 25, and reads an empty total as 0. A capped group simply takes its
		    		// cap.
		    		Caption.setChecked(true);
		    		getCheckedChildItemPositions();
		    		otempCheckBoxMap.get(childPosition).setSelected(true);
		    		if(Tempgroup.getMaxAllowedQuestion()==-1)
		    		{
		    			int totalquestion  = parseCount(Tempgroup.getTotalSelectedCount()) + Integer.parseInt(child.getchildcount());
		    			Tempgroup.setTotalSelectedCount(totalquestion+"");
		    			Tempgroup.setUsercount(String.valueOf(totalquestion));
		    		}
		    		else
		    		{
		    			Tempgroup.setTotalSelectedCount(Tempgroup.getMaxAllowedQuestion()+"");
		    			Tempgroup.setUsercount(String.valueOf(Tempgroup.getMaxAllowedQuestion()));
		    		}		    		
		    		notifyDataSetChanged();
		    		
				}				
			}
		});
		
		// The holder travels with the recycled view through its tag, so this adds the watcher only
		// once per EditText. Since addTextChangedListener adds rather than replaces, binding it
		// every time would stack duplicate watchers.
		if (holder.countWatcher == null)
		holder.child_txt_question_count.addTextChangedListener(holder.countWatcher = new TextWatcher() {
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit resends the total, which is computed from the group counts and not from
				// this field's text.
				int total = getTotalQuestionItemPositions();
				((PracticeTest_Activity)context).getTotalNoOfQuestion(total);
				
			}
		});
		
		
		return convertView;
	}
	
	/**
	 * One holder type serves both row layouts. Child rows fill the first five fields (the watcher
	 * included) and group rows fill the last five.
	 */
	class UIHolder {    	
		CheckedTextView Child_chkbox;
		EditText child_txt_question_count;		
		TextView child_lbl_question_available;
		LinearLayout child_i;
		TextWatcher countWatcher;
		// group
		CheckedTextView group_chkbox;
    	EditText txt_question_count;
    	TextView lbl_question_available;
    	LinearLayout group_i;
    	LinearLayout groupchk_holder; 
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<ChallengeChild> chList = groups.get(groupPosition).getItems();
		return chList.size();
	} 

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	/**
	 * Binds a group row. The count field is made unfocusable on every bind, and its click listener
	 * makes it editable only while the group is selected. Leaving the field commits the typed
	 * value to the group.
	 */
	@Override
	 @SuppressLint("NewApi")
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final ChallengeGroup group = (ChallengeGroup) getGroup(groupPosition);
		
		if (convertView == null) {
			holder = new UIHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.challenge_group_item, parent, false);
			holder.group_chkbox = (CheckedTextView) convertView.findViewById(R.id.group_chkbox);
			holder.txt_question_count = (EditText) convertView.findViewById(R.id.group_txt_question_count);
			holder.lbl_question_available = (TextView) convertView.findViewById(R.id.group_lbl_question_available);
			holder.group_i = (LinearLayout) convertView.findViewById(R.id.group_i);
			holder.groupchk_holder = (LinearLayout) convertView.findViewById(R.id.groupchk_holder);
			convertView.setTag(holder);
		}
		else {
			holder = (UIHolder) convertView.getTag();
		}
      
    	holder.group_chkbox.setId(groupPosition);
    	holder.txt_question_count.setId(groupPosition);
    	holder.group_i.setId(groupPosition);
    	holder.group_i.setVisibility(View.VISIBLE);
    	holder.txt_question_count.setFocusable(false);
    	holder.txt_question_count.setImeOptions(EditorInfo.IME_ACTION_DONE);
    	holder.txt_question_count.setOnEditorActionListener(new EditText.OnEditorActionListener() {
        	
        	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        		// On the Enter key or the Done action, making the field unfocusable takes focus
        		// away from it, which runs the focus listener below and stores the count. The
        		// keyboard is then hidden, and returning false lets default editor handling run as
        		// well.
        		if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
        			 EditText Caption = (EditText) v;
        			 Caption.setFocusable(false);
        			 Caption.setFocusableInTouchMode(false); 
        			 hideSoftKeyboard((PracticeTest_Activity)context);
        		 }
        		return false;
        	}
    	});
    	
    	holder.group_chkbox.setText(group.getchkName());    
    	holder.lbl_question_available.setText(group.gettotalcount());
        
    	// A disabled group ("N") is forced unselected whenever it is drawn. That also leaves it
    	// out of the selected ID, user count and child ID lists.
    	if(group.getIsGroupEnable().equalsIgnoreCase("N"))
		{
			
			holder.group_chkbox.setEnabled(false);
			holder.group_chkbox.setTextColor(Color.GRAY);
			holder.group_chkbox.setFocusable(false);
			group.setSelected(false);
		}
		if(group.getIsGroupEnable().equalsIgnoreCase("Y"))
		{
			
			holder.group_chkbox.setEnabled(true);
			holder.group_chkbox.setTextColor(Color.BLACK);
		}
    	
    	Boolean checked = group.isSelected();
				
    	if(checked)
    	{	
    		holder.group_chkbox.setChecked(true);    		
    		holder.txt_question_count.setText(group.getTotalSelectedCount());
    		group.setSelected(true);
    	}
    	else
        {	 
    		holder.group_chkbox.setChecked(false);
    		holder.txt_question_count.setFocusable(false);
    		holder.txt_question_count.setText("");
    		group.setSelected(false);
                
        }    	    	    	
    	holder.group_i.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				String GroupPercentage =group.getGroupcompletionpercentage()+"%"+" Complete";
				String Rating =group.getGroupstarrating();
				if (tipWindow == null || !tipWindow.isTooltipShown()) {
					tipWindow = new TooltipWindow(context,GroupPercentage,Rating);
					tipWindow.showToolTip(arg0);
				}
				else 
					tipWindow.dismissTooltip();
				}
		});
				    
    	// Tapping the count field makes it editable only when the group is selected; otherwise it
    	// stays unfocusable.
    	holder.txt_question_count.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				v.getId();
				final Boolean checked = group.isSelected();				
				EditText Caption=(EditText)v;
				
				if(checked)
	        	{				     			
	     			Caption.setFocusable(true);
	     			Caption.setFocusableInTouchMode(true);
	     			
				}
				else
		        {		       	 		
	        		Caption.setFocusable(false);	                    		
	        		Caption.setFocusableInTouchMode(false); 	           
		        }				
			}
		});
        
    	holder.txt_question_count.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
								
	        	// On losing focus, the typed count is checked against the group's cap, or against
	        	// its total questions when the cap is -1. For example, with cap 20 an input of 30
	        	// shows a toast and stores "20", while 12 stores "12". An empty field stores an
	        	// empty count, which the total skips.
	        	if(!hasFocus)
		            {
	        		    EditText Caption=(EditText)v;
	        		    String user_entered_question = Caption.getText().toString();			    
	        		    String available_question = "";
	        		    if(group.getMaxAllowedQuestion()==-1)
	        		    {
	        		    	available_question = group.gettotalcount().toString();
	        		    }
	        		    else
	        		    {
	        		    	available_question = group.getMaxAllowedQuestion()+"";
	        		    }
	        		    
	        		    if(user_entered_question.length()>0)
	        		    {
	        		    	
	        		    	 // clamp the entered count to the available questions
	        		    	 if(Integer.parseInt(user_entered_question)>Integer.parseInt(available_question))
	        		    	 {
	        		    		 FlipickError.DisplayErrorAsLongToast(context, "Please enter no of question less than or equal to "+(available_question)+" questions.");
	        		    		 user_entered_question = available_question;
	        		    		 Caption.setText(available_question);
	        		    		 
	        		    	 }		
	        		    	 else
	        		    	 {
	        		    		 Caption.setBackgroundResource(R.drawable.rect_lrb_white_bg);
	        		    	 }
	        		    	 
	        		    	 group.setTotalSelectedCount(user_entered_question);
	        			     group.setUsercount(user_entered_question);
	        			     
	        			     int total = getTotalQuestionItemPositions();
	        			     ((PracticeTest_Activity)context).getTotalNoOfQuestion(total);     		    		
	        		    }
	        		    else
	        		    {
	        		    	group.setTotalSelectedCount(user_entered_question);
       			     		group.setUsercount(user_entered_question);
       			     	int total = getTotalQuestionItemPositions();
 			     		((PracticeTest_Activity)context).getTotalNoOfQuestion(total);       			       
       			     	Caption.setBackgroundResource(R.drawable.rect_lrb_white_bg);
	        		    }
		            }
	        	
	        	
			}
		});
               
    	return convertView;
	}
	
	/**
	 * Hides the soft keyboard for whichever view holds focus in the activity, and does nothing
	 * when no view has focus.
	 */
	public static void hideSoftKeyboard (Activity activity) {  
		InputMethodManager inputMethodManager = 
				(InputMethodManager) activity.getSystemService( 
				Activity.INPUT_METHOD_SERVICE); 
				View focus = activity.getCurrentFocus();
				if (focus != null) {
					inputMethodManager.hideSoftInputFromWindow(
					focus.getWindowToken(), 0);
				}
	}

	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Reads a stored count, treating null or empty as 0; any other text goes to Integer.parseInt.
	 */
	private static int parseCount(String count) {
		return (count == null || count.length() == 0) ? 0 : Integer.parseInt(count);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Replaces the group list and redraws. checkBoxMap keeps the entries built in the constructor,
	 * keyed by group ID.
	 */
	public void changeDataSet(ArrayList<ChallengeGroup> filtervalues){
		this.groups = filtervalues;
		notifyDataSetChanged();
	}
	
	/**
	 * Looks up the platform's "status_bar_height" dimension by name. getIdentifier returns 0 when
	 * no such resource exists, and the method then returns 0.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
