package com.melvinia.beacon.internal.di;

import app.chat.attachments.UriAttachmentMapper;
import app.chat.data2.BeaconRepository;
import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.ui.domain.message.ContactFormLoader;
import k.c.b.g.a_2;
import k.c.b.j.b_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds a ContactFormLoader, whatever the class name suggests. BeaconModuleDefinition2 pairs it
 * with the ContactFormLoader definition.
 */
final class MessageFactory extends Lambda implements Function2<b_2, a_2, ContactFormLoader> {
  public static final MessageFactory INSTANCE = new MessageFactory();

  MessageFactory() {
    super(2);
  }

  public final ContactFormLoader invoke(b_2 $receiver, a_2 it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // Arguments follow the constructor order: data store, repository, URI mapper. Each one is
    // looked up by Kotlin class, with null for the two trailing arguments.
    return new ContactFormLoader((BeaconDataStore) $receiver
        .a(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null),
        (BeaconRepository) $receiver
            .a(Reflection.getOrCreateKotlinClass(BeaconRepository.class), null, null),
        (UriAttachmentMapper) $receiver
            .a(Reflection.getOrCreateKotlinClass(UriAttachmentMapper.class), null, null));
  }
}
