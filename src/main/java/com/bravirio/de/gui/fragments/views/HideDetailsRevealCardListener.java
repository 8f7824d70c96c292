package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once detailsLayout's animation ends, hides it and shows cardLayout with the stored animation.
 */
class HideDetailsRevealCardListener implements Animation.AnimationListener {

	final CardFormView parent;
	final Animation animation;

	HideDetailsRevealCardListener(CardFormView parent, Animation animation) {
		this.parent = parent;
		this.animation = animation;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation a) {
		parent.detailsLayout.setVisibility(View.GONE);
		// Skip this when the card is already visible, so its animation does not restart.
		if (parent.cardLayout.getVisibility() == View.GONE) {
			parent.cardLayout.setVisibility(View.VISIBLE);
			parent.cardLayout.startAnimation(animation);
		}
	}
}
