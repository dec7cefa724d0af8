package com.drabetro.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.drabetro.share.weibo.sdk.WeiboClient;

/**
 * Authorization listener of a share. When sign-in returns it runs WeiboAuthTask off the UI
 * thread, which saves the account and posts.
 */
class ShareTask implements WeiboClient.AuthListener {
    private final Activity activity;
    private final int shareType;
    private final String text;
    private final String imagePath;
    private final Handler handler;

    ShareTask(Activity activity, int shareType, String text, String imagePath, Handler handler) {
        this.activity = activity;
        this.shareType = shareType;
        this.text = text;
        this.imagePath = imagePath;
        this.handler = handler;
    }

    @Override
    public void onComplete(Bundle values) {
        new Thread(new WeiboAuthTask(this, values, activity, shareType, text,
                imagePath, handler)).start();
    }
}
