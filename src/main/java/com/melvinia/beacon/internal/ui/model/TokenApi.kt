package com.melvinia.beacon.internal.ui.model

internal data class TokenApi(
    val token: String
)
