/*
 * An AttachmentError that always carries a message and a non-null DocumentFile.
 */
package com.melvinia.beacon.internal.ui.model

import app.documentfile.DocumentFile

internal class InvalidExtension(
    message: String,
    documentFileCompat: DocumentFile
) : AttachmentError(
    message = message,
    documentFileCompat = documentFileCompat
)
