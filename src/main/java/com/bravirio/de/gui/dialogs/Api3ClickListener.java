/*
 * Row click handler for the API settings dialog that selects the third host pair. It hides all
 * three check marks and shows only the API3 mark, overwrites the static hosts in ServerHosts,
 * shows a toast, and saves ApiType.debug under "APIType". That saved value makes this row ticked
 * the next time the dialog is created.
 */
package com.bravirio.de.gui.dialogs;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.bravirio.de.common.ServerHosts;

class Api3ClickListener implements View.OnClickListener{

    final ApiSettingsDialog settingsDialog;

    Api3ClickListener(ApiSettingsDialog settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void onClick(View v) {
        settingsDialog.api3Check.setVisibility(View.GONE);
        settingsDialog.api4Check.setVisibility(View.GONE);
        settingsDialog.productionCheck.setVisibility(View.GONE);
        // Hiding all three marks first leaves exactly one visible, whatever was selected before.
        settingsDialog.api3Check.setVisibility(View.VISIBLE);
        ServerHosts.apiHost= "api3.dialer.example";
        ServerHosts.myHost= "my3.dialer.example";
        
        Toast.makeText(settingsDialog.activity, "API3 Enabled", Toast.LENGTH_SHORT).show();

        PreferenceManager.getDefaultSharedPreferences(settingsDialog.getContext()).edit().putString("APIType", ApiType.debug.toString()).apply();
    }
}
