/*
 * Implements the BeaconApi operations by calling BeaconUiApiService with the beacon id, app id,
 * install id and credentials read from BeaconDataStore. Conversation, customer, push, chat and
 * upload calls carry an auth header string built fresh on each call by buildAuthHeader. Config,
 * suggestion, article, agent, custom-field and attachment-download calls send none. Article search
 * and detail responses have their cookies handed to SessionCookieReader before the body is
 * returned. Failed responses become HttpException, except where a 404 is turned into 0 or false,
 * and new conversations and attachments are identified by a Resource-ID response header.
 */
package com.melvinia.beacon.internal.ui.api

import app.beacon.ui.intent.Attachment
import app.beacon.ui.intent.FormFieldValues
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.model.ArticleApi
import com.melvinia.beacon.internal.core.model.BeaconArticleDetails
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionConverter
import com.melvinia.beacon.internal.core.model.BeaconAuthType
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.core.model.BeaconPushDevice
import com.melvinia.beacon.internal.core.model.BeaconPushToken
import com.melvinia.beacon.internal.ui.common.AttachmentFiles
import com.melvinia.beacon.internal.ui.common.cookie.SessionCookieReader
import com.melvinia.beacon.internal.ui.model.BeaconConversationBody
import com.melvinia.beacon.internal.ui.model.BeaconConversationReplyBody
import com.melvinia.beacon.internal.ui.model.BeaconCustomerBody
import com.melvinia.beacon.internal.ui.model.BeaconCustomerStatus
import com.melvinia.beacon.internal.ui.model.TimelineEvent
import com.melvinia.beacon.model.BeaconUser
import java.net.HttpURLConnection
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.awaitResponse

