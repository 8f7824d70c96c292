package com.melvinia.beacon.internal.ui.domain.home.config

import app.chat.data2.BeaconRepository
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.model.ArticleApi
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionConverter
import com.melvinia.beacon.model.SuggestedArticle
import com.melvinia.beacon.model.SuggestedArticle.SuggestedArticleWithId
import com.melvinia.beacon.model.SuggestedArticle.SuggestedArticleWithUrl

internal class GetSuggestionsUseCase(
    private val dataStore: BeaconDataStore,
    private val repository: BeaconRepository,
    private val suggestionConverter: BeaconArticlesSuggestionConverter
) {

    private companion object {
        const val MAX_SUGGESTIONS_ALLOWED = 5
    }

    suspend fun getSuggestions(): List<ArticleApi> {
        val suggestions = dataStore.articleSuggestionOverrides.filter {
            it.isValid()
        }.let {
            if (it.size > MAX_SUGGESTIONS_ALLOWED) {
                timber.log.Timber.e("You cannot suggest more than $MAX_SUGGESTIONS_ALLOWED articles. Leaving the first $MAX_SUGGESTIONS_ALLOWED on the list.")
                it.subList(0, MAX_SUGGESTIONS_ALLOWED)
            }
            else {
                it
            }
        }

        return when {
            suggestions.isEmpty() -> {
                repository.fetchArticles()
            }
            else -> {
                mapSuggestions(suggestions)
            }
        }
    }

    suspend fun mapSuggestions(suggestions: List<SuggestedArticle>): List<ArticleApi> {
        return suggestions.map {
            when (it) {
                is SuggestedArticleWithId -> {
                    repository.fetchArticleDetails(it.id).run {
                        suggestionConverter.map(this)
                    }
                }
                is SuggestedArticleWithUrl -> {
                    suggestionConverter.map(it)
                }
            }
        }
    }
}
