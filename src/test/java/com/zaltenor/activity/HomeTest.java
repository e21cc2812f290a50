/*
 * Covers start-up and the ways around home: password recovery from login, and the two-step device
 * set-up in which a portrait page and a landscape page report the screen sizes. It also covers the
 * launcher route for a returning user, and the home grid, settings popup and side drawer, with the
 * screens they open and the way back. Every back click returns a new home or library screen, and
 * the next step runs from that screen. The static store switch is restored after each test.
 */
package com.zaltenor.activity;

import static com.zaltenor.activity.Screens.click;
import static com.zaltenor.activity.Screens.loaded;
import static com.zaltenor.activity.Screens.settings;
import static com.zaltenor.activity.Screens.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickStaticData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Recover a password, a returning user's start, the device set-up and the home
 * screen with its settings popup and drawer.
 */
public class HomeTest extends ServerTest {

    /**
     * Captured per test instance, before the test may turn the store on.
     */
    private final String displayStore = FlipickStaticData.DisplayStore;

    /**
     * Puts the store switch back even when the test fails.
     */
    @After
    public void restoreSwitches() {
        FlipickStaticData.DisplayStore = displayStore;
    }

    /**
     * Starts the launcher activity with a MAIN intent, as when the app icon is tapped.
     */
    private static Activity start() {
        return Screens.start(RunFlipickApp.class, new Intent(Intent.ACTION_MAIN));
    }

    /**
     * Reads labels from the adapter's items rather than from drawn cells, so every tile is listed
     * whether or not a view was made for it.
     */
    private static List<String> tiles(Activity home) {
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            names.add((String) grid.getAdapter().getItem(i));
        return names;
    }

    /** Home → My Library → Human Anatomy → its dashboard → Tests: the course's test list, a screen with a drawer. */
    private static Activity testList(Activity home) throws Exception {
        // Fails at once if the Tests item opens any screen other than the test list.
        Activity list = Screens.dashboardItem(Screens.dashboard(home, "Human Anatomy"), "Tests");
        assertEquals(AssignmentActivity.class, list.getClass());
        return list;
    }

