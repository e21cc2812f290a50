/*
 * Drives the signed-in home screen through its secondary jobs against the server that ServerTest
 * provides, and checks each screen's text, where its back navigation leads, and what changed on
 * the server or in the local database. FlipickStaticData.DisplayStore is a static switch shared by
 * all tests, so its value is captured per instance and written back after each test. Web views do
 * not render pages here: the tests read the loaded address from the Robolectric shadow and fetch
 * it themselves through get. Link taps are simulated through follow. The helpers at the end read
 * the first notification row and the course table.
 */
package com.zaltenor.activity;

import static com.zaltenor.activity.Screens.click;
import static com.zaltenor.activity.Screens.count;
import static com.zaltenor.activity.Screens.exitStatus;
import static com.zaltenor.activity.Screens.settings;
import static com.zaltenor.activity.Screens.text;
import static com.zaltenor.activity.Screens.tile;
import static com.zaltenor.activity.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.User;
import com.zaltenor.database.DatabaseInterface;
import com.zaltenor.stubserver.Held;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The home screen's other jobs (profile, about, contact and help, voucher, store and course discovery,
 * notifications, welcome video, app update, log out).
 */
public class HomeJobsTest extends ServerTest {

    /**
     * JUnit builds a new instance for each test method, so this holds the switch's value from
     * before that test changes it.
     */
    private final String displayStore = FlipickStaticData.DisplayStore;

    /**
     * Runs even when the test fails, so a test that turns the store on cannot leak that into later
     * tests in the same JVM.
     */
    @After
    public void restoreSwitches() {
        FlipickStaticData.DisplayStore = displayStore;
    }

    @Test
    public void profileShowsTheSignedInUser() throws Exception {
        Activity profile = tile(home(), "My Profile");
        // The shown name and email carry a leading space, and the expected strings keep it.
        assertEquals(" Asha Rao", text(profile, R.id.text_username));
        assertEquals(" asha.rao@example.com", text(profile, R.id.text_email));
        // The back control must lead to the home screen class itself.
        assertEquals(LandingPage_Activity.class, click(profile, R.id.layout_back_navigation).getClass());
    }

