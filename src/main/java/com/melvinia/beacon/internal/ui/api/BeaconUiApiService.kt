/*
 * Retrofit interface for the beacon HTTP endpoints. Each suspend method sends one request, filling
 * the Authorization header, the path segments, the query parameters and the body from its
 * arguments. create builds the implementation on the supplied OkHttpClient and converts bodies
 * with the given Moshi instance, so request and response models are encoded by that instance's
 * adapters. Templated paths resolve against baseUrl, while methods marked @Url take their address
 * per call. Methods returning Response report HTTP errors through its status code; methods
 * returning a plain body type throw on a non-2xx status instead.
 */
package com.melvinia.beacon.internal.ui.api

import com.melvinia.beacon.internal.core.api.BeaconApiService
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.core.model.BeaconPushDevice
import com.melvinia.beacon.internal.core.model.BeaconPushToken
import com.melvinia.beacon.internal.ui.model.BeaconAgentsApi
import com.melvinia.beacon.internal.ui.model.BeaconConversation
import com.melvinia.beacon.internal.ui.model.BeaconConversationBody
import com.melvinia.beacon.internal.ui.model.BeaconConversationReplyBody
import com.melvinia.beacon.internal.ui.model.BeaconConversationThreadsApi
import com.melvinia.beacon.internal.ui.model.BeaconConversationsApi
import com.melvinia.beacon.internal.ui.model.BeaconConversationsCountApi
import com.melvinia.beacon.internal.ui.model.BeaconCustomFieldApi
import com.melvinia.beacon.internal.ui.model.BeaconCustomerBody
import com.melvinia.beacon.internal.ui.model.BeaconCustomerStatusApi
import com.melvinia.beacon.internal.ui.model.TokenApi

import com.squareup.moshi.Moshi

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

internal interface BeaconUiApiService : BeaconApiService {

    /**
     * With no path template, the argument is the whole address: an absolute URL replaces baseUrl,
     * and a relative one is resolved against it.
     */
    @GET
    suspend fun agents(@Url agentsUrl: String): BeaconAgentsApi

    @GET
    suspend fun beacon(@Url beaconUrl: String): BeaconConfig

    /**
     * deviceId and name go out as URL-encoded query parameters, while beaconId fills the path
     * segment.
     */
    @GET("{beaconId}/chat/token")
    suspend fun chatToken(
        @Header("Authorization") token: String,
        @Path("beaconId") beaconId: String,
        @Query("deviceId") deviceId: String,
        @Query("name") name: String
    ): TokenApi

    /**
     * The page number is sent as a query parameter, so each call fetches one page of the list.
     */
    @GET("{beaconId}/conversations")
    suspend fun conversations(
        @Header("Authorization") token: String,
        @Path("beaconId") beaconId: String,
        @Query("page") page: Int
    ): BeaconConversationsApi

    /**
     * Wrapped in Response, so the caller reads the status code itself instead of catching an
     * exception on failure.
     */
    @GET("{beaconId}/conversations/count")
    suspend fun conversationsCount(
        @Header("Authorization") token: String,
        @Path("beaconId") beaconId: String
    ): Response<BeaconConversationsCountApi>

    @GET("{beaconId}/conversations/{conversationId}")
    suspend fun conversation(
        @Header("Authorization") token: String,
        @Path("beaconId") beaconId: String,
        @Path("conversationId") conversationId: String
    ): BeaconConversation

    @GET("{beaconId}/conversations/{conversationId}/threads")
    suspend fun conversationThreads(
        @Header("Authorization") token: String,
        @Path("beaconId") beaconId: String,
        @Path("conversationId") conversationId: String,
        @Query("page") page: Int
    ): BeaconConversationThreadsApi

    /**
     * Response<Void> means only the status is checked and no reply body is parsed.
     */
    @POST("{beaconId}/conversations/{conversationId}/reply")
    suspend fun sendReply(
        @Header("Authorization") token: String,
        @Path("beaconId") beaconId: String,
        @Path("conversationId") conversationId: String,
        @Body body: BeaconConversationReplyBody
    ): Response<Void>

    /**
     * Same status-only result as sendReply, with the new conversation's data in the serialized
     * body.
     */
    @POST("{beaconId}/conversations")
    suspend fun createConversation(
        @Header("Authorization") token: String,
        @Path("beaconId") beaconId: String,
        @Body body: BeaconConversationBody
    ): Response<Void>

    /**
     * This request sends no Authorization header and needs only the beacon id.
     */
    @GET("{beaconId}/fields/contact-form")
    suspend fun customFields(@Path("beaconId") beaconId: String): BeaconCustomFieldApi

    @PUT("{beaconId}/customers")
    suspend fun identifyCustomer(
        @Header("Authorization") token: String,
        @Path("beaconId") beaconId: String,
        @Body body: BeaconCustomerBody
    ): BeaconCustomerStatusApi

    @GET("{beaconId}/attachments/{attachmentId}")
    suspend fun downloadAttachment(
        @Header("Authorization") token: String,
        @Path("beaconId") beaconId: String,
        @Path("attachmentId") attachmentId: String
    ): ResponseBody

    /**
     * The conversation id is needed as well as the attachment id to locate an attachment inside a
     * thread.
     */
    @GET("{beaconId}/conversations/{conversationId}/attachments/{attachmentId}")
    suspend fun downloadThreadAttachment(
        @Header("Authorization") token: String,
        @Path("beaconId") beaconId: String,
        @Path("conversationId") conversationId: String,
        @Path("attachmentId") attachmentId: String
    ): ResponseBody

    /**
     * This overload takes a ready-made URL, which may be absolute and so may point away from
     * baseUrl. Kotlin tells it apart from the id-based version by its single parameter.
     */
    @GET
    suspend fun downloadAttachment(@Url attachmentUrl: String): ResponseBody

    @Multipart
    @POST("{beaconId}/attachments")
    suspend fun uploadAttachment(
        @Header("Authorization") token: String,
        @Path("beaconId") beaconId: String,
        @Part part: MultipartBody.Part
    ): Response<Void>

    /**
     * vendorId and deviceId fill path segments, which Retrofit percent-encodes, so a slash inside
     * them stays part of the segment.
     */
    @PUT("{beaconId}/mobile-apps/{vendorId}/push-tokens/{deviceId}")
    suspend fun registerPushToken(
        @Header("Authorization") token: String,
        @Path("beaconId") beaconId: String,
        @Path("vendorId") vendorId: String,
        @Path("deviceId") deviceId: String,
        @Body body: BeaconPushToken
    ): Response<ResponseBody>

    /**
     * Returns the raw Response, so the caller decides how to handle a failed status.
     */
    @PUT("{beaconId}/conversations/{conversationId}/mobile-subscriber")
    suspend fun subscribeToConversation(
        @Header("Authorization") token: String,
        @Path("beaconId") beaconId: String,
        @Path("conversationId") conversationId: String,
        @Body body: BeaconPushDevice
    ): Response<ResponseBody>

    companion object {

        // Read only when create runs, so changing it later does not affect services already built.
        // Retrofit rejects a base URL that does not end in a slash.
        var baseUrl = "https://api.service.example/v1/"

        // Each call builds a new Retrofit instance. The Moshi converter encodes every @Body
        // argument and decodes every model return type.
        fun create(okHttpClient: OkHttpClient, moshi: Moshi): BeaconUiApiService =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .create(BeaconUiApiService::class.java)
    }
}
