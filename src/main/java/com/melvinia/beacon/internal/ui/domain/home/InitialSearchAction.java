/*
 * Zero-argument callback that starts the first load by calling dispatchInitialLoad on the captured
 * HomeActivity, then returns Unit.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InitialSearchAction extends Lambda implements Function0 {
   final HomeActivity activity;

   @Override
   public Object invoke() {
      this.activity.dispatchInitialLoad();
      return Unit.INSTANCE;
   }

   InitialSearchAction(HomeActivity activity) {
      super(0);
      this.activity = activity;
   }
}
