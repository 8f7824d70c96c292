/*
 * Holds a beacon's settings as received from the API and merges locally supplied overrides onto
 * them. withOverrides passes this instance to applyLocalOverrides. That method takes each
 * overridable value from the overrides when it is non-null, and otherwise keeps the API value. It
 * then rebuilds display, messaging and the contact form and copies them into a new config, leaving
 * the receiver unchanged.
 */
package com.melvinia.beacon.internal.core.model

import com.melvinia.beacon.model.BeaconConfigOverrides
import com.melvinia.beacon.model.FocusMode

internal data class BeaconConfig(
    val id: String,
    val name: String,
    val display: Display = defaultDisplay(),
    val docsEnabled: Boolean = false,
    val messagingEnabled: Boolean = false,
    val messaging: BeaconMessaging = invalidBeaconMessaging(),
    val labels: Labels = invalidLabels(),
    val companyName: String? = ""
) {
    /**
     * Validity depends only on the id: any id other than "-1" counts as valid, whatever the other
     * fields hold.
     */
    fun isValid() = id != "-1"

    fun withOverrides(configOverrides: BeaconConfigOverrides): BeaconConfig =
        applyLocalOverrides(configOverrides, this)

    private fun applyLocalOverrides(
        configOverrides: BeaconConfigOverrides,
        configFromApi: BeaconConfig
    ): BeaconConfig {
        val messagingEnabled =
            configOverrides.messagingEnabled ?: configFromApi.messagingEnabled

        val docsEnabled = configOverrides.docsEnabled ?: configFromApi.docsEnabled

        // showPoweredBy can't be overridden locally. focusMode takes the override first, then the
        // API value, and finally NEUTRAL, so when both are null the result is NEUTRAL.
        val display = Display(
            color = configOverrides.color ?: configFromApi.display.color,
            showPoweredBy = configFromApi.display.showPoweredBy,
            focusMode = configOverrides.focusMode ?: configFromApi.display.focusMode ?: FocusMode.NEUTRAL
        )

        // expectedResponseTime and authType always come from the API, while chatEnabled can be
        // switched locally.
        val messaging = BeaconMessaging(
            expectedResponseTime = configFromApi.messaging.expectedResponseTime,
            authType = configFromApi.messaging.authType,
            chatEnabled = configOverrides.chatEnabled ?: configFromApi.messaging.chatEnabled,
            chat = configFromApi.messaging.chat ?: ChatConfig(),
            contactForm = applyLocalContactFormOverrides(
                configOverrides.contactForm,
                configFromApi.messaging.contactForm
            )
        )

        // copy keeps id, name, labels and companyName exactly as the API config had them.
        return configFromApi.copy(
            display = display,
            docsEnabled = docsEnabled,
            messaging = messaging,
            messagingEnabled = messagingEnabled
        )
    }

    /**
     * A null overrides object leaves every flag as the API sent it. Otherwise each flag is
     * replaced only where its override value is non-null.
     */
    private fun applyLocalContactFormOverrides(
        contactOverrides: BeaconContactForm?,
        contactFormFromApi: BeaconContactForm
    ) =
        contactFormFromApi.copy(
            showName = contactOverrides?.showName ?: contactFormFromApi.showName,
            showSubject = contactOverrides?.showSubject ?: contactFormFromApi.showSubject,
            allowAttachments = contactOverrides?.allowAttachments
                ?: contactFormFromApi.allowAttachments,
            customFieldsEnabled = contactOverrides?.customFieldsEnabled
                ?: contactFormFromApi.customFieldsEnabled,
            showGetInTouch = contactOverrides?.showGetInTouch
                ?: contactFormFromApi.showGetInTouch
        )
}
