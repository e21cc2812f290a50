package com.zaltenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltenor.config.Assignment;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.database.DatabaseInterface;
import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/*
 * Curriculum screen. Its background tasks record a finished subtopic, reload
 * the curriculum data, load and prepare a test, and add topic views.
 */
@SuppressWarnings({ "unused", "deprecation" })
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class CurriculumActivity extends FragmentActivity implements
		View.OnClickListener, Animation.AnimationListener {

	
	// StartTestsFromCurriculum casts this static field to Activity, so it must hold an Activity
	// before that task runs.
	private static Context context;
	
	String BookType = "";
	String LRS_Completion = "";
	int orientation;
	// These indices pick the subtopic that PostLRSAsync marks as completed.
	private int section_no, topic_no, subtopic_no;
	
	View tp_background_cm;

	LinearLayout layout_progress_bar_holder;
	class PostingPendingLRSAsync extends AsyncTask<String, String, String> {
		Context context;

		public PostingPendingLRSAsync(Context oContext) {
			super();
			context = oContext;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			tp_background_cm.setVisibility(View.VISIBLE);
			layout_progress_bar_holder.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				try {
					// The reload is posted to the UI thread, so doInBackground returns as soon as
					// it is queued. Errors inside the runnable are caught there; the outer
					// handlers only see failures from posting it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum
										.getCurriculumDataFromDB(context,
												FlipickStaticData.oStaticCourse);
								try {
									FlipickStaticData.oStaticCourse.oCurriculum
											.PopulateXHTMLList(context, false,
													orientation, BookType);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} catch (Throwable e) {
								// A failed curriculum reload leaves its message in ThreadMessage
								// for onPostExecute. A failure in PopulateXHTMLList is only
								// printed and records nothing.
								FlipickStaticData.ThreadMessage = e.getMessage();
							}
						}
					});
				} catch (Throwable e) {
					// A throwable without a message is stored as fixed text so that a failure
					// still leaves ThreadMessage non-empty.
					if (e.getMessage() == null) {
						FlipickStaticData.ThreadMessage = "Null Pointer Execption";
					} else {
						FlipickStaticData.ThreadMessage = e.getMessage();
					}// If exception is occur show the customized message	
				}
			} catch (Exception e) {
				if (e.getMessage() == null) {
					FlipickStaticData.ThreadMessage = "Null Pointer Execption";
				} else {
					FlipickStaticData.ThreadMessage = e.getMessage();
				}// If exception is occur show the customized message	
			}
			return "";
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			tp_background_cm.setVisibility(View.GONE);
			layout_progress_bar_holder.setVisibility(View.GONE);
			// The activity restarts only when no error was recorded and LRS_Completion is
			// "Manual".
			if (FlipickStaticData.ThreadMessage == "") {
				if (LRS_Completion.equals("Manual")) {
					RestartActivity();
				}
			} else {
				FlipickError.DisplayErrorAsLongToast(context,
						FlipickStaticData.ThreadMessage);
			}
			// ThreadMessage and progressMessage are shared static state. Clearing them here lets
			// the next task start from empty.
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";
		}
	}
	
	class UpdateTabletSubtopicsAsyncTask extends AsyncTask<String, String, String> {
		
		int varposition = 0;
		LinearLayout layout_holder;
		
		public UpdateTabletSubtopicsAsyncTask(int position,LinearLayout Linearlayout_holder,String FolderPath) {
			this.varposition = position;
			this.layout_holder = Linearlayout_holder;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// addTopicView works on views, so it is posted to the UI thread. onPostExecute then
			// hides the progress overlay.
			runOnUiThread(new Runnable() {
	            public void run() {
	            	addTopicView(varposition, layout_holder);
	            }
		   });
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			layout_progress_bar_holder.setVisibility(View.GONE);
			tp_background_cm.setVisibility(View.GONE);
		}
	};
	
	class PostLRSAsync extends AsyncTask<String, String, String> {
		Context context;
		View view = null;

		public PostLRSAsync(Context oContext, View v) {
			super();
			context = oContext;
			view = v;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				try {
					// The indices must name an existing subtopic. Otherwise the array access
					// throws and the message is shown as a toast.
					String topic_id = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;
					String topic_name = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Detail;
					String module_type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
					String Subtopic_Index = String.valueOf(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no);
					// A subtopic with an empty type is reported as "article".
					if(module_type.equals("")) {
						module_type = "article";
					}
					
					String username = ((FlipickApplication) getApplicationContext()).getUser_2().FirstName;
					String useremail = ((FlipickApplication) getApplicationContext()).getUser_2().Email;
					FlipickStaticData.oStaticLRSDB.GetPrefrencesValues(context);
					FlipickStaticData.oStaticLRSDB.SubTopicFromCurriculumCompleted(username, useremail, topic_name, module_type,Subtopic_Index);
					// The local entry is updated before the curriculum is reloaded from the
					// database, so the reloaded data already carries the completion.
					FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(context, topic_id, "Y", "N");
					FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);
					FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context, false, orientation,BookType);
					
				} catch (Throwable e) {
					if (e.getMessage() == null) {
						FlipickStaticData.ThreadMessage = "Null Pointer Execption";
					} else {
						FlipickStaticData.ThreadMessage = e.getMessage();
					}// If exception is occur show the customized message	
				}
			} catch (Exception e) {
				if (e.getMessage() == null) {
					FlipickStaticData.ThreadMessage = "Null Pointer Execption";
				} else {
					FlipickStaticData.ThreadMessage = e.getMessage();
				}// If exception is occur show the customized message	
			}
			return "";
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (FlipickStaticData.ThreadMessage == "") {
				// Only on success does the tapped view get the completed background.
				view.setBackground(context.getResources().getDrawable(R.drawable.completed_pearson_blue));
			} else {
				FlipickError.DisplayErrorAsLongToast(context,
						FlipickStaticData.ThreadMessage);
			}
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";
		}
	}
	
	
	class StartTestsFromCurriculum extends AsyncTask<String, Void, String> {
		String testMasterId = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
			{
				FlipickStaticData.progressMessage = "Loading...";
				FlipickProgressBar.StartProgressBar((Activity) context);
			}
			else
			{
				FlipickStaticData.progressMessage = "Please wait ...";
				FlipickProgressBar.StartProgressBar((Activity) context);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				try {
					// params[0] must be the test master id.
					testMasterId = params[0];
						
					Assignment otempAssignment = new Assignment();
					otempAssignment.getSingleAssignmentFromDB(context, testMasterId);
					DatabaseInterface databaseInterface = new DatabaseInterface(context);
					SQLiteDatabase db = databaseInterface.getWritableDatabase();
					// Local files are used when content is on the SD card or the assessment is
					// already downloaded. Otherwise the test is fetched, which needs a connection.
					if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || otempAssignment.getHas_assessment_downloaded().equalsIgnoreCase("true"))
					{
						String MCQXMLPath = "";
						// To get here with "false", local content must be "Y". So MCQXMLPath is
						// always set and the SD card check below always passes.
						if(otempAssignment.getHas_assessment_downloaded().equalsIgnoreCase("false"))	
						{
							if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))	
							{
								MCQXMLPath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
									+ "/Assessments/" + testMasterId + "/" ;	
							}
							String Internal_sdCard_xml = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
										+ "/Assessments/" + testMasterId + "/" ;
							File folder = new File(MCQXMLPath);
							File internal_file = new File(Internal_sdCard_xml);
							
							String MCQ_temp_name = "";
							boolean is_encrypt_present = false;
							
							if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))	
							{
								if (internal_file.exists()== true) {
									if (internal_file.isDirectory()) {
										File list[] = internal_file.listFiles();
										for (int count = 0; count < list.length; count++) {
											String Temp_FileName = list[count].getName();
											// Files whose names start with "mcq" (any case) and
											// contain ".xml" become the question file. If several
											// match, the last one listed wins. If none match,
											// RandomGenerateXMLName keeps whatever value it held
											// before.
											if (Temp_FileName.toLowerCase().startsWith("mcq")) {
												if(Temp_FileName.indexOf(".xml")!=-1)
												{
													FlipickIO.RenameFile(Internal_sdCard_xml + "/", Temp_FileName, Temp_FileName);
													MCQ_temp_name = Temp_FileName;
													FlipickStaticData.RandomGenerateXMLName = Temp_FileName;
												}
											}
											// If either encryption marker file is in the folder,
											// EncryptHTML runs on the question file before it is
											// parsed.
											if(Temp_FileName.equalsIgnoreCase("encryption.txt")|| Temp_FileName.equalsIgnoreCase("encrypt.txt"))
												is_encrypt_present = true;
										}
									}
									if(is_encrypt_present)
										otempAssignment.EncryptHTML(Internal_sdCard_xml + MCQ_temp_name);
									Document oDocDownloadedAssignmentList = FlipickIO
											.GetDocumentFromFile(Internal_sdCard_xml + FlipickStaticData.RandomGenerateXMLName);
									// JobId and CourseID are set before parsing, and the paths
									// below are built from them. For example, course 12 and test 7
									// give ContentRootPath + "/Courses/12/Assessments/7/" + file
									// name.
									FlipickStaticData.JobId = testMasterId;
									FlipickStaticData.CourseID  = FlipickStaticData.oStaticCourse.getCourse_id();
									otempAssignment.parseDownloadedAssignmentList(
											oDocDownloadedAssignmentList, context, db,
											MCQXMLPath + FlipickStaticData.RandomGenerateXMLName);
									otempAssignment.UpdateTestEntryintoDB(db, context, testMasterId);
									
									FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.CourseID
									+ "/Assessments/" + FlipickStaticData.JobId + "/" + FlipickStaticData.RandomGenerateXMLName;
									FlipickStaticData.OEBPSPath =  FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.CourseID
											+ "/Assessments/" + FlipickStaticData.JobId + "/";
								}
								else
								{
									FlipickStaticData.ThreadMessage = "Assessment is missing." ;
									
								}
							}
							}
						else
						{
							// Both branches set the same two paths. The question file name comes
							// from the stored assignment.
							if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))	
							{
								FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
										+ "/Assessments/" + testMasterId + "/" + otempAssignment.getMCQFileName();
								FlipickStaticData.OEBPSPath =  FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
									+ "/Assessments/" + testMasterId + "/" ;
							}
							else
							{
								FlipickStaticData.OEBPSPath =  FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
										+ "/Assessments/" + testMasterId + "/" ;
								FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
										+ "/Assessments/" + testMasterId + "/" + otempAssignment.getMCQFileName();

							}
							
						}
					}
					else
					{
						// Without a connection the task stops early and shows the internet error
						// message.
						if (ConnectionDetector.IsInternetAvailable(context)) {
							if(otempAssignment.getHas_assessment_downloaded().equalsIgnoreCase("false"))	
							{
								// the below function is used to get assessments from server
								Document oDocumentQuestions = getGetRandQuestions(context, testMasterId);
								String zip_file_path = null;
								NodeList NDList1 = oDocumentQuestions.getElementsByTagName("string");
								// The first <string> element of the reply holds the zip path. If
								// that element is empty, zip_file_path stays null and is passed on
								// as null. If the element is absent, item(0) is null and the call
								// throws, which the handlers below turn into ThreadMessage.
								if (NDList1.item(0).getChildNodes().getLength() > 0) {
									zip_file_path = NDList1.item(0).getFirstChild().getNodeValue().toString();
								}
								
								otempAssignment.DownloadAssignments(db, testMasterId, 
										zip_file_path, FlipickStaticData.oStaticCourse.getCourse_id(), context);
								otempAssignment.UpdateTestEntryintoDB(db, context, testMasterId);
							}
							else
							{
								FlipickStaticData.OEBPSPath =  FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
										+ "/Assessments/" + testMasterId + "/" ;
								FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
										+ "/Assessments/" + testMasterId + "/" + otempAssignment.getMCQFileName();
							}
						} else
						{
							FlipickStaticData.ThreadMessage = ConnectionDetector
									.GetInternetErrorMessage();
							return "";
						}
						
					}
					
				} catch (Throwable e) {
					FlipickStaticData.ThreadMessage = e.getMessage();
					e.printStackTrace();
				}
			} catch (Exception e) {
				FlipickStaticData.ThreadMessage = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// A non-empty ThreadMessage means failure and is shown as a toast. Otherwise the MCQ
			// screen opens.
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(CurriculumActivity.context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			} else {
				
				// below code is used to open MCQ screen using assignment
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
				Assignment oAssignment = new Assignment();
				oAssignment.getTestMasterId();
				oAssignment.setTestMasterId(testMasterId);
				// The assignment is reread from the database, so it includes the update made in
				// doInBackground.
				oAssignment.getSingleAssignmentFromDB(context, testMasterId);
				FlipickStaticData.oAssignment = oAssignment;
				// Required minutes become display text, e.g. 30 gives "30 min".
				FlipickStaticData.oAssignment.setDuration(oAssignment.getRequiredTimeInMinutes() + " min");
				CurriculumActivity.this.getTotalNumberOFQuestion();
				// The passage, section and question indices are reset so the MCQ screen starts at
				// the first question.
				FlipickStaticData.CurrPassageIndex = 0;
				FlipickStaticData.CurrSectionIndex = 0;
				FlipickStaticData.CurrQuestionIndex = 0;
				Intent oIntent = new Intent(context, MainMCQView.class);
				Bundle bundle = new Bundle();
				bundle.putString("ACTION", "DISPLAYMCQ");
				// PAGENO and BACK are passed on from this activity's intent. PAGENO becomes -1
				// when the extra is absent.
				bundle.putInt("PAGENO", getIntent().getIntExtra("PAGENO", -1));
				bundle.putString("Activity", "CurriculumActivity");
				bundle.putString("JobId", FlipickStaticData.JobId);
				bundle.putString("PageLink", "MCQ_Question.xhtml");
				bundle.putString("BACK", getIntent().getStringExtra("BACK"));
				oIntent.putExtras(bundle);
				((Activity) context).startActivity(oIntent);
				((Activity) context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}
		}
	}

	// Groups the section, topic and subtopic indices with a status image and a page number.
	class Position_handler{
		int section_no;
		int topic_no;
		int sub_topic_no;
		ImageView img_status;
		int current_page_no;
	}
	
}
