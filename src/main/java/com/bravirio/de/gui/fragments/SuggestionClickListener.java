/*
 * Handles a tap on a contact suggestion. It copies the phone number into the recipient field and
 * passes the contact to the owner. When the contact has a formatted number, it also loads the
 * stored purchases for that number into the message list, along with the matching contact record.
 * It then refreshes the adapter and the send button.
 */
package com.bravirio.de.gui.fragments;

import android.view.View;
import android.widget.AdapterView;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.cache.ContactManager;
import com.bravirio.de.cache.PurchasesCache;
import com.bravirio.de.model.Phone;

class SuggestionClickListener implements AdapterView.OnItemClickListener {
    private final SearchFragment owner;

    SuggestionClickListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        Phone contact = owner.suggestionAdapter.getItem(position);

        // Taps on items without a number do nothing at all, not even a text change.
        if (contact != null && contact.number != null) {
            owner.recipientInput.setText(contact.number);
            owner.setRecipient(contact);

		// Purchases and contact details are keyed by the formatted number, so without one only the
		// input text and setRecipient are applied.
		if (Helpers.isNotBlank(contact.formattedNumber)) {
                owner.recipient = contact;
                owner.messageAdapter.setMessages(PurchasesCache.getInstance()
					.getPurchases(contact.formattedNumber));
                owner.recipientInfo = ContactManager.getInstance()
					.findContactByNumber(contact.formattedNumber);

                // The adapter receives whatever findContactByNumber returned, including null,
                // before it is redrawn.
                owner.messageAdapter.setContact(owner.recipientInfo);
                owner.messageAdapter.notifyDataSetChanged();

			// The send button is updated only when the message input has text content, and only in
			// the formatted-number branch.
			if (owner.messageInput.getText() != null) {
                owner.updateSendButton();
			}
        	}
    	}
	}
}
