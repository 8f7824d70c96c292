package com.bravirio.de.gui.fragments;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides optionsPanel only when the animation ends, so the panel stays visible while it animates
 * out.
 */
class HintHideAnimationListener implements Animation.AnimationListener {
    final SupportFragment owner;
    HintHideAnimationListener(SupportFragment f) {
        this.owner = f;
    }

    @Override public void onAnimationEnd(Animation animation) {
        this.owner.optionsPanel.setVisibility(View.GONE);
    }

    @Override public void onAnimationRepeat(Animation animation) { }

    @Override public void onAnimationStart(Animation animation) { }
}
