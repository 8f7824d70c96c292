/*
 * Lighter thread summary: type is a raw String, and the viewed flag and attachments may be null.
 */
package com.melvinia.beacon.internal.ui.model

internal data class BeaconConversationThreadPreview(
    val preview: String,
    val createdAt: String,
    val customerViewed: Boolean?,
    val type: String,
    val createdBy: BeaconPreviousMessageCreatedBy?,
    val attachments: List<BeaconConversationAttachment>?,
)
