/*
 * Produces AttachmentFiles from an AttachmentCopier and LocalizedStrings taken from the Koin
 * scope. MessageUseCaseFactory resolves AttachmentFiles when it builds
 * CreateConversationInteractor.
 */
package com.melvinia.beacon.internal.di;

import com.melvinia.beacon.internal.ui.common.AttachmentCopier;
import com.melvinia.beacon.internal.ui.common.AttachmentFiles;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ViewModelFactory extends Lambda<AttachmentFiles>
    implements Function2<Scope, DefinitionParameters, AttachmentFiles> {
  public static final ViewModelFactory INSTANCE = new ViewModelFactory();

  ViewModelFactory() {
    super(2);
  }

  public final AttachmentFiles invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // Resolving AttachmentCopier can trigger further lookups, through ContextPresenterFactory down
    // to DocumentPermissions, when those are the registered producers; the strings are fetched by
    // type afterwards. A failure anywhere in that chain aborts this call.
    return new AttachmentFiles((AttachmentCopier) $receiver
        .get(Reflection.getOrCreateKotlinClass(AttachmentCopier.class), null, null),
        (LocalizedStrings) $receiver
            .get(Reflection.getOrCreateKotlinClass(LocalizedStrings.class), null, null));
  }
}
