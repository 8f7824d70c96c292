/*
 * Carries the outer use case's navigate call across its suspension points, storing the
 * intermediate state, selection, text and result so the call can continue where it stopped.
 */
package com.melvinia.beacon.internal.ui.domain.navigate;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   c = "com.melvinia.beacon.internal.ui.domain.navigate.CustomNavigateUseCase",
   f = "CustomNavigateUseCase.kt",
   l = {37, 39, 45},
   m = "invoke"
)
final class InvokeContinuation extends ContinuationImpl {
   Object result;
   Object intermediateState;
   Object intermediateSelection;
   Object intermediateText;
   Object intermediateResult;
   int label;
   final NavigationUseCase outer;

   InvokeContinuation(NavigationUseCase outer, Continuation completion) {
      super(completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks this call as the resumption of the suspended function
      this.label |= Integer.MIN_VALUE;
      // Re-entry with null arguments relies on this object, holding the saved fields and label,
      // being passed as the continuation.
      return this.outer.navigate(null, null, this);
   }
}
