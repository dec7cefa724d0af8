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

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 9: specials with their slides, activities, surveys and votes; the next page repeats no row. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Frames.launch();
    }

    private static DrabeTroColumnList open(String appType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrabeTroColumnList.class)
                .putExtra("isTab", true).putExtra("appType", appType);
        return Robolectric.buildActivity(DrabeTroColumnList.class, intent).setup().get();
    }

    /** Waits for the first page, loads the next (to its end), checks the rows; returns the list. */
    private static ListView pages(DrabeTroColumnList screen, Class<?> rowType) throws Exception {
        ListView list = Frames.list(screen.findViewById(R.id.list_container));
        Frames.waitFor(() -> Frames.rows(list) > 0);
        int first = Frames.rows(list);
        TextView footer = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
        screen.fragment.onPullUpToRefresh(null);
        String end = screen.getString(R.string.refresh_no_more);
        Frames.waitFor(() -> Frames.rows(list) > first || end.contentEquals(footer.getText()));
        Set<Integer> ids = new HashSet<Integer>();
        for (int row = 0; row < Frames.rows(list); row++) {
            Object item = list.getItemAtPosition(list.getHeaderViewsCount() + row);
            assertTrue(rowType.isInstance(item));
            assertTrue(ids.add(((ContentItem) item).getId()));
        }
        return list;
    }

    @Test
    public void specialsWithSlides() throws Exception {
        DrabeTroColumnList screen = open("app:special");
        pages(screen, SpecialItem.class);
        Gallery slides = (Gallery) screen.findViewById(R.id.list_slides);
        Frames.waitFor(() -> slides.getVisibility() == View.VISIBLE);
        assertTrue(slides.getAdapter().getCount() > 0);
    }

    @Test
    public void activitiesSurveysAndVotes() throws Exception {
        pages(open("app:activity"), ActivityItem.class);
        pages(open("app:survey"), ContentItem.class);
        DrabeTroColumnList votes = open("app:vote");
        ListView list = pages(votes, ContentItem.class);
        int row = list.getHeaderViewsCount();
        Frames.tapRow(list, row);
        Intent next = shadowOf(votes).getNextStartedActivity();
        assertEquals(DrabeTroVote.class.getName(), next.getComponent().getClassName());
        assertEquals(((ContentItem) list.getItemAtPosition(row)).getId(), next.getIntExtra("contentid", 0));
    }
}
