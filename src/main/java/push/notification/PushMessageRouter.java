/*
 * Routes a push payload to the first handler that recognizes it: conversation payloads go to
 * ConversationPushHandler, chat pushes to ChatPushHandler, and anything else is reported as not
 * handled.
 */
package push.notification;

import app.chat.push.ChatPushHandler;
import app.push.notifications.ConversationPushHandler;

import java.util.Map;

public final class PushMessageRouter implements PushMessageHandler {
    private final ChatPushHandler chatPushMsgHandler;
    private final ConversationPushHandler convoPushMsgHandler;

    public PushMessageRouter(ConversationPushHandler conversationPushHandler, ChatPushHandler chatPushHandler) {
        this.convoPushMsgHandler = conversationPushHandler;
        this.chatPushMsgHandler = chatPushHandler;
    }

    @Override
    public boolean handlePushMessage(Map<String, String> map) {
        // Conversation is checked first, so a payload that both accept goes only to the
        // conversation handler.
        return this.convoPushMsgHandler.isConversationPayload(map) ? this.convoPushMsgHandler.handlePushMessage(map) : this.chatPushMsgHandler.isChatPush(map) ? this.chatPushMsgHandler.handlePushMessage(map) : false;
    }
}
