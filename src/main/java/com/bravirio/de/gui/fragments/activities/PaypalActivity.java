/*
 * Hosts a PaypalFragment under an action bar with up navigation, and closes on the back menu
 * action or on any activity result. The REFRESH_CREDIT intent extra, false by default, is read on
 * every creation. When it is set, a returning result first starts a background
 * LoadPaypalCreditsTask and then finishes. The fragment, up button and title are set up only when
 * there is no saved state, because on recreation the fragment manager restores the fragment; in
 * that case the fragment field stays null.
 */
package com.bravirio.de.gui.fragments.activities;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bravirio.de.R;
import com.bravirio.de.core.ExtraKey;
import com.bravirio.de.core.MenuAction;
import com.bravirio.de.core.RequestCode;
import com.bravirio.de.core.ResultCode;
import com.bravirio.de.gui.activities.BravirioBaseActivity;
import com.bravirio.de.gui.fragments.PaypalFragment;
import com.bravirio.de.net.tasks.LoadPaypalCreditsTask;
import com.bravirio.de.util.ActivityHelper;
import com.bravirio.de.util.AppLog;
import com.bravirio.de.util.AsyncTaskRunner;
import com.bravirio.de.utils.analytics.AnalyticsTracker;
import com.bravirio.de.xml.parsers.XmlParser;

public class PaypalActivity extends BravirioBaseActivity {
	private static final String logTag = PaypalActivity.class.getSimpleName();
	private PaypalFragment fragment;
	/**
	 * Copied from the REFRESH_CREDIT extra in onCreate; it stays false when the intent carries no
	 * extras.
	 */
	private boolean refreshCredit = false;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MenuAction action = MenuAction.fromId(item.getItemId());
		switch (action) {
			case BACK_BUTTON:
				finish();
				break;
			default:
				break;
		}
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so that it is in place before any view is
		// built.
		ActivityHelper.applyTheme(this);
	   	super.onCreate(savedInstanceState);
		
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.refreshCredit = extras.getBoolean(ExtraKey.REFRESH_CREDIT.toString(), false);
		}

		if (savedInstanceState == null) {
			
			fragment = new PaypalFragment();
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
			ActivityHelper.setActionBarTitle(R.string.paypal_headline, this, true);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		AnalyticsTracker.trackScreen("Paypal");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		final RequestCode requestCodeValue = RequestCode.fromCode(requestCode);
		final ResultCode resultCodeValue = ResultCode.fromCode(resultCode);
		AppLog.log(logTag, "RequestCode: " + requestCodeValue);
		AppLog.log(logTag, "ActivityResult: " + resultCodeValue);
		
		// Request and result codes are only logged, so any result, a cancel included, leads to the
		// same optional credit refresh and finish.
		if (this.refreshCredit) {
			AsyncTaskRunner.execute(new LoadPaypalCreditsTask(null, new XmlParser(), this), new Void[]{});
		}
		
		finish();
	}
}
