/*
 * Hosts a SupportFragment that receives the launching intent's extras, and routes back presses and
 * the storage-permission result to it. After recreation the fragment is found again by looking it
 * up in the content container. A granted storage permission leads to sending logs; any other
 * answer falls back to the mail chooser.
 */
package com.bravirio.de.gui.fragments.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.common.PermissionRequest;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.SupportFragment;
import com.bravirio.de.utils.PermissionHelper;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class Support extends BaseActivity {
    private SupportFragment supportFragment;

    @Override
    public void onBackPressed() {
        // Default back handling runs only when the fragment is absent, not added, or
        // showContactPanel returns false; a true result means the fragment used the press itself.
        if (supportFragment == null || !supportFragment.isAdded() || !supportFragment.showContactPanel()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiUtils.getSavedTheme(this);
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            supportFragment = new SupportFragment();
            supportFragment.setArguments(getIntent().getExtras());

            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.add(android.R.id.content, supportFragment);
            fragmentManager.commit();
        } else {
            supportFragment = (SupportFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs for every request code before the switch, whatever the result.
        PermissionHelper.requestPermissionGroup(getApplicationContext(), requestCode);
        PermissionRequest request = PermissionRequest.fromIndex(requestCode);

        switch (request) {
        case WRITE_EXTERNAL_STORAGE:
            // An empty result array, which the platform delivers when the request is interrupted,
            // counts as denied here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                supportFragment.sendLogs();
            } else {
                supportFragment.launchMailChooser();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsTracker.trackScreen("Support Form");
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
