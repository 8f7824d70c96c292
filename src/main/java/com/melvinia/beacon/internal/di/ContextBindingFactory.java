/*
 * Builds a UriAttachmentMapper around the Android context held by the Koin scope.
 * BeaconModuleDefinition2 registers it for UriAttachmentMapper, and MessageFactory pulls that type
 * into ContactFormLoader.
 */
package com.melvinia.beacon.internal.di;

import app.chat.attachments.UriAttachmentMapper;
import app.chat.inject.AppHelpers;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ContextBindingFactory extends Lambda<UriAttachmentMapper>
    implements Function2<Scope, DefinitionParameters, UriAttachmentMapper> {
  public static final ContextBindingFactory INSTANCE = new ContextBindingFactory();

  ContextBindingFactory() {
    super(2);
  }

  public final UriAttachmentMapper invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // Each call makes a new mapper but passes it the context returned by androidContext; it
    // creates no context of its own.
    return new UriAttachmentMapper(AppHelpers.Helpers.androidContext($receiver));
  }
}
