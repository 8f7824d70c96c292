/*
 * Shows or hides a typing indicator by saving or deleting a local-only chat event with a fixed id,
 * authored by the system user. The existence check stops this class from saving a second copy.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import app.chat.data.ChatEventRepository;

import com.melvinia.beacon.internal.chat.data.local.db.UserDefaults;
import com.melvinia.beacon.internal.chat.model.ChatEventApi;
import com.melvinia.beacon.internal.chat.model.ChatEventStatus;
import com.melvinia.beacon.internal.chat.model.ChatEventType;
import com.melvinia.beacon.internal.chat.model.Mapper;
import com.melvinia.beacon.internal.chat.model.UserApi;

import kotlin.jvm.internal.Intrinsics;

public final class TypingIndicatorUseCase {
    private final ChatEventRepository chatEventRepository;
    private final UserApi user;

    public final void setTypingIndicator(final boolean isUserTyping) {
        // With true and no stored event, it saves one with empty text and the current UTC time.
        // With true and the event already present, nothing happens. With false, deleteEvent is
        // called whether or not the event exists.
        if (isUserTyping && !this.chatEventRepository.hasEvent("HELP_BOT_IS_TYPING_EVENT_ID")) {
            final UserApi user = this.user;
            final ChatEventApi chatEventApi = new ChatEventApi("HELP_BOT_IS_TYPING_EVENT_ID", ChatEventType.isTypingMessage, "", com.melvinia.beacon.internal.chat.extensions.ChatDateExtensionsKt.nowUTCFormattedToApi(), user, kotlin.collections.CollectionsKt.emptyList(), kotlin.collections.CollectionsKt.emptyList());
            this.chatEventRepository.saveEvent(chatEventApi, ChatEventStatus.localOnly);
        } else if (!isUserTyping) {
            this.chatEventRepository.deleteEvent("HELP_BOT_IS_TYPING_EVENT_ID");
        }
    }

    public TypingIndicatorUseCase(final ChatEventRepository chatEventRepository, final Mapper mapper) {
        Intrinsics.checkParameterIsNotNull(chatEventRepository, "chatEventRepository");
        Intrinsics.checkParameterIsNotNull(mapper, "mapper");
        this.chatEventRepository = chatEventRepository;
        // The system user is mapped once here and reused for every indicator event.
        this.user = mapper.mapToApi(UserDefaults.createSystem());
    }
}
