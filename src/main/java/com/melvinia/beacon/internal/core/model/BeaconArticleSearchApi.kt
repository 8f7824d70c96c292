/*
 * One page of article search results: the previews plus their paging data.
 */
package com.melvinia.beacon.internal.core.model

internal data class BeaconArticleSearchApi(
    val items: List<ArticleApi.ArticleDocPreview>,
    val paging: BeaconPaging
)
