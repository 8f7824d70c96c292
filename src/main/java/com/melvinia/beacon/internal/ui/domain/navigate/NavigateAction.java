/*
 * Wraps the custom navigate activity's show-loading-then-navigate step as a no-argument Kotlin
 * function returning Unit, for code that takes a callback.
 */
package com.melvinia.beacon.internal.ui.domain.navigate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NavigateAction extends Lambda implements Function0 {
   final CustomNavigateActivity activity;

   NavigateAction(CustomNavigateActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      this.activity.showLoadingAndNavigate();
      return Unit.INSTANCE;
   }
}
