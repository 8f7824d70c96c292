/*
 * Watches the phone number field and the country field together. As soon as either no longer
 * matches the expected values, it queues the number warning for the settings panel, highlights the
 * settings icon and detaches itself.
 */
package com.bravirio.de.gui.fragments.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.chat.inject.AppHelpers;
import com.bravirio.de.widgets.MaterialEditText;

class CliValidationWatcher implements TextWatcher {

	final TextView cliField;
	final String expectedCode;
	final SupportHelpView owner;
	final String expectedCountry;
	final MaterialEditText countryField;

	CliValidationWatcher(SupportHelpView owner, String expectedCode, TextView cliField, String expectedCountry,
			MaterialEditText countryField) {
		this.owner = owner;
		this.expectedCode = expectedCode;
		this.cliField = cliField;
		this.expectedCountry = expectedCountry;
		this.countryField = countryField;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// For example, with expectedCode "49", a number field reading "+49" and a matching country
		// pass; "+43" triggers the warning.
		if (!AppHelpers.Helpers.equalsTrimmed("+" + expectedCode, cliField.getText()) ||
				!AppHelpers.Helpers.equalsTrimmed(expectedCountry, countryField.getText())) {
			owner.pendingView = owner.cliWarningLayout;
			owner.pendingView.setVisibility(View.VISIBLE);
			owner.setIconHighlighted(owner.settingsIcon, true);
			// Removing itself from both fields makes the warning fire only once; later edits no
			// longer reach this watcher.
			cliField.removeTextChangedListener(this);
			countryField.removeTextWatcher(this);
		}
	}

}
