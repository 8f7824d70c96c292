/*
 * Looks up the loading indicator view of the send-message activity each time it is called and
 * returns it cast to BeaconLoadingView.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import android.view.View;

import com.melvinia.beacon.internal.ui.common.widget.BeaconLoadingView;
import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoadingViewFinder extends Lambda implements Function0 {
   final BeaconSendMessageActivity activity;

   LoadingViewFinder(BeaconSendMessageActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      View view = this.activity.findViewById(R.id.beacon_message_loading);
      // A missing id gives null, which the cast lets through.
      return (BeaconLoadingView)view;
   }
}
