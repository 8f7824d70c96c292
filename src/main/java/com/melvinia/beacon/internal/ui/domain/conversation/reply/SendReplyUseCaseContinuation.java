/*
 * Suspension state for SubmitReply.submit. Its fields hold the label of the current suspension
 * point and the values kept across it, and invokeSuspend re-enters submit with this object so the
 * call continues where it stopped.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   c = "com.melvinia.beacon.internal.ui.domain.conversation.reply.SendReplyUseCase",
   f = "SendReplyUseCase.kt",
   l = {35, 36, 39, 41},
   m = "invoke"
)
final class SendReplyUseCaseContinuation extends ContinuationImpl {

   boolean isEmpty;
   Object result;
   int label;
   Object draft;
   Object action;
   Object previousState;
   Object uri;
   Object exception;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit marks the call to submit as a resumption rather than a fresh call.
      this.label |= Integer.MIN_VALUE;
      return useCase.submit(null, null, null, this);
   }

   final SubmitReply useCase;

   SendReplyUseCaseContinuation(SubmitReply useCase, Continuation completion) {
      super(completion);
      this.useCase = useCase;
   }
}
