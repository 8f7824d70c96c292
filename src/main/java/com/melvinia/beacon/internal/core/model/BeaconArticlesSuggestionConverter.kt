package com.melvinia.beacon.internal.core.model

import com.melvinia.beacon.model.SuggestedArticle

/**
 * Turns suggestions from the API, fetched article details and link overrides into ArticleApi
 * items for Home.
 */
internal class BeaconArticlesSuggestionConverter {

    /** A "link" suggestion becomes an ArticleLink, anything else an article preview. */
    fun map(articleSuggestion: BeaconArticleSuggestion): ArticleApi = with(articleSuggestion.suggestion) {
        if (articleSuggestion.isALink()) {
            ArticleApi.ArticleLink(text.orEmpty(), url.orEmpty())
        } else {
            ArticleApi.ArticleDocPreview(id.orEmpty(), name.orEmpty(), preview, url)
        }
    }

    fun map(articleDetails: BeaconArticleDetails): ArticleApi =
        ArticleApi.ArticleDocPreview(articleDetails.id, articleDetails.name, null, articleDetails.url)

    fun map(suggestedLink: SuggestedArticle.SuggestedArticleWithUrl): ArticleApi =
        ArticleApi.ArticleLink(suggestedLink.title, suggestedLink.url)
}
