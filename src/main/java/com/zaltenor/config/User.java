/*
 * Holds one user's profile and registration choices, and moves them between XML documents, Android
 * SharedPreferences and the registration web service. It also builds registration-form setting
 * rows and a college course hierarchy from XML. Login data comes in through
 * SaveUserDatainPrefrences or GetUserInfo and goes out through SetUserInfo, which rewrites the
 * preferences file named by the app_name resource. The RegisterUser methods build an MCQUser
 * request from the current field values, post it to the RegisterUser endpoint and copy the
 * returned UserId back, so the fields must be filled before calling them. getCollegeHierarchies
 * stores the ActivationCode that later registration requests send, and the parse methods fill the
 * public lists of SubStructureHandler nodes.
 */
package com.zaltenor.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltenor.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Instances serve two roles: the signed-in user, whose fields are persisted and sent to the
 * service, and the lightweight rows returned by the parse*RegistrationList methods, where only the
 * Registration_* fields, the stream and qualification lists and StreamOptionList are filled.
 */
public class User  {
	/**
	 * String fields start as empty strings, so concatenating them into the request XML gives an
	 * empty CDATA section rather than the text null. The "".equals tests in
	 * IsPreviousUserRegistered also see an unset field as empty.
	 */
	public String Email="";		
	public String	Password="";	
	public String	BookCategoryId="";
	public String	WebsiteId="";
	public String	StoreID="";
	public String	GroupId="";
	String	website_id="";
	String	store_name="";		
	public String	is_active="";		
	public String	FirstName="";		
	public String	LastName="";		
	public String	MobileNo="";		
	public String	Pincode="";
	public String Street_Address="";
	public String City="";
	public String State="";
	public String Country="";
	public String	UserId="";
	public String	ActivationCode="";
	public String	SessionId="XX";	
	public String	Logout="";
	public String	token= "";
	public String  StudentType="";
	public String  IsWelcomeScreen="";
	
	public SubStructureHandler UserSelectedCollegeName;
	/**
	 * Filled from each form's Qualification and Stream elements by the faculty and student
	 * registration parsers. Each call assigns a fresh list, so earlier contents are dropped.
	 */
	public List<String> selected_qualification_list;
	public List<String> selected_stream_list;
	/**
	 * Each of these lists is replaced with a new ArrayList by its parse method
	 * (parseCollageNameHierarchies, parseaddyears, parseabout, parseStudentNames), so each stays
	 * null until that method has run.
	 */
	public List<SubStructureHandler> selected_college_names_list;
	public List<SubStructureHandler> selected_years_list;
	public List<SubStructureHandler> selected_Know_about_mypgmee;
	public List<SubStructureHandler> selected_student_names_list;
	public SubStructureHandler selected_semeter;
	public SubStructureHandler selected_course_level;
	public SubStructureHandler selected_university;
	public SubStructureHandler selected_exam;
	public SubStructureHandler selected_discipline;
	public List<SubStructureHandler> selected_courses;
	/**
	 * Parallel lists filled by parseCollageHierarchies: index i of each comes from the same Course
	 * element, holding its CourseId and its CollegeCourseId. They are created once per instance
	 * and only appended to in this class, so parsing again adds further entries.
	 */
	ArrayList<String> MultiplecourseId=new ArrayList<String>();
	ArrayList<String> MultipleCollegeIDs=new ArrayList<String>();
	
	public String		CollegeId;
	public String		CollegeName;
	public String		CourseID;
	public String		CourseOption;
	public String		LevelId;
	public String		LevelName;
	public String		UniversityId;
	public String		UniversityName;
	public String    college_hierarchies;
	
	/**
	 * Extra answers that RegisterUserMypgmee sends as Info1, Info2, Year and CollegeName.
	 * StudentCollegeName has & and double quotes rewritten as entities before it goes into the
	 * request.
	 */
	public String Know_Sbout_Selectedby_Userinfo1="";
	public String Year_Selectedby_User="";
	public String StudentName_Selectedby_User="";
	public String Know_about_Deatilsinfo2="";
	public String StudentCollegeName="";
	/**
	 * Set only on the row instances built by the registration list parsers, one instance per
	 * RegistrationForm element. A field whose tag is absent or has no child keeps its empty
	 * default.
	 */
	public String RegistrationSettingId="";			
	public String Registration_Name="";
	public String Registration_Alias="";
	public String Registration_Type="";
	public String Registration_Mandatory="";
	public String Registration_Active="";
	public String Registration_CollegeId="";				
	/**
	 * Sent only by the three-argument RegisterUserMypgmee overload, as the Stream, Qualification
	 * and StreamOption elements.
	 */
	public String Stream="";
	public String Qualification="";
	public String StreamOption="";
	
	/**
	 * Set by the faculty and student registration parsers when a form contains a StreamOption
	 * element; otherwise left null.
	 */
	public ArrayList<StreamOptionList> StreamOptionList;

	
	/**
	 * Root of the tree built by parseCollageHierarchies: level nodes whose nested sub_list fields
	 * hold universities, then disciplines, exams, semesters and finally course leaves.
	 */
	public List<SubStructureHandler> Course_level_list;
	
	/**
	 * Used by SetUserInfo, GetUserInfo and the registration requests for preferences, resources
	 * and package info. The parse methods instead pass their own Context argument to the instances
	 * they create.
	 */
	Context _context;
	
	public User(Context context)
	{
		_context = context;
	}
	
	 /**
	  * Writes the login fields to the private preferences file named by the app_name string
	  * resource. clear() runs first, so every key in that file, including keys written elsewhere,
	  * is removed before the ten values are put. commit() writes synchronously, and its boolean
	  * result is not checked. GetUserInfo reads the same keys back, so a key renamed here must be
	  * renamed there too.
	  */
	 public void SetUserInfo()
     {
             SharedPreferences mPrefs =_context.getSharedPreferences(_context.getResources().getString(R.string.app_name),Context.MODE_PRIVATE);
          	 SharedPreferences.Editor mEditor = mPrefs.edit();        	  
        	  
        	 mEditor.clear();
        	 mEditor.putString("FirstName", FirstName);        
        	 // Email is stored under the key UserName, not Email, and GetUserInfo reads it back
        	 // from that same key.
        	 mEditor.putString("UserName", Email);
        	 mEditor.putString("Password", Password);
        	 mEditor.putString("MobileNo", MobileNo);
        	 mEditor.putString("LastName", LastName);  
        	 mEditor.putString("Pincode", Pincode);       
        	 mEditor.putString("UserId", UserId);   
        	 mEditor.putString("Token", token );
        	 mEditor.putString("StudentType", StudentType );
        	 mEditor.putString("IsWelcomeScreen", IsWelcomeScreen );
        	
        	 mEditor.commit();    
            
     }

