/*
 * Hosts a SearchFragment as the full content view, passing on the launching intent's extras as its
 * arguments. It records a "Message Detail" screen view on each start.
 */
package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.SearchFragment;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class MessageDetail extends BaseActivity {

	@SuppressWarnings("unused")
	private static final String TAG = MessageDetail.class.getName();

	/**
	 * Null after a recreation, since the fragment is then restored by the fragment manager and not
	 * looked up here.
	 */
	private SearchFragment detailFragment;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		UiUtils.getSavedTheme(this);
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {

			detailFragment= new SearchFragment();
			// Extras are passed on only when both the intent and its extras exist. Otherwise the
			// fragment is added without arguments.
			if (getIntent() != null && getIntent().getExtras() != null) {
				detailFragment.setArguments(getIntent().getExtras());
			}

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(android.R.id.content, detailFragment);
			ft.commit();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onStart() {
		super.onStart();

		AnalyticsTracker.trackScreen("Message Detail");
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
