/*
 * Hosts RatesFragment as the content view and keeps a reference to it. After a recreation the
 * reference is looked up again from android.R.id.content. The action bar shows a single search
 * item. An item whose MenuAction ordinal is 15 toggles search in the fragment, while any other
 * item hides the keyboard and finishes the activity. Each start records a "Rates" screen view and
 * also passes the screen name to Helpers.setCurrentScreen.
 */
package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.chat.inject.AppHelpers.Helpers;

import com.bravirio.de.R;
import com.bravirio.de.common.MenuAction;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.RatesFragment;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class Rates extends BaseActivity {

	@SuppressWarnings("unused")
	private static final String TAG = Rates.class.getSimpleName();

	private RatesFragment ratesFragment;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		UiUtils.getSavedTheme(this);
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			ratesFragment = new RatesFragment();

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(android.R.id.content, ratesFragment);
			ft.commit();
		} else {
			// The restored fragment is found by its container id, so search still works after a
			// rotation. The cast expects the fragment in android.R.id.content to be a
			// RatesFragment.
			ratesFragment = (RatesFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Remove any action bar items that were set up before.
		menu.clear();
		// The item id is SEARCH_RATES's ordinal, which MenuAction.fromIndex decodes again when the
		// item is selected.
		menu.add(0, MenuAction.SEARCH_RATES.ordinal(), 0, getString(R.string.main_menu_search)).setIcon(R.drawable.ic_action_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MenuAction menu = MenuAction.fromIndex(item.getItemId());

		// Any id other than ordinal 15 hides the keyboard for the focused view, if there is one,
		// and closes the screen.
		if (menu.ordinal() != 15) {
			View focusedView = getCurrentFocus();
			if(focusedView != null) {
				BravirioUtils.hideSoftKeyboard(getApplicationContext(), focusedView);
			}
			
			finish();
		} else {
			// ratesFragment may be missing or not attached yet, so search is
			// toggled only when it exists and is added.
			if ((ratesFragment != null) && ratesFragment.isAdded()) {
				ratesFragment.toggleSearch(true);
			}
		}

		return true;
	}

	@Override
	public void onStart() {
		super.onStart();

		AnalyticsTracker.trackScreen("Rates");
		// Passes the screen name to Helpers.setCurrentScreen as well as to the analytics tracker
		// above.
		Helpers.setCurrentScreen(this, "Rates");
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
