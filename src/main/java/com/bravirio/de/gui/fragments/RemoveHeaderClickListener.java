/*
 * Removes the offline warning header from NewsfeedFragment's list when the header's close icon is
 * clicked.
 */
package com.bravirio.de.gui.fragments;

import android.view.View;

class RemoveHeaderClickListener implements View.OnClickListener {

    final NewsfeedFragment owner;

    RemoveHeaderClickListener(NewsfeedFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.getListView().removeHeaderView(owner.headerView);
    }
}
