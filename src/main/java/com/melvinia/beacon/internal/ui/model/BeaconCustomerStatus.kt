package com.melvinia.beacon.internal.ui.model

/**
 * The result of identifying a customer: only NOT_FOUND means the customer has to be identified
 * again later.
 */
internal enum class BeaconCustomerStatus {
    CREATED,
    UPDATED,
    NOT_FOUND;

    fun customerExists(): Boolean = this != NOT_FOUND
}

internal data class BeaconCustomerStatusApi(
    val status: BeaconCustomerStatus
)
