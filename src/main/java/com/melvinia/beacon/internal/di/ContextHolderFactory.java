package com.melvinia.beacon.internal.di;

import app.chat.inject.AppHelpers;
import com.melvinia.beacon.internal.ui.common.DocumentPermissions;
import k.c.b.g.a_2;
import k.c.b.j.b_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ContextHolderFactory extends Lambda
    implements Function2<b_2, a_2, DocumentPermissions> {
  public static final ContextHolderFactory INSTANCE = new ContextHolderFactory();

  ContextHolderFactory() {
    super(2);
  }

  /**
   * Builds DocumentPermissions from the Android context alone. AttachmentCopier resolves it by
   * class through ContextPresenterFactory.
   */
  public final DocumentPermissions invoke(b_2 $receiver, a_2 it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    return new DocumentPermissions(AppHelpers.Helpers.getAndroidContext($receiver));
  }
}
