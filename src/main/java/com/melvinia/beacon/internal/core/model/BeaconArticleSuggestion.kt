/*
 * Wraps an ApiSuggestion with a type tag; isALink is true only when the type is exactly "link".
 */
package com.melvinia.beacon.internal.core.model

internal data class BeaconArticleSuggestion(
    val type: String,
    val suggestion: ApiSuggestion
) {

    fun isALink(): Boolean {
        return type == link
    }

    companion object {
        const val link = "link"
        const val article = "article"
    }
}
