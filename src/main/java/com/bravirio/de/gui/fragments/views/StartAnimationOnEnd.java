/*
 * Animation listener that chains two animations. When the first one ends, it removes the code card
 * and starts the stored animation on the header card.
 */
package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.view.animation.Animation;

class StartAnimationOnEnd implements Animation.AnimationListener
{
    final RegistrationFormView owner;
    final Animation animation;

    StartAnimationOnEnd(RegistrationFormView owner, Animation animation)
    {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        owner.codeCard.setVisibility(View.GONE);
        // The stored field is started, not the callback parameter; the parameter is the animation
        // that just ended.
        owner.headerCard.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
