/*
 * Countdown timer that reverses the collapse. It fades the register button in, then grows it from
 * the input height back to full size while moving it back to its resting position. When it
 * finishes, it re-enables phone entry and restores the button's layout, visibility and enabled
 * state.
 */
package com.bravirio.de.gui.fragments.views;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

class PanelExpandTimer extends CountDownTimer
{
    final RegistrationFormView owner;

    PanelExpandTimer(RegistrationFormView owner, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Fade-in happens before the resize. With 400 ms left alpha is 0.5, and it reaches 1 at
        // 300 ms left.
        float alpha = ScrollUtils.getFloat(1.0f - ((millisUntilFinished - 300L) / 200f), 0.0f, 1.0f);

        // Size changes only over the last 300 ms. For example, at 150 ms left the height is midway
        // between inputHeight and buttonHeight.
        int value = (int) ScrollUtils.getFloat(millisUntilFinished, 0.0f, 300.0f);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) owner.registerButton.getLayoutParams();
        lp.height = (owner.buttonHeight * (300 - value) + (owner.inputHeight * value)) / 300;
        lp.width = (owner.buttonWidth * (300 - value) + (owner.inputHeight * value)) / 300;
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        owner.registerButton.setLayoutParams(lp);
        com.nineoldandroids.view.ViewHelper.setTranslationY(owner.registerButton, (value / 300f) * -owner.buttonTranslateY);
        com.nineoldandroids.view.ViewHelper.setAlpha(owner.registerButton, alpha);
    }

    @Override
    public void onFinish()
    {
        // The last tick can fall before zero, so onFinish assigns the exact full size rather than
        // relying on the final tick.
        owner.phoneInput.setEnabled(true);
        owner.countrySpinner.getSelectedView().setEnabled(true);
        owner.countrySpinner.setEnabled(true);
        owner.registerButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) owner.registerButton.getLayoutParams();
        lp.height = owner.buttonHeight;
        lp.width = owner.buttonWidth;
        // addRule with 0 removes the right alignment set by the ticks, and the button is centred
        // horizontally again.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        owner.registerButton.setLayoutParams(lp);
        owner.backIcon.setVisibility(View.GONE);
        // The animating flag is cleared and the button is enabled only after the layout is
        // restored.
        owner.animating = false;
        owner.registerButton.setEnabled(true);
    }
}
