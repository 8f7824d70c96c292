/*
 * Tracks the chat's lifecycle state and end reason, storing both in ChatStorage rather than in
 * fields, so any manager over the same storage sees the same values. Each setter writes the new
 * state first and then calls back every registered listener. A listener that queries the state
 * during its callback therefore already sees the new value. Listeners stay registered until
 * clearListeners empties the list.
 */
package com.melvinia.beacon.internal.chat.common

import app.chat.data.ChatStorage
import com.melvinia.beacon.internal.chat.common.ChatStateManager.ChatState.AWAITING_AGENT
import com.melvinia.beacon.internal.chat.common.ChatStateManager.ChatState.CREATED
import com.melvinia.beacon.internal.chat.common.ChatStateManager.ChatState.FINISHED
import com.melvinia.beacon.internal.chat.common.ChatStateManager.ChatState.IDLE
import com.melvinia.beacon.internal.chat.common.ChatStateManager.ChatState.INITIAL
import com.melvinia.beacon.internal.chat.common.ChatStateManager.ChatState.MISSING_EMAIL
import com.melvinia.beacon.internal.chat.common.ChatStateManager.ChatState.STARTED
import com.melvinia.beacon.internal.chat.common.ChatStateManager.EndReason.NOT_FINISHED
import com.melvinia.beacon.internal.chat.domain.chat.ChatHeaderActions
import com.melvinia.beacon.internal.chat.model.UserApi

internal class ChatStateManager(
    private val chatDatastore: ChatStorage
) {

    /**
     * Duplicates are kept, so a listener added twice receives each notification twice.
     */
    private val listeners = mutableListOf<ChatStateListener>()

    fun setIdle() {
        chatDatastore.chatState = IDLE
        // Every listener is cast to ChatHeaderActions, so a registered listener that does not
        // implement it throws ClassCastException here and in each other setter.
        listeners.forEach { (it as ChatHeaderActions).onAgentAssigned() }
    }

    fun addListener(listener: ChatStateListener) {
        listeners.add(listener)
    }

    fun setCreated() {
        chatDatastore.chatState = CREATED
        listeners.forEach { (it as ChatHeaderActions).onTypingStopped() }
    }

    fun startChat(agent: UserApi) {
        chatDatastore.chatState = STARTED
        listeners.forEach { (it as ChatHeaderActions).onAgentJoined(agent) }
    }

    fun setAwaitingAgent() {
        chatDatastore.chatState = AWAITING_AGENT
        listeners.forEach { (it as ChatHeaderActions).onChatEnded() }
    }

    fun getEndReason(): EndReason = chatDatastore.finishedReason

    fun finishChat(reason: EndReason) {
        chatDatastore.chatState = FINISHED
        // The reason stays in storage until resetChat replaces it with NOT_FINISHED.
        chatDatastore.finishedReason = reason
        listeners.forEach { (it as ChatHeaderActions).onEndChatRequested(reason) }
    }

    /**
     * Only CREATED, STARTED and AWAITING_AGENT count as active; IDLE, INITIAL, MISSING_EMAIL and
     * FINISHED do not.
     */
    fun isActive(): Boolean =
        chatDatastore.chatState == CREATED
                || chatDatastore.chatState == STARTED
                || chatDatastore.chatState == AWAITING_AGENT

    fun resetChat() {
        // Both the reason and the state are reset, so a later getEndReason returns NOT_FINISHED
        // rather than the previous chat's reason.
        chatDatastore.finishedReason = NOT_FINISHED
        chatDatastore.chatState = INITIAL
        listeners.forEach { (it as ChatHeaderActions).onTypingStarted() }
    }

    fun isFinished(): Boolean = chatDatastore.chatState == FINISHED

    fun isInitial(): Boolean = chatDatastore.chatState == INITIAL

    fun isMissingEmail(): Boolean = chatDatastore.chatState == MISSING_EMAIL

    fun isStarted(): Boolean = chatDatastore.chatState == STARTED

    fun isCreated(): Boolean = chatDatastore.chatState == CREATED

    fun setMissingEmail() {
        chatDatastore.chatState = MISSING_EMAIL
        listeners.forEach { (it as ChatHeaderActions).onChatClosed() }
    }

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * Has no members, so the setters depend on listeners also being ChatHeaderActions.
     */
    interface ChatStateListener

    enum class ChatState {
        IDLE, INITIAL, MISSING_EMAIL, CREATED, AWAITING_AGENT, STARTED, FINISHED
    }

    enum class EndReason {
        USER_END_CHAT, USER_END_CHAT_UNASSIGNED, AGENT_END_CHAT, STALE_UNASSIGNED, STALE_USER_ACTIVITY, NOT_FINISHED
    }
}
