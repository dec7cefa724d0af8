/*
 * Feeds a view pager one NewsListFragment page per category, in list order. The constructor turns
 * each category into a FragmentInfo that holds the fragment class and an argument bundle carrying
 * catID and catName, and getCount reports how many were built. instantiateItem keeps a weak
 * reference to each fragment by position and returns it while it is still alive. Otherwise it asks
 * the superclass, which calls getItem to build a fragment from that page's FragmentInfo.
 */
package com.drabetro.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.drabetro.android.newhome.NewsListFragment;
import com.drabetro.model.Category;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表和新闻pager整合
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Filled by buildFragmentInfos with one entry per category; its size is the page count.
     */
    private final ArrayList<FragmentInfo> pages = new ArrayList<FragmentInfo>();

    /**
     * Weak references keyed by position, so a cached fragment can still be collected once nothing
     * else holds it.
     */
    private final SparseArray<WeakReference<NewsListFragment>> fragmentRefs = new SparseArray<WeakReference<NewsListFragment>>();

    private ArrayList<Category> categories;
    private Context context;

    /**
     * Appends one page per category, putting the category's id and name in the bundle under catID
     * and catName. A null category list yields no pages.
     */
    public void buildFragmentInfos() {
        if (categories != null) {
            int size = categories.size();
            for (int i = 0; i < size; i++) {
                Bundle args = new Bundle();
                args.putString("catID", categories.get(i).getId());
                args.putString("catName", categories.get(i).getName());
                FragmentInfo info = new FragmentInfo(this, String.valueOf(categories.get(i).getId()),
                        NewsListFragment.class, args);
                pages.add(info);
            }
        }
    }

    public CategoryPagerAdapter(FragmentManager fragmentManager, Context context, List<Category> mCategories) {
        super(fragmentManager);
        this.context = context;
        // Callers must pass an ArrayList, because this cast throws for any other List type.
        this.categories = (ArrayList<Category>) mCategories;
        buildFragmentInfos();
    }

    /**
     * Does not call the superclass, so pages that leave the screen are not removed from the
     * fragment manager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getCount() {

        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Checks the same weak cache that instantiateItem fills before building a new fragment.
        WeakReference<NewsListFragment> fragmentRef = fragmentRefs.get(position);
        if (fragmentRef != null && fragmentRef.get() != null) {
            fragment = fragmentRef.get();
        } else {
            FragmentInfo info = pages.get(position);
            // Fragment.instantiate creates the class by name and attaches the page's bundle as its
            // arguments.
            fragment = NewsListFragment.instantiate(context,
                    info.fragmentClass.getName(), info.args);
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        try {
            // If this lookup throws, for example for a position past the end of the list, the
            // first category's name is used instead.
            title = categories.get(position).getName();
        } catch (Exception e) {
            title = categories.get(0).getName();
        }
        return title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object;
        // A live cached fragment is returned directly, which skips the superclass and so also
        // getItem.
        WeakReference<NewsListFragment> fragmentRef = fragmentRefs.get(position);
        if (fragmentRef != null && fragmentRef.get() != null) {
            object = fragmentRef.get();
        } else {
            object = super.instantiateItem(container, position);
            // Caches the new page by position so later calls for the same position reuse it while
            // it lives.
            fragmentRefs.put(position, new WeakReference<NewsListFragment>((NewsListFragment) object));
        }
        return object;
    }

    /**
     * The pager state is not saved.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
