/*
 * Runs the same voucher flow for links handled inside the app: the link path, with its first
 * /RedeemBonusCodeInApp segment removed, becomes the bonus-code argument of a VoucherFragment
 * added on first creation. Push-notification data from the launching intent is reported before the
 * fragment is built.
 */
package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.VoucherFragment;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class RedeemBonusCodeInApp extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiUtils.getSavedTheme(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            AnalyticsTracker.trackPushNotification(getApplicationContext(), getIntent());

            Fragment fragment = new VoucherFragment();

            try {
                // If the intent has no data or no path, this chain throws. The exception is
                // logged, and the fragment is still added below without arguments.
                String path = getIntent().getData().getPath().replaceFirst("/RedeemBonusCodeInApp", "");

                Bundle args = new Bundle();
                args.putString(IntentExtra.BONUS_CODE.toString(), path);

                fragment.setArguments(args);
            } catch (Exception e) {
                e.printStackTrace();
            }

            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.add(android.R.id.content, fragment);
            fragmentManager.commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsTracker.trackScreen("Redeem Code");
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
