/*
 * A no-argument callback that moves the home screen to the ASK tab. It looks up the activity's
 * homeViewPager and passes it with HomeTab.ASK to setCurrentPage, then returns Unit.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import com.melvinia.beacon.internal.ui.common.widget.StaticViewPager;
import com.melvinia.beacon.ui.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ShowAskTabAction2 extends Lambda implements Function0 {
    final HomeActivity activity;

    ShowAskTabAction2(HomeActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        HomeActivity homeActivity = this.activity;
        StaticViewPager homeViewPager = (StaticViewPager) homeActivity.findViewById(R.id.homeViewPager);
        // checkExpressionValueIsNotNull throws if findViewById returned null, so the layout must
        // contain homeViewPager when this runs.
        Intrinsics.checkExpressionValueIsNotNull(homeViewPager, "homeViewPager");
        homeActivity.setCurrentPage(homeViewPager, HomeActivity.HomeTab.ASK);
        return Unit.INSTANCE;
    }
}
