package com.drabetro.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in Weibo account (token, secret, expiry and uid) in the app's preferences.
 */
public class WeiboHelper {
    private static final String PREFS = "weibo_account";
    private final SharedPreferences prefs;

    private WeiboHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static WeiboHelper getInstance(Context context) {
        return new WeiboHelper(context);
    }

    public void saveAccount(String token, String secret, long expiresTime, String uid) {
        prefs.edit().putString("token", token).putString("secret", secret)
                .putLong("expires", expiresTime).putString("uid", uid).commit();
    }

    public Account getAccount() {
        return new Account(prefs.getString("uid", null));
    }

    /** The saved account as the share code reads it. */
    public static class Account {
        private final String uid;

        Account(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }
    }
}
