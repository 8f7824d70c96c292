/*
 * Keeps the home pager in step with the tab strip. When a tab is selected or reselected, that
 * tab's position becomes the current item of the activity's homeViewPager. Unselection is ignored,
 * and a null tab is skipped in both handled callbacks.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import com.google.android.material.tabs.TabLayout;
import com.melvinia.beacon.internal.ui.common.widget.StaticViewPager;
import com.melvinia.beacon.ui.R;

import kotlin.jvm.internal.Intrinsics;

public final class HomeTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final HomeActivity activity;

    HomeTabSelectedListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            StaticViewPager homeViewPager = (StaticViewPager) this.activity.findViewById(R.id.homeViewPager);
            Intrinsics.checkExpressionValueIsNotNull(homeViewPager, "homeViewPager");
            homeViewPager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reselection sets the same page again, so the pager follows the tab even when onTabSelected
     * is not fired.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tab != null) {
            StaticViewPager homeViewPager = (StaticViewPager) this.activity.findViewById(R.id.homeViewPager);
            Intrinsics.checkExpressionValueIsNotNull(homeViewPager, "homeViewPager");
            homeViewPager.setCurrentItem(tab.getPosition());
        }
    }
}
