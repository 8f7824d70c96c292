/*
 * Loads countries through ContactDao and hands the billing view's country spinner a list of (ISO3
 * code, native name) pairs. The first entry is a prompt built from msg_select. The spinner's
 * adapter must be a VBilling.PairSpinnerAdapter.
 */
package com.bravirio.de.gui.fragments.views;

import android.util.Pair;

import com.bravirio.de.R;
import com.bravirio.de.db.ContactDao;
import com.bravirio.de.model.Country;

import java.util.ArrayList;

class ContactListLoader implements Runnable {
  final VBilling billing;

  ContactListLoader(VBilling view) {
    billing = view;
  }

  @Override
  public void run() {
    ArrayList<Country> countries = ContactDao.getCountries(billing.context);
    ArrayList<Pair<String, String>> items = new ArrayList<Pair<String, String>>();
    items.add(new Pair<String, String>("", billing.context.getString(R.string.msg_select)));
    for (Country c : countries) {
      items.add(new Pair<String, String>(c.iso3Code, c.nativeName));
    }

    ((VBilling.PairSpinnerAdapter) billing.countrySpinner.getAdapter()).setItems(items);

  }
}
