package com.melvinia.beacon.internal.ui.model

/**
 * A push payload the SDK handles: chat pushes carry a BEACON_CHAT_* action, conversation replies
 * a conversation id.
 */
internal interface BeaconNotification {

    companion object {
        private const val KEY_ACTION = "twi_action"
        private const val CHAT_ACTION_PREFIX = "BEACON_CHAT"

        fun isBeaconNotification(data: Map<String, String>): Boolean =
            isChat(data) || isConversation(data)

        fun isChat(data: Map<String, String>): Boolean =
            data[KEY_ACTION]?.startsWith(CHAT_ACTION_PREFIX) == true

        fun isConversation(data: Map<String, String>): Boolean =
            data.containsKey(KEY_ACTION) && data.containsKey("conversationId") && !isChat(data)
    }
}
