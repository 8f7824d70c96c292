/*
 * Finds the activity's beacon_root view on invoke; findViewById returns null until a layout
 * containing that id has been set.
 */
package com.melvinia.beacon.internal.ui.common;

import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RootViewResolver extends Lambda implements Function0 {
   final BeaconBaseActivity activity;

   @Override
   public Object invoke() {
      return this.activity.findViewById(R.id.beacon_root);
   }

   RootViewResolver(BeaconBaseActivity activity) {
      super(0);
      this.activity = activity;
   }
}
