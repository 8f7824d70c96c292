package com.bravirio.de.gui.fragments;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides contactPanel only when the animation ends, so the panel stays visible while it animates
 * out.
 */
class InfoHideAnimationListener implements Animation.AnimationListener {
    final SupportFragment owner;

    InfoHideAnimationListener(SupportFragment f) {
        this.owner = f;
    }

    @Override public void onAnimationEnd(Animation animation) {
        this.owner.contactPanel.setVisibility(View.GONE);
    }
    @Override public void onAnimationRepeat(Animation animation) { }
    @Override public void onAnimationStart(Animation animation) { }
}
