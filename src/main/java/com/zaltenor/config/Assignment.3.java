package com.zaltenor.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds one test's settings as raw strings taken from an MCQInfo element. Fields initialised below
 * are the values kept when the matching tag is absent or empty.
 */
public class Assignment implements Serializable
{

    private String CourseId;
    private String RequiredTimeInMinutes,RightAnswerMarks,WrongAnswerMarks;
    private String SaveResultLocally,AnswerToQuestion;
    private String DisciplineID,DisciplineName;
    private String DisplayResultAsMarks,DisplayResultAsPercentage,DisplayResultAsPerecntile;
    private String Duration;
    private String EndDate,EndTime;
    private String ExamID,ExamName;
    private String GenerationType;
    private String MCQFileName,MCQFilePath;
    private String SemesterID,SemesterName;
    private String StartDate,StartTime;
    private String Status;
    private String SubmitForAnlytices;
    private String TestMasterId;
    private String TestName;
    private String UniVersityName,UniversityID;
    private String TestOccurrence = "Single";
    private String Offline = "Y";
    private String PriceType = "F";
    private String DisplayResult = "true";
    private String TestHelp = "N";
    private String DisplayAnswerSheet = "true";
    private String IsMultiSection = "false";
    private String testType = "";
    /**
     * Sections from every parsed element are appended to the instance that runs the parse, not to
     * the returned Assignments. Nothing here clears the list, so repeated calls accumulate.
     */
    public List<Section> section_array = new ArrayList<>();

