package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.view.animation.Animation;

// Last step of closing: hides the panel once it has slid down
class PanelHideListener implements Animation.AnimationListener {

	final HideLAndAnimateFListener owner;

	PanelHideListener(HideLAndAnimateFListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs only after the slide-down ends, so the panel stays drawn while sliding. hidePanel
		// checks this visibility.
		owner.owner.panel.setVisibility(View.GONE);
	}

}
