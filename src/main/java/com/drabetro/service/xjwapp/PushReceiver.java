package com.drabetro.service.xjwapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's push entry: a broadcast with action com.drabetro.xjwapp.PUSH carries the pushed
 * message text in the extra "message", which is stored and notified by PushNotifier.
 */
public class PushReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.drabetro.xjwapp.PUSH";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        new PushNotifier().showNotification(context, intent.getStringExtra(EXTRA_MESSAGE));
    }
}
