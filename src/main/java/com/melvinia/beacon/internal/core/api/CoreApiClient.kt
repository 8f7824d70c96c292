/*
 * Wraps the Retrofit service in blocking calls for a single article, the suggestion list and
 * article search, each scoped by the beaconId read from the datastore at call time. Every call
 * runs execute synchronously on the caller's thread and returns the body on a 2xx status. Any
 * other status throws HttpException, and transport failures surface as IOException.
 */
package com.melvinia.beacon.internal.core.api

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore
import com.melvinia.beacon.internal.core.model.ArticleApi
import com.melvinia.beacon.internal.core.model.BeaconArticleDetails
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionConverter

import java.io.IOException

import retrofit2.HttpException

internal class CoreApiClient(
    private val datastore: BeaconDataStore,
    private val coreApiService: BeaconApiService
) {
    private val SUGGESTIONS_URL = "https://suggestions.example/v1/%s/docs/suggestions"

    private val articlesSuggestionConverter = BeaconArticlesSuggestionConverter()

    @Throws(IOException::class)
    fun getArticleById(articleId: String): BeaconArticleDetails? {
        val companyId = (datastore as SharedPreferencesBeaconStore).beaconId
        val request = coreApiService.article(companyId, articleId)
        val response = request.execute()
        if (response.isSuccessful) {
            // A successful response with no body is returned as null rather than treated as an
            // error.
            return response.body()
        } else {
            throw HttpException(response)
        }
    }

    fun getDatastore(): BeaconDataStore {
        return datastore
    }

    @Throws(IOException::class)
    fun getSuggestions(): List<ArticleApi> {
        val companyId = (datastore as SharedPreferencesBeaconStore).beaconId
        // The %s placeholder is replaced by the beaconId, so the path differs per beacon.
        val url = SUGGESTIONS_URL.format(companyId)

        val request = coreApiService.suggestions(url)
        val response = request.execute()
        if (response.isSuccessful) {
            // A missing body or items list yields an empty list; otherwise each item is converted
            // to ArticleApi.
            return (response.body()?.items ?: emptyList())
                .map(articlesSuggestionConverter::map)
        } else {
            throw HttpException(response)
        }
    }

    @Throws(IOException::class)
    fun searchArticles(query: String): List<ArticleApi.ArticleDocPreview> {
        val companyId = (datastore as SharedPreferencesBeaconStore).beaconId
        // Only the first page is requested, and this method fetches no later pages.
        val request = coreApiService.search(companyId, query, FIRST_PAGE)
        val response = request.execute()

        if (response.isSuccessful) {
            return response.body()?.items ?: emptyList()
        } else {
            throw HttpException(response)
        }
    }

    companion object {
        const val FIRST_PAGE = 1
    }
}
