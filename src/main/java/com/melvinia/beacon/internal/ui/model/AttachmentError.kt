package com.melvinia.beacon.internal.ui.model

import app.documentfile.DocumentFile

/**
 * Why an attachment was refused; the message is shown to the user as it is.
 */
internal sealed class AttachmentError(
    message: String,
    val documentFileCompat: DocumentFile?
) : Exception(message)
