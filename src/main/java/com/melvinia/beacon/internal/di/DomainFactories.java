/*
 * Seven Koin factory bodies in one class, picked by index. Each constant holds an index, and
 * invoke switches on it. The chosen case fetches its dependencies from the scope by class with no
 * qualifier, builds one reducer and wraps it in a ReducerViewModel, so the static result type is
 * Object. Several cases draw on the same types (BeaconDataStore, LinkOpener, AttachmentFiles,
 * DraftStore), and those are shared between screens only as far as their own declarations make
 * them singles.
 */
package com.melvinia.beacon.internal.di;

import app.chat.attachments.AttachmentActionHandler;
import app.chat.data2.BeaconRepository;
import app.chat.data2.DraftStore;
import app.beacon.ui.mvi.ReducerViewModel;
import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.chat.common.ChatStateManager;
import com.melvinia.beacon.internal.ui.common.AttachmentFiles;
import com.melvinia.beacon.internal.ui.common.LinkOpener;
import com.melvinia.beacon.internal.ui.domain.article.ArticleMiddleware;
import com.melvinia.beacon.internal.ui.domain.article.usecase.ArticleDetailsInteractor;
import com.melvinia.beacon.internal.ui.domain.conversation.ConversationReducer;
import com.melvinia.beacon.internal.ui.domain.conversation.reply.ComposeReplyReducer;
import com.melvinia.beacon.internal.ui.domain.conversation.reply.SubmitReply;
import com.melvinia.beacon.internal.ui.domain.conversations.ConversationsViewModel;
import com.melvinia.beacon.internal.ui.domain.conversations.usecases.ShowPreviousMessagesUseCase;
import com.melvinia.beacon.internal.ui.domain.conversations.usecases.SubmitEmailUseCase;
import com.melvinia.beacon.internal.ui.domain.home.HomeReducer;
import com.melvinia.beacon.internal.ui.domain.home.config.ArticleSearcher;
import com.melvinia.beacon.internal.ui.domain.home.config.HomeConfigLoader;
import com.melvinia.beacon.internal.ui.domain.message.ContactFormLoader;
import com.melvinia.beacon.internal.ui.domain.message.CreateConversationInteractor;
import com.melvinia.beacon.internal.ui.domain.message.MessageFormViewModel;
import com.melvinia.beacon.internal.ui.domain.navigate.CustomNavigateViewModel;
import com.melvinia.beacon.internal.ui.domain.navigate.NavigationUseCase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlinx.coroutines.Dispatchers;

public final class DomainFactories extends Lambda<Object> implements Function2<Scope, DefinitionParameters, Object> {
  /**
   * The index passed here, not the field name, picks the case. NavigateFactory 0 through
   * ReplyFactory 6 cover every case in invoke.
   */
  public static final DomainFactories NavigateFactory =
      new DomainFactories(0);
  public static final DomainFactories HomeFactory =
      new DomainFactories(1);
  public static final DomainFactories MessageFactory =
      new DomainFactories(2);
  public static final DomainFactories ArticleFactory =
      new DomainFactories(3);
  public static final DomainFactories ConversationsFactory =
      new DomainFactories(4);
  public static final DomainFactories ConversationFactory =
      new DomainFactories(5);
  public static final DomainFactories ReplyFactory =
      new DomainFactories(6);
  // selects which reducer this factory builds
  public final int index;

  public DomainFactories(int index) {
    // Arity 2 matches Function2: the scope and the definition parameters.
    super(2);
    this.index = index;
  }

