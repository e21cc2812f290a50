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
 * One test's settings read from an MCQInfo element. Every field is a string, and fields with an
 * initializer keep that default when their tag is absent or empty.
 */
public class Assignment implements Serializable{

	private String TestMasterId ;
	private String testType = "" ;
	private String TestName ;
	private String IsMultiSection = "false" ;
	private String StartDate ;
	private String EndDate ;
	private String StartTime ;
	private String EndTime ;
	private String TestOccurrence = "Single" ;
	private String Status ;
	private String PriceType = "F" ;
	private String GenerationType ;
	private String DisplayResult = "true" ;
	private String DisplayAnswerSheet = "true" ;
	private String SubmitForAnlytices ;
	private String DisplayResultAsMarks ;
	private String Offline = "Y" ;
	private String Duration ;
	private String DisplayResultAsPercentage ;
	private String DisplayResultAsPerecntile ;
	private String UniversityID ;
	private String UniVersityName ;
	private String DisciplineID ;
	private String DisciplineName ;
	private String ExamID ;
	private String ExamName ;
	private String SemesterID ;
	private String SemesterName ;
	private String RightAnswerMarks ;
	private String WrongAnswerMarks ;
	private String RequiredTimeInMinutes ;
	private String SaveResultLocally ;
	private String AnswerToQuestion ;
	private String TestHelp = "N" ;
	private String CourseId ;
	private String MCQFilePath ;
	private String MCQFileName ;
	

	/**
	 * Sections parsed by parseReviewChallengeTest are appended here, on the instance the method is
	 * called on, not on the Assignment objects it returns. The list grows by one Section per
	 * MCQInfo and is never cleared here.
	 */
	public List<Section> section_array = new ArrayList<Section>();
	

	

