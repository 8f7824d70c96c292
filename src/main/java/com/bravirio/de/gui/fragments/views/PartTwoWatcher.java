package com.bravirio.de.gui.fragments.views;

import android.text.Editable;
import android.text.TextWatcher;

final class PartTwoWatcher implements TextWatcher {

	final CardFormView panel;
	
	PartTwoWatcher(CardFormView view) {
		this.panel = view;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Exactly one character moves focus to part three. Any other length, including empty after
		// a delete, moves focus back to part one. The cursor goes to the end of the target box.
		if(s.length() == 1){
			panel.cardPart3.requestFocus();
			panel.cardPart3.setSelection(panel.cardPart3.length());

		}else{
			panel.cardPart1.requestFocus();
			panel.cardPart1.setSelection(panel.cardPart1.length());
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
