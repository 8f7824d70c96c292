package com.bravirio.de.gui.fragments.adapters;

import android.view.View;

/**
 * Click listener for contact check boxes, applying the check button state to the item
 */
class CheckChangeListener implements View.OnClickListener {

    final CallHistoryAdapter owner;
    final int position;
    final CallHistoryAdapter.ItemHolder holder;

    CheckChangeListener(CallHistoryAdapter adapter, int position, CallHistoryAdapter.ItemHolder holder) {
        this.owner = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (owner.items.get(position) != null) {
            // A CheckBox toggles itself before its click listener runs, so this reads the new
            // state instead of flipping it.
            if (holder.checkBox.isChecked()) {
                owner.items.get(position).selected = true;
                // selectedCount changes by one on every click, in the same direction as the new
                // checkbox state.
                owner.selectedCount++;
            } else {
                owner.items.get(position).selected = false;
                owner.selectedCount--;
            }
            //Signal the change to the parent fragment
            owner.fragment.updateSelectionCount();
        }
    }
}
