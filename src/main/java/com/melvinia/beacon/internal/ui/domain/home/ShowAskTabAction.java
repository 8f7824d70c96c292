/*
 * Switches the home pager to the ASK tab. The tab's ordinal is used as the page index, so
 * HomeTab's declaration order must match the pager's page order; the true flag animates the
 * change.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import com.melvinia.beacon.internal.ui.common.widget.StaticViewPager;
import com.melvinia.beacon.ui.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShowAskTabAction extends Lambda implements Function0 {
   final HomeActivity activity;

   @Override
   public Object invoke() {
      StaticViewPager viewPager = (StaticViewPager) this.activity.findViewById(R.id.homeViewPager);
      HomeActivity.HomeTab tab = HomeActivity.HomeTab.ASK;
      viewPager.setCurrentItem(tab.ordinal(), true);
      return Unit.INSTANCE;
   }

   ShowAskTabAction(HomeActivity activity) {
      super(0);
      this.activity = activity;
   }
}
