package com.melvinia.beacon.internal.core.model

/**
 * How the Beacon authenticates a customer; the names are the API's values.
 */
@Suppress("EnumEntryName")
enum class BeaconAuthType {
    basic,
    secure
}
