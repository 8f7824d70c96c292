/*
 * A Koin definition lambda that makes a CustomerIdentifier from the BeaconDataStore and the
 * BeaconApi held in the scope. Both are resolved by class, with no qualifier or parameters.
 */
package com.melvinia.beacon.internal.di;

import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.ui.common.status.CustomerIdentifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class CommonComponentDefinition extends Lambda<CustomerIdentifier> implements Function2<Scope, DefinitionParameters, CustomerIdentifier> {
  public static final CommonComponentDefinition INSTANCE = new CommonComponentDefinition();

  CommonComponentDefinition() {
    super(2);
  }

  @Override
  public final CustomerIdentifier invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // The BeaconApi passed in is whichever unqualified one the loaded module block declares. The
    // incoming parameters are checked for null but not read.
    return new CustomerIdentifier((BeaconDataStore) $receiver.get(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null), (com.melvinia.beacon.internal.ui.api.BeaconApi) $receiver.get(Reflection.getOrCreateKotlinClass(
        com.melvinia.beacon.internal.ui.api.BeaconApi.class), null, null));
  }
}
