/*
 * Robolectric tests of the weibo screens against the stub server. The first test loads the
 * DrabeTroWeiboList feed through ListsTest.pages and builds every row's view with the adapter. It
 * then clicks each row's link spans, video image and the row itself, checks the Intent each click
 * queues on the activity's shadow, and counts links, coloured spans, videos and retweets against
 * fixed totals. The second test fetches the first feed page straight from the ApiClient to find a
 * status with pictures and comments, opens DrabeTroWeiboDetail for its id, and follows a picture
 * tap into DrabeTroWeiboPics.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.TestServer;
import com.drabetro.adapter.LinkClickableSpan;
import com.drabetro.model.WeiboComment;
import com.drabetro.model.WeiboDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feed with its spans and pages; a status with its pictures and comments. */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest {
    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void feedPagesShowsSpansAndOpensLinksAndStatuses() throws Exception {
        DrabeTroWeiboList feed = Frames.open(DrabeTroWeiboList.class);
        ListView list = ListsTest.pages(feed.getWindow().getDecorView(), WeiboDetail.class);
        // Seven rows is more than the five statuses of the first stub page, so a following page
        // was loaded.
        assertEquals(7, Frames.rows(list));

        // Links open the web page; #topics# and @names are coloured; retweets show their author.
        int links = 0, coloured = 0, videos = 0, retweets = 0;
        // Positions start after the header views and cover each loaded status once.
        for (int row = list.getHeaderViewsCount(); row < list.getHeaderViewsCount() + Frames.rows(list); row++) {
            // A null convertView makes the adapter build a fresh row view, and the clicks below
            // run that view's listeners.
            View view = list.getAdapter().getView(row, null, list);
            Spanned text = (Spanned) ((TextView) view.findViewById(R.id.status_item_content)).getText();
            coloured += text.getSpans(0, text.length(), ForegroundColorSpan.class).length;
            for (LinkClickableSpan link : text.getSpans(0, text.length(), LinkClickableSpan.class)) {
                // Spans are clicked by calling onClick directly; each link must queue the link web
                // page with the span's own text as vedioUrl.
                link.onClick(view);
                Intent web = shadowOf(feed).getNextStartedActivity();
                assertEquals(DrabeTroWeiboLinkDetail.class.getName(), web.getComponent().getClassName());
                assertEquals(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString(),
                        web.getStringExtra("vedioUrl"));
                links++;
            }
            WeiboDetail status = (WeiboDetail) list.getItemAtPosition(row);
            if (status.getVideoUrl().length() > 0) {
                // a video opens the web page
                view.findViewById(R.id.status_item_content_video_imageview).performClick();
                // A video tap sends its URL under the same vedioUrl extra that the links use.
                assertEquals(status.getVideoUrl(), shadowOf(feed).getNextStartedActivity().getStringExtra("vedioUrl"));
                videos++;
            }
            if (status.getRetweet() != null) {
                assertEquals(View.VISIBLE, view.findViewById(R.id.status_item_retweet_linear).getVisibility());
                assertTrue(((TextView) view.findViewById(R.id.retweet_item_content)).getText().toString()
                        .startsWith("@" + status.getRetweet().getUser().getName() + ":"));
                retweets++;
            }
        }
        assertEquals(2, links);
        // These are fixed totals for the stub feed, summed over all seven rows.
        assertEquals(7, coloured);
        assertEquals(1, videos);
        assertEquals(1, retweets);

        int row = list.getHeaderViewsCount();
        // Clicking the whole first row opens the status detail with the status id as a String
        // extra.
        list.getAdapter().getView(row, null, list).performClick();
        Intent detail = shadowOf(feed).getNextStartedActivity();
        assertEquals(DrabeTroWeiboDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(((WeiboDetail) list.getItemAtPosition(row)).getId(), detail.getStringExtra("id"));
    }

    @Test
    public void detailShowsPicturesGridCommentsAndThePicturesScreen() throws Exception {
        WeiboDetail status = null;
        for (WeiboDetail s : DrabeTro.getApiClient().getWeiboList("", "").getStatuses()) {
            // The loop keeps overwriting status, so the last status with both pictures and
            // comments is the one used.
            if (s.getPics().size() > 0 && s.getCommentCount() > 0) status = s;
        }
        assertNotNull(status);
        DrabeTroWeiboDetail detail = DetailScreensTest.open(DrabeTroWeiboDetail.class,
                new Intent().putExtra("id", status.getId()));
        ListView list = ListsTest.pages(detail.getWindow().getDecorView(), WeiboComment.class);
        GridView grid = (GridView) detail.findViewById(R.id.weibo_pics);
        // Polls until the grid has an adapter before comparing counts.
        Frames.waitFor(() -> grid.getAdapter() != null);
        assertEquals(status.getCommentCount(), Frames.rows(list));
        assertEquals(status.getContent(), ((TextView) detail.findViewById(R.id.weibo_content)).getText().toString());
        assertEquals(status.getPics().size(), grid.getAdapter().getCount());

        grid.getAdapter().getView(0, null, grid).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        DrabeTroWeiboPics pics = Robolectric.buildActivity(DrabeTroWeiboPics.class, next).setup().get();
        ViewPager pager = (ViewPager) pics.findViewById(R.id.pics_pager);
        assertEquals(status.getPics().size(), pager.getAdapter().getCount());
        // The counter text begins at 1/ for the first picture, which is the one tapped.
        assertTrue(((TextView) pics.findViewById(R.id.pics_text)).getText().toString().startsWith("1/"));
    }
}
