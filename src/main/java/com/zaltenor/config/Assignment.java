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

/**
 * Java serialization writes every non-static, non-transient field, including oRowTransposition and
 * the Section objects in section_array. Their classes must therefore be Serializable, or writing
 * an Assignment throws NotSerializableException.
 */
public class Assignment implements Serializable {

    public static String TABLE_NAME = "tbl_assignment";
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
    public static String KEY_DB_DATE_TIME = "db_date_time";
    public static String KEY_GENERATION_TYPE = "generation_type";
    public static String KEY_OFFLINE = "offline";
    public static String KEY_PRICE_TYPE = "price_type";
    public static String KEY_IS_ASSIGNMENT_PURCHASED_FROM_STORE = "is_assignment_purchased_from_store";
    public static String KEY_MODIFIED_DATE_TIME = "modified_date_time";
    public static String KEY_HAS_ASSESSMENT_DOWNLOADED = "has_assessment_downloaded";
    public static String KEY_SUBMIT_FOR_ANLYTICES = "submit_for_anlytices";
    public static String KEY_REQUIRED_TIME_IN_MINUTES = "required_time_in_minutes";
    public static String KEY_RIGHT_ANSWER_MARKS = "right_answer_marks";
    public static String KEY_WRONG_ANSWER_MARKS = "wrong_answer_marks";
    public static String KEY_SAVE_RESULT_LOCALLY = "save_result_locally";
    public static String KEY_DISPLAY_RESULT = "display_result";
    public static String KEY_IS_MULTISELECTION = "is_multi_section";
    public static String KEY_TEST_TYPE = "test_type";
    public static String KEY_VISIBLE = "visible";
    public static String KEY_DISPLAY_ANSWERSHEET = "display_answer_sheet";
    public static String KEY_ANSWER_TO_QUESTION = "answer_to_question";
    public static String KEY_DISPLAY_RESULT_AS_MARKS = "display_result_as_marks";
    public static String KEY_TEST_SIZE = "test_size";
    public static String KEY_TESTHELP = "test_help";
    public static String KEY_IS_QUESTIONWISE_MARKING = "is_question_wise_marking";

    /**
     * These ALTER statements add columns to tables created before these columns existed. SQLite
     * rejects adding a column that already exists, so each must run only against a table that
     * lacks it. Their defaults match the field defaults below, so upgraded rows and new objects
     * agree.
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
     * Every column except test_master_id and course_id is declared as text-like, so flags, dates
     * and marks are stored as strings. The course_id reference to the course table is enforced by
     * SQLite only when foreign keys are enabled on the connection.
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

    private String TestMasterId;
    private String TestName;
    private String StartDate;
    private String StartTime;
    private String EndDate;
    private String EndTime;
    private String Professor;
    private String Status;
    /**
     * Several of these defaults ("true", "N", "false") mirror the DEFAULT values in the ALTER
     * statements above; change both together.
     */
    private String SubmitStatus = "NotSubmitted";
    private String MCQFileName;
    private String MCQFilePath;
    private String TestOccurrence = "Single";
    private String Duration;
    private String DBDateTime;
    private String CourseId;
    private String GenerationType;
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
     * Static, so a single value is shared by every Assignment and is not serialized with any of
     * them.
     */
    public static String testHistoryID;

    private String testType = "";
    private String visible = "Y";
    private String QuickChallengeTimeTaken = "";

    private String TotalTimeTaken;

    /**
     * Scratch values exposed as public fields; every instance starts with empty strings.
     */
    public String temp_QID = "";
    public String temp_Answer = "";
    public String temp_Action = "";
    public String temp_CorrectAnswer = "";

    RowTransposition oRowTransposition = new RowTransposition();

