/*
 * Click handler for one row of the country list: it copies that row's text into the login form's
 * phone input and then starts closing the help panel.
 */
package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.widget.TextView;

class CountrySuggestionClickListener implements View.OnClickListener {
	
	final SupportHelpView owner;
	final TextView label;

	CountrySuggestionClickListener(SupportHelpView owner, TextView label) {
		this.owner = owner;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		owner.fragment.formView.phoneInput.setText(label.getText());
		owner.hidePanel();
	}

}
