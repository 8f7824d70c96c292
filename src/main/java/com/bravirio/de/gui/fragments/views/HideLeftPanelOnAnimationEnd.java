/*
 * Animation listener that, when its animation ends, removes the header card from layout and starts
 * the verify card's entry animation.
 */
package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.view.animation.Animation;

class HideLeftPanelOnAnimationEnd implements Animation.AnimationListener
{
    final RegistrationFormView owner;

    HideLeftPanelOnAnimationEnd(RegistrationFormView owner)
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
        // GONE is set first so the header card no longer takes space while the verify card
        // animates in.
        owner.headerCard.setVisibility(View.GONE);
        owner.animateVerifyCard(true, null);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
