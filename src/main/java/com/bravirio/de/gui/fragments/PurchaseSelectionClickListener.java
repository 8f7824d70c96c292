/*
 * Click handler that opens the PurchaseSelection activity with no extras. It starts the activity
 * through the RatesFragment, exactly as PurchaseSelectionButtonListener does.
 */
package com.bravirio.de.gui.fragments;

import android.content.Intent;
import android.view.View;

import com.bravirio.de.gui.fragments.activities.PurchaseSelection;

class PurchaseSelectionClickListener implements View.OnClickListener {
    
    final RatesFragment fragment;
    
    PurchaseSelectionClickListener(RatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	Intent i = new Intent(fragment.appContext, PurchaseSelection.class);
        fragment.startActivity(i);
    }
}
