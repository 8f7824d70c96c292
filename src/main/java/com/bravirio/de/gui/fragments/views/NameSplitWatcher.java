package com.bravirio.de.gui.fragments.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bravirio.de.R;

import app.chat.inject.AppHelpers;

final class NameSplitWatcher implements TextWatcher {
	final ContactFormView owner;
	NameSplitWatcher(ContactFormView owner){
		this.owner = owner;
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Cleared on every change, before the focus check.
		owner.mainField.setHelperText(null);
		View focused = owner.activity.getCurrentFocus();
		// If nothing has focus, the name is not split.
		if(focused != null){
			String mainText = owner.mainField.getText().toString();
			String[] splitText = mainText.split(" ");
			// only split while the user is typing into the full-name field
			if(AppHelpers.Helpers.intsEqualSafe(focused.getId(), R.id.field_main_name)){
				// Splits on single spaces. The first piece becomes the first name and the last
				// piece the surname, e.g. "Anna Maria Berg" gives "Anna" and "Berg". One word, or
				// a trailing space as in "Anna ", clears the surname.
				if(splitText != null && splitText.length > 0){
					owner.firstField.setText(splitText[0]);
					if(splitText.length > 1){
						owner.secondField.setText(splitText[splitText.length - 1]);
					}else{
						owner.secondField.setText("");
					}
				}else{
					owner.firstField.setText("");
					owner.secondField.setText("");
				}
			}
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
