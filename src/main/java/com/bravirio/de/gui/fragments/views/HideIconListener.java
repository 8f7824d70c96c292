package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Removes the arrow icon from layout once its fade-out finishes, so the fade stays visible.
 */
final class HideIconListener implements Animation.AnimationListener {

	final CardFormView panel;
	
	HideIconListener(CardFormView view) {
		this.panel = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		panel.arrowIcon.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
