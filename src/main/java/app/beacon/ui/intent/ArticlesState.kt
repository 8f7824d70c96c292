/*
 * States for article loading: empty, loaded article details, or error.
 */
package app.beacon.ui.intent

import app.beacon.ui.mvi.ResourceState
import com.melvinia.beacon.internal.core.model.BeaconArticleDetails

internal sealed class ArticlesState : ResourceState {
    object Empty : ArticlesState()

    data class Articles internal constructor(
        val articles: List<BeaconArticleDetails>
    ) : ArticlesState()

    /**
     * Subclasses ResourceState.ErrorState rather than ArticlesState, so a when over ArticlesState
     * does not include it.
     */
    class Error internal constructor(error: Throwable) : ResourceState.ErrorState(error)
}
