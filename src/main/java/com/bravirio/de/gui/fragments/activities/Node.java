/*
 * Hosts CountryFragment as the full content view and adds a white-tinted support icon that is
 * always shown in the action bar. A selected item whose MenuAction ordinal is 9 opens Support with
 * extras built from AppPreferences and the local IP address. Any other item is passed to
 * UiUtils.handleMenuItem. Each start records a "Node" screen view.
 */
package com.bravirio.de.gui.fragments.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.FeedbackReason;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.common.MenuAction;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.CountryFragment;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class Node extends BaseActivity {

	private CountryFragment nodeFragment;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		UiUtils.getSavedTheme(this);

		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			nodeFragment = new CountryFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(android.R.id.content, nodeFragment);
			ft.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable supportIco = getResources().getDrawable(R.drawable.ic_action_help);
		// SRC_IN keeps the icon's shape and replaces its colour with white.
		supportIco.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

		// The item id is MenuAction.SUPPORT's ordinal, which onOptionsItemSelected turns back into
		// a MenuAction with fromIndex.
		menu.add(0, MenuAction.SUPPORT.ordinal(), 0, getString(R.string.mainmenu_support)).setIcon(supportIco).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MenuAction menu = MenuAction.fromIndex(item.getItemId());

		// Only ordinal 9 is handled here. For any other item, the result is whatever
		// handleMenuItem returns.
		if (menu.ordinal() != 9) {
			return UiUtils.handleMenuItem(Node.this, item);
		}

		Intent i = new Intent(getApplicationContext(), Support.class);
		// Tells Support it was opened because the node changed. It also passes the CLI prefix
		// joined directly to the CLI, the stored email and the local IP address.
		i.putExtra(IntentExtra.SUPPORT_OPENED_FROM.toString(), FeedbackReason.NODE_CHANGED.toString());
		i.putExtra(IntentExtra.SUPPORT_CLI.toString(), AppPreferences.getCliPrefix() + AppPreferences.getCli());
		i.putExtra(IntentExtra.SUPPORT_EMAIL.toString(), AppPreferences.getEmail());
		i.putExtra(IntentExtra.ERROR_IP_ADDRESS.toString(), BravirioUtils.getLocalIpAddress());
		startActivity(i);

		return true;
	}

	@Override
	public void onStart() {
		super.onStart();

		AnalyticsTracker.trackScreen("Node");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
