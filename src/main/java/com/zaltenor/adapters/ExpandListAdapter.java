/*
 * Binds Parent groups and their Child items to an expandable list. Each row shows a name, an image
 * and an info icon, and the model decides whether the icon's container is visible. Tapping the
 * icon opens an untitled dialog whose WebView shows the item's info HTML, or fallback text when
 * the info is null. Rows are reused from convertView, and their listeners are set again on every
 * bind.
 */
package com.zaltenor.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltenor.activity.Child;
import com.zaltenor.activity.Parent;
import com.zaltenor.activity.R;

import java.util.ArrayList;

public class ExpandListAdapter extends BaseExpandableListAdapter{

	private Context context;
	/**
	 * Keeps the caller's list reference, so counts and items always come from its current
	 * contents.
	 */
	private ArrayList<Parent> parent;

	//Constructor For ExpandableListAdapter
	public ExpandListAdapter(Context context, ArrayList<Parent> parent){
		this.context =context;
		this.parent = parent;
	}
	public Object getChild(int groupPosition, int childPosition){
		ArrayList<Child> chList = parent.get(groupPosition).getItems();
		return chList.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition){
		// A child's id is its position inside its group, so child ids are unique only within one
		// group.
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,ViewGroup parent){

		//It will return the Child 
		final Child child = (Child)getChild(groupPosition, childPosition);

		if(convertView == null){
			LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.child_item_layout, null);
		}

		TextView tv=(TextView)convertView.findViewById(R.id.sub_item_name);
		ImageView iv=(ImageView)convertView.findViewById(R.id.sub_item_image);
		LinearLayout child_i=(LinearLayout)convertView.findViewById(R.id.layoutchild_i);
		ImageView sub_item_i=(ImageView)convertView.findViewById(R.id.sub_item_i);
		// Set on every bind, which replaces the listener a recycled row had for an earlier child.
		sub_item_i.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);        
				dialog.setContentView(R.layout.dashboard_info_popup);
				WebView webview_popup_info=(WebView)dialog.findViewById(R.id.webview_popup_info);
				if(child.getChild_Info()!=null)
				{
					// The info is wrapped in an html body and loaded as UTF-8 text/html with
					// JavaScript enabled.
					String child_info="<html><body>"+child.getChild_Info()+"</body></html>";
					webview_popup_info.getSettings().setJavaScriptEnabled(true);
					webview_popup_info.loadData(child_info, "text/html","UTF-8");

				}else
				{
					String child_info="<html><body>"+"No info available."+"</body></html>";
					webview_popup_info.getSettings().setJavaScriptEnabled(true);
					webview_popup_info.loadData(child_info, "text/html","UTF-8");
				}

				dialog.show();

			}
		});
		// The image is a resource id, and the visibility value is passed straight to setVisibility
		// as a View constant.
		tv.setText(child.getItem_Name().toString());
		iv.setImageResource(child.getItem_Image());
		child_i.setVisibility(child.getVisibility_I());
		return convertView;
	}

	//It will return the number of children
	public int getChildrenCount(int groupPosition){
		ArrayList<Child> chList = parent.get(groupPosition).getItems();
		// The count comes from the group's own items list, which must be non-null.
		return chList.size();
	}

	//It will return the Parent
	public Object getGroup(int groupPosition){
		return parent.get(groupPosition);

	}

	//It will return the size of the Parent
	public int getGroupCount(){
		return parent.size();
	}

	//It will return the parent ID
	public long getGroupId(int groupPosition){
		return groupPosition;
	}

	//It will Set the Values of Parent to the Expandable list Parent
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent){

		//It will return the parent
		final Parent group = (Parent)getGroup(groupPosition);

		// Inflated only when no recycled view is given, just as for child rows.
		if(convertView==null){
			LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.parent_item_layout,null);
		}

		TextView tv=(TextView)convertView.findViewById(R.id.parent_name);
		ImageView iv=(ImageView)convertView.findViewById(R.id.parent_Image);
		LinearLayout parent_i=(LinearLayout)convertView.findViewById(R.id.parent_i);
		ImageView parent_item_i=(ImageView)convertView.findViewById(R.id.parent_item_i);
		// Opens the same info dialog as child rows, filled from the group's Parent_Info.
		parent_item_i.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);        
				dialog.setContentView(R.layout.dashboard_info_popup);
				WebView webview_popup_info=(WebView)dialog.findViewById(R.id.webview_popup_info);
				if(group.getParent_Info()!=null)
				{
					String parent_info="<html><body>"+group.getParent_Info()+"</body></html>";
					webview_popup_info.getSettings().setJavaScriptEnabled(true);
					webview_popup_info.loadData(parent_info, "text/html","UTF-8");

				}else
				{
					String parent_info="<html><body>"+"No info available."+"</body></html>";
					webview_popup_info.getSettings().setJavaScriptEnabled(true);
					webview_popup_info.loadData(parent_info, "text/html","UTF-8");
				}

				dialog.show();

			}
		});
		tv.setText(group.getDashboardItem_Name());
		iv.setImageResource(group.getDashboardItem_Image());
		parent_i.setVisibility(group.getVisibility_I());
		return convertView;
	}

	//The ids are stable
	public boolean hasStableIds(){
		return true;
	}

	//It will specify whether this child can be selected
	public boolean isChildSelectable(int groupPosition, int childPosition){
		// Every child is selectable, so child click events reach the list's listeners.
		return true;
	}
}
