/*
 * Mirrors one message row's checkbox into its ListItem: a click copies the checked state into the
 * item's hidden flag, moves the adapter's shared selectedCount by one and has the host refresh its
 * count.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.view.View;

import com.bravirio.de.model.ListItem;

 class CheckStateListener implements View.OnClickListener{
	final int position;
	final MessageDetailAdapter.MessageViewHolder holder;

	final MessageDetailAdapter adapter;

	CheckStateListener(final MessageDetailAdapter adapter, final int position,  final MessageDetailAdapter.MessageViewHolder holder) {
		this.adapter =adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(final View v) {
		// Null rows are ignored, leaving the count and the flags unchanged.
		if (adapter.items.get(position) != null) {
			if (holder.checkBox.isChecked()) {
				((ListItem) adapter.items.get(position)).hidden = true;
				adapter.selectedCount++;
			} else {
				((ListItem) adapter.items.get(position)).hidden = false;
				adapter.selectedCount--;
			}
			adapter.host.updateSelectionCount();
		}
	}
}
