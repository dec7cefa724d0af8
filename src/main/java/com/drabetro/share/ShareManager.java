/*
 * Static entry point for posting to Sina Weibo. shareContentWithTitle starts authorization with a
 * ShareTask, and WeiboAuthTask, given the authorization result, calls one of the send methods.
 * Each send method creates the WeiboClient from the splash config if needed, checks the stored
 * access token, and posts. It reports the outcome as a numeric what code on the static handler.
 * All state lives in static fields shared by every caller: client, token, activity, text, image
 * path, extra text and sharing flag. A later share therefore overwrites an earlier share's values.
 */
package com.drabetro.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.drabetro.model.OAuthToken;
import com.drabetro.model.Splash;
import com.drabetro.util.CommonUtils;
import com.drabetro.share.weibo.sdk.AccessToken;
import com.drabetro.share.weibo.sdk.WeiboClient;
import com.drabetro.share.weibo.sdk.WeiboException;

public class ShareManager {
    /**
     * Null until initWeiboClient runs; needsWeiboInit tests exactly this.
     */
    private static WeiboClient weiboClient = null;
    /**
     * Set by setAccessToken or by WeiboAuthTask. While it is null, every send method reports code
     * 4 and posts nothing.
     */
    static AccessToken accessToken = null;
    static String imagePath = null;
    static String text = null;
    static Activity activity = null;

    public static ProgressDialog progressDialog = null;

    public static String extraText = null;

    /**
     * Package-private so WeiboAuthTask can write the send result into it directly.
     */
    static boolean sharing = false;

    public static Handler handler = new ShareHandler();

    /**
     * Returns 7 for blank text, 8 for text over 140 characters, and 6 otherwise; only 6 lets a
     * send method post. For example, 140 characters gives 6 and 141 gives 8.
     */
    public static int checkContentType(String content) {
        if (ContentChecker.isBlank(content)) {
            return 7;
        }

        if (content.length() > 140) {
            return 8;
        }

        return 6;
    }

    public static void shareContent(Activity activity, String text,
                                    int shareType, String imagePath, Handler handler) {
        shareContentWithTitle(activity, text, null, shareType, imagePath,
                handler);
    }

    /**
     * Clears the sharing flag and keeps the extra text (the title that shareWeiboImage posts), then
     * always goes through authorization. The actual post runs later from the ShareTask callback.
     */
    public static void shareContentWithTitle(Activity activity, String text,
                                             String extraText, int shareType, String imagePath, Handler handler) {
        sharing = false;
        setSharing(sharing);
        ShareManager.activity = activity;
        ShareManager.extraText = extraText;
        if (needsWeiboInit()) {
            initWeiboClient(activity);
        }
        // Authorization runs on every share, even when a valid token is already stored.
        weiboClient.authorize(activity,
                new ShareTask(activity, shareType, text,
                        imagePath, handler));
    }

    /**
     * Configures the client with the key, secret and callback URL of the "SinaWeibo" entry in the
     * splash config. The send methods call it whenever weiboClient is null.
     */
    public static void initWeiboClient(Context ctx) {
        weiboClient = WeiboClient
                .getInstance();
        Splash drabetroConfig = CommonUtils.getSplash(ctx);

        OAuthToken oAuthToken = Splash
                .findOAuthToken(drabetroConfig, "SinaWeibo");
        String weiboAppKey = oAuthToken.getAppKey();
        String weiboAppSecret = oAuthToken.getAppSecret();
        String weiboCallbackUrl = oAuthToken.getCallbackUrl();

        weiboClient.setConsumer(weiboAppKey, weiboAppSecret);
        weiboClient.setRedirectUrl(weiboCallbackUrl);
    }

    /**
     * The send methods compare the expiry with System.currentTimeMillis(), so expires must be an
     * absolute time in milliseconds.
     */
    public static void setAccessToken(String token, String tokenSecret,
                                      long expires) {
        accessToken = new AccessToken(token, tokenSecret);
        accessToken.setExpiresTime(expires);
    }

    public static void setSharing(boolean isSharing) {
        sharing = isSharing;
    }

    public static boolean isSharing() {
        return sharing;
    }

