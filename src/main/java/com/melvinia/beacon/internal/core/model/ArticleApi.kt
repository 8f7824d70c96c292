package com.melvinia.beacon.internal.core.model

/**
 * An article as the Docs API lists it: a Docs article preview, or a plain link.
 */
sealed class ArticleApi {

    data class ArticleDocPreview(
        val id: String,
        val name: String,
        val preview: String? = null,
        val url: String? = null
    ) : ArticleApi()

    data class ArticleLink(val text: String, val url: String) : ArticleApi()
}
