/*
 * Holds a list item's name, info text, an int image value and an int visibility value, each with a
 * plain getter and setter.
 */
package com.zaltenor.activity;

public class Child
{
	private String Item_Name;
	private String Child_info;
	private int Item_Image;
	private int layout_i;
	
	public String getItem_Name() {
        return Item_Name;
    }
 
    public void setItem_Name(String Item_Name) {
        this.Item_Name = Item_Name;
    }
    public String getChild_Info() {
        return Child_info;
    }
 
    public void setChild_info(String Child_info) {
        this.Child_info = Child_info;
    }
    
    public int getItem_Image() {
        return Item_Image;
    }
 
    public void setItem_Image(int Item_Image) {
        this.Item_Image = Item_Image;
    }
    
    public void setVisiblity_I(int is_visible) {
        this.layout_i = is_visible;
    }
 
    public int getVisibility_I() {
        return layout_i;
    }
}
