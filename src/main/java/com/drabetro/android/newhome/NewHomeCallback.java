package com.drabetro.android.newhome;

import android.support.v4.view.ViewPager;

/**
 * Adds no members of its own; implementers supply what ViewPager.OnPageChangeListener declares.
 */
public interface NewHomeCallback extends ViewPager.OnPageChangeListener {
}
