/*
 * Holds one conversation attachment's numeric id, optional MIME type and filename.
 */
package com.melvinia.beacon.internal.ui.model

internal data class BeaconConversationAttachment(
    val id: Int,
    val mimeTypeAt: String?,
    val filename: String
)
