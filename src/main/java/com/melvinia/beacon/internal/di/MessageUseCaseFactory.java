package com.melvinia.beacon.internal.di;

import app.chat.attachments.AttachmentsBatchDownloader;
import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.ui.common.AttachmentFiles;
import com.melvinia.beacon.internal.ui.domain.message.CreateConversationInteractor;
import com.melvinia.beacon.internal.ui.domain.message.SendMessageUseCase;
import k.c.b.g.a_2;
import k.c.b.j.b_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds CreateConversationInteractor. It needs SendMessageUseCase, AttachmentsBatchDownloader and
 * AttachmentFiles, all resolved through the receiver each time this runs.
 */
final class MessageUseCaseFactory
    extends Lambda
    implements Function2<b_2, a_2, CreateConversationInteractor> {
  public static final MessageUseCaseFactory INSTANCE = new MessageUseCaseFactory();

  MessageUseCaseFactory() {
    super(2);
  }

  public final CreateConversationInteractor invoke(b_2 $receiver, a_2 it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // Argument order must match the constructor: data store, send use case, batch downloader,
    // attachment files. Each cast throws ClassCastException on another type.
    return new CreateConversationInteractor((BeaconDataStore) $receiver
        .a(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null),
        (SendMessageUseCase) $receiver
            .a(Reflection.getOrCreateKotlinClass(SendMessageUseCase.class), null, null),
        (AttachmentsBatchDownloader) $receiver
            .a(Reflection.getOrCreateKotlinClass(AttachmentsBatchDownloader.class), null, null),
        (AttachmentFiles) $receiver
            .a(Reflection.getOrCreateKotlinClass(AttachmentFiles.class), null, null));
  }
}
