/*
 * Holds one child entry of a challenge list: a name, a count, completion percentage, star rating,
 * an enable flag, an id and an int parent id. All values except the parent id and the selection
 * flag are kept as unparsed strings. Selection state goes through isSelected and setSelected.
 */
package com.zaltenor.activity;

public class ChallengeChild {

	 private String child_Name;
	 private String child_total;
	 private String GroupCurrentPosition;
	 private String childcompletionpercentage;
	 private boolean ischildSelected;
	 private String childstarrating;
	 private String IsEnable;
	 public String childId;
	 private int parentid;
	    
	 public String getChildId() {
		return childId;
	}
	public void setChildId(String childId) {
		this.childId = childId;
	}
	
	public String getChildcompletionpercentage() {
			return childcompletionpercentage;
		}
		public void setChildcompletionpercentage(String childcompletionpercentage) {
			this.childcompletionpercentage = childcompletionpercentage;
		}
		public String getChildstarrating() {
			return childstarrating;
		}
		public void setChildstarrating(String childstarrating) {
			this.childstarrating = childstarrating;
		}
		public String getIsEnable() {
			return IsEnable;
		}
		public void setIsEnable(String isEnable) {
			IsEnable = isEnable;
		}
	    /**
	     * Starts false, so a new child counts as unselected until setSelected is called.
	     */
	    private boolean isSelected = false;
	 
	    public boolean isSelected() {
	        return isSelected;
	    }
	 
	    public void setSelected(boolean isSelected) {
	        this.isSelected = isSelected;
	    }
	    
	  public String getName() {
			return child_Name;
		}

		public void setName(String Name) {
			this.child_Name = Name;
		}
		
		public String  getchildcount() {
			return child_total;
		}

		public void setchildCount(String count) {
			this.child_total = count;
		}
	
		public int  getParentId() {
			return parentid;
		}

		/**
		 * Stores the int that getParentId returns; it defaults to 0 when never set.
		 */
		public void setParent(int parentId) {
			this.parentid = parentId;
		}
}
