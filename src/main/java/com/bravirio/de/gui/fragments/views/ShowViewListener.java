/*
 * Animation listener that makes its target view visible only when the animation ends;
 * SupportHelpView uses it to reveal the pending number warning.
 */
package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.view.animation.Animation;

class ShowViewListener implements Animation.AnimationListener {

	final View target;

	ShowViewListener(SupportHelpView supportHelpView, View target) {
		this.target = target;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		target.setVisibility(View.VISIBLE);
	}	

}
