/*
 * Serves Beacon data from the API and keeps the config and agent list fresh by timestamp. The
 * config is refetched after 60 seconds and the agents after 180, and both are refetched at once
 * whenever the stored config belongs to another Beacon id. Other reads go straight to the API. A
 * fetched config is stored in the datastore, and its colour and labels are pushed into the shared
 * UI holders.
 */
package app.chat.data2

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.model.ArticleApi
import com.melvinia.beacon.internal.core.model.BeaconArticleDetails
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.ui.api.BeaconApi
import com.melvinia.beacon.internal.ui.common.BeaconColours
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.internal.ui.extensions.parseColor
import com.melvinia.beacon.internal.ui.model.BeaconAgent
import com.melvinia.beacon.internal.ui.model.BeaconConversation
import com.melvinia.beacon.internal.ui.model.BeaconConversationThreadsApi
import com.melvinia.beacon.internal.ui.model.BeaconConversationsApi
import com.melvinia.beacon.internal.ui.model.BeaconCustomField
import org.threeten.bp.Instant as TimeMark

internal class BeaconRepositoryImpl(
    private val apiClient: BeaconApi,
    private val datastore: BeaconDataStore,
    private val beaconColours: BeaconColours,
    private val stringResolver: LocalizedStrings
) : BeaconRepository {

    /**
     * Time of the last accepted config; it stays null, and so counts as expired, until a valid
     * config is stored.
     */
    private var configMark: TimeMark? = null
    /**
     * Time of the last agents fetch; it is set only after getAgents returns, so a throwing call
     * keeps the old list and mark.
     */
    private var agentsMark: TimeMark? = null
    private var agents: List<BeaconAgent> = emptyList()

    /**
     *  Fetch the config from the Network in priority if
     *  there is a change of BeaconID or the configMark
     *  is null or is over a cached interval.
     *
     *  It then applies the colour and labels of the
     *  latest config and returns it.
     */
    override suspend fun fetchConfig(): BeaconConfig {
        val shouldRetrieveBeacon = isExpired(configMark, ttl = 60)

        if (shouldRetrieveBeacon) {
            val config = apiClient.getBeaconConfig()
            applyConfig(config)
        }

        // Read back from the datastore even after a fetch, so a rejected config leaves the
        // previous stored one, with overrides, in use.
        val newConfig = datastore.configWithOverrides

        val colour = newConfig.display.color.parseColor()
        beaconColours.setPrimaryColor(colour)

        stringResolver.setLabels(newConfig.labels)

        return newConfig
    }

    override suspend fun fetchCustomFields(): List<BeaconCustomField> {
        val form = datastore.getContactForm2()

        // With custom fields off, no request is made.
        if (!form.customFieldsEnabled) {
            return emptyList()
        }

        return apiClient.getCustomFields()
    }

    override suspend fun fetchAgents(): List<BeaconAgent> {
        if (isExpired(agentsMark, ttl = 180)) {
            agents = apiClient.getAgents()

            agentsMark = TimeMark.now()
        }

        return agents
    }

    override suspend fun fetchConversations(count: Int): BeaconConversationsApi {
        return apiClient.getConversations(count)
    }

    override suspend fun searchArticles(query: String, count: Int): BeaconArticleSearchApi {
        return apiClient.searchForArticles(query, count)
    }

    override suspend fun fetchArticleDetails(id: String): BeaconArticleDetails {
        return apiClient.getArticleById(id)
    }

    override suspend fun fetchArticles(): List<ArticleApi> {
        return apiClient.getSuggestions()
    }

    override suspend fun fetchConversationThreads(
        encodedId: String,
        count: Int
    ): BeaconConversationThreadsApi {
        return apiClient.getConversationThreads(encodedId, count)
    }

    override suspend fun fetchConversation(encodedId: String): BeaconConversation {
        return apiClient.getConversation(encodedId)
    }

    override suspend fun fetchUnreadCount(): Int {
        return apiClient.getConversationsCount()
    }

    /**
     * Updates configuration with specified Config
     */
    private fun applyConfig(config: BeaconConfig) {
        // An invalid config is dropped and leaves configMark unchanged, so the next call tries the
        // network again.
        if (config.isValid()) {
            datastore.config = config
            configMark = TimeMark.now()
        }
    }

    private fun isExpired(mark: TimeMark?, ttl: Long): Boolean {
        fun isExpiredTime(mark: TimeMark?, ttl: Long): Boolean {
            return mark?.let {
                // Example with ttl 60: a mark at 12:00:00 is expired at 12:01:01 but not at
                // exactly 12:01:00, since the cutoff must be strictly after the mark.
                TimeMark.now().minusSeconds(ttl).isAfter(mark)
            } ?: true
        }

        fun isExpiredId(): Boolean {
            return datastore.beaconId != datastore.configWithOverrides.id
        }

        // An id mismatch forces a refetch whatever the mark says.
        return isExpiredId() || isExpiredTime(mark, ttl)
    }
}
