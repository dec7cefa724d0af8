/*
 * Holds the fragment class and argument bundle that one ChannelPagerAdapter page is built from,
 * together with the adapter that owns it.
 */
package com.drabetro.adapter;

import android.os.Bundle;

final class ChannelFragmentInfo {
     final Class<?> fragmentClass;
     final Bundle args;
     final ChannelPagerAdapter owner;

     ChannelFragmentInfo(ChannelPagerAdapter channelPagerAdapter, String tag, Class fragmentClass, Bundle args) {
     this.owner = channelPagerAdapter;
     this.fragmentClass = fragmentClass;
     this.args = args;
 }
}
