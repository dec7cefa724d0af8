/*
 * Turns share result codes into toasts: four codes mean success, four mean failure, and 4, 5, 7, 8
 * and 11 each have their own text.
 */
package com.drabetro.share;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.drabetro.android.R;

/**
 * Shows the outcome of a share (the codes ShareManager sends) as a toast on the sharing activity.
 * 20 only marks the end of a share.
 */
class ShareHandler extends Handler {
    ShareHandler() {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
        // the code, as a toast needs.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        int textId;
        switch (msg.what) {
            case 4:
                textId = R.string.share_no_token;
                break;
            case 5:
                textId = R.string.share_token_expired;
                break;
            case 7:
                textId = R.string.share_blank;
                break;
            case 8:
                textId = R.string.share_too_long;
                break;
            case 9:
            case 12:
            case 14:
            case 16:
                textId = R.string.share_success;
                break;
            case 10:
            case 13:
            case 15:
            case 17:
                textId = R.string.share_failed;
                break;
            case 11:
                textId = R.string.share_repeat;
                break;
            default:
                // Any code not listed, such as 20, returns before the toast and shows nothing.
                return;
        }
        // Uses the activity held in ShareManager.activity, which must be set before a message
        // arrives.
        Toast.makeText(ShareManager.activity, textId, Toast.LENGTH_SHORT).show();
    }
}
