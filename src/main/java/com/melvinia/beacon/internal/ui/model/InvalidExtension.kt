package com.melvinia.beacon.internal.ui.model

import app.documentfile.compat.file.CompatDocumentFile

/**
 * Like FileTooLarge, this error always holds the rejected document, unlike IOError.
 */
internal class InvalidExtension(
    message: String,
    documentFileCompat: CompatDocumentFile
) : AttachmentError(
    message = message,
    documentFileCompat = documentFileCompat
)
