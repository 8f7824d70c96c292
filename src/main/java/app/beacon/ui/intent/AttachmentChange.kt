/*
 * Records an attachment being added, or deleted by file name.
 */
package app.beacon.ui.intent

sealed class AttachmentChange {
    data class Added(val attachment: Attachment) : AttachmentChange()
    data class Deleted(val fileName: String) : AttachmentChange()
}