  // the trailing nulls and the number passed to each reducer select its default constructor arguments
  @Override
  public final Object invoke(Scope $receiver, DefinitionParameters it) {
    // The null checks sit inside each case, so an unknown index reaches the default before either
    // argument is checked.
    switch(this.index) {
      case 0: {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Every lookup in this method passes no qualifier and no parameters, so one unnamed
        // declaration per type must exist in the scope, or get fails before the reducer is built.
        NavigationUseCase navigationUseCase = (NavigationUseCase) $receiver.get(Reflection.getOrCreateKotlinClass(NavigationUseCase.class), null, null);
        // Mask 6 is binary 110: bits 1 and 2 mark the two nulls after the one real argument.
        CustomNavigateViewModel reducer = new CustomNavigateViewModel(navigationUseCase, null, null, 6);
        // All seven cases wrap their reducer this way, so callers always receive a
        // ReducerViewModel whatever reducer sits inside.
        return new ReducerViewModel(reducer);
      }
      case 1: {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        HomeConfigLoader homeConfigLoader = (HomeConfigLoader) $receiver.get(Reflection.getOrCreateKotlinClass(HomeConfigLoader.class), null, null);
        ArticleSearcher articleSearcher = (ArticleSearcher) $receiver.get(Reflection.getOrCreateKotlinClass(ArticleSearcher.class), null, null);
        LinkOpener linkOpener = (LinkOpener) $receiver.get(Reflection.getOrCreateKotlinClass(LinkOpener.class), null, null);
        ChatStateManager chatStateManager = (ChatStateManager) $receiver.get(Reflection.getOrCreateKotlinClass(ChatStateManager.class), null, null);
        // HomeReducer is Kotlin, so its default dispatchers are passed here explicitly.
        HomeReducer reducer = new HomeReducer(homeConfigLoader, articleSearcher, linkOpener, chatStateManager, Dispatchers.getMain(), Dispatchers.getIO());
        return new ReducerViewModel(reducer);
      }
      case 2: {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        BeaconDataStore dataStore = (BeaconDataStore) $receiver.get(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null);
        CreateConversationInteractor sendMessageUseCase = (CreateConversationInteractor) $receiver.get(Reflection.getOrCreateKotlinClass(CreateConversationInteractor.class), null, null);
        ContactFormLoader messageFormLoader = (ContactFormLoader) $receiver.get(Reflection.getOrCreateKotlinClass(ContactFormLoader.class), null, null);
        AttachmentFiles attachmentUploader = (AttachmentFiles) $receiver.get(Reflection.getOrCreateKotlinClass(AttachmentFiles.class), null, null);
        // Mask 48 is binary 110000. Bits 4 and 5 mark the nulls after four real arguments.
        MessageFormViewModel reducer = new MessageFormViewModel(dataStore, sendMessageUseCase, messageFormLoader, attachmentUploader, null, null, 48);
        return new ReducerViewModel(reducer);
      }
      case 3: {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        ArticleDetailsInteractor browseArticleUseCases = (ArticleDetailsInteractor) $receiver.get(Reflection.getOrCreateKotlinClass(ArticleDetailsInteractor.class), null, null);
        LinkOpener linkOpener = (LinkOpener) $receiver.get(Reflection.getOrCreateKotlinClass(LinkOpener.class), null, null);
        // Mask 12 is binary 1100: bits 2 and 3 mark the two nulls after the two real arguments.
        ArticleMiddleware reducer = new ArticleMiddleware(browseArticleUseCases, linkOpener, null, null, 12);
        return new ReducerViewModel(reducer);
      }
      case 4: {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // SubmitEmailUseCase is the type ConversationsDefinition2 builds. This lookup gets that
        // lambda's result only when it is the declaration in scope.
        ShowPreviousMessagesUseCase showPreviousMessagesUseCase = (ShowPreviousMessagesUseCase) $receiver.get(Reflection.getOrCreateKotlinClass(ShowPreviousMessagesUseCase.class), null, null);
        SubmitEmailUseCase submitEmailUseCase = (SubmitEmailUseCase) $receiver.get(Reflection.getOrCreateKotlinClass(SubmitEmailUseCase.class), null, null);
        // Two real arguments again, so the mask is 12, as for ArticleMiddleware.
        ConversationsViewModel reducer = new ConversationsViewModel(showPreviousMessagesUseCase, submitEmailUseCase, null, null, 12);
        return new ReducerViewModel(reducer);
      }
      case 5: {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        BeaconRepository repository = (BeaconRepository) $receiver.get(Reflection.getOrCreateKotlinClass(BeaconRepository.class), null, null);
        AttachmentActionHandler attachmentActionHandler = (AttachmentActionHandler) $receiver.get(Reflection.getOrCreateKotlinClass(AttachmentActionHandler.class), null, null);
        // ComposeReplyReducer in case 6 also takes DraftStore. Conversation and reply share one store
        // whenever it is declared as a single.
        DraftStore draftStore = (DraftStore) $receiver.get(Reflection.getOrCreateKotlinClass(DraftStore.class), null, null);
        // Mask 24 is binary 11000: bits 3 and 4 mark the two nulls after the three real arguments.
        ConversationReducer reducer = new ConversationReducer(repository, attachmentActionHandler, draftStore, null, null, 24);
        return new ReducerViewModel(reducer);
      }
      case 6: {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        SubmitReply sendReplyUseCase = (SubmitReply) $receiver.get(Reflection.getOrCreateKotlinClass(SubmitReply.class), null, null);
        BeaconDataStore dataStore = (BeaconDataStore) $receiver.get(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null);
        DraftStore draftStore = (DraftStore) $receiver.get(Reflection.getOrCreateKotlinClass(DraftStore.class), null, null);
        AttachmentFiles attachmentUploader = (AttachmentFiles) $receiver.get(Reflection.getOrCreateKotlinClass(AttachmentFiles.class), null, null);
        // This has the same four-argument shape and mask 48 as MessageFormViewModel. Both cases
        // look up BeaconDataStore and AttachmentFiles by class, so they share them whenever those
        // are singles.
        ComposeReplyReducer reducer = new ComposeReplyReducer(sendReplyUseCase, dataStore, draftStore, attachmentUploader, null, null, 48);
        return new ReducerViewModel(reducer);
      }
      default:
        // This is reached only for an index outside 0 to 6. Throwing a null reference raises a
        // NullPointerException.
        throw (RuntimeException)null;
    }
  }
}
