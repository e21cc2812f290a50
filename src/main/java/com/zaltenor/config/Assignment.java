/*
 * Keeps one test's settings as strings and moves them between server replies, downloaded zip
 * packages, the tbl_assignment SQLite table and the shared state in FlipickStaticData. A download
 * first unpacks the package with RandomPaperGenerate or RandomDownloadChallengeTests. A parse
 * method then turns each MCQInfo element into a new Assignment, inserts or updates its row and
 * hands the section markup to Section, appending the results to the receiving object's
 * section_array. Loading runs the other way: getSingleAssignmentFromDB fills an object from its
 * row, then its sections and passages. The scoring, status and submission methods read
 * FlipickStaticData.oAssignment rather than this, so that shared object must be loaded first;
 * SubmitAssessment posts the text from getXMLFromAssingment, which rebuilds a slim MCQ document
 * with MCQ_Structure and overlays the saved answers.
 */
package com.zaltenor.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.activity.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import android.content.ContentValues;
import com.zaltenor.database.DatabaseInterface;
import java.util.Iterator;
import android.database.Cursor;
import com.zaltenor.activity.FlipickApplication;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import java.io.StringWriter;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.json.JSONArray;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Java serialization writes every non-static, non-transient field, including oRowTransposition and
 * the Section objects in section_array. Their classes must therefore be Serializable, or writing
 * an Assignment throws NotSerializableException.
 *
 * Holds one downloaded test's settings as text values parsed from an MCQInfo element. Fields left
 * unset stay null, except those given defaults here.
 *
 * Holds one test's settings as raw strings taken from an MCQInfo element. Fields initialised below
 * are the values kept when the matching tag is absent or empty.
 *
 * One test's settings read from an MCQInfo element. Every field is a string, and fields with an
 * initializer keep that default when their tag is absent or empty.
 *
 * One row of tbl_assignment plus the parsing and database helpers for it. Serializable so
 * instances can be passed between components.
 *
 * Row model for tbl_assignment. Every value, including flags, marks and times, is held as a string
 * and written as it stands. The KEY_ constants name the columns and must match the table for both
 * the writes and the cursor reads below.
 *
 * Serializable assignment keyed by TestMasterId. It holds the settings read from XML and the
 * sections loaded from the database.
 *
 * Holds the Assignment data and helper methods.
 *
 * Holds one assignment's settings (test type, visibility) and also does the work of rebuilding the
 * MCQ XML and unpacking downloaded test packages. The temp_ fields carry one question's values
 * while the XML is being rebuilt.
 */
@SuppressWarnings("serial")
public class Assignment implements Serializable {

    /**
     * Every query, insert, update and delete in this class names the table through this value, as
     * do the ALTER and CREATE statements below.
     */
    public static String TABLE_NAME = "tbl_assignment";
    /**
     * CREATE_TABLE_ASSIGNMENTS declares this column INTEGER, so readers fetch it with getInt and
     * turn it back into text; an id stored with leading zeros comes back without them.
     */
    public static String KEY_TEST_MASTER_ID = "test_master_id";
    public static String KEY_TEST_NAME = "test_name";
    public static String KEY_START_DATE = "start_date";
    public static String KEY_START_TIME = "start_time";
    public static String KEY_END_DATE = "end_date";
    public static String KEY_END_TIME = "end_time";
    public static String KEY_PROFESSOR = "professor";
    public static String KEY_STATUS = "status";
    public static String KEY_DURATION = "duration";
    public static String KEY_SUBMIT_STATUS = "submit_status";
    public static String KEY_MCQ_FILE_NAME = "mcq_file_name";
    public static String KEY_MCQ_FILE_PATH = "mcq_file_path";
    public static String KEY_TEST_OCCURRENCE = "test_occurrence";
    /**
     * Holds the DBDateTime that parseAssignmentList copies from the server list onto every
     * assignment it builds.
     */
    public static String KEY_DB_DATE_TIME = "db_date_time";
    public static String KEY_GENERATION_TYPE = "generation_type";
    public static String KEY_OFFLINE = "offline";
    public static String KEY_PRICE_TYPE = "price_type";
    public static String KEY_IS_ASSIGNMENT_PURCHASED_FROM_STORE = "is_assignment_purchased_from_store";
    public static String KEY_MODIFIED_DATE_TIME = "modified_date_time";
    /**
     * Set to 'true' by UpdateTestEntryintoDB; the field default and the upgrade statement below
     * both use 'false'.
     */
    public static String KEY_HAS_ASSESSMENT_DOWNLOADED = "has_assessment_downloaded";
    public static String KEY_SUBMIT_FOR_ANLYTICES = "submit_for_anlytices";
    public static String KEY_REQUIRED_TIME_IN_MINUTES = "required_time_in_minutes";
    public static String KEY_RIGHT_ANSWER_MARKS = "right_answer_marks";
    public static String KEY_WRONG_ANSWER_MARKS = "wrong_answer_marks";
    public static String KEY_SAVE_RESULT_LOCALLY = "save_result_locally";
    public static String KEY_DISPLAY_RESULT = "display_result";
    /**
     * Stores the IsMultiSection text; the parse, load and scoring paths treat '1' as multi-section
     * and any other value, including the 'false' default, as a single section.
     */
    public static String KEY_IS_MULTISELECTION = "is_multi_section";
    public static String KEY_TEST_TYPE = "test_type";
    public static String KEY_VISIBLE = "visible";
    public static String KEY_DISPLAY_ANSWERSHEET = "display_answer_sheet";
    public static String KEY_ANSWER_TO_QUESTION = "answer_to_question";
    public static String KEY_DISPLAY_RESULT_AS_MARKS = "display_result_as_marks";
    public static String KEY_TEST_SIZE = "test_size";
    public static String KEY_TESTHELP = "test_help";
    /**
     * Holds 'Y' or 'N'; parseDownloadedAssignmentList writes 'N' when TestMarksBasedOn is
     * 'Default' and 'Y' for any other value.
     */
    public static String KEY_IS_QUESTIONWISE_MARKING = "is_question_wise_marking";

    /**
     * Upgrade statements for older databases: SQLite's ADD COLUMN with a DEFAULT gives every
     * existing row that default, so old rows read 'true' for display_answer_sheet, 'N' for
     * test_help and is_question_wise_marking, and 'false' for has_assessment_downloaded.
     */
    public static final String ADD_DISPLAY_ANSWER_SHEET = "ALTER TABLE " + Assignment.TABLE_NAME + " ADD COLUMN "
            + Assignment.KEY_DISPLAY_ANSWERSHEET + " VARCHAR DEFAULT 'true'";
    public static final String ADD_KEY_TESTHELP = "ALTER TABLE " + Assignment.TABLE_NAME + " ADD COLUMN "
            + Assignment.KEY_TESTHELP + " VARCHAR DEFAULT 'N'";
    public static final String ADD_KEY_QUESTION_WISE_MARKING = "ALTER TABLE " + Assignment.TABLE_NAME + " ADD COLUMN "
            + Assignment.KEY_IS_QUESTIONWISE_MARKING + " VARCHAR DEFAULT 'N'";
    public static final String ADD_HAS_ASSESSMENT_DOWNLOADED_IN_UPGRADE = "ALTER TABLE " + Assignment.TABLE_NAME
            + " ADD COLUMN " + Assignment.KEY_HAS_ASSESSMENT_DOWNLOADED + " VARCHAR DEFAULT 'false'";

    /**
     * The VHARCHAR type name contains CHAR, so under SQLite's affinity rules those columns get
     * TEXT affinity and keep the strings exactly as written. Both id columns are INTEGER, which is
     * why readers use getInt for them, and course_id references the Course table. No column here
     * has a default and test_master_id has no key, so a value left out of an insert is NULL and
     * repeated inserts of one id add separate rows.
     */
    public static String CREATE_TABLE_ASSIGNMENTS = "CREATE TABLE " + Assignment.TABLE_NAME + "("
            + Assignment.KEY_TEST_MASTER_ID + " INTEGER," + Assignment.KEY_TEST_NAME + " TEXT,"
            + Assignment.KEY_IS_QUESTIONWISE_MARKING + " VHARCHAR," + Assignment.KEY_PROFESSOR + " VHARCHAR,"
            + Assignment.KEY_START_DATE + " VHARCHAR," + Assignment.KEY_START_TIME + " VHARCHAR,"
            + Assignment.KEY_END_DATE + " VHARCHAR," + Assignment.KEY_END_TIME + " VHARCHAR,"
            + Assignment.KEY_DB_DATE_TIME + " VHARCHAR," + Assignment.KEY_DURATION + " VHARCHAR,"
            + Assignment.KEY_MCQ_FILE_NAME + " VHARCHAR," + Assignment.KEY_MCQ_FILE_PATH + " VHARCHAR,"
            + Assignment.KEY_TEST_OCCURRENCE + " VHARCHAR," + Assignment.KEY_STATUS + " VHARCHAR,"
            + Assignment.KEY_SUBMIT_STATUS + " VHARCHAR," + Assignment.KEY_GENERATION_TYPE + " VHARCHAR,"
            + Assignment.KEY_OFFLINE + " VHARCHAR," + Assignment.KEY_PRICE_TYPE + " VHARCHAR,"
            + Assignment.KEY_IS_ASSIGNMENT_PURCHASED_FROM_STORE + " VHARCHAR," + Assignment.KEY_MODIFIED_DATE_TIME
            + " VHARCHAR," + Assignment.KEY_HAS_ASSESSMENT_DOWNLOADED + " VHARCHAR," + Assignment.KEY_DISPLAY_RESULT
            + " VHARCHAR," + Assignment.KEY_DISPLAY_ANSWERSHEET + " VHARCHAR," + Assignment.KEY_DISPLAY_RESULT_AS_MARKS
            + " VHARCHAR," + Assignment.KEY_ANSWER_TO_QUESTION + " VHARCHAR," + Assignment.KEY_TESTHELP + " VHARCHAR,"
            + Assignment.KEY_SUBMIT_FOR_ANLYTICES + " VHARCHAR," + Assignment.KEY_REQUIRED_TIME_IN_MINUTES
            + " VHARCHAR," + Assignment.KEY_RIGHT_ANSWER_MARKS + " VHARCHAR," + Assignment.KEY_WRONG_ANSWER_MARKS
            + " VHARCHAR," + Assignment.KEY_SAVE_RESULT_LOCALLY + " VHARCHAR," + Assignment.KEY_IS_MULTISELECTION
            + " VHARCHAR," + Assignment.KEY_TEST_TYPE + " VHARCHAR," + Assignment.KEY_VISIBLE + " VHARCHAR,"
            + Assignment.KEY_TEST_SIZE + " VHARCHAR," + Course.KEY_COURSE_ID + " INTEGER, FOREIGN KEY ("
            + Course.KEY_COURSE_ID + ") REFERENCES " + Course.TABLE_NAME + " (" + Course.KEY_COURSE_ID + "))";

    /**
     * Every setting is held as text exactly as read from XML or a cursor; numeric ones such as
     * RightAnswerMarks, WrongAnswerMarks and Duration are parsed only where they are used, in the
     * scoring methods, getAssignmentInfo and getTimeTakenForTest.
     */
    private String TestMasterId;
    private String TestName;
    private String StartDate;
    private String StartTime;
    private String EndDate;
    private String EndTime;
    private String Professor;
    private String Status;
    /**
     * SubmitAssessment replaces this with 'Submit', and getAssignmentStatus copies in the Status
     * text from MockTest.xml.
     */
    private String SubmitStatus = "NotSubmitted";
    private String MCQFileName;
    private String MCQFilePath;
    private String TestOccurrence = "Single";
    private String Duration;
    private String DBDateTime;
    private String CourseId;
    private String GenerationType;
    /**
     * Fields with an initializer are non-null on a fresh object, so the null-skipping update
     * methods always write them, replacing the stored value even when the parsed XML had no tag
     * for them.
     */
    private String Offline = "Y";
    private String PriceType = "F";
    private String IsAssignmentPurchasedFromStore = "false";
    private String ModifiedDateTime;
    private String has_assessment_downloaded = "false";
    private String DisplayResult = "true";
    private String SubmitForAnlytices;
    private String RequiredTimeInMinutes;
    private String RightAnswerMarks;
    private String TestHelp = "N";
    private String WrongAnswerMarks;
    private String SaveResultLocally;
    private String AnswerToQuestion;
    private String TestSize;
    /**
     * The university, discipline, semester and exam fields, and the DisplayResultAsPercentage and
     * DisplayResultAsPerecntile fields, are filled by the parsers, but no insert or update here
     * writes them, so they exist only on the in-memory object.
     */
    private String UniversityID;
    private String UniVersityName;
    private String DisciplineID;
    private String DisciplineName;
    private String SemesterID;
    private String SemesterName;
    private String ExamID;
    private String ExamName;
    private String DisplayResultAsMarks;
    private String DisplayResultAsPercentage;
    private String DisplayResultAsPerecntile;
    private String IsQuestionWiseMarking = "N";
    private String DisplayAnswerSheet = "true";
    private String IsMultiSection = "false";
    /**
     * Shared by all instances: getXMLFromAssingment uses it to pick the saved answers and
     * SubmitAssessment uses it to find the history row to update, so it must hold the current
     * attempt's id before a submit.
     */
    public static String testHistoryID;

    private String testType = "";
    private String visible = "Y";
    /**
     * MCQ_Structure fills this on FlipickStaticData.oAssignment with the time left for challenge
     * types; SubmitAssessment copies it into StartDate and the history entry and then sets it to
     * null.
     */
    private String QuickChallengeTimeTaken = "";

    /**
     * Elapsed time as H:M:S text; MCQ_Structure passes it to getTimeTakenForTest and
     * SubmitAssessment copies it into the history entry when it is non-null.
     */
    private String TotalTimeTaken;

    /**
     * Only MCQ_Structure writes and reads these, on throwaway objects it makes for each Question
     * element; a missing tag leaves the empty string, which becomes an empty text node in the
     * rebuilt document.
     */
    public String temp_QID = "";
    public String temp_Answer = "";
    public String temp_Action = "";
    public String temp_CorrectAnswer = "";

    /**
     * Used only by EncryptHTML, which turns the package's MCQ XML back into plain text before
     * RandomPaperGenerate or RandomDownloadChallengeTests copies it.
     */
    RowTransposition oRowTransposition = new RowTransposition();

    /**
     * The parse methods append one Section per MCQInfo and getSectionFromDB appends one per row;
     * only the two getSingle loaders and setSections replace the list, so repeated parses on one
     * instance keep adding to it.
     */
    public List<Section> section_array = new ArrayList<>();

    public String getIsQuestionWiseMarking() {
        return IsQuestionWiseMarking;
    }

    public void setIsQuestionWiseMarking(String isQuestionWiseMarking) {
        IsQuestionWiseMarking = isQuestionWiseMarking;
    }

    public String getQuickChallengeTimeTaken() {
        return QuickChallengeTimeTaken;
    }

    public void setQuickChallengeTimeTaken(String quickChallengeTimeTaken) {
        QuickChallengeTimeTaken = quickChallengeTimeTaken;
    }

    public String getTotalTimeTaken() {
        return TotalTimeTaken;
    }

    public void setTotalTimeTaken(String totalTimeTaken) {
        TotalTimeTaken = totalTimeTaken;
    }

    public String getIsMultiSection() {
        return IsMultiSection;
    }

    public void setIsMultiSection(String isMultiSection) {
        IsMultiSection = isMultiSection;
    }

    public String getHas_assessment_downloaded() {
        return has_assessment_downloaded;
    }

    public void setHas_assessment_downloaded(String has_assessment_downloaded) {
        this.has_assessment_downloaded = has_assessment_downloaded;
    }

    public String getModifiedDateTime() {
        return ModifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        ModifiedDateTime = modifiedDateTime;
    }

    public String getTestSize() {
        return TestSize;
    }

    public void setTestSize(String testsize) {
        this.TestSize = testsize;
    }

    public String getGenerationType() {
        return GenerationType;
    }

    public void setGenerationType(String GenerationType) {
        this.GenerationType = GenerationType;
    }

    public String getOffline() {
        return Offline;
    }

    public void setOffline(String offline) {
        this.Offline = offline;
    }

    public String getPriceType() {
        return PriceType;
    }

    public void setPriceType(String PriceType) {
        this.PriceType = PriceType;
    }

    public String getIsAssignmentPurchasedFromStore() {
        return IsAssignmentPurchasedFromStore;
    }

    public void setIsAssignmentPurchasedFromStore(String isAssginmentPurchasedFromStore) {
        this.IsAssignmentPurchasedFromStore = isAssginmentPurchasedFromStore;
    }

    public String getTestMasterId() {
        return TestMasterId;
    }

    public void setTestMasterId(String testMasterId) {
        this.TestMasterId = testMasterId;
    }

    public String getTestName() {
        return TestName;
    }

    public void setTestName(String testName) {
        this.TestName = testName;
    }

    public String getAnswerToQuestion() {
        return AnswerToQuestion;
    }

    public void setAnswerToQuestion(String answerToQuestion) {
        AnswerToQuestion = answerToQuestion;
    }

    public String getTestHelp() {
        return TestHelp;
    }

    public void setTestHelp(String testHelp) {
        this.TestHelp = testHelp;
    }

    public String getDisplayResultAsMarks() {
        return DisplayResultAsMarks;
    }

