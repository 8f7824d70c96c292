/*
 * Creates ThemeColours from the scope's Android context together with the BeaconDataStore,
 * resolving both again on each invocation.
 */
package com.melvinia.beacon.internal.di;

import app.chat.inject.AppHelpers;
import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.ui.common.ThemeColours;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ContextFactory extends Lambda<ThemeColours>
    implements Function2<Scope, DefinitionParameters, ThemeColours> {
  public static final ContextFactory INSTANCE = new ContextFactory();

  ContextFactory() {
    super(2);
  }

  public final ThemeColours invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // The context is read through AppHelpers.Helpers.androidContext, while the data store comes
    // from a typed get that needs a BeaconDataStore definition in the scope. If that definition is
    // missing, the lookup fails before ThemeColours is constructed.
    return new ThemeColours(AppHelpers.Helpers.androidContext($receiver),
        (BeaconDataStore) $receiver.get(Reflection.getOrCreateKotlinClass(BeaconDataStore.class),
        null, null));
  }
}
