/*
 * Fills a Koin module with the notification and push bindings, and is the body NotificationModule
 * passes to createModule. invoke declares eight definitions in sequence, each pairing a class key
 * with the shared definition function that builds it. The first five, from NotificationManager
 * through ReplyNotificationDisplayer, are factories, so every resolution runs the definition
 * again. The last three are singles, built once and then reused. Definitions look one another up
 * by type only when invoked, so the order of declaration doesn't limit which binding may depend on
 * which.
 */
package com.melvinia.beacon.internal.di;

import android.app.NotificationManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.Kind;
import org.koin.core.module.Module;

import app.chat.inject.AppHelpers;
import app.push.notifications.ConversationPushHandler;
import app.notification.reply.ReplyNotificationDisplayer;
import push.notification.AndroidNotifications;
import push.notification.NotificationChannelsCreator;
import push.notification.NotificationMarker;
import push.notification.NotificationStyler;
import push.notification.PushMessageHandler;

final class ServiceModule extends Lambda<Unit> implements Function1<Module, Unit> {
    public static final ServiceModule INSTANCE = new ServiceModule();

    ServiceModule() {
        super(1);
    }

    @Override
    public final Unit invoke(Module module) {
        // Throws if invoked with a null module.
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        // NotificationServiceProvider.INSTANCE is declared below as the definition for the
        // platform NotificationManager type.
        NotificationServiceProvider notificationServiceProvider = NotificationServiceProvider.INSTANCE;
        Kind diBeanKind = Kind.Factory;

        // Arguments: the module, a null qualifier, the class key, the definition, its kind and two
        // false flags; every binding below repeats this pattern.
        AppHelpers.Helpers.declareDefinition(module, null, Reflection.getOrCreateKotlinClass(NotificationManager.class), notificationServiceProvider, diBeanKind, false, false);
        NotificationChannelDefinition notificationChannelDefinition = NotificationChannelDefinition.INSTANCE;
        Kind diBeanKind2 = Kind.Factory;

        AppHelpers.Helpers.declareDefinition(module, null, Reflection.getOrCreateKotlinClass(NotificationChannelsCreator.class), notificationChannelDefinition, diBeanKind2, false, false);
        NotificationsDefinition notificationsDefinition = NotificationsDefinition.INSTANCE;
        Kind diBeanKind3 = Kind.Factory;

        AppHelpers.Helpers.declareDefinition(module, null, Reflection.getOrCreateKotlinClass(AndroidNotifications.class), notificationsDefinition, diBeanKind3, false, false);
        NotificationHelperDefinition notificationHelperDefinition = NotificationHelperDefinition.INSTANCE;
        Kind diBeanKind4 = Kind.Factory;

        AppHelpers.Helpers.declareDefinition(module, null, Reflection.getOrCreateKotlinClass(NotificationStyler.class), notificationHelperDefinition, diBeanKind4, false, false);
        ConversationsNotificationsDefinition conversationsNotificationsDefinition = ConversationsNotificationsDefinition.INSTANCE;
        Kind diBeanKind5 = Kind.Factory;

        AppHelpers.Helpers.declareDefinition(module, null, Reflection.getOrCreateKotlinClass(ReplyNotificationDisplayer.class), conversationsNotificationsDefinition, diBeanKind5, false, false);
        PushMessageDefinition pushMessageDefinition = PushMessageDefinition.INSTANCE;
        // From here the kind switches to Single, so the next three bindings are created once per
        // container and shared by every caller that resolves them.
        Kind diBeanKind6 = Kind.Single;

        AppHelpers.Helpers.declareDefinition(module, null, Reflection.getOrCreateKotlinClass(NotificationMarker.class), pushMessageDefinition, diBeanKind6, false, false);
        ConversationsDefinition conversationsDefinition = ConversationsDefinition.INSTANCE;
        Kind diBeanKind7 = Kind.Single;

        AppHelpers.Helpers.declareDefinition(module, null, Reflection.getOrCreateKotlinClass(ConversationPushHandler.class), conversationsDefinition, diBeanKind7, false, false);
        ConversationReplyDefinition conversationReplyDefinition = ConversationReplyDefinition.INSTANCE;
        Kind diBeanKind8 = Kind.Single;

        // The router built by ConversationReplyDefinition is keyed by PushMessageHandler, so
        // callers must request that type to receive it.
        AppHelpers.Helpers.declareDefinition(module, null, Reflection.getOrCreateKotlinClass(PushMessageHandler.class), conversationReplyDefinition, diBeanKind8, false, false);
        // Unit is returned because the module builder function produces no value.
        return Unit.INSTANCE;
    }
}
