/*
 * Finds or downloads the question paper for one assignment, records where its XML lives, then
 * opens the test screen. doInBackground follows one of two paths. When course content comes from
 * the SD card, it copies the assessment folder into internal storage once and decrypts the MCQ
 * file if a marker file is present. Otherwise it reuses a local MCQ file or, given a connection,
 * fetches the paper from the server. Results go into static FlipickStaticData fields and into the
 * assignment's database row. onPostExecute reloads the assignment, counts its questions and starts
 * either the help screen or the MCQ view; if ThreadMessage holds text, that text is shown instead.
 */
package com.zaltenor.asynctask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zaltenor.activity.MCQTestHelp_Activity;
import com.zaltenor.activity.MainMCQView;
import com.zaltenor.activity.R;
import com.zaltenor.config.Assignment;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.JobInfo;
import com.zaltenor.config.Question;
import com.zaltenor.config.RowTransposition;
import com.zaltenor.config.Section;
import com.zaltenor.config.SyncApplicationWithServer;
import com.zaltenor.config.XMLParser;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.w3c.dom.Document;

public class GetQuestionsFromServer extends AsyncTask<String, String, String> {
	Context context;
	Assignment assignment;
	Document doc;
	Section section;
	
	/**
	 * Schedule values copied from the assignment during doInBackground.
	 */
	String start_date="",End_date="",start_time="",end_time="",professor_name="";
	
	/**
	 * Default page number, replaced by the constructor argument and forwarded as the PAGENO extra.
	 */
	int pageno=1;
	
	/**
	 * The context must be an Activity, because onPostExecute casts it to start and finish screens.
	 */
	public GetQuestionsFromServer(Context adapterContext,Assignment oAssignment,int pageno){
		this.context=adapterContext;
		assignment=oAssignment;
		this.pageno=pageno;
	}