internal class BeaconRepositoryImpl(
    private val datastore: BeaconDataStore,
    private val uiApiService: BeaconUiApiService,
    private val cookiePersister: SessionCookieReader,
    private val attachmentHelper: AttachmentFiles,
    private val articlesSuggestionConverter: BeaconArticlesSuggestionConverter
) : BeaconApi {

    /**
     * Returns the count from the body, or 0 when a successful response has no body or the server
     * answers 404; any other error status throws HttpException.
     */
    override suspend fun getConversationsCount(): Int {
        val response =
            uiApiService.conversationsCount(buildAuthHeader(), datastore.beaconId)

        return when (response.isSuccessful) {
            true -> response.body()?.count ?: 0
            false -> {
                when (response.code()) {
                    HttpURLConnection.HTTP_NOT_FOUND -> 0
                    else -> throw HttpException(response)
                }
            }
        }
    }

    /**
     * baseUrl is just "%s", so the relative URL passed is the beacon id itself, e.g. beacon id abc
     * gives "abc".
     */
    override suspend fun getBeaconConfig(): BeaconConfig =
        uiApiService.beacon(baseUrl.format(datastore.beaconId))

    // awaitOk() awaits the call: the successful response, or a throw for an HTTP error or failure
    override suspend fun getSuggestions(): List<ArticleApi> =
        uiApiService.suggestions(suggestionsUrl.format(datastore.beaconId)).awaitOk().body()!!
            .items.map { articlesSuggestionConverter.map(it) }

    /**
     * Cookies are saved only after awaitOk has accepted the response, so a failed search stores
     * nothing; a successful response with no body fails at the !! with a NullPointerException.
     */
    override suspend fun searchForArticles(query: String, page: Int): BeaconArticleSearchApi =
        uiApiService.search(datastore.beaconId, query, page).awaitOk().let { result ->
                cookiePersister.saveCookies(result.raw())
                result.body()!!
        }

    /**
     * Follows the same path as searchForArticles: success check, cookies saved from the raw OkHttp
     * response, then the non-null body.
     */
    override suspend fun getArticleById(articleId: String): BeaconArticleDetails =
        uiApiService.article(datastore.beaconId, articleId).awaitOk().let { result ->
                cookiePersister.saveCookies(result.raw())
                result.body()!!
        }

    /**
     * Returns the same Response it awaited, so callers can still read the raw response and headers
     * after the success check.
     */
    private suspend fun <T> Call<T>.awaitOk(): Response<T> =
        awaitResponse().also { if (!it.isSuccessful) throw HttpException(it) }

    /**
     * The conversation reads below pass the auth header and beacon id and return the service
     * result without any status check here.
     */
    override suspend fun getConversations(page: Int) =
        uiApiService.conversations(buildAuthHeader(), datastore.beaconId, page)

    override suspend fun getConversationThreads(conversationId: String, page: Int) =
        uiApiService.conversationThreads(
            buildAuthHeader(), datastore.beaconId, conversationId, page
        )

    override suspend fun getConversation(conversationId: String) =
        uiApiService.conversation(buildAuthHeader(), datastore.beaconId, conversationId)

    /**
     * Agents URL example: beacon id abc gives "abc/agents"; only the items list of the reply is
     * returned.
     */
    override suspend fun getAgents() =
        uiApiService.agents(agentsUrl.format(datastore.beaconId)).items

    /**
     * Only the user's name, company, job title, avatar and attributes are sent, and only the
     * status field of the reply is returned.
     */
    override suspend fun identifyCustomer(user: BeaconUser): BeaconCustomerStatus =
        uiApiService.identifyCustomer(
            buildAuthHeader(),
            datastore.beaconId,
            BeaconCustomerBody(
                user.name,
                user.company,
                user.jobTitle,
                user.avatar,
                user.attributes
            )
        ).status

    /**
     * Returns true on success and false when the server answers 404, and throws HttpException for
     * any other failure; the token is registered with platform "android".
     */
    override suspend fun registerPushToken(pushToken: String): Boolean {
        val response = uiApiService.registerPushToken(
            buildAuthHeader(),
            datastore.beaconId,
            datastore.appId,
            datastore.installId,
            BeaconPushToken(token = pushToken, platform = "android")
        )

        return if (response.isSuccessful.not()) ignore404(response) else true
    }

    /**
     * Tags are applied by posting a reply with the given message through the sendReply endpoint;
     * nothing is returned, so any non-success status is thrown as HttpException.
     */
    override suspend fun setConversationTags(
        conversationId: String,
        message: String,
        tags: List<String>
    ) {
        val response =
            uiApiService.sendReply(
                buildAuthHeader(),
                datastore.beaconId,
                conversationId,
                BeaconConversationReplyBody(message, tags)
            )

        if (response.isSuccessful.not()) throw HttpException(response)
        else return
    }

    /**
     * Only reached for failed responses: a 404 becomes false and every other status is thrown as
     * HttpException.
     */
    private fun ignore404(response: Response<ResponseBody>): Boolean =
        when (response.code()) {
            HttpURLConnection.HTTP_NOT_FOUND -> false
            else -> throw HttpException(response)
        }

    /**
     * Creates a conversation from the form values, custom fields, converted timeline events and
     * session attributes, and returns the new conversation's id.
     */
    override suspend fun sendReply(
        values: FormFieldValues,
        fields: List<BeaconCustomFieldValue>,
        events: List<TimelineEvent>,
        attributes: Map<String, String>
    ): String {
        val response = uiApiService.createConversation(
            buildAuthHeader(),
            datastore.beaconId,
            BeaconConversationBody(
                name = values.name,
                subject = values.subject,
                text = values.message,
                fields = fields,
                attachmentIds = values.attachments,
                activity = TimelineEvent.convertTimelineEventListForApi(events),
                sessionAttributes = attributes
            )
        )

        return when (response.isSuccessful) {
            // The id comes from the Resource-ID response header; a successful response without it
            // throws NullPointerException at the !!.
            true -> response.headers()["Resource-ID"]!!
            false -> throw HttpException(response)
        }
    }

    /**
     * Same result rules as registerPushToken: true on success, false on 404, HttpException
     * otherwise; the device is identified by the install id.
     */
    override suspend fun subscribeToConversation(conversationId: String): Boolean {
        val response = uiApiService.subscribeToConversation(
            buildAuthHeader(),
            datastore.beaconId,
            conversationId,
            BeaconPushDevice(datastore.installId)
        )

        return if (response.isSuccessful.not()) ignore404(response) else true
    }

    override suspend fun downloadThreadAttachment(
        conversationId: String,
        attachmentId: String
    ): ResponseBody = uiApiService.downloadThreadAttachment(
        buildAuthHeader(),
        datastore.beaconId,
        conversationId,
        attachmentId
    )

    /**
     * Sent without an auth header, and only the items list of the reply is returned.
     */
    override suspend fun getCustomFields() = uiApiService.customFields(datastore.beaconId).items

    /**
     * Fetched by attachment id alone, with neither an auth header nor the beacon id.
     */
    override suspend fun getAttachment(attachmentId: String): ResponseBody =
        uiApiService.downloadAttachment(attachmentId)

    /**
     * Scoped by beacon id, install id and chat id; only the token field of the reply is returned.
     */
    override suspend fun getChatToken(chatId: String) =
        uiApiService.chatToken(
            buildAuthHeader(),
            datastore.beaconId,
            datastore.installId,
            chatId
        ).token

    // Signed auth when not basic and a signature exists, otherwise identify by device id
    private fun buildAuthHeader(): String {
        val email = datastore.email
        var signature = datastore.signature

        val authData = StringBuilder()
        // Both conditions must hold for signed auth, so an empty signature falls back to the
        // device id even when the auth type is not basic.
        if (datastore.configWithOverrides.messaging.authType != BeaconAuthType.basic && signature.isNotEmpty()) {
            authData.append("Beacon Email=$email")
                .append(",Signature=")
        } else {
            signature = datastore.installId
            authData.append("Beacon Email=$email")
                .append(",DeviceId=")
        }
        return authData.append(signature).toString()
    }

    /**
     * The file is sent as a multipart part named "file". The id is read from the Resource-Id
     * header, which OkHttp matches without regard to case, so it is the same header sendReply
     * reads. A successful response without that header is still thrown as HttpException.
     */
    override suspend fun uploadAttachment(attachment: Attachment): String {
        val uri = attachment.toUri()
        val part = attachmentHelper.createMultipartPart(uri, attachment.fileName, "file")
        val response = uiApiService.uploadAttachment(
            buildAuthHeader(),
            datastore.beaconId,
            part
        )
        if (response.isSuccessful) {
            return response.headers()["Resource-Id"] ?: throw HttpException(response)
        } else {
            throw HttpException(response)
        }
    }

    /**
     * Each "%s" is replaced with the beacon id through String.format before the request is made.
     * They are relative, so they resolve under BeaconUiApiService's base URL setting.
     */
    private val suggestionsUrl = "%s/docs/suggestions"
    private val agentsUrl = "%s/agents"
    private val baseUrl = "%s"
}
