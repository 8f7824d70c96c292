/*
 * Provides the Moshi object for the container: a Function2 definition that checks its scope and
 * parameters for null and then returns whatever NetworkModule.createMoshi() builds, using neither
 * argument.
 */
package com.melvinia.beacon.internal.di;

import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ConfigDefinition extends Lambda implements Function2 {
   /**
    * Created once in the static block. The lambda keeps no state, so this one instance can serve
    * every lookup.
    */
   public static final ConfigDefinition INSTANCE;

   ConfigDefinition() {
      super(2);
   }

   @Override
   public final Object invoke(Object scopeArg, Object paramsArg) {
      Scope scope = (Scope) scopeArg;
      DefinitionParameters it = (DefinitionParameters) paramsArg;
      Intrinsics.checkParameterIsNotNull(scope, "$receiver");
      Intrinsics.checkParameterIsNotNull(it, "it");
      return NetworkModule.createMoshi();
   }

   static {
      ConfigDefinition instance = new ConfigDefinition();
      INSTANCE = instance;
   }
}
