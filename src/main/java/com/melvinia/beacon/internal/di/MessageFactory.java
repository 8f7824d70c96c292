/*
 * Builds the ContactFormLoader that BeaconModuleDefinition2 registers, giving it the data store, a
 * BeaconRepository and a UriAttachmentMapper, all looked up from the Koin scope.
 */
package com.melvinia.beacon.internal.di;

import app.chat.attachments.UriAttachmentMapper;
import app.chat.data2.BeaconRepository;
import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.ui.domain.message.ContactFormLoader;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class MessageFactory extends Lambda<ContactFormLoader> implements Function2<Scope, DefinitionParameters, ContactFormLoader> {
  public static final MessageFactory INSTANCE = new MessageFactory();

  MessageFactory() {
    super(2);
  }

  public final ContactFormLoader invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // Lookups run in constructor order: data store, then repository, then attachment mapper. The
    // repository is requested as BeaconRepository rather than BeaconRepositoryImpl, so the
    // definition bound to that exact type is used. ContextBindingFactory makes a new mapper on
    // each call, so with that registration every loader gets its own mapper.
    return new ContactFormLoader((BeaconDataStore) $receiver
        .get(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null),
        (BeaconRepository) $receiver
            .get(Reflection.getOrCreateKotlinClass(BeaconRepository.class), null, null),
        (UriAttachmentMapper) $receiver
            .get(Reflection.getOrCreateKotlinClass(UriAttachmentMapper.class), null, null));
  }
}
