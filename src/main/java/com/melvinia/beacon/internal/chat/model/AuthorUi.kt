package com.melvinia.beacon.internal.chat.model

/**
 * Author of a chat item as the screens show it.
 */
internal data class AuthorUi(
    val id: Long?,
    val type: AuthorType,
    val displayName: String?,
    val initials: String?,
    val photo: String?
) {
    fun isCustomer() = type == AuthorType.customer

    fun isSystem() = type == AuthorType.system

    fun initialsForDisplay(): String = initials ?: ""

    companion object {
        /**
         * An agent that is not known yet (no agent has joined the chat).
         */
        fun emptyAgent() = AuthorUi(null, AuthorType.agent, null, null, null)
    }
}
