/*
 * Zero-argument function that, when invoked, resolves the LocalizedStrings instance from the Koin
 * scope it was built with, using the stored qualifier and parameters; ConversationReplyReceiver
 * wraps it in a Kotlin lazy so the lookup happens on first use, not at construction.
 */
package com.melvinia.beacon.internal.ui.push.receiver;

import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

public final class ContextStoreFactory extends Lambda implements Function0 {
   final Scope scope;
   final Qualifier qualifier;
   final Function0 parameters;

   public ContextStoreFactory(Scope scope, Qualifier qualifier, Function0 parameters) {
      // Arity 0 is passed to Lambda to match the no-argument invoke.
      super(0);
      this.scope = scope;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }

   @Override
   public final Object invoke() {
      Scope scope = this.scope;
      KClass type = Reflection.getOrCreateKotlinClass(LocalizedStrings.class);
      Qualifier qualifier = this.qualifier;
      Function0 parameters = this.parameters;
      return scope.get(type, qualifier, parameters);
   }
}
