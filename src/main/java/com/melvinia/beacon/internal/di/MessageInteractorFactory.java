package com.melvinia.beacon.internal.di;

import app.timeline.recent.RecentTimelineEvents;
import push.notification.NotificationMarker;
import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.ui.api.BeaconApi;
import com.melvinia.beacon.internal.ui.common.status.CustomerIdentifier;
import com.melvinia.beacon.internal.ui.domain.message.SendMessageUseCase;
import k.c.b.g.a_2;
import k.c.b.j.b_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds SendMessageUseCase. CreateConversationInteractor resolves this type through the receiver,
 * so both rely on the same lookup.
 */
final class MessageInteractorFactory
    extends Lambda
    implements Function2<b_2, a_2, SendMessageUseCase> {
  public static final MessageInteractorFactory INSTANCE = new MessageInteractorFactory();

  MessageInteractorFactory() {
    super(2);
  }

  public final SendMessageUseCase invoke(b_2 $receiver, a_2 it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // Lookups run in constructor order: API, notification marker, data store, recent timeline
    // events, customer identifier. This object holds no fields, so nothing is cached between
    // calls.
    return new SendMessageUseCase((BeaconApi) $receiver
        .a(Reflection.getOrCreateKotlinClass(BeaconApi.class), null, null),
        (NotificationMarker) $receiver
            .a(Reflection.getOrCreateKotlinClass(
                NotificationMarker.class), null, null),
        (BeaconDataStore) $receiver
            .a(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null),
        (RecentTimelineEvents) $receiver
            .a(Reflection.getOrCreateKotlinClass(RecentTimelineEvents.class), null, null),
        (CustomerIdentifier) $receiver
            .a(Reflection.getOrCreateKotlinClass(CustomerIdentifier.class), null, null));
  }
}
