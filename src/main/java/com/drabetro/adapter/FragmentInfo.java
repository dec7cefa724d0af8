/*
 * Holds the fragment class and argument bundle that a CategoryPagerAdapter page is built from,
 * plus the adapter that owns it.
 */
package com.drabetro.adapter;

import android.os.Bundle;

final class FragmentInfo {
     final Class<?> fragmentClass;
     final Bundle args;
     final CategoryPagerAdapter owner;

     FragmentInfo(CategoryPagerAdapter categoryPagerAdapter, String tag, Class fragmentClass, Bundle args) {
     this.owner = categoryPagerAdapter;
     this.fragmentClass = fragmentClass;
     this.args = args;
 }
}
