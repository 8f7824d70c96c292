/*
 * Models every state of the ask-and-answer view as one sealed ResourceState hierarchy. Each Answer
 * variant keeps the Ask that produced it, its content (article suggestions or a search result) and
 * a FocusMode, so one state value holds enough to draw both the question context and the answer.
 */
package app.beacon.ui.intent

import app.beacon.ui.mvi.ResourceState
import com.melvinia.beacon.internal.ui.model.ArticleUI
import com.melvinia.beacon.internal.ui.model.BeaconAgent
import com.melvinia.beacon.internal.ui.model.SearchResult
import com.melvinia.beacon.model.FocusMode

internal sealed class AskState : ResourceState {
    object Hidden : AskState()
    object Empty : AskState()
    data class Ask(
        val hasPreviousMessages: Boolean,
        val chatAgentsAvailable: Boolean,
        val agents: List<BeaconAgent>
    ) : AskState()

    /**
     * AnswerContent subclasses also extend AskState directly, so they can be emitted on their own
     * as well as nested inside an Answer.
     */
    sealed class AnswerContent : AskState() {
        data class WithSuggestions(val suggestions: List<ArticleUI>) : AnswerContent()
        data class WithSearch(val searchResult: SearchResult) : AnswerContent()
    }

    sealed class Answer : AskState() {
        data class WithSuggestions(
            val ask: Ask,
            val answer: AnswerContent.WithSuggestions,
            val focusMode: FocusMode
        ) : Answer()

        data class WithSearch(
            val ask: Ask,
            val answer: AnswerContent.WithSearch,
            val focusMode: FocusMode
        ) : Answer()
    }
}
