package com.melvinia.beacon.internal.ui.domain.message

import app.beacon.ui.mvi.ResourceState
import app.shared.ui.core.feature.intent.AttachmentAction
import app.beacon.ui.intent.AttachmentChange
import app.beacon.ui.intent.SendMessage
import app.beacon.ui.intent.FormValidationError
import kotlinx.coroutines.withContext

class SendMessageCoroutine(
    private val reducer: MessageFormViewModel,
    private val attachmentsState: SendMessage
) {
    suspend operator fun invoke() {
        reducer.postState(ResourceState.EmptyState)
        // The form is read and the message sent on ioContext, and the result is handled on the
        // caller's context.
        val state = withContext(reducer.ioContext) {
            val attachments = reducer.form.attachments
            // Only attachments that were successfully added are sent
            val addedAttachments = attachments
                .filterValues { it is AttachmentAction.AddedAttachment }

            val attachmentsToSend = addedAttachments.map { (_, attachment) ->
                ((attachment as AttachmentAction.AddedAttachment).attachmentState as AttachmentChange.Added).attachment
            }

            reducer.sendMessageUseCase.execute(attachmentsState, attachmentsToSend)
        }
        when (state) {
            is FormValidationError -> {
                // A validation error is not posted here. It goes through setForm with the form it
                // carries.
                reducer.setForm(state.form)
            }
            else -> {
                reducer.postState(state)
            }
        }
    }
}
