/*
 * Drives the app's challenge screens under Robolectric against the stub server that ServerTest
 * sets up, then checks both what the screens show and what the stub's Challenges, Assessments and
 * Held stores and the app's local database recorded. Each test starts from home() and moves
 * between screens with the Screens helpers: tile, open and next return the activity that was
 * launched, and waitFor polls until a background load has filled a view. Invitee picks pass
 * between screens through static fields of FlipickStaticData, so the @Before hook empties them
 * with CircleTest's reset. The navigation to a single challenge also comes from CircleTest.
 */
package com.zaltenor.activity;

import static com.zaltenor.activity.CircleTest.myChallenge;
import static com.zaltenor.activity.Screens.find;
import static com.zaltenor.activity.Screens.grid;
import static com.zaltenor.activity.Screens.open;
import static com.zaltenor.activity.Screens.rows;
import static com.zaltenor.activity.Screens.text;
import static com.zaltenor.activity.Screens.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.stubserver.Assessments;
import com.zaltenor.stubserver.Assessments.Attempt;
import com.zaltenor.stubserver.Challenges;
import com.zaltenor.stubserver.Challenges.Challenge;
import com.zaltenor.stubserver.Circles;
import com.zaltenor.stubserver.Held;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The challenges hub, the quick challenge, create, my challenges, view, take and review a challenge. */
public class ChallengeTest extends ServerTest {

    /**
     * Invitee lists and flags stay in app statics across tests, so they are emptied before each
     * test to keep earlier picks from reaching this test's screens.
     */
    @Before
    public void clearInvitees() {
        CircleTest.resetInvitees();
    }

    @Test
    public void hubAndLibraryTabOpenEachChallengeScreen() throws Exception {
        Activity hub = tile(home(), "Challenges");
        assertEquals(Challenges_Activity.class, hub.getClass());
        // The hub's grid must list exactly these three tiles in this order, because later steps
        // open them by label.
        assertEquals(List.of("Create New Challenge", "Quick Challenge", "My Challenges"), rows(grid(hub, R.id.challenge_grid_view)));

        Activity create = open(hub, R.id.challenge_grid_view, "Create New Challenge");
        assertEquals(Create_New_Challenge_Activity.class, create.getClass());
        // Back navigation ends the create screen; Screens.next then waits up to 10000 ms for the
        // screen that follows, which must hold the hub's grid for open to find the next tile.
        create.findViewById(R.id.layout_back_navigation).performClick();
        Activity quick = open(Screens.next(create, 10000), R.id.challenge_grid_view, "Quick Challenge");
        assertEquals(MainMCQView.class, quick.getClass());
        // The quick challenge reuses the general MCQ screen; the "Activity" extra is what selects
        // quick-challenge behaviour.
        assertEquals("QuickChallenge", quick.getIntent().getStringExtra("Activity"));
        quick.onBackPressed();
        Activity mine = open(Screens.next(quick, 10000), R.id.challenge_grid_view, "My Challenges");
        assertEquals(MyChallengesActivity.class, mine.getClass());

        // The library's challenges tab (its tab bar is hidden for a signed-in user) offers the same tiles.
        mine.findViewById(R.id.layout_back_navigation).performClick();
        Activity back = Screens.next(mine, 10000);
        back.findViewById(R.id.layout_back_navigation).performClick();
        Activity library = Screens.next(back, 10000);
        assertEquals(Library_Activity.class, library.getClass());
        // The library counts as loaded once the progress message is empty or "STOP". Tapping the
        // tab before that could act on data that is not there yet.
        assertTrue(Screens.waitFor(() -> "".equals(FlipickStaticData.progressMessage)
                || "STOP".equals(FlipickStaticData.progressMessage), 20000));
        library.findViewById(R.id.txt_my_challenges).performClick();
        GridView tiles = (GridView) library.findViewById(R.id.grid_view);
        // The tab fills its grid asynchronously, so the test polls for up to 10 s until the same
        // three labels appear.
        assertTrue(Screens.waitFor(() -> rows(tiles).equals(List.of("Create New Challenge", "Quick Challenge", "My Challenges")), 10000));
        assertEquals(MyChallengesActivity.class, open(library, R.id.grid_view, "My Challenges").getClass());
    }

