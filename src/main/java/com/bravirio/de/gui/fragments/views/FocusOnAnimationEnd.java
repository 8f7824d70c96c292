/*
 * Animation listener that moves focus to the first code digit field once its animation finishes,
 * so input goes there as soon as the transition is over.
 */
package com.bravirio.de.gui.fragments.views;

import android.view.animation.Animation;

class FocusOnAnimationEnd implements Animation.AnimationListener
{
    final RegistrationFormView owner;

    FocusOnAnimationEnd(RegistrationFormView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        owner.codeDigit1.requestFocus();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
