/*
 * Robolectric tests of the picture home screen, which has one pager page per saved "picobj"
 * classify. The first group list loads five groups, and load more adds a sixth. The title buttons
 * on the page show the side menus, and a group's image opens the group viewer. The tests also
 * check that a classify with nothing new still shows its saved first page, that a failed load more
 * can be retried without loading twice, and that refreshing offline shows the no-network toast.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.drabetro.TestServer;
import com.drabetro.api.ApiClient;
import com.drabetro.android.newhome.DrabeTroHomePic;
import com.drabetro.android.newhome.NewsListFragment;
import com.drabetro.model.Category;
import com.drabetro.util.CommonUtils;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Classify tabs; the group list loads; a group opens the viewer; offline toast. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DrabeTroHomePic pic;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Frames.launch();
        pic = Frames.open(DrabeTroHomePic.class);
    }

    @Test
    public void groupListLoadsPagesAndOpensTheViewer() throws Exception {
        // There is one pager page for each saved classify.
        assertEquals(CommonUtils.getClassifyList(context, "picobj").size(), pic.pictureAdapter.getCount());
        NewsListFragment page = (NewsListFragment) pic.pictureAdapter.getItem(0);
        ListView list = Frames.list(page.getView());
        Frames.waitFor(() -> Frames.rows(list) > 0);
        // at the end of the list "load more" adds the second page: the sixth group of the classify
        Frames.scrollToEnd(list);
        Frames.waitFor(() -> Frames.rows(list) > 5);
        // The second page adds exactly one group, five followed by six.
        assertEquals(6, Frames.rows(list));

        // The back and try buttons inside the page show the left and right menus.
        page.getView().findViewById(R.id.tv_title_top_back).performClick();
        assertTrue(pic.slidingMenu.isMenuShowing());
        page.getView().findViewById(R.id.tv_title_try).performClick();
        assertTrue(pic.slidingMenu.isSecondaryMenuShowing());

        int row = list.getHeaderViewsCount();
        list.getAdapter().getView(row, null, list).findViewById(R.id.scaleImageView).performClick();
        assertEquals(DrabeTroGroupPicsNewsDetail.class.getName(),
                shadowOf(pic).getNextStartedActivity().getComponent().getClassName());

        // a classify with nothing new on the server keeps showing the saved first page
        Category none = new Category();
        none.setClassifyId("99");
        none.setClassName("None");
        // Replaces the saved classify list, so the reopened screen has a single page for this
        // classify.
        CommonUtils.saveClassifyList(context, "picobj", Collections.singletonList(none));
        Fragment again = Frames.open(DrabeTroHomePic.class).pictureAdapter.getItem(0);
        Frames.waitFor(() -> Frames.rows(Frames.list(again.getView())) > 0);
    }

    @Test
    public void loadMoreRunsOnceAndRetriesAFailedPage() throws Exception {
        NewsListFragment page = (NewsListFragment) pic.pictureAdapter.getItem(0);
        ListView list = Frames.list(page.getView());
        Frames.waitFor(() -> Frames.rows(list) == 5);
        // Pointing requests at another path makes the next load more fail. waitFor(() -> true)
        // then runs one round of tasks and looper, so the failed request finishes.
        ApiClient.setPath("mobile/other.php");
        page.onLoadMore();
        Frames.waitFor(() -> true);
        ApiClient.setPath("mobile/index.php");
        // Two calls in a row after the path is restored: the second must not load the same page
        // again.
        page.onLoadMore();
        page.onLoadMore();
        Frames.waitFor(() -> Frames.rows(list) > 5);
        // An extra round lets any duplicate load finish before the count is checked at exactly
        // six.
        Frames.waitFor(() -> true);
        assertEquals(6, Frames.rows(list));
    }

    @Test
    public void refreshOfflineShowsToast() {
        Fragment page = pic.pictureAdapter.getItem(0);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, onRefresh shows the Nonetwork toast at once, so no wait is
        // needed.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((NewsListFragment) page).onRefresh();
        assertEquals(context.getString(R.string.Nonetwork), ShadowToast.getTextOfLatestToast());
    }
}
