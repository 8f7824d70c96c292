/*
 * Models the chat's phases as a closed set: idle with no data, initial with agents, started with
 * the attachment flag and assigned author, and finished with an end reason.
 */
package app.chat.ui.viewmodel

import com.melvinia.beacon.internal.chat.common.ChatStateManager
import com.melvinia.beacon.internal.chat.model.AuthorUi
import com.melvinia.beacon.internal.ui.model.BeaconAgent

internal sealed class ChatState {

  object StateIdle : ChatState()

  data class StateStarted(
    val attachmentsEnabled: Boolean,
    val assignedAgent: AuthorUi
  ) : ChatState()

  data class StateInitial(
    val agents: List<BeaconAgent>
  ) : ChatState()

  data class StateFinished(
    val reason: ChatStateManager.EndReason
  ) : ChatState()
}
