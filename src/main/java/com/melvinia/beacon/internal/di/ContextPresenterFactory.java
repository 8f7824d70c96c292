/*
 * Assembles an AttachmentCopier from the Android context and a DocumentPermissions fetched from
 * the Koin scope. It is the middle link of a chain in this package: ContextHolderFactory builds
 * DocumentPermissions, and ViewModelFactory consumes AttachmentCopier.
 */
package com.melvinia.beacon.internal.di;

import app.chat.inject.AppHelpers;
import com.melvinia.beacon.internal.ui.common.AttachmentCopier;
import com.melvinia.beacon.internal.ui.common.DocumentPermissions;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ContextPresenterFactory extends Lambda<AttachmentCopier>
    implements Function2<Scope, DefinitionParameters, AttachmentCopier> {
  public static final ContextPresenterFactory INSTANCE = new ContextPresenterFactory();

  ContextPresenterFactory() {
    super(2);
  }

  public final AttachmentCopier invoke(Scope $receiver,
      DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // The permissions lookup happens at call time, so it succeeds only if DocumentPermissions can
    // be resolved in the calling scope at that moment.
    return new AttachmentCopier(AppHelpers.Helpers.androidContext($receiver), (DocumentPermissions) $receiver
        .get(Reflection.getOrCreateKotlinClass(DocumentPermissions.class), null, null));
  }
}
