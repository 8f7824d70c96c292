/*
 * Holds one conversation thread entry as immutable data: body, author, attachments, type and an
 * optional transcript.
 */
package com.melvinia.beacon.internal.ui.model

internal data class BeaconConversationThread(
    val id: String,
    val createdAt: String,
    val customerViewed: Boolean,
    val body: String,
    val createdBy: BeaconPreviousMessageCreatedBy?,
    val attachments: List<BeaconAttachment>,
    val type: BeaconConversationType,
    val transcript: BeaconTranscript?,
)
