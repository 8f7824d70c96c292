/*
 * Loads the details of the article named in an OpenArticle action and publishes the outcome
 * through the middleware. It first posts an empty resource state, fetches on the middleware's IO
 * context, appends the result to the shared history and posts that whole history as the Articles
 * state.
 */
package com.melvinia.beacon.internal.ui.domain.article

import app.beacon.ui.intent.ArticleAction
import app.beacon.ui.intent.ArticlesState
import app.beacon.ui.mvi.ResourceState
import com.melvinia.beacon.internal.ui.extensions.is404
import kotlinx.coroutines.withContext
import retrofit2.HttpException

internal class OpenArticleLambda(
    private val reducer: ArticleMiddleware,
    private val request: ArticleAction.OpenArticle
) {

    suspend operator fun invoke() {
        try {
            reducer.postState(ResourceState.EmptyState)
            val details =
                withContext(ArticleMiddleware.getIoContext(reducer)) {
                    ArticleMiddleware.getArticleDetailsUseCase(reducer).loadArticleDetails(request.articleId)
                }
            ArticleMiddleware.getHistory(reducer).add(details)
            reducer.postState(ArticlesState.Articles(ArticleMiddleware.getHistory(reducer)))
        } catch (ex: Throwable) {
            // A 404 is reported as the Empty state; any other HTTP or non-HTTP failure becomes an
            // Error carrying the exception.
            if (ex is HttpException) {
                if (ex.is404()) {
                    reducer.postState(ArticlesState.Empty)
                } else {
                    reducer.postState(ArticlesState.Error(ex))
                }
            } else {
                reducer.postState(ArticlesState.Error(ex))
            }
        }
    }
}