    public void setDisplayResultAsMarks(String displayResultAsMarks) {
        DisplayResultAsMarks = displayResultAsMarks;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getProfessor() {
        return Professor;
    }

    public void setProfessor(String professor) {
        Professor = professor;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSubmitStatus() {
        return SubmitStatus;
    }

    public void setSubmitStatus(String submitStatus) {
        SubmitStatus = submitStatus;
    }

    public String getMCQFileName() {
        return MCQFileName;
    }

    public void setMCQFileName(String mCQFileName) {
        MCQFileName = mCQFileName;
    }

    public String getMCQFilePath() {
        return MCQFilePath;
    }

    public void setMCQFilePath(String mCQFilePath) {
        MCQFilePath = mCQFilePath;
    }

    public String getTestOccurrence() {
        return TestOccurrence;
    }

    public void setTestOccurrence(String singleOccurrence) {
        TestOccurrence = singleOccurrence;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getDBDateTime() {
        return DBDateTime;
    }

    public void setDBDateTime(String dBDateTime) {
        DBDateTime = dBDateTime;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    /**
     * Expects a JSON body with an Error object, whose Status is '0' on success and whose Message
     * explains a failure, plus an AssessmentXml string. Any other Status becomes an Exception
     * carrying Message, and a missing Error or AssessmentXml key makes org.json throw
     * JSONException. The XML is saved to Review_test.xml under ContentRootPath before parsing, and
     * that path is what the parsed row records as its MCQ file.
     */
    public void parseReviewQuestionsFromSever(SQLiteDatabase db, Context context, String ResposeXML) throws Throwable {

        try {

            JSONObject jsonRootObject = new JSONObject(ResposeXML);

            JSONObject jsonObjectError = jsonRootObject.getJSONObject("Error");
            // Status is compared as text after toString(), so both the number 0 and the string "0"
            // count as success.
            if (!(jsonObjectError.get("Status").toString().equals("0")))
            {
                String errorMsg = jsonObjectError.get("Message").toString();
                throw new Exception(errorMsg);
            }
            else {
                String AssignmentXml = jsonRootObject.getString("AssessmentXml");
                // The XML arrives as a JSON string value and is parsed and saved before any
                // database work, so a malformed document fails before any row changes.
                Document Mcq_doc = FlipickIO.GetXMLDocumentFromString(AssignmentXml);
                FlipickIO.SaveXMLFileFromDocument(FlipickConfig.ContentRootPath + "/Review_test.xml", Mcq_doc);

                ReviewChallengeTests(db, context, Mcq_doc, FlipickConfig.ContentRootPath + "/Review_test.xml");
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Overlays local mock-test state onto the given list in place and returns the same list
     * object. For each MockTest element in MockTest.xml, the first assignment whose id equals that
     * element's TestMasterID text gets MockTest.xml as its MCQFilePath, the MCQXmlName as file
     * name and the element's Status as SubmitStatus. Without MockTest.xml the list comes back
     * unchanged. Every MockTest element needs TestMasterID, MCQXmlName and Status with text
     * children, or a NullPointerException ends the scan.
     */
    public List<Assignment> getAssignmentStatus(List<Assignment> assignments) throws Exception {
        List<Assignment> assignment_list = assignments;
        File file = new File(FlipickConfig.ContentRootPath + "/MockTest.xml");
        if (file.exists()) {

            // The file is parsed afresh on every call, so edits to MockTest.xml show up on the
            // next status refresh.
            Document doc_MockTest = FlipickIO.GetDocumentFromFile(FlipickConfig.ContentRootPath + "/MockTest.xml");
            NodeList NDLMockTest = doc_MockTest.getElementsByTagName("MockTest");
            for (int i = 0; i < NDLMockTest.getLength(); i++) {
                Element ELMockTest = (Element) NDLMockTest.item(i);
                Node n_TestMasterID = ELMockTest.getElementsByTagName("TestMasterID").item(0);
                for (int count = 0; count < assignment_list.size(); count++) {
                    if (n_TestMasterID.getFirstChild().getNodeValue().equals(assignment_list.get(count).getTestMasterId())) {
                        assignment_list.get(count).setMCQFilePath(FlipickConfig.ContentRootPath + "/MockTest.xml");
                        // A name with a folder part keeps only the second '/'-separated piece, so
                        // 'dir/mcq1.xml' becomes 'mcq1.xml' and 'a/b/c.xml' becomes 'b'.
                        if (ELMockTest.getElementsByTagName("MCQXmlName").item(0).getFirstChild().getNodeValue().contains("/")) {
                            assignment_list.get(count).setMCQFileName(ELMockTest.getElementsByTagName("MCQXmlName").item(0).getFirstChild().getNodeValue().split("/")[1]);
                        } else {
                            assignment_list.get(count).setMCQFileName(ELMockTest.getElementsByTagName("MCQXmlName").item(0).getFirstChild().getNodeValue());
                        }
                        assignment_list.get(count).setSubmitStatus(ELMockTest.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue());
                        // Only the first matching assignment is updated for each MockTest element.
                        break;
                    }
                }
            }
            return assignment_list;
        } else {
            return assignment_list;
        }
    }

    /**
     * Builds the request URL from ServiceUrl and string resources, joining the user's id and the
     * course id, fetches it through FlipickHTTPService.GetCourseList and parses the reply. The
     * reply must contain an Error element whose Status has text, or a NullPointerException is
     * thrown. Any Status other than exactly 'Success' makes the method return null instead of the
     * document, so callers check for null before reading the list.
     */
    public Document getAssinmentsFomServer(Context context, User user, Course course) throws Throwable {
        String RequestXML = FlipickConfig.ServiceUrl + "/" + context.getResources().getString(R.string.student_course) + "/" + context.getResources().getString(R.string.get_student_course_test_list)
                + context.getResources().getString(R.string.id) + context.getResources().getString(R.string.equals) + user.UserId + context.getResources().getString(R.string.and) + context.getResources().getString(R.string.course_id)
                + context.getResources().getString(R.string.equals) + course.getCourse_id();

        FlipickHTTPService httpService = new FlipickHTTPService();
        String ResponseXml = httpService.GetCourseList(RequestXML);
        XMLParser parser = new XMLParser();
        Document oDocAssignmentList = parser.getDomElement(ResponseXml);
        Element EL_Error = (Element) oDocAssignmentList.getElementsByTagName("Error").item(0);
        Node N_Status = EL_Error.getElementsByTagName("Status").item(0);
        String ErrorStatus = N_Status.getFirstChild().getNodeValue();
        // The comparison is exact and case-sensitive, so 'success' also yields null.
        if (!ErrorStatus.equals("Success")) {
            Node N_Message = EL_Error.getElementsByTagName("Message").item(0);
            String Message = N_Message.getFirstChild().getNodeValue();
            oDocAssignmentList = null;
        }
        return oDocAssignmentList;
    }

    /**
     * Order matters: JobId and CourseID must be in FlipickStaticData before RandomPaperGenerate,
     * which builds its folders from them and sets RandomGenerateXMLName, which the MCQ path below
     * then uses. OEBPSPath and MCQAnswerXMLFilePath are left pointing at this test's folder and
     * file, where getXMLFromAssingment later reads them. Last, the application's cached list is
     * rebuilt from the database for FlipickStaticData.oStaticCourse so the new or updated row is
     * visible; the db argument stays open.
     */
    public void DownloadAssignments(SQLiteDatabase db, String TestMasterId, String ZipFilePath, String CourseID, Context context) throws Throwable {
        FlipickStaticData.JobId = TestMasterId;
        FlipickStaticData.CourseID = CourseID;
        RandomPaperGenerate(context, ZipFilePath);
        // The MCQ path is built from RandomGenerateXMLName, which RandomPaperGenerate has just set
        // to the package's MCQ file name without spaces.
        String MCQXMLPath = FlipickConfig.ContentRootPath + "/Courses/" + CourseID + "/Assessments/" + FlipickStaticData.JobId + "/" + FlipickStaticData.RandomGenerateXMLName;
        FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.CourseID + "/Assessments/" + FlipickStaticData.JobId + "/";
        FlipickStaticData.MCQAnswerXMLFilePath = MCQXMLPath;
        Document oDocDownloadedAssignmentList = FlipickIO.GetDocumentFromFile(MCQXMLPath);
        // Parsing writes through the caller's db; the returned list is not kept, because the cache
        // is reloaded from the database just after.
        parseDownloadedAssignmentList(oDocDownloadedAssignmentList, context, db, MCQXMLPath);
        ((FlipickApplication) context.getApplicationContext()).setAssignments(getAssignmentFromDB(context, FlipickStaticData.oStaticCourse, null));
    }

    /**
     * Same sequence as DownloadAssignments but under Challenges/<JobId> with no course folder;
     * TestMasterID is set as well because RandomDownloadChallengeTests names the downloaded zip
     * after it. The parse step may then replace JobId, TestMasterID and CourseID with values from
     * the package's own MCQInfo. Unlike DownloadAssignments, the application's cached assignment
     * list is not refreshed here.
     */
    public void DownloadChallengeDataTests(SQLiteDatabase db, String TestMasterId, String ZipFilePath, Context context) throws Throwable {
        FlipickStaticData.JobId = TestMasterId;
        FlipickStaticData.TestMasterID = TestMasterId;
        RandomDownloadChallengeTests(context, ZipFilePath);
        // Same layout as the course path but under Challenges, with the XML name
        // RandomDownloadChallengeTests has just set.
        String MCQXMLPath = FlipickConfig.ContentRootPath + "/Challenges/" + FlipickStaticData.JobId + "/" + FlipickStaticData.RandomGenerateXMLName;
        FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath + "/Challenges/" + FlipickStaticData.JobId + "/";
        FlipickStaticData.MCQAnswerXMLFilePath = MCQXMLPath;

        Document oDocDownloadedAssignmentList = FlipickIO.GetDocumentFromFile(MCQXMLPath);
        // The parsed list is not kept; the rows and this object's section_array hold the results.
        parseDownloadedChallengeTestList(oDocDownloadedAssignmentList, context, db, MCQXMLPath);
    }

    /**
     * Entry for documents that parseReviewQuestionsFromSever has already parsed and saved; the
     * list returned by the parser is not kept.
     */
    public void ReviewChallengeTests(SQLiteDatabase db, Context context, Document oDocDownloadedAssignmentList, String MCQXMLPath) throws Throwable {
        parseReviewChallengeTest(oDocDownloadedAssignmentList, context, db, MCQXMLPath);
    }

	/**
	 * Turns each MCQInfo element into a fresh Assignment, stores it and parses its sections.
	 * Fields start at their declared defaults and change only for tags that exist and have a child
	 * node, so an empty tag keeps the default. Sections go to this object's section_array, not the
	 * new Assignment, and the new objects are returned in document order. Rows are written through
	 * the caller's db, which stays open; FlipickStaticData.oStaticCourse, CourseID, JobId and
	 * RandomGenerateXMLName are read, so those must be set first, as DownloadAssignments does.
	 */
	public List<Assignment> parseDownloadedAssignmentList(Document oDocAssignmentList, Context context, SQLiteDatabase db, String MCQXMLPath) {

		List<Assignment> assignments = new ArrayList<Assignment>();
		// Every MCQInfo in the package is handled; a package with none leaves the database
		// untouched and returns an empty list.
		NodeList NDList = oDocAssignmentList.getElementsByTagName("MCQInfo");
		for (int count = 0; count < NDList.getLength(); count++) {

			// A new object per element, so values never carry over from one MCQInfo to the next.
			Assignment otempAssignment = new Assignment();
			Element assignment_element = (Element) NDList.item(count);

			// item(0) is the first element of that name anywhere under the MCQInfo in document
			// order, so an MCQInfo-level tag must come before any nested tag with the same name,
			// such as a section's RightAnswerMarks.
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
				// The value has the form date"T"time. Without a "T", the whole value is the date
				// and StartTime stays unset. Any further "T" would split the time part again.
				if (StartDateTime.contains("T")) {
					String[] StartDateTimeParts = StartDateTime.split("T");
					otempAssignment.StartDate = StartDateTimeParts[0];
					otempAssignment.StartTime = StartDateTimeParts[1];
				} else {
					otempAssignment.StartDate = StartDateTime;
				}
			}

			if (null != assignment_element.getElementsByTagName("EndDateTime").item(0) &&
					null != assignment_element.getElementsByTagName("EndDateTime").item(0).getFirstChild()) {

				String EndDateTime = assignment_element.getElementsByTagName("EndDateTime").item(0).getFirstChild().getNodeValue();

				if (EndDateTime.contains("T")) {
					String[] EndDateTimeParts = EndDateTime.split("T");
					otempAssignment.EndDate = EndDateTimeParts[0];
					otempAssignment.EndTime = EndDateTimeParts[1];
				} else {
					otempAssignment.EndDate = EndDateTime;
				}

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
			// TestMarksBasedOn is mapped, not copied: 'Default', compared case-sensitively, gives
			// IsQuestionWiseMarking 'N' and any other text gives 'Y'; without the tag the field
			// keeps its 'N' default.
			if (null != assignment_element.getElementsByTagName("TestMarksBasedOn").item(0) &&
					null != assignment_element.getElementsByTagName("TestMarksBasedOn").item(0).getFirstChild()) {
				String IsQuestionWiseMarking = assignment_element.getElementsByTagName("TestMarksBasedOn").item(0).getFirstChild().getNodeValue();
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
				// Operator precedence groups the test as (PracticeTest and SD content) or not SD
				// content. Example: SD content 'Y' with TestType 'MockTest' takes the update
				// branch, while content 'N' inserts for any type. getLocalContentFromSDCard must
				// be non-null, and an insert adds a new row beside any existing one with this id.
				otempAssignment.insertAssignmentsIntoDB(otempAssignment, db, FlipickStaticData.CourseID, MCQXMLPath);
			} else {
				// These two fields are set only so updateSDCardAssignmentIntoDB sees them
				// non-null; it then writes the shared RandomGenerateXMLName and MCQXMLPath to the
				// row matched by TestMasterId.
				otempAssignment.MCQFileName = FlipickStaticData.RandomGenerateXMLName;
				otempAssignment.MCQFilePath = MCQXMLPath;
				otempAssignment.updateSDCardAssignmentIntoDB(db, context, otempAssignment, MCQXMLPath);
			}

			// Only '1' selects the multi-section parser; the 'false' default and every other value
			// take the single-section path.
			if (otempAssignment.IsMultiSection.equalsIgnoreCase("1")) {

				Section otempSection = new Section();
				Element E_Value = (Element) NDList.item(count);
				NodeList multi_section_list = E_Value.getElementsByTagName("MultiSection");
				// ParseDownloadedSections receives every MultiSection element under this MCQInfo,
				// in document order.
				otempSection.ParseDownloadedSections(multi_section_list, context, db);
				section_array.add(otempSection);

			} else {

				Section oSection = new Section();
				// deleteSectionfromDB is called with FlipickStaticData.JobId before the single
				// section is parsed; DownloadAssignments set JobId to the downloaded test's id.
				oSection.deleteSectionfromDB(context, FlipickStaticData.JobId, db);
				Element E_Value = (Element) NDList.item(count);
				oSection.ParseSingleSections(otempAssignment.RightAnswerMarks, otempAssignment.WrongAnswerMarks, E_Value, context, db);
				section_array.add(oSection);
			}
			// The returned objects carry no sections; the parsed sections are only in this
			// object's section_array.
			assignments.add(otempAssignment);
		}
		return assignments;
	}

    /*
     * PARSE ASSIGNMENT DETAIL
     *
     * */
    public List<Assignment> parseDownloadedChallengeTestList(Document oDocAssignmentList, Context context, SQLiteDatabase db, String MCQXMLPath) {

    	// Challenge counterpart of parseDownloadedAssignmentList. Besides the shared fields it
    	// reads CourseId, and it rewrites FlipickStaticData.JobId and TestMasterID from each
    	// MCQInfo, so the section delete below is keyed by that test. It reads TestMarksBasedOn
    	// into TestHelp and leaves IsQuestionWiseMarking at its 'N' default. Rows go through the
    	// caller's db, which stays open; sections are appended to this object's section_array and
    	// the new objects are returned in document order.
    	List<Assignment> assignmentList;
    	assignmentList = new ArrayList<>();
        NodeList NDList =oDocAssignmentList.getElementsByTagName("MCQInfo");
        for (int count=0; count < NDList.getLength(); count++)
        {
			// A fresh object per MCQInfo, starting from the declared defaults.
			Assignment otempAssignment =  new Assignment();
			
			Element e = (Element) NDList.item(count);
			if(e.getElementsByTagName("TestMasterID").item(0)!=null && e.getElementsByTagName("TestMasterID").item(0).getFirstChild()!= null)
				otempAssignment.TestMasterId = e.getElementsByTagName("TestMasterID").item(0).getFirstChild().getNodeValue();
        	
			// With no TestMasterID tag the caller's JobId and TestMasterID stay as they were, and
			// the section delete below uses them.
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
				if(StartDateTime.contains("T"))
				{
					String[] StartDateTimeParts = StartDateTime.split("T");
					otempAssignment.StartDate = StartDateTimeParts[0];
					otempAssignment.StartTime = StartDateTimeParts[1];
				}
				else
				{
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

			// TestMarksBasedOn overrides any TestHelp tag read above: 'Default' gives 'N' and any
			// other text gives 'Y'.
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

            // Challenge and QuickChallenge, in any case, are inserted as new rows, under the
            // CourseId from their own markup when one was read and under the shared CourseID
            // otherwise; every other type updates an existing row matched by TestMasterId.
            if(otempAssignment.getTestType().equalsIgnoreCase("Challenge") || otempAssignment.getTestType().equalsIgnoreCase("QuickChallenge"))
            {
            	if(otempAssignment.CourseId != null && otempAssignment.CourseId != "")
					FlipickStaticData.CourseID = otempAssignment.CourseId;

            	otempAssignment.insertAssignmentsIntoDB(otempAssignment, db, FlipickStaticData.CourseID, MCQXMLPath);
            }
			else
			{
				// The same switch fields as in the assignment parser: they make
				// updateSDCardAssignmentIntoDB write the shared XML name and MCQXMLPath.
				otempAssignment.MCQFileName = FlipickStaticData.RandomGenerateXMLName;
				otempAssignment.MCQFilePath = MCQXMLPath;
				otempAssignment.updateSDCardAssignmentIntoDB(db, context, otempAssignment, MCQXMLPath);
			}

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
				// The delete uses JobId, which this MCQInfo's TestMasterID replaced above whenever
				// one was read.
				oSection.deleteSectionfromDB(context, FlipickStaticData.JobId, db);
				Element E_Value = (Element) NDList.item(count);
				oSection.ParseSingleSections(otempAssignment.RightAnswerMarks, otempAssignment.WrongAnswerMarks, E_Value, context, db);
				section_array.add(oSection);
			}
            assignmentList.add(otempAssignment);
    	}
        return assignmentList;
    }
	

	

	/**
	 * Counterpart of the challenge parser used by ReviewChallengeTests, with the same fields,
	 * shared-id updates and insert-or-update choice; only the single-section case differs, using
	 * ParseReviewSingleSections. It is reached from parseReviewQuestionsFromSever with the saved
	 * Review_test.xml path as MCQXMLPath, so that path is what the stored row records. Rows go
	 * through the caller's db, which stays open, and sections are appended to this object's
	 * section_array.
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
			if (assignment_element.getElementsByTagName("TestMasterID").item(0)!=null && 
					assignment_element.getElementsByTagName("TestMasterID").item(0).getFirstChild()!=null)
				otempAssignment.TestMasterId = assignment_element.getElementsByTagName("TestMasterID").item(0).
				getFirstChild().getNodeValue();

			// if parsed test master id is not blank or null then update job id to static data class
			if (otempAssignment.TestMasterId != null &&otempAssignment.TestMasterId !=""){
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
				StartDateTime = assignment_element.getElementsByTagName("StartDateTime").item(0).
						getFirstChild().getNodeValue();
				if (StartDateTime.contains("T")){
					String[] StartDateTimeParts = StartDateTime.split("T");
					otempAssignment.StartDate = StartDateTimeParts[0];
					otempAssignment.StartTime = StartDateTimeParts[1];
				}else{
					otempAssignment.StartDate = StartDateTime.split("T")[0];
				}
			}
			//parsing end date time of challenge test
			if (assignment_element.getElementsByTagName("EndDateTime").item(0)!=null && 
					assignment_element.getElementsByTagName("EndDateTime").item(0).getFirstChild()!=null){
				EndDateTime = assignment_element.getElementsByTagName("EndDateTime").item(0).
						getFirstChild().getNodeValue();
				if (EndDateTime.contains("T")){
					String[] EndDateTimeParts = EndDateTime.split("T");
					otempAssignment.EndDate = EndDateTimeParts[0];
					otempAssignment.EndTime = EndDateTimeParts[1];
				}else{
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
																	otempAssignment.MCQFileName = FlipickStaticData.RandomGenerateXMLName;
																	otempAssignment.MCQFilePath = MCQXMLPath;
																	otempAssignment.updateSDCardAssignmentIntoDB(db, context, otempAssignment, MCQXMLPath);
																}else{
																	// When the markup names a course, it becomes the
																	// shared CourseID before the insert, so the row and
																	// later course-scoped code use that course.
																	if (otempAssignment.CourseId != null && otempAssignment.CourseId != "")
																		FlipickStaticData.CourseID = otempAssignment.CourseId;
																	otempAssignment.insertAssignmentsIntoDB(otempAssignment,db,FlipickStaticData.CourseID,MCQXMLPath);
																}

//if the selected document has multisection then parse multi sections from that document
if(otempAssignment.IsMultiSection.equalsIgnoreCase("1")){
	//parsing multi sections
	Section otempSection = new Section();
	NodeList multi_section_list = ((org.w3c.dom.Element) NDList.item(count)).getElementsByTagName("MultiSection");
	otempSection.ParseDownloadedSections(multi_section_list, context,db);
	section_array.add(otempSection);
}else{
	//parse single section from document
	Section oSection = new Section();
	oSection.deleteSectionfromDB(context, FlipickStaticData.JobId, db);
	Element E_Value = (Element) NDList.item(count);
	// Only the single-section case has its own parser on this path; the multi-section branch above
	// uses the same ParseDownloadedSections as the download paths.
	oSection.ParseReviewSingleSections(otempAssignment.RightAnswerMarks,otempAssignment.WrongAnswerMarks, E_Value, context, db);
	section_array.add(oSection);
	
}
			assignments.add(otempAssignment);
		}

		return assignments;
	}
	
	/**
	 * Builds the course's assignment list from a server reply of StudentCourseTest elements,
	 * reusing objects from old_asseginments when the id matches. The reply must have a DBDateTime
	 * element with text, or the first line throws. Nothing is written to tbl_assignment here; the
	 * only database effect is course.UpdateEntryintoDB when every kept assignment is a practice
	 * test. With isSdcard on and local content 'Y', tests whose folder is absent under the
	 * course's Assessments folder are left out.
	 */
	public List<Assignment>  parseAssignmentList(Context context,Document oDocAssignmentList,Course course,List<Assignment> old_asseginments ) throws Exception
	{
		
		String DBDateTime = oDocAssignmentList.getElementsByTagName("DBDateTime").item(0).getFirstChild().getNodeValue();
		List<Assignment> assignments = new ArrayList<Assignment>();
			
		// StudentCourseTest elements are read in document order, and the result keeps that order.
		NodeList NDList = oDocAssignmentList.getElementsByTagName("StudentCourseTest");
		for(int count = 0 ;count<NDList.getLength();count++)
		{
			Element assignment_element = (Element)NDList.item(count);
			Assignment assignment ;
			assignment = new Assignment();
			assignment.setDBDateTime(DBDateTime);
			// Every fresh object is tagged with the course passed in and the reply's DBDateTime.
			assignment.setCourseId(course.getCourse_id());
			if(assignment_element.getElementsByTagName("TestMasterId").item(0)!=null && assignment_element.getElementsByTagName("TestMasterId").item(0).getFirstChild()!=null)
				assignment.setTestMasterId(assignment_element.getElementsByTagName("TestMasterId").item(0).getFirstChild().getNodeValue());
			
			// Reuse an already known assignment with the same test master id
			if(old_asseginments!=null)
			{
				Iterator<Assignment> it = old_asseginments.iterator();
				while (it.hasNext()) {
					Assignment temp_asseginment = it.next();
					if(assignment.getTestMasterId().equalsIgnoreCase(temp_asseginment.getTestMasterId()))
					{
						// Swapping to the old object discards the DBDateTime and CourseId just set
						// on the fresh one, so a reused assignment keeps its earlier values for
						// both and the tags below overwrite its other fields in place. When
						// old_asseginments has entries, every element needs a TestMasterId,
						// because a null id throws at the comparison.
						assignment = temp_asseginment;
						break;
					}
				}
			}
			
			
			// Tags found here overwrite the object's values and absent tags leave them, so a
			// reused object keeps fields the new reply omits.
			if(assignment_element.getElementsByTagName("TestName").item(0)!=null && assignment_element.getElementsByTagName("TestName").item(0).getFirstChild()!=null) 
				assignment.setTestName(assignment_element.getElementsByTagName("TestName").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("StartDate").item(0)!=null && assignment_element.getElementsByTagName("StartDate").item(0).getFirstChild()!=null)
				assignment.setStartDate(assignment_element.getElementsByTagName("StartDate").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("StartTime").item(0)!=null && assignment_element.getElementsByTagName("StartTime").item(0).getFirstChild()!=null)
				assignment.setStartTime(assignment_element.getElementsByTagName("StartTime").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("EndDate").item(0)!=null && assignment_element.getElementsByTagName("EndDate").item(0).getFirstChild()!=null)
				assignment.setEndDate(assignment_element.getElementsByTagName("EndDate").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("EndTime").item(0)!=null && assignment_element.getElementsByTagName("EndTime").item(0).getFirstChild()!=null)
				assignment.setEndTime(assignment_element.getElementsByTagName("EndTime").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("Professor").item(0)!=null && assignment_element.getElementsByTagName("Professor").item(0).getFirstChild()!=null)
				assignment.setProfessor(assignment_element.getElementsByTagName("Professor").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("Duration").item(0)!=null && assignment_element.getElementsByTagName("Duration").item(0).getFirstChild()!=null)
				assignment.setDuration(new StringBuilder(String.format("%s min", assignment_element.getElementsByTagName("Duration").item(0).getFirstChild().getNodeValue() )).toString());
			if(assignment_element.getElementsByTagName("Status").item(0)!=null && assignment_element.getElementsByTagName("Status").item(0).getFirstChild()!=null)
				assignment.setStatus(assignment_element.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("TestOccurrence").item(0)!=null && assignment_element.getElementsByTagName("TestOccurrence").item(0).getFirstChild()!=null)
				assignment.setTestOccurrence(assignment_element.getElementsByTagName("TestOccurrence").item(0).getFirstChild().getNodeValue());
			
			if(assignment_element.getElementsByTagName("GenerationType").item(0)!=null && assignment_element.getElementsByTagName("GenerationType").item(0).getFirstChild()!=null)
				assignment.setGenerationType(assignment_element.getElementsByTagName("GenerationType").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("Offline").item(0)!=null && assignment_element.getElementsByTagName("Offline").item(0).getFirstChild()!=null)
				assignment.setOffline(assignment_element.getElementsByTagName("Offline").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("ModifiedDateTime").item(0)!=null && assignment_element.getElementsByTagName("ModifiedDateTime").item(0).getFirstChild()!=null)
				assignment.setModifiedDateTime(assignment_element.getElementsByTagName("ModifiedDateTime").item(0).getFirstChild().getNodeValue());
			if(assignment_element.getElementsByTagName("TestType").item(0)!=null && assignment_element.getElementsByTagName("TestType").item(0).getFirstChild()!=null)
			{	assignment.setTestType(assignment_element.getElementsByTagName("TestType").item(0).getFirstChild().getNodeValue());
			
				if(assignment.getTestType().equalsIgnoreCase("PracticeTest"))
				{
					// PracticeTest, in any case, is hidden by setting visible to 'N';
					// getFreeAssignments drops such tests and isPracticeTestAssignmentPresentInDB
					// looks for that flag.
					assignment.setVisible("N");
				}
			}
			if(assignment_element.getElementsByTagName("PriceType").item(0)  !=null && assignment_element.getElementsByTagName("PriceType").item(0).getFirstChild()!=null)
			{
				
				// A purchased course, with either flag equal to 'true' in any case, forces
				// PriceType 'F' whatever the server sends. This runs only when a PriceType tag is
				// present, so without one the object keeps its current value, 'F' for a fresh
				// object.
				if(((course.getIs_course_purchased() !=null && course.getIs_course_purchased().equalsIgnoreCase("true")) || (course.getIs_course_purchased_from_store() !=null && course.getIs_course_purchased_from_store().equalsIgnoreCase("true"))) )
				{
					assignment.setPriceType("F");
				}else
				{
					assignment.setPriceType(assignment_element.getElementsByTagName("PriceType").item(0).getFirstChild().getNodeValue());
				}
				
			}
			// With SD card content, keep only assignments whose folder exists under Assessments
			if ( FlipickConfig.isSdcard)
			{
				if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") )
				{
					assignment.getTestMasterId();
					// The folder comes from the assignment's CourseId, which for a reused old
					// object is its earlier course id, e.g.
					// <CourseMaterialRootPath>/Courses/12/Assessments/.
					String assements_folder_path = new StringBuilder(String.format("%s/Courses/" , FlipickConfig.CourseMaterialRootPath )).append(assignment.getCourseId()).append("/Assessments/").toString();
					File file = new File(assements_folder_path);
					if( file.isDirectory())
					{
						 File[] list = file.listFiles();

						    // Folder names are compared with the test id ignoring case; each match
						    // adds the assignment, and no match leaves it out of the result.
						    for( int i=0; i< list.length; i++){
						        String Folder_name = list[i].getName();
						        if(Folder_name.equalsIgnoreCase(assignment.getTestMasterId()))
						        {
						        	assignments.add(assignment);
						        }
						      
						    }
					}else
					{
						// An absent Assessments folder, or a path that is not a directory, keeps
						// the assignment, so only an existing folder filters anything.
						assignments.add(assignment);
					}
				}else
				{
					assignments.add(assignment);
				}
			}else
			{
				// Without SD card mode every assignment in the reply is kept.
				assignments.add(assignment);
			}
			
			
		}
		
		
		
		// An empty result also counts as all practice tests, since 0 equals 0, and so still
		// triggers course.UpdateEntryintoDB.
		int practicetestcount=0;
		for(int k=0;k<assignments.size();k++)
		{
			if(assignments.get(k).testType.equalsIgnoreCase("PracticeTest"))
			{
				practicetestcount++;
			}
		}
		
		
		// All assignments are practice tests
		if(practicetestcount ==assignments.size())
		{
			course.UpdateEntryintoDB(context,course.getCourse_id());
		}
		
		
		
		return assignments; 
	}
	
	/**
	 * Marks every row with this test id as downloaded. It closes the db it was given, so the
	 * caller must not use that handle afterwards.
	 */
	public void UpdateTestEntryintoDB(SQLiteDatabase db,Context context,String testmasterid)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_HAS_ASSESSMENT_DOWNLOADED,"true");
		// The id is bound as a parameter, and every row with it is updated whichever course it
		// belongs to.
		db.update(TABLE_NAME, values, new StringBuilder(String.format(" %s = ?",KEY_TEST_MASTER_ID)).toString(),new String[] { String.valueOf(testmasterid) });
		db.close(); // Closing database connection
	}
	
	/**
	 * Writes Time into the start_date column of every row with this id, on a connection it opens
	 * and closes itself; start_date is also the column where SubmitAssessment's challenge time
	 * ends up.
	 */
	public void UpdateQuickChallengeTime(Context context,String testmasterid,String Time)
	{
		DatabaseInterface dbHelper = new DatabaseInterface(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_START_DATE,Time);
		db.update(TABLE_NAME, values, new StringBuilder(String.format(" %s = ?",KEY_TEST_MASTER_ID)).toString(),new String[] { String.valueOf(testmasterid) });
		db.close(); // Closing database connection
	}
	/**
	 * Removes every assignment row of the course on its own connection; no other table is touched
	 * here.
	 */
	public void deleteAssignment(Context context,Course course)
	{
		DatabaseInterface dbHelper = new DatabaseInterface(context);
		SQLiteDatabase db  = dbHelper.getWritableDatabase();
		db.delete(TABLE_NAME, new StringBuilder(String.format(" %s = ?", Course.KEY_COURSE_ID)).toString(),new String[] { String.valueOf(course.getCourse_id()) });
		db.close();
	}
	
	/**
	 * Both the test id and the course id must match, so the same test under another course keeps
	 * its row.
	 */
	public void deleteAssignmentByTestMasterID(Context context,Course course,String TestMasterID)
	{
		DatabaseInterface dbHelper = new DatabaseInterface(context);
		 SQLiteDatabase db  = dbHelper.getWritableDatabase();
		 // Both values are bound as parameters, in the order of the two placeholders.
		 db.delete(TABLE_NAME, new StringBuilder(String.format(" %s = ? AND ", KEY_TEST_MASTER_ID)).append(String.format(" %s = ?",Course.KEY_COURSE_ID) ).toString(),new String[] { String.valueOf(TestMasterID), String.valueOf(course.getCourse_id()) });
		 db.close();
	}
	
	
	/**
	 * Empties the table for every course on its own connection, keeping the table itself.
	 */
	public void deleteTable(Context context) throws Exception
	{
		DatabaseInterface dbHelper = new DatabaseInterface(context);
		 SQLiteDatabase db = dbHelper.getWritableDatabase();
		 db.delete(TABLE_NAME, null , null);
		 db.close();
	}
	// Inserting Into DataBASE
		public void insertAssignmentsIntoDB(Assignment assignment, SQLiteDatabase db,String CourseId,String MCQPath)
		{
			// Inserts one parsed test through the caller's open db without closing it. The MCQ
			// file name comes from FlipickStaticData.RandomGenerateXMLName and the course id and
			// path from the arguments, not the object, while has_assessment_downloaded comes from
			// the receiver rather than the argument; the parsers call it on the same object.
			// Professor, price_type, is_assignment_purchased_from_store and modified_date_time are
			// not part of this insert.
			ContentValues values = new ContentValues();
			values.put(KEY_TEST_MASTER_ID, assignment.TestMasterId); 
			values.put(KEY_TEST_NAME, assignment.TestName); 
			values.put(KEY_TEST_TYPE, assignment.testType); 
			values.put(KEY_IS_MULTISELECTION, assignment.IsMultiSection); 
			values.put(KEY_START_DATE, assignment.StartDate); 
			values.put(KEY_START_TIME, assignment.StartTime); 
			values.put(KEY_END_DATE, assignment.EndDate); 
			values.put(KEY_END_TIME, assignment.EndTime); 
			values.put(KEY_DURATION,assignment.Duration); 
			values.put(KEY_TEST_OCCURRENCE, assignment.TestOccurrence); 
			values.put(KEY_STATUS, assignment.Status);
			values.put(KEY_OFFLINE, assignment.Offline);
			// No parse method in this class sets TestSize, so it is null here unless a caller set
			// it.
			values.put(KEY_TEST_SIZE, assignment.TestSize);
			values.put(KEY_GENERATION_TYPE, assignment.GenerationType);
			values.put(KEY_DISPLAY_RESULT, assignment.DisplayResult);
			values.put(KEY_DISPLAY_ANSWERSHEET, assignment.DisplayAnswerSheet);
			
			values.put(KEY_SUBMIT_FOR_ANLYTICES, assignment.SubmitForAnlytices);
			values.put(KEY_DISPLAY_RESULT_AS_MARKS, assignment.DisplayResultAsMarks);
			values.put(KEY_RIGHT_ANSWER_MARKS, assignment.RightAnswerMarks);
			values.put(KEY_WRONG_ANSWER_MARKS, assignment.WrongAnswerMarks);
			values.put(KEY_SAVE_RESULT_LOCALLY, assignment.SaveResultLocally);
			values.put(KEY_REQUIRED_TIME_IN_MINUTES, assignment.RequiredTimeInMinutes);
			values.put(KEY_ANSWER_TO_QUESTION, assignment.AnswerToQuestion);
			
			// The course id is the argument, so a parsed CourseId on the object reaches the row
			// only when the caller passes it, as the challenge parsers do through the shared
			// CourseID.
			values.put(Course.KEY_COURSE_ID, CourseId); 
			
			// The file name written is the shared one from the last unpacked package, not the
			// object's MCQFileName.
			values.put(KEY_MCQ_FILE_NAME, FlipickStaticData.RandomGenerateXMLName);
			values.put(KEY_MCQ_FILE_PATH, MCQPath);
			values.put(KEY_HAS_ASSESSMENT_DOWNLOADED,has_assessment_downloaded);
			 values.put(KEY_SUBMIT_STATUS,assignment.SubmitStatus);
			 values.put(KEY_TEST_OCCURRENCE,assignment.TestOccurrence);
		     values.put(KEY_DB_DATE_TIME, assignment.getDBDateTime());
		     values.put(KEY_TESTHELP, assignment.TestHelp);
		     values.put(KEY_IS_QUESTIONWISE_MARKING, assignment.IsQuestionWiseMarking);
		     values.put(KEY_VISIBLE, assignment.getVisible());
			// Inserting Row
			db.insert(TABLE_NAME, null, values);
		}
		
		/**
		 * Bulk insert from each object's getters on a connection opened and closed here, so MCQ
		 * name, path and course id are each object's own. is_multi_section, answer_to_question and
		 * display_result_as_marks are not part of this insert. Every call adds rows, and nothing
		 * is deleted first.
		 */
		public void insertAssignmentsIntoDB(Context context,List<Assignment> assignments)
		{
			DatabaseInterface dbHelper = new DatabaseInterface(context);
			 SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			// Each object becomes its own insert; an empty list opens and closes the connection
			// without writing.
			for(Assignment assignment : assignments )
			{
				
				ContentValues values = new ContentValues();
				values.put(KEY_TEST_MASTER_ID, assignment.getTestMasterId()); 
				values.put(KEY_TEST_NAME, assignment.getTestName()); 
				values.put(KEY_PROFESSOR, assignment.getProfessor()); 
				values.put(KEY_START_DATE, assignment.getStartDate()); 
				values.put(KEY_START_TIME, assignment.getStartTime()); 
				values.put(KEY_END_DATE, assignment.getEndDate()); 
				values.put(KEY_END_TIME, assignment.getEndTime()); 
				values.put(KEY_DB_DATE_TIME, assignment.getDBDateTime());
				values.put(KEY_DURATION,assignment.getDuration()); 
				values.put(KEY_TEST_SIZE, assignment.getTestSize());
				values.put(KEY_MCQ_FILE_NAME, assignment.getMCQFileName());
				values.put(KEY_MCQ_FILE_PATH, assignment.getMCQFilePath());
				values.put(KEY_TEST_OCCURRENCE, assignment.getTestOccurrence()); 
				values.put(KEY_STATUS, assignment.getStatus());
				values.put(KEY_SUBMIT_STATUS,assignment.getSubmitStatus());
				values.put(KEY_GENERATION_TYPE, assignment.getGenerationType());
				values.put(KEY_OFFLINE, assignment.getOffline());
				values.put(KEY_PRICE_TYPE, assignment.getPriceType());
				values.put(KEY_IS_ASSIGNMENT_PURCHASED_FROM_STORE,assignment.getIsAssignmentPurchasedFromStore());
				values.put(KEY_MODIFIED_DATE_TIME,assignment.getModifiedDateTime());
				values.put(Course.KEY_COURSE_ID, assignment.getCourseId()); 
				values.put(KEY_HAS_ASSESSMENT_DOWNLOADED, assignment.getHas_assessment_downloaded());
				values.put(KEY_SUBMIT_FOR_ANLYTICES, assignment.getSubmitForAnlytices());
				values.put(KEY_REQUIRED_TIME_IN_MINUTES, assignment.getRequiredTimeInMinutes());
				values.put(KEY_RIGHT_ANSWER_MARKS, assignment.getRightAnswerMarks());
				values.put(KEY_WRONG_ANSWER_MARKS, assignment.getWrongAnswerMarks());
				values.put(KEY_SAVE_RESULT_LOCALLY, assignment.getSaveResultLocally());
				values.put(KEY_DISPLAY_RESULT, assignment.getDisplayResult());
				values.put(KEY_DISPLAY_ANSWERSHEET, assignment.getDisplayAnswerSheet());
				values.put(KEY_TEST_TYPE, assignment.getTestType());
				values.put(KEY_VISIBLE, assignment.getVisible());
				values.put(KEY_TESTHELP, assignment.getTestHelp());
				values.put(KEY_IS_QUESTIONWISE_MARKING, assignment.getIsQuestionWiseMarking());
				
				
				
				db.insert(TABLE_NAME, null, values);
			}
			
			db.close(); // Closing database connection
			
		}

	/**
	 * Partial update on its own connection: only non-null fields go into ContentValues, so a null
	 * field leaves its column unchanged. Rows are matched by the object's TestMasterId; a null id
	 * becomes the text 'null', which matches no integer id, so nothing changes. Values are written
	 * exactly as held, including the ' min' suffix on Duration.
	 */
	public void updateAssignmentIntoDB(Context appContext,
			Assignment assignment) {

		DatabaseInterface db_interface = new DatabaseInterface(appContext);
		SQLiteDatabase db = db_interface.getWritableDatabase();

		ContentValues values = new ContentValues();

		// Each test below adds a column only for a non-null value.
		if (assignment.getTestMasterId() != null) {
			values.put(KEY_TEST_MASTER_ID, assignment.getTestMasterId());
		}

		if (assignment.getTestName() != null) {
			values.put(KEY_TEST_NAME, assignment.getTestName());
		}
		if (assignment.getProfessor() != null) {
			values.put(KEY_PROFESSOR, assignment.getProfessor());
		}
		if (assignment.getStartDate() != null) {
			values.put(KEY_START_DATE, assignment.getStartDate());
		}
		if (assignment.getStartTime() != null) {
			values.put(KEY_START_TIME, assignment.getStartTime());
		}
		if (assignment.getEndDate() != null) {
			values.put(KEY_END_DATE, assignment.getEndDate());
		}
		if (assignment.getEndTime() != null) {
			values.put(KEY_END_TIME, assignment.getEndTime());
		}

		if (assignment.getDBDateTime() != null) {
			values.put(KEY_DB_DATE_TIME, assignment.getDBDateTime());
		}

		if (assignment.getDuration() != null) {
			values.put(KEY_DURATION, assignment.getDuration());
		}

		if (assignment.getMCQFileName() != null) {
			values.put(KEY_MCQ_FILE_NAME, assignment.getMCQFileName());
		}

		if (assignment.getMCQFilePath() != null) {
			values.put(KEY_MCQ_FILE_PATH, assignment.getMCQFilePath());
		}

		if (assignment.getTestOccurrence() != null) {
			values.put(KEY_TEST_OCCURRENCE, assignment.getTestOccurrence());
		}

		if (assignment.getStatus() != null) {
			values.put(KEY_STATUS, assignment.getStatus());
		}

		if (assignment.getSubmitStatus() != null) {
			values.put(KEY_SUBMIT_STATUS, assignment.getSubmitStatus());
		}

		if (assignment.getGenerationType() != null) {
			values.put(KEY_GENERATION_TYPE, assignment.getGenerationType());
		}

		if (assignment.getOffline() != null) {
			values.put(KEY_OFFLINE, assignment.getOffline());
		}

		if (assignment.getPriceType() != null) {
			values.put(KEY_PRICE_TYPE, assignment.getPriceType());
		}

		if (assignment.getIsAssignmentPurchasedFromStore() != null) {
			values.put(KEY_IS_ASSIGNMENT_PURCHASED_FROM_STORE,
					assignment.getIsAssignmentPurchasedFromStore());
		}

		if (assignment.getModifiedDateTime() != null) {
			values.put(KEY_MODIFIED_DATE_TIME,
					assignment.getModifiedDateTime());
		}

		if (assignment.getCourseId() != null) {
			values.put(Course.KEY_COURSE_ID, assignment.getCourseId());
		}

		if (assignment.getHas_assessment_downloaded() != null) {
			values.put(KEY_HAS_ASSESSMENT_DOWNLOADED,
					assignment.getHas_assessment_downloaded());
		}
		if (assignment.getSubmitForAnlytices() != null) {
			values.put(KEY_SUBMIT_FOR_ANLYTICES,
					assignment.getSubmitForAnlytices());
		}

		if (assignment.getRequiredTimeInMinutes() != null) {
			values.put(KEY_REQUIRED_TIME_IN_MINUTES,
					assignment.getRequiredTimeInMinutes());
		}

		if (assignment.getRightAnswerMarks() != null) {
			values.put(KEY_RIGHT_ANSWER_MARKS,
					assignment.getRightAnswerMarks());
		}
		if (assignment.getWrongAnswerMarks() != null) {
			values.put(KEY_WRONG_ANSWER_MARKS,
					assignment.getWrongAnswerMarks());
		}
		if (assignment.getSaveResultLocally() != null) {
			values.put(KEY_SAVE_RESULT_LOCALLY,
					assignment.getSaveResultLocally());
		}

		if (assignment.getDisplayResult() != null) {
			values.put(KEY_DISPLAY_RESULT, assignment.getDisplayResult());
		}

		if (assignment.getDisplayAnswerSheet() != null) {
			values.put(KEY_DISPLAY_ANSWERSHEET,
					assignment.getDisplayAnswerSheet());
		}

		if (assignment.getIsMultiSection() != null) {
			values.put(KEY_IS_MULTISELECTION, assignment.getIsMultiSection());
		}
		if (assignment.getTestType() != null) {
			values.put(KEY_TEST_TYPE, assignment.getTestType());
		}
		if (assignment.getVisible() != null) {
			values.put(KEY_VISIBLE, assignment.getVisible());
		}
		if (assignment.getTestSize() != null) {
			values.put(KEY_TEST_SIZE, assignment.getTestSize());
		}
		if (assignment.getTestHelp() != null) {
			values.put(KEY_TESTHELP, assignment.getTestHelp());
		}

		if (assignment.getIsQuestionWiseMarking() != null) {
			values.put(KEY_IS_QUESTIONWISE_MARKING,
					assignment.getIsQuestionWiseMarking());
		}

		// Update the row
		db.update(TABLE_NAME, values, KEY_TEST_MASTER_ID + " = ?",
				new String[] { String.valueOf(assignment.getTestMasterId()) });

		// Close database connection
		db.close();
	}

	/**
	 * Field-level twin of updateAssignmentIntoDB for freshly parsed objects, using the caller's
	 * open db. MCQFileName and MCQFilePath act only as switches: when non-null, the shared
	 * RandomGenerateXMLName and the MCQPath argument are written in place of their values.
	 */
	public void updateSDCardAssignmentIntoDB(SQLiteDatabase db,
			Context appContext, Assignment assignment,String MCQPath) {

		ContentValues values = new ContentValues();

		if (assignment.TestMasterId != null) {
			values.put(KEY_TEST_MASTER_ID, assignment.TestMasterId);
		}

		if (assignment.TestName != null) {
			values.put(KEY_TEST_NAME, assignment.TestName);
		}
		if (assignment.Professor != null) {
			values.put(KEY_PROFESSOR, assignment.Professor);
		}
		if (assignment.StartDate != null) {
			values.put(KEY_START_DATE, assignment.StartDate);
		}
		if (assignment.StartTime != null) {
			values.put(KEY_START_TIME, assignment.StartTime);
		}
		if (assignment.EndDate != null) {
			values.put(KEY_END_DATE, assignment.EndDate);
		}
		if (assignment.EndTime != null) {
			values.put(KEY_END_TIME, assignment.EndTime);
		}

		if (assignment.DBDateTime != null) {
			values.put(KEY_DB_DATE_TIME, assignment.DBDateTime);
		}

		if (assignment.Duration != null) {
			values.put(KEY_DURATION, assignment.Duration);
		}

		if (assignment.MCQFileName != null) {
			String s = FlipickStaticData.RandomGenerateXMLName;
			values.put(KEY_MCQ_FILE_NAME, s);
		}

		if (assignment.MCQFilePath != null) {
			values.put(KEY_MCQ_FILE_PATH, MCQPath);
		}

		if (assignment.TestOccurrence != null) {
			values.put(KEY_TEST_OCCURRENCE, assignment.TestOccurrence);
		}

		if (assignment.Status != null) {
			values.put(KEY_STATUS, assignment.Status);
		}

		if (assignment.SubmitStatus != null) {
			values.put(KEY_SUBMIT_STATUS, assignment.SubmitStatus);
		}

		if (assignment.GenerationType != null) {
			values.put(KEY_GENERATION_TYPE, assignment.GenerationType);
		}

		if (assignment.Offline != null) {
			values.put(KEY_OFFLINE, assignment.Offline);
		}

		if (assignment.PriceType != null) {
			values.put(KEY_PRICE_TYPE, assignment.PriceType);
		}

		if (assignment.IsAssignmentPurchasedFromStore != null) {
			values.put(KEY_IS_ASSIGNMENT_PURCHASED_FROM_STORE,
					assignment.IsAssignmentPurchasedFromStore);
		}

		if (assignment.ModifiedDateTime != null) {
			values.put(KEY_MODIFIED_DATE_TIME, assignment.ModifiedDateTime);
		}

		if (assignment.CourseId != null) {
			values.put(Course.KEY_COURSE_ID, assignment.CourseId);
		}

		if (assignment.has_assessment_downloaded != null) {
			values.put(KEY_HAS_ASSESSMENT_DOWNLOADED,
					assignment.has_assessment_downloaded);
		}
		if (assignment.SubmitForAnlytices != null) {
			values.put(KEY_SUBMIT_FOR_ANLYTICES, assignment.SubmitForAnlytices);
		}

		if (assignment.RequiredTimeInMinutes != null) {
			values.put(KEY_REQUIRED_TIME_IN_MINUTES,
					assignment.RequiredTimeInMinutes);
		}

		if (assignment.RightAnswerMarks != null) {
			values.put(KEY_RIGHT_ANSWER_MARKS, assignment.RightAnswerMarks);
		}
		if (assignment.WrongAnswerMarks != null) {
			values.put(KEY_WRONG_ANSWER_MARKS, assignment.WrongAnswerMarks);
		}
		if (assignment.SaveResultLocally != null) {
			values.put(KEY_SAVE_RESULT_LOCALLY, assignment.SaveResultLocally);
		}

		if (assignment.DisplayResult != null) {
			values.put(KEY_DISPLAY_RESULT, assignment.DisplayResult);
		}

		if (assignment.DisplayAnswerSheet != null) {
			values.put(KEY_DISPLAY_ANSWERSHEET, assignment.DisplayAnswerSheet);
		}

		if (assignment.IsMultiSection != null) {
			values.put(KEY_IS_MULTISELECTION, assignment.IsMultiSection);
		}
		if (assignment.testType != null) {
			values.put(KEY_TEST_TYPE, assignment.testType);
		}
		// visible defaults to 'Y', so this update makes the row visible unless the object holds
		// 'N' or null.
		if (assignment.visible != null) {
			values.put(KEY_VISIBLE, assignment.visible);
		}

		if (assignment.TestSize != null) {
			values.put(KEY_TEST_SIZE, assignment.TestSize);
		}

		if (assignment.TestHelp != null) {
			values.put(KEY_TESTHELP, assignment.TestHelp);
		}

		if (assignment.IsQuestionWiseMarking != null) {
			values.put(KEY_IS_QUESTIONWISE_MARKING,
					assignment.IsQuestionWiseMarking);
		}
		// Update the row; the caller owns and closes the database
		db.update(TABLE_NAME, values, KEY_TEST_MASTER_ID + " = ?",
				new String[] { String.valueOf(assignment.TestMasterId) });
	}

	/**
	 * Loads this object in place from the row for test_master_id, then its sections, on one
	 * readable connection closed at the end. section_array is replaced first, so sections from an
	 * earlier load do not stay. If no row matches, the fields keep their previous values and
	 * sections are looked up for the current TestMasterId. Ids read with getInt come back as
	 * decimal text, and a NULL course_id reads as '0'.
	 */
	public void getSingleAssignmentFromDB(Context appContext,
			String test_master_id) {

		DatabaseInterface db_interface = new DatabaseInterface(appContext);
		SQLiteDatabase db = db_interface.getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE "
				+ KEY_TEST_MASTER_ID + " = ?";

		section_array = new ArrayList<Section>();

		// The id is bound as a parameter; when no row matches, the loop is never entered.
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(test_master_id) });

		// looping through all rows; the last row read wins
		if (cursor.moveToFirst()) {
			do {

				this.setTestMasterId(new StringBuilder().append(
						cursor.getInt(cursor
								.getColumnIndex(KEY_TEST_MASTER_ID))).toString());

				this.setTestName(cursor.getString(cursor
						.getColumnIndex(KEY_TEST_NAME)));
				this.setProfessor(cursor.getString(cursor
						.getColumnIndex(KEY_PROFESSOR)));
				this.setStartDate(cursor.getString(cursor
						.getColumnIndex(KEY_START_DATE)));
				this.setStartTime(cursor.getString(cursor
						.getColumnIndex(KEY_START_TIME)));
				this.setEndDate(cursor.getString(cursor
						.getColumnIndex(KEY_END_DATE)));
				this.setEndTime(cursor.getString(cursor
						.getColumnIndex(KEY_END_TIME)));

				this.setDBDateTime(cursor.getString(cursor
						.getColumnIndex(KEY_DB_DATE_TIME)));
				this.setDuration(cursor.getString(cursor
						.getColumnIndex(KEY_DURATION)));
				this.setMCQFileName(cursor.getString(cursor
						.getColumnIndex(KEY_MCQ_FILE_NAME)));
				this.setMCQFilePath(cursor.getString(cursor
						.getColumnIndex(KEY_MCQ_FILE_PATH)));
				this.setTestOccurrence(cursor.getString(cursor
						.getColumnIndex(KEY_TEST_OCCURRENCE)));
				this.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
				this.setSubmitStatus(cursor.getString(cursor
						.getColumnIndex(KEY_SUBMIT_STATUS)));
				this.setGenerationType(cursor.getString(cursor
						.getColumnIndex(KEY_GENERATION_TYPE)));
				this.setOffline(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE)));
				this.setPriceType(cursor.getString(cursor
						.getColumnIndex(KEY_PRICE_TYPE)));
				this.setIsAssignmentPurchasedFromStore(cursor.getString(cursor
						.getColumnIndex(KEY_IS_ASSIGNMENT_PURCHASED_FROM_STORE)));
				this.setModifiedDateTime(cursor.getString(cursor
						.getColumnIndex(KEY_MODIFIED_DATE_TIME)));
				this.setCourseId(new StringBuilder().append(
						cursor.getInt(cursor.getColumnIndex(Course.KEY_COURSE_ID)))
						.toString());

				this.setHas_assessment_downloaded(cursor.getString(cursor
						.getColumnIndex(KEY_HAS_ASSESSMENT_DOWNLOADED)));
				this.setSubmitForAnlytices(cursor.getString(cursor
						.getColumnIndex(KEY_SUBMIT_FOR_ANLYTICES)));
				this.setRequiredTimeInMinutes(cursor.getString(cursor
						.getColumnIndex(KEY_REQUIRED_TIME_IN_MINUTES)));
				this.setRightAnswerMarks(cursor.getString(cursor
						.getColumnIndex(KEY_RIGHT_ANSWER_MARKS)));
				this.setWrongAnswerMarks(cursor.getString(cursor
						.getColumnIndex(KEY_WRONG_ANSWER_MARKS)));

				this.setSaveResultLocally(cursor.getString(cursor
						.getColumnIndex(KEY_SAVE_RESULT_LOCALLY)));

				this.setDisplayResult(cursor.getString(cursor
						.getColumnIndex(KEY_DISPLAY_RESULT)));

				this.setDisplayAnswerSheet(cursor.getString(cursor
						.getColumnIndex(KEY_DISPLAY_ANSWERSHEET)));

				this.setIsMultiSection(cursor.getString(cursor
						.getColumnIndex(KEY_IS_MULTISELECTION)));

				this.setTestType(cursor.getString(cursor
						.getColumnIndex(KEY_TEST_TYPE)));

				this.setVisible(cursor.getString(cursor
						.getColumnIndex(KEY_VISIBLE)));

				this.setTestSize(cursor.getString(cursor
						.getColumnIndex(KEY_TEST_SIZE)));

				this.setTestHelp(cursor.getString(cursor
						.getColumnIndex(KEY_TESTHELP)));

				this.setIsQuestionWiseMarking(cursor.getString(cursor
						.getColumnIndex(KEY_IS_QUESTIONWISE_MARKING)));

			} while (cursor.moveToNext());

		}
		cursor.close();
		// Sections load after the loop because getSectionFromDB filters on the TestMasterId just
		// read, and before close because it reuses this connection.
		this.getSectionFromDB(appContext, db);
		db.close();
	}

	/**
	 * Same as getSingleAssignmentFromDB except that test_help is not read, so TestHelp keeps its
	 * current value, and sections come from getReviewSectionFromDB.
	 */
	public void getSingleReviewAssignmentFromDB(Context appContext,
			String test_master_id) {

		DatabaseInterface db_interface = new DatabaseInterface(appContext);
		SQLiteDatabase db = db_interface.getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE "
				+ KEY_TEST_MASTER_ID + " = ?";

		section_array = new ArrayList<Section>();

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(test_master_id) });

