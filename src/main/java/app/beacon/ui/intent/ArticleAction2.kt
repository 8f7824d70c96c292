/*
 * Sealed ResourceState hierarchy of article screen states; only Article carries data, the article
 * id.
 */
package app.beacon.ui.intent

import app.beacon.ui.mvi.ResourceState

sealed class ArticleAction2 : ResourceState {

    object ArticleLoading: ArticleAction2()
    object ArticleEmpty: ArticleAction2()
    object ArticleIdle: ArticleAction2()
    object ArticleClosed: ArticleAction2()
    object ArticleRetry: ArticleAction2()
    data class Article(val articleId: String): ArticleAction2()

}
