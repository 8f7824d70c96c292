/*
 * Forwards a row click to the owning adapter's item click listener, passing the row position as
 * both position and id, then records that position as selectedPosition.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ContactsAdapter2 owner;
    final int position;

    ItemClickListener(ContactsAdapter2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.owner.itemClickListener.onItemClick(this.owner.listView, v, this.position, this.position);
        this.owner.selectedPosition = this.position;
    }
}
