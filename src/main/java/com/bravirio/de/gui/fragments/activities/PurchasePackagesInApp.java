/*
 * Hosts PurchaseDialogFragment on a BaseActivity, with the launching intent's extras as arguments.
 * Menu handling is inherited from BaseActivity. It records the same "Purchase Packages" screen
 * name as PurchasePackages.
 */
package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.PurchaseDialogFragment;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class PurchasePackagesInApp extends BaseActivity {

	@SuppressWarnings("unused")
	private static final String TAG = PurchasePackagesInApp.class.getSimpleName();

	/**
	 * Null after a recreation, since the restored fragment is not looked up again.
	 */
	private PurchaseDialogFragment purchaseFragment;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		UiUtils.getSavedTheme(this);
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			purchaseFragment = new PurchaseDialogFragment();
			purchaseFragment.setArguments(getIntent().getExtras());
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(android.R.id.content, purchaseFragment);
			ft.commit();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();

		AnalyticsTracker.trackScreen("Purchase Packages");
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	

}
