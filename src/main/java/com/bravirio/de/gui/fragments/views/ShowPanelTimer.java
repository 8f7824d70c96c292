/*
 * Slides the form's panel from its hidden offset down to 0, then sets the down arrow and clears
 * animating.
 */
package com.bravirio.de.gui.fragments.views;

import android.os.CountDownTimer;

import com.bravirio.de.R;
import com.nineoldandroids.view.ViewHelper;

class ShowPanelTimer extends CountDownTimer {

  final ContactFormView owner;

  ShowPanelTimer(ContactFormView view, long milliseconds, long countDownInterval) {
    super(milliseconds, countDownInterval);
    owner = view;
  }

  @Override
  public void onFinish() {
    ViewHelper.setTranslationY(owner.panel, 0);
    owner.toggleImage.setImageResource(R.drawable.ic_arrow_down);
    owner.animating = false;

  }

  @Override
  public void onTick(long millisUntilFinished) {
    // millisUntilFinished/2 shrinks toward 0, so over the 2*slideDistance ms run the panel starts
    // near -slideDistance.
    ViewHelper.setTranslationY(owner.panel, -millisUntilFinished / 2.0f);

  }

}
