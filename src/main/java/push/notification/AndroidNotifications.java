/*
 * Posts and looks up notifications through the system NotificationManager. show makes sure the
 * channels exist before each post and posts nothing when the user has turned notifications off,
 * cancelAll removes every notification this app has showing, and findActiveNotification returns
 * the first active notification with a given id, or null.
 */
package push.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Build;
import android.service.notification.StatusBarNotification;

public final class AndroidNotifications {
    private final NotificationChannelsCreator notificationChannelsCreator;
    private final NotificationManager notificationManager;

    public AndroidNotifications(NotificationManager notificationManager, NotificationChannelsCreator notificationChannelsCreator) {
        this.notificationManager = notificationManager;
        this.notificationChannelsCreator = notificationChannelsCreator;
    }

    public final void show(int i, Notification notification) {
        // Below API 24 there is no areNotificationsEnabled check, so notifications are treated as
        // enabled.
        if (Build.VERSION.SDK_INT >= 24 ? this.notificationManager.areNotificationsEnabled() : true) {
            this.notificationChannelsCreator.createChannels();
            this.notificationManager.notify(i, notification);
        }
    }

    public final void cancelAll() {
        this.notificationManager.cancelAll();
    }

    public final Notification findActiveNotification(int i) {
        // getActiveNotifications needs API 23; older devices always get null.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarNotification[] activeNotifications = this.notificationManager.getActiveNotifications();
            StatusBarNotification statusBarNotification = null;
            int i2 = 0;
            int length = activeNotifications.length;
            while (true) {
                if (i2 >= length) {
                    break;
                }
                StatusBarNotification statusBarNotification2 = activeNotifications[i2];
                // Matches on id only, so of two notifications with the same id and different tags
                // the first one listed wins.
                if (statusBarNotification2.getId() == i) {
                    statusBarNotification = statusBarNotification2;
                    break;
                }
                i2++;
            }
            if (statusBarNotification != null) {
                return statusBarNotification.getNotification();
            }
        }
        return null;
    }
}
