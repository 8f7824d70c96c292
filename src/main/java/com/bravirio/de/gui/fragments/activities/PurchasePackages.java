/*
 * Hosts PurchaseDialogFragment on a plain AppCompatActivity and gives it the launching intent's
 * extras as arguments. Every options item first hides the soft keyboard. Up (home) then finishes
 * the activity, and other items go to the superclass. Each start records a "Purchase Packages"
 * screen view.
 */
package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.gui.fragments.PurchaseDialogFragment;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class PurchasePackages extends AppCompatActivity {

	@SuppressWarnings("unused")
	private static final String TAG = PurchasePackages.class.getSimpleName();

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
			// If the intent carries no extras, the fragment gets null arguments.
			purchaseFragment.setArguments(getIntent().getExtras());
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(android.R.id.content, purchaseFragment);
			ft.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		View focusedView = getCurrentFocus();
		if(focusedView != null) {
			BravirioUtils.hideSoftKeyboard(getApplicationContext(), focusedView);
		}
		
		switch (item.getItemId()) {
		// Up finishes the activity and consumes the event. Other ids fall through to the
		// superclass handler.
		case android.R.id.home:
			finish();
			
			return true;
		default:
		}

		return super.onOptionsItemSelected(item);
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
