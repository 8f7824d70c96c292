package com.melvinia.beacon.internal.di;

import app.chat.inject.AppHelpers;
import com.melvinia.beacon.internal.ui.common.AttachmentCopier;
import com.melvinia.beacon.internal.ui.common.DocumentPermissions;
import k.c.b.g.a_2;
import k.c.b.j.b_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ContextPresenterFactory extends Lambda
    implements Function2<b_2, a_2, AttachmentCopier> {
  public static final ContextPresenterFactory INSTANCE = new ContextPresenterFactory();

  ContextPresenterFactory() {
    super(2);
  }

  public final AttachmentCopier invoke(b_2 $receiver,
      a_2 it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // Takes the Android context plus DocumentPermissions resolved by class. ViewModelFactory in
    // turn resolves this AttachmentCopier to build AttachmentFiles.
    return new AttachmentCopier(AppHelpers.Helpers.getAndroidContext($receiver), (DocumentPermissions) $receiver
        .a(Reflection.getOrCreateKotlinClass(DocumentPermissions.class), null, null));
  }
}