	/**
	 * Builds one Assignment per MCQInfo element, in document order, writing each to the database
	 * and parsing its sections as it goes. If there is no MCQInfo element, nothing is written and
	 * an empty list is returned.
	 */
	public List<Assignment> parseReviewChallengeTest(Document oDocAssignmentList, Context context, SQLiteDatabase db, String MCQXMLPath){
		String StartDateTime ;
		String EndDateTime ;
		List<Assignment> assignments = new ArrayList<Assignment>();
		// parse each MCQ info section in xml
		NodeList NDList = oDocAssignmentList.getElementsByTagName("MCQInfo");
		for (int count = 0; count < NDList.getLength(); count++) {
			Assignment otempAssignment = new Assignment();
			//parsing test master id in xml
			Element assignment_element = (Element) NDList.item(count);
			// Each field read uses the same pattern. getElementsByTagName searches all
			// descendants, so the first match in document order is used, even one nested deeper.
			// Only the first child node's value is taken. A tag with no child node leaves the
			// field at its default.
			if (assignment_element.getElementsByTagName("TestMasterID").item(0)!=null && 
					assignment_element.getElementsByTagName("TestMasterID").item(0).getFirstChild()!=null)
				otempAssignment.TestMasterId = assignment_element.getElementsByTagName("TestMasterID").item(0).
				getFirstChild().getNodeValue();

			// if parsed test master id is not blank or null then update job id to static data class
			if (otempAssignment.TestMasterId != null &&otempAssignment.TestMasterId !=""){
				// JobId must be set before the single-section branch, which deletes sections by
				// JobId. If an element has no TestMasterID, both static values keep the previous
				// element's id.
				FlipickStaticData.JobId = otempAssignment.TestMasterId;
				FlipickStaticData.TestMasterID = otempAssignment.TestMasterId;
			}

			//parsing test name in xml
			if (assignment_element.getElementsByTagName("TestName").item(0)!=null &&
					assignment_element.getElementsByTagName("TestName").item(0).getFirstChild()!=null)
				otempAssignment.TestName = assignment_element.getElementsByTagName("TestName").item(0).
				getFirstChild().getNodeValue();

			// parsing test type in xml
			if (assignment_element.getElementsByTagName("TestType").item(0)!=null &&
					assignment_element.getElementsByTagName("TestType").item(0).getFirstChild()!=null)
				otempAssignment.testType = assignment_element.getElementsByTagName("TestType").
				item(0).getFirstChild().getNodeValue();

			// parsing test is multi section in xml
			if (assignment_element.getElementsByTagName("IsMultiSection").item(0)!=null &&
					assignment_element.getElementsByTagName("IsMultiSection").item(0).getFirstChild()!=null)
				otempAssignment.IsMultiSection = assignment_element.getElementsByTagName("IsMultiSection").item(0).getFirstChild().getNodeValue();

			//parsing start date time of challenge test
			if (assignment_element.getElementsByTagName("StartDateTime").item(0)!=null && 
					assignment_element.getElementsByTagName("StartDateTime").item(0).getFirstChild()!=null){
				// The value is split on "T" into a date part and a time part, e.g. "abcTdef" gives
				// StartDate "abc" and StartTime "def".
				StartDateTime = assignment_element.getElementsByTagName("StartDateTime").item(0).
						getFirstChild().getNodeValue();
				// With more than one "T", only the text between the first and second "T" becomes
				// the time.
				if (StartDateTime.contains("T")){
					String[] StartDateTimeParts = StartDateTime.split("T");
					otempAssignment.StartDate = StartDateTimeParts[0];
					otempAssignment.StartTime = StartDateTimeParts[1];
				}else{
					// With no "T", split returns the whole value, so StartDate gets all of it and
					// StartTime stays unset.
					otempAssignment.StartDate = StartDateTime.split("T")[0];
				}
			}
			//parsing end date time of challenge test
			if (assignment_element.getElementsByTagName("EndDateTime").item(0)!=null && 
					assignment_element.getElementsByTagName("EndDateTime").item(0).getFirstChild()!=null){
				// Same date/time split as StartDateTime, e.g. "abcTdef" gives EndDate "abc" and
				// EndTime "def".
				EndDateTime = assignment_element.getElementsByTagName("EndDateTime").item(0).
						getFirstChild().getNodeValue();
				if (EndDateTime.contains("T")){
					String[] EndDateTimeParts = EndDateTime.split("T");
					otempAssignment.EndDate = EndDateTimeParts[0];
					otempAssignment.EndTime = EndDateTimeParts[1];
				}else{
					// With no "T", EndDate gets the whole value and EndTime stays unset.
					otempAssignment.EndDate = EndDateTime.split("T")[0];
				}
			}
			//parse challenge test occurrence
			if (assignment_element.getElementsByTagName("TestOccurrence").item(0)!=null && 
					assignment_element.getElementsByTagName("TestOccurrence").item(0).getFirstChild()!=null)
				otempAssignment.TestOccurrence = assignment_element.getElementsByTagName("TestOccurrence").item(0).
				getFirstChild().getNodeValue();

			//parse challenge test status
			if (assignment_element.getElementsByTagName("Status").item(0)!=null && 
					assignment_element.getElementsByTagName("Status").item(0).getFirstChild()!=null)
				otempAssignment.Status = assignment_element.getElementsByTagName("Status").item(0).
				getFirstChild().getNodeValue();

				//parse challenge test price type
				if (assignment_element.getElementsByTagName("PriceType").item(0)!=null && 
						assignment_element.getElementsByTagName("PriceType").item(0).getFirstChild()!=null)
					otempAssignment.PriceType = assignment_element.getElementsByTagName("PriceType").item(0).
					getFirstChild().getNodeValue();

					//parse challenge test generation type (Pre generated or customized)
					if (assignment_element.getElementsByTagName("GenerationType").item(0)!=null && 
							assignment_element.getElementsByTagName("GenerationType").item(0).getFirstChild()!=null)
						otempAssignment.GenerationType = assignment_element.getElementsByTagName("GenerationType").item(0).getFirstChild().getNodeValue();

						//parse display result after challenge test
						if (assignment_element.getElementsByTagName("DisplayResult").item(0)!=null && 
								assignment_element.getElementsByTagName("DisplayResult").item(0).getFirstChild()!=null)
							otempAssignment.DisplayResult = assignment_element.getElementsByTagName("DisplayResult").item(0).
							getFirstChild().getNodeValue();

							//parse answer sheet of challenge test
							if (assignment_element.getElementsByTagName("DisplayAnswerSheet").item(0)!=null && 
									assignment_element.getElementsByTagName("DisplayAnswerSheet").item(0).getFirstChild()!=null)
								otempAssignment.DisplayAnswerSheet = assignment_element.getElementsByTagName("DisplayAnswerSheet").item(0).
								getFirstChild().getNodeValue();

								//parse challenge test submit for analytics
								if (assignment_element.getElementsByTagName("SubmitForAnalytics").item(0)!=null && 
										assignment_element.getElementsByTagName("SubmitForAnalytics").item(0).getFirstChild()!=null)
									otempAssignment.SubmitForAnlytices = assignment_element.getElementsByTagName("SubmitForAnalytics").item(0).
									getFirstChild().getNodeValue();

									//parse challenge test display result as marks
									if (assignment_element.getElementsByTagName("DisplayResultAsMarks").item(0)!=null && 
											assignment_element.getElementsByTagName("DisplayResultAsMarks").item(0).getFirstChild()!=null)
										otempAssignment.DisplayResultAsMarks = assignment_element.getElementsByTagName("DisplayResultAsMarks").item(0).
										getFirstChild().getNodeValue();

										//parse challenge test allowed offline
										if (assignment_element.getElementsByTagName("Offline").item(0)!=null && 
												assignment_element.getElementsByTagName("Offline").item(0).getFirstChild()!=null)
											otempAssignment.Offline = assignment_element.getElementsByTagName("Offline").item(0).
											getFirstChild().getNodeValue();

										//parse duration of test
										if (assignment_element.getElementsByTagName("Duration").item(0)!=null && 
												assignment_element.getElementsByTagName("Duration").item(0).getFirstChild()!=null)
											otempAssignment.Duration = assignment_element.getElementsByTagName("Duration").item(0).
											getFirstChild().getNodeValue();
						
										//parse display result of challenge test as percentage
										if (assignment_element.getElementsByTagName("DisplayResultAsPercentage").item(0)!=null && 
												assignment_element.getElementsByTagName("DisplayResultAsPercentage").item(0).getFirstChild()!=null)
											otempAssignment.DisplayResultAsPercentage = assignment_element.getElementsByTagName("DisplayResultAsPercentage").item(0).
											getFirstChild().getNodeValue();
					
										//parse display result of challenge test as Percentile
										if (assignment_element.getElementsByTagName("DisplayResultAsPerecntile").item(0)!=null && 
												assignment_element.getElementsByTagName("DisplayResultAsPerecntile").item(0).getFirstChild()!=null)
											otempAssignment.DisplayResultAsPerecntile = assignment_element.getElementsByTagName("DisplayResultAsPerecntile").item(0).
											getFirstChild().getNodeValue();

											//parse university id of challenge test 
											if (assignment_element.getElementsByTagName("UniversityID").item(0)!=null && 
													assignment_element.getElementsByTagName("UniversityID").item(0).getFirstChild()!=null)
												otempAssignment.UniversityID = assignment_element.getElementsByTagName("UniversityID").item(0).
												getFirstChild().getNodeValue();
						
											//parse university name of challenge test
											if (assignment_element.getElementsByTagName("UniVersityName").item(0)!=null && 
													assignment_element.getElementsByTagName("UniVersityName").item(0).getFirstChild()!=null)
												otempAssignment.UniVersityName = assignment_element.getElementsByTagName("UniVersityName").item(0).
												getFirstChild().getNodeValue();

												//parse discipline id of challenge test
												if (assignment_element.getElementsByTagName("DisciplineID").item(0)!=null && 
														assignment_element.getElementsByTagName("DisciplineID").item(0).getFirstChild()!=null)
													otempAssignment.DisciplineID = assignment_element.getElementsByTagName("DisciplineID").item(0).
													getFirstChild().getNodeValue();
						
												//parse discipline name of challenge test
												if (assignment_element.getElementsByTagName("DisciplineName").item(0)!=null && 
														assignment_element.getElementsByTagName("DisciplineName").item(0).getFirstChild()!=null)
													otempAssignment.DisciplineName = assignment_element.getElementsByTagName("DisciplineName").item(0).
													getFirstChild().getNodeValue();

													//parse exam id of challenge test
													if (assignment_element.getElementsByTagName("ExamID").item(0)!=null && 
															assignment_element.getElementsByTagName("ExamID").item(0).getFirstChild()!=null)
														otempAssignment.ExamID = assignment_element.getElementsByTagName("ExamID").item(0).
														getFirstChild().getNodeValue();
						
													//parse exam name of challenge test
													if (assignment_element.getElementsByTagName("ExamName").item(0)!=null && 
															assignment_element.getElementsByTagName("ExamName").item(0).getFirstChild()!=null)
														otempAssignment.ExamName = assignment_element.getElementsByTagName("ExamName").item(0).
														getFirstChild().getNodeValue();

														//parse semester id of challenge test
														if (assignment_element.getElementsByTagName("SemesterID").item(0)!=null && 
																assignment_element.getElementsByTagName("SemesterID").item(0).getFirstChild()!=null)
															otempAssignment.SemesterID = assignment_element.getElementsByTagName("SemesterID").item(0).
															getFirstChild().getNodeValue();
						
														//parse semester name of challenge test
														if (assignment_element.getElementsByTagName("SemesterName").item(0)!=null && 
																assignment_element.getElementsByTagName("SemesterName").item(0).getFirstChild()!=null)
															otempAssignment.SemesterName = assignment_element.getElementsByTagName("SemesterName").item(0).
															getFirstChild().getNodeValue();

															//parse right answer marks in challenge test
															if (assignment_element.getElementsByTagName("RightAnswerMarks").item(0)!=null && 
																	assignment_element.getElementsByTagName("RightAnswerMarks").item(0).getFirstChild()!=null)
																otempAssignment.RightAnswerMarks = assignment_element.getElementsByTagName("RightAnswerMarks").item(0).
																getFirstChild().getNodeValue();
						
															//parse wrong answer marks in challenge test
															if (assignment_element.getElementsByTagName("WrongAnswerMarks").item(0)!=null && 
																	assignment_element.getElementsByTagName("WrongAnswerMarks").item(0).getFirstChild()!=null)
																otempAssignment.WrongAnswerMarks = assignment_element.getElementsByTagName("WrongAnswerMarks").item(0).
																getFirstChild().getNodeValue();

																//parse required time for challenge test to complete
																if (assignment_element.getElementsByTagName("RequiredTimeInMinutes").item(0)!=null && 
																		assignment_element.getElementsByTagName("RequiredTimeInMinutes").item(0).getFirstChild()!=null)
																	otempAssignment.RequiredTimeInMinutes = assignment_element.getElementsByTagName("RequiredTimeInMinutes").item(0).
																	getFirstChild().getNodeValue();
						
																//parse save result locally in challenge test
																if (assignment_element.getElementsByTagName("SaveResultLocally").item(0)!=null && 
																		assignment_element.getElementsByTagName("SaveResultLocally").item(0).getFirstChild()!=null)
																	otempAssignment.SaveResultLocally = assignment_element.getElementsByTagName("SaveResultLocally").item(0).
																	getFirstChild().getNodeValue();
						
																//parse answer to question in challenge test
																if (assignment_element.getElementsByTagName("AnswerToQuestion").item(0)!=null && 
																		assignment_element.getElementsByTagName("AnswerToQuestion").item(0).getFirstChild()!=null)
																	otempAssignment.AnswerToQuestion = assignment_element.getElementsByTagName("AnswerToQuestion").item(0).
																	getFirstChild().getNodeValue();
						
																//parse test help in challenge test
																if (assignment_element.getElementsByTagName("TestHelp").item(0)!=null && 
																		assignment_element.getElementsByTagName("TestHelp").item(0).getFirstChild()!=null)
																	otempAssignment.TestHelp = assignment_element.getElementsByTagName("TestHelp").item(0).
																	getFirstChild().getNodeValue();

																//test help is off only when marks are based on the default scheme
																if (assignment_element.getElementsByTagName("TestMarksBasedOn").item(0)!=null && 
																		assignment_element.getElementsByTagName("TestMarksBasedOn").item(0).getFirstChild()!=null){
																	// This runs after the TestHelp tag is read, so
																	// TestMarksBasedOn overrides it whenever present.
																	// The comparison is case-sensitive, so any value
																	// other than exactly "Default" gives "Y".
																	if (assignment_element.getElementsByTagName("TestMarksBasedOn").item(0).
																			getFirstChild().getNodeValue().equals("Default"))
																		otempAssignment.TestHelp = "N";
																	else
																		otempAssignment.TestHelp = "Y";
																}
						
																//parse course id of challenge test
																if (assignment_element.getElementsByTagName("CourseId").item(0)!=null && 
																		assignment_element.getElementsByTagName("CourseId").item(0).getFirstChild()!=null)
																	otempAssignment.CourseId = assignment_element.getElementsByTagName("CourseId").item(0).
																	getFirstChild().getNodeValue();
						
																//tests other than challenges update the sd card entry, challenges are inserted under their course
																if (!otempAssignment.getTestType().equalsIgnoreCase("Challenge")
																		&& !otempAssignment.getTestType().equalsIgnoreCase("QuickChallenge")){
																	// testType defaults to "", so an element without
																	// TestType takes this branch. The file name comes
																	// from shared static data, not from the XML.
																	otempAssignment.MCQFileName = FlipickStaticData.RandomGenerateXMLName;
																	otempAssignment.MCQFilePath = MCQXMLPath;
																	// The database write happens before sections are
																	// parsed below.
																	otempAssignment.updateSDCardAssignmentIntoDB(db, context, otempAssignment, MCQXMLPath);
																}else{
																	// When CourseId is absent, the static CourseID keeps
																	// whatever an earlier element or caller set, and the
																	// challenge is inserted under that course.
																	if (otempAssignment.CourseId != null && otempAssignment.CourseId != "")
																		FlipickStaticData.CourseID = otempAssignment.CourseId;
																	otempAssignment.insertAssignmentsIntoDB(otempAssignment,db,FlipickStaticData.CourseID,MCQXMLPath);
																}

//if the selected document has multisection then parse multi sections from that document
if(otempAssignment.IsMultiSection.equalsIgnoreCase("1")){
	//parsing multi sections
	Section otempSection = new Section();
	// Only IsMultiSection equal to "1", ignoring case, takes this branch. The default "false", and
	// values such as "true", fall to the single-section branch. The search covers every
	// MultiSection descendant of this MCQInfo element.
	NodeList multi_section_list = ((org.w3c.dom.Element) NDList.item(count)).getElementsByTagName("MultiSection");
	otempSection.ParseDownloadedSections(multi_section_list, context,db);
	section_array.add(otempSection);
}else{
	//parse single section from document
	Section oSection = new Section();
	// Existing sections for JobId are removed before re-parsing so that repeated downloads do not
	// add them twice. Only this branch deletes sections here.
	oSection.deleteSectionfromDB(context, FlipickStaticData.JobId, db);
	Element E_Value = (Element) NDList.item(count);
	// The marks are passed as raw strings and are null when their tags were absent.
	oSection.ParseReviewSingleSections(otempAssignment.RightAnswerMarks,otempAssignment.WrongAnswerMarks, E_Value, context, db);
	section_array.add(oSection);
	
}
			// The assignment is added only after its database writes and section parsing; an
			// exception in those steps means no list is returned.
			assignments.add(otempAssignment);
		}

		return assignments;
	}
	
}
