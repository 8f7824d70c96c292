/*
 * Builds the OkHttp client for the container: a Function2 definition that reads the logging flag
 * from Beacon, resolves four dependencies from the Koin scope, and hands them all to
 * NetworkModule.createOkHttpClient. The scope and parameter null checks run first, then the flag
 * is read, then the four lookups run in argument order.
 */
package com.melvinia.beacon.internal.di;

import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

import com.melvinia.beacon.Beacon;
import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.core.api.cookie.CookieDatastore;
import com.melvinia.beacon.internal.core.util.ApplicationInformation;
import com.melvinia.beacon.internal.core.util.DeviceInformation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class LoggingDefinition extends Lambda implements Function2 {
   public static final LoggingDefinition INSTANCE;

   LoggingDefinition() {
      super(2);
   }

   @Override
   public final Object invoke(Object scopeArg, Object paramsArg) {
      Scope $receiver = (Scope) scopeArg;
      DefinitionParameters it = (DefinitionParameters) paramsArg;
      Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
      Intrinsics.checkParameterIsNotNull(it, "it");
      Boolean logsEnabled = Beacon.logsEnabled();
      // Throws if logsEnabled returned null, so the booleanValue unboxing below never meets a
      // null.
      Intrinsics.checkExpressionValueIsNotNull(logsEnabled, "Beacon.logsEnabled()");
      // Each lookup is by class with no qualifier. If a type has no binding, its lookup throws and
      // no client is built. CookieDatastore here receives whatever is bound to that interface,
      // which ServicesModuleKt makes a CookieStore.
      return NetworkModule.createOkHttpClient(logsEnabled.booleanValue(), (CookieDatastore)$receiver.get(Reflection.getOrCreateKotlinClass(CookieDatastore.class), null, null), (BeaconDataStore)$receiver.get(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null), (DeviceInformation)$receiver.get(Reflection.getOrCreateKotlinClass(DeviceInformation.class), null, null), (ApplicationInformation)$receiver.get(Reflection.getOrCreateKotlinClass(ApplicationInformation.class), null, null));
   }

   static {
      LoggingDefinition instance = new LoggingDefinition();
      INSTANCE = instance;
   }
}
