package com.melvinia.beacon.model

/**
 * A suggestion Home shows in place of the configured ones: an article by id, or a plain link.
 */
sealed class SuggestedArticle {

    /**
     * GetSuggestionsUseCase drops overrides that fail this: an id, or a title and url, must be set.
     */
    fun isValid(): Boolean = when (this) {
        is SuggestedArticleWithId -> id.isNotBlank()
        is SuggestedArticleWithUrl -> title.isNotBlank() && url.isNotBlank()
    }

    data class SuggestedArticleWithId(val id: String) : SuggestedArticle()

    data class SuggestedArticleWithUrl(val title: String, val url: String) : SuggestedArticle()
}
