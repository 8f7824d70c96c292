/*
 * Declares the chat data layer as Koin singletons: ID generator, preference storage, chat database
 * and its DAOs, attachment downloader, a user store and two repositories. Constructor arguments
 * come from get(), matched by the parameter types. The module needs an Android context, and it
 * needs a BeaconApi definition that this file does not provide.
 */
package com.melvinia.beacon.internal.chat.inject.modules

import app.chat.data.ChatEventRepository
import app.chat.data.ChatRepository
import app.chat.data.ChatStorage
import app.chat.data.IdGenerator
import app.chat.data.SharedPrefsChatStorage
import app.chat.data.UserDbStore
import app.chat.data.UuidGenerator
import app.chat.inject.AppHelpers
import com.melvinia.beacon.internal.chat.common.media.AttachmentDownloader
import com.melvinia.beacon.internal.chat.data.local.db.ChatDatabase
import com.melvinia.beacon.internal.ui.api.BeaconApi
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

private val chatData = AppHelpers.Helpers.createModule {
  single<IdGenerator> {
    UuidGenerator()
  }

  single<ChatStorage> {
    SharedPrefsChatStorage(androidContext())
  }

  single {
    ChatDatabase.getInstance(androidContext())
  }

  single {
    ChatDatabase.getInstance(androidContext()).authorDao()
  }

  single {
    ChatDatabase.getInstance(androidContext()).eventDao()
  }

  single {
    ChatDatabase.getInstance(androidContext()).messageDao()
  }

  single {
    ChatDatabase.getInstance(androidContext()).conversationDao()
  }

  single {
    ChatDatabase.getInstance(androidContext()).attachmentDao()
  }

  single {
    AttachmentDownloader(androidContext())
  }

  // Each get() here and below is resolved when the singleton is first requested, so any missing
  // type fails at that point.
  single {
    UserDbStore(get(), get())
  }

  single {
    ChatRepository(get(), get<BeaconApi>(), get(), get(), get(), get(), get())
  }

  single {
    ChatEventRepository(get(), get(), get(), get(), get(), get(), get())
  }
}

/**
 * Each call returns the same module built when the file loads.
 */
internal fun getChatData(): Module = chatData
