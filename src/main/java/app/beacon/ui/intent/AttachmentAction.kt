/*
 * Attachment actions: download or open a thread attachment by conversation id, or delete an
 * attachment by file name.
 */
package app.beacon.ui.intent

import app.beacon.ui.mvi.Action
import com.melvinia.beacon.internal.ui.model.BeaconAttachment

internal sealed class AttachmentAction : Action {
    data class DownloadThreadAttachment(val conversationId: String, val attachment: BeaconAttachment) : AttachmentAction()

    /**
     * Written out by hand rather than as a data class; its protected no-arg constructor leaves
     * both fields null.
     */
    class OpenThreadAttachment protected constructor() : AttachmentAction() {
        var conversationId: String? = null
            private set
        var attachment: BeaconAttachment? = null
            private set

        /**
         * Public constructor; it sets both fields, whose setters are private.
         */
        constructor(conversationId: String, attachment: BeaconAttachment) : this() {
            this.conversationId = conversationId
            this.attachment = attachment
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is OpenThreadAttachment &&
                conversationId == other.conversationId &&
                attachment == other.attachment
        }

        /**
         * Null fields hash as 0; two equal instances match on both fields, so their hashes agree.
         */
        override fun hashCode(): Int =
            (conversationId?.hashCode() ?: 0) * 31 + (attachment?.hashCode() ?: 0)

        override fun toString(): String =
            "OpenThreadAttachment(conversationId=$conversationId, attachment=$attachment)"
    }

    data class DeleteAttachment(val fileName: String) : AttachmentAction()
}
