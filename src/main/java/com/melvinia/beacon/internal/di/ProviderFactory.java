/*
 * Creates an ActivityNavigationPolicy whose sole input is the BeaconDataStore resolved from the
 * calling Koin scope.
 */
package com.melvinia.beacon.internal.di;

import ui.navigation.ActivityNavigationPolicy;
import com.melvinia.beacon.BeaconDataStore;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ProviderFactory extends Lambda<ActivityNavigationPolicy>
    implements Function2<Scope, DefinitionParameters, ActivityNavigationPolicy> {
  public static final ProviderFactory INSTANCE = new ProviderFactory();

  ProviderFactory() {
    super(2);
  }

  public final ActivityNavigationPolicy invoke(Scope $receiver,
      DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // Each invocation makes a new policy object, but the data store it receives is whatever the
    // scope's BeaconDataStore definition returns. A missing definition makes the lookup throw
    // before the policy exists.
    return new ActivityNavigationPolicy((BeaconDataStore) $receiver.get(Reflection.getOrCreateKotlinClass
    (BeaconDataStore.class), null, null));
  }
}
