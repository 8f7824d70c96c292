/*
 * Finds the activity's sent container by id on each call and returns it as a plain View, so no
 * cast can fail here; before the layout is set the result is null.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import android.view.View;

import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SentContainerFinder extends Lambda implements Function0 {
   final BeaconSendMessageActivity activity;

   SentContainerFinder(BeaconSendMessageActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      View view = this.activity.findViewById(R.id.beacon_message_sent_container);
      return view;
   }
}
