/*
 * Loads one conversation from the repository and maps it into the screen model, taking the reducer
 * and conversation ID from the ShowConversation that creates it.
 */
package com.melvinia.beacon.internal.ui.domain.conversation

import app.chat.data2.BeaconRepositoryImpl
import com.melvinia.beacon.internal.ui.extensions.formatForConversationTitle
import com.melvinia.beacon.internal.ui.model.BeaconConversationUI
import com.melvinia.beacon.internal.ui.model.BeaconThreadInfo

internal class FetchConversation(private val showAction: ShowConversation) {

    private val reducer: ConversationReducer
        get() = showAction.reducer

    suspend operator fun invoke(): BeaconConversationUI {
        // Must run first, since both the fetch and the draft check read the ID back through
        // getConversationId.
        reducer.setConversationId(showAction.conversationId)

        val conversation =
            (reducer.getRepository() as BeaconRepositoryImpl).fetchConversation(reducer.getConversationId())

        // The thread info pairs the ID with the first thread's date in the same title format used
        // as the fallback subject.
        val threadInfo =
            BeaconThreadInfo(
                conversation.id,
                conversation.firstThread.createdAt.formatForConversationTitle()
            )
        val items =
            reducer.buildThreadItemsFor(conversation.threads)
        // hasMoreThreads compares the conversation's threadCount with the threads received: a
        // count of 25 with 10 threads fetched gives true.
        return BeaconConversationUI(
            // Conversations without a subject are titled with the date of their first thread
            subject = if (conversation.subject.isNullOrBlank())
                conversation.firstThread.createdAt.formatForConversationTitle()
            else conversation.subject,
            threadInfo = threadInfo,
            threads = items,
            hasDraft = reducer.getDraftsProvider().hasDraft(reducer.getConversationId()),
            hasMoreThreads = conversation.threadCount > conversation.threads.size
        )
    }
}
