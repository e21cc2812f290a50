package com.zaltenor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Follows the screens the app opens under Robolectric and reads what they show. */
public class Screens {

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
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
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
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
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
        Object bridge = shadowOf((WebView) activity.findViewById(webViewId)).getJavascriptInterface(bridgeName);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                Object result = m.invoke(bridge, args);
                idle();
                return result;
            }
        }
        throw new AssertionError(bridgeName + " has no method " + method);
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

    /** Home → My Library → the course's tile (its first button) → its dashboard; returns the dashboard. */
    public static Activity dashboard(Activity home, String course) throws Exception {
        Activity library = tile(home, "My Library");
        AdapterView<?> courses = (AdapterView<?>) library.findViewById(R.id.grid_view);
        waitFor(() -> courses.getAdapter() != null, 10000);
        for (int i = 0; i < courses.getAdapter().getCount(); i++) {
            View row = courses.getAdapter().getView(i, null, courses);
            if (find(row, course) != null) {
                find(row, "Download").performClick();
            }
        }
        return next(library, 10000);
    }

    /** Clicks the dashboard's item with this name; returns the screen it opened. */
    public static Activity dashboardItem(Activity dashboard, String item) throws Exception {
        ExpandableListView items = (ExpandableListView) dashboard.findViewById(R.id.exp_list);
        waitFor(() -> items.getExpandableListAdapter() != null, 10000);
        for (int i = 0; i < items.getExpandableListAdapter().getGroupCount(); i++) {
            if (item.equals(((Parent) items.getExpandableListAdapter().getGroup(i)).getDashboardItem_Name())) {
                items.performItemClick(null, items.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), i);
            }
        }
        return next(dashboard, 10000);
    }

    /** One line per screen: its class and the texts it shows. */
    public static String describe(Activity activity) {
        return activity.getClass().getSimpleName() + ": " + String.join(" | ", texts(activity));
    }
}
