/*
 * Sealed ResourceState set of attachment states, letting a when over it be exhaustive.
 */
package app.beacon.ui.intent

import app.beacon.ui.mvi.ResourceState
import com.melvinia.beacon.internal.ui.model.BeaconAttachment
import java.io.File

internal sealed class AttachmentAction2: ResourceState {

    object IdleAttachment: AttachmentAction2()

    /**
     * The add and delete cases each wrap an AttachmentChange.
     */
    data class AddedAttachment(val attachmentState: AttachmentChange): AttachmentAction2()
    data class DeletedAttachment(val attachmentState: AttachmentChange): AttachmentAction2()

    data class DownloadingThreadAttachment(val attachment: BeaconAttachment): AttachmentAction2()
    /**
     * Only this download case carries the conversation id; only DownloadedThreadAttachment carries
     * the local File.
     */
    data class DownloadThreadAttachment(val conversationId: String, val attachment: BeaconAttachment): AttachmentAction2()
    data class DownloadedThreadAttachment(val attachment: BeaconAttachment, val downloadedFile: File): AttachmentAction2()
    data class DownloadingError(val throwable: Throwable): AttachmentAction2()
}
