/*
 * Chat feature switches, with every option off unless the constructor supplies a value.
 */
package com.melvinia.beacon.internal.core.model

internal data class ChatConfig(
    val customFieldsEnabled: Boolean = false,
    val emailTranscriptEnabled: Boolean = false,
    val ratingsEnabled: Boolean = false,
    val requireEmail: Boolean = false
)
