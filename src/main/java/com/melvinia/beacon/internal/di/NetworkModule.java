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

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import org.koin.core.module.Module;

import app.chat.inject.Helpers;

public final class NetworkModule {

    /**
     * The final argument is a default mask. 3 sets bits 0 and 1, so both leading flags take their
     * declared defaults and the false values passed are ignored.
     */
    private static final Module debugModule = Helpers.Companion.createModule$default(false, false, BeaconModuleDefinition.coreModule, 3);
    /**
     * Mask 1 defaults only the first flag, so the true passed second takes effect. mockModule is
     * built the same way.
     */
    private static final Module releaseModule = Helpers.Companion.createModule$default(false, true, BeaconModuleDefinition.uiApiModule, 1);
    private static final Module mockModule = Helpers.Companion.createModule$default(false, true, BeaconModuleDefinition.mockApiModule, 1);

    public static final Moshi createMoshi() {
        Moshi moshi = new Moshi.Builder().add(new FocusModeArticleAdapter()).build();
        Intrinsics.checkExpressionValueIsNotNull((Object) moshi, "Moshi.Builder()\n    .add…leAdapter())\n    .build()");
        return moshi;
    }

    /**
     * One debug flag sets both debug timeouts and logging. Each call builds new interceptor
     * instances around the stores passed in.
     */
    public static final OkHttpClient createOkHttpClient(boolean debug, CookieDatastore cookieDatastore, BeaconDataStore beaconDataStore, DeviceInformation deviceInformation, ApplicationInformation applicationInformation) {
        return new BeaconOkHttpClientBuilder().withDebugTimeouts(debug).withLogsEnabled(debug).withCookieInterceptor(new CookieInterceptor(cookieDatastore)).withUserAgentInterceptor(new UserAgentInterceptor(beaconDataStore, deviceInformation, applicationInformation)).withSDKIdentifierInterceptor(new SDKIdentifierInterceptor()).withDeviceIdInterceptor(new DeviceIdInterceptor(beaconDataStore)).build();
    }

    public static final Module getDebugModule() {
        return debugModule;
    }

    public static final Module getModule() {
        // The literal here is "release", so this returns releaseModule. mockModule is picked only
        // when that string equals "mock".
        return Intrinsics.areEqual("release", (Object) "mock") ? mockModule : releaseModule;
    }
}
