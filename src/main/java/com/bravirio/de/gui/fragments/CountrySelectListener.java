/*
 * Click handler bound to one RatesEntry. It opens the PurchasePackages activity and passes the
 * entry's getCca3() value under PURCHASE_PACKAGES_COUNTRY_CODE, the same key
 * PurchaseDialogFragment reads from its arguments.
 */
package com.bravirio.de.gui.fragments;

import android.content.Intent;
import android.view.View;

import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.gui.fragments.activities.PurchasePackages;
import com.bravirio.de.json.entities.RatesEntry;

class CountrySelectListener implements View.OnClickListener {
    
    final RatesFragment fragment;
    final RatesEntry rate;
    
    CountrySelectListener(RatesFragment fragment, RatesEntry rate) {
        this.fragment = fragment;
        this.rate = rate;
    }

    @Override
    public void onClick(View v) {
        // The intent is built on the application context but started through the fragment's
        // activity. An activity context needs no new-task flag to launch another activity.
        Intent i = new Intent(fragment.appContext, PurchasePackages.class);
        i.putExtra(IntentExtra.PURCHASE_PACKAGES_COUNTRY_CODE.toString(), rate.getCca3());
        fragment.activity.startActivity(i);
    }
}
