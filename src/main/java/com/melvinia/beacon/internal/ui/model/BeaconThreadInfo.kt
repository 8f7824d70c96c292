package com.melvinia.beacon.internal.ui.model

/**
 * The conversation's id and the date its first thread was written, formatted for the title.
 */
internal data class BeaconThreadInfo(
    val conversationId: String,
    val createdAt: String
)
