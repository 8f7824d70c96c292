package com.bravirio.de.gui.fragments.views;

import android.text.Editable;
import android.text.TextWatcher;

final class PartThreeWatcher implements TextWatcher {

	final CardFormView panel;
	
	PartThreeWatcher(CardFormView view) {
		this.panel = view;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Exactly one character moves focus to part four. Any other length, including empty, moves
		// focus back to part two. The cursor goes to the end of the target box.
		if(s.length() == 1){
			panel.cardPart4.requestFocus();
			panel.cardPart4.setSelection(panel.cardPart4.length());

		}else{
			panel.cardPart2.requestFocus();
			panel.cardPart2.setSelection(panel.cardPart2.length());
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
