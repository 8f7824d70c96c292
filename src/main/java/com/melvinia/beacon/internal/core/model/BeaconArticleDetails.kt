/*
 * Full article payload holding body text, related previews, a url and a map of linked article ids.
 */
package com.melvinia.beacon.internal.core.model

internal data class BeaconArticleDetails(
    val id: String,
    val name: String,
    val text: String,
    val related: List<ArticleApi.ArticleDocPreview>,
    val url: String,
    val linkedArticleIds: Map<String, String>
)
