/*
 * Toggles a group in the adapter's expandable list when its header is clicked, keeping at most one
 * group open. Expanding first collapses every group the adapter reports and then opens the clicked
 * one. The passed indicator view is hidden while its group is open and shown again once it
 * collapses.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.view.View;

/**
 * Click listener for the group view
 */
class GroupToggleListener implements View.OnClickListener {

    final CallHistoryAdapter owner;
    final int position;
    final View expandIndicator;

    GroupToggleListener(CallHistoryAdapter adapter, int position, View expandIndicator) {
        this.owner = adapter;
        this.position = position;
        this.expandIndicator = expandIndicator;
    }

    @Override
    public void onClick(View v) {

        //Toggle the group view
        if (owner.listView.isGroupExpanded(position)) {
            //collapse this group
            owner.listView.collapseGroup(position);
            expandIndicator.setVisibility(View.VISIBLE);
        } else {
            expandIndicator.setVisibility(View.GONE);
            for (int i = 0; i < owner.getGroupCount(); i++) {
                owner.listView.collapseGroup(i);
            }
            owner.listView.expandGroup(position);
        }
    }
}