		// looping through all rows; the last row read wins
		if (cursor.moveToFirst()) {
			do {

				this.setTestMasterId(new StringBuilder().append(
						cursor.getInt(cursor
								.getColumnIndex(KEY_TEST_MASTER_ID))).toString());

				this.setTestName(cursor.getString(cursor
						.getColumnIndex(KEY_TEST_NAME)));
				this.setProfessor(cursor.getString(cursor
						.getColumnIndex(KEY_PROFESSOR)));
				this.setStartDate(cursor.getString(cursor
						.getColumnIndex(KEY_START_DATE)));
				this.setStartTime(cursor.getString(cursor
						.getColumnIndex(KEY_START_TIME)));
				this.setEndDate(cursor.getString(cursor
						.getColumnIndex(KEY_END_DATE)));
				this.setEndTime(cursor.getString(cursor
						.getColumnIndex(KEY_END_TIME)));

				this.setDBDateTime(cursor.getString(cursor
						.getColumnIndex(KEY_DB_DATE_TIME)));
				this.setDuration(cursor.getString(cursor
						.getColumnIndex(KEY_DURATION)));
				this.setMCQFileName(cursor.getString(cursor
						.getColumnIndex(KEY_MCQ_FILE_NAME)));
				this.setMCQFilePath(cursor.getString(cursor
						.getColumnIndex(KEY_MCQ_FILE_PATH)));
				this.setTestOccurrence(cursor.getString(cursor
						.getColumnIndex(KEY_TEST_OCCURRENCE)));
				this.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
				this.setSubmitStatus(cursor.getString(cursor
						.getColumnIndex(KEY_SUBMIT_STATUS)));
				this.setGenerationType(cursor.getString(cursor
						.getColumnIndex(KEY_GENERATION_TYPE)));
				this.setOffline(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE)));
				this.setPriceType(cursor.getString(cursor
						.getColumnIndex(KEY_PRICE_TYPE)));
				this.setIsAssignmentPurchasedFromStore(cursor.getString(cursor
						.getColumnIndex(KEY_IS_ASSIGNMENT_PURCHASED_FROM_STORE)));
				this.setModifiedDateTime(cursor.getString(cursor
						.getColumnIndex(KEY_MODIFIED_DATE_TIME)));
				this.setCourseId(new StringBuilder().append(
						cursor.getInt(cursor.getColumnIndex(Course.KEY_COURSE_ID)))
						.toString());

