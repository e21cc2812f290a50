/*
 * Exercises the assessment flow from end to end against the server: listing a course's tests,
 * opening and unpacking a paper, answering, submitting, resending a failed submit, review, test
 * history and overall performance. A test signs in through dashboard, reaches a screen with
 * Screens.dashboardItem or startMockTest, drives the test screen by clicks and by calling methods
 * of the "AndroidFunction" bridge on its WebViews through Screens.page, then checks the screen,
 * the local tables through Screens.query and the attempts the server recorded through tests().
 * Assignment.testHistoryID is a static value holding the current attempt's history id; tests read
 * it after starting a test to query that attempt's rows. The last test calls Section and
 * Assignment directly to check how sections are stored.
 */
package com.zaltenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltenor.config.Assignment;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.Section;
import com.zaltenor.database.DatabaseInterface;
import com.zaltenor.stubserver.Assessments;
import com.zaltenor.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A course's assessments, taking a test (the page's part done through the bridges MainMCQView
 * registers), submitting it and its result, review, the test history and the overall performance.
 */
public class AssessmentTest extends ServerTest {

    /**
     * Used both as the row text to find and as the title the test and result screens show.
     */
    private static final String MOCK_TEST = "Anatomy Mock Test 1";

    // ---------------------------------------------------------------- the app's screens

