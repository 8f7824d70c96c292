/*
 * Click handler that opens the PurchaseSelection activity with no extras. It starts the activity
 * through the RatesFragment itself, using an intent built on the fragment's application context.
 */
package com.bravirio.de.gui.fragments;

import android.content.Intent;
import android.view.View;

import com.bravirio.de.gui.fragments.activities.PurchaseSelection;

class PurchaseSelectionButtonListener implements View.OnClickListener {
    
    final RatesFragment fragment;
    
    PurchaseSelectionButtonListener(RatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	Intent i = new Intent(fragment.appContext, PurchaseSelection.class);
        fragment.startActivity(i);
    }
}
