/*
 * Lets the user choose invitees for a challenge circle from three tabs: a suggested list loaded at
 * start, a server user search, and comma-separated email entry. The choices are handed on through
 * static fields of FlipickStaticData. onCreate reads the "Activity" extra to pick the
 * create-challenge or view-challenge flow, which decides the loading task and whether leaving
 * posts emails first. Each AsyncTask reports failure through FlipickStaticData.ThreadMessage,
 * which its onPostExecute reads and clears before binding a tab. The Bind methods toggle one
 * shared set of holders and tab underline views and replace cCircleInviteeAdapter, which the
 * search TextWatcher filters.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltenor.adapters.CircleInviteeAdapter;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.Invitees;
import com.zaltenor.config.StringUtils;
import com.zaltenor.config.User;
import com.zaltenor.config.XMLParser;
import com.zaltenor.custom_view.FlipickTextView;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Description          : This file is used for Invitees.
 * 
 */
public class Invitees_Activity extends  Activity implements View.OnClickListener{
	/* Instance objects of classes */
	Context context;
	/**
	 * Filled on a background thread by either loading task and read on the UI thread by
	 * BindSuggestedTab and AddUserSelectedInvitess; stays null when loading fails.
	 */
	public ArrayList<Invitees> cSuggestedInviteesLists = null;
	/**
	 * Set only by SearchInviteesAsyncTask; while it is null, BindSearchOnMyPGMEETab shows the
	 * empty state instead of a grid.
	 */
	public ArrayList<Invitees> cMyPGMEEInviteesLists = null;
	/**
	 * Loaded in findViewByIds; its UserId is sent with the suggestion and search requests.
	 */
	User oUser;
	/**
	 * Replaced with a new instance on every grid bind, so any filter text typed earlier is not
	 * carried over; null until the first bind.
	 */
	CircleInviteeAdapter cCircleInviteeAdapter;

	GridView buddies_grid_view;

