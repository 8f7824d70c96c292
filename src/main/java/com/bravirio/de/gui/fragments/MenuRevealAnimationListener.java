/*
 * Runs when a RatesFragment animation ends to undo the search panel. It hides the panel, rebuilds
 * the toolbar menu with a single always-shown search action, and fades the search bar back in. It
 * is the reverse of ContentSwapAnimationListener.
 */
package com.bravirio.de.gui.fragments;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;

import com.bravirio.de.R;
import com.bravirio.de.common.MenuAction;

class MenuRevealAnimationListener implements Animation.AnimationListener {

	final RatesFragment fragment;
	
	MenuRevealAnimationListener(final RatesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation a) {
		fragment.searchPanel.setVisibility(View.GONE);
		// Clearing first keeps repeated runs from stacking duplicate items. The added item's id is
		// the SEARCH_RATES ordinal, which menu handlers can match against.
		fragment.toolbar.getMenu().clear();
		fragment.toolbar
				.getMenu()
				.add(Menu.NONE, MenuAction.SEARCH_RATES.ordinal(), Menu.NONE,
						fragment.activity.getString(R.string.RATES_TITLE))
				.setIcon(R.drawable.ic_menu_search)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		fragment.searchBar.setVisibility(View.VISIBLE);
		fragment.searchBar.startAnimation(fragment.fadeAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
