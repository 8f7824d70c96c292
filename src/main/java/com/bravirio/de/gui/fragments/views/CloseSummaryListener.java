package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides summaryLayout only once its animation ends, so it stays visible while the animation plays.
 */
class CloseSummaryListener implements Animation.AnimationListener {

	final CardFormView parent;

	CloseSummaryListener(CardFormView parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation a) {
		parent.summaryLayout.setVisibility(View.GONE);
	}
}
