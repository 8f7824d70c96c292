/*
 * Second stage of closing the help panel, run when hidePanel's shrink of the content ends; it
 * chains a further listener that finishes the close.
 */
package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bravirio.de.R;

// Closing: hides the shrunk content, then slides the panel down
class HideLAndAnimateFListener implements Animation.AnimationListener {

	final SupportHelpView owner;

	HideLAndAnimateFListener(SupportHelpView owner) {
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
		// The content is hidden first because the shrink does not fill after, so it would return
		// to full scale while the panel slides.
		owner.contentView.setVisibility(View.GONE);
		Animation slideAnim = AnimationUtils.loadAnimation(owner.activity.getApplicationContext(), 
				R.anim.keyboard_slide_down);
		slideAnim.setAnimationListener(new PanelHideListener(this));
		owner.panel.startAnimation(slideAnim);
	}

}
