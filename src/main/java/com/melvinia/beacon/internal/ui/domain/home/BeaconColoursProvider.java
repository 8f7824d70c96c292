package com.melvinia.beacon.internal.ui.domain.home;

import com.melvinia.beacon.internal.ui.common.BeaconColours;

import k.c.b.h.a_2;
import k.c.b.j.b_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Each invoke resolves BeaconColours from scope again with the stored qualifier and parameters.
 * This class keeps no result.
 */
public final class BeaconColoursProvider extends Lambda implements Function0 {
   final b_2 scope;
   final a_2 qualifier;
   final Function0 parameters;

   @Override
   public final Object invoke() {
      return this.scope.a(Reflection.getOrCreateKotlinClass(BeaconColours.class), this.qualifier, this.parameters);
   }

   public BeaconColoursProvider(b_2 scope, a_2 qualifier, Function0 parameters) {
      super(0);
      this.scope = scope;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }
}
