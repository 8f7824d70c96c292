/*
 * Converts chat data between API models, database entities and UI items, with one overload per
 * direction and type. The API-to-database path fills defaults for missing ids and statuses. The
 * database-to-UI path turns one stored event and its neighbours into renderable items through
 * createAttachments, createUnfurledMedia and the private predicates at the end. The class holds no
 * fields, so each result depends only on the arguments.
 */
package com.melvinia.beacon.internal.chat.model

import com.melvinia.beacon.internal.chat.data.local.db.AttachmentEntity
import com.melvinia.beacon.internal.chat.data.local.db.ChatEnvelopeDB
import com.melvinia.beacon.internal.chat.data.local.db.ChatEventDB
import com.melvinia.beacon.internal.chat.data.local.db.EventDao
import com.melvinia.beacon.internal.chat.data.local.db.UnfurledMediaEntity
import com.melvinia.beacon.internal.chat.data.local.db.UserEntity
import com.melvinia.beacon.internal.chat.extensions.formatToApi
import com.melvinia.beacon.internal.chat.extensions.nowUTC
import com.melvinia.beacon.internal.chat.extensions.parseToOffsetDateTime
import com.melvinia.beacon.internal.ui.extensions.isImage

internal class Mapper() {

    /**
     * Rebuilds the API form of a stored event: attachments go through mapToApi(AttachmentEntity),
     * a null body becomes an empty string, and unfurled media are not carried over.
     */
    fun mapToApi(eventFull: EventDao.EventFull): ChatEventApi {

        val attachments = eventFull.attachments.map { attachmentDB -> mapToApi(attachmentDB) }

        return ChatEventApi(
            id = eventFull.event.id,
            type = eventFull.event.type,
            body = eventFull.event.body ?: "",
            createdAt = eventFull.event.createdAt.formatToApi(),
            author = mapToApi(eventFull.author),
            attachments = attachments
        )
    }

    /**
     * Requires pusher to hold at least two String elements, with element 1 passed before element
     * 0; a shorter list or a non-String element throws.
     */
    fun mapToDb(chatEnvelopeApi: ChatEnvelopeApi): ChatEnvelopeDB {
        return chatEnvelopeApi.run {
            // A customer without an id is stored under Long.MAX_VALUE; a missing agent stays null.
            val customerId = this.customer.id ?: Long.MAX_VALUE
            val agentId = this.agent?.id
            ChatEnvelopeDB(
                this.id,
                customerId,
                agentId,
                0,
                0,
                0,
                this.createdAt.parseToOffsetDateTime(),
                updatedAt?.parseToOffsetDateTime(),
                null,
                pusher[1] as String,
                pusher[0] as String
            )
        }
    }

    /**
     * Status defaults to received. The second timestamp is nowUTC() at mapping time rather than an
     * API value, so mapping the same event twice gives different values there.
     */
    fun mapToDb(
        event: ChatEventApi,
        status: ChatEventStatus = ChatEventStatus.received
    ): ChatEventDB {
        return ChatEventDB(
            event.id,
            event.body,
            event.createdAt.parseToOffsetDateTime(),
            nowUTC(),
            status,
            event.type,
            event.author?.id,
            false
        )
    }

    /**
     * Turns one stored event into zero or more UI items. previous and next may be null at the ends
     * of the list; a null neighbour never equals the author, so the first event never continues
     * the previous author's run.
     */
    fun mapToUi(previous: EventDao.EventFull?, next: EventDao.EventFull?, eventFull: EventDao.EventFull): List<ChatItemUi> {
        val itemsToRender = mutableListOf<ChatItemUi>()
        val event = eventFull.event
        val author = eventFull.author

        val previousAuthor = previous?.author
        val nextAuthor = next?.author
        val previousEventType = previous?.event?.type

        // Authors are compared with ==, so grouping depends on how UserEntity defines equality.
        val isSameAsPreviousAuthor = previousAuthor == author
        val isSameAsNextAuthor = nextAuthor == author
        // Describes the previous event, not this one.
        val isLineItem = previousEventType == ChatEventType.lineItem

        val eventStatus = event.status
        val authorUi = mapToUi(author)

        val hasChatEvent = shouldAddChatEvent(event)

        val itemsMedia = createAttachments(eventFull, eventStatus, authorUi, hasChatEvent, isSameAsPreviousAuthor, isSameAsNextAuthor)
        val itemsUnfurledMedia = createUnfurledMedia(eventFull, eventStatus, authorUi)

        // A text item is added for a non-empty body, and for typing-indicator events even without
        // one. Example: a null body with two attachments yields just two media items.
        if (hasChatEvent || event.type == ChatEventType.isTypingMessage) {
            val isUpdatingATypingEvent = event.isUpdatingATypingEvent
            itemsToRender.add(ChatEventUi(event.id, event.type, event.status, event.body ?: "", event.createdAt.formatToApi(), isSameAsPreviousAuthor, isSameAsNextAuthor, isLineItem, authorUi, isUpdatingATypingEvent))
        }

        // Order is fixed: text item, then attachments, then unfurled previews.
        itemsToRender.addAll(itemsMedia)
        itemsToRender.addAll(itemsUnfurledMedia)

        return itemsToRender
    }

