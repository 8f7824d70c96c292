/*
 * Builds a chat event that carries one local file and queues it for upload. The attachment takes
 * its name, length and MIME type from the DocumentFile and keeps the source Uri, while the author
 * is the current chat mapped to API form. saveEvent stores the event with toUpload status, and any
 * failure goes to the error handler instead of reaching the caller.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events

import android.net.Uri
import app.documentfile.DocumentFile
import app.chat.data.ChatEventRepository
import app.chat.data.ChatRepository
import app.chat.data.IdGenerator
import com.melvinia.beacon.internal.chat.common.ChatErrorHandler
import com.melvinia.beacon.internal.chat.model.ChatAttachment
import com.melvinia.beacon.internal.chat.model.ChatEventApi
import com.melvinia.beacon.internal.chat.model.ChatEventStatus
import com.melvinia.beacon.internal.chat.model.ChatEventType
import com.melvinia.beacon.internal.chat.model.Mapper
import com.melvinia.beacon.internal.chat.model.ThumbnailUrl

internal class AttachmentEventSender(
    private val chatIdGenerator: IdGenerator,
    private val chatEventRepository: ChatEventRepository,
    private val chatRepository: ChatRepository,
    private val mapper: Mapper,
    private val chatErrorHandler: ChatErrorHandler
) {

    suspend fun sendAttachment(uri: Uri, document: DocumentFile) {
        // The attachment has no remote url yet, so only localUri points at the content, and its
        // thumbnail is a default ThumbnailUrl.
        val attachment = ChatAttachment(
            id = chatIdGenerator.generateUuid(),
            name = document.name,
            url = "",
            size = document.length,
            mime = document.mimeType,
            thumbnail_url = ThumbnailUrl(),
            localUri = uri
        )

        val chatApi = mapper.mapToApi(chatRepository.getChatOrEmpty())

        // The body is empty because the attachment is the whole message. The event id and the
        // attachment id come from two separate generateUuid calls, so they differ.
        val eventToSend = ChatEventApi(
            id = chatIdGenerator.generateUuid(),
            type = ChatEventType.message,
            body = "",
            author = chatApi,
            attachments = listOf(attachment)
        )

        saveEvent(eventToSend)
    }

    suspend fun saveEvent(event: ChatEventApi) {
        try {
            chatEventRepository.sendEvent(event, ChatEventStatus.toUpload)
        } catch (error: Throwable) {
            // Every Throwable is caught here, so callers of sendAttachment or saveEvent never see
            // a failure from sendEvent.
            chatErrorHandler.handleAgentEndError(error)
        }
    }
}
