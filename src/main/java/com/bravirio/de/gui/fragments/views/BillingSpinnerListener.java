/*
 * Listens for selections in a billing spinner and, on each selected item, calls VBilling's static
 * updateCompanyFields with the stored view; losing the selection does nothing.
 */
package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.widget.AdapterView;

class BillingSpinnerListener implements AdapterView.OnItemSelectedListener {
    final VBilling billing;

    BillingSpinnerListener(VBilling view) {
      billing = view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

      VBilling.updateCompanyFields(billing);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
  }
