/*
 * Declares the chat server's HTTP endpoints as suspend functions for Retrofit, which turns each
 * call into a request and parses the JSON reply through Moshi into the chat model classes. Most
 * calls send a token in the Authorization header and name one chat by its id in the path. The
 * agent lookup instead uses a beacon id and a device id. The Factory companion builds an instance
 * over a given OkHttpClient and the base URL it holds.
 */
package com.melvinia.beacon.internal.chat.api

import com.melvinia.beacon.internal.chat.model.AddMessageBody
import com.melvinia.beacon.internal.chat.model.AgentsApi
import com.melvinia.beacon.internal.chat.model.ChatCountResponse
import com.melvinia.beacon.internal.chat.model.ChatEnvelopeApi
import com.melvinia.beacon.internal.chat.model.ChatEventApi
import com.melvinia.beacon.internal.chat.model.ChatEventsResponseApi
import com.melvinia.beacon.internal.chat.model.RealtimeChannelApi
import com.melvinia.beacon.internal.chat.model.StartChatBody
import com.melvinia.beacon.internal.chat.model.UserApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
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

internal interface ChatApiService {

  /**
   * Posts a raw request body for realtime channel authorization; the reply is parsed as a map from
   * string keys to channel data.
   */
  @POST("v1/pusher/auth")
  suspend fun pusherAuth(
      @Header("Authorization") authToken: String,
      @Body body: RequestBody
  ): Map<String, RealtimeChannelApi>

  @GET("v1/chats/{chatId}/events/count")
  suspend fun getCount(
      @Header("Authorization") authToken: String,
      @Path(value = "chatId") chatId: String
  ): ChatCountResponse

  /**
   * This call sends no Authorization header; the device id goes in the query string.
   */
  @GET("v2/beacon/{beaconId}/agents")
  suspend fun availableAgents(
      @Path(value = "beaconId") beaconId: String,
      @Query(value = "deviceId") deviceId: String
  ): AgentsApi

  /**
   * A PUT with the chat id in the path, so the caller chooses the id of the chat it starts.
   */
  @PUT("v1/chats/{chatId}")
  suspend fun startChat(
      @Header("Authorization") authToken: String,
      @Path(value = "chatId") chatId: String,
      @Body body: StartChatBody
  ): ChatEnvelopeApi

  @GET("v1/chats/{chatId}")
  suspend fun getChat(
      @Header("Authorization") authToken: String,
      @Path(value = "chatId") chatId: String
  ): ChatEnvelopeApi

  /**
   * The page to fetch goes in the query string, so callers read the events one page per call.
   */
  @GET("v1/chats/{chatId}/events")
  suspend fun getChatEvents(
      @Header("Authorization") authToken: String,
      @Path(value = "chatId") chatId: String,
      @Query(value = "page") page: Int
  ): ChatEventsResponseApi

  @GET("v1/chats/{chatId}/events/{eventId}")
  suspend fun getChatEvent(
      @Header("Authorization") authToken: String,
      @Path(value = "chatId") chatId: String,
      @Path(value = "eventId") eventId: String
  ): ChatEventApi

  /**
   * The caller supplies the message id in the path as well as the chat id.
   */
  @PUT("v1/chats/{chatId}/messages/{messageId}")
  suspend fun addMessage(
      @Header("Authorization") authToken: String,
      @Path(value = "chatId") chatId: String,
      @Path(value = "messageId") messageId: String,
      @Body body: AddMessageBody
  ): ChatEnvelopeApi

  /**
   * Multipart upload that carries one part per call; the reply is parsed as a chat event.
   */
  @Multipart
  @POST("v1/chats/{chatId}/attachments")
  suspend fun addAttachments(
      @Header("Authorization") authToken: String,
      @Path(value = "chatId") chatId: String,
      @Part attachmentBody: MultipartBody.Part
  ): ChatEventApi

  @PUT("v1/chats/{chatId}/beacon-closed")
  suspend fun sendBeaconClosedEvent(
      @Header("Authorization") authToken: String,
      @Path(value = "chatId") chatId: String,
  ): UserApi

  @PUT("v1/chats/{chatId}/leave")
  suspend fun endChat(
      @Header("Authorization") accessToken: String,
      @Path(value = "chatId") chatId: String,
  ): ChatEnvelopeApi

  companion object Factory {
    /** The chat server's base URL; a setting, so a server of one's own can stand in. */
    var baseUrl = "https://chatapi.vendor.example/"

    /**
     * Reads baseUrl when the instance is built, so a later change to baseUrl affects only services
     * created after it.
     */
    fun create(okHttpClient: OkHttpClient): ChatApiService {
      return Retrofit.Builder()
          .baseUrl(baseUrl)
          .client(okHttpClient)
          // The chat models are Kotlin classes, which Moshi reads only through this factory.
          .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
          .build()
          .create(ChatApiService::class.java)
    }
  }
}
