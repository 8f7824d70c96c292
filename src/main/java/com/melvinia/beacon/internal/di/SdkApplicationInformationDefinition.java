/*
 * Koin definition returning a new BeaconSDKApplicationInformation each time it is invoked; nothing
 * is resolved from the scope.
 */
package com.melvinia.beacon.internal.di;

import com.melvinia.beacon.internal.core.util.BeaconSDKApplicationInformation;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class SdkApplicationInformationDefinition extends Lambda<BeaconSDKApplicationInformation> implements Function2<Scope, DefinitionParameters, BeaconSDKApplicationInformation> {
    public static final SdkApplicationInformationDefinition INSTANCE = new SdkApplicationInformationDefinition();

    SdkApplicationInformationDefinition() {
        super(2);
    }

    @Override
    public final BeaconSDKApplicationInformation invoke(Scope scope, DefinitionParameters parameters) {
        // These null checks are the only use of either argument; a null one throws before
        // construction.
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        return new BeaconSDKApplicationInformation();
    }
}
