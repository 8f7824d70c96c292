package com.melvinia.beacon.internal.chat.api

import com.melvinia.beacon.internal.chat.model.ChatAttachment
import com.melvinia.beacon.internal.chat.model.ChatEnvelopeApi
import com.melvinia.beacon.internal.chat.model.ChatEventApi
import com.melvinia.beacon.internal.chat.model.RealtimeChannelApi
import com.melvinia.beacon.internal.chat.model.UserApi
import com.melvinia.beacon.internal.ui.model.BeaconAgent
import com.melvinia.beacon.internal.ui.model.TimelineEvent

/**
 * The chat server's calls, implemented by ChatRepositoryImpl (and FakeChatApi for a mock build).
 * Each is a suspend function: from Java it takes the caller's Continuation and returns either its
 * result or the coroutine-suspended marker.
 */
internal interface ChatApi {

	suspend fun getUser(): UserApi

	/**
	 * message is the chat's first text, while addMessage takes a list of ChatAttachment.
	 */
	suspend fun startChat(
		chatId: String,
		email: String,
		timeline: List<TimelineEvent>,
		message: String
	): ChatEnvelopeApi

	suspend fun getChat(chatId: String): ChatEnvelopeApi

	suspend fun addMessage(
		chatId: String,
		eventId: String,
		body: String,
		attachments: List<ChatAttachment>
	): ChatEnvelopeApi

	suspend fun getAvailableAgents(): List<BeaconAgent>

	suspend fun getRealtimeChannels(
		socketId: String,
		channelName: String
	): Map<String, RealtimeChannelApi>

	suspend fun getChatEvent(eventId: String): ChatEventApi

	suspend fun getChatEvents(): List<ChatEventApi>

	suspend fun getMessageEventCount(): Long

	suspend fun endChat(): ChatEnvelopeApi

	suspend fun uploadAttachment(chatId: String, attachment: ChatAttachment): ChatEventApi
}
