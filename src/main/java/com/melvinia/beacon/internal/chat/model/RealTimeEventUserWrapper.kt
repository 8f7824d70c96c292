/*
 * Wraps one UserApi as `user`; RealTimeEventWithUserApiWrapper nests it under `data`.
 */
package com.melvinia.beacon.internal.chat.model

internal data class RealTimeEventUserWrapper(val user: UserApi)
