/*
 * Shows a practice-test screen where the user checks subjects or organs, then passes the choice on
 * to PracticeTest_Difficulty_Level. onCreate builds an XML fragment from the incoming filter ids
 * and starts GetDashboardListByStepAsync. That task calls GetDashboardListByStep in the
 * background, parses the reply, and posts a Runnable to the UI thread. The Runnable labels the
 * tabs, fills the shared ListView with a subject-wise adapter, and wires Section1 and Section2 to
 * swap between the subject-wise and organ-wise lists. Each row tap rebuilds the selected id and
 * name lists and, for unpurchased courses, the static FlipickStaticData.MaxQuestionsAllowed that
 * onClick later relies on.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.zaltenor.config.PracticeTest_Subject_Selection_Parsing;
import com.zaltenor.config.XMLParser;
import com.zaltenor.custom_view.FlipickTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One Activity drives both lists through a single ListView, so only one adapter, one item-click
 * listener and one selection state are live at a time.
 */
public class PracticeTest_Subject_Selection extends Activity implements View.OnClickListener
{
	/**
	 * Filter groups parsed from the response. Size 1 selects the single-section layout; otherwise
	 * entries 0 and 1 supply the two tab labels.
	 */
	public ArrayList<PracticeTest_Subject_Selection_Parsing.FilterList> cFilterList = null;
	/**
	 * Rows behind SubjectwiseArrayAdapter. The field stays null until the parsed subject list is
	 * assigned on the UI thread, which btn_Skip_all checks before it proceeds.
	 */
	public ArrayList<PracticeTest_Subject_Selection_Parsing.FilterValues_SubjectWise> cFilterValues_SubjectWise = null;
	/**
	 * Rows behind OrganwiseArrayAdapter, assigned only when the Section2 tab is tapped.
	 */
	public ArrayList<PracticeTest_Subject_Selection_Parsing.FilterValues_OrganWise> cFilterValues_OrganWise = null;
	/**
	 * Ids handed over by the previous screen. onCreate iterates this list unconditionally, so the
	 * launching Intent must supply it.
	 */
	public ArrayList<String> sFilterValues_Id = null;
	public ArrayList<String> sFilterValues_Name = new ArrayList<String>();
	public ArrayList<String> sFilterValues_OrganName = new ArrayList<String>();
	public ArrayList<String> sFilterValues_MultiSubjectName = new ArrayList<String>();
	public ArrayList<String> sFilterValues_MultiOrganName = new ArrayList<String>();
	/**
	 * Ids of the currently checked rows. The list is rebuilt on every row tap and emptied whenever
	 * a tab creates a fresh adapter. btn_Subject_Select_Next requires it to be non-empty.
	 */
	public ArrayList<String> sSubject_Selection_FilterValues_Id = new ArrayList<String>();
	/**
	 * Runs parallel to the id list, with each entry formatted as alias plus question count in
	 * parentheses, for example "Anatomy(25)".
	 */
	public ArrayList<String> sSubject_Selection_FilterValues_Name = new ArrayList<String>();
	public ArrayList<String> sSubject_Selection_FilterList_Name = new ArrayList<String>();
	private Button btn_Subject_Select_Next;
	Button btn_Skip_all;
	private RelativeLayout layout_btn_menu;
	private LinearLayout layout_back_navigation;
	/**
	 * Concatenation of one <Value><Id>…</Id></Value> element per incoming id, embedded in the
	 * request body. It starts empty so the += loop in onCreate builds it from nothing.
	 */
	String FilterValues_Id = "";
	String FilterListId;
	/**
	 * FilterList_Id of whichever group is currently shown (Subjectwise or Organwise). It is set
	 * when that list is displayed and forwarded by btn_Subject_Select_Next.
	 */
	String Subject_Selection_FilterListId;
	private FlipickTextView txt_screen_title;
	/**
	 * Sent as the ExamId query parameter and passed back on every navigation.
	 */
	String ItemId;
	/**
	 * Compared case-insensitively with "Practice Test" and "Test YourSelf" to decide whether
	 * per-subject question limits are summed.
	 */
	String ItemName;
	FlipickTextView txt_nodata_found;
	Context context;
	ListView lstSectionList;
	/**
	 * view_section1 and view_section2 are the tab underlines; the visible one marks the active
	 * tab.
	 */
	View view_section1;
	View view_section2;
	FlipickTextView filter_name;
	FlipickTextView Section1;
	FlipickTextView Section2;
	FlipickTextView Section3;
	RelativeLayout layout_subject_tab;
	RelativeLayout layout_singleSubject;
	String FromActivity = "";
	OrganwiseArrayAdapter organwiseArrayAdapter;
	SubjectwiseArrayAdapter subjectwiseArrayAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practicetest_subject_selection);
		// Kept so the AsyncTask and the anonymous listeners can reach this Activity as a Context.
		this.context = this;

		// Phones are locked to portrait
		boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
		if (!tabletSize)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		this.txt_screen_title = (FlipickTextView) findViewById(R.id.txt_screen_title);

		this.lstSectionList = (ListView) findViewById(R.id.section_list);
		txt_screen_title.setText("Select Subject");
		// FilterListId, ItemId and ItemName are read with get(...).toString(), so each key must be
		// present or a NullPointerException follows.
		Bundle oBundle = getIntent().getExtras();
		if (oBundle != null)
		{
			this.FilterListId = oBundle.get("FilterListId").toString();
			this.sFilterValues_Id = oBundle.getStringArrayList("sFilterValues_Id");
			this.ItemId = oBundle.get("ItemId").toString();
			this.ItemName = oBundle.get("ItemName").toString();
		}
		// For example, ids ["4","9"] yield "<Value><Id>4</Id></Value><Value><Id>9</Id></Value>".
		// sFilterValues_Id must be non-null here, which holds only when the extras supplied it.
		for (int count = 0; count < this.sFilterValues_Id.size(); count++)
		{
			this.FilterValues_Id += "<Value><Id>" + this.sFilterValues_Id.get(count) + "</Id></Value>";
		}
		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		layout_back_navigation.setVisibility(View.VISIBLE);
		layout_back_navigation.setOnClickListener(this);

		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		layout_btn_menu.setOnClickListener(this);

		btn_Subject_Select_Next = (Button) findViewById(R.id.btn_Subject_Select_Next);
		btn_Subject_Select_Next.setOnClickListener(this);

		btn_Skip_all = (Button) findViewById(R.id.btn_Skip_all);
		btn_Skip_all.setOnClickListener(this);

		this.filter_name = (FlipickTextView) findViewById(R.id.filter_name);
		this.Section1 = (FlipickTextView) findViewById(R.id.section1);
		this.Section2 = (FlipickTextView) findViewById(R.id.section2);
		this.Section3 = (FlipickTextView) findViewById(R.id.section3);
		this.txt_nodata_found = (FlipickTextView) findViewById(R.id.txt_nodata_found);
		this.view_section1 = findViewById(R.id.view_section1);
		this.view_section2 = findViewById(R.id.view_section2);
		this.layout_subject_tab = (RelativeLayout) findViewById(R.id.layout_subject_tab);
		this.layout_singleSubject = (RelativeLayout) findViewById(R.id.layout_singleSubject);

		// Resets the static allowance so a value left by an earlier screen does not apply before
		// any row is checked here.
		FlipickStaticData.MaxQuestionsAllowed = 0;

		// Networking and parsing run off the UI thread. The views are touched only afterwards,
		// through runOnUiThread.
		GetDashboardListByStepAsync oGetDashboardListByStepAsync = new GetDashboardListByStepAsync();
		oGetDashboardListByStepAsync.execute();
	}

	/**
	 * Loads the filter lists in the background. Failures travel through the static
	 * FlipickStaticData.ThreadMessage rather than the return value, and onPostExecute reads that
	 * field.
	 */
	class GetDashboardListByStepAsync extends AsyncTask<Void, Integer, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Sets the text that the progress indicator shows while the request runs.
			FlipickStaticData.progressMessage = "Loading ...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(final Void... unused)
		{
			try
			{
				// Without a connection, the error text is stored and the task returns early, so no
				// list or tab listener is ever set up.
				if (!ConnectionDetector.IsInternetAvailable(context))
				{
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					return "";
				}
				final PracticeTest_Subject_Selection_Parsing oDashboardListByStep = new PracticeTest_Subject_Selection_Parsing();
				try
				{
					// GetDashboardListByStep throws on any status other than "Success"; the inner
					// catch turns that into ThreadMessage.
					Document oDocumentCourseList = GetDashboardListByStep(context);
					oDashboardListByStep.ParseDashboardListByStep(oDocumentCourseList);
					// cFilterList is assigned on the worker thread before the Runnable is posted,
					// so the Runnable sees it.
					cFilterList = oDashboardListByStep.cFilterList;
					// Exceptions thrown inside this Runnable occur later on the UI thread, so the
					// surrounding catch blocks do not handle them.
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// With exactly one group, only its upper-cased alias is shown in
							// Section3. Otherwise the first two aliases label the tabs, so two or
							// more groups are needed there. An empty list throws
							// IndexOutOfBoundsException at get(0).
							if (cFilterList.size() == 1)
							{
								layout_singleSubject.setVisibility(View.VISIBLE);
								layout_subject_tab.setVisibility(View.GONE);
								Section3.setText(cFilterList.get(0).FilterList_Alias.toUpperCase() + "");
							}
							else
							{
								layout_singleSubject.setVisibility(View.GONE);
								layout_subject_tab.setVisibility(View.VISIBLE);
								Section1.setText(cFilterList.get(0).FilterList_Alias + "");
								Section2.setText(cFilterList.get(1).FilterList_Alias + "");
								// Underlines Section1, because the subject-wise list is what is
								// shown first.
								view_section1.setVisibility(View.VISIBLE);
							}
							// ----------------------------------------------------------------------------------
							// Navigate to Subject Page Layout
							cFilterValues_SubjectWise = oDashboardListByStep.cFilterValues_SubjectWise;
							// The subject-wise list is the initial content. With zero rows, the
							// "no data" text replaces the list.
							if (cFilterValues_SubjectWise.size() != 0)

							{
								// The loop keeps the last group whose name matches "Subjectwise"
								// case-insensitively. With no match,
								// Subject_Selection_FilterListId keeps its earlier value, which is
								// null at first.
								for (int i = 0; i < cFilterList.size(); i++)
								{
									if (cFilterList.get(i).FilterList_Name.equalsIgnoreCase("Subjectwise"))
									{
										Subject_Selection_FilterListId = cFilterList.get(i).FilterList_Id.toString();
									}
								}

								subjectwiseArrayAdapter = new SubjectwiseArrayAdapter(getApplicationContext(), R.layout.practicetest_custom_layout, android.R.id.text1,
										cFilterValues_SubjectWise);
								lstSectionList.setAdapter(subjectwiseArrayAdapter);

								// A new adapter starts with every row unchecked, so the selection
								// lists are emptied to match it.
								sSubject_Selection_FilterValues_Id.clear();
								sSubject_Selection_FilterValues_Name.clear();
								/**
								 * Adding the Listener on List_view
								 */
								lstSectionList.setOnItemClickListener(new AdapterView.OnItemClickListener()
								{
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id)
									{
										subjectwiseArrayAdapter.isEnabled(position);
										// toggleChecked flips the tapped row, then
										// getCheckedItemPositions returns all checked positions in
										// ascending order. For example, checking row 2 and then
										// row 0 yields [0, 2].
										subjectwiseArrayAdapter.toggleChecked(position);
										List<Integer> checked = subjectwiseArrayAdapter.getCheckedItemPositions();
										// Both lists are rebuilt from every checked position
										// rather than appended to, so unchecking a row removes its
										// entry.
										sSubject_Selection_FilterValues_Id.clear();
										sSubject_Selection_FilterValues_Name.clear();
										List<Integer> maxQuestionnAllowed = new ArrayList<Integer>();
										// The allowance is recomputed from zero on each tap, so it
										// always equals the sum over the rows checked now.
										FlipickStaticData.MaxQuestionsAllowed = 0; // static variable used to maintain max allowed questions
										for (int i = 0; i < checked.size(); i++)
										{
											// Applies the highlight selector only while at least
											// one row is checked. The scroll listener resets it to
											// transparent.
											lstSectionList.setSelector(R.color.light_orange);

											sSubject_Selection_FilterValues_Id.add(cFilterValues_SubjectWise.get(checked.get(i).intValue()).FilterValues_Id.toString());
											sSubject_Selection_FilterValues_Name.add(cFilterValues_SubjectWise.get(checked.get(i).intValue()).FilterValues_Alias.toString() + "("
													+ cFilterValues_SubjectWise.get(checked.get(i).intValue()).FilterValues_QuestionCount.toString() + ")");
											// Limits are summed only when the course is
											// unpurchased ("false") and ItemName is one of the two
											// test types; otherwise the allowance stays 0. For
											// example, checked rows with "10" and "15" give 25. A
											// null value adds nothing, and a non-numeric value
											// makes parseInt throw NumberFormatException.
											if (FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("false")
													&& (ItemName.equalsIgnoreCase("Practice Test") || ItemName.equalsIgnoreCase("Test YourSelf")))
											{
												if (cFilterValues_SubjectWise.get(checked.get(i).intValue()).MaxQuestionsAllowed != null)
												{
													maxQuestionnAllowed.add(Integer.parseInt(cFilterValues_SubjectWise.get(checked.get(i).intValue()).MaxQuestionsAllowed));
													if (maxQuestionnAllowed.size() > 0)
													{
														// Adds the value just appended, which is the last
														// element of maxQuestionnAllowed.
														FlipickStaticData.MaxQuestionsAllowed = FlipickStaticData.MaxQuestionsAllowed
																+ maxQuestionnAllowed.get(maxQuestionnAllowed.size() - 1).intValue();
													}
												}
											}
										}
									}
								});
								lstSectionList.setOnScrollListener(new AbsListView.OnScrollListener()
								{
									@Override
									public void onScrollStateChanged(AbsListView view, int scrollState)
									{
										// Any change of scroll state clears the highlight set by
										// row taps.
										lstSectionList.setSelector(android.R.color.transparent);
									}

									@Override
									public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
									{
									}
								});
							}
							else
							{
								// The "no data" text and the list are mutually exclusive. The tab
								// handlers toggle them back when their list has rows.
								txt_nodata_found.setVisibility(View.VISIBLE);
								lstSectionList.setVisibility(View.GONE);
							}
							// ----------------------------------------------------------------------------------

							// ----------------------------------------------------------------------------------
							// Navigate to SubjectWise page layout
							Section1.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// Tapping Section1 moves the underline to the first tab and
									// rebuilds the subject-wise adapter from the parsed data.
									// Checks made earlier are lost and the selection lists are
									// emptied.
									view_section2.setVisibility(View.INVISIBLE);
									view_section1.setVisibility(View.VISIBLE);
									// Reads from oDashboardListByStep, which the anonymous class
									// captured; this works because that variable is final.
									cFilterValues_SubjectWise = oDashboardListByStep.cFilterValues_SubjectWise;
									if (cFilterValues_SubjectWise.size() != 0)

									{
										for (int i = 0; i < cFilterList.size(); i++)
										{
											if (cFilterList.get(i).FilterList_Name.equalsIgnoreCase("Subjectwise"))
											{
												Subject_Selection_FilterListId = cFilterList.get(i).FilterList_Id.toString();
											}
										}

										subjectwiseArrayAdapter = new SubjectwiseArrayAdapter(getApplicationContext(), R.layout.practicetest_custom_layout, android.R.id.text1,
												cFilterValues_SubjectWise);
										lstSectionList.setAdapter(subjectwiseArrayAdapter);
										// Restores the list, which an empty organ-wise tab may
										// have hidden.
										txt_nodata_found.setVisibility(View.GONE);
										lstSectionList.setVisibility(View.VISIBLE);

										sSubject_Selection_FilterValues_Id.clear();
										sSubject_Selection_FilterValues_Name.clear();
										/**
										 * Adding the Listener on List_view
										 */
										lstSectionList.setOnItemClickListener(new AdapterView.OnItemClickListener()
										{
											@Override
											public void onItemClick(AdapterView<?> parent, View view, int position, long id)
											{
												subjectwiseArrayAdapter.isEnabled(position);
												// Follows the same tap logic as the initial
												// subject-wise listener: toggle, then rebuild the
												// ids, names and allowance from all checked rows.
												subjectwiseArrayAdapter.toggleChecked(position);
												List<Integer> checked = subjectwiseArrayAdapter.getCheckedItemPositions();
												sSubject_Selection_FilterValues_Id.clear();
												sSubject_Selection_FilterValues_Name.clear();
												List<Integer> maxQuestionnAllowed = new ArrayList<Integer>();
												FlipickStaticData.MaxQuestionsAllowed = 0; // static variable used to maintain max allowed questions
												for (int i = 0; i < checked.size(); i++)
												{
													lstSectionList.setSelector(R.color.light_orange);

													sSubject_Selection_FilterValues_Id.add(cFilterValues_SubjectWise.get(checked.get(i).intValue()).FilterValues_Id.toString());
													sSubject_Selection_FilterValues_Name.add(cFilterValues_SubjectWise.get(checked.get(i).intValue()).FilterValues_Alias.toString() + "("
															+ cFilterValues_SubjectWise.get(checked.get(i).intValue()).FilterValues_QuestionCount.toString() + ")");
													if (FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("false")
															&& (ItemName.equalsIgnoreCase("Practice Test") || ItemName.equalsIgnoreCase("Test YourSelf")))
													{
														if (cFilterValues_SubjectWise.get(checked.get(i).intValue()).MaxQuestionsAllowed != null)
														{
															maxQuestionnAllowed.add(Integer.parseInt(cFilterValues_SubjectWise.get(checked.get(i).intValue()).MaxQuestionsAllowed));
															if (maxQuestionnAllowed.size() > 0)
															{
																FlipickStaticData.MaxQuestionsAllowed = FlipickStaticData.MaxQuestionsAllowed
																		+ maxQuestionnAllowed.get(maxQuestionnAllowed.size() - 1).intValue();
															}
														}
													}
												}
											}
										});
										lstSectionList.setOnScrollListener(new AbsListView.OnScrollListener()
										{
											@Override
											public void onScrollStateChanged(AbsListView view, int scrollState)
											{
												lstSectionList.setSelector(android.R.color.transparent);
											}

											@Override
											public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
											{
											}
										});
									}
									else
									{
										txt_nodata_found.setVisibility(View.VISIBLE);
										lstSectionList.setVisibility(View.GONE);
									}
								}
							});
							// ----------------------------------------------------------------------------------

							// ----------------------------------------------------------------------------------
							// Navigate to OrganWise Page Layout
							Section2.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// Tapping Section2 underlines the second tab and swaps in the
									// organ-wise rows, replacing both the adapter and the click
									// listener.
									view_section1.setVisibility(View.INVISIBLE);
									view_section2.setVisibility(View.VISIBLE);
									cFilterValues_OrganWise = oDashboardListByStep.cFilterValues_OrganWise;
									if (cFilterValues_OrganWise.size() != 0)
									{
										for (int i = 0; i < cFilterList.size(); i++)
										{
											// The id of the last group whose name matches
											// "Organwise" becomes the forwarded FilterListId. With
											// no match, the previous subject-wise id remains.
											if (cFilterList.get(i).FilterList_Name.equalsIgnoreCase("Organwise"))
											{
												Subject_Selection_FilterListId = cFilterList.get(i).FilterList_Id.toString();
											}
										}

										organwiseArrayAdapter = new OrganwiseArrayAdapter(getApplicationContext(), R.layout.practicetest_custom_layout, android.R.id.text1,
												cFilterValues_OrganWise);
										lstSectionList.setAdapter(organwiseArrayAdapter);
										txt_nodata_found.setVisibility(View.GONE);
										lstSectionList.setVisibility(View.VISIBLE);

										// The fresh organ-wise adapter has nothing checked, so the
										// selection lists are emptied to match it.
										sSubject_Selection_FilterValues_Id.clear();
										sSubject_Selection_FilterValues_Name.clear();
										/**
										 * Adding the Listener on List_view
										 */
										lstSectionList.setOnItemClickListener(new AdapterView.OnItemClickListener()
										{
											@Override
											public void onItemClick(AdapterView<?> parent, View view, int position, long id)
											{
												// Organ-wise taps rebuild the same id and name lists
												// but never touch
												// FlipickStaticData.MaxQuestionsAllowed. The value
												// last computed on the subject-wise tab stays in
												// place.
												organwiseArrayAdapter.isEnabled(position);
												organwiseArrayAdapter.toggleChecked(position);
												List<Integer> checked = organwiseArrayAdapter.getCheckedItemPositions();

												sSubject_Selection_FilterValues_Id.clear();
												sSubject_Selection_FilterValues_Name.clear();
												for (int i = 0; i < checked.size(); i++)
												{
													lstSectionList.setSelector(R.color.light_orange);

													sSubject_Selection_FilterValues_Id.add(cFilterValues_OrganWise.get(checked.get(i).intValue()).FilterValues_Id.toString());
													sSubject_Selection_FilterValues_Name.add(cFilterValues_OrganWise.get(checked.get(i).intValue()).FilterValues_Alias.toString() + "("
															+ cFilterValues_OrganWise.get(checked.get(i).intValue()).FilterValues_QuestionCount.toString() + ")");
												}
											}
										});
										lstSectionList.setOnScrollListener(new AbsListView.OnScrollListener()
										{
											@Override
											public void onScrollStateChanged(AbsListView view, int scrollState)
											{
												lstSectionList.setSelector(android.R.color.transparent);
											}

											@Override
											public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
											{
											}
										});
									}
									else
									{
										txt_nodata_found.setVisibility(View.VISIBLE);
										lstSectionList.setVisibility(View.GONE);
									}
								}
							});
							// ----------------------------------------------------------------------------------
						}
					});
				}
				catch (Throwable e)
				{
					// getMessage can be null; a fixed text is substituted so the length check in
					// onPostExecute still sees an error.
					if (e.getMessage() == null)
						FlipickStaticData.ThreadMessage = "Null pointer exception";
					else
						FlipickStaticData.ThreadMessage = e.getMessage();
				}
			}
			catch (Exception e)
			{
				if (e.getMessage() == null)
					FlipickStaticData.ThreadMessage = "Null pointer exception";
				else
					FlipickStaticData.ThreadMessage = e.getMessage();
			}
			// onPostExecute ignores the return value; the outcome is carried only by
			// ThreadMessage.
			return null;
		}

		@Override
		protected void onPostExecute(final String result)
		{
			// A non-empty ThreadMessage means failure and is shown as a toast. Both static strings
			// are then cleared so the next task starts without stale text.
			if (FlipickStaticData.ThreadMessage.length() > 0)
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

	/**
	 * Builds the request body from FilterListId and FilterValues_Id and posts it. The reply is
	 * parsed into a DOM Document, and the method throws unless the reply's Error/Status text is
	 * "Success".
	 */
	public Document GetDashboardListByStep(Context context) throws Throwable
	{
		// For example, FilterListId "3" and one id "4" give
		// …<Id>3</Id><FilterValues><Value><Id>4</Id></Value></FilterValues>… inside
		// FilterListRequest.
		String RequestXml = "<FilterListRequest xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'>"
				+ "<FilterList>" + "<FilterItems>" + "<FilterItem>" + "<Id>" + FilterListId + "</Id>" + "<FilterValues>" + FilterValues_Id + "</FilterValues>"
				+ " </FilterItem>" + "</FilterItems>" + "</FilterList>" + "</FilterListRequest>";

		// The URL joins ServiceUrl, two string resources and the current user's id. The query
		// carries the course id, the fixed StepNo=2 and ExamId set to ItemId.
		String httpPostURL = FlipickConfig.ServiceUrl + "/" + context.getResources().getString(R.string.college) + "/"
				+ context.getResources().getString(R.string.get_dashboard_list_by_step) + "/" + ((FlipickApplication) getApplicationContext()).getCurrentUser().UserId + "?CourseId="
				+ FlipickStaticData.oStaticCourse.getCourse_id() + "&StepNo=2" + "&ExamId=" + ItemId;

		FlipickHTTPService oMagentoServiceInterface = new FlipickHTTPService();
		String ResponseXml = oMagentoServiceInterface.GetDashboardData(RequestXml, httpPostURL);
		ResponseXml = ResponseXml.toString();
		XMLParser parser = new XMLParser();
		Document oDocCategoryList = parser.getDomElement(ResponseXml);
		// The reply must contain an Error element with a Status child. A status text other than
		// exactly "Success" throws with the Message text, which doInBackground reports through
		// ThreadMessage.
		Element EL_Error = (Element) oDocCategoryList.getElementsByTagName("Error").item(0);
		if (!EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue().equals("Success"))
		{
			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
			throw new Exception(ErrMsg);
		}
		return oDocCategoryList;
	}

	@Override
	public void onBackPressed()
	{
		// Reopens PracticeTest_Category with the same ItemName and ItemId extras the
		// back-navigation layout sends, then plays the left-to-right transition.
		super.onBackPressed();
		finish();
		Intent oIntent = new Intent(getApplicationContext(), PracticeTest_Category.class);
		Bundle bundle = new Bundle();
		bundle.putString("ItemName", ItemName);
		bundle.putString("ItemId", ItemId);
		oIntent.putExtras(bundle);
		startActivity(oIntent);
		finish();
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}

	/**
	 * Sums MaxQuestionsAllowed over every subject-wise row, checked or not, and skips nulls. For
	 * example, "10", null and "5" give 15. cFilterValues_SubjectWise must be non-null, which
	 * btn_Skip_all checks before calling.
	 */
	public int getallQuestionMaxallowed()
	{

		int getTotalQuestionMaxAllowedFreeUser = 0;
		for (int i = 0; i < cFilterValues_SubjectWise.size(); i++)
		{
			if (cFilterValues_SubjectWise.get(i).MaxQuestionsAllowed != null)
			{
				getTotalQuestionMaxAllowedFreeUser = getTotalQuestionMaxAllowedFreeUser + Integer.parseInt(cFilterValues_SubjectWise.get(i).MaxQuestionsAllowed);
			}
		}
		return getTotalQuestionMaxAllowedFreeUser;
	}

	@Override
	public void onClick(View v)
	{
		// Dispatches by comparing the clicked view's identity with the stored view fields.
		if (v == layout_back_navigation)
		{
			Intent oIntent = new Intent(getApplicationContext(), PracticeTest_Category.class);
			Bundle bundle = new Bundle();
			bundle.putString("ItemName", ItemName);
			bundle.putString("ItemId", ItemId);
			oIntent.putExtras(bundle);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		}
		else if (v == layout_btn_menu)
		{
			((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettings(v, context);
		}
		else if (v == btn_Subject_Select_Next)
		{
			// Proceeds only when at least one row is checked on the current tab.
			if (sSubject_Selection_FilterValues_Id.size() > 0 && sSubject_Selection_FilterValues_Id.size() != 0)
			{
				// Connectivity is rechecked here because the next screen is expected to load data.
				boolean isAvailable = ConnectionDetector.IsInternetAvailable(context);
				if (!isAvailable)
				{
					ConnectionDetector.DisplayStringInternetErrorMessage(context);
				}
				else
				{
					// Forwards both the incoming filter (FilterListId, sFilterValues_Id) and this
					// screen's selection. The "Activity" extra names this screen as the sender.
					Intent oIntent = new Intent(getApplicationContext(), PracticeTest_Difficulty_Level.class);
					Bundle bundle = new Bundle();
					bundle.putString("FilterListId", FilterListId);
					bundle.putString("Subject_Selection_FilterListId", Subject_Selection_FilterListId);
					bundle.putStringArrayList("sFilterValues_Id", sFilterValues_Id);
					bundle.putStringArrayList("sSubject_Selection_FilterValues_Id", sSubject_Selection_FilterValues_Id);
					bundle.putStringArrayList("sSubject_Selection_FilterValues_Name", sSubject_Selection_FilterValues_Name);
					bundle.putString("ItemId", ItemId);
					bundle.putString("ItemName", ItemName);
					bundle.putString("Activity", "PracticeTest_Subject_Selection");
					oIntent.putExtras(bundle);
					startActivity(oIntent);
					finish();
					overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
				}
			}
			else
			{
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(), "Please select subject/organ.");
			}
		}
		else if (v == btn_Skip_all)
		{
			// Skipping requires a shown list (the "no data" text GONE) and loaded subject-wise
			// data.
			if (txt_nodata_found.getVisibility() == View.GONE && cFilterValues_SubjectWise != null)
			{
				// Free users get the summed allowance of all subjects
				if (FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("false")
						&& (ItemName.equalsIgnoreCase("Practice Test") || ItemName.equalsIgnoreCase("Test YourSelf")))
				{
					// For free users of the two test types, the allowance becomes the sum over all
					// subjects, replacing any sum over checked rows.
					FlipickStaticData.MaxQuestionsAllowed = getallQuestionMaxallowed();
				}
				// An unpurchased course with a zero allowance is stopped here. For a purchased
				// course, zero does not block navigation.
				if (FlipickStaticData.MaxQuestionsAllowed == 0 && FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("false"))
				{
					FlipickError.DisplayErrorAsLongToast(getApplicationContext(), "No question found.");
				}
				else if (!ConnectionDetector.IsInternetAvailable(context))
				{
					ConnectionDetector.DisplayStringInternetErrorMessage(context);
				}
				else
				{
					Intent oIntent = new Intent(getApplicationContext(), PracticeTest_Difficulty_Level.class);
					Bundle bundle = new Bundle();
					bundle.putString("FilterListId", (String) FilterListId);
					// When rows were checked, these keys are written as empty or null so the next
					// screen gets no subject selection. When nothing was checked, the keys are
					// simply absent.
					if (sSubject_Selection_FilterValues_Id != null && sSubject_Selection_FilterValues_Id.size() > 0)
					{
						bundle.putString("Subject_Selection_FilterListId", "");
						bundle.putStringArrayList("sSubject_Selection_FilterValues_Id", null);
						bundle.putStringArrayList("sSubject_Selection_FilterValues_Name", null);
					}
					bundle.putStringArrayList("sFilterValues_Id", sFilterValues_Id);
					bundle.putString("ItemName", ItemName);
					bundle.putString("ItemId", (String) ItemId);
					oIntent.putExtras(bundle);
					startActivity(oIntent);
					finish();
					overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
				}
			}
			else
			{
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(), "No data to proceed further.");
			}
		}
	}

	// --------------------------------------Adapter for Organwise------------------------------

	private class OrganwiseArrayAdapter extends ArrayAdapter<PracticeTest_Subject_Selection_Parsing.FilterValues_OrganWise>
	{
		/**
		 * Maps each row position to its checked flag. The constructor seeds false for every
		 * position, so toggleChecked can unbox the flag for any valid position.
		 */
		private HashMap<Integer, Boolean> myChecked = new HashMap<Integer, Boolean>();

		public OrganwiseArrayAdapter(Context context, int resource, int textViewResourceId, List<PracticeTest_Subject_Selection_Parsing.FilterValues_OrganWise> objects)
		{
			super(context, resource, textViewResourceId, objects);

			for (int i = 0; i < objects.size(); i++)
			{
				myChecked.put(i, false);
			}
		}

		/**
		 * The position must be one seeded by the constructor; otherwise myChecked.get returns null
		 * and unboxing throws. notifyDataSetChanged redraws the rows so their checkboxes reflect
		 * the map.
		 */
		public void toggleChecked(int position)
		{
			if (myChecked.get(position))
			{
				myChecked.put(position, false);
			}
			else
			{
				myChecked.put(position, true);
			}

			notifyDataSetChanged();
		}

		/**
		 * Relies on the keys being exactly 0..n-1, so counting i up to size() visits every row and
		 * returns positions in ascending order.
		 */
		public List<Integer> getCheckedItemPositions()
		{
			List<Integer> checkedItemPositions = new ArrayList<Integer>();

			for (int i = 0; i < myChecked.size(); i++)
			{
				if (myChecked.get(i))
				{
					checkedItemPositions.add(i);
				}
			}

			return checkedItemPositions;
		}

		/**
		 * Uses the same "alias(count)" format as the selection name list. It reads
		 * cFilterValues_OrganWise directly, which is the list this adapter was built from.
		 */
		public List<String> getCheckedItems()
		{
			List<String> checkedItems = new ArrayList<String>();

			for (int i = 0; i < myChecked.size(); i++)
			{
				if (myChecked.get(i))
				{
					checkedItems.add(cFilterValues_OrganWise.get(i).FilterValues_Alias.toString() + "(" + cFilterValues_OrganWise.get(i).FilterValues_QuestionCount.toString() + ")");
				}
			}

			return checkedItems;
		}

		/**
		 * Only "N", compared case-insensitively, disables a row; any other value counts as
		 * enabled. ListView does not treat a disabled row as clickable.
		 */
		@Override
		public boolean isEnabled(int position)
		{
			return !cFilterValues_OrganWise.get(position).FilterValues_IsEnable.equalsIgnoreCase("N");
		}

		/**
		 * Reuses convertView when one is given. Text, enabled state, colour and check state are
		 * all set on every call, because a recycled row still carries another row's values.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			View row = convertView;
			if (row == null)
			{
				row = PracticeTest_Subject_Selection.this.getLayoutInflater().inflate(R.layout.practicetest_custom_layout, parent, false);
			}

			CheckedTextView checkbox = (CheckedTextView) row.findViewById(R.id.chkbox);
			CheckedTextView radiobtn = (CheckedTextView) row.findViewById(R.id.radiobtn);
			// The shared row layout holds both a checkbox and a radio button; only the checkbox is
			// used here.
			radiobtn.setVisibility(View.GONE);
			checkbox.setText(cFilterValues_OrganWise.get(position).FilterValues_Alias.toString() + "(" + cFilterValues_OrganWise.get(position).FilterValues_QuestionCount.toString()
					+ ")");

			// Organ-wise rows: "N" greys out and disables the checkbox, and any other value
			// restores black and enabled.
			if (cFilterValues_OrganWise.get(position).FilterValues_IsEnable.equalsIgnoreCase("N"))
			{
				checkbox.setEnabled(false);
				checkbox.setTextColor(Color.GRAY);
			}
			else
			{
				checkbox.setEnabled(true);
				checkbox.setTextColor(Color.BLACK);
			}

			// The null check covers positions absent from myChecked; such a row keeps whatever
			// check state it already had.
			Boolean checked = myChecked.get(position);
			if (checked != null)
			{
				checkbox.setChecked(checked);
			}
			return row;
		}
	}

	// --------------------------------------Adapter for Subjectwise------------------------------

	private class SubjectwiseArrayAdapter extends ArrayAdapter<PracticeTest_Subject_Selection_Parsing.FilterValues_SubjectWise>
	{
		/**
		 * Holds the same per-position checked flags as in the organ-wise adapter, seeded false for
		 * each subject row.
		 */
		private HashMap<Integer, Boolean> myChecked = new HashMap<Integer, Boolean>();

		public SubjectwiseArrayAdapter(Context context, int resource, int textViewResourceId, List<PracticeTest_Subject_Selection_Parsing.FilterValues_SubjectWise> objects)
		{
			super(context, resource, textViewResourceId, objects);

			for (int i = 0; i < objects.size(); i++)
			{
				myChecked.put(i, false);
			}
		}

		public void toggleChecked(int position)
		{
			if (myChecked.get(position))
			{
				myChecked.put(position, false);
			}
			else
			{
				myChecked.put(position, true);
			}

			notifyDataSetChanged();
		}

		/**
		 * Returns the checked positions in ascending order; the item listeners map them back to
		 * cFilterValues_SubjectWise rows.
		 */
		public List<Integer> getCheckedItemPositions()
		{
			List<Integer> checkedItemPositions = new ArrayList<Integer>();

			for (int i = 0; i < myChecked.size(); i++)
			{
				if (myChecked.get(i))
				{
					checkedItemPositions.add(i);
				}
			}

			return checkedItemPositions;
		}

		public List<String> getCheckedItems()
		{
			List<String> checkedItems = new ArrayList<String>();

			for (int i = 0; i < myChecked.size(); i++)
			{
				if (myChecked.get(i))
				{
					checkedItems.add(cFilterValues_SubjectWise.get(i).FilterValues_Alias.toString() + "(" + cFilterValues_SubjectWise.get(i).FilterValues_QuestionCount.toString() + ")");
				}
			}

			return checkedItems;
		}

		@Override
		public boolean isEnabled(int position)
		{
			// Only "N", compared case-insensitively, makes a subject row non-clickable.
			return !cFilterValues_SubjectWise.get(position).FilterValues_IsEnable.equalsIgnoreCase("N");
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			View row = convertView;
			if (row == null)
			{
				row = PracticeTest_Subject_Selection.this.getLayoutInflater().inflate(R.layout.practicetest_custom_layout, parent, false);
			}

			CheckedTextView checkbox = (CheckedTextView) row.findViewById(R.id.chkbox);
			CheckedTextView radiobtn = (CheckedTextView) row.findViewById(R.id.radiobtn);
			radiobtn.setVisibility(View.GONE);
			checkbox.setText(cFilterValues_SubjectWise.get(position).FilterValues_Alias.toString() + "(" + cFilterValues_SubjectWise.get(position).FilterValues_QuestionCount.toString() + ")");

			// Subject-wise rows set their state only for "N" or "Y". Any other value leaves the
			// enabled state and colour from the recycled row or the layout default.
			if (cFilterValues_SubjectWise.get(position).FilterValues_IsEnable.equalsIgnoreCase("N"))
			{
				checkbox.setEnabled(false);
				checkbox.setTextColor(Color.GRAY);
			}

			if (cFilterValues_SubjectWise.get(position).FilterValues_IsEnable.equalsIgnoreCase("Y"))
			{
				checkbox.setEnabled(true);
				checkbox.setTextColor(Color.BLACK);
			}

			// A missing entry leaves the checkbox as it was; a seeded entry overrides it so
			// recycled rows match this position.
			Boolean checked = myChecked.get(position);
			if (checked != null)
			{
				checkbox.setChecked(checked);
			}
			return row;
		}
	}

}
