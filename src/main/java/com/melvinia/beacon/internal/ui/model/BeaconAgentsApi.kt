package com.melvinia.beacon.internal.ui.model

internal data class BeaconAgentsApi(
    val items: List<BeaconAgent>
)
