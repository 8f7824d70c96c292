/*
 * Resume handle for SetEmailForConversationsUseCase.invoke. On resumption it stores the incoming
 * value, sets the resumed flag in label and calls submitEmail on the held SubmitEmailUseCase with
 * a null first argument and itself.
 */
package com.melvinia.beacon.internal.ui.domain.conversations.usecases;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   f = "SetEmailForConversationsUseCase.kt",
   l = {20},
   m = "invoke",
   c = "com.melvinia.beacon.internal.ui.domain.conversations.usecases.SetEmailForConversationsUseCase"
)
final class SetEmailForConversationsContinuation extends ContinuationImpl {
   int label;
   Object result;
   final SubmitEmailUseCase useCase;
   Object savedReceiver;
   Object savedArgument;

   SetEmailForConversationsContinuation(SubmitEmailUseCase useCase, Continuation completion) {
      super(completion);
      this.useCase = useCase;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit marks this continuation as resumed
      this.label |= Integer.MIN_VALUE;
      // There is no try block here, so anything submitEmail throws reaches the caller of
      // invokeSuspend as is.
      return this.useCase.submitEmail(null, this);
   }
}
