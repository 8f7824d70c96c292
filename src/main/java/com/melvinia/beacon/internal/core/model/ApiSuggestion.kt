/*
 * Suggestion payload with all fields nullable: id defaults to null, the others to empty strings.
 */
package com.melvinia.beacon.internal.core.model

internal data class ApiSuggestion(
    val id: String? = null,
    val name: String? = "",
    val url: String? = "",
    val preview: String? = "",
    val text: String? = ""
)
