package com.melvinia.beacon.internal.chat.inject.modules

import app.chat.usecase.AgentTypingUseCase
import app.chat.usecase.EventPublishUseCase
import app.chat.usecase.IncomingChatEventHandler
import app.beacon.ui.mvi.ReducerViewModel
import app.beacon.ui.mvi.StoreViewModel
import com.melvinia.beacon.internal.chat.domain.chat.ChatStore
import com.melvinia.beacon.internal.chat.domain.chat.events.AttachmentEventSender
import com.melvinia.beacon.internal.chat.domain.chat.events.ChatCleanupUseCase
import com.melvinia.beacon.internal.chat.domain.chat.events.ChatHistoryUseCase
import com.melvinia.beacon.internal.chat.domain.chat.events.ChatLineItemSender
import com.melvinia.beacon.internal.chat.domain.chat.events.ChatSyncUseCase
import com.melvinia.beacon.internal.chat.domain.chat.events.EndChatUseCase
import com.melvinia.beacon.internal.chat.domain.chat.events.MessageSender
import com.melvinia.beacon.internal.chat.domain.chat.events.PusherUserSyncUseCase
import com.melvinia.beacon.internal.chat.domain.chat.events.RefreshEventsUseCase
import com.melvinia.beacon.internal.chat.domain.chat.events.StartChatUseCase
import com.melvinia.beacon.internal.chat.domain.chat.events.SubmitEmailUseCase
import com.melvinia.beacon.internal.chat.domain.chat.events.TypingIndicatorUseCase
import com.melvinia.beacon.internal.chat.domain.chat.events.UploadEventsPostChatCreationUseCase
import com.melvinia.beacon.internal.ui.common.status.ChatStatusChecker
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin uses this value as the qualifier through named(). Any lookup for the chat screen view model
 * must pass this exact string, or Koin finds no matching definition.
 */
const val CHAT_SCREEN = "CHAT_SCREEN"

/**
 * The module is private, so other code reaches it only through getChatDomain. Every definition in
 * it is a factory, so Koin builds a new instance on each resolution and keeps none of them between
 * requests.
 */
private val chatDomain = module {

    // Koin resolves each get() by the type of the constructor parameter in that position. The
    // number of get() calls must match the constructor's parameters. Every parameter type needs a
    // definition in a loaded module, or resolution fails at runtime when the object is first
    // requested rather than at startup.
    factory<ChatStatusChecker> { ChatStatusChecker(get(), get()) }

    // If a constructor parameter is added or removed, the get() count here must change with it.
    factory<StartChatUseCase> { StartChatUseCase(get(), get(), get(), get(), get(), get(), get(), get()) }

    factory<ChatSyncUseCase> { ChatSyncUseCase(get(), get(), get(), get(), get(), get(), get(), get(), get()) }

    factory<ChatHistoryUseCase> { ChatHistoryUseCase(get(), get(), get(), get(), get()) }

    factory<ChatCleanupUseCase> { ChatCleanupUseCase(get(), get(), get(), get()) }

    factory<UploadEventsPostChatCreationUseCase> { UploadEventsPostChatCreationUseCase(get(), get(), get()) }

    // A new MessageSender is built each time one is injected, so any state it holds is not shared
    // between two consumers of it.
    factory<MessageSender> { MessageSender(get(), get(), get(), get(), get(), get()) }

    factory<AttachmentEventSender> { AttachmentEventSender(get(), get(), get(), get(), get()) }

    factory<ChatLineItemSender> { ChatLineItemSender(get(), get(), get()) }

    factory<EndChatUseCase> { EndChatUseCase(get(), get()) }

    factory<RefreshEventsUseCase> { RefreshEventsUseCase(get(), get(), get()) }

    factory<AgentTypingUseCase> { AgentTypingUseCase(get(), get(), get()) }

    factory<IncomingChatEventHandler> { IncomingChatEventHandler(get(), get()) }

    // These use cases come from the app.chat.usecase package but are declared here, so that
    // package must not declare them again for the same types without a qualifier.
    factory<EventPublishUseCase> { EventPublishUseCase(get()) }

    factory<PusherUserSyncUseCase> { PusherUserSyncUseCase(get(), get(), get()) }

    factory<TypingIndicatorUseCase> { TypingIndicatorUseCase(get(), get()) }

    // SubmitEmailUseCase, like the other use cases here, has no qualifier. Koin finds it by type
    // alone.
    factory<SubmitEmailUseCase> { SubmitEmailUseCase(get(), get()) }

    // The definition is kept in a value so that it can be flagged as a view model right after it
    // is declared. Lookups must ask for StoreViewModel with the CHAT_SCREEN qualifier, not for
    // ReducerViewModel or ChatStore.
    val chatScreenDefinition = factory<StoreViewModel>(named(CHAT_SCREEN)) {
        // One ChatStore is built for each ReducerViewModel that this factory creates.
        ReducerViewModel(
            ChatStore(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        )
    }
    // The chat screen definition is flagged as a view model
    chatScreenDefinition.setIsViewModel()
}

/**
 * Each call returns the same Module object. It must be loaded into Koin before any of these types,
 * or the CHAT_SCREEN view model, is resolved.
 */
internal fun getChatDomain(): Module = chatDomain
