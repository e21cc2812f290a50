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
 * Holds one downloaded test's settings as text values parsed from an MCQInfo element. Fields left
 * unset stay null, except those given defaults here.
 */
public class Assignment implements Serializable {
	private String	TestMasterId;
	private String	TestName;
	private String	TestHelp = "N";
	/**
	 * Defaults to empty rather than null, so the equalsIgnoreCase check on the test type cannot
	 * throw when the TestType tag is absent.
	 */
	private String	testType = "";
	/**
	 * Only the value "1" selects the multi-section path below. This default and any other value,
	 * including "true", take the single-section path.
	 */
	private String	IsMultiSection = "false";
	private String	SubmitForAnlytices;

	private String	StartDate;
	private String	StartTime;
	private String	EndDate;
	private String	EndTime;

	private String	TestOccurrence = "Single";
	private String	DisplayResult = "true";
	private String	RightAnswerMarks;
	private String	WrongAnswerMarks;
	private String	ExamID;
	private String	ExamName;
	private String	IsQuestionWiseMarking = "N";
	private String	Status;
	private String	PriceType = "F";
	private String	GenerationType;
	private String	DisplayAnswerSheet = "true";
	private String	DisplayResultAsMarks;
	private String	DisplayResultAsPercentage;
	private String	DisplayResultAsPerecntile;
	private String	Duration;
	private String	MCQFileName;
	private String	MCQFilePath;
	private String	SaveResultLocally;
	private String	Offline = "Y";
	private String	RequiredTimeInMinutes;
	private String	AnswerToQuestion;

	private String	UniversityID;
	private String	UniVersityName;
	private String	DisciplineID;
	private String	DisciplineName;
	private String	SemesterID;
	private String	SemesterName;

	public List<Section> section_array = new ArrayList<Section>();

