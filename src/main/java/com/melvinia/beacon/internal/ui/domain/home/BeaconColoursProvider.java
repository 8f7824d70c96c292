/*
 * Lazy Koin supplier for BeaconColours. It keeps a scope, a qualifier and a parameter function,
 * and resolves the colours only when invoke is called, so construction never touches the
 * container.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import com.melvinia.beacon.internal.ui.common.BeaconColours;

import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class BeaconColoursProvider extends Lambda implements Function0 {
   final Scope scope;
   final Qualifier qualifier;
   final Function0 parameters;

   @Override
   public final Object invoke() {
      // The qualifier may be null, in which case the unqualified BeaconColours definition is
      // requested.
      return this.scope.get(Reflection.getOrCreateKotlinClass(BeaconColours.class), this.qualifier, this.parameters);
   }

   public BeaconColoursProvider(Scope scope, Qualifier qualifier, Function0 parameters) {
      super(0);
      this.scope = scope;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }
}
