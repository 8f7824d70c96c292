/*
 * Text watcher that puts a helper error on the confirmation field (numberField) while its text is
 * not a prefix of the password field (nameField).
 */
package com.bravirio.de.gui.fragments.views;

import android.text.Editable;
import android.text.TextWatcher;

import com.bravirio.de.R;

class PasswordConfirmWatcher implements TextWatcher {

	final CardFormView panel;

	PasswordConfirmWatcher(CardFormView panel) {
		this.panel = panel;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String confirmed = panel.numberField.getText().toString();
		String password = panel.nameField.getText().toString();
		// The prefix test flags only diverging input: with password "secret", typing "sec" clears
		// the hint and "sex" sets it. An empty confirmation always clears it.
		if (confirmed.length() > 0 && 
			!password.startsWith(confirmed)) {
			panel.numberField.setHelperText(panel.activity.getResources()
					.getString(R.string.editor_carderr_helper_confirm_password));
		} else {
			panel.numberField.setHelperText(null);
		}
	}

}
