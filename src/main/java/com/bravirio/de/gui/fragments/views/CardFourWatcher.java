package com.bravirio.de.gui.fragments.views;

import android.text.Editable;
import android.text.TextWatcher;

final class CardFourWatcher implements TextWatcher {
	final CardFormView panel;
	
	CardFourWatcher(CardFormView view) {
		this.panel = view;
	}
	@Override
	public void afterTextChanged(Editable s) {
		// The last part keeps focus with one character; any other length moves focus back to part three.
		if(s.length() == 1){
			panel.cardPart4.requestFocus();
			panel.cardPart4.setSelection(panel.cardPart4.length());
		}else{
			panel.cardPart3.requestFocus();
			panel.cardPart3.setSelection(panel.cardPart3.length());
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