	/**
	 * Returns true only when Email, Password and UserId all differ from the empty string. With the
	 * defaults from construction it returns false until GetUserInfo or a parse or registration
	 * call fills them. A null field is not equal to "" and so counts as set.
	 */
	public boolean IsPreviousUserRegistered()
	{		
		if(!"".equals(this.Email) && !"".equals(this.Password) && !"".equals(this.UserId))
		{
			return true;		
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Copies up to three values from the welcome screen document into FlipickConfig through its
	 * setters. For each tag only the first matching element is read. The setter is called only
	 * when that element has at least one child node, and the value comes from that first child.
	 */
	public void parseWelcomescreenDetails(Context context,Document oDocWelcomedetails)
	{
		
		NodeList NDListVideoUrl= oDocWelcomedetails.getElementsByTagName("VideoURL");
		if(NDListVideoUrl.getLength()>0)
		{	
			
			if(NDListVideoUrl.item(0).getChildNodes().getLength()>0)
			{
				FlipickConfig.setWelcomeScreenVideoUrl(context,NDListVideoUrl.item(0).getFirstChild().getNodeValue());			
			}
		}
		
		NodeList NDListTestMasterID = oDocWelcomedetails.getElementsByTagName("TestMasterId");
		if(NDListTestMasterID.getLength()>0)
		{			
			if(NDListTestMasterID.item(0).getChildNodes().getLength()>0)
			{				
				FlipickConfig.setWelcomeScreenTestMasterID(context,NDListTestMasterID.item(0).getFirstChild().getNodeValue());				
			}
		}
		
		NodeList IsTestAttempted = oDocWelcomedetails.getElementsByTagName("IsTestAttempted");
		if(IsTestAttempted.getLength()>0)
		{
			if(IsTestAttempted.item(0).getChildNodes().getLength()>0)
			{
				FlipickConfig.setWelcomeScreenIsTestAttempted(context,IsTestAttempted.item(0).getFirstChild().getNodeValue());
			}
			
		}
		
	}
	
	/**
	 * Builds one User row per RegistrationForm element inside the first RegistrationFormList
	 * element, in document order, and returns the rows. The document must contain that list
	 * element; an empty one yields an empty result. Unlike the faculty and student variants, this
	 * method reads no stream, qualification or stream option data.
	 */
	public List<User> parseRegistrationList(Context context,Document oDocRegistrationSetting)
	{
		
		List<User> UserSettings = new ArrayList<com.zaltenor.config.User>();
	
		NodeList NDList= (((Element)oDocRegistrationSetting.getElementsByTagName("RegistrationFormList").item(0)).getElementsByTagName("RegistrationForm"));
		
		for(int count=0;count<NDList.getLength();count++)
		{
			Element eRegistrationSetting = (Element) NDList.item(count);
			
			// A new row instance for each form. It shares only the Context with this object, and
			// the caller's own fields are left untouched.
			User oUser= new User(context);
			
			// getElementsByTagName searches all descendants of the form, so the first matching
			// element in document order is used even when it is nested deeper. A missing or
			// childless tag leaves the field at its empty default; the same pattern repeats for
			// each setting below.
			if(eRegistrationSetting.getElementsByTagName("RegistrationSettingId").item(0)!=null && eRegistrationSetting.getElementsByTagName("RegistrationSettingId").item(0).getFirstChild()!=null)
			{
				oUser.RegistrationSettingId = eRegistrationSetting.getElementsByTagName("RegistrationSettingId").item(0).getFirstChild().getNodeValue();
				
			}
				
			if(eRegistrationSetting.getElementsByTagName("Name").item(0)!=null && eRegistrationSetting.getElementsByTagName("Name").item(0).getFirstChild()!=null)
			{
				oUser.Registration_Name = eRegistrationSetting.getElementsByTagName("Name").item(0).getFirstChild().getNodeValue();
				
			}
						
			if(eRegistrationSetting.getElementsByTagName("Alias").item(0)!=null && eRegistrationSetting.getElementsByTagName("Alias").item(0).getFirstChild()!=null)
			{
				oUser.Registration_Alias = eRegistrationSetting.getElementsByTagName("Alias").item(0).getFirstChild().getNodeValue();
				
			}
										
			if(eRegistrationSetting.getElementsByTagName("Type").item(0)!=null && eRegistrationSetting.getElementsByTagName("Type").item(0).getFirstChild()!=null)
			{
				oUser.Registration_Type = eRegistrationSetting.getElementsByTagName("Type").item(0).getFirstChild().getNodeValue();
				
			}
						
			if(eRegistrationSetting.getElementsByTagName("Mandatory").item(0)!=null && eRegistrationSetting.getElementsByTagName("Mandatory").item(0).getFirstChild()!=null)
			{
				oUser.Registration_Mandatory = eRegistrationSetting.getElementsByTagName("Mandatory").item(0).getFirstChild().getNodeValue();
					
			}
			
			if(eRegistrationSetting.getElementsByTagName("Active").item(0)!=null && eRegistrationSetting.getElementsByTagName("Active").item(0).getFirstChild()!=null)
			{
				oUser.Registration_Active = eRegistrationSetting.getElementsByTagName("Active").item(0).getFirstChild().getNodeValue();
			}
						
			if(eRegistrationSetting.getElementsByTagName("CollegeId").item(0)!=null && eRegistrationSetting.getElementsByTagName("CollegeId").item(0).getFirstChild()!=null)
			{
				oUser.Registration_CollegeId = eRegistrationSetting.getElementsByTagName("CollegeId").item(0).getFirstChild().getNodeValue();
			}
			
			
			UserSettings.add(oUser);
		}
		
		return UserSettings;	
	}
	
	/**
	 * Parses forms the same way as parseRegistrationList, but from the FacultyRegistrationFormList
	 * element. Each row also gets a stream list, a qualification list when the form's Name is
	 * Qualification, and a StreamOptionList when a StreamOption element exists.
	 */
	public List<User> parseFacultyRegistrationList(Context context,Document oDocRegistrationSetting)
	{
		
		List<User> UserSettings = new ArrayList<com.zaltenor.config.User>();
	
		NodeList NDList= (((Element)oDocRegistrationSetting.getElementsByTagName("FacultyRegistrationFormList").item(0)).getElementsByTagName("RegistrationForm"));
		
		for(int count=0;count<NDList.getLength();count++)
		{
			Element eRegistrationSetting = (Element) NDList.item(count);
			
			User oUser= new User(context);
			
			if(eRegistrationSetting.getElementsByTagName("RegistrationSettingId").item(0)!=null && eRegistrationSetting.getElementsByTagName("RegistrationSettingId").item(0).getFirstChild()!=null)
			{
				oUser.RegistrationSettingId = eRegistrationSetting.getElementsByTagName("RegistrationSettingId").item(0).getFirstChild().getNodeValue();
				
			}
				
			if(eRegistrationSetting.getElementsByTagName("Name").item(0)!=null && eRegistrationSetting.getElementsByTagName("Name").item(0).getFirstChild()!=null)
			{
				oUser.Registration_Name = eRegistrationSetting.getElementsByTagName("Name").item(0).getFirstChild().getNodeValue();
				
			}
						
			if(eRegistrationSetting.getElementsByTagName("Alias").item(0)!=null && eRegistrationSetting.getElementsByTagName("Alias").item(0).getFirstChild()!=null)
			{
				oUser.Registration_Alias = eRegistrationSetting.getElementsByTagName("Alias").item(0).getFirstChild().getNodeValue();
				
			}
										
			if(eRegistrationSetting.getElementsByTagName("Type").item(0)!=null && eRegistrationSetting.getElementsByTagName("Type").item(0).getFirstChild()!=null)
			{
				oUser.Registration_Type = eRegistrationSetting.getElementsByTagName("Type").item(0).getFirstChild().getNodeValue();
				
			}
						
			if(eRegistrationSetting.getElementsByTagName("Mandatory").item(0)!=null && eRegistrationSetting.getElementsByTagName("Mandatory").item(0).getFirstChild()!=null)
			{
				oUser.Registration_Mandatory = eRegistrationSetting.getElementsByTagName("Mandatory").item(0).getFirstChild().getNodeValue();
					
			}
			
			if(eRegistrationSetting.getElementsByTagName("Active").item(0)!=null && eRegistrationSetting.getElementsByTagName("Active").item(0).getFirstChild()!=null)
			{
				oUser.Registration_Active = eRegistrationSetting.getElementsByTagName("Active").item(0).getFirstChild().getNodeValue();
			}
						
			if(eRegistrationSetting.getElementsByTagName("CollegeId").item(0)!=null && eRegistrationSetting.getElementsByTagName("CollegeId").item(0).getFirstChild()!=null)
			{
				oUser.Registration_CollegeId = eRegistrationSetting.getElementsByTagName("CollegeId").item(0).getFirstChild().getNodeValue();
			}
			
			
			// The StreamList check only gates this step; the Stream elements are then collected
			// from the whole form, not just from inside StreamList. Each Stream is expected to
			// have an element as its first child, and that element's first child text becomes one
			// entry. Values equal to the empty string are skipped, so three Stream elements with
			// texts A, empty and B give [A, B].
			if(eRegistrationSetting.getElementsByTagName("StreamList").item(0)!=null )
			{
				NodeList nodeList = eRegistrationSetting.getElementsByTagName("Stream");
				oUser.selected_stream_list = new ArrayList<String>();
				for (int Stream_count = 0; Stream_count < nodeList.getLength(); Stream_count++)
				{
					Element row_element = (Element)nodeList.item(Stream_count).getFirstChild();
					
					if(!row_element.getFirstChild().getNodeValue().equals("") )
					{
						oUser.selected_stream_list.add(row_element.getFirstChild().getNodeValue());
					}					
				}
			}
			
			// Runs only when a QualificationList exists and the Name read above equals
			// Qualification ignoring case. It therefore depends on Registration_Name being set
			// first, and other forms leave selected_qualification_list null. Each Qualification
			// element's first child element supplies the text, and empty values are skipped as for
			// streams.
			if(eRegistrationSetting.getElementsByTagName("QualificationList").item(0)!=null && oUser.Registration_Name.equalsIgnoreCase(("Qualification") ))
			{
				NodeList nodeList = eRegistrationSetting.getElementsByTagName("Qualification");
				oUser.selected_qualification_list = new ArrayList<String>();
				for (int Qualification_count = 0; Qualification_count < nodeList.getLength(); Qualification_count++)
				{
					Element row_element = (Element)nodeList.item(Qualification_count).getFirstChild();
					
					if(!row_element.getFirstChild().getNodeValue().equals("") )
					{
						oUser.selected_qualification_list.add(row_element.getFirstChild().getNodeValue());
					}					
				}
				
			}
			
			// StreamOptionList is an inner class, so this creation uses the current User as its
			// outer instance. The temporary object only serves to call the parser, and the list it
			// returns is stored on the row.
			if(eRegistrationSetting.getElementsByTagName("StreamOption").item(0)!=null )
			{
				StreamOptionList otempSL= new StreamOptionList();
				oUser.StreamOptionList=otempSL.ParseStreamOptionList(eRegistrationSetting);
			}
			
			
			UserSettings.add(oUser);
		}
		
		return UserSettings;	
	}
	
	/**
	 * Same as parseFacultyRegistrationList, except that the forms are read from the first
	 * RegistrationFormList element, the same source parseRegistrationList uses.
	 */
	public List<User> parseStudentRegistrationList(Context context,Document oDocRegistrationSetting)
	{
		
		List<User> UserSettings = new ArrayList<com.zaltenor.config.User>();
	
		NodeList NDList= (((Element)oDocRegistrationSetting.getElementsByTagName("RegistrationFormList").item(0)).getElementsByTagName("RegistrationForm"));
		
		for(int count=0;count<NDList.getLength();count++)
		{
			Element eRegistrationSetting = (Element) NDList.item(count);
			
			User oUser= new User(context);
			
			if(eRegistrationSetting.getElementsByTagName("RegistrationSettingId").item(0)!=null && eRegistrationSetting.getElementsByTagName("RegistrationSettingId").item(0).getFirstChild()!=null)
			{
				oUser.RegistrationSettingId = eRegistrationSetting.getElementsByTagName("RegistrationSettingId").item(0).getFirstChild().getNodeValue();
				
			}
				
			if(eRegistrationSetting.getElementsByTagName("Name").item(0)!=null && eRegistrationSetting.getElementsByTagName("Name").item(0).getFirstChild()!=null)
			{
				oUser.Registration_Name = eRegistrationSetting.getElementsByTagName("Name").item(0).getFirstChild().getNodeValue();
				
			}
						
			if(eRegistrationSetting.getElementsByTagName("Alias").item(0)!=null && eRegistrationSetting.getElementsByTagName("Alias").item(0).getFirstChild()!=null)
			{
				oUser.Registration_Alias = eRegistrationSetting.getElementsByTagName("Alias").item(0).getFirstChild().getNodeValue();
				
			}
										
			if(eRegistrationSetting.getElementsByTagName("Type").item(0)!=null && eRegistrationSetting.getElementsByTagName("Type").item(0).getFirstChild()!=null)
			{
				oUser.Registration_Type = eRegistrationSetting.getElementsByTagName("Type").item(0).getFirstChild().getNodeValue();
				
			}
						
			if(eRegistrationSetting.getElementsByTagName("Mandatory").item(0)!=null && eRegistrationSetting.getElementsByTagName("Mandatory").item(0).getFirstChild()!=null)
			{
				oUser.Registration_Mandatory = eRegistrationSetting.getElementsByTagName("Mandatory").item(0).getFirstChild().getNodeValue();
					
			}
			
			if(eRegistrationSetting.getElementsByTagName("Active").item(0)!=null && eRegistrationSetting.getElementsByTagName("Active").item(0).getFirstChild()!=null)
			{
				oUser.Registration_Active = eRegistrationSetting.getElementsByTagName("Active").item(0).getFirstChild().getNodeValue();
			}
						
			if(eRegistrationSetting.getElementsByTagName("CollegeId").item(0)!=null && eRegistrationSetting.getElementsByTagName("CollegeId").item(0).getFirstChild()!=null)
			{
				oUser.Registration_CollegeId = eRegistrationSetting.getElementsByTagName("CollegeId").item(0).getFirstChild().getNodeValue();
			}
			
			
			if(eRegistrationSetting.getElementsByTagName("StreamList").item(0)!=null )
			{
				NodeList nodeList = eRegistrationSetting.getElementsByTagName("Stream");
				oUser.selected_stream_list = new ArrayList<String>();
				for (int Stream_count = 0; Stream_count < nodeList.getLength(); Stream_count++)
				{
					Element row_element = (Element)nodeList.item(Stream_count).getFirstChild();
					
					if(!row_element.getFirstChild().getNodeValue().equals("") )
					{
						oUser.selected_stream_list.add(row_element.getFirstChild().getNodeValue());
					}					
				}
			}
			
			if(eRegistrationSetting.getElementsByTagName("QualificationList").item(0)!=null && oUser.Registration_Name.equalsIgnoreCase(("Qualification") ))
			{
				if (oUser.Registration_Name.equalsIgnoreCase(("Qualification") ))
				{
					NodeList nodeList = eRegistrationSetting.getElementsByTagName("Qualification");
					oUser.selected_qualification_list = new ArrayList<String>();
					for (int Qualification_count = 0; Qualification_count < nodeList.getLength(); Qualification_count++)
					{
						Element row_element = (Element)nodeList.item(Qualification_count).getFirstChild();
						
						if(!row_element.getFirstChild().getNodeValue().equals("") )
						{
							oUser.selected_qualification_list.add(row_element.getFirstChild().getNodeValue());
						}					
					}
				}
				
			}
			
			if(eRegistrationSetting.getElementsByTagName("StreamOption").item(0)!=null )
			{
				StreamOptionList otempSL= new StreamOptionList();
				oUser.StreamOptionList=otempSL.ParseStreamOptionList(eRegistrationSetting);
			}

			UserSettings.add(oUser);
		}
		
		return UserSettings;	
	}
	
	/**
	 * Reads the user fields from the first element of each tag in a user document, creates the
	 * user root folder through FlipickIO, then saves the fields with SetUserInfo. Every tag except
	 * IsWelcome must be present, because item(0) is dereferenced without a null check. A present
	 * but childless tag leaves the current field value. The catch block rethrows the same
	 * exception, so callers see the original failure.
	 */
	public void SaveUserDatainPrefrences(Document oDocUser) throws Throwable
	{
		try
		{
			NodeList NDList= oDocUser.getElementsByTagName("UserId");			
			if(NDList.item(0).getChildNodes().getLength()>0)
			{		
				UserId=	NDList.item(0).getFirstChild().getNodeValue();
			}
			
			NDList= oDocUser.getElementsByTagName("Email");			
			if(NDList.item(0).getChildNodes().getLength()>0)
			{		
				Email=	NDList.item(0).getFirstChild().getNodeValue();
			}
			
			NDList= oDocUser.getElementsByTagName("Password");			
			if(NDList.item(0).getChildNodes().getLength()>0)
			{		
				Password=	NDList.item(0).getFirstChild().getNodeValue();
			}
						
			NDList= oDocUser.getElementsByTagName("FirstName");			
			if(NDList.item(0).getChildNodes().getLength()>0)
			{		
				FirstName=	NDList.item(0).getFirstChild().getNodeValue();
			}
			
			NDList= oDocUser.getElementsByTagName("LastName");			
			if(NDList.item(0).getChildNodes().getLength()>0)
			{		
				LastName=	NDList.item(0).getFirstChild().getNodeValue();
			}
			// The document's Zip and Telephone tags map onto Pincode and MobileNo, which
			// SetUserInfo stores under the keys Pincode and MobileNo.
			NDList= oDocUser.getElementsByTagName("Zip");			
			if(NDList.item(0).getChildNodes().getLength()>0)
			{		
				Pincode=	NDList.item(0).getFirstChild().getNodeValue();
			}
			
			NDList= oDocUser.getElementsByTagName("Telephone");			
			if(NDList.item(0).getChildNodes().getLength()>0)
			{		
				MobileNo=	NDList.item(0).getFirstChild().getNodeValue();
			}	
			
			NDList= oDocUser.getElementsByTagName("StudentType");			
			if(NDList.item(0).getChildNodes().getLength()>0)
			{		
				StudentType=	NDList.item(0).getFirstChild().getNodeValue();
			}	
			
			NDList= oDocUser.getElementsByTagName("IsWelcome");
			// IsWelcome alone is optional: a missing element leaves IsWelcomeScreen as it was.
			if(NDList.item(0)!=null && NDList.item(0).getChildNodes().getLength()>0)
			{		
				IsWelcomeScreen=	NDList.item(0).getFirstChild().getNodeValue();
			}	

			// Runs after all fields are assigned, so SetUserInfo persists the new values. token is
			// not read from this document, so the token this object already holds is written along
			// with them.
			FlipickIO.CreateUserRootFolder();
			SetUserInfo();
			
		}
		catch(Exception oException)
		{
			throw oException;
		}	
	}
	
	/**
	 * Registers the user with the service from the current fields. On success, UserId and, when
	 * present, IsWelcomeScreen are updated in memory only, with no write to preferences. The
	 * CollegeId sent comes from the college_id resource, and StudentType is the fixed value T. An
	 * error status or any failed step raises an exception to the caller.
	 */
	public void RegisterUserMypgmee(String courseIDs,Context context) throws Throwable 
	{
		try 
		{
			String User_seleceted_college_name = StudentCollegeName;

			// & is replaced before the double quote on purpose: replacing the quote first would
			// create &quot;, whose ampersand would then become &amp;quot;. Example: A&B "X"
			// becomes A&amp;B &quot;X&quot;.
			if (User_seleceted_college_name.contains("&")
					|| User_seleceted_college_name.contains("\"")) {
				User_seleceted_college_name = User_seleceted_college_name.replace(
						"&", "&amp;");
				User_seleceted_college_name = User_seleceted_college_name
						.replace("\"", "&quot;");
			}
			
			// Each value is wrapped in a CDATA section and concatenated in a fixed order. Fields
			// still holding their empty default produce empty sections.
			String RequestXML = "<MCQUser xmlns:xsd='http://www.w3.org/2001/XMLSchema' " + "xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'>";
			RequestXML += "<Email><![CDATA[" + Email + "]]></Email> ";
			RequestXML += "<Password><![CDATA[" + Password + "]]></Password> ";
			RequestXML += "<FirstName><![CDATA[" + FirstName
					+ "]]></FirstName> ";
			RequestXML += "<LastName><![CDATA[" + LastName
					+ "]]></LastName> ";
			RequestXML += "<Info1><![CDATA[" + Know_Sbout_Selectedby_Userinfo1
					+ "]]></Info1> ";
			RequestXML += "<Info2><![CDATA[" + Know_about_Deatilsinfo2
					+ "]]></Info2> ";		
			RequestXML += "<Zip><![CDATA[" + Pincode + "]]></Zip> ";
			RequestXML += "<Telephone><![CDATA[" + MobileNo
					+ "]]></Telephone> ";
			// CourseId is sent empty; the selected courses travel in CollegeCourseIds as the
			// courseIDs string built by the caller.
			RequestXML += "<CourseId><![CDATA[" + "" + "]]></CourseId> ";
			RequestXML += "<CollegeCourseIds><![CDATA[" + courseIDs + "]]></CollegeCourseIds> ";
			RequestXML += "<DeviceId><![CDATA[" + FlipickStaticData.DeviceId
					+ "]]></DeviceId> ";
			RequestXML += "<DeviceType><![CDATA[" + "Phone"
					+ "]]></DeviceType> ";
			RequestXML += "<DeviceOSName><![CDATA[" + "Android"
					+ "]]></DeviceOSName> ";
			RequestXML += "<DeviceOSVersion><![CDATA[" + FlipickStaticData.OSVersion
					+ "]]></DeviceOSVersion> ";
			// Reads the versionName of this app's package. getPackageInfo can throw
			// NameNotFoundException, which the throws Throwable clause passes on.
			String versionName = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
			RequestXML += "<AppVersion><![CDATA[" + versionName
					+ "]]></AppVersion> ";
			RequestXML += "<Year><![CDATA[" + Year_Selectedby_User
					+ "]]></Year> ";

			RequestXML += "<ActivationCode><![CDATA[" + ActivationCode
					+ "]]></ActivationCode> ";
			RequestXML += "<State><![CDATA[" + State + "]]></State> ";
			RequestXML += "<StudentType><![CDATA[" + "T" + "]]></StudentType> ";
			RequestXML += "<CollegeId><![CDATA["
					+ context.getResources().getString(R.string.college_id) + "]]></CollegeId> ";
			RequestXML += "<City><![CDATA[" + City + "]]></City> ";
			RequestXML += "<Country><![CDATA[" + Country + "]]></Country> ";
			RequestXML += "<Address><![CDATA[" + Street_Address
					+ "]]></Address> ";
			RequestXML += "<CollegeName><![CDATA[" + User_seleceted_college_name
					+ "]]></CollegeName>";
			RequestXML += "</MCQUser>";

			String ServiceURL = FlipickConfig.ServiceUrl
					+ "/User/RegisterUser";
			FlipickHTTPService oMagentoServiceInterface = new FlipickHTTPService();
			String ResponseXml = oMagentoServiceInterface.PostRequest(RequestXML,
					ServiceURL);

			XMLParser parser = new XMLParser();
			Document oDoc_RegisterUser = parser.getDomElement(ResponseXml);

			// The response must contain an Error element; its Status and Message children decide
			// success.
			Element EL_Error = (Element) oDoc_RegisterUser.getElementsByTagName(
					"Error").item(0);

			// Two failure cases throw an Exception carrying the Message text: no Status element at
			// all, or a Status whose text is not exactly Success, compared case-sensitively.
			// Example: Status Failed with Message Email exists throws an exception whose message
			// is Email exists.
			if (EL_Error.getElementsByTagName("Status") == null
					|| (EL_Error.getElementsByTagName("Status").getLength() <= 0))
			{
				String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
				throw new Exception(ErrMsg);

			}
			else if (!EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue().equals("Success")) 
			{
				String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
				throw new Exception(ErrMsg);
			}

			// Reached only on Success. The first UserId element must exist, and its text replaces
			// the field only when the element has a child.
			NodeList NDList = oDoc_RegisterUser.getElementsByTagName("UserId");
			if (NDList.item(0).getChildNodes().getLength() > 0) 
			{
				UserId = NDList.item(0).getFirstChild().getNodeValue();
			}
			
			NDList = oDoc_RegisterUser.getElementsByTagName("IsWelcome");
			if(NDList.item(0)!=null && NDList.item(0).getChildNodes().getLength()>0)
			{		
				IsWelcomeScreen=	NDList.item(0).getFirstChild().getNodeValue();
			}	

		}
		catch (Exception Ex) 
		{
			throw Ex;
		}

	
		
	}

	/**
	 * Same flow as the two-argument RegisterUserMypgmee, with four differences. The CollegeId
	 * parameter, which shadows the CollegeId field, is sent instead of the college_id resource.
	 * StudentType comes from the field rather than a fixed value. IPAddress, Stream, Qualification
	 * and StreamOption are added to the request.
	 */
	public void RegisterUserMypgmee(String CollegeId,String courseIDs,Context context) throws Throwable 
	{
		try 
		{
			String User_seleceted_college_name = StudentCollegeName;
			// Fetched before the request is built so it can be appended near the end; the value is
			// inserted as returned.
			String IPAddress=FlipickConfig.getIPAddress(context);

			if (User_seleceted_college_name.contains("&")
					|| User_seleceted_college_name.contains("\"")) {
				User_seleceted_college_name = User_seleceted_college_name.replace(
						"&", "&amp;");
				User_seleceted_college_name = User_seleceted_college_name
						.replace("\"", "&quot;");
			}
			
			String RequestXML = "<MCQUser xmlns:xsd='http://www.w3.org/2001/XMLSchema' " + "xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'>";
			RequestXML += "<Email><![CDATA[" + Email + "]]></Email> ";
			RequestXML += "<Password><![CDATA[" + Password + "]]></Password> ";
			RequestXML += "<FirstName><![CDATA[" + FirstName
					+ "]]></FirstName> ";
			RequestXML += "<LastName><![CDATA[" + LastName
					+ "]]></LastName> ";
			RequestXML += "<Info1><![CDATA[" + Know_Sbout_Selectedby_Userinfo1
					+ "]]></Info1> ";
			RequestXML += "<Info2><![CDATA[" + Know_about_Deatilsinfo2
					+ "]]></Info2> ";		
			RequestXML += "<Zip><![CDATA[" + Pincode + "]]></Zip> ";
			RequestXML += "<Telephone><![CDATA[" + MobileNo
					+ "]]></Telephone> ";
			RequestXML += "<CourseId><![CDATA[" + "" + "]]></CourseId> ";
			RequestXML += "<CollegeCourseIds><![CDATA[" + courseIDs + "]]></CollegeCourseIds> ";
			RequestXML += "<DeviceId><![CDATA[" + FlipickStaticData.DeviceId
					+ "]]></DeviceId> ";
			RequestXML += "<DeviceType><![CDATA[" + "Phone"
					+ "]]></DeviceType> ";
			RequestXML += "<DeviceOSName><![CDATA[" + "Android"
					+ "]]></DeviceOSName> ";
			RequestXML += "<DeviceOSVersion><![CDATA[" + FlipickStaticData.OSVersion
					+ "]]></DeviceOSVersion> ";
			String versionName = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
			RequestXML += "<AppVersion><![CDATA[" + versionName
					+ "]]></AppVersion> ";
			RequestXML += "<Year><![CDATA[" + Year_Selectedby_User
					+ "]]></Year> ";

			RequestXML += "<ActivationCode><![CDATA[" + ActivationCode
					+ "]]></ActivationCode> ";
			RequestXML += "<State><![CDATA[" + State + "]]></State> ";
			RequestXML += "<StudentType><![CDATA[" + StudentType + "]]></StudentType> ";
			RequestXML += "<CollegeId><![CDATA["
					+ CollegeId + "]]></CollegeId> ";
			RequestXML += "<City><![CDATA[" + City + "]]></City> ";
			RequestXML += "<Country><![CDATA[" + Country + "]]></Country> ";
			RequestXML += "<Address><![CDATA[" + Street_Address
					+ "]]></Address> ";
			RequestXML += "<CollegeName><![CDATA[" + User_seleceted_college_name
					+ "]]></CollegeName>";
			RequestXML += "  <IPAddress><![CDATA[" + IPAddress + "]]></IPAddress>";
			
			RequestXML += "  <Stream><![CDATA[" + Stream+ "]]></Stream>";
			RequestXML += "  <Qualification><![CDATA[" + Qualification + "]]></Qualification>";
			// The closing MCQUser tag is attached to this last element, so any element added later
			// must go before it.
			RequestXML += "  <StreamOption><![CDATA[" + StreamOption+ "]]></StreamOption></MCQUser>";
			
			String ServiceURL = FlipickConfig.ServiceUrl
					+ "/User/RegisterUser";
			FlipickHTTPService oMagentoServiceInterface = new FlipickHTTPService();
			String ResponseXml = oMagentoServiceInterface.PostRequest(RequestXML,
					ServiceURL);

			XMLParser parser = new XMLParser();
			Document oDoc_RegisterUser = parser.getDomElement(ResponseXml);

			Element EL_Error = (Element) oDoc_RegisterUser.getElementsByTagName(
					"Error").item(0);

			if (EL_Error.getElementsByTagName("Status") == null
					|| (EL_Error.getElementsByTagName("Status").getLength() <= 0))
			{
				String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
				throw new Exception(ErrMsg);

			}
			else if (!EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue().equals("Success")) 
			{
				String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
				throw new Exception(ErrMsg);
			}

			NodeList NDList = oDoc_RegisterUser.getElementsByTagName("UserId");
			if (NDList.item(0).getChildNodes().getLength() > 0) 
			{
				UserId = NDList.item(0).getFirstChild().getNodeValue();
			}
			
			NDList = oDoc_RegisterUser.getElementsByTagName("IsWelcome");
			if(NDList.item(0)!=null && NDList.item(0).getChildNodes().getLength()>0)
			{		
				IsWelcomeScreen=	NDList.item(0).getFirstChild().getNodeValue();
			}	

		}
		catch (Exception Ex) 
		{
			throw Ex;
		}

	
		
	}
	/**
	 * Loads the ten values that SetUserInfo stores back into the fields, using the same
	 * preferences file and keys. A key never written yields the empty string, so
	 * IsPreviousUserRegistered then returns false.
	 */
	public void GetUserInfo()
	{
		 SharedPreferences mPrefs =_context.getSharedPreferences(_context.getResources().getString(R.string.app_name),Context.MODE_PRIVATE);         
     	 UserId= mPrefs.getString("UserId", "");
    	 Email= mPrefs.getString("UserName", "");
    	 Password= mPrefs.getString("Password", "");
    	 FirstName=  mPrefs.getString("FirstName", "");
    	 LastName= mPrefs.getString("LastName", "");
    	 MobileNo= mPrefs.getString("MobileNo","");
    	 Pincode= mPrefs.getString("Pincode", "");
    	 token = mPrefs.getString("Token", "");
    	 StudentType = mPrefs.getString("StudentType", "");
    	 IsWelcomeScreen = mPrefs.getString("IsWelcomeScreen", "");
	}
	/**
	 * Replaces selected_college_names_list with one node per row element anywhere in the document
	 * whose collegename child has text, stored in StudentCollegeName. Rows without that text are
	 * skipped, so three rows with one empty collegename give a two-entry list.
	 */
	public void parseCollageNameHierarchies(Document oDoc_RegisterUser) {
		NodeList nodeList = oDoc_RegisterUser.getElementsByTagName("row");
		selected_college_names_list = new ArrayList<User.SubStructureHandler>();
		
		for(int row_count=0;row_count<nodeList.getLength();row_count++)
		{
			Element row_element = (Element)nodeList.item(row_count);
			SubStructureHandler college_name_StructureHandler;
			
			if(row_element.getElementsByTagName("collegename")!=null && 
				row_element.getElementsByTagName("collegename").item(0)!=null &&
				row_element.getElementsByTagName("collegename").item(0).getFirstChild()!=null)
			{
				college_name_StructureHandler = new com.zaltenor.config.User.SubStructureHandler();
				college_name_StructureHandler.StudentCollegeName =row_element.getElementsByTagName("collegename").item(0).getFirstChild().getNodeValue();
				
				selected_college_names_list.add(college_name_StructureHandler);
			}
			
			
		}
	}
	
	/**
	 * Replaces selected_years_list with one node per year element, in document order, storing each
	 * element's first child value in Year. Every year element must have a child, because its first
	 * child is read without a check.
	 */
	public void parseaddyears(Document oDoc_years) {
		NodeList nodeList = oDoc_years.getElementsByTagName("year");
		selected_years_list = new ArrayList<User.SubStructureHandler>();

		
		for(int year_count=0;year_count<nodeList.getLength();year_count++)
		{
			Element row_element = (Element)nodeList.item(year_count);
			SubStructureHandler Years_StructureHandler = new com.zaltenor.config.User.SubStructureHandler();
			
			Years_StructureHandler.Year = row_element.getFirstChild().getNodeValue();
			
			selected_years_list.add(Years_StructureHandler);
			
		}
	}
	
	/**
	 * Same pattern as parseaddyears for about elements, storing each value in know_about_mypgmee
	 * on a fresh selected_Know_about_mypgmee list.
	 */
	public void parseabout(Document oDoc_about) {
		NodeList nodeList = oDoc_about.getElementsByTagName("about");
		selected_Know_about_mypgmee = new ArrayList<User.SubStructureHandler>();

		
		for(int year_count=0;year_count<nodeList.getLength();year_count++)
		{
			Element row_element = (Element)nodeList.item(year_count);
			SubStructureHandler know_about_StructureHandler = new com.zaltenor.config.User.SubStructureHandler();
			
			know_about_StructureHandler.know_about_mypgmee = row_element.getFirstChild().getNodeValue();
			
			selected_Know_about_mypgmee.add(know_about_StructureHandler);
			
		}
	}
	
	/**
	 * Same pattern for name elements, filling StudentName on a fresh selected_student_names_list.
	 */
	public void parseStudentNames(Document oDoc_StudentNames) {
		NodeList nodeList = oDoc_StudentNames.getElementsByTagName("name");
		selected_student_names_list = new ArrayList<User.SubStructureHandler>();

		
		for(int year_count=0;year_count<nodeList.getLength();year_count++)
		{
			Element row_element = (Element)nodeList.item(year_count);
			SubStructureHandler StudentNames_StructureHandler = new com.zaltenor.config.User.SubStructureHandler();
			
			StudentNames_StructureHandler.StudentName = row_element.getFirstChild().getNodeValue();
			
			selected_student_names_list.add(StudentNames_StructureHandler);
			
		}
	}
	
	/**
	 * Fetches the college hierarchy through FlipickHTTPService and keeps the returned text in
	 * college_hierarchies without parsing it. The activation code is stored in ActivationCode
	 * before the request, so later registration requests send it even if this fetch fails.
	 */
	public void getCollegeHierarchies(String activationCode,Context context) throws Throwable
	{
		String extension = "/College/GetCollegeHierarchies";
		
		ActivationCode = activationCode;
		// A code that is blank after trimming selects the CollegeId query, taken from the
		// college_id resource; otherwise the untrimmed code is appended. Example: AB gives
		// /College/GetCollegeHierarchies?ActivationCode=AB, while three spaces give ?CollegeId=
		// followed by the resource value.
		if(activationCode.trim().length()>0)
		{
			extension += "?ActivationCode="+activationCode;
		}
		else
		{
			extension += "?CollegeId="+context.getResources().getString(R.string.college_id);
		}
		
		FlipickHTTPService flipickHTTPService = new FlipickHTTPService();
		college_hierarchies = flipickHTTPService.GetCollegeHierarchies(extension);
	}
	
	/**
	 * Walks every CollegeHierarchy element and builds the tree of SubStructureHandler nodes under
	 * Course_level_list: level, university, discipline, exam, semester and course. Below the
	 * college fields no null checks are made, so each node's Id and Name tags must exist with
	 * text. Every node starts with is_selected false. Each inner list holds the matching
	 * descendants of the parent element, in document order.
	 */
	public void parseCollageHierarchies(Document oDoc_RegisterUser) {
		NodeList nodeList = oDoc_RegisterUser.getElementsByTagName("CollegeHierarchy");
		for(int college_count=0; college_count<nodeList.getLength();college_count++)
		{
			Element college_element = (Element)nodeList.item(college_count);
			
			if(college_element.getElementsByTagName("CollegeId")!=null && 
				 college_element.getElementsByTagName("CollegeId").item(0)!=null && 
				  college_element.getElementsByTagName("CollegeId").item(0).getFirstChild()!=null)
			{
				// CollegeId, CollegeName and CourseOption are overwritten for each hierarchy whose
				// tag has text, so after the loop they hold the last values found. The course loop
				// below can overwrite CollegeId again.
				CollegeId = college_element.getElementsByTagName("CollegeId").item(0).getFirstChild().getNodeValue();
			}
			
			if(college_element.getElementsByTagName("CollegeName")!=null && 
					 college_element.getElementsByTagName("CollegeName").item(0)!=null && 
					  college_element.getElementsByTagName("CollegeName").item(0).getFirstChild()!=null)
			{
				CollegeName = college_element.getElementsByTagName("CollegeName").item(0).getFirstChild().getNodeValue();
			}
			
			if(college_element.getElementsByTagName("CourseOption")!=null && 
					 college_element.getElementsByTagName("CourseOption").item(0)!=null && 
					  college_element.getElementsByTagName("CourseOption").item(0).getFirstChild()!=null)
			{
				CourseOption = college_element.getElementsByTagName("CourseOption").item(0).getFirstChild().getNodeValue();
			}
			
			// Recreated for each CollegeHierarchy, so after several hierarchies the list holds
			// only the levels of the last one.
			Course_level_list = new ArrayList<User.SubStructureHandler>();

			NodeList level_universities_node_list = college_element.getElementsByTagName("LevelUniversities");
			for(int level_universities_count=0; level_universities_count<level_universities_node_list.getLength();level_universities_count++)
			{
				Element level_universities_element = (Element)level_universities_node_list.item(level_universities_count);

				SubStructureHandler level_universities_StructureHandler = new com.zaltenor.config.User.SubStructureHandler();
				// Because getElementsByTagName searches all descendants, LevelId and LevelName
				// come from the first such elements in document order within this
				// LevelUniversities element.
				level_universities_StructureHandler.ID=level_universities_element.getElementsByTagName("LevelId").item(0).getFirstChild().getNodeValue();
				level_universities_StructureHandler.Name=level_universities_element.getElementsByTagName("LevelName").item(0).getFirstChild().getNodeValue();
				level_universities_StructureHandler.is_selected=false;
				level_universities_StructureHandler.sub_list = new ArrayList<User.SubStructureHandler>();
				
				
				NodeList university_disciplines_node_list = level_universities_element.getElementsByTagName("UniversityDisciplines");
				for(int university_disciplines_count=0; university_disciplines_count<university_disciplines_node_list.getLength();university_disciplines_count++)
				{
					Element university_disciplines_node_list_element = (Element)university_disciplines_node_list.item(university_disciplines_count);
					
					SubStructureHandler university_disciplines_StructureHandler = new com.zaltenor.config.User.SubStructureHandler();
					university_disciplines_StructureHandler.ID=university_disciplines_node_list_element.getElementsByTagName("UniversityId").item(0).getFirstChild().getNodeValue();
					university_disciplines_StructureHandler.Name=university_disciplines_node_list_element.getElementsByTagName("UniversityName").item(0).getFirstChild().getNodeValue();
					university_disciplines_StructureHandler.is_selected=false;
					university_disciplines_StructureHandler.sub_list = new ArrayList<User.SubStructureHandler>();

					NodeList discipline_exams_node_list = university_disciplines_node_list_element.getElementsByTagName("DisciplineExams");
					for(int discipline_exams_count=0; discipline_exams_count<discipline_exams_node_list.getLength();discipline_exams_count++)
					{
						Element discipline_exams_node_list_element = (Element)discipline_exams_node_list.item(discipline_exams_count);
						
						SubStructureHandler discipline_StructureHandler = new com.zaltenor.config.User.SubStructureHandler();
						discipline_StructureHandler.ID=discipline_exams_node_list_element.getElementsByTagName("DisciplineId").item(0).getFirstChild().getNodeValue();
						discipline_StructureHandler.Name=discipline_exams_node_list_element.getElementsByTagName("DisciplineName").item(0).getFirstChild().getNodeValue();
						discipline_StructureHandler.is_selected=false;
						discipline_StructureHandler.sub_list = new ArrayList<User.SubStructureHandler>();

						
						NodeList exam_semesters_node_list = discipline_exams_node_list_element.getElementsByTagName("ExamSemesters");
						for(int exam_semesters_count=0; exam_semesters_count<exam_semesters_node_list.getLength();exam_semesters_count++)
						{
							Element exam_semesters_element = (Element)exam_semesters_node_list.item(exam_semesters_count);
							
							SubStructureHandler exam_semesters_handler = new com.zaltenor.config.User.SubStructureHandler();
							exam_semesters_handler.ID=exam_semesters_element.getElementsByTagName("ExamId").item(0).getFirstChild().getNodeValue();
							exam_semesters_handler.Name=exam_semesters_element.getElementsByTagName("ExamName").item(0).getFirstChild().getNodeValue();
							exam_semesters_handler.is_selected=false;
							exam_semesters_handler.sub_list = new ArrayList<User.SubStructureHandler>();

							
							NodeList semester_courses_nodelist = exam_semesters_element.getElementsByTagName("SemesterCourses");
							for(int semester_courses_count=0; semester_courses_count<semester_courses_nodelist.getLength();semester_courses_count++)
							{
								Element semester_courses_element = (Element)semester_courses_nodelist.item(semester_courses_count);
								
								SubStructureHandler semester_courses_handler = new com.zaltenor.config.User.SubStructureHandler();
								semester_courses_handler.ID=semester_courses_element.getElementsByTagName("SemesterId").item(0).getFirstChild().getNodeValue();
								semester_courses_handler.Name=semester_courses_element.getElementsByTagName("SemesterName").item(0).getFirstChild().getNodeValue();
								semester_courses_handler.is_selected=false;
								semester_courses_handler.sub_list = new ArrayList<User.SubStructureHandler>();

								
								// Course leaves get ID, Name and CollegeCourseId but no sub_list,
								// unlike every node above them. Code walking the tree therefore
								// stops at a semester's children.
								NodeList Course_nodelist = semester_courses_element.getElementsByTagName("Course");
								for(int Course_count=0; Course_count<Course_nodelist.getLength();Course_count++)
								{
									Element Course_element = (Element)Course_nodelist.item(Course_count);
									
									SubStructureHandler Course_handler = new com.zaltenor.config.User.SubStructureHandler();
									// These field writes run for each course, so CourseID and
									// CollegeId end with the last course's CourseId and
									// CollegeCourseId. That replaces the CollegeId read from the
									// hierarchy.
									CourseID=Course_element.getElementsByTagName("CourseId").item(0).getFirstChild().getNodeValue();
									CollegeId=Course_element.getElementsByTagName("CollegeCourseId").item(0).getFirstChild().getNodeValue();
									// Appended in step, so both lists keep the same index for the
									// same course.
									MultiplecourseId.add(CourseID);
									MultipleCollegeIDs.add(CollegeId);
									Course_handler.ID=Course_element.getElementsByTagName("CourseId").item(0).getFirstChild().getNodeValue();
									Course_handler.Name=Course_element.getElementsByTagName("CourseName").item(0).getFirstChild().getNodeValue();
									Course_handler.CollegeCourseId=Course_element.getElementsByTagName("CollegeCourseId").item(0).getFirstChild().getNodeValue();
									Course_handler.is_selected=false;
									semester_courses_handler.sub_list.add(Course_handler);
								}
								
								exam_semesters_handler.sub_list.add(semester_courses_handler);
							}
							
							discipline_StructureHandler.sub_list.add(exam_semesters_handler);
						}
						
						university_disciplines_StructureHandler.sub_list.add(discipline_StructureHandler);
					}
					
					level_universities_StructureHandler.sub_list.add(university_disciplines_StructureHandler);
				}
				
				Course_level_list.add(level_universities_StructureHandler);
				
			}
			
		}
	}
	
	/**
	 * Posts the same MCQUser registration as the two-argument RegisterUserMypgmee, but without
	 * Info1, Info2 and CollegeName. On success it reads only UserId from the response and leaves
	 * IsWelcomeScreen alone. It has no try block, so exceptions propagate directly.
	 */
	public void RegisterUser(String courseIDs,Context context) throws Throwable 
	{
		String RequestXML = "<MCQUser xmlns:xsd='http://www.w3.org/2001/XMLSchema' " + "xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'>";
		RequestXML += "<Email><![CDATA[" + Email + "]]></Email> ";
		RequestXML += "<Password><![CDATA[" + Password + "]]></Password> ";
		RequestXML += "<FirstName><![CDATA[" + FirstName + "]]></FirstName> ";
		RequestXML += "<LastName><![CDATA[" + LastName + "]]></LastName> ";
		RequestXML += "<Zip><![CDATA[" + Pincode + "]]></Zip> ";
		RequestXML += "<Telephone><![CDATA[" + MobileNo + "]]></Telephone> ";
		RequestXML += "<CourseId><![CDATA[" + "" + "]]></CourseId> ";
		RequestXML += "<CollegeCourseIds><![CDATA[" + courseIDs + "]]></CollegeCourseIds> ";
		RequestXML += "<DeviceId><![CDATA[" + FlipickStaticData.DeviceId	+ "]]></DeviceId> ";
		RequestXML += "<DeviceType><![CDATA[" + "Phone"  + "]]></DeviceType> ";
		RequestXML += "<DeviceOSName><![CDATA[" + "Android" + "]]></DeviceOSName> ";
				RequestXML += "<DeviceOSVersion><![CDATA[" + FlipickStaticData.OSVersion + "]]></DeviceOSVersion> ";
		String   versionName  = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
		RequestXML += "<AppVersion><![CDATA[" + versionName+"]]></AppVersion> ";
		RequestXML += "<Year><![CDATA[" + Year_Selectedby_User+ "]]></Year> ";
		RequestXML += "<ActivationCode><![CDATA[" + ActivationCode + "]]></ActivationCode> ";
		RequestXML += "<State><![CDATA[" + State+ "]]></State> ";
		// StudentType is the fixed value T here, while the three-argument RegisterUserMypgmee
		// sends the StudentType field.
		RequestXML += "<StudentType><![CDATA[" + "T" + "]]></StudentType> ";
		RequestXML += "<CollegeId><![CDATA["+ context.getResources().getString(R.string.college_id) + "]]></CollegeId> ";
		RequestXML += "<City><![CDATA[" + City + "]]></City> ";
		RequestXML += "<Country><![CDATA[" + Country+ "]]></Country> ";
		RequestXML += "<Address><![CDATA[" + Street_Address	+ "]]></Address></MCQUser>";
		
		String ServiceURL = FlipickConfig.ServiceUrl+"/User/RegisterUser";
		FlipickHTTPService oMagentoServiceInterface = new FlipickHTTPService();
		String ResponseXml = oMagentoServiceInterface.PostRequest(RequestXML,
				ServiceURL);
		
		XMLParser parser = new XMLParser();
		Document oDoc_RegisterUser = parser.getDomElement(ResponseXml);

		Element EL_Error = (Element) oDoc_RegisterUser.getElementsByTagName(
				"Error").item(0);

		if (EL_Error.getElementsByTagName("Status") == null
				|| (EL_Error.getElementsByTagName("Status").getLength() <= 0)) 
		{
			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
			throw new Exception(ErrMsg);

		}
		else if (!EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue().equals("Success")) 
		{
			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
			throw new Exception(ErrMsg);
		}

		NodeList NDList = oDoc_RegisterUser.getElementsByTagName("UserId");
		if (NDList.item(0).getChildNodes().getLength() > 0) 
		{
			UserId = NDList.item(0).getFirstChild().getNodeValue();
		}
	}

	
/**
 * Holds one qualification with its stream name and its stream options, as read from a registration
 * form. It is an inner, non-static class, so instances are created from within a User instance.
 */
public class StreamOptionList 
    {
	   public String QualificationName; 
	   public String StreamName; 
	   public List<String> listStreamOptions;
	   
	   /**
	    * Returns a new list with one entry per Qualification element found anywhere under the
	    * given form element, in document order; the instance it is called on is not modified. An
	    * entry's QualificationName and StreamName stay null when their tag is missing or has no
	    * value. listStreamOptions is always set, possibly to an empty list.
	    */
	   public ArrayList<StreamOptionList> ParseStreamOptionList(Element eRegistrationSetting)
	   {
		   ArrayList<StreamOptionList> cStreamOptionList = new ArrayList<StreamOptionList>();
		   NodeList nodeList = eRegistrationSetting.getElementsByTagName("Qualification");
		   for (int count = 0; count < nodeList.getLength(); count++)
		   {
			   StreamOptionList otempStreamOption = new StreamOptionList();
			   otempStreamOption.listStreamOptions = new ArrayList<String>();
			   Element streamoption_element = (Element) nodeList.item(count);
			   if (FlipickXML.hasTag(streamoption_element, "QualificationName")) 
			   {
				   if (FlipickXML.hasTagValue(streamoption_element, "QualificationName")) 
				   {
					   otempStreamOption.QualificationName = FlipickXML.getTagValue(streamoption_element,"QualificationName");
				   }
			   }
			   if (FlipickXML.hasTag(streamoption_element, "StreamName")) 
			   {
				   if (FlipickXML.hasTagValue(streamoption_element, "StreamName"))
				   {
					   otempStreamOption.StreamName = FlipickXML.getTagValue(streamoption_element,"StreamName");
				   }
			   }
			 
			   
				// StreamOption values are collected only when the StreamOptionList tag passes both
				// FlipickXML checks. Each StreamOption must have an element as its first child,
				// and that element's text is added unless it equals the empty string.
				if(FlipickXML.hasTag(streamoption_element, "StreamOptionList"))
				{
				   if(FlipickXML.hasTagValue(streamoption_element, "StreamOptionList"))
					{
					   NodeList NDStreamOptionList = streamoption_element.getElementsByTagName("StreamOption");
				
					   for (int i = 0; i < NDStreamOptionList.getLength(); i++) 
					   {
						   Element row_element = (Element) NDStreamOptionList.item(i).getFirstChild();
					
						   if (!row_element.getFirstChild().getNodeValue().equals("")) 
						   {
							   otempStreamOption.listStreamOptions.add(row_element.getFirstChild().getNodeValue());
						   }
					   }
						  
					}
				}
			
			   
			   // Added even when no fields were found, so the result has exactly as many entries
			   // as there are Qualification elements.
			   cStreamOptionList.add(otempStreamOption);
			}
		   return cStreamOptionList;
	   }
   }

/**
 * Generic node shared by the hierarchy tree and the flat lists; each use fills only its own
 * fields. Tree nodes use ID, Name, is_selected and sub_list, and course leaves add
 * CollegeCourseId. The flat lists use only know_about_mypgmee, StudentName, Year or
 * StudentCollegeName. It is an inner class, so new instances need an enclosing User.
 */
public class SubStructureHandler
{
	public String ID;
	public String Name;
	public String know_about_mypgmee;
	public String StudentName;
	public String Year;
	public String StudentCollegeName;
	/**
	 * Children one level down the hierarchy. It stays null on course leaves and on flat-list
	 * nodes, which get none assigned in this class.
	 */
	public List<SubStructureHandler> sub_list;
	/**
	 * parseCollageHierarchies sets this selection flag to false on every tree node; it is not read
	 * in this class.
	 */
	public boolean is_selected;
	public String CollegeCourseId;
}
	
}
