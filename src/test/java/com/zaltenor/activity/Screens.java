package com.zaltenor.activity;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltenor.database.DatabaseInterface;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Follows the screens the app opens under Robolectric and reads what they show. */
public class Screens {

    /** A step of a test, which may throw. */
    public interface Step {
        void run() throws Exception;
    }

    /** Starts an activity through its whole start-up (create, start, resume, visible). */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Waits, idling the main looper, until the activity starts another screen; then starts that one. The progress
     * overlay (FlipickProgressBar) is passed over: it only shows while the screen below works.
     */
    public static Activity next(Activity from, long timeoutMillis) throws Exception {
        Intent[] started = new Intent[1];
        if (!waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && !started[0].getComponent().getClassName().equals(FlipickProgressBar.class.getName()), timeoutMillis)) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName())
                .asSubclass(Activity.class);
        return start(type, started[0]);
    }

    /**
     * Idles the main looper until the condition holds or the time runs out; background work runs for real, and the
     * looper's clock moves on with the real one, so delayed messages come due.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long start = System.nanoTime(), moved = 0;
        while (true) {
            long elapsed = (System.nanoTime() - start) / 1_000_000;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(elapsed - moved));
            moved = elapsed;
            if (condition.getAsBoolean()) {
                return true;
            }
            if ((System.nanoTime() - start) / 1_000_000 > timeoutMillis) {
                return false;
            }
            Thread.sleep(50);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts and hints of the views the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts and hints of the shown views under this one, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                texts.add(text.getHint().toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Does a page script's part: calls a method of the bridge the activity registered under this name on the web
     * view with this id (Robolectric's WebView runs no JavaScript).
     */
    public static Object page(Activity activity, int webViewId, String bridgeName, String method, Object... args)
            throws Exception {
        return call((WebView) activity.findViewById(webViewId), bridgeName, method, args);
    }

    /** Does a page script's part: calls a method of the bridge registered under this name on this web view. */
    public static Object call(WebView webView, String bridgeName, String method, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(bridgeName);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                Object result = m.invoke(bridge, args);
                idle();
                return result;
            }
        }
        throw new AssertionError(bridgeName + " has no method " + method);
    }

    /** The page the web view with this id loaded last. */
    public static String loaded(Activity screen, int webViewId) {
        return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** Clicks the home screen's tile with this text; returns the screen it opened. */
    public static Activity tile(Activity home, String name) throws Exception {
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i).equals(name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return next(home, 10000);
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** Clicks the view with this id; returns the screen it opened. */
    public static Activity click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return next(screen, 10000);
    }

    /** The visible view that shows this text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the text view with this id. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Does this step and returns the text of the toast it brings. */
    public static String toast(Step step) throws Exception {
        ShadowToast.reset();
        step.run();
        assertTrue("no toast", waitFor(() -> ShadowToast.getLatestToast() != null, 15000));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the screen's settings popup and clicks its entry with this id. */
    public static void settingsEntry(Activity screen, int entry) {
        screen.findViewById(R.id.layout_btn_menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(entry).performClick();
        assertFalse(popup.isShowing());
    }

    /** Opens the screen's settings popup and clicks its entry with this id; returns the screen it opened. */
    public static Activity settings(Activity screen, int entry) throws Exception {
        settingsEntry(screen, entry);
        return next(screen, 20000);
    }

    /**
     * Runs the step and the work it starts until the app ends its process, which a security manager turns into an
     * exception here so that the test goes on; returns the exit status.
     */
    @SuppressWarnings("removal")
    public static int exitStatus(Step step) throws Exception {
        int[] status = { -1 };
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            step.run();
            waitFor(() -> false, 20000);
        } catch (SecurityException e) {
            // the app asked to end its process
        } finally {
            System.setSecurityManager(previous);
        }
        assertNotEquals("the app did not exit", -1, status[0]);
        return status[0];
    }

    /** Rows of the query on the app's database: each row's columns joined by "|". */
    public static List<String> query(Context context, String sql, String... args) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = new DatabaseInterface(context).getReadableDatabase().rawQuery(sql, args)) {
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

    /** The number the query on the app's database counts (its first row's first column). */
    public static int count(Context context, String sql, String... args) {
        try (Cursor c = new DatabaseInterface(context).getReadableDatabase().rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** The answer at this address. */
    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The grid or list with this id once its rows have loaded. */
    public static <T extends AdapterView<?>> T grid(Activity screen, int id) throws Exception {
        @SuppressWarnings("unchecked")
        T view = (T) screen.findViewById(id);
        assertTrue(waitFor(() -> view.getChildCount() > 0, 10000));
        return view;
    }

    /** The visible texts (not hints) of each row the grid or list shows, joined. */
    public static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.getChildAt(i), row);
            rows.add(row.toString());
        }
        return rows;
    }

    private static void collect(View view, StringBuilder row) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            row.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }

    /** Taps the row of the grid or list with this id that shows this text; returns the screen it opened. */
    public static Activity open(Activity screen, int list, String text) throws Exception {
        AdapterView<?> rows = grid(screen, list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows(rows).get(i).contains(text)) {
                rows.getChildAt(i).performClick();
                return next(screen, 20000);
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(rows));
    }

    /** The row of the list that shows this text, as the list's adapter makes it. */
    public static View row(AdapterView<?> list, String text) {
        try {
            assertTrue(waitFor(() -> list.getAdapter() != null, 10000));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Home → My Library, once its course tiles are bound. */
    public static Activity library(Activity home) throws Exception {
        Activity library = tile(home, "My Library");
        assertTrue(waitFor(() -> ((AdapterView<?>) library.findViewById(R.id.grid_view)).getAdapter() != null, 10000));
        return library;
    }

    /** The library's tile of this course, as the grid shows it now. */
    public static View libraryTile(Activity library, String course) {
        return row((AdapterView<?>) library.findViewById(R.id.grid_view), course);
    }

    /** Runs the service of this type that the app asked for, as the system would. */
    public static void runService(Class<? extends Service> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError("the app started no " + type.getSimpleName());
    }

    /** Downloads the course from its library tile, confirming the dialog; waits until the tile offers Open. */
    public static void download(Activity library, String course) throws Exception {
        find(libraryTile(library, course), "Download").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        runService(NotifyService.class);
        assertTrue(waitFor(() -> find(libraryTile(library, course), "Open") != null, 20000));
    }

    /** Home → My Library → the course's tile (its first button) → its dashboard; returns the dashboard. */
    public static Activity dashboard(Activity home, String course) throws Exception {
        Activity library = library(home);
        find(libraryTile(library, course), "Download").performClick();
        Activity dashboard = next(library, 10000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        return dashboard;
    }

    /** Clicks the dashboard's item with this name; returns the screen it opened. */
    public static Activity dashboardItem(Activity dashboard, String item) throws Exception {
        ExpandableListView items = (ExpandableListView) dashboard.findViewById(R.id.exp_list);
        assertTrue(waitFor(() -> items.getExpandableListAdapter() != null, 10000));
        for (int i = 0; i < items.getExpandableListAdapter().getGroupCount(); i++) {
            if (item.equals(((Parent) items.getExpandableListAdapter().getGroup(i)).getDashboardItem_Name())) {
                items.performItemClick(null, items.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), i);
            }
        }
        return next(dashboard, 20000);
    }

    /** Expands the outline's section and taps the subtopic; returns the phone reader on its page. */
    public static ViewPagerMobileActivity read(Activity outline, String section, String subtopic) throws Exception {
        View root = outline.getWindow().getDecorView();
        find(root, section).performClick();
        assertTrue(waitFor(() -> find(root, subtopic) != null, 5000));
        find(root, subtopic).performClick();
        ViewPagerMobileActivity reader = (ViewPagerMobileActivity) next(outline, 5000);
        assertTrue(waitFor(() -> url(reader) != null, 5000));
        return reader;
    }

    /** The web view of the page the pager shows now. */
    public static XWalkView page(ViewPager pager) {
        return (XWalkView) pager.findViewWithTag(pager.getCurrentItem());
    }

    /** The web view of the page the phone reader shows now. */
    public static XWalkView page(ViewPagerMobileActivity reader) {
        return page((ViewPager) reader.findViewById(R.id.viewpager_mobile));
    }

    /** The address of the page the phone reader shows now, or null. */
    public static String url(ViewPagerMobileActivity reader) {
        XWalkView page = page(reader);
        return page == null ? null : shadowOf(page).getLastLoadedUrl();
    }

    /** Selects text on this page, as a long press does: the page starts its selection mode. */
    public static ActionMode select(View page) {
        ActionMode mode = page.startActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode m, Menu menu) {
                return true;
            }

            public boolean onPrepareActionMode(ActionMode m, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode m, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode m) {
            }
        }, ActionMode.TYPE_FLOATING);
        idle();
        return mode;
    }

    /** The question the test page shows now (LeftJSInterface.DisplayQuestion). */
    public static JSONObject question(Activity mcq) throws Exception {
        return new JSONObject((String) page(mcq, R.id.left_webview, "AndroidFunction", "DisplayQuestion"));
    }

    /** The test page's part when an option is tapped. */
    public static void answer(Activity mcq, String letter) throws Exception {
        page(mcq, R.id.left_webview, "AndroidFunction", "SetAttemptedQuestion", letter);
    }

    /** Answers the questions in turn as the page does, then submits, confirmed in its dialog: the result screen. */
    public static Activity submit(Activity mcq, String... answers) throws Exception {
        for (String answer : answers) {
            answer(mcq, answer);
            mcq.findViewById(R.id.txt_next_btn).performClick();
        }
        mcq.findViewById(R.id.txt_submit_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return next(mcq, 20000);
    }

    /** Does the result page's part: calls its bridge's method. */
    public static Object result(Activity result, String method) {
        try {
            return page(result, R.id.result_dashboard_webview, "AndroidFunction", method);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** One line per screen: its class and the texts it shows. */
    public static String describe(Activity activity) {
        return activity.getClass().getSimpleName() + ": " + String.join(" | ", texts(activity));
    }
}
