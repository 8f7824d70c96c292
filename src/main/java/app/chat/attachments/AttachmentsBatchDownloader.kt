/*
 * Uploads the given attachments one by one, in list order, through the API and returns their
 * upload keys in that same order.
 */
package app.chat.attachments

import app.beacon.ui.intent.Attachment
import com.melvinia.beacon.internal.ui.api.BeaconApi

internal class AttachmentsBatchDownloader(
    private val apiClient: BeaconApi
) {

    @Throws(AttachmentException::class)
    suspend fun downloadAttachments(attachments: List<Attachment>): List<String> {
        val uploadsKeys: MutableList<String> = mutableListOf()

        attachments.forEach { attachment ->
            try {
                val uploadKey = apiClient.uploadAttachment(attachment)
                uploadsKeys.add(uploadKey)
            } catch (error: Throwable) {
                // The first failure stops the loop, drops the keys already gathered and reports
                // only the failing attachment.
                throw AttachmentException(attachment)
            }
        }

        return uploadsKeys
    }
}
