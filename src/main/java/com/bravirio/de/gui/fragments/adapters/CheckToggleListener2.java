/*
 * Toggles one message row's checkbox itself on click, then mirrors the new state as
 * CheckStateListener does: hidden follows the new checked state, the adapter's shared
 * selectedCount moves by one and the host refreshes its count.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.view.View;

import com.bravirio.de.model.ListItem;

 class CheckToggleListener2 implements View.OnClickListener {
	final int position;
	final MessageDetailAdapter.MessageViewHolder holder;
	final MessageDetailAdapter adapter;

	CheckToggleListener2(final MessageDetailAdapter adapter, final int position, final MessageDetailAdapter.MessageViewHolder holder) {
		this.adapter=adapter;
		this.position = position;
		this.holder =holder;
	}

	@Override
	public void onClick(final View v) {
		// Null rows are skipped and the box is left as it is.
		if (adapter.items.get(position) != null) {

			if (holder.checkBox.isChecked()) {
				holder.checkBox.setChecked(false);
				((ListItem) adapter.items.get(position)).hidden =false;
				adapter.selectedCount--;
			} else {
				holder.checkBox.setChecked(true);
				((ListItem) adapter.items.get(position)).hidden = true;
				adapter.selectedCount++;
			}
			adapter.host.updateSelectionCount();

		}
	}
}
