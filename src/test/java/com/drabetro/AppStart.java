/*
 * Drives the app under Robolectric as a scripted tour: it starts the stub server, launches the
 * launcher activity, follows each activity that gets started, and moves between sections through
 * the left menu. After each step it calls Frames.runTasks and advances the main looper until the
 * screen has list rows or five seconds pass. It then draws the decor view into a numbered PNG
 * under target and prints every visible non-empty text. The shots counter is the only state the
 * steps share, and it orders the file names.
 */
package com.drabetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.DrabeTroActivity;
import com.drabetro.android.Frames;
import com.drabetro.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test; surefire's patterns skip it): the stub server up, the
 * launcher started, then each screen it reaches saved as target/NN-name.png with its texts printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    /**
     * Raised before each save, so the third shot becomes target/03-pictures.png.
     */
    private int shots = 0;

    @Test
    public void run() throws Exception {
        TestServer.start();
        Activity launcher = Robolectric.buildActivity(DrabeTroActivity.class).setup().get();
        shot(launcher, "launcher");
        Activity news = follow(launcher);
        settle(() -> rows(news) > 0);
        shot(news, "news");
        Activity pictures = fromMenu(news, "app:picture");
        settle(() -> rows(pictures) > 0);
        shot(pictures, "pictures");
        Activity videos = fromMenu(pictures, "app:video");
        settle(() -> rows(videos) > 0);
        shot(videos, "videos");
        ListView list = firstList(videos);
        // The detail step runs only when the video screen has a list with a nonzero count.
        if (list != null && list.getCount() > 0) {
            Frames.tapRow(list, 0);
            Activity detail = follow(videos);
            // A condition that is never true makes settle wait the full 5 s, which gives the
            // detail screen time to load.
            settle(() -> false);
            shot(detail, "video-detail");
        }
    }

    /** Opens the left menu, shows it, and taps the app type's row. */
    private Activity fromMenu(Activity section, String type) throws Exception {
        DrabeTro.getHomeMenu().showMenu();
        // A condition that is already true still runs one pass of tasks and looper before the
        // final idle.
        settle(() -> true);
        shot(section, "menu");
        // Taps the row for the type in the menu list found under frame_apps; the activity this
        // starts is then built by follow.
        Frames.tapRow(Frames.menu(section, R.string.frame_apps), Frames.appRow(type));
        return follow(section);
    }

    /** Starts the screen the activity asked for. */
    private static Activity follow(Activity from) throws Exception {
        // A one-slot array lets the lambda hand back the intent, since a lambda captures only
        // effectively final locals.
        Intent[] next = new Intent[1];
        Frames.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // asSubclass throws ClassCastException if the started component is not an Activity.
        Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup takes the activity through create, start and resume so that it is laid out before
        // the shot.
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** Runs the looper until cond holds or 5 s pass (a screen may show no rows). */
    private static void settle(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // The body runs at least once; each pass moves the looper clock 100 ms ahead and sleeps 50
        // ms of real time so background work can post its results.
        do {
            Frames.runTasks();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        } while (!cond.call() && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView firstList(Activity a) {
        for (View v : Frames.views(a.getWindow().getDecorView())) {
            // The menu's list is skipped, so rows and taps apply to the section's own list.
            if (v instanceof ListView && v.isShown() && v.getId() != R.id.frame_menu_list) return (ListView) v;
        }
        return null;
    }

    private static int rows(Activity a) {
        ListView list = firstList(a);
        // Header and footer rows are subtracted, so 10 items plus a load footer count as 10.
        return list == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private void shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        // The decor view must already have nonzero size, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", String.format("%02d-%s.png", ++shots, name));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== " + a.getClass().getSimpleName() + " -> " + file);
        // Only shown views with text are printed, indented below the file line.
        for (View v : Frames.views(root)) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                System.out.println("   " + ((TextView) v).getText());
            }
        }
    }
}
