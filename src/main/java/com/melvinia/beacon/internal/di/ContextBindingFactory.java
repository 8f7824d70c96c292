package com.melvinia.beacon.internal.di;

import app.chat.attachments.UriAttachmentMapper;
import app.chat.inject.AppHelpers;
import k.c.b.g.a_2;
import k.c.b.j.b_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ContextBindingFactory extends Lambda
    implements Function2<b_2, a_2, UriAttachmentMapper> {
  public static final ContextBindingFactory INSTANCE = new ContextBindingFactory();

  ContextBindingFactory() {
    super(2);
  }

  /**
   * Needs only the Android context. Nothing is looked up by class, so no other dependency has to
   * be resolvable.
   */
  public final UriAttachmentMapper invoke(b_2 $receiver, a_2 it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    return new UriAttachmentMapper(AppHelpers.Helpers.getAndroidContext($receiver));
  }
}
