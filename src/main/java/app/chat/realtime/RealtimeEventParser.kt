package app.chat.realtime

import com.melvinia.beacon.internal.chat.common.ChatStateManager
import com.melvinia.beacon.internal.chat.model.AuthorType
import com.melvinia.beacon.internal.chat.model.EventAction
import com.melvinia.beacon.internal.chat.model.EventType
import com.melvinia.beacon.internal.chat.model.RealtimeEventData
import com.melvinia.beacon.internal.chat.model.UserApi
import org.json.JSONObject
import timber.log.Timber

/**
 * Decodes one Pusher event (its name and JSON data) into a RealtimeEventData. Message and chat
 * events carry {"data":{"action","chatId","eventId","timestamp"}}, agent joins
 * {"data":{"user":{..}}} and typing events {"user":{..},"isNote":..}. Anything unreadable is a
 * ParsingError, any other event name Unsupported.
 */
internal class RealtimeEventParser {

    fun parse(eventName: String, data: String): RealtimeEventData = try {
        when (EventType.fromEventName(eventName)) {
            EventType.MESSAGE_ADDED -> eventData(data).let {
                RealtimeEventData.AddMessage(it.getString("chatId"), it.optString("eventId"))
            }
            EventType.MESSAGE_UPDATED -> eventData(data).let {
                RealtimeEventData.UpdateMessage(it.getString("chatId"), it.optString("eventId"))
            }
            EventType.AGENT_JOINED ->
                RealtimeEventData.AgentJoined(user(JSONObject(data).getJSONObject("data").getJSONObject("user")))
            EventType.CHAT_ENDED ->
                RealtimeEventData.EndChat(eventData(data).getString("chatId"), ChatStateManager.EndReason.AGENT_END_CHAT)
            EventType.CHAT_ENDED_INACTIVE ->
                RealtimeEventData.EndChat(eventData(data).getString("chatId"), ChatStateManager.EndReason.STALE_USER_ACTIVITY)
            EventType.EVENT_ADDED -> eventData(data).let {
                when (EventAction.fromActionName(it.optString("action"))) {
                    EventAction.AGENT_DISCONNECTED -> RealtimeEventData.AgentLeft(it.getString("chatId"))
                    else -> RealtimeEventData.Unsupported
                }
            }
            EventType.CUSTOMER_INACTIVE -> RealtimeEventData.InactivityCustomer
            EventType.USER_TYPING -> RealtimeEventData.AgentTyping(JSONObject(data).optBoolean("isNote", false))
            EventType.USER_STOPPED_TYPING -> RealtimeEventData.AgentTypingStopped(JSONObject(data).optBoolean("isNote", false))
            else -> RealtimeEventData.Unsupported
        }
    } catch (e: Exception) {
        Timber.e(e, "Unable to parse realtime event $eventName")
        RealtimeEventData.ParsingError
    }

    private fun eventData(data: String): JSONObject = JSONObject(data).getJSONObject("data")

    private fun user(json: JSONObject) = UserApi(
        id = if (json.has("id") && !json.isNull("id")) json.getLong("id") else null,
        type = AuthorType.values().firstOrNull { it.name == json.optString("type") } ?: AuthorType.unknown,
        displayName = json.optString("displayName").takeIf { json.has("displayName") && !json.isNull("displayName") },
        initials = json.optString("initials").takeIf { json.has("initials") && !json.isNull("initials") },
        photo = json.optString("photo").takeIf { json.has("photo") && !json.isNull("photo") }
    )
}
