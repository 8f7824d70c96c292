package com.melvinia.beacon.internal.ui.model

/**
 * One conversation with its first page of threads; threadCount counts all of them.
 */
internal data class BeaconConversation(
    val id: String,
    val threadCount: Int,
    val subject: String?,
    val firstThread: BeaconConversationThreadPreview,
    val threads: List<BeaconConversationThread>,
    val participants: List<BeaconConversationParticipant> = emptyList()
)
