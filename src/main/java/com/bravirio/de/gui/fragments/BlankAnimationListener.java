/*
 * An animation listener whose three callbacks are all empty; it stores a ContactsFragment
 * reference but never reads it.
 */
package com.bravirio.de.gui.fragments;

import android.view.animation.Animation;

class BlankAnimationListener implements Animation.AnimationListener {

	final ContactsFragment fragment;

	BlankAnimationListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

}
