/*
 * Feeds a grid of invitees, each showing a name, a round avatar and Select or Remove controls, and
 * filters them by first or last name. The activity string passed to the constructor picks the
 * mode. For "ViewMyChalleges", the buttons follow each invitee's CircleStatusId, and clicks start
 * background tasks that call the service with the circle id and user id, parse the XML reply and
 * update that status. In any other mode, clicks only toggle isUserSelected and, on the
 * "mypgmeetab" tab, keep the shared static listofsearchInvitesadded list in step. Data must be
 * passed through changeDataSet before filtering, because the filter reads the original list that
 * call stores.
 */
package com.zaltenor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.zaltenor.activity.FlipickProgressBar;
import com.zaltenor.activity.R;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.Invitees;
import com.zaltenor.config.XMLParser;
import com.zaltenor.custom_view.FlipickTextView;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The adapter class for the Grid view. This class controls the list to be displayed in the grid.
 * 
 */
public class CircleInviteeAdapter extends BaseAdapter implements Filterable{
	/**
	 * Holds whichever row getView bound last. The click handlers and task callbacks below write to
	 * this shared reference, not to the holder of the row that was clicked.
	 */
	UIHolder holder;
	CircleInviteeAdapter oCircleInviteeAdapter;
	Context context;
	private LayoutInflater inflater = null;
	/**
	 * The list the grid shows, which may be filtered. orgcircleInviteesList is the unfiltered
	 * source set by changeDataSet, and it stays null until that call.
	 */
	List<Invitees>CircleInviteesList;
	List<Invitees>orgcircleInviteesList;
	String IsFromWhichActivity="";
	String UserCircleId;
	String tabclicked="";
	private Filter inviteeFilter;
	/**
	 * Caches one inflated row's child views. It also keeps the awaiting text's inflated colours,
	 * so a row recoloured for status "3" gets its colour back when reused for status "1".
	 */
	class UIHolder{
		FlipickTextView Ctxt_circle_invitee_name;
		FlipickTextView btn_Select;
		FlipickTextView  btn_remove;
		FlipickTextView  txt_awaiting_approval;
		ColorStateList awaitingDefaultColors;
		ImageView Cimg_circle_invitee;
	}

	/*
	 * This is the constructor.
	 * 
	 */
	public CircleInviteeAdapter(Context con,String Activity,String CircleID,String TabClicked){
		context=con;
		// Starts empty, so getCount returns 0 until changeDataSet supplies data.
		CircleInviteesList = new ArrayList<Invitees>();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		IsFromWhichActivity = Activity;
		UserCircleId=CircleID;
		tabclicked=TabClicked;
	}

	@Override
	public int getCount() {
		return CircleInviteesList.size();
	}

	@Override
	public Object getItem(int position){
		return CircleInviteesList.get(position);
	}

