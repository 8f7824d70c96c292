/*
 * Publishes the chat user's active or inactive state over the Pusher connection, and does nothing
 * while that connection is down.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import app.chat.realtime.pusher.PusherService;
import app.chat.data.ChatRepository;

import com.melvinia.beacon.internal.chat.model.Mapper;
import com.melvinia.beacon.internal.chat.model.UserApi;

import kotlin.jvm.internal.Intrinsics;

public final class PusherUserSyncUseCase {
    private final ChatRepository chatRepository;
    private final Mapper mapper;
    private final PusherService pusherService;

    /**
     * When not connected, the call is dropped rather than queued, so this method never sends a
     * state change made while offline later. The user is mapped to the API model from
     * chatRepository.getChatOrEmpty() at the time of the call.
     */
    public final void syncUserToPusher(final boolean active) {
        if (pusherService.isConnected()) {
            UserApi mapToApi = this.mapper.mapToApi(chatRepository.getChatOrEmpty());
            pusherService.publishUserState(mapToApi, active);
        }
    }

    public PusherUserSyncUseCase(final ChatRepository chatRepository, final Mapper mapper, final PusherService pusherService) {
        Intrinsics.checkParameterIsNotNull(chatRepository, "chatRepository");
        Intrinsics.checkParameterIsNotNull(mapper, "mapper");
        Intrinsics.checkParameterIsNotNull(pusherService, "pusherService");
        this.chatRepository = chatRepository;
        this.mapper = mapper;
        this.pusherService = pusherService;
    }
}
