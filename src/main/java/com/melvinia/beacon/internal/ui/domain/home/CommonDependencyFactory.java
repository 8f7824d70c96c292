/*
 * Lazily resolves LocalizedStrings from a Koin scope. The scope, qualifier and parameter supplier
 * are captured now, and the lookup happens on each invoke.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class CommonDependencyFactory extends Lambda implements Function0 {
   final Scope scope;
   final Qualifier qualifier;
   final Function0 parameters;

   @Override
   public final Object invoke() {
      // A missing LocalizedStrings definition surfaces only here, when invoke runs, not when the
      // factory is built.
      return this.scope.get(Reflection.getOrCreateKotlinClass(LocalizedStrings.class), this.qualifier, this.parameters);
   }

   public CommonDependencyFactory(Scope scope, Qualifier qualifier, Function0 parameters) {
      super(0);
      this.scope = scope;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }
}
