/*
 * Hosts InvoiceListFragment as the whole content view and records an "Invoice List" screen view on
 * each start.
 */
package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.InvoiceListFragment;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class InvoiceList extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Runs before super.onCreate, ahead of any view creation in this activity.
		UiUtils.getSavedTheme(this);
		super.onCreate(savedInstanceState);

		// After a recreation the fragment manager restores the fragment itself. Adding it only
		// when there is no saved state prevents a second copy.
		if (savedInstanceState == null) {
			InvoiceListFragment fragment = new InvoiceListFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(android.R.id.content, fragment);
			ft.commit();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		AnalyticsTracker.trackScreen("Invoice List");
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
