/*
 * Returns the send-message activity's previous-messages button, found by id on every call and cast
 * to Button.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import android.view.View;
import android.widget.Button;

import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PreviousMessagesButtonFinder extends Lambda implements Function0 {
   final BeaconSendMessageActivity activity;

   PreviousMessagesButtonFinder(BeaconSendMessageActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      View view = this.activity.findViewById(R.id.message_action_sent_previous_messages);
      // Throws ClassCastException if the id is bound to something that is not a Button.
      return (Button)view;
   }
}
