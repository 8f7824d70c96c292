package com.melvinia.beacon.internal.di;

import com.melvinia.beacon.internal.ui.common.AttachmentCopier;
import com.melvinia.beacon.internal.ui.common.AttachmentFiles;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;
import k.c.b.g.a_2;
import k.c.b.j.b_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds AttachmentFiles, not a view model. The chain runs DocumentPermissions to AttachmentCopier
 * to AttachmentFiles, each step resolved through the receiver when this runs.
 */
final class ViewModelFactory extends Lambda
    implements Function2<b_2, a_2, AttachmentFiles> {
  public static final ViewModelFactory INSTANCE = new ViewModelFactory();

  ViewModelFactory() {
    super(2);
  }

  public final AttachmentFiles invoke(b_2 $receiver, a_2 it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    return new AttachmentFiles((AttachmentCopier) $receiver
        .a(Reflection.getOrCreateKotlinClass(AttachmentCopier.class), null, null),
        (LocalizedStrings) $receiver
            .a(Reflection.getOrCreateKotlinClass(LocalizedStrings.class), null, null));
  }
}
