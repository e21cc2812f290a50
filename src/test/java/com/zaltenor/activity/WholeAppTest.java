/*
 * Drives the app under Robolectric against the stub server that ServerTest starts for each test.
 * The tests sign in the seeded student, open each home-screen entry and the settings pages, and
 * check the store flavour. They also check the update that runs at launch after a version change,
 * once with the server reachable and once without. They flip static switches (DisplayStore, AppIs,
 * registerwith), which the fields capture at construction and restoreSwitches puts back.
 * ServerTest's own @After then waits for background tasks and restores the service URLs.
 * Screens.next follows the app one activity at a time, each step with a limit in milliseconds.
 */
package com.zaltenor.activity;

import static com.zaltenor.activity.Screens.click;
import static com.zaltenor.activity.Screens.texts;
import static com.zaltenor.activity.Screens.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lorsanix.updateapp.UpdateVersion11;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.database.DatabaseInterface;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole app as a new user meets it, from the start through login to each home-screen entry; and the
 * classes that nothing else reaches, each reached from the app.
 */
public class WholeAppTest extends ServerTest {

    /**
     * These are read when the instance is built for each test, so they hold the values from before
     * any test body changes them.
     */
    private final String displayStore = FlipickStaticData.DisplayStore, appIs = FlipickConfig.AppIs,
            registerwith = FlipickConfig.registerwith;

    @After
    public void restoreSwitches() {
        FlipickStaticData.DisplayStore = displayStore;
        FlipickConfig.AppIs = appIs;
        FlipickConfig.registerwith = registerwith;
    }

    /** The visible pictures of the view that show nothing. */
    private static List<View> blankArt(View view, List<View> blank) {
        // A visible ImageView with no drawable counts as blank art. An invisible view is skipped
        // together with all of its children, because the loop below only descends while the view
        // itself is visible.
        if (view.getVisibility() == View.VISIBLE && view instanceof ImageView && ((ImageView) view).getDrawable() == null)
            blank.add(view);
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            blankArt(((ViewGroup) view).getChildAt(i), blank);
        return blank;
    }

    /** The screen is of this type and, once loaded, shows these texts and no blank picture. */
    private static Activity shows(Activity screen, Class<?> type, String... texts) throws Exception {
        assertEquals(type, screen.getClass());
        // Texts can arrive after background loading, so this polls for up to 10 seconds. On
        // failure, the assertion message is Screens.describe of the screen.
        assertTrue(Screens.describe(screen), Screens.waitFor(() -> texts(screen).containsAll(List.of(texts)), 10000));
        // Comparing with an empty list means a failure prints the blank views that were found.
        assertEquals(List.of(), blankArt(screen.getWindow().getDecorView(), new ArrayList<>()));
        return screen;
    }

    /** Back to the home screen by the screen's own home control, or its back where it has none. */
    private static Activity backHome(Activity screen) throws Exception {
        // This loops because one click or back press may land on an intermediate screen rather
        // than home. Each step waits up to 10 seconds for the next activity.
        while (!(screen instanceof LandingPage_Activity)) {
            View home = screen.findViewById(R.id.layout_btn_back_landingpage);
            // The landing-page back layout is tried first, then btn_landingpage. If neither is
            // shown, the system back is used.
            if (home == null || !home.isShown())
                home = screen.findViewById(R.id.btn_landingpage);
            if (home != null && home.isShown())
                home.performClick();
            else
                screen.onBackPressed();
            screen = Screens.next(screen, 10000);
        }
        return screen;
    }

    @Test
    public void aNewUserReachesEachHomeEntryAndEachScreenShowsItsTextsAndArt() throws Exception {
        // The store is switched on so that the home screen shows the Store tile that the texts
        // below expect.
        FlipickStaticData.DisplayStore = "Y";
        // The start is walked by hand here, not through signIn, so that the splash and login
        // screens are checked as well. The first next from RunFlipickApp gives the splash screen.
        Activity splash = Screens.next(Screens.start(RunFlipickApp.class, new Intent(Intent.ACTION_MAIN)), 1000);
        shows(splash, FirstSplashScreen.class, "Flipick");
        Activity login = shows(Screens.next(splash, 5000), Login.class, "Email address", "Password", "Login",
                "Forgot password?", "Sign Up");
        submit(login, "asha.rao@example.com", "Asha@123");
        Activity home = shows(Screens.next(setUpDevice(Screens.next(login, 20000)), 5000), LandingPage_Activity.class,
                "My Library", "Store", "My Profile", "Challenges", "Notifications (1)", "Circles");

        // Each row holds the tile label, then the expected screen class, then the texts that
        // screen must show.
        Object[][] entries = {
                { "My Library", Library_Activity.class, "Human Anatomy", "Download", "Physiology Essentials", "Buy" },
                { "Store", StoreActivity_mypgmee.class, "Store" },
                { "My Profile", MyProfile.class, "My Profile", " Asha Rao", " asha.rao@example.com" },
                { "Challenges", Challenges_Activity.class, "Challenges", "Create New Challenge", "Quick Challenge", "My Challenges" },
                { "Notifications (1)", NotificationPopup_Activity.class, "Notifications",
                        "Neha Shah invited you to the circle Anatomy Aces and its challenge Bones Sprint.", "Accept", "Decline" },
                { "Circles", MyCircleActivity.class, "My Circle", "Study Buddies", "Physiology Circle", "Lung Lovers" },
                { "Access Codes", ActivationCode.class, "Redeem Voucher", "Go" } };
        for (Object[] entry : entries) {
            // For example, the Store row has three elements, so texts gets length 1 and holds only
            // "Store".
            String[] texts = new String[entry.length - 2];
            System.arraycopy(entry, 2, texts, 0, texts.length);
            // Going back home after each entry means the next tile is looked up on a freshly
            // reached home screen.
            home = backHome(shows(tile(home, (String) entry[0]), (Class<?>) entry[1], texts));
        }
        home = backHome(shows(Screens.settings(home, R.id.txt_about), About_Us.class, "About us",
                "Flipick is a mobile learning app: courses, tests, challenges and study circles."));
        shows(Screens.settings(home, R.id.txt_contact_us), ContactUs.class, "Contact Us", "Contact us at support@localhost");
    }

