/*
 * Actions of the reply form, from loading it and validating the message to attaching a file,
 * sending, or closing with a draft.
 */
package app.beacon.ui.intent

import android.net.Uri
import app.beacon.ui.mvi.Action

sealed class ReplyAction: Action {

    data class LoadForm(val conversationId: String): ReplyAction()
    data class CloseScreen(val conversationId: String, val draft: String): ReplyAction()
    data class ValidateForm(val message: String): ReplyAction()
    data class AttachmentSelected(val fileUri: Uri): ReplyAction()
    data class SendReply(val conversationId: String, val message: String, val attachments: List<Attachment>): ReplyAction()

}
