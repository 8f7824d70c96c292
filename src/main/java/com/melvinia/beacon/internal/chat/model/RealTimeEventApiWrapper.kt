/*
 * Wraps a realtime event's payload in one field named data.
 */
package com.melvinia.beacon.internal.chat.model

data class RealTimeEventApiWrapper(
    val data: RealTimeEventDataApi
)
