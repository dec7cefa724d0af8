package com.drabetro.android.newhome;

public abstract interface SelectionListener {
    /**
     * Receives the position of the item that was selected.
     */
    public abstract void onItemSelected(int position);
}
