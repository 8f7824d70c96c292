/*
 * Hosts a ChatFragment as the settings screen and lets a deep link pick a starting page through
 * its host name. On return from a screen started with the APP_SETTINGS request code, it reloads
 * data in the background. Each start reports the screen both to AppHelpers and to analytics.
 */
package com.bravirio.de.gui.fragments.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.common.Screen;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.ChatFragment;
import com.bravirio.de.gui.tasks.LoadData;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;
import app.chat.inject.AppHelpers;

public class Settings extends BaseActivity {

    private ChatFragment settingsFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Screen.APP_SETTINGS.ordinal()) {
            // Runs LoadData on the shared thread pool instead of the default serial AsyncTask
            // executor, with the application context. This happens for this request code only, and
            // the result code is not checked.
            new LoadData(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiUtils.getSavedTheme(this);
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            settingsFragment = new ChatFragment();
            if (getIntent().getData() != null) {
                String page = getIntent().getData().getHost();

                // For a link whose host is profile, only the account-page flag is set; any other
                // host, or no data at all, leaves both flags unset.
                if ("language".equals(page)) {
                    settingsFragment.setRoamingAlertPending(true);
                }

                if ("profile".equals(page)) {
                    settingsFragment.setAccountPagePending(true);
                }
            }

            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.add(android.R.id.content, settingsFragment);
            fragmentManager.commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onStart() {
        super.onStart();
        AppHelpers.Helpers.setCurrentScreen(this, "Settings");
        AnalyticsTracker.trackScreen("Settings");
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