    @Test
    public void quickChallengeIsTakenRankedAndThenReviewed() throws Exception {
        Activity hub = tile(home(), "Challenges");
        // Two classmates took it already: Neha got all three right, Rohan one.
        String quick = FlipickConfig.getTestMasterId(hub);
        // Each post sends the test id, the time taken and one answer per question. The first
        // answers (B, C, A) are all correct, so the key is B, C, A.
        post("/Test/PostTestData?id=neha.shah@example.com&IsPartial=N", quick, "00:19:00", "B", "C", "A");
        post("/Test/PostTestData?id=rohan.mehta@example.com&IsPartial=N", quick, "00:18:30", "B", "A", "");
        Activity mcq = open(hub, R.id.challenge_grid_view, "Quick Challenge");
        assertEquals("5001", Screens.question(mcq).getString("KEY_QUESTION_ID"));
        // Against the key B, C, A, the answers B, C, B get the first two right and the third
        // wrong, which gives the 2 correct checked below.
        Activity result = Screens.submit(mcq, "B", "C", "B");
        assertEquals(ResultDashboardActivity.class, result.getClass());

        Attempt attempt = last();
        // The attempt must be recorded under the signed-in user's id, not under either
        // classmate's.
        assertEquals("1", attempt.userId);
        assertEquals(2, attempt.correct);
        // The scores are 3, 2 and 1, so the user's 2 ranks second. The rank is read from the
        // result screen once its background call returns.
        assertTrue(Screens.waitFor(() -> "2".equals(Screens.result(result, "GetUserRank")), 20000));
        String board = (String) Screens.result(result, "GetLeaderBoardTable");
        // The leaderboard text must list the names in descending score order, with the user
        // between the three-correct and the one-correct classmate. The text is passed as the
        // failure message.
        assertTrue(board, board.indexOf("Neha Shah") < board.indexOf("Asha Rao") && board.indexOf("Asha Rao") < board.indexOf("Rohan Mehta"));
        // The app's local history must hold one row for this test id, with the quick type and the
        // status spelled exactly as the app stores it.
        assertEquals(List.of("QuickChallenge|Submited"), Screens.query(result,
                "select test_type, status from tbl_test_history where test_master_id = ?", attempt.testId));

        // Once the library syncs again the app knows the quick challenge was taken: the tile opens its review.
        result.findViewById(R.id.layout_back_navigation).performClick();
        Activity again = Screens.next(result, 10000);
        again.findViewById(R.id.layout_back_navigation).performClick();
        Activity library = Screens.next(again, 10000);
        // Refresh is tapped only when the button shows and no progress message is pending, so the
        // sync does not overlap the library's own load.
        assertTrue(Screens.waitFor(() -> library.findViewById(R.id.img_btn_refresh).isShown()
                && "".equals(FlipickStaticData.progressMessage), 20000));
        library.findViewById(R.id.img_btn_refresh).performClick();
        // The sync sets the test-attempted flag to "Y". That flag is what sends the hub's quick
        // tile to the review instead of a new attempt.
        assertTrue(Screens.waitFor(() -> "Y".equals(FlipickConfig.getIsTestAttempted(library)), 20000));
        library.findViewById(R.id.layout_btn_back_landingpage).performClick();
        Activity review = open(tile(Screens.next(library, 10000), "Challenges"), R.id.challenge_grid_view, "Quick Challenge");
        assertEquals(ResultDashboardActivity.class, review.getClass());
        assertEquals("Submited", review.getIntent().getStringExtra("Status"));
        // The review's result summary comes back as a JSON string; its correct count must still be
        // the 2 from the submission.
        JSONObject summary = new JSONObject((String) Screens.result(review, "DisplayResultSummary"));
        assertEquals(2, summary.getInt("correct_answer"));
    }

