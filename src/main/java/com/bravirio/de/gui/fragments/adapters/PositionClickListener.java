/*
 * Per-row click handler created in ContactListAdapter.getView, holding the row position fixed at
 * bind time.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** Forwards clicks on a row to the adapter's item click listener */
class PositionClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final int position;

    PositionClickListener(ContactListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The position is passed as both position and id, matching ContactListAdapter.getItemId,
        // along with the adapter's ListView.
        this.adapter.itemClickListener.onItemClick(this.adapter.listView, view, this.position,
                this.position);
    }
}
