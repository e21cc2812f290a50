package com.zaltenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltenor.config.Assignment;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.database.DatabaseInterface;
import com.zaltenor.stubserver.Assessments;
import com.zaltenor.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Issue 7: a course's assessments, taking a test (the page's part done through the bridges MainMCQView
 * registers), submitting it and its result, review, the test history and the overall performance.
 */
public class AssessmentTest extends ServerTest {

    private static final String MOCK_TEST = "Anatomy Mock Test 1";

    // ---------------------------------------------------------------- the app's screens

    /** Clicks the home screen's tile with this text; returns the screen it opened. */
    private static Activity tile(Activity home, String name) throws Exception {
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        return Screens.next(home, 10000);
    }

    /** The first shown view under this one, in layout order, whose text is this. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows this text, as the list's adapter makes it. */
    private static View row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The texts each row of the list shows. */
    private static List<String> rows(AdapterView<?> list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(String.join(" | ", texts(list.getAdapter().getView(i, null, list))));
        }
        return texts;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** From the app's start, signed in with these: My Library → the course's Download → its dashboard. */
    private Activity dashboard(String email, String password, String course) throws Exception {
        Activity splash = setUpDevice(signIn(email, password));
        Activity library = tile(Screens.next(splash, 5000), "My Library");
        GridView courses = (GridView) library.findViewById(R.id.grid_view);
        assertTrue(Screens.waitFor(() -> courses.getAdapter() != null, 10000));
        find(row(courses, course), "Download").performClick();
        Activity dashboard = Screens.next(library, 10000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        return dashboard;
    }

    private Activity dashboard() throws Exception {
        return dashboard("asha.rao@example.com", "Asha@123", "Human Anatomy");
    }

    /** Clicks the dashboard's item with this name; returns the screen it opened. */
    private static Activity item(Activity dashboard, String name) throws Exception {
        ExpandableListView items = (ExpandableListView) dashboard.findViewById(R.id.exp_list);
        assertTrue(Screens.waitFor(() -> items.getExpandableListAdapter() != null, 10000));
        for (int i = 0; i < items.getExpandableListAdapter().getGroupCount(); i++) {
            if (name.equals(((Parent) items.getExpandableListAdapter().getGroup(i)).getDashboardItem_Name())) {
                items.performItemClick(null, items.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), i);
            }
        }
        return Screens.next(dashboard, 10000);
    }

    /** The course's assessment list, once it is filled. */
    private static ListView assessments(Activity list) throws Exception {
        assertEquals(AssignmentActivity.class, list.getClass());
        ListView rows = (ListView) list.findViewById(R.id.list_view);
        assertTrue(Screens.waitFor(() -> rows.getAdapter() != null, 5000));
        return rows;
    }

    /** Dashboard → Tests → the mock test: the test screen. */
    private MainMCQView startMockTest(Activity dashboard) throws Exception {
        Activity list = item(dashboard, "Tests");
        find(row(assessments(list), MOCK_TEST), MOCK_TEST).performClick();
        return (MainMCQView) Screens.next(list, 20000);
    }

    /** The question the test page shows now (LeftJSInterface.DisplayQuestion). */
    private static JSONObject question(Activity mcq) throws Exception {
        return new JSONObject((String) Screens.page(mcq, R.id.left_webview, "AndroidFunction", "DisplayQuestion"));
    }

    /** The page's part when an option is tapped. */
    private static void answer(Activity mcq, String letter) throws Exception {
        Screens.page(mcq, R.id.left_webview, "AndroidFunction", "SetAttemptedQuestion", letter);
    }

