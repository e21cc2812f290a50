/*
 * Exercises the circle screens and a challenge's invitees screen against the stub server, and
 * supplies navigation helpers and photo providers that ChallengeTest also uses. Tests reach each
 * screen with the Screens helpers, act on its views, then compare the rows shown and the stub's
 * Circles and Held stores. Invitee picks travel between screens through FlipickStaticData statics;
 * resetInvitees empties them before each test here and in ChallengeTest. The Gallery and Cloud
 * providers answer the photo picker's content address: Gallery returns a file path and Cloud
 * returns none, so together they cover a photo that is uploaded and one that is dropped.
 */
package com.zaltenor.activity;

import static com.zaltenor.activity.Screens.find;
import static com.zaltenor.activity.Screens.get;
import static com.zaltenor.activity.Screens.grid;
import static com.zaltenor.activity.Screens.open;
import static com.zaltenor.activity.Screens.rows;
import static com.zaltenor.activity.Screens.text;
import static com.zaltenor.activity.Screens.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.stubserver.Circles;
import com.zaltenor.stubserver.Held;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** My circles, create a circle, suggestions, invite people. */
public class CircleTest extends ServerTest {

    /** The invitees a screen hands on to the next stay in the app's statics: none from earlier tests. */
    @Before
    public void clearInvitees() {
        resetInvitees();
    }

    /**
     * Package-private and static so ChallengeTest can call it. It gives each list a fresh empty
     * instance and sets both invite flags to false.
     */
    static void resetInvitees() {
        FlipickStaticData.cSuggestedInviteesLists = new ArrayList<>();
        FlipickStaticData.cMyPGMEEInviteesLists = new ArrayList<>();
        FlipickStaticData.cUserEnteredEmailList = new ArrayList<>();
        FlipickStaticData.listofsearchInvitesadded = new ArrayList<>();
        FlipickStaticData.is_user_addedinvited = false;
        FlipickStaticData.is_user_emailinvited = false;
    }

    @Test
    public void myCirclesListTheCirclesTheUserOwnsOrJoinedWithTheirPhotos() throws Exception {
        Activity circles = tile(home(), "Circles");
        assertEquals(MyCircleActivity.class, circles.getClass());
        GridView grid = grid(circles, R.id.my_circle_grid_view);
        assertEquals(List.of("Study Buddies", "Physiology Circle", "Lung Lovers"), rows(grid));
        // Each of the three circles must show a decoded bitmap, so each circle's photo loaded.
        for (int i = 0; i < 3; i++) {
            ImageView photo = (ImageView) grid.getChildAt(i).findViewById(R.id.img_circle);
            assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        }

        grid.getChildAt(1).performClick();
        Activity circle = Screens.next(circles, 10000);
        assertEquals(Buddy_Circle_Activity.class, circle.getClass());
        // The second circle is one the user joined but does not own, so the circle screen receives
        // IsOwner "N".
        assertEquals("N", circle.getIntent().getStringExtra("IsOwner"));
    }

