/*
 * Support form that RegistrationNew opens from its support menu item, hosting a SupportFragment
 * with the intent's extras as its arguments. Unlike Support, it extends AppCompatActivity directly
 * and handles the up button itself, hiding the soft keyboard first. After recreation the fragment
 * is found again by container id. The storage-permission result decides between sending logs and
 * opening the mail chooser.
 */
package com.bravirio.de.gui.fragments.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.common.PermissionRequest;
import com.bravirio.de.gui.fragments.SupportFragment;
import com.bravirio.de.utils.PermissionHelper;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;
import com.bravirio.de.utils.UiUtils;

public class SupportAccountLocked extends AppCompatActivity {
    private SupportFragment accountLockedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiUtils.getSavedTheme(this);
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            accountLockedFragment = new SupportFragment();
            accountLockedFragment.setArguments(getIntent().getExtras());

            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.add(android.R.id.content, accountLockedFragment);
            fragmentManager.commit();
        } else {
            // A recreated activity gets the restored fragment back here, since only first creation
            // builds a new one.
            accountLockedFragment = (SupportFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden before any menu item is handled, including items passed on to the
        // superclass.
        View view = getCurrentFocus();
        if (view != null) {
            BravirioUtils.hideSoftKeyboard(getApplicationContext(), view);
        }

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs for every request code before the switch.
        PermissionHelper.requestPermissionGroup(getApplicationContext(), requestCode);
        PermissionRequest request = PermissionRequest.fromIndex(requestCode);

        switch (request) {
        case WRITE_EXTERNAL_STORAGE:
            // Requires a non-empty result whose first entry is granted; a denial or an empty array
            // opens the mail chooser instead.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                accountLockedFragment.sendLogs();
            } else {
                accountLockedFragment.launchMailChooser();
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
