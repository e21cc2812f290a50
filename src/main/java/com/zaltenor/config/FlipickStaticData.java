/*
 * Holds process-wide application state as public static fields that any class can read and
 * overwrite, with no accessors or synchronization around them. Values live as long as the class
 * stays loaded, so data set by one screen is seen by the next. Flags are kept both as booleans and
 * as "Y"/"N" strings. The collection fields start as empty lists except the notification list,
 * which starts null.
 */
package com.zaltenor.config;

import java.util.ArrayList;
import java.util.List;

/**
 * FlipickStaticData class include all public static variables which is holding all global and static value 
 */
public class FlipickStaticData 
{
	
	/**
	 * Declared without initializers, so these start at 0, 0.0f and null until some caller assigns
	 * them.
	 */
	public static int currentapiVersion ;
	public static int KitkatVersion ;
	public static String ManufacturerName;
	public static float DecoFinal;
	public static String ThreadMessage="";
	public static String progressMessage = "";
	public static String progressTitle = "";
	public static String MsgDownload="Downloading... ";
	public static String MsgUnzip="Unziping... ";
	public static String MsgOpeningBook="Processing... ";
	public static String MsgDecrypting="Decrypting... ";
	public static String MsgUpdating="Updating... ";
	public static String MsgLoading="Loading... ";
	public static float DeviceWidth;
	public static float DeviceHeight;
	public static String OEBPSPath = "";
	public static String MCQAnswerXMLFileName = "";
	public static String MCQAnswerXMLFilePath = "";
	public static String MCQTimeHolder = "";
	public static long MCQTimeRequiredMiliSecond = 0l;
	public static String New_MCQAnswerXMLFileName = "";
	public static String JSConfirmAction = "N";
	public static String DeviceId="";
	public static String OSVersion="";
	public static String MCQ_QID="";
	public static String JobId="";
	public static String AsynRunningActivity="";
	public static String TestMasterID="";
	public static String CourseID="";
	public static String RandomGenerateXMLName="";
	public static String MCQXMLFromAssetName="";
	public static int Current_Question_No=0;
	public static String college_ID="";
	public static String Orientation="";
	public static String MCQAssets="MCQAssets";
	public static String submitCount="";
	/**
	 * Created once when the class loads, so every reader sees the same instance until some caller
	 * assigns a new one.
	 */
	public static ArrayList<Invitees> cSuggestedInviteesLists=new ArrayList<Invitees>();
	public static ArrayList<Invitees> cMyPGMEEInviteesLists=new ArrayList<Invitees>();
	public static  List<String>  cUserEnteredEmailList= new ArrayList<String>();
	public static boolean is_user_emailinvited = false;
	public static boolean is_user_addedinvited = false;
	public static String SelectedPageLink="";
	public static String BookType="";
	/**
	 * Created eagerly at class load, so it is not null until some caller assigns null.
	 */
	public static Assignment oAssignment=new Assignment();
	public static int CurrPassageIndex=0;
	public static int CurrSectionIndex=0;
	public static int CurrQuestionIndex=0;
	public static int totalNo_of_Question=0;
	public static String RunningActivity;
	public static int total_marks=0;
	public static boolean is_BtoB=true;
	public static boolean is_Store=false;
	public static boolean is_TestHistory=false;
	/**
	 * String flags compared by value, holding "Y" or "N" rather than booleans.
	 */
	public static String DisplayStore="N";
	public static String DisplayAcitvationCode="Y";
	public static String RefreshCall="N";
	public static String FlipickVideoPath="";
	public static boolean is_getitemCalled=false;
	public static int MaxQuestionsAllowed=0;
	public static int ScrollPosition=0;
	public static String IsFromSdcard = "";
	
	public static String PathOPS = "OPS";
	public static String PathOPSEPUB = "";
	
	public static Course oStaticCourse = new Course();
	
	/**
	 * Starts null, unlike most String fields here which start as "", so readers must test for
	 * null.
	 */
	public static String SingleCourseID = null;
	
	  /**
	   * Starts null, not as an empty list, so readers must check for null before iterating.
	   */
	  public static ArrayList<NotificationParsing.NotificationList> cNotificationList =null;
	  
	  /**
	   * Read by Invitees.InviGetFilteredListofSelectedUser, which puts entries flagged
	   * isUserSelected ahead of the other invitees.
	   */
	  public static ArrayList<Invitees> listofsearchInvitesadded = new ArrayList<Invitees>();
	  
	  public static boolean isActivationCode = false;
	  
	  public static String eLearningType = "";
	  
	  public static boolean is_from_curriculum_activity = false;
	  
	  /** Ids of courses whose download is in progress. */
	  public static ArrayList<String> DownloadingCourseIds = new ArrayList<String>();
	  
	  /** Starts as "N" (not initialized). */
	  public static String isFromRunAt = "N";
	  
	  public static String ErrorCodeMessage ="";
	  
	  public static LRSDB oStaticLRSDB = new LRSDB();
}
