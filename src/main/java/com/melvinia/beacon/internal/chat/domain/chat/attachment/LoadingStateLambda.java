/*
 * Callback that takes a Boolean loaded flag and passes it, with the captured holder, to
 * ChatMediaViewHolder2.finishLoadingFor, then returns Unit.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LoadingStateLambda extends Lambda implements Function1 {
   final ChatMediaViewHolder2 holder;

   @Override
   public Object invoke(Object loaded) {
      // The cast throws if the argument is not a Boolean, and unboxing throws if it is null.
      boolean booleanValue = (Boolean) loaded;
      ChatMediaViewHolder2.finishLoadingFor(holder, booleanValue);
      return Unit.INSTANCE;
   }

   LoadingStateLambda(ChatMediaViewHolder2 holder) {
      // Arity 1 matches the single argument that invoke takes.
      super(1);
      this.holder = holder;
   }
}
