package app.chat.data;

import com.melvinia.beacon.internal.chat.common.ChatStateManager;

/**
 * The current chat's id, token, state and end reason; implemented by SharedPrefsChatStorage.
 */
public interface ChatStorage {
    String getChatToken();

    String getChatId();

    ChatStateManager.ChatState getChatState();

    ChatStateManager.EndReason getFinishedReason();

    void setChatId(String value);

    void setChatState(ChatStateManager.ChatState value);

    void setFinishedReason(ChatStateManager.EndReason value);

    void setChatToken(String value);

    void clearAll();

    boolean isCurrentChat(String aChatId);
}
