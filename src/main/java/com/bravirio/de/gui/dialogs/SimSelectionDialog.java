/*
 * Lets the user pick a country from a spinner and stores that country's codes, dial prefix and
 * currency in AppPreferences, then starts SetDialCodesTask in the background. The first country in
 * the list starts out selected, and onItemSelected replaces the choice as the spinner changes. The
 * task is given SkipHandler, which holds the dialog weakly. On the matching event the handler logs
 * an analytics skip, marks registration skipped, sets FINISH_INTRO as the result and closes both
 * the dialog and the activity.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.CurrencyUtil;
import com.bravirio.de.common.FinishReason;
import com.bravirio.de.gui.country.adapter.CountryAdapter;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.gui.tasks.SetDialCodesTask;
import com.bravirio.de.model.Country;
import com.bravirio.de.utils.analytics.AnalyticsEvent;
import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.utils.DialogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SimSelectionDialog extends ConfirmDialog implements View.OnClickListener, DialogInterface.OnCancelListener, AdapterView.OnItemSelectedListener {

	final Activity activity;
	final Context appContext;
	private final CountryAdapter adapter;
	/**
	 * Starts as the first country, or stays null for a null or empty list, in which case the
	 * positive button does nothing.
	 */
	private Country selectedItem = null;
		
	SkipHandler handler = new SkipHandler(this);
	
	public SimSelectionDialog(Activity activity, ArrayList<Country> countries) {
		super(activity, R.style.Theme_Dialog);
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		PreferenceManager.getDefaultSharedPreferences(appContext);
		this.adapter = new CountryAdapter(appContext, countries);
		
		if( Helpers.isNonEmptyList(countries) )
			selectedItem = countries.get(0);
	}

	@Override
	public void onClick(View v) {
		
		switch( v.getId() ) {
			case R.id.button_negative:
				cancel();
				break;
			case R.id.button_positive:
				// This branch never closes the dialog. After a save the dialog stays open while
				// the task runs.
				if( selectedItem != null ) {
					
					AppPreferences.setCountry2LetterCode(appContext, selectedItem.iso3Code);
					AppPreferences.setCountry3LetterCode(appContext, selectedItem.isoCode);
					AppPreferences.setCliPrefix(appContext, selectedItem.dialCode);
					
					//Currency
					CurrencyUtil.ExchangeRate rate = CurrencyUtil.exchangeRates.get(selectedItem.isoCode);
					// A country with no entry in CurrencyUtil.exchangeRates for its isoCode keeps
					// whatever currency was stored before.
					if( rate != null ) {
						AppPreferences.setCurrency(appContext, rate.currencyCode);
					}
					
					// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
					// queuing on the default serial executor.
					new SetDialCodesTask(appContext, handler, selectedItem.isoCode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				break;
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

		// position indexes the adapter built from the constructor's list, so the selection always
		// comes from that list.
		selectedItem = adapter.getItem(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	/**
	 * Callers prepare this dialog with create() before show(); it runs build().
	 */
	@Override
	public void create() {
		build();
	}

	public Dialog build() {

		DialogHelper.configureDialog(this,true,true, this);

        showSpinnerDialog(appContext, R.string.alert_topup_title, R.string.alert_topup_caption, R.string.dlg_symcard_caption, adapter, this, this);

		return this;
	}
	
	static class SkipHandler extends Handler {

		/**
		 * A weak reference lets the dialog be garbage-collected while the handler or queued
		 * messages still exist. Once the reference is cleared, handleMessage does nothing.
		 */
		WeakReference<SimSelectionDialog> ownerRef;

		SkipHandler(SimSelectionDialog owner) {
			ownerRef = new WeakReference<SimSelectionDialog>(owner);
		}
		
		@Override
		public void handleMessage(Message msg) {

			SimSelectionDialog dialog = ownerRef.get();
			
			// msg.what is converted with BusEvent.fromIndex, and only an event whose ordinal is 17
			// triggers the steps below; all others are ignored.
			if( dialog != null && BusEvent.fromIndex(msg.what).ordinal() == 17 ) {
						
				AnalyticsEvent ga = new AnalyticsEvent(dialog.appContext);
				ga.setCategory("Registration");
				ga.setAction("SKIP");
				ga.send();
				
				// setResult comes before finish() so that the caller receives FINISH_INTRO as the
				// result code.
				dialog.activity.setResult(FinishReason.FINISH_INTRO.ordinal());
				AppPreferences.setSkipRegistration(dialog.appContext, true);
				
				dialog.cancel();
				dialog.activity.finish();
			}
		}
	}
}
