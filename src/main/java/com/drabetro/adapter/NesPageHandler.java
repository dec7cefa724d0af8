package com.drabetro.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * Refreshes the slide gallery on message 0. Construct it on the UI thread.
 */
class NesPageHandler extends Handler {

    final NesPage_imagesAdapter adapter;

    NesPageHandler(NesPage_imagesAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && adapter.adapter != null) {
            adapter.adapter.notifyDataSetChanged();
        }
        super.handleMessage(msg);
    }
}
