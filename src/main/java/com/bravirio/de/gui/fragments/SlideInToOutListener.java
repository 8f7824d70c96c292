/*
 * Animation listener that swaps the send button for the contact avatar. While the outgoing
 * animation runs, the send button stays visible and isAnimating is true. At the end, the button is
 * hidden and the avatar slides in.
 */
package com.bravirio.de.gui.fragments;

import android.view.View;
import android.view.animation.Animation;

class SlideInToOutListener implements Animation.AnimationListener {
    private final SearchFragment owner;

    SlideInToOutListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.sendButton.setVisibility(View.GONE);
        owner.contactAvatar.setVisibility(View.VISIBLE);
        owner.contactAvatar.startAnimation(owner.slideInAnimation);
        // Cleared when the outgoing animation ends, before the avatar's slide-in finishes.
        owner.isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
	}

    @Override
    public void onAnimationStart(Animation animation) {	
        owner.isAnimating = true;
        owner.sendButton.setVisibility(View.VISIBLE);
    }

}
