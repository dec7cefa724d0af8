package com.drabetro.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Helpers of the frame tests: start screens as a user does, wait for the server, tap rows. */
public class Frames {
    private static final ConcurrentLinkedQueue<Runnable> TASKS = new ConcurrentLinkedQueue<Runnable>();

    /**
     * AsyncTasks wait for waitFor, which runs them between two turns of the looper: VideoRefreshTask
     * changes the rows in the background, and a layout meanwhile would fail.
     */
    static void queueTasks() {
        ShadowPausedAsyncTask.overrideExecutor(TASKS::add);
    }

    public static void runTasks() {
        for (Runnable task; (task = TASKS.poll()) != null; ) task.run();
    }

    /** Runs the queued AsyncTasks and the main looper until cond holds (threads are real), up to 10 s. */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        queueTasks();
        while (true) {
            runTasks();
            // delayed posts (a pull refresh starts 50-500 ms on) need the clock moved on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(30);
        }
    }

    /** Starts the launcher and returns the screen it opens once it has loaded. */
    public static Intent launch() throws Exception {
        queueTasks();
        Activity launcher = Robolectric.buildActivity(DrabeTroActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launcher);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    public static <T extends Activity> T open(Class<T> screen) {
        queueTasks();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("isTab", true);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Row of an app type in the left menu: the saved app list without Weibo. */
    public static int appRow(String type) throws Exception {
        JSONArray apps = new JSONObject(CommonUtils.getAppListData(RuntimeEnvironment.getApplication()))
                .getJSONArray("data");
        int row = 0;
        for (int i = 0; i < apps.length(); i++) {
            String t = apps.getJSONObject(i).getString("type");
            if (t.equals(type)) return row;
            if (!"app:weibo".equals(t)) row++;
        }
        return row;
    }

    /** The side menu list under the heading titleId. */
    public static ListView menu(Activity a, int titleId) {
        for (View v : views(a.getWindow().getDecorView())) {
            if (v.getId() == R.id.frame_menu_list) {
                TextView title = (TextView) ((View) v.getParent()).findViewById(R.id.frame_menu_title);
                if (title.getText().toString().equals(a.getString(titleId))) return (ListView) v;
            }
        }
        return null;
    }

    public static void tapRow(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Shows the last row with the footer below it, as a user scrolling to the end. */
    public static void scrollToEnd(ListView list) {
        // (the footer itself is not selectable, so setSelection on it does nothing)
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
    }

    /** The first list under root. */
    public static ListView list(View root) {
        for (View v : views(root)) {
            if (v instanceof ListView) return (ListView) v;
        }
        return null;
    }

    /** Rows of a list without its header and footer. */
    public static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    public static List<View> views(View root) {
        List<View> all = new ArrayList<View>();
        all.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) all.addAll(views(g.getChildAt(i)));
        }
        return all;
    }
}