    /**
     * Posts extraText with the saved account uid as the session; checkContentType is not applied
     * here. Codes: 4 with no token, 5 when expired, 16 on success, 11 on a duplicate, and 17 after
     * any other failure. Returns true only when the post call returned without throwing.
     */
    public static boolean sendWeiboText(Activity activity, String extraText) {
        boolean result = false;

        ShareManager.activity = activity;
        ShareManager.extraText = extraText;

        if (needsWeiboInit()) {
            initWeiboClient(activity);
        }

        Message msg = new Message();
        msg.what = 17;
        // The token checks come before any post, so an expired or missing token never reaches the
        // client.
        if (accessToken == null) {
            msg.what = 4;
            handler.sendMessage(msg);
        } else if (accessToken.getExpiresTime() < System
                .currentTimeMillis()) {
            msg.what = 5;
            handler.sendMessage(msg);
        } else {
            try {
                String session = WeiboHelper.getInstance(activity)
                        .getAccount().getUid();
                String token = accessToken.getToken();
                String tokenSecret = accessToken.getSecret();
                weiboClient.postWithSession(activity, token,
                        tokenSecret, session, extraText);
                result = true;
                msg.what = 16;
            } catch (WeiboException wEx) {
                // A status code of 20019, or a message containing "repeat", maps to code 11. Any
                // other WeiboException leaves the default code in place.
                if ((wEx.getStatusCode() == 20019)
                        || (wEx.getMessage()
                        .contains("repeat"))) {
                    msg.what = 11;
                }

                wEx.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            handler.sendMessage(msg);
        }

        return result;
    }

    /**
     * Posts text alone through postText; imagePath is only recorded in the static field. Codes: 4
     * or 5 for token problems, 7 or 8 from checkContentType, 9 on success, 11 on a duplicate, and
     * 10 after any other failure.
     */
    public static boolean sendWeiboImage(Activity activity, String text,
                                         String imagePath) {
        boolean result = false;

        ShareManager.activity = activity;
        ShareManager.text = text;
        ShareManager.imagePath = imagePath;

        if (needsWeiboInit()) {
            initWeiboClient(activity);
        }

        Message msg = new Message();
        msg.what = 10;
        if (accessToken == null) {
            msg.what = 4;
            handler.sendMessage(msg);
        } else if (accessToken.getExpiresTime() < System
                .currentTimeMillis()) {
            msg.what = 5;
            handler.sendMessage(msg);
        } else {
            // For example, an empty text gives 7, which is sent as the what code, and no post is
            // made.
            int contentType = checkContentType(text);
            if (contentType != 6) {
                msg.what = contentType;
                handler.sendMessage(msg);
            } else {
                try {
                    String token = accessToken.getToken();
                    String tokenSecret = accessToken.getSecret();
                    weiboClient.postText(activity, token,
                            tokenSecret, text);
                    result = true;
                    msg.what = 9;
                } catch (WeiboException wEx) {
                    if ((wEx.getStatusCode() == 20019)
                            || (wEx.getMessage()
                            .contains("repeat"))) {
                        msg.what = 11;
                    }

                    wEx.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }

        return result;
    }

    /**
     * Same checks as sendWeiboImage, but extraText goes to postTitledText as the title. The codes
     * are 12 on success and 13 after other failures; imagePath is only stored.
     */
    public static boolean sendWeiboTitledImage(Activity activity, String text,
                                               String extraText, String imagePath) {
        boolean result = false;
        ShareManager.activity = activity;
        ShareManager.text = text;
        ShareManager.imagePath = imagePath;
        ShareManager.extraText = extraText;

        if (needsWeiboInit()) {
            initWeiboClient(activity);
        }

        Message msg = new Message();
        msg.what = 13;
        if (accessToken == null) {
            msg.what = 4;
            handler.sendMessage(msg);
        } else if (accessToken.getExpiresTime() < System
                .currentTimeMillis()) {
            msg.what = 5;
            handler.sendMessage(msg);
        } else {
            int contentType = checkContentType(text);
            if (contentType != 6) {
                msg.what = contentType;
                handler.sendMessage(msg);
            } else {
                try {
                    String token = accessToken.getToken();
                    String tokenSecret = accessToken.getSecret();
                    weiboClient.postTitledText(activity, token,
                            tokenSecret, text, extraText);
                    result = true;
                    msg.what = 12;
                } catch (WeiboException wEx) {
                    if ((wEx.getStatusCode() == 20019)
                            || (wEx.getMessage()
                            .contains("repeat"))) {
                        msg.what = 11;
                    }

                    wEx.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }

        return result;
    }

    public static boolean needsWeiboInit() {
        return weiboClient == null;
    }

    /**
     * Equivalent to sendWeiboImage with a null image path.
     */
    public static boolean shareText(Activity activity, String text) {
        return sendWeiboImage(activity, text, null);
    }

    /**
     * Same checks as sendWeiboImage, posting text and extraText through postTextWithExtra. The
     * codes are 14 on success and 15 after other failures.
     */
    public static boolean shareTextWithExtra(Activity activity, String text,
                                             String extraText) {
        boolean result = false;
        ShareManager.activity = activity;
        ShareManager.text = text;
        ShareManager.extraText = extraText;

        if (needsWeiboInit()) {
            initWeiboClient(activity);
        }

        Message msg = new Message();
        msg.what = 15;
        if (accessToken == null) {
            msg.what = 4;
            handler.sendMessage(msg);
        } else if (accessToken.getExpiresTime() < System
                .currentTimeMillis()) {
            msg.what = 5;
            handler.sendMessage(msg);
        } else {
            int contentType = checkContentType(text);
            if (contentType != 6) {
                msg.what = contentType;
                handler.sendMessage(msg);
            } else {
                try {
                    String token = accessToken.getToken();
                    String tokenSecret = accessToken.getSecret();
                    weiboClient.postTextWithExtra(activity, token,
                            tokenSecret, text, extraText);
                    result = true;
                    msg.what = 14;
                } catch (WeiboException wEx) {
                    if ((wEx.getStatusCode() == 20019)
                            || (wEx.getMessage()
                            .contains("repeat"))) {
                        msg.what = 11;
                    }

                    wEx.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }

        return result;
    }

    public static boolean shareWeiboText(Activity activity, String extraText) {
        return sendWeiboText(activity, extraText);
    }

    /**
     * The title is the static extraText, so it must have been set beforehand, for example by
     * shareContentWithTitle; otherwise the last value any share stored is used.
     */
    public static boolean shareWeiboImage(Activity activity, String text,
                                          String imagePath) {
        return sendWeiboTitledImage(activity, text, extraText, imagePath);
    }

    public static boolean shareTextFull(Activity activity, String text,
                                        String extraText) {
        return shareTextWithExtra(activity, text, extraText);
    }
}
