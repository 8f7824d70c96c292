/*
 * Fetches an article's details from the repository and records an ArticleViewed timeline event
 * before returning them.
 */
package com.melvinia.beacon.internal.ui.domain.article.usecase

import app.chat.data2.BeaconRepository
import app.timeline.recent.RecentTimelineEvents
import com.melvinia.beacon.internal.core.model.BeaconArticleDetails
import com.melvinia.beacon.internal.ui.model.TimelineEvent
import java.io.IOException

internal class ArticleDetailsInteractor(
    private val repository: BeaconRepository,
    private val tracker: RecentTimelineEvents
) {

    // Throws IOException (no @Throws: GetArticleDetailsContinuation.java calls it).
    suspend fun loadArticleDetails(id: String): BeaconArticleDetails {
        val details = repository.fetchArticleDetails(id)

        // The event is recorded only after a successful fetch; if fetchArticleDetails throws,
        // nothing is added to the tracker.
        tracker.addEvent(TimelineEvent.ArticleViewed(name = details.name))

        return details
    }
}