    @Test
    public void createdChallengeGoesToTheCircleAndTheInviteesAndOpens() throws Exception {
        Activity hub = tile(home(), "Challenges");
        Create_New_Challenge_Activity create = (Create_New_Challenge_Activity) open(hub, R.id.challenge_grid_view,
                "Create New Challenge");
        ExpandableListView subjects = grid(create, R.id.exp_test_list);
        // Each subject row joins its title with its question-count text.
        assertEquals(List.of("Upper Limb10", "Thorax10"), rows(subjects));

        ((EditText) create.findViewById(R.id.txt_name_of_the_chalenge)).setText("Limb Showdown");
        create.findViewById(R.id.txt_expiry_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 5 shows as 06 in the expiry field.
        date.updateDate(2030, 5, 30);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("2030-06-30", text(create, R.id.txt_expiry_date));

        create.findViewById(R.id.txt_circle_name).performClick();
        AlertDialog circles = (AlertDialog) ShadowDialog.getLatestDialog();
        // The circle chooser lists three circles. Picking the first one copies its name into the
        // form.
        assertEquals(3, circles.getListView().getAdapter().getCount());
        assertEquals("Study Buddies", circles.getListView().getAdapter().getItem(0));
        shadowOf(circles).clickOnItem(0);
        assertEquals("Study Buddies", text(create, R.id.txt_circle_name));

        // Friends picked on the invitees screen come back through the app's statics.
        create.findViewById(R.id.btn_invite_friends).performClick();
        Activity invitees = Screens.next(create, 10000);
        GridView people = grid(invitees, R.id.buddies_grid_view);
        assertEquals(List.of("Neha ShahSelect", "Rohan MehtaSelect", "Priya NairSelect"), rows(people));
        // Selects the second suggested person. Going back then hands the pick to the create screen
        // through the statics, shows the toast and finishes the invitees screen.
        find(people.getChildAt(1), "Select").performClick();
        invitees.findViewById(R.id.layout_back_navigation).performClick();
        assertEquals("Friend selected Please create a challenge now", ShadowToast.getTextOfLatestToast());
        assertTrue(invitees.isFinishing());

        // Upper Limb, without its nerves topic: 5 of its 10 questions.
        subjects.performItemClick(subjects.getChildAt(0), 0, 0);
        assertTrue(Screens.waitFor(() -> rows(subjects).subList(0, 3).equals(List.of("Upper Limb1010",
                "Bones of the Upper Limb55", "Nerves of the Upper Limb55")), 5000));
        // Unticking the nerves topic leaves only the bones topic, 10 − 5 = 5 selected questions.
        find(subjects.getChildAt(2), "Nerves of the Upper Limb").performClick();
        assertTrue(Screens.waitFor(() -> text(create, R.id.txt_no_of_question_available).equals("Selected questions: 5"), 5000));
        create.findViewById(R.id.btn_challenge_now).performClick();
        Activity view = Screens.next(create, 20000);
        assertEquals(ViewMyChallenges.class, view.getClass());

        // The created challenge is looked up on the stub by the id the app passed to the view
        // screen.
        Challenge made = Challenges.of(server).challenge(view.getIntent().getStringExtra("Challenge_ID"));
        assertEquals("Limb Showdown", made.name);
        assertEquals("502", made.circleId);
        assertEquals("2030-06-30", made.expires);
        // The stored paper holds exactly the five remaining questions, in this order.
        assertEquals(List.of("5001", "5002", "5003", "5004", "5005"), questions(made.testId));
        // The selected friend's invitation to the chosen circle must be held on the server.
        assertEquals("", Held.invitation(server, "12", "502"));
        // The view screen shows its details only after they load, so the test waits for the holder
        // before reading the labels.
        assertTrue(Screens.waitFor(() -> view.findViewById(R.id.holder_layout).getVisibility() == View.VISIBLE, 10000));
        assertEquals("Limb Showdown", text(view, R.id.lbl_name_of_the_challenge));
        assertEquals("Study Buddies", text(view, R.id.lbl_name_of_the_circle));
        // Only the invited friend is awaited; the circle's other members are not listed there.
        assertEquals("Rohan Mehta", text(view, R.id.txt_awaited_participants));
    }

    @Test
    public void aChallengeNeedsACircleOrFriendsAndFriendsAloneGetACircleOfTheirOwn() throws Exception {
        Activity create = open(tile(home(), "Challenges"), R.id.challenge_grid_view, "Create New Challenge");
        grid(create, R.id.exp_test_list);
        ((EditText) create.findViewById(R.id.txt_name_of_the_chalenge)).setText("Random Rumble");
        create.findViewById(R.id.txt_expiry_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        ((EditText) create.findViewById(R.id.edttestSize)).setText("4");
        // Screens.toast returns the text toasted during the action. With neither a circle nor
        // friends chosen, the challenge is refused.
        assertEquals("Please choose a circle or invite friends.",
                Screens.toast(() -> create.findViewById(R.id.btn_challenge_with_random_Question).performClick()));

        create.findViewById(R.id.btn_invite_friends).performClick();
        Activity invitees = Screens.next(create, 10000);
        find(grid(invitees, R.id.buddies_grid_view).getChildAt(0), "Select").performClick();
        invitees.findViewById(R.id.layout_back_navigation).performClick();
        // With a friend but no circle, creating the challenge makes a new circle named after the
        // challenge and owned by the user.
        create.findViewById(R.id.btn_challenge_with_random_Question).performClick();
        Activity view = Screens.next(create, 20000);
        Challenge made = Challenges.of(server).challenge(view.getIntent().getStringExtra("Challenge_ID"));
        // The random paper holds as many questions as the size field asked for, 4.
        assertEquals(4, questions(made.id).size());
        Circles.Circle circle = Circles.of(server).circle(made.circleId);
        assertEquals("Random Rumble", circle.name);
        assertEquals("1", circle.ownerId);
        assertEquals("", Held.invitation(server, "11", circle.id));
        // The awaited list fills in later, so the test polls for the one invited friend.
        assertTrue(Screens.waitFor(() -> "Neha Shah".equals(text(view, R.id.txt_awaited_participants)), 10000));
    }

    @Test
    public void myAndAcceptedChallengesAreListedAndSelectedOnesDeleted() throws Exception {
        Activity mine = open(tile(home(), "Challenges"), R.id.challenge_grid_view, "My Challenges");
        GridView list = grid(mine, R.id.my_challenges_grid_view);
        // Each row joins the challenge name with its expiry.
        assertEquals(List.of("Lung Lightning2099-12-31", "Thorax Duel2099-12-31"), rows(list));
        mine.findViewById(R.id.txt_my_accepted_challenges).performClick();
        // The accepted tab reuses the same grid, so the test polls until its content changes to
        // the one accepted challenge.
        assertTrue(Screens.waitFor(() -> rows(list).equals(List.of("Heart Quiz2099-12-31")), 5000));
        mine.findViewById(R.id.txt_my_challenges).performClick();
        assertTrue(Screens.waitFor(() -> rows(list).size() == 2, 5000));

        // Clearing earlier toasts means the assertion reads only the toast from this click.
        ShadowToast.reset();
        mine.findViewById(R.id.btn_delete_challenge).performClick();
        // Deleting with nothing ticked is refused with a toast and no dialog.
        assertEquals("Please select the challenge to delete.", ShadowToast.getTextOfLatestToast());

        ((CheckBox) list.getChildAt(0).findViewById(R.id.itemCheckBox)).performClick();
        mine.findViewById(R.id.btn_delete_challenge).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> rows(list).equals(List.of("Thorax Duel2099-12-31")), 10000));
        assertNull(Challenges.of(server).challenge("604"));
    }

