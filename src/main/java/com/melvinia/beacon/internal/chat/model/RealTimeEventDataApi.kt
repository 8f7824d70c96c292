/*
 * Realtime payload: raw action string, chat id, optional event id, timestamp.
 */
package com.melvinia.beacon.internal.chat.model

data class RealTimeEventDataApi(
    val action: String,
    val chatId: String,
    val eventId: String?,
    val timestamp: Long
)
