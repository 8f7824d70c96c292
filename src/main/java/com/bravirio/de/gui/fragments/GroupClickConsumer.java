/*
 * Stops taps on group rows of an ExpandableListView from expanding or collapsing them, because
 * onGroupClick always reports the click as handled.
 */
package com.bravirio.de.gui.fragments;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickConsumer implements ExpandableListView.OnGroupClickListener {

    GroupClickConsumer(CallListFragment fragment) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent,
                                View v, int groupPosition,
                                long id) {
        // Consume
        return true;
    }
}
