/*
 * Reduces conversation screen actions into states. Loading a conversation or another page of
 * threads is launched as a coroutine on the UI context. Attachment actions go to the attachment
 * handler, whose results come back and are posted through AttachmentsStateHandler. Any other
 * action resets to the initial state. Thread lists are flattened into display items newest first,
 * and the coroutine classes reach the repository, drafts, IO context and conversation id through
 * the accessors at the end.
 */
package com.melvinia.beacon.internal.ui.domain.conversation;

import app.chat.data2.BeaconRepository;
import app.chat.data2.DraftStore;
import app.beacon.ui.intent.AttachmentAction;
import app.beacon.ui.intent.ConversationRequest;
import app.chat.attachments.AttachmentActionHandler;
import app.beacon.ui.mvi.Action;
import app.beacon.ui.mvi.BaseReducerStore;
import app.beacon.ui.mvi.ResourceState;

import com.melvinia.beacon.internal.ui.model.BeaconAgent;
import com.melvinia.beacon.internal.ui.model.BeaconConversationThread;
import com.melvinia.beacon.internal.ui.model.BeaconConversationType;
import com.melvinia.beacon.internal.ui.model.BeaconThreadAuthor;
import com.melvinia.beacon.internal.ui.model.BeaconThreadUI;
import com.melvinia.beacon.internal.ui.model.BeaconTranscriptEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class ConversationReducer extends BaseReducerStore {
   /**
    * Stays null until set, and both getters throw while it is null, so a value must be set before
    * the conversation id is read.
    */
   private String conversationId;
   private final AttachmentActionHandler attachmentReducer;
   private final CoroutineContext ioContext;
   private final BeaconRepository repository;
   private final CoroutineContext uiContext;
   private final DraftStore draftsProvider;

   public ConversationReducer(BeaconRepository repository, AttachmentActionHandler attachmentReducer, DraftStore draftsProvider, CoroutineContext uiContext, CoroutineContext ioContext, int mask) {
      super();
      // Bits of the mask select the default dispatcher for each omitted context
      if ((mask & 8) != 0) {
         // For example, mask 24 has both bits set and replaces both contexts, while mask 8
         // replaces only the UI context and keeps the IO context that was passed in.
         uiContext = Dispatchers.getMain();
      }

      if ((mask & 16) != 0) {
         ioContext = Dispatchers.getIO();
      }

      // The defaults are applied before these checks, so a null context whose mask bit is set
      // still passes.
      Intrinsics.checkParameterIsNotNull(repository, "repository");
      Intrinsics.checkParameterIsNotNull(attachmentReducer, "attachmentReducer");
      Intrinsics.checkParameterIsNotNull(draftsProvider, "draftsProvider");
      Intrinsics.checkParameterIsNotNull(uiContext, "uiContext");
      Intrinsics.checkParameterIsNotNull(ioContext, "ioContext");
      this.repository = repository;
      this.attachmentReducer = attachmentReducer;
      this.draftsProvider = draftsProvider;
      this.uiContext = uiContext;
      this.ioContext = ioContext;
   }

   /**
    * Sorts the threads newest first and builds one display item for each message thread. A thread
    * of any other type adds one item per event in its transcript, in the order the transcript
    * lists them, and a thread without a transcript adds nothing. For threads created at 10 and at
    * 20, every item from the thread at 20 comes before any item from the thread at 10.
    */
   private final List<BeaconThreadUI> buildThreadItems(List<BeaconConversationThread> threads) {
      List<BeaconThreadUI> threadItems = new ArrayList<>();

      for (BeaconConversationThread conversationThread : CollectionsKt.sortedWith(threads, new CreatedAtComparator<>())) {
         if (conversationThread.getType() == BeaconConversationType.message) {
            BeaconThreadAuthor author;
            // A message without a creator gets the unknown author, a message from the user gets
            // the self author, and any other creator is shown by its initials, name and image.
            if (conversationThread.getCreatedBy() == null) {
               author = BeaconThreadAuthor.Unknown.INSTANCE;
            } else if (conversationThread.getCreatedBy().isSelf()) {
               author = BeaconThreadAuthor.Self.INSTANCE;
            } else {
               author = new BeaconThreadAuthor.Customer(conversationThread.getCreatedBy().getInitials(), conversationThread.getCreatedBy().getName(), conversationThread.getCreatedBy().getImage());
            }

            threadItems.add(new BeaconThreadUI(conversationThread.getBody(), author, conversationThread.getCreatedAt(), conversationThread.getAttachments()));
            continue;
         }

         if (conversationThread.getTranscript() == null) {
            continue;
         }

         Iterable agents = conversationThread.getTranscript().getAgents();

         for (BeaconTranscriptEvent transcriptEvent : conversationThread.getTranscript().getEvents()) {
            int authorId = transcriptEvent.getAuthor().getId();
            BeaconThreadAuthor beaconThreadAuthor;
            if (!transcriptEvent.getAuthor().isSelf()) {
               // Takes the first agent in the transcript whose id equals the event author's id;
               // agents with a null id never match.
               Iterator authorItem = agents.iterator();
               Object el = null;

               while (authorItem.hasNext()) {
                  Object candidate = authorItem.next();
                  Integer agentId = ((BeaconAgent)candidate).getId();
                  if (agentId != null && agentId.intValue() == authorId) {
                     el = candidate;
                     break;
                  }
               }

               // If no agent in the transcript matches the author, this throws a
               // NullPointerException and no list is returned.
               if (el == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               BeaconAgent agent = (BeaconAgent)el;
               beaconThreadAuthor = new BeaconThreadAuthor.Customer(agent.getInitials(), agent.getName(), agent.getImage());
            } else {
               beaconThreadAuthor = BeaconThreadAuthor.Self.INSTANCE;
            }

            threadItems.add(new BeaconThreadUI(transcriptEvent.getBody(), beaconThreadAuthor, transcriptEvent.getCreatedAt(), transcriptEvent.getAttachments()));
         }
      }

      return threadItems;
   }

   @Override
   public void reduce(Action action, ResourceState previousState) {
      Intrinsics.checkParameterIsNotNull(action, "action");
      Intrinsics.checkParameterIsNotNull(previousState, "previousState");
      // The coroutines are launched in GlobalScope, so they are not cancelled along with this
      // reducer.
      if (action instanceof ConversationRequest.GetConversation) {
         String conversationId = ((ConversationRequest.GetConversation)action).getConversationId();
         BuildersKt.launch(GlobalScope.INSTANCE, this.uiContext, CoroutineStart.DEFAULT, new ShowConversation(this, conversationId));
      } else if (action instanceof ConversationRequest.GetMoreConversationThreads) {
         ConversationRequest.GetMoreConversationThreads request = (ConversationRequest.GetMoreConversationThreads)action;
         String conversationId = request.getConversationId();
         int page = request.getPage();
         BuildersKt.launch(GlobalScope.INSTANCE, this.uiContext, CoroutineStart.DEFAULT, new LoadMoreConversationThreads(this, conversationId, page));
      } else if (action instanceof AttachmentAction) {
         // The handler given here posts each state the attachment handler reports, and ignores the
         // conversation id it gets with it.
         this.attachmentReducer.handleAction(action, new AttachmentsStateHandler(this));
      } else {
         // Every action not matched above clears the screen back to the initial state.
         this.postState(ResourceState.InitialState.INSTANCE);
      }

   }

   public static final String access$getConversationId$p(ConversationReducer reducer) {
      String conversationId = reducer.conversationId;
      // Reading the id before it has been set throws UninitializedPropertyAccessException with the
      // property name instead of returning null.
      if (conversationId == null) {
         Intrinsics.throwUninitializedPropertyAccessException("conversationId");
         throw null;
      }
      return conversationId;
   }

   public static final List access$buildThreadItems(ConversationReducer reducer, List threads) {
      return reducer.buildThreadItems(threads);
   }

   public static final void access$setConversationId$p(ConversationReducer reducer, String conversationId) {
      reducer.conversationId = conversationId;
   }

   public static final DraftStore access$getDraftsProvider$p(ConversationReducer reducer) {
      return reducer.draftsProvider;
   }

   public static final CoroutineContext access$getIoContext$p(ConversationReducer reducer) {
      return reducer.ioContext;
   }

   // Accessors for the Kotlin coroutine classes of this reducer.
   public final String getConversationId() {
      // Goes through the static accessor, so it throws the same way while the id is unset.
      return access$getConversationId$p(this);
   }

   public final void setConversationId(String conversationId) {
      access$setConversationId$p(this, conversationId);
   }

   /**
    * Public entry point to the same flattening and sorting that buildThreadItems does.
    */
   public final List<BeaconThreadUI> buildThreadItemsFor(List<BeaconConversationThread> threads) {
      return this.buildThreadItems(threads);
   }

   public final DraftStore getDraftsProvider() {
      return this.draftsProvider;
   }

   public final CoroutineContext getIoContext() {
      return this.ioContext;
   }

   public final BeaconRepository getRepository() {
      return this.repository;
   }

   public static final BeaconRepository access$getRepository$p(ConversationReducer reducer) {
      return reducer.repository;
   }
}
