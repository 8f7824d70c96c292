/*
 * Builds the Koin Module for storage services: four Single bindings for the data store, the cookie
 * store, a session cookie reader and the draft store, each declared with no qualifier. The data
 * store comes from BeaconInitProvider. The cookie store and draft store are built from the Android
 * context taken from the scope, and the reader is built from whatever is bound to CookieDatastore.
 * Because all four are Single, each is created at most once per container and shared by every
 * consumer, such as the OkHttp and repository definitions that resolve these types.
 */
package com.melvinia.beacon.internal.di;

import org.koin.core.scope.Scope;
import org.koin.core.module.Module;
import org.koin.core.definition.Kind;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.definition.BeanDefinition;

import app.chat.data2.DraftStore;
import app.chat.inject.AppHelpers;
import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.BeaconInitProvider;
import com.melvinia.beacon.internal.core.api.cookie.CookieDatastore;
import com.melvinia.beacon.internal.ui.common.cookie.CookieStore;
import com.melvinia.beacon.internal.ui.common.cookie.SessionCookieReader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ServicesModuleKt {
  private static final Module servicesModule = AppHelpers.Helpers.createModule(false, false, (Function1)(new Function1() {
      public final Object invoke(Object module) {
         Module $receiver = (Module) module;
         Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
         Function2 beaconDataStoreFactory = new Function2() {
            public final Object invoke(Object scopeArg, Object paramsArg) {
               Scope scope = (Scope) scopeArg;
               DefinitionParameters it = (DefinitionParameters) paramsArg;
               Intrinsics.checkParameterIsNotNull(scope, "$receiver");
               Intrinsics.checkParameterIsNotNull(it, "it");
               // Constructs nothing itself. Lookups of BeaconDataStore return whatever
               // BeaconInitProvider.dataStore() hands back when this single is created.
               return BeaconInitProvider.dataStore();
            }
         };
         Kind kind = Kind.Single;
         AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(BeaconDataStore.class), beaconDataStoreFactory, kind, false, false);
         Function2 cookieStoreFactory = new Function2() {
            public final Object invoke(Object scopeArg, Object paramsArg) {
               Scope scope = (Scope) scopeArg;
               DefinitionParameters it = (DefinitionParameters) paramsArg;
               Intrinsics.checkParameterIsNotNull(scope, "$receiver");
               Intrinsics.checkParameterIsNotNull(it, "it");
               return new CookieStore(AppHelpers.Helpers.androidContext(scope));
            }
         };
         kind = Kind.Single;
         // Registered under the CookieDatastore interface rather than CookieStore. Consumers,
         // including LoggingDefinition and the reader below, must ask for CookieDatastore to
         // receive this instance.
         AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(CookieDatastore.class), cookieStoreFactory, kind, false, false);
         // Resolves CookieDatastore by type, so the reader gets the CookieStore registered above.
         Function2 sessionCookieReaderFactory = new Function2() {
            public final Object invoke(Object scopeArg, Object paramsArg) {
               // The lookup runs only when the reader is created, not when this module is
               // declared. The CookieDatastore binding must exist by then, but its position in the
               // module does not matter. This lambda also skips the null checks the others run.
               CookieDatastore cookieDatastore = (CookieDatastore) ((Scope) scopeArg).get(Reflection.getOrCreateKotlinClass(CookieDatastore.class), null, null);
               return new SessionCookieReader(cookieDatastore);
            }
         };
         kind = Kind.Single;
         // As a Single, one reader is shared by all consumers, including the repository built in
         // UiApiDefinition.
         AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(SessionCookieReader.class), sessionCookieReaderFactory, kind, false, false);
         Function2 draftStoreFactory = new Function2() {
            public final Object invoke(Object scopeArg, Object paramsArg) {
               Scope scope = (Scope) scopeArg;
               DefinitionParameters it = (DefinitionParameters) paramsArg;
               Intrinsics.checkParameterIsNotNull(scope, "$receiver");
               Intrinsics.checkParameterIsNotNull(it, "it");
               return new DraftStore(AppHelpers.Helpers.androidContext(scope));
            }
         };
         kind = Kind.Single;
         // DraftStore is bound under its own class, unlike the cookie store, so lookups ask for
         // DraftStore directly.
         AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(DraftStore.class), draftStoreFactory, kind, false, false);
         return Unit.INSTANCE;
      }
   }));

   public static final Module getServicesModule() {
      return servicesModule;
   }
}