    /** The texts each row of the list shows, as the list's adapter makes it. */
    private static List<String> rows(AdapterView<?> list) {
        // Each row's view comes from the adapter's getView with no view to reuse, and its texts
        // are joined with " | ", so a row reads "Anatomy Mock Test 1 | 01/01/2024 | Attempted".
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(String.join(" | ", Screens.texts(list.getAdapter().getView(i, null, list))));
        }
        return texts;
    }

    private Activity dashboard() throws Exception {
        // The account and course that most tests here use.
        return dashboard("asha.rao@example.com", "Asha@123", "Human Anatomy");
    }

    /** The course's assessment list, once it is filled. */
    private static ListView assessments(Activity list) throws Exception {
        assertEquals(AssignmentActivity.class, list.getClass());
        ListView rows = (ListView) list.findViewById(R.id.list_view);
        // The adapter is set only after the assessments load, so this waits up to 5 seconds for
        // it.
        assertTrue(Screens.waitFor(() -> rows.getAdapter() != null, 5000));
        return rows;
    }

    /** Dashboard → Tests → the mock test: the test screen. */
    private MainMCQView startMockTest(Activity dashboard) throws Exception {
        // The cast below fails if the help screen opens first, as it does for a test whose marks
        // are not the default ones.
        Activity list = Screens.dashboardItem(dashboard, "Tests");
        Screens.find(Screens.row(assessments(list), MOCK_TEST), MOCK_TEST).performClick();
        return (MainMCQView) Screens.next(list, 20000);
    }

    /** The page the overall performance screen loaded last. */
    private static String page(Activity performance) {
        // Concatenating with "" turns a null URL into "null", so endsWith checks inside waitFor
        // never throw.
        return "" + Screens.loaded(performance, R.id.overallperformance_browser);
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
        Activity list = Screens.dashboardItem(dashboard(), "Tests");
        // Assessments waits for the list to fill before rows reads it.
        ListView rows = assessments(list);
        // The course's free test with its start date; the adapter labels an active "multiple" test Attempted.
        assertEquals(List.of(MOCK_TEST + " | 01/01/2024 | Attempted"), rows(rows));
        assertEquals("Human Anatomy", ((TextView) list.findViewById(R.id.txt_screen_title)).getText().toString());

        Screens.find(Screens.row(rows, MOCK_TEST), MOCK_TEST).performClick();
        Activity mcq = Screens.next(list, 20000);
        assertEquals(MainMCQView.class, mcq.getClass());
        // The test screen shows the test's name.
        assertTrue(Screens.texts(mcq).contains(MOCK_TEST));
    }

    @Test
    public void startingATestUnpacksItsPaperAndShowsTheFirstQuestion() throws Exception {
        MainMCQView mcq = startMockTest(dashboard());
        // The zip came encrypted (encrypt.txt) and was decrypted into the test's folder.
        File paper = new File(FlipickConfig.ContentRootPath + "/Courses/101/Assessments/1001/mcq_1001.xml");
        assertTrue(new String(Files.readAllBytes(paper.toPath()), StandardCharsets.UTF_8)
                .contains("<TestName>" + MOCK_TEST + "</TestName>"));
        // Query rows come back as column values joined with "|", here section id and name.
        assertEquals(List.of("11|Upper Limb", "12|Thorax"),
                Screens.query(mcq, "select section_id, section_name from tbl_section where test_master_id = ?", "1001"));
        JSONObject first = Screens.question(mcq);
        assertEquals("5001", first.getString("KEY_QUESTION_ID"));
        assertEquals("Which nerve is most at risk in a fracture of the surgical neck of the humerus?", first.getString("KEY_QUESTION_TEXT"));
        assertEquals("Axillary nerve", first.getString("KEY_B"));
        assertEquals(1, first.getInt("KEY_QUESTION_NO"));
        // The question count covers both sections: two in Upper Limb and two in Thorax.
        assertEquals(4, first.getInt("KEY_TOTAL_QUESTION"));
        // A new attempt: an in-progress history row and one blank answer row per question.
        assertEquals(List.of("InProgress"), Screens.query(mcq, "select status from tbl_test_history where test_master_id = ?", "1001"));
        // Four blank rows, one per question, all tied to the new attempt's history id.
        assertEquals(4, Screens.query(mcq, "select * from tbl_question_attempted where history_id = ?", Assignment.testHistoryID).size());
    }

    @Test
    public void aTestWithoutQuestionsShowsTheServersMessageAndATestWithHelpItsRules() throws Exception {
        Activity list = Screens.dashboardItem(dashboard("meera.iyer@example.com", "Meera@123", "Pharmacology I"), "Tests");
        // Clears earlier toasts so the wait below sees only the one this click causes.
        ShadowToast.reset();
        Screens.find(Screens.row(assessments(list), "Pharmacology Mock Test"), "Pharmacology Mock Test").performClick();
        assertTrue(Screens.waitFor(() -> ShadowToast.getLatestToast() != null, 20000));
        assertEquals("No questions found for the test.", latestToast());
        // Drains every activity started from the list and checks that none was the test screen.
        for (Intent started; (started = shadowOf(list).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainMCQView.class.getName(), started.getComponent().getClassName());
        }
        // A test whose marks are not the default ones shows its rules before the first question.
        Screens.find(Screens.row(assessments(list), "Pharmacology Unit Test"), "Pharmacology Unit Test").performClick();
        Activity help = Screens.next(list, 20000);
        assertEquals(MCQTestHelp_Activity.class, help.getClass());
        // The rules text is built from the test's settings: 3 questions, 15 minutes, +2 for a
        // right answer and -0.5 for a wrong one.
        assertEquals("<html><body>3 questions in 15 minutes.<br/>A right answer gains 2 marks; a wrong answer loses 0.5.</body></html>",
                shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadData().data);
        // Starting from the help screen opens the test itself, at its first question 5101.
        Activity mcq = Screens.click(help, R.id.btn_starttest);
        assertEquals(MainMCQView.class, mcq.getClass());
        assertEquals("5101", Screens.question(mcq).getString("KEY_QUESTION_ID"));
    }

    @Test
    public void answeringSavesEachAnswerMovesBetweenQuestionsAndSectionsAndKeepsTime() throws Exception {
        MainMCQView mcq = startMockTest(dashboard());
        // The page shows the question and starts the timer of this 30-minute test.
        Screens.page(mcq, R.id.left_webview, "AndroidFunction", "StartTime");
        // A 30-minute test reads 00:29:xx within the first minute; the condition calls callTime
        // afresh on each check.
        assertTrue(Screens.waitFor(() -> ((String) callTime(mcq)).startsWith("00:29:"), 5000));
        assertEquals(View.VISIBLE, mcq.findViewById(R.id.layout_timer).getVisibility());

        Screens.answer(mcq, "B");
        mcq.findViewById(R.id.txt_next_btn).performClick();
        // Next saves the answer and moves on in the same section.
        assertEquals("5002", Screens.question(mcq).getString("KEY_QUESTION_ID"));
        // Skip leaves 5002 unanswered; the next question is the first one of Thorax.
        mcq.findViewById(R.id.txt_mcq_skip_btn).performClick();
        // Skip moved on to the second section's passage.
        assertEquals("5011", Screens.question(mcq).getString("KEY_QUESTION_ID"));
        // Moving into Thorax loads that section's passage beside the question.
        assertTrue(((String) Screens.page(mcq, R.id.left_webview, "AndroidFunction", "LoadPassage")).startsWith("A 55-year-old man"));
        // Answer later marks 5011 and moves to 5012.
        mcq.findViewById(R.id.txt_answer_later_btn).performClick();
        assertEquals("5012", Screens.question(mcq).getString("KEY_QUESTION_ID"));

        // Back to the first section through the section list.
        mcq.findViewById(R.id.layout_section_change_holder).performClick();
        Activity sections = Screens.next(mcq, 5000);
        assertEquals(SectionListActivity.class, sections.getClass());
        Screens.find(sections.getWindow().getDecorView(), "Upper Limb").performClick();
        // Hands the section list's result to the test screen by hand, which then loads the chosen
        // section.
        shadowOf(mcq).receiveResult(sections.getIntent(), shadowOf(sections).getResultCode(), shadowOf(sections).getResultIntent());
        JSONObject first = Screens.question(mcq);
        assertEquals("5001", first.getString("KEY_QUESTION_ID"));
        // Question 5001 keeps the B saved earlier.
        assertEquals("B", first.getString("KEY_ATTEMPTED_ANSWER"));
        // Replaces B with A; the rows checked below show A.
        Screens.answer(mcq, "A");

        // The answer sheet jumps to a question.
        Screens.page(mcq, R.id.right_webview, "AndroidFunction", "LoadQuestionFromIndex", "4");
        assertEquals("5012", Screens.question(mcq).getString("KEY_QUESTION_ID"));
        String sheet = (String) Screens.page(mcq, R.id.right_webview, "AndroidFunction", "CreateSummaryTable");
        assertTrue(sheet, sheet.contains("<li id='lique1'class=\"attempt\">") && sheet.contains("<li id='lique3'class=\"skip\">"));

        // The counts come from the saved actions: 5001 answered, 5002 skipped, 5011 answer later;
        // 5012 is shown but has no action yet.
        assertTrue(Screens.texts(mcq).containsAll(List.of("Attempted: 1", "Skipped: 1", "Answer later: 1")));
        // 5012 was shown but never left through a button, so its row keeps a null answer and an
        // empty action.
        assertEquals(List.of("5001|A|SAVE AND NEXT", "5002||SKIP", "5011||ANSWER LATER", "5012|null|"),
                Screens.query(mcq, "select question_id, attempted_answer, action from tbl_question_attempted where history_id = ?"
                        + " order by question_id", Assignment.testHistoryID));
    }

    /**
     * Turns the checked exception from Screens.page into an AssertionError, so callers need not
     * handle it and any failure fails the test.
     */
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
        Screens.answer(mcq, "B"); // right
        mcq.findViewById(R.id.txt_next_btn).performClick();
        Screens.answer(mcq, "A"); // wrong
        mcq.findViewById(R.id.txt_next_btn).performClick();
        Screens.answer(mcq, "B"); // right; the fourth is left unanswered
        // Read before submitting, while the attempt is still the current one.
        String historyId = Assignment.testHistoryID;

        Activity result = Screens.submit(mcq);
        assertEquals(ResultDashboardActivity.class, result.getClass());
        assertTrue(Screens.texts(result).contains(MOCK_TEST));
        JSONObject summary = new JSONObject((String) Screens.result(result, "DisplayResultSummary"));
        assertEquals(2, summary.getInt("correct_answer"));
        assertEquals(1, summary.getInt("wrong_answer"));
        assertEquals(1, summary.getInt("not_answered_question"));
        // Four questions at 4 marks each give 16.
        assertEquals(16, summary.getInt("KEY_TOTAL_MARKS"));
        String table = (String) Screens.result(result, "GetSectionInfoTable");
        // Upper Limb's 3.00 is 4 for 5001 less 1 for the wrong 5002; Thorax's 4.00 is 5011 alone,
        // with 5012 unanswered.
        assertTrue(table, table.contains("<td>Upper Limb</td>\t\t<td>2</td>\t\t<td>2</td>\t\t<td>0</td>\t\t<td>1</td>\t\t<td>3.00</td>"));
        assertTrue(table, table.contains("<td>Thorax</td>\t\t<td>2</td>\t\t<td>1</td>\t\t<td>1</td>\t\t<td>1</td>\t\t<td>4.00</td>"));
        // 2 right at 4 marks, 1 wrong at -1: 7 of 16.
        JSONObject marks = new JSONObject((String) Screens.result(result, "GetSectioninfo"));
        // 7 of 16 is 43.75 percent, so the part before the point is "43".
        assertEquals("7", marks.getString("total_marks_per_section"));
        assertEquals("43", marks.getString("total_percentage_before_point"));
        assertEquals("Y", Screens.result(result, "DisplayAnswerSheet"));

        // The status text is checked exactly as the app stores it, with the percentage kept to two
        // decimals.
        assertEquals(List.of("Submited|Mock Test|43.75"),
                Screens.query(result, "select status, test_type, total_percentage from tbl_test_history where history_id = ?", historyId));
        Assessments.Attempt attempt = tests().attempts.get(0);
        assertEquals("1", attempt.userId);
        assertEquals("1001", attempt.testId);
        // Answers are keyed by question id; the unanswered 5012 goes as an empty string.
        assertEquals("{5001=B, 5002=A, 5011=B, 5012=}", attempt.answers.toString());
        // The server computed the same 7 marks and 43.75 percent from the answers it received.
        assertEquals(7.0, attempt.marks, 0);
        assertEquals(43.75, attempt.percentage, 0.001);
    }

    @Test
    public void aFailedSubmitIsKeptAndSentAgainFromTheHistory() throws Exception {
        MainMCQView mcq = startMockTest(dashboard());
        Screens.answer(mcq, "B");
        String historyId = Assignment.testHistoryID;
        // Keeps the port so the server can start again where the app's configured URL still
        // points.
        int port = server.port();
        server.stop();

        Activity result = Screens.submit(mcq);
        assertEquals(ResultDashboardActivity.class, result.getClass());
        // The result screen tried once more, and the attempt is kept to resend.
        assertTrue(Screens.waitFor(() -> Screens.query(result, "select status from tbl_test_history where history_id = ?", historyId)
                .equals(List.of("SubmitLater")), 10000));
        // The latest toast carries the connection error, which names the refused connection.
        assertTrue(latestToast(), latestToast().contains("refused"));

        server = StubServer.start(port);
        // Back navigation from the result opens the dashboard, which Screens.next returns.
        result.findViewById(R.id.layout_back_navigation).performClick();
        Activity history = Screens.dashboardItem(Screens.next(result, 5000), "My test history");
        history.findViewById(R.id.txt_mocktest_btn).performClick();
        ListView rows = (ListView) history.findViewById(R.id.list_view);
        // The held attempt's row reads "Submit Later".
        assertTrue(rows(rows).toString(), rows(rows).get(0).contains("Submit Later"));
        // Tapping that row sends the held attempt again.
        Screens.find(Screens.row(rows, MOCK_TEST), MOCK_TEST).performClick();
        Activity resent = Screens.next(history, 10000);
        // The toast text is matched exactly as the app writes it.
        assertTrue(Screens.waitFor(() -> "Your Assesment submitted succesfully".equals(latestToast()), 10000));
        assertEquals(List.of("Submited"), Screens.query(resent, "select status from tbl_test_history where history_id = ?", historyId));
        // Only 5001 was answered before submitting, so the other three go empty.
        assertEquals("{5001=B, 5002=, 5011=, 5012=}", tests().attempts.get(0).answers.toString());
    }

    @Test
    public void reviewShowsEachAnswerBesideTheRightOne() throws Exception {
        MainMCQView mcq = startMockTest(dashboard());
        Screens.answer(mcq, "B");
        mcq.findViewById(R.id.txt_next_btn).performClick();
        Screens.answer(mcq, "A");
        Activity result = Screens.submit(mcq);

        // The result page's SetAction call opens the review.
        Screens.result(result, "SetAction");
        Activity review = Screens.next(result, 5000);
        assertEquals(MainMCQView.class, review.getClass());
        // Review hides the skip, submit and answer-later buttons.
        assertEquals(View.GONE, review.findViewById(R.id.layout_skip_submit_ans_later_holder).getVisibility());
        JSONObject first = Screens.question(review);
        assertEquals("B", first.getString("KEY_ATTEMPTED_ANSWER"));
        assertEquals("B", first.getString("KEY_CORRECT_ANSWER"));
        // The index counts from 1, so "2" is question 5002.
        Screens.page(review, R.id.right_webview, "AndroidFunction", "LoadQuestionFromIndex", "2");
        JSONObject second = Screens.question(review);
        assertEquals("A", second.getString("KEY_ATTEMPTED_ANSWER"));
        assertEquals("C", second.getString("KEY_CORRECT_ANSWER"));
        assertTrue(((String) Screens.page(review, R.id.left_webview, "AndroidFunction", "LoadSolution", second.getString("KEY_SOLUTION")))
                .contains("The radial nerve runs in the spiral groove"));
        // The answer sheet marks right answers as attempts and wrong or missing ones as skips.
        String sheet = (String) Screens.page(review, R.id.right_webview, "AndroidFunction", "CreateSummaryTable");
        // In review, 5001 (right) shows as attempt and 5002 (wrong) as skip.
        assertTrue(sheet, sheet.contains("<li id='lique1'class=\"attempt\">") && sheet.contains("<li id='lique2'class=\"skip\">"));
        // Back from the review returns to the result screen.
        review.onBackPressed();
        Activity back = Screens.next(review, 5000);
        assertEquals(ResultDashboardActivity.class, back.getClass());
    }

    @Test
    public void historyListsAttemptsResumesReviewsAndRetakes() throws Exception {
        Activity dashboard = dashboard();
        MainMCQView mcq = startMockTest(dashboard);
        Screens.answer(mcq, "B");
        mcq.findViewById(R.id.txt_next_btn).performClick();
        // Finish later leaves the attempt in progress and returns to the dashboard.
        mcq.findViewById(R.id.txt_mcq_finish_later).performClick();
        Activity history = Screens.dashboardItem(Screens.next(mcq, 5000), "My test history");
        assertEquals(TestHistoryActivity.class, history.getClass());
        // The mock-test tab lists attempts of mock tests.
        history.findViewById(R.id.txt_mocktest_btn).performClick();
        ListView rows = (ListView) history.findViewById(R.id.list_view);
        // Only the one in-progress attempt is listed so far.
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(rows(rows).toString(), rows(rows).get(0).startsWith(MOCK_TEST) && rows(rows).get(0).contains("In Progress"));

        // Resume: back at the second question, with the first answer kept.
        Screens.find(Screens.row(rows, MOCK_TEST), MOCK_TEST).performClick();
        Activity resumed = Screens.next(history, 5000);
        assertEquals(MainMCQView.class, resumed.getClass());
        // Resuming opens at 5002, the question the student had moved to before finishing later.
        assertEquals("5002", Screens.question(resumed).getString("KEY_QUESTION_ID"));
        Screens.answer(resumed, "C");
        Activity result = Screens.submit(resumed);
        // 5001 kept its B from before the pause and 5002 now holds C.
        assertEquals("{5001=B, 5002=C, 5011=, 5012=}", tests().attempts.get(0).answers.toString());

        // Review from the history: the finished attempt's result.
        result.findViewById(R.id.layout_back_navigation).performClick();
        history = Screens.dashboardItem(Screens.next(result, 5000), "My test history");
        history.findViewById(R.id.txt_mocktest_btn).performClick();
        rows = (ListView) history.findViewById(R.id.list_view);
        // Both answers are right: 2 × 4 = 8 of 16 marks, 50 percent, shown with the Completed
        // status.
        assertTrue(rows(rows).toString(), rows(rows).get(0).contains("50%") && rows(rows).get(0).contains("Completed"));
        Screens.find(Screens.row(rows, MOCK_TEST), MOCK_TEST).performClick();
        Activity reviewed = Screens.next(history, 5000);
        assertEquals(ResultDashboardActivity.class, reviewed.getClass());
        assertEquals(2, new JSONObject((String) Screens.result(reviewed, "DisplayResultSummary")).getInt("correct_answer"));

        // Re-take: a new, blank attempt of the same test.
        reviewed.findViewById(R.id.layout_back_navigation).performClick();
        history = Screens.dashboardItem(Screens.next(reviewed, 5000), "My test history");
        history.findViewById(R.id.txt_mocktest_btn).performClick();
        rows = (ListView) history.findViewById(R.id.list_view);
        // The row's "Re-test" button starts a new attempt instead of opening the finished one.
        Screens.find(Screens.row(rows, MOCK_TEST), "Re-test").performClick();
        Activity retake = Screens.next(history, 20000);
        assertEquals(MainMCQView.class, retake.getClass());
        JSONObject first = Screens.question(retake);
        assertEquals("5001", first.getString("KEY_QUESTION_ID"));
        // The new attempt starts with no answer saved.
        assertEquals("", first.getString("KEY_ATTEMPTED_ANSWER"));
        // The finished attempt stays, and a second, in-progress one is added after it.
        assertEquals(List.of("Submited", "InProgress"),
                Screens.query(retake, "select status from tbl_test_history where test_master_id = ? order by history_id", "1001"));
    }

    @Test
    public void overallPerformanceShowsWhatTheServerComputedFromTheAttempts() throws Exception {
        Activity dashboard = dashboard();
        // Another student took the mock test: all four right.
        post("/Test/PostTestData?id=ravi.kumar@example.com&IsPartial=N", "1001", "2024-01-01T00:00:00", "B", "C", "B", "B");
        MainMCQView mcq = startMockTest(dashboard);
        Screens.answer(mcq, "B");
        mcq.findViewById(R.id.txt_next_btn).performClick();
        // Both answers are right and the last two are left blank: 8 of 16, 50 percent.
        Screens.answer(mcq, "C");
        Activity result = Screens.submit(mcq);
        result.findViewById(R.id.layout_back_navigation).performClick();

        Activity performance = Screens.dashboardItem(Screens.next(result, 5000), "Overall performance");
        assertEquals(Overaallperformace.class, performance.getClass());
        performance.findViewById(R.id.txt_scheduletest).performClick();
        // Tapping the schedule-test tab loads that page; this waits until it has loaded.
        assertTrue(Screens.waitFor(() -> page(performance).endsWith("schedule_test.html"), 10000));
        // Reads the data the page would ask for through the bridge.
        JSONArray scheduled = new JSONObject((String) Screens.page(performance, R.id.overallperformance_browser, "AndroidFunction",
                "GetJsonDataOverallPerformace")).getJSONArray("Tests");
        assertEquals(1, scheduled.length());
        JSONObject mock = scheduled.getJSONObject(0);
        assertEquals(MOCK_TEST, mock.getString("TestName"));
        assertEquals(2, mock.getInt("Correct"));
        assertEquals("8.00", mock.getString("Marks"));
        // Of the two students, 16 marks beat 8, so this student ranks 2.
        assertEquals(2, mock.getInt("Rank"));
        assertEquals(2, mock.getInt("Students"));
        // The average of 100 and 50 percent is 75.00.
        assertEquals("75.00", mock.getString("Average"));
    }

    @Test
    public void practiceTestStartedFromAReaderPageOpensAndCounts() throws Exception {
        // Opening the course's item leads to its outline.
        Activity outline = Screens.dashboardItem(dashboard(), "Human Anatomy");
        // The outline fills a section's subtopics in the background once it is tapped.
        Activity reader = Screens.read(outline, "Foundations", "Welcome");

        // The page's practice button.
        Screens.page(reader, R.id.xwalkview_sec, "AndroidFunction", "startPracticeTest", "1002");
        MainMCQView mcq = (MainMCQView) Screens.next(reader, 20000);
        assertTrue(Screens.texts(mcq).contains("Upper Limb Practice"));
        JSONObject first = Screens.question(mcq);
        assertEquals("5001", first.getString("KEY_QUESTION_ID"));
        // The practice test has 3 questions, all from Upper Limb.
        assertEquals(3, first.getInt("KEY_TOTAL_QUESTION"));
        // A practice test runs without a timer, and an answer can be checked.
        Screens.page(mcq, R.id.left_webview, "AndroidFunction", "StartTime");
        // Calling StartTime leaves the timer hidden for a practice test.
        assertEquals(View.GONE, mcq.findViewById(R.id.layout_timer).getVisibility());
        assertEquals(View.VISIBLE, mcq.findViewById(R.id.txt_mcq_check_answer_btn).getVisibility());
        Screens.answer(mcq, "B");
        mcq.findViewById(R.id.txt_next_btn).performClick();
        Screens.answer(mcq, "C");
        mcq.findViewById(R.id.txt_next_btn).performClick();
        // 5001 B and 5002 C are right and 5003 C is wrong: 2 of 3.
        Screens.answer(mcq, "C");
        Activity result = Screens.submit(mcq);
        assertEquals(ResultDashboardActivity.class, result.getClass());
        // A practice test is kept under the "Q Bank" type.
        assertEquals(List.of("Q Bank|Submited"), Screens.query(result, "select test_type, status from tbl_test_history where test_master_id = ?", "1002"));
        assertEquals("{5001=B, 5002=C, 5003=C}", tests().attempts.get(0).answers.toString());

        // Closing the result returns to the course; its dashboard's overall performance counts the practice test.
        result.findViewById(R.id.img_close).performClick();
        Activity course = Screens.next(result, 5000);
        course.onBackPressed();
        Activity performance = Screens.dashboardItem(Screens.next(course, 5000), "Overall performance");
        assertTrue(Screens.waitFor(() -> page(performance).endsWith("practice_test.html"), 10000));
        JSONObject qbank = new JSONObject((String) Screens.page(performance, R.id.overallperformance_browser, "AndroidFunction",
                "GetJsonDataOverallPerformace"));
        assertEquals(1, qbank.getInt("TestsTaken"));
        assertEquals(2, qbank.getInt("Correct"));
        // 2 right of 3 answered is 66.67 percent.
        assertEquals("66.67", qbank.getString("Percentage"));
        JSONObject subject = qbank.getJSONArray("Subjects").getJSONObject(0);
        assertEquals("Upper Limb", subject.getString("SubjectName"));
        // All three answered questions count under Upper Limb.
        assertEquals(3, subject.getInt("Attempted"));
    }

    /** Two tests whose ids and section ids join into the same digits ("1" + "23", "12" + "3") each keep their section. */
    @Test
    public void sectionsOfTestsWhoseIdsJoinAlikeAreEachStored() throws Exception {
        // Works on the database directly, without the test screens.
        Activity home = home();
        SQLiteDatabase db = new DatabaseInterface(home).getWritableDatabase();
        // Each pair is a test id and a section id; joined, both give "123", so a store keyed on
        // the joined digits would keep only one of them.
        for (String[] test : new String[][] {{"1", "23"}, {"12", "3"}}) {
            Section section = new Section();
            section.setSectionID(test[1]);
            section.insertSectionsInDB(home, test[0], db);
        }
        for (String test : new String[] {"1", "12"}) {
            Assignment assignment = new Assignment();
            assignment.setTestMasterId(test);
            // Reads back the sections stored for this test id alone.
            assignment.getSectionFromDB(home, db);
            // Each test must find exactly its own one section.
            assertEquals(1, assignment.section_array.size());
        }
    }
}