    /**
     * Starts empty and is never null for a newly built object.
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
     * The response is JSON even though the parameter name says XML. Error.Status "0" means
     * success. Any other value throws an Exception carrying Error.Message. On success,
     * AssessmentXml is parsed and written to Review_test.xml under ContentRootPath, replacing any
     * earlier copy, and that path is then handed to the review parser.
     */
    public void parseReviewQuestionsFromSever(SQLiteDatabase db, Context context, String ResposeXML) throws Throwable {

        try {

            JSONObject jsonRootObject = new JSONObject(ResposeXML);

            JSONObject jsonObjectError = jsonRootObject.getJSONObject("Error");
            if (!(jsonObjectError.get("Status").toString().equals("0")))
            {
                String errorMsg = jsonObjectError.get("Message").toString();
                Exception myException = new Exception(errorMsg);
                throw myException;
            }
            else {
                String AssignmentXml = jsonRootObject.getString("AssessmentXml");
                Document Mcq_doc = FlipickIO.GetXMLDocumentFromString(AssignmentXml);
                FlipickIO.SaveXMLFileFromDocument(FlipickConfig.ContentRootPath + "/Review_test.xml", Mcq_doc);

                ReviewChallengeTests(db, context, Mcq_doc, FlipickConfig.ContentRootPath + "/Review_test.xml");
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Updates the given list in place and returns that same list. When MockTest.xml is absent,
     * nothing is changed. Each MockTest element must have text in its TestMasterID, MCQXmlName and
     * Status children; an empty or missing one makes getFirstChild or item(0) return null and the
     * call throws.
     */
    public List<Assignment> getAssignmentStatus(List<Assignment> assignments) throws Exception {
        List<Assignment> assignment_list = assignments;
        File file = new File(FlipickConfig.ContentRootPath + "/MockTest.xml");
        if (file.exists()) {

            Document doc_MockTest = FlipickIO.GetDocumentFromFile(FlipickConfig.ContentRootPath + "/MockTest.xml");
            NodeList NDLMockTest = doc_MockTest.getElementsByTagName("MockTest");
            for (int i = 0; i < NDLMockTest.getLength(); i++) {
                Element ELMockTest = (Element) NDLMockTest.item(i);
                Node n_TestMasterID = ELMockTest.getElementsByTagName("TestMasterID").item(0);
                for (int count = 0; count < assignment_list.size(); count++) {
                    if (n_TestMasterID.getFirstChild().getNodeValue().equals(assignment_list.get(count).getTestMasterId())) {
                        assignment_list.get(count).setMCQFilePath(FlipickConfig.ContentRootPath + "/MockTest.xml");
                        // Only the segment after the first slash is kept. "folder/q.xml" gives
                        // "q.xml", but "a/b/c.xml" gives "b".
                        if (ELMockTest.getElementsByTagName("MCQXmlName").item(0).getFirstChild().getNodeValue().contains("/")) {
                            assignment_list.get(count).setMCQFileName(ELMockTest.getElementsByTagName("MCQXmlName").item(0).getFirstChild().getNodeValue().split("/")[1]);
                        } else {
                            assignment_list.get(count).setMCQFileName(ELMockTest.getElementsByTagName("MCQXmlName").item(0).getFirstChild().getNodeValue());
                        }
                        assignment_list.get(count).setSubmitStatus(ELMockTest.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue());
                        // Only the first assignment whose TestMasterId matches is updated. A
                        // duplicate id later in the list keeps its old path, name and status.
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
     * Returns null when the Error/Status text is anything other than "Success". The response must
     * contain an Error element with Status, or a NullPointerException is thrown before that check.
     * The request URL is joined from string resources plus the user id and course id.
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
        // On failure the Message text is read, but only the null document reaches the caller.
        if (!ErrorStatus.equals("Success")) {
            Node N_Message = EL_Error.getElementsByTagName("Message").item(0);
            String Message = N_Message.getFirstChild().getNodeValue();
            oDocAssignmentList = null;
        }
        return oDocAssignmentList;
    }

    /**
     * FlipickStaticData holds one job at a time; each call overwrites JobId, CourseID and the
     * paths set here. The XML path is built only after RandomPaperGenerate returns, so it uses
     * RandomGenerateXMLName as it stands then. With CourseID "12" and TestMasterId "345" the file
     * lies under ContentRootPath + "/Courses/12/Assessments/345/".
     */
    public void DownloadAssignments(SQLiteDatabase db, String TestMasterId, String ZipFilePath, String CourseID, Context context) throws Throwable {
        FlipickStaticData.JobId = TestMasterId;
        FlipickStaticData.CourseID = CourseID;
        RandomPaperGenerate(context, ZipFilePath);
        String MCQXMLPath = FlipickConfig.ContentRootPath + "/Courses/" + CourseID + "/Assessments/" + FlipickStaticData.JobId + "/" + FlipickStaticData.RandomGenerateXMLName;
        // OEBPSPath is the assessment folder with a trailing slash. MCQAnswerXMLFilePath is the
        // generated XML file inside it.
        FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.CourseID + "/Assessments/" + FlipickStaticData.JobId + "/";
        FlipickStaticData.MCQAnswerXMLFilePath = MCQXMLPath;
        Document oDocDownloadedAssignmentList = FlipickIO.GetDocumentFromFile(MCQXMLPath);
        parseDownloadedAssignmentList(oDocDownloadedAssignmentList, context, db, MCQXMLPath);
    }

    /**
     * Same sequence as DownloadAssignments, but without a course. The folder is ContentRootPath +
     * "/Challenges/" + TestMasterId + "/", and TestMasterID is also stored in the shared static
     * data.
     */
    public void DownloadChallengeDataTests(SQLiteDatabase db, String TestMasterId, String ZipFilePath, Context context) throws Throwable {
        FlipickStaticData.JobId = TestMasterId;
        FlipickStaticData.TestMasterID = TestMasterId;
        RandomDownloadChallengeTests(context, ZipFilePath);
        String MCQXMLPath = FlipickConfig.ContentRootPath + "/Challenges/" + FlipickStaticData.JobId + "/" + FlipickStaticData.RandomGenerateXMLName;
        FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath + "/Challenges/" + FlipickStaticData.JobId + "/";
        FlipickStaticData.MCQAnswerXMLFilePath = MCQXMLPath;

        Document oDocDownloadedAssignmentList = FlipickIO.GetDocumentFromFile(MCQXMLPath);
        parseDownloadedChallengeTestList(oDocDownloadedAssignmentList, context, db, MCQXMLPath);
    }

    /**
     * Thin entry point that forwards to parseReviewChallengeTest with the argument order
     * rearranged.
     */
    public void ReviewChallengeTests(SQLiteDatabase db, Context context, Document oDocDownloadedAssignmentList, String MCQXMLPath) throws Throwable {
        parseReviewChallengeTest(oDocDownloadedAssignmentList, context, db, MCQXMLPath);
    }
}
