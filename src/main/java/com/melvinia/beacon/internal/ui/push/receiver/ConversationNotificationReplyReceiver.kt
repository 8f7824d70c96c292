/*
 * Broadcast receiver that passes each broadcast's action to a lazily created handler and hands the
 * intent over only when the handler recognises a reply action.
 */
package com.melvinia.beacon.internal.ui.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ConversationNotificationReplyReceiver : BroadcastReceiver() {

    /**
     * Built on first use inside onReceive, not when the receiver is constructed.
     */
    private val handler: ConversationReplyReceiver by lazy(ReplyHandlerProvider.INSTANCE)

    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        if (handler.isReplyAction(intent.action)) {
            handler.handleReply(context, intent)
        }
    }
}
