package com.melvinia.beacon.internal.chat.api;

import com.melvinia.beacon.internal.chat.model.ChatAttachment;
import com.melvinia.beacon.internal.chat.model.ChatEnvelopeApi;
import com.melvinia.beacon.internal.chat.model.ChatEventApi;
import com.melvinia.beacon.internal.chat.model.RealtimeChannelApi;
import com.melvinia.beacon.internal.chat.model.UserApi;
import com.melvinia.beacon.internal.ui.model.BeaconAgent;
import com.melvinia.beacon.internal.ui.model.TimelineEvent;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

/**
 * Each method takes the caller's Continuation and returns either its result or the
 * coroutine-suspended marker, so the Object return must not be cast directly to the result type.
 */
public interface ChatApi {

	Object getUser(Continuation<? super UserApi> continuation);

	/**
	 * attachmentData is a single String here, while addMessage takes a list of ChatAttachment.
	 */
	Object startChat(
		String name,
		String email,
		List<? extends TimelineEvent> timeline,
		String attachmentData,
		Continuation<? super ChatEnvelopeApi> continuation
	);

	Object getChat(String chatId, Continuation<? super ChatEnvelopeApi> continuation);

	Object addMessage(
		String chatId,
		String timelineCursor,
		String message,
		List<ChatAttachment> attachmentData,
		Continuation<? super ChatEnvelopeApi> continuation
	);

	Object getAvailableAgents(Continuation<? super List<BeaconAgent>> continuation);

	Object getRealtimeChannels(
		String app,
		String chatId,
		Continuation<? super Map<String, RealtimeChannelApi>> continuation
	);

	Object getChatEvent(String eventId, Continuation<? super ChatEventApi> continuation);

	Object getChatEvents(Continuation<? super List<ChatEventApi>> continuation);

	Object getMessageEventCount(Continuation<? super Long> continuation);

	Object endChat(Continuation<? super ChatEnvelopeApi> continuation);

	Object uploadAttachment(String linkUrl, ChatAttachment attachment, Continuation<? super ChatEventApi> continuation);
}
