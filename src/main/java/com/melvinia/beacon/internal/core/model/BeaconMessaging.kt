/*
 * Groups messaging settings: response time, auth type, chat switch and config, and contact form
 * flags.
 */
package com.melvinia.beacon.internal.core.model

internal data class BeaconMessaging(
    val expectedResponseTime: String,
    val authType: BeaconAuthType = BeaconAuthType.basic,
    val chatEnabled: Boolean = false,
    val chat: ChatConfig = ChatConfig(),
    val contactForm: BeaconContactForm = invalidBeaconContactForm()
)
