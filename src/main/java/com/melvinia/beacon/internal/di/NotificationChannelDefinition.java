/*
 * Koin definition that resolves the system NotificationManager and LocalizedStrings from the scope
 * and hands them to NotificationModule, which chooses a channel creator by Android API level.
 */
package com.melvinia.beacon.internal.di;

import android.app.NotificationManager;

import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import push.notification.NotificationChannelsCreator;

final class NotificationChannelDefinition extends Lambda<NotificationChannelsCreator> implements Function2<Scope, DefinitionParameters, NotificationChannelsCreator> {
    public static final NotificationChannelDefinition INSTANCE = new NotificationChannelDefinition();

    NotificationChannelDefinition() {
        super(2);
    }

    @Override
    public final NotificationChannelsCreator invoke(Scope scope, DefinitionParameters parameters) {
        NotificationManager notificationManager = (NotificationManager) scope.get(Reflection.getOrCreateKotlinClass(NotificationManager.class), null, null);
        LocalizedStrings localizedStrings = (LocalizedStrings) scope.get(Reflection.getOrCreateKotlinClass(LocalizedStrings.class), null, null);

        // NotificationModule null-checks both arguments and returns a NotificationChannelRegistrar
        // on API 26 and above and a NoOpChannelsCreator below it.
        return NotificationModule.createNotificationChannelManager(notificationManager, localizedStrings);
    }
}
