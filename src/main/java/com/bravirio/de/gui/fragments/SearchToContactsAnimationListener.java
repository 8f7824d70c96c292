/*
 * When its animation ends, it hides searchContainer, then shows searchBarLayout and fades it in
 * with the fragment's shared fadeAnimation. The start and repeat callbacks are empty.
 */
package com.bravirio.de.gui.fragments;

import android.view.View;
import android.view.animation.Animation;

class SearchToContactsAnimationListener implements Animation.AnimationListener {

	final ContactsFragment fragment;

	SearchToContactsAnimationListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	public void onAnimationEnd(Animation animation) {
		fragment.searchContainer.setVisibility(View.GONE);
		fragment.searchBarLayout.setVisibility(View.VISIBLE);
		fragment.searchBarLayout.startAnimation(fragment.fadeAnimation);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

}
