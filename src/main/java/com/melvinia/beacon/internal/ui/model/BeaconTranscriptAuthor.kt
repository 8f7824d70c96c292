/*
 * Identifies an author; isSelf is true only when type equals "self".
 */
package com.melvinia.beacon.internal.ui.model

internal data class BeaconTranscriptAuthor(
    val id: Int,
    val type: String
) {
    fun isSelf(): Boolean = "self" == type
}
