/*
 * Describes one chat event ready for display and passes its own fields up to ChatItemUi, so list
 * code can handle it as a base item.
 */
package com.melvinia.beacon.internal.chat.model

internal data class ChatEventUi(
    val eventId: String,

    val eventType: ChatEventType,

    val eventStatus: ChatEventStatus,

    val body: String,

    val createdAt: String,

    val eventIsPreviousMessageFromSameAuthor: Boolean = false,

    val eventIsNextMessageFromSameAuthor: Boolean = false,

    val isPreviousMessageLineItem: Boolean = false,

    val eventAuthor: AuthorUi,

    val eventIsUpdatingATypingMessage: Boolean = false
) : ChatItemUi(
    id = eventId,
    type = eventType,
    status = eventStatus,
    author = eventAuthor,
    isUpdatingATypingMessage = eventIsUpdatingATypingMessage,
    isPreviousMessageFromSameAuthor = eventIsPreviousMessageFromSameAuthor,
    isNextMessageFromSameAuthor = eventIsNextMessageFromSameAuthor
)
