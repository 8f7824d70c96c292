package com.melvinia.beacon.internal.ui.api

import app.beacon.ui.intent.Attachment
import app.beacon.ui.intent.FormFieldValues

import com.melvinia.beacon.internal.core.model.ArticleApi
import com.melvinia.beacon.internal.core.model.BeaconArticleDetails
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.ui.model.BeaconAgent
import com.melvinia.beacon.internal.ui.model.BeaconConversation
import com.melvinia.beacon.internal.ui.model.BeaconConversationThreadsApi
import com.melvinia.beacon.internal.ui.model.BeaconConversationsApi
import com.melvinia.beacon.internal.ui.model.BeaconCustomField
import com.melvinia.beacon.internal.ui.model.BeaconCustomerStatus
import com.melvinia.beacon.internal.ui.model.TimelineEvent
import com.melvinia.beacon.model.BeaconUser

import okhttp3.ResponseBody

/**
 * Each method is a Kotlin suspend function; Java sees it with the caller's Continuation as last
 * parameter, returning either the result or the suspended marker. When it returns the marker, the
 * result arrives later through that continuation.
 */
internal interface BeaconApi {
    /**
     * The ResponseBody holds an open HTTP stream. Whoever receives it must close it to release the
     * connection.
     */
    suspend fun downloadThreadAttachment(conversationId: String, attachmentId: String): ResponseBody

    suspend fun getAgents(): List<BeaconAgent>

    suspend fun getArticleById(articleId: String): BeaconArticleDetails

    /**
     * Ownership is the same as above: close the returned ResponseBody after reading it.
     */
    suspend fun getAttachment(attachmentId: String): ResponseBody

    suspend fun getBeaconConfig(): BeaconConfig

    suspend fun getChatToken(chatId: String): String

    suspend fun getConversation(conversationId: String): BeaconConversation

    suspend fun getConversationThreads(conversationId: String, page: Int): BeaconConversationThreadsApi

    suspend fun getConversations(page: Int): BeaconConversationsApi

    suspend fun getConversationsCount(): Int

    suspend fun getCustomFields(): List<BeaconCustomField>

    /**
     * The entries may be any ArticleApi subtype.
     */
    suspend fun getSuggestions(): List<ArticleApi>

    suspend fun identifyCustomer(user: BeaconUser): BeaconCustomerStatus

    suspend fun registerPushToken(pushToken: String): Boolean

    suspend fun searchForArticles(query: String, page: Int): BeaconArticleSearchApi

    /**
     * Creates a conversation from the contact form and returns its id; the events list may hold
     * any TimelineEvent subtype.
     */
    suspend fun sendReply(
        values: FormFieldValues,
        fields: List<BeaconCustomFieldValue>,
        events: List<TimelineEvent>,
        attributes: Map<String, String>
    ): String

    /**
     * Sends a reply with the given attachment ids to an existing conversation.
     */
    suspend fun setConversationTags(conversationId: String, message: String, tags: List<String>)

    suspend fun subscribeToConversation(conversationId: String): Boolean

    suspend fun uploadAttachment(attachment: Attachment): String
}
