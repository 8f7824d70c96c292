package com.melvinia.beacon.internal.ui.domain.message;

import android.net.Uri;

import app.beacon.ui.intent.Attachment;
import app.beacon.ui.intent.AttachmentAction;
import app.beacon.ui.intent.AttachmentAction2;
import app.beacon.ui.intent.AttachmentChange;
import app.beacon.ui.intent.ChatState;
import app.beacon.ui.intent.FormAction;
import app.beacon.ui.intent.FormFieldValues;
import app.beacon.ui.intent.MissingFields;
import app.beacon.ui.intent.SendReply;
import app.beacon.ui.mvi.Action;
import app.beacon.ui.mvi.BaseReducerStore;
import app.beacon.ui.mvi.ResourceState;

import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.core.extensions.StringExtensionsKt;
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue;
import com.melvinia.beacon.internal.ui.common.AttachmentFiles;
import com.melvinia.beacon.internal.ui.model.BeaconCustomField;
import com.melvinia.beacon.model.PreFilledForm;

import java.util.ArrayList;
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

/**
 * Reducer of the contact form. It keeps one Form; loading, attachment copies and sending run in
 * LoadFormCoroutine, HandleSelectedAttachmentCoroutine and SendMessageCoroutine, and the rest is
 * validation on the kept form.
 */
public final class MessageFormViewModel extends BaseReducerStore {

   private final BeaconDataStore datastore;
   private final CreateConversationInteractor sendMessageUseCase;
   private final ContactFormLoader loadMessageFormUseCase;
   private final AttachmentFiles attachmentHelper;
   private final CoroutineContext uiContext;
   private final CoroutineContext ioContext;
   private final CoroutineScope scope;
   // null until LoadFormCoroutine has set the loaded form
   private ChatState.Form form;

   public MessageFormViewModel(BeaconDataStore datastore, CreateConversationInteractor sendMessageUseCase, ContactFormLoader loadMessageFormUseCase, AttachmentFiles attachmentHelper, CoroutineContext uiContext, CoroutineContext ioContext, int defaultsMask) {
      super();
      // bits 0x10 and 0x20 select the default ui and io dispatchers
      if ((defaultsMask & 0x10) != 0) {
         uiContext = Dispatchers.getMain();
      }
      if ((defaultsMask & 0x20) != 0) {
         ioContext = Dispatchers.getIO();
      }
      Intrinsics.checkParameterIsNotNull(datastore, "datastore");
      Intrinsics.checkParameterIsNotNull(sendMessageUseCase, "sendMessageUseCase");
      Intrinsics.checkParameterIsNotNull(loadMessageFormUseCase, "loadMessageFormUseCase");
      Intrinsics.checkParameterIsNotNull(attachmentHelper, "attachmentHelper");
      Intrinsics.checkParameterIsNotNull(uiContext, "uiContext");
      Intrinsics.checkParameterIsNotNull(ioContext, "ioContext");
      this.datastore = datastore;
      this.sendMessageUseCase = sendMessageUseCase;
      this.loadMessageFormUseCase = loadMessageFormUseCase;
      this.attachmentHelper = attachmentHelper;
      this.uiContext = uiContext;
      this.ioContext = ioContext;
      ReducerExceptionHandler exceptionHandler = new ReducerExceptionHandler(CoroutineExceptionHandler.Key, this);
      this.scope = CoroutineScopeKt.plus(GlobalScope.INSTANCE, exceptionHandler);
   }

