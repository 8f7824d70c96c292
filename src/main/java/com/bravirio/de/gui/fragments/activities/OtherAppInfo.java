/*
 * Hosts SipAppFragment as the full content view and records a screen view on each start.
 */
package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.SipAppFragment;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class OtherAppInfo extends BaseActivity {

	/**
	 * Null after a recreation, since the restored fragment is not looked up again.
	 */
	private SipAppFragment infoFragment;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		UiUtils.getSavedTheme(this);
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			infoFragment = new SipAppFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(android.R.id.content, infoFragment);
			ft.commit();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		AnalyticsTracker.trackScreen("toovoip info");
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
