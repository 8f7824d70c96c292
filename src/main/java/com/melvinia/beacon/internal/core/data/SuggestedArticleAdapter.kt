/*
 * Moshi adapter that converts between the flat SuggestedArticleJson shape and the SuggestedArticle
 * subtypes, choosing the subtype by whether an id is present.
 */
package com.melvinia.beacon.internal.core.data

import com.melvinia.beacon.model.SuggestedArticle
import com.melvinia.beacon.model.SuggestedArticleJson
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class SuggestedArticleAdapter {

    @FromJson
    fun fromJson(json: SuggestedArticleJson): SuggestedArticle {
        // A null or empty id gives the URL variant, with a missing title or url turned into an
        // empty string, so title null and url "x" yields ("", "x").
        return if (json.id.isNullOrEmpty()) {
            SuggestedArticle.SuggestedArticleWithUrl(
                json.title ?: "",
                json.url ?: ""
            )
        } else {
            SuggestedArticle.SuggestedArticleWithId(json.id)
        }
    }

    @ToJson
    fun toJson(suggestedArticle: SuggestedArticle): SuggestedArticleJson {
        // Each variant writes only its own fields and leaves the rest null.
        return when (suggestedArticle) {
            is SuggestedArticle.SuggestedArticleWithUrl -> SuggestedArticleJson(
                null,
                title = suggestedArticle.title,
                url = suggestedArticle.url
            )
            is SuggestedArticle.SuggestedArticleWithId -> SuggestedArticleJson(
                suggestedArticle.id, null, null
            )
        }
    }
}
