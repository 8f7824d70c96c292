/*
 * Handles page changes on the home pager. When the selected page index equals the ASK tab's
 * ordinal, it looks up the activity's homeTabs view and passes it to hideKeyboard. Other pages and
 * both scroll callbacks do nothing.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import com.google.android.material.tabs.TabLayout;
import com.melvinia.beacon.internal.ui.extensions.ViewExtensionsKt;
import com.melvinia.beacon.ui.R;

import androidx.viewpager.widget.ViewPager;
import kotlin.jvm.internal.Intrinsics;

public final class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeActivity activity;

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    HomePageChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The page position is compared with an enum ordinal, so the pager's page order must match
        // the HomeTab declaration order.
        if (position == HomeActivity.HomeTab.ASK.ordinal()) {
            TabLayout homeTabs = (TabLayout) this.activity.findViewById(R.id.homeTabs);
            Intrinsics.checkExpressionValueIsNotNull(homeTabs, "homeTabs");
            ViewExtensionsKt.hideKeyboard(homeTabs);
        }
    }
}