    /**
     * Keeps previews accepted by isValidUnfurledMedia and maps each to an image item or a link
     * card; unlike attachments, these are not filtered by status.
     */
    private fun createUnfurledMedia(
        current: EventDao.EventFull,
        eventStatus: ChatEventStatus,
        authorUi: AuthorUi
    ): List<ChatItemUi> {

        if (current.unfurledMedia.isNotEmpty()) {
            return current.unfurledMedia
                .filter { isValidUnfurledMedia(it) }
                .map {
                    mapToUi(
                        eventId = current.event.id,
                        status = eventStatus,
                        authorUi = authorUi,
                        unfurledMediaDB = it
                    )
                }
        }

        return emptyList()
    }

    private fun createAttachments(
        current: EventDao.EventFull,
        eventStatus: ChatEventStatus,
        authorUi: AuthorUi,
        hasEventMessage: Boolean,
        isSameAsPreviousAuthor: Boolean,
        isSameAsNextAuthor: Boolean
    ): MutableList<ChatMediaUi> {

        val itemsToRender = mutableListOf<ChatMediaUi>()

        for ((index, attachment) in current.attachments.withIndex()) {
            // Attachments appear only for received, sent or failed events; any other status gives
            // an empty list.
            if (eventStatus.shouldIncludeAttachment()) {
                // Only the first attachment of a new author without a message body opens a group
                val isGroupStart = !isSameAsPreviousAuthor && !hasEventMessage && index == 0
                // The negated flag lands in attachmentIsPreviousMessageFromSameAuthor, false only
                // for the opener. Example: a new author, no body and three attachments give false,
                // true, true.
                val mapToUi = mapToUi(
                    eventId = current.event.id,
                    status = eventStatus,
                    authorUi = authorUi,
                    attachmentDB = attachment,
                    isGroupStart = !isGroupStart,
                    isGroupEnd = isSameAsNextAuthor
                )
                itemsToRender.add(mapToUi)
            }
        }
        return itemsToRender
    }

    fun mapToDb(
        eventId: String,
        unfurledMedia: UnfurledMedia
    ): UnfurledMediaEntity {
        return unfurledMedia.run {
            UnfurledMediaEntity(
                eventId,
                url,
                type,
                title,
                description,
                thumbnail_url,
                mime,
                html
            )
        }
    }

    /**
     * Only the large thumbnail URL is kept, and a null attachmentStatus is stored as Finished.
     */
    fun mapToDb(
        eventId: String,
        attachment: ChatAttachment
    ): AttachmentEntity {
        return AttachmentEntity(
            attachment.id,
            eventId,
            attachment.name,
            attachment.url,
            attachment.size,
            attachment.mime,
            attachment.thumbnail_url?.large,
            attachment.localUri,
            attachment.attachmentStatus ?: ChatAttachmentStatus.Finished
        )
    }

    /**
     * Missing name, url and mime become empty strings and a missing size becomes 1L; grouping
     * flags pass through unchanged.
     */
    fun mapToUi(
        eventId: String,
        status: ChatEventStatus,
        authorUi: AuthorUi,
        attachmentDB: AttachmentEntity,
        isGroupStart: Boolean,
        isGroupEnd: Boolean
    ): ChatMediaUi {
        return ChatMediaUi(
            attachmentId = attachmentDB.id,
            eventId = eventId,
            mediaStatus = status,
            attachmentAuthorUi = authorUi,
            name = attachmentDB.name ?: "",
            url = attachmentDB.url ?: "",
            size = attachmentDB.size ?: 1L,
            mime = attachmentDB.mime ?: "",
            thumbnail_url = attachmentDB.thumbnailUrl,
            attachmentIsPreviousMessageFromSameAuthor = isGroupStart,
            attachmentIsNextMessageFromSameAuthor = isGroupEnd,
            localUri = attachmentDB.localUri,
            attachmentStatus = attachmentDB.status,
            isFromUnfurling = false
        )
    }

    /**
     * An image mime with no description renders as a media item, anything else as a card. Example:
     * an image described as "Sunset" becomes a card; with a null description, a media item.
     */
    fun mapToUi(
        eventId: String,
        status: ChatEventStatus,
        authorUi: AuthorUi,
        unfurledMediaDB: UnfurledMediaEntity
    ): ChatItemUi {
        val mime = unfurledMediaDB.mime ?: ""

        if (mime.shouldRenderAsImage(unfurledMediaDB.description)) {
            return mapToChatMediaUi(
                eventId = eventId,
                mime = mime,
                status = status,
                authorUi = authorUi,
                unfurledMediaDB = unfurledMediaDB
            )
        }

        return mapToUnfurledMediaUi(
            mime = mime,
            status = status,
            authorUi = authorUi,
            unfurledMediaDB = unfurledMediaDB
        )
    }

