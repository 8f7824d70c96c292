/*
 * Watches the recipient search text and, after each edit, refills the contact suggestions with
 * numbers matching the text. It then lets the owner update its send button.
 */
package com.bravirio.de.gui.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.cache.ContactManager;

class SearchTextWatcher implements TextWatcher {
    private final SearchFragment owner;

    SearchTextWatcher(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The suggestion refresh is skipped while the adapter is not yet created, but the
        // send-button update below still runs.
        if (owner.suggestionAdapter != null) {
			if (Helpers.isNotBlank(s.toString())) {
                owner.suggestionAdapter.updateContacts(
				ContactManager.getInstance().findNumbers(s.toString()));
			} else {
			    // Blank or whitespace-only text passes null, so the adapter gets no contact list
			    // instead of an empty search result.
			    owner.suggestionAdapter.updateContacts(null);		
			}
		
            owner.suggestionAdapter.notifyDataSetChanged();
		}
		owner.updateSendButton();	    	   
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
