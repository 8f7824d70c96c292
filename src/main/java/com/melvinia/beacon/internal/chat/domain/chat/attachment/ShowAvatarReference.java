/*
 * Wraps ChatEventViewHolder2.showAvatarFor as a no-argument Kotlin function bound to one holder.
 * It reports previousMessageFromDifferentAuthor's name, owner class and signature for reflection.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

// Function reference to ChatEventViewHolder2's step for a message from a new author
final class ShowAvatarReference extends FunctionReference implements Function0 {
   @Override
   public Object invoke() {
      // receiver is the holder passed to super in the constructor, so the cast relies on that.
      ChatEventViewHolder2.showAvatarFor((ChatEventViewHolder2) receiver);
      return Unit.INSTANCE;
   }

   ShowAvatarReference(ChatEventViewHolder2 holder) {
      // Arity 0 matches invoke taking no arguments, and the holder becomes the bound receiver.
      super(0, holder);
   }

   @Override
   public final String getName() {
      return "previousMessageFromDifferentAuthor";
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(ChatEventViewHolder2.class);
   }

   @Override
   public final String getSignature() {
      // JVM descriptor meaning no parameters and a void return.
      return "previousMessageFromDifferentAuthor()V";
   }
}
