package com.bravirio.de.gui.fragments;

import android.view.View;

/**
 * Sets the search text to blank on clicking the clear search text button.
 */
class ClearSearchClickListener implements View.OnClickListener {

	final ContactsFragment fragment;

	ClearSearchClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.searchField.setText("");
		// Clearing the text also leaves search mode.
		fragment.setSearchMode(false);
	}

}
