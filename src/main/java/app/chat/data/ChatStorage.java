package app.chat.data;

/**
 * Marker type for chat persistence, implemented by SharedPrefsChatStorage.
 */
public interface ChatStorage {
}
