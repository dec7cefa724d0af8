/*
 * Turns a pushed JSON message into a status-bar notification. showNotification parses the text,
 * records the package and version through collectAppInfo, and writes that info plus the raw
 * message to a file through writeLogFile. It stores the message in the database if it is new, then
 * posts a notification whose tap broadcasts an intent carrying the content and model ids. One
 * Notification object is reused and always posted with id 0, so each new notification replaces the
 * previous one on screen.
 */
package com.drabetro.service.xjwapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.drabetro.android.DrabeTroActivity;
import com.drabetro.database.DbOperations;
import com.drabetro.model.MessageItem;
import com.drabetro.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushNotifier {
    /**
     * Filled by collectAppInfo and read by writeLogFile; entries stay across calls on the same
     * instance.
     */
    private Map<String, String> deviceInfo = new HashMap();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private NotificationManager notificationManager;
    /**
     * Static, so it is shared by all instances; it holds the content id of the last parsed
     * message.
     */
    private static int requestCode = 0;
    Notification notification = new Notification();

    /**
     * Writes one "key=value" line per deviceInfo entry, followed by the message. Returns the file
     * name, or null if any step throws. When external storage is not mounted, it still returns the
     * name even though nothing was written.
     */
    private String writeLogFile(String msg) {
        StringBuffer sb = new StringBuffer();

        for (Map.Entry<String, String> entry : this.deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        sb.append(msg);
        String fileName = null;
        try {
            // The name has one-second resolution, so two calls within the same second produce the
            // same file name.
            fileName = "crash-" + this.dateFormat.format(new Date()) + ".txt";

            // "mounted" is the value of Environment.MEDIA_MOUNTED.
            if (Environment.getExternalStorageState().equals("mounted")) {
                String path = Environment.getExternalStorageDirectory() + "/xjwapp/pushInfo/";
                File dir = new File(path);
                if (!dir.exists())
                    dir.mkdirs();

                FileOutputStream fos = new FileOutputStream(path + fileName);

                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    // Closing in finally releases the stream even when the write fails; that
                    // failure then reaches the outer catch and yields null.
                    fos.close();
                }
            }
        } catch (Exception e) {
            fileName = null;
        }
        return fileName;
    }

    /**
     * If the app's own package is not found, the exception is swallowed and deviceInfo is left
     * unchanged. A null versionName is stored as the literal text "null".
     */
    public void collectAppInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                this.deviceInfo.put("pagename", pi.packageName);
                this.deviceInfo.put("versionName", versionName);
                this.deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException ne) {
        }
    }

    public void showNotification(Context ctx, String messageText) {
        CommonUtils.log("messageText " + messageText);

        this.notificationManager = ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));

        CharSequence appName = ctx.getString(2131427344);

        // The flags are OR-ed into the reused Notification; they are the same bits on every call,
        // so repeating this has no further effect.
        this.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        this.notification.flags |= Notification.FLAG_AUTO_CANCEL;

        this.notification.defaults = Notification.DEFAULT_ALL;

        this.notification.icon = 2130837695;

        this.notification.when = System.currentTimeMillis();

        // This is the same action string that NotificationClickThread requires before it does
        // anything.
        Intent intent = new Intent("com.drabetro.xjwapp");
        // stays true unless the message is already stored
        boolean isInsert = true;
        try {
            JSONObject jsonObject = new JSONObject(messageText);
            collectAppInfo(ctx);
            writeLogFile(messageText);

            MessageItem messageItem = new MessageItem(jsonObject);

            // Once parsed, the message's title and content replace the app name and raw JSON as
            // the displayed text.
            appName = messageItem.getTitle();
            messageText = messageItem.getContent();

            intent.putExtra("offlilne", false);
            intent.putExtra("contentid", messageItem.getContentId());
            intent.putExtra("modelid", messageItem.getModelId());

            // With FLAG_UPDATE_CURRENT, pending intents that share a request code and an equal
            // intent replace each other's extras. Using the content id therefore keeps taps on
            // different content separate.
            requestCode = messageItem.getContentId();

            messageItem.setState(1);
            // hasMessage returning true means the message is already stored. In that case there
            // is no insert and no notification, so a repeated push is not shown twice.
            isInsert = !DbOperations.hasMessage(ctx, messageItem);
            if (isInsert)
                DbOperations.insertMessage(ctx, messageItem);
        } catch (Exception e) {
            // On any failure above, the tap is routed to DrabeTroActivity. If isInsert is still
            // true, the notification shows the app name and the raw message text.
            intent.setClass(ctx, DrabeTroActivity.class);
        }

        // A component is set only in the catch path, so parse failures open DrabeTroActivity
        // directly; parsed messages go out as a broadcast.
        PendingIntent pendingIntent = intent.getComponent() != null
                ? PendingIntent.getActivity(ctx, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getBroadcast(ctx, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // When the message was already stored, it is neither inserted nor shown again.
        if (isInsert) {
            this.notification.setLatestEventInfo(ctx, appName, messageText,
                    pendingIntent);
            this.notificationManager.notify(0, this.notification);
        }
    }
}
