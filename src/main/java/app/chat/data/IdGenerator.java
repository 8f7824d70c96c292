package app.chat.data;

/**
 * Marker type for id sources, implemented by UuidGenerator.
 */
public interface IdGenerator {
}