				this.setHas_assessment_downloaded(cursor.getString(cursor
						.getColumnIndex(KEY_HAS_ASSESSMENT_DOWNLOADED)));
				this.setSubmitForAnlytices(cursor.getString(cursor
						.getColumnIndex(KEY_SUBMIT_FOR_ANLYTICES)));
				this.setRequiredTimeInMinutes(cursor.getString(cursor
						.getColumnIndex(KEY_REQUIRED_TIME_IN_MINUTES)));
				this.setRightAnswerMarks(cursor.getString(cursor
						.getColumnIndex(KEY_RIGHT_ANSWER_MARKS)));
				this.setWrongAnswerMarks(cursor.getString(cursor
						.getColumnIndex(KEY_WRONG_ANSWER_MARKS)));

				this.setSaveResultLocally(cursor.getString(cursor
						.getColumnIndex(KEY_SAVE_RESULT_LOCALLY)));

				this.setDisplayResult(cursor.getString(cursor
						.getColumnIndex(KEY_DISPLAY_RESULT)));

				this.setDisplayAnswerSheet(cursor.getString(cursor
						.getColumnIndex(KEY_DISPLAY_ANSWERSHEET)));

				this.setIsMultiSection(cursor.getString(cursor
						.getColumnIndex(KEY_IS_MULTISELECTION)));

