/*
 * Summarises a conversation by id and thread count, with an optional subject, nullable first and
 * last thread previews and its agents.
 */
package com.melvinia.beacon.internal.ui.model

internal data class BeaconConversationPreview(
    val id: String,
    val threadCount: Int,
    val subject: String?,
    val firstThread: BeaconConversationThreadPreview?,
    val lastThread: BeaconConversationThreadPreview?,
    val agents: List<BeaconConversationParticipant>
)
