/*
 * Builds CreateConversationInteractor by resolving the data store, a SendMessageUseCase, an
 * AttachmentsBatchDownloader and AttachmentFiles from the Koin scope. Under
 * BeaconModuleDefinition2's registrations, the middle two come from MessageInteractorFactory and
 * ApiWrapperFactory, so one call here fans out into those factories and their own lookups.
 */
package com.melvinia.beacon.internal.di;

import app.chat.attachments.AttachmentsBatchDownloader;
import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.ui.common.AttachmentFiles;
import com.melvinia.beacon.internal.ui.domain.message.CreateConversationInteractor;
import com.melvinia.beacon.internal.ui.domain.message.SendMessageUseCase;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class MessageUseCaseFactory
    extends Lambda<CreateConversationInteractor>
    implements Function2<Scope, DefinitionParameters, CreateConversationInteractor> {
  public static final MessageUseCaseFactory INSTANCE = new MessageUseCaseFactory();

  MessageUseCaseFactory() {
    super(2);
  }

  public final CreateConversationInteractor invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // Every input is fetched inside invoke. A definition that is missing or failing therefore
    // shows up only when an interactor is requested, not when the module is declared.
    return new CreateConversationInteractor((BeaconDataStore) $receiver
        .get(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null),
        (SendMessageUseCase) $receiver
            .get(Reflection.getOrCreateKotlinClass(SendMessageUseCase.class), null, null),
        (AttachmentsBatchDownloader) $receiver
            .get(Reflection.getOrCreateKotlinClass(AttachmentsBatchDownloader.class), null, null),
        (AttachmentFiles) $receiver
            .get(Reflection.getOrCreateKotlinClass(AttachmentFiles.class), null, null));
  }
}
