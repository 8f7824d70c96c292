/*
 * Koin definition that builds a ReplyNotificationDisplayer from the Android context plus three
 * scope bindings: a NotificationStyler, LocalizedStrings and AndroidNotifications. ServiceModule
 * declares the styler and the notifications wrapper through NotificationHelperDefinition and
 * NotificationsDefinition, so resolving this also pulls in the notification manager and the
 * channel creator.
 */
package com.melvinia.beacon.internal.di;

import app.chat.inject.AppHelpers;

import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import app.notification.reply.ReplyNotificationDisplayer;
import push.notification.AndroidNotifications;
import push.notification.NotificationStyler;

final class ConversationsNotificationsDefinition extends Lambda<ReplyNotificationDisplayer> implements Function2<Scope, DefinitionParameters, ReplyNotificationDisplayer> {
    public static final ConversationsNotificationsDefinition INSTANCE = new ConversationsNotificationsDefinition();

    ConversationsNotificationsDefinition() {
        super(2);
    }

    @Override
    public final ReplyNotificationDisplayer invoke(Scope scope, DefinitionParameters parameters) {
        // A null scope or parameters object throws here before any dependency is resolved.
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // The context is obtained through AppHelpers from the scope rather than by type lookup;
        // the other three follow in constructor order.
        return new ReplyNotificationDisplayer(AppHelpers.Helpers.androidContext(scope), (NotificationStyler) scope.get(Reflection.getOrCreateKotlinClass(NotificationStyler.class), null, null), (LocalizedStrings) scope.get(Reflection.getOrCreateKotlinClass(LocalizedStrings.class), null, null), (AndroidNotifications) scope.get(Reflection.getOrCreateKotlinClass(AndroidNotifications.class), null, null));
    }
}
