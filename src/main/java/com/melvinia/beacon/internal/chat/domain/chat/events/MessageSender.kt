/*
 * Sends a typed text message as a chat event authored by the current chat. The caller passes a
 * status, but toUpload is changed to waitingChatCreation while no chat id is stored, so the event
 * is held until a chat exists. Failures from the repository go to the error handler and do not
 * propagate.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events

import app.chat.data.ChatEventRepository
import app.chat.data.ChatRepository
import app.chat.data.ChatStorage
import app.chat.data.IdGenerator
import com.melvinia.beacon.internal.chat.common.ChatErrorHandler
import com.melvinia.beacon.internal.chat.model.ChatEventApi
import com.melvinia.beacon.internal.chat.model.ChatEventStatus
import com.melvinia.beacon.internal.chat.model.ChatEventType
import com.melvinia.beacon.internal.chat.model.Mapper

internal class MessageSender(
    private val chatIdGenerator: IdGenerator,
    private val chatDatastore: ChatStorage,
    private val chatEventRepository: ChatEventRepository,
    private val chatRepository: ChatRepository,
    private val mapper: Mapper,
    private val chatErrorHandler: ChatErrorHandler
) {

    suspend fun sendMessage(message: String, currentStatus: ChatEventStatus) {
        var status = currentStatus

        // The body is trimmed, so "  hi " is stored as "hi". A blank message becomes "" and is
        // still sent.
        val eventToSend = ChatEventApi(
            id = chatIdGenerator.generateUuid(),
            type = ChatEventType.message,
            body = message.trim(),
            author = mapper.mapToApi(chatRepository.getChatOrEmpty())
        )

        // Without a chat id the message has to wait until the chat is created
        if (currentStatus == ChatEventStatus.toUpload && chatDatastore.chatId.isEmpty()) {
            // Only toUpload is changed here. For example, a received status with an empty chatId
            // is passed through unchanged.
            status = ChatEventStatus.waitingChatCreation
        }

        try {
            chatEventRepository.sendEvent(eventToSend, status)
        } catch (error: Throwable) {
            // Errors are reported through handleAgentEndError and then swallowed.
            chatErrorHandler.handleAgentEndError(error)
        }
    }
}
