/*
 * Text watcher for a code digit field. Once the field holds one character, it moves focus forward
 * to the third digit; otherwise it moves focus back to the first digit. Either way the cursor goes
 * to the end of the focused field.
 */
package com.bravirio.de.gui.fragments.views;

import android.text.Editable;
import android.text.TextWatcher;

class PinFieldWatcher implements TextWatcher
{
    final RegistrationFormView owner;

    PinFieldWatcher(RegistrationFormView owner)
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
        // to the first digit.
        if (s.length() == 1)
        {
            owner.codeDigit3.requestFocus();
            owner.codeDigit3.setSelection(owner.codeDigit3.length());
        }
        else
        {
            owner.codeDigit1.requestFocus();
            owner.codeDigit1.setSelection(owner.codeDigit1.length());
        }
    }
}
