package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Removes the summary panel only when its collapse animation ends, so it stays visible while
 * animating out.
 */
final class HideSummaryListener implements Animation.AnimationListener {

	final CardFormView panel;
	
	HideSummaryListener(CardFormView view) {
		this.panel = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		panel.summaryLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
