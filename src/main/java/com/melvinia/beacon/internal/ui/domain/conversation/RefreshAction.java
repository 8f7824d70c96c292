/*
 * Wraps the activity's static reload helper as a no-argument function, so code that expects a
 * function can trigger the same reload as a swipe.
 */
package com.melvinia.beacon.internal.ui.domain.conversation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RefreshAction extends Lambda<Unit> implements Function0<Unit> {
   final BeaconConversationActivity activity;

   RefreshAction(BeaconConversationActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public final Unit invoke() {
      BeaconConversationActivity.reloadFromStatic(this.activity);
      return Unit.INSTANCE;
   }
}
