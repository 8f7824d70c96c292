/*
 * Prepares the purchase selection screen. On a fresh start it reports the launching intent to
 * AnalyticsTracker and calls AppUtils.initSdk. It then switches the app language when the stored
 * two-letter code differs from the device locale. After inflating the layout and installing the
 * toolbar, it finishes at once when the default preferences hold a non-blank auth token while
 * REGISTERED is false. The options menu is empty, and only the MenuAction with ordinal 3 finishes
 * the activity.
 */
package com.bravirio.de.gui.fragments.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.chat.inject.AppHelpers.Helpers;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.MenuAction;
import com.bravirio.de.gui.fragments.FPurchaseSelection;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

import java.util.Locale;

public class PurchaseSelection extends AppCompatActivity {

	/**
	 * Null until onCreate finds it in the inflated layout and installs it as the support action
	 * bar.
	 */
	public Toolbar toolbar;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		UiUtils.getSavedTheme(this);
		super.onCreate(savedInstanceState);
		// Runs only when there is no saved state, so a recreation does not report the push intent
		// or call initSdk again.
		if (savedInstanceState == null) {
			AnalyticsTracker.trackPushNotification(getApplicationContext(), getIntent());
			AppUtils.initSdk(this);
		}
		// For example, a stored "de" with device language "en" calls setLanguage, while "DE"
		// against "de" does not, because the comparison ignores case. A blank stored code leaves
		// the language unchanged.
		if (Helpers.isNotBlank(AppPreferences.getAppLanguageTwoLetterCode())
				&& !AppPreferences.getAppLanguageTwoLetterCode().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			
			BravirioUtils.setLanguage(getApplicationContext(), AppPreferences.getAppLanguageTwoLetterCode());
		}
		
		setContentView(R.layout.purchase_selection);
		
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Finishes when REGISTERED is false or missing and AUTH_TOKEN is non-blank. The return
		// skips the rest of onCreate.
		if (!mPrefs.getBoolean("REGISTERED", false)
				&& !Helpers.isBlank(mPrefs.getString("AUTH_TOKEN", null) ) ) {
			finish();
			return;
		}

		FPurchaseSelection purchaseFragment = (FPurchaseSelection) getSupportFragmentManager().findFragmentById(R.id.purchase_selection_background);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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

		AnalyticsTracker.trackScreen("Purchase");
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
