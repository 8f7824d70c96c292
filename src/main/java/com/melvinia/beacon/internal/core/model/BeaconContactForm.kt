/*
 * Five on/off flags controlling contact form fields, attachments and the get-in-touch option.
 */
package com.melvinia.beacon.internal.core.model

data class BeaconContactForm(
    val showName: Boolean,
    val showSubject: Boolean,
    val allowAttachments: Boolean,
    val customFieldsEnabled: Boolean,
    val showGetInTouch: Boolean
)
