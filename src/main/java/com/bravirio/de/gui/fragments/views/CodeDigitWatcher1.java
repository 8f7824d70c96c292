package com.bravirio.de.gui.fragments.views;

import android.text.Editable;
import android.text.TextWatcher;

final class CodeDigitWatcher1 implements TextWatcher {
	final RegistrationFormView owner;
	
	CodeDigitWatcher1(RegistrationFormView view) {
		this.owner = view;
	}
	@Override
	public void afterTextChanged(Editable s) {
		// One character moves focus to the second digit; any other length keeps it in the first.
		if(s.length() == 1){
			owner.codeDigit2.requestFocus();
			owner.codeDigit2.setSelection(owner.codeDigit2.length());
		}else{
			owner.codeDigit1.requestFocus();
			owner.codeDigit1.setSelection(owner.codeDigit1.length());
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
