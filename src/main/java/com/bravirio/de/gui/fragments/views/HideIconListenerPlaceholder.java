package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the step after a number's SMS code was accepted: once the header card has slid out it is
 * hidden and the e-mail and password card comes in, as after HideLeftPanelOnAnimationEnd.
 */
class HideIconListenerPlaceholder implements Animation.AnimationListener
{
    final RegistrationFormView owner;

    HideIconListenerPlaceholder(RegistrationFormView owner)
    {
        this.owner = owner;
    }

    public void onAnimationStart(Animation animation)
    {
    }

    public void onAnimationEnd(Animation animation)
    {
        owner.headerCard.setVisibility(View.GONE);
        owner.animateVerifyCard(true, null);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }
}