    /** Submit, confirmed in its dialog: the result screen. */
    private static Activity submit(Activity mcq) throws Exception {
        mcq.findViewById(R.id.txt_submit_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Screens.next(mcq, 20000);
    }

    private static Object result(Activity result, String method) throws Exception {
        return Screens.page(result, R.id.result_dashboard_webview, "AndroidFunction", method);
    }

    /** Rows of a local table: each row's columns joined by "|". */
    private static List<String> query(Activity activity, String sql, String... args) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = new DatabaseInterface(activity).getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                List<String> columns = new ArrayList<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    columns.add(c.getString(i));
                }
                rows.add(String.join("|", columns));
            }
        }
        return rows;
    }

    /** The page the overall performance screen loaded last. */
    private static String page(Activity performance) {
        return "" + shadowOf((WebView) performance.findViewById(R.id.overallperformance_browser)).getLastLoadedUrl();
    }

    private Assessments tests() {
        return Assessments.of(server);
    }

    private static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void assessmentListShowsEachTestOfTheCourseAndOpensIt() throws Exception {
        Activity list = item(dashboard(), "Tests");
        ListView rows = assessments(list);
        // The course's free test with its start date; the adapter labels an active "multiple" test Attempted.
        assertEquals(List.of(MOCK_TEST + " | 01/01/2024 | Attempted"), rows(rows));
        assertEquals("Human Anatomy", ((TextView) list.findViewById(R.id.txt_screen_title)).getText().toString());

        find(row(rows, MOCK_TEST), MOCK_TEST).performClick();
        Activity mcq = Screens.next(list, 20000);
        assertEquals(MainMCQView.class, mcq.getClass());
        assertTrue(Screens.texts(mcq).contains(MOCK_TEST));
    }

    @Test
    public void startingATestUnpacksItsPaperAndShowsTheFirstQuestion() throws Exception {
        MainMCQView mcq = startMockTest(dashboard());
        // The zip came encrypted (encrypt.txt) and was decrypted into the test's folder.
        File paper = new File(FlipickConfig.ContentRootPath + "/Courses/101/Assessments/1001/mcq_1001.xml");
        assertTrue(new String(Files.readAllBytes(paper.toPath()), StandardCharsets.UTF_8)
                .contains("<TestName>" + MOCK_TEST + "</TestName>"));
        assertEquals(List.of("11|Upper Limb", "12|Thorax"),
                query(mcq, "select section_id, section_name from tbl_section where test_master_id = ?", "1001"));
        JSONObject first = question(mcq);
        assertEquals("5001", first.getString("KEY_QUESTION_ID"));
        assertEquals("Which nerve is most at risk in a fracture of the surgical neck of the humerus?", first.getString("KEY_QUESTION_TEXT"));
        assertEquals("Axillary nerve", first.getString("KEY_B"));
        assertEquals(1, first.getInt("KEY_QUESTION_NO"));
        assertEquals(4, first.getInt("KEY_TOTAL_QUESTION"));
        // A new attempt: an in-progress history row and one blank answer row per question.
        assertEquals(List.of("InProgress"), query(mcq, "select status from tbl_test_history where test_master_id = ?", "1001"));
        assertEquals(4, query(mcq, "select * from tbl_question_attempted where history_id = ?", Assignment.testHistoryID).size());
    }

    @Test
    public void aTestWithoutQuestionsShowsTheServersMessage() throws Exception {
        Activity list = item(dashboard("meera.iyer@example.com", "Meera@123", "Pharmacology I"), "Tests");
        ShadowToast.reset();
        find(row(assessments(list), "Pharmacology Mock Test"), "Pharmacology Mock Test").performClick();
        assertTrue(Screens.waitFor(() -> ShadowToast.getLatestToast() != null, 20000));
        assertEquals("No questions found for the test.", latestToast());
        for (Intent started; (started = shadowOf(list).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainMCQView.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void answeringSavesEachAnswerMovesBetweenQuestionsAndSectionsAndKeepsTime() throws Exception {
        MainMCQView mcq = startMockTest(dashboard());
        // The page shows the question and starts the timer of this 30-minute test.
        Screens.page(mcq, R.id.left_webview, "AndroidFunction", "StartTime");
        assertTrue(Screens.waitFor(() -> ((String) callTime(mcq)).startsWith("00:29:"), 5000));
        assertEquals(View.VISIBLE, mcq.findViewById(R.id.layout_timer).getVisibility());

        answer(mcq, "B");
        mcq.findViewById(R.id.txt_next_btn).performClick();
        assertEquals("5002", question(mcq).getString("KEY_QUESTION_ID"));
        mcq.findViewById(R.id.txt_mcq_skip_btn).performClick();
        // Skip moved on to the second section's passage.
        assertEquals("5011", question(mcq).getString("KEY_QUESTION_ID"));
        assertTrue(((String) Screens.page(mcq, R.id.left_webview, "AndroidFunction", "LoadPassage")).startsWith("A 55-year-old man"));
        mcq.findViewById(R.id.txt_answer_later_btn).performClick();
        assertEquals("5012", question(mcq).getString("KEY_QUESTION_ID"));

        // Back to the first section through the section list.
        mcq.findViewById(R.id.layout_section_change_holder).performClick();
        Activity sections = Screens.next(mcq, 5000);
        assertEquals(SectionListActivity.class, sections.getClass());
        find(sections.getWindow().getDecorView(), "Upper Limb").performClick();
        shadowOf(mcq).receiveResult(sections.getIntent(), shadowOf(sections).getResultCode(), shadowOf(sections).getResultIntent());
        JSONObject first = question(mcq);
        assertEquals("5001", first.getString("KEY_QUESTION_ID"));
        assertEquals("B", first.getString("KEY_ATTEMPTED_ANSWER"));
        answer(mcq, "A");

        // The answer sheet jumps to a question.
        Screens.page(mcq, R.id.right_webview, "AndroidFunction", "LoadQuestionFromIndex", "4");
        assertEquals("5012", question(mcq).getString("KEY_QUESTION_ID"));
        String sheet = (String) Screens.page(mcq, R.id.right_webview, "AndroidFunction", "CreateSummaryTable");
        assertTrue(sheet, sheet.contains("<li id='lique1'class=\"attempt\">") && sheet.contains("<li id='lique3'class=\"skip\">"));

        assertTrue(Screens.texts(mcq).containsAll(List.of("Attempted: 1", "Skipped: 1", "Answer later: 1")));
        assertEquals(List.of("5001|A|SAVE AND NEXT", "5002||SKIP", "5011||ANSWER LATER", "5012|null|"),
                query(mcq, "select question_id, attempted_answer, action from tbl_question_attempted where history_id = ?"
                        + " order by question_id", Assignment.testHistoryID));
    }

    private static Object callTime(Activity mcq) {
        try {
            return Screens.page(mcq, R.id.left_webview, "AndroidFunction", "GetTime");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void submittingShowsTheResultFromTheAnswersAndTheServerHoldsTheAttempt() throws Exception {
        MainMCQView mcq = startMockTest(dashboard());
        answer(mcq, "B"); // right
        mcq.findViewById(R.id.txt_next_btn).performClick();
        answer(mcq, "A"); // wrong
        mcq.findViewById(R.id.txt_next_btn).performClick();
        answer(mcq, "B"); // right; the fourth is left unanswered
        String historyId = Assignment.testHistoryID;

        Activity result = submit(mcq);
        assertEquals(ResultDashboardActivity.class, result.getClass());
        assertTrue(Screens.texts(result).contains(MOCK_TEST));
        JSONObject summary = new JSONObject((String) result(result, "DisplayResultSummary"));
        assertEquals(2, summary.getInt("correct_answer"));
        assertEquals(1, summary.getInt("wrong_answer"));
        assertEquals(1, summary.getInt("not_answered_question"));
        assertEquals(16, summary.getInt("KEY_TOTAL_MARKS"));
        String table = (String) result(result, "GetSectionInfoTable");
        assertTrue(table, table.contains("<td>Upper Limb</td>\t\t<td>2</td>\t\t<td>2</td>\t\t<td>0</td>\t\t<td>1</td>\t\t<td>3.00</td>"));
        assertTrue(table, table.contains("<td>Thorax</td>\t\t<td>2</td>\t\t<td>1</td>\t\t<td>1</td>\t\t<td>1</td>\t\t<td>4.00</td>"));
        // 2 right at 4 marks, 1 wrong at -1: 7 of 16.
        JSONObject marks = new JSONObject((String) result(result, "GetSectioninfo"));
        assertEquals("7", marks.getString("total_marks_per_section"));
        assertEquals("43", marks.getString("total_percentage_before_point"));
        assertEquals("Y", result(result, "DisplayAnswerSheet"));

        assertEquals(List.of("Submited|Mock Test|43.75"),
                query(result, "select status, test_type, total_percentage from tbl_test_history where history_id = ?", historyId));
        Assessments.Attempt attempt = tests().attempts.get(0);
        assertEquals("1", attempt.userId);
        assertEquals("1001", attempt.testId);
        assertEquals("{5001=B, 5002=A, 5011=B, 5012=}", attempt.answers.toString());
        assertEquals(7.0, attempt.marks, 0);
        assertEquals(43.75, attempt.percentage, 0.001);
    }

    @Test
    public void aFailedSubmitIsKeptAndSentAgainFromTheHistory() throws Exception {
        MainMCQView mcq = startMockTest(dashboard());
        answer(mcq, "B");
        String historyId = Assignment.testHistoryID;
        int port = server.port();
        server.stop();

        Activity result = submit(mcq);
        assertEquals(ResultDashboardActivity.class, result.getClass());
        // The result screen tried once more, and the attempt is kept to resend.
        assertTrue(Screens.waitFor(() -> query(result, "select status from tbl_test_history where history_id = ?", historyId)
                .equals(List.of("SubmitLater")), 10000));
        assertTrue(latestToast(), latestToast().contains("refused"));

        server = StubServer.start(port);
        result.findViewById(R.id.layout_back_navigation).performClick();
        Activity history = item(Screens.next(result, 5000), "My test history");
        history.findViewById(R.id.txt_mocktest_btn).performClick();
        ListView rows = (ListView) history.findViewById(R.id.list_view);
        assertTrue(rows(rows).toString(), rows(rows).get(0).contains("Submit Later"));
        find(row(rows, MOCK_TEST), MOCK_TEST).performClick();
        Activity resent = Screens.next(history, 10000);
        assertTrue(Screens.waitFor(() -> "Your Assesment submitted succesfully".equals(latestToast()), 10000));
        assertEquals(List.of("Submited"), query(resent, "select status from tbl_test_history where history_id = ?", historyId));
        assertEquals("{5001=B, 5002=, 5011=, 5012=}", tests().attempts.get(0).answers.toString());
    }

    @Test
    public void reviewShowsEachAnswerBesideTheRightOne() throws Exception {
        MainMCQView mcq = startMockTest(dashboard());
        answer(mcq, "B");
        mcq.findViewById(R.id.txt_next_btn).performClick();
        answer(mcq, "A");
        Activity result = submit(mcq);

        Screens.page(result, R.id.result_dashboard_webview, "AndroidFunction", "SetAction");
        Activity review = Screens.next(result, 5000);
        assertEquals(MainMCQView.class, review.getClass());
        assertEquals(View.GONE, review.findViewById(R.id.layout_skip_submit_ans_later_holder).getVisibility());
        JSONObject first = question(review);
        assertEquals("B", first.getString("KEY_ATTEMPTED_ANSWER"));
        assertEquals("B", first.getString("KEY_CORRECT_ANSWER"));
        Screens.page(review, R.id.right_webview, "AndroidFunction", "LoadQuestionFromIndex", "2");
        JSONObject second = question(review);
        assertEquals("A", second.getString("KEY_ATTEMPTED_ANSWER"));
        assertEquals("C", second.getString("KEY_CORRECT_ANSWER"));
        assertTrue(((String) Screens.page(review, R.id.left_webview, "AndroidFunction", "LoadSolution", second.getString("KEY_SOLUTION")))
                .contains("The radial nerve runs in the spiral groove"));
        // The answer sheet marks right answers as attempts and wrong or missing ones as skips.
        String sheet = (String) Screens.page(review, R.id.right_webview, "AndroidFunction", "CreateSummaryTable");
        assertTrue(sheet, sheet.contains("<li id='lique1'class=\"attempt\">") && sheet.contains("<li id='lique2'class=\"skip\">"));
        review.onBackPressed();
        Activity back = Screens.next(review, 5000);
        assertEquals(ResultDashboardActivity.class, back.getClass());
    }

    @Test
    public void historyListsAttemptsResumesReviewsAndRetakes() throws Exception {
        Activity dashboard = dashboard();
        MainMCQView mcq = startMockTest(dashboard);
        answer(mcq, "B");
        mcq.findViewById(R.id.txt_next_btn).performClick();
        mcq.findViewById(R.id.txt_mcq_finish_later).performClick();
        Activity history = item(Screens.next(mcq, 5000), "My test history");
        assertEquals(TestHistoryActivity.class, history.getClass());
        history.findViewById(R.id.txt_mocktest_btn).performClick();
        ListView rows = (ListView) history.findViewById(R.id.list_view);
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(rows(rows).toString(), rows(rows).get(0).startsWith(MOCK_TEST) && rows(rows).get(0).contains("In Progress"));

        // Resume: back at the second question, with the first answer kept.
        find(row(rows, MOCK_TEST), MOCK_TEST).performClick();
        Activity resumed = Screens.next(history, 5000);
        assertEquals(MainMCQView.class, resumed.getClass());
        assertEquals("5002", question(resumed).getString("KEY_QUESTION_ID"));
        answer(resumed, "C");
        Activity result = submit(resumed);
        assertEquals("{5001=B, 5002=C, 5011=, 5012=}", tests().attempts.get(0).answers.toString());

        // Review from the history: the finished attempt's result.
        result.findViewById(R.id.layout_back_navigation).performClick();
        history = item(Screens.next(result, 5000), "My test history");
        history.findViewById(R.id.txt_mocktest_btn).performClick();
        rows = (ListView) history.findViewById(R.id.list_view);
        assertTrue(rows(rows).toString(), rows(rows).get(0).contains("50%") && rows(rows).get(0).contains("Completed"));
        find(row(rows, MOCK_TEST), MOCK_TEST).performClick();
        Activity reviewed = Screens.next(history, 5000);
        assertEquals(ResultDashboardActivity.class, reviewed.getClass());
        assertEquals(2, new JSONObject((String) result(reviewed, "DisplayResultSummary")).getInt("correct_answer"));

        // Re-take: a new, blank attempt of the same test.
        reviewed.findViewById(R.id.layout_back_navigation).performClick();
        history = item(Screens.next(reviewed, 5000), "My test history");
        history.findViewById(R.id.txt_mocktest_btn).performClick();
        rows = (ListView) history.findViewById(R.id.list_view);
        find(row(rows, MOCK_TEST), "Re-test").performClick();
        Activity retake = Screens.next(history, 20000);
        assertEquals(MainMCQView.class, retake.getClass());
        JSONObject first = question(retake);
        assertEquals("5001", first.getString("KEY_QUESTION_ID"));
        assertEquals("", first.getString("KEY_ATTEMPTED_ANSWER"));
        assertEquals(List.of("Submited", "InProgress"),
                query(retake, "select status from tbl_test_history where test_master_id = ? order by history_id", "1001"));
    }

    @Test
    public void overallPerformanceShowsWhatTheServerComputedFromTheAttempts() throws Exception {
        Activity dashboard = dashboard();
        // Another student took the mock test: all four right.
        post("/Test/PostTestData?id=ravi.kumar@example.com&IsPartial=N", "1001", "B", "C", "B", "B");
        MainMCQView mcq = startMockTest(dashboard);
        answer(mcq, "B");
        mcq.findViewById(R.id.txt_next_btn).performClick();
        answer(mcq, "C");
        Activity result = submit(mcq);
        result.findViewById(R.id.layout_back_navigation).performClick();

        Activity performance = item(Screens.next(result, 5000), "Overall performance");
        assertEquals(Overaallperformace.class, performance.getClass());
        performance.findViewById(R.id.txt_scheduletest).performClick();
        assertTrue(Screens.waitFor(() -> page(performance).endsWith("schedule_test.html"), 10000));
        JSONArray scheduled = new JSONObject((String) Screens.page(performance, R.id.overallperformance_browser, "AndroidFunction",
                "GetJsonDataOverallPerformace")).getJSONArray("Tests");
        assertEquals(1, scheduled.length());
        JSONObject mock = scheduled.getJSONObject(0);
        assertEquals(MOCK_TEST, mock.getString("TestName"));
        assertEquals(2, mock.getInt("Correct"));
        assertEquals("8.00", mock.getString("Marks"));
        assertEquals(2, mock.getInt("Rank"));
        assertEquals(2, mock.getInt("Students"));
        assertEquals("75.00", mock.getString("Average"));
    }

    @Test
    public void practiceTestStartedFromAReaderPageOpensAndCounts() throws Exception {
        Activity outline = item(dashboard(), "Human Anatomy");
        find(outline.getWindow().getDecorView(), "Foundations").performClick();
        Screens.idle();
        find(outline.getWindow().getDecorView(), "Welcome").performClick();
        Activity reader = Screens.next(outline, 10000);
        assertEquals(ViewPagerMobileActivity.class, reader.getClass());

        // The page's practice button.
        Screens.page(reader, R.id.xwalkview_sec, "AndroidFunction", "startPracticeTest", "1002");
        MainMCQView mcq = (MainMCQView) Screens.next(reader, 20000);
        assertTrue(Screens.texts(mcq).contains("Upper Limb Practice"));
        JSONObject first = question(mcq);
        assertEquals("5001", first.getString("KEY_QUESTION_ID"));
        assertEquals(3, first.getInt("KEY_TOTAL_QUESTION"));
        // A practice test runs without a timer, and an answer can be checked.
        Screens.page(mcq, R.id.left_webview, "AndroidFunction", "StartTime");
        assertEquals(View.GONE, mcq.findViewById(R.id.layout_timer).getVisibility());
        assertEquals(View.VISIBLE, mcq.findViewById(R.id.txt_mcq_check_answer_btn).getVisibility());
        answer(mcq, "B");
        mcq.findViewById(R.id.txt_next_btn).performClick();
        answer(mcq, "C");
        mcq.findViewById(R.id.txt_next_btn).performClick();
        answer(mcq, "C");
        Activity result = submit(mcq);
        assertEquals(ResultDashboardActivity.class, result.getClass());
        assertEquals(List.of("Q Bank|Submited"), query(result, "select test_type, status from tbl_test_history where test_master_id = ?", "1002"));
        assertEquals("{5001=B, 5002=C, 5003=C}", tests().attempts.get(0).answers.toString());

        // Closing the result returns to the course; its dashboard's overall performance counts the practice test.
        result.findViewById(R.id.img_close).performClick();
        Activity course = Screens.next(result, 5000);
        course.onBackPressed();
        Activity performance = item(Screens.next(course, 5000), "Overall performance");
        assertTrue(Screens.waitFor(() -> page(performance).endsWith("practice_test.html"), 10000));
        JSONObject qbank = new JSONObject((String) Screens.page(performance, R.id.overallperformance_browser, "AndroidFunction",
                "GetJsonDataOverallPerformace"));
        assertEquals(1, qbank.getInt("TestsTaken"));
        assertEquals(2, qbank.getInt("Correct"));
        assertEquals("66.67", qbank.getString("Percentage"));
        JSONObject subject = qbank.getJSONArray("Subjects").getJSONObject(0);
        assertEquals("Upper Limb", subject.getString("SubjectName"));
        assertEquals(3, subject.getInt("Attempted"));
    }

    /** Posts an attempt of this test with these answers (in the paper's order), as the app's submit does. */
    private void post(String path, String testId, String... answers) throws Exception {
        StringBuilder body = new StringBuilder("<MCQInfo><TestMasterID>" + testId + "</TestMasterID><IsMultiSection>1</IsMultiSection>"
                + "<StartDateTime>2024-01-01T00:00:00</StartDateTime><Questions>");
        List<Assessments.Question> questions = tests().paper(testId).questions;
        for (int i = 0; i < answers.length; i++) {
            body.append("<Question><ID>").append(questions.get(i).id()).append("</ID><Answer>").append(answers[i])
                    .append("</Answer><Action>SAVE AND NEXT</Action></Question>");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(FlipickConfig.ServiceUrl + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.append("</Questions></MCQInfo>").toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
