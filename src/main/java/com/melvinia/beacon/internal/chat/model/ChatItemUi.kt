/*
 * Base display item for chat entries, filled in through its constructor by subclasses such as
 * ChatEventUi.
 */
package com.melvinia.beacon.internal.chat.model

/**
 * areContentsTheSame compares only id, status, author id and isNextMessageFromSameAuthor, so two
 * items that differ only in other fields, such as type or isPreviousMessageFromSameAuthor, count
 * as equal.
 */
internal open class ChatItemUi(
    val id: String,
    val type: ChatEventType,
    val status: ChatEventStatus,
    val author: AuthorUi,
    val isUpdatingATypingMessage: Boolean = false,
    val isPreviousMessageFromSameAuthor: Boolean = false,
    val isNextMessageFromSameAuthor: Boolean = false,
    val isDownloadable: Boolean = true,
    val isMediaAttachment: Boolean = false

) {
    /**
     * Subclasses may override this to also compare their own properties.
     */
    open fun areContentsTheSame(other: ChatItemUi): Boolean =
        id == other.id &&
            status == other.status &&
            author.id == other.author.id &&
            other.isNextMessageFromSameAuthor == isNextMessageFromSameAuthor

    /**
     * Looks only at the event type, not at who the author is.
     */
    val isAgentTypingEvent: Boolean
        get() = type == ChatEventType.isTypingMessage
}
