/*
 * Parses chat push payloads, given as string key/value maps, into a sealed set of notification
 * types under BeaconNotification. Each concrete type builds itself through its companion `from`,
 * which reads fields straight from the map. Required fields use getValue, which throws
 * NoSuchElementException when the key is absent. Optional fields use plain indexing and become
 * null. Key names shared across types live in the outer companion, while the action, title and
 * body keys are written inline.
 */
package com.melvinia.beacon.internal.chat.model

import com.melvinia.beacon.internal.ui.model.BeaconNotification

internal sealed class ChatNotifications : BeaconNotification {

  /**
   * Carries no payload fields.
   */
  object UnsupportedNotification : ChatNotifications()

  data class BeaconChatEndedNotification(
    val action: String,
    val chatId: String,
    val body: String
  ) : ChatNotifications() {
    companion object {
      /**
       * Ended and inactivity notifications read the same three required keys, so a payload without
       * twi_action, chatId or twi_body fails here.
       */
      fun from(data: Map<String, String>) = BeaconChatEndedNotification(
        action = data.getValue("twi_action"),
        chatId = data.getValue(ChatNotifications.Companion.KEY_CHAT_ID),
        body = data.getValue("twi_body")
      )
    }
  }

  data class BeaconChatInactivityNotification(
    val action: String,
    val chatId: String,
    val body: String
  ) : ChatNotifications() {
    companion object {
      fun from(data: Map<String, String>) = BeaconChatInactivityNotification(
        action = data.getValue("twi_action"),
        chatId = data.getValue(ChatNotifications.Companion.KEY_CHAT_ID),
        body = data.getValue("twi_body")
      )
    }
  }

  data class BeaconChatReplyNotification(
    val action: String,
    val chatId: String,
    val eventId: String,
    val title: String?,
    val body: String,
    val agentName: String?,
    val agentPhotoUrl: String?,
  ) : ChatNotifications() {
    companion object {
      /**
       * Only eventId is required beyond the shared keys; title, agent name and photo URL may be
       * missing and stay null.
       */
      fun from(data: Map<String, String>) = BeaconChatReplyNotification(
        action = data.getValue("twi_action"),
        chatId = data.getValue(ChatNotifications.Companion.KEY_CHAT_ID),
        eventId = data.getValue(ChatNotifications.Companion.KEY_EVENT_ID),
        title = data["twi_title"],
        body = data.getValue("twi_body"),
        agentName = data[ChatNotifications.Companion.KEY_AGENT_NAME],
        agentPhotoUrl = data[ChatNotifications.Companion.KEY_AGENT_PHOTO_URL],
      )
    }
  }

  companion object {
    const val KEY_CHAT_ID = "chatId"
    const val KEY_EVENT_ID = "eventId"
    const val KEY_AGENT_NAME = "agentDisplayName"
    const val KEY_AGENT_PHOTO_URL = "agentPhotoUrl"
  }
}