	@Override
	public long getItemId(int position){
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){

		// A row is inflated only when no recycled view is given, and its holder rides along as the
		// view's tag.
		if(convertView==null){

			holder = new UIHolder();
			convertView = inflater.inflate(R.layout.circle_invitee_grid_adapter, null);

			holder.Ctxt_circle_invitee_name = (FlipickTextView)convertView.findViewById(R.id.txt_circle_invitee_name);
			holder.btn_Select=(FlipickTextView )convertView.findViewById(R.id.txt_Select);
			holder.btn_remove=(FlipickTextView )convertView.findViewById(R.id.txt_remove);
			holder.txt_awaiting_approval=(FlipickTextView)convertView.findViewById(R.id.txt_awaiting_response);
			// Captured at inflation, before any status recolouring, so it always holds the
			// layout's own colours.
			holder.awaitingDefaultColors=holder.txt_awaiting_approval.getTextColors();
			holder.Cimg_circle_invitee=(ImageView)convertView.findViewById(R.id.img_circle_invitee);

			convertView.setTag(holder);
		}else
			holder=(UIHolder)convertView.getTag();

		// Overwriting the ids with the row position lets the click listeners recover the item from
		// v.getId(). For example, tapping Select in row 3 gives getId() == 3, which indexes list
		// item 3. Once bound, these views can no longer be found by their layout ids, which is why
		// the holder is used.
		holder.Ctxt_circle_invitee_name.setId(position);
		holder.txt_awaiting_approval.setId(position);
		holder.Cimg_circle_invitee.setId(position);
		holder.btn_Select.setId(position);
		holder.btn_remove.setId(position);
		
		holder.Ctxt_circle_invitee_name.setText(CircleInviteesList.get(position).FirstName+" "+CircleInviteesList.get(position).LastName);
		if(IsFromWhichActivity.equalsIgnoreCase("ViewMyChalleges"))
		{
			if(CircleInviteesList.get(position).UserImage!=null){
				// A non-null bitmap is cut to a 50x50 circle; otherwise the default drawable is
				// shown.
				holder.Cimg_circle_invitee.setImageBitmap(getRoundedShape(CircleInviteesList.get(position).UserImage));
			}else
			{
				holder.Cimg_circle_invitee.setImageResource(R.drawable.defaultfriend);
			}

			//0 - To be send
			//1 - Acceptance Pending
			//2 - Accepted 
			if(CircleInviteesList.get(position).CircleStatusId!=null)
			{
				if(CircleInviteesList.get(position).CircleStatusId.equals("0"))
				{
					holder.txt_awaiting_approval.setVisibility(View.GONE);
					holder.btn_Select.setVisibility(View.VISIBLE);
					holder.btn_remove.setVisibility(View.GONE);
				}else if(CircleInviteesList.get(position).CircleStatusId.equals("1"))
				{
					holder.txt_awaiting_approval.setVisibility(View.VISIBLE);
					// Resets the colour because a recycled view may still carry the status "3"
					// colour.
					holder.txt_awaiting_approval.setTextColor(holder.awaitingDefaultColors);
					holder.btn_Select.setVisibility(View.GONE);
					holder.btn_remove.setVisibility(View.GONE);
					if(CircleInviteesList.get(position).StatusName!=null)
					{
						holder.txt_awaiting_approval.setText(CircleInviteesList.get(position).StatusName);
					}

				}else if(CircleInviteesList.get(position).CircleStatusId.equals("2"))
				{
					holder.txt_awaiting_approval.setVisibility(View.GONE);
					holder.btn_Select.setVisibility(View.GONE);
					holder.btn_remove.setVisibility(View.VISIBLE);
				}else  if(CircleInviteesList.get(position).CircleStatusId.equals("3"))
				{
					// Status "3" shows StatusName in a fixed colour with both buttons hidden. If
					// StatusName is null, the text and colour left over from the recycled view
					// stay as they were.
					holder.txt_awaiting_approval.setVisibility(View.VISIBLE);
					holder.btn_Select.setVisibility(View.GONE);
					holder.btn_remove.setVisibility(View.GONE);
					if(CircleInviteesList.get(position).StatusName!=null)
					{

						holder.txt_awaiting_approval.setText(CircleInviteesList.get(position).StatusName);
						holder.txt_awaiting_approval.setTextColor(Color.parseColor("#FF0000"));
					}
				}
			}else
			{
				// With no status the row offers Select, and Remove and the awaiting text are hidden.
				holder.txt_awaiting_approval.setVisibility(View.GONE);
				holder.btn_Select.setVisibility(View.VISIBLE);
				holder.btn_remove.setVisibility(View.GONE);
			}

			// In this mode Select only starts the server call. The item's status changes to "1" in
			// onPostExecute, and only after a "Success" reply.
			holder.btn_Select.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					int position=v.getId();
					new AddUserToCircleAsync(position).execute();
				}

			});


			holder.btn_remove.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int position=v.getId();
					new RemoveUserToCircleAsync(position).execute();
				}
			});

		}
		else
		{

			if(CircleInviteesList.get(position).UserImage!=null){
				holder.Cimg_circle_invitee.setImageBitmap(getRoundedShape(CircleInviteesList.get(position).UserImage));
			}else
			{
				holder.Cimg_circle_invitee.setImageResource(R.drawable.defaultfriend);
			}

			// Outside the challenge mode, the local isUserSelected flag alone decides which button
			// is shown.
			if(!CircleInviteesList.get(position).isUserSelected){
				holder.btn_Select.setVisibility(View.VISIBLE);
				holder.btn_remove.setVisibility(View.GONE);
			}
			else
			{
				holder.btn_Select.setVisibility(View.GONE);
				holder.btn_remove.setVisibility(View.VISIBLE);
			}
			holder.btn_Select.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					int position=v.getId();
					// The flag is set first. On the "mypgmeetab" tab the item is then added to the
					// shared static list, unless an entry with the same UserId (ignoring case) is
					// already there, so no duplicates form.
					CircleInviteesList.get(position).isUserSelected =true;
					String UserID=CircleInviteesList.get(position).UserId;

					if(tabclicked.equalsIgnoreCase("mypgmeetab"))
					{
						if(!AddUsertoStaticArray(UserID)){
							FlipickStaticData.listofsearchInvitesadded.add(CircleInviteesList.get(position));
						}
					}
					// notifyDataSetChanged makes the visible rows rebind from their flags. The
					// visibility calls after it act on the holder field, not necessarily on the
					// clicked row.
					CircleInviteeAdapter.this.notifyDataSetChanged();
					holder.btn_Select.setId(position);
					holder.btn_remove.setId(position);
					holder.btn_Select.setVisibility(View.GONE);
					holder.btn_remove.setVisibility(View.VISIBLE);
				}

			});


			holder.btn_remove.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int position=v.getId();
					// Clears the flag. On the "mypgmeetab" tab it also drops the first static
					// entry with this UserId.
					CircleInviteesList.get(position).isUserSelected =false;

					if(tabclicked.equalsIgnoreCase("mypgmeetab"))
					{
						removeUserFromArray(CircleInviteesList.get(position).UserId);
					}

					CircleInviteeAdapter.this.notifyDataSetChanged();
					holder.btn_Select.setId(position);
					holder.btn_remove.setId(position);
					holder.btn_Select.setVisibility(View.VISIBLE);
					holder.btn_remove.setVisibility(View.GONE);
				}
			});

		}


		return convertView;
	}

	/**
	 * Removes only the first entry whose UserId matches, ignoring case. It does nothing when the
	 * list is null, empty or has no match.
	 */
	public void removeUserFromArray(String UserID)
	{
		if(FlipickStaticData.listofsearchInvitesadded!=null && FlipickStaticData.listofsearchInvitesadded.size()>0)
		{
			for(int i=0;i<FlipickStaticData.listofsearchInvitesadded.size();i++)
			{
				if(FlipickStaticData.listofsearchInvitesadded.get(i).UserId.equalsIgnoreCase(UserID))
				{
					FlipickStaticData.listofsearchInvitesadded.remove(i);
					break;
				}
			}
		}
	}

	/**
	 * Only checks and adds nothing. It returns true when any entry's UserId matches, ignoring
	 * case, and false for a null or empty list; the caller adds the item when it gets false.
	 */
	public boolean AddUsertoStaticArray(String UserID)
	{
		Boolean is_user_added=false;
		if(FlipickStaticData.listofsearchInvitesadded!=null && FlipickStaticData.listofsearchInvitesadded.size()>0)
		{
			for(int i=0;i<FlipickStaticData.listofsearchInvitesadded.size();i++)
			{
				if(FlipickStaticData.listofsearchInvitesadded.get(i).UserId.equalsIgnoreCase(UserID))
				{
					is_user_added=true;
					break;
				}
			}
		}
		return is_user_added;
	}

	/**
	 * The list position is captured at click time. Errors are not returned but stored in the
	 * shared ThreadMessage for onPostExecute to read, and Status stays "" when the call fails.
	 */
	class AddUserToCircleAsync extends AsyncTask<Void, Integer, String> {
		int pos=0;
		String Status="";
		AddUserToCircleAsync(int Position){
			pos=Position;
		}
		@Override	
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Loading ...";
			// The cast requires the adapter's context to be an Activity.
			FlipickProgressBar.StartProgressBar(((Activity)context));


		}

		@Override
		protected String doInBackground(Void... arg0) {
			try {
				// Catching Throwable means parse failures, such as a missing Error or Status
				// element, are reported the same way as a server error message.
				Status=AddUserToCircle(CircleInviteesList.get(pos).UserId);
			} catch (Throwable e) {
				// Falls back to toString when the throwable carries no message, so the error still
				// leaves text in ThreadMessage.
				FlipickStaticData.ThreadMessage = e.getMessage()!=null ? e.getMessage() : e.toString();
				e.printStackTrace();
			}
			return null;
		}

		@SuppressWarnings("static-access")
		@Override
		protected void onPostExecute(String result) {
			// A non-empty ThreadMessage means the background step failed. It is shown as a toast,
			// and both shared strings are cleared so the next task starts fresh.
			if(FlipickStaticData.ThreadMessage.length()>0){
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage="";
				FlipickStaticData.progressMessage = "";
			}else{
				FlipickStaticData.ThreadMessage="";
				FlipickStaticData.progressMessage = "";
				if(Status.equals("Success")){
					// Moving the item to status "1" makes the next getView show the awaiting text
					// in place of the buttons.
					CircleInviteesList.get(pos).CircleStatusId="1";
					CircleInviteeAdapter.this.notifyDataSetChanged();
					holder.txt_awaiting_approval.setId(pos);
					holder.btn_Select.setId(pos);
					holder.btn_remove.setVisibility(View.VISIBLE);
					holder.btn_Select.setVisibility(View.GONE);
				}
			}
		}
	}


	/**
	 * Follows the same flow as AddUserToCircleAsync, calling RemoveUserFromCircle. On "Success" it
	 * resets the status to "0", and the next render then offers Select.
	 */
	class RemoveUserToCircleAsync extends AsyncTask<Void, Integer, String> {
		int pos=0;
		String Status="";
		RemoveUserToCircleAsync(int Position){
			pos=Position;
		}
		@Override	
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Loading ...";
			FlipickProgressBar.StartProgressBar(((Activity)context));

		}

		@Override
		protected String doInBackground(Void... arg0) {
			try {
				Status=RemoveUserFromCircle(CircleInviteesList.get(pos).UserId);
			} catch (Throwable e) {
				FlipickStaticData.ThreadMessage = e.getMessage()!=null ? e.getMessage() : e.toString();
				e.printStackTrace();
			}
			return null;
		}

		@SuppressWarnings("static-access")
		@Override
		protected void onPostExecute(String result) {
			if(FlipickStaticData.ThreadMessage.length()>0){
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage="";
				FlipickStaticData.progressMessage = "";
			}else{
				FlipickStaticData.ThreadMessage="";
				FlipickStaticData.progressMessage = "";
				if(Status.equals("Success")){
					CircleInviteesList.get(pos).CircleStatusId="0";
					CircleInviteeAdapter.this.notifyDataSetChanged();
					holder.txt_awaiting_approval.setId(pos);
					holder.btn_Select.setId(pos);
					holder.btn_remove.setVisibility(View.VISIBLE);
					holder.btn_Select.setVisibility(View.GONE);
				}
			}
		}
	}


	public String AddUserToCircle(String UserId)throws Throwable { 
		// The query parameters are appended right after the resource string, with no separator and
		// no URL encoding. The resource text therefore supplies whatever comes before "CircleId=".
		String httpGetUrl = FlipickConfig.ServiceUrl+"/"+context.getResources().getString(R.string.addusertocircle)+"CircleId="+UserCircleId+"&UserId="+UserId;
		FlipickHTTPService oServiceInterface = new FlipickHTTPService();
		String ResponseXml = oServiceInterface.AddUserToCircle(httpGetUrl);
		ResponseXml = ResponseXml.toString();
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(ResponseXml); 
		// Reads the first Error element's Status text. Anything other than "Success" is thrown
		// with the Message text, which the calling task turns into a toast.
		Element EL_Error = (Element)doc.getElementsByTagName("Error").item(0);
		String Status = EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue();
		if(!Status.equals("Success")){
			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
			throw new Exception(ErrMsg);
		}
		return Status;
	}


	/**
	 * Builds, sends and parses the request in the same way as AddUserToCircle, and either returns
	 * "Success" or throws with the server's message.
	 */
	public String RemoveUserFromCircle(String UserId)throws Throwable { 
		String httpGetUrl = FlipickConfig.ServiceUrl+"/"+context.getResources().getString(R.string.addusertocircle)+"CircleId="+UserCircleId+"&UserId="+UserId;
		FlipickHTTPService oServiceInterface = new FlipickHTTPService();
		String ResponseXml = oServiceInterface.AddUserToCircle(httpGetUrl);
		ResponseXml = ResponseXml.toString();
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(ResponseXml); 
		Element EL_Error = (Element)doc.getElementsByTagName("Error").item(0);
		String Status = EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue();
		if(!Status.equals("Success")){
			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
			throw new Exception(ErrMsg);
		}
		return Status;
	}

	/**
	 * Draws the whole source scaled into a fixed 50x50 bitmap through a circular clip centred at
	 * (24.5, 24.5) with radius 25. The aspect ratio is not kept: a 200x100 source is squeezed to
	 * 50x50.
	 */
	public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
		int targetWidth = 50;
		int targetHeight = 50;
		Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, 
				targetHeight,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(targetBitmap);
		Path path = new Path();
		path.addCircle(((float) targetWidth - 1) / 2,
				((float) targetHeight - 1) / 2,
				(Math.min(((float) targetWidth), 
						((float) targetHeight)) / 2),
						Path.Direction.CCW);

		canvas.clipPath(path);
		Bitmap sourceBitmap = scaleBitmapImage;
		canvas.drawBitmap(sourceBitmap, 
				new Rect(0, 0, sourceBitmap.getWidth(),
						sourceBitmap.getHeight()), 
						new Rect(0, 0, targetWidth, 
								targetHeight), null);
		return targetBitmap;
	}


	public void changeDataSet(List<Invitees> filtervalues)
	{
		// Both fields point to the same list object, so this list becomes the unfiltered source.
		// Later filtering replaces only the displayed reference.
		CircleInviteesList = filtervalues;
		orgcircleInviteesList = filtervalues;
		CircleInviteeAdapter.this.notifyDataSetChanged();
	}

	public void resetData()
	{
		// Does not notify the grid, so the caller must call notifyDataSetChanged for the view to
		// update.
		CircleInviteesList=orgcircleInviteesList;
	}

	@Override
	public Filter getFilter() {
		// Created lazily once and reused on every later call.
		if (inviteeFilter == null)
			inviteeFilter = new InviteeFilter();
		return inviteeFilter;
	}


	private class InviteeFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) 
		{
			FilterResults results = new FilterResults();
			//If there's nothing to filter on, return the original data for your list
			if (constraint == null || constraint.length() == 0) 
			{
				// An empty or null constraint returns the original list object itself, not a copy.
				results.values = orgcircleInviteesList;
				results.count = orgcircleInviteesList.size();
			}
			else 
			{
				List<Invitees> nList = new ArrayList<Invitees>();
				// This filters the original list, so shortening the constraint widens the results
				// again.
				for(Invitees p: orgcircleInviteesList)
				{
					// Matches a case-insensitive substring in either name. For example, "an"
					// matches FirstName "Anna" and LastName "Brennan".
					if (p.FirstName.toUpperCase().contains(constraint.toString().toUpperCase()) || p.LastName.toUpperCase().contains(constraint.toString().toUpperCase()))
						nList.add(p);
				}
				results.values = nList;
				results.count = nList.size();
			}
			return results;
		}
		@SuppressWarnings("unchecked")
		@Override 
		protected void publishResults(CharSequence constraint, FilterResults results) 
		{
			// Both branches install the new list. With zero results the adapter also sends
			// notifyDataSetInvalidated.
			if (results.count == 0)
			{
				CircleInviteesList = (List<Invitees>) results.values;
				CircleInviteeAdapter.this.notifyDataSetChanged();
				CircleInviteeAdapter.this.notifyDataSetInvalidated();
			}
			else 
			{
				CircleInviteesList = (List<Invitees>) results.values;
				CircleInviteeAdapter.this.notifyDataSetChanged();
			}


		}
	}
}
