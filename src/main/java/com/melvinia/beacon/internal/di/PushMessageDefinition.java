/*
 * Koin definition that creates a PushTokenRegistrar from the BeaconApi and BeaconDataStore found
 * in the scope; definition parameters are not read.
 */
package com.melvinia.beacon.internal.di;

import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.common.push.fcm.PushTokenRegistrar;
import com.melvinia.beacon.internal.ui.api.BeaconApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class PushMessageDefinition extends Lambda<PushTokenRegistrar> implements Function2<Scope, DefinitionParameters, PushTokenRegistrar> {
    public static final PushMessageDefinition INSTANCE = new PushMessageDefinition();

    PushMessageDefinition() {
        super(2);
    }

    @Override
    public final PushTokenRegistrar invoke(Scope scope, DefinitionParameters parameters) {
        // The API is resolved before the data store; an unbound type at either step stops
        // construction.
        BeaconApi beaconApi = (BeaconApi) scope.get(Reflection.getOrCreateKotlinClass(BeaconApi.class), null, null);
        BeaconDataStore beaconDataStore = (BeaconDataStore) scope.get(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null);
        return new PushTokenRegistrar(beaconApi, beaconDataStore);
    }
}
