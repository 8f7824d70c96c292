/*
 * Trampoline for links. On first creation it records a push-notification analytics event; on
 * resume it starts StartActivity in a fresh task when the intent carries a data URI, and it always
 * closes itself afterwards.
 */
package com.bravirio.de.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.bravirio.de.StartActivity;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class DeepLink extends Activity {

    private static final String TAG = DeepLink.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tracking only when there is no saved state keeps a recreated activity from counting the
        // same notification twice.
        if (savedInstanceState == null)
            AnalyticsTracker.trackPushNotification(getApplicationContext(), getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();

        String tag = TAG;

        Uri uri = getIntent().getData();
        if (null != uri) {
            String uriTag = TAG;
            Intent intent = new Intent(getApplicationContext(), StartActivity.class);
            intent.setData(uri);
            // CLEAR_TASK together with NEW_TASK clears the target task first, so StartActivity
            // starts at its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // Finishes even when there is no URI, so this screen is never left showing.
        finish();
    }
}
