/*
 * A sealed set of realtime event outcomes: variants carry a user, a chat id, an event id, an end
 * reason or a note flag, while the last three hold no data. Being sealed, every subclass is listed
 * here, so a `when` over it can cover every case.
 */
package com.melvinia.beacon.internal.chat.model

import com.melvinia.beacon.internal.chat.common.ChatStateManager

internal sealed class RealtimeEventData {
    data class AgentJoined(val agent: UserApi) : RealtimeEventData()
    data class AddMessage(val chatId: String, val eventId: String) : RealtimeEventData()
    data class UpdateMessage(val chatId: String, val eventId: String) : RealtimeEventData()
    data class EndChat(val chatId: String, val reason: ChatStateManager.EndReason) :
        RealtimeEventData()

    data class AgentLeft(val chatId: String) : RealtimeEventData()
    data class AgentTyping(val isNote: Boolean) : RealtimeEventData()
    data class AgentTypingStopped(val isNote: Boolean) : RealtimeEventData()
    /**
     * Each of these objects has no fields, so one shared instance stands for its case.
     */
    object InactivityCustomer : RealtimeEventData()
    object Unsupported : RealtimeEventData()
    object ParsingError : RealtimeEventData()
}