    @Test
    public void outsideTheMyPgmeeAppTheStoreTileOpensTheStoreScreen() throws Exception {
        FlipickStaticData.DisplayStore = "Y";
        FlipickConfig.AppIs = "Flipick";
        Activity store = shows(tile(home(), "Store"), StoreActivity.class, "Store");
        // The store page loads Store_url, which ServerTest pointed at the stub server, with "1"
        // appended.
        assertEquals(FlipickConfig.Store_url + "1",
                shadowOf((WebView) store.findViewById(R.id.fragment_browser)).getLastLoadedUrl());
        assertEquals(Library_Activity.class, click(store, R.id.img_btn_library).getClass());
    }

    @Test
    public void afterAnUpdateTheLorsanixAppRunsItsOwnUpdateWhichRebuildsTheBooksOutlines() throws Exception {
        // The Lorsanix registration is what makes the launch after a version change open
        // UpdateVersion11, as asserted below.
        FlipickConfig.registerwith = "Lorsanix";
        Activity library = Screens.library(home());
        Screens.download(library, "Physiology Essentials");
        // Opening the downloaded course reaches its outline, and the test then empties the outline
        // tables.
        Screens.find(Screens.libraryTile(library, "Physiology Essentials"), "Open").performClick();
        Activity outline = Screens.next(library, 20000);
        outline.finish();
        // The course count is taken before the update, so the test can show that the update keeps
        // those rows.
        int courses = Screens.count(outline, "select count(*) from tbl_course");
        // An older version was running; its outline rows are gone.
        outline.getSharedPreferences("FlipickConfig", Context.MODE_PRIVATE).edit().putString("AppVersionName", "0.9").commit();
        new DatabaseInterface(outline).getWritableDatabase().delete("tbl_curriculum", null, null);
        new DatabaseInterface(outline).getWritableDatabase().delete("tbl_topic", null, null);

        // This is the same start sequence as before, but after the splash screen comes the update
        // screen instead of the login screen.
        Activity splash = Screens.next(Screens.start(RunFlipickApp.class, new Intent(Intent.ACTION_MAIN)), 1000);
        Activity update = Screens.next(splash, 5000);
        assertEquals(UpdateVersion11.class, update.getClass());
        assertEquals(LandingPage_Activity.class, Screens.next(update, 30000).getClass());
        assertEquals("1.0", FlipickConfig.getAppVirsion(update));
        assertEquals(courses, Screens.count(update, "select count(*) from tbl_course"));
        // Course 102's outline is rebuilt from the server: 2 curriculum rows and 5 topic rows,
        // figures set by the stub server's seeded data.
        assertEquals(2, Screens.count(update, "select count(*) from tbl_curriculum where course_id = 102"));
        assertEquals(5, Screens.count(update, "select count(*) from tbl_topic where course_id = 102"));
    }

    @Test
    public void anUpdateThatCannotReachTheServerKeepsTheStoredCourses() throws Exception {
        FlipickConfig.registerwith = "Lorsanix";
        Activity home = home();
        int courses = Screens.count(home, "select count(*) from tbl_course");
        home.getSharedPreferences("FlipickConfig", Context.MODE_PRIVATE).edit().putString("AppVersionName", "0.9").commit();
        // The service now points at loopback port 1 instead of the stub server, so the update
        // cannot reach it. ServerTest's @After restores the URL afterwards.
        FlipickConfig.ServiceUrl = "http://localhost:1";
        // Clearing the toasts means the toast awaited below can only come from this launch.
        ShadowToast.reset();
        Activity splash = Screens.next(Screens.start(RunFlipickApp.class, new Intent(Intent.ACTION_MAIN)), 1000);
        Activity update = Screens.next(splash, 5000);
        assertEquals(UpdateVersion11.class, update.getClass());
        assertTrue(Screens.waitFor(() -> ShadowToast.getLatestToast() != null, 20000));
        // The failed update leaves tbl_course with the same number of rows that were counted
        // before it ran.
        assertEquals(courses, Screens.count(update, "select count(*) from tbl_course"));
    }
}
