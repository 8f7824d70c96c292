package app.chat.data;

/**
 * Source of ids for new chats and events, implemented by UuidGenerator.
 */
public interface IdGenerator {
    String generateUuid();
}
