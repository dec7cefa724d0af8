/*
 * Robolectric tests that open the video, picture-group viewer, web page, article, link and vote
 * screens with intent extras. They wait until the screen has loaded from the stub server, then
 * compare its views with what the API client returns for the same content id. setUp starts the
 * shared server and runs the launcher before each test. Frames.waitFor drives the queued
 * AsyncTasks and the main looper until a condition holds. open builds an activity through its
 * whole lifecycle, and text reads a TextView.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.drabetro.TestServer;
import com.drabetro.adapter.DownloadAdapter;
import com.drabetro.adapter.ImageSelectionAdapter;
import com.drabetro.android.newhome.DrabeTroHomePic;
import com.drabetro.android.newhome.NewsListFragment;
import com.drabetro.model.ArticleDetail;
import com.drabetro.model.DownloadItem;
import com.drabetro.model.LinkDetail;
import com.drabetro.model.PictureDetail;
import com.drabetro.model.PictureGroup;
import com.drabetro.model.VideoDetail;
import com.drabetro.picture.pull.PullToRefreshSampleActivity;
import com.drabetro.util.ActivityTransition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The video, picture group, web page/article and vote screens. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    /**
     * Content ids requested from the stub. The expected values are fetched again through
     * DrabeTro.getApiClient for the same id, so the asserts hold whatever the stub's data is.
     */
    private static final int VIDEO = 301, ARTICLE = 101, VOTE = 801, VOTE_TWO = 802, GROUP = 203, LINK = 131;

    /**
     * The server must be started, and the proxy properties set, before the launcher runs, because
     * Frames.launch waits for the launcher to finish loading.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Frames.launch();
    }

    /**
     * Copies all the given extras into an explicit intent for screen, and runs setup() so the
     * views exist on return. Loading that the screen starts still waits for Frames.waitFor.
     */
    static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Throws ClassCastException if id is not a TextView, and returns "" when the view has no text.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void videoShowsTitleVideoAndDescriptionAndShares() throws Exception {
        DrabeTroVideosDetail screen = open(DrabeTroVideosDetail.class, new Intent().putExtra("contentid", VIDEO));
        // A non-empty title shows the detail has arrived. The other views are filled in the same
        // pass, so they are asserted without waiting again.
        Frames.waitFor(() -> text(screen, R.id.video_title).length() > 0);
        VideoDetail video = DrabeTro.getApiClient().getVideoDetail(VIDEO);
        assertEquals(video.getTitle(), text(screen, R.id.video_title));
        assertEquals(video.getDescription(), text(screen, R.id.video_description));
        // The shadow records the URI that the screen set on its VideoView.
        assertEquals(video.getVideoUrl(), shadowOf((VideoView) screen.findViewById(R.id.video_view)).getVideoURIString());

        screen.findViewById(R.id.screen_action).performClick();
        String shared = screen.getString(R.string.share_success);
        // The share result shows as a toast, so the test polls the latest toast text instead of
        // asserting at once.
        Frames.waitFor(() -> shared.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void groupViewerPagesPicturesThenGoesOnToTheNextGroup() throws Exception {
        DrabeTroHomePic pic = Frames.open(DrabeTroHomePic.class);
        ListView list = Frames.list(((NewsListFragment) pic.pictureAdapter.getItem(0)).getView());
        // At least two groups are needed, because the viewer later moves on to the second one.
        Frames.waitFor(() -> Frames.rows(list) > 1);
        // The first data row sits after the header views. Clicking its image starts the viewer,
        // which is then built from the intent that the click recorded.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.scaleImageView).performClick();
        DrabeTroGroupPicsNewsDetail viewer = Robolectric.buildActivity(DrabeTroGroupPicsNewsDetail.class,
                shadowOf(pic).getNextStartedActivity()).setup().get();

        // The viewer is expected to start at group 0 of this group list and to move on to group 1.
        PictureGroup first = PullToRefreshSampleActivity.getPictureGroups().get(0);
        PictureGroup second = PullToRefreshSampleActivity.getPictureGroups().get(1);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pics_pager);
        Frames.waitFor(() -> pager.getAdapter() != null);
        assertEquals(first.getTitle(), text(viewer, R.id.screen_title));
        int pictures = DrabeTro.getApiClient().getPictureDetail(first.getContentId()).getPictures().size();
        // A group opened from the list gets one page more than it has pictures. For example, 4
        // pictures give 5 pages, and selecting the last one (index 4, set below) switches the
        // title to the next group.
        assertEquals(pictures + 1, pager.getAdapter().getCount());
        // The counter on the first page reads "1/" followed by the picture count.
        assertTrue(text(viewer, R.id.pics_text).startsWith("1/" + pictures));

        pager.setCurrentItem(pictures);
        Frames.waitFor(() -> second.getTitle().equals(text(viewer, R.id.screen_title)));

        // a group opened as content (a row of another list, a push) is that group alone
        ActivityTransition.startContentActivity(pic, new Intent().putExtra("contentid", GROUP), ActivityTransition.MODEL_PICTURE);
        // Unlike the list case, here the page count equals the picture count, with no extra page.
        DrabeTroGroupPicsNewsDetail content = Robolectric.buildActivity(DrabeTroGroupPicsNewsDetail.class,
                shadowOf(pic).getNextStartedActivity()).setup().get();
        ViewPager pages = (ViewPager) content.findViewById(R.id.pics_pager);
        Frames.waitFor(() -> pages.getAdapter() != null);
        PictureDetail group = DrabeTro.getApiClient().getPictureDetail(GROUP);
        assertEquals(group.getTitle(), text(content, R.id.screen_title));
        assertEquals(group.getPictures().size(), pages.getAdapter().getCount());
    }

    @Test
    public void webPageAndArticle() throws Exception {
        String url = "http://www.newsportal.example/a/102.html";
        // The URL is passed under the key "vedioUrl", spelled as the screen reads it. It is loaded
        // with loadUrl and nothing is fetched, so the title and URL are asserted without waiting.
        DrabeTroWeiboLinkDetail page = open(DrabeTroWeiboLinkDetail.class,
                new Intent().putExtra("vedioUrl", url).putExtra("title", "Page"));
        assertEquals("Page", text(page, R.id.screen_title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // With only a content id, the screen fetches the article and loads its HTML through
        // loadDataWithBaseURL. The wait is for that call to be recorded.
        DrabeTroWeiboLinkDetail article = open(DrabeTroWeiboLinkDetail.class, new Intent().putExtra("contentid", ARTICLE));
        WebView web = (WebView) article.findViewById(R.id.web_view);
        Frames.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        ArticleDetail detail = DrabeTro.getApiClient().getArticle(ARTICLE);
        assertEquals(detail.getTitle(), text(article, R.id.screen_title));
        assertEquals(detail.getContent(), shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void otherModelsOpenTheirContentThroughTheirOwnCall() throws Exception {
        // A bare Activity is the starting point, and the model is passed as the literal 3. The
        // intent it starts is built into the link screen, which loads the link's URL.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTransition.startContentActivity(from, new Intent().putExtra("contentid", LINK), 3);
        DrabeTroWeiboLinkDetail link = Robolectric.buildActivity(DrabeTroWeiboLinkDetail.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        WebView web = (WebView) link.findViewById(R.id.web_view);
        Frames.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        LinkDetail detail = DrabeTro.getApiClient().getLink(LINK);
        assertEquals(detail.getTitle(), text(link, R.id.screen_title));
        assertEquals(detail.getUrl(), shadowOf(web).getLastLoadedUrl());
        // No toast may appear while the link loads.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voteChooseVoteThenResults() throws Exception {
        DrabeTroVote vote = open(DrabeTroVote.class, new Intent().putExtra("contentid", VOTE));
        ListView list = (ListView) vote.findViewById(R.id.list_view);
        Frames.waitFor(() -> list.getAdapter() instanceof ImageSelectionAdapter);
        // Submitting with nothing chosen shows a toast ending in the check_hint text and leaves
        // the choice list in place.
        vote.findViewById(R.id.list_button).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(vote.getString(R.string.check_hint)));

        // Row 0 is remembered before voting. After submitting, the adapter is replaced by a
        // DownloadAdapter of results, in which row 0 must be the same item with one vote more and
        // a positive progress parsed as a double.
        DownloadItem chosen = (DownloadItem) list.getAdapter().getItem(0);
        list.getAdapter().getView(0, null, list).performClick();
        vote.findViewById(R.id.list_button).performClick();
        Frames.waitFor(() -> list.getAdapter() instanceof DownloadAdapter);
        DownloadItem result = (DownloadItem) list.getAdapter().getItem(0);
        assertEquals(chosen.getTitle(), result.getTitle());
        assertEquals(chosen.getVoteCount() + 1, result.getVoteCount());
        assertTrue(Double.parseDouble(result.getProgress()) > 0);
    }

    @Test
    public void multipleChoiceStopsAtItsLimit() throws Exception {
        DrabeTroVote vote = open(DrabeTroVote.class, new Intent().putExtra("contentid", VOTE_TWO));
        ListView list = (ListView) vote.findViewById(R.id.list_view);
        Frames.waitFor(() -> list.getAdapter() instanceof ImageSelectionAdapter);
        DownloadItem first = (DownloadItem) list.getAdapter().getItem(0);
        DownloadItem third = (DownloadItem) list.getAdapter().getItem(2);
        // Clicks rows 0, 1 and 2 on a vote that accepts two choices. The third click is refused
        // with the hint toast, so the static selection keeps two items.
        for (int row = 0; row < 3; row++) list.getAdapter().getView(row, null, list).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(vote.getString(R.string.check_hint)));
        assertEquals(2, ImageSelectionAdapter.getSelectedItems().size());

        vote.findViewById(R.id.list_button).performClick();
        Frames.waitFor(() -> list.getAdapter() instanceof DownloadAdapter);
        // Only the accepted choices are counted: row 0 gains a vote and row 2 is unchanged.
        assertEquals(first.getVoteCount() + 1, ((DownloadItem) list.getAdapter().getItem(0)).getVoteCount());
        assertEquals(third.getVoteCount(), ((DownloadItem) list.getAdapter().getItem(2)).getVoteCount());
    }
}
