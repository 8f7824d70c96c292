/*
 * Handles a click on a whole contact row by flipping that row's check box itself. It then copies
 * the new state into the item's selected flag and the adapter's shared selectedCount, and asks the
 * owning fragment to refresh its count. A null item at the position leaves everything untouched.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.view.View;

/**
 * Click listener for contact items, toggling the check button direct on the item field
 */
class CheckToggleListener implements View.OnClickListener {

    final CallHistoryAdapter owner;
    final int position;
    final CallHistoryAdapter.ItemHolder holder;

    CheckToggleListener(CallHistoryAdapter adapter, int position, CallHistoryAdapter.ItemHolder holder) {
        this.owner = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (owner.items.get(position) != null) {
            // The box's state before the click decides the direction, so the flag and the count
            // always move together.
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(false);
                owner.items.get(position).selected = false;
                owner.selectedCount--;

            } else {
                holder.checkBox.setChecked(true);
                owner.items.get(position).selected = true;
                owner.selectedCount++;
            }

            owner.fragment.updateSelectionCount();
        }
    }
}
