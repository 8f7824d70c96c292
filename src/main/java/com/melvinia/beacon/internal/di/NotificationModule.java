/*
 * Chooses notification helpers by the device's Android API level and exposes the Koin module whose
 * body is ServiceModule. createNotificationRenderer and createNotificationChannelManager are
 * called from the definitions for NotificationStyler and NotificationChannelsCreator, which
 * ServiceModule declares as factories, so the version choice is made again on each resolution.
 */
package com.melvinia.beacon.internal.di;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.melvinia.beacon.internal.ui.common.BeaconColours;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

import kotlin.jvm.internal.Intrinsics;

import org.koin.core.module.Module;

import app.chat.inject.AppHelpers;

import push.notification.AndroidNotifications;
import push.notification.MessagingNotificationStyler;
import push.notification.NoOpChannelsCreator;
import push.notification.NotificationChannelRegistrar;
import push.notification.NotificationChannelsCreator;
import push.notification.NotificationStyler;
import push.notification.PassiveNotificationStyler;

public final class NotificationModule {

    /**
     * Both flags off. ServiceModule.INSTANCE is the body that fills the module.
     */
    private static final Module module = AppHelpers.Helpers.createModule(false, false, ServiceModule.INSTANCE);

    /**
     * All four arguments must be non-null; the name reported for a null localizedStrings is
     * stringResolver.
     */
    public static final NotificationStyler createNotificationRenderer(Context context, BeaconColours beaconColours, LocalizedStrings localizedStrings, AndroidNotifications androidNotifications) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(beaconColours, "beaconColours");
        Intrinsics.checkParameterIsNotNull(localizedStrings, "stringResolver");
        Intrinsics.checkParameterIsNotNull(androidNotifications, "androidNotifications");
        // SDK_INT 24 or higher selects MessagingNotificationStyler; on API 23, for example, the
        // passive styler is returned and androidNotifications is checked but not passed on.
        if (Build.VERSION.SDK_INT >= 24) {
            return new MessagingNotificationStyler(context, beaconColours, localizedStrings, androidNotifications);
        }
        return new PassiveNotificationStyler(context, beaconColours, localizedStrings);
    }

    /**
     * Both arguments must be non-null even below API 26, where neither is used.
     */
    public static final NotificationChannelsCreator createNotificationChannelManager(NotificationManager notificationManager, LocalizedStrings localizedStrings) {
        Intrinsics.checkParameterIsNotNull(notificationManager, "notificationManager");
        Intrinsics.checkParameterIsNotNull(localizedStrings, "stringResolver");
        // Notification channels exist from API 26, so API 25 gets NoOpChannelsCreator and API 26
        // gets a NotificationChannelRegistrar.
        if (Build.VERSION.SDK_INT >= 26) {
            return new NotificationChannelRegistrar(notificationManager, localizedStrings);
        }
        return new NoOpChannelsCreator();
    }

    /**
     * Returns the same module instance on every call, built once during class initialisation.
     */
    public static final Module getModule() {
        return module;
    }
}
