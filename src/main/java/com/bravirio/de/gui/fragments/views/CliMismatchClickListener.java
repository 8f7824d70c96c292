/*
 * Opens a support dialog when clicked, reporting that the phone number's country code differs from
 * the account's, with the current user, a "-" argument and the ACCOUNT_CHANGED reason as a string.
 */
package com.bravirio.de.gui.fragments.views;

import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.FeedbackReason;
import com.bravirio.de.gui.dialogs.SupportDialog;

class CliMismatchClickListener implements View.OnClickListener {

	final CardFormView panel;

	CliMismatchClickListener(CardFormView panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		SupportDialog dialog = new SupportDialog(panel.activity,
				R.string.dialog_backend_error_title, 
				AppPreferences.getUser(), "-", 
				"Try to change cli. Cli country code is not equal to account country code.", 
				FeedbackReason.ACCOUNT_CHANGED.toString());
		// create() builds the dialog before show() displays it.
		dialog.create();
		dialog.show();					
	}

}
