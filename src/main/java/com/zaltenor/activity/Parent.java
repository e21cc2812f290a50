/*
 * Plain data holder for one dashboard entry: its name, info text, image resource id, a visibility
 * value and its list of Child items.
 */
package com.zaltenor.activity;

import java.util.ArrayList;

public class Parent {
	private String			DashboardItem_Name, Parent_Info;
	private int				DashboardItem_Image;
	private int				layout_i;
	/**
	 * Null until setItems is called; getItems returns the same list reference that was set.
	 */
	private ArrayList<Child>	Items;

	public String getDashboardItem_Name() {
		return DashboardItem_Name;
	}

	public void setDashboardItem_Name(String DashboardItem_Name) {
		this.DashboardItem_Name = DashboardItem_Name;
	}

	public String getParent_Info() {
		return Parent_Info;
	}

	public void setParent_Info(String Parent_Info) {
		this.Parent_Info = Parent_Info;
	}

	public int getDashboardItem_Image() {
		return DashboardItem_Image;
	}

	public void setDashboardItem_Image(int DashboardItem_Image) {
		this.DashboardItem_Image = DashboardItem_Image;
	}

	/**
	 * Stores the value in layout_i, which getVisibility_I returns unchanged.
	 */
	public void setVisiblity_I(int is_visible) {
		this.layout_i = is_visible;
	}

	public int getVisibility_I() {
		return layout_i;
	}

	// These are the children
	public ArrayList<Child> getItems() {
		return Items;
	}

	public void setItems(ArrayList<Child> Items) {
		this.Items = Items;
	}

}
