/*
 * Animation listener that tints an icon white while its highlight animation runs, then makes it
 * visible and tints it green once the animation ends.
 */
package com.bravirio.de.gui.fragments.views;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bravirio.de.R;

class IconTintListener implements Animation.AnimationListener {

	final SupportHelpView owner;
	final ImageView icon;

	IconTintListener(SupportHelpView owner, ImageView icon) {
		this.owner = owner;
		this.icon = icon;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		icon.setColorFilter(owner.activity.getResources().getColor(R.color.color_white), 
				PorterDuff.Mode.SRC_IN);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The green tint stays after the end; setIconHighlighted(false) only clears the animation,
		// not this filter.
		icon.setVisibility(View.VISIBLE);
		icon.setColorFilter(owner.activity.getResources().getColor(R.color.color_icon_green), 
				PorterDuff.Mode.SRC_IN);
	}	

}
