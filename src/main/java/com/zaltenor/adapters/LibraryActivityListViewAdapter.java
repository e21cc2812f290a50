/*
 * Binds a list of Course objects to list rows and turns taps on a row's buttons into navigation, a
 * download prompt or a background preparation task. getView picks which buttons a row shows from
 * the course's purchase, download, local-content and progress flags, and loads its thumbnail
 * through getThumbnail. Row clicks go through onCourseClick or onBuyClick, which publish the
 * course into FlipickApplication and FlipickStaticData.oStaticCourse before leaving the screen.
 * CourseDataDownloadAsync also works through that static state and reports its outcome in
 * FlipickStaticData.ThreadMessage. The context is cast to Library_Activity for navigation and
 * callbacks, so the adapter must be built with that activity.
 */
package com.zaltenor.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltenor.activity.DashboardActivity;
import com.zaltenor.activity.FlipickApplication;
import com.zaltenor.activity.FlipickProgressBar;
import com.zaltenor.activity.Library_Activity;
import com.zaltenor.activity.Login;
import com.zaltenor.activity.R;
import com.zaltenor.activity.StoreActivity_mypgmee;
import com.zaltenor.activity.VerticalProgressBar;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.Course;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.Percent;
import com.zaltenor.config.User;
import com.zaltenor.custom_view.FlipickTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class LibraryActivityListViewAdapter extends BaseAdapter 
{	
	/**
	 * Shared holder that each getView call reassigns to the row being bound; the click listeners
	 * never read it and take the row position from the clicked view's id.
	 */
	UIHolder holder;	
	Context context;
	/**
	 * Stores the list passed to updateDataSet or changeDataSet as is, so getCount, getItem and the
	 * listeners all index into the caller's list.
	 */
	List<Course> courses;
	/**
	 * Most recent preparation task, null until the first start; startCourseTask reads its status
	 * so that only one runs at a time.
	 */
	private CourseDataDownloadAsync courseTask;

	private LayoutInflater inflater = null;

	/**
	 * Starts with an empty list, so getCount is 0 and nothing is drawn until a data set arrives.
	 */
	public LibraryActivityListViewAdapter(Context c){
		context=c;
		courses = new ArrayList<Course>();
		inflater = (LayoutInflater)context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {		
		return courses.size();
	}

	public Object getItem(int position) {		
		return courses.get(position);
	}

	public long getItemId(int position) {		
		return 0;
	}

	/**
	 * Swaps in the new list and tells the list view to rebind every visible row through getView.
	 */
	public void updateDataSet(List<Course> courses) 
	{			
		this.courses = courses;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View vi, ViewGroup parent) 
	{
		// Inflates and looks up child views only for a new row; a recycled row gets its holder
		// back from the tag and skips the findViewById calls.
		if (vi == null) {
			holder = new UIHolder();
			vi = inflater.inflate(R.layout.course_page_mypgmee_adapter, null);

			holder.txt_course_title = (FlipickTextView) vi.findViewById(R.id.txt_course_title);
			holder.txt_buy = (FlipickTextView) vi.findViewById(R.id.txt_buy);
			holder.txt_open = (FlipickTextView) vi.findViewById(R.id.txt_open);
			holder.img_thumb = (ImageView) vi.findViewById(R.id.img_thumb);
			holder.viewup_layout =  (LinearLayout) vi.findViewById(R.id.viewup_layout);
			holder.txt_open_layout = (FlipickTextView) vi.findViewById(R.id.txt_open_layout);
			holder.progressBar = (VerticalProgressBar) vi.findViewById(R.id.course_percentage_progress);
			holder.txt_course_percentage = (FlipickTextView) vi.findViewById(R.id.txt_course_percentage);
			holder.percentage_holder = (LinearLayout) vi.findViewById(R.id.percentage_holder);
			holder.txt_trial_access= (FlipickTextView) vi.findViewById(R.id.txt_trial_access);
			holder.txt_downloading= (FlipickTextView) vi.findViewById(R.id.txt_downloading);
			vi.setTag(holder);
		}
		else
		{
			holder = (UIHolder) vi.getTag();
		}

		// view ids carry the row position for the click listeners
		holder.img_thumb.setId(position);
		holder.txt_course_title.setId(position);
		holder.txt_open.setId(position);
		holder.txt_buy.setId(position);
		holder.viewup_layout.setId(position);
		holder.txt_open_layout.setId(position);
		holder.txt_course_percentage.setId(position);
		holder.progressBar.setId(position);
		holder.percentage_holder.setId(position);
		holder.txt_trial_access.setId(position);
		holder.txt_downloading.setId(position);

		// Progress is shown only when the LRS switch is "Y"; otherwise the percentage block stays
		// hidden.
		if(FlipickConfig.SWITCH_ON_LRS.equals("Y"))
		{
			// Hidden first because a recycled row may still show the previous course's percentage.
			holder.percentage_holder.setVisibility(View.INVISIBLE);
			if(courses.get(position).getCourse_completion() != null)
			{
				if(courses.get(position).getCourse_completion().equals("0 %"))
				{
					holder.percentage_holder.setVisibility(View.INVISIBLE);
				}
				else
				{
					holder.percentage_holder.setVisibility(View.VISIBLE);
					holder.txt_course_percentage.setText(courses.get(position).getCourse_completion());
					// Completion text is expected as a number, whitespace, then "%": "45 %" splits
					// to "45", parses to 45.0 and becomes Percent(45.0). A first token that is not
					// a number throws NumberFormatException, which nothing in getView catches.
					String id =  courses.get(position).getCourse_completion().split("\\s+")[0];
					Double course_percentage = Double.parseDouble(id);
					Percent percentage_final = new Percent(course_percentage);
					holder.progressBar.setCurrentValue(percentage_final);			
				}
			}
		}
		else
		{
			holder.percentage_holder.setVisibility(View.INVISIBLE);
		}

		// A null name hides the title with GONE, so the row collapses instead of leaving an empty
		// gap.
		if(courses.get(position).getCourse_name()!=null)
		{
			holder.txt_course_title.setText(courses.get(position).getCourse_name());
			holder.txt_course_title.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.txt_course_title.setVisibility(View.GONE);
		}

		// Purchased courses never show the Buy button; the branches below choose between Open, a
		// download progress label and a Download button.
		if(courses.get(position).getIs_course_purchased().equalsIgnoreCase("true"))
		{
			User oUser = new User(context);

			oUser.GetUserInfo();
			// Downloaded with no pending update: only the Open button is shown.
			if(courses.get(position).getHas_book_downloaded().equals("true") && !courses.get(position).getIs_update_present().equals("true"))
			{
				if(courses.get(position).getLocalContentFromSDCard().equalsIgnoreCase("Y"))
				{
					holder.txt_buy.setVisibility(View.GONE);
					holder.txt_trial_access.setVisibility(View.GONE);
					holder.txt_open_layout.setVisibility(View.GONE);
					holder.viewup_layout.setVisibility(View.GONE);
					holder.txt_open.setVisibility(View.VISIBLE);
					holder.txt_downloading.setVisibility(View.GONE);
				}
				else
				{	
					holder.txt_buy.setVisibility(View.GONE);
					holder.txt_trial_access.setVisibility(View.GONE);
					holder.txt_open_layout.setVisibility(View.GONE);
					holder.viewup_layout.setVisibility(View.GONE);
					holder.txt_open.setVisibility(View.VISIBLE);
					holder.txt_downloading.setVisibility(View.GONE);
				}
			}
			else if(courses.get(position).getLocalContentFromSDCard().equalsIgnoreCase("Y"))
			{
				holder.txt_buy.setVisibility(View.GONE);
				holder.txt_trial_access.setVisibility(View.GONE);
				holder.txt_open_layout.setVisibility(View.GONE);
				holder.viewup_layout.setVisibility(View.GONE);
				holder.txt_open.setVisibility(View.VISIBLE);
				holder.txt_downloading.setVisibility(View.GONE);
			}
			else if(courses.get(position).getHasDownloading().equals("Y"))
			{
				holder.viewup_layout.setVisibility(View.VISIBLE);
				holder.txt_buy.setVisibility(View.GONE);
				holder.txt_trial_access.setVisibility(View.GONE);
				holder.txt_open_layout.setVisibility(View.GONE);
				holder.txt_open.setVisibility(View.GONE);
				holder.txt_downloading.setVisibility(View.VISIBLE);
				holder.txt_downloading.setText("Downloading.."+courses.get(position).getPercentage()+"%");
			}
			else
			{	

				if(courses.get(position).getIs_dashboard().equals("Y"))
				{
					// Not downloaded and not in progress: txt_trial_access acts as the Download
					// button.
					holder.txt_trial_access.setText("Download");
					holder.txt_trial_access.setVisibility(View.VISIBLE);
				}
				else
				{	
					holder.txt_trial_access.setText("Download");
					holder.txt_trial_access.setVisibility(View.VISIBLE);	
				}
				holder.txt_downloading.setVisibility(View.GONE);
				holder.viewup_layout.setVisibility(View.VISIBLE);
				holder.txt_buy.setVisibility(View.GONE);
				holder.txt_open.setVisibility(View.GONE);
				holder.txt_open_layout.setVisibility(View.GONE);
			}
		}
		else
		{
			// Not purchased but downloaded: shows the secondary open button together with Buy.
			if(courses.get(position).getHas_book_downloaded().equals("true") && !courses.get(position).getIs_update_present().equals("true"))
			{
				holder.viewup_layout.setVisibility(View.VISIBLE);
				holder.txt_open.setVisibility(View.GONE);
				holder.txt_downloading.setVisibility(View.GONE);
				holder.txt_open_layout.setVisibility(View.VISIBLE);
				holder.txt_trial_access.setVisibility(View.GONE);
				holder.txt_buy.setVisibility(View.VISIBLE);
			}
			else if(courses.get(position).getHasDownloading().equals("Y"))
			{
				holder.viewup_layout.setVisibility(View.VISIBLE);
				holder.txt_open.setVisibility(View.GONE);
				holder.txt_downloading.setVisibility(View.VISIBLE);
				holder.txt_downloading.setText("Downloading.."+courses.get(position).getPercentage()+"%");
				holder.txt_open_layout.setVisibility(View.GONE);
				holder.txt_trial_access.setVisibility(View.GONE);
				holder.txt_buy.setVisibility(View.GONE);
			}			
			else
			{

				// Not purchased and not downloaded: Download and Buy are shown side by side.
				if(courses.get(position).getHasDownloading().equals("Y"))
				{
					holder.txt_trial_access.setText("Download");
				}
				else
				{
					holder.txt_trial_access.setText("Download");
				}

				holder.txt_downloading.setVisibility(View.GONE);
				holder.viewup_layout.setVisibility(View.VISIBLE);
				holder.txt_trial_access.setVisibility(View.VISIBLE);
				holder.txt_buy.setVisibility(View.VISIBLE);
				holder.txt_open.setVisibility(View.GONE);
				holder.txt_open_layout.setVisibility(View.GONE);
			}	
		}

		// Thumbnail failures are caught here so one broken image never stops the row from being
		// returned.
		try
		{
			AssetManager assetManager = context.getAssets();
			InputStream istr;
			Bitmap bitmap = null;

			if(courses.get(position).getCourse_thumb_url()!=null )
			{

				String Course_Thumbnail ;
				if(FlipickConfig.isSdcard && courses.get(position).getLocalContentFromSDCard().equalsIgnoreCase("Y"))
				{
					Course_Thumbnail ="file:///"+ FlipickConfig.ContentRootPath +"/Courses/"+courses.get(position).getCourse_id()+"/" +courses.get(position).getCourse_id() + ".png";
				}
				else
				{
					Course_Thumbnail ="file:///"+FlipickConfig.ContentRootPath  +"/Courses/"+courses.get(position).getCourse_id()+"/" +courses.get(position).getCourse_id() + ".png";
				}

				// getThumbnail returns null for a file it cannot decode, which clears the image
				// view.
				bitmap = getThumbnail(Uri.parse(Course_Thumbnail),context);
				holder.img_thumb.setImageBitmap(bitmap);

			}
			else
			{				

				try
				{	
					// Course ids containing "dummy" get a blank bundled image; any other course
					// without a thumbnail URL gets the default bundled cover.
					if(courses.get(position).getCourse_id().contains("dummy"))
					{
						istr = assetManager.open("trans_blank.png");
						bitmap = BitmapFactory.decodeStream(istr);
						holder.img_thumb.setImageBitmap(bitmap);
						istr.close();
					}	
					else
					{
						istr = assetManager.open("green_course_vertical.png");
						bitmap = BitmapFactory.decodeStream(istr);
						holder.img_thumb.setImageBitmap(bitmap);
						istr.close();
					}			
				} catch (IOException e) 
				{		
					e.printStackTrace();
				}

			}
		}catch (FileNotFoundException e) 
		{		
			holder.img_thumb.setImageBitmap(null);
			e.printStackTrace();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		// Listeners are set again on every bind because the row, and so the course behind each
		// view id, changes as rows are recycled.
		holder.txt_open.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Course course = courses.get(v.getId());			
				onCourseClick(course);
			}
		});
		holder.txt_buy.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Course course = courses.get(v.getId());

				// Buying needs a connection; offline, only the internet error message is shown and
				// nothing else happens.
				if(!ConnectionDetector.IsInternetAvailable(context))
				{
					ConnectionDetector.DisplayStringInternetErrorMessage(context);
				}
				else
				{
					onBuyClick(course);
				}			
			}
		});                
		holder.txt_open_layout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Course course = courses.get(v.getId());			
				onCourseClick(course);
			}
		});

		holder.txt_trial_access.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Course course = courses.get(v.getId());
				// Clears both shared messages before starting, so a stale error cannot make the
				// task's onPostExecute report a failure.
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
				onCourseClick(course);
			}
		});

		holder.img_thumb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return vi;		
	}

	/**
	 * Prepares a course off the main thread and then either switches screens or shows the error.
	 * The String result is always null; success or failure travels through
	 * FlipickStaticData.ThreadMessage, where an empty string means success.
	 */
	private class CourseDataDownloadAsync extends AsyncTask<String, String, String>
	{
		Course course;
		public CourseDataDownloadAsync(Course course)
		{
			this.course = course;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();	
			// Message is set before the progress bar starts so the bar opens with this text; the
			// context must be an Activity for the cast.
			FlipickStaticData.progressMessage = "Please wait ...";
			FlipickProgressBar.StartProgressBar((Activity) context);
			FlipickProgressBar.StartProgressBar((Activity) context);		
		}

		@Override
		protected String doInBackground(String... params) 
		{				
			try 
			{
				// Publishes the course into the static slot that all of the calls below read and
				// update.
				FlipickStaticData.oStaticCourse = course;
				String UserName = ((FlipickApplication)context.getApplicationContext()).getCurrentUser().FirstName;
				String UserEmail = ((FlipickApplication)context.getApplicationContext()).getCurrentUser().Email;
				String LRS_URL = FlipickConfig.getLRSURL(context);
				String studentType = ((FlipickApplication)context.getApplicationContext()).getCurrentUser().StudentType;
				try
				{
					// Course type chooses the path: "Flipick" or an empty type goes through the
					// epub download and curriculum setup, while "CL", "Articulate" and "ARGame" go
					// through HTML5 content; any other type does nothing in this block.
					if(FlipickStaticData.oStaticCourse.getCourse_type().equals("Flipick") || FlipickStaticData.oStaticCourse.getCourse_type().equals(""))
					{
						// Local SD-card content is unpacked and configured only once, while it is
						// not yet flagged as downloaded.
						if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equals("Y"))
						{
							if(!FlipickStaticData.oStaticCourse.getHas_book_downloaded().equals("true"))
							{
								FlipickStaticData.oStaticCourse.downloadEpubsdcard(context);
								FlipickStaticData.oStaticCourse.oCurriculum.ConfigureCurriculum(context,studentType);
								// The LRS sync runs only when the switch is on, the course tracks
								// completion (anything but "None") and an LRS URL is configured.
								if(FlipickConfig.SWITCH_ON_LRS.equals("Y") && !FlipickStaticData.oStaticCourse.getLrs_completion().equals("None") && !LRS_URL.equals(""))
								{
									PostandGetLRSFromServer(context, studentType);
								}
							}
						}
						else if(FlipickStaticData.oStaticCourse.getHas_book_downloaded().equalsIgnoreCase("true") && FlipickStaticData.oStaticCourse.getHasPreProcess().equals("N"))
						{
							FlipickStaticData.oStaticCourse.downloadEpubsdcard(context);
							FlipickStaticData.oStaticCourse.oCurriculum.ConfigureCurriculum(context,studentType);
							if(FlipickConfig.SWITCH_ON_LRS.equals("Y") && !FlipickStaticData.oStaticCourse.getLrs_completion().equals("None") && !LRS_URL.equals(""))
							{
								PostandGetLRSFromServer(context, studentType);
							}
						}	
					}	
					else if(FlipickStaticData.oStaticCourse.getCourse_type().equals("CL") || FlipickStaticData.oStaticCourse.getCourse_type().equals("Articulate") || FlipickStaticData.oStaticCourse.getCourse_type().equals("ARGame"))
					{	
						if(FlipickStaticData.oStaticCourse.getHas_book_downloaded().equalsIgnoreCase("true")  && FlipickStaticData.oStaticCourse.getHasPreProcess().equals("N"))
						{
							FlipickStaticData.oStaticCourse.downloadExternalHtml5Content(context);
						}

						if(FlipickConfig.SWITCH_ON_LRS.equals("Y") && !FlipickStaticData.oStaticCourse.getLrs_completion().equals("None") && !LRS_URL.equals(""))
						{
							// An attempt is recorded only for a course still at "0 %", and only
							// when online. A null slide count sends 0, while a non-numeric count
							// throws and lands in the catch below.
							if(FlipickStaticData.oStaticCourse.getCourse_completion().equals("0 %"))
							{						
								if(ConnectionDetector.IsInternetAvailable(context))
								{						
									FlipickStaticData.oStaticLRSDB.GetPrefrencesValues(context);
									FlipickStaticData.oStaticLRSDB.CourseAttempted(context,UserName,UserEmail);
									int slide_count = 0;
									if(FlipickStaticData.oStaticCourse.getTotal_slide_count() != null)
									{
										slide_count = Integer.parseInt(FlipickStaticData.oStaticCourse.getTotal_slide_count());
									}
									FlipickStaticData.oStaticLRSDB.CourseRequiredVariables(context,UserName,UserEmail, slide_count);
								}
							}
						}
					}

				} catch (Throwable e) {
					if(e.getMessage() == null)
						FlipickStaticData.ThreadMessage  = "An error has occurred.";
					else
						FlipickStaticData.ThreadMessage  = e.getMessage();
				}


				// Courses already downloaded and pre-processed ("Y") only refresh their subtopic
				// progress from the LRS, and only when online and not of type CL.
				if(course.getHas_book_downloaded().equalsIgnoreCase("true") && course.getHasPreProcess().equals("Y"))
				{
					FlipickStaticData.oStaticCourse = course;
					if(ConnectionDetector.IsInternetAvailable(context))
					{
						try
						{									
							if(!FlipickStaticData.oStaticCourse.getLrs_completion().equals("None"))
							{
								if(!FlipickStaticData.oStaticCourse.getCourse_type().equalsIgnoreCase("CL"))
								{
									GetLRSSubtopicdeatilsFromServer(context);
								}
							}
						}catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}


			}
			catch (Exception e) 
			{
				if(e.getMessage() == null)
					FlipickStaticData.ThreadMessage  = "An error has occurred.";
				else
					FlipickStaticData.ThreadMessage  = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			// Only an empty message counts as success; a null or non-empty message goes to the
			// toast. Both paths reset the shared messages for the next task.
			if (FlipickStaticData.ThreadMessage != null && FlipickStaticData.ThreadMessage.equals(""))
			{			
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";			
				((Library_Activity)context).switchActivity();	
			}
			else
			{
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";			
			}
		}
	}

	/**
	 * Declares a single no-argument callback, switchActivity.
	 */
	public interface activtiySwitch
	{
		public void switchActivity();
	}

	private void showDownloadDialog(final Course course)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// A course type of "Flipick" or a single space gets the course wording; every other type
		// gets the server-content wording.
		if(course.getCourse_type().equalsIgnoreCase("Flipick") || course.getCourse_type().equalsIgnoreCase(" "))
		{
			builder.setMessage("Are you sure you want to download this course?");
		}
		else
		{
			builder.setMessage("Are you sure you want to download this content from server?");
		}	

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				try {
					// Connectivity is checked again when Yes is pressed, since it can change while
					// the dialog is open; the download itself is handed to Library_Activity.
					if(!ConnectionDetector.IsInternetAvailable(context))
					{
						ConnectionDetector.DisplayStringInternetErrorMessage(context);
					}
					else
					{
						((Library_Activity)context).DownloadAndLaunchPager(course);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Caches a row's child views so rebinding a recycled row needs no findViewById calls.
	 */
	class UIHolder
	{
		ImageView img_thumb;
		FlipickTextView txt_course_title,txt_course_percentage ,txt_buy,txt_open ,txt_open_layout,txt_trial_access,
		txt_downloading;
		LinearLayout viewup_layout ,percentage_holder;
		VerticalProgressBar progressBar;
	}

	/**
	 * Same routing as onCourseClick without the user setup or download checks: dashboard courses
	 * open DashboardActivity directly, and the rest start a task with execute() and no guard
	 * against one that is already running.
	 */
	private void onClicks(Course oCourse)
	{
		String osdCardCourse = FlipickConfig.CourseMaterialRootPath + "/Courses/" + oCourse.getCourse_id();
		File osdCardFolder = new File(osdCardCourse);

		// Local content whose folder is missing under the course material root gets a long toast
		// and stops here.
		if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") && !osdCardFolder.exists())
		{

			if(!osdCardFolder.exists())
			{
				FlipickError.DisplayErrorAsLongToast(context, "Please make sure this course is available in your device SD card.");
				return;
			}
		}
		else
		{
			if(oCourse.getIs_dashboard().equalsIgnoreCase("Y"))
			{
				FlipickStaticData.oStaticCourse = oCourse;			
				Intent oIntent = new Intent(context, DashboardActivity.class);
				((Library_Activity)context).startActivity(oIntent);
				((Library_Activity)context).finish();
				((Library_Activity)context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}
			else 
			{			
				new CourseDataDownloadAsync(oCourse).execute();	
			}
		}		
	}

	/**
	 * Runs on the task's background thread and throws whatever the LRS or HTTP calls throw. A
	 * course at "0 %" first records an attempt with its topic count for the student type as the
	 * required total; when online it then fetches subtopic progress.
	 */
	public void PostandGetLRSFromServer(Context context, String StudentType) throws Throwable
	{
		String UserName = ((FlipickApplication)context.getApplicationContext()).getCurrentUser().FirstName;
		String UserEmail = ((FlipickApplication)context.getApplicationContext()).getCurrentUser().Email;
		int count = FlipickStaticData.oStaticCourse.oCurriculum.getTopicsCount(StudentType);
		FlipickStaticData.oStaticLRSDB.GetPrefrencesValues(context);

		if(FlipickStaticData.oStaticCourse.getCourse_completion().equals("0 %"))
		{
			FlipickStaticData.oStaticLRSDB.CourseAttempted(context,UserName,UserEmail);		
			FlipickStaticData.oStaticLRSDB.CourseRequiredVariables(context,UserName,UserEmail,count);
		}

		if(ConnectionDetector.IsInternetAvailable(context))
		{
			String LRSURL = FlipickConfig.getLRSURL(context);
			String ID = FlipickConfig.getLRSID(context);
			String RequestXML = LRSURL+"getDetails?"+FlipickConfig.GetLRSSubtopicCompleted+FlipickStaticData.oStaticCourse.getCourse_id()+"&mbox="+URLEncoder.encode(UserEmail, "UTF-8")+"&verb=experienced&type=module&isShort=1&lrs="+ID;
			FlipickHTTPService oFlipickHTTPService = new FlipickHTTPService();
			String ResponseXml = oFlipickHTTPService.GetCourseDetail(RequestXML);

			// The curriculum is reloaded from the database first, and the server response is then
			// parsed into that fresh object, which replaces the one on the static course.
			FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);

			FlipickStaticData.oStaticCourse.oCurriculum.parseSubtopicfromServer(context, ResponseXml);
		}		
	}

	/**
	 * Same subtopic fetch as PostandGetLRSFromServer but records no attempt, and it skips the
	 * parse when the response is null. Courses whose completion mode is "None" make no request.
	 */
	public void GetLRSSubtopicdeatilsFromServer(Context context) throws Throwable
	{
		if(!FlipickStaticData.oStaticCourse.getLrs_completion().equals("None"))
		{
			String UserEmail = ((FlipickApplication)context.getApplicationContext()).getCurrentUser().Email;
			FlipickHTTPService oFlipickHTTPService  = new FlipickHTTPService(); 
			String LRSURL = FlipickConfig.getLRSURL(context);
			String ID = FlipickConfig.getLRSID(context);
			String RequestXML =  LRSURL+"getDetails?"+FlipickConfig.GetLRSSubtopicCompleted+FlipickStaticData.oStaticCourse.getCourse_id()+"&mbox="+URLEncoder.encode(UserEmail, "UTF-8")+"&verb=experienced&type=module&isShort=1&lrs="+ID;
			String ResponseXml = oFlipickHTTPService.GetCourseDetail(RequestXML);
			if(ResponseXml!=null)
			{
				FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);
				FlipickStaticData.oStaticCourse.oCurriculum.parseSubtopicfromServer(context, ResponseXml);
			}
		}
	}

	/**
	 * Decodes an image scaled down so its longer side ends near 250 pixels. A bounds-only pass
	 * reads the size, the stream is opened again because that pass used it up, and the real decode
	 * uses a power-of-two sample size.
	 */
	public static Bitmap getThumbnail(Uri uri,Context context) throws FileNotFoundException, IOException 
	{   	
		Bitmap bitmap =null;
		InputStream input = context.getContentResolver().openInputStream(uri);
		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();
		// Width or height of -1 means the bounds pass could not read the data as an image, so null
		// is returned.
		if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
		{
			return null;
		}
		int originalSize;

		if (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth)
			originalSize=  onlyBoundsOptions.outHeight;
		else		
			originalSize =  onlyBoundsOptions.outWidth;
		
		// Integer division of the longer side by 250: 1000 gives 4, 600 gives 2, and anything up
		// to 250 keeps a ratio of 1.
		double ratio = (originalSize > 250) ? (originalSize / 250) : 1.0;
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// For a 1000x600 image the ratio 4 gives sample size 4 and a bitmap of about 250x150.
		bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
		bitmapOptions.inDither = true;
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		input = context.getContentResolver().openInputStream(uri);
		bitmap = (BitmapFactory.decodeStream(input, null, bitmapOptions));	
		input.close();    
		return bitmap;
	}

	private static int getPowerOfTwoForSampleRatio(double ratio)
	{
		// Rounds down to the nearest power of two as the decoder's sample size expects: 3.0 gives
		// 2 and 7.9 floors to 7 and gives 4. Ratios below 1 floor to 0, which falls back to 1.
		int k = Integer.highestOneBit((int)Math.floor(ratio));
		if(k==0) return 1;
		else return k;
	}

	/**
	 * Replaces the list and redraws, just as updateDataSet does.
	 */
	public void changeDataSet(List<Course> courses) 
	{		
		this.courses = courses;
		notifyDataSetChanged();
	}	

	/**
	 * Stores the current user and the course in the application object and the static slot before
	 * routing, since the next screen or task reads them from there.
	 */
	public void onCourseClick(Course course)
	{		
		User oUser = new User(context);
		oUser.GetUserInfo();
		((FlipickApplication)context.getApplicationContext()).setUser(oUser);
		((FlipickApplication)context.getApplicationContext()).setCourse(course);
		FlipickStaticData.oStaticCourse = course;

		String osdCardCourse = FlipickConfig.CourseMaterialRootPath + "/Courses/" + course.getCourse_id();
		File osdCardFolder = new File(osdCardCourse);

		// Local content whose folder is missing under the course material root is refused with a
		// long toast.
		if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") && !osdCardFolder.exists())
		{

			if(!osdCardFolder.exists())
			{
				FlipickError.DisplayErrorAsLongToast(context, "Please make sure this course is available in your device SD card.");
				return;
			}
		}
		else
		{
			// Dashboard courses open DashboardActivity when downloaded, when online, or when the
			// dashboard was already downloaded; only offline with nothing downloaded ends in the
			// toast. The library activity is finished after the start, so it leaves the back
			// stack.
			if(course.getIs_dashboard().equalsIgnoreCase("Y"))
			{
				FlipickStaticData.oStaticCourse = course;
				if(FlipickStaticData.oStaticCourse.getHas_book_downloaded().equals("true"))
				{
					Intent oIntent = new Intent(context, DashboardActivity.class);
					((Library_Activity)context).startActivity(oIntent);
					((Library_Activity)context).finish();
					((Library_Activity)context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
				}
				else
				{
					if(ConnectionDetector.IsInternetAvailable(context))
					{
						Intent oIntent = new Intent(context, DashboardActivity.class);
						((Library_Activity)context).startActivity(oIntent);
						((Library_Activity)context).finish();
						((Library_Activity)context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
					}
					else if(FlipickStaticData.oStaticCourse.getIs_dashboard_downloaded().equals("Y"))
					{
						Intent oIntent = new Intent(context, DashboardActivity.class);
						((Library_Activity)context).startActivity(oIntent);
						((Library_Activity)context).finish();
						((Library_Activity)context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
					}
					else
					{
						FlipickError.DisplayErrorAsToast(context, "No internet connection available.");
					}
				}
			}
			else 
			{	
				if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
				{
					// Runs on the thread pool, so a download on the serial executor does not hold it
					// up. Tasks write the same static course and messages, so a tap while one runs
					// starts none.
					startCourseTask(course);
				}
				else if(course.getHas_book_downloaded().equals("true") && !course.getIs_update_present().equals("true"))
				{
					startCourseTask(course);
				}
				else
				{
					showDownloadDialog(course);				
				}
			}
		}
	}

	/**
	 * A new task instance is built each time because an AsyncTask can execute only once. Taps
	 * while the last one is pending or running are ignored without feedback.
	 */
	private void startCourseTask(Course course)
	{
		if(courseTask == null || courseTask.getStatus() == AsyncTask.Status.FINISHED)
		{
			courseTask = new CourseDataDownloadAsync(course);
			courseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Resets the shared messages and stores the user and course, then sends an unregistered user
	 * to Login with Action "Buy" and the course id, and a registered user to the store screen,
	 * finishing the library in both cases.
	 */
	public void onBuyClick(Course course)
	{

		User oUser = new User(context);
        oUser.GetUserInfo();
        ((FlipickApplication)context.getApplicationContext()).setUser(oUser);
        ((FlipickApplication)context.getApplicationContext()).setCourse(course);
        FlipickStaticData.oStaticCourse = course;
        FlipickStaticData.progressMessage = "";
        FlipickStaticData.ThreadMessage = "";
        
        if(!oUser.IsPreviousUserRegistered())
        {
        	Intent oIntent = new Intent(context, Login.class);
			Bundle bundle = new Bundle();
			bundle.putString("Action", "Buy");
			bundle.putString("CourseID", course.getCourse_id());
			oIntent.putExtras(bundle);
			((Library_Activity) context).startActivity(oIntent);
			((Library_Activity) context).finish();
			((Library_Activity) context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
		}
		else
		{
			Intent oIntent = new Intent(context, StoreActivity_mypgmee.class);
			// NEW_TASK with CLEAR_TOP makes the store come up as the top activity, clearing any
			// activities that sat above an existing instance of it.
			oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putString("Activity", "CurriculumActivity");
			oIntent.putExtras(bundle);
			((Library_Activity) context).startActivity(oIntent);
			((Library_Activity) context).finish();
			((Library_Activity) context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);   
		}
	}
}
