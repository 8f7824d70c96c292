/*
 * Push token paired with a platform string that defaults to "android".
 */
package com.melvinia.beacon.internal.core.model

internal data class BeaconPushToken(val token: String, val platform: String = "android")