	/**
	 * Used only by EncryptHTML, which calls its Decrypt on the MCQ file text.
	 */
	RowTransposition oRowTransposition=new RowTransposition();
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		XMLParser parser=new XMLParser();
		try {
			boolean is_folder_present=false;
			String MCQXMLPath="";
			// The SD card path is chosen only when the SD card flag is on and the current course
			// marks its local content Y, in any case.
			if(FlipickConfig.isSdcard && FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")){
				MCQXMLPath=FlipickConfig.CourseMaterialRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/Assessments/"+FlipickStaticData.JobId+"/";	
			}else{
				MCQXMLPath=FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/Assessments/"+FlipickStaticData.JobId+"/";	
			}
			
			// This internal path uses FlipickStaticData.CourseID, while MCQXMLPath uses the course
			// object's id.
			String Internal_sdCard_xml=FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.CourseID+"/Assessments/"+FlipickStaticData.JobId+"/";
			
			File file = new File(MCQXMLPath);
			File internal_file = new File(Internal_sdCard_xml);
			
			String MCQ_temp_name="";
			
			boolean is_encrypt_present=false;
			if(FlipickConfig.isSdcard && FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")){
				
				// The copy runs once; after it the internal folder exists, so later runs go
				// straight to the scan below.
				if(internal_file.exists()==false){//Copy From SDCard to Internal Memory
					SyncApplicationWithServer oSyncApplicationWithServer=new SyncApplicationWithServer("Synchronizing",null);
					oSyncApplicationWithServer.copyDirectory(file, internal_file);
					
					if (internal_file.isDirectory()) 
					{ 
						File[] children = internal_file.listFiles(); 
						for (int i = 0; i < children.length; i++){ 
							String Temp_FileName=children[i].getName();
							// A name matches when it starts with mcq in any case and contains .xml
							// anywhere, e.g. MCQ_12.xml. If several files match, the last one
							// listed wins.
							if ((Temp_FileName.toLowerCase().startsWith("mcq")) && Temp_FileName.indexOf(".xml")!=-1){
								FlipickIO.RenameFile(Internal_sdCard_xml+"/", Temp_FileName, Temp_FileName);
								MCQ_temp_name=Temp_FileName;
								FlipickStaticData.RandomGenerateXMLName=Temp_FileName;
							}
							// Either marker file, in any case, means the copied MCQ file is
							// decrypted in place before use.
							if(Temp_FileName.equalsIgnoreCase("encryption.txt") || Temp_FileName.equalsIgnoreCase("encrypt.txt")){
								is_encrypt_present=true;
							}
						} 
					}
					if(is_encrypt_present){
						EncryptHTML(Internal_sdCard_xml+"/"+MCQ_temp_name);
					}
					assignment.setHas_assessment_downloaded("true");
					assignment.setMCQFileName(FlipickStaticData.RandomGenerateXMLName);
					// The database row gets the full internal path only when a file name is known.
					if(FlipickStaticData.RandomGenerateXMLName.length()>0){
						String xml_file_path=FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.CourseID+"/Assessments/"+FlipickStaticData.JobId+"/"+FlipickStaticData.RandomGenerateXMLName;
						assignment.updateSingleAssignmentIntoDB(context,xml_file_path);
						FlipickStaticData.MCQAnswerXMLFilePath=xml_file_path;
						start_date=assignment.getStartDate();
						End_date=assignment.getEndDate();
						start_time=assignment.getStartTime();
						end_time=assignment.getEndTime();
						professor_name=assignment.getProfessor();
					}
				}
				// Tests whose occurrence is ondemand skip this scan. For all others the first
				// matching file sets OEBPSPath and the file name.
				if (!(assignment.getTestOccurrence().equalsIgnoreCase("ondemand")) && internal_file.exists() && internal_file.isDirectory()) 
				{ 
					File[] children = internal_file.listFiles(); 
					for (int i = 0; i < children.length; i++){ 
						String Temp_FileName=children[i].getName();
						if ((Temp_FileName.toLowerCase().startsWith("mcq")) && Temp_FileName.indexOf(".xml")!=-1){
							if(FlipickConfig.isSdcard && FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")){
								FlipickStaticData.OEBPSPath=FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.CourseID+"/Assessments/"+FlipickStaticData.JobId+"/";
							}else{
								FlipickStaticData.OEBPSPath=FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.CourseID+"/Assessments/"+FlipickStaticData.JobId+"/";
							}
			                FlipickStaticData.RandomGenerateXMLName=Temp_FileName;
			                start_date=assignment.getStartDate();
							End_date=assignment.getEndDate();
							start_time=assignment.getStartTime();
							end_time=assignment.getEndTime();
							professor_name=assignment.getProfessor();
			                break;
						}
					} 
				}
			}else{

				// The same scan on the non-SD path; a match means the paper is already on disk and
				// no download is needed.
				if (!(assignment.getTestOccurrence().equalsIgnoreCase("ondemand")) && file.exists() && file.isDirectory()) 
				{ 
					File[] children = file.listFiles(); 
					for (int i = 0; i < children.length; i++){ 
						String Temp_FileName=children[i].getName();
						if ((Temp_FileName.toLowerCase().startsWith("mcq")) && Temp_FileName.indexOf(".xml")!=-1){
							FlipickStaticData.OEBPSPath=FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.CourseID+"/Assessments/"+FlipickStaticData.JobId+"/";
			                FlipickStaticData.RandomGenerateXMLName=Temp_FileName;
			                is_folder_present=true;
			                break;
						}
					} 
				}

				// An assignment marked downloaded is looked up in its TestMasterId folder under
				// its stored file name. The file must still exist to count as present.
				if(assignment.getHas_assessment_downloaded().equalsIgnoreCase("true")){
					
					FlipickStaticData.OEBPSPath=FlipickConfig.ContentRootPath+"/Courses/"
							+FlipickStaticData.oStaticCourse.getCourse_id()
							+"/Assessments/"+assignment.getTestMasterId()+"/";
					
					FlipickStaticData.MCQAnswerXMLFilePath=FlipickConfig.ContentRootPath+"/Courses/"+
							FlipickStaticData.oStaticCourse.getCourse_id()+"/Assessments/"+assignment.getTestMasterId()+"/"+assignment.getMCQFileName();
					File file_child=new File(FlipickStaticData.MCQAnswerXMLFilePath);
					if(file_child.exists()){
						is_folder_present=true;
						FlipickStaticData.RandomGenerateXMLName=assignment.getMCQFileName();
					}
				}

				// Reaching here means neither the scan nor the stored name found a file, so a
				// fresh paper is needed.
				if(!is_folder_present){
					// Without a connection the message is set and "" is returned, so onPostExecute
					// shows the error.
					if(!ConnectionDetector.IsInternetAvailable(context))
					{
						FlipickStaticData.ThreadMessage=ConnectionDetector.GetInternetErrorMessage();
						return "";
					}

					// The job folder is deleted and recreated, so no older files mix with the new
					// paper.
					FlipickIO.DeleteDirectoryRecursive(new File(FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.CourseID+"/Assessments/"+FlipickStaticData.JobId));
					JobInfo oJob=new JobInfo(context);
					oJob.CreateJobFolder();

					FlipickStaticData.OEBPSPath=FlipickConfig.ContentRootPath+"/Courses/"
							+FlipickStaticData.CourseID
							+"/Assessments/"
							+FlipickStaticData.JobId
							+"/";
					
					FlipickStaticData.progressMessage="Downloading please wait...";

					String ResoponseXml=Question.getQuestionsFromServer(context,assignment.getTestMasterId());

					// Unless the reply says no questions were found, its first child holds the
					// path that is passed to RandomPaperGenerate.
					if(!ResoponseXml.contains("No questions found for the test.")){
						String zip_file_path=parser.getElementValue(parser.getDomElement(ResoponseXml).getFirstChild());
						assignment.RandomPaperGenerate(context,zip_file_path);
					}else{
						FlipickStaticData.ThreadMessage="No questions found for the test.";
						// No paper came, so no file name of an earlier test may be taken for this one.
						FlipickStaticData.RandomGenerateXMLName="";
					}
					// The assignment is marked downloaded even when no paper came. With an empty
					// name the whole row is updated instead of just the path.
					assignment.setHas_assessment_downloaded("true");
					assignment.setMCQFileName(FlipickStaticData.RandomGenerateXMLName);
					if(FlipickStaticData.RandomGenerateXMLName.length()>0){
						String xml_file_path=FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.CourseID+"/Assessments/"+FlipickStaticData.JobId+"/"+FlipickStaticData.RandomGenerateXMLName;

						assignment.updateSingleAssignmentIntoDB(context,xml_file_path);
					}else{
						assignment.updateAssignmentIntoDB(context, assignment);
					}
				}
				
				// This path uses MCQXMLPath, which is built from the course object's id and JobId.
				FlipickStaticData.MCQAnswerXMLFilePath=MCQXMLPath+FlipickStaticData.RandomGenerateXMLName;//Question XML
				start_date=assignment.getStartDate();
				End_date=assignment.getEndDate();
				start_time=assignment.getStartTime();
				end_time=assignment.getEndTime();
				professor_name=assignment.getProfessor();
			}
		}catch (ClientProtocolException e) {
			FlipickStaticData.ThreadMessage=e.getMessage() == null ? "Error Ocurred" : e.getMessage();
			e.printStackTrace();
		}catch (IOException e) {
			FlipickStaticData.ThreadMessage=e.getMessage() == null ? "Error Ocurred" : e.getMessage();
			e.printStackTrace();
		}  
		catch (TimeoutException e) {
			FlipickStaticData.ThreadMessage=e.getMessage() == null ? "Error Ocurred" : e.getMessage();
		      e.printStackTrace();
		}catch (Throwable e) {
			FlipickStaticData.ThreadMessage=e.getMessage() == null ? "Error Ocurred" : e.getMessage();
		      e.printStackTrace();
		}
		
