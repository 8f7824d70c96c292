/*
 * Acts on a chat-ended push only when its chat id equals the stored one and the activity monitor
 * says the chat is not in the foreground. In that case the presenter shows the notification first,
 * then the chat state is finished with AGENT_END_CHAT. Otherwise the push is only logged at debug
 * level.
 */
package app.chat.push.usecases;

import app.chat.data.ChatStorage;
import app.chat.push.notification.ChatActivityMonitor;
import app.chat.push.notification.ChatNotificationPresenter;

import com.melvinia.beacon.internal.chat.common.ChatStateManager;
import com.melvinia.beacon.internal.chat.model.ChatNotifications;

import timber.log.Timber;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatEndedPushUseCase {

    private final ChatNotificationPresenter chatNotificationDisplayer;
    private final ChatActivityMonitor chatActivityMonitor;
    private final ChatStateManager chatState;
    private final ChatStorage chatDatastore;

    public final void handleChatEnded(@NotNull ChatNotifications.BeaconChatEndedNotification chatEndedNotification) {
        Intrinsics.checkParameterIsNotNull(chatEndedNotification, "chatEndedNotification");

        // Example: stored id "a" and push id "b" gives ignored; "a" and "a" with the chat in
        // foreground gives ignored; "a" and "a" in background gives handled. The ||
        // short-circuits, so the monitor is queried only when the ids match. areEqual is null-safe
        // and counts two nulls as equal.
        boolean ignoreChatMessage = !Intrinsics.areEqual(chatEndedNotification.getChatId(), chatDatastore.getChatId()) || chatActivityMonitor.isChatInForeground();

        if(!ignoreChatMessage) {
            chatNotificationDisplayer.handleChatEnded(chatEndedNotification);
            chatState.finishChat(ChatStateManager.EndReason.AGENT_END_CHAT);
        } else {
            Timber.d("Ignoring ChatEnded push message for chat " + chatEndedNotification.getChatId() + " is in foreground or for different chat");
        }

    }

    public ChatEndedPushUseCase(@NotNull
                                ChatNotificationPresenter chatNotificationDisplayer,
                                @NotNull
                                ChatActivityMonitor chatActivityMonitor,
                                @NotNull
                                ChatStateManager chatState,
                                @NotNull
                                ChatStorage chatDatastore) {
        Intrinsics.checkParameterIsNotNull(chatNotificationDisplayer, "chatNotificationDisplayer");
        Intrinsics.checkParameterIsNotNull(chatActivityMonitor, "chatActivityMonitor");

        Intrinsics.checkParameterIsNotNull(chatState, "chatState");
        Intrinsics.checkParameterIsNotNull(chatDatastore, "chatDatastore");

        this.chatNotificationDisplayer = chatNotificationDisplayer;
        this.chatActivityMonitor = chatActivityMonitor;
        this.chatState = chatState;
        this.chatDatastore = chatDatastore;

    }
}
