/*
 * Loads the difficulty levels for a practice test and lets the user pick one before moving on to
 * PracticeTest_GetTotal_Questions. onCreate reads the exam and filter choices passed in from
 * PracticeTest_Subject_Selection and turns the filter value ids into an XML fragment. It then
 * starts GetDashboardListByStepAsync, which posts a step-3 request in the background and fills the
 * list through DifficultyLevelArrayAdapter on the UI thread. A row tap records the chosen level's
 * id in sDifficult_FilterValues_Id. Done, Skip and both back paths pass the selections gathered so
 * far to the next or previous screen in a Bundle.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.PracticeTest_Parsing;
import com.zaltenor.config.XMLParser;
import com.zaltenor.custom_view.FlipickTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PracticeTest_Difficulty_Level extends Activity implements  View.OnClickListener  {

	String FilterListId;
	Context context;
	String ItemId;
	/**
	 * Set on the UI thread from the first FilterList in the response, so it stays null until the
	 * load finishes; Done passes it on.
	 */
	String Difficulty_Level_FilterListId;
	String Subject_Selection_FilterListId;
	ListView difficulty_level_list;
	private FlipickTextView txt_screen_title;
	FlipickTextView difficulty_name;
	DifficultyLevelArrayAdapter difficultylevelArrayAdapter;
	private LinearLayout layout_back_navigation;
	private RelativeLayout layout_btn_menu;
	private Button btn_Done;
	Button btn_Skip_all_difficulty;
	String ItemName;
	/**
	 * Filled by the background task from PracticeTest_Parsing. cFilterValues backs the adapter and
	 * is also the lookup for row labels and ids, so list positions match its indexes one to one.
	 */
	public ArrayList<PracticeTest_Parsing.FilterList> cFilterList = null;
	public ArrayList<PracticeTest_Parsing.FilterValues> cFilterValues = null; 
	public ArrayList<String> sFilterValues_Id=null;
	public ArrayList<String> sSubject_Selection_FilterValues_Id = null; 
	/**
	 * Holds the FilterValues_Id of the chosen level and is rebuilt on every row tap; Done requires
	 * it to be non-empty.
	 */
	public ArrayList<String> sDifficult_FilterValues_Id= new ArrayList<String>();
	public ArrayList<String> sSubject_Selection_FilterValues_Name=new ArrayList<String>();

	public ArrayList<String> sFilterValues_Name=new ArrayList<String>(); 
	/**
	 * Built in onCreate and embedded in the request body; it stays empty when sFilterValues_Id is
	 * empty.
	 */
	String FilterValues_Id = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practicetest_difficulty_level);
		
		// Only phones, where isTablet is false, are locked to portrait.
		if (!getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		context = PracticeTest_Difficulty_Level.this;
		txt_screen_title = (FlipickTextView) findViewById(R.id.txt_screen_title);
		difficulty_level_list = (ListView) findViewById(R.id.difficulty_level_list);
		Bundle oBundle = this.getIntent().getExtras();
		if (oBundle != null) {
			// The subject-selection extras are optional, but FilterListId, ItemId and ItemName are
			// read with toString, so they must be present whenever extras are passed.
			if(oBundle.get("Subject_Selection_FilterListId")!=null)
			{
			Subject_Selection_FilterListId = oBundle.get("Subject_Selection_FilterListId").toString();}
			FilterListId = oBundle.get("FilterListId").toString();
			sFilterValues_Id = oBundle.getStringArrayList("sFilterValues_Id");
			if(oBundle.get("sSubject_Selection_FilterValues_Id")!=null)
			{sSubject_Selection_FilterValues_Id =oBundle.getStringArrayList("sSubject_Selection_FilterValues_Id");}
			
			if(oBundle.get("sSubject_Selection_FilterValues_Name")!=null)
			{sSubject_Selection_FilterValues_Name =oBundle.getStringArrayList("sSubject_Selection_FilterValues_Name");}
			
			ItemId=oBundle.get("ItemId").toString();
			ItemName=oBundle.get("ItemName").toString();
			
		}
		
		txt_screen_title.setText(new StringBuilder().append(ItemName).toString());
		
		// Adds one Value element per entry of sFilterValues_Id. It takes the id from the
		// subject-selection list when that list was passed and from sFilterValues_Id otherwise.
		// For example, ids 5 and 9 with no subject list give two Value elements whose Id texts are
		// 5 and 9.
		for (int count = 0; count <sFilterValues_Id.size(); count++) {
			if(sSubject_Selection_FilterValues_Id!=null)
			{
			FilterValues_Id = FilterValues_Id + "<Value><Id>"
						+ sSubject_Selection_FilterValues_Id.get(count) + "</Id></Value>";}
			else
			{FilterValues_Id = FilterValues_Id + "<Value><Id>"
						+ sFilterValues_Id.get(count) + "</Id></Value>";
			}	
		}	
		
		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		layout_back_navigation.setVisibility(View.VISIBLE);
		layout_back_navigation.setOnClickListener(this);
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		layout_btn_menu.setOnClickListener(this);
		btn_Done = (Button) findViewById(R.id.btn_Done);
		btn_Done.setOnClickListener(this);
		btn_Skip_all_difficulty =(Button) findViewById(R.id.btn_Skip_all_difficulty);
		btn_Skip_all_difficulty.setOnClickListener(this);
		difficulty_name =(FlipickTextView) findViewById(R.id.difficulty_name);
		// The buttons are wired before the load starts; the list's item listener is attached only
		// after the background task has fetched data.
		new GetDashboardListByStepAsync().execute();
		
		
	}
	/**
	 * Runs on the background thread and reads FilterListId, FilterValues_Id and ItemId, so
	 * onCreate must set them first. It returns the parsed response only when the first Error
	 * element's Status is Success; any other status is thrown as an Exception carrying the
	 * server's Message text.
	 */
	public Document GetDashboardListByStep(Context prmThis) throws Throwable 
	{
		
		String RequestXml="<FilterListRequest xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'><FilterList><FilterItems><FilterItem><Id>"+ FilterListId +"</Id><FilterValues>"+FilterValues_Id+"</FilterValues> </FilterItem></FilterItems></FilterList></FilterListRequest>";
		// The path is the service root, the college and endpoint resource strings, and the current
		// user's id. The query fixes StepNo at 3 and passes the static course id, with ItemId as
		// ExamId.
		String httpPostURL=FlipickConfig.ServiceUrl+"/"+prmThis.getResources().getString(R.string.college)+"/"+prmThis.getResources().getString(R.string.get_dashboard_list_by_step)+"/"+((FlipickApplication) getApplicationContext()).getCurrentUser().UserId+"?CourseId="+FlipickStaticData.oStaticCourse.getCourse_id()+"&StepNo=3&ExamId="+ItemId;
		FlipickHTTPService oMagentoServiceInterface = new FlipickHTTPService();
		String ResponseXml = oMagentoServiceInterface.GetDashboardData(RequestXml, httpPostURL);
		ResponseXml=ResponseXml.toString();
		XMLParser parser = new XMLParser();
		
		Document oDocCategoryList = parser.getDomElement(ResponseXml);
		// Status and Message are each read as the text of the first child of the first matching
		// element, so the response must contain an Error element with both.
		Element EL_Error = (Element) oDocCategoryList.getElementsByTagName("Error").item(0);
	    String Status = EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue();
	    if(Status.equals("Success"))
		{
			return oDocCategoryList;
		}
		else
		{
			String ErrMsg= EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
			throw new Exception(ErrMsg); 
		}

	}
	
	/**
	 * Returns to PracticeTest_Subject_Selection with the filter ids and the item so that screen
	 * can rebuild its state; the subject names and the chosen difficulty are not sent back.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
		Intent oIntent = new Intent(getApplicationContext(),
				PracticeTest_Subject_Selection.class);
		Bundle bundle = new Bundle();
		bundle.putString("FilterListId", FilterListId);
		bundle.putString("Subject_Selection_FilterListId", Subject_Selection_FilterListId);
		
		bundle.putStringArrayList("sFilterValues_Id", sFilterValues_Id);
		bundle.putStringArrayList("sSubject_Selection_FilterValues_Id", sSubject_Selection_FilterValues_Id);
		
		bundle.putString("ItemName", ItemName);
		bundle.putString("ItemId", ItemId);
		bundle.putString("FilterListId", FilterListId);
		oIntent.putExtras(bundle);
		startActivity(oIntent);
		finish();
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}
	@Override
	public void onClick(View keyId) {
		// The on-screen back control repeats onBackPressed's hand-off without calling
		// super.onBackPressed.
		if (keyId == layout_back_navigation) {
			Intent oIntent = new Intent(getApplicationContext(),
					PracticeTest_Subject_Selection.class);
			Bundle bundle = new Bundle();
			bundle.putString("FilterListId", FilterListId);
			bundle.putString("Subject_Selection_FilterListId", Subject_Selection_FilterListId);
			
			bundle.putStringArrayList("sFilterValues_Id", sFilterValues_Id);
			bundle.putStringArrayList("sSubject_Selection_FilterValues_Id", sSubject_Selection_FilterValues_Id);
			
			bundle.putString("ItemName", ItemName);
			bundle.putString("ItemId", ItemId);
			bundle.putString("FilterListId", FilterListId);
			oIntent.putExtras(bundle);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		}else if(keyId==layout_btn_menu)
			{
			((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettings(keyId, context);
			}
			else if(keyId==btn_Done)
			{
				// Done moves on only after a level has been tapped; otherwise a toast asks for one
				// and the screen stays open.
				if (sDifficult_FilterValues_Id.size()>0)
					{
					if(sDifficult_FilterValues_Id.size()==0)
					{
						FlipickError.DisplayErrorAsLongToast(getApplicationContext(), "Please select difficulty level");
					}
					else
					{
						Intent oIntent = new Intent(getApplicationContext(),
								PracticeTest_GetTotal_Questions.class);
						Bundle bundle = new Bundle();
						bundle.putString("FilterListId", FilterListId);
						bundle.putString("Subject_Selection_FilterListId", Subject_Selection_FilterListId);
						bundle.putString("Difficulty_Level_FilterListId", Difficulty_Level_FilterListId);
						bundle.putStringArrayList("sFilterValues_Id", sFilterValues_Id);
						bundle.putStringArrayList("sSubject_Selection_FilterValues_Id", sSubject_Selection_FilterValues_Id);
						bundle.putStringArrayList("sSubject_Selection_FilterValues_Name", sSubject_Selection_FilterValues_Name);
						bundle.putStringArrayList("sDifficult_FilterValues_Id", sDifficult_FilterValues_Id);
						// Marks the path taken; Skip sends Skip_Difficulty_Level under the same
						// key.
						bundle.putString("Activity", "PracticeTest_Difficulty_Level");
						bundle.putString("ItemId", ItemId);
						bundle.putString("ItemName", ItemName);
						oIntent.putExtras(bundle);
						startActivity(oIntent);
						finish();
						overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
					}
				
					
				}
				else
				{
					FlipickError.DisplayErrorAsLongToast(getApplicationContext(), "Please select difficulty level");
				}
			}
			else if(keyId==btn_Skip_all_difficulty)
			{
				Intent oIntent = new Intent(getApplicationContext(),
						PracticeTest_GetTotal_Questions.class);
				Bundle bundle = new Bundle();
				bundle.putString("FilterListId", FilterListId);
				// Subject extras are added only when a non-empty subject id list exists; otherwise
				// those keys are absent from the Bundle.
				if (sSubject_Selection_FilterValues_Id!=null &&sSubject_Selection_FilterValues_Id.size()>0)
			       {
					bundle.putString("Subject_Selection_FilterListId", Subject_Selection_FilterListId);
			          bundle.putStringArrayList("sSubject_Selection_FilterValues_Id", sSubject_Selection_FilterValues_Id);
			          bundle.putStringArrayList("sSubject_Selection_FilterValues_Name", sSubject_Selection_FilterValues_Name);
			       }
				// If a level had been tapped, Skip writes explicit null values under the
				// difficulty keys. If nothing was tapped, those keys are left out.
				if (sDifficult_FilterValues_Id!=null &&sDifficult_FilterValues_Id.size()>0)
			       {
					bundle.putString("Difficulty_Level_FilterListId", null);
					  bundle.putStringArrayList("sDifficult_FilterValues_Id", null);
			       }
				bundle.putStringArrayList("sFilterValues_Id", sFilterValues_Id);
				bundle.putString("Activity", "Skip_Difficulty_Level");
				bundle.putString("ItemId", ItemId);
				bundle.putString("ItemName", ItemName);
				oIntent.putExtras(bundle);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}
	}

	/**
	 * Keeps a checked flag for each position alongside selectedIndex. Only the row at
	 * selectedIndex is drawn as checked, and only that row can be reported by the getters, so the
	 * list behaves as single choice.
	 */
	private class DifficultyLevelArrayAdapter extends ArrayAdapter<PracticeTest_Parsing.FilterValues>
	{
		private HashMap<Integer, Boolean> myChecked = new HashMap<Integer, Boolean>();
		/**
		 * -1 means no row has been chosen yet, so no row is drawn checked and both getters return
		 * empty lists.
		 */
		int selectedIndex=-1;
		public DifficultyLevelArrayAdapter(Context context, int resource,
				int textViewResourceId, List<PracticeTest_Parsing.FilterValues> objects) {
			super(context, resource, textViewResourceId, objects);
			
			// Each position starts unchecked, so the unboxing in toggleChecked and the getters
			// never meets a missing key for a valid row.
			for(int i=0;i<objects.size();i++) {
				myChecked.put(i, false);
		    }
		}
		public void setSelectedIndex(int ind)
        {
            selectedIndex = ind;
        }
		public void toggleChecked(int position) {
			if ( myChecked.get(position) ) {
				myChecked.put(position, false);
			} else {
				myChecked.put(position, true);
			}
		notifyDataSetChanged();
		}
		/**
		 * Returns at most one position: selectedIndex, and only if its flag is true.
		 */
		public List<Integer> getCheckedItemPositions() {
			List<Integer> checkedItemPositions = new ArrayList<Integer>();
			for(int i=0;i<myChecked.size();i++) {
				if(selectedIndex == i) {
					if(myChecked.get(i)) {
						checkedItemPositions.add(i);
					}
				}
		    }
			return checkedItemPositions;
		}
		/**
		 * Resets every flag without redrawing. Drawing depends on selectedIndex, so the chosen row
		 * stays shown as checked.
		 */
		public void uncheckall() {
			for(int i=0;i<myChecked.size();i++) {
				myChecked.put(i, false);
		    }
		}
		/**
		 * Applies the same single-position rule but returns the row's FilterValues_Alias.
		 */
		public List<String> getCheckedItems() {
			List<String> checkedItems = new ArrayList<String>();
			for(int i=0;i<myChecked.size();i++) {
				if(selectedIndex == i ) {
					if(myChecked.get(i)) {
						checkedItems.add(cFilterValues.get(i).FilterValues_Alias);
					}
				}
		    }
			return checkedItems;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View row = convertView;
			
			// Reuses a recycled row when one is given. The row layout holds both a checkbox and a
			// radio view; the checkbox is hidden so rows appear single-choice.
			if(row == null)
			{
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.practicetest_custom_layout, parent, false);
			}
			CheckedTextView checkBox = (CheckedTextView) row.findViewById(R.id.chkbox);
			checkBox.setVisibility(View.GONE);
			CheckedTextView chk = (CheckedTextView) row.findViewById(R.id.radiobtn);
			// When ItemName equals Exam Pattern, ignoring case, the label also shows the question
			// count; an alias Easy with QuestionCount 12 reads Easy(12).
			if(!ItemName.equalsIgnoreCase("Exam Pattern"))
			{
				chk.setText(cFilterValues.get(position).FilterValues_Alias);
			}
			else
			{
				chk.setText(cFilterValues.get(position).FilterValues_Alias+"("+cFilterValues.get(position).QuestionCount+")");
			}
			Boolean checked = myChecked.get(position);
			
			// The checked state comes from selectedIndex, not from myChecked.
			if (selectedIndex == position) {
				chk.setChecked(true);
			}else {
				chk.setChecked(false);
			}
			
			return row;
		}
		
	}
	/**
	 * Errors are never thrown out of this task. They are stored in
	 * FlipickStaticData.ThreadMessage, which onPostExecute turns into a toast.
	 */
	class GetDashboardListByStepAsync extends AsyncTask<Void, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Loading ...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				
				boolean isInternetAvailable = ConnectionDetector
						.IsInternetAvailable(context);
				// With no connection the task stops here and stores the connectivity message.
				if (!isInternetAvailable) {
					FlipickStaticData.ThreadMessage=ConnectionDetector.GetInternetErrorMessage();
					return "";
				}
				else
				{				
					PracticeTest_Parsing oDashboardListByStep = new PracticeTest_Parsing();
					try
					{
						Document oDocumentCourseList = GetDashboardListByStep(context);
						if (oDocumentCourseList != null) {
							oDashboardListByStep.ParseDashboardListByStep(oDocumentCourseList);
					        cFilterList =oDashboardListByStep.cFilterList;
					        cFilterValues =oDashboardListByStep.cFilterValues;
					        
					        
					        // The adapter is created and attached on the UI thread, because list
					        // views may only be changed there. Difficulty_Level_FilterListId takes
					        // the first FilterList's id, so the response needs at least one.
					        runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Difficulty_Level_FilterListId=cFilterList.get(0).FilterList_Id.toString();
									 difficultylevelArrayAdapter = new DifficultyLevelArrayAdapter(getApplicationContext(),
											 R.layout.practicetest_custom_layout, android.R.id.text1, cFilterValues);
									difficulty_level_list.setAdapter(difficultylevelArrayAdapter);
									
								}
					        	
					        });
					        // Each tap yields exactly one chosen id, because the uncheckall at the
					        // end leaves every flag false and toggleChecked then always sets the
					        // tapped flag true. For example, tapping row 2 sets selectedIndex to 2
					        // and flag 2 to true, so getCheckedItemPositions returns [2] and the
					        // list becomes the id of cFilterValues row 2. Tapping row 2 again
					        // gives the same result instead of clearing it.
					        difficulty_level_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									 difficultylevelArrayAdapter.setSelectedIndex(position);
									 difficultylevelArrayAdapter.notifyDataSetChanged();
									 difficultylevelArrayAdapter.toggleChecked(position);
									 sDifficult_FilterValues_Id.clear();
									 List<Integer> checkedItemPosition=difficultylevelArrayAdapter.getCheckedItemPositions();
								     for (int i = 0; i < checkedItemPosition.size(); i++) {
								    	 sDifficult_FilterValues_Id.add(cFilterValues.get(checkedItemPosition.get(i)).FilterValues_Id.toString());
								}
                                      difficultylevelArrayAdapter.uncheckall();
								}
							});
						}	
					}
					catch(Throwable ex)
					{
					// Catches any failure from the request, the status check or parsing. It keeps
					// the exception's message, or its text when there is no message, for
					// onPostExecute.
					FlipickStaticData.ThreadMessage=ex.getMessage() != null ? ex.getMessage() : ex.toString();
					ex.printStackTrace();	
					}
				}
			} catch (Exception e) {
				FlipickStaticData.ThreadMessage=e.getMessage() != null ? e.getMessage() : e.toString();
				e.printStackTrace();
			}
			// An empty string is returned only when there is no connection; every other path
			// returns null. onPostExecute ignores this value and decides by ThreadMessage.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Shows any stored error once and then clears it, so the shared message does not
			// reappear in a later task; progressMessage is cleared in both branches.
			if(FlipickStaticData.ThreadMessage.length()>0)
			{
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}
			else
			{
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
			}
		}
	}
	

}
