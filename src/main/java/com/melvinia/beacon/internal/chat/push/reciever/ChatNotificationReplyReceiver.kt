package com.melvinia.beacon.internal.chat.push.reciever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.chat.inject.ChatInjection

internal class ChatNotificationReplyReceiver : BroadcastReceiver() {

    private val handler by lazy(ReplyHandlerFactory.INSTANCE)

    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        // The reply handler looks its parts up in the chat graph, so the graph must exist first.
        ChatInjection.start(context)
        val action = intent.action
        // Broadcasts with any other action, including a missing one, never reach the handler.
        if (!handler.isChatReplyAction(action)) return
        handler.onReceive(context, intent)
    }
}
