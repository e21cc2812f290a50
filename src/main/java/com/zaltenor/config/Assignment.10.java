package com.zaltenor.config;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.database.DatabaseInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds one assignment's settings (test type, visibility) and also does the work of rebuilding the
 * MCQ XML and unpacking downloaded test packages. The temp_ fields carry one question's values
 * while the XML is being rebuilt.
 */
public class Assignment implements Serializable
{
    /**
     * Table and column names used by isPracticeTestAssignmentPresentInDB to build its query.
     */
    public static String TABLE_NAME="tbl_assignment";  public static String KEY_TEST_MASTER_ID="test_master_id";
    public static String KEY_VISIBLE="visible";
	private String StartDate;
	private String TestMasterId;
	private String IsMultiSection="false";
    private String testType="";
    private String visible="Y";
    private String QuickChallengeTimeTaken="";


	public String temp_QID="";
	public String temp_Answer="";
	public String temp_Action="";
	public String temp_CorrectAnswer="";
	
	//RowTransposition Object
	RowTransposition oRowTransposition=new RowTransposition();
	//Function to read the MCQ xml and re structure it...
	public Document MCQ_Structure(Document orgMCQ_Doc)
	{ 
		
		   // Only the first MCQInfo element feeds the rebuilt document. If there are none, get(0)
		   // further down throws IndexOutOfBoundsException.
		   NodeList NDList=orgMCQ_Doc.getElementsByTagName("MCQInfo");
		   //Class Name Must hold the assignment object...
		   ArrayList<Assignment> temp_array_assignment=new ArrayList<Assignment>(); 
		   ArrayList<Assignment> temp_array_question=new ArrayList<Assignment>(); 
		   //First loop to read the assignment info(data) to custom object 
	       for(int count=0;count<NDList.getLength();count++)
	       {
	    	   Element assignment_element=(Element)NDList.item(count);
	    	   Assignment otempAssignment=new Assignment();
	    	   // Each field keeps its default (null, "false" or "") when its tag or its text node
	    	   // is absent.
	    	   if(assignment_element.getElementsByTagName("TestMasterID").item(0)!=null)
		       {
			      if(assignment_element.getElementsByTagName("TestMasterID").item(0).getFirstChild()!=null)
			      {
			    	  otempAssignment.TestMasterId=assignment_element.getElementsByTagName("TestMasterID").item(0).getFirstChild().getNodeValue();
			      }
		       }
		      if(assignment_element.getElementsByTagName("IsMultiSection").item(0)!=null)
			      {
				      if(assignment_element.getElementsByTagName("IsMultiSection").item(0).getFirstChild()!=null)
				      {
				    	  otempAssignment.IsMultiSection=assignment_element.getElementsByTagName("IsMultiSection").item(0).getFirstChild().getNodeValue();
				      }
			      }
		      if(assignment_element.getElementsByTagName("StartDateTime").item(0)!=null)
			      {
				      if(assignment_element.getElementsByTagName("StartDateTime").item(0).getFirstChild()!=null)
				      {
				    	  //For quick challenge/challenge the time taken is set as startdatetime in mcq xml file
				    	  if(!FlipickStaticData.oAssignment.getTestType().equals("Challenge")&&!FlipickStaticData.oAssignment.getTestType().equals("QuickChallenge"))
				    	  {
				    		  otempAssignment.StartDate=assignment_element.getElementsByTagName("StartDateTime").item(0).getFirstChild().getNodeValue();
				    	  }
				    	  else if(!FlipickStaticData.oAssignment.getTestType().equals("QuickChallenge")&&!FlipickStaticData.oAssignment.getTestType().equals("Challenge"))
				    	  {
				    		  otempAssignment.StartDate=FlipickStaticData.oAssignment.getTotalTimeTaken();
				    	  }
				    	  else
				    	  {
				    		  // For Challenge and QuickChallenge, StartDateTime is replaced by the
				    		  // time left, worked out from the total time taken. The same value is
				    		  // also cached on the shared assignment.
				    		  String TimeTaken=FlipickStaticData.oAssignment.getTimeTakenForTest(FlipickStaticData.oAssignment.getTotalTimeTaken());
				    		  
				    		  FlipickStaticData.oAssignment.QuickChallengeTimeTaken=TimeTaken;
				    		  otempAssignment.StartDate=TimeTaken;
				    		  
				    	  }
				    	  
				      }
				     
			      }
		     temp_array_assignment.add(otempAssignment);
	       }
	       //Second loops to Question detail
	       NodeList quetion_list=orgMCQ_Doc.getElementsByTagName("Question");
	       for(int i=0;i<quetion_list.getLength();i++)
	        {
	        	Assignment otempAssignment1=new Assignment();
	        	Element element=(Element)quetion_list.item(i);
	        	 //Geting the value QID 
	        	if(element.getElementsByTagName("ID").item(0)!=null)
			      {
				      if(element.getElementsByTagName("ID").item(0).getFirstChild()!=null)
				      {
				    	  otempAssignment1.temp_QID=element.getElementsByTagName("ID").item(0).getFirstChild().getNodeValue();
				      }
			      }
	        	//Geting the Answer
	        	if(element.getElementsByTagName("Answer").item(0)!=null)
			      {
				      if(element.getElementsByTagName("Answer").item(0).getFirstChild()!=null)
				      {
				    	  otempAssignment1.temp_Answer=element.getElementsByTagName("Answer").item(0).getFirstChild().getNodeValue();
				      }
			      }
	        	//Geting the Action 
	        	if(element.getElementsByTagName("Action").item(0)!=null)
			      {
				      // Any non-empty Action text is written out as "SKIP", whatever the original
				      // value was.
				      if(element.getElementsByTagName("Action").item(0).getFirstChild()!=null)
				      {
				    	  otempAssignment1.temp_Action="SKIP";
				      }
			      }
	        	//Geting the Correct answer
	        	if(element.getElementsByTagName("CorrectAnswer").item(0)!=null)
			      {
				      if(element.getElementsByTagName("CorrectAnswer").item(0).getFirstChild()!=null)
				      {
				    	  otempAssignment1.temp_CorrectAnswer=element.getElementsByTagName("CorrectAnswer").item(0).getFirstChild().getNodeValue();
				      }
			      }
	        	temp_array_question.add(otempAssignment1);
	        }	
	       //Created the document to store the value
	        Document oMCQStructureDoc = FlipickIO.GetXMLDocument();
			Element E_MCQInfo=oMCQStructureDoc.createElement("MCQInfo");
			//Test Master ID 
		    Element E_TestMasterID=oMCQStructureDoc.createElement("TestMasterID");	
		    E_TestMasterID.appendChild(oMCQStructureDoc.createTextNode(temp_array_assignment.get(0).TestMasterId));
			E_MCQInfo.appendChild(E_TestMasterID);
			//Is Multi Section
			Element E_IsMultiSection=oMCQStructureDoc.createElement("IsMultiSection");	
			E_IsMultiSection.appendChild(oMCQStructureDoc.createTextNode(temp_array_assignment.get(0).IsMultiSection));
			E_MCQInfo.appendChild(E_IsMultiSection);
			Element E_StartDateTime=oMCQStructureDoc.createElement("StartDateTime");	
			E_StartDateTime.appendChild(oMCQStructureDoc.createTextNode(temp_array_assignment.get(0).StartDate));
			E_MCQInfo.appendChild(E_StartDateTime);
			//Creating the questions 
			Element E_Questions=oMCQStructureDoc.createElement("Questions");
			for(int temp_que=0;temp_que<temp_array_question.size();temp_que++)
			{
				Element E_Question=oMCQStructureDoc.createElement("Question");
				//Adding the id
				Element E_QID=oMCQStructureDoc.createElement("ID");	
				E_QID.appendChild(oMCQStructureDoc.createTextNode(temp_array_question.get(temp_que).temp_QID));
				E_Question.appendChild(E_QID);
				//Adding Answer 
				Element E_Answer=oMCQStructureDoc.createElement("Answer");	
				E_Answer.appendChild(oMCQStructureDoc.createTextNode(temp_array_question.get(temp_que).temp_Answer));
				E_Question.appendChild(E_Answer);
				//Adding Action
				Element E_Action=oMCQStructureDoc.createElement("Action");	
				E_Action.appendChild(oMCQStructureDoc.createTextNode(temp_array_question.get(temp_que).temp_Action));
				E_Question.appendChild(E_Action);
				//Adding Correct Answer
				Element E_CorrectAnswer=oMCQStructureDoc.createElement("CorrectAnswer");	
				E_CorrectAnswer.appendChild(oMCQStructureDoc.createTextNode(temp_array_question.get(temp_que).temp_CorrectAnswer));
				E_Question.appendChild(E_CorrectAnswer);
				//Appending the question
				E_Questions.appendChild(E_Question);
			}
			//Appending the question
			E_MCQInfo.appendChild(E_Questions);
			//Appending the MCQ Info
			oMCQStructureDoc.appendChild(E_MCQInfo);
			
			try {
				// A failed save is only printed. The document is still returned to the caller.
				FlipickIO.SaveXMLFileFromDocument(FlipickConfig.ContentRootPath + "/MCQ_test.xml", oMCQStructureDoc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		   return oMCQStructureDoc;
	}
	//Function to Decrypt the HTML
	public void EncryptHTML(String Filepath)throws Exception
	{
		//read the file
		String EncryptedText=FlipickIO.ReadHTMLFileText(Filepath);
		//Decrype the file read
		String DecryptedText=oRowTransposition.Decrypt(EncryptedText);
		//Over write the file
		FlipickIO.WriteHTMLFileText(Filepath,DecryptedText);
		
	}
	/*Returns the time left from the test duration after the given time taken (H:M:S), formatted as H:M:S.
	 * */
	 public String getTimeTakenForTest(String TimeTakenbyuser)
	    {
		    String TimeTame="";
	    	// The duration may carry a "min" suffix, for example "30 min". What is left must parse
	    	// as an integer, or NumberFormatException is thrown.
	    	String totalTime = FlipickStaticData.oAssignment.getDuration();
	    	if(totalTime.contains("min"))
	    	{
	    		totalTime=totalTime.replace("min", "").trim();
	    	}
		    double total_time=Integer.parseInt(totalTime);
		    String TimeTaken=TimeTakenbyuser;
		    if(totalTime!="" && TimeTaken!="")
		    {
		    	String Time[] = TimeTaken.split(":");
	    	    double val_time=0;
                  
	    	    // Time taken must be H:M:S. Any other shape leaves val_time at 0, so the full
	    	    // duration is returned.
	    	    if(Time.length==3)
	    	    {
	    	    	val_time=val_time+Float.parseFloat(Time[0])*60;
		    	    val_time=val_time+Float.parseFloat(Time[1]);
		    	    val_time=val_time+(Float.parseFloat(Time[2]))/60;
	    	    }
	    	    
	    	     // Example: a duration of "30 min" and time taken "0:10:00" give 10 minutes used,
	    	     // 20 left, and the result "0:20:0".
	    	     val_time=total_time-val_time;
	    	    
	    	    
	    	    // When the time taken equals the duration exactly, the full duration is returned
	    	    // instead of zero.
	    	    if(val_time==0)
	    	    {
	    	    	val_time=total_time;
	    	    }
	    	     
	    	    double milliseconds = (val_time)*60*1000; 
	    	    
	    	    int seconds = Math.round((float) (milliseconds / 1000) % 60);
	    	    int minutes = Math.round((float) ((milliseconds / (60 * 1000.0)) % 60));
	    	    int hours   = Math.round((float) ((milliseconds / (60 * 60 * 1000.0)) % 24));

	    	    // Parts are not zero-padded. Hours wrap at 24.
	    	    TimeTame=hours+":"+minutes+":"+seconds;
		    }
	  
	    	
	    return  TimeTame;
	    	
	    }
		
		
	/**
	 * @param context
	 * @param zip_file_path
	 * @throws Throwable
	 * @Desc Function to download and prepare the Random Paper
	 */
		public void RandomPaperGenerate(Context context,String zip_file_path)throws Throwable
		{
			// Working directory for the unpacked zip. The zip is saved there under the
			// TestMasterID name.
			String TempPath=FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.CourseID+"/Assessments/"+FlipickStaticData.JobId+"/temp";
			//******Check Path 
			File RandomPaperDir = new File(TempPath);
		    boolean exists       = RandomPaperDir.exists();
		    if(!exists)
		    {
		    	RandomPaperDir.mkdirs();
		    }
		    //Declared the MCQ Txt path variable 
		    String MCQ_temp_name="";
		    //Downloaded the file into 
	    	FlipickIO.DownloadAndSaveFileWithoutProgress(zip_file_path,TempPath+"/"+FlipickStaticData.TestMasterID+".zip","");
	    	//Calling the function to unzip the file
	    	FlipickStaticData.progressMessage="Unziping files...";
			FlipickIO.extractFolder(TempPath+"/"+FlipickStaticData.TestMasterID+".zip",TempPath+"/");
			File file = new File(TempPath+"/");
			boolean is_encrypt_present=false;
			//Reading the MCQ txt file to read
			if (file.isDirectory())
			 {
				//Read the directory 
			    File[] list = file.listFiles();
			    for(int count=0;count<list.length;count++)
			    {
			    	String Temp_FileName=list[count].getName();
			    	//Identify and Rename the file 
			    	if(Temp_FileName.toLowerCase().startsWith("mcq") && Temp_FileName.indexOf(".xml")!=-1)
			    	{
			    		//Rename the file 
			    		FlipickIO.RenameFile(TempPath+"/",Temp_FileName,Temp_FileName);
			    		//Setting the MCQ Txt path
			    		MCQ_temp_name=Temp_FileName;
			    		//Target file name is the MCQ file name without spaces
			    		FlipickStaticData.RandomGenerateXMLName=Temp_FileName.replace(" ", "");
			    	}
			    	//Added to identify the encrypted file for HTML.
			    	if(Temp_FileName.equalsIgnoreCase("encryption.txt")||Temp_FileName.equalsIgnoreCase("encrypt.txt"))
			    	{
			    		is_encrypt_present=true;
			    	}
			    }
			    //********Copying the XML File from Temp to Assesment
			    InputStream in=null;
				OutputStream out=null;
			    try
			    {
			    	String MCQXMLPath=FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.CourseID+"/Assessments/"+FlipickStaticData.JobId+"/";
			    	//Create file object
			    	File sourceFile = new File(TempPath+"/"+MCQ_temp_name);
			    	//updated status
			    	FlipickStaticData.progressMessage="Processing...";
			    	//Decrypt the file if an encryption marker file is present
			    	if(is_encrypt_present)
			    	{
			    		// Decryption rewrites the temp file in place before the copy, so the
			    		// assessment folder gets the decrypted text.
			    		EncryptHTML(TempPath+"/"+MCQ_temp_name);
			    	}
			    	//Opening the source file
			    	in = new FileInputStream(sourceFile);
			    	//Opening the out file
			    	File outFile = new File(MCQXMLPath+FlipickStaticData.RandomGenerateXMLName);
			        out = new FileOutputStream(outFile);
			        //Calling copy function
			        FlipickIO.CopyFile(in,out);
			    }   
			    catch(IOException e)
			    {
			    	throw e;
			    }
		        //Read the directory images process...
			    File Temp_image = new File(TempPath+"/"+"GraphicImages"+"/");
			    if (Temp_image.isDirectory())
				 {
					//Read the directory 
			    	FlipickStaticData.progressMessage="Intializing...";
			    	File[] Img_list = Temp_image.listFiles();
			    	for(int i=0;i<Img_list.length;i++)
			    	{
			    		//Geting the image path 
			    		String Temp_img_path=Img_list[i].getAbsolutePath();
			    		String temp_img_name=Img_list[i].getName();
			    		//Now coping the image to individual folder...
			    		try
			    		{
			    			//Create file object
			    	        File sourceFile = new File(Temp_img_path);
			    	        //Opening the source image
			    	        in = new FileInputStream(sourceFile);
			    	        //Check if path doesnot exists....Then created it...
			    	        String CopyRandomMCQImagesPath=FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.CourseID+"/Assessments/"+FlipickStaticData.JobId+"/images/";
			    	        //Create file object...
					        File outFile = new File(CopyRandomMCQImagesPath);
					        if(!outFile.exists())
					        {
					        	outFile.mkdirs();
					        }
					        //Created the file name....
					        File image_file=new File(CopyRandomMCQImagesPath+temp_img_name);
					        //Getting the image Path
					        String CopyRandomMCQImagesFinalPath=image_file.getAbsolutePath();
					        //Open the out file
					        out = new FileOutputStream(CopyRandomMCQImagesFinalPath);
					        //Calling the function to copy the file 
					        FlipickIO.CopyFile(in,out);
			    		}
			    		catch(IOException e)
			    		{
			    			throw e;
			    		}

			    	}
			    }
			    //Deleting the directory
			    FlipickIO.DeleteDirectoryRecursive(new File(TempPath));
			 }
		}

		/**
		 * @param context
		 * @param zip_file_path
		 * @throws Throwable
		 * @Desc Function to download challenge's all Tests
		 */
	public void RandomDownloadChallengeTests(Context context,String zip_file_path)throws Throwable
	{
		// Same flow as RandomPaperGenerate, but under Challenges/JobId instead of the course
		// assessment folder.
		String TempPath=FlipickConfig.ContentRootPath+"/Challenges/"+FlipickStaticData.JobId+"/temp";
	    //******Check Path 
		File RandomPaperDir = new File(TempPath);
	    boolean exists       = RandomPaperDir.exists();
	    if(!exists)
	    {
	    	RandomPaperDir.mkdirs();
	    }
	    //Declared the MCQ Txt path variable 
	    String MCQ_temp_name="";
	    //Downloaded the file into 
    	FlipickIO.DownloadAndSaveFileWithoutProgress(zip_file_path,TempPath+"/"+FlipickStaticData.TestMasterID+".zip","");
    	//Calling the function to unzip the file
    	FlipickStaticData.progressMessage="Unziping files...";
		// The file list is read only after extraction, so files from earlier runs that are still
		// in temp are also scanned.
		FlipickIO.extractFolder(TempPath+"/"+FlipickStaticData.TestMasterID+".zip",TempPath+"/");
		File file = new File(TempPath+"/");
		boolean is_encrypt_present=false;
		//Reading the MCQ txt file to read
		if (file.isDirectory())
		 {
			//Read the directory 
		    File[] list = file.listFiles();
		    for(int count=0;count<list.length;count++)
		    {
		    	String Temp_FileName=list[count].getName();
		    	
		    	//Identify and Rename the file 
		    	if(Temp_FileName.toLowerCase().startsWith("mcq") && Temp_FileName.indexOf(".xml")!=-1)
		    	{
		    		//Rename the file 
		    		FlipickIO.RenameFile(TempPath+"/",Temp_FileName,Temp_FileName);
		    		//Setting the MCQ Txt path
		    		MCQ_temp_name=Temp_FileName;
		    		//Target file name is the MCQ file name without spaces
		    		FlipickStaticData.RandomGenerateXMLName=Temp_FileName.replace(" ", "");
		    	}
		    	//Added to identify the encrypted file for HTML.
		    	if(Temp_FileName.equalsIgnoreCase("encryption.txt")||Temp_FileName.equalsIgnoreCase("encrypt.txt"))
		    	{
		    		is_encrypt_present=true;
		    	}
		    }
		    //********Copying the XML File from Temp to Assesment
		    InputStream in=null;
			OutputStream out=null;
		    try
		    {
		    	// The challenge MCQ XML goes directly into the challenge folder.
		    	String MCQXMLPath=FlipickConfig.ContentRootPath+"/Challenges/"+FlipickStaticData.JobId+"/";
		    	//Create file object
		    	File sourceFile = new File(TempPath+"/"+MCQ_temp_name);
		    	//updated status
		    	FlipickStaticData.progressMessage="Processing...";
		    	//Decrypt the file if an encryption marker file is present
		    	if(is_encrypt_present)
		    	{
		    		EncryptHTML(TempPath+"/"+MCQ_temp_name);
		    	}
		    	//Opening the source file
		    	in = new FileInputStream(sourceFile);
		    	//Opening the out file
		    	File outFile = new File(MCQXMLPath+FlipickStaticData.RandomGenerateXMLName);
		        out = new FileOutputStream(outFile);
		        //Calling copy function
		        FlipickIO.CopyFile(in,out);
		    }   
		    catch(IOException e)
		    {
		    	throw e;
		    }
	        //Read the directory images process...
		    File Temp_image = new File(TempPath+"/"+"GraphicImages"+"/");
		    if (Temp_image.isDirectory())
			 {
				//Read the directory 
		    	FlipickStaticData.progressMessage="Intializing...";
		    	File[] Img_list = Temp_image.listFiles();
		    	for(int i=0;i<Img_list.length;i++)
		    	{
		    		//Geting the image path 
		    		String Temp_img_path=Img_list[i].getAbsolutePath();
		    		String temp_img_name=Img_list[i].getName();
		    		//Now coping the image to individual folder...
		    		try
		    		{
		    			//Create file object
		    	        File sourceFile = new File(Temp_img_path);
		    	        //Opening the source image
		    	        in = new FileInputStream(sourceFile);
		    	        //Check if path doesnot exists....Then created it...
		    	        String CopyRandomMCQImagesPath=FlipickConfig.ContentRootPath+"/Challenges/"+FlipickStaticData.JobId+"/images/";
		    	        //Create file object...
				        File outFile = new File(CopyRandomMCQImagesPath);
				        if(!outFile.exists())
				        {
				        	outFile.mkdirs();
				        }
				        //Created the file name....
				        File image_file=new File(CopyRandomMCQImagesPath+temp_img_name);
				        //Getting the image Path
				        String CopyRandomMCQImagesFinalPath=image_file.getAbsolutePath();
				        //Open the out file
				        out = new FileOutputStream(CopyRandomMCQImagesFinalPath);
				        //Calling the function to copy the file 
				        FlipickIO.CopyFile(in,out);
		    		}
		    		catch(IOException e)
		    		{
		    			throw e;
		    		}

		    	}
		    }
		    //Deleting the directory
		    FlipickIO.DeleteDirectoryRecursive(new File(TempPath));
		 }
	}
	
	/**
	 * @return the testType
	 */
	public String getTestType() 
	{
		return testType;
	}
	/**
	 * @param testType the testType to set
	 */
	public void setTestType(String testType) 
	{
		this.testType = testType;
	}
	/**
	 * @return the visible
	 */
	public String getVisible() {
		return visible;
	}
	/**
	 * @param visible the visible to set
	 */
	public void setVisible(String visible) {
		this.visible = visible;
	}
	
	/**
	 * Returns true only when a matching row for this course and test exists and its visible column
	 * is "N" (case-insensitive). If no row matches, or every matching row is visible, it returns
	 * false.
	 */
	public boolean isPracticeTestAssignmentPresentInDB(Context context,Course course,String test_master_id)
	{
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
	    SQLiteDatabase db = databaseInterface.getWritableDatabase();
		
	    //select all Tests From DB
	    String selectQuery = "SELECT  * FROM " + TABLE_NAME+" WHERE "+Course.KEY_COURSE_ID+" ="+ course.getCourse_id()+" AND "+KEY_TEST_MASTER_ID+" = ?" ;
        		
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(test_master_id) });
        
     // looping through all rows
        if (cursor.moveToFirst()) {
            do 
            {
                // A null visible value would throw here.
                if(cursor.getString(cursor.getColumnIndex(KEY_VISIBLE)).equalsIgnoreCase("N"))
                {
                	return true;
               
                }
            }while (cursor.moveToNext());
        }
        
		return false;
		
	}
}
