/*
 * Registers Koin bindings for chat push handling: the parser, presenter, reply handler and both
 * push use cases are factories built anew per request, while the activity monitor and push handler
 * are shared singletons.
 */
package com.melvinia.beacon.internal.chat.inject.modules

import android.content.Context
import app.chat.push.ChatNotificationParser
import app.chat.push.ChatPushHandler
import app.chat.push.notification.ChatActivityMonitor
import app.chat.push.notification.ChatNotificationPresenter
import app.chat.push.usecases.ChatEndedPushUseCase
import app.chat.push.usecases.ChatInactivityPushUseCase
import app.chat.push.usecases.ChatReplyHandler
import app.chat.inject.AppHelpers
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

private val chatPushModule: Module = AppHelpers.Helpers.createModule {
    factory {
        ChatNotificationParser()
    }

    factory {
        val context = get<Context>()
        // Each bare get() resolves a constructor argument by its type from the loaded modules, so
        // a missing binding fails when this object is built.
        ChatNotificationPresenter(
            context,
            get(),
            get(),
            get()
        )
    }

    // Created eagerly when the module is loaded
    single(createdAtStart = true) {
        ChatActivityMonitor(androidContext())
    }

    factory {
        ChatReplyHandler(
            get(),
            get(),
            get(),
            get()
        )
    }

    factory {
        ChatInactivityPushUseCase(
            get(),
            get(),
            get()
        )
    }

    factory {
        ChatEndedPushUseCase(
            get(),
            get(),
            get(),
            get()
        )
    }

    // Built once on first request, so the factory objects it depends on are resolved just that
    // once and kept for its lifetime.
    single {
        ChatPushHandler(
            get(),
            get(),
            get(),
            get()
        )
    }
}

/**
 * Returns the same module instance on every call.
 */
internal fun getChatPushModule(): Module = chatPushModule
