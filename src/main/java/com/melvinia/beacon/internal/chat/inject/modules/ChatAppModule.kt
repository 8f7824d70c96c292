/*
 * Declares the Koin module for chat services: the state manager and the help bot are shared
 * singletons, while Mapper and ChatErrorHandler are built anew on each request.
 */
package com.melvinia.beacon.internal.chat.inject.modules

import app.chat.data.ChatEventRepository
import app.chat.data.ChatStorage
import app.chat.data.IdGenerator
import com.melvinia.beacon.internal.chat.common.ChatErrorHandler
import com.melvinia.beacon.internal.chat.common.ChatStateManager
import com.melvinia.beacon.internal.chat.common.HelpBot
import com.melvinia.beacon.internal.chat.model.Mapper
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import org.koin.core.module.Module
import org.koin.dsl.module

private val chatApp = module {
  single<ChatStateManager> {
    ChatStateManager(
                     get<ChatStorage>())
  }
  single<HelpBot> {
    HelpBot(
            get<ChatEventRepository>(),
            get<LocalizedStrings>(),
            get<IdGenerator>())
  }
  factory<Mapper> {
    Mapper()
  }
  // Each new handler gets the same shared ChatStateManager and HelpBot instances.
  factory<ChatErrorHandler> {
    ChatErrorHandler(
                     get<ChatStateManager>(),
                     get<HelpBot>())
  }
}

/**
 * Returns the same module object on every call.
 */
internal fun getChatApp(): Module = chatApp
