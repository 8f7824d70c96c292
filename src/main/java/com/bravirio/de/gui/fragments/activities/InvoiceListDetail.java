/*
 * Hosts InvoiceDetailFragment and passes it the launching intent's extras as arguments. It records
 * an "Invoice List Detail" screen view on each start. onCreateOptionsMenu adds no items, and
 * onOptionsItemSelected finishes the activity only for the MenuAction whose ordinal is 3.
 */
package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.common.MenuAction;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.InvoiceDetailFragment;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class InvoiceListDetail extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		UiUtils.getSavedTheme(this);
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			Fragment fragment = new InvoiceDetailFragment();
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// The extras are passed unchanged. If the intent carries none, the fragment gets null
			// arguments.
			fragment.setArguments(getIntent().getExtras());
			ft.add(android.R.id.content, fragment);
			ft.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// MenuAction.fromIndex turns the item id back into an enum value before the ordinal is
		// compared.
		MenuAction menu = MenuAction.fromIndex(item.getItemId());

		if (menu.ordinal() == 3) {
			finish();
		}

		// Every selection is reported as handled, so the superclass never receives it.
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();

		AnalyticsTracker.trackScreen("Invoice List Detail");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
