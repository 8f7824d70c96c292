/*
 * Text watcher for a code digit field. Once the field holds one character, it moves focus forward
 * to the fourth digit; otherwise it moves focus back to the second digit. Either way the cursor
 * goes to the end of the focused field.
 */
package com.bravirio.de.gui.fragments.views;

import android.text.Editable;
import android.text.TextWatcher;

class SecondPinFieldWatcher implements TextWatcher
{
    final RegistrationFormView owner;

    SecondPinFieldWatcher(RegistrationFormView owner)
    {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Any length other than one, including an emptied field or pasted text, sends focus back
        // to the second digit.
        if (s.length() == 1)
        {
            owner.codeDigit4.requestFocus();
            owner.codeDigit4.setSelection(owner.codeDigit4.length());
        }
        else
        {
            owner.codeDigit2.requestFocus();
            owner.codeDigit2.setSelection(owner.codeDigit2.length());
        }
    }
}
