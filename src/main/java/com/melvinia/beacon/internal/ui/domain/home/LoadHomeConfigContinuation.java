/*
 * Resume handle for HomeReducer.loadHomeConfig. Resuming stores the delivered value, flags label
 * and calls loadHomeConfig again with a null first argument and this object as its continuation.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   f = "HomeReducer.kt",
   l = {183},
   m = "loadHomeConfig",
   c = "com.melvinia.beacon.internal.ui.domain.home.HomeReducer"
)
final class LoadHomeConfigContinuation extends ContinuationImpl {
   int label;
   Object result;
   final HomeReducer reducer;
   // The three saved fields are left for loadHomeConfig to fill; nothing here reads them.
   Object savedReceiver;
   Object savedArgument;
   Object savedLocal;

   LoadHomeConfigContinuation(HomeReducer reducer, Continuation completion) {
      super(completion);
      this.reducer = reducer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit marks this continuation as resumed
      this.label |= Integer.MIN_VALUE;
      return this.reducer.loadHomeConfig(null, this);
   }
}
