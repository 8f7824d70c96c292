package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the way back from the registration card: once the header card has slid out it is hidden,
 * and a PanelExpandTimer grows the register button back and re-enables phone and country input.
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
        owner.animating = true;
        new PanelExpandTimer(owner, 500, 1).start();
    }

    public void onAnimationRepeat(Animation animation)
    {
    }
}
