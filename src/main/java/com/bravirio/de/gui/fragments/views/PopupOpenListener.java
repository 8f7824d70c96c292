/*
 * Runs after the panel's slide-up animation from onTouch and starts the second opening stage on
 * the content view.
 */
package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

// Grows the popup content from the touch point once the panel has slid in
class PopupOpenListener implements Animation.AnimationListener {

	final SupportHelpView owner;

	PopupOpenListener(SupportHelpView owner) {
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
		// The scale runs from 0 to 1 around pivotX and pivotY, the touch point recorded in
		// onTouch. hidePanel reuses the same pivot to shrink back.
		Animation growAnim = new ScaleAnimation(0,  1, 0, 1, ScaleAnimation.ABSOLUTE, owner.pivotX, 
				ScaleAnimation.ABSOLUTE, owner.pivotY);
		// fillAfter keeps the content at full size once the 300 ms grow ends.
		growAnim.setFillAfter(true);
		growAnim.setDuration(300);
		growAnim.setInterpolator(new DecelerateInterpolator());

		owner.contentView.setVisibility(View.VISIBLE);
		owner.contentView.startAnimation(growAnim);
	}	

}
