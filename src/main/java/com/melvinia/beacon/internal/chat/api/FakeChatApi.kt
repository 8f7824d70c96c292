/*
 * Answers the chat API without a network: each call returns canned data, built in code or read
 * from JSON files in the app assets. Several calls first pause through Helpers.delay. Envelopes
 * come from buildEnvelope with fresh timestamps, and loadJson parses asset files with a plain
 * Moshi instance.
 */
package com.melvinia.beacon.internal.chat.api

import android.content.res.AssetManager
import app.chat.inject.AppHelpers.Helpers
import com.melvinia.beacon.internal.chat.extensions.nowUTCFormattedToApi
import com.melvinia.beacon.internal.chat.model.AuthorType
import com.melvinia.beacon.internal.chat.model.ChatAttachment
import com.melvinia.beacon.internal.chat.model.ChatEnvelopeApi
import com.melvinia.beacon.internal.chat.model.ChatEventApi
import com.melvinia.beacon.internal.chat.model.RealtimeChannelApi
import com.melvinia.beacon.internal.chat.model.UserApi
import com.melvinia.beacon.internal.ui.model.BeaconAgent
import com.melvinia.beacon.internal.ui.model.TimelineEvent
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okio.BufferedSource
import okio.buffer
import okio.source
import timber.log.Timber
import java.io.IOException

internal class FakeChatApi(private val assetManager: AssetManager) : ChatApi {

  private val moshi = Moshi.Builder().build()

  override suspend fun startChat(
      beaconId: String,
      email: String,
      attachments: List<TimelineEvent>,
      body: String
  ): ChatEnvelopeApi {
    Timber.d("Uploading chat with subject: \"$email\"")
    awaitDelay()
    // loadJson returns null when the asset cannot be read, so the !! turns a missing chat_envelope
    // file into a NullPointerException.
    return loadJson("chat_envelope", ChatEnvelopeApi::class.java)!!
  }

  private suspend fun awaitDelay() = Helpers.delay(1500)

  override suspend fun getChat(
      beaconId: String
  ): ChatEnvelopeApi {
    awaitDelay()
    // The beacon id passed in becomes the envelope's id.
    return buildEnvelope(beaconId)
  }

  override suspend fun getAvailableAgents(): List<BeaconAgent> {
    val agent = UserApi(
        id = 2L,
        displayName = "foo",
        type = AuthorType.agent,
        photo = "https://cdn.vendor.example/users/agent.jpg",
        initials = "SA")
    // displayName and initials are nullable on UserApi. A missing name becomes an empty string and
    // missing initials become MK, though this agent supplies SA.
    return listOf(BeaconAgent(1, agent.displayName ?: "", agent.initials ?: "MK", agent.photo))
  }

  override suspend fun getChatEvents(): List<ChatEventApi> = emptyList()

  /**
   * Every event comes from the same asset file; only its id is replaced with the one requested.
   */
  override suspend fun getChatEvent(eventId: String): ChatEventApi =
      loadJson("event", ChatEventApi::class.java)!!.copy(id = eventId)

  override suspend fun addMessage(
      beaconId: String,
      messageId: String,
      body: String,
      attachments: List<ChatAttachment>
  ): ChatEnvelopeApi {
    Timber.d("Uploading message: \"$body\"")
    awaitDelay()
    return buildEnvelope(beaconId)
  }

  override suspend fun getUser(): UserApi {
    return UserApi(id = 1L, type = AuthorType.customer, displayName = null, initials = null,
        photo = null)
  }

  override suspend fun getMessageEventCount(): Long = 10L

  override suspend fun endChat(): ChatEnvelopeApi {
    Timber.d("Ending chat on server")
    awaitDelay()
    // Unlike getChat, the envelope id is fixed, and openedAt is the current time instead of an
    // empty string.
    return buildEnvelope("FOOBAR").copy(openedAt = nowUTCFormattedToApi())
  }

  override suspend fun uploadAttachment(
      chatId: String,
      attachment: ChatAttachment
  ): ChatEventApi {
    TODO("not implemented")
  }

  override suspend fun getRealtimeChannels(
      beaconId: String,
      deviceId: String
  ): Map<String, RealtimeChannelApi> {
    // The parameterized type is built but not used.
    Types.newParameterizedType(Map::class.java, String::class.java, RealtimeChannelApi::class.java)
    return emptyMap()
  }

  /**
   * Each call stamps createdAt and updatedAt with the current time. openedAt is empty and endedAt
   * is null, while the customer and the realtime channel names are fixed.
   */
  private fun buildEnvelope(
      beaconId: String
  ): ChatEnvelopeApi =
      ChatEnvelopeApi(
          id = beaconId,
          createdAt = nowUTCFormattedToApi(),
          updatedAt = nowUTCFormattedToApi(),
          openedAt = "",
          endedAt = null,
          customer = UserApi(id = 213, type = AuthorType.customer, displayName = "Boom broom",
              initials = "PH", photo = ""),
          pusher = listOf("pusher-private-55494", "pusher-presence-55494"))

  /**
   * Reads json/<filename>.json from the assets and returns null on an IOException while opening or
   * parsing; other exceptions propagate. The finally block closes the source on every path, and a
   * failure to close is only printed.
   */
  private fun <T> loadJson(filename: String, type: Class<T>): T? {
    var bufferedSource: BufferedSource? = null
    return try {
      bufferedSource = assetManager.open("json/$filename.json").source().buffer()
      val envelope = moshi.adapter(type).fromJson(bufferedSource)
      envelope
    } catch (e: IOException) {
      null
    } finally {
      try {
        bufferedSource?.close()
      } catch (e: IOException) {
        e.printStackTrace()
      }
    }
  }
}
