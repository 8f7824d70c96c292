/*
 * Finishes the switch from the search bar to the contacts toolbar. When the animation ends, it
 * hides searchBarLayout and adds a search action and an add-contact action to the activity's
 * toolbar menu, both always shown as icons. It then shows searchContainer and plays the fragment's
 * fade animation on it. The start and repeat callbacks do nothing.
 */
package com.bravirio.de.gui.fragments;

import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;

import com.bravirio.de.common.MenuAction;

class ContactsToSearchAnimationListener implements Animation.AnimationListener {

	final ContactsFragment fragment;

	ContactsToSearchAnimationListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	public void onAnimationEnd(Animation animation) {
		fragment.searchBarLayout.setVisibility(View.GONE);

		MenuItem item = fragment.activity.tabListener.toolbar.getMenu().add(0,
				MenuAction.SEARCH.ordinal(), 0,
				fragment.activity.getString(2131755027));
		item.setIcon(2131165203);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		item = fragment.activity.tabListener.toolbar.getMenu().add(0,
				MenuAction.ADD_CONTACT.ordinal(), 0, "Add contact");
		item.setIcon(2131165197);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		fragment.searchContainer.setVisibility(View.VISIBLE);
		fragment.searchContainer.startAnimation(fragment.fadeAnimation);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

}
