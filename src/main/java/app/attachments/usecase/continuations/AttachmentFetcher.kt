/*
 * Downloads a thread attachment by conversation id and attachment id, then writes the body to a
 * temp file under the attachment's filename; null means the helper produced no file.
 */
package app.attachments.usecase.continuations

import com.melvinia.beacon.internal.ui.api.BeaconApi
import com.melvinia.beacon.internal.ui.common.AttachmentFiles
import com.melvinia.beacon.internal.ui.model.BeaconAttachment
import java.io.File

internal class AttachmentFetcher internal constructor(
    private val apiClient: BeaconApi,
    private val attachmentHelper: AttachmentFiles
) {
    suspend fun downloadFile(
        conversationId: String,
        attachment: BeaconAttachment,
    ): File? {
        val body = apiClient.downloadThreadAttachment(conversationId, attachment.id)
        return attachmentHelper.downloadToTempFile(attachment.filename, body)
    }
}
