/*
 * Routes a tapped row of the dialpad's contact list to the owning DialpadFragment, which opens
 * that contact in its detail panel with a palette shade of the row's color.
 */
package com.bravirio.de.gui.fragments;

import app.chat.inject.AppHelpers;
import com.bravirio.de.listener.IndexedCallback;
import com.bravirio.de.model.Contact;
import com.bravirio.de.utils.ColorPalettes;

class ContactItemClickAdapter implements IndexedCallback {
	final DialpadFragment owner;

	ContactItemClickAdapter(DialpadFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(Contact contact, int index) {
		// The panel opens only for a non-null contact with a non-blank display name and at least
		// one phone. Any other tap is ignored.
		if (contact != null) {
			if (AppHelpers.Helpers.isNotBlank(contact.displayName)) {
				if (AppHelpers.Helpers.isNonEmptyList(contact.phones)) {
					owner.dialpadPanel.setFavorite(true);
					owner.dialpadPanel.showContact(contact, ColorPalettes.findShadeInPalettes(owner.dialpadAdapter
							.getColor(index), 500));
				}
			}
		}
	}
}
