package com.melvinia.beacon.internal.ui.model

import app.documentfile.compat.file.CompatDocumentFile

/**
 * Unlike IOError, this error always carries the document that was rejected.
 */
internal class FileTooLarge(
    message: String,
    documentFileCompat: CompatDocumentFile
) : AttachmentError(
    message = message,
    documentFileCompat = documentFileCompat
)
