/*
 * Describes a conversation participant by name and stored initials; the image may be null.
 */
package com.melvinia.beacon.internal.ui.model

internal data class BeaconConversationParticipant(
    val name: String,
    val initials: String,
    val image: String?
)
