/*
 * Provides the message form view of the send-message activity on demand, looking it up by id and
 * casting it to BeaconFormView.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import android.view.View;

import com.melvinia.beacon.internal.ui.common.widget.BeaconFormView;
import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MessageFormFinder extends Lambda implements Function0 {
   final BeaconSendMessageActivity activity;

   MessageFormFinder(BeaconSendMessageActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      // Only valid once the activity's content view is set.
      View view = this.activity.findViewById(R.id.beacon_message_form);
      return (BeaconFormView)view;
   }
}
