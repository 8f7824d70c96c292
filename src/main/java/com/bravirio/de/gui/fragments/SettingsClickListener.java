/*
 * Opens the system settings screen from the newsfeed's offline header, but only when some activity
 * resolves the settings intent.
 */
package com.bravirio.de.gui.fragments;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.bravirio.de.utils.UiUtils;

class SettingsClickListener implements View.OnClickListener {

    final NewsfeedFragment owner;

    SettingsClickListener(NewsfeedFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // Checking first avoids the ActivityNotFoundException that startActivity throws when
        // nothing resolves the intent.
        if (UiUtils.canResolveIntent(owner.appContext, intent))
        {
            // Open the system settings
            owner.activity.startActivity(intent);
        }
    }
}
