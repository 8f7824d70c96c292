/*
 * Assembles SendMessageUseCase from five collaborators resolved from the scope: the API client, a
 * notification marker, the data store, the recent timeline events and the customer identifier.
 * BeaconModuleDefinition2 registers it for SendMessageUseCase, and MessageUseCaseFactory requests
 * that type, so building a CreateConversationInteractor there runs this factory too.
 */
package com.melvinia.beacon.internal.di;

import app.timeline.recent.RecentTimelineEvents;
import push.notification.NotificationMarker;
import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.ui.api.BeaconApi;
import com.melvinia.beacon.internal.ui.common.status.CustomerIdentifier;
import com.melvinia.beacon.internal.ui.domain.message.SendMessageUseCase;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class MessageInteractorFactory
    extends Lambda<SendMessageUseCase>
    implements Function2<Scope, DefinitionParameters, SendMessageUseCase> {
  public static final MessageInteractorFactory INSTANCE = new MessageInteractorFactory();

  MessageInteractorFactory() {
    super(2);
  }

  public final SendMessageUseCase invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // The five typed get calls run left to right. If any type lacks a definition, the call fails
    // at that lookup and no use case is created. When ConstantFactory is the producer for
    // RecentTimelineEvents, every use case receives the same events object, and CustomerIdentifier
    // is declared in BeaconModuleDefinition2.
    return new SendMessageUseCase((BeaconApi) $receiver
        .get(Reflection.getOrCreateKotlinClass(BeaconApi.class), null, null),
        (NotificationMarker) $receiver
            .get(Reflection.getOrCreateKotlinClass(
                NotificationMarker.class), null, null),
        (BeaconDataStore) $receiver
            .get(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null),
        (RecentTimelineEvents) $receiver
            .get(Reflection.getOrCreateKotlinClass(RecentTimelineEvents.class), null, null),
        (CustomerIdentifier) $receiver
            .get(Reflection.getOrCreateKotlinClass(CustomerIdentifier.class), null, null));
  }
}
