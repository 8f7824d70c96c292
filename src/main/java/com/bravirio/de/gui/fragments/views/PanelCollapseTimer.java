/*
 * Countdown timer that shrinks the register button toward the input height, shifts it by
 * -buttonTranslateY and fades it out, then disables phone entry. On each tick the remaining time
 * becomes a value from 300 down to 0 that drives size and translation, and an alpha that falls
 * over the last 200 ms. When it finishes, the expanding flag chooses which card animates in next.
 */
package com.bravirio.de.gui.fragments.views;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

class PanelCollapseTimer extends CountDownTimer
{
    final RegistrationFormView owner;
    final boolean expanding;

    PanelCollapseTimer(RegistrationFormView owner, long millisInFuture, long countDownInterval, boolean expanding)
    {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.expanding = expanding;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Worked example: with 350 ms left, value is 150, so the size is halfway between button
        // and input. With under 200 ms left, value clamps to 0.
        int value = (int) ScrollUtils.getFloat(millisUntilFinished - 200, 0.0f, 300.0f);
        float alpha = ScrollUtils.getFloat(millisUntilFinished / 200.0f, 0.0f, 1.0f);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) owner.registerButton.getLayoutParams();
        // Integer weighted average; multiplying before the division by 300 keeps precision.
        lp.height = (owner.buttonHeight * value + (owner.inputHeight * (300 - value))) / 300;
        // Width also moves toward inputHeight, so the button ends as a square the height of the
        // input.
        lp.width = (owner.buttonWidth * value + (owner.inputHeight * (300 - value))) / 300;
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        owner.registerButton.setLayoutParams(lp);
        com.nineoldandroids.view.ViewHelper.setTranslationY(owner.registerButton, (1.0f - (value / 300f)) * -owner.buttonTranslateY);
        // The back icon appears once fading begins, that is with less than 200 ms left.
        if (alpha < 1.0f)
        {
            owner.backIcon.setVisibility(View.VISIBLE);
        }
        com.nineoldandroids.view.ViewHelper.setAlpha(owner.registerButton, alpha);
    }

    @Override
    public void onFinish()
    {
        owner.phoneInput.setEnabled(false);
        // Both the spinner's selected item view and the spinner itself are disabled.
        owner.countrySpinner.getSelectedView().setEnabled(false);
        owner.countrySpinner.setEnabled(false);
        owner.registerButton.setVisibility(View.GONE);
        // True leads to the code card, false to the verify card.
        if (expanding)
        {
            owner.animateCodeCard(true, null);
        }
        else
        {
            owner.animateVerifyCard(true, null);
        }
    }
}
