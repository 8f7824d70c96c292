package com.melvinia.beacon.internal.ui.model

/**
 * An agent as the agents endpoint and chat transcripts list it; id is absent from the agents
 * list and image may be missing.
 */
internal data class BeaconAgent(
    val id: Int? = null,
    val name: String,
    val initials: String,
    val image: String?
)
