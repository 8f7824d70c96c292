/*
 * Supplies the activity's app bar layout on demand: each call looks the view up by id and casts it
 * to AppBarLayout.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AppBarLayoutFinder extends Lambda implements Function0 {
   final BeaconSendMessageActivity activity;

   AppBarLayoutFinder(BeaconSendMessageActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      View view = this.activity.findViewById(R.id.appbar_layout);
      // A view of another type under this id fails the cast with ClassCastException.
      return (AppBarLayout)view;
   }
}
