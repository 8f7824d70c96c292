/*
 * Koin definition function that builds a fresh AndroidDeviceInformation from no dependencies,
 * taking the scope and definition parameters only to check them for null.
 */
package com.melvinia.beacon.internal.di;

import com.melvinia.beacon.internal.core.util.AndroidDeviceInformation;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class AndroidDeviceInformationDefinition extends Lambda<AndroidDeviceInformation> implements Function2<Scope, DefinitionParameters, AndroidDeviceInformation> {
    /**
     * Shared stateless instance, so registering this definition never needs a new object.
     */
    public static final AndroidDeviceInformationDefinition INSTANCE = new AndroidDeviceInformationDefinition();

    AndroidDeviceInformationDefinition() {
        super(2);
    }

    @Override
    public final AndroidDeviceInformation invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments must be non-null; Intrinsics throws before construction otherwise, though
        // neither is then used.
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        return new AndroidDeviceInformation();
    }
}
