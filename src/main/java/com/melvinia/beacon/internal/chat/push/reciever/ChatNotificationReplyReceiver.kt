package com.melvinia.beacon.internal.chat.push.reciever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class ChatNotificationReplyReceiver : BroadcastReceiver() {

    private val handler by lazy { ReplyHandlerFactory.instance() }

    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        val action = intent.action
        // Broadcasts with any other action, including a missing one, never reach the handler.
        if (!handler.isChatReplyAction(action)) return
        handler.onReceive(context, intent)
    }
}
