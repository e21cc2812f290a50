/*
 * Holds one challenge group and its child entries. Counts, percentage, star rating and the enable
 * flag are kept as strings, while the maximum number of allowed questions is an int. The children
 * live in Items, which setItems assigns by reference.
 */
package com.zaltenor.activity;

import java.util.ArrayList;

public class ChallengeGroup {

	 private String chkName;
	 private String totalcount;
	 private String usercount;
	 private String groupId;
	 private String IsGroupEnable;
	 private String groupcompletionpercentage;
	 private String groupstarrating;
	 private String totalSelectedCount;
	 /**
	  * An int that stays 0 until setMaxAllowedQuestion is called.
	  */
	 private int maxallowedquestions;
	 
	 public String getUsercount() {
		return usercount;
	}
	public void setUsercount(String usercount) {
		this.usercount = usercount;
	}
	public String getGroupcompletionpercentage() {
		return groupcompletionpercentage;
	}
	public void setGroupcompletionpercentage(String groupcompletionpercentage) {
		this.groupcompletionpercentage = groupcompletionpercentage;
	}
	public String getGroupstarrating() {
		return groupstarrating;
	}
	public void setGroupstarrating(String groupstarrating) {
		this.groupstarrating = groupstarrating;
	}
	public String getGroupId() {
		return groupId;
	}
	public int getMaxAllowedQuestion() {
		return maxallowedquestions;
	}
	public void setMaxAllowedQuestion(int maxallowedquestions) {
		this.maxallowedquestions= maxallowedquestions;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getTotalSelectedCount() {
		return totalSelectedCount;
	}
	public void setTotalSelectedCount(String totalSelectedCount) {
		this.totalSelectedCount = totalSelectedCount;
	}
	/**
	 * Null until setItems is called, so callers of getItems must handle null. The list passed in
	 * is stored as is, so changes made by the caller show here.
	 */
	private ArrayList<ChallengeChild> Items;
	    
	    public String getIsGroupEnable() {
			return IsGroupEnable;
		}
		public void setIsGroupEnable(String isGroupEnable) {
			IsGroupEnable = isGroupEnable;
		}

	    /**
	     * Group selection flag that starts false.
	     */
	    private boolean isSelected = false;
	 
	    public boolean isSelected() {
	        return isSelected;
	    }
	 
	    public void setSelected(boolean isSelected) {
	        this.isSelected = isSelected;
	    }
	    
	  public String getchkName() {
			return chkName;
		}

		public void setchkName(String chkName) {
			this.chkName = chkName;
		}
		
		public String  gettotalcount() {
			return totalcount;
		}

		public void settotalcount(String totalcount) {
			this.totalcount = totalcount;
		}
	    
	    public ArrayList<ChallengeChild> getItems() {
	        return Items;
	    }
	 
	    public void setItems(ArrayList<ChallengeChild> Items) {
	        this.Items = Items;
}
}
