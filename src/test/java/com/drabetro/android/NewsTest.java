/*
 * Robolectric tests of the news tabs on the home screen. Each pager page is a ContentListFragment
 * whose list has a slide Gallery at adapter position 0, above the news rows. The tests check that
 * scrolling to the end loads another page, that tapping a row opens the link screen with its id
 * and turns its title to the read color, and that each page keeps its own slides. They also check
 * that the row image follows the side saved in the splash settings.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.TestServer;
import com.drabetro.android.newhome.ContentListFragment;
import com.drabetro.android.newhome.DrabeTroHome;
import com.drabetro.model.ContentItem;
import com.drabetro.model.Splash;
import com.drabetro.util.CommonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Category tabs, each a news list with slides on top; more on scrolling; a row opens. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private DrabeTroHome home;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Frames.launch();
        home = Frames.open(DrabeTroHome.class);
    }

    @Test
    public void newsListLoadsPagesShowsSlidesAndOpensRows() throws Exception {
        ContentListFragment page = (ContentListFragment) home.newsAdapter.getItem(0);
        ListView list = Frames.list(page.getView());
        Frames.waitFor(() -> Frames.rows(list) > 0);
        // The row count of the first page, taken so the wait below can detect the second page.
        int first = Frames.rows(list);
        // Position 0 of the adapter is the slide header, not a news row.
        Gallery slides = (Gallery) list.getAdapter().getView(0, null, list);
        Frames.waitFor(() -> slides.getVisibility() == View.VISIBLE && slides.getCount() > 0);

        // scrolling to the end loads the next page
        Frames.waitFor(() -> { Frames.scrollToEnd(list); return Frames.rows(list) > first; });

        int row = list.getHeaderViewsCount();
        ContentItem item = (ContentItem) list.getItemAtPosition(row);
        TextView title = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.section_title);
        // The title color before the tap, as a row not yet read.
        int unread = title.getCurrentTextColor();
        Frames.tapRow(list, row);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(item.getId(), next.getIntExtra("contentid", 0));
        assertEquals(DrabeTroWeiboLinkDetail.class.getName(), next.getComponent().getClassName());

        // The row is built again after the tap, so the new view shows its read color.
        title = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.section_title);
        assertTrue(unread != title.getCurrentTextColor());
    }

    @Test
    public void eachPageKeepsItsOwnSlides() throws Exception {
        Gallery first = slides(0);
        // The stub gives the first category two slides and the second category one.
        Frames.waitFor(() -> first.getCount() == 2);
        home.viewPager.setCurrentItem(1);
        Gallery second = slides(1);
        Frames.waitFor(() -> second.getCount() == 1);
        // Loading the second page's slides must leave the first gallery's adapter with its two
        // slides.
        assertEquals(2, first.getAdapter().getCount());
    }

    private Gallery slides(int page) {
        ListView list = Frames.list(home.newsAdapter.getItem(page).getView());
        return (Gallery) list.getAdapter().getView(0, null, list);
    }

    @Test
    public void rowsPutTheImageOnTheConfiguredSide() throws Exception {
        ListView list = Frames.list(home.newsAdapter.getItem(0).getView());
        Frames.waitFor(() -> Frames.rows(list) > 0);
        int row = list.getHeaderViewsCount();
        // The image is on the left by default. After a splash with direction "right" is saved, a
        // newly built row puts it on the right without any reload.
        assertEquals(RelativeLayout.TRUE, imageRule(list, row, RelativeLayout.ALIGN_PARENT_LEFT));
        CommonUtils.saveSplash(home, new Splash(new JSONObject().put("direction", "right")));
        assertEquals(RelativeLayout.TRUE, imageRule(list, row, RelativeLayout.ALIGN_PARENT_RIGHT));
    }

    private int imageRule(ListView list, int row, int verb) {
        View image = list.getAdapter().getView(row, null, list).findViewById(R.id.section_imageContainer);
        // getRules is indexed by the rule verb, and a rule that is set reads as
        // RelativeLayout.TRUE.
        return ((RelativeLayout.LayoutParams) image.getLayoutParams()).getRules()[verb];
    }
}
