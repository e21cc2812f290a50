/*
 * Shows one challenge's details, invitees and leaderboard, and starts either taking the
 * challenge's test or reviewing a submitted attempt. onCreate reads the intent extras.
 * GetViewChallengeDataAsync then fetches the challenge XML and the circle invitees off the main
 * thread. Its onPostExecute calls UpdatingUI, which fills the labels, picks the main button's
 * label through UpdatingButttons and lists invitees through UpdatingTable. That label decides
 * which task a tap runs: GetChallengeTestDetails stores the test locally and opens the question
 * screen, while GetQuestionsForReviewFromServer loads questions and recorded answers and opens the
 * result dashboard. Tasks report failure by writing FlipickStaticData.ThreadMessage, which each
 * onPostExecute checks and clears, and results pass through this activity's fields and static
 * FlipickStaticData values.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenor.adapters.ViewChalleges_Adapter;
import com.zaltenor.config.Assignment;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.MyCircle;
import com.zaltenor.config.Question;
import com.zaltenor.config.QuestionAttempted;
import com.zaltenor.config.TestHistory;
import com.zaltenor.config.User;
import com.zaltenor.config.ViewChallengeListResponse;
import com.zaltenor.config.XMLParser;
import com.zaltenor.custom_view.FlipickTextView;
import com.zaltenor.database.DatabaseInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Every listener set in SetupUI is this activity itself, and onClick tells the views apart by
 * comparing references.
 */
@SuppressWarnings("unused")
public class ViewMyChallenges extends Activity implements View.OnClickListener {

	// ************************************ Members ****************************************** //
	private TextView txt_screen_title;

	/**
	 * Root of the screen content. SetupUI hides it, and the load task shows it only on its success
	 * path, so unfilled labels are not seen while loading.
	 */
	RelativeLayout holder_layout;
	FlipickTextView lbl_name_of_the_challenge, lbl_name_of_the_circle, lbl_expires_date, lbl_description;
	LinearLayout list_awaiting_show_holder, list_accepted_show_holder, list_decline_show_holder;
	FlipickTextView txt_awaited_participants, txt_accepted_participants, txt_decline_participants;
	Button btn_start_challenge_invite_friends, btn_review_invite_friends, btn_take_challenge;
	LinearLayout btn_takechallenge_holder, btn_review_holder, btn_start_challenge_holder, layout_description_holder, layout_leader_holder, top_section_holder;
	FlipickTextView txt_leaderboard, txt_description, txt_expires, txt_name_of_the_circle, txt_name_of_the_chalenge;

	Button btn_start_challenge, btn_Review;
	private RelativeLayout layout_btn_menu, layout_btn_back_landingpage;
	private ListView leaderboard_listview;
	/**
	 * Parsed challenge rows from the leaderboard response; every reader in this class uses only
	 * element 0.
	 */
	public ArrayList<ViewChallengeListResponse.ViewChallenge> viewChallengelist = null;
	/**
	 * Leaderboard rows, parsed only when the challenge is marked submitted; otherwise it stays
	 * null and UpdatingUI hides the leaderboard list.
	 */
	public ArrayList<ViewChallengeListResponse.ChallengeUser> cChallengeUser_list = null;
	/**
	 * Starts as the intent extra and is used for the first request; UpdatingUI then replaces it
	 * with the server's challengeId, which the test and review requests use.
	 */
	String Challenge_ID = "";
	/**
	 * Set to the challenge id once data loads, then replaced by the TestMasterId from the test
	 * response when a download runs; the local database lookups key on it.
	 */
	String testMasterId="";
	/**
	 * Replaced by the ZipURL from the test response; if that node has no text, the previous value
	 * is what gets passed to the download.
	 */
	String zip_file_path = "'";
	Assignment assignment = new Assignment();
	/**
	 * Holds the raw JSON text of the review-question response; GetRevieQuestionDoc reads it, so it
	 * has to be filled first.
	 */
	String AssesmentXml = "";

	public List<Question> questions = new ArrayList<Question>();
	String CircleID ="";
	/**
	 * Invitees of the challenge's circle, fetched in the same background load as the challenge.
	 */
	public ArrayList<MyCircle> cCircleInviteesList = null;
	
	/**
	 * Set once any leaderboard row for the current user has a paper set id; it is read only in the
	 * non-owner branch of UpdatingButttons.
	 */
	Boolean is_Review_button = false;
	/**
	 * UpdatingTable sets these when some invitee other than the current user has status 3, 2 or 1;
	 * updatingText builds a name list only for the flags that are set.
	 */
	Boolean is_decline_participents=false;
	Boolean is_accepted_participents= false;
	Boolean is_awaiting_participents=false;
	
	String txt_awaiting_participents="";
	String txt_accepted_participents="";
	String txt_decline_participents="";
	
	
	User oUser;
	ViewChalleges_Adapter oViewChalleges_Adapter;
	Create_New_Challenge_Activity.UIHolder holder;