    /*
     * PARSE ASSIGNMENT DETAIL
     *
     * */
    public List<Assignment> parseDownloadedChallengeTestList(Document oDocAssignmentList, Context context, SQLiteDatabase db, String MCQXMLPath) {

    	// Builds one Assignment per MCQInfo element, in document order, and writes each to the
    	// database before adding it. A document with no MCQInfo returns an empty list.
    	List<Assignment> assignmentList;
    	assignmentList = new ArrayList<>();
        NodeList NDList =oDocAssignmentList.getElementsByTagName("MCQInfo");
        for (int count=0; count < NDList.getLength(); count++)
        {
			Assignment otempAssignment =  new Assignment();
			
			Element e = (Element) NDList.item(count);
			// item(0) is null when the tag is missing, and getFirstChild is null for an empty tag.
			// Either way the field keeps its default. getElementsByTagName searches all
			// descendants, so the first match anywhere under this element wins.
			if(e.getElementsByTagName("TestMasterID").item(0)!=null && e.getElementsByTagName("TestMasterID").item(0).getFirstChild()!= null)
				otempAssignment.TestMasterId = e.getElementsByTagName("TestMasterID").item(0).getFirstChild().getNodeValue();
        	
			// The static ids are overwritten for every element. After the loop they hold the last
			// non-empty id, and the section delete further down relies on JobId being set here
			// first.
			if(otempAssignment.TestMasterId != null && otempAssignment.TestMasterId != "")
			{
				FlipickStaticData.JobId = otempAssignment.TestMasterId;
				FlipickStaticData.TestMasterID = otempAssignment.TestMasterId;
			}

            if(e.getElementsByTagName("TestName").item(0)!=null && e.getElementsByTagName("TestName").item(0).getFirstChild()!= null)
                otempAssignment.TestName = e.getElementsByTagName("TestName").item(0).getFirstChild().getNodeValue();

			if(e.getElementsByTagName("TestType").item(0)!=null && e.getElementsByTagName("TestType").item(0).getFirstChild()!= null)
				otempAssignment.testType = e.getElementsByTagName("TestType").item(0).getFirstChild().getNodeValue();
			
			if(e.getElementsByTagName("IsMultiSection").item(0)!=null && e.getElementsByTagName("IsMultiSection").item(0).getFirstChild()!= null)
				otempAssignment.IsMultiSection = e.getElementsByTagName("IsMultiSection").item(0).getFirstChild().getNodeValue();
			
			if(e.getElementsByTagName("StartDateTime").item(0)!=null && e.getElementsByTagName("StartDateTime").item(0).getFirstChild()!= null)
			{
				String StartDateTime =  e.getElementsByTagName("StartDateTime").item(0).getFirstChild().getNodeValue();
				// The value splits into the date before the T and the time after it. Only the
				// first two parts are kept. There must be text after the T, because split drops a
				// trailing empty part and index 1 would be out of range.
				if(StartDateTime.contains("T"))
				{
					String[] StartDateTimeParts = StartDateTime.split("T");
					otempAssignment.StartDate = StartDateTimeParts[0];
					otempAssignment.StartTime = StartDateTimeParts[1];
				}
				else
				{
					// With no T the whole value is the date, and StartTime stays null.
					otempAssignment.StartDate = StartDateTime.split("T")[0];
				}
			}
			if(e.getElementsByTagName("EndDateTime").item(0)!=null && e.getElementsByTagName("EndDateTime").item(0).getFirstChild()!= null)
			{
				String EndDateTime = e.getElementsByTagName("EndDateTime").item(0).getFirstChild().getNodeValue();
				if(EndDateTime.contains("T"))
				{
					String[] EndDateTimeParts = EndDateTime.split("T");
					otempAssignment.EndDate = EndDateTimeParts[0];
					otempAssignment.EndTime = EndDateTimeParts[1];
				}
				else
				{
					otempAssignment.EndDate = EndDateTime.split("T")[0];
				}
			}
			if(e.getElementsByTagName("TestOccurrence").item(0)!=null && e.getElementsByTagName("TestOccurrence").item(0).getFirstChild()!= null)
				otempAssignment.TestOccurrence = e.getElementsByTagName("TestOccurrence").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("Status").item(0)!=null && e.getElementsByTagName("Status").item(0).getFirstChild()!= null)
				otempAssignment.Status = e.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("PriceType").item(0)!=null && e.getElementsByTagName("PriceType").item(0).getFirstChild()!= null)
				otempAssignment.PriceType = e.getElementsByTagName("PriceType").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("GenerationType").item(0)!=null && e.getElementsByTagName("GenerationType").item(0).getFirstChild()!= null)
				otempAssignment.GenerationType = e.getElementsByTagName("GenerationType").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("DisplayResult").item(0)!=null && e.getElementsByTagName("DisplayResult").item(0).getFirstChild()!= null)
				otempAssignment.DisplayResult = e.getElementsByTagName("DisplayResult").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("DisplayAnswerSheet").item(0)!=null && e.getElementsByTagName("DisplayAnswerSheet").item(0).getFirstChild()!= null)
				otempAssignment.DisplayAnswerSheet = e.getElementsByTagName("DisplayAnswerSheet").item(0).getFirstChild().getNodeValue();
			// Tag names match case-sensitively and exactly, so spellings such as this tag and
			// those for percentile and university name must match the feed, not the field names.
			if(e.getElementsByTagName("SubmitForAnalytics").item(0)!=null && e.getElementsByTagName("SubmitForAnalytics").item(0).getFirstChild()!= null)
				otempAssignment.SubmitForAnlytices = e.getElementsByTagName("SubmitForAnalytics").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("DisplayResultAsMarks").item(0)!=null && e.getElementsByTagName("DisplayResultAsMarks").item(0).getFirstChild()!= null)
				otempAssignment.DisplayResultAsMarks = e.getElementsByTagName("DisplayResultAsMarks").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("Offline").item(0)!=null && e.getElementsByTagName("Offline").item(0).getFirstChild()!= null)
				otempAssignment.Offline = e.getElementsByTagName("Offline").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("Duration").item(0)!=null && e.getElementsByTagName("Duration").item(0).getFirstChild()!= null)
				otempAssignment.Duration = e.getElementsByTagName("Duration").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("DisplayResultAsPercentage").item(0)!=null && e.getElementsByTagName("DisplayResultAsPercentage").item(0).getFirstChild()!= null)
				otempAssignment.DisplayResultAsPercentage = e.getElementsByTagName("DisplayResultAsPercentage").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("DisplayResultAsPerecntile").item(0)!=null && e.getElementsByTagName("DisplayResultAsPerecntile").item(0).getFirstChild()!= null)
				otempAssignment.DisplayResultAsPerecntile = e.getElementsByTagName("DisplayResultAsPerecntile").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("UniversityID").item(0)!=null && e.getElementsByTagName("UniversityID").item(0).getFirstChild()!= null)
				otempAssignment.UniversityID = e.getElementsByTagName("UniversityID").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("UniVersityName").item(0)!=null && e.getElementsByTagName("UniVersityName").item(0).getFirstChild()!= null)
				otempAssignment.UniVersityName = e.getElementsByTagName("UniVersityName").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("DisciplineID").item(0)!=null && e.getElementsByTagName("DisciplineID").item(0).getFirstChild()!= null)
				otempAssignment.DisciplineID = e.getElementsByTagName("DisciplineID").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("DisciplineName").item(0)!=null && e.getElementsByTagName("DisciplineName").item(0).getFirstChild()!= null)
				otempAssignment.DisciplineName = e.getElementsByTagName("DisciplineName").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("ExamID").item(0)!=null && e.getElementsByTagName("ExamID").item(0).getFirstChild()!= null)
				otempAssignment.ExamID = e.getElementsByTagName("ExamID").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("ExamName").item(0)!=null && e.getElementsByTagName("ExamName").item(0).getFirstChild()!= null)
				otempAssignment.ExamName = e.getElementsByTagName("ExamName").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("SemesterID").item(0)!=null && e.getElementsByTagName("SemesterID").item(0).getFirstChild()!= null)
				otempAssignment.SemesterID = e.getElementsByTagName("SemesterID").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("SemesterName").item(0)!=null && e.getElementsByTagName("SemesterName").item(0).getFirstChild()!= null)
				otempAssignment.SemesterName = e.getElementsByTagName("SemesterName").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("RightAnswerMarks").item(0)!=null && e.getElementsByTagName("RightAnswerMarks").item(0).getFirstChild()!= null)
				otempAssignment.RightAnswerMarks = e.getElementsByTagName("RightAnswerMarks").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("WrongAnswerMarks").item(0)!=null && e.getElementsByTagName("WrongAnswerMarks").item(0).getFirstChild()!= null)
				otempAssignment.WrongAnswerMarks = e.getElementsByTagName("WrongAnswerMarks").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("RequiredTimeInMinutes").item(0)!=null && e.getElementsByTagName("RequiredTimeInMinutes").item(0).getFirstChild()!= null)
				otempAssignment.RequiredTimeInMinutes = e.getElementsByTagName("RequiredTimeInMinutes").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("SaveResultLocally").item(0)!=null && e.getElementsByTagName("SaveResultLocally").item(0).getFirstChild()!= null)
				otempAssignment.SaveResultLocally = e.getElementsByTagName("SaveResultLocally").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("AnswerToQuestion").item(0)!=null && e.getElementsByTagName("AnswerToQuestion").item(0).getFirstChild()!= null)
				otempAssignment.AnswerToQuestion = e.getElementsByTagName("AnswerToQuestion").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("TestHelp").item(0)!=null && e.getElementsByTagName("TestHelp").item(0).getFirstChild()!= null)
				otempAssignment.TestHelp = e.getElementsByTagName("TestHelp").item(0).getFirstChild().getNodeValue();
			if(e.getElementsByTagName("CourseId").item(0)!=null && e.getElementsByTagName("CourseId").item(0).getFirstChild()!= null)
				otempAssignment.CourseId = e.getElementsByTagName("CourseId").item(0).getFirstChild().getNodeValue();

			// This runs after TestHelp is read, so when TestMarksBasedOn is present it overrides
			// that value. Exactly "Default" gives N, and any other text gives Y.
			if(e.getElementsByTagName("TestMarksBasedOn").item(0)!=null && e.getElementsByTagName("TestMarksBasedOn").item(0).getFirstChild()!= null)
			{
				if(e.getElementsByTagName("TestMarksBasedOn").item(0).getFirstChild().getNodeValue().equals("Default"))
				{
					otempAssignment.TestHelp = "N";
				}
				else
				{
					otempAssignment.TestHelp = "Y";
				}
			}

            // Only Challenge and QuickChallenge, in any case, are inserted. When this element has
            // no CourseId, the static CourseID from an earlier element or caller is used.
            if(otempAssignment.getTestType().equalsIgnoreCase("Challenge") || otempAssignment.getTestType().equalsIgnoreCase("QuickChallenge"))
            {
            	if(otempAssignment.CourseId != null && otempAssignment.CourseId != "")
					FlipickStaticData.CourseID = otempAssignment.CourseId;

            	otempAssignment.insertAssignmentsIntoDB(otempAssignment, db, FlipickStaticData.CourseID, MCQXMLPath);
            }
			else
			{
				// The file name and path are set before the update because the update receives
				// this object.
				otempAssignment.MCQFileName = FlipickStaticData.RandomGenerateXMLName;
				otempAssignment.MCQFilePath = MCQXMLPath;
				otempAssignment.updateSDCardAssignmentIntoDB(db, context, otempAssignment, MCQXMLPath);
			}

			// Only the exact text "1" selects multi-section parsing. The default "false", or
			// values like "true", take the single-section path.
			if(otempAssignment.IsMultiSection.equalsIgnoreCase("1"))
			{
				Section otempSection = new Section();
				NodeList multi_section_list = ((Element) NDList.item(count)).getElementsByTagName("MultiSection");
				otempSection.ParseDownloadedSections(multi_section_list, context, db);
				section_array.add(otempSection);
			}
			else
			{
				Section oSection = new Section();
				// Stored sections for the current JobId are removed before the single section is
				// parsed again. The multi-section path does no such delete here.
				oSection.deleteSectionfromDB(context, FlipickStaticData.JobId, db);
				Element E_Value = (Element) NDList.item(count);
				// The marks are passed as raw strings and are null when their tags were absent.
				oSection.ParseSingleSections(otempAssignment.RightAnswerMarks, otempAssignment.WrongAnswerMarks, E_Value, context, db);
				section_array.add(oSection);
			}
            assignmentList.add(otempAssignment);
    	}
        return assignmentList;
    }

}