    @Test
    public void createdCircleIsStoredWithItsPhotoAndShowsInMyCircles() throws Exception {
        Activity circles = tile(home(), "Circles");
        circles.findViewById(R.id.img_newcircle).performClick();
        Activity create = Screens.next(circles, 10000);
        assertEquals(CreateCircleActivity.class, create.getClass());

        // Clearing toasts first ties the checked toast to this click. With no name, creation is
        // refused and the screen stays open.
        ShadowToast.reset();
        create.findViewById(R.id.btn_create).performClick();
        assertEquals("Please enter name of the circle.", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        // Writes a real 30×20 PNG, so the server's copy can later be decoded and its size
        // compared.
        File picture = new File(create.getFilesDir(), "night.png");
        BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", picture);
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // Drains intents started earlier, so the next started intent is the picker's.
        while (shadowOf(create).getNextStartedActivity() != null)
            ;
        create.findViewById(R.id.img_upload_photo).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        // The picker is a chooser wrapping a GET_CONTENT intent, which is carried in EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery" + picture.getPath())));

        ((EditText) create.findViewById(R.id.txt_circle_name)).setText("Night Owls");
        create.findViewById(R.id.btn_create).performClick();
        Activity circle = Screens.next(create, 10000);
        assertEquals(Buddy_Circle_Activity.class, circle.getClass());
        String id = circle.getIntent().getStringExtra("CollegeCircleId");
        Circles.Circle stored = Circles.of(server).circle(id);
        assertEquals("Night Owls", stored.name);
        assertEquals("1", stored.ownerId);
        // The server keeps the extension and the uploaded bytes, which must decode back to the
        // same 30×20 image.
        assertEquals("png", stored.ext);
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(stored.image));
        assertEquals(30, uploaded.getWidth());
        assertEquals(20, uploaded.getHeight());

        // The circle screen loads its content in the background; going back before it shows could
        // reach a stale circle list.
        assertTrue(Screens.waitFor(() -> circle.findViewById(R.id.circle_holder).getVisibility() == View.VISIBLE, 10000));
        circle.findViewById(R.id.layout_back_navigation).performClick();
        Activity mine = Screens.next(circle, 10000);
        GridView grid = grid(mine, R.id.my_circle_grid_view);
        // The new circle is appended after the three existing ones and shows its uploaded photo.
        assertEquals(List.of("Study Buddies", "Physiology Circle", "Lung Lovers", "Night Owls"), rows(grid));
        assertTrue(((ImageView) grid.getChildAt(3).findViewById(R.id.img_circle)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void openCircleSuggestsTheCollegesPeopleOrItsMembersOrEveryone() throws Exception {
        Activity circles = tile(home(), "Circles");
        GridView grid = grid(circles, R.id.my_circle_grid_view);
        grid.getChildAt(0).performClick();
        Activity owned = Screens.next(circles, 10000);
        assertTrue(Screens.waitFor(() -> owned.findViewById(R.id.circle_holder).getVisibility() == View.VISIBLE, 10000));
        assertEquals("Study Buddies", text(owned, R.id.txt_buddy_circle_name));
        // The owner's circle suggests three people, each offered with a Select action.
        assertEquals("Suggestions 3", text(owned, R.id.txt_sugeestions));
        assertEquals(List.of("Neha ShahSelect", "Rohan MehtaSelect", "Priya NairSelect"), rows(grid(owned, R.id.buddies_grid_view)));

        owned.findViewById(R.id.btn_InviteFriends).performClick();
        Activity invite = Screens.next(owned, 10000);
        GridView everyone = grid(invite, R.id.buddies_grid_view);
        // Inviting from a circle lists all six of the college's people under a college heading and
        // hides the circle header.
        assertEquals("From Your College", text(invite, R.id.txt_sugeestions));
        assertEquals(View.GONE, invite.findViewById(R.id.circle_holder).getVisibility());
        assertEquals(List.of("Ravi KumarSelect", "Meera IyerSelect", "Neha ShahSelect", "Rohan MehtaSelect",
                "Priya NairSelect", "Kavya MenonSelect"), rows(everyone));

        invite.findViewById(R.id.layout_back_navigation).performClick();
        Activity mine = Screens.next(invite, 10000);
        grid(mine, R.id.my_circle_grid_view).getChildAt(1).performClick();
        Activity joined = Screens.next(mine, 10000);
        GridView members = grid(joined, R.id.buddies_grid_view);
        // A joined circle suggests only one person and hides the owner's circle header.
        assertEquals("Suggestions 1", text(joined, R.id.txt_sugeestions));
        assertEquals(List.of("Rohan MehtaSelect"), rows(members));
        assertEquals(View.GONE, joined.findViewById(R.id.circle_holder).getVisibility());
    }

    @Test
    public void inviteSuggestedSearchedAndEmailedPeopleToTheChallengesCircle() throws Exception {
        Activity invitees = inviteFriends(home(), "Thorax Duel");
        GridView grid = grid(invitees, R.id.buddies_grid_view);
        assertEquals("Suggestions :3", text(invitees, R.id.txt_suggestions));
        // Each row joins a name with its state: Remove for someone already invited, Select for
        // someone not invited, Declined for someone who refused.
        assertEquals(List.of("Neha ShahRemove", "Rohan MehtaSelect", "Priya NairDeclined"), rows(grid));

        EditText filter = (EditText) invitees.findViewById(R.id.edt_search_friends);
        // Typing "pri" narrows the list to the single matching name, which shows that the filter
        // ignores case. Clearing the filter brings back all three rows.
        filter.setText("pri");
        assertTrue(Screens.waitFor(() -> rows(grid).equals(List.of("Priya NairDeclined")), 5000));
        filter.setText("");
        assertTrue(Screens.waitFor(() -> rows(grid).size() == 3, 5000));

        // Selecting invites at once: the row turns to awaiting a response and the server holds the
        // invitation.
        find(grid.getChildAt(1), "Select").performClick();
        assertTrue(Screens.waitFor(() -> rows(grid).get(1).equals("Rohan MehtaAwaiting response"), 10000));
        assertEquals("", Held.invitation(server, "12", "502"));
        // Remove withdraws the invitation, so the server's lookup returns null and the row offers
        // Select again.
        find(grid.getChildAt(0), "Remove").performClick();
        assertTrue(Screens.waitFor(() -> rows(grid).get(0).equals("Neha ShahSelect"), 10000));
        assertNull(Held.invitation(server, "11", "502"));

        // The search tab finds a user by full name; selecting the result invites them to the same
        // circle.
        invitees.findViewById(R.id.txt_tab_on_mypgmee).performClick();
        ((EditText) invitees.findViewById(R.id.edt_search_friends_mypgmee)).setText("kavya menon");
        invitees.findViewById(R.id.btn_search_user).performClick();
        assertTrue(Screens.waitFor(() -> rows(grid).equals(List.of("Kavya MenonSelect")), 10000));
        find(grid.getChildAt(0), "Select").performClick();
        assertTrue(Screens.waitFor(() -> "".equals(Held.invitation(server, "14", "502")), 10000));

        invitees.findViewById(R.id.txt_tab_via_email).performClick();
        EditText emails = (EditText) invitees.findViewById(R.id.edt_email_friends);
        // The first address has no top-level domain and the second has a non-ASCII letter; each is
        // refused with the same toast.
        for (String refused : new String[] { "rohan.mehta@example", "neh\u00e4.shah@example.com" }) {
            emails.setText(refused);
            ShadowToast.reset();
            invitees.findViewById(R.id.btn_done).performClick();
            assertEquals("Please enter valid email address.", ShadowToast.getTextOfLatestToast());
        }
        // Addresses are comma-separated. A null latest toast after Done means the whole list was
        // accepted.
        emails.setText("neha.shah@example.com, guest@outside.org");
        ShadowToast.reset();
        invitees.findViewById(R.id.btn_done).performClick();
        assertNull(ShadowToast.getLatestToast());
        invitees.findViewById(R.id.btn_invite).performClick();
        assertEquals("Friends selected.", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.waitFor(invitees::isFinishing, 10000));
        // The address of a known user becomes a held invitation, and the unknown address goes to
        // the server's outgoing mail list.
        assertEquals("", Held.invitation(server, "11", "502"));
        assertEquals(List.of("guest@outside.org"), Circles.of(server).mails);

        // The invitee's notifications, as the app asks for them.
        String notifications = get(FlipickConfig.ServiceUrl + "/User/GetNotifications?UserId=12");
        assertTrue(notifications, notifications.contains(
                "<Message>Asha Rao invited you to the circle Study Buddies and its challenge Thorax Duel.</Message>"));
    }

    /** Home → Challenges → My Challenges → the challenge → Invite friends: the invitees screen. */
    static Activity inviteFriends(Activity home, String challenge) throws Exception {
        Activity view = myChallenge(home, challenge);
        view.findViewById(R.id.btn_start_challenge_invite_friends).performClick();
        return Screens.next(view, 10000);
    }

    /** Home → Challenges → My Challenges → the challenge, once it has loaded. */
    static Activity myChallenge(Activity home, String challenge) throws Exception {
        Activity hub = tile(home, "Challenges");
        Activity mine = open(hub, R.id.challenge_grid_view, "My Challenges");
        Activity view = open(mine, R.id.my_challenges_grid_view, challenge);
        assertEquals(ViewMyChallenges.class, view.getClass());
        // The view screen reveals its holder only once the challenge's details have loaded, so
        // callers get a filled screen.
        assertTrue(Screens.waitFor(() -> view.findViewById(R.id.holder_layout).getVisibility() == View.VISIBLE, 10000));
        return view;
    }

    /** A gallery that answers a picture's content address with its file path, as the media store does. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers every query with one row in the DATA column holding the address's path,
            // whatever projection or selection was asked for.
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { uri.getPath() });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every address reports a PNG type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is only read from; inserts, deletes and updates do nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPictureFromACloudProviderWithNoFilePathLeavesTheCircleWithoutAPhoto() throws Exception {
        Activity circles = tile(home(), "Circles");
        circles.findViewById(R.id.img_newcircle).performClick();
        Activity create = Screens.next(circles, 10000);
        // Registers Cloud under the authority "cloud", so the picked address below is answered
        // with no file path.
        Robolectric.setupContentProvider(Cloud.class, "cloud");
        // Drains intents started earlier, so the next started intent is the picker's.
        while (shadowOf(create).getNextStartedActivity() != null)
            ;
        create.findViewById(R.id.img_upload_photo).performClick();
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://cloud/document/night.png")));

        ((EditText) create.findViewById(R.id.txt_circle_name)).setText("Night Owls");
        create.findViewById(R.id.btn_create).performClick();
        Activity circle = Screens.next(create, 10000);
        Circles.Circle stored = Circles.of(server).circle(circle.getIntent().getStringExtra("CollegeCircleId"));
        assertEquals("Night Owls", stored.name);
        // With no path to read, the circle is still created, but with no image stored.
        assertNull(stored.image);
    }

    /** A documents or cloud provider: its pictures have no file path. */
    public static class Cloud extends Gallery {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            // A null DATA value is the case under test: the address resolves, but there is no file
            // to upload.
            cursor.addRow(new Object[] { null });
            return cursor;
        }
    }
}
