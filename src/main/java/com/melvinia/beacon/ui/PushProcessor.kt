package com.melvinia.beacon.ui

import android.content.Context
import app.chat.inject.ChatInjection
import app.chat.inject.KoinService
import push.notification.PushMessageHandler

/**
 * Takes a Beacon push payload from the host's messaging service and hands it to the SDK's push
 * handler, starting the SDK's graph first when the push is the first thing the process sees.
 */
class PushProcessor {

    /** Returns true when a handler recognised and handled the payload. */
    fun process(context: Context, payload: Map<String, String>): Boolean {
        ChatInjection.start(context.applicationContext)
        return KoinService.get(PushMessageHandler::class.java, null, null).handlePushMessage(payload)
    }
}
