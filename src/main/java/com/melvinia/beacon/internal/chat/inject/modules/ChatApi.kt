/*
 * Declares Koin modules that bind ChatApi either to ChatRepositoryImpl over the network service or
 * to FakeChatApi built from the app's assets, and provideChatApiModule picks one by comparing
 * build-type strings.
 */
package com.melvinia.beacon.internal.chat.inject.modules

import app.chat.data.ChatStorage
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.chat.api.ChatApi
import com.melvinia.beacon.internal.chat.api.ChatApiService
import com.melvinia.beacon.internal.chat.api.ChatRepositoryImpl
import com.melvinia.beacon.internal.chat.api.FakeChatApi
import com.melvinia.beacon.internal.ui.common.AttachmentFiles
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

private val chatApi = module {
  // The service is built on the OkHttpClient resolved from the graph, and one instance is shared
  // as a single.
  single<ChatApiService> { _ ->
    ChatApiService.create(get<OkHttpClient>())
  }
  single<ChatApi> {
    ChatRepositoryImpl(
        get<BeaconDataStore>(),
        get<ChatApiService>(),
        get<ChatStorage>(),
        get<AttachmentFiles>()
    )
  }
}

private val mockChatApi = module {
  single<ChatApi> {
    // androidContext must be set when Koin starts, or resolving this binding fails.
    FakeChatApi(androidContext().assets)
  }
}

// The build type is fixed at compile time; only a "mock" build uses the fake API.
internal fun provideChatApiModule(): Module =
  if ("release" == "mock") mockChatApi
  else chatApi
