/*
 * Zero-argument callback that opens the send-message screen through HomeActivity.openSendMessage
 * and returns Unit to satisfy Function0.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SendMessageAction extends Lambda implements Function0 {
   final HomeActivity activity;

   @Override
   public Object invoke() {
      this.activity.openSendMessage();
      return Unit.INSTANCE;
   }

   SendMessageAction(HomeActivity activity) {
      super(0);
      this.activity = activity;
   }
}
