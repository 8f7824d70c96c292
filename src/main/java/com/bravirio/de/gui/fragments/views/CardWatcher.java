package com.bravirio.de.gui.fragments.views;

import android.text.Editable;
import android.text.TextWatcher;

final class CardWatcher implements TextWatcher {
	final CardFormView panel;
	
	CardWatcher(CardFormView view) {
		this.panel = view;
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Exactly one character moves focus to part two; any other length keeps it in part one.
		if(s.length() == 1){
			panel.cardPart2.requestFocus();
			panel.cardPart2.setSelection(panel.cardPart2.length());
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