    @Test
    public void aboutContactAndHelpShowTheirPages() throws Exception {
        // Each page is checked by its title and one body line, and its back control must return
        // the screen from which the next settings entry is opened.
        Activity about = settings(home(), R.id.txt_about);
        assertEquals("About us", text(about, R.id.txt_screen_title));
        assertTrue(Screens.texts(about).contains(
                "Flipick is a mobile learning app: courses, tests, challenges and study circles."));
        Activity home = click(about, R.id.layout_back_navigation);

        Activity contact = settings(home, R.id.txt_contact_us);
        assertEquals("Contact Us", text(contact, R.id.txt_screen_title));
        assertTrue(Screens.texts(contact).contains("Contact us at support@localhost"));
        home = click(contact, R.id.layout_back_navigation);
        assertEquals(LandingPage_Activity.class, home.getClass());

        // Help is an item of a course's dashboard, where its back button leads.
        Activity dashboard = Screens.dashboard(home, "Human Anatomy");
        Activity help = Screens.dashboardItem(dashboard, "Help");
        WebView web = (WebView) help.findViewById(R.id.webview_help);
        // Robolectric records the asset address but does not render it, so the bundled file is
        // opened directly to check its heading.
        assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = help.getAssets().open("help.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Help</h1>"));
        }
        // Back from help starts the dashboard as a new activity, so the next started intent is
        // checked by its component class name.
        help.onBackPressed();
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voucherIsRefusedAndNothingIsUnlocked() throws Exception {
        Activity voucher = tile(home(), "Access Codes");
        // With the field empty, the Go click must raise the prompt for a voucher; the leading
        // space is part of the expected message.
        assertEquals(" Please enter your Redeem Voucher.", toast(() -> voucher.findViewById(R.id.btn_go).performClick()));

        ((EditText) voucher.findViewById(R.id.txt_activation_code)).setText("ANATOMY-FREE-2024");
        // A code the server refuses must leave the activation flag false and the screen open, and
        // must not mark course 102 as purchased in the local table.
        assertEquals("Invalid activation code.", toast(() -> voucher.findViewById(R.id.btn_go).performClick()));
        assertFalse(FlipickStaticData.isActivationCode);
        assertFalse(voucher.isFinishing());
        assertEquals("false", purchased(voucher, "102"));
    }

    @Test
    public void storeAndDiscoveryShowTheStandInStoreWhichSellsNothing() throws Exception {
        // Turns the store tile on for this test only; restoreSwitches puts the earlier value back.
        FlipickStaticData.DisplayStore = "Y";
        Activity store = tile(home(), "Store");
        WebView web = (WebView) store.findViewById(R.id.fragment_browser);
        String url = shadowOf(web).getLastLoadedUrl();
        // The store address is the service URL's store path with inapp=yes and cmid=1, and the
        // same address is fetched directly below.
        assertEquals(FlipickConfig.ServiceUrl + "/store?inapp=yes&cmid=1", url);
        String page = get(url);
        // One course shows Purchased and the other its price, so the later checks can tell whether
        // anything was bought.
        assertTrue(page.contains("<h2>Human Anatomy</h2><p>Bones, muscles and organs of the human body.</p><p>Purchased</p>"));
        assertTrue(page.contains("<h2>Physiology Essentials</h2><p>How the organ systems of the body work.</p><p>INR 999.00</p>"));

        // Buy leads to a checkout that takes no payment; its page is no paid order, so the screen stays.
        String buy = href(page, "Buy");
        // follow passes the checkout address to the web view client as a tapped link would, then
        // reports the page as finished.
        follow(web, buy);
        // The checkout page is fetched again directly to read its message, because the web view
        // holds only the address.
        assertTrue(get(buy).contains("Payment is not available in this store, so the order was not placed."));
        assertFalse(store.isFinishing());

        // The page's bridge: no action is refused; Preview refreshes the library, where nothing was bought.
        assertEquals("No action found.",
                toast(() -> Screens.page(store, R.id.fragment_browser, "AndroidFunction", "PostDelayMessage", "")));
        Screens.page(store, R.id.fragment_browser, "AndroidFunction", "PostDelayMessage", "Preview");
        // The screen reached after the Preview message is awaited for up to 20000 ms.
        Activity library = Screens.next(store, 20000);
        assertEquals(Library_Activity.class, library.getClass());
        assertEquals("false", purchased(library, "102"));
        // The store page still lists the course at its price, so the server recorded no purchase
        // either.
        assertTrue(get(url).contains("<p>INR 999.00</p>"));

        // Buy on the library's tile of that course opens the store at the course; back returns to the library.
        Screens.find(Screens.libraryTile(library, "Physiology Essentials"), "Buy").performClick();
        Activity courseStore = Screens.next(library, 10000);
        String courseUrl = shadowOf((WebView) courseStore.findViewById(R.id.fragment_browser)).getLastLoadedUrl();
        // The course store's address is the plain store address with courseid=102 appended, and
        // its page lists only that course.
        assertEquals(url + "&courseid=102", courseUrl);
        assertTrue(get(courseUrl).contains("<h2>Physiology Essentials</h2>") && !get(courseUrl).contains("Human Anatomy"));
        assertEquals(Library_Activity.class, click(courseStore, R.id.layout_back_navigation).getClass());

        // The older store screen (the Store tile outside the MyPGMEE app) shows the same store; its library button
        // and a Purchase message from its page both lead to the library.
        Activity older = Screens.start(StoreActivity.class, new Intent());
        assertEquals(url, shadowOf((WebView) older.findViewById(R.id.fragment_browser)).getLastLoadedUrl());
        assertEquals(Library_Activity.class, click(older, R.id.img_btn_library).getClass());
        // A new store screen is started for the Purchase message, because the first one was
        // navigated away from by the library click.
        older = Screens.start(StoreActivity.class, new Intent());
        Screens.page(older, R.id.fragment_browser, "AndroidFunction", "PostDelayMessage", "Purchase");
        assertEquals(Library_Activity.class, Screens.next(older, 20000).getClass());

        // Course discovery, from the drawer: its page is R.string.discover_course_url, an absolute address on
        // port 8080 that the test's server can't take, so the test reads that path from its own server.
        Activity help = Screens.start(Help.class, new Intent());
        // Opens the drawer first, as a user would, before its discover entry is clicked.
        help.findViewById(R.id.layout_navigation).performClick();
        Activity discover = click(help, R.id.layout_discover_course);
        assertEquals(DiscoverCourse.class, discover.getClass());
        WebView discoverWeb = (WebView) discover.findViewById(R.id.fragment_browser);
        String discoverUrl = shadowOf(discoverWeb).getLastLoadedUrl();
        assertEquals("http://localhost:8080/store/discover", discoverUrl);
        // Only the path of the discovery address is kept and joined to the test server's base
        // address.
        String catalogue = get(FlipickConfig.ServiceUrl + URI.create(discoverUrl).getPath());
        // Each of the four catalogue courses must appear as a linked heading, and the course name
        // is the failure message.
        for (String course : new String[] { "Human Anatomy", "Physiology Essentials", "Fundamentals of Nursing", "Pharmacology I" })
            assertTrue(course, catalogue.contains(">" + course + "</a></h2>"));

        // Logging out of the store deregisters this device.
        assertFalse(Held.devices(server, "1").isEmpty());
        // Following the catalogue's log-out link must make the app exit with status 0, and after
        // that the server holds no device for user 1.
        assertEquals(0, exitStatus(() -> follow(discoverWeb, href(catalogue, "Log out"))));
        assertTrue(Held.devices(server, "1").isEmpty());
    }

    @Test
    public void notificationShowsTheInvitationAndAcceptOpensItsChallenge() throws Exception {
        // The tile label shows the pending count, here one invitation.
        Activity notifications = tile(home(), "Notifications (1)");
        List<TextView> row = row(notifications);
        // collect walks the row's views in order, so the message comes first, then the Accept and
        // Decline buttons.
        assertEquals(List.of("Neha Shah invited you to the circle Anatomy Aces and its challenge Bones Sprint.", "Accept",
                "Decline"), texts(row));
        assertEquals(1, FlipickConfig.GetNotificationcount(notifications));

        // Index 1 is the Accept button in the order row returns.
        row.get(1).performClick();
        Activity challenge = Screens.next(notifications, 10000);
        assertEquals(ViewMyChallenges.class, challenge.getClass());
        assertEquals("601", challenge.getIntent().getStringExtra("Challenge_ID"));
        // The server holds status 2 for this accepted invitation, against 3 for the declined one
        // in the next test, and the count stored on the device drops to 0.
        assertEquals("2", Held.invitation(server, "1", "501"));
        assertEquals(0, FlipickConfig.GetNotificationcount(challenge));
    }

    @Test
    public void declinedInvitationIsRecordedAndTheListReloads() throws Exception {
        Activity notifications = tile(home(), "Notifications (1)");
        // Index 2 is the Decline button; declining restarts the notification screen instead of
        // opening a challenge.
        row(notifications).get(2).performClick();
        Activity reloaded = Screens.next(notifications, 10000);
        assertEquals(NotificationPopup_Activity.class, reloaded.getClass());
        assertEquals("3", Held.invitation(server, "1", "501"));
        // The reload's end is signalled by the shared progressMessage becoming STOP, and only
        // after that is the list checked.
        assertTrue(Screens.waitFor(() -> "STOP".equals(FlipickStaticData.progressMessage), 10000));
        // With no invitations left, the list gets no adapter at all rather than an empty one.
        assertNull(((ListView) reloaded.findViewById(R.id.notification_listview)).getAdapter());
        assertEquals(0, FlipickConfig.GetNotificationcount(reloaded));
    }

    @Test
    public void welcomeVideoPlaysTheUrlOfTheWelcomeDetailsThenGoesHome() throws Exception {
        // For this user, sign-in followed by device set-up leads to the welcome video screen
        // instead of home.
        Activity splash = setUpDevice(signIn("ravi.kumar@example.com", "Ravi@123"));
        Activity welcome = Screens.next(splash, 5000);
        assertEquals(VideoWelcomeScreenActivity.class, welcome.getClass());
        VideoView video = (VideoView) welcome.findViewById(R.id.video_welcome_screen);
        String url = shadowOf(video).getVideoPath();
        // The video address is the service URL joined to the path from the welcome details.
        assertEquals(FlipickConfig.ServiceUrl + "/content/video/welcome.mp4", url);
        // The file is fetched directly to check that it is served as MP4.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals("video/mp4", connection.getContentType());
        try (InputStream in = connection.getInputStream()) {
            // readNBytes(8) reads the header of the file's first box, four size bytes then a
            // four-letter type, and substring(4) keeps the type.
            assertEquals("ftyp", new String(in.readNBytes(8), StandardCharsets.US_ASCII).substring(4));
        }

        // The player reports it is ready, then that the video ended; back does nothing meanwhile.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        // Robolectric plays no media, so the listeners the screen registered are called by hand;
        // once the video is prepared, the thumbnail over it must be hidden.
        assertEquals(View.GONE, welcome.findViewById(R.id.img_thumbnail).getVisibility());
        welcome.onBackPressed();
        assertFalse(welcome.isFinishing());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(LandingPage_Activity.class, Screens.next(welcome, 1000).getClass());
    }

    @Test
    public void newVersionRefreshesCoursesAndTestsThenOpensHome() throws Exception {
        Activity home = home();
        // The screen is finished but is still used below as a Context for preferences, database
        // and config reads.
        home.finish();
        // The counts from before the update are kept so the test can show that the update reloads
        // the same number of courses and tests.
        int courses = count(home, "select count(*) from tbl_course"), tests = count(home, "select count(*) from tbl_assignment");
        assertTrue(courses > 0 && tests > 0);
        // Storing 0.9, older than the installed 1.0 read back later, makes the next start take the
        // update path; commit writes it at once, before that start.
        home.getSharedPreferences("FlipickConfig", Context.MODE_PRIVATE).edit().putString("AppVersionName", "0.9").commit();
        // Both tables are emptied, so equal counts afterwards can only come from the update
        // fetching them again.
        new DatabaseInterface(home).getWritableDatabase().delete("tbl_course", null, null);
        new DatabaseInterface(home).getWritableDatabase().delete("tbl_assignment", null, null);

        // The launcher activity hands over to a splash screen, which then opens the update screen.
        Activity splash = Screens.next(Screens.start(RunFlipickApp.class, new Intent(Intent.ACTION_MAIN)), 1000);
        Activity update = Screens.next(splash, 5000);
        assertEquals(UpdateVersion.class, update.getClass());
        // The update is given up to 30000 ms before home must appear.
        assertEquals(LandingPage_Activity.class, Screens.next(update, 30000).getClass());
        assertEquals("1.0", FlipickConfig.getAppVirsion(home));
        assertEquals(courses, count(home, "select count(*) from tbl_course"));
        assertEquals(tests, count(home, "select count(*) from tbl_assignment"));
    }

    @Test
    public void deregisterForgetsTheDeviceWipesTheAppAndTheNextStartAsksToLogIn() throws Exception {
        Activity home = home();
        // The content root must exist before deregistering and be gone afterwards.
        File content = new File(FlipickConfig.ContentRootPath);
        assertTrue(content.isDirectory());
        assertFalse(Held.devices(server, "1").isEmpty());

        // Deregistering from the settings popup must make the app exit with status 0, after which
        // the server lists no device for user 1.
        assertEquals(0, exitStatus(() -> settings(home, R.id.txt_de_register)));
        assertTrue(Held.devices(server, "1").isEmpty());
        // A fresh User reads what is stored on the device, which must no longer count as
        // registered; the stored version name must also be empty.
        User user = new User(home);
        user.GetUserInfo();
        assertFalse(user.IsPreviousUserRegistered());
        assertEquals("", FlipickConfig.getAppVirsion(home));
        assertFalse(content.exists());
        assertEquals(0, count(home, "select count(*) from tbl_course"));
        assertEquals(0, count(home, "select count(*) from tbl_assignment"));

        // With the data wiped, the start goes to the first-run splash and then to login.
        Activity splash = Screens.next(Screens.start(RunFlipickApp.class, new Intent(Intent.ACTION_MAIN)), 1000);
        assertEquals(FirstSplashScreen.class, splash.getClass());
        assertEquals(Login.class, Screens.next(splash, 5000).getClass());
    }

    // ---------------- helpers ----------------

    /**
     * The message and the two buttons of the notification list's first row, once the list has loaded (the adapter
     * gives the row's views its position as their id).
     */
    private static List<TextView> row(Activity notifications) throws Exception {
        ListView list = (ListView) notifications.findViewById(R.id.notification_listview);
        // Rows appear only after the list loads, so this polls for up to 10000 ms for a first
        // child.
        assertTrue(Screens.waitFor(() -> list.getChildCount() > 0, 10000));
        List<TextView> views = new ArrayList<>();
        // Only the first row is read, matching the single invitation the tile counts.
        collect(list.getChildAt(0), views);
        return views;
    }

    /**
     * Depth-first walk in child order that keeps only TextViews. Buttons are TextViews, so Accept
     * and Decline are kept. A TextView's own children are never searched.
     */
    private static void collect(View view, List<TextView> views) {
        if (view instanceof TextView)
            views.add((TextView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), views);
    }

    /**
     * Turns the views into their shown strings, in the same order, for comparison with a list
     * literal.
     */
    private static List<String> texts(List<TextView> views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views)
            texts.add(view.getText().toString());
        return texts;
    }

    /** is_course_purchased of the course in the local table. */
    private static String purchased(Context context, String courseId) {
        // The id is bound to the ? placeholder as a value, and the first row's single column is
        // returned.
        List<String> rows = Screens.query(context, "select is_course_purchased from tbl_course where course_id = ?", courseId);
        // Fails with an assertion, instead of an index error, when the course is not in the table.
        assertFalse(rows.isEmpty());
        return rows.get(0);
    }

    /** The page at this address, as the web view would get it. */
    private static String get(String url) throws Exception {
        // Any status other than 200 fails with the address as its message. The body is decoded as
        // UTF-8, which matches the content type the assertion requires.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        assertEquals("text/html; charset=utf-8", connection.getContentType());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The address of the page's link with this text. */
    private static String href(String page, String text) {
        // Pattern.quote makes the link text match literally, and the address group stops at the
        // first double quote. Only the first matching link is used.
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page);
        assertTrue(text, m.find());
        // Addresses in HTML attributes are escaped, so &amp; is turned back into & before the
        // address is used.
        return m.group(1).replace("&amp;", "&");
    }

    /** A tap on a link of the page: the web view asks its client, then the page loads. */
    private static void follow(WebView web, String url) {
        // The client is asked first, as a real tap would do, and its answer is not checked.
        // onPageFinished is then reported for the same address, and Screens.idle is called before
        // the check.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        Screens.idle();
        // The link counts as followed only if the web view's last loaded address is exactly this
        // one.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void deregisterWithoutANetworkSaysSoAndKeepsTheAppAndItsData() throws Exception {
        Activity home = home();
        // With no active network info, the connectivity manager reports no connection.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // exitStatus is expected to fail here because the app must not exit; the toast check runs
        // inside it.
        AssertionError stayed = assertThrows(AssertionError.class, () -> exitStatus(() -> assertEquals(
                "No internet connection available.", toast(() -> Screens.settingsEntry(home, R.id.txt_de_register)))));
        // Requiring this message tells the no-exit failure apart from a failed toast assertion,
        // which would give a different message.
        assertTrue(stayed.getMessage(), stayed.getMessage().startsWith("the app did not exit"));
        User user = new User(home);
        user.GetUserInfo();
        // The user stays registered and the content folder stays in place.
        assertTrue(user.IsPreviousUserRegistered());
        assertTrue(new File(FlipickConfig.ContentRootPath).isDirectory());
    }
}
