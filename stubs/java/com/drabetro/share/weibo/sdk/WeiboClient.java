/*
 * Tokens and posts live in the one shared instance. A post passes only with the secret given to
 * setConsumer and a token issued by authorize (otherwise 21332), then an unexpired token
 * (otherwise 21327), then text not posted before.
 */
package com.drabetro.share.weibo.sdk;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Weibo SDK (sign-in and posting service). authorize signs the user in at once
 * and hands the listener access_token, uid and expires_in; the post calls check the token and
 * keep what was posted; the same text posted twice is refused with status 20019.
 */
public class WeiboClient {
    public static final String UID = "1000001";
    public static final long EXPIRES_IN = 86400;

    private static WeiboClient instance;

    private String appSecret;
    private final Map<String, Long> tokens = new HashMap<String, Long>();
    private final List<String> posts = new ArrayList<String>();

    /** Called when authorization returns. */
    public interface AuthListener {
        void onComplete(Bundle values);
    }

    public static synchronized WeiboClient getInstance() {
        if (instance == null) {
            instance = new WeiboClient();
        }
        return instance;
    }

    public void setConsumer(String appKey, String appSecret) {
        this.appSecret = appSecret;
    }

    public void setRedirectUrl(String redirectUrl) {
    }

    public void authorize(Context context, AuthListener listener) {
        String token = UUID.randomUUID().toString();
        synchronized (this) {
            tokens.put(token, System.currentTimeMillis() + EXPIRES_IN * 1000L);
        }
        Bundle values = new Bundle();
        values.putString("access_token", token);
        values.putString("uid", UID);
        values.putString("expires_in", String.valueOf(EXPIRES_IN));
        listener.onComplete(values);
    }

    public void postText(Context context, String token, String secret, String text)
            throws WeiboException {
        post(token, secret, text);
    }

    public void postTitledText(Context context, String token, String secret, String text,
                               String title) throws WeiboException {
        post(token, secret, title == null ? text : title + " " + text);
    }

    public void postTextWithExtra(Context context, String token, String secret, String text,
                                  String extra) throws WeiboException {
        post(token, secret, extra == null ? text : text + " " + extra);
    }

    public void postWithSession(Context context, String token, String secret, String session,
                                String text) throws WeiboException {
        if (session == null) {
            throw new WeiboException(21301, "auth failed: no session");
        }
        post(token, secret, text);
    }

    /** What has been posted so far, oldest first. */
    public synchronized List<String> getPosts() {
        return new ArrayList<String>(posts);
    }

    private synchronized void post(String token, String secret, String status)
            throws WeiboException {
        Long expires = tokens.get(token);
        if (expires == null || appSecret == null || !appSecret.equals(secret)) {
            throw new WeiboException(21332, "invalid access token");
        }
        if (expires < System.currentTimeMillis()) {
            throw new WeiboException(21327, "expired token");
        }
        if (posts.contains(status)) {
            throw new WeiboException(20019, "repeat content");
        }
        posts.add(status);
    }
}
