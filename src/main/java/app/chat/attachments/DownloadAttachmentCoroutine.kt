/*
 * Downloads one attachment of a conversation thread and reports the outcome as a view event paired
 * with the attachment's filename. The suspend function does the work, and the launcher wraps it in
 * a coroutine on the given scope and context and returns its Job.
 */
package app.chat.attachments

import app.beacon.ui.intent.AttachmentAction
import app.beacon.ui.intent.AttachmentAction2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal suspend fun downloadThreadAttachment(
    handler: AttachmentActionHandler,
    action: AttachmentAction.DownloadThreadAttachment,
    emitViewEvent: (AttachmentAction2, String) -> Unit,
) {
    try {
        // A null file from the use case fails the non-null assertion, which the catch below turns
        // into a DownloadingError event.
        val file = handler.downloadUseCase
            .downloadFile(
                conversationId = action.conversationId,
                attachment = action.attachment
            )!!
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

/** Starts the download in the handler's scope; lets the Java handler launch it. */
internal fun launchDownloadThreadAttachment(
    scope: CoroutineScope,
    context: CoroutineContext,
    handler: AttachmentActionHandler,
    action: AttachmentAction.DownloadThreadAttachment,
    emitViewEvent: (AttachmentAction2, String) -> Unit,
): Job = scope.launch(context) { downloadThreadAttachment(handler, action, emitViewEvent) }
