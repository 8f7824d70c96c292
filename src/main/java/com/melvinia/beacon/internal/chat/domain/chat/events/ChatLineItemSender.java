/*
 * Builds a lineItem chat event authored by the system user and stores it locally with status
 * received. Each call gets a fresh UUID and the current UTC time, so repeated calls with the same
 * text add separate events.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import app.chat.data.ChatEventRepository;
import app.chat.data.IdGenerator;
import app.chat.data.UuidGenerator;

import com.melvinia.beacon.internal.chat.data.local.db.UserDefaults;
import com.melvinia.beacon.internal.chat.model.ChatEventApi;
import com.melvinia.beacon.internal.chat.model.ChatEventStatus;
import com.melvinia.beacon.internal.chat.model.ChatEventType;
import com.melvinia.beacon.internal.chat.model.Mapper;
import com.melvinia.beacon.internal.chat.model.UserApi;

import kotlin.jvm.internal.Intrinsics;

public final class ChatLineItemSender {
    private final IdGenerator chatIdGenerator;
    private final ChatEventRepository chatEventRepository;
    private final Mapper mapper;

    public final void sendLineItem(final String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        // The system user is created and mapped again on every call.
        final UserApi user = mapper.mapToApi(UserDefaults.createSystem());
        // The cast requires the injected IdGenerator to be a UuidGenerator, or it throws
        // ClassCastException. Both trailing list arguments are empty.
        final ChatEventApi chatEventApi = new ChatEventApi(((UuidGenerator) chatIdGenerator).generateUuid(), ChatEventType.lineItem, message, com.melvinia.beacon.internal.chat.extensions.ChatDateExtensionsKt.nowUTCFormattedToApi(), user, kotlin.collections.CollectionsKt.emptyList(), kotlin.collections.CollectionsKt.emptyList());
        // Saved as received, unlike the localOnly status TypingIndicatorUseCase uses for its
        // temporary event.
        this.chatEventRepository.saveEvent(chatEventApi, ChatEventStatus.received);
    }

    public ChatLineItemSender(final IdGenerator chatIdGenerator, final ChatEventRepository chatEventRepository, final Mapper mapper) {
        Intrinsics.checkParameterIsNotNull(chatIdGenerator, "chatIdGenerator");
        Intrinsics.checkParameterIsNotNull(chatEventRepository, "chatEventRepository");
        Intrinsics.checkParameterIsNotNull(mapper, "mapper");
        this.chatIdGenerator = chatIdGenerator;
        this.chatEventRepository = chatEventRepository;
        this.mapper = mapper;
    }
}
