/*
 * Turns a chat media item into an event that opens a local file. An item that already has a local
 * URI is opened as is. Otherwise the attachment is fetched through the API and written to a temp
 * file. Its database status moves from Downloading to Finished or Failed, and each status write is
 * followed by touchEvent on the owning event id.
 */
package app.attachments.usecase.continuations

import android.net.Uri
import app.chat.data.ChatEventRepository
import app.chat.ui.viewmodel.ChatEvent
import com.melvinia.beacon.internal.chat.data.local.db.ChatDao
import com.melvinia.beacon.internal.chat.model.ChatAttachmentStatus
import com.melvinia.beacon.internal.chat.model.ChatMediaUi
import com.melvinia.beacon.internal.ui.api.BeaconApi
import com.melvinia.beacon.internal.ui.common.AttachmentFiles
import java.io.File
import java.io.FileNotFoundException
import kotlin.coroutines.cancellation.CancellationException

internal class AttachmentDownloader internal constructor(
    private val apiClient: BeaconApi,
    private val attachmentDao: ChatDao,
    private val chatEventRepository: ChatEventRepository,
    private val attachmentHelper: AttachmentFiles
) {

    suspend fun resolveAttachment(media: ChatMediaUi): ChatEvent {
        // Attachment has already been downloaded
        if (media.localUri != null) {
            return ChatEvent.EventLocalFileOpened(media.localUri)
        }

        // runCatching also catches CancellationException, so the fold below rethrows it to keep
        // coroutine cancellation working; any other failure becomes EventClosed.
        val result = runCatching {
            downloadAttachment(
                attachmentId = media.attachmentId,
                name = media.name,
                url = media.url,
                eventId = media.eventId
            )
        }
        return result.fold(
            onSuccess = { ChatEvent.EventLocalFileOpened(it) },
            onFailure = {
                if (it is CancellationException) throw it
                ChatEvent.EventClosed
            }
        )
    }

    suspend fun downloadAttachment(
        attachmentId: String,
        name: String,
        url: String,
        eventId: String,
    ): Uri {
        // Marked Downloading before the fetch starts; both failure paths below overwrite this with
        // Failed before rethrowing.
        attachmentDao.updateStatus(attachmentId, ChatAttachmentStatus.Downloading)
        chatEventRepository.touchEvent(eventId)

        val file = try {
            fetchAttachmentFile(url, name)
        } catch (e: Exception) {
            attachmentDao.updateStatus(attachmentId, ChatAttachmentStatus.Failed)
            chatEventRepository.touchEvent(eventId)
            throw e
        }
        // A null file from the helper is handled like a thrown error: status Failed, then
        // FileNotFoundException, which resolveAttachment turns into EventClosed.
        if (file == null) {
            attachmentDao.updateStatus(attachmentId, ChatAttachmentStatus.Failed)
            chatEventRepository.touchEvent(eventId)
            throw FileNotFoundException()
        }
        val uri = Uri.fromFile(file)

        // Stores the file URI and the Finished status in a single DAO call.
        attachmentDao.updateAttachment(attachmentId, uri, ChatAttachmentStatus.Finished)
        chatEventRepository.touchEvent(eventId)
        return uri
    }

    suspend fun fetchAttachmentFile(url: String, name: String): File? {
        val body = apiClient.getAttachment(url)
        return attachmentHelper.downloadToTempFile(name, body)
    }
}
