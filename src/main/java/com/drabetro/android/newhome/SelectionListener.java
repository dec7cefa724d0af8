/*
 * Callback that reports a chosen list position as an int.
 */
package com.drabetro.android.newhome;

public interface SelectionListener {
    void onItemSelected(int position);
}
