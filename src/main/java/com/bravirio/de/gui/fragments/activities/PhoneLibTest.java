/*
 * Hosts NumberCheckFragment as the full content view with an empty options menu, and records a
 * screen view on each start. onOptionsItemSelected finishes the activity only for the MenuAction
 * with ordinal 3.
 */
package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.common.MenuAction;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.NumberCheckFragment;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class PhoneLibTest extends BaseActivity {

	private final static String TAG = PhoneLibTest.class.getName();
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		UiUtils.getSavedTheme(this);
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			NumberCheckFragment fragment = new NumberCheckFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(android.R.id.content, fragment);
			ft.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MenuAction menu = MenuAction.fromIndex(item.getItemId());
		String tag = TAG;
		String message = "Selected OptionsItem: " + menu;

		if (menu.ordinal() == 3) {
			finish();
		}

		// Every item is reported as handled, so the superclass never sees a selection.
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();

		AnalyticsTracker.trackScreen("PhoneLibTest Test");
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
