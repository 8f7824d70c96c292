package com.melvinia.beacon.internal.ui.model

/**
 * What the user did before writing (articles read, searches, a chat started), sent along with a
 * new conversation or chat. Equality leaves out the time, so a repeated event counts once.
 */
internal sealed class TimelineEvent(val type: String) {

    val timestamp: Long = System.currentTimeMillis()

    data class ArticleViewed(val name: String) : TimelineEvent("article-viewed")

    data class Search(val query: String) : TimelineEvent("search")

    data class ChatStarted(val displayState: String) : TimelineEvent("chat-started")

    fun toApi(): ApiTimelineEvent = ApiTimelineEvent(
        type = type,
        timestamp = timestamp,
        data = when (this) {
            is ArticleViewed -> mapOf("name" to name)
            is Search -> mapOf("query" to query)
            is ChatStarted -> mapOf("displayState" to displayState)
        }
    )

    companion object {
        fun convertTimelineEventListForApi(events: List<TimelineEvent>): List<ApiTimelineEvent> =
            events.map { it.toApi() }
    }
}

/**
 * A TimelineEvent as the API takes it: its type, when it happened (epoch millis) and its details.
 */
internal data class ApiTimelineEvent(
    val type: String,
    val timestamp: Long,
    val data: Map<String, String>
)
