/*
 * Finds the collapsing toolbar in the send-message activity by id each time it is invoked,
 * returning it as a CollapsingToolbarLayout through the untyped Function0 result.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import android.view.View;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CollapsingToolbarFinder extends Lambda implements Function0 {
   final BeaconSendMessageActivity activity;

   CollapsingToolbarFinder(BeaconSendMessageActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      // Null until the activity's content view holds this id.
      View view = this.activity.findViewById(R.id.collapsing_toolbar);
      return (CollapsingToolbarLayout)view;
   }
}
