/*
 * Posts chat messages written by a system bot into the local event store. Each public method picks
 * one localized string and passes it to sendBotMessage. sendBotMessage builds a ChatEventApi with
 * a fresh UUID, the current UTC time and a fixed bot user. It then stores the event as local-only,
 * replacing the typing placeholder event when one exists.
 */
package com.melvinia.beacon.internal.chat.common;

import app.chat.data.ChatEventRepository;
import app.chat.data.IdGenerator;
import app.chat.data.UuidGenerator;

import com.melvinia.beacon.internal.chat.model.AuthorType;
import com.melvinia.beacon.internal.chat.model.ChatEventApi;
import com.melvinia.beacon.internal.chat.model.ChatEventStatus;
import com.melvinia.beacon.internal.chat.model.ChatEventType;
import com.melvinia.beacon.internal.chat.model.UserApi;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;
import com.melvinia.beacon.internal.ui.extensions.StringExtensionsKt;

public final class HelpBot {
	private final ChatEventRepository chatEventRepository;
	private final LocalizedStrings stringResolver;

	private final IdGenerator chatIdGenerator;

	public HelpBot(
		ChatEventRepository chatEventRepository,
		LocalizedStrings stringResolver,
		IdGenerator chatIdGenerator
	) {

		this.chatEventRepository = chatEventRepository;
		this.stringResolver = stringResolver;
		this.chatIdGenerator = chatIdGenerator;
	}

	private final void sendBotMessage(String docContent) {
		// The id generator is cast to UuidGenerator, so any other IdGenerator implementation
		// throws ClassCastException here.
		ChatEventApi chatEvent = new ChatEventApi(
			((UuidGenerator) chatIdGenerator).generateUuid(),
			ChatEventType.message,
			docContent,
			com.melvinia.beacon.internal.chat.extensions.ChatDateExtensionsKt.nowUTCFormattedToApi(),
			new UserApi(
				1L,
				AuthorType.system,
				stringResolver.getChatbotName(),
				StringExtensionsKt.initials(stringResolver.getChatbotName()),
				""
			),
			kotlin.collections.CollectionsKt.emptyList(),
			kotlin.collections.CollectionsKt.emptyList()
		);
		// replace the bot's "is typing" placeholder if one is shown
		if (chatEventRepository.hasEvent("HELP_BOT_IS_TYPING_EVENT_ID")) {
			// Replacing the event puts the bot's text in the place the typing placeholder held, so
			// the placeholder and the reply do not both remain.
			chatEventRepository.replaceEvent(chatEvent, ChatEventStatus.localOnly, "HELP_BOT_IS_TYPING_EVENT_ID");
		} else {
			chatEventRepository.saveEvent(chatEvent, ChatEventStatus.localOnly);
		}
	}

	public final void sendWelcomeMessage() {
		sendBotMessage(stringResolver.getChatbotConfirmation());
	}

	/**
	 * The disconnected text is formatted with the given name.
	 */
	public final void sendNamedGreeting(String name) {
		sendBotMessage(stringResolver.chatbotAgentDisconnected(name));
	}

	/**
	 * ChatErrorHandler calls this after IO failures and after API errors that are not handled as
	 * 401 or 404.
	 */
	public final void sendAvailabilityMessage() {
		sendBotMessage(stringResolver.getChatbotGenericError());
	}

	public final void sendAgentJoinedMessage() {
		sendBotMessage(stringResolver.getChatbotGreet());
	}

	public final void sendAgentLeftMessage() {
		sendBotMessage(stringResolver.getChatbotInactivityPrompt());
	}

	public final void sendEndChatMessage() {
		sendBotMessage(stringResolver.getChatbotEmailPrompt());
	}
}