	/* Instance objects of views */
	LinearLayout layout_back_navigation, search_holder,search_holder_suggested,search_holder_mypgmee,email_holder;
	RelativeLayout layout_btn_menu;
	Button btn_done, btn_invite,btn_search_user;
	View tp_background;
	FlipickTextView txt_tab_suggested,txt_tab_on_mypgmee,txt_tab_via_email,txt_enter_multiple_emails,txt_suggestions;
	View view_suggested,view_on_mypgmee,view_via_email;
	EditText edt_search_friends,edt_search_friends_mypgmee,edt_email_friends;
	ImageView img_suggested_search_button;
	/* Instance objects of lists */
	List<String> MultipleListEmails = new ArrayList<String>();
	List<String> FilteredListEmails = new ArrayList<String>();
	String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
	/* Instance objects of bool types */
	boolean is_from_CreateNewChallenge = false;
	boolean is_from_ViewMyChallenge = false;
	/* Instance objects of string types */
	String CircleID_ViewMyChalleges = "";
	/**
	 * Passed to each adapter; holds "CreateNewChallengeActivity", "ViewMyChalleges", or stays
	 * empty when no "Activity" extra arrives.
	 */
	String Activity_From = "";
	/**
	 * Captured on the UI thread in onClick so that SearchInviteesAsyncTask can read it from its
	 * background thread.
	 */
	String UserSearchText="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitees_activity);
		// Phones are locked to portrait; layouts flagged as tablet keep rotation.
		if(!getResources().getBoolean(R.bool.isTablet)) {
			/**
			 * To Lock The  Screen to PORTRAIT Mode
			 */
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Must run before either task starts, because the tasks read context and oUser.UserId.
		findViewByIds();
		Bundle oBundle=getIntent().getExtras();
		if(oBundle!=null && oBundle.getString("Activity")!=null && oBundle.getString("Activity")!="")
		{
			// Any other non-empty "Activity" value is treated as the view-challenge flow.
			if(oBundle.get("Activity").equals("CreateNewChallengeActivity"))
			{
				is_from_CreateNewChallenge = true;
				Activity_From="CreateNewChallengeActivity";
			}
			else
			{
				if(oBundle.getString("CircleID")!=null && oBundle.getString("CircleID")!="")
				{
					CircleID_ViewMyChalleges = oBundle.getString("CircleID");
				}
				Activity_From="ViewMyChalleges";
				is_from_ViewMyChallenge = true;				
			}
		}
		
		// With no extras at all, both flags stay false and the view-challenge loader runs with an
		// empty circle id.
		if(is_from_CreateNewChallenge)
		{
			new InviteesAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			new InviteesForViewMyChallengeAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	@Override
	public void onBackPressed (){
		// The back key is swallowed; the user leaves through layout_back_navigation or btn_invite,
		// which both save the selection first.
		return;
	}

	/**
	 * Description : Get Email List.
	 */

	public List<String> getEmailList() {
		// Returns a new empty list on each call and does not read the email field.
		List<String>checkedItemPositions = new ArrayList<String>();
		return checkedItemPositions;
	}

	/**
	 * Description : Find view by ids
	 */

	public void findViewByIds() {
		// context is set here, and every toast, task and adapter in this class uses it, so this
		// method has to run first.
		context = this;
		oUser = new User(context);
		oUser.GetUserInfo();
		search_holder_mypgmee = (LinearLayout) findViewById(R.id.search_holder_mypgmee);
		edt_search_friends_mypgmee = (EditText) findViewById(R.id.edt_search_friends_mypgmee);
		search_holder_suggested = (LinearLayout) findViewById(R.id.search_holder_suggested);
		
		btn_search_user = (Button) findViewById(R.id.btn_search_user);
		
		txt_tab_suggested = (FlipickTextView)findViewById(R.id.txt_tab_suggested);
		txt_tab_on_mypgmee = (FlipickTextView)findViewById(R.id.txt_tab_on_mypgmee);
		txt_tab_via_email = (FlipickTextView) findViewById(R.id.txt_tab_via_email);
		txt_enter_multiple_emails = (FlipickTextView)findViewById(R.id.txt_enter_multiple_emails);
		txt_suggestions = (FlipickTextView)findViewById(R.id.txt_suggestions);
		
		view_suggested = findViewById(R.id.view_suggested);
		view_on_mypgmee = findViewById(R.id.view_on_mypgmee);
		view_via_email = findViewById(R.id.view_via_email);
		edt_search_friends = (EditText)findViewById(R.id.edt_search_friends);
		edt_email_friends = (EditText)findViewById(R.id.edt_email_friends);
		email_holder = (LinearLayout)findViewById(R.id.email_holder);
		search_holder = (LinearLayout)findViewById(R.id.search_holder);
		btn_done = (Button) findViewById(R.id.btn_done);
		btn_invite = (Button) findViewById(R.id.btn_invite);
		
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);

		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		
		buddies_grid_view = (GridView)findViewById(R.id.buddies_grid_view);
		tp_background = findViewById(R.id.tp_background);
		img_suggested_search_button = (ImageView)findViewById(R.id.img_suggested_search_button);

		btn_done.setOnClickListener(this);
		btn_invite.setOnClickListener(this);

		layout_btn_menu.setOnClickListener(this);

		layout_back_navigation.setOnClickListener(this);
		
		txt_tab_suggested.setOnClickListener(this);
		txt_tab_on_mypgmee.setOnClickListener(this);
		txt_tab_via_email.setOnClickListener(this);
		btn_search_user.setOnClickListener(this);
		img_suggested_search_button.setOnClickListener(this);

		// Enables the grid's own text filtering; the actual filtering is driven through the
		// adapter's Filter in the watcher below.
		buddies_grid_view.setTextFilterEnabled(true);

		edt_search_friends.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// When fewer characters are inserted than replaced, as on a deletion, the
					// adapter data is reset before the new filter runs. Nothing is filtered
					// until one of the Bind methods has set cCircleInviteeAdapter.
					if(cCircleInviteeAdapter == null){
						return;
					}
					if(count < before){
						cCircleInviteeAdapter.resetData();
					}
					cCircleInviteeAdapter.getFilter().filter(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		// A space key-down shows a toast and returns true, consuming the event, so the space is
		// not typed into the email field; other keys pass through.
		edt_email_friends.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_SPACE) {
					FlipickError.DisplayErrorAsLongToast(context, "Space button is pressed");
                    handled = true;
                }
				return handled;
			}
		});
	}

	
