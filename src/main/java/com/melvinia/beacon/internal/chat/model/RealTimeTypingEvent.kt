/*
 * Typing event that carries the user; isNote is false when it is not given.
 */
package com.melvinia.beacon.internal.chat.model

internal data class RealTimeTypingEvent(val user: UserApi, val isNote: Boolean = false)
