package com.melvinia.beacon.internal.ui.domain.article

import app.beacon.ui.intent.ArticleAction
import kotlinx.coroutines.CoroutineScope

/**
 * The block that ArticleMiddleware.fetchArticle launches: it runs the article load of
 * OpenArticleLambda for one OpenArticle request.
 */
internal class FetchArticleLambda(
    private val reducer: ArticleMiddleware,
    private val request: ArticleAction.OpenArticle
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        OpenArticleLambda(reducer, request).invoke()
    }
}
