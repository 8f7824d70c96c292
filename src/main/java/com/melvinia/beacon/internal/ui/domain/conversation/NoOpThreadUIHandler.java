/*
 * Provides a single shared thread item callback that accepts an item and does nothing else, for
 * places that require a handler but need no action.
 */
package com.melvinia.beacon.internal.ui.domain.conversation;

import com.melvinia.beacon.internal.ui.model.BeaconThreadUI;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpThreadUIHandler extends Lambda<Unit> implements Function1<BeaconThreadUI, Unit> {
   /**
    * One instance is created when the class loads and is shared by every user.
    */
   public static final NoOpThreadUIHandler INSTANCE;

   static {
      NoOpThreadUIHandler instance = new NoOpThreadUIHandler();
      INSTANCE = instance;
   }

   NoOpThreadUIHandler() {
      super(1);
   }

   @Override
   public final Unit invoke(BeaconThreadUI thread) {
      // The only effect is a null check; a null item throws here.
      Intrinsics.checkParameterIsNotNull(thread, "it");
      return Unit.INSTANCE;
   }
}