		// null is returned on every path except the offline one; onPostExecute decides only by
		// ThreadMessage.
		return null;
	}

	
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	
		// Any text other than "" takes the error branch.
		if(FlipickStaticData.ThreadMessage!=null && FlipickStaticData.ThreadMessage.equals(""))
		{
	
			// The indices are reset, so the test opens at its first passage, section and question.
			FlipickStaticData.progressMessage="";
			FlipickStaticData.ThreadMessage="";
			FlipickStaticData.CurrPassageIndex=0;
		    FlipickStaticData.CurrSectionIndex=0;
		    FlipickStaticData.CurrQuestionIndex=0;
			Assignment oAssignment=new Assignment();
			oAssignment.getTestMasterId();
			oAssignment.setTestMasterId(assignment.getTestMasterId());
			// The assignment is reloaded from the database by TestMasterId, so the screen sees
			// what doInBackground stored.
			oAssignment.getSingleAssignmentFromDB(context, assignment.getTestMasterId());
			
			FlipickStaticData.oAssignment		=oAssignment;
			// Duration is the required minutes followed by min; for example, 30 gives "30 min".
			FlipickStaticData.oAssignment.setDuration(oAssignment.getRequiredTimeInMinutes()+" min");
			// This must come after the assignment is placed in FlipickStaticData, because the
			// count reads it and the help text uses the result.
			getTotalNumberOFQuestion();
			
			// A test with help (TestHelp "Y") shows it first; the help screen forwards these extras.
			Intent oIntent = new Intent(context,"Y".equalsIgnoreCase(oAssignment.getTestHelp()) ? MCQTestHelp_Activity.class : MainMCQView.class);
			// CLEAR_TOP closes any screens above an existing instance of the target in its task.
			oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle b = new Bundle();
			b.putString("ACTION", "DISPLAYMCQ");
			b.putInt("PAGENO",pageno);
			b.putString("Activity","Dashboard");
			b.putString("JobId",FlipickStaticData.JobId);
			b.putString("PageLink","MCQ_Question.xhtml");
			b.putString("BACK","YES");
			// Example: 7 questions, 30 minutes, and marks 2 and 0.5 give "7 questions in 30
			// minutes. A right answer gains 2 marks; a wrong answer loses 0.5."
			b.putString("TestHelpContent","<html><body>"+FlipickStaticData.totalNo_of_Question+" questions in "+oAssignment.getRequiredTimeInMinutes()+" minutes.<br/>A right answer gains "
					+oAssignment.getRightAnswerMarks()+" marks; a wrong answer loses "+oAssignment.getWrongAnswerMarks()+".</body></html>");
			oIntent.putExtras(b);
			((Activity) context).startActivity(oIntent);
			((Activity) context).finish();
			((Activity) context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
		}
		else
		{
			// The error is shown as a long toast, and both static fields are cleared for the next
			// task.
			FlipickStaticData.progressMessage="";
			FlipickError.DisplayErrorAsLongToast(context,FlipickStaticData.ThreadMessage);
		    FlipickStaticData.ThreadMessage="";
		    FlipickStaticData.ThreadMessage="";
			FlipickStaticData.progressMessage="";
		}
		
	}
	
	/**
	 * Counts all questions. Each passage contributes its question count times its section's
	 * right-answer mark, which must parse as a number. The sum is truncated to an int once, at
	 * the end. Example: mark "1.5" with passages of 3 and 4 questions gives 4.5, then 10.5,
	 * stored as 10. The count is 7.
	 */
	private int getTotalNumberOFQuestion(){
		int count=0;
		float total_marks=0;
		for (int i=0;i<FlipickStaticData.oAssignment.section_array.size();i++){
			for (int j=0;j<FlipickStaticData.oAssignment.section_array.get(i).passage_array.size();j++){
				for(int k=0;k<FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size();k++){
					count++;
				}
				float f= Float.parseFloat(String.valueOf(FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size()));
				total_marks+=f*Float.parseFloat(FlipickStaticData.oAssignment.section_array.get(i).getRightAnserMarks());
			}
		}
		FlipickStaticData.total_marks=(int) total_marks;
		// onPostExecute reads totalNo_of_Question back to build the help text.
		FlipickStaticData.totalNo_of_Question=count;
		
		return count;
	}
	
	/**
	 * Reads the file, runs RowTransposition's Decrypt on the text and writes the result over the
	 * same file. Read or write failures propagate to the catches in doInBackground.
	 */
	private void EncryptHTML(String Filepath) throws Exception
	{
		String EncryptedText=FlipickIO.ReadHTMLFileText(Filepath);
	    String DecryptedText=oRowTransposition.Decrypt(EncryptedText);
	    FlipickIO.WriteHTMLFileText(Filepath, DecryptedText);
	}
	

	
}
