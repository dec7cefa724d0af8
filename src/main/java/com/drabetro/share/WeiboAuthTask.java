/*
 * Completes a Sina Weibo authorization. It builds the shared access token from the result bundle,
 * saves the account through WeiboHelper, and then calls the ShareManager send method chosen by
 * shareType. When it finishes, it sends code 20 to the handler. Any exception is printed, and code
 * 20 is then not sent.
 */
package com.drabetro.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.drabetro.model.OAuthToken;
import com.drabetro.model.Splash;
import com.drabetro.util.CommonUtils;
import com.drabetro.share.weibo.sdk.AccessToken;

class WeiboAuthTask implements Runnable {
    private final Bundle bundle;
    private final Activity activity;
    private final int shareType;
    private final String text;
    private final String imagePath;
    private final Handler handler;

    final ShareTask host;

    WeiboAuthTask(ShareTask shareTask,
                  Bundle bundle, Activity activity,
                  int shareType, String text,
                  String imagePath, Handler handler) {
        this.host = shareTask;
        this.bundle = bundle;
        this.activity = activity;
        this.shareType = shareType;
        this.text = text;
        this.imagePath = imagePath;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String token = this.bundle.getString("access_token");

            String uid = this.bundle.getString("uid");

            String expires = this.bundle.getString("expires_in");

            OAuthToken oAuthToken = Splash
                    .findOAuthToken(CommonUtils.getSplash(this.activity),
                            "SinaWeibo");
            // The token's secret is the app secret from the "SinaWeibo" config entry, not a value
            // from the bundle.
            String tokenSecret = oAuthToken.getAppSecret();
            ShareManager.accessToken = new AccessToken(token,
                    tokenSecret);
            // Turns the bundle's expires_in string into the token's expiry, which the send methods
            // compare with the current time.
            ShareManager.accessToken.setExpiresIn(expires);

            WeiboHelper weiboHelper = WeiboHelper.getInstance(this.activity);
            // The uid saved here is what sendWeiboText later reads back as its session.
            weiboHelper.saveAccount(ShareManager.accessToken.getToken(),
                    ShareManager.accessToken.getSecret(),
                    ShareManager.accessToken.getExpiresTime(),
                    uid);

            // Types 0, 1 and 2 post this.text. Type 10 passes the imagePath field as the extra
            // text. Any other type posts nothing.
            switch (shareType) {
                case 2:
                    ShareManager.sharing = ShareManager
                            .shareTextFull(activity,
                                    this.text, this.imagePath);
                    break;
                case 0:
                    ShareManager.sharing = ShareManager
                            .sendWeiboImage(activity, this.text, null);
                    break;
                case 10:
                    ShareManager.sharing = ShareManager
                            .shareWeiboText(activity,
                                    this.imagePath);
                    break;
                case 1:
                    ShareManager.sharing = ShareManager
                            .shareWeiboImage(activity,
                                    this.text, this.imagePath);
            }

            // For share types the switch does not match, sharing keeps whatever value it held
            // before.
            ShareManager.setSharing(ShareManager.sharing);
            // Code 20 is sent after every completed dispatch, whether or not the post itself
            // succeeded.
            CommonUtils.sendMessage(this.handler, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
