/*
 * Article screen actions: open an article by id, open a link with an optional id map, or dismiss.
 */
package app.beacon.ui.intent

import app.beacon.ui.mvi.Action

sealed class ArticleAction: Action {
    data class OpenArticle internal constructor(val articleId: String) : ArticleAction()
    data class OpenArticleLink internal constructor(val url: String, val linkedArticleIds: Map<String, String>?) : ArticleAction()
    object Dismiss: ArticleAction()
}
