package com.melvinia.beacon.internal.di;

import app.chat.attachments.AttachmentsBatchDownloader;
import com.melvinia.beacon.internal.ui.api.BeaconApi;
import k.c.b.g.a_2;
import k.c.b.j.b_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Despite the name, builds AttachmentsBatchDownloader around the resolved BeaconApi.
 * CreateConversationInteractor depends on it.
 */
final class ApiWrapperFactory extends Lambda
    implements Function2<b_2, a_2, AttachmentsBatchDownloader> {
  public static final ApiWrapperFactory INSTANCE = new ApiWrapperFactory();

  ApiWrapperFactory() {
    super(2);
  }

  public final AttachmentsBatchDownloader invoke(b_2 $receiver, a_2 it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    return new AttachmentsBatchDownloader((BeaconApi) $receiver
        .a(Reflection.getOrCreateKotlinClass(BeaconApi.class), null, null));
  }
}
