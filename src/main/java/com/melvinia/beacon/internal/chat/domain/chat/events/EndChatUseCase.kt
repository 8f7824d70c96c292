/*
 * Ends the chat locally first, recording whether it had started, and then tells the API. API
 * failures are logged and swallowed, so the local state stays ended either way.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events

import com.melvinia.beacon.internal.chat.api.ChatApi
import com.melvinia.beacon.internal.chat.common.ChatStateManager
import com.melvinia.beacon.internal.chat.common.ChatStateManager.EndReason
import timber.log.Timber

internal class EndChatUseCase(
    private val chatState: ChatStateManager,
    private val chatApiClient: ChatApi
) {
    suspend fun endChat() {
        // The reason is USER_END_CHAT_UNASSIGNED when isStarted() is false.
        chatState.finishChat(
            if (chatState.isStarted()) EndReason.USER_END_CHAT else
                EndReason.USER_END_CHAT_UNASSIGNED
        )

        try {
            chatApiClient.endChat()
        } catch (t: Throwable) {
            Timber.w("Ignoring error ending chat via API : ${t.message}")
        }
    }
}
