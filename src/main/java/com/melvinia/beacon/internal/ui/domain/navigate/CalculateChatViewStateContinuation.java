/*
 * Holds the suspended state of the outer use case's chat-availability check so it can resume after
 * suspending: two saved flags, an intermediate state, the resumed result and the step label.
 */
package com.melvinia.beacon.internal.ui.domain.navigate;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   c = "com.melvinia.beacon.internal.ui.domain.navigate.CustomNavigateUseCase",
   f = "CustomNavigateUseCase.kt",
   l = {89},
   m = "calculateChatViewState"
)
final class CalculateChatViewStateContinuation extends ContinuationImpl {
   boolean firstFlag;
   boolean secondFlag;
   Object result;
   Object intermediateState;
   // Resume point in the suspended function; invokeSuspend sets its top bit before re-entering.
   int label;
   final NavigationUseCase outer;

   CalculateChatViewStateContinuation(NavigationUseCase outer, Continuation completion) {
      super(completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks this call as the resumption of the suspended function
      this.label |= Integer.MIN_VALUE;
      // Passing this object as the continuation is what lets the method pick its saved fields back
      // up, rather than the false arguments.
      return this.outer.checkChatAvailability(false, false, this);
   }
}
