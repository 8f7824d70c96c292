/*
 * Animation listener whose only work is to start the code card's entry animation once its own
 * animation finishes, running the two transitions in sequence.
 */
package com.bravirio.de.gui.fragments.views;

import android.view.animation.Animation;

class ShowStateOnAnimationEnd implements Animation.AnimationListener
{
    final RegistrationFormView owner;

    ShowStateOnAnimationEnd(RegistrationFormView owner)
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
        owner.animateCodeCard(true, null);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
