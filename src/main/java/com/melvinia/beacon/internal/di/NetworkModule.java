/*
 * Holds three prebuilt Koin modules and factory helpers for the JSON parser and HTTP client used
 * by the network layer. The modules are built once when the class initialises; getModule chooses
 * between the release and mock variants and getDebugModule exposes the core one. createMoshi
 * registers the custom focus-mode article adapter ahead of Kotlin reflection, and
 * createOkHttpClient stacks cookie, user-agent, SDK-identifier and device-id interceptors onto the
 * client builder.
 */
package com.melvinia.beacon.internal.di;

import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.core.api.BeaconOkHttpClientBuilder;
import com.melvinia.beacon.internal.core.api.DeviceIdInterceptor;
import com.melvinia.beacon.internal.core.api.SDKIdentifierInterceptor;
import com.melvinia.beacon.internal.core.api.UserAgentInterceptor;
import com.melvinia.beacon.internal.core.api.cookie.CookieDatastore;
import com.melvinia.beacon.internal.core.api.cookie.CookieInterceptor;
import com.melvinia.beacon.internal.core.model.FocusModeArticleAdapter;
import com.melvinia.beacon.internal.core.util.ApplicationInformation;
import com.melvinia.beacon.internal.core.util.DeviceInformation;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import org.koin.core.module.Module;

import app.chat.inject.AppHelpers;


public final class NetworkModule {

    /**
     * Neither created at start nor allowed to override.
     */
    private static final Module debugModule = AppHelpers.Helpers.createModule(false, false, BeaconModuleDefinition.CoreModule);
    /**
     * The second flag allows its BeaconApi to override another. mockModule is built the same way.
     */
    private static final Module releaseModule = AppHelpers.Helpers.createModule(false, true, BeaconModuleDefinition.UiApiModule);
    private static final Module mockModule = AppHelpers.Helpers.createModule(false, true, BeaconModuleDefinition.ApiModule);

    public static final Moshi createMoshi() {
        // Moshi consults adapters in the order added, so FocusModeArticleAdapter is tried before
        // the reflective Kotlin factory, which serves as the fallback for every other type.
        Moshi moshi = new Moshi.Builder().add(new FocusModeArticleAdapter()).add(new KotlinJsonAdapterFactory()).build();
        // Throws if build returned null.
        Intrinsics.checkExpressionValueIsNotNull((Object) moshi, "Moshi.Builder()\n    .add…leAdapter())\n    .build()");
        return moshi;
    }

    /**
     * The single debug flag drives both the debug timeouts and request logging, so the two can't
     * be switched apart.
     */
    public static final OkHttpClient createOkHttpClient(boolean debug, CookieDatastore cookieDatastore, BeaconDataStore beaconDataStore, DeviceInformation deviceInformation, ApplicationInformation applicationInformation) {
        // Each call builds a new client with new interceptor instances, and those interceptors
        // keep references to the stores and information objects passed in.
        return new BeaconOkHttpClientBuilder().withDebugTimeouts(debug).withLogsEnabled(debug).withCookieInterceptor(new CookieInterceptor(cookieDatastore)).withUserAgentInterceptor(new UserAgentInterceptor(beaconDataStore, deviceInformation, applicationInformation)).withSDKIdentifierInterceptor(new SDKIdentifierInterceptor()).withDeviceIdInterceptor(new DeviceIdInterceptor(beaconDataStore)).build();
    }

    public static final Module getDebugModule() {
        return debugModule;
    }

    public static final Module getModule() {
        // The literal "release" never equals "mock", so as written this always returns
        // releaseModule.
        return Intrinsics.areEqual("release", (Object) "mock") ? mockModule : releaseModule;
    }
}
