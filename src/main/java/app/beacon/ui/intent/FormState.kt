/*
 * Holds the contact form's states: sending, sent, failed, or an editable Form with its options,
 * message, draft and attachments.
 */
package app.beacon.ui.intent

import app.beacon.ui.mvi.ResourceState
import com.melvinia.beacon.internal.core.model.BeaconContactForm

internal sealed class FormState : ResourceState {
    object Sending : FormState()
    object Sent : FormState()
    /**
     * Extends ResourceState.ErrorState, not FormState, so a when over FormState does not cover it.
     */
    class FormFailure(error: Throwable) : ResourceState.ErrorState(error)
    data class Form(
        val formOptions: BeaconContactForm,
        val message: String,
        val attachments: Map<String, AttachmentAction2>,
        val formValid: Boolean,
        val draft: String
    ) : FormState() {
        /**
         * Counts only AddedAttachment entries; other map entries are skipped, and an empty map
         * gives 0.
         */
        fun countAttachments(): Int = attachments.filter { (_, value) ->
            value is AttachmentAction2.AddedAttachment
        }.size
    }
}
