/*
 * Wraps a single conversation count as an Int.
 */
package com.melvinia.beacon.internal.ui.model

internal data class BeaconConversationsCountApi(
    val count: Int,
)
