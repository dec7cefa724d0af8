/*
 * Robolectric tests of the column list screen for the special, activity, survey and vote app
 * types. pages scrolls a list to its end, over and over with time passing, until the footer reads
 * refresh_no_more. It then checks that every row has the expected type and that no id repeats.
 * paged adds that more than five rows were loaded. Specials must also show their slide gallery,
 * and a vote row must open the vote screen for that row's id.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.TestServer;
import com.drabetro.model.ActivityItem;
import com.drabetro.model.ContentItem;
import com.drabetro.model.SpecialItem;
import com.drabetro.model.WeiboComment;
import com.drabetro.model.WeiboDetail;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Specials with their slides, activities, surveys and votes, paged to the end. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Frames.launch();
    }

    /**
     * The app type in the extras picks which column this screen loads.
     */
    private static DrabeTroColumnList open(String appType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrabeTroColumnList.class)
                .putExtra("isTab", true).putExtra("appType", appType);
        return Robolectric.buildActivity(DrabeTroColumnList.class, intent).setup().get();
    }

    /** Scrolls the list to its end (time passing) until no page is left; checks the rows. */
    static ListView pages(View screen, Class<?> rowType) throws Exception {
        ListView list = Frames.list(screen.findViewById(R.id.list_container));
        String end = screen.getContext().getString(R.string.refresh_no_more);
        Frames.waitFor(() -> {
            // Selecting the last row before the footer on each poll lets load more start. Idling
            // 50 ms runs posts that were delayed by a short time.
            list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // The footer is the adapter's last position, and its text is expected to be a TextView
            // showing the refresh_no_more string.
            View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
            // Requiring rows keeps a list that holds only its footer from passing as finished.
            return Frames.rows(list) > 0 && end.contentEquals(((TextView) footer).getText());
        });
        Set<Object> ids = new HashSet<Object>();
        for (int row = 0; row < Frames.rows(list); row++) {
            Object item = list.getItemAtPosition(list.getHeaderViewsCount() + row);
            assertTrue(rowType.isInstance(item));
            // Any page appended twice would repeat an id, and add would then return false. The id
            // is read by the row's class, and any other class is cast to WeiboComment.
            assertTrue(ids.add(item instanceof ContentItem ? ((ContentItem) item).getId()
                    : item instanceof WeiboDetail ? ((WeiboDetail) item).getId() : ((WeiboComment) item).getId()));
        }
        return list;
    }

    /** A list screen paged to its end: the next page brought new rows past the first five. */
    private static ListView paged(DrabeTroColumnList screen, Class<?> rowType) throws Exception {
        ListView list = pages(screen.getWindow().getDecorView(), rowType);
        // More than five rows shows that at least one more page was appended.
        assertTrue(Frames.rows(list) > 5);
        return list;
    }

    @Test
    public void specialsWithSlides() throws Exception {
        DrabeTroColumnList screen = open("app:special");
        paged(screen, SpecialItem.class);
        Gallery slides = (Gallery) screen.findViewById(R.id.list_slides);
        // The gallery becomes visible only once its slides have loaded.
        Frames.waitFor(() -> slides.getVisibility() == View.VISIBLE);
        assertTrue(slides.getAdapter().getCount() > 0);
    }

    @Test
    public void activitiesSurveysAndVotes() throws Exception {
        paged(open("app:activity"), ActivityItem.class);
        paged(open("app:survey"), ContentItem.class);
        DrabeTroColumnList votes = open("app:vote");
        ListView list = paged(votes, ContentItem.class);
        // The first data row comes after the header views.
        int row = list.getHeaderViewsCount();
        Frames.tapRow(list, row);
        Intent next = shadowOf(votes).getNextStartedActivity();
        assertEquals(DrabeTroVote.class.getName(), next.getComponent().getClassName());
        // The vote screen gets the row's id as contentid. A missing extra reads as 0 and fails the
        // assert.
        assertEquals(((ContentItem) list.getItemAtPosition(row)).getId(), next.getIntExtra("contentid", 0));
    }
}
