/*
 * Shows assignment records as list rows, each with a title, a start date and a status label plus a
 * coloured indicator chosen from the status, the submit status and the occurrence. The date
 * formatters that getView uses are created only in setDataToAdapter. Each row stores its position
 * as the id of its clickable views, and the click handlers use that id to look the assignment up
 * again. The title and the row holder also carry a tag string. An empty tag lets a tap store the
 * test and course ids in FlipickStaticData, start the progress bar and run GetQuestionsFromServer,
 * while a non-empty tag is shown as a toast.
 */
package com.zaltenor.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltenor.activity.FlipickProgressBar;
import com.zaltenor.activity.R;
import com.zaltenor.asynctask.GetQuestionsFromServer;
import com.zaltenor.config.Assignment;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.custom_view.FlipickTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AssignmentListAdapter extends BaseAdapter 
{
	Context context;
	List<Assignment> assignments;
	boolean[] visibility_for_list_item;
	private LayoutInflater inflater = null;
	/**
	 * Shared by every getView call and replaced with a new holder for each row, so it only refers
	 * to the row that was bound last.
	 */
	Handlers handler;
	SimpleDateFormat formatter_final,formatter_fetching;
	/**
	 * These are per-row scratch values held in fields: getView resets and refills them for each
	 * row before reading them.
	 */
	Date start_date,end_date,current_db_date;
	String start_date_str,end_date_str;
	/**
	 * Holds the message of the row that was bound last; the row's own copy lives in its view tags.
	 */
	String toast_msg="";
	
	public AssignmentListAdapter(Context context)
	{
		this.context = context;
		this.assignments = new ArrayList<Assignment>();
		// The inflater is looked up once here and reused for every row.
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.visibility_for_list_item = new boolean[assignments.size()];
	}
	
	public void setDataToAdapter(List<Assignment> assignments) 
	{
		this.assignments = assignments;
		notifyDataSetChanged();
		this.visibility_for_list_item = new boolean[assignments.size()];
		// formatter_final turns a parsed Date into day/month/year text for display.
		formatter_final = new SimpleDateFormat("dd/MM/yyyy");
	    // Parses timestamp strings that use a literal 'T' between the date and the time. The same
	    // instance is used for the start, end and database date strings.
	    formatter_fetching = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
	}
	
	
	 /**
	  * Builds a Calendar from the given date, zeroes the hour, minute, second and millisecond in
	  * the default time zone, and returns a new Date at the start of that day. Since getTime
	  * creates a fresh Date, the argument is left unchanged.
	  */
	 public static Date getZeroTimeDate(Date fecha) {
	        Date resultado = fecha;
	        Calendar calendario = Calendar.getInstance();
	        calendario.setTime(fecha); // Configuramos la fecha que se recibe
	        calendario.set(Calendar.HOUR_OF_DAY, 0); // establecemos las horas a cero
	        calendario.set(Calendar.MINUTE, 0); // establecemos los minutos a cero
	        calendario.set(Calendar.SECOND, 0); // establecemos los segundos a cero
	        calendario.set(Calendar.MILLISECOND, 0); // establecemos los milisegundos a cero
	        resultado = calendario.getTime(); // Ahora volvemos a asignar a resultado la fecha modificada
	        return resultado;
	 }
	
	@Override
	public int getCount() {
		return assignments.size();
	}

	@Override
	public Object getItem(int position) {
		return assignments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, matching how the click handlers index the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View vi = convertView;		
			// convertView is overwritten here, so every call inflates a fresh row and creates a
			// new holder instead of recycling an old view.
			handler = new Handlers();
			vi = inflater.inflate(R.layout.assignments_adapter_layout, null);
			{			
				handler.layout_assessment_row_holder =  (RelativeLayout)vi.findViewById(R.id.layout_assessment_row_holder);
				handler.layout_assessment_item =  (LinearLayout)vi.findViewById(R.id.layout_assessment_item);
				handler.layout_status_indicator = (LinearLayout)vi.findViewById(R.id.layout_status_indicator);
				
				handler.txt_assessment_title = (FlipickTextView)vi.findViewById(R.id.txt_assessment_title);				
				handler.txt_assessment_date = (FlipickTextView)vi.findViewById(R.id.txt_assessment_date);	
				handler.txt_assessment_status = (FlipickTextView)vi.findViewById(R.id.txt_assessment_status);	
				
				// The click listeners read these ids back with v.getId() and use them as indexes
				// into assignments, so each id must equal the row's position in the current list.
				handler.layout_assessment_item.setId(position);
				handler.layout_assessment_row_holder.setId(position);
				handler.txt_assessment_title.setId(position);				
				
				vi.setTag(handler);
			}
	
			start_date_str = assignments.get(position).getStartDate();
			end_date_str = assignments.get(position).getEndDate();
			
			// A null string clears the matching date field. A string that fails to parse also
			// leaves that field null.
			start_date = null; end_date = null; current_db_date = null;
			// All three parses share one try block. If the start string fails to parse, the end
			// and database strings are never parsed, so those fields also stay null.
			try {
				
				if (start_date_str!=null){start_date = formatter_fetching.parse(start_date_str);}else{start_date=null;}
				if (end_date_str!=null){end_date = formatter_fetching.parse(end_date_str);}else{end_date=null;}
				if (assignments.get(position).getDBDateTime() != null){current_db_date = formatter_fetching.parse(assignments.get(position).getDBDateTime());}else{current_db_date=null;}
			}
	        catch (ParseException e1) {
				e1.printStackTrace();
			}
			
			handler.txt_assessment_title.setText(assignments.get(position).getTestName());
			// Shows empty text when the start date was missing or could not be parsed.
			handler.txt_assessment_date.setText(start_date == null ? "" : formatter_final.format(start_date));
			handler.txt_assessment_status.setText(assignments.get(position).getStatus());
			
			//Status records
			{
			
				// Chooses the label, colour and tag. For example, status "Active" with submit
				// status "NotSubmitted" and occurrence "single" gives the review-result label and
				// the tag "already attempted", so a tap only shows that toast. The same case with
				// occurrence "multiple" gets the attempted label and keeps an empty tag, so it
				// stays tappable.
				if(assignments.get(position).getStatus().equalsIgnoreCase("Active"))//that is either has-to-attempt or review-result [i.e) if not completed attempt otherwise]
				{
					handler.txt_assessment_status.setText(context.getResources().getString(R.string.status_open));
					// An empty tag marks the row as one that opens the test when tapped.
					handler.txt_assessment_title.setTag("");
					handler.layout_assessment_row_holder.setTag("");
					handler.layout_status_indicator.setBackgroundColor(context.getResources().getColor(R.color.status_open));
					
					if(assignments.get(position).getSubmitStatus()!=null && (assignments.get(position).getSubmitStatus().equalsIgnoreCase("Submit") || assignments.get(position).getSubmitStatus().equalsIgnoreCase("NotSubmitted")))
					{							
						handler.txt_assessment_title.setTag("");
						handler.layout_assessment_row_holder.setTag("");
						
						if(assignments.get(position).getTestOccurrence().equalsIgnoreCase("multiple") 
							|| assignments.get(position).getTestOccurrence().equalsIgnoreCase("ondemand"))
						{
							handler.txt_assessment_status.setText(context.getResources().getString(R.string.status_attempted));
							handler.layout_status_indicator.setBackgroundColor(context.getResources().getColor(R.color.status_attempted));
						}
						else//single
						{
							handler.txt_assessment_status.setText(context.getResources().getString(R.string.status_review_result));
							handler.layout_status_indicator.setBackgroundColor(context.getResources().getColor(R.color.status_review_result));
							toast_msg = "This Mock test has already been attempted.";
							handler.txt_assessment_title.setTag(toast_msg);
							handler.layout_assessment_row_holder.setTag(toast_msg);
						}											
					}				
				}				
				else if(assignments.get(position).getStatus().equalsIgnoreCase("Completed"))
				{
					// Only the submit status "Submit" counts as completed; any other value,
					// including null, falls through to missed.
					if(assignments.get(position).getSubmitStatus()!=null && assignments.get(position).getSubmitStatus().equalsIgnoreCase("Submit"))
					{
						//we need to show student status  if at least student has submitted...
						handler.txt_assessment_status.setText(context.getResources().getString(R.string.status_completed));
						handler.layout_status_indicator.setBackgroundColor(context.getResources().getColor(R.color.status_completed));
						toast_msg = "This Mock test is no longer available";
						handler.txt_assessment_title.setTag(toast_msg);
						handler.layout_assessment_row_holder.setTag(toast_msg);
						// This second call replaces the completed colour, so the indicator ends up
						// gray.
						handler.layout_status_indicator.setBackgroundColor(context.getResources().getColor(R.color.gray));
					}
					else//missed..
					{
						handler.txt_assessment_status.setText(context.getResources().getString(R.string.status_missed));
						handler.layout_status_indicator.setBackgroundColor(context.getResources().getColor(R.color.status_missed));
						toast_msg = "This Mock test is no longer available";
						handler.txt_assessment_title.setTag(toast_msg);
						handler.layout_assessment_row_holder.setTag(toast_msg);
						// This also overrides the missed colour with gray.
						handler.layout_status_indicator.setBackgroundColor(context.getResources().getColor(R.color.gray));
					}
				}
				else 
				{
					//on schedule
					handler.txt_assessment_status.setText(context.getResources().getString(R.string.status_on_schedule));							
					handler.layout_status_indicator.setBackgroundColor(context.getResources().getColor(R.color.status_on_schedule));
					toast_msg = "This Mock test has not started yet";
					handler.txt_assessment_title.setTag(toast_msg);
					handler.layout_assessment_row_holder.setTag(toast_msg);
					// This replaces the on-schedule colour set above, leaving the light gray one.
					handler.layout_status_indicator.setBackgroundColor(context.getResources().getColor(R.color.txt_light_gry_title));
				}
			}
											
					
			handler.txt_assessment_title.setOnClickListener(new View.OnClickListener()
			{									
				@Override
				public void onClick(View v) 
				{					
					// Whitespace-only tags count as empty, so the test is opened. Otherwise the
					// tag text is shown as the reason it can't be opened.
					if(((String)v.getTag()).trim().length() <=0)
					{
						try
						{
							FlipickStaticData.TestMasterID = assignments.get(v.getId()).getTestMasterId();
							// JobId is filled from the same test master id as TestMasterID.
							FlipickStaticData.JobId = assignments.get(v.getId()).getTestMasterId();
							FlipickStaticData.CourseID = assignments.get(v.getId()).getCourseId();
							
							FlipickStaticData.progressMessage = "Please wait...";
							// The cast needs the adapter to have been built with an Activity. If
							// it fails, the exception goes to the catch block below and is shown
							// as a long toast.
							FlipickProgressBar.StartProgressBar((Activity)context);
							
							new GetQuestionsFromServer(context, assignments.get(v.getId()),1).execute();
						}
						catch(Exception e)
						{
							FlipickError.DisplayErrorAsLongToast(context, e.getMessage());
							e.printStackTrace();
						}
					}
					else
					{
						FlipickError.DisplayErrorAsToast(context, (String)v.getTag());
					}
				}
			});
			
			// Tapping the whole row behaves exactly like tapping the title, using the tag and id
			// set on the row holder.
			handler.layout_assessment_row_holder.setOnClickListener(new View.OnClickListener()
			{									
				@Override
				public void onClick(View v) 
				{
					if(((String)v.getTag()).trim().length() <=0)
					{
						try
						{
							FlipickStaticData.TestMasterID = assignments.get(v.getId()).getTestMasterId();
							FlipickStaticData.JobId = assignments.get(v.getId()).getTestMasterId();
							FlipickStaticData.CourseID = assignments.get(v.getId()).getCourseId();
							
							FlipickStaticData.progressMessage = "Please wait...";
							FlipickProgressBar.StartProgressBar((Activity)context);
							
							new GetQuestionsFromServer(context, assignments.get(v.getId()),1).execute();
						}
						catch(Exception e)
						{
							FlipickError.DisplayErrorAsLongToast(context, e.getMessage());
							e.printStackTrace();
						}
					}
					else
					{
						FlipickError.DisplayErrorAsToast(context, (String)v.getTag());
					}
				}
			});			

		return vi;
	}
	
	/**
	 * Holds the view references for one inflated row. It is attached as the row's tag, but getView
	 * always builds a new one.
	 */
	class Handlers
	{
		LinearLayout layout_assessment_item,layout_status_indicator;
		RelativeLayout layout_assessment_row_holder;
		FlipickTextView txt_assessment_title,txt_assessment_date,txt_assessment_status;		
	}

}
