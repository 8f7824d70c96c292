package com.melvinia.beacon.internal.di;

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
import app.properties.c_2;
import app.properties.d_2;
import k.c.b.f.a_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import shared.support.inject.util.DialogHelper;

// Registers a factory definition for each domain class in the module.
final class BeaconModuleDefinition2 extends Lambda implements Function1<a_2, Unit> {
    public static final BeaconModuleDefinition2 INSTANCE = new BeaconModuleDefinition2();

    BeaconModuleDefinition2() {
        super(1);
    }

    /**
     * This method only registers. Each producer INSTANCE is passed and never called here, so no
     * dependency is resolved now. The order below therefore need not follow dependencies;
     * CreateConversationInteractor comes before the SendMessageUseCase it uses.
     */
    public final Unit invoke(a_2 $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // Every block repeats one pattern: a definition built with a result class, then its
        // producer, then d_2.Factory, then the add. The class given here must match what the
        // producer returns, because consumers cast lookups to it.
        c_2 navigationDefinition = new c_2<>(null, null, Reflection.getOrCreateKotlinClass(NavigationUseCase.class));
        navigationDefinition.a(NavigateDefinition.INSTANCE);
        navigationDefinition.a(d_2.Factory);
        // All adds use identical leading arguments, so a new type is registered by copying a block
        // and changing only its class and producer.
        DialogHelper.addDefinition$default(false, false, 1, $receiver, navigationDefinition);
        c_2 suggestionsDefinition = new c_2<>(null, null, Reflection.getOrCreateKotlinClass(GetSuggestionsUseCase.class));
        suggestionsDefinition.a(HomeDefinition.INSTANCE);
        suggestionsDefinition.a(d_2.Factory);
        DialogHelper.addDefinition$default(false, false, 1, $receiver, suggestionsDefinition);
        c_2 homeConfigDefinition = new c_2<>(null, null, Reflection.getOrCreateKotlinClass(HomeConfigLoader.class));
        homeConfigDefinition.a(HomeLauncherDefinition.INSTANCE);
        homeConfigDefinition.a(d_2.Factory);
        DialogHelper.addDefinition$default(false, false, 1, $receiver, homeConfigDefinition);
        c_2 articleSearcherDefinition = new c_2<>(null, null, Reflection.getOrCreateKotlinClass(ArticleSearcher.class));
        articleSearcherDefinition.a(HomeNavigationDefinition.INSTANCE);
        articleSearcherDefinition.a(d_2.Factory);
        DialogHelper.addDefinition$default(false, false, 1, $receiver, articleSearcherDefinition);
        // Producer names do not match their results. MessageFactory builds ContactFormLoader,
        // MessageUseCaseFactory builds CreateConversationInteractor, and MessageInteractorFactory
        // builds SendMessageUseCase. Check the return type before pairing one with a class.
        c_2 contactFormDefinition = new c_2<>(null, null, Reflection.getOrCreateKotlinClass(ContactFormLoader.class));
        contactFormDefinition.a(MessageFactory.INSTANCE);
        contactFormDefinition.a(d_2.Factory);
        DialogHelper.addDefinition$default(false, false, 1, $receiver, contactFormDefinition);
        c_2 createConversationDefinition = new c_2<>(null, null, Reflection.getOrCreateKotlinClass(CreateConversationInteractor.class));
        createConversationDefinition.a(MessageUseCaseFactory.INSTANCE);
        createConversationDefinition.a(d_2.Factory);
        DialogHelper.addDefinition$default(false, false, 1, $receiver, createConversationDefinition);
        c_2 sendMessageDefinition = new c_2<>(null, null, Reflection.getOrCreateKotlinClass(SendMessageUseCase.class));
        sendMessageDefinition.a(MessageInteractorFactory.INSTANCE);
        sendMessageDefinition.a(d_2.Factory);
        DialogHelper.addDefinition$default(false, false, 1, $receiver, sendMessageDefinition);
        // ApiWrapperFactory builds AttachmentsBatchDownloader and ContextBindingFactory builds
        // UriAttachmentMapper. CreateConversationInteractor and ContactFormLoader resolve these
        // two through the receiver.
        c_2 batchDownloaderDefinition = new c_2<>(null, null, Reflection.getOrCreateKotlinClass(AttachmentsBatchDownloader.class));
        batchDownloaderDefinition.a(ApiWrapperFactory.INSTANCE);
        batchDownloaderDefinition.a(d_2.Factory);
        DialogHelper.addDefinition$default(false, false, 1, $receiver, batchDownloaderDefinition);
        c_2 uriMapperDefinition = new c_2<>(null, null, Reflection.getOrCreateKotlinClass(UriAttachmentMapper.class));
        uriMapperDefinition.a(ContextBindingFactory.INSTANCE);
        uriMapperDefinition.a(d_2.Factory);
        DialogHelper.addDefinition$default(false, false, 1, $receiver, uriMapperDefinition);
        c_2 submitReplyDefinition = new c_2<>(null, null, Reflection.getOrCreateKotlinClass(SubmitReply.class));
        submitReplyDefinition.a(ReplyDefinition.INSTANCE);
        submitReplyDefinition.a(d_2.Factory);
        DialogHelper.addDefinition$default(false, false, 1, $receiver, submitReplyDefinition);
        c_2 attachmentFetcherDefinition = new c_2<>(null, null, Reflection.getOrCreateKotlinClass(AttachmentFetcher.class));
        attachmentFetcherDefinition.a(ReplyComposerDefinition.INSTANCE);
        attachmentFetcherDefinition.a(d_2.Factory);
        DialogHelper.addDefinition$default(false, false, 1, $receiver, attachmentFetcherDefinition);
        c_2 attachmentDownloaderDefinition = new c_2<>(null, null, Reflection.getOrCreateKotlinClass(AttachmentDownloader.class));
        attachmentDownloaderDefinition.a(ConversationRepositoryDefinition.INSTANCE);
        attachmentDownloaderDefinition.a(d_2.Factory);
        DialogHelper.addDefinition$default(false, false, 1, $receiver, attachmentDownloaderDefinition);
        c_2 conversationsDefinition = new c_2<>(null, null, Reflection.getOrCreateKotlinClass(GetConversationsUseCase.class));
        conversationsDefinition.a(ConversationsUseCaseDefinition.INSTANCE);
        conversationsDefinition.a(d_2.Factory);
        DialogHelper.addDefinition$default(false, false, 1, $receiver, conversationsDefinition);
        c_2 previousMessagesDefinition = new c_2<>(null, null, Reflection.getOrCreateKotlinClass(ShowPreviousMessagesUseCase.class));
        previousMessagesDefinition.a(ConversationsListDefinition.INSTANCE);
        previousMessagesDefinition.a(d_2.Factory);
        DialogHelper.addDefinition$default(false, false, 1, $receiver, previousMessagesDefinition);
        c_2 submitEmailDefinition = new c_2<>(null, null, Reflection.getOrCreateKotlinClass(SubmitEmailUseCase.class));
        submitEmailDefinition.a(ConversationsDefinition2.INSTANCE);
        submitEmailDefinition.a(d_2.Factory);
        DialogHelper.addDefinition$default(false, false, 1, $receiver, submitEmailDefinition);
        c_2 customerIdentifierDefinition = new c_2<>(null, null, Reflection.getOrCreateKotlinClass(CustomerIdentifier.class));
        customerIdentifierDefinition.a(CommonComponentDefinition.INSTANCE);
        customerIdentifierDefinition.a(d_2.Factory);
        DialogHelper.addDefinition$default(false, false, 1, $receiver, customerIdentifierDefinition);
        c_2 articleDetailsDefinition = new c_2<>(null, null, Reflection.getOrCreateKotlinClass(ArticleDetailsInteractor.class));
        articleDetailsDefinition.a(ArticleDomainDefinition.INSTANCE);
        articleDetailsDefinition.a(d_2.Factory);
        DialogHelper.addDefinition$default(false, false, 1, $receiver, articleDetailsDefinition);
        return Unit.INSTANCE;
    }
}
