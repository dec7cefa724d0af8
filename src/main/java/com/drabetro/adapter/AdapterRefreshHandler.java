package com.drabetro.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * The no-argument Handler binds to the Looper of the creating thread, so construct it on the UI
 * thread.
 */
class AdapterRefreshHandler extends Handler {

    final SpecialPage_imagesAdapter adapter;

    AdapterRefreshHandler(SpecialPage_imagesAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what == 0 triggers a refresh; every other code is ignored.
        switch (msg.what) {
            case 0:
                // adapter is set only by the one-argument constructor; refreshes arriving
                // without it are dropped.
                if (adapter.adapter != null)
                    adapter.adapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(msg);
    }

}
