package com.melvinia.beacon.internal.core.model

import com.melvinia.beacon.model.FocusMode

/** The config used while none was fetched; its id "-1" marks it invalid. */
internal fun invalidBeacon() = BeaconConfig(id = "-1", name = "")

fun invalidBeaconContactForm() = BeaconContactForm(
    showName = false,
    showSubject = false,
    allowAttachments = false,
    customFieldsEnabled = false,
    showGetInTouch = false
)

internal fun invalidBeaconMessaging() = BeaconMessaging(expectedResponseTime = "")

internal fun invalidLabels() = Labels()

internal fun defaultDisplay() = Display(color = "#3197D6", showPoweredBy = false, focusMode = FocusMode.NEUTRAL)
