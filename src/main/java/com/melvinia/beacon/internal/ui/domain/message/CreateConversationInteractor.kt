/*
 * Validates a send-message form against the stored contact-form settings and user data, then
 * either returns a validation error or sends the message. For a valid form it saves the name and
 * email to the store, downloads attachments onto the form values and calls the send-message use
 * case. A ChatState.Empty result clears the saved draft and the attachment cache. Attachment
 * failures map to ChatState.Attachment and any other throwable to ChatState.Failure.
 */
package com.melvinia.beacon.internal.ui.domain.message

import app.beacon.ui.mvi.ResourceState
import app.chat.attachments.AttachmentException
import app.chat.attachments.AttachmentsBatchDownloader
import app.beacon.ui.intent.Attachment
import app.beacon.ui.intent.FormFieldValues as BeaconCustomFieldsValues
import app.beacon.ui.intent.ChatState
import app.beacon.ui.intent.FormAction.SendMessage
import app.beacon.ui.intent.MissingFields
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore
import com.melvinia.beacon.internal.core.extensions.isValidEmail
import com.melvinia.beacon.internal.ui.common.AttachmentFiles
import com.melvinia.beacon.internal.ui.model.emptyCustomFieldValue

internal class CreateConversationInteractor(
    private val datastore: BeaconDataStore,
    private val createConversation: SendMessageUseCase,
    private val attachmentUploader: AttachmentsBatchDownloader,
    private val attachmentHelper: AttachmentFiles
) {

    private data class FormValidationResult(val isValid: Boolean, val missingFields: MissingFields)

    suspend fun execute(formAction: SendMessage, attachments: List<Attachment>): ResourceState {
        val dataStore = datastore as SharedPreferencesBeaconStore
        val contactForm = dataStore.contactForm
        val fields: BeaconCustomFieldsValues = formAction.formFieldValues

        /**
         * A custom field counts as missing only when its key is required and its value equals
         * emptyCustomFieldValue() or has blank text.
         */
        val customFieldsMissing = fields.fields.filter {
            (it.value == emptyCustomFieldValue() || it.value.value.isBlank()) && it.key.required
        }

        /**
         * Name is required only when no name is stored and the form shows the name field, so a
         * stored non-empty name passes even with a blank name field; email is checked only for
         * visitors.
         */
        val missingFields = MissingFields(
            dataStore.getName().isEmpty() && contactForm.showName && fields.name.isBlank(),
            contactForm.showSubject && fields.subject.isBlank(),
            fields.message.isBlank(),
            dataStore.isVisitor() && !fields.email.isValidEmail(),
            customFieldsMissing.keys.toList()
        )

        val formValidationResult = FormValidationResult(
            isValid = missingFields.hasNoMissingFields(),
            missingFields = missingFields
        )

        return if (!formValidationResult.isValid) {
            ChatState.FormValidationError(formValidationResult.missingFields)
        } else {
            try {
                val email = fields.email
                // A stored name wins over the typed one; the typed name is used only when the
                // store has none.
                val name = if (dataStore.getName().isEmpty()) fields.name else dataStore.getName()
                val emailMissing = !formValidationResult.missingFields.isEmailMissing
                val nameMissing = !formValidationResult.missingFields.isNameMissing

                // Visitors may have both email and name written to the store; other users only the
                // name.
                if (dataStore.isVisitor()) {
                    if (emailMissing) dataStore.setEmail(email)
                    if (nameMissing) dataStore.setName(name)
                } else {
                    if (nameMissing) dataStore.setName(name)
                }

                // Attachments are downloaded before sending, and an AttachmentException from here
                // is caught below and reported with the failing file's name.
                val downloadedAttachments = attachmentUploader.downloadAttachments(attachments)
                fields.attachments = downloadedAttachments

                return createConversation.sendMessage(formAction).also {
                    // Only a ChatState.Empty result clears the draft and cache; any other result
                    // leaves them in place.
                    if (it == ChatState.Empty) {
                        dataStore.clearSavedContactFormDraft()
                        attachmentHelper.clearCache()
                    }
                }
            } catch (throwable: Throwable) {
                if (throwable is AttachmentException) {
                    ChatState.Attachment(throwable.attachment.fileName)
                } else ChatState.Failure(throwable)
            }
        }
    }
}
