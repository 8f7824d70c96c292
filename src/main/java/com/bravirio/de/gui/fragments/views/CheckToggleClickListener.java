/*
 * Click listener that flips the form's show-password checkbox and swaps its check-mark drawable to
 * match the new state.
 */
package com.bravirio.de.gui.fragments.views;

import android.view.View;
import com.bravirio.de.R;

class CheckToggleClickListener implements View.OnClickListener
{
    final RegistrationFormView owner;

    CheckToggleClickListener(RegistrationFormView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        // Sets the opposite of the current state, pairing an empty orange mark with unchecked and
        // a filled blue mark with checked.
        if (owner.showPasswordCheck.isChecked())
        {
            owner.showPasswordCheck.setCheckMarkDrawable(R.drawable.check_state_empty_orange);
            owner.showPasswordCheck.setChecked(false);
        }
        else
        {
            owner.showPasswordCheck.setCheckMarkDrawable(R.drawable.check_state_filled_blue);
            owner.showPasswordCheck.setChecked(true);
        }
    }
}