   @Override
   public void reduce(Action action, ResourceState previousState) {
      Intrinsics.checkParameterIsNotNull(action, "action");
      Intrinsics.checkParameterIsNotNull(previousState, "previousState");
      if (action instanceof FormAction.ClearAttachment) {
         // A fresh screen (and a retry after a failure) loads the form anew.
         BuildersKt.launch(this.scope, this.uiContext, CoroutineStart.DEFAULT, new LoadFormCoroutine(this));
      } else if (action instanceof FormAction.PickAttachment) {
         // At three added attachments the picker is not opened; the screen shows a notice instead.
         if (this.form != null && this.form.addedAttachmentCount() >= 3) {
            this.postState(AttachmentAction2.IdleAttachment.INSTANCE);
         } else {
            this.postEvent(SendReply.INSTANCE);
         }
      } else if (action instanceof FormAction.AttachmentSelected) {
         Uri fileUri = ((FormAction.AttachmentSelected) action).getFileUri();
         BuildersKt.launch(this.scope, this.ioContext, CoroutineStart.DEFAULT, new HandleSelectedAttachmentCoroutine(this, fileUri));
      } else if (action instanceof AttachmentAction.DeleteAttachment && this.form != null) {
         String fileName = ((AttachmentAction.DeleteAttachment) action).getFileName();
         Map<String, AttachmentAction2> attachments = MapsKt.toMutableMap(this.form.getAttachments());
         // The entry is replaced, not removed, so the attachments view can drop its row.
         attachments.put(fileName, new AttachmentAction2.DeletedAttachment(new AttachmentChange.Deleted(fileName)));
         this.setForm(this.copyForm(attachments, this.form.getMissingFields()));
      } else if (action instanceof FormAction.ValidateName && this.form != null) {
         String name = ((FormAction.ValidateName) action).getName();
         boolean missing = this.datastore.getName().isEmpty() && this.form.getFormOptions().getShowName() && StringsKt.isBlank(name);
         MissingFields fields = this.form.getMissingFields();
         this.setForm(this.copyForm(this.form.getAttachments(), fields.copy(missing, fields.isSubjectMissing(), fields.isMessageMissing(), fields.isEmailMissing(), fields.getMissingRequiredCustomFields())));
      } else if (action instanceof FormAction.ValidateSubject && this.form != null) {
         String subject = ((FormAction.ValidateSubject) action).getSubject();
         boolean missing = this.form.getFormOptions().getShowSubject() && StringsKt.isBlank(subject);
         MissingFields fields = this.form.getMissingFields();
         this.setForm(this.copyForm(this.form.getAttachments(), fields.copy(fields.isNameMissing(), missing, fields.isMessageMissing(), fields.isEmailMissing(), fields.getMissingRequiredCustomFields())));
      } else if (action instanceof FormAction.ValidateMessage && this.form != null) {
         String message = ((FormAction.ValidateMessage) action).getMessage();
         boolean missing = StringsKt.isBlank(message);
         MissingFields fields = this.form.getMissingFields();
         this.setForm(this.copyForm(this.form.getAttachments(), fields.copy(fields.isNameMissing(), fields.isSubjectMissing(), missing, fields.isEmailMissing(), fields.getMissingRequiredCustomFields())));
      } else if (action instanceof FormAction.ValidateEmail && this.form != null) {
         String email = ((FormAction.ValidateEmail) action).getEmail();
         // Only visitors type an email, as in CreateConversationInteractor.
         boolean missing = this.datastore.getIsVisitor() && !StringExtensionsKt.isValidEmail(email);
         MissingFields fields = this.form.getMissingFields();
         this.setForm(this.copyForm(this.form.getAttachments(), fields.copy(fields.isNameMissing(), fields.isSubjectMissing(), fields.isMessageMissing(), missing, fields.getMissingRequiredCustomFields())));
      } else if (action instanceof FormAction.ValidateCustomField && this.form != null) {
         BeaconCustomField field = ((FormAction.ValidateCustomField) action).getField();
         BeaconCustomFieldValue value = ((FormAction.ValidateCustomField) action).getValue();
         MissingFields fields = this.form.getMissingFields();
         List<BeaconCustomField> missingCustomFields = new ArrayList<>(fields.getMissingRequiredCustomFields());
         missingCustomFields.remove(field);
         if (field.getRequired() && StringsKt.isBlank(value.getValue())) {
            missingCustomFields.add(field);
         }
         this.setForm(this.copyForm(this.form.getAttachments(), fields.copy(fields.isNameMissing(), fields.isSubjectMissing(), fields.isMessageMissing(), fields.isEmailMissing(), missingCustomFields)));
      } else if (action instanceof FormAction.SaveForm) {
         // After a sent message (Empty) there is no draft left to keep.
         if (this.form != null && !(previousState instanceof ChatState.Empty)) {
            this.datastore.saveContactFormDraft(this.toDraft(((FormAction.SaveForm) action).getFormFieldValues()));
         }
      } else if (action instanceof FormAction.SendMessage) {
         BuildersKt.launch(this.scope, this.uiContext, CoroutineStart.DEFAULT, new SendMessageCoroutine(this, (FormAction.SendMessage) action));
      } else {
         this.postState(ResourceState.InitialState.INSTANCE);
      }
   }

   /**
    * Adds a copied attachment under its file name; at three added attachments it is refused.
    */
   public final void applyFieldInput(Attachment attachment) {
      Intrinsics.checkParameterIsNotNull(attachment, "attachment");
      if (this.form == null) {
         Intrinsics.throwUninitializedPropertyAccessException("form");
      }
      if (this.form.addedAttachmentCount() >= 3) {
         this.postState(AttachmentAction2.IdleAttachment.INSTANCE);
      } else {
         Map<String, AttachmentAction2> attachments = MapsKt.toMutableMap(this.form.getAttachments());
         attachments.put(attachment.getFileName(), new AttachmentAction2.AddedAttachment(new AttachmentChange.Added(attachment)));
         this.setForm(this.copyForm(attachments, this.form.getMissingFields()));
      }
   }

   private ChatState.Form copyForm(Map<String, AttachmentAction2> attachments, MissingFields missingFields) {
      ChatState.Form current = this.form;
      return current.copy(current.getAgents(), current.getCustomFields(), current.getFormOptions(), attachments, missingFields, missingFields.hasNoMissingFields(), current.getPrefill(), current.getCustomFieldValues());
   }

   // The draft keeps the typed values and the uris of the added attachments.
   private PreFilledForm toDraft(FormFieldValues values) {
      List<String> attachmentUris = new ArrayList<>();
      for (AttachmentAction2 attachment : this.form.getAttachments().values()) {
         if (attachment instanceof AttachmentAction2.AddedAttachment) {
            AttachmentChange change = ((AttachmentAction2.AddedAttachment) attachment).getAttachmentState();
            if (change instanceof AttachmentChange.Added) {
               attachmentUris.add(((AttachmentChange.Added) change).getAttachment().getOriginalUri());
            }
         }
      }
      return new PreFilledForm(values.getName(), values.getSubject(), values.getMessage(), values.getFieldValuesById(), attachmentUris, values.getEmail());
   }

   /**
    * Keeps the form and shows it.
    */
   public final void setForm(ChatState.Form form) {
      Intrinsics.checkParameterIsNotNull(form, "form");
      this.form = form;
      this.postState(form);
   }

   public final ChatState.Form getForm() {
      if (this.form == null) {
         Intrinsics.throwUninitializedPropertyAccessException("form");
      }
      return this.form;
   }

   public final CoroutineContext getIoContext() {
      return this.ioContext;
   }

   public final ContactFormLoader getLoadMessageFormUseCase() {
      return this.loadMessageFormUseCase;
   }

   public final CreateConversationInteractor getSendMessageUseCase() {
      return this.sendMessageUseCase;
   }

   public final AttachmentFiles getAttachmentHelper() {
      return this.attachmentHelper;
   }
}
