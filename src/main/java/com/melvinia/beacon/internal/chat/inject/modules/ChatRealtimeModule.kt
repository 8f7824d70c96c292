/*
 * Registers the chat realtime pieces in a Koin module: event parsing, a shared event handler,
 * binders and unbinders, and one Pusher client with its service. A single named PusherAuthorizer
 * is reused by both the PusherOptions and the PusherService. createPusherOptions chooses the
 * cluster over TLS, or a plain-ws server when pusherServer is set.
 */
package com.melvinia.beacon.internal.chat.inject.modules

import app.chat.realtime.MessageCountChecker
import app.chat.realtime.RealtimeEventHandler
import app.chat.realtime.RealtimeEventParser
import app.chat.realtime.pusher.PusherAuthorizer
import app.sdk.chat.lib.feature.realtime.pusher.PusherEventBinder
import app.sdk.chat.lib.feature.realtime.pusher.PusherEventUnbinder
import app.chat.realtime.pusher.PusherService
import app.chat.usecase.EventCountRefresher
import app.chat.usecase.PusherAuthenticator
import app.chat.inject.AppHelpers
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Koin qualifier that both registers and looks up the one PusherAuthorizer singleton.
 */
const val PUSHER_AUTHORIZER = "PUSHER_AUTHORIZER"

private val chatRealtime = AppHelpers.Helpers.createModule {
    factory { PusherAuthenticator(get()) }
    factory { EventCountRefresher(get(), get(), get()) }

    factory { RealtimeEventParser() }
    // A single, so every consumer shares one handler instance.
    single { RealtimeEventHandler(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { PusherEventBinder(get()) }
    factory { PusherEventUnbinder(get()) }

    single(named(PUSHER_AUTHORIZER)) { PusherAuthorizer(get()) }
    single { MessageCountChecker(get(), get()) }

    single<PusherOptions> {
        val pusherAuthorizer: PusherAuthorizer = get(named(PUSHER_AUTHORIZER))
        createPusherOptions(pusherAuthorizer)
    }
    // Built from the PusherOptions singleton above.
    single { Pusher("YOUR_PUSHER_APP_KEY", get()) }
    single { PusherService(get(), get(), get(), get(), get(named(PUSHER_AUTHORIZER)), get()) }
}

internal fun getChatRealtime(): Module = chatRealtime

/** "host:port" of a Pusher server of one's own (plain ws), a setting; null uses the cluster. */
var pusherServer: String? = null

internal fun createPusherOptions(pusherAuthorizer: PusherAuthorizer): PusherOptions {
    val pusherOptions = PusherOptions()

    // TLS stays on for the cluster and is turned off below only for a custom server.
    pusherOptions.setUseTLS(true)
    pusherOptions.authorizer = pusherAuthorizer
    pusherOptions.setCluster("acme")
    pusherServer?.let {
        pusherOptions.setHost(it.substringBeforeLast(':')).setWsPort(it.substringAfterLast(':').toInt()).setUseTLS(false)
    }
    return pusherOptions
}
