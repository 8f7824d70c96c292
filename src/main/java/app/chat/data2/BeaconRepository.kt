package app.chat.data2

import com.melvinia.beacon.internal.core.model.ArticleApi
import com.melvinia.beacon.internal.core.model.BeaconArticleDetails
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.ui.model.BeaconAgent
import com.melvinia.beacon.internal.ui.model.BeaconConversation
import com.melvinia.beacon.internal.ui.model.BeaconConversationThreadsApi
import com.melvinia.beacon.internal.ui.model.BeaconConversationsApi
import com.melvinia.beacon.internal.ui.model.BeaconCustomField

/**
 * The screens' access to the help-desk data: config and agents are cached by the implementation,
 * the rest goes to the API on every call.
 */
internal interface BeaconRepository {

    suspend fun fetchConfig(): BeaconConfig

    suspend fun fetchCustomFields(): List<BeaconCustomField>

    suspend fun fetchAgents(): List<BeaconAgent>

    suspend fun fetchConversations(count: Int): BeaconConversationsApi

    suspend fun searchArticles(query: String, count: Int): BeaconArticleSearchApi

    suspend fun fetchArticleDetails(id: String): BeaconArticleDetails

    suspend fun fetchArticles(): List<ArticleApi>

    suspend fun fetchConversationThreads(encodedId: String, count: Int): BeaconConversationThreadsApi

    suspend fun fetchConversation(encodedId: String): BeaconConversation

    suspend fun fetchUnreadCount(): Int
}
