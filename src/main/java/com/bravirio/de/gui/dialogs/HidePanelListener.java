package com.bravirio.de.gui.dialogs;

import android.view.View;
import android.view.animation.Animation;

/** Listener to hide the View after animation is finished */
class HidePanelListener implements Animation.AnimationListener {

  final CountryDialog owner;

  /**
   * Constructor
   * 
   * @param owner
   *          the outer instance
   */
  HidePanelListener(CountryDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Hides contentPanel only after the animation ends, so the panel stays visible while it
    // animates. It must be non-null by then.
    this.owner.contentPanel.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