				this.setTestType(cursor.getString(cursor
						.getColumnIndex(KEY_TEST_TYPE)));

				this.setVisible(cursor.getString(cursor
						.getColumnIndex(KEY_VISIBLE)));

				this.setTestSize(cursor.getString(cursor
						.getColumnIndex(KEY_TEST_SIZE)));

				this.setIsQuestionWiseMarking(cursor.getString(cursor
						.getColumnIndex(KEY_IS_QUESTIONWISE_MARKING)));

			} while (cursor.moveToNext());

		}
		cursor.close();
		this.getReviewSectionFromDB(appContext, db);
		db.close();
	}


    /**
     * Appends one Section per row of the section table whose test_master_id equals this object's
     * TestMasterId, loading each section's passages with GetPassageFromDB on the same connection.
     * It appends rather than replaces, so the getSingle loaders clear section_array before calling
     * it. The query has no ORDER BY, so sections come in SQLite's row order. The caller owns the
     * connection and closes it.
     */
    public void getSectionFromDB(Context context,SQLiteDatabase db) {

        String selectQuery = "SELECT  * FROM " + Section.TABLE_NAME+ " WHERE "
                + KEY_TEST_MASTER_ID + " = ?";

        // The section table is filtered by the assignment table's test_master_id column name, so
        // both tables must use that name.
        Cursor cursor = db.rawQuery(selectQuery,new String[]{String.valueOf(TestMasterId)});

        if (cursor.moveToFirst()) {
            do {
                Section osection=new Section();
                osection.setID(cursor.getString(cursor.getColumnIndex(Section.KEY_ID)));
                osection.setSectionID(cursor.getString(cursor.getColumnIndex(Section.KEY_SECTION_ID)));
                osection.setSectionName(cursor.getString(cursor.getColumnIndex(Section.KEY_SECTION_NAME)));
                osection.setRightAnserMarks(cursor.getString(cursor.getColumnIndex(Section.KEY_RIGHT_ANSWER_MARKS)));
                osection.setWrongAnswerMarks(cursor.getString(cursor.getColumnIndex(Section.KEY_WRONG_ANSWER_MARKS)));



                // Each section loads its passages on the shared connection before the next row is
                // read.
                osection.GetPassageFromDB(context,db, TestMasterId);
                section_array.add(osection);
            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Twin of getSectionFromDB that differs only in the passage loader, GetReviewPassageFromDB;
     * the same append and ownership rules hold.
     */
    public void getReviewSectionFromDB(Context context,SQLiteDatabase db) {

        String selectQuery = "SELECT  * FROM " + Section.TABLE_NAME+ " WHERE "
                + KEY_TEST_MASTER_ID + " = ?";

        Cursor cursor = db.rawQuery(selectQuery,new String[]{String.valueOf(TestMasterId)});

        if (cursor.moveToFirst()) {
            do {
                Section osection=new Section();
                osection.setID(cursor.getString(cursor.getColumnIndex(Section.KEY_ID)));
                osection.setSectionID(cursor.getString(cursor.getColumnIndex(Section.KEY_SECTION_ID)));
                osection.setSectionName(cursor.getString(cursor.getColumnIndex(Section.KEY_SECTION_NAME)));
                osection.setRightAnserMarks(cursor.getString(cursor.getColumnIndex(Section.KEY_RIGHT_ANSWER_MARKS)));
                osection.setWrongAnswerMarks(cursor.getString(cursor.getColumnIndex(Section.KEY_WRONG_ANSWER_MARKS)));



                osection.GetReviewPassageFromDB(context,db, TestMasterId);
                section_array.add(osection);
            } while (cursor.moveToNext());
        }

        cursor.close();
    }


    /**
     * Refreshes this assignment and its section, passage and question rows from an MCQ XML file.
     * Settings come from the first tag of each name anywhere in the document and are written
     * through updateAssignmentIntoDB on its own connection; the content rows are then rebuilt on a
     * second connection closed at the end. TestType and IsMultiSection must be non-null and
     * TestMasterId must already be set, since every delete and insert is keyed by it.
     */
    public void updateSingleAssignmentIntoDB(Context ctx,String xml_path)throws Exception
    {
        // The whole file is parsed into one DOM, so an absent or unreadable file throws before
        // anything is written.
        Document doc = FlipickIO.GetDocumentFromFile(xml_path);


        // Only these settings are refreshed from the file; name, dates and the other columns keep
        // the object's current values when the row is written.
        NodeList SubmitForAnalytics = doc.getElementsByTagName("SubmitForAnalytics");
        if(SubmitForAnalytics.item(0)!=null && SubmitForAnalytics.item(0).getFirstChild()!=null)
            setSubmitForAnlytices(SubmitForAnalytics.item(0).getFirstChild().getNodeValue());

        NodeList DisplayResult1 = doc.getElementsByTagName("DisplayResult");
        if(DisplayResult1.item(0)!=null && DisplayResult1.item(0).getFirstChild()!=null)
            setDisplayResult(DisplayResult1.item(0).getFirstChild().getNodeValue());

        NodeList DisplayAnswerSheet1 = doc.getElementsByTagName("DisplayAnswerSheet");
        if(DisplayAnswerSheet1.item(0)!=null && DisplayAnswerSheet1.item(0).getFirstChild()!=null)
            setDisplayAnswerSheet(DisplayAnswerSheet1.item(0).getFirstChild().getNodeValue());

        NodeList rightAnswerMarks = doc.getElementsByTagName("RightAnswerMarks");
        if(rightAnswerMarks.item(0)!=null && rightAnswerMarks.item(0).getFirstChild()!=null)
            setRightAnswerMarks(rightAnswerMarks.item(0).getFirstChild().getNodeValue());

        NodeList wrongAnswerMarks = doc.getElementsByTagName("WrongAnswerMarks");
        if(wrongAnswerMarks.item(0)!=null && wrongAnswerMarks.item(0).getFirstChild()!=null)
            setWrongAnswerMarks(wrongAnswerMarks.item(0).getFirstChild().getNodeValue());

        NodeList RequiredTimeInMinutes = doc.getElementsByTagName("RequiredTimeInMinutes");
        if(RequiredTimeInMinutes.item(0)!=null && RequiredTimeInMinutes.item(0).getFirstChild()!=null)
        setRequiredTimeInMinutes(RequiredTimeInMinutes.item(0).getFirstChild().getNodeValue());

        NodeList SaveResultLocally = doc.getElementsByTagName("SaveResultLocally");
        if(SaveResultLocally.item(0)!=null && SaveResultLocally.item(0).getFirstChild()!=null)
        setSaveResultLocally(SaveResultLocally.item(0).getFirstChild().getNodeValue());

        NodeList IsMultiSection = doc.getElementsByTagName("IsMultiSection");
        if(IsMultiSection.item(0)!=null && IsMultiSection.item(0).getFirstChild()!=null)
        setIsMultiSection(IsMultiSection.item(0).getFirstChild().getNodeValue());

        // As in the challenge parsers, a test whose marks are not the default ones shows its help first.
        NodeList TestMarksBasedOn = doc.getElementsByTagName("TestMarksBasedOn");
        if(TestMarksBasedOn.item(0)!=null && TestMarksBasedOn.item(0).getFirstChild()!=null)
        setTestHelp(TestMarksBasedOn.item(0).getFirstChild().getNodeValue().equals("Default") ? "N" : "Y");

        // Practice tests take their duration from RequiredTimeInMinutes with a ' min' suffix, e.g.
        // '20' becomes '20 min', replacing the current Duration.
        if(getTestType().equalsIgnoreCase("PracticeTest")) {
            NodeList RequiredTimeInMinutes1 = doc.getElementsByTagName("RequiredTimeInMinutes");
            if(RequiredTimeInMinutes1.item(0)!=null && RequiredTimeInMinutes1.item(0).getFirstChild()!=null)
            setDuration(RequiredTimeInMinutes1.item(0).getFirstChild().getNodeValue() + " min");
        }

        // Written before the content rebuild and on a separate connection, so an exception during
        // the rebuild leaves the updated settings in place.
        updateAssignmentIntoDB(ctx, this);


        DatabaseInterface cdi = new DatabaseInterface(ctx);
        SQLiteDatabase s_db = cdi.getWritableDatabase();



       if(getIsMultiSection().equalsIgnoreCase("1")) {


        //delete previous sections and passages and insert new ones
        Section oSection=new Section();
        // deleteSectionfromDB runs once for the whole test, before any MultiSection is inserted.
        oSection.deleteSectionfromDB(ctx, getTestMasterId(), s_db);

            // MultiSection elements anywhere in the file are rebuilt in document order.
            NodeList multi_section_list = doc.getElementsByTagName("MultiSection");
            // One Section object serves every MultiSection element, so a section lacking ID, Name
            // or a marks tag keeps the previous section's value for it.
            for (int count = 0; count < multi_section_list.getLength(); count++) {
                Element e_multi = (Element) multi_section_list.item(count);

                if(e_multi.getElementsByTagName("ID").item(0)!=null && e_multi.getElementsByTagName("ID").item(0).getFirstChild()!=null)
                 oSection.setSectionID(e_multi.getElementsByTagName("ID").item(0).getFirstChild().getNodeValue());

                if(e_multi.getElementsByTagName("Name").item(0)!=null && e_multi.getElementsByTagName("Name").item(0).getFirstChild()!=null)
                    oSection.setSectionName(e_multi.getElementsByTagName("Name").item(0).getFirstChild().getNodeValue());

                if(e_multi.getElementsByTagName("RightAnswerMarks").item(0)!=null && e_multi.getElementsByTagName("RightAnswerMarks").item(0).getFirstChild()!=null)
                    oSection.setRightAnserMarks(e_multi.getElementsByTagName("RightAnswerMarks").item(0).getFirstChild().getNodeValue());

                if(e_multi.getElementsByTagName("WrongAnswerMarks").item(0)!=null && e_multi.getElementsByTagName("WrongAnswerMarks").item(0).getFirstChild()!=null)
                    oSection.setWrongAnswerMarks(e_multi.getElementsByTagName("WrongAnswerMarks").item(0).getFirstChild().getNodeValue());


                oSection.insertSectionsInDB(ctx, getTestMasterId(), s_db);


                Passage oPassage=new Passage();
                // GetPassageDBId runs before this section's passages are inserted, and the id it
                // leaves on oPassage keys the question delete that follows; the passage delete is
                // keyed by section id and test id.
                oPassage.GetPassageDBId(s_db, oSection.getSectionID(), getTestMasterId());
                // One Question object serves every question of this section, so an absent tag
                // keeps the previous question's value; only Solution is reset to null when absent.
                Question question=new Question();
                question.deleteQuestionsfromDB(ctx,oPassage.getPassageID(),s_db);
                oPassage.deletePassagefromDB(ctx, oSection.getSectionID(), getTestMasterId(), s_db);


                NodeList passage_list = e_multi.getElementsByTagName("Passage");



              // oPassage is reused as well; after each insert GetPassageDBId runs again so the
              // questions below are written with the id of the passage just inserted.
              for (int temp = 0; temp < passage_list.getLength(); temp++) {

                  Element e_passage = (Element) passage_list.item(temp);

                  if(e_passage.getElementsByTagName("PassageData").item(0)!=null && e_passage.getElementsByTagName("PassageData").item(0).getFirstChild()!=null)
                    oPassage.setPassageData(e_passage.getElementsByTagName("PassageData").item(0).getFirstChild().getNodeValue());

                  if(e_passage.getElementsByTagName("PassageInfo").item(0)!=null && e_passage.getElementsByTagName("PassageInfo").item(0).getFirstChild()!=null)
                    oPassage.setPassageInfo(e_passage.getElementsByTagName("PassageInfo").item(0).getFirstChild().getNodeValue());

                  oPassage.insertPassageInDB(ctx, oSection.getSectionID(),getTestMasterId(), s_db);
                  oPassage.GetPassageDBId(s_db, oSection.getSectionID(), getTestMasterId());


                  NodeList question_list_passage = e_passage.getElementsByTagName("Question");

                  for (int j = 0; j < question_list_passage.getLength(); j++) {
                      Element e_question_list_passagent = (Element) question_list_passage.item(j);

                      if(e_question_list_passagent.getElementsByTagName("ID").item(0)!=null && e_question_list_passagent.getElementsByTagName("ID").item(0).getFirstChild()!=null)
                      question.setQuestionID(e_question_list_passagent.getElementsByTagName("ID").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("QuestionText").item(0)!=null && e_question_list_passagent.getElementsByTagName("QuestionText").item(0).getFirstChild()!=null)
                        question.setQuestionText(e_question_list_passagent.getElementsByTagName("QuestionText").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("Answer").item(0)!=null && e_question_list_passagent.getElementsByTagName("Answer").item(0).getFirstChild()!=null)
                        question.setAnswer(e_question_list_passagent.getElementsByTagName("Answer").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("Action").item(0)!=null && e_question_list_passagent.getElementsByTagName("Action").item(0).getFirstChild()!=null)
                        question.setAction(e_question_list_passagent.getElementsByTagName("Action").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("A").item(0)!=null && e_question_list_passagent.getElementsByTagName("A").item(0).getFirstChild()!=null)
                        question.setOptionA(e_question_list_passagent.getElementsByTagName("A").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("B").item(0)!=null && e_question_list_passagent.getElementsByTagName("B").item(0).getFirstChild()!=null)
                        question.setOptionB(e_question_list_passagent.getElementsByTagName("B").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("C").item(0)!=null && e_question_list_passagent.getElementsByTagName("C").item(0).getFirstChild()!=null)
                        question.setOptionC(e_question_list_passagent.getElementsByTagName("C").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("D").item(0)!=null && e_question_list_passagent.getElementsByTagName("D").item(0).getFirstChild()!=null)
                        question.setOptionD(e_question_list_passagent.getElementsByTagName("D").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("E").item(0)!=null && e_question_list_passagent.getElementsByTagName("E").item(0).getFirstChild()!=null)
                        question.setOptionE(e_question_list_passagent.getElementsByTagName("E").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("FeaturedIn").item(0)!=null && e_question_list_passagent.getElementsByTagName("FeaturedIn").item(0).getFirstChild()!=null)
                        question.setFeaturedIn(e_question_list_passagent.getElementsByTagName("FeaturedIn").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("Solution").item(0)!=null && e_question_list_passagent.getElementsByTagName("Solution").item(0).getFirstChild()!=null)
                        question.setSolution(e_question_list_passagent.getElementsByTagName("Solution").item(0).getFirstChild().getNodeValue());
                      else
                        question.setSolution(null);

                      if(e_question_list_passagent.getElementsByTagName("CorrectAnswer").item(0)!=null && e_question_list_passagent.getElementsByTagName("CorrectAnswer").item(0).getFirstChild()!=null)
                        question.setCorrectAnswer(e_question_list_passagent.getElementsByTagName("CorrectAnswer").item(0).getFirstChild().getNodeValue());

                      // Each question row is written under the passage id current at this point.
                      question.insertQuestionInDB(ctx,oPassage.getPassageID(),s_db);
                  }
              }


        }
     }
        else
        {
            //delete previous sections and passages and insert new ones
            Section oSection=new Section();
            oSection.deleteSectionfromDB(ctx, getTestMasterId(), s_db);


            for(int count=0;count<1;count++) {


                // These fixed values give the single layout section id '0', which keys the passage
                // delete, insert and lookup below.
                oSection.setSectionID("0");
                oSection.setSectionName("NOSECTION");
                oSection.setRightAnserMarks(getRightAnswerMarks());
                oSection.setWrongAnswerMarks(getWrongAnswerMarks());

                oSection.insertSectionsInDB(ctx, getTestMasterId(), s_db);


                Passage oPassage=new Passage();

                // deletePassagefromDB is called for section '0' of this test before the empty
                // passage is inserted.
                oPassage.deletePassagefromDB(ctx, oSection.getSectionID(), getTestMasterId(), s_db);

                for (int temp = 0; temp < 1; temp++) {

                    oPassage.setPassageData("");
                    oPassage.setPassageInfo("");

                    oPassage.insertPassageInDB(ctx, oSection.getSectionID(),getTestMasterId(), s_db);
                    oPassage.GetPassageDBId(s_db, oSection.getSectionID(), getTestMasterId());


                    // Taken from the whole document in document order, so every Question element
                    // is included wherever it sits.
                    NodeList question_list_passage = doc.getElementsByTagName("Question");

                    for (int j = 0; j < question_list_passage.getLength(); j++) {
                        Element e_question_list_passagent = (Element) question_list_passage.item(j);
                        // A fresh Question per element here, so absent tags keep the Question
                        // defaults rather than the previous question's values.
                        Question question=new Question();

                        if(e_question_list_passagent.getElementsByTagName("ID").item(0)!=null && e_question_list_passagent.getElementsByTagName("ID").item(0).getFirstChild()!=null)
                        question.setQuestionID(e_question_list_passagent.getElementsByTagName("ID").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("QuestionText").item(0)!=null && e_question_list_passagent.getElementsByTagName("QuestionText").item(0).getFirstChild()!=null)
                        question.setQuestionText(e_question_list_passagent.getElementsByTagName("QuestionText").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("Answer").item(0)!=null && e_question_list_passagent.getElementsByTagName("Answer").item(0).getFirstChild()!=null)
                        question.setAnswer(e_question_list_passagent.getElementsByTagName("Answer").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("Action").item(0)!=null && e_question_list_passagent.getElementsByTagName("Action").item(0).getFirstChild()!=null)
                        question.setAction(e_question_list_passagent.getElementsByTagName("Action").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("A").item(0)!=null && e_question_list_passagent.getElementsByTagName("A").item(0).getFirstChild()!=null)
                        question.setOptionA(e_question_list_passagent.getElementsByTagName("A").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("B").item(0)!=null && e_question_list_passagent.getElementsByTagName("B").item(0).getFirstChild()!=null)
                        question.setOptionB(e_question_list_passagent.getElementsByTagName("B").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("C").item(0)!=null && e_question_list_passagent.getElementsByTagName("C").item(0).getFirstChild()!=null)
                        question.setOptionC(e_question_list_passagent.getElementsByTagName("C").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("D").item(0)!=null && e_question_list_passagent.getElementsByTagName("D").item(0).getFirstChild()!=null)
                        question.setOptionD(e_question_list_passagent.getElementsByTagName("D").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("E").item(0)!=null && e_question_list_passagent.getElementsByTagName("E").item(0).getFirstChild()!=null)
                        question.setOptionE(e_question_list_passagent.getElementsByTagName("E").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("FeaturedIn").item(0)!=null && e_question_list_passagent.getElementsByTagName("FeaturedIn").item(0).getFirstChild()!=null)
                        question.setFeaturedIn(e_question_list_passagent.getElementsByTagName("FeaturedIn").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("Solution").item(0)!=null && e_question_list_passagent.getElementsByTagName("Solution").item(0).getFirstChild()!=null)
                        question.setSolution(e_question_list_passagent.getElementsByTagName("Solution").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("CorrectAnswer").item(0)!=null && e_question_list_passagent.getElementsByTagName("CorrectAnswer").item(0).getFirstChild()!=null)
                        question.setCorrectAnswer(e_question_list_passagent.getElementsByTagName("CorrectAnswer").item(0).getFirstChild().getNodeValue());

                        question.insertQuestionInDB(ctx,oPassage.getPassageID(),s_db);
                    }
                }


            }
        }



        // Closes only the content connection; updateAssignmentIntoDB closed its own earlier.
        s_db.close();

    }

	
	/**
	 * Reads assignments into new objects on its own connection, closed before returning. With both
	 * course and id it returns that test's rows in the course, with only a course all of that
	 * course's rows, and with no course every row in the table, ignoring the id.
	 * display_answer_sheet, answer_to_question and display_result_as_marks are not read, so
	 * DisplayAnswerSheet keeps its 'true' default and the other two stay null. No row gives an
	 * empty list, never null.
	 */
	public static List<Assignment> getAssignmentFromDB(Context context, Course course, String test_master_id) {
		List<Assignment> assignment_array = new ArrayList<Assignment>();
		
		DatabaseInterface database_interface = new DatabaseInterface(context);
		SQLiteDatabase local_database = database_interface.getReadableDatabase();
		String selectQuery;
		String[] selectionArgs;
		if(course != null && test_master_id != null){
			selectQuery = "SELECT  * FROM " + TABLE_NAME+" WHERE "+Course.KEY_COURSE_ID+" =?"+
					                " AND "+KEY_TEST_MASTER_ID+" =?";
			selectionArgs = new String[]{String.valueOf(course.getCourse_id()), test_master_id};
		}else if(course != null){
			selectQuery = "SELECT  * FROM " + TABLE_NAME+" WHERE "+Course.KEY_COURSE_ID+" =?";
			selectionArgs = new String[]{String.valueOf(course.getCourse_id())};
		}else{
			selectQuery = "SELECT  * FROM " + TABLE_NAME;
			selectionArgs = null;
		}
		Cursor oCursor = local_database.rawQuery(selectQuery, selectionArgs);
		Assignment assignment;
		if (oCursor.moveToFirst()) {
			do {
				assignment = new Assignment();
				assignment.setTestMasterId(String.valueOf(oCursor.getInt(oCursor.getColumnIndex(KEY_TEST_MASTER_ID))));
				assignment.setTestName(oCursor.getString(oCursor.getColumnIndex(KEY_TEST_NAME)));
				assignment.setProfessor(oCursor.getString(oCursor.getColumnIndex(KEY_PROFESSOR)));
				assignment.setStartDate(oCursor.getString(oCursor.getColumnIndex(KEY_START_DATE)));
				assignment.setStartTime(oCursor.getString(oCursor.getColumnIndex(KEY_START_TIME)));
				assignment.setEndDate(oCursor.getString(oCursor.getColumnIndex(KEY_END_DATE)));
				assignment.setEndTime(oCursor.getString(oCursor.getColumnIndex(KEY_END_TIME)));
				assignment.setDBDateTime(oCursor.getString(oCursor.getColumnIndex(KEY_DB_DATE_TIME)));
				assignment.setDuration(oCursor.getString(oCursor.getColumnIndex(KEY_DURATION)));
				assignment.setMCQFileName(oCursor.getString(oCursor.getColumnIndex(KEY_MCQ_FILE_NAME)));
				assignment.setMCQFilePath(oCursor.getString(oCursor.getColumnIndex(KEY_MCQ_FILE_PATH)));
				assignment.setTestOccurrence(oCursor.getString(oCursor.getColumnIndex(KEY_TEST_OCCURRENCE)));
				assignment.setStatus(oCursor.getString(oCursor.getColumnIndex(KEY_STATUS)));
				assignment.setSubmitStatus(oCursor.getString(oCursor.getColumnIndex(KEY_SUBMIT_STATUS)));
				assignment.setGenerationType(oCursor.getString(oCursor.getColumnIndex(KEY_GENERATION_TYPE)));
				assignment.setOffline(oCursor.getString(oCursor.getColumnIndex(KEY_OFFLINE)));
				assignment.setPriceType(oCursor.getString(oCursor.getColumnIndex(KEY_PRICE_TYPE)));
				assignment.setIsAssignmentPurchasedFromStore(oCursor.getString(oCursor.getColumnIndex(KEY_IS_ASSIGNMENT_PURCHASED_FROM_STORE)));
				assignment.setModifiedDateTime(oCursor.getString(oCursor.getColumnIndex(KEY_MODIFIED_DATE_TIME)));
				// A NULL course_id reads as 0 and becomes '0'.
				assignment.setCourseId(String.valueOf(oCursor.getInt(oCursor.getColumnIndex(Course.KEY_COURSE_ID))));
				assignment.setHas_assessment_downloaded(oCursor.getString(oCursor.getColumnIndex(KEY_HAS_ASSESSMENT_DOWNLOADED)));
				assignment.setSubmitForAnlytices(oCursor.getString(oCursor.getColumnIndex(KEY_SUBMIT_FOR_ANLYTICES)));
				assignment.setRequiredTimeInMinutes(oCursor.getString(oCursor.getColumnIndex(KEY_REQUIRED_TIME_IN_MINUTES)));
				assignment.setRightAnswerMarks(oCursor.getString(oCursor.getColumnIndex(KEY_RIGHT_ANSWER_MARKS)));
				assignment.setWrongAnswerMarks(oCursor.getString(oCursor.getColumnIndex(KEY_WRONG_ANSWER_MARKS)));
				assignment.setSaveResultLocally(oCursor.getString(oCursor.getColumnIndex(KEY_SAVE_RESULT_LOCALLY)));
				assignment.setDisplayResult(oCursor.getString(oCursor.getColumnIndex(KEY_DISPLAY_RESULT)));
				assignment.setIsMultiSection(oCursor.getString(oCursor.getColumnIndex(KEY_IS_MULTISELECTION)));
				assignment.setTestType(oCursor.getString(oCursor.getColumnIndex(KEY_TEST_TYPE)));
				assignment.setVisible(oCursor.getString(oCursor.getColumnIndex(KEY_VISIBLE)));
				assignment.setTestSize(oCursor.getString(oCursor.getColumnIndex(KEY_TEST_SIZE)));
				assignment.setTestHelp(oCursor.getString(oCursor.getColumnIndex(KEY_TESTHELP)));
				assignment.setIsQuestionWiseMarking(oCursor.getString(oCursor.getColumnIndex(KEY_IS_QUESTIONWISE_MARKING)));
				
				assignment_array.add(assignment);
			} while (oCursor.moveToNext());
		}
		oCursor.close();
		local_database.close();
		return assignment_array;
	}
	/**
	 * Keeps assignments whose PriceType is 'F' and whose visible is 'Y', both ignoring case, in
	 * input order; a null input gives an empty list. Both fields must be non-null on every
	 * element, since equalsIgnoreCase is called on them. Example: a PracticeTest built by
	 * parseAssignmentList has visible 'N' and is left out even when free.
	 */
	public List<Assignment> getFreeAssignments(List<Assignment> oassginpassAssignmentArray){
 		List<Assignment> temp_assginment = new ArrayList<Assignment>();
 		if(oassginpassAssignmentArray!=null){
 			for (Assignment assignment : oassginpassAssignmentArray) {
 					if(assignment.getPriceType().equalsIgnoreCase("F")&& assignment.getVisible().equalsIgnoreCase("Y")){
 						if(assignment.getPriceType().equalsIgnoreCase("F")&& assignment.getVisible().equalsIgnoreCase("Y"))
 						temp_assginment.add(assignment);
 					}
 			}
 		}
 		return temp_assginment;
 	}

	public String getSubmitForAnlytices() {
		return SubmitForAnlytices;
	}

	public void setSubmitForAnlytices(String submitForAnlytices) {
		SubmitForAnlytices = submitForAnlytices;
	}

	public String getRequiredTimeInMinutes() {
		return RequiredTimeInMinutes;
	}

	public void setRequiredTimeInMinutes(String requiredTimeInMinutes) {
		RequiredTimeInMinutes = requiredTimeInMinutes;
	}

	public String getRightAnswerMarks() {
		return RightAnswerMarks;
	}

	public void setRightAnswerMarks(String rightAnswerMarks) {
		RightAnswerMarks = rightAnswerMarks;
	}

	public String getWrongAnswerMarks() {
		return WrongAnswerMarks;
	}

	public void setWrongAnswerMarks(String wrongAnswerMarks) {
		WrongAnswerMarks = wrongAnswerMarks;
	}
	public String getSaveResultLocally() {
		return SaveResultLocally;
	}

	public void setSaveResultLocally(String saveResultLocally) {
		SaveResultLocally = saveResultLocally;
	}
	/**
	 * Returns the live list rather than a copy, so changes made through it show in the scoring
	 * methods when this object is FlipickStaticData.oAssignment.
	 */
	public List<Section> getSections() {
		return section_array;
	}

	public void setSections(List<Section> sections) {
		this.section_array = sections;
	}
	
	public void setDisplayResult(String displayResult) {
		DisplayResult = displayResult;
	}
	public String getDisplayResult() {
		return DisplayResult;
	}
	
	/**
	 * @return the displayAnswerSheet
	 */
	public String getDisplayAnswerSheet() {
		return DisplayAnswerSheet;
	}

	/**
	 * @param displayAnswerSheet the displayAnswerSheet to set
	 */
	public void setDisplayAnswerSheet(String displayAnswerSheet) {
		DisplayAnswerSheet = displayAnswerSheet;
	}

	/**
	 * Posts the current attempt and records it locally, returning '' on success or an error text
	 * otherwise. The test type and status come from FlipickStaticData.oAssignment, not this
	 * object. A MockTest whose course content is on the SD card (flag 'Y') is not posted; every
	 * other case builds the XML with getXMLFromAssingment first, which also fills
	 * QuickChallengeTimeTaken. HTTP 200 and 500 both count as delivered, and any other code
	 * returns 'Got SOAP response code' with the code and reason. Any early return skips the
	 * history and status updates.
	 */
	public String SubmitAssessment(Context context){
		TestHistory oTestHistory=new TestHistory();
		// MockTest, in any case, uses the same PostTestData endpoint as QuickChallenge; only the
		// SD-card check sets it apart.
		if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("MockTest")){
			if (!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
			// The current user must be set on the application, since its Email goes into the URL.
			User user = ((FlipickApplication)context.getApplicationContext()).getCurrentUser();
			String s_SOAP_data = "";
			try {
				// An exception while building the XML returns its message, so nothing is posted or
				// recorded.
				s_SOAP_data = getXMLFromAssingment(context);
			} catch (Exception exception) {
				return exception.getMessage();
			}
	        String s_URL = FlipickConfig.ServiceUrl;
	        s_URL +="/Test/PostTestData"+
	        "?id="+user.Email+"&IsPartial=N";
	        HttpPost post = new HttpPost(s_URL);	        
	        post.addHeader("Accept","application/xml");
	        post.addHeader("Content-Type", "text/xml; charset=utf-8");
	        try {
	        	// The XML is sent as a UTF-8 entity, matching the charset declared in the
	        	// Content-Type header.
	        	StringEntity entity = new StringEntity(s_SOAP_data, "UTF-8");
				post.setEntity(entity);
			} catch (Exception e) {
				return e.getMessage();
			}
	        DefaultHttpClient client = new DefaultHttpClient();
	        HttpResponse response;
			try {
				// A network failure returns the IOException message and nothing is recorded
				// locally.
				response = client.execute(post);
			} catch (IOException e) {
				return e.getMessage();
			}
			// Only the status line is read; the reply body is not used.
			int responseCode = response.getStatusLine().getStatusCode();
	        String responseMessage = response.getStatusLine().getReasonPhrase();	        
	        // Only codes other than 200 and 500 abort; on 500 the flow goes on to the local
	        // history and status updates.
	        if(responseCode != HttpStatus.SC_OK && responseCode != 500){
	        	return "Got SOAP response code "+responseCode+" "+responseMessage;	        	
	        }
			}
		}else {
		User user = ((FlipickApplication)context.getApplicationContext()).getCurrentUser();
		String s_SOAP_data = "";
		try {
			// Besides returning the text, this call fills QuickChallengeTimeTaken for Challenge
			// and QuickChallenge through MCQ_Structure, which the history step below reads.
			s_SOAP_data = getXMLFromAssingment(context);
		} catch (Exception exception) {
			return exception.getMessage();
		}
        String s_URL = FlipickConfig.ServiceUrl;
        // Challenge is matched case-sensitively here and adds the CollegeId resource;
        // QuickChallenge, in any case, uses PostTestData and every other type PostStudentTestData.
        if(FlipickStaticData.oAssignment.getTestType().equals("Challenge")){
        	s_URL +="/Test/PostChallenegeTestData"+
	        "?id="+user.Email+"&IsPartial=N&CollegeId="+context.getResources().getString(R.string.college_id);

        }else{
        	if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("QuickChallenge")){
	        	s_URL +="/Test/PostTestData"+
	        	        "?id="+user.Email+"&IsPartial=N";
	        	
        	}else{
        	
	        	s_URL +="/Test/PostStudentTestData"+
	        	        "?id="+user.Email+"&IsPartial=N";
        	}
        }
        HttpPost post = new HttpPost(s_URL);	        
        post.addHeader("Accept","application/xml");
        post.addHeader("Content-Type", "text/xml; charset=utf-8");
        try {
        	StringEntity entity = new StringEntity(s_SOAP_data, "UTF-8");
			post.setEntity(entity);
		} catch (Exception e) {
			return e.getMessage();
		}
        DefaultHttpClient client = new DefaultHttpClient();
        HttpResponse response;
		try {
			response = client.execute(post);
		} catch (IOException e) {
			return e.getMessage();
		}
		int responseCode = response.getStatusLine().getStatusCode();
        String responseMessage = response.getStatusLine().getReasonPhrase();	        
        if(responseCode != HttpStatus.SC_OK && responseCode != 500){
        	return "Got SOAP response code "+responseCode+" "+responseMessage;	        	
        }
		}
		
		// For challenge types the time left from MCQ_Structure replaces StartDate, which
		// updateAssignmentIntoDB later stores in start_date. The field starts as '', so the null
		// check passes on a first submit even when nothing was computed.
		if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("QuickChallenge")||FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("Challenge")){
			if(FlipickStaticData.oAssignment.QuickChallengeTimeTaken != null){
				FlipickStaticData.oAssignment.setStartDate(FlipickStaticData.oAssignment.QuickChallengeTimeTaken);
			}
	    }
		if(FlipickStaticData.oAssignment.QuickChallengeTimeTaken != null){
			oTestHistory.setQuickCahllengeTimeTaken(FlipickStaticData.oAssignment.QuickChallengeTimeTaken);
			// Cleared after copying, so a second submit of the same object skips both the
			// StartDate copy and the history field.
			FlipickStaticData.oAssignment.QuickChallengeTimeTaken=null;
		}
		if(FlipickStaticData.oAssignment.getTotalTimeTaken()!=null){
			oTestHistory.setTotaltimetaken(FlipickStaticData.oAssignment.getTotalTimeTaken());
		}
		// The history status text comes from the submited string resource.
		oTestHistory.setStatus(context.getResources().getString(R.string.submited));
	    // The date is formatted as 'EEEE, dd-MM-yyyy', cut to the part after the comma, trimmed
	    // and given '/' separators, leaving dd/MM/yyyy for the history row.
	    Date d = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd-MM-yyyy");
		String CurrentDate=sdf.format(d);
		
		String Date=" ";
		if (CurrentDate.split(",").length > 1) {
			Date = CurrentDate.split(",")[1];
			Date = Date.trim();
			Date = Date.replace("-", "/");

		}
		
		oTestHistory.setCurrantDate(Date);
		 String str_total_percentage="";
		 JSONObject section_object;
		// The history percentage is the two pieces from getSectionInfo joined, e.g. '32' and '.50'
		// give '32.50', and '35' with '' gives '35'. A JSONException returns its message after the
		// post has already been sent, and the history and status updates are skipped.
		try {
			section_object = getSectionInfo();
		 String str_total_percentage_before_point=section_object.getString("total_percentage_before_point");
		 String str_total_percentage_after_point=section_object.getString("total_percentage_after_point");
		  str_total_percentage=str_total_percentage_before_point+str_total_percentage_after_point;
		} catch (JSONException e1) {
			return e1.getMessage();
		}
		
		oTestHistory.setTotalPercentage(str_total_percentage);
		oTestHistory.setVisible(FlipickStaticData.oAssignment.getVisible());
		oTestHistory.setTime_resume("N,"+"0");
		// History labels: PracticeTest, TestYourSelf and ExamPattern become 'Q Bank'; Challenge
		// and QuickChallenge keep their names; any other type, MockTest included, becomes 'Mock
		// Test'.
		if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("PracticeTest")||
				FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("TestYourSelf")||
				FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("ExamPattern")){
			oTestHistory.setTestType("Q Bank");
	     }else if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("Challenge")){
	    	 	oTestHistory.setTestType("Challenge");
	     }else if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("QuickChallenge")){
	    	 	oTestHistory.setTestType("QuickChallenge");
	     }else{
	    	 	oTestHistory.setTestType("Mock Test");
	     }
	    // The entry updated is the one keyed by the static testHistoryID, so it must name the
	    // attempt being submitted.
	    oTestHistory.updateTestHistoryEntryInDB(context,oTestHistory,testHistoryID);
		
		
		// The new status is set on FlipickStaticData.oAssignment but the row is written from this
		// object, so both must be the same instance for 'Submit' to reach the database.
		FlipickStaticData.oAssignment.setSubmitStatus("Submit");
		FlipickStaticData.oAssignment.updateAssignmentIntoDB(context, this);
		
		return "";
	}
	/**
	 * Copies saved answers into the given document in place and returns that same document. For
	 * each attempted question of the history entry and test, it scans every Question element and,
	 * where any ID under it has the same text, writes the saved action into the first child of
	 * Action and the saved answer, or '' when there is none, into Answer. The multi-section flag
	 * picks a branch, but both run the same search. FlipickStaticData.oAssignment needs a non-null
	 * IsMultiSection, and each Question needs an Action with a child node and an Answer element,
	 * which MCQ_Structure's output always has.
	 */
	public static Document getUpdatedXMLDocumentFromDBValues(Context context, Document oMCQDoc, String history_id, String test_master_id){
		Document temp_document = oMCQDoc;
		QuestionAttempted o_QuestionAttempted = new QuestionAttempted();
		// Only attempted questions of this history entry and test are applied; the rest keep the
		// 'SKIP' action and stored answer that MCQ_Structure wrote.
		List<QuestionAttempted>  questions_attempted = o_QuestionAttempted.getfilteredAttemptedQuestiosForTest(context, history_id, test_master_id);
		int attempted_count;
		int question_count;
		Node n_Action;
		Node n_Answer;
		for (attempted_count = 0; attempted_count < questions_attempted.size(); attempted_count++) {
			if(FlipickStaticData.oAssignment.getIsMultiSection().equalsIgnoreCase("1")){
				NodeList NL_question = temp_document.getElementsByTagName("Question");
				for (question_count = 0; question_count < NL_question.getLength(); question_count++) {
					Element el_question = (Element) NL_question.item(question_count);
					NodeList NL_ID = el_question.getElementsByTagName("ID");
					int QID_count = 0;
					for (QID_count = 0; QID_count < NL_ID.getLength(); QID_count++) {
						Element EL_ID = (Element) NL_ID.item(QID_count);
						if (EL_ID.getTextContent().equals(questions_attempted.get(attempted_count).getQuestion_id())){
							n_Action = el_question.getElementsByTagName("Action").item(0).getFirstChild();
							n_Action.setTextContent(questions_attempted.get(attempted_count).getAction());
							n_Answer = el_question.getElementsByTagName("Answer").item(0);
							// A question saved without an answer gets an empty Answer text rather
							// than keeping the stored one.
							if (questions_attempted.get(attempted_count).getAttemped_answer() == null) {
								n_Answer.setTextContent("");
							} else {
								n_Answer.setTextContent(questions_attempted.get(attempted_count).getAttemped_answer());
							}
							// break leaves only the ID loop; the scan goes on through later
							// Question elements, so a repeated ID in another Question is updated
							// too.
							break;
						}
					}
				}
			}else{
				NodeList NL_question = temp_document.getElementsByTagName("Question");
				for (question_count = 0; question_count < NL_question.getLength(); question_count++) {
						Element el_question = (Element) NL_question.item(question_count);
						NodeList NL_ID = el_question.getElementsByTagName("ID");
						int QID_count = 0;
						for (QID_count = 0; QID_count < NL_ID.getLength(); QID_count++) {
							Element EL_ID = (Element) NL_ID.item(QID_count);
							if (EL_ID.getTextContent().equals(questions_attempted.get(attempted_count).getQuestion_id())){
								n_Action = el_question.getElementsByTagName("Action").item(0).getFirstChild();
								n_Action.setTextContent(questions_attempted.get(attempted_count).getAction());
								n_Answer = el_question.getElementsByTagName("Answer").item(0);
								if (questions_attempted.get(attempted_count).getAttemped_answer() == null) {
									n_Answer.setTextContent("");
								} else {
									n_Answer.setTextContent(questions_attempted.get(attempted_count).getAttemped_answer());
								}
								break;
							}
						}
					}
				}
			}
		return temp_document;
	}
	/**
	 * Builds a JSON view of one question from FlipickStaticData.oAssignment's loaded sections. The
	 * lookup throws IndexOutOfBoundsException for any index outside its list, so callers pass
	 * valid section, passage and question indexes. For C and D a null or empty option is put as
	 * null, which org.json treats as removing the key, so the key is absent; a null value for any
	 * other key is likewise left out.
	 */
	public JSONObject getQuestion(int question_no, int section_no, int passage_no) throws JSONException{
		JSONObject question_json = new JSONObject();
		Question oQuestion = new Question();
		oQuestion = FlipickStaticData.oAssignment.getSections().get(section_no).passage_array.get(passage_no).questions.get(question_no);
		if (question_no > -1 && question_no < FlipickStaticData.oAssignment.getSections().get(section_no).passage_array.get(passage_no).questions.size()) {
			question_json.put(Question.KEY_QUESTION_ID, oQuestion.getQuestionID());
		}
		question_json.put(Question.KEY_QUESTION_TEXT, oQuestion.getQuestionText());
		question_json.put(Question.KEY_A, oQuestion.getOptionA());
		question_json.put(Question.KEY_B, oQuestion.getOptionB());
		if (oQuestion.getOptionC() != null && oQuestion.getOptionC().length() != 0) {
			question_json.put(Question.KEY_C, oQuestion.getOptionC());
		} else {
			question_json.put(Question.KEY_C, null);
		}
		if (oQuestion.getOptionD() != null && oQuestion.getOptionD().length() != 0) {
			question_json.put(Question.KEY_D, oQuestion.getOptionD());
		} else {
			question_json.put(Question.KEY_D, null);
		}
		question_json.put(Question.KEY_ANSWER, oQuestion.getAnswer());
		question_json.put(Question.KEY_FEATURED_IN, oQuestion.getFeaturedIn());
		question_json.put(Question.KEY_SOLUTION, oQuestion.getSolution());
		
		return question_json;
	}
	/**
	 * Summary of the shared assignment for display. MARKS is the question count times the
	 * right-answer mark, e.g. 25 questions at '4' give '100'; RightAnswerMarks must be a whole
	 * number, as Integer.parseInt throws on '0.5' or null. Null name, professor or marks values
	 * are left out of the object by org.json.
	 */
	public JSONObject getAssignmentInfo() throws JSONException{
		JSONObject info_json = new JSONObject();
		info_json.put(KEY_TEST_NAME, FlipickStaticData.oAssignment.getTestName());	
		info_json.put(KEY_PROFESSOR, FlipickStaticData.oAssignment.getProfessor());	
		info_json.put(KEY_RIGHT_ANSWER_MARKS, FlipickStaticData.oAssignment.getRightAnswerMarks());	
		info_json.put(KEY_WRONG_ANSWER_MARKS, FlipickStaticData.oAssignment.getWrongAnswerMarks());	
		info_json.put(KEY_REQUIRED_TIME_IN_MINUTES, FlipickStaticData.oAssignment.getRequiredTimeInMinutes());	
		info_json.put("MARKS", String.valueOf(FlipickStaticData.totalNo_of_Question*Integer.parseInt(FlipickStaticData.oAssignment.getRightAnswerMarks())));	
		return info_json;
		
	}
	
	/**
	 * Returns the information of question status in JSONObject.
	 * 
	 * @param context
	 *            Context of the current activity.
	 * @return JSONObject Containing question status information.
	 * @throws JSONException
	 *             when JSONObject fails.
	 */
	public JSONObject getAssignmentInfoStatus(Context context)
			throws JSONException {

		// Counts only the current passage's questions from index 0 up to and including
		// CurrQuestionIndex, which must be inside the list. Example: 10 questions with
		// CurrQuestionIndex 3 examines four and reports COUNT_NOT_ATTEMPTED 6. A save-and-next
		// action counts as attempted only when Answer is not 'NA', a skip action counts as
		// skipped, and the action_review action is counted by its own test. Action must be
		// non-null for every examined question, and Answer for each save-and-next one.
		JSONObject status_json = new JSONObject();

		List<Question> questions = FlipickStaticData.oAssignment.section_array
				.get(FlipickStaticData.CurrSectionIndex).passage_array
				.get(FlipickStaticData.CurrPassageIndex).questions;

		int count_attempted = 0, count_skiped = 0, count_ans_later = 0;

		for (int count = 0; count <= FlipickStaticData.CurrQuestionIndex; count++) {

			if (questions
					.get(count)
					.getAction()
					.equalsIgnoreCase(
							context.getResources().getString(
									R.string.action_save_next))
					&& !questions.get(count).getAnswer()
							.equalsIgnoreCase("NA")) {
				count_attempted++;
			}
                        else if (questions
					.get(count)
					.getAction()
					.equalsIgnoreCase(
							context.getResources().getString(
									R.string.action_skip))) {
				count_skiped++;
			}

			if (questions
					.get(count)
					.getAction()
					.equalsIgnoreCase(
							context.getResources().getString(
									R.string.action_review))) {
				count_ans_later++;
			}
		}

		status_json.put("COUNT_ATTEMPTED", count_attempted);
		status_json.put("COUNT_SKIPED", count_skiped);
		status_json.put("COUNT_ANS_LATER", count_ans_later);
		// Questions after the current index count as not attempted whatever their saved state.
		status_json.put("COUNT_NOT_ATTEMPTED",
				questions.size() - (FlipickStaticData.CurrQuestionIndex + 1));

		return status_json;

	}

	/**
	 * Scores every section of FlipickStaticData.oAssignment with that section's uniform marks. A
	 * question is attempted when AttemptedAnswer is non-blank and correct when it equals
	 * CorrectAnswer ignoring case; each attempted but incorrect answer costs the wrong mark.
	 * Example: 10 questions with marks '4' and '1', 6 attempted, 4 correct: 2 wrong, ActualMarks
	 * 16 - 2 = 14 of 40, section_percent 35. Each section's RightAnserMarks and WrongAnswerMarks
	 * must parse as floats.
	 */
	public JSONObject getSectionInfo() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray oJSON_Section_array = new JSONArray();
		float total_marks_per_section = 0, section_total_question_section_marks = 0;
		int total_question_count = 0, total_quest_attempted = 0, total_correct_ans = 0, total_count_ans_later = 0;
		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {

			JSONObject oJsonSectionobj = new JSONObject();
			oJsonSectionobj.put("section_name",
					FlipickStaticData.oAssignment.section_array.get(i)
							.getSectionName());

			int count = 0, quest_attempted = 0, correct_ans = 0, ques_unattempted = 0, count_ans_later = 0;
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array
					.get(i).passage_array.size(); j++) {

				for (int k = 0; k < FlipickStaticData.oAssignment.section_array
						.get(i).passage_array.get(j).questions.size(); k++) {

                    // Whitespace-only answers are not attempts here, while the correct-answer test
                    // below compares the raw text.
                    if (FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).AttemptedAnswer != null && FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).AttemptedAnswer
                                    .trim().length() > 0) {
                        quest_attempted++;
                            total_quest_attempted++;
					}

					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).getAction()
							.equalsIgnoreCase("ANSWER LATER")) {
						count_ans_later++;
						total_count_ans_later++;
					}

					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).AttemptedAnswer != null &&
                            FlipickStaticData.oAssignment.section_array.get(i).passage_array
                                    .get(j).questions.get(k).AttemptedAnswer
                                    .equalsIgnoreCase(FlipickStaticData.oAssignment.section_array.get(
                                                    i).passage_array.get(j).questions.get(k)
                                                    .getCorrectAnswer())) {
                        
						correct_ans++;
						total_correct_ans++;

					}
					count++;
					total_question_count++;
				}

			}
			// Unattempted is all questions minus non-blank answers; ANSWER LATER questions are
			// counted separately and not subtracted.
			ques_unattempted = count - quest_attempted;
			String right_ans_marks = FlipickStaticData.oAssignment.section_array
					.get(i).getRightAnserMarks();
			String wrong_ans_marks = FlipickStaticData.oAssignment.section_array
					.get(i).getWrongAnswerMarks();

			// Wrong answers are derived, not counted: attempted minus correct.
			int wrong_question = quest_attempted - correct_ans;
			
			float total_right_ans = 0, total_wrong_ans = 0, total_question_section_marks = 0, section_percent = 0, ActualMarks = 0;
			
			total_question_section_marks = count
					* Float.parseFloat(right_ans_marks);
			total_right_ans = correct_ans * Float.parseFloat(right_ans_marks);
			total_wrong_ans = wrong_question
					* Float.parseFloat(wrong_ans_marks);
			ActualMarks = (total_right_ans - total_wrong_ans);

			/*
			 * section percent of marks
			 */
			
			section_percent = (ActualMarks / total_question_section_marks) * 100;
			// The totals add each section's signed marks and full marks, so the overall percentage
			// weights sections by their maximum marks.
			total_marks_per_section += ActualMarks;

			/*
			 * total percent of marks
			 */
			section_total_question_section_marks += total_question_section_marks;
			// A negative section percent is reported as 0, but the negative ActualMarks still goes
			// into marks_per_section and the totals.
			if(section_percent < 0)
				section_percent = 0;

			oJsonSectionobj.put("question_section", count);
			oJsonSectionobj.put("question_attempted", quest_attempted);
			oJsonSectionobj.put("correct_answer", correct_ans);
			oJsonSectionobj.put("question_unattempted", ques_unattempted);
			// String.format uses the default locale, so the two-decimal marks text may use a
			// decimal comma on some devices.
			oJsonSectionobj.put("marks_per_section",
					String.format("%.2f", ActualMarks));
			oJsonSectionobj.put("section_percent", section_percent);

			oJSON_Section_array.put(oJsonSectionobj);
		}
		jsonObject.put("section_info", oJSON_Section_array);
		jsonObject.put("total_marks_per_section",
				new StringBuilder(String.valueOf(total_marks_per_section))
						.toString());
		int total_ques_unattempted = total_question_count
				- total_quest_attempted;
		jsonObject.put("total_question_count", new StringBuilder(
				String.valueOf(total_question_count)).toString());
		jsonObject.put("total_quest_attempted", new StringBuilder(
				String.valueOf(total_quest_attempted)).toString());
		jsonObject.put("total_ques_unattempted", new StringBuilder(
				String.valueOf(total_ques_unattempted)).toString());
		jsonObject.put("total_correct_ans",
				new StringBuilder(String.valueOf(total_correct_ans)).toString());

		jsonObject.put("total_marks_all_section", new StringBuilder(
				String.valueOf(total_marks_per_section)).toString());
		// The overall percentage is split into a whole part and a decimal part. A whole value goes
		// out as an int with '' after the point: 14 of 40 gives 35.0, so 35 and ''. Otherwise it
		// is formatted to two places and split at the point: 13 of 40 gives 32.5, '32.50', so '32'
		// and '.50'. A negative fraction becomes '0' and '', while a negative whole value keeps
		// its sign, e.g. -5. With no sections 0/0 is NaN, which formats as 'NaN' and becomes the
		// whole part; an empty section instead makes its own section_percent NaN, which org.json
		// rejects with JSONException.
		float total_percentage = (total_marks_per_section / section_total_question_section_marks) * 100;
		if (total_percentage == (float) Math.round(total_percentage)) {
			jsonObject.put("total_percentage_before_point",
					Math.round(total_percentage));
			jsonObject.put("total_percentage_after_point", "");
		} else {
			String percentage = new StringBuilder(String
					.valueOf(String.format("%.2f", total_percentage))).toString();
			// With a default locale that writes a decimal comma, the formatted text has no point,
			// so all of it lands in the whole part and the decimal part is ''.
			String[] bits = new String(percentage).split("\\."); // Split delimiter
																// is a regular
																// expression!!
			if (bits[0].contains("-") || total_percentage == 0) {
				jsonObject.put("total_percentage_before_point", "0");
				jsonObject.put("total_percentage_after_point", "");
			} else {
				jsonObject.put("total_percentage_before_point", new StringBuilder(
						String.valueOf(bits[0]))
						.toString());
				if (bits.length > 1) {
					jsonObject.put("total_percentage_after_point",
							"." + bits[1]);
				} else {
					jsonObject.put("total_percentage_after_point", "");
				}
			}
		}

		return jsonObject;
	}

	
	
	/**
	 * Scores like getSectionInfo but with each question's own right_answer_marks and
	 * wrong_answer_marks, so a section's maximum is the sum of its questions' right marks. A
	 * correct answer adds its right mark, and a non-null incorrect answer whose action is not
	 * ANSWER LATER subtracts its wrong mark. Example: questions worth 2, 3 and 5 with penalties 1,
	 * 1 and 2, the first right, the second wrong and the third unanswered: 2 - 1 = 1 of 10,
	 * section_percent 10. Every question's two mark strings must parse as floats.
	 */
	public JSONObject getQuestionWiseSectionInfo() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray oJSON_Section_array = new JSONArray();
		float total_marks_per_section = 0, section_total_question_section_marks = 0;
		
		int total_question_count = 0, total_quest_attempted = 0, total_correct_ans = 0, total_count_ans_later = 0;
		
		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {

			JSONObject oJsonSectionobj = new JSONObject();
			oJsonSectionobj.put("section_name",
					FlipickStaticData.oAssignment.section_array.get(i)
							.getSectionName());

			int count = 0, quest_attempted = 0, correct_ans = 0, ques_unattempted = 0, count_ans_later = 0;
			float right_answer_marks = 0, wrong_answer_marks = 0, total_marks_section_wise = 0;
			
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array
					.get(i).passage_array.size(); j++) {

				for (int k = 0; k < FlipickStaticData.oAssignment.section_array
						.get(i).passage_array.get(j).questions.size(); k++) {

					String question_wise_right_answer_marks = FlipickStaticData.oAssignment.section_array.get(
									i).passage_array.get(j).questions.get(k).right_answer_marks;

					String question_wise_wrong_answer_marks = FlipickStaticData.oAssignment.section_array.get(
									i).passage_array.get(j).questions.get(k).wrong_answer_marks;
					
					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).AttemptedAnswer != null && FlipickStaticData.oAssignment.section_array.get(i).passage_array
                            .get(j).questions.get(k).AttemptedAnswer.trim().length() > 0) {
						quest_attempted++;
						total_quest_attempted++;
					}

					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).getAction()
							.equalsIgnoreCase("ANSWER LATER")) {
						count_ans_later++;
						
						total_count_ans_later++;
					}

					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).AttemptedAnswer != null && FlipickStaticData.oAssignment.section_array
                            .get(i).passage_array.get(j).questions.get(k).AttemptedAnswer
							.equalsIgnoreCase(FlipickStaticData.oAssignment.section_array.get(
									i).passage_array.get(j).questions.get(k)
									.getCorrectAnswer())) {

						right_answer_marks += Float.parseFloat(question_wise_right_answer_marks);

						correct_ans++;
						total_correct_ans++;
						
					}else if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).AttemptedAnswer != null && !FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).getAction().equalsIgnoreCase("ANSWER LATER")) {
						
						wrong_answer_marks += Float.parseFloat(question_wise_wrong_answer_marks);

					}
					count++;
					// The section maximum adds every question's right mark whether or not it was
					// answered.
					total_marks_section_wise += Float.parseFloat(question_wise_right_answer_marks);
					
					total_question_count++;
				}

			}
			ques_unattempted = count - (quest_attempted);
			int wrong_question = quest_attempted - correct_ans;
			float total_question_section_marks = 0, section_percent = 0, ActualMarks = 0;
			int section_roundof_percent=0;
			total_question_section_marks=total_marks_section_wise;
			
			ActualMarks = (right_answer_marks - wrong_answer_marks);

			/*
			 * section percent of marks
			 */
			
			section_percent = ((ActualMarks / total_question_section_marks) * 100);
			
			// Unlike getSectionInfo, the section percent is rounded to an int and not clamped, so
			// it can be negative, and an empty section's NaN rounds to 0; marks_per_section is the
			// raw float rather than two-decimal text.
			section_roundof_percent = Math.round(section_percent);
			total_marks_per_section += ActualMarks;

			/*
			 * total percent of marks
			 */
			section_total_question_section_marks += total_question_section_marks;
			

			oJsonSectionobj.put("question_section", count);
			oJsonSectionobj.put("question_attempted", quest_attempted);
			oJsonSectionobj.put("correct_answer", correct_ans);
			oJsonSectionobj.put("question_unattempted", ques_unattempted);
			oJsonSectionobj.put("marks_per_section",ActualMarks);
			oJsonSectionobj.put("section_percent", section_roundof_percent);

			oJSON_Section_array.put(oJsonSectionobj);
		}
		jsonObject.put("section_info", oJSON_Section_array);
		jsonObject.put("total_marks_per_section",
				new StringBuilder(String.valueOf(total_marks_per_section))
						.toString());
		int total_ques_unattempted = total_question_count
				- total_quest_attempted;
		jsonObject.put("total_question_count", new StringBuilder(
				String.valueOf(total_question_count)).toString());
		jsonObject.put("total_quest_attempted", new StringBuilder(
				String.valueOf(total_quest_attempted)).toString());
		jsonObject.put("total_ques_unattempted", new StringBuilder(
				String.valueOf(total_ques_unattempted)).toString());
		jsonObject.put("total_correct_ans",
				new StringBuilder(String.valueOf(total_correct_ans)).toString());

		jsonObject.put("total_marks_all_section", new StringBuilder(
				String.valueOf(total_marks_per_section)).toString());
		// The total uses the same whole-or-split formatting as getSectionInfo, including its
		// handling of negative and empty cases.
		float total_percentage = (total_marks_per_section / section_total_question_section_marks) * 100;
		if (total_percentage == (float) Math.round(total_percentage)) {
			jsonObject.put("total_percentage_before_point",
					Math.round(total_percentage));
			jsonObject.put("total_percentage_after_point", "");
		} else {
			String percentage = new StringBuilder(String
					.valueOf(String.format("%.2f", total_percentage))).toString();
			String[] bits = new String(percentage).split("\\."); // Split delimiter
																// is a regular
																// expression!!
			if (bits[0].contains("-") || total_percentage == 0) {
				jsonObject.put("total_percentage_before_point", "0");
				jsonObject.put("total_percentage_after_point", "");
			} else {
				jsonObject.put("total_percentage_before_point", new StringBuilder(
						String.valueOf((bits[0]))
								.toString()).toString());
				if (bits.length > 1) {
					jsonObject.put("total_percentage_after_point",
							"." + bits[1]);
				} else {
					jsonObject.put("total_percentage_after_point", "");
				}
			}
		}

		return jsonObject;
	}

	
	
	
	/**
	 * Adds right and wrong counts and percentages over all sections to the given object and
	 * returns it. Only the save-and-next action counts toward right or wrong, by comparing
	 * AttemptedAnswer with CorrectAnswer ignoring case; any other action falls to the skipped
	 * branch. Example: 10 questions, 4 right, 2 wrong: attempted 6, not answered 4, correct 40%,
	 * wrong 20%, bar about 66.67. Each save-and-next question needs a non-null AttemptedAnswer.
	 * With no questions the percentages are NaN and org.json's put throws JSONException.
	 */
	public JSONObject DisplayAnsInfo(JSONObject jsonObject, Context context)
			throws JSONException {

		int quest = 0, count_right_ans = 0, count_wrong_ans = 0, count_skiped = 0,
				count_attempted = 0;

		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {

			for (int j = 0; j < FlipickStaticData.oAssignment.section_array
					.get(i).passage_array.size(); j++) {

				for (int k = 0; k < FlipickStaticData.oAssignment.section_array
						.get(i).passage_array.get(j).questions.size(); k++) {

					quest++;

					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).getAction()
							.equalsIgnoreCase(
									context.getResources().getString(
											R.string.action_save_next))
							&& FlipickStaticData.oAssignment.section_array.get(
									i).passage_array.get(j).questions.get(k)
									.getAttemptedAnswer().equalsIgnoreCase(
											FlipickStaticData.oAssignment.section_array
													.get(i).passage_array
													.get(j).questions.get(k)
													.getCorrectAnswer())) {
						count_right_ans++;
					} else if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).getAction()
							.equalsIgnoreCase(
									context.getResources().getString(
											R.string.action_save_next))
							&& !FlipickStaticData.oAssignment.section_array.get(
									i).passage_array.get(j).questions.get(k)
									.getAttemptedAnswer().equalsIgnoreCase(
											FlipickStaticData.oAssignment.section_array
													.get(i).passage_array
													.get(j).questions.get(k)
													.getCorrectAnswer())) {
						count_wrong_ans++;
					}
					
					else if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).getAction()
							.equalsIgnoreCase(
									context.getResources().getString(
											R.string.action_save_next))) {
					
						count_attempted++;
					}
					
					
					
					else {
//this else section is of skiped
						count_skiped++;
					}

				}
			}
		}

		float result;
		float total_attempted = count_right_ans + count_wrong_ans ;
		result = (count_right_ans / total_attempted) * 100;
		
    	float float_correct_ans=Float.parseFloat(String.valueOf(count_right_ans));
		float tq = Float.parseFloat(String.valueOf(quest));
    	float float_wrong_ans=Float.parseFloat(String.valueOf(count_wrong_ans));
		
		// Not answered is all questions minus right plus wrong; Math.round only turns the float
		// sum back into an int.
		int QuestionSkipped=quest-Math.round(total_attempted);
		// Both percentages are over all questions, not just answered ones: 4 right out of 10 gives
		// 40 even when only 6 were answered.
		float correct_ans_per=(float_correct_ans / tq) * 100;
		float wrong_ans_per=(float_wrong_ans / tq) * 100;
		jsonObject.put("correct_answer", count_right_ans);
		jsonObject.put("wrong_answer", count_wrong_ans);
		jsonObject.put("attempted_question", (count_right_ans + count_wrong_ans));
		
		jsonObject.put("correct_ans_percantage", correct_ans_per);
		jsonObject.put("wrong_ans_percantage",wrong_ans_per );
		jsonObject.put("not_answered_question",QuestionSkipped);
		double section_percent=0;
		// The bar is right answers as a share of answered ones, and stays 0 when nothing was
		// answered right.
		if(count_right_ans > 0 && total_attempted > 0)
		 section_percent = (count_right_ans / total_attempted) * 100;
		else
			section_percent=0;
		jsonObject.put("right_wrong_percentage_bar", section_percent);
		return jsonObject;

	}
	/**
	 * Per-section counts and marks without percentages. Here any non-null AttemptedAnswer counts
	 * as attempted, even an empty one, and unattempted subtracts both attempted and ANSWER LATER
	 * questions. Example: 10 questions, 6 answered, 1 marked later, 4 correct, marks '4' and '1':
	 * unattempted 3 and marks 4*4 - 2*1 = 14.
	 */
	public JSONArray getPercentageInfo() throws JSONException {

		
		JSONArray oJSON_Section_array = new JSONArray();
	

		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {

			JSONObject oJsonSectionobj = new JSONObject();
			oJsonSectionobj.put("section_name",
					FlipickStaticData.oAssignment.section_array.get(i)
							.getSectionName());

			int count = 0, quest_attempted = 0, correct_ans = 0, ques_unattempted = 0, count_ans_later = 0;
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array
					.get(i).passage_array.size(); j++) {

				for (int k = 0; k < FlipickStaticData.oAssignment.section_array
						.get(i).passage_array.get(j).questions.size(); k++) {

					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).AttemptedAnswer != null) {
						quest_attempted++;
					}

					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).getAction()
							.equalsIgnoreCase("ANSWER LATER")) {
						count_ans_later++;
					}

					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array
							.get(j).questions.get(k).AttemptedAnswer != null && FlipickStaticData.oAssignment.section_array
							.get(i).passage_array.get(j).questions.get(k).AttemptedAnswer
							.equalsIgnoreCase(FlipickStaticData.oAssignment.section_array
							.get(i).passage_array.get(j).questions.get(k)
							.getCorrectAnswer())) {

						correct_ans++;
					}
					count++;
				}

			}
			ques_unattempted = count - (quest_attempted + count_ans_later);
			String right_ans_marks = FlipickStaticData.oAssignment.section_array
					.get(i).getRightAnserMarks();
			String wrong_ans_marks = FlipickStaticData.oAssignment.section_array
					.get(i).getWrongAnswerMarks();

			int wrong_question = quest_attempted - correct_ans;
			// The same arithmetic as getSectionInfo, with wrong = attempted minus correct, but on
			// this method's wider attempted count.
			float marks_per_section = (correct_ans * Float
					.parseFloat(right_ans_marks))
					- (wrong_question * Float
							.parseFloat(wrong_ans_marks));

			oJsonSectionobj.put("question_section", count);
			oJsonSectionobj.put("question_attempted", quest_attempted);
			oJsonSectionobj.put("correct_answer", correct_ans);
			oJsonSectionobj.put("question_unattempted", ques_unattempted);
			oJsonSectionobj.put("marks_per_section", marks_per_section);
			oJSON_Section_array.put(oJsonSectionobj);
		}
		return oJSON_Section_array;
	}
	
	
	
	
	/**
	 * Same counts and rules as getAssignmentInfoStatus over the current passage up to
	 * CurrQuestionIndex, under the same keys.
	 */
	public JSONObject getQuestionAttemptedInfoStatus(Context context) throws JSONException {
		
        JSONObject status_json = new JSONObject();

        List<Question> questions = FlipickStaticData.oAssignment.section_array
                        .get(FlipickStaticData.CurrSectionIndex).passage_array
                        .get(FlipickStaticData.CurrPassageIndex).questions;

        int count_attempted = 0, count_skiped = 0, count_ans_later = 0;

        for (int count = 0; count <= FlipickStaticData.CurrQuestionIndex; count++) {

                if (questions.get(count).getAction()
                                .equalsIgnoreCase(context.getResources().getString(R.string.action_save_next))
                                && !questions.get(count).getAnswer().equalsIgnoreCase("NA")) {
                        count_attempted++;
                } else if (questions
                                .get(count)
                                .getAction()
                                .equalsIgnoreCase(
                                                context.getResources().getString(
                                                                R.string.action_skip))) {
                        count_skiped++;
                }

                if (questions
                                .get(count)
                                .getAction()
                                .equalsIgnoreCase(
                                                context.getResources().getString(
                                                                R.string.action_review))) {
                        count_ans_later++;
                }
        }

        status_json.put("COUNT_ATTEMPTED", count_attempted);
        status_json.put("COUNT_SKIPED", count_skiped);
        status_json.put("COUNT_ANS_LATER", count_ans_later);
        status_json.put("COUNT_NOT_ATTEMPTED",
                        questions.size() - (FlipickStaticData.CurrQuestionIndex + 1));

        return status_json;

}
	
	/**
	 * Produces the submission XML text. When no MCQ path is set, it scans OEBPSPath for a file
	 * whose lowercased name starts with 'mcq' and contains '.xml', keeps the last one listed and
	 * stores it as the shared MCQAnswerXMLFilePath. The file is cut down by MCQ_Structure,
	 * overlaid with the saved answers for testHistoryID and this TestMasterId, and serialized
	 * without an XML declaration and with indentation. A transformer failure returns the exception
	 * message in place of XML.
	 */
	public String getXMLFromAssingment(Context context) throws Exception {
		Document oMCQDoc = null;
		if(FlipickStaticData.MCQAnswerXMLFilePath =="" || FlipickStaticData.MCQAnswerXMLFilePath == null){
			
			String MCQXml ="", MCQXml_path = "";

			MCQXml_path = FlipickStaticData.OEBPSPath;
			File file = new File(MCQXml_path);

			if (file.isDirectory()) {
				File[] list = file.listFiles();

				// Later matches overwrite earlier ones, so the last file listed wins.
				for (int count = 0; count < list.length; count++) {
					String file_name = list[count].getName();
					if (file_name.toLowerCase().startsWith("mcq")
							&& file_name.indexOf(".xml") != -1) {
						MCQXml = file_name;
						FlipickStaticData.MCQAnswerXMLFilePath =  FlipickStaticData.OEBPSPath + "/"+ MCQXml;
					}
				}
			}
		}

		
		oMCQDoc = FlipickIO.GetDocumentFromFile(FlipickStaticData.MCQAnswerXMLFilePath);

		Document otempMCQ_Structure = MCQ_Structure(oMCQDoc);
		
		// MCQ_Structure must run first: the overlay writes into the Action and Answer elements it
		// creates, and for challenge types it also fills QuickChallengeTimeTaken.
		oMCQDoc = getUpdatedXMLDocumentFromDBValues(context, otempMCQ_Structure,
				testHistoryID, getTestMasterId());
		
		

		TransformerFactory transfac = TransformerFactory.newInstance();
		Transformer trans;
		try {
			trans = transfac.newTransformer();
		} catch (TransformerConfigurationException e) {
			return e.getMessage();
		}
		// With no declaration the posted body starts directly with the MCQInfo element.
		trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		trans.setOutputProperty(OutputKeys.INDENT, "yes");

		StringWriter sw = new StringWriter();
		StreamResult result = new StreamResult(sw);

		DOMSource source = new DOMSource(oMCQDoc);
		try {
			trans.transform(source, result);
		} catch (TransformerException e) {
			return e.getMessage();
		}
		return sw.toString();

	}

	//Function to read the MCQ xml and re structure it...
	public Document MCQ_Structure(Document orgMCQ_Doc)
	{ 
		
		   // Reduces the MCQ document to what is posted: from the first MCQInfo its TestMasterID,
		   // IsMultiSection and a StartDateTime, then one Question per Question element with ID,
		   // Answer, Action and CorrectAnswer. Every existing Action becomes 'SKIP' and the stored
		   // Answer is kept until getUpdatedXMLDocumentFromDBValues overwrites attempted ones. At
		   // least one MCQInfo is needed, as the first entry is read, and
		   // FlipickStaticData.oAssignment's TestType must be set. The result is also saved as
		   // MCQ_test.xml under ContentRootPath; a save failure is only printed.
		   NodeList NDList=orgMCQ_Doc.getElementsByTagName("MCQInfo");
		   //Class Name Must hold the assignment object...
		   ArrayList<Assignment> temp_array_assignment=new ArrayList<Assignment>(); 
		   ArrayList<Assignment> temp_array_question=new ArrayList<Assignment>(); 
		   //First loop to read the assignment info(data) to custom object 
	       for(int count=0;count<NDList.getLength();count++)
	       {
	    	   Element assignment_element=(Element)NDList.item(count);
	    	   Assignment otempAssignment=new Assignment();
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
				    		  // Challenge types send the time left instead of a start date:
				    		  // getTimeTakenForTest subtracts TotalTimeTaken from the shared
				    		  // Duration, and the result is kept in QuickChallengeTimeTaken for
				    		  // SubmitAssessment.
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
	       // Questions are read from the whole document in document order, wherever they sit, and
	       // each gets its own throwaway object.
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
				      if(element.getElementsByTagName("Action").item(0).getFirstChild()!=null)
				      {
				    	  // The source Action text is not copied; only its presence matters, and
				    	  // an absent Action leaves temp_Action empty.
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
			// Question order in the output matches the document order of the source.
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
				// An empty temp_Action still gets a Text child, so every Action has a first child
				// for getUpdatedXMLDocumentFromDBValues to write into.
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
				// The saved copy holds the reduced document before answers are applied, since the
				// overlay runs after this returns.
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
	    	// Duration must be a whole number of minutes, with or without 'min', e.g. '30 min'
	    	// gives 30; Integer.parseInt throws on a null or fractional value.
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
                  
	    	    // Only an H:M:S value is converted, into minutes: '0:10:30' is 0*60 + 10 + 30/60 =
	    	    // 10.5. Any other shape leaves the taken time at 0, so the full duration comes
	    	    // back.
	    	    if(Time.length==3)
	    	    {
	    	    	val_time=val_time+Float.parseFloat(Time[0])*60;
		    	    val_time=val_time+Float.parseFloat(Time[1]);
		    	    val_time=val_time+(Float.parseFloat(Time[2]))/60;
	    	    }
	    	    
	    	     val_time=total_time-val_time;
	    	    
	    	    
	    	    // No time left at all also reports the full duration rather than zero.
	    	    if(val_time==0)
	    	    {
	    	    	val_time=total_time;
	    	    }
	    	     
	    	    // The remaining minutes are turned back into H:M:S without zero padding, each part
	    	    // rounded on its own, with minutes wrapping at 60 and hours at 24. Example: 30
	    	    // minutes with '0:10:00' taken leaves 20, giving '0:20:0'.
	    	    double milliseconds = (val_time)*60*1000; 
	    	    
	    	    int seconds = Math.round((float) (milliseconds / 1000) % 60);
	    	    int minutes = Math.round((float) ((milliseconds / (60 * 1000.0)) % 60));
	    	    int hours   = Math.round((float) ((milliseconds / (60 * 60 * 1000.0)) % 24));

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
			// All paths come from the shared CourseID and JobId, so DownloadAssignments sets them
			// first. mkdirs on the temp folder also creates the Assessments/<JobId> folder that
			// the MCQ XML is later copied into.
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
			// The zip is saved and unpacked inside temp under a name from
			// FlipickStaticData.TestMasterID; only the MCQ XML and GraphicImages are copied out
			// before temp is deleted.
			FlipickIO.extractFolder(TempPath+"/"+FlipickStaticData.TestMasterID+".zip",TempPath+"/");
			File file = new File(TempPath+"/");
			boolean is_encrypt_present=false;
			//Reading the MCQ txt file to read
			if (file.isDirectory())
			 {
				//Read the directory 
			    File[] list = file.listFiles();
			    // When several files match, the last one listed sets both the source name and
			    // RandomGenerateXMLName, and listFiles has no fixed order. The 'mcq' prefix is
			    // matched in any case but '.xml' is case-sensitive, so 'MCQ Test.xml' matches and
			    // is copied as 'MCQTest.xml'.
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
			    	// With no matching MCQ file the name stays '', the source is the temp folder
			    	// itself, opening it throws, and the rethrow leaves temp undeleted.
			    	String MCQXMLPath=FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.CourseID+"/Assessments/"+FlipickStaticData.JobId+"/";
			    	//Create file object
			    	File sourceFile = new File(TempPath+"/"+MCQ_temp_name);
			    	//updated status
			    	FlipickStaticData.progressMessage="Processing...";
			    	//Decrypt the file if an encryption marker file is present
			    	if(is_encrypt_present)
			    	{
			    		// Decryption rewrites the temp file in place before it is opened, so the
			    		// copied XML is plain text.
			    		EncryptHTML(TempPath+"/"+MCQ_temp_name);
			    	}
			    	//Opening the source file
			    	in = new FileInputStream(sourceFile);
			    	//Opening the out file
			    	File outFile = new File(MCQXMLPath+FlipickStaticData.RandomGenerateXMLName);
			        // An existing file of the same name in the test folder is overwritten.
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
			    // Images are optional: without a GraphicImages folder nothing is copied and no
			    // images folder is made. Each image keeps its name under <JobId>/images/,
			    // replacing a file with that name.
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
		// Same steps and rules as RandomPaperGenerate, rooted at Challenges/<JobId> instead of a
		// course's Assessments folder; DownloadChallengeDataTests sets JobId and TestMasterID
		// first.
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
		    	// The MCQ XML lands directly in Challenges/<JobId>/, the folder
		    	// DownloadChallengeDataTests then reads as MCQXMLPath.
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
		// Starts as ''; the parse and submit paths call equalsIgnoreCase on the result directly,
		// so it must stay non-null there.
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
	 * Returns true as soon as a row for this course and test id has visible 'N' in any case, the
	 * flag parseAssignmentList gives practice tests; otherwise false, including when no row
	 * exists. The cursor and connection are closed on both exits, and every matching row needs a
	 * non-null visible value.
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
                // The first hidden row ends the scan; visible rows are passed over.
                if(cursor.getString(cursor.getColumnIndex(KEY_VISIBLE)).equalsIgnoreCase("N"))
                {
                	cursor.close();
                	db.close();
                	return true;
               
                }
            }while (cursor.moveToNext());
        }
        
		cursor.close();
		db.close();
		return false;
		
	}
}
