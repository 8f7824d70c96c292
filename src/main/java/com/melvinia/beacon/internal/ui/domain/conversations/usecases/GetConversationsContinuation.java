/*
 * Resume handle for GetConversationsUseCase.invoke. When resumed, invokeSuspend records the
 * delivered value, flags label and calls getConversations again with 0 and this object as its
 * continuation. That call, not this class, decides how to continue.
 */
package com.melvinia.beacon.internal.ui.domain.conversations.usecases;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   f = "GetConversationsUseCase.kt",
   l = {22},
   m = "invoke",
   c = "com.melvinia.beacon.internal.ui.domain.conversations.usecases.GetConversationsUseCase"
)
final class GetConversationsContinuation extends ContinuationImpl {
   // label is read and updated by getConversations; only its sign bit is touched here.
   int label;
   Object result;
   final GetConversationsUseCase useCase;
   Object savedReceiver;
   int savedArgument;

   GetConversationsContinuation(GetConversationsUseCase useCase, Continuation completion) {
      super(completion);
      this.useCase = useCase;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         this.result = result;
         // the sign bit marks this continuation as resumed
         this.label |= Integer.MIN_VALUE;
         return this.useCase.getConversations(0, this);
      } catch (Throwable throwable) {
         // sneakyThrow never returns normally; the throw keyword only tells Java that this branch
         // ends.
         throw sneakyThrow(throwable);
      }
   }

   // rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
