/*
 * Decides whether an inactivity push is shown. The presenter receives it only when its chat id
 * equals the stored chat id and the activity monitor reports the chat is not in the foreground;
 * otherwise it is logged at debug level. Unlike the chat-ended use case, it changes no chat state.
 */
package app.chat.push.usecases;

import app.chat.data.ChatStorage;
import app.chat.push.notification.ChatActivityMonitor;
import app.chat.push.notification.ChatNotificationPresenter;

import com.melvinia.beacon.internal.chat.model.ChatNotifications;

import timber.log.Timber;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatInactivityPushUseCase {

    private final ChatNotificationPresenter chatNotificationDisplayer;
    private final ChatActivityMonitor chatActivityMonitor;
    private final ChatStorage chatDatastore;

    public final void handleInactivity(@NotNull ChatNotifications.BeaconChatInactivityNotification inactivityNotification) {
        Intrinsics.checkParameterIsNotNull(inactivityNotification, "inactivityNotification");

        // Same rule as for chat-ended pushes: a mismatched id ignores the push without querying
        // the monitor, since || short-circuits. A matching id with the chat in foreground is also
        // ignored, for example ids "x" and "x" while the chat is open.
        boolean ignoreInactivity = !Intrinsics.areEqual(inactivityNotification.getChatId(), this.chatDatastore.getChatId()) || this.chatActivityMonitor.isChatInForeground();
        if(!ignoreInactivity) {
            this.chatNotificationDisplayer.handleChatInactivity(inactivityNotification);
        } else {
            Timber.d("Ignoring ChatInactivity push message for chat " + inactivityNotification.getChatId() + " is in foreground or for different chat");
        }

    }

    public ChatInactivityPushUseCase(@NotNull
                                     ChatNotificationPresenter chatNotificationDisplayer,
                                     @NotNull
                                     ChatActivityMonitor chatActivityMonitor,
                                     @NotNull
                                     ChatStorage chatDatastore) {
        Intrinsics.checkParameterIsNotNull(chatNotificationDisplayer, "chatNotificationDisplayer");
        Intrinsics.checkParameterIsNotNull(chatActivityMonitor, "chatActivityMonitor");
        Intrinsics.checkParameterIsNotNull(chatDatastore, "chatDatastore");
        this.chatNotificationDisplayer = chatNotificationDisplayer;
        this.chatActivityMonitor = chatActivityMonitor;
        this.chatDatastore = chatDatastore;
    }
}
