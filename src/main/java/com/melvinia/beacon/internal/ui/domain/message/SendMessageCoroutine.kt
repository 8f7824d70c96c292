/*
 * Sends the form and its added attachments on the IO context, posting an empty state first. A
 * validation result marks the form invalid with its missing fields; any other result is posted as
 * state, and use-case exceptions propagate.
 */
package com.melvinia.beacon.internal.ui.domain.message

import app.beacon.ui.mvi.ResourceState
import app.beacon.ui.intent.AttachmentAction2 as AttachmentAction
import app.beacon.ui.intent.AttachmentChange
import app.beacon.ui.intent.FormAction.SendMessage
import app.beacon.ui.intent.ChatState.FormValidationError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class SendMessageCoroutine(
    private val reducer: MessageFormViewModel,
    private val attachmentsState: SendMessage
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        reducer.postState(ResourceState.EmptyState)
        val state = withContext(reducer.ioContext) {
            val attachments = reducer.form.attachments
            // Only attachments that were successfully added are sent
            val addedAttachments = attachments
                .filterValues { it is AttachmentAction.AddedAttachment }

            // The outer cast holds because of the filter above; the inner cast throws if
            // attachmentState isn't AttachmentChange.Added.
            val attachmentsToSend = addedAttachments.map { (_, attachment) ->
                ((attachment as AttachmentAction.AddedAttachment).attachmentState as AttachmentChange.Added).attachment
            }

            reducer.sendMessageUseCase.execute(attachmentsState, attachmentsToSend)
        }
        when (state) {
            is FormValidationError -> {
                // Validation errors update the form via setForm instead of being posted as state.
                reducer.setForm(reducer.form.copy(missingFields = state.missingFields, formValid = false))
            }
            else -> {
                reducer.postState(state)
            }
        }
    }
}
