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

val chatData = AppHelpers.Helpers.createModule {
  single<IdGenerator> {
    UuidGenerator()
  }

  // Registered only under ChatStorage, so requests for the concrete class find nothing.
  single<ChatStorage> {
    SharedPrefsChatStorage(AppHelpers.Helpers.getContext(this))
  }

  single {
    ChatDatabase.getInstance(AppHelpers.Helpers.getContext(this))
  }

  single {
    ChatDatabase.getInstance(AppHelpers.Helpers.getContext(this)).authorDao()
  }

  single {
    ChatDatabase.getInstance(AppHelpers.Helpers.getContext(this)).eventDao()
  }

  single {
    ChatDatabase.getInstance(AppHelpers.Helpers.getContext(this)).messageDao()
  }

  single {
    ChatDatabase.getInstance(AppHelpers.Helpers.getContext(this)).conversationDao()
  }

  single {
    ChatDatabase.getInstance(AppHelpers.Helpers.getContext(this)).attachmentDao()
  }

  single {
    AttachmentDownloader(AppHelpers.Helpers.getContext(this))
  }

  // Each get() resolves by the type the constructor expects at that position, so every parameter
  // type needs a definition somewhere.
  single {
    UserDbStore(get(), get())
  }

  single {
    // BeaconApi has no definition in this module, so another loaded module must supply it, or
    // resolving ChatRepository fails.
    ChatRepository(get(), get<BeaconApi>(), get(), get(), get(), get(), get())
  }

  single {
    ChatEventRepository(get(), get(), get(), get(), get(), get(), get())
  }
}
