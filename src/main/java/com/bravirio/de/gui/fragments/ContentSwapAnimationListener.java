/*
 * Runs when a RatesFragment animation ends. It swaps the search bar for the search panel, then
 * fades the panel in using the fragment's shared fadeAnimation, the same object
 * MenuRevealAnimationListener starts on the bar.
 */
package com.bravirio.de.gui.fragments;

import android.view.View;
import android.view.animation.Animation;

class ContentSwapAnimationListener implements Animation.AnimationListener {

	final RatesFragment fragment;
	
	ContentSwapAnimationListener(final RatesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation a) {
		fragment.searchBar.setVisibility(View.GONE);
		fragment.searchPanel.setVisibility(View.VISIBLE);
		fragment.searchPanel.startAnimation(fragment.fadeAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
