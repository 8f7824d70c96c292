/*
 * Handles a back tap on the send-message screen by opening the conversations list and closing the
 * current activity.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import android.content.Context;
import android.view.View;

import com.melvinia.beacon.internal.ui.domain.conversations.BeaconConversationsActivity;

final class BackClickListener implements View.OnClickListener {
   final BeaconSendMessageActivity activity;

   BackClickListener(BeaconSendMessageActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // The conversations screen is started first, and finishing afterwards removes the
      // send-message screen from the back stack.
      BeaconConversationsActivity.start((Context)this.activity);
      this.activity.finish();
   }
}