    /**
     * Previews have no attachment id, so the id comes from computeHashString; size is fixed at 1L,
     * there is no local file, and the previous-author flag is always true.
     */
    private fun mapToChatMediaUi(
        eventId: String,
        mime: String,
        status: ChatEventStatus,
        authorUi: AuthorUi,
        unfurledMediaDB: UnfurledMediaEntity
    ): ChatMediaUi {
        return ChatMediaUi(
            attachmentId = unfurledMediaDB.computeHashString(),
            eventId = eventId,
            mediaStatus = status,
            attachmentAuthorUi = authorUi,
            name = unfurledMediaDB.title ?: "",
            url = unfurledMediaDB.url,
            size = 1L,
            mime = mime,
            thumbnail_url = unfurledMediaDB.thumbnailUrl,
            attachmentIsPreviousMessageFromSameAuthor = true,
            localUri = null,
            isFromUnfurling = true
        )
    }

    /**
     * Nullable text fields become empty strings; unlike the media form, no event id is carried.
     */
    private fun mapToUnfurledMediaUi(
        mime: String,
        status: ChatEventStatus,
        authorUi: AuthorUi,
        unfurledMediaDB: UnfurledMediaEntity
    ): ChatUnfurledMediaUi {
        return ChatUnfurledMediaUi(
            unfurledMediaId = unfurledMediaDB.computeHashString(),
            unfurledMediaStatus = status,
            unfurledMediaAuthorUi = authorUi,
            url = unfurledMediaDB.url ?: "",
            unfurlMediaType = unfurledMediaDB.type ?: "",
            title = unfurledMediaDB.title ?: "",
            description = unfurledMediaDB.description ?: "",
            thumbnailUrl = unfurledMediaDB.thumbnailUrl ?: "",
            mime = mime,
            html = unfurledMediaDB.html ?: ""
        )
    }

    /**
     * A null thumbnail becomes ThumbnailUrl(large = ""), so a round trip through mapToDb stores an
     * empty string rather than null.
     */
    fun mapToApi(attachmentDB: AttachmentEntity): ChatAttachment {
        return ChatAttachment(
            id = attachmentDB.id,
            name = attachmentDB.name ?: "",
            url = attachmentDB.url ?: "",
            size = attachmentDB.size ?: 1L,
            mime = attachmentDB.mime ?: "",
            thumbnail_url = ThumbnailUrl(large = attachmentDB.thumbnailUrl ?: ""),
            localUri = attachmentDB.localUri,
            attachmentStatus = attachmentDB.status
        )
    }

    /**
     * A user without an id is stored as 1L.
     */
    fun mapToDb(author: UserApi): UserEntity {
        return UserEntity(
            author.id ?: 1L,
            author.type,
            author.displayName,
            author.initials,
            author.photo
        )
    }

    fun mapToUi(user: UserApi): AuthorUi {
        return AuthorUi(
            id = user.id,
            type = user.type,
            displayName = user.displayName,
            initials = user.initials,
            photo = user.photo
        )
    }

    fun mapToApi(user: UserEntity): UserApi {
        return UserApi(
            id = user.id,
            type = user.type,
            displayName = user.displayName,
            initials = user.initials,
            photo = user.photo
        )
    }

    fun mapToUi(user: UserEntity): AuthorUi {
        return AuthorUi(
            id = user.id,
            type = user.type,
            displayName = user.displayName,
            initials = user.initials,
            photo = user.photo
        )
    }

    /**
     * A null or empty body means no text item, except for typing events in mapToUi.
     */
    private fun shouldAddChatEvent(event: ChatEventDB) = !event.body.isNullOrEmpty()

    /**
     * Null mime rejects; null description accepts only an image mime; otherwise only a non-empty
     * description passes, so an image with description "" is rejected.
     */
    private fun isValidUnfurledMedia(unfurledMediaDB: UnfurledMediaEntity): Boolean {
        val mime = unfurledMediaDB.mime ?: return false
        val hasDescription = unfurledMediaDB.description?.isNotEmpty() ?: return mime.isImage()

        return hasDescription
    }

    private fun String.shouldRenderAsImage(description: String?): Boolean {
        return this.isImage() && (description == null || description.isEmpty())
    }

    /**
     * Statuses other than these three hide an event's attachments.
     */
    private fun ChatEventStatus.shouldIncludeAttachment() =
        this == ChatEventStatus.received ||
            this == ChatEventStatus.sent ||
            this == ChatEventStatus.failed
}
