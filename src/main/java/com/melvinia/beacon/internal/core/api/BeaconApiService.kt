package com.melvinia.beacon.internal.core.api

import com.melvinia.beacon.internal.core.model.BeaconArticleDetails
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionsApi

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The Docs calls of the Beacon API; each returns a Call, so a caller may execute it or await it.
 */
internal interface BeaconApiService {

    @GET("{beaconId}/docs/articles/{articleId}")
    fun article(
        @Path("beaconId") beaconId: String,
        @Path("articleId") articleId: String
    ): Call<BeaconArticleDetails>

    @GET("{beaconId}/docs/search")
    fun search(
        @Path("beaconId") beaconId: String,
        @Query("query") query: String,
        @Query("page") page: Int
    ): Call<BeaconArticleSearchApi>

    /** The whole address is given, so it replaces the base URL. */
    @GET
    fun suggestions(@Url suggestionsUrl: String): Call<BeaconArticlesSuggestionsApi>
}
