/*
 * Mirror of the avatar-to-button swap. The avatar stays visible while it animates out, then it is
 * hidden and the send button is shown and slid in. isAnimating is true between start and end.
 */
package com.bravirio.de.gui.fragments;

import android.view.View;
import android.view.animation.Animation;

class SlideOutToInListener implements Animation.AnimationListener {
    private final SearchFragment owner;

    SlideOutToInListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
        public void onAnimationEnd(Animation animation) {
        owner.contactAvatar.setVisibility(View.GONE);
        owner.sendButton.setVisibility(View.VISIBLE);
        owner.sendButton.startAnimation(owner.slideInAnimation);
        // Cleared when the outgoing animation ends, not when the button's slide-in finishes.
        owner.isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
	}

    @Override
    public void onAnimationStart(Animation animation) {
        owner.isAnimating = true;
        owner.contactAvatar.setVisibility(View.VISIBLE);
    }
}
