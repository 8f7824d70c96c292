/*
 * Runs a paged article search through the repository and wraps the items for the UI. Only page 1
 * logs a Search event on the timeline tracker and can give Empty; any other page number gives
 * More, even when it holds no items.
 */
package com.melvinia.beacon.internal.ui.domain.home.config

import app.chat.data2.BeaconRepository
import app.timeline.recent.RecentTimelineEvents
import com.melvinia.beacon.internal.core.model.ArticleApi
import com.melvinia.beacon.internal.ui.model.ArticleDocUI
import com.melvinia.beacon.internal.ui.model.ArticleUI
import com.melvinia.beacon.internal.ui.model.SearchResult
import com.melvinia.beacon.internal.ui.model.TimelineEvent

internal class ArticleSearcher(
    private val repository: BeaconRepository,
    private val tracker: RecentTimelineEvents
) {

    suspend fun search(
        term: String,
        page: Int
    ): SearchResult {
        if (isFirstPage(page)) {
            // The event is logged before the repository call, so a search that then throws is
            // still recorded.
            tracker.addEvent(TimelineEvent.Search(query = term))
        }

        val result = repository.searchArticles(term, page)
        return when {
            isFirstPage(page) && result.items.isEmpty() -> SearchResult.Empty
            isFirstPage(page) -> SearchResult.Initial(result.items.toArticleDocUIs(), result.paging.hasMore())
            else -> SearchResult.More(result.items.toArticleDocUIs(), result.paging.hasMore())
        }
    }

    private fun List<ArticleApi.ArticleDocPreview>.toArticleDocUIs(): List<ArticleDocUI> {
        return map { ArticleUI.fromArticleSearch(it) }
    }

    private fun isFirstPage(page: Int): Boolean = page == 1
}
