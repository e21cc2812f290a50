/*
 * Drives the practice-test screens from a signed-in dashboard: the wizard of category, subject,
 * difficulty and size pages, the exam-pattern path, and the one-screen Subject Practice list with
 * its tooltips, filter spinner and topic choices. Each page is first tried with nothing chosen,
 * which must give its prompt toast; then a choice is made and Screens.next waits for the following
 * screen. Generated tests are checked from both sides: the app's static FlipickStaticData fields,
 * and the paper or attempt held by the stub server, looked up by the assignment's test master id.
 * Rows are found either through the adapter or among the rows already laid out on screen.
 */
package com.zaltenor.activity;

import static com.zaltenor.activity.Screens.find;
import static com.zaltenor.activity.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.stubserver.Assessments;
import com.zaltenor.stubserver.Assessments.Attempt;
import com.zaltenor.stubserver.Assessments.Paper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Practice tests — the filter wizard, exam-pattern tests, practice by subject and topic, submitting. */
public class PracticeTestTest extends ServerTest {

    /** The position of the row of this list that shows the text. */
    private static int position(AdapterView<?> list, String text) {
        // The rows are built through the adapter rather than read from the laid-out children, so
        // rows scrolled out of view are found too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), text) != null) {
                return i;
            }
        }
        // The message lists every text on the screen, so a failing run shows what was there
        // instead.
        throw new AssertionError("no row shows " + text + " in " + Screens.texts((Activity) list.getContext()));
    }

    /** Taps the row of this list that shows the text. */
    private static void tap(AdapterView<?> list, String text) {
        int at = position(list, text);
        // The click gets a freshly built row view, with its position also used as its id.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        Screens.idle();
    }

    /** Waits until this list has rows. */
    private static AdapterView<?> list(Activity screen, int id) throws Exception {
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(id);
        // The adapter can be set or filled after the screen appears, so this waits up to ten
        // seconds for at least one row; on timeout the assertion message describes the screen.
        assertTrue(Screens.describe(screen), Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
        return list;
    }

    @Test
    public void wizardBuildsAPracticeTestFromTheFiltersChosen() throws Exception {
        Activity category = Screens.dashboardItem(dashboard("asha.rao@example.com", "Asha@123", "Human Anatomy"), "Practice Test");
        AdapterView<?> categories = list(category, R.id.category_list);
        assertTrue(Screens.texts(category).containsAll(List.of("CATEGORY", "Regional Anatomy", "Clinical Anatomy")));
        // Next with no category chosen shows this prompt; the same check is repeated on each later
        // page before a choice is made.
        assertEquals("Please select category.", toast(() -> category.findViewById(R.id.btn_Next).performClick()));
        tap(categories, "Regional Anatomy");
        category.findViewById(R.id.btn_Next).performClick();

        Activity subject = Screens.next(category, 5000);
        AdapterView<?> subjects = list(subject, R.id.section_list);
        assertTrue(Screens.texts(subject).containsAll(List.of("Subjects", "Organs", "Upper Limb(10)", "Thorax(10)")));
        assertEquals("Please select subject/organ.", toast(() -> subject.findViewById(R.id.btn_Subject_Select_Next).performClick()));
        tap(subjects, "Upper Limb(10)");
        subject.findViewById(R.id.btn_Subject_Select_Next).performClick();

        Activity difficulty = Screens.next(subject, 5000);
        AdapterView<?> levels = list(difficulty, R.id.difficulty_level_list);
        assertTrue(Screens.texts(difficulty).containsAll(List.of("Easy", "Medium", "Hard")));
        assertEquals("Please select difficulty level", toast(() -> difficulty.findViewById(R.id.btn_Done).performClick()));
        tap(levels, "Easy");
        difficulty.findViewById(R.id.btn_Done).performClick();

        Activity size = Screens.next(difficulty, 5000);
        Screens.waitFor(() -> ((TextView) size.findViewById(R.id.No_Of_Questions)).getText().length() > 0, 10000);
        assertTrue(Screens.texts(size).containsAll(List.of("Selected Subject (1)", "Upper Limb(10)")));
        // Six questions are offered here, although the subject page showed Upper Limb(10), because
        // Easy was chosen on the difficulty page.
        assertEquals("6", ((TextView) size.findViewById(R.id.No_Of_Questions)).getText().toString());
        assertEquals("Please enter test size.", toast(() -> size.findViewById(R.id.btn_StartTest).performClick()));
        ((EditText) size.findViewById(R.id.edtTestSize)).setText("7");
        // 7 is above the 6 available, so it is refused; 3 on the next try is accepted.
        assertEquals("Test Size should be less than or equals to available questions and greater than zero.",
                toast(() -> size.findViewById(R.id.btn_StartTest).performClick()));
        ((EditText) size.findViewById(R.id.edtTestSize)).setText("3");
        size.findViewById(R.id.btn_StartTest).performClick();

        Activity mcq = Screens.next(size, 10000);
        assertEquals(MainMCQView.class, mcq.getClass());
        // The test master id the app stored after starting the test is used to find the paper the
        // stub server generated for it.
        Paper paper = Assessments.of(server).paper(FlipickStaticData.oAssignment.getTestMasterId());
        assertEquals("PracticeTest", paper.type);
        List<String> chosen = new ArrayList<>();
        for (Assessments.Question q : paper.questions) {
            chosen.add(q.subject() + " " + q.level());
        }
        // Each of the three questions must come from the chosen subject at the chosen level.
        assertEquals(List.of("Upper Limb Easy", "Upper Limb Easy", "Upper Limb Easy"), chosen);
        assertEquals(3, FlipickStaticData.totalNo_of_Question);
    }

    @Test
    public void examPatternSetsTheTestFromThePattern() throws Exception {
        Activity category = Screens.dashboardItem(dashboard("asha.rao@example.com", "Asha@123", "Human Anatomy"), "Exam Pattern");
        AdapterView<?> patterns = list(category, R.id.category_list);
        // The pattern's label carries its question count, here 4.
        assertTrue(Screens.texts(category).containsAll(List.of("EXAM PATTERN", "Mini Pattern(4)", "Full Pattern(10)", "Start Test")));
        assertEquals("Please select exam pattern.", toast(() -> category.findViewById(R.id.btn_Next).performClick()));
        tap(patterns, "Mini Pattern(4)");
        category.findViewById(R.id.btn_Next).performClick();

        Activity mcq = Screens.next(category, 10000);
        assertEquals(MainMCQView.class, mcq.getClass());
        assertEquals("ExamPattern", FlipickStaticData.oAssignment.getTestType());
        // Duration, question count, sections and marks all come from the chosen pattern; no size
        // or difficulty page is shown on this path.
        assertEquals("10 min", FlipickStaticData.oAssignment.getDuration());
        assertEquals(4, FlipickStaticData.totalNo_of_Question);
        assertEquals(2, FlipickStaticData.oAssignment.section_array.size());
        assertEquals(16, FlipickStaticData.total_marks);
    }

    /** Opens the dashboard's one-screen practice entry, Subject Practice. */
    private static PracticeTest_Activity subjectPractice(Activity dashboard) throws Exception {
        PracticeTest_Activity practice = (PracticeTest_Activity) Screens.dashboardItem(dashboard, "Subject Practice");
        ExpandableListView subjects = (ExpandableListView) practice.findViewById(R.id.exp_test_list);
        // The cast would fail if the dashboard entry opened any other screen; the wait covers the
        // subject groups arriving late.
        assertTrue(Screens.waitFor(() -> subjects.getExpandableListAdapter().getGroupCount() > 0, 10000));
        return practice;
    }

    /** The row on screen of this list that shows the text. */
    private static View shown(ViewGroup list, String text) {
        // Idling first lets clicks and list changes finish laying out; only attached children are
        // searched, so the row must be on screen, unlike position above.
        Screens.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the info sign of the row that shows this subject or topic; returns the tooltip it shows. */
    private static PopupWindow tooltip(ViewGroup list, String name) {
        ((View) find(shown(list, name), "Info").getParent()).performClick();
        // The click goes to the parent of the view found by the text Info, and the tooltip is read
        // as the newest popup window Robolectric has recorded for the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The tooltip's completion and star rating. */
    private static String tip(PopupWindow tooltip) {
        // The percentage label and the float rating are joined with one space, e.g. 0% Complete
        // 0.0.
        return ((TextView) tooltip.getContentView().findViewById(R.id.txt_per_completed)).getText() + " "
                + ((RatingBar) tooltip.getContentView().findViewById(R.id.rb_grade_rate)).getRating();
    }

    @Test
    public void subjectPracticeShowsCountsRatingsAndOpensTheChosenTest() throws Exception {
        PracticeTest_Activity practice = subjectPractice(dashboard("asha.rao@example.com", "Asha@123", "Human Anatomy"));
        ExpandableListView subjects = (ExpandableListView) practice.findViewById(R.id.exp_test_list);
        assertTrue(Screens.texts(practice).containsAll(List.of("Regional Anatomy", "Upper Limb", "Thorax", "0")));
        // The group row shows the subject's available question count.
        assertEquals("10", ((TextView) shown(subjects, "Upper Limb").findViewById(R.id.group_lbl_question_available)).getText());

        PopupWindow tooltip = tooltip(subjects, "Upper Limb");
        assertTrue(tooltip.isShowing());
        assertEquals("0% Complete 0.0", tip(tooltip));
        // A touch outside the popup must dismiss it.
        tooltip.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(tooltip.isShowing());

        ((Spinner) practice.findViewById(R.id.spinner_type_of_question)).setSelection(1);
        // The first spinner entry other than the default leaves one subject group; selecting index
        // 0 again restores the full list before Start is tried.
        Screens.idle();
        assertEquals(1, subjects.getExpandableListAdapter().getGroupCount());
        ((Spinner) practice.findViewById(R.id.spinner_type_of_question)).setSelection(0);
        Screens.idle();
        // Nothing has been chosen yet, so Start is refused with this prompt.
        assertEquals("Please select the subjects and the number of questions.",
                toast(() -> practice.findViewById(R.id.btn_start).performClick()));

        int at = subjects.getPositionForView(shown(subjects, "Upper Limb"));
        // Clicking the group row expands it to show its topics.
        subjects.performItemClick(shown(subjects, "Upper Limb"), at, at);
        assertEquals("5", ((TextView) shown(subjects, "Bones of the Upper Limb").findViewById(R.id.child_lbl_question_available)).getText());
        assertEquals("10", ((TextView) practice.findViewById(R.id.txt_total_available_question)).getText().toString());
        // Tapping the Nerves topic's label takes it out of the choice, so the total drops from 10
        // to the 5 Bones questions.
        find(shown(subjects, "Nerves of the Upper Limb"), "Nerves of the Upper Limb").performClick();
        // Called only to let the list settle after the tap.
        shown(subjects, "Upper Limb");
        assertEquals("5", ((TextView) practice.findViewById(R.id.txt_total_available_question)).getText().toString());
        practice.findViewById(R.id.btn_start).performClick();

        Activity mcq = Screens.next(practice, 10000);
        assertEquals(MainMCQView.class, mcq.getClass());
        List<String> chosen = new ArrayList<>();
        for (Assessments.Question q : Assessments.of(server).paper(FlipickStaticData.oAssignment.getTestMasterId()).questions) {
            chosen.add(q.topic());
        }
        // All five questions must come from the one topic still chosen.
        assertEquals(Collections.nCopies(5, "Bones of the Upper Limb"), chosen);
    }

    /** Subject practice of Upper Limb without its nerves: the five questions on its bones; returns the test screen. */
    private static Activity bonesOfTheUpperLimb(PracticeTest_Activity practice) throws Exception {
        ExpandableListView subjects = (ExpandableListView) practice.findViewById(R.id.exp_test_list);
        // Repeats the choice made in the test above without its assertions: expand Upper Limb,
        // drop Nerves, then Start.
        int at = subjects.getPositionForView(shown(subjects, "Upper Limb"));
        subjects.performItemClick(shown(subjects, "Upper Limb"), at, at);
        find(shown(subjects, "Nerves of the Upper Limb"), "Nerves of the Upper Limb").performClick();
        shown(subjects, "Upper Limb");
        practice.findViewById(R.id.btn_start).performClick();
        return Screens.next(practice, 10000);
    }

    @Test
    public void submittingAPracticeTestRecordsItAndShowsItsResult() throws Exception {
        Activity dashboard = dashboard("asha.rao@example.com", "Asha@123", "Human Anatomy");
        Activity mcq = bonesOfTheUpperLimb(subjectPractice(dashboard));
        String testId = FlipickStaticData.oAssignment.getTestMasterId();
        // Three answers for a five-question test leave two unanswered.
        Activity result = Screens.submit(mcq, "B", "A", "A");
        assertEquals(ResultDashboardActivity.class, result.getClass());
        JSONObject summary = new JSONObject((String) Screens.result(result, "DisplayResultSummary"));
        // The percentage counts correct answers against all questions, not attempted ones: 2 of 5
        // gives 40, where 2 of 3 would give 67.
        assertEquals("5 3 2 40", summary.get("KEY_TOTAL_QUESTION") + " " + summary.get("attempted_question") + " "
                + summary.get("correct_answer") + " " + summary.get("correct_ans_percantage"));
        // The newest attempt the stub server recorded is this submission, for user 1.
        Attempt attempt = Assessments.of(server).attempts.get(Assessments.of(server).attempts.size() - 1);
        assertEquals(testId + " 1 3 2", attempt.testId + " " + attempt.userId + " " + attempt.attempted + " " + attempt.correct);

        // The attempt now counts in the subject's completion and rating.
        result.findViewById(R.id.layout_back_navigation).performClick();
        // Its history, in the same session: the review, then a re-test.
        Activity history = Screens.dashboardItem(Screens.next(result, 5000), "My test history");
        // In the history list, the completed row's Subject Practice entry opens the review of that
        // attempt.
        Screens.find(Screens.row((ListView) history.findViewById(R.id.list_view), "Completed"), "Subject Practice").performClick();
        Activity reviewed = Screens.next(history, 5000);
        assertEquals(ResultDashboardActivity.class, reviewed.getClass());
        // The review must show the same two correct answers as the result just seen.
        assertEquals(2, new JSONObject((String) Screens.result(reviewed, "DisplayResultSummary")).getInt("correct_answer"));
        reviewed.findViewById(R.id.layout_back_navigation).performClick();
        dashboard = Screens.next(reviewed, 5000);
        PracticeTest_Activity again = subjectPractice(dashboard);
        // After one submission the subject's tooltip is no longer 0% Complete 0.0; 30% matches
        // three answered of Upper Limb's ten questions.
        assertEquals("30% Complete 3.5", tip(tooltip((ViewGroup) again.findViewById(R.id.exp_test_list), "Upper Limb")));
        history = Screens.dashboardItem(dashboard, "My test history");
        Screens.find(Screens.row((ListView) history.findViewById(R.id.list_view), "Completed"), "Re-test").performClick();
        // The longer wait gives the re-test time to build its questions before the test screen
        // opens.
        assertEquals(MainMCQView.class, Screens.next(history, 20000).getClass());
    }

    /** The rule for a trial user (meera, who has not bought her course): no more questions than her subjects allow. */
    @Test
    public void aTrialUserTakesNoMoreQuestionsThanTheTrialAllows() throws Exception {
        // This user has not bought the course, so the trial limits apply.
        Activity subject = meerasPharmacologySubjects();
        tap(list(subject, R.id.section_list), "General Pharmacology(3)");
        subject.findViewById(R.id.btn_Subject_Select_Next).performClick();
        Activity difficulty = Screens.next(subject, 5000);
        list(difficulty, R.id.difficulty_level_list);
        // Skipping every difficulty level leaves all three of the subject's questions available.
        difficulty.findViewById(R.id.btn_Skip_all_difficulty).performClick();

        Activity size = Screens.next(difficulty, 5000);
        Screens.waitFor(() -> ((TextView) size.findViewById(R.id.No_Of_Questions)).getText().length() > 0, 10000);
        assertEquals("3", ((TextView) size.findViewById(R.id.No_Of_Questions)).getText().toString());
        ((EditText) size.findViewById(R.id.edtTestSize)).setText("3");
        // Although three questions are available, a trial user may start with at most two.
        assertEquals("Only 2 questions are available for trial user.", toast(() -> size.findViewById(R.id.btn_StartTest).performClick()));
        ((EditText) size.findViewById(R.id.edtTestSize)).setText("2");
        size.findViewById(R.id.btn_StartTest).performClick();
        assertEquals(MainMCQView.class, Screens.next(size, 10000).getClass());
        assertEquals(2, FlipickStaticData.totalNo_of_Question);
    }

    /** Pharmacology has no organs: after its empty Organs tab, the Subjects tab shows its list again and Skip goes on. */
    @Test
    public void theSubjectsComeBackAfterAnEmptyOrgansTab() throws Exception {
        Activity subject = meerasPharmacologySubjects();
        list(subject, R.id.section_list);
        // The second tab shows Organs, which is empty for this course; the first tab brings back
        // Subjects.
        subject.findViewById(R.id.section2).performClick();
        subject.findViewById(R.id.section1).performClick();
        Screens.idle();
        // The subject list must be visible again after returning from the empty tab.
        assertEquals(View.VISIBLE, subject.findViewById(R.id.section_list).getVisibility());
        subject.findViewById(R.id.btn_Skip_all).performClick();
        // Skip with no subject chosen still moves on to the difficulty page.
        assertEquals(PracticeTest_Difficulty_Level.class, Screens.next(subject, 5000).getClass());
    }

    /** Meera's practice test wizard, past its category page (Pharmacology): the subject page. */
    private Activity meerasPharmacologySubjects() throws Exception {
        Activity category = Screens.dashboardItem(dashboard("meera.iyer@example.com", "Meera@123", "Pharmacology I"), "Practice Test");
        tap(list(category, R.id.category_list), "Pharmacology");
        category.findViewById(R.id.btn_Next).performClick();
        return Screens.next(category, 5000);
    }
}
