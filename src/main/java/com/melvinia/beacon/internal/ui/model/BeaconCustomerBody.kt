package com.melvinia.beacon.internal.ui.model

/**
 * The user's details sent to identify the customer; the email goes in the auth header.
 */
internal data class BeaconCustomerBody(
    val name: String?,
    val company: String?,
    val jobTitle: String?,
    val avatar: String?,
    val attributes: Map<String, String>
)
