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
     * The pusher is disconnected (and the end-chat sheet dismissed) before the finished update is
     * posted; the ended view stays until the screen goes. The update carries whether transcript
     * email is enabled.
     */
    public void onEndChatRequested(ChatStateManager.EndReason reason) {
        Intrinsics.checkParameterIsNotNull(reason, "reason");
        chatStore.disconnectPusher();
        chatStore.postEvent(ChatEvent.EventDisconnected.INSTANCE);
        chatStore.postState(new ChatUpdate.UpdateFinished(reason, ((SharedPreferencesBeaconStore) chatStore.getBeaconDatastore()).getChatConfigWithOverrides().getEmailTranscriptEnabled()));
    }

    public void onAgentAssigned() {
        chatStore.startInitChat();
    }

    public void onAgentJoined(UserApi agent) {
        Intrinsics.checkParameterIsNotNull(agent, "agent");
        // The author must be set before the event is posted, because the event reads it back
        // through getAuthor.
        chatStore.setAuthor(chatStore.getMapper().mapToUi(agent));
        chatStore.postEvent(new ChatEvent.EventAgentAssigned(chatStore.getAuthor()));
        // The chat-active flag comes from the contact form's allowAttachments setting.
        chatStore.setChatActive(((SharedPreferencesBeaconStore) chatStore.getBeaconDatastore()).getContactFormConfigWithOverrides().getAllowAttachments());
        chatStore.emitStateEvent();
    }

    public void onChatClosed() {
        chatStore.setHasPendingMessage(false);
        // Missing email: the bot asks for it.
        chatStore.getHelpBot().sendEndChatMessage();
        chatStore.emitStateEvent();
    }

    public void onTypingStarted() {
        // Chat reset to initial: the bot greets.
        chatStore.getHelpBot().sendAgentJoinedMessage();
    }

    public void onTypingStopped() {
        // Chat created: the bot confirms the message was received.
        chatStore.getHelpBot().sendWelcomeMessage();
        // Unlike onTypingStarted, this also notifies the pusher service.
        // The new chat's realtime channels are joined now.
        chatStore.getPusherService().connect();
    }

    public void onChatEnded() {
        chatStore.setHasPendingMessage(false);
        chatStore.emitStateEvent();
    }
}
