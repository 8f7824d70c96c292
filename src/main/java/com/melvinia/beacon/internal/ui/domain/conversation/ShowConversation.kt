/*
 * Opens a conversation: posts the empty state, builds the conversation model through
 * FetchConversation on the reducer's IO context, then posts it as a Conversation result.
 */
package com.melvinia.beacon.internal.ui.domain.conversation

import app.beacon.ui.intent.ConversationResult
import app.beacon.ui.mvi.ResourceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

internal class ShowConversation(
    internal val reducer: ConversationReducer,
    internal val conversationId: String
) : suspend CoroutineScope.() -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    try {
      reducer.postState(ResourceState.EmptyState)

      val conversation =
        withContext(reducer.getIoContext()) { FetchConversation(this@ShowConversation).invoke() }

      reducer.postState(ConversationResult.Conversation(conversation))
    } catch (error: CancellationException) {
      throw error
    } catch (error: Throwable) {
      reducer.postState(ConversationResult.LoadError(error))
    }
  }
}
