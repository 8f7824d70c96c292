package app.chat.data2;

/**
 * Empty interface with no members to implement.
 */
public interface BeaconRepository {
}
