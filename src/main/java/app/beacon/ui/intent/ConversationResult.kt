/*
 * Results of loading a conversation: the conversation itself or a further page of threads.
 */
package app.beacon.ui.intent

import app.beacon.ui.mvi.ResourceState
import com.melvinia.beacon.internal.ui.model.BeaconConversationUI
import com.melvinia.beacon.internal.ui.model.BeaconThreadUI

internal sealed class ConversationResult: ResourceState {
    /**
     * Extends ResourceState.ErrorState, not ConversationResult, so a when over ConversationResult
     * does not cover it.
     */
    class LoadError(error: Throwable): ResourceState.ErrorState(error)
    data class MoreThreads(val threads: List<BeaconThreadUI>, val hasMoreThreads: Boolean): ConversationResult()
    data class Conversation(val conversation: BeaconConversationUI): ConversationResult()
}
