/*
 * Response body that holds the list of typed article suggestions.
 */
package com.melvinia.beacon.internal.core.model

internal data class BeaconArticlesSuggestionsApi(
    val items: List<BeaconArticleSuggestion>
)
