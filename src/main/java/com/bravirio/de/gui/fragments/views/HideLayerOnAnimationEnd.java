/*
 * Animation listener that, when its animation ends, removes the verify card from layout and starts
 * the code card's entry animation.
 */
package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.view.animation.Animation;

class HideLayerOnAnimationEnd implements Animation.AnimationListener
{
    final RegistrationFormView owner;

    HideLayerOnAnimationEnd(RegistrationFormView owner)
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
        // GONE is set first so the verify card no longer takes space while the code card animates
        // in.
        owner.verifyCard.setVisibility(View.GONE);
        owner.animateCodeCard(true, null);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
