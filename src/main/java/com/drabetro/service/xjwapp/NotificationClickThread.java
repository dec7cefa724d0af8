/*
 * Handles a tap on a push notification off the main thread. It reads the content and model ids
 * from the tapped intent. Depending on whether the app's process is running and whether the app is
 * in front, it opens the content screen directly, brings the app's existing task forward, or
 * cold-starts the app with the ids saved as pending content. All work in run() depends on the
 * intent's action equalling the app package string; any other action does nothing.
 */
package com.drabetro.service.xjwapp;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.drabetro.database.DbOperations;
import com.drabetro.model.ContentItem;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.CommonUtils;

import java.util.List;

class NotificationClickThread extends Thread {
    private final Intent intent;
    private final Context context;

    final NotificationReceiver receiver;

    NotificationClickThread(NotificationReceiver receiver, Intent intent, Context ctx) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = ctx;
    }

    @Override
    public void run() {
        // Both ids default to 0 when the extra is absent. A modelId of 0 is treated below as "no
        // content to open".
        int contentId = this.intent.getIntExtra("contentid", 0);
        int modelId = this.intent.getIntExtra("modelid", 0);

        if (this.intent.getAction().equals("com.drabetro.xjwapp")) {
            if (CommonUtils.isAppRunning(this.context)) {
                ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
                // getRunningTasks orders tasks most recent first, so index 0 is the foreground
                // task; only the 20 most recent tasks are searched below.
                List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(20);

                // This branch covers a running process whose task is not in front, because another
                // app's task is on top.
                if (!"com.drabetro.xjwapp".equals(runningTasks.get(0).topActivity.getPackageName())) {
                    // look for a background task of this app to bring back to front
                    boolean appRunning = false;
                    String topActivity = "";

                    int taskCount = runningTasks.size();
                    // Takes the first task whose top activity belongs to the app and remembers
                    // that activity's class name, so the app can be resumed on that same screen.
                    for (int i = 0; i < taskCount; i++) {
                        String packageName = runningTasks.get(i).topActivity.getPackageName();
                        if ("com.drabetro.xjwapp".equals(packageName)) {
                            topActivity = runningTasks.get(i).topActivity
                                    .getClassName();
                            appRunning = true;
                            break;
                        }
                    }

                    if (appRunning) {
                        // With a model id, the message is marked read and the content screen
                        // opened. REORDER_TO_FRONT brings an existing instance of the target
                        // activity forward instead of stacking another.
                        if (modelId != 0) {
                            DbOperations.markMessageRead(context, 1, contentId);
                            this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            ActivityTransition.startContentActivity(context, this.intent, modelId);
                        } else {
                            try {
                                // Without a model id, the tapped intent is rewritten as a launcher
                                // intent aimed at the remembered top activity, so the user returns
                                // to where they left off.
                                this.intent.setAction("android.intent.action.MAIN");
                                this.intent.addCategory("android.intent.category.LAUNCHER");

                                // If the remembered class cannot be loaded, the exception is
                                // printed and nothing is started.
                                ComponentName cn = new ComponentName(context, Class.forName(topActivity));

                                this.intent.setComponent(cn);
                                this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                context.startActivity(this.intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // The process is running, but none of the 20 tasks belongs to the app, so
                        // it is started fresh. The ids are saved so the launched app can open the
                        // content afterwards.
                        Intent intentLaunch = context.getPackageManager()
                                .getLaunchIntentForPackage("com.drabetro.xjwapp");

                        intentLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // The flag is true only when both ids are nonzero; for example, contentId
                        // 5 with modelId 0 saves false.
                        if ((contentId != 0) && (modelId != 0))
                            CommonUtils.savePendingContent(context, new ContentItem(contentId, modelId, true));
                        else {
                            CommonUtils.savePendingContent(context, new ContentItem(contentId, modelId, false));
                        }
                        context.startActivity(intentLaunch);
                    }
                } else if (modelId != 0) {
                    DbOperations.markMessageRead(context, 1, contentId);
                    this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityTransition.startContentActivity(context, this.intent, modelId);
                }
            } else {
                // The process is not running, so this takes the same cold-start path as above: a
                // launcher intent plus saved pending content.
                Intent intentLaunch = context.getPackageManager()
                        .getLaunchIntentForPackage("com.drabetro.xjwapp");

                intentLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if ((contentId != 0) && (modelId != 0))
                    CommonUtils.savePendingContent(context, new ContentItem(contentId, modelId, true));
                else {
                    CommonUtils.savePendingContent(context, new ContentItem(contentId, modelId, false));
                }
                context.startActivity(intentLaunch);
            }
        }
    }
}
