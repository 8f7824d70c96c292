/*
 * Slides the form's panel back up to its hidden offset. At the end it hides the name fields, sets
 * the up arrow and clears animating.
 */
package com.bravirio.de.gui.fragments.views;

import android.os.CountDownTimer;
import android.view.View;

import com.bravirio.de.R;
import com.nineoldandroids.view.ViewHelper;

class HidePanelTimer extends CountDownTimer {

  final ContactFormView owner;
  final int offset;

  HidePanelTimer(ContactFormView view, long milliseconds, long countDownInterval,
      int slidePixelDistance) {
    super(milliseconds, countDownInterval);
    owner = view;
    offset = slidePixelDistance;
  }

  @Override
  public void onFinish() {
    ViewHelper.setTranslationY(owner.panel, -offset);
    owner.firstField.setVisibility(View.INVISIBLE);
    owner.secondField.setVisibility(View.INVISIBLE);
    owner.toggleImage.setImageResource(R.drawable.ic_arrow_up);
    owner.animating = false;

  }

  @Override
  public void onTick(long millisUntilFinished) {
    // With a 2*offset ms run, the panel moves from about 0 to -offset. Example: offset 160 with
    // 100 ms left gives -160 + 50 = -110.
    ViewHelper.setTranslationY(owner.panel, -offset + millisUntilFinished / 2.0f);

  }

}
