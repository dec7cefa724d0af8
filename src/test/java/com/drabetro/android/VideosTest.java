/*
 * Robolectric tests of the video section. setUp starts the stub server and runs one launch, so the
 * classify lists are stored before DrabeTroHomeVideo opens. Each page of video.videoAdapter is a
 * NewHomeFragment whose ListView is found with Frames.list, and the tests poll with Frames.waitFor
 * because rows and views change asynchronously. Network state is switched through the
 * ConnectivityManager shadow, where null means offline, to drive the empty page, the retry tap and
 * the saved first page. The last test writes the private lastPauseSeconds field by reflection to
 * fake a long absence.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.drabetro.TestServer;
import com.drabetro.android.newhome.DrabeTroHomeVideo;
import com.drabetro.android.newhome.NewHomeFragment;
import com.drabetro.model.VideoItem;
import com.drabetro.util.CommonUtils;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Classify tabs; the video list loads; a row opens the detail; offline the empty page. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Frames.launch();
    }

    @Test
    public void videoListLoadsAndOpensTheDetail() throws Exception {
        DrabeTroHomeVideo video = Frames.open(DrabeTroHomeVideo.class);
        // There is one pager page per stored videoobj classify entry.
        assertEquals(CommonUtils.getClassifyList(context, "videoobj").size(), video.videoAdapter.getCount());
        NewHomeFragment page = (NewHomeFragment) video.videoAdapter.getItem(0);
        ListView list = Frames.list(page.getView());
        Frames.waitFor(() -> Frames.rows(list) > 0);
        // scrolling to the end loads the second page: the sixth video of the classify
        Frames.scrollToEnd(list);
        Frames.waitFor(() -> Frames.rows(list) > 5);
        // Asserting equality after waiting for more than five rows shows that the second page adds
        // exactly one row.
        assertEquals(6, Frames.rows(list));

        page.getView().findViewById(R.id.titleLeft).performClick();
        // Each menu is checked right after the click with no wait, so each one opens
        // synchronously.
        assertTrue(video.slidingMenu.isMenuShowing());
        page.getView().findViewById(R.id.tv_refresh).performClick();
        assertTrue(video.slidingMenu.isSecondaryMenuShowing());

        // Data rows follow the header views, so the first video sits at index getHeaderViewsCount.
        int row = list.getHeaderViewsCount();
        VideoItem item = (VideoItem) list.getItemAtPosition(row);
        Frames.tapRow(list, row);
        Intent next = shadowOf(video).getNextStartedActivity();
        assertEquals(DrabeTroVideosDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(item.getContentId(), next.getIntExtra("contentid", 0));
    }

    @Test
    public void offlineEmptyPageRetriesThenTheCacheShows() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so that the same NetworkInfo can be restored when going back online.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        NewHomeFragment page = firstPage();
        View empty = page.getView().findViewById(R.id.empty_page);
        Frames.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.cannot_network), ShadowToast.getTextOfLatestToast());

        // back online, a tap on the empty page loads the list
        shadowOf(cm).setActiveNetworkInfo(online);
        empty.performClick();
        ListView list = Frames.list(page.getView());
        Frames.waitFor(() -> Frames.rows(list) > 0 && empty.getVisibility() == View.GONE);

        // offline again, the saved first page shows instead of the empty page
        shadowOf(cm).setActiveNetworkInfo(null);
        // A new activity gives a new fragment; with no network, its rows can only come from the
        // page saved by the online load above.
        NewHomeFragment again = firstPage();
        Frames.waitFor(() -> Frames.rows(Frames.list(again.getView())) > 0);
        assertEquals(View.GONE, again.getView().findViewById(R.id.empty_page).getVisibility());
    }

    @Test
    public void returningAfterFiveMinutesRefreshes() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null); // a refresh then ends in the no-network toast
        NewHomeFragment page = firstPage();
        Frames.waitFor(() -> page.getView().findViewById(R.id.empty_page).getVisibility() == View.VISIBLE);
        // Clears the no-network toast of the first load, so only toasts caused by the visibility
        // changes below are counted.
        ShadowToast.reset();
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Hidden and then shown again soon after, the page does not refresh, so no toast appears
        // within 100 ms.
        assertEquals(0, ShadowToast.shownToastCount());

        Field away = NewHomeFragment.class.getDeclaredField("lastPauseSeconds");
        away.setAccessible(true);
        // lastPauseSeconds holds seconds, so 301 puts the pause one second past five minutes (300
        // s). The next visible hint then refreshes, which offline ends in the cannot_network
        // toast.
        away.setLong(page, System.currentTimeMillis() / 1000 - 301);
        page.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(context.getString(R.string.cannot_network), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens a new DrabeTroHomeVideo on every call and returns its first page.
     */
    private NewHomeFragment firstPage() {
        return (NewHomeFragment) Frames.open(DrabeTroHomeVideo.class).videoAdapter.getItem(0);
    }
}
