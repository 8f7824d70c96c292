/*
 * Called by AndroidNotifications.show before each post to create the notification channels.
 */
package push.notification;

public interface NotificationChannelsCreator {
    void createChannels();
}
