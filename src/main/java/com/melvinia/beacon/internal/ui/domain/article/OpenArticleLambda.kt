package com.melvinia.beacon.internal.ui.domain.article

import app.beacon.ui.intent.ArticleAction
import app.beacon.ui.intent.ArticlesState
import app.beacon.ui.mvi.ResourceState
import com.melvinia.beacon.internal.ui.extensions.is404
import kotlinx.coroutines.withContext
import retrofit2.HttpException

internal class OpenArticleLambda(
    private val reducer: BeaconArticleReducer,
    private val request: ArticleAction.OpenArticle
) {

    suspend operator fun invoke() {
        try {
            // Clear the previous state so nothing stale shows while the request runs.
            reducer.postState(ResourceState.EmptyState.instance)
            val details =
                withContext(reducer.ioContext) {
                    reducer.useCase.loadArticleDetails(request.articleId)
                }
            // History grows only on success; a failed load leaves it unchanged.
            reducer.history.add(details)
            reducer.postState(ArticlesState.Articles(reducer.history))
        } catch (ex: Throwable) {
            if (ex is HttpException) {
                // A 404 shows as Empty, and every other failure as Error.
                if (ex.is404()) {
                    reducer.postState(ArticlesState.Empty.instance)
                } else {
                    reducer.postState(ArticlesState.Error(ex))
                }
            } else {
                reducer.postState(ArticlesState.Error(ex))
            }
        }
    }
}
