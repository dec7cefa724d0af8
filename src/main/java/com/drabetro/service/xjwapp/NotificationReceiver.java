package com.drabetro.service.xjwapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the tap on a push notification (action com.drabetro.xjwapp) and handles it off the
 * main thread in NotificationClickThread.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new NotificationClickThread(this, intent, context).start();
    }
}
