/*
 * Returns the sent title text view of the send-message activity, located by id each time it is
 * invoked.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import android.view.View;
import android.widget.TextView;

import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SentTitleFinder extends Lambda implements Function0 {
   final BeaconSendMessageActivity activity;

   SentTitleFinder(BeaconSendMessageActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      // Yields null until the content view is inflated.
      View view = this.activity.findViewById(R.id.beacon_message_sent_title);
      return (TextView)view;
   }
}
