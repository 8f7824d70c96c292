/*
 * Actions to load a conversation by id, or a given page of its threads.
 */
package app.beacon.ui.intent

import app.beacon.ui.mvi.Action

sealed class ConversationRequest: Action {
    data class GetConversation(val conversationId: String): ConversationRequest()
    data class GetMoreConversationThreads(val conversationId: String, val page: Int): ConversationRequest()
}
