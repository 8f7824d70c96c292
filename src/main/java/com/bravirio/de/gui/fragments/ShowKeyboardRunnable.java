/*
 * Runnable that opens the soft keyboard for the given EditText, using the owner's application
 * context.
 */
package com.bravirio.de.gui.fragments;

import android.widget.EditText;

import com.bravirio.de.utils.BravirioUtils;

class ShowKeyboardRunnable implements Runnable {
    private final SearchFragment owner;
    private final EditText editText;

    ShowKeyboardRunnable(SearchFragment owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void run() {
        // Runs on whatever thread executes it; the editText reference is held until then.
        BravirioUtils.showKeyboard(owner.appContext, editText);
    }
}
