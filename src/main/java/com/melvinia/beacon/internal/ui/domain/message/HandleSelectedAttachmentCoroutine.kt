/*
 * Runs as a coroutine block that copies the attachment behind a Uri into local storage and feeds
 * the result to the view model as field input.
 */
package com.melvinia.beacon.internal.ui.domain.message

import android.net.Uri
import app.beacon.ui.intent.AttachmentErrorEvent
import com.melvinia.beacon.internal.ui.model.AttachmentError
import kotlinx.coroutines.CoroutineScope

internal class HandleSelectedAttachmentCoroutine(
    private val reducer: MessageFormViewModel,
    private val uri: Uri
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val input = reducer.attachmentHelper.copyAttachmentLocally(uri)
            reducer.applyFieldInput(input)
        } catch (error: AttachmentError) {
            // Only AttachmentError becomes an event; any other exception propagates out of the
            // coroutine.
            reducer.postEvent(
                AttachmentErrorEvent(
                    error
                )
            )
        }
    }
}
