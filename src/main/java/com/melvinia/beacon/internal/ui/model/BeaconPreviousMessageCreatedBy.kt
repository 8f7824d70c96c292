package com.melvinia.beacon.internal.ui.model

/**
 * Who wrote a thread: type is "self" for the user, or "user"/"customer" for others.
 */
internal data class BeaconPreviousMessageCreatedBy(
    val type: String,
    val name: String?,
    val initials: String,
    val image: String?
) {
    fun isSelf(): Boolean = "self" == type
}
