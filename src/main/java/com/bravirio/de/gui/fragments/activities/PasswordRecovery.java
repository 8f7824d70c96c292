/*
 * Hosts PasswordResetFragment on a BaseActivity and passes it the launching intent's extras. It
 * records a "Password recovery" screen view on each start.
 */
package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.PasswordResetFragment;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class PasswordRecovery extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		UiUtils.getSavedTheme(this);
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			Fragment fragment = new PasswordResetFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Arguments are set before the transaction commits, so the fragment has them from its
			// first lifecycle call.
			fragment.setArguments(getIntent().getExtras());
			ft.add(android.R.id.content, fragment);
			ft.commit();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		AnalyticsTracker.trackScreen("Password recovery");
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
