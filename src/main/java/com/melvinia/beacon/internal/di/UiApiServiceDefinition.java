/*
 * Koin definition that creates BeaconUiApiService through its companion factory, feeding it the
 * OkHttpClient and Moshi instances bound in the scope.
 */
package com.melvinia.beacon.internal.di;

import com.melvinia.beacon.internal.ui.api.BeaconUiApiService;
import com.squareup.moshi.Moshi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import okhttp3.OkHttpClient;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class UiApiServiceDefinition extends Lambda<BeaconUiApiService> implements Function2<Scope, DefinitionParameters, BeaconUiApiService> {
    public static final UiApiServiceDefinition INSTANCE = new UiApiServiceDefinition();

    UiApiServiceDefinition() {
        super(2);
    }

    @Override
    public final BeaconUiApiService invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // Both are fetched as Object and cast only at the call; the client is resolved before the
        // parser, so a missing OkHttpClient binding fails first.
        Object okHttpClient = scope.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null);
        Object moshi = scope.get(Reflection.getOrCreateKotlinClass(Moshi.class), null, null);

        // A value of the wrong type bound under either key surfaces here as a ClassCastException.
        return BeaconUiApiService.Companion.create((OkHttpClient) okHttpClient, (Moshi) moshi);
    }
}
