package com.melvinia.beacon.internal.ui.model

/**
 * The `documentFileCompat` is always `null` for this error.
 */
internal class IOError(message: String) : AttachmentError(message, null)
