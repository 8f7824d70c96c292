/*
 * Models a conversation reply notification that the companion factory builds from a flat
 * string-to-string payload.
 */
package com.melvinia.beacon.internal.ui.model

internal data class BeaconConversationReplyNotification(
    val action: String,
    val conversationId: String,
    val title: String,
    val mailboxId: String?,
    val body: String
) : BeaconNotification {

    companion object {

        /**
         * getValue throws NoSuchElementException when twi_action, conversationId, twi_title or
         * twi_body is absent; only mailboxId may be missing, in which case it becomes null.
         */
        fun from(data: Map<String, String>): BeaconConversationReplyNotification {
            return BeaconConversationReplyNotification(
                data.getValue("twi_action"),
                data.getValue("conversationId"),
                data.getValue("twi_title"),
                data["mailboxId"],
                data.getValue("twi_body")
            )
        }
    }
}
