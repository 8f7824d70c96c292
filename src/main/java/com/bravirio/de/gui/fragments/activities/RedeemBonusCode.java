/*
 * Opens the voucher screen from a link. On first creation it takes the link path, strips the
 * leading activity segment, and hands the rest to a new VoucherFragment as the bonus code. The
 * fragment is added to the content area even when the link can't be read, in which case it gets no
 * arguments. The up button finishes the activity after any soft keyboard is hidden.
 */
package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.gui.fragments.VoucherFragment;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class RedeemBonusCode extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiUtils.getSavedTheme(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            AnalyticsTracker.trackPushNotification(getApplicationContext(), getIntent());
            Fragment fragment = new VoucherFragment();
            try {
                // Only the first occurrence is removed, so a path of /RedeemBonusCodeOutApp/ABC123
                // gives /ABC123 with the leading slash kept, and a path without the segment passes
                // through unchanged.
                String path = getIntent().getData().getPath().replaceFirst("/RedeemBonusCodeOutApp", "");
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
    public boolean onOptionsItemSelected(MenuItem item) {
        View view = getCurrentFocus();
        if (view != null) {
            BravirioUtils.hideSoftKeyboard(getApplicationContext(), view);
        }

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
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
