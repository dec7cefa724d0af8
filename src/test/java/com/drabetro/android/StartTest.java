/*
 * Robolectric tests of the start flow against the stub server that setUp starts: Frames.launch()
 * returns the Intent the launcher ends with, and openNews checks that it targets DrabeTroHome with
 * isTab set before building that activity. The online test checks what the launch stored through
 * CommonUtils and the news pager it opens. The offline test launches once online, then again with
 * no network.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.drabetro.TestServer;
import com.drabetro.android.newhome.DrabeTroHome;
import com.drabetro.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher loads config, categories and apps, then opens news; offline on the cache. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Fails before building the activity if the launch ended anywhere but the tabbed news home;
     * isTab defaults to false, so a missing extra fails too.
     */
    private DrabeTroHome openNews(Intent next) {
        assertEquals(DrabeTroHome.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isTab", false));
        return Robolectric.buildActivity(DrabeTroHome.class, next).setup().get();
    }

    @Test
    public void launcherLoadsAndOpensNews() throws Exception {
        DrabeTroHome home = openNews(Frames.launch());
        // The launch stores the splash config, both classify lists and the app list, so each reads
        // back non-empty here.
        assertFalse(CommonUtils.getSplash(context).getWeiboPlatform().isEmpty());
        assertFalse(CommonUtils.getClassifyList(context, "picobj").isEmpty());
        assertFalse(CommonUtils.getClassifyList(context, "videoobj").isEmpty());
        assertFalse(CommonUtils.getAppListData(context).isEmpty());
        assertTrue(home.newsAdapter.getCount() > 1);
        // The first page title equals the first entry of home.categories, so the pager follows
        // that list's order.
        assertEquals(home.categories.get(0).getName(), home.newsAdapter.getPageTitle(0));
        assertTrue(DrabeTro.getScreenWidth() > 0);
    }

    @Test
    public void offlineOpensOnTheCache() throws Exception {
        Frames.launch();
        // This is read after an online launch, so it is the count stored then; the offline launch
        // must build one page per stored category.
        int categories = CommonUtils.getClassifyList(context, "newsobj").size();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        DrabeTroHome home = openNews(Frames.launch());
        assertTrue(categories > 1);
        assertEquals(categories, home.newsAdapter.getCount());
    }
}
