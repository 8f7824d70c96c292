/*
 * Shows a DeviceInfoFragment across the whole screen. The fragment is added only on first
 * creation, so recreation reuses the one restored by the fragment manager. The start and stop
 * hooks do nothing beyond the superclass.
 */
package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.DeviceInfoFragment;
import com.bravirio.de.utils.UiUtils;

public class UIElements extends BaseActivity {
    private static final String TAG = UIElements.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it runs ahead of any fragment being created or
        // restored.
        UiUtils.getSavedTheme(this);
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            DeviceInfoFragment deviceInfoFragment = new DeviceInfoFragment();

            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.add(android.R.id.content, deviceInfoFragment);
            fragmentManager.commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
