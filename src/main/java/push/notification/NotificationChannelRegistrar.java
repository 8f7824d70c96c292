/*
 * Registers two notification channels, one for chat and one general, with ids and names from
 * LocalizedStrings and default importance; a channel is created only when no existing channel has
 * its id.
 */
package push.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class NotificationChannelRegistrar implements NotificationChannelsCreator {
    private final NotificationManager notificationManager;
    private final LocalizedStrings stringResolver;

    public NotificationChannelRegistrar(NotificationManager notificationManager, LocalizedStrings localizedStrings) {
        this.notificationManager = notificationManager;
        this.stringResolver = localizedStrings;
    }

    // Creates the channel only if no existing channel has its id
    private final void ensureChannel(NotificationChannel notificationChannel) {
        // Collects the ids of all existing channels; a null entry adds a null id.
        Iterable iterable = this.notificationManager.getNotificationChannels();
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            NotificationChannel notificationChannel2 = (NotificationChannel) it.next();
            String id = notificationChannel2 != null ? notificationChannel2.getId() : null;
            arrayList.add(id);
        }
        // An existing channel keeps its current name and importance, even if the localized name
        // has changed since.
        if (!((List) arrayList).contains(notificationChannel.getId())) {
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void createChannels() {
        // Importance 3 is IMPORTANCE_DEFAULT; the chat channel takes its name from
        // getChatNotificationChannelIdValue.
        ensureChannel(new NotificationChannel(this.stringResolver.getChatNotificationChannelId(), this.stringResolver.getChatNotificationChannelIdValue(), 3));
        ensureChannel(new NotificationChannel(this.stringResolver.getNotificationChannelId(), this.stringResolver.getNotificationChannelName(), 3));
    }
}
