/*
 * Wraps a single device id string as a push device.
 */
package com.melvinia.beacon.internal.core.model

internal data class BeaconPushDevice(
    val deviceId: String
)
