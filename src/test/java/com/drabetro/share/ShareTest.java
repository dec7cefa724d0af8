/*
 * Runs shares through ShareManager and platform checks through ShareUtils, with WeiboClient's post
 * list showing what went through. setUp saves the server config and clears the static token, so
 * every test starts signed out; toast idles the main looper before reading the latest toast.
 */
package com.drabetro.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drabetro.android.Frames;
import com.drabetro.android.R;
import com.drabetro.model.Splash;
import com.drabetro.share.weibo.sdk.WeiboClient;
import com.drabetro.util.CommonUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the server's config (the share client keeps the first credentials it reads)
        splash(new String(Files.readAllBytes(Paths.get("stubs/data/splash.json")), "UTF-8"));
        // The token is a static field, so a token from an earlier test would otherwise carry over
        // into the refusal checks.
        ShareManager.accessToken = null;
    }

    private void splash(String json) throws Exception {
        CommonUtils.saveSplash(activity, new Splash(new JSONObject(json)));
    }

    private String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> posts() {
        return WeiboClient.getInstance().getPosts();
    }

    @Test
    public void authorisedSharesPostThroughTheService() throws Exception {
        // nanoTime keeps the text unique, because WeiboClient refuses any status already in the
        // post list of its single shared instance.
        final String text = "Share " + System.nanoTime();
        ShareManager.shareContent(activity, text, 0, null, ShareManager.handler);
        Frames.waitFor(ShareManager::isSharing);
        assertTrue(posts().contains(text));
        assertEquals(activity.getString(R.string.share_success), toast());
        // The share signed in through WeiboClient.authorize, and the saved account carries the uid
        // that authorize hands out.
        assertEquals(WeiboClient.UID, WeiboHelper.getInstance(activity).getAccount().getUid());

        // titled text and text with extra (share types 1 and 2 post the text given), and the
        // session post of the signed-in account
        ShareManager.shareContentWithTitle(activity, "T1 " + text, "title", 1, "pic.png", ShareManager.handler);
        Frames.waitFor(ShareManager::isSharing);
        ShareManager.shareContent(activity, "T2 " + text, 2, "extra", ShareManager.handler);
        Frames.waitFor(ShareManager::isSharing);
        assertTrue(ShareManager.shareWeiboText(activity, "T3 " + text));
        // WeiboClient joins the title and text, or the text and extra, with a space: "title T1 …"
        // and "T2 … extra".
        assertTrue(posts().contains("title T1 " + text));
        assertTrue(posts().contains("T2 " + text + " extra"));
        assertTrue(posts().contains("T3 " + text));

        // the same text again is a duplicate
        assertFalse(ShareManager.shareText(activity, text));
        assertEquals(activity.getString(R.string.share_repeat), toast());
    }

    @Test
    public void refusedSharesReportTheirCode() throws Exception {
        int before = posts().size();
        assertFalse(ShareManager.shareText(activity, "no token"));
        assertEquals(activity.getString(R.string.share_no_token), toast());

        // The expiry is a millisecond time one second in the past; the next call sets it a minute
        // ahead so the later shares pass the expiry check.
        ShareManager.setAccessToken("t", "s1", System.currentTimeMillis() - 1000);
        assertFalse(ShareManager.shareText(activity, "expired"));
        assertEquals(activity.getString(R.string.share_token_expired), toast());

        ShareManager.setAccessToken("t", "s1", System.currentTimeMillis() + 60000);
        assertFalse(ShareManager.shareText(activity, "  "));
        assertEquals(activity.getString(R.string.share_blank), toast());
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 141; i++) longText.append('x');
        assertFalse(ShareManager.shareTextFull(activity, longText.toString(), "extra"));
        assertEquals(activity.getString(R.string.share_too_long), toast());

        // a token the service never issued is refused: a plain failure
        assertFalse(ShareManager.shareText(activity, "unknown token"));
        assertEquals(activity.getString(R.string.share_failed), toast());
        // None of the refused shares reached the post list.
        assertEquals(before, posts().size());
    }

    @Test
    public void shareUtilsReadThePlatformAndAccount() throws Exception {
        assertEquals("sina", ShareUtils.getWeiboPlatform(activity));
        assertFalse(ShareUtils.isWeiboEnabled(activity));
        assertFalse(ShareUtils.hasMissingCredentials(activity));
        WeiboHelper.getInstance(activity).saveAccount("tok", "s1", 0, "7");
        assertTrue(ShareUtils.isWeiboEnabled(activity));

        // This config holds only weiboplatform. tencent_weibo maps to "qq", the saved account no
        // longer enables weibo, and credentials count as missing; an unknown value comes back
        // unchanged.
        splash("{\"weiboplatform\":\"tencent_weibo\"}");
        assertEquals("qq", ShareUtils.getWeiboPlatform(activity));
        assertFalse(ShareUtils.isWeiboEnabled(activity));
        assertTrue(ShareUtils.hasMissingCredentials(activity));

        splash("{\"weiboplatform\":\"other\"}");
        assertEquals("other", ShareUtils.getWeiboPlatform(activity));
        assertFalse(ShareUtils.isWeiboEnabled(activity));
    }
}
