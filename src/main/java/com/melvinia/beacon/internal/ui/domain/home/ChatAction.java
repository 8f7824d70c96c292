/*
 * Zero-argument callback that opens the chat screen through the captured HomeActivity and returns
 * Unit to fit the Function0 contract.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ChatAction extends Lambda implements Function0 {
   final HomeActivity activity;

   @Override
   public Object invoke() {
      this.activity.openChat();
      return Unit.INSTANCE;
   }

   ChatAction(HomeActivity activity) {
      super(0);
      this.activity = activity;
   }
}
