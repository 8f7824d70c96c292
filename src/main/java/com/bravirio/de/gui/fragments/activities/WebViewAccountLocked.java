/*
 * Shows a WebViewFragment built from the launching intent's extras, and closes at once when there
 * are none. Back presses go to the fragment's goBackOrFinish instead of the default handling, so
 * leaving the screen by back depends on the fragment. Menu items are mapped through MenuAction:
 * message details opens MessageDetail, the back-button item finishes, and anything else is left
 * unhandled.
 */
package com.bravirio.de.gui.fragments.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.common.MenuAction;
import com.bravirio.de.gui.fragments.WebViewFragment;
import com.bravirio.de.gui.fragments.StubFragment;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class WebViewAccountLocked extends AppCompatActivity {
    private WebViewFragment webViewFragment;
    private StubFragment secondaryWebViewFragment;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called here, so the default finish on back does not happen.
        if (webViewFragment != null && webViewFragment.isAdded()) {
            webViewFragment.goBackOrFinish();
        }

        if (secondaryWebViewFragment != null && secondaryWebViewFragment.isAdded()) {
            secondaryWebViewFragment.performAction();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiUtils.getSavedTheme(this);
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            AnalyticsTracker.trackPushNotification(getApplicationContext(), getIntent());
            // The extras double as the fragment's arguments; without them nothing is added and the
            // activity finishes.
            Bundle args = getIntent().getExtras();
            if (args != null) {
                webViewFragment = new WebViewFragment();

                FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                webViewFragment.setArguments(args);

                fragmentManager.add(android.R.id.content, webViewFragment);
                fragmentManager.commit();
            } else {
                finish();
            }
        } else {
            // After recreation the restored fragment is looked up, so back presses still reach it.
            webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (MenuAction.fromIndex(item.getItemId())) {
        case MESSAGE_DETAILS:
            startActivity(new Intent(this, MessageDetail.class));
            return true;
        case BACK_BUTTON:
            finish();
            return true;
        default:
            return false;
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
