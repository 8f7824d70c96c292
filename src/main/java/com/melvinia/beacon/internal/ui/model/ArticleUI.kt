package com.melvinia.beacon.internal.ui.model

import com.melvinia.beacon.internal.core.model.ArticleApi

/**
 * An item of the answers list: a Docs article to open in the app, or a link to open outside it.
 */
internal sealed class ArticleUI {

    companion object {
        fun fromApi(article: ArticleApi): ArticleUI = when (article) {
            is ArticleApi.ArticleDocPreview -> fromArticleSearch(article)
            is ArticleApi.ArticleLink -> ArticleLinkUI(article.text, article.url)
        }

        fun fromArticleSearch(article: ArticleApi.ArticleDocPreview): ArticleDocUI =
            ArticleDocUI(article.id, article.name, article.preview)
    }
}

internal data class ArticleDocUI(
    val id: String,
    val title: String,
    val preview: String?
) : ArticleUI()

internal data class ArticleLinkUI(
    val title: String,
    val url: String
) : ArticleUI()
