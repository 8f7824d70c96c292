/*
 * Implements the chat API over the HTTP service: each method makes one service call and returns
 * its result, except the event listing, which pages until done. Every request reads the session
 * token from ChatStorage. Methods that take no chat id use the current chat id stored there. Agent
 * lookup instead uses the beacon and install ids from BeaconDataStore.
 */
package com.melvinia.beacon.internal.chat.api

import app.chat.data.ChatStorage
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.chat.model.AddMessageBody
import com.melvinia.beacon.internal.chat.model.ChatAttachment
import com.melvinia.beacon.internal.chat.model.ChatEnvelopeApi
import com.melvinia.beacon.internal.chat.model.ChatEventApi
import com.melvinia.beacon.internal.chat.model.RealtimeChannelApi
import com.melvinia.beacon.internal.chat.model.StartChatBody
import com.melvinia.beacon.internal.chat.model.UserApi
import com.melvinia.beacon.internal.chat.model.createRealtimeAuthRequestBody
import com.melvinia.beacon.internal.ui.common.AttachmentFiles
import com.melvinia.beacon.internal.ui.model.BeaconAgent
import com.melvinia.beacon.internal.ui.model.TimelineEvent
import java.io.FileNotFoundException

internal class ChatRepositoryImpl(
    private val datastore: BeaconDataStore,
    private val chatApiService: ChatApiService,
    private val chatDatastore: ChatStorage,
    private val attachmentHelper: AttachmentFiles
) : ChatApi {

    /**
     * Rebuilt from ChatStorage on each access rather than cached, so a token stored after
     * construction is used by the next request.
     */
    private val bearerToken: String
        get() = "Bearer ${chatDatastore.chatToken}"

    override suspend fun uploadAttachment(
        chatId: String,
        attachment: ChatAttachment
    ): ChatEventApi {
        // A missing local URI throws FileNotFoundException before any request is sent; the part
        // goes out under the form field attachments[].
        val part = attachmentHelper.createMultipartPart(
            fileUri = attachment.localUri ?: throw FileNotFoundException(),
            fileNameProvided = attachment.name,
            formDataName = "attachments[]"
        )

        return chatApiService.addAttachments(
            authToken = bearerToken,
            chatId = chatId,
            attachmentBody = part
        )
    }

    override suspend fun getMessageEventCount(): Long {
        val response = chatApiService.getCount(
            authToken = bearerToken,
            chatId = chatDatastore.chatId
        )

        // The response maps chat ids to counts, so only the current chat's entry is read; if
        // results holds only {"abc": 3} while the stored chat is "xyz", the result is 0.
        return response.results[chatDatastore.chatId] ?: 0L
    }

    override suspend fun getAvailableAgents(): List<BeaconAgent> {
        return chatApiService.availableAgents(
            beaconId = datastore.beaconId,
            deviceId = datastore.installId
        ).agents
    }

    override suspend fun getChatEvents(): List<ChatEventApi> {
        // Starts at page 1 with an empty list, which loadChatEvents fills and returns.
        return loadChatEvents(1, mutableListOf())
    }

    // Collects the events of every page, requesting the next page while more remain
    tailrec suspend fun loadChatEvents(
        page: Int,
        events: MutableList<ChatEventApi>
    ): List<ChatEventApi> {
        val response =
            chatApiService.getChatEvents(
                authToken = bearerToken,
                chatId = chatDatastore.chatId,
                page = page
            )
        events.addAll(response.results)

        // The next page number comes from the page the server reports, not from the page argument:
        // a reply for page 2 with more pending requests page 3. tailrec turns the recursion into a
        // loop, so many pages do not deepen the stack.
        if (response.pagination.hasMore()) {
            return loadChatEvents(response.pagination.page + 1, events)
        }
        return events
    }

    override suspend fun startChat(
        chatId: String,
        visitorName: String,
        timelineEvents: List<TimelineEvent>,
        message: String
    ): ChatEnvelopeApi {
        // Timeline events are converted to their API form; the request body carries no
        // attachments.
        val newEvents = TimelineEvent.convertTimelineEventListForApi(timelineEvents)
        // StartChatBody takes positional arguments, so their order must match its constructor.
        return chatApiService.startChat(
            bearerToken,
            chatId,
            StartChatBody(message, newEvents, emptyList(), visitorName)
        )
    }

    override suspend fun addMessage(
        chatId: String,
        messageId: String,
        text: String,
        attachments: List<ChatAttachment>
    ): ChatEnvelopeApi {
        // The same messageId goes into both the path and the body id.
        return chatApiService.addMessage(
            authToken = bearerToken,
            chatId = chatId,
            messageId = messageId,
            body = AddMessageBody(
                id = messageId,
                text = text,
                attachments = attachments
            )
        )
    }

    override suspend fun getRealtimeChannels(
        socketId: String,
        channelName: String
    ): Map<String, RealtimeChannelApi> {
        return chatApiService.pusherAuth(
            bearerToken,
            createRealtimeAuthRequestBody(socketId, channelName)
        )
    }

    override suspend fun getChat(chatId: String): ChatEnvelopeApi {
        return chatApiService.getChat(bearerToken, chatId)
    }

    override suspend fun getUser(): UserApi =
        chatApiService.sendBeaconClosedEvent(bearerToken, chatDatastore.chatId)

    override suspend fun getChatEvent(eventId: String): ChatEventApi = chatApiService.getChatEvent(
        authToken = bearerToken,
        chatId = chatDatastore.chatId,
        eventId = eventId
    )

    override suspend fun endChat(): ChatEnvelopeApi {
        // Unlike startChat and getChat, the chat to end is the one in ChatStorage, not a
        // parameter.
        return chatApiService.endChat(bearerToken, chatId = chatDatastore.chatId)
    }
}
