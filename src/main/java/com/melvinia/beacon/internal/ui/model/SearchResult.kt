package com.melvinia.beacon.internal.ui.model

/**
 * What a search on the answers tab shows. Initial replaces the list, More appends to it; page is
 * what a retry of an Error asks for.
 */
internal sealed class SearchResult {
    object Idle : SearchResult()
    object Cleared : SearchResult()
    object Empty : SearchResult()
    object LoadingMore : SearchResult()
    object ErrorLoadingMore : SearchResult()
    data class Loading(val searchTerm: String) : SearchResult()
    data class Initial(val items: List<ArticleUI>, val hasMore: Boolean) : SearchResult()
    data class More(val items: List<ArticleUI>, val hasMore: Boolean) : SearchResult()
    data class Error(val searchTerm: String, val page: Int = 1) : SearchResult()
}
