/*
 * Robolectric tests of the sliding-menu frame around the news home screen. setUp starts the stub
 * server, runs the launcher, and opens DrabeTroHome as a tab. The tests check that a left-menu app
 * row switches sections and the Weibo row opens its list, that the title buttons show the two
 * menus, and that a category row moves the pager. They also check that the sliding menu's mode and
 * touch mode change with the current page.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabetro.TestServer;
import com.drabetro.android.newhome.DrabeTroHome;
import com.drabetro.android.newhome.DrabeTroHomePic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menus switch sections and categories; the swipe modes follow the page. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    private DrabeTroHome home;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Frames.launch();
        home = Frames.open(DrabeTroHome.class);
    }

    @Test
    public void leftMenuSwitchesSectionsAndOpensWeibo() throws Exception {
        // appRow works out the menu position from the saved app list, skipping Weibo entries.
        Frames.tapRow(Frames.menu(home, R.string.frame_apps), Frames.appRow("app:picture"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DrabeTroHomePic.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isTab", false));
        // Switching section finishes the current screen, so the frame keeps only one section
        // screen.
        assertTrue(home.isFinishing());

        DrabeTroHomePic pic = Robolectric.buildActivity(DrabeTroHomePic.class, next).setup().get();
        // Each section screen uses the same sliding menu held by DrabeTro.
        assertEquals(pic.slidingMenu, DrabeTro.getHomeMenu());
        ListView apps = Frames.menu(pic, R.string.frame_apps);
        // The last row of the apps menu opens the Weibo list, and this screen stays open under it.
        Frames.tapRow(apps, apps.getCount() - 1);
        assertEquals(DrabeTroWeiboList.class.getName(),
                shadowOf(pic).getNextStartedActivity().getComponent().getClassName());
        assertFalse(pic.isFinishing());
    }

    @Test
    public void titleButtonsOpenMenusAndRightMenuMovesThePager() {
        home.findViewById(R.id.frame_left).performClick();
        assertTrue(home.slidingMenu.isMenuShowing());
        home.findViewById(R.id.frame_right).performClick();
        assertTrue(home.slidingMenu.isSecondaryMenuShowing());

        Frames.tapRow(Frames.menu(home, R.string.frame_categories), 1);
        // Idling the main looper runs the pager change that the menu tap posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals(home.categories.get(1).getCatId(), home.currentCatId);
        assertFalse(home.slidingMenu.isSecondaryMenuShowing());
    }

    @Test
    public void swipeModesFollowThePage() {
        // At least three categories are needed, so the first, a middle and the last page can each
        // be checked.
        int last = home.categories.size() - 1;
        assertTrue(last >= 2);
        // The first page, a middle page and the last page each expect their own pair of mode and
        // touch mode.
        assertModes(0, 1);
        tapTab(1);
        assertEquals(1, home.viewPager.getCurrentItem());
        assertModes(2, 2);
        tapTab(last);
        assertModes(1, 1);
    }

    /** A tap on a category tab moves the pager. */
    private void tapTab(int i) {
        // The tabs are the children of the indicator's first child, and tab i belongs to category
        // i.
        View tab = ((ViewGroup) home.pageIndicator.getChildAt(0)).getChildAt(i);
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab.isSelected());
    }

    private void assertModes(int mode, int touchMode) {
        assertEquals(mode, home.slidingMenu.getMode());
        assertEquals(touchMode, home.slidingMenu.getTouchModeAbove());
    }
}
