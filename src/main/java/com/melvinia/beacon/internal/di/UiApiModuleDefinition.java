/*
 * A Function2 definition that checks its scope and parameters for null, then returns a new
 * MockBeaconApi without resolving anything from the scope.
 */
package com.melvinia.beacon.internal.di;

import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

import com.melvinia.beacon.internal.ui.api.MockBeaconApi;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UiApiModuleDefinition extends Lambda implements Function2 {
   public static final UiApiModuleDefinition INSTANCE;

   UiApiModuleDefinition() {
      super(2);
   }

   @Override
   public final Object invoke(Object scopeArg, Object paramsArg) {
      Scope scope = (Scope) scopeArg;
      DefinitionParameters it = (DefinitionParameters) paramsArg;
      Intrinsics.checkParameterIsNotNull(scope, "$receiver");
      Intrinsics.checkParameterIsNotNull(it, "it");
      // Each invocation builds a separate MockBeaconApi with no arguments. Whether consumers share
      // one instance depends on the Kind this definition is registered with.
      return new MockBeaconApi();
   }

   static {
      UiApiModuleDefinition instance = new UiApiModuleDefinition();
      INSTANCE = instance;
   }
}
