package app.chat.attachments

import app.beacon.ui.intent.AttachmentAction
import app.beacon.ui.intent.AttachmentAction2

internal suspend fun downloadThreadAttachment(
    handler: AttachmentActionHandler,
    action: AttachmentAction.DownloadThreadAttachment,
    emitViewEvent: (AttachmentAction2, String) -> Unit,
) {
    // Success and failure are both reported through emitViewEvent with the attachment's filename.
    // Nothing is rethrown to the caller.
    try {
        val file = handler.downloadUseCase
            .downloadFile(
                conversationId = action.conversationId,
                metaData = action.attachment
            )
        emitViewEvent(
            AttachmentAction2.DownloadedThreadAttachment(action.attachment, file),
            action.attachment.filename
        )
    } catch (throwable: Throwable) {
        emitViewEvent(
            AttachmentAction2.DownloadingError(throwable),
            action.attachment.filename
        )
    }
}
