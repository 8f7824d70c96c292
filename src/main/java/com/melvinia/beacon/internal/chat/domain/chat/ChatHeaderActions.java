package com.melvinia.beacon.internal.chat.domain.chat;

import com.melvinia.beacon.internal.chat.common.ChatStateManager;
import com.melvinia.beacon.internal.chat.model.UserApi;
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore;

import app.chat.ui.viewmodel.ChatEvent;
import app.chat.ui.viewmodel.ChatUpdate;
import kotlin.jvm.internal.Intrinsics;

/**
 * Turns chat state callbacks into store updates and events.
 */
public final class ChatHeaderActions implements ChatStateManager.ChatStateListener {
    final ChatStore chatStore;

    ChatHeaderActions(ChatStore chatStore) {
        this.chatStore = chatStore;
    }

    /**
     * The pusher is disconnected before the finished update is posted. Chat init restarts last.
     * The update carries whether transcript email is enabled.
     */
    public void onEndChatRequested(ChatStateManager.EndReason reason) {
        Intrinsics.checkParameterIsNotNull(reason, "reason");
        ChatStore.disconnectPusher(chatStore);
        chatStore.postEvent(new ChatUpdate.UpdateFinished(reason, ((SharedPreferencesBeaconStore) ChatStore.getBeacon(chatStore)).getChatConfig().getEmailTranscriptEnabled()));
        ChatStore.startInitChat(chatStore);
    }

    public void onAgentAssigned() {
        ChatStore.startInitChat(chatStore);
    }

    public void onAgentJoined(UserApi agent) {
        Intrinsics.checkParameterIsNotNull(agent, "agent");
        // The author must be set before the event is posted, because the event reads it back
        // through getAuthor.
        ChatStore.setAuthor(chatStore, ChatStore.getMapper(chatStore).mapToUi(agent));
        chatStore.postEvent(new ChatEvent.EventAgentAssigned(ChatStore.getAuthor(chatStore)));
        // The chat-active flag comes from the contact form's allowAttachments setting.
        ChatStore.setChatActive(chatStore, ((SharedPreferencesBeaconStore) ChatStore.getBeacon(chatStore)).getContactForm2().getAllowAttachments());
        chatStore.emitStateEvent();
    }

    public void onChatClosed() {
        ChatStore.setPendingMessage(chatStore, false);
        ChatStore.getHelpBot(chatStore).chatClosed();
        chatStore.emitStateEvent();
    }

    public void onTypingStarted() {
        ChatStore.getHelpBot(chatStore).typingStarted();
    }

    public void onTypingStopped() {
        ChatStore.getHelpBot(chatStore).typingStopped();
        // Unlike onTypingStarted, this also notifies the pusher service.
        ChatStore.getPusherService(chatStore).typingStopped();
    }

    public void onChatEnded() {
        ChatStore.setPendingMessage(chatStore, false);
        chatStore.emitStateEvent();
    }
}
