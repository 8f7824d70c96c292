/*
 * Keeps the state of a reply form and turns each action passed to reduce into a newly posted state
 * or a one-off event. On each change the cached form is replaced with an edited copy, which is
 * then posted. Attachment selection runs on ioContext and sending on uiContext, both in a scope
 * whose ReplyExceptionHandler posts failures as ErrorState. A LoadForm action must come before any
 * attachment, delete or validate action, because those read the form and the Kotlin runtime throws
 * while it is unset.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import android.net.Uri;

import app.beacon.ui.mvi.Action;
import app.beacon.ui.mvi.BaseReducerStore;
import app.beacon.ui.mvi.ResourceState;
import app.chat.data2.DraftStore;
import app.beacon.ui.intent.Attachment;
import app.beacon.ui.intent.AttachmentAction;
import app.beacon.ui.intent.AttachmentChange;
import app.beacon.ui.intent.AttachmentAction2;
import app.beacon.ui.intent.CloseReplyScreen;
import app.beacon.ui.intent.OpenReplyScreen;
import app.beacon.ui.intent.ReplyAction;
import app.beacon.ui.intent.FormState.Form;
import app.beacon.ui.intent.FormState.Sending;

import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore;
import com.melvinia.beacon.internal.core.model.BeaconContactForm;
import com.melvinia.beacon.internal.ui.common.AttachmentFiles;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class ComposeReplyReducer extends BaseReducerStore {

   private final CoroutineContext ioContext;
   private final CoroutineContext uiContext;
   private final SubmitReply sendReplyUseCase;
   private final BeaconDataStore datastore;
   private final DraftStore draftsProvider;
   private final AttachmentFiles attachmentHelper;
   /**
    * Built on GlobalScope, so it is tied to no lifecycle; the added handler receives what launched
    * jobs throw.
    */
   private final CoroutineScope scope;
   /**
    * Null until the first LoadForm; later LoadForm actions repost it rather than rebuild it.
    */
   private Form form;
   private final String draftKey;
   /**
    * Draft text read from draftsProvider for the conversation on the first LoadForm.
    */
   private String originalDraft;
   /**
    * Set through setSending; while true, CloseScreen only posts Sending, with no draft saved and
    * no close event.
    */
   private boolean sending;

   public static final AttachmentFiles getAttachmentHelper(ComposeReplyReducer reducer) {
      return reducer.attachmentHelper;
   }

   /**
    * A set bit in defaultsMask replaces the passed context: 0x30 replaces both contexts, 0x10 only
    * uiContext. The null checks run after that swap, so a null context whose bit is set is
    * accepted.
    */
   public ComposeReplyReducer(SubmitReply sendReplyUseCase, BeaconDataStore datastore, DraftStore draftsProvider, AttachmentFiles attachmentHelper, CoroutineContext uiContext, CoroutineContext ioContext, int defaultsMask) {
      super();
      // bits 0x10 and 0x20 select the default ui and io dispatchers
      if ((defaultsMask & 0x10) != 0) {
         uiContext = Dispatchers.getMain();
      }
      if ((defaultsMask & 0x20) != 0) {
         ioContext = Dispatchers.getIO();
      }
      Intrinsics.checkParameterIsNotNull(sendReplyUseCase, "sendReplyUseCase");
      Intrinsics.checkParameterIsNotNull(datastore, "datastore");
      Intrinsics.checkParameterIsNotNull(draftsProvider, "draftsProvider");
      Intrinsics.checkParameterIsNotNull(attachmentHelper, "attachmentHelper");
      Intrinsics.checkParameterIsNotNull(uiContext, "uiContext");
      Intrinsics.checkParameterIsNotNull(ioContext, "ioContext");
      this.sendReplyUseCase = sendReplyUseCase;
      this.datastore = datastore;
      this.draftsProvider = draftsProvider;
      this.attachmentHelper = attachmentHelper;
      this.uiContext = uiContext;
      this.ioContext = ioContext;
      ReplyExceptionHandler exceptionHandler = new ReplyExceptionHandler(CoroutineExceptionHandler.Key, this);
      this.scope = CoroutineScopeKt.plus(GlobalScope.INSTANCE, exceptionHandler);
      this.draftKey = "";
   }

   @Override
   public void reduce(Action action, ResourceState previousState) {
      Intrinsics.checkParameterIsNotNull(action, "action");
      Intrinsics.checkParameterIsNotNull(previousState, "previousState");
      Form updated;
      if(action instanceof ReplyAction.AttachmentSelected) {
         Uri fileUri = ((ReplyAction.AttachmentSelected)action).getFileUri();
         // At the limit, IdleAttachment is posted and the file is not touched.
         if(this.isAttachmentLimitReached()) {
            this.postState(AttachmentAction2.IdleAttachment.INSTANCE);
         } else {
            // The attachment work runs as a coroutine on ioContext, so reduce returns before the
            // file is handled.
            BuildersKt.launch(this.scope, this.ioContext, CoroutineStart.DEFAULT, new AttachmentSelectedContinuation(this, fileUri));
         }
      } else if(action instanceof AttachmentAction.DeleteAttachment) {
         AttachmentAction.DeleteAttachment deleteAction = (AttachmentAction.DeleteAttachment)action;
         updated = this.form;
         if(this.form == null) {
            Intrinsics.throwUninitializedPropertyAccessException("form");
         }

         // The map is copied so the previous form's map stays as it was. The entry is replaced
         // with a Deleted marker, not removed, and only AddedAttachment entries count toward the
         // limit, so a delete frees a slot.
         Map attachments = MapsKt.toMutableMap(updated.getAttachments());
         attachments.put(deleteAction.getFileName(), new AttachmentAction2.DeletedAttachment(new AttachmentChange.Deleted(deleteAction.getFileName())));
         Form latestForm = this.form;
         if(this.form == null) {
            Intrinsics.throwUninitializedPropertyAccessException("form");
         }

         updated = latestForm.copy(latestForm.getFormOptions(), latestForm.getMessage(), attachments, latestForm.getFormValid(), latestForm.getDraft());
         this.form = updated;
         this.postState(updated);
      } else if(action instanceof ReplyAction.LoadForm) {
         String conversationId = ((ReplyAction.LoadForm)action).getConversationId();
         // The cached form is reposted without reading the draft again, so edits made since the
         // first load are kept.
         if(this.form != null) {
            this.postState(this.form);
         } else {
            // This cast requires datastore to be a SharedPreferencesBeaconStore; any other
            // implementation throws ClassCastException here.
            BeaconContactForm contactForm = ((SharedPreferencesBeaconStore)this.datastore).getContactForm();
            this.originalDraft = this.draftsProvider.getDraft(conversationId);
            String initialMessage = this.draftKey;
            Map emptyAttachments = MapsKt.emptyMap();
            CharSequence draft = this.originalDraft;
            if(this.originalDraft == null) {
               Intrinsics.throwUninitializedPropertyAccessException("originalDraft");
            }

            boolean hasDraft;
            // This uses length, not isBlank, so a draft of two spaces counts as present here,
            // unlike in CloseScreen.
            if(draft.length() > 0) {
               hasDraft = true;
            } else {
               hasDraft = false;
            }

            draft = this.originalDraft;
            if(this.originalDraft == null) {
               Intrinsics.throwUninitializedPropertyAccessException("originalDraft");
            }

            // The draft check fills the form-valid slot and the stored draft fills the draft slot;
            // attachments start empty.
            this.form = new Form(contactForm, initialMessage, emptyAttachments, hasDraft, draft.toString());
            this.postState(this.form);
         }
      } else if(action instanceof ReplyAction.ValidateForm) {
         String message = ((ReplyAction.ValidateForm)action).getMessage();
         updated = this.form;
         if(this.form == null) {
            Intrinsics.throwUninitializedPropertyAccessException("form");
         }

         // The new message is stored and the valid flag is recomputed from it and the current
         // attachments; the draft field is set to draftKey.
         this.form = updated.copy(updated.getFormOptions(), message, updated.getAttachments(), this.hasDraftContent(message, updated.getAttachments()), this.draftKey);
         this.postState(this.form);
      } else if(action instanceof ReplyAction.CloseScreen) {
         ReplyAction.CloseScreen closeAction = (ReplyAction.CloseScreen)action;
         String conversationId = closeAction.getConversationId();
         String draft = closeAction.getDraft();
         if(this.sending) {
            this.postState(Sending.INSTANCE);
         } else {
            // The draft is saved even when blank, but the close event's flag is true only for
            // non-blank text: a draft of three spaces is saved and still gives false.
            this.draftsProvider.saveDraft(conversationId, draft);
            boolean hasDraft;
            if(!StringsKt.isBlank(draft)) {
               hasDraft = true;
            } else {
               hasDraft = false;
            }

            this.postEvent(new CloseReplyScreen(hasDraft));
         }
      } else if(action instanceof ReplyAction.SendReply) {
         ReplyAction.SendReply sendAction = (ReplyAction.SendReply)action;
         String conversationId = sendAction.getConversationId();
         String message = sendAction.getMessage();
         List<Attachment> attachments = sendAction.getAttachments();
         boolean hasContent;
         // A reply needs at least one attachment or a non-blank message. An empty list with a
         // message of spaces posts the OpenReplyScreen event instead of sending.
         if(!attachments.isEmpty() || !StringsKt.isBlank(message)) {
            hasContent = true;
         } else {
            hasContent = false;
         }

         if(hasContent == false) {
            this.postEvent(OpenReplyScreen.INSTANCE);
         } else {
            // Sending is launched on uiContext in the same scope, so its failures reach
            // ReplyExceptionHandler.
            BuildersKt.launch(this.scope, this.uiContext, CoroutineStart.DEFAULT, new SendReplyContinuation(this, conversationId, message, attachments));
         }
      } else {
         // Any other action resets the screen to InitialState.
         this.postState(ResourceState.InitialState.INSTANCE);
      }
   }

   public final void setSending(boolean sending) {
      this.sending = sending;
   }

   // at most three added attachments are allowed per reply
   private final boolean isAttachmentLimitReached() {
      // Only AddedAttachment values are counted, so deleted markers free their slot: three added
      // and one later deleted gives two, below the limit.
      int count = 0;
      Form currentForm = this.form;
      if(this.form == null) {
         Intrinsics.throwUninitializedPropertyAccessException("form");
      }

      Map attachments = currentForm.getAttachments();
      Collection entries = attachments.entrySet();
      if(!entries.isEmpty()) {
         Iterator iterator = entries.iterator();

         while(iterator.hasNext()) {
            Map.Entry element = (Map.Entry)iterator.next();
            if(element.getValue() instanceof AttachmentAction2.AddedAttachment) {
               ++count;
            }
         }
      }

      if(count == 3) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * True when the map holds any entry of any kind or the message is not blank. An empty map with
    * an empty message gives false; one entry with a blank message gives true.
    */
   private final boolean hasDraftContent(String message, Map<String, ? extends AttachmentAction2> attachments) {
      boolean hasContent;
      if(!attachments.isEmpty()) {
         hasContent = true;
      } else {
         hasContent = false;
      }

      if(!hasContent && StringsKt.isBlank(message)) {
         hasContent = false;
      } else {
         hasContent = true;
      }

      return hasContent;
   }

   /**
    * These static accessors expose the private use case, io context and attachment helper to code
    * outside the class.
    */
   public static final SubmitReply getSendReplyUseCase(ComposeReplyReducer reducer) {
      return reducer.sendReplyUseCase;
   }

   public static final CoroutineContext getIoContext(ComposeReplyReducer reducer) {
      return reducer.ioContext;
   }

   /**
    * The limit is checked again because several selections can pass the check in reduce before any
    * is added. With two files added and two more selections launched, the first makes three and
    * the second posts IdleAttachment.
    */
   public static final void addAttachment(ComposeReplyReducer reducer, Attachment attachment) {
      ResourceState state;
      if(reducer.isAttachmentLimitReached()) {
         state = AttachmentAction2.IdleAttachment.INSTANCE;
      } else {
         Form currentForm = reducer.form;
         if(reducer.form == null) {
            Intrinsics.throwUninitializedPropertyAccessException("form");
         }

         Map attachmentsMap = MapsKt.toMutableMap(currentForm.getAttachments());
         // Entries are keyed by file name, so a second attachment with the same name replaces the
         // first instead of adding an entry.
         attachmentsMap.put(attachment.getFileName(), new AttachmentAction2.AddedAttachment(new AttachmentChange.Added(attachment)));
         Form latestForm = reducer.form;
         if(reducer.form == null) {
            Intrinsics.throwUninitializedPropertyAccessException("form");
         }

         latestForm = latestForm.copy(latestForm.getFormOptions(), latestForm.getMessage(), attachmentsMap, reducer.hasDraftContent(latestForm.getMessage(), attachmentsMap), latestForm.getDraft());
         reducer.form = latestForm;
         state = latestForm;
      }

      reducer.postState(state);
   }

}
