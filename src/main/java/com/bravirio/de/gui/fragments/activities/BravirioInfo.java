/*
 * Hosts a LocalizedHtmlFragment across the whole screen and reports the screen to analytics on
 * every start.
 */
package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.LocalizedHtmlFragment;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class BravirioInfo extends BaseActivity {

    private LocalizedHtmlFragment infoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiUtils.getSavedTheme(this);
        super.onCreate(savedInstanceState);

        // Only on first creation: after recreation the fragment manager restores the fragment it
        // already holds, so adding another would stack a duplicate, and infoFragment then stays
        // null.
        if (savedInstanceState == null) {
            infoFragment = new LocalizedHtmlFragment();

            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.add(android.R.id.content, infoFragment);
            fragmentManager.commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsTracker.trackScreen("Bravirio info");
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
