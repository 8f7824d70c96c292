package com.melvinia.beacon.model

import com.melvinia.beacon.internal.core.model.BeaconContactForm

/**
 * Local settings that win over the fetched Beacon config; null leaves the fetched value.
 */
data class BeaconConfigOverrides(
    val docsEnabled: Boolean? = null,
    val messagingEnabled: Boolean? = null,
    val chatEnabled: Boolean? = null,
    val color: String? = null,
    val focusMode: FocusMode? = null,
    val contactForm: BeaconContactForm? = null
)
