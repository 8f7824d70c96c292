/*
 * Holds a suggested article's id, url and title, each nullable and null by default.
 */
package com.melvinia.beacon.model

data class SuggestedArticleJson(
    val id: String? = null,
    val url: String? = null,
    val title: String? = null,
)
