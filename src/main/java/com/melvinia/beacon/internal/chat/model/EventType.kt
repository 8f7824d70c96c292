/*
 * Enumerates chat event kinds, each tied to its wire name, and maps incoming names back to
 * constants. toString returns the wire name, and fromEventName compares the input against each
 * constant's toString, so one string drives both directions. Any name not listed, including a
 * different letter case, becomes Unsupported.
 */
package com.melvinia.beacon.internal.chat.model

enum class EventType(val eventName: String) {
    EVENT_ADDED("event-added"),
    MESSAGE_ADDED("message-added"),
    MESSAGE_UPDATED("message-updated"),
    CHAT_ENDED("chat-ended"),
    CHAT_ENDED_INACTIVE("chat-ended-inactive"),
    AGENT_JOINED("client-agent-joined-chat"),
    AGENT_LEFT("client-agent-left-chat"),
    USER_TYPING("client-user-typing"),
    USER_STOPPED_TYPING("client-user-typing-stopped"),
    CUSTOMER_INACTIVE("customer-inactive"),
    Unsupported("");

    override fun toString(): String {
        return eventName
    }

    companion object {

        /**
         * Matching is exact string equality, and every listed name is distinct, so the order of
         * the branches does not change the result.
         */
        fun fromEventName(eventName: String): EventType {
            return when (eventName) {
                MESSAGE_ADDED.toString() -> MESSAGE_ADDED
                MESSAGE_UPDATED.toString() -> MESSAGE_UPDATED
                CHAT_ENDED.toString() -> CHAT_ENDED
                CHAT_ENDED_INACTIVE.toString() -> CHAT_ENDED_INACTIVE
                AGENT_JOINED.toString() -> AGENT_JOINED
                AGENT_LEFT.toString() -> AGENT_LEFT
                EVENT_ADDED.toString() -> EVENT_ADDED
                USER_TYPING.toString() -> USER_TYPING
                USER_STOPPED_TYPING.toString() -> USER_STOPPED_TYPING
                CUSTOMER_INACTIVE.toString() -> CUSTOMER_INACTIVE
                else -> Unsupported
            }
        }
    }
}