	/**
	 * Static so that CheckIsDataAlreadyInDBorNot can open the database; it points at the most
	 * recently created instance.
	 */
	static Context context;
	private LinearLayout layout_back_navigation;
	/**
	 * Name of the screen that opened this one; it picks both the back label and the back
	 * destination.
	 */
	String FromActivity = "";
	FlipickTextView txt_back_screen_title;

	
	// ************************************ Overridden *************************************** //

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_mychallenges);
		// Phones are locked to portrait; tablets keep rotation.
		if (!(getResources().getBoolean(R.bool.isTablet))) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Set before anything else runs, because the user object, the tasks and the static
		// database check all read this field.
		context = this;

		oUser = new User(context);
		oUser.GetUserInfo();

		// SetupUI must run before the load task so that Challenge_ID is read from the extras and
		// the views exist when onPostExecute fills them.
		SetupUI();


		new GetViewChallengeDataAsync().execute();
		

	} //end of OnCreate
	
	// ************************************* Methods ***************************************** //
	
	
	public void SetupUI()
	{
		
		holder_layout = (RelativeLayout)findViewById(R.id.holder_layout);
		holder_layout.setVisibility(View.GONE);

		lbl_name_of_the_challenge = (FlipickTextView) findViewById(R.id.lbl_name_of_the_challenge);
		lbl_name_of_the_circle = (FlipickTextView) findViewById(R.id.lbl_name_of_the_circle);
		lbl_expires_date = (FlipickTextView) findViewById(R.id.lbl_expires_date);
		
		lbl_description = (FlipickTextView) findViewById(R.id.lbl_description);
		
		txt_screen_title = (FlipickTextView) findViewById(R.id.txt_screen_title);
		txt_screen_title.setTypeface(null,Typeface.BOLD);
		txt_screen_title.setText("View Challenges");
		
		//Button
		btn_start_challenge_holder = (LinearLayout) findViewById(R.id.btn_start_challenge_holder);
		btn_review_holder = (LinearLayout) findViewById(R.id.btn_review_holder);
		
		//Button
		btn_start_challenge = (Button) findViewById(R.id.btn_start_challenge);
		btn_Review = (Button) findViewById(R.id.btn_Review);
		
		// Listview
		leaderboard_listview = (ListView) findViewById(R.id.leaderboard_listview);
		
		//Layout holder
		layout_description_holder= (LinearLayout) findViewById(R.id.layout_description_holder);
		layout_leader_holder = (LinearLayout) findViewById(R.id.layout_leader_holder);
		top_section_holder = (LinearLayout) findViewById(R.id.top_section_holder);
		
		//RelativeLayout
		layout_btn_menu = (RelativeLayout)findViewById(R.id.layout_btn_menu);
		layout_btn_back_landingpage = (RelativeLayout) findViewById(R.id.layout_btn_back_landingpage);
		layout_btn_back_landingpage.setVisibility(View.GONE);
		
		//LinearLayout
		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		layout_back_navigation.setVisibility(View.VISIBLE);
		
		//TextView
		txt_leaderboard = (FlipickTextView) findViewById(R.id.txt_leaderboard);
		txt_description = (FlipickTextView) findViewById(R.id.txt_description);
		txt_expires = (FlipickTextView) findViewById(R.id.txt_expires);
		txt_name_of_the_circle = (FlipickTextView) findViewById(R.id.txt_name_of_the_circle);
		txt_name_of_the_chalenge = (FlipickTextView) findViewById(R.id.txt_name_of_the_chalenge);
		
		list_decline_show_holder= (LinearLayout) findViewById(R.id.list_decline_show_holder);
		list_awaiting_show_holder = (LinearLayout) findViewById(R.id.list_awaiting_show_holder);
		list_accepted_show_holder = (LinearLayout) findViewById(R.id.list_accepted_show_holder);
		btn_takechallenge_holder = (LinearLayout) findViewById(R.id.btn_takeChallenge_holder);
		
		txt_decline_participants = (FlipickTextView) findViewById(R.id.txt_decline_participants);
		txt_awaited_participants = (FlipickTextView) findViewById(R.id.txt_awaited_participants);
		txt_accepted_participants = (FlipickTextView) findViewById(R.id.txt_accepted_participants);
		
		btn_start_challenge_invite_friends = (Button) findViewById(R.id.btn_start_challenge_invite_friends);
		btn_review_invite_friends  = (Button) findViewById(R.id.btn_review_invite_friends);
		btn_take_challenge = (Button) findViewById(R.id.btn_take_challenge);
		
		 //Setting Bold to the Text
		txt_leaderboard.setTypeface(null,Typeface.BOLD);
		txt_description.setTypeface(null,Typeface.BOLD);
		txt_expires.setTypeface(null,Typeface.BOLD);
		txt_name_of_the_circle.setTypeface(null,Typeface.BOLD);
		txt_name_of_the_chalenge.setTypeface(null,Typeface.BOLD);
		
		
		 Bundle oBundle = getIntent().getExtras();
		 // Challenge_ID keeps its empty default when there are no extras or the extra is absent.
		 if (oBundle != null && oBundle.getString("Challenge_ID") != null && oBundle.getString("Challenge_ID") != ""){
		 	Challenge_ID = oBundle.getString("Challenge_ID");
		 }
		 
		  if (oBundle != null){
		 	// FromActivity can become null here when the extra is missing; every later use tests
		 	// for null first.
		 	FromActivity = oBundle.getString("Activity");
		 	if(oBundle.getString("Activity")!=null && oBundle.getString("Activity")!="" ){
			 	FromActivity = oBundle.getString("Activity");
		 	}
		 	
		 }
		 
		 txt_back_screen_title = (FlipickTextView) findViewById(R.id.txt_back_screen_title);
			// Known sources get their own back label. Any other non-empty value leaves the label
			// as it is in the layout, and a missing source shows My Courses.
			if (FromActivity != null && FromActivity != "") {
				txt_back_screen_title.setVisibility(View.VISIBLE);
				if (FromActivity.equalsIgnoreCase("My Challenges")) {
					txt_back_screen_title.setText("My Challenges");
				} else if (FromActivity.equalsIgnoreCase("Create_New_Challenge_Activity")) {
					txt_back_screen_title.setText("Create Challenge");
				} else if (FromActivity.equalsIgnoreCase("QuickChallenge")) {
					txt_back_screen_title.setText("My Courses");
				}
			} else {
				txt_back_screen_title.setVisibility(View.VISIBLE);
				txt_back_screen_title.setText("My Courses");
			}
		
		// Setting OnClick
		layout_btn_menu.setOnClickListener(this);
		layout_back_navigation.setOnClickListener(this);
		btn_start_challenge.setOnClickListener(this);
		btn_Review.setOnClickListener(this);
		btn_take_challenge.setOnClickListener(this);
		btn_start_challenge_invite_friends.setOnClickListener(this);
		btn_review_invite_friends.setOnClickListener(this);

	}
	
	/**
	 * Fetches one challenge's details and leaderboard for the current user and returns the parsed
	 * XML. It throws with the server's Message text when Error/Status is not Success.
	 */
	public Document GetViewChallengeData(Context context,String Challeng_ID) throws Throwable {

		// The URL is ServiceUrl, a slash, the leaderboard resource string, the challenge id, the
		// student resource string and the user id, joined with no other separators.
		String RequestXML = FlipickConfig.ServiceUrl + 
				"/" +context.getResources().getString(R.string.getchallenge_leaderboard_extension) + 
				Challeng_ID +
				context.getResources().getString(R.string.student_id_extension) + 
				oUser.UserId;
		FlipickHTTPService httpService = new FlipickHTTPService();
		String ResponseXml =  httpService.getDashboardList(RequestXML);

		XMLParser parser = new XMLParser();
		Document oDocCourseList = parser.getDomElement(ResponseXml);

		// The response must carry an Error element whose Status child has text. A missing node
		// raises an exception, which the calling task turns into ThreadMessage.
		Element EL_Error = (Element) oDocCourseList.getElementsByTagName("Error").item(0);
		String ResponseStatus = EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue();
		if (!ResponseStatus.equals("Success")) {
			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
			throw new Exception(ErrMsg);
		}
		return oDocCourseList;
	}
	
	/**
	 * Runs on the main thread after a successful load and needs viewChallengelist to hold at least
	 * one row.
	 */
	public void UpdatingUI() throws Throwable {

		// Storing Challenge Id
		Challenge_ID = viewChallengelist.get(0).challengeId;
		// Setting Name of the Challenges ,Name of the circle and expire date
		lbl_name_of_the_challenge.setText(viewChallengelist.get(0).challengeName);
		lbl_name_of_the_circle.setText(viewChallengelist.get(0).CircleName);
		lbl_expires_date.setText(viewChallengelist.get(0).expirationDate);
		
		// A missing or empty description hides its whole block instead of showing a blank label.
		if(viewChallengelist.get(0).Description != null && !viewChallengelist.get(0).Description.equals("")){
			lbl_description.setText(viewChallengelist.get(0).Description);
		}
		else
		{
		 layout_description_holder.setVisibility(View.GONE);
		}
		
		// A submitted challenge keeps the layout's visibility. Otherwise only the start button
		// area stays, and the review, top and leaderboard areas are hidden.
		if(viewChallengelist.get(0).IsChallengeSubmitted.equals("Y"))
		{
			
		}
		else
		{
			btn_start_challenge_holder.setVisibility(View.VISIBLE);
			btn_review_holder.setVisibility(View.GONE);
			top_section_holder.setVisibility(View.GONE);
			layout_leader_holder.setVisibility(View.GONE);
		}
		
		// Both branches show the start area; IsOwner only decides whether the invite button
		// appears.
		if(viewChallengelist.get(0).IsOwner.equals("Y"))
		{
			btn_start_challenge_holder.setVisibility(View.VISIBLE);
			btn_start_challenge_invite_friends.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_start_challenge_holder.setVisibility(View.VISIBLE);
			btn_start_challenge_invite_friends.setVisibility(View.GONE);
		}
		
		// Labels the start button from the leaderboard rows, then builds the invitee lists; both
		// read state that the load task filled.
		UpdatingButttons();
		
		
		UpdatingTable();
		// A null or empty leaderboard hides the list instead of setting an empty adapter.
		if (cChallengeUser_list != null && cChallengeUser_list.size() > 0) {
			oViewChalleges_Adapter = new ViewChalleges_Adapter(context,cChallengeUser_list);
			leaderboard_listview.setAdapter(oViewChalleges_Adapter);
			// The adapter must be set first, because the height is measured from its rows.
			setListViewHeightBasedOnChildren(leaderboard_listview);
		}
		else
		{
			leaderboard_listview.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Marks which of the three status groups contain someone other than the current user, then
	 * fills the texts for those groups.
	 */
	public void UpdatingTable()
	{
		if(cCircleInviteesList!=null)
		{
			for(int i =0; i < cCircleInviteesList.size(); i++)
			{
				if(!oUser.UserId.equals(cCircleInviteesList.get(i).UserId))
				{	
					// Statuses are compared as strings: 1 is awaiting, 2 accepted and 3 declined;
					// any other value sets no flag.
					if(cCircleInviteesList.get(i).CircleStatusId.equals("1")) //Awaiting
					{
			
						is_awaiting_participents=true;
					}
					else if(cCircleInviteesList.get(i).CircleStatusId.equals("2"))
					{
						is_accepted_participents=true;
					}
					else if(cCircleInviteesList.get(i).CircleStatusId.equals("3"))
					{
						is_decline_participents=true;
					}
				}
			}
		}
		
		// With an empty invitee list no text is written, so the three holders keep their layout
		// visibility.
		if(cCircleInviteesList != null && cCircleInviteesList.size() > 0)
		{
			updatingText();
		}

	}
	/**
	 * Builds one comma-joined name string per flagged status and shows its holder. The flags only
	 * gate each group; the loops take every invitee with that status, the current user included.
	 * For invitees with statuses 1, 3, 1, the awaiting text is the first and third names as "A,C"
	 * with no space, and the declined text is the second name alone.
	 */
	public void updatingText()
	{
		StringBuilder table ;
				
		// Reset on each call, so a group whose flag is off leaves an empty string in its field.
		txt_awaiting_participents ="";
		txt_accepted_participents ="";
		txt_decline_participents="";
		
		// For showing Awaiting participents string
		if(is_awaiting_participents)
		{
			table  = new StringBuilder();

			for(int i=0; i < cCircleInviteesList.size();i++)
			{
				if(cCircleInviteesList.get(i).CircleStatusId.equals("1"))
				{
					
				
				String UserName;
				// Invitees without a first name are shown by their email instead.
				if(cCircleInviteesList.get(i).FirstName!=null){
					
					 UserName = cCircleInviteesList.get(i).FirstName+" "+cCircleInviteesList.get(i).LastName;
				}
				else
				{
					 UserName = cCircleInviteesList.get(i).Email;
				}
				// Only the comma depends on this test; the name is appended every time, so a comma
				// comes before every name except the first.
				if(table.length() > 0)
					table.append(",");
					table.append(UserName);
				
				}
			}
			txt_awaiting_participents = table.toString();
			list_awaiting_show_holder.setVisibility(View.VISIBLE);
			txt_awaited_participants.setText(txt_awaiting_participents);
			
		}
		//For showing Accepting participents string
		if(is_accepted_participents)
		{
			table = new StringBuilder();
					
			for(int i=0; i < cCircleInviteesList.size();i++)
			{
				if(cCircleInviteesList.get(i).CircleStatusId.equals("2"))
				{
					String UserName;
					if(cCircleInviteesList.get(i).FirstName!=null)
					{	
						UserName = cCircleInviteesList.get(i).FirstName+" "+cCircleInviteesList.get(i).LastName;
					}
					else
					{
						UserName = cCircleInviteesList.get(i).Email;
					}
				if(table.length() > 0)
					table.append(",");
						table.append(UserName);
				
				}
			}
			txt_accepted_participents = table.toString();
			list_accepted_show_holder.setVisibility(View.VISIBLE);
			txt_accepted_participants.setText(txt_accepted_participents);
			
		}
		//For showing Decline participents string
		if(is_decline_participents)
		{
			table = new StringBuilder();
					
			for(int i=0; i < cCircleInviteesList.size();i++){
				if(cCircleInviteesList.get(i).CircleStatusId.equals("3"))
				{
					
					
					String UserName;
					if(cCircleInviteesList.get(i).FirstName!=null)
					{	
						 UserName = cCircleInviteesList.get(i).FirstName+" "+cCircleInviteesList.get(i).LastName;
					}
					else
					{
						 UserName = cCircleInviteesList.get(i).Email;
					}
					
					if(table.length() > 0)
						table.append(",");
					table.append(UserName);
				}
			}
			txt_decline_participents = table.toString();

			list_decline_show_holder.setVisibility(View.VISIBLE);
			txt_decline_participants.setText(txt_decline_participents);
			
		}
	}

	/**
	 * Sets the label of btn_start_challenge, which onClick later reads to choose between the
	 * review task and the test task. Without leaderboard rows nothing changes and the layout's
	 * label stays.
	 */
	public void UpdatingButttons()
	{

		// If the challenge users are available
		if(cChallengeUser_list != null && cChallengeUser_list.size() > 0)
		{
			//If the user is the challenge owner, then finding the current user in the challenge user list.
			if(viewChallengelist.get(0).IsChallengeOwner.equalsIgnoreCase("Y"))
			{

			
				for(int i=0;i<cChallengeUser_list.size();i++)
				{
					// Stops at the first row for the current user. A non-empty paper set id means
					// an attempt exists and the label becomes Review; otherwise it becomes Start
					// challenge. If no row matches, the label is left unchanged.
					if(viewChallengelist.get(0).IsChallengeOwner.equalsIgnoreCase("Y") &&
							oUser.UserId.equalsIgnoreCase(cChallengeUser_list.get(i).StudentId))
					{
						if(cChallengeUser_list.get(i).ChallengePapersetId!= null && !cChallengeUser_list.get(i).ChallengePapersetId.equals(""))
						{
							
							// If the challenge_papaerset_id is not null, then button should have the name Review.
							btn_start_challenge.setText("Review");
							break;
						}
						else
						{
							if(viewChallengelist.get(0).IsChallengeOwner.equalsIgnoreCase("Y"))
							{
								// If the challenge_papaerset_id is null and owner then button should have the name Start challenge.
								btn_start_challenge.setText("Start challenge");
							}
							else
							{
								// If the challenge_papaerset_id is null and not owner then button should have the name Take challenge.
								
								btn_start_challenge.setText("Take challenge");
							}
							break;
						}
					}
				}
			}
			else //Not the owner
			{
				for(int i=0;i<cChallengeUser_list.size();i++)
				{
					// Scans every row; a single row of the current user with a non-empty paper set
					// id is enough for Review.
					if(oUser.UserId.equalsIgnoreCase(cChallengeUser_list.get(i).StudentId) && cChallengeUser_list.get(i).ChallengePapersetId != null &&
							!cChallengeUser_list.get(i).ChallengePapersetId.equals(""))
					{
						is_Review_button = true;
					}
				}
				if(is_Review_button)
				{
					// If the challenge_papaerset_id is not null, then button should have the name Review.
					btn_start_challenge.setText("Review");
					
				}
				
				else
				{
					// If the challenge_papaerset_id is null , then button should have the name Take Challenge.
					btn_start_challenge.setText("Take challenge");
					
				}
				
			}
		}
		
	}
	/**
	 * Sets a ListView's height to the summed height of all its rows, so the list shows every row
	 * without scrolling on its own.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		// Rows are measured no wider than the list's current width; a list that has not been laid
		// out yet reports a width of 0.
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				View.MeasureSpec.AT_MOST);
		View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// The previous row view is passed back as the convert view, so the adapter may reuse
			// one view for every measurement.
			view = listAdapter.getView(i, view, listView);
			if (i == 0) {
				view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count minus one: three rows of 40 px with a 2 px
		// divider give 120 + 2 * 2 = 124 px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Returns to the screen named by FromActivity and finishes this one. A null or empty source
	 * goes to Library_Activity, and an unrecognised non-empty source does nothing, so this screen
	 * stays open.
	 */
	@Override
	public void onBackPressed() {
		
		if (FromActivity != null && !FromActivity.equals("")) {
			if (FromActivity.equalsIgnoreCase("My Challenges")) {
				Intent oIntent = new Intent(getApplicationContext(),
						MyChallengesActivity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);
			} else if (FromActivity.equalsIgnoreCase("QuickChallenge")) {
				Intent oIntent = new Intent(getApplicationContext(),
						Library_Activity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);
			} else if (FromActivity.equalsIgnoreCase("Dashboard")) {
				Intent oIntent = new Intent(getApplicationContext(),
						DashboardActivity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);
			} else if (FromActivity
					.equalsIgnoreCase("Create_New_Challenge_Activity")) {
				Intent oIntent = new Intent(getApplicationContext(),
						Create_New_Challenge_Activity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);
			}
		} else {
			Intent oIntent = new Intent(getApplicationContext(),
					Library_Activity.class);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_left,
					R.anim.exit_from_right);
		}

	}

	/**
	 * Fetches the challenge's test description, which carries TestMasterId and ZipURL, and fails
	 * with the server's Message in the same way as GetViewChallengeData.
	 */
	public Document getGetChallengeTest(Context context,String ChalengeID) throws Throwable {

		String RequestXML = FlipickConfig.ServiceUrl + "/"
				+ context.getResources().getString(R.string.getchallenge_test_viewchallenge) + ChalengeID ;

		FlipickHTTPService httpService = new FlipickHTTPService();
		String ResponseXml = httpService.getDashboardList(RequestXML);

		XMLParser parser = new XMLParser();
		Document oDocChallengeList = parser.getDomElement(ResponseXml);

		Element EL_Error = (Element) oDocChallengeList.getElementsByTagName("Error").item(0);
		String ResponseStatus = EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue();
		if (!ResponseStatus.equals("Success")) {
			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
			throw new Exception(ErrMsg);
		}
		return oDocChallengeList;
	}

	/**
	 * Makes sure the challenge's test is stored locally, then opens the question screen.
	 * doInBackground records any failure in ThreadMessage instead of returning it, and its return
	 * value is not read.
	 */
	class GetChallengeTestDetails extends AsyncTask<String, Void, String> {

		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			FlipickStaticData.progressMessage = "Downloading ...";
			FlipickProgressBar.StartProgressBar(((Activity) context));
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// ******************* Check Connection *******************
				if (!ConnectionDetector.IsInternetAvailable(context)) {
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					return "";
				}
				else {
					try {
						// ************** Get the test Details ****************
						assignment.getSingleAssignmentFromDB(context,testMasterId);
						//new test so we need to download it
						if (assignment.getHas_assessment_downloaded().equalsIgnoreCase("false")) {
							
							Document oDocumentCourseList = getGetChallengeTest(context,Challenge_ID);
						
							
							NodeList NDList_TestMasterId = oDocumentCourseList.getElementsByTagName("TestMasterId");
							// An empty TestMasterId or ZipURL node keeps the field's previous
							// value instead of storing an empty string.
							if(NDList_TestMasterId.item(0).getChildNodes().getLength() > 0) {
								testMasterId = NDList_TestMasterId.item(0).getFirstChild().getNodeValue().toString();
							}
							
							NodeList NDList_ZipURL = oDocumentCourseList.getElementsByTagName("ZipURL");
							if(NDList_ZipURL.item(0).getChildNodes().getLength() > 0) {
								zip_file_path = NDList_ZipURL.item(0).getFirstChild().getNodeValue().toString();
							}
							DatabaseInterface databaseInterface = new DatabaseInterface(context);
							SQLiteDatabase db = databaseInterface.getWritableDatabase();
							// The database is closed in finally, so it is released even when the
							// download or the entry update throws.
							try {
							assignment.DownloadChallengeDataTests(db,
									testMasterId,
									zip_file_path, 
									context);


							// Runs only when DownloadChallengeDataTests has returned without
							// throwing.
							assignment.UpdateTestEntryintoDB(db,context, testMasterId);
							} finally {
								db.close();
							}
						} else{											
							// Points the global content path and MCQ answer file path at the
							// existing local copy of this test.
							FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath+ "/Challenges/"+testMasterId +"/";
							FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath+ "/Challenges/"+ testMasterId+"/"+assignment.getMCQFileName();

							//dont need to download it
						}

					} catch (Throwable e) {
						// Every failure ends up as a message. A null message becomes a generic
						// text, so that ThreadMessage is still non-empty and onPostExecute takes
						// the error branch.
						if (e.getMessage() == null)
							FlipickStaticData.ThreadMessage = "Error Occured";
						else
							FlipickStaticData.ThreadMessage = e.getMessage();
					}

				}
			} catch (Exception e) {
				if (e.getMessage() == null)
					FlipickStaticData.ThreadMessage = "Error Occured";
				else
					FlipickStaticData.ThreadMessage = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// A non-empty ThreadMessage means some step failed; it is shown and cleared so the
			// next task starts with an empty message.
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				// **************** Handling Exceptions *****************
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(context,FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}
			else {

				// **************** Going to Practice Questions *****************
				Assignment oAssignment = new Assignment();
				oAssignment.getTestMasterId();
				oAssignment.setTestMasterId(testMasterId);


				oAssignment.getSingleAssignmentFromDB(context,testMasterId);


				FlipickStaticData.oAssignment = oAssignment;
				// The duration label is the required minutes followed by " min"; 30 gives "30
				// min".
				FlipickStaticData.oAssignment.setDuration(oAssignment.getRequiredTimeInMinutes()+" min");
				// Fills the static question and mark totals from FlipickStaticData.oAssignment, so
				// it has to come after that is set.
				getTotalNumberOFQuestion();

				// The question screen starts at the first passage, section and question.
				FlipickStaticData.CurrPassageIndex = 0;
				FlipickStaticData.CurrSectionIndex = 0;
				FlipickStaticData.CurrQuestionIndex = 0;

				Intent oIntent = new Intent(context, MainMCQView.class);
				Bundle bundle = new Bundle();
				bundle.putString("ACTION", "DISPLAYMCQ");
				// PAGENO and BACK are passed on from this screen's own intent; PAGENO is -1 when
				// the extra is absent.
				bundle.putInt("PAGENO",getIntent().getIntExtra("PAGENO", -1));
				bundle.putString("Activity", "ViewMyChallenges");
				bundle.putString("JobId",FlipickStaticData.JobId);
				bundle.putString("PageLink","MCQ_Question.xhtml");
				bundle.putString("BACK",getIntent().getStringExtra("BACK"));
				oIntent.putExtras(bundle);
				startActivity(oIntent);
				// This screen is finished, so going back from the question screen does not return
				// to it.
				finish();
				overridePendingTransition(R.anim.enter_from_right,R.anim.exit_from_left);
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
			}
		}
	}

	/**
	 * Prepares a submitted attempt for review and opens ResultDashboardActivity. When the
	 * assignment table has no row for the challenge id, it downloads the test, loads the review
	 * assignment and questions from the server and saves a review draft. Otherwise
	 * GetReviewAssignment rebuilds the attempt from stored history.
	 */
	class GetQuestionsForReviewFromServer extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Loading please wait ...";
			FlipickProgressBar.StartProgressBar(((Activity) context));
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// ******************* Check Connection *******************
				if (!ConnectionDetector.IsInternetAvailable(context)) {
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					return "";
				}
				else {

					Document oDocumentReviewQuestion;

					try {

						// The lookup uses the challenge id, not testMasterId.
						boolean is_test_present = ViewMyChallenges.CheckIsDataAlreadyInDBorNot(viewChallengelist.get(0).challengeId);

						if(!is_test_present){
							Document oDocumentChallenge = getGetChallengeTest(context,Challenge_ID);
							NodeList NDList_TestMasterId = oDocumentChallenge.getElementsByTagName("TestMasterId");
							if(NDList_TestMasterId.item(0).getChildNodes().getLength() > 0) {
								testMasterId = NDList_TestMasterId.item(0).getFirstChild().getNodeValue().toString();
							}

							NodeList NDList_ZipURL = oDocumentChallenge.getElementsByTagName("ZipURL");
							if(NDList_ZipURL.item(0).getChildNodes().getLength() > 0) {
								zip_file_path = NDList_ZipURL.item(0).getFirstChild().getNodeValue().toString();
							}

							DatabaseInterface databaseInterface = new DatabaseInterface(context);
							SQLiteDatabase db = databaseInterface.getWritableDatabase();

							try {
							assignment.DownloadChallengeDataTests(db,
									testMasterId,
									zip_file_path, 
									context);

							//get that question here
							assignment.getSingleReviewAssignmentFromDB(context, FlipickStaticData.JobId);
							FlipickStaticData.oAssignment = assignment;

							// Order matters: AssesmentXml must be filled before
							// GetRevieQuestionDoc parses it.
							AssesmentXml = getQuestionForReviewTest(context);
							oDocumentReviewQuestion = GetRevieQuestionDoc();
							Question oQuestion = new Question();
							questions = oQuestion.parseQuestionList(context,oDocumentReviewQuestion);
							// testMasterId is taken from the assignment loaded above, after the
							// questions are parsed.
							testMasterId = assignment.getTestMasterId();
							
							} finally {
								db.close();
							}
							// The draft is saved from the parsed questions after the database
							// handle has been closed.
							TestHistory oTestHistory = new TestHistory();
							oTestHistory.saveTestForReviewDraft(context, questions);
							getTotalNumberOFQuestion();
						}
						else{
							GetReviewAssignment();
						}

					} catch (Throwable e) {
						if (e.getMessage() == null)
							FlipickStaticData.ThreadMessage = "Error Ocurred";
						else
							FlipickStaticData.ThreadMessage = e.getMessage();
					}

				}
			} catch (Exception e) {
				if (e.getMessage() == null)
					FlipickStaticData.ThreadMessage = "Error Ocurred";
				else
					FlipickStaticData.ThreadMessage = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if (FlipickStaticData.ThreadMessage.length() > 0) {
				// **************** Handling Exceptions *****************
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(context,FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}
			else {

				// NEW_TASK together with CLEAR_TOP starts the result screen and, if it is already
				// in the task's stack, removes the activities above it.
				Intent oIntent = new Intent(getApplicationContext(),ResultDashboardActivity.class);
				oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("Status", "Submited");
				bundle.putString("Activity", "ViewMyChallenges");
				oIntent.putExtras(bundle);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right,
						R.anim.exit_from_left);
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
			}
		}
	}

	/**
	 * Counts the questions of FlipickStaticData.oAssignment and its total marks, and stores both
	 * as statics. Marks are the section's right-answer marks times each passage's question count:
	 * a section worth "2.5" with passages of 3 and 2 questions gives 12.5, stored as 12 after the
	 * int cast, with a count of 5.
	 */
	private int getTotalNumberOFQuestion() {

		int count = 0;
		float total_marks = 0;		
		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array.get(i).passage_array.size(); j++) {
				for (int k = 0; k < FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size(); k++) {
					count++;					
				}
				float noOfQuestions =(float)FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size();
				// getRightAnserMarks must be a number string; otherwise parseFloat throws
				// NumberFormatException out to the caller.
				total_marks += (Float.parseFloat(FlipickStaticData.oAssignment.section_array.get(i).getRightAnserMarks()))*noOfQuestions;				
			}
		}

		FlipickStaticData.total_marks = (int) total_marks;
		FlipickStaticData.totalNo_of_Question = count;
		return count;
	}

	/**
	 * Requires a non-empty cChallengeUser_list; the paper set id comes from the current user's row.
	 */
	public String getQuestionForReviewTest(Context context) throws Throwable {

		// Starts with the first row and keeps the last row whose StudentId matches the user,
		// ignoring case; with no match, the first row's paper set id is sent.
		ViewChallengeListResponse.ChallengeUser row = cChallengeUser_list.get(0);
		for (ViewChallengeListResponse.ChallengeUser user : cChallengeUser_list)
			if (oUser.UserId.equalsIgnoreCase(user.StudentId))
				row = user;
		// The request carries both the user id and that row's paper set id.
		String RequestXML = FlipickConfig.ServiceUrl + "/"
				+ context.getResources().getString(R.string.get_question_for_review_method) + oUser.UserId + "&UserPaperSetId="+row.ChallengePapersetId;

		FlipickHTTPService httpService = new FlipickHTTPService();
		return httpService.GetReviewQuestionFromServer(RequestXML);
	}

	/**
	 * Parses AssesmentXml as JSON and turns its AssessmentXml string into a DOM, which is also
	 * written to Review_test.xml in the content root before being returned.
	 */
	public Document GetRevieQuestionDoc() throws Throwable {
		try{
			JSONObject jsonRootObject = new JSONObject(AssesmentXml);
			JSONObject jsonObjectError = jsonRootObject.getJSONObject("Error");
			// Unlike the XML calls in this class, this response signals success with Status "0";
			// any other value throws with Error.Message.
			if (!jsonObjectError.get("Status").toString().equals("0")) {

				String errorMsg = jsonObjectError.get("Message").toString();
				throw new Exception(errorMsg);
			}

			String AssignmentXml = jsonRootObject.getString("AssessmentXml");
			Document Mcq_doc = FlipickIO.GetXMLDocumentFromString(AssignmentXml);
			FlipickIO.SaveXMLFileFromDocument(FlipickConfig.ContentRootPath+ "/Review_test.xml", Mcq_doc);
			return Mcq_doc;
		} catch (Throwable e) {
			// Rethrown unchanged; the calling task records the message.
			throw e;
		}
	}

	/**
	 * Returns the history id of the last submitted row for the current global assignment, or an
	 * empty string when there is none.
	 */
	public String getReviewHistoryID(Context context) {
		String history_id = "";
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TestHistory.TABLE_NAME + " WHERE "+Assignment.KEY_TEST_MASTER_ID + " = ? AND " + TestHistory.KEY_STATUS+" = ?";
		// The status is matched against the submited string resource, so only submitted history
		// rows count.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(FlipickStaticData.oAssignment.getTestMasterId()), context.getResources().getString(R.string.submited) });
		// moveToLast takes the final row in the order the query returns; the query has no ORDER
		// BY.
		if (cursor.moveToLast()) {
			history_id = cursor.getString(cursor.getColumnIndex(TestHistory.KEY_HISTORY_ID));
		}
		cursor.close();
		db.close();
		return history_id;
	}

	/**
	 * Same lookup as getReviewHistoryID, but keyed by an explicit test master id;
	 * GetReviewAssignment uses this one.
	 */
	public String getReviewHistoryIDByTestMasterID(Context context,String TestMasterID) {
		String history_id = "";
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TestHistory.TABLE_NAME + " WHERE "+Assignment.KEY_TEST_MASTER_ID + " = ? AND " + TestHistory.KEY_STATUS+" = ?";
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(TestMasterID), context.getResources().getString(R.string.submited) });
		if (cursor.moveToLast()) {
			history_id = cursor.getString(cursor.getColumnIndex(TestHistory.KEY_HISTORY_ID));
		}
		cursor.close();
		db.close();
		return history_id;
	}
	
	
	/**
	 * Rebuilds a reviewed attempt from local storage. It loads the assignment, finds its submitted
	 * history row and copies each recorded action and answer onto the matching question. When no
	 * submitted history exists yet, it first fetches the review questions, saves them as a draft
	 * and looks the history id up again.
	 */
	public void GetReviewAssignment() throws Throwable{

		Assignment oAssignment = new Assignment();
		oAssignment.setTestMasterId(testMasterId);
		// is_TestHistory is on only for this one load, so the read below runs with it set and
		// later loads do not.
		FlipickStaticData.is_TestHistory = true;

		oAssignment.getSingleAssignmentFromDB(context,testMasterId);

		FlipickStaticData.is_TestHistory = false;

		String TestHisstoryID = getReviewHistoryIDByTestMasterID(context, testMasterId);

		//if never appeared then appear
		if(TestHisstoryID.equals("")){
			FlipickStaticData.oAssignment = oAssignment;
			DatabaseInterface databaseInterface = new DatabaseInterface(context);
			SQLiteDatabase db = databaseInterface.getWritableDatabase();
			
			try {
			// JobId is set to testMasterId, so the second history lookup below uses the same key.
			FlipickStaticData.JobId = testMasterId;
			AssesmentXml = getQuestionForReviewTest(context);
			Document oDocumentReviewQuestion = GetRevieQuestionDoc();
			Question oQuestion = new Question();
			questions = oQuestion.parseQuestionList(context,oDocumentReviewQuestion);
			} finally {
				db.close();
			}
			TestHistory oTestHistory = new TestHistory();
			oTestHistory.saveTestForReviewDraft(context, questions);
			
			getTotalNumberOFQuestion();
			// Looked up again after the draft is saved; if it is still empty, the attempted
			// questions are requested with an empty id.
			TestHisstoryID = getReviewHistoryIDByTestMasterID(context,FlipickStaticData.JobId);
		} 
		List<QuestionAttempted> attempteds = new ArrayList<QuestionAttempted>();
		QuestionAttempted oQuestionAttempted = new QuestionAttempted();
		attempteds = oQuestionAttempted.getReviewAttemptedQuestiosForChallenge(context,TestHisstoryID,testMasterId);

		//set attempted question
		for (int count = 0; count < oAssignment.section_array.size(); count++) {
			for (int count_passage = 0; count_passage < oAssignment.section_array.get(count).passage_array.size(); count_passage++) {
				for (int count_question = 0; count_question < oAssignment.section_array.get(count).passage_array.get(count_passage).questions.size(); count_question++) {	
					// Question ids are compared ignoring case; the first matching attempt is
					// applied and the rest are skipped.
					for (int count_attempted = 0; count_attempted < attempteds.size(); count_attempted++) {
						if(oAssignment.section_array.get(count).passage_array.get(count_passage).questions.get(count_question).getQuestionID().equalsIgnoreCase(attempteds.get(count_attempted).getQuestion_id())){
							oAssignment.section_array.get(count).passage_array.get(count_passage).questions.get(count_question).setAction(attempteds.get(count_attempted).getAction());
							oAssignment.section_array.get(count).passage_array.get(count_passage).questions.get(count_question).setAttemptedAnswer(attempteds.get(count_attempted).getAttemped_answer());
							break;
						}
					}
				}
			}
		}
		FlipickStaticData.oAssignment = oAssignment;
		Assignment.testHistoryID      =TestHisstoryID;
		// Totals are recomputed for the assignment now stored globally, which replaces any
		// assignment counted earlier in this call.
		getTotalNumberOFQuestion();

		
	}
	
	

	/**
	 * Reports whether the assignment table has any row for the given id, closing the cursor and
	 * the database on both paths. It uses the static context, so an instance must have run
	 * onCreate first.
	 */
	public static boolean CheckIsDataAlreadyInDBorNot(String TestMasterID) {

		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		
		// Select All Query
		String Query = "Select * from " + Assignment.TABLE_NAME + " where "+ Assignment.KEY_TEST_MASTER_ID + " = ?";
		Cursor cursor = db.rawQuery(Query, new String[] { String.valueOf(TestMasterID) });
		if (cursor.getCount() <= 0) {
			cursor.close();
			db.close();
			return false;
		} else {
			cursor.close();
			db.close();
			return true;
		}
	}

	
	// ********************************* Back Ground Work ************************************* //

	class GetViewChallengeDataAsync extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Loading ...";
			FlipickProgressBar.StartProgressBar(((Activity) context));
		}

		/**
		 * Loads the challenge, its leaderboard when submitted, and the circle invitees into this
		 * activity's fields. onPostExecute then fills the views from them.
		 */
		@Override
		protected String doInBackground(Void... arg0) {
			try {
				// ******************* Check Connection *******************
				if (!ConnectionDetector.IsInternetAvailable(context)) {
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					return "";
				}

				else {

					try {

						ViewChallengeListResponse oViewChallengeListResponse = new ViewChallengeListResponse();

						// To get View Challenges Details
						Document oDocumentList = GetViewChallengeData(context,Challenge_ID);
						oViewChallengeListResponse.ParseMyChallengesListResponse(oDocumentList);

						//Stored the details of the part to show it on the Name of the Circle,Name of the challenge and description.
						viewChallengelist = oViewChallengeListResponse.l_viewchallengeList;
						testMasterId = viewChallengelist.get(0).challengeId;

						//If the Challenge is Submitted, then only to get user list.
						if (((viewChallengelist != null) & (viewChallengelist.size() > 0)) && viewChallengelist.get(0).IsChallengeSubmitted.equals("Y")) {
							oViewChallengeListResponse.ParseChallengeUserListResponse(oDocumentList);
							cChallengeUser_list = oViewChallengeListResponse.cChallengeUser_list;
						}

						MyCircle oMyCircle = new MyCircle();
						FlipickHTTPService oHttpService = new FlipickHTTPService();
						// Invitees come from a second request keyed by the challenge's CircleId,
						// and parsing also receives the user id.
						Document oDocumentCircleInvitees = oHttpService.GetCircleInvitee(context, oUser,viewChallengelist.get(0).CircleId);
						cCircleInviteesList = oMyCircle.ParseCircleInviteesList(oDocumentCircleInvitees,oUser.UserId);

					} catch (Throwable e) {
						// A null message is reported as "Null pointer exception" whatever the
						// actual type, so ThreadMessage is non-empty and onPostExecute shows it.
						if (e.getMessage() == null)
							FlipickStaticData.ThreadMessage = "Null pointer exception";
						else
							FlipickStaticData.ThreadMessage = e.getMessage();
					}
				}
			} catch (Exception e) {
				if (e.getMessage() == null)
					FlipickStaticData.ThreadMessage = "Null pointer exception";
				else
					FlipickStaticData.ThreadMessage = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// On failure the holder stays hidden.
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				// **************** Handling Exceptions *****************
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(context,FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			} else {

				// Update UI
				try {
					try {
						// A failure while filling the views is shown as a long toast, but the
						// holder is still made visible afterwards, with whatever was filled before
						// the failure.
						UpdatingUI();
					} catch (Throwable e) {
						if (e.getMessage() == null)
							FlipickError.DisplayErrorAsLongToast(context,"Error while updating.");
						else
							FlipickError.DisplayErrorAsLongToast(context,e.getMessage());
					}
					
				} catch (Exception e) {
					if (e.getMessage() == null)
						FlipickError.DisplayErrorAsLongToast(context,"Error while updating.");
					else
					FlipickError.DisplayErrorAsLongToast(context,e.getMessage());
	
				}
				
				holder_layout.setVisibility(View.VISIBLE);

				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
			}
		}
	}

	@Override
	public void onClick(View view) {

		if (view == layout_btn_menu) {
			((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettingsMypgmee(view,context, "");
		} else if (view == layout_back_navigation) {
			// Back navigation here follows the same source mapping as onBackPressed.
			if (FromActivity != null && !FromActivity.equals("")) {
				if (FromActivity.equalsIgnoreCase("My Challenges")) {
					Intent oIntent = new Intent(getApplicationContext(),
							MyChallengesActivity.class);
					startActivity(oIntent);
					finish();
					overridePendingTransition(R.anim.enter_from_left,
							R.anim.exit_from_right);
				} else if (FromActivity.equalsIgnoreCase("QuickChallenge")) {
					Intent oIntent = new Intent(getApplicationContext(),
							Library_Activity.class);
					startActivity(oIntent);
					finish();
					overridePendingTransition(R.anim.enter_from_left,
							R.anim.exit_from_right);
				} else if (FromActivity.equalsIgnoreCase("Dashboard")) {
					Intent oIntent = new Intent(getApplicationContext(),
							DashboardActivity.class);
					startActivity(oIntent);
					finish();
					overridePendingTransition(R.anim.enter_from_left,
							R.anim.exit_from_right);
				} else if (FromActivity
						.equalsIgnoreCase("Create_New_Challenge_Activity")) {
					Intent oIntent = new Intent(getApplicationContext(),
							Create_New_Challenge_Activity.class);
					startActivity(oIntent);
					finish();
					overridePendingTransition(R.anim.enter_from_left,
							R.anim.exit_from_right);
				}
			} else {
				Intent oIntent = new Intent(getApplicationContext(),
						Library_Activity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);
			}

		}
		else if(view == btn_Review){
			new GetQuestionsForReviewFromServer().execute("");
		}
		
		else if (view == btn_start_challenge) {
			// The label set by UpdatingButttons picks the task: exactly "Review" opens the review
			// flow, and any other label starts the test.
			if(btn_start_challenge.getText().equals("Review")){
				new GetQuestionsForReviewFromServer().execute("");
			}
			else{
				//go to that question here
				new GetChallengeTestDetails().execute("");
			}
		}
		else if(btn_start_challenge_invite_friends==view)
			{
			Intent oIntent =  new Intent(context,Invitees_Activity.class);
			Bundle bundle= new Bundle();
			bundle.putString("Activity", "ViewMyChallenge");
			// Passes the circle of the loaded challenge, so this needs viewChallengelist to be
			// filled.
			bundle.putString("CircleID", viewChallengelist.get(0).CircleId);
			oIntent.putExtras(bundle);
			startActivity(oIntent);
			
			}
	}
}
