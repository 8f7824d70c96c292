/*
 * Supplies DocumentPermissions built only from the scope's Android context.
 * ContextPresenterFactory in this package resolves that type when it constructs AttachmentCopier.
 */
package com.melvinia.beacon.internal.di;

import app.chat.inject.AppHelpers;
import com.melvinia.beacon.internal.ui.common.DocumentPermissions;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ContextHolderFactory extends Lambda<DocumentPermissions>
    implements Function2<Scope, DefinitionParameters, DocumentPermissions> {
  public static final ContextHolderFactory INSTANCE = new ContextHolderFactory();

  ContextHolderFactory() {
    super(2);
  }

  public final DocumentPermissions invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // Each call constructs a separate DocumentPermissions. No Koin lookup is made here, so the
    // only input is the context that androidContext returns.
    return new DocumentPermissions(AppHelpers.Helpers.androidContext($receiver));
  }
}
