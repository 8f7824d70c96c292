/*
 * Koin definition that builds AndroidNotifications from the system NotificationManager and a
 * NotificationChannelsCreator, both resolved from the calling scope.
 */
package com.melvinia.beacon.internal.di;

import android.app.NotificationManager;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import push.notification.AndroidNotifications;
import push.notification.NotificationChannelsCreator;

final class NotificationsDefinition extends Lambda<AndroidNotifications> implements Function2<Scope, DefinitionParameters, AndroidNotifications> {
    public static final NotificationsDefinition INSTANCE = new NotificationsDefinition();

    NotificationsDefinition() {
        super(2);
    }

    @Override
    public final AndroidNotifications invoke(Scope scope, DefinitionParameters parameters) {
        NotificationManager notificationManager = (NotificationManager) scope.get(Reflection.getOrCreateKotlinClass(NotificationManager.class), null, null);
        // Under ServiceModule's bindings this runs NotificationChannelDefinition, which resolves
        // its own NotificationManager; both types are factory bindings there, so each gets a
        // separate lookup.
        NotificationChannelsCreator channelsCreator = (NotificationChannelsCreator) scope.get(Reflection.getOrCreateKotlinClass(NotificationChannelsCreator.class), null, null);
        return new AndroidNotifications(notificationManager, channelsCreator);
    }
}
