/*
 * Builds a BeaconRepositoryImpl for the Koin container from four collaborators resolved from the
 * scope it is invoked with: the API client, the data store, the colours and the localized strings.
 * The class holds no state, so callers share the one INSTANCE as a two-argument function.
 */
package com.melvinia.beacon.internal.di;

import app.chat.data2.BeaconRepositoryImpl;
import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.ui.api.BeaconApi;
import com.melvinia.beacon.internal.ui.common.BeaconColours;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ApiRepositoryFactory extends Lambda<BeaconRepositoryImpl>
    implements Function2<Scope, DefinitionParameters, BeaconRepositoryImpl> {
  public static final ApiRepositoryFactory INSTANCE = new ApiRepositoryFactory();

  ApiRepositoryFactory() {
    // Arity 2 tells the Kotlin Lambda base how many arguments invoke takes, which matches
    // Function2.
    super(2);
  }

  public final BeaconRepositoryImpl invoke(Scope $receiver, DefinitionParameters it) {
    // Both checks run before any lookup, so a null scope or null parameters object throws here
    // rather than partway through building the repository.
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // The four get calls run left to right in constructor order, and every input comes from them.
    // If any of the four types has no definition in the scope, the call fails at that lookup and
    // no repository is created.
    return new BeaconRepositoryImpl((BeaconApi) $receiver
        .get(Reflection.getOrCreateKotlinClass(BeaconApi.class), null, null),
        (BeaconDataStore) $receiver
            .get(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null),
        (BeaconColours) $receiver
            .get(Reflection.getOrCreateKotlinClass(BeaconColours.class), null, null),
        (LocalizedStrings) $receiver
            .get(Reflection.getOrCreateKotlinClass(LocalizedStrings.class), null, null));
  }
}
