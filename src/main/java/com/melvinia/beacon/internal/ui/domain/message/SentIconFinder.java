/*
 * Supplies the send-message activity's sent icon as an ImageView, repeating the id lookup on every
 * call.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import android.view.View;
import android.widget.ImageView;

import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SentIconFinder extends Lambda implements Function0 {
   final BeaconSendMessageActivity activity;

   SentIconFinder(BeaconSendMessageActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      View view = this.activity.findViewById(R.id.beacon_message_sent_icon);
      // A view that is not an ImageView under this id throws ClassCastException.
      return (ImageView)view;
   }
}
