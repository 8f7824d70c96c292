/*
 * Row click handler for the API settings dialog that selects the production host pair. It hides
 * all three check marks and shows only the production mark, overwrites the static hosts in
 * ServerHosts, shows a toast, and persists ApiType.production under "APIType". This matches the
 * default that the dialog falls back to when the key is absent.
 */
package com.bravirio.de.gui.dialogs;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.bravirio.de.common.ServerHosts;

class ProductionClickListener implements View.OnClickListener{

    final ApiSettingsDialog settingsDialog;

    ProductionClickListener(ApiSettingsDialog settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void onClick(View v) {
        settingsDialog.api3Check.setVisibility(View.GONE);
        settingsDialog.api4Check.setVisibility(View.GONE);
        settingsDialog.productionCheck.setVisibility(View.GONE);
        // Clearing every mark before showing this one keeps a single row ticked.
        settingsDialog.productionCheck.setVisibility(View.VISIBLE);
        ServerHosts.apiHost= "api.dialer.example";
        ServerHosts.myHost= "my.dialer.example";
        
        Toast.makeText(settingsDialog.activity, "Production Enabled", Toast.LENGTH_SHORT).show();

        PreferenceManager.getDefaultSharedPreferences(settingsDialog.getContext()).edit().putString("APIType", ApiType.production.toString()).apply();
    }
}
