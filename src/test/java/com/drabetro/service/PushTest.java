/*
 * Pushes messages through PushReceiver's broadcast, then checks the notification it posts, the
 * message row it stores and the activity that a tap starts. tasks fakes the running-task list
 * before a push, so the tap handling sees the app in front, behind another app, or not running.
 * pushOne clears earlier notifications so that each push is counted on its own.
 */
package com.drabetro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.drabetro.TestServer;
import com.drabetro.android.DrabeTroActivity;
import com.drabetro.android.DrabeTroGroupPicsNewsDetail;
import com.drabetro.android.DrabeTroWeiboLinkDetail;
import com.drabetro.android.Frames;
import com.drabetro.android.newhome.DrabeTroHome;
import com.drabetro.database.DbOperations;
import com.drabetro.model.ContentItem;
import com.drabetro.service.xjwapp.PushReceiver;
import com.drabetro.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String PKG = "com.drabetro.xjwapp";
    /**
     * Message 501 carries content 77 with model 1. The tests show model 1 opening
     * DrabeTroWeiboLinkDetail, model 2 opening DrabeTroGroupPicsNewsDetail, and model 0 opening no
     * content.
     */
    private static final String MSG =
            "{\"id\":501,\"title\":\"Breaking\",\"content\":\"River bridge opens\",\"contentid\":77,\"modelid\":1}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /** A message as the push service broadcasts it to the app. */
    private void push(String message) {
        app.sendBroadcast(new Intent(PushReceiver.ACTION).putExtra(PushReceiver.EXTRA_MESSAGE, message));
        // The broadcast is delivered on the main looper, so the looper must be idled first;
        // otherwise the notification and database checks would see nothing yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The running tasks, front first: this app's has DrabeTroHome on top. */
    private void tasks(String... packages) {
        List<ActivityManager.RunningTaskInfo> list = new ArrayList<ActivityManager.RunningTaskInfo>();
        for (String p : packages) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = task.baseActivity = new ComponentName(p,
                    PKG.equals(p) ? DrabeTroHome.class.getName() : p + ".Main");
            list.add(task);
        }
        // setTasks replaces what ActivityManager.getRunningTasks reports, in the order given.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(list);
    }

    /** Taps the notification and returns the activity intent that the tap starts. */
    private Intent tap(Notification n) throws Exception {
        n.contentIntent.send();
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a later tap or poll sees only
        // the starts that come after this one.
        Frames.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private Notification pushOne(String message) {
        manager.cancelAll();
        push(message);
        assertEquals(1, notifications.size());
        return notifications.getAllNotifications().get(0);
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void messageIsStoredAndNotifiedOnce() throws Exception {
        Notification n = pushOne(MSG);
        assertEquals("Breaking", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("River bridge opens", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, DbOperations.getMessages(app, 0, 0).size());

        // The same message id pushed again is not notified and adds no second row, which is why
        // later pushes change the id.
        manager.cancelAll();
        push(MSG);
        assertEquals(0, notifications.size());
        assertEquals(1, DbOperations.getMessages(app, 0, 0).size());

        // text that isn't a message: the app name over the text, and a tap opens the launcher
        n = pushOne("Hello");
        assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(DrabeTroActivity.class.getName(), screen(tap(n)));
    }

    @Test
    public void tapOpensContentWithAppInFrontOrBehind() throws Exception {
        tasks(PKG);
        Intent opened = tap(pushOne(MSG));
        assertEquals(DrabeTroWeiboLinkDetail.class.getName(), screen(opened));
        assertEquals(77, opened.getIntExtra("contentid", 0));
        // The tap also marks message 501 as read, moving it to the read list.
        assertEquals(501, DbOperations.getMessages(app, 0, 1).get(0).getId());

        tasks("com.example.other", PKG);
        // Id 502 passes the duplicate check, and model 2 picks the group-pictures screen. With the
        // app's task behind another one, the intent carries FLAG_ACTIVITY_REORDER_TO_FRONT, which
        // brings an existing instance of that screen forward instead of creating a new one.
        opened = tap(pushOne(MSG.replace("501", "502").replace("\"modelid\":1", "\"modelid\":2")));
        assertEquals(DrabeTroGroupPicsNewsDetail.class.getName(), screen(opened));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        // no content to open: the app's task comes back where it was
        opened = tap(pushOne(MSG.replace("501", "503").replace("\"modelid\":1", "\"modelid\":0")));
        assertEquals(DrabeTroHome.class.getName(), screen(opened));
        assertEquals(Intent.ACTION_MAIN, opened.getAction());
    }

    @Test
    public void tapStartsTheAppThatThenOpensTheContent() throws Exception {
        TestServer.start();
        // The app has no running task here, so the tap starts DrabeTroActivity and leaves content
        // 77 with model 1 as pending content.
        tasks("com.example.other");
        Intent launched = tap(pushOne(MSG));
        assertEquals(DrabeTroActivity.class.getName(), screen(launched));
        ContentItem pending = CommonUtils.getPendingContent(app);
        assertEquals(77, pending.getContentId());
        assertEquals(1, pending.getModelId());

        // the launcher opens the news section, which opens the pending content
        Intent home = Frames.launch();
        // setup takes the home screen through create, start and resume; the detail screen it then
        // opens is polled for in the same way as in tap.
        Robolectric.buildActivity(DrabeTroHome.class, home).setup();
        final Intent[] opened = new Intent[1];
        Frames.waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(DrabeTroWeiboLinkDetail.class.getName(), screen(opened[0]));
        assertEquals(77, opened[0].getIntExtra("contentid", 0));
        // Opening the pending content resets its model id to 0, and the message is now in the read
        // list.
        assertEquals(0, CommonUtils.getPendingContent(app).getModelId());
        assertEquals(1, DbOperations.getMessages(app, 0, 1).size());
    }
}