    /** Opens the screen's drawer and clicks its entry with this id; returns the screen it opened. */
    private static Activity drawer(Activity screen, int entry) throws Exception {
        // The drawer must be visible after the toggle click before its entry is clicked.
        screen.findViewById(R.id.layout_navigation).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_navigation_drawer).getVisibility());
        return click(screen, entry);
    }

    @Test
    public void forgottenPasswordShowsServerMessageOrConfirmsAndReturnsToLogin() throws Exception {
        // The login screen's forgot-password button opens the recovery screen.
        Activity forget = click(loginScreen(), R.id.btn_forgetPassword);
        assertEquals(Forgetpassword.class, forget.getClass());
        EditText email = (EditText) forget.findViewById(R.id.textUserName);

        // An unknown address gets the server's message as a toast, and the screen stays open.
        email.setText("nobody@example.com");
        assertEquals("No account is registered with this email address.",
                Screens.toast(() -> forget.findViewById(R.id.btn_submit).performClick()));
        assertFalse(forget.isFinishing());

        email.setText("asha.rao@example.com");
        // A known address returns to login, and the confirmation is the latest toast shown.
        forget.findViewById(R.id.btn_submit).performClick();
        Activity login = Screens.next(forget, 10000);
        assertEquals(Login.class, login.getClass());
        assertEquals("Your password will be sent to your registered email id.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceSetUpSavesTheSizesThePagesReport() throws Exception {
        // A first sign-in lands on the portrait viewport page; each viewport page reports its
        // width and height through the AndroidCall bridge, and the next screen then opens.
        Activity blank = signIn("asha.rao@example.com", "Asha@123");
        assertEquals(Blank_webview.class, blank.getClass());
        assertEquals("file:///android_asset/Viewport.html", loaded(blank, R.id.xwalkview));
        // Portrait sizes of 360 by 592 lead to the landscape page, whose 640 by 312 lead on to the
        // splash screen.
        Screens.page(blank, R.id.xwalkview, "AndroidCall", "setDimention", 360f, 592f);
        Activity landscape = Screens.next(blank, 1000);
        assertEquals(Blank_webview_landscape.class, landscape.getClass());
        assertEquals("file:///android_asset/Viewport_L.html", loaded(landscape, R.id.xwalkview_l));
        Screens.page(landscape, R.id.xwalkview_l, "AndroidCall", "setDimention", 640f, 312f);
        assertEquals(Splashscreenactivity.class, Screens.next(landscape, 1000).getClass());

        // All four sizes must be stored exactly as reported; a delta of 0 demands exact float
        // equality.
        assertEquals(360f, FlipickConfig.getDeviceWidth(blank), 0);
        assertEquals(592f, FlipickConfig.getDeviceHeight(blank), 0);
        assertEquals(640f, FlipickConfig.getDeviceWidth_L(blank), 0);
        assertEquals(312f, FlipickConfig.getDeviceHeight_L(blank), 0);
    }

    @Test
    public void returningUserGoesThroughSplashToHome() throws Exception {
        Activity home = home();
        // The first home is finished but still serves as the Context for changing the stored sizes
        // below.
        home.finish();

        Activity splash = Screens.next(start(), 1000);
        assertEquals(Splashscreenactivity.class, splash.getClass());
        assertEquals(LandingPage_Activity.class, Screens.next(splash, 5000).getClass());

        // No device size stored: the set-up comes first.
        FlipickConfig.SaveDeviceWidth(home, 0);
        // Both portrait sizes are zeroed.
        FlipickConfig.SaveDeviceheight(home, 0);
        Activity blank = Screens.next(start(), 1000);
        assertEquals(Blank_webview.class, blank.getClass());
        // setUpDevice completes both viewport pages, and the splash then leads home.
        assertEquals(LandingPage_Activity.class, Screens.next(setUpDevice(blank), 5000).getClass());
    }

    @Test
    public void homeOpensEachScreenAndTheyComeBack() throws Exception {
        // The store switch is on, so the Store tile is in the grid; the order of all seven tiles
        // is checked.
        FlipickStaticData.DisplayStore = "Y";
        Activity home = home();
        assertEquals(List.of("My Library", "Store", "My Profile", "Challenges", "Notifications (1)", "Circles",
                "Access Codes"), tiles(home));

        Activity library = tile(home, "My Library");
        assertEquals(Library_Activity.class, library.getClass());
        // Each back control returns a new home screen, and the next tile is opened from it.
        home = click(library, R.id.layout_btn_back_landingpage);

        Activity store = tile(home, "Store");
        // Here the Store tile opens StoreActivity_mypgmee, not the older StoreActivity.
        assertEquals(StoreActivity_mypgmee.class, store.getClass());
        home = click(store, R.id.layout_btn_back_landingpage);

        Activity profile = tile(home, "My Profile");
        assertEquals(MyProfile.class, profile.getClass());
        assertTrue(Screens.texts(profile).contains(" Asha Rao"));
        // The profile's way home uses its own button id, btn_landingpage.
        home = click(profile, R.id.btn_landingpage);

        // The challenges hub's back leads to the library; its My Challenges screen has a way home.
        Activity challenges = tile(home, "Challenges");
        assertEquals(Challenges_Activity.class, challenges.getClass());
        library = click(challenges, R.id.layout_back_navigation);
        assertEquals(Library_Activity.class, library.getClass());
        challenges = tile(click(library, R.id.layout_btn_back_landingpage), "Challenges");
        Activity mine = Screens.open(challenges, R.id.challenge_grid_view, "My Challenges");
        assertEquals(MyChallengesActivity.class, mine.getClass());
        home = click(mine, R.id.layout_btn_back_landingpage);

        Activity notifications = tile(home, "Notifications (1)");
        assertEquals(NotificationPopup_Activity.class, notifications.getClass());
        home = click(notifications, R.id.layout_btn_back_landingpage);

        Activity circles = tile(home, "Circles");
        assertEquals(MyCircleActivity.class, circles.getClass());
        // Circles is left with the system back, which leads to the library rather than home.
        circles.onBackPressed();
        library = Screens.next(circles, 1000);
        assertEquals(Library_Activity.class, library.getClass());
        home = click(library, R.id.layout_btn_back_landingpage);

        Activity voucher = tile(home, "Access Codes");
        assertEquals(ActivationCode.class, voucher.getClass());
        home = click(voucher, R.id.layout_btn_back_landingpage);
        assertEquals(LandingPage_Activity.class, home.getClass());
    }

    @Test
    public void settingsPopupOpensItsScreens() throws Exception {
        Activity home = home();
        Activity about = settings(home, R.id.txt_about);
        assertEquals(About_Us.class, about.getClass());
        home = click(about, R.id.layout_btn_back_landingpage);

        Activity contact = settings(home, R.id.txt_contact_us);
        assertEquals(ContactUs.class, contact.getClass());
        home = click(contact, R.id.layout_btn_back_landingpage);
        assertEquals(LandingPage_Activity.class, home.getClass());

        // The menu button shows the settings popup, which is fetched as the application's latest
        // popup window.
        home.findViewById(R.id.layout_btn_menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Deregister is only checked for a listener, because clicking it makes the app exit.
        assertTrue(popup.getContentView().findViewById(R.id.txt_de_register).hasOnClickListeners());
        // Quit finishes home and records the quit in the config.
        popup.getContentView().findViewById(R.id.txt_quit).performClick();
        assertTrue(home.isFinishing());
        assertTrue(FlipickConfig.isAppQuit(home));
    }

    @Test
    public void drawerOpensItsScreens() throws Exception {
        Activity list = testList(home());
        Activity profile = drawer(list, R.id.layout_nd_user_holder);
        // The drawer header shows the name and email without the leading space the profile screen
        // adds.
        assertTrue(Screens.texts(list).containsAll(List.of("Asha Rao", "asha.rao@example.com")));
        assertEquals(MyProfile.class, profile.getClass());

        // Each drawer entry is tried from a newly opened test list, reached again from home.
        list = testList(click(profile, R.id.btn_landingpage));
        Activity library = drawer(list, R.id.layout_nd_course_list_holder);
        assertEquals(Library_Activity.class, library.getClass());

        list = testList(click(library, R.id.layout_btn_back_landingpage));
        Activity discover = drawer(list, R.id.layout_discover_course);
        assertEquals(DiscoverCourse.class, discover.getClass());
    }
}
