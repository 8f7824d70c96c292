/*
 * Models what the chat screen can show: nothing, a chosen attachment, form validation errors, or
 * the full contact form with its agents, fields, attachments and prefill. Error and Failure are
 * nested here but extend ResourceState.ErrorState, not ChatState, so a when over ChatState does
 * not include them.
 */
package app.beacon.ui.intent

import app.beacon.ui.mvi.ResourceState
import com.melvinia.beacon.internal.core.model.BeaconContactForm
import com.melvinia.beacon.internal.ui.model.BeaconAgent
import com.melvinia.beacon.internal.ui.model.BeaconCustomField
import com.melvinia.beacon.model.PreFilledForm

internal sealed class ChatState : ResourceState {

  object Empty : ChatState()

  class Error(error: Throwable) : ResourceState.ErrorState(error)

  class Attachment(val attachmentFileName: String) : ChatState()

  class Failure(error: Throwable) : ResourceState.ErrorState(error)

  data class FormValidationError(val missingFields: MissingFields) : ChatState()

  data class Form(
      val agents: List<BeaconAgent>,
      val customFields: List<BeaconCustomField>,
      val formOptions: BeaconContactForm,
      val attachments: Map<String, AttachmentAction2>,
      val missingFields: MissingFields,
      val formValid: Boolean,
      val prefill: PreFilledForm,
      val customFieldValues: MutableMap<Int, String> = mutableMapOf())
      : ChatState() {

    /**
     * Counts only entries whose value is AddedAttachment, so a map of three entries with two added
     * gives 2.
     */
    fun addedAttachmentCount() =
        attachments.filterValues { it is AttachmentAction2.AddedAttachment }
            .count()
  }
}
