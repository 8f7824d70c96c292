/*
 * Keeps the saved locals of the outer use case's screen navigation while it is suspended, then
 * re-enters navigateToScreen with itself as the continuation when resumed.
 */
package com.melvinia.beacon.internal.ui.domain.navigate;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   c = "com.melvinia.beacon.internal.ui.domain.navigate.CustomNavigateUseCase",
   f = "CustomNavigateUseCase.kt",
   l = {70},
   m = "calculateViewStatBasedOnScreenSelection"
)
final class CalculateViewStateContinuation extends ContinuationImpl {
   // These three flags, with the intermediate state and selection below, hold the function's
   // values across its suspension.
   boolean firstFlag;
   boolean secondFlag;
   boolean thirdFlag;
   Object result;
   Object intermediateState;
   Object intermediateSelection;
   int label;
   final NavigationUseCase outer;

   CalculateViewStateContinuation(NavigationUseCase outer, Continuation completion) {
      super(completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks this call as the resumption of the suspended function
      this.label |= Integer.MIN_VALUE;
      return this.outer.navigateToScreen(null, false, false, false, this);
   }
}
