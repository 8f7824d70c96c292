/*
 * Animation listener that, once the animation ends, focuses the host form's phone input, removes
 * its verify card (GONE), hides its back icon (INVISIBLE), shows its register button and starts
 * the countdown timer passed in.
 */
package com.bravirio.de.gui.fragments.views;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;

class AnimationTimerStarter implements Animation.AnimationListener
{
    final CountDownTimer timer;
    final RegistrationFormView host;
    
    AnimationTimerStarter(RegistrationFormView paramRegistrationFormView, CountDownTimer paramCountDownTimer)
    {
        this.host = paramRegistrationFormView;
        this.timer = paramCountDownTimer;
    }
    
    @Override
    public void onAnimationEnd(Animation paramAnimation)
    {
        this.host.phoneInput.requestFocus();
        this.host.verifyCard.setVisibility(View.GONE);
        this.host.backIcon.setVisibility(View.INVISIBLE);
        this.host.registerButton.setVisibility(View.VISIBLE);
        // The timer starts only after the views are switched, so its countdown begins once the
        // register button is shown.
        this.timer.start();
    }
    
    @Override
    public void onAnimationRepeat(Animation paramAnimation) {}
    
    @Override
    public void onAnimationStart(Animation paramAnimation) {}
}
