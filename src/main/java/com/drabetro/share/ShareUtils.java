/*
 * Reads the weibo settings from the app's splash config. It maps the configured platform to a
 * short name, tells whether that platform's account is bound, and checks that the stored key and
 * secret are both present.
 */
package com.drabetro.share;

import android.app.Activity;

import com.drabetro.model.Splash;
import com.drabetro.util.CommonUtils;

public class ShareUtils {
    /**
     * Maps "tencent_weibo" to "qq" and "sina_weibo" to "sina"; any other value, including null, is
     * returned unchanged.
     */
    public static String getWeiboPlatform(Activity activity) {
        String platform = CommonUtils.getSplash(activity).getWeiboPlatform();
        if ("tencent_weibo".equals(platform)) {
            platform = "qq";
        } else if ("sina_weibo".equals(platform)) {
            platform = "sina";
        }
        return platform;
    }

    /**
     * Returns false for any platform other than the two recognised ones.
     */
    public static boolean isWeiboEnabled(Activity activity) {
        boolean weiboEnabled = false;
        Splash splashData = CommonUtils.getSplash(activity);
        String weiboPlatform = splashData.getWeiboPlatform();
        if ("tencent_weibo".equals(weiboPlatform)) {
            weiboEnabled = CommonUtils.isAccountBound(activity, "qqWeibo");
        } else if ("sina_weibo".equals(weiboPlatform)) {
            weiboEnabled = CommonUtils.isAccountBound(activity, "sinaWeibo");
        }
        return weiboEnabled;
    }

    /**
     * Returns true when the key at index 0 or the secret at index 1 is empty by
     * CommonUtils.isEmpty.
     */
    public static boolean hasMissingCredentials(Activity activity) {
        String[] weiboConfig = CommonUtils.getWeiboConfig(activity);
        String appKey = weiboConfig[0];
        String appSecret = weiboConfig[1];

        return (CommonUtils.isEmpty(appKey)) || (CommonUtils.isEmpty(appSecret));
    }
}
