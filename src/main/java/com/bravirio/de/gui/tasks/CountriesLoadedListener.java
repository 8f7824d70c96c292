/*
 * Callback run when the country list has loaded. It logs a countries-loaded event with source set
 * to server and reloads every country from ContactDao into the owning LocationCountryTask. It then
 * calls setDisplayCountries and sortCountries, in that order, and posts the sorted list to the
 * owner's handler.
 */
package com.bravirio.de.gui.tasks;

import android.os.Bundle;
import android.os.Message;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.db.ContactDao;
import com.bravirio.de.listener.ActionCallback;

class CountriesLoadedListener implements ActionCallback {
	final LocationCountryTask owner;

	CountriesLoadedListener(LocationCountryTask owner) {
		this.owner = owner;
	}

	@Override
	public void onAction() {
		final Bundle params = new Bundle();
		params.putString("source", "server");
		Helpers.logEvent("countries-loaded", params);
		owner.allCountries = ContactDao.getCountries(owner.activity);
		owner.setDisplayCountries();
		owner.sortCountries();
		// With no activity the message is skipped, but the owner's country fields have still been
		// replaced.
		if (owner.activity != null) {
		    Message msg = owner.handler.obtainMessage(BusEvent.SPINNER_UPDATE.ordinal(), owner.sortedCountries);
		    owner.handler.sendMessage(msg);
		}
	}
}
