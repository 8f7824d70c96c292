/*
 * Animation listener that, as its animation starts, prepares the registration form for email
 * entry. It picks the title and the show-password toggle's visibility from the shared email
 * validation state, then reveals the email field, focuses it and locks the form.
 */
package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.view.animation.Animation;
import com.bravirio.de.R;

class AnimationStartHandler implements Animation.AnimationListener
{
    final RegistrationFormView owner;

    AnimationStartHandler(RegistrationFormView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // The state is a static field shared by every form instance. An email that is already in
        // use switches the form to login, where the show-password toggle is hidden.
        if (RegistrationFormView.RegistrationValidator.emailState == RegistrationFormView.RegistrationValidator.ValidationState.VALIDATED_VALID_USED)
        {
            owner.titleText.setText(R.string.LoginToAcc);
            owner.showPasswordCheck.setVisibility(View.GONE);
        }
        else
        {
            owner.titleText.setText(R.string.RegisterForAcc);
            owner.showPasswordCheck.setVisibility(View.VISIBLE);
        }
        owner.emailLayout.setVisibility(View.VISIBLE);
        owner.emailInput.requestFocus();
        // Locking runs last, after the email field is visible and holds focus.
        owner.setFormLocked(true);
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {

    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
