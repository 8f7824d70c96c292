package com.melvinia.beacon.internal.di;

import app.chat.data2.DraftStore;
import app.chat.inject.AppHelpers;
import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.BeaconInitProvider;
import com.melvinia.beacon.internal.core.api.cookie.CookieDatastore;
import com.melvinia.beacon.internal.ui.common.cookie.CookieStore;
import com.melvinia.beacon.internal.ui.common.cookie.SessionCookieReader;
import di.support.DialogHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Bindings for stored state: the data store, cookies and drafts. All four are registered as
 * Single.
 */
public final class ServicesModuleKt {
  private static final k.c.b.f.a_2 servicesModule = AppHelpers.Helpers.createModule(false, false, (Function1)(new Function1() {
      public final Object invoke(Object module) {
         k.c.b.f.a_2 $receiver = (k.c.b.f.a_2) module;
         Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
         // Builds nothing itself; every lookup gets whatever BeaconInitProvider.dataStore()
         // returns when the factory runs.
         Function2 beaconDataStoreFactory = new Function2() {
            public final Object invoke(Object scopeArg, Object paramsArg) {
               k.c.b.j.b_2 scope = (k.c.b.j.b_2) scopeArg;
               k.c.b.g.a_2 it = (k.c.b.g.a_2) paramsArg;
               Intrinsics.checkParameterIsNotNull(scope, "$receiver");
               Intrinsics.checkParameterIsNotNull(it, "it");
               return BeaconInitProvider.dataStore();
            }
         };
         k.c.b.b.d_2 kind = k.c.b.b.d_2.Single;
         k.c.b.b.c_2 definition = new k.c.b.b.c_2<>(null, null, Reflection.getOrCreateKotlinClass(BeaconDataStore.class));
         $receiver.a(definition, DialogHelper.createOptions(definition, beaconDataStoreFactory, kind, false, false));
         // CookieStore is bound under the CookieDatastore type, so code asking for CookieDatastore
         // receives a CookieStore built from the scope's context.
         Function2 cookieStoreFactory = new Function2() {
            public final Object invoke(Object scopeArg, Object paramsArg) {
               k.c.b.j.b_2 scope = (k.c.b.j.b_2) scopeArg;
               k.c.b.g.a_2 it = (k.c.b.g.a_2) paramsArg;
               Intrinsics.checkParameterIsNotNull(scope, "$receiver");
               Intrinsics.checkParameterIsNotNull(it, "it");
               return new CookieStore(AppHelpers.Helpers.contextOf(scope));
            }
         };
         kind = k.c.b.b.d_2.Single;
         definition = new k.c.b.b.c_2<>(null, null, Reflection.getOrCreateKotlinClass(CookieDatastore.class));
         $receiver.a(definition, DialogHelper.createOptions(definition, cookieStoreFactory, kind, false, false));
         // Resolves CookieDatastore by type, so the reader gets the CookieStore registered above.
         // DialogHelper.getChecked receives the same "$receiver" and "it" labels that the other
         // factories pass to their inline null checks.
         Function2 sessionCookieReaderFactory = new Function2() {
            public final Object invoke(Object scopeArg, Object paramsArg) {
               CookieDatastore cookieDatastore = (CookieDatastore) DialogHelper.getChecked((k.c.b.j.b_2) scopeArg, "$receiver",
                       (k.c.b.g.a_2) paramsArg, "it", CookieDatastore.class, null, null);
               return new SessionCookieReader(cookieDatastore);
            }
         };
         kind = k.c.b.b.d_2.Single;
         definition = new k.c.b.b.c_2<>(null, null, Reflection.getOrCreateKotlinClass(SessionCookieReader.class));
         $receiver.a(definition, DialogHelper.createOptions(definition, sessionCookieReaderFactory, kind, false, false));
         // Needs a context from the scope, like CookieStore; a null scope or null parameters throw
         // before the store is created.
         Function2 draftStoreFactory = new Function2() {
            public final Object invoke(Object scopeArg, Object paramsArg) {
               k.c.b.j.b_2 scope = (k.c.b.j.b_2) scopeArg;
               k.c.b.g.a_2 it = (k.c.b.g.a_2) paramsArg;
               Intrinsics.checkParameterIsNotNull(scope, "$receiver");
               Intrinsics.checkParameterIsNotNull(it, "it");
               return new DraftStore(AppHelpers.Helpers.contextOf(scope));
            }
         };
         kind = k.c.b.b.d_2.Single;
         definition = new k.c.b.b.c_2<>(null, null, Reflection.getOrCreateKotlinClass(DraftStore.class));
         $receiver.a(definition, DialogHelper.createOptions(definition, draftStoreFactory, kind, false, false));
         return Unit.INSTANCE;
      }
   }), 3);

   /**
    * Returns the same module instance on every call; it is built once when the class is
    * initialised.
    */
   public static final k.c.b.f.a_2 getServicesModule() {
      return servicesModule;
   }
}
