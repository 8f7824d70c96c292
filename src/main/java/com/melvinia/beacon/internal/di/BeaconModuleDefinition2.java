/*
 * Configures a Koin module by declaring seventeen definitions, one per domain type, each pairing a
 * KClass with a stateless producer singleton. BeaconModule passes INSTANCE to createModule, which
 * supplies the Module as the receiver; invoke changes that receiver and returns Unit. The
 * producers are only referenced here and never run, so each producer's own lookups execute later,
 * when its type is requested.
 */
package com.melvinia.beacon.internal.di;

import app.chat.inject.AppHelpers;
import app.chat.attachments.AttachmentsBatchDownloader;
import app.chat.attachments.UriAttachmentMapper;
import app.attachments.usecase.continuations.AttachmentDownloader;
import app.attachments.usecase.continuations.AttachmentFetcher;
import com.melvinia.beacon.internal.ui.common.status.CustomerIdentifier;
import com.melvinia.beacon.internal.ui.domain.article.usecase.ArticleDetailsInteractor;
import com.melvinia.beacon.internal.ui.domain.conversation.reply.SubmitReply;
import com.melvinia.beacon.internal.ui.domain.conversations.usecases.GetConversationsUseCase;
import com.melvinia.beacon.internal.ui.domain.conversations.usecases.ShowPreviousMessagesUseCase;
import com.melvinia.beacon.internal.ui.domain.conversations.usecases.SubmitEmailUseCase;
import com.melvinia.beacon.internal.ui.domain.home.config.ArticleSearcher;
import com.melvinia.beacon.internal.ui.domain.home.config.GetSuggestionsUseCase;
import com.melvinia.beacon.internal.ui.domain.home.config.HomeConfigLoader;
import com.melvinia.beacon.internal.ui.domain.message.ContactFormLoader;
import com.melvinia.beacon.internal.ui.domain.message.CreateConversationInteractor;
import com.melvinia.beacon.internal.ui.domain.message.SendMessageUseCase;
import com.melvinia.beacon.internal.ui.domain.navigate.NavigationUseCase;
import org.koin.core.module.Module;
import org.koin.core.definition.Kind;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

// Registers a factory definition for each domain class in the module.
final class BeaconModuleDefinition2 extends Lambda<Unit> implements Function1<Module, Unit> {
    /**
     * One shared instance is enough because the class has no fields; BeaconModule hands exactly
     * this object to createModule.
     */
    public static final BeaconModuleDefinition2 INSTANCE = new BeaconModuleDefinition2();

    BeaconModuleDefinition2() {
        // Arity 1 matches Function1: the only argument is the Module being filled.
        super(1);
    }

    public final Unit invoke(Module $receiver) {
        // A null module throws here before any definition is declared.
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // Every line repeats one pattern: a result class, its producer, then Kind.Factory. The class
        // given here must match what the producer returns, because consumers cast lookups to it.
        // All adds use identical trailing arguments, so a new type is registered by copying a line
        // and changing only its class and producer.
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(NavigationUseCase.class), NavigateDefinition.INSTANCE, Kind.Factory, false, false);
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(GetSuggestionsUseCase.class), HomeDefinition.INSTANCE, Kind.Factory, false, false);
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(HomeConfigLoader.class), HomeLauncherDefinition.INSTANCE, Kind.Factory, false, false);
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(ArticleSearcher.class), HomeNavigationDefinition.INSTANCE, Kind.Factory, false, false);
        // ContactFormLoader's producer looks up UriAttachmentMapper, which is declared a few
        // entries below. That later position does no harm, because lookups happen at request time
        // and not during declaration.
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(ContactFormLoader.class), MessageFactory.INSTANCE, Kind.Factory, false, false);
        // CreateConversationInteractor's producer requests SendMessageUseCase and
        // AttachmentsBatchDownloader, the next two entries, so resolving it also runs both of
        // their producers.
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(CreateConversationInteractor.class), MessageUseCaseFactory.INSTANCE, Kind.Factory, false, false);
        // MessageInteractorFactory also resolves CustomerIdentifier, which is declared near the
        // end of this list.
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(SendMessageUseCase.class), MessageInteractorFactory.INSTANCE, Kind.Factory, false, false);
        // ApiWrapperFactory builds a separate downloader on each call, around the scope's
        // BeaconApi.
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(AttachmentsBatchDownloader.class), ApiWrapperFactory.INSTANCE, Kind.Factory, false, false);
        // ContextBindingFactory reads the Android context through AppHelpers, so resolving this
        // type also depends on that context being available from the scope.
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(UriAttachmentMapper.class), ContextBindingFactory.INSTANCE, Kind.Factory, false, false);
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(SubmitReply.class), ReplyDefinition.INSTANCE, Kind.Factory, false, false);
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(AttachmentFetcher.class), ReplyComposerDefinition.INSTANCE, Kind.Factory, false, false);
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(AttachmentDownloader.class), ConversationRepositoryDefinition.INSTANCE, Kind.Factory, false, false);
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(GetConversationsUseCase.class), ConversationsUseCaseDefinition.INSTANCE, Kind.Factory, false, false);
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(ShowPreviousMessagesUseCase.class), ConversationsListDefinition.INSTANCE, Kind.Factory, false, false);
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(SubmitEmailUseCase.class), ConversationsDefinition2.INSTANCE, Kind.Factory, false, false);
        // CustomerIdentifier is also an input to the SendMessageUseCase producer declared above.
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(CustomerIdentifier.class), CommonComponentDefinition.INSTANCE, Kind.Factory, false, false);
        // Removing an entry whose type another producer requests, such as SendMessageUseCase or
        // UriAttachmentMapper, breaks that producer only when it runs, not while this module is
        // being built.
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(ArticleDetailsInteractor.class), ArticleDomainDefinition.INSTANCE, Kind.Factory, false, false);
        // Unit is the required Function1 result; all the work is done by the declarations made on
        // the receiver.
        return Unit.INSTANCE;
    }
}
