/*
 * Sealed ResourceState set of conversation list screen states; the list cases carry previews plus
 * a hasMorePages flag.
 */
package app.beacon.ui.intent

import app.beacon.ui.mvi.ResourceState
import com.melvinia.beacon.internal.ui.model.BeaconConversationPreview

internal sealed class ConversationListState: ResourceState {

    data class Conversations(val convos: List<BeaconConversationPreview>, val hasMorePages: Boolean): ConversationListState()
    /**
     * Same fields as Conversations but a distinct type, so a when can handle a later page apart
     * from the first.
     */
    data class MoreConversations(val convos: List<BeaconConversationPreview>, val hasMorePages: Boolean): ConversationListState()
    object LoadingConversations: ConversationListState()
    object RefreshingConversations: ConversationListState()
    object EmptyConversations: ConversationListState()
    object IdleConversations: ConversationListState()
}
