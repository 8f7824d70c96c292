package com.melvinia.beacon.model

/**
 * The identified customer as stored by the data store; empty strings stand for values not given.
 */
data class BeaconUser(
    val name: String,
    val email: String,
    val company: String,
    val jobTitle: String,
    val avatar: String,
    val attributes: Map<String, String>
)
