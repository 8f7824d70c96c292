/*
 * Produces a new AttachmentsBatchDownloader wired to the BeaconApi resolved from the calling Koin
 * scope. BeaconModuleDefinition2 registers it under AttachmentsBatchDownloader with Kind.Factory.
 */
package com.melvinia.beacon.internal.di;

import app.chat.attachments.AttachmentsBatchDownloader;
import com.melvinia.beacon.internal.ui.api.BeaconApi;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ApiWrapperFactory extends Lambda<AttachmentsBatchDownloader>
    implements Function2<Scope, DefinitionParameters, AttachmentsBatchDownloader> {
  public static final ApiWrapperFactory INSTANCE = new ApiWrapperFactory();

  ApiWrapperFactory() {
    super(2);
  }

  public final AttachmentsBatchDownloader invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // BeaconApi is the only input, so its lookup is the only point after the null checks where
    // this call can fail.
    return new AttachmentsBatchDownloader((BeaconApi) $receiver
        .get(Reflection.getOrCreateKotlinClass(BeaconApi.class), null, null));
  }
}
