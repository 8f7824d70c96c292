/*
 * Outer layer of a two-level user payload, reached as data, then user.
 */
package com.melvinia.beacon.internal.chat.model

internal data class RealTimeEventWithUserApiWrapper(
    val data: RealTimeEventUserWrapper
)
