/*
 * Toggles one item's check box in multi-choice mode and keeps the adapter's selectedCount and the
 * shared checked map in step. New selections are refused once maxSelect is reached.
 */
package com.drabetro.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drabetro.android.R;
import com.drabetro.util.CommonUtils;

class MultiChoiceClickListener implements android.view.View.OnClickListener {
    final ImageSelectionAdapter adapter;

    MultiChoiceClickListener(ImageSelectionAdapter adapter, CheckBox checkBox, int position,
            TextView statusView) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
        this.statusView = statusView;
    }

    private final CheckBox checkBox;
    private final int position;
    private final TextView statusView;

    public void onClick(View v) {
        // A locked adapter rejects every click with the number-limit toast and changes nothing.
        if (adapter.selectionLocked) {
            CommonUtils.showToast(adapter.context,
                    adapter.context.getString(R.string.toast_hint),
                    adapter.context.getString(R.string.number_limit));
        } else {
            // Below the limit a click toggles either way. Example: with maxSelect 3 and
            // selectedCount 2, clicking an unchecked box checks it and the count becomes 3.
            if (adapter.selectedCount < adapter.maxSelect) {
                if (checkBox.isChecked()) {
                    checkBox.toggle();
                    // The map is written after the toggle, so it holds the new state that getView
                    // restores when the row is recycled.
                    ImageSelectionAdapter.getCheckedStates().put(position, checkBox.isChecked());
                    adapter.selectedCount--;
                    if (adapter.showVotes) {
                        adapter.setSelectedText(statusView, false);
                    }
                } else {
                    checkBox.toggle();
                    ImageSelectionAdapter.getCheckedStates().put(position, checkBox.isChecked());
                    adapter.selectedCount++;
                    if (adapter.showVotes) {
                        adapter.setSelectedText(statusView, true);
                    }
                }
            } else {
                // At the limit only unchecking is allowed; with maxSelect 3 and a count of 3,
                // clicking an unchecked box shows the check-hint toast and leaves it unchecked.
                if (checkBox.isChecked()) {
                    checkBox.toggle();
                    ImageSelectionAdapter.getCheckedStates().put(position, checkBox.isChecked());
                    adapter.selectedCount--;
                    if (adapter.showVotes) {
                        adapter.setSelectedText(statusView, false);
                    }
                } else {
                    CommonUtils.showToast(adapter.context,
                            adapter.context.getString(R.string.toast_hint),
                            adapter.context.getString(R.string.check_hint));
                }
            }
        }
        ImageSelectionAdapter.getSelectedItems();
    }
}
