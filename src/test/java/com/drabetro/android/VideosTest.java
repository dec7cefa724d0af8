package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.drabetro.TestServer;
import com.drabetro.android.newhome.DrabeTroHomeVideo;
import com.drabetro.android.newhome.NewHomeFragment;
import com.drabetro.model.VideoItem;
import com.drabetro.util.CommonUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 5: classify tabs; the video list loads; a row opens the detail; offline the empty page. */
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
        assertEquals(CommonUtils.getClassifyList(context, "videoobj").size(), video.videoAdapter.getCount());
        NewHomeFragment page = (NewHomeFragment) video.videoAdapter.getItem(0);
        ListView list = Frames.list(page.getView());
        // VideoRefreshTask fills the rows off the UI thread: no layout until they are in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        for (int i = 0; i < 500 && list.getAdapter().getCount() == list.getHeaderViewsCount()
                + list.getFooterViewsCount(); i++) {
            Thread.sleep(20);
        }
        Frames.waitFor(() -> Frames.rows(list) > 0);

        int row = list.getHeaderViewsCount();
        VideoItem item = (VideoItem) list.getItemAtPosition(row);
        Frames.tapRow(list, row);
        Intent next = shadowOf(video).getNextStartedActivity();
        assertEquals(DrabeTroVideosDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(item.getContentId(), next.getIntExtra("contentid", 0));
    }

    @Test
    public void offlineWithoutCacheShowsTheEmptyPage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        DrabeTroHomeVideo video = Frames.open(DrabeTroHomeVideo.class);
        NewHomeFragment page = (NewHomeFragment) video.videoAdapter.getItem(0);
        Frames.waitFor(() -> page.getView().findViewById(R.id.empty_page).getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.cannot_network), ShadowToast.getTextOfLatestToast());
    }
}
