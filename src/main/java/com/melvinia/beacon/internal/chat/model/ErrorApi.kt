/*
 * Carries an error status and message; isValid requires nonzero status and non-null message.
 */
package com.melvinia.beacon.internal.chat.model

data class ErrorApi(
    val status: Int,
    val message: String?,
    val logRef: String? = ""
) {
    fun isValid(): Boolean {
        return status != 0 && message != null
    }
}
