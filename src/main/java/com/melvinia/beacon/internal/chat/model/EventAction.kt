/*
 * Maps realtime action names to constants: toString gives the wire name, and fromActionName
 * returns AGENT_DISCONNECTED only on an exact match, otherwise Unsupported.
 */
package com.melvinia.beacon.internal.chat.model

enum class EventAction(val actionName: String) {
    AGENT_DISCONNECTED("agent-disconnected"),
    Unsupported("");

    override fun toString(): String {
        return actionName
    }

    companion object {

        fun fromActionName(actionName: String): EventAction {
            return when (actionName) {
                AGENT_DISCONNECTED.toString() -> AGENT_DISCONNECTED
                else -> Unsupported
            }
        }
    }

}