	/**
	 * Builds one Assignment per MCQInfo element, writes each one to the database, then parses its
	 * sections. Returns an empty list when the document has no MCQInfo. Parsed sections are added
	 * to this object's section_array, not to the returned Assignments, and they accumulate across
	 * calls in the same order as the assignments.
	 */
	public List<Assignment> parseDownloadedAssignmentList(Document oDocAssignmentList, Context context, SQLiteDatabase db, String MCQXMLPath) {

		List<Assignment> assignments = new ArrayList<Assignment>();
		NodeList NDList = oDocAssignmentList.getElementsByTagName("MCQInfo");
		for (int count = 0; count < NDList.getLength(); count++) {

			Assignment otempAssignment = new Assignment();
			Element assignment_element = (Element) NDList.item(count);

			// Each tag is read only when it exists and has a child node. An absent or empty tag
			// leaves the field at its default (for example TestHelp "N", PriceType "F", Offline
			// "Y"). getElementsByTagName matches descendants at any depth, so item(0) is the first
			// match in document order, which may lie inside a nested element.
			if (null != assignment_element.getElementsByTagName("TestMasterID").item(0) &&
					null != assignment_element.getElementsByTagName("TestMasterID").item(0).getFirstChild()) {
				otempAssignment.TestMasterId = assignment_element.getElementsByTagName("TestMasterID").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("TestName").item(0) &&
					null != assignment_element.getElementsByTagName("TestName").item(0).getFirstChild()) {
				otempAssignment.TestName = assignment_element.getElementsByTagName("TestName").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("TestType").item(0) &&
					null != assignment_element.getElementsByTagName("TestType").item(0).getFirstChild()) {
				otempAssignment.testType = assignment_element.getElementsByTagName("TestType").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("IsMultiSection").item(0) &&
					null != assignment_element.getElementsByTagName("IsMultiSection").item(0).getFirstChild()) {
				otempAssignment.IsMultiSection = assignment_element.getElementsByTagName("IsMultiSection").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("StartDateTime").item(0) &&
					null != assignment_element.getElementsByTagName("StartDateTime").item(0).getFirstChild()) {
				String StartDateTime = assignment_element.getElementsByTagName("StartDateTime").item(0).getFirstChild().getNodeValue();
				// The value must contain a "T", as in the form date"T"time. Without one, the array
				// has a single entry and reading index 1 throws ArrayIndexOutOfBoundsException.
				// Any further "T" would split the time part again.
				String[] StartDateTimeParts = StartDateTime.split("T");
				otempAssignment.StartDate = StartDateTimeParts[0];
				otempAssignment.StartTime = StartDateTimeParts[1];
			}

			if (null != assignment_element.getElementsByTagName("EndDateTime").item(0) &&
					null != assignment_element.getElementsByTagName("EndDateTime").item(0).getFirstChild()) {

				String EndDateTime = assignment_element.getElementsByTagName("EndDateTime").item(0).getFirstChild().getNodeValue();

				// The same "T" rule applies here as for StartDateTime.
				String[] EndDateTimeParts = EndDateTime.split("T");
				otempAssignment.EndDate = EndDateTimeParts[0];
				otempAssignment.EndTime = EndDateTimeParts[1];

			}
			if (null != assignment_element.getElementsByTagName("TestOccurrence").item(0) &&
					null != assignment_element.getElementsByTagName("TestOccurrence").item(0).getFirstChild()) {
				otempAssignment.TestOccurrence = assignment_element.getElementsByTagName("TestOccurrence").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("Status").item(0) &&
					null != assignment_element.getElementsByTagName("Status").item(0).getFirstChild()) {
				otempAssignment.Status = assignment_element.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("PriceType").item(0) &&
					null != assignment_element.getElementsByTagName("PriceType").item(0).getFirstChild()) {
				otempAssignment.PriceType = assignment_element.getElementsByTagName("PriceType").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("GenerationType").item(0) &&
					null != assignment_element.getElementsByTagName("GenerationType").item(0).getFirstChild()) {
				otempAssignment.GenerationType = assignment_element.getElementsByTagName("GenerationType").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("DisplayResult").item(0) &&
					null != assignment_element.getElementsByTagName("DisplayResult").item(0).getFirstChild()) {
				otempAssignment.DisplayResult = assignment_element.getElementsByTagName("DisplayResult").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("DisplayAnswerSheet").item(0) &&
					null != assignment_element.getElementsByTagName("DisplayAnswerSheet").item(0).getFirstChild()) {
				otempAssignment.DisplayAnswerSheet = assignment_element.getElementsByTagName("DisplayAnswerSheet").item(0).getFirstChild().getNodeValue();
			}
			// The tag is spelled SubmitForAnalytics, while the field keeps its own spelling.
			if (null != assignment_element.getElementsByTagName("SubmitForAnalytics").item(0) &&
					null != assignment_element.getElementsByTagName("SubmitForAnalytics").item(0).getFirstChild()) {
				otempAssignment.SubmitForAnlytices = assignment_element.getElementsByTagName("SubmitForAnalytics").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("DisplayResultAsMarks").item(0) &&
					null != assignment_element.getElementsByTagName("DisplayResultAsMarks").item(0).getFirstChild()) {
				otempAssignment.DisplayResultAsMarks = assignment_element.getElementsByTagName("DisplayResultAsMarks").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("Offline").item(0) &&
					null != assignment_element.getElementsByTagName("Offline").item(0).getFirstChild()) {
				otempAssignment.Offline = assignment_element.getElementsByTagName("Offline").item(0).getFirstChild().getNodeValue();
			}

			if (null != assignment_element.getElementsByTagName("Duration").item(0) &&
					null != assignment_element.getElementsByTagName("Duration").item(0).getFirstChild()) {
				otempAssignment.Duration = assignment_element.getElementsByTagName("Duration").item(0).getFirstChild().getNodeValue();
			}

			if (null != assignment_element.getElementsByTagName("DisplayResultAsPercentage").item(0) &&
					null != assignment_element.getElementsByTagName("DisplayResultAsPercentage").item(0).getFirstChild()) {
				otempAssignment.DisplayResultAsPercentage = assignment_element.getElementsByTagName("DisplayResultAsPercentage").item(0).getFirstChild()
						.getNodeValue();
			}
			// The tag name must keep this exact spelling to match the incoming XML.
			if (null != assignment_element.getElementsByTagName("DisplayResultAsPerecntile").item(0) &&
					null != assignment_element.getElementsByTagName("DisplayResultAsPerecntile").item(0).getFirstChild()) {
				otempAssignment.DisplayResultAsPerecntile = assignment_element.getElementsByTagName("DisplayResultAsPerecntile").item(0).getFirstChild()
						.getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("UniversityID").item(0) &&
					null != assignment_element.getElementsByTagName("UniversityID").item(0).getFirstChild()) {
				otempAssignment.UniversityID = assignment_element.getElementsByTagName("UniversityID").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("UniVersityName").item(0) &&
					null != assignment_element.getElementsByTagName("UniVersityName").item(0).getFirstChild()) {
				otempAssignment.UniVersityName = assignment_element.getElementsByTagName("UniVersityName").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("DisciplineID").item(0) &&
					null != assignment_element.getElementsByTagName("DisciplineID").item(0).getFirstChild()) {
				otempAssignment.DisciplineID = assignment_element.getElementsByTagName("DisciplineID").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("DisciplineName").item(0) &&
					null != assignment_element.getElementsByTagName("DisciplineName").item(0).getFirstChild()) {
				otempAssignment.DisciplineName = assignment_element.getElementsByTagName("DisciplineName").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("ExamID").item(0) &&
					null != assignment_element.getElementsByTagName("ExamID").item(0).getFirstChild()) {
				otempAssignment.ExamID = assignment_element.getElementsByTagName("ExamID").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("ExamName").item(0) &&
					null != assignment_element.getElementsByTagName("ExamName").item(0).getFirstChild()) {
				otempAssignment.ExamName = assignment_element.getElementsByTagName("ExamName").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("SemesterID").item(0) &&
					null != assignment_element.getElementsByTagName("SemesterID").item(0).getFirstChild()) {
				otempAssignment.SemesterID = assignment_element.getElementsByTagName("SemesterID").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("SemesterName").item(0) &&
					null != assignment_element.getElementsByTagName("SemesterName").item(0).getFirstChild()) {
				otempAssignment.SemesterName = assignment_element.getElementsByTagName("SemesterName").item(0).getFirstChild().getNodeValue();
			}

			if (null != assignment_element.getElementsByTagName("RightAnswerMarks").item(0) &&
					null != assignment_element.getElementsByTagName("RightAnswerMarks").item(0).getFirstChild()) {
				otempAssignment.RightAnswerMarks = assignment_element.getElementsByTagName("RightAnswerMarks").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("WrongAnswerMarks").item(0) &&
					null != assignment_element.getElementsByTagName("WrongAnswerMarks").item(0).getFirstChild()) {
				otempAssignment.WrongAnswerMarks = assignment_element.getElementsByTagName("WrongAnswerMarks").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("RequiredTimeInMinutes").item(0) &&
					null != assignment_element.getElementsByTagName("RequiredTimeInMinutes").item(0).getFirstChild()) {
				otempAssignment.RequiredTimeInMinutes = assignment_element.getElementsByTagName("RequiredTimeInMinutes").item(0).getFirstChild().getNodeValue();
			}

			if (null != assignment_element.getElementsByTagName("SaveResultLocally").item(0) &&
					null != assignment_element.getElementsByTagName("SaveResultLocally").item(0).getFirstChild()) {
				otempAssignment.SaveResultLocally = assignment_element.getElementsByTagName("SaveResultLocally").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("AnswerToQuestion").item(0) &&
					null != assignment_element.getElementsByTagName("AnswerToQuestion").item(0).getFirstChild()) {
				otempAssignment.AnswerToQuestion = assignment_element.getElementsByTagName("AnswerToQuestion").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("TestHelp").item(0) &&
					null != assignment_element.getElementsByTagName("TestHelp").item(0).getFirstChild()) {
				otempAssignment.TestHelp = assignment_element.getElementsByTagName("TestHelp").item(0).getFirstChild().getNodeValue();
			}
			if (null != assignment_element.getElementsByTagName("TestMarksBasedOn").item(0) &&
					null != assignment_element.getElementsByTagName("TestMarksBasedOn").item(0).getFirstChild()) {
				String IsQuestionWiseMarking = assignment_element.getElementsByTagName("TestMarksBasedOn").item(0).getFirstChild().getNodeValue();
				// Only the exact, case-sensitive value "Default" means marks are not
				// question-wise. Every other value becomes "Y". If the tag is absent, the field
				// stays "N".
				if (IsQuestionWiseMarking.equals("Default")) {
					otempAssignment.IsQuestionWiseMarking = "N";
				} else {
					otempAssignment.IsQuestionWiseMarking = "Y";
				}
			}

			// Practice tests from SD card content and all non-SD card content are inserted; other SD card tests update their stored record
			if (otempAssignment.getTestType().equalsIgnoreCase("PracticeTest") &&
					FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") ||
					!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
				// Per the condition, && groups before ||. Practice tests are inserted only when
				// content comes from the SD card, and every test is inserted when it does not.
				otempAssignment.insertAssignmentsIntoDB(otempAssignment, db, FlipickStaticData.CourseID, MCQXMLPath);
			} else {
				// The file name and path are set before the update call because the update
				// receives this object and may read them. The insert branch does not set them
				// here, so they stay unset on the object.
				otempAssignment.MCQFileName = FlipickStaticData.RandomGenerateXMLName;
				otempAssignment.MCQFilePath = MCQXMLPath;
				otempAssignment.updateSDCardAssignmentIntoDB(db, context, otempAssignment, MCQXMLPath);
			}

			// The database write above has already happened before sections are parsed, so a
			// failure in section parsing leaves the assignment stored.
			if (otempAssignment.IsMultiSection.equalsIgnoreCase("1")) {

				Section otempSection = new Section();
				// This is the same node as assignment_element, fetched again. Only MultiSection
				// elements under this MCQInfo are passed on.
				Element E_Value = (Element) NDList.item(count);
				NodeList multi_section_list = E_Value.getElementsByTagName("MultiSection");
				otempSection.ParseDownloadedSections(multi_section_list, context, db);
				section_array.add(otempSection);

			} else {

				Section oSection = new Section();
				// The delete runs before parsing, so the single section is written after it for
				// the current JobId. The multi-section branch makes no such call.
				oSection.deleteSectionfromDB(context, FlipickStaticData.JobId, db);
				Element E_Value = (Element) NDList.item(count);
				// The marks are passed exactly as parsed and are null if those tags were absent.
				oSection.ParseSingleSections(otempAssignment.RightAnswerMarks, otempAssignment.WrongAnswerMarks, E_Value, context, db);
				section_array.add(oSection);
			}
			assignments.add(otempAssignment);
		}
		return assignments;
	}

}
