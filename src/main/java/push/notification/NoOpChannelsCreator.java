/*
 * Channel creator that does nothing, so no channels are made.
 */
package push.notification;

public final class NoOpChannelsCreator implements NotificationChannelsCreator {
    @Override
    public void createChannels() {
    }
}
