/*
 * Carries the text of a reply together with the string ids of its attachments.
 */
package com.melvinia.beacon.internal.ui.model

internal data class BeaconConversationReplyBody(
    val text: String,
    val attachmentIds: List<String>
)
