/*
 * Fetches the activity's toolbar view by id each time invoke runs.
 */
package com.melvinia.beacon.internal.ui.common;

import androidx.appcompat.widget.Toolbar;

import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ToolbarResolver extends Lambda implements Function0 {
   final BeaconBaseActivity activity;

   @Override
   public Object invoke() {
      // The cast throws if that view is not an appcompat Toolbar; a missing view yields null.
      return (Toolbar)this.activity.findViewById(R.id.toolbar);
   }

   ToolbarResolver(BeaconBaseActivity activity) {
      super(0);
      this.activity = activity;
   }
}