    @Test
    public void viewedChallengeShowsParticipantsAndLeaderboardIsTakenAndReviewed() throws Exception {
        Activity home = home();
        // Seeds a classmate's attempt at challenge 602 with answers B, B, C.
        post("/Test/PostChallenegeTestData?id=neha.shah@example.com&IsPartial=N&CollegeId=1", "602", "00:02:00", "B", "B", "C");
        Activity view = myChallenge(home, "Thorax Duel");
        assertEquals("Thorax Duel", text(view, R.id.lbl_name_of_the_challenge));
        assertEquals("Study Buddies", text(view, R.id.lbl_name_of_the_circle));
        assertEquals("2099-12-31", text(view, R.id.lbl_expires_date));
        assertEquals("Coronary circulation, head to head.", text(view, R.id.lbl_description));
        assertEquals("Neha Shah", text(view, R.id.txt_accepted_participants));
        assertEquals("Priya Nair", text(view, R.id.txt_decline_participants));
        assertEquals(View.GONE, view.findViewById(R.id.list_awaiting_show_holder).getVisibility());
        // A leaderboard row joins rank, name, score and time as the screen shows them. Before the
        // user plays, only the classmate is listed.
        assertEquals(List.of("1Neha Shah200:01:00"), leaderboard(view));
        // The button label shows that the user has not yet taken this challenge.
        assertEquals("Start challenge", text(view, R.id.btn_start_challenge));

        view.findViewById(R.id.btn_start_challenge).performClick();
        Activity mcq = Screens.next(view, 20000);
        assertEquals(MainMCQView.class, mcq.getClass());
        assertEquals("5011", Screens.question(mcq).getString("KEY_QUESTION_ID"));
        // All three answers B, B, A are right. The classmate's B, B, C therefore scored 2, and the
        // user's 3 ranks first.
        Activity result = Screens.submit(mcq, "B", "B", "A");
        Attempt attempt = last();
        assertEquals(3, attempt.correct);
        assertTrue(Screens.waitFor(() -> "1".equals(Screens.result(result, "GetUserRank")), 20000));

        result.findViewById(R.id.layout_back_navigation).performClick();
        Activity mine = Screens.next(result, 10000);
        Activity again = open(mine, R.id.my_challenges_grid_view, "Thorax Duel");
        // After an attempt, the same button's label switches to Review, and it then opens the
        // result instead of a new attempt.
        assertTrue(Screens.waitFor(() -> "Review".equals(text(again, R.id.btn_start_challenge)), 10000));
        assertEquals(2, leaderboard(again).size());
        // The user now leads the two-row board with score 3.
        assertTrue(leaderboard(again).get(0).startsWith("1Asha Rao3"));

        again.findViewById(R.id.btn_start_challenge).performClick();
        Activity review = Screens.next(again, 20000);
        assertEquals(ResultDashboardActivity.class, review.getClass());
        // The "Activity" extra records that the result screen was opened from the challenge view.
        assertEquals("ViewMyChallenges", review.getIntent().getStringExtra("Activity"));
        JSONObject summary = new JSONObject((String) Screens.result(review, "DisplayResultSummary"));
        assertEquals(3, summary.getInt("correct_answer"));
    }

    // ---------------------------------------------------------------- helpers

    private Attempt last() {
        // Returns the most recent attempt the stub received; the list must not be empty, or get
        // throws.
        List<Attempt> attempts = Assessments.of(server).attempts;
        return attempts.get(attempts.size() - 1);
    }

    private List<String> questions(String testId) {
        // Collects the question ids of a stored paper in paper order, so the tests can compare
        // them with an exact list.
        List<String> ids = new ArrayList<>();
        for (Assessments.Question q : Assessments.of(server).paper(testId).questions)
            ids.add(q.id());
        return ids;
    }

    /** The leaderboard's rows: rank, player, score and time taken. */
    private static List<String> leaderboard(Activity view) throws Exception {
        return rows(grid(view, R.id.leaderboard_listview));
    }
}
