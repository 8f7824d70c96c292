/*
 * Animation listener that returns the form to phone entry when its animation ends. It focuses the
 * phone input, removes the code card, makes the back icon invisible, shows the register button,
 * and starts the supplied countdown timer.
 */
package com.bravirio.de.gui.fragments.views;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;

class ResetAndStartTimerListener implements Animation.AnimationListener
{
    final RegistrationFormView owner;
    final CountDownTimer timer;

    ResetAndStartTimerListener(RegistrationFormView owner, CountDownTimer timer)
    {
        this.owner = owner;
        this.timer = timer;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        owner.phoneInput.requestFocus();
        owner.codeCard.setVisibility(View.GONE);
        owner.backIcon.setVisibility(View.INVISIBLE);
        owner.registerButton.setVisibility(View.VISIBLE);
        // The timer starts only after the views are reset, so its ticks act on a visible register
        // button.
        timer.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
