package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Chains two animations. When the card panel's hiding animation ends, the card panel is removed
 * and the target panel is shown and animated in.
 */
final class RevealEndListener implements Animation.AnimationListener {

	final CardFormView panel;
	final View revealingLayout;
	final Animation revealingAnimation;
	
	RevealEndListener(CardFormView view, View revealLayout,
			Animation revealAnimation) {
		this.panel = view;
		this.revealingLayout = revealLayout;
		this.revealingAnimation = revealAnimation;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		panel.cardLayout.setVisibility(View.GONE);
		revealingLayout.setVisibility(View.VISIBLE);
		revealingLayout.startAnimation(revealingAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