/**
 *  Concatenate the validated user entered emails
 *  and return them as a single string.
 */
	
	public String GetUserEnteredEmails()
	{
		StringBuilder Emails_Build = new StringBuilder();

			if (FilteredListEmails.size() > 0 ) 
			{

				for (int j = 0; j < FilteredListEmails.size(); j++) 
				{
					Emails_Build.append(FilteredListEmails.get(j));
				}

			}
		return Emails_Build.toString();

	}
	
	
/*	Post the emails to the server and return the response xml document.
	 Throws an exception with the server message when the status is not Success.
*/	
	
	public Document postEmailToServer(Context context,String Multiple_Emails) throws Throwable
	{
		Document oDocCourseList = null;
		// The request is ServiceUrl, "/", the send-invitee string resource, the circle id, the
		// email-extension resource and the joined emails, concatenated in that order without
		// encoding.
		String RequestXML = FlipickConfig.ServiceUrl  + "/" +
							context.getResources().getString(R.string.send_circle_invitee_email) +
							CircleID_ViewMyChalleges +
							context.getResources().getString(R.string.email_id_extension) + Multiple_Emails;
		FlipickHTTPService httpService = new FlipickHTTPService();
		String ResponseXml = httpService.getDashboardList(RequestXML);
		XMLParser parser = new XMLParser();
		oDocCourseList = parser.getDomElement(ResponseXml);
		// The response must contain an Error element with Status and Message children; any Status
		// other than "Success" is turned into an exception carrying the Message text, which
		// PostInviteeEmailIds stores as ThreadMessage.
		Element EL_Error = (Element)oDocCourseList.getElementsByTagName("Error").item(0);
		if(!EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue().equals("Success"))
		{
			String ErrMsg= EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
			throw new Exception(ErrMsg);
		}
		return oDocCourseList;
	}
	
	 /**
	  * Parses the email field into FilteredListEmails: it splits on commas, trims each piece,
	  * keeps entries that match emailPattern and are pure ASCII, and shows a toast for each
	  * rejected one. An empty field only shows a toast and leaves both lists as they were.
	  */
	 public void AddingMultipleEmails() 
	 {	
		 if( edt_email_friends.getText().toString().length() > 0)
			 {
			 	String[] multiple_emails = edt_email_friends.getText().toString().split(",");
						// Non-empty text always splits into at least one piece, so this branch
						// runs whenever the outer check passes.
						if(multiple_emails.length > 0   )
								  {
									 // Holds the raw, untrimmed pieces; here it serves only the
									 // size check below.
									 MultipleListEmails = new ArrayList<String>();
									 for(int i=0; i<multiple_emails.length; i++)
									 {
										MultipleListEmails.add(multiple_emails[i]);
									 }
									
										if (MultipleListEmails.size() > 0) 
										{

														// Replaced rather than appended to, so pressing done
														// twice does not duplicate addresses.
														FilteredListEmails = new ArrayList<String>();
														for(int i=0; i<multiple_emails.length; i++)
														{
															String Email = multiple_emails[i].trim();
															boolean isValidEmail = Email.matches(emailPattern);
															if(isValidEmail && StringUtils.isPureAscii(Email)) {
				    											// Separator rule by index: with three valid entries
				    											// the stored values are "a;", "b;" and "c", so the
				    											// later join yields "a;b;c".
				    											if(multiple_emails.length == 1){
				    												FilteredListEmails.add(Email);
				    											}
				    											else if(i == (multiple_emails.length-1)){
				    												FilteredListEmails.add(Email);
				    											}
				    											else{
				    												FilteredListEmails.add(Email+";");
				    											}
															}
															else
															{
																 FlipickError.DisplayErrorAsLongToast(context,"Please enter valid email address.");
															}
														}
												
									}
					
			}
		}
		else{
			FlipickError.DisplayErrorAsLongToast(context,"Please enter aleast one email address.");
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// btn_done click event.
		if(btn_done == view) 
		{
			if(is_from_CreateNewChallenge)
			{
				// In both flows done only parses the emails; they reach FlipickStaticData later,
				// in AddUserSelectedInvitess.
				AddingMultipleEmails();
				if(FilteredListEmails!=null && FilteredListEmails.size()>0)
				{
					FlipickError.DisplayErrorAsLongToast(context, "Friends selected. Create challenge now.");
				}
			}
			else
			{
				AddingMultipleEmails();
			}
		}
		// Hide the keyboard on suggested tab search
		else if(img_suggested_search_button == view) 
		{
			Invitees_Activity.hideSoftKeyboard(Invitees_Activity.this);
		}
		// Implment serch on MyPGMEE tab 
		else if(btn_search_user == view) 
		{
			// The untrimmed text is what the search sends; only the trimmed copy is checked for
			// ASCII below.
			UserSearchText = edt_search_friends_mypgmee.getText().toString();
			if(UserSearchText.toString().length() > 0)
			{
				if(!StringUtils.isPureAscii(UserSearchText.toString().trim()))
				{
					FlipickError.DisplayErrorAsLongToast(context, "The following characters are allowed in challenge name : a-z, A-Z, 0-9, and common punctuation.");
				}
				else
				{
					// Connectivity is checked here and again inside the task, which records a
					// message if the connection drops in between.
					if(ConnectionDetector.IsInternetAvailable(context))
					{
						new SearchInviteesAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else
					{
						FlipickError.DisplayErrorAsLongToast(context, "No internet connection available.");
					}
				}
			}
			else
			{
				FlipickError.DisplayErrorAsLongToast(context, "Please enter text to search");
			}
			
		}

		else if(btn_invite == view) 
		{
			Invitees_Activity.hideSoftKeyboard(Invitees_Activity.this);
			// Invite and back navigation share the same save-and-leave path.
			AddUserSelectedInvitess();
		}
		else if(layout_btn_menu == view)
		{
			((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettingsMypgmee(view,context,"");
		}	
		// Event on back button click navigation.
		else if(layout_back_navigation ==view)
		{
			Invitees_Activity.hideSoftKeyboard(Invitees_Activity.this);
			AddUserSelectedInvitess();
		}
		// Implement click event of suggested tab
		else if(txt_tab_suggested == view)
		{
			Invitees_Activity.hideSoftKeyboard(Invitees_Activity.this);
			// Tab taps rebind from lists already in memory; no request is made.
			BindSuggestedTab();
		}
		// Implement click event of on MyPGMEE tab
		else if(txt_tab_on_mypgmee == view)
		{
			Invitees_Activity.hideSoftKeyboard(Invitees_Activity.this);
			BindOnMyPGMEETab();
		}
		else if(txt_tab_via_email == view)
		{
			Invitees_Activity.hideSoftKeyboard(Invitees_Activity.this);
			BindOnViaEmail();
		}
		
	}
	 /**
	  * 
	  * @param activity : to which activity it will effect.
	  */
	public static void hideSoftKeyboard(Activity activity) {
	    InputMethodManager inputMethodManager = 
	        (InputMethodManager) activity.getSystemService(
	            Activity.INPUT_METHOD_SERVICE);
	    // With no focused view there is no window token to use, so nothing is hidden.
	    if(activity.getCurrentFocus() != null)
	    {
	    	inputMethodManager.hideSoftInputFromWindow(
		        activity.getCurrentFocus().getWindowToken(), 0);
	    }
	    
	}
	
	/**
	 * Method is used for Add User's selected suggested Invitess.
	 */
	public void AddUserSelectedInvitess(){
		// Order matters: the suggested list is filtered into static data first, and the MyPGMEE
		// list is then built from it. After that the invited flags and email list are set, the
		// search additions are cleared, and the screen either finishes or posts. These flags only
		// become true here; PostInviteeEmailIds resets them after a successful post.
		try{
			// to refresh the suggested list
			Invitees oInvitees = new Invitees();
			FlipickStaticData.cSuggestedInviteesLists = oInvitees.GetFilteredSuggestedInviteesList(cSuggestedInviteesLists, FlipickStaticData.cSuggestedInviteesLists);
			// Refresh the mypgmee list
			if(FlipickStaticData.listofsearchInvitesadded != null && FlipickStaticData.listofsearchInvitesadded.size() >0)
			{
				FlipickStaticData.cMyPGMEEInviteesLists = oInvitees.GetFilteredMyPGMEEInviteesList(FlipickStaticData.listofsearchInvitesadded, FlipickStaticData.cSuggestedInviteesLists);
			}
			else
			{
				// With no search additions, the static MyPGMEE field refers to the same list
				// object as the static suggested list.
				FlipickStaticData.cMyPGMEEInviteesLists = FlipickStaticData.cSuggestedInviteesLists;
			}
			// set the  user is invited
			if(FlipickStaticData.cMyPGMEEInviteesLists != null && FlipickStaticData.cMyPGMEEInviteesLists.size() >0)
			{
				FlipickStaticData.is_user_addedinvited = true;
			}
			// set the entered email list will added to static data
			if(FilteredListEmails != null && FilteredListEmails.size() >0)
			{
				// The static field now refers to this activity's FilteredListEmails list itself,
				// so a later clear() on either one empties both.
				FlipickStaticData.cUserEnteredEmailList = FilteredListEmails;
			}
			// set the user is eamil inviteded
			if(FlipickStaticData.cUserEnteredEmailList != null && FlipickStaticData.cUserEnteredEmailList.size() >0)
			{
				FlipickStaticData.is_user_emailinvited = true;
			}
			// Display the message that friends were selected
			if(FlipickStaticData.is_user_addedinvited || FlipickStaticData.is_user_emailinvited)
			{
				if(is_from_CreateNewChallenge)
				{
					FlipickError.DisplayErrorAsLongToast(context, "Friend selected Please create a challenge now");
				}
			}
			if(is_from_ViewMyChallenge)
			{
				FlipickError.DisplayErrorAsLongToast(context, "Friends selected.");
			}
			// Cleared before leaving, so the next BindOnMyPGMEETab call shows the empty state.
			if(FlipickStaticData.listofsearchInvitesadded != null)
			{
				FlipickStaticData.listofsearchInvitesadded.clear();
			}
			
			// Only the view-challenge flow posts emails now; the create flow leaves them in static
			// data for the challenge creation step.
			if(is_from_ViewMyChallenge)
			{
				if(FlipickStaticData.is_user_emailinvited)
				{
					// The activity stays open until the post completes; PostInviteeEmailIds
					// finishes it only on success and otherwise shows a toast and keeps the
					// screen.
					new PostInviteeEmailIds().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else
				{
					finish();
				}
			}
			else
			{
				finish();
			}
			
		}
		catch(Exception e)
		{
			// Any failure shows its message, or a generic one when it has none, and the screen
			// closes anyway.
			if(e.getMessage() == null)
			{
				FlipickError.DisplayErrorAsLongToast(context,"An error occured.");
				finish();
			}
			else
			{
				FlipickError.DisplayErrorAsLongToast(context,e.getMessage());
				finish();
			}
			
		}
			
	}
	/**
	 * Method is used for bind suggested list into GrideView
	 */
	public void BindSuggestedTab(){
		try{
			// Does nothing while the list is null, for example before loading completes or after
			// it fails. The count label shows the full list size, not the filtered one.
			if(cSuggestedInviteesLists != null)
			{
				search_holder_mypgmee.setVisibility(View.GONE);
				search_holder_suggested.setVisibility(View.VISIBLE);
				search_holder.setVisibility(View.VISIBLE);
				edt_search_friends.setVisibility(View.VISIBLE);
				view_suggested.setVisibility(View.VISIBLE);
				view_on_mypgmee.setVisibility(View.INVISIBLE);
				view_via_email.setVisibility(View.INVISIBLE);
				email_holder.setVisibility(View.GONE);
				buddies_grid_view.setVisibility(View.VISIBLE);
				// Bind data to the CircleInviteeAdapter data grid
				cCircleInviteeAdapter= new CircleInviteeAdapter(context,Activity_From,CircleID_ViewMyChalleges,"Suggesttab");
				cCircleInviteeAdapter.changeDataSet(cSuggestedInviteesLists);
				buddies_grid_view.setAdapter(cCircleInviteeAdapter);
				txt_suggestions.setVisibility(View.VISIBLE);
				txt_suggestions.setText("Suggestions :"+cSuggestedInviteesLists.size());
			}
		}
		catch(Exception e)
		{
			if(e.getMessage() == null)
			{
				FlipickError.DisplayErrorAsLongToast(context,"An error occured.");
			}
			else
			{
				FlipickError.DisplayErrorAsLongToast(context,e.getMessage());
			}
			
		}
	}
	/**
	 * Method is used for bind MyPGMEE list into GrideView
	 */
	public void BindOnMyPGMEETab() {
		try {
			// Shows the users added from earlier searches, held in static data. When there are
			// none, the grid is hidden but the previous adapter stays attached and remains the
			// watcher's filter target.
			if (FlipickStaticData.listofsearchInvitesadded != null && FlipickStaticData.listofsearchInvitesadded.size() > 0) {
				txt_suggestions.setVisibility(View.GONE);
				search_holder_suggested.setVisibility(View.GONE);
				search_holder_mypgmee.setVisibility(View.VISIBLE);
				search_holder.setVisibility(View.VISIBLE);
				edt_search_friends.setVisibility(View.GONE);
				view_suggested.setVisibility(View.INVISIBLE);
				view_on_mypgmee.setVisibility(View.VISIBLE);
				view_via_email.setVisibility(View.INVISIBLE);
				email_holder.setVisibility(View.GONE);
				buddies_grid_view.setVisibility(View.VISIBLE);
			if (FlipickStaticData.listofsearchInvitesadded != null && FlipickStaticData.listofsearchInvitesadded.size() > 0)
				{
					cCircleInviteeAdapter = new CircleInviteeAdapter(context, Activity_From, CircleID_ViewMyChalleges, "mypgmeetab");
					cCircleInviteeAdapter.changeDataSet(FlipickStaticData.listofsearchInvitesadded);
					buddies_grid_view.setAdapter(cCircleInviteeAdapter);
				}
			} else {
				search_holder_suggested.setVisibility(View.GONE);
				txt_suggestions.setVisibility(View.GONE);
				search_holder_mypgmee.setVisibility(View.VISIBLE);
				edt_search_friends.setVisibility(View.GONE);
				view_suggested.setVisibility(View.INVISIBLE);
				view_on_mypgmee.setVisibility(View.VISIBLE);
				view_via_email.setVisibility(View.INVISIBLE);
				email_holder.setVisibility(View.GONE);
				buddies_grid_view.setVisibility(View.GONE);
			}
		} catch (Exception e)
		{
			if (e.getMessage() == null) {
				FlipickError.DisplayErrorAsLongToast(context, "An error occured.");
			} else {
				FlipickError.DisplayErrorAsLongToast(context, e.getMessage());
			}

		}
	}
	/**
	 * Method is used for bind the serach user into MyPGMEE list into GrideView
	 */
	public void BindSearchOnMyPGMEETab() {
		try {
			// Binds the latest search results. When users were already added from searches, the
			// results first pass through InviGetFilteredListofSelectedUser before binding;
			// otherwise they are bound as returned. Null results show the empty state.
			if (cMyPGMEEInviteesLists != null) {
				txt_suggestions.setVisibility(View.GONE);
				search_holder_suggested.setVisibility(View.GONE);
				search_holder_mypgmee.setVisibility(View.VISIBLE);
				search_holder.setVisibility(View.VISIBLE);
				edt_search_friends.setVisibility(View.GONE);
				view_suggested.setVisibility(View.INVISIBLE);
				view_on_mypgmee.setVisibility(View.VISIBLE);
				view_via_email.setVisibility(View.INVISIBLE);
				email_holder.setVisibility(View.GONE);
				buddies_grid_view.setVisibility(View.VISIBLE);
				if (FlipickStaticData.listofsearchInvitesadded != null && FlipickStaticData.listofsearchInvitesadded.size() > 0) {
					Invitees oInvitees = new Invitees();
					cMyPGMEEInviteesLists = oInvitees.InviGetFilteredListofSelectedUser(cMyPGMEEInviteesLists);
					// Bind data to the CircleInviteeAdapter data grid
					cCircleInviteeAdapter = new CircleInviteeAdapter(context,Activity_From,
							CircleID_ViewMyChalleges, "mypgmeetab");
					cCircleInviteeAdapter.changeDataSet(cMyPGMEEInviteesLists);
					buddies_grid_view.setAdapter(cCircleInviteeAdapter);
				}
				else
				{
					// Bind data to the CircleInviteeAdapter data grid
					cCircleInviteeAdapter = new CircleInviteeAdapter(context,
																	 Activity_From,
																	 CircleID_ViewMyChalleges,
																	  "mypgmeetab");
					cCircleInviteeAdapter.changeDataSet(cMyPGMEEInviteesLists);
					buddies_grid_view.setAdapter(cCircleInviteeAdapter);
				}
			} 
			else 
			{
				txt_suggestions.setVisibility(View.GONE);
				search_holder_mypgmee.setVisibility(View.VISIBLE);
				edt_search_friends.setVisibility(View.GONE);
				view_suggested.setVisibility(View.INVISIBLE);
				view_on_mypgmee.setVisibility(View.VISIBLE);
				view_via_email.setVisibility(View.INVISIBLE);
				email_holder.setVisibility(View.GONE);
				buddies_grid_view.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			if (e.getMessage() == null) {
				FlipickError.DisplayErrorAsLongToast(context, "An error occured.");
			} else {
				FlipickError.DisplayErrorAsLongToast(context, e.getMessage());
			}

		}
	}
	/**
	 * Method is used for bind via email invites
	 */
	public void BindOnViaEmail() {
		// Only switches visibility; the email field keeps its text, and the grid adapter is left
		// attached but hidden.
		try {
				txt_suggestions.setVisibility(View.GONE);
				search_holder_mypgmee.setVisibility(View.GONE);
				search_holder_suggested.setVisibility(View.GONE);
				search_holder.setVisibility(View.VISIBLE);
				view_suggested.setVisibility(View.INVISIBLE);
				view_on_mypgmee.setVisibility(View.INVISIBLE);
				view_via_email.setVisibility(View.VISIBLE);
				email_holder.setVisibility(View.VISIBLE);
				buddies_grid_view.setVisibility(View.GONE);
			}
		 catch (Exception e) {
				if (e.getMessage() == null) {
					FlipickError.DisplayErrorAsLongToast(context, "An error occured.");
				} else {
					FlipickError.DisplayErrorAsLongToast(context, e.getMessage());
				}

			}
		
		
	}
	
	/**
	 * Loads suggested invitees for the create-challenge flow. The "College" scope and the user id
	 * are sent, the response is parsed into cSuggestedInviteesLists, and any failure is stored in
	 * ThreadMessage for onPostExecute.
	 */
	class InviteesAsyncTask extends AsyncTask<Void, Integer, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Loading ...";
			FlipickProgressBar.StartProgressBar((Activity)context);
		}
		@Override
		protected String doInBackground(Void... arg0) {
			try
			{
				Invitees oUserInvitees = new Invitees();

				if(ConnectionDetector.IsInternetAvailable(context))
				{
					Document oDocumentSuggestedInvitees = oUserInvitees.Invitees("College",oUser.UserId,context);
					cSuggestedInviteesLists = oUserInvitees.ParseSuggestedInviteesList(oDocumentSuggestedInvitees, oUser.UserId);
				}
				else
				{
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					// The returned value is never read; onPostExecute decides only from
					// ThreadMessage.
					return "";
				}
			}
			catch(Throwable e)
			{
				if(e.getMessage() == null)
				{
					FlipickStaticData.ThreadMessage = "Error Occured";
				}
				else
				{
					FlipickStaticData.ThreadMessage =  e.getMessage();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			// ThreadMessage is static and shared by every task here, so both branches reset it to
			// "" for the next task.
			if(FlipickStaticData.ThreadMessage != null && FlipickStaticData.ThreadMessage.length()>0)
			{
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
				
			}
			else{
				BindSuggestedTab();				
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
			}
		}
	}
	/**
	 * Same flow as InviteesAsyncTask, but ViewMyChallengeInvitees also sends
	 * CircleID_ViewMyChalleges, so the suggestions are tied to that circle.
	 */
	class InviteesForViewMyChallengeAsyncTask extends AsyncTask<Void, Integer, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Loading ...";
			FlipickProgressBar.StartProgressBar((Activity)context);
		}
		@Override
		protected String doInBackground(Void... arg0) {
			try
			{
				Invitees oUserInvitees = new Invitees();

				if(ConnectionDetector.IsInternetAvailable(context))
				{
					Document oDocumentSuggestedInvitees = oUserInvitees.ViewMyChallengeInvitees("College",CircleID_ViewMyChalleges,oUser.UserId,context);
					cSuggestedInviteesLists = oUserInvitees.ParseSuggestedInviteesList(oDocumentSuggestedInvitees, oUser.UserId);
				}
				else
				{
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					return "";
				}
			}
			catch(Throwable e)
			{
				if(e.getMessage() == null)
				{
					FlipickStaticData.ThreadMessage = "Error Occured";
				}
				else
				{
					FlipickStaticData.ThreadMessage =  e.getMessage();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			if(FlipickStaticData.ThreadMessage != null && FlipickStaticData.ThreadMessage.length()>0)
			{
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
				
			}
			else{
				BindSuggestedTab();				
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
			}
		}
	}
	/**
	 * Sends the entered emails for the circle. On success it clears every static invitee list and
	 * both invited flags, then finishes; on failure it shows the message and the screen stays
	 * open.
	 */
	class PostInviteeEmailIds extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait ...";
			FlipickProgressBar.StartProgressBar((Activity)context);
		}
		@Override
		protected String doInBackground(String... params) 
		{
			try {
							if(ConnectionDetector.IsInternetAvailable(context))
							{
								try
								{
									String Emails= GetUserEnteredEmails();
									// The parsed response document is not used; a non-success
									// status reaches the catch below as an exception.
									postEmailToServer(context,Emails);
								}
								catch (Throwable e) {
									FlipickStaticData.ThreadMessage = e.getMessage() == null ? "Error Occured" : e.getMessage();
								}
							}
							else
							{
								FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
								return "";
							}
				} 
				catch (Exception e) {
										FlipickStaticData.ThreadMessage = e.getMessage() == null ? "Error Occured" : e.getMessage();
										e.printStackTrace();
									}
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			if(FlipickStaticData.ThreadMessage.length()>0)
			{
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}
			else
			{
				// Clearing on success means the next invitee screen starts with no carried-over
				// selections or emails.
				if(FlipickStaticData.listofsearchInvitesadded != null)
				{
					FlipickStaticData.listofsearchInvitesadded.clear();
				}
				if(FlipickStaticData.cMyPGMEEInviteesLists != null)
				{
					FlipickStaticData.cMyPGMEEInviteesLists.clear();
				}
				if(FlipickStaticData.cSuggestedInviteesLists != null)
				{
					FlipickStaticData.cSuggestedInviteesLists.clear();
				}
				if(FlipickStaticData.cUserEnteredEmailList != null)
				{
					FlipickStaticData.cUserEnteredEmailList.clear();
				}
				FlipickStaticData.is_user_addedinvited = false;
				FlipickStaticData.is_user_emailinvited = false;
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
				finish();
			}

		}

	}
	/*
	 * Search the users and bind the result on the MyPGMEE tab.
	 */
	class SearchInviteesAsyncTask extends AsyncTask<Void, Integer, String> {
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Loading ...";
			FlipickProgressBar.StartProgressBar((Activity)context);
		}
		@Override
		protected String doInBackground(Void... arg0) 
		{
			try
			{
				Invitees oUserInvitees = new Invitees();

				if(ConnectionDetector.IsInternetAvailable(context))
				{
					
					// Searches with the "All" scope and the captured UserSearchText; each search
					// replaces cMyPGMEEInviteesLists rather than adding to it.
					Document oDocumentmypgmeeInvitees = oUserInvitees.getSearchInvitees("All",oUser.UserId,context,UserSearchText);
					cMyPGMEEInviteesLists = oUserInvitees.ParseOnMyPGMEEInviteesList(oDocumentmypgmeeInvitees);
				}
				else
				{
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					return "";
				}
			}
			catch(Throwable e)
			{
				if(e.getMessage() == null)
				{
					FlipickStaticData.ThreadMessage = "Error Occured";
				}
				else
				{
					FlipickStaticData.ThreadMessage =  e.getMessage();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			if(FlipickStaticData.ThreadMessage != null && FlipickStaticData.ThreadMessage.length()>0)
			{
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
				
			}
			else{
				// Runs on the UI thread, so BindSearchOnMyPGMEETab can safely touch views and read
				// the list set in doInBackground.
				BindSearchOnMyPGMEETab();				
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
			}
		}
	}
}
