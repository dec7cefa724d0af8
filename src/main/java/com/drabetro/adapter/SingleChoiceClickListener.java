/*
 * Selects one row in single-choice mode. Any click ends the all-unchecked initial state. Clicking
 * an unchecked row clears every other state, marks this one and redraws, so only selectedPosition
 * shows checked.
 */
package com.drabetro.adapter;

import android.view.View;
import android.widget.CheckBox;

class SingleChoiceClickListener implements android.view.View.OnClickListener {
    final ImageSelectionAdapter adapter;
    private final int position;
    private final CheckBox checkBox;

    SingleChoiceClickListener(ImageSelectionAdapter adapter, int position, CheckBox checkBox) {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    public void onClick(View v) {
        adapter.initialState = false;
        adapter.selectedPosition = position;
        ImageSelectionAdapter.getCheckedStates().put(position, checkBox.isChecked());

        // A row that is already checked stays checked; a click never deselects in this mode.
        if (!checkBox.isChecked()) {
            checkBox.toggle();
            adapter.resetCheckedStates();
            ImageSelectionAdapter.getCheckedStates().put(position, true);
            adapter.notifyDataSetChanged();
        }
        ImageSelectionAdapter.getSelectedItems();

    }

}
