package com.bravirio.de.gui.fragments.views;

import android.text.Editable;
import android.text.TextWatcher;

final class CodeDigitWatcher4 implements TextWatcher {
	final RegistrationFormView owner;
	
	CodeDigitWatcher4(RegistrationFormView view) {
		this.owner = view;
	}
	@Override
	public void afterTextChanged(Editable s) {
		// The last digit keeps focus with one character; any other length moves focus back to the third.
		if(s.length() == 1){
			owner.codeDigit4.requestFocus();
			owner.codeDigit4.setSelection(owner.codeDigit4.length());
		}else{
			owner.codeDigit3.requestFocus();
			owner.codeDigit3.setSelection(owner.codeDigit3.length());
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
