/*
 * Feeds a view pager one NewHomeFragment page per category, in list order. The constructor turns
 * each category into a ChannelFragmentInfo whose bundle carries catID and catName, and getCount is
 * the number of these. instantiateItem hands back a still-living fragment from its position-keyed
 * weak cache. Otherwise it falls through to the superclass, which calls getItem to build the
 * fragment from the page's class name and bundle.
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

import com.drabetro.android.newhome.NewHomeFragment;
import com.drabetro.model.Category;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表和新闻pager整合
 */
public class ChannelPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * One entry per category, appended by buildFragmentInfos; its size is the page count.
     */
    private final ArrayList<ChannelFragmentInfo> pages = new ArrayList<ChannelFragmentInfo>();

    /**
     * Position-keyed weak references, so cached fragments do not stop collection once nothing else
     * holds them.
     */
    private final SparseArray<WeakReference<NewHomeFragment>> fragmentRefs = new SparseArray<WeakReference<NewHomeFragment>>();

    private ArrayList<Category> categories;
    private Context context;

    /**
     * Appends a page for each category, with its id under catID and its name under catName. A null
     * category list leaves the pager empty.
     */
    public void buildFragmentInfos() {
        if (categories != null) {
            int size = categories.size();
            for (int i = 0; i < size; i++) {
                Bundle args = new Bundle();
                args.putString("catID", categories.get(i).getId());
                args.putString("catName", categories.get(i).getName());
                ChannelFragmentInfo info = new ChannelFragmentInfo(this, String.valueOf(categories.get(i).getId()),NewHomeFragment.class, args);
                pages.add(info);
            }
        }
    }

    public ChannelPagerAdapter(FragmentManager fragmentManager, Context context, List<Category> mCategories) {
        super(fragmentManager);
        this.context = context;
        // The cast requires an ArrayList; any other List implementation throws here.
        this.categories = (ArrayList<Category>) mCategories;
        buildFragmentInfos();
    }

    /**
     * Skips the superclass, so pages scrolled away are not removed from the fragment manager.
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
        // Reuses a fragment from the weak cache if one is still alive for this position.
        WeakReference<NewHomeFragment> fragmentRef = fragmentRefs.get(position);
        if (fragmentRef != null && fragmentRef.get() != null) {
            fragment = fragmentRef.get();
        } else {
            ChannelFragmentInfo info = pages.get(position);
            // Fragment.instantiate builds the class by name and sets the page's bundle as its
            // arguments.
            fragment = NewHomeFragment.instantiate(context,
                    info.fragmentClass.getName(), info.args);
            
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        try {
            // When this throws, for instance for an out-of-range position, the first category's
            // name is returned instead.
            title = categories.get(position).getName();
        } catch (Exception e) {
            title = categories.get(0).getName();
        }
        return title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object;
        // A cached, still-reachable fragment is returned without going through the superclass or
        // getItem.
        WeakReference<NewHomeFragment> fragmentRef = fragmentRefs.get(position);
        if (fragmentRef != null && fragmentRef.get() != null) {
            object = fragmentRef.get();
        } else {
            object = super.instantiateItem(container, position);
            // Remembers the newly created page by position so the next call for it can reuse it.
            fragmentRefs.put(position, new WeakReference<NewHomeFragment>((NewHomeFragment) object));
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
