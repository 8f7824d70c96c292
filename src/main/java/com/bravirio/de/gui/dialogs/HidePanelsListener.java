package com.bravirio.de.gui.dialogs;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener to hide the header panel and close icon after animation is finished
 */
class HidePanelsListener implements Animation.AnimationListener {

  final CountryDialog owner;

  /**
   * Constructor
   * 
   * @param owner
   *          the outer instance
   */
  HidePanelsListener(CountryDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Runs only once the animation ends, so both views stay visible for its whole run. headerPanel
    // and closeIcon must be non-null by then.
    this.owner.headerPanel.setVisibility(View.GONE);
    this.owner.closeIcon.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
