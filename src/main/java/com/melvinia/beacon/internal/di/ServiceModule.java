package com.melvinia.beacon.internal.di;

import android.app.NotificationManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.module.Module;

import app.push.notifications.ConversationPushHandler;
import app.notification.reply.ReplyNotificationDisplayer;
import push.notification.AndroidNotifications;
import push.notification.NotificationChannelsCreator;
import push.notification.NotificationMarker;
import push.notification.NotificationStyler;
import push.notification.PushMessageHandler;

/**
 * Body of NotificationModule's module. It registers the notification bindings as Factory and the
 * push bindings as Single. Definitions run only when a type is requested, so declaration order
 * does not fix construction order.
 */
final class ServiceModule extends Lambda implements Function1<Module, Unit> {
    public static final ServiceModule INSTANCE = new ServiceModule();

    ServiceModule() {
        super(1);
    }

    @Override
    public final Unit invoke(Module module) {
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        NotificationServiceProvider notificationServiceProvider = NotificationServiceProvider.INSTANCE;
        // Factory means NotificationServiceProvider runs on every NotificationManager request, and
        // so does every Factory that depends on it.
        Kind diBeanKind = Kind.Factory;

        // A null qualifier and scope key this binding by type alone. Consumers reach it with
        // scope.get and a null qualifier.
        BeanDefinition<NotificationManager> definition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(NotificationManager.class));
        definition.setDefinition(notificationServiceProvider);
        definition.setKind(diBeanKind);
        d.a.a.a.a_2.a(false, false, 1, module, definition);
        NotificationChannelDefinition notificationChannelDefinition = NotificationChannelDefinition.INSTANCE;
        Kind diBeanKind2 = Kind.Factory;

        BeanDefinition<NotificationChannelsCreator> definition2 = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(NotificationChannelsCreator.class));
        definition2.setDefinition(notificationChannelDefinition);
        definition2.setKind(diBeanKind2);
        d.a.a.a.a_2.a(false, false, 1, module, definition2);
        NotificationsDefinition notificationsDefinition = NotificationsDefinition.INSTANCE;
        Kind diBeanKind3 = Kind.Factory;

        BeanDefinition<AndroidNotifications> definition3 = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(AndroidNotifications.class));
        definition3.setDefinition(notificationsDefinition);
        definition3.setKind(diBeanKind3);
        d.a.a.a.a_2.a(false, false, 1, module, definition3);
        NotificationHelperDefinition notificationHelperDefinition = NotificationHelperDefinition.INSTANCE;
        Kind diBeanKind4 = Kind.Factory;

        BeanDefinition<NotificationStyler> definition4 = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(NotificationStyler.class));
        definition4.setDefinition(notificationHelperDefinition);
        definition4.setKind(diBeanKind4);
        d.a.a.a.a_2.a(false, false, 1, module, definition4);
        ConversationsNotificationsDefinition conversationsNotificationsDefinition = ConversationsNotificationsDefinition.INSTANCE;
        // One ReplyNotificationDisplayer request runs this Factory chain in full. Example: 2
        // AndroidNotifications, 2 channel creators and 4 NotificationManager resolutions.
        Kind diBeanKind5 = Kind.Factory;

        BeanDefinition<ReplyNotificationDisplayer> definition5 = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ReplyNotificationDisplayer.class));
        definition5.setDefinition(conversationsNotificationsDefinition);
        definition5.setKind(diBeanKind5);
        d.a.a.a.a_2.a(false, false, 1, module, definition5);
        PushMessageDefinition pushMessageDefinition = PushMessageDefinition.INSTANCE;
        // Single from here on: each of these is created on first request, then reused for the life
        // of the container.
        Kind diBeanKind6 = Kind.Single;

        BeanDefinition<NotificationMarker> definition6 = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(NotificationMarker.class));
        module.declareDefinition(definition6, d.a.a.a.a_2.a(definition6, pushMessageDefinition, diBeanKind6, false, false));
        ConversationsDefinition conversationsDefinition = ConversationsDefinition.INSTANCE;
        Kind diBeanKind7 = Kind.Single;

        BeanDefinition<ConversationPushHandler> definition7 = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ConversationPushHandler.class));
        module.declareDefinition(definition7, d.a.a.a.a_2.a(definition7, conversationsDefinition, diBeanKind7, false, false));
        ConversationReplyDefinition conversationReplyDefinition = ConversationReplyDefinition.INSTANCE;
        Kind diBeanKind8 = Kind.Single;

        BeanDefinition<PushMessageHandler> definition8 = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(PushMessageHandler.class));
        module.declareDefinition(definition8, d.a.a.a.a_2.a(definition8, conversationReplyDefinition, diBeanKind8, false, false));
        // Returns Unit. The lambda only adds definitions to the module it receives.
        return Unit.INSTANCE;
    }
}
