package com.melvinia.beacon.model

/**
 * Values the contact form opens with, also kept as the unsent draft. customFieldValues maps a
 * custom field id to its value; attachments are content URIs.
 */
data class PreFilledForm(
    val name: String = "",
    val subject: String = "",
    val message: String = "",
    val customFieldValues: Map<Int, String> = emptyMap(),
    val attachments: List<String> = emptyList(),
    val email: String = ""
)
