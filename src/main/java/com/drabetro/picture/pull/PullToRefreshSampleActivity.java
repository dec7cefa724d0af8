package com.drabetro.picture.pull;

import com.drabetro.model.PictureGroup;

import java.util.List;

/**
 * Holds the picture groups of the list a group was opened from, so the group viewer can page
 * through them by position.
 */
public class PullToRefreshSampleActivity {
    private static List<PictureGroup> pictureGroups;

    public static void setPictureGroups(List<PictureGroup> groups) {
        pictureGroups = groups;
    }

    public static List<PictureGroup> getPictureGroups() {
        return pictureGroups;
    }
}
